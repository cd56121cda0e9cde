/*
 * Builds the J1 lines: one fixed-width line per manual note of the store with situation
 * NotaManual.SITUACAO_LANCADO, dated from data up to one day after dataFim. Each row's subtotal
 * and total are derived from VALORFINAL, discount and surcharge and written in cents. TIPONOTA
 * picks the type digit, the customer data and the access key. The last character is that type
 * digit when both the U1 CNPJ and the note's own signature validate, and "?" otherwise.
 */
package br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.j;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.cadastro.notamanual.NotaManual;
import br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.Block;
import br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.BlockPafEnum;
import br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.u.U1;
import br.com.brivavel.visualstore.paf.fiscal.utils.Saida;

import java.util.Date;

public class J1 extends Block {
	boolean assinaFabricacao = true;
	U1 cnpj;
	public J1(Saida s, boolean isReducaoZ, Conexao conLog, int loja, boolean validarAssinatura, short pdv, Date data, Date dataFim,U1 cnpj) {
		super(s, isReducaoZ, conLog, loja, validarAssinatura, pdv, data, dataFim);
		assinaFabricacao = true;
		this.cnpj = cnpj;
	}

	@Override
	public StringBuffer makeBlock() {

		//Recebimento de Nota Manual
		sql = new SQLCreator("NOTA_MANUAL");
		sql.addCampo("*");
		sql.addCampo("loja", 			data.getConLog().toString(data.getLoja()), 						true);
		sql.addCampo("data", 			data.getConLog().toString(data.getData()), 	true,	">=");
		sql.addCampo("situacao", 		data.getConLog().toString(NotaManual.SITUACAO_LANCADO), 	true);
		// The upper bound is dataFim plus one day and inclusive, so notes dated the day after
		// dataFim also match; no PDV filter is applied.
		sql.addCampo("data", 			data.getConLog().toString(UtilDate.addDiasData(data.getDataFim(),1)), 	true,	"<=");
		
		rst = (data.getConLog().getRecordSet(sql.getSelect()));

		double vlrCupomSubTotal = 0;
		double vlrCupomTotal = 0;
		boolean assina = false;
		while(rst.next()){
			
			// Example: VALORFINAL 100.00, Desconto 10.00 and acrescimo 5.00 give a subtotal of
			// 90.00 and a total of 95.00, written later as 9000 and 9500 cents.
			vlrCupomTotal 	 = rst.getDouble("VALORFINAL") - rst.getDouble("Desconto") + rst.getDouble("acrescimo");
			vlrCupomSubTotal = rst.getDouble("VALORFINAL") - rst.getDouble("Desconto");
			
			// The note signature is checked only when the CNPJ is valid, and the flag is
			// recomputed for each row.
			assina = cnpj.isValidado();
			
			if(assina)
				assina = NotaManual.validSignature(	rst.getString("ASSINA"), 
						rst.getDate("data"), 
						rst.getFloat("VALORFINAL"), 
						rst.getFloat("DESCONTO"),
						rst.getFloat("ACRESCIMO"),
						rst.getString("CLIENTE_NOME"),
						rst.getString("CLIENTE_CPF_CNPJ"), 
						rst.getInt("NOTA"),
						rst.getString("SERIE"),
						rst.getString("NFE_CHAVE"),
						rst.getShort("TIPONOTA"));
			
			
            stringBufferAux.append(getEnumBlock().getDescricao());
            stringBufferAux.append(this.cnpj.getCnpj());
            stringBufferAux.append(UtilDate.format(rst.getDate("data"), "yyyyMMdd"));
            stringBufferAux.append(Funcoes.format(vlrCupomSubTotal*100.0, "00000000000000")); //subTotal
            stringBufferAux.append(Funcoes.format(rst.getDouble("desconto")*100.0, "0000000000000")); //desconto
            // Each amount is followed by a one-character flag: "V" when it is positive, a space
            // otherwise.
            stringBufferAux.append(rst.getDouble("desconto") > 0 ? "V" : " ");
            stringBufferAux.append(Funcoes.format(rst.getDouble("acrescimo")*100.0, "0000000000000")); //acrescimo
            stringBufferAux.append(rst.getDouble("acrescimo") > 0 ? "V" : " ");
            stringBufferAux.append(Funcoes.format(vlrCupomTotal*100.0, "00000000000000")); //Total
			
            // Every line is marked as not cancelled and is followed by a 14-digit zero field.
            stringBufferAux.append("N"); // Cancelado
			
			stringBufferAux.append(Funcoes.format(0, "00000000000000"));
			
            // "D" marks a note with a discount, and a space marks one without.
            stringBufferAux.append(rst.getDouble("desconto") > 0 ? "D" : " ");
            String tipoNota = "";
            String chave = "";            
            String nomeCliente = "";
            long cpf =0;            
            // Type 2 maps to "1" with an all-zero key and no customer. Type 4 maps to "2" with the
            // stored key, or zeros when that key is blank, plus the customer name and CPF/CNPJ.
            // Any other type gives "0" and keeps the empty or zero starting values.
            switch (rst.getByte("TIPONOTA")) {
			case 2:
				tipoNota = "1";
				chave = "00000000000000000000000000000000000000000000";
				nomeCliente = "";
				cpf = 0;
				break;
			case 4:
				tipoNota = "2";
				if(!rst.getString("NFE_CHAVE").trim().equals(""))
					chave = format(rst.getString("NFE_CHAVE"), 44);
				else
					chave = "00000000000000000000000000000000000000000000";
				nomeCliente = rst.getString("CLIENTE_NOME");
				cpf = rst.getLong("CLIENTE_CPF_CNPJ");
				break;

			default:
				tipoNota = "0";
				break;
			}
            stringBufferAux.append(format(nomeCliente, 40));
            stringBufferAux.append(Funcoes.format(cpf, "00000000000000"));
            stringBufferAux.append(Funcoes.format(rst.getLong("NOTA"), "0000000000"));
            stringBufferAux.append(format(rst.getString("SERIE"), 3));
            stringBufferAux.append(chave);

            // A failed check replaces only the type digit with "?", so the line keeps its full
            // layout.
            if (assina)
            	stringBufferAux.append(tipoNota);
            else
            	stringBufferAux.append("?");
			
			stringBufferAux.append("\r\n");
            
		}
		return stringBufferAux;
	}

	@Override
	public BlockPafEnum getEnumBlock() {
		return BlockPafEnum.J1;
	}
}
