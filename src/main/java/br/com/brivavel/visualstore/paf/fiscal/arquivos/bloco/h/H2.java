/*
 * Builds the H2 lines: one fixed-width line for each non-cancelled coupon of the store, PDV and
 * inclusive date range whose final payment row has COD_FINALIZ 3 and at least one cent of change.
 * For each such row makeBlock calls validarAssinatura, which reuses the inherited sql field for
 * two more queries on that coupon. It then combines that result with the U1 and ImpressoraData
 * validation flags. The combined result decides whether the model field is written plainly or with
 * the "?" marker.
 */
package br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.h;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.Block;
import br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.BlockPafEnum;
import br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.ImpressoraData;
import br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.u.U1;
import br.com.brivavel.visualstore.paf.fiscal.utils.Saida;
import br.com.brivavel.visualstore.tlog.cadastro.TotalCupom;

import java.util.Date;

public class H2 extends Block {
	private U1 cnpj;
	private ImpressoraData impressoraData;
	public H2(Saida s, boolean isReducaoZ, Conexao conLog, int loja, boolean validarAssinatura, short pdv, Date data, Date dataFim,U1 cnpj, ImpressoraData impressoraData) {
		super(s, isReducaoZ, conLog, loja, validarAssinatura, pdv, data, dataFim);
		this.cnpj = cnpj;
		this.impressoraData = impressoraData;
	}

	@Override
	public StringBuffer makeBlock() {
		// Needed because validarAssinatura replaces the sql field on each call, so a later
		// makeBlock must reset whatever builder it finds there.
		sql.initialize();
		
		// Each coupon yields one row per payment row, and grouping on the plain selected columns
		// merges duplicates that share a sequence and finalizer code.
		sql.setTabela("FINALIZADORA_DET fd inner join TOTAL_CUPOM tc on fd.loja = tc.loja and fd.data = tc.data  and fd.num_pdv = tc.num_pdv and fd.num_cupom = tc.num_cupom");
		
		// flagFinaliz is the coupon's last payment sequence, taken over all of its payment rows.
		sql.addCampo("(select MAX(f2.SEQUENCIAL) from FINALIZADORA_DET f2 where f2.loja = tc.loja and f2.data = tc.data and f2.num_pdv = tc.num_pdv and f2.num_cupom = tc.num_cupom)","flagFinaliz");

		sql.addCampo("tc.loja");
		sql.addCampo("tc.data");
		sql.addCampo("tc.num_pdv");
		sql.addCampo("tc.num_cupom");
		sql.addCampo("tc.nroccf");
		sql.addCampo("tc.troco");
		
		sql.addCampo("fd.SEQUENCIAL");
		sql.addCampo("fd.COD_FINALIZ");

		// Only coupons with CANCELADO 0 are kept, and both date bounds are inclusive, so a coupon
		// dated exactly dataFim is included.
		sql.addCampo("tc.CANCELADO",	data.getConLog().toString(0), true);
		sql.addCampo("tc.Loja",			data.getConLog().toString(data.getLoja()), true);
		sql.addCampo("tc.Num_Pdv",		data.getConLog().toString(data.getPdv()), true);
		sql.addCampo("tc.data",			data.getConLog().toString(data.getData()), 	true,	">=");
		sql.addCampo("tc.data",			data.getConLog().toString(data.getDataFim()), 	true,	"<=");
		
		sql.addGroupBy("tc.loja");
		sql.addGroupBy("tc.data");
		sql.addGroupBy("tc.num_pdv");
		sql.addGroupBy("tc.num_cupom");
		sql.addGroupBy("tc.nroccf");
		
		sql.addGroupBy("fd.SEQUENCIAL");
		sql.addGroupBy("fd.COD_FINALIZ");
		sql.addGroupBy("tc.troco");
		

		IRecordSet rst = (data.getConLog().getRecordSet(sql.getSelect()));
		 
		while(rst.next()) {
				// Writing only on the final payment (sequence equal to flagFinaliz) gives at most
				// one line per coupon. A coupon is skipped when its code-3 payment is not the last
				// one or its troco is 0.00.
				if (rst.getShort("flagFinaliz") == rst.getShort("sequencial") && rst.getShort("COD_FINALIZ") == 3 && rst.getDouble("troco") >= 0.01) {
					stringBufferAux.append(getEnumBlock().getDescricao());
					stringBufferAux.append(this.cnpj.getCnpj());
					stringBufferAux.append(format(impressoraData.getNumeroDeFabricacao(),20));
					stringBufferAux.append(format(impressoraData.getMfAdicional(),1));
					stringBufferAux.append(format(impressoraData.getTipoEcf(),7));
					stringBufferAux.append(format(impressoraData.getMarcaEcf(),20));
					
					// Each later check runs only if the earlier ones passed. So the model field is
					// plain only when signature, CNPJ and printer data are all valid, or when
					// validation is off for this run.
					boolean validSig = validarAssinatura(rst.getLong("num_cupom"), rst.getDouble("troco"));
					if(validSig)
						validSig = cnpj.isValidado();
					
					if(validSig)
						validSig = impressoraData.isValidado();
					
					if(validSig)
						stringBufferAux.append(format(impressoraData.getModeloEcf(), 20));
					else 
						if(data.isValidarAssinatura())
							stringBufferAux.append(format(impressoraData.getModeloEcf(), 20, "?"));
						else
							stringBufferAux.append(format(impressoraData.getModeloEcf(), 20));
					
					stringBufferAux.append(Funcoes.format(rst.getLong("num_cupom"), "000000000"));
					stringBufferAux.append(Funcoes.format(rst.getLong("nroccf"), "000000000"));
					// Change goes in cents over 13 digits: troco 2.50 becomes 250, padded as
					// 0000000000250.
					stringBufferAux.append(Funcoes.format(rst.getDouble("troco")*100, "0000000000000"));//Troco
					stringBufferAux.append(UtilDate.format(rst.getDate("DATA"), "yyyyMMdd"));
					stringBufferAux.append(Funcoes.format(0, "00000000000000"));
					stringBufferAux.append(Funcoes.format(0, "0000000"));
					stringBufferAux.append(Funcoes.format(0, "00000000000000"));
					stringBufferAux.append("\r\n");
				}
		}

		rst.close();

		return stringBufferAux;
	}
						
	
	/**
	 * Returns true only when the coupon's stored signature checks out and its payments minus
	 * change equal its net sale. A missing coupon row or payment sum row gives false.
	 */
	private boolean validarAssinatura(long cupom, double troco) {
		sql = new SQLCreator("total_cupom");		
		sql.addCampo("data");		
		sql.addCampo("num_pdv");		
		sql.addCampo("num_cupom");		
		sql.addCampo("venda_bruta");		
		sql.addCampo("descontos");		
		sql.addCampo("descontoitem");		
		sql.addCampo("cancelamentos");		
		sql.addCampo("acrescimo");		
		sql.addCampo("dataabertura");		
		sql.addCampo("cpfcnpjcliente");		
		sql.addCampo("cancelado");		
		sql.addCampo("nroccf");		
		sql.addCampo("tipoacrescimo");		
		sql.addCampo("assina");	
		sql.addCampo("NUMERODEFABRICACAO");
		
		sql.addCampo("loja",		data.getConLog().toString(data.getLoja()), 			true);		
		sql.addCampo("num_pdv",		data.getConLog().toString(data.getPdv()), 			true);		
		sql.addCampo("data",		data.getConLog().toString(data.getData()), 			true,	">=");		
		sql.addCampo("data",		data.getConLog().toString(data.getDataFim()), 			true,	"<=");		
		// Only the first row matched by store, PDV, coupon number and the inclusive date range is
		// checked.
		sql.addCampo("num_cupom",	data.getConLog().toString(cupom),					true);		
		
		IRecordSet r;
		boolean validSig = false;
		
		IRecordSet rst = (data.getConLog().getRecordSet(sql.getSelect()));
		if (rst.next()) {
			
			// ASSINA is checked against the cancel flag, discounts, cancellations, gross sale,
			// coupon and CCF numbers and fabrication number read from the same row.
			validSig = TotalCupom.validSignature(	rst.getString("ASSINA"), 
													rst.getInt("CANCELADO"), 
													rst.getDouble("DESCONTOITEM"), 
													rst.getDouble("CANCELAMENTOS"), 
													rst.getDouble("DESCONTOS"), 
													rst.getDouble("VENDA_BRUTA"), 
													rst.getInt("NUM_CUPOM"), 
													rst.getInt("NROCCF"),
													rst.getString("NUMERODEFABRICACAO"));
		}
		if (validSig) {
			sql = new SQLCreator("finalizadora_det");		
			sql.addCampo("sum(valor)", 			"valor");		
			sql.addCampo("loja",		data.getConLog().toString(data.getLoja()), 			true);		
			sql.addCampo("num_pdv",		data.getConLog().toString(data.getPdv()), 			true);		
			sql.addCampo("num_cupom",	data.getConLog().toString(cupom),					true);		
			sql.addCampo("data",	    data.getConLog().toString(data.getData()), 			true,	">=");		
			sql.addCampo("data",		data.getConLog().toString(data.getDataFim()), 			true,	"<=");	
			
			r = (data.getConLog().getRecordSet(sql.getSelect()));	
			// Example: gross 50.00, item discount 0 and discount 5.00 give 4500 cents; payments of
			// 50.00 with troco 5.00 also give 4500, so the check passes.
			if(r.next()) {
				// Compared in whole cents, so tiny rounding differences do not make the check
				// fail.
				validSig = (Math.round(( rst.getDouble("VENDA_BRUTA") - rst.getDouble("DESCONTOITEM") - rst.getDouble("DESCONTOS")) * 100) == Math.round((r.getDouble("Valor") - troco) * 100));
			}else {
				rst.close();
				r.close();
				return false;
			}
			
			r.close();
			rst.close();
			
		}
		
		return validSig;
	}

	@Override
	public BlockPafEnum getEnumBlock() {
		return BlockPafEnum.H2;
	}
}
