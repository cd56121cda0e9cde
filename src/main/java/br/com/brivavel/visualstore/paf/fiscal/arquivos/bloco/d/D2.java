/*
 * Builds the D2 text records, one for each row of DAV001_EMITIDO for the store whose date falls in
 * the block's period, in ascending CODIGO order. Each row's signature check is combined with the
 * validation flags of the supplied U1 and ImpressoraData objects. That result decides whether one
 * blank 20-wide field is filled with "?". Records are appended to the inherited stringBufferAux,
 * each ending in CRLF, and that same buffer is returned.
 */
package br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.d;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.dav.DavEmitidoSignature001;
import br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.Block;
import br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.BlockPafEnum;
import br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.ImpressoraData;
import br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.u.U1;
import br.com.brivavel.visualstore.paf.fiscal.utils.Saida;

import java.util.Date;

public class D2 extends Block {
	/**
	 * Supplies the CNPJ written after the "D2" tag and a validation flag that every row depends
	 * on.
	 */
	private U1 cnpj;
	/**
	 * Only its validation flag is read here, and it affects every row in the same way.
	 */
	private ImpressoraData impressoraData;

	public D2(Saida s, boolean isReducaoZ, Conexao conLog, int loja, boolean validarAssinatura, short pdv, Date data, Date dataFim, U1 cnpj, ImpressoraData impressoraData) {
		super(s, isReducaoZ, conLog, loja, validarAssinatura, pdv, data, dataFim);
		this.cnpj = cnpj;
		this.impressoraData = impressoraData;
	}

	@Override
	public StringBuffer makeBlock() {
		sql = new SQLCreator("DAV001_EMITIDO");
		sql.addCampo("loja", data.getConLog().toString(data.getLoja()), true);
		sql.addCampo("data", data.getConLog().toString(data.getData()), true, ">=");
		// The upper bound is the day after dataFim with "<", so rows from any time on dataFim
		// itself are included; a dataFim on the 10th gives data < the 11th.
		sql.addCampo("data", data.getConLog().toString(UtilDate.addDiasData(data.getDataFim(), 1)), true, "<");
		sql.addCampo("*");
		sql.addSort("CODIGO", true);
		rst = data.getConLog().getRecordSet(sql.getSelect());
		// Reassigned for every row by the switch below, so its starting value is never written.
		String tipo = "";
		while (rst.next()) {
			boolean validSig = true;
			// A signature equal to this fixed constant is accepted without calling the validator.
			if (rst.getString("ASSINA").trim().equals("0000000000000000000000000000000000")) {
				validSig = true;
			} else {
				validSig = DavEmitidoSignature001.valid(rst.getString("ASSINA"), rst.getDouble("VALOR"), rst.getDate("DATA"), rst.getLong("CODIGO"), rst.getInt("COO_VENDA"), rst.getInt("PDV_VENDA"), rst.getLong("CLIENTE_CPF"), rst.getString("CLIENTE_NOME"));
			}
			// A row counts as valid only if its signature, the U1 record and the printer data all
			// pass; an invalid row has its model field marked with "?" when signature validation is
			// on.
			if(validSig)validSig=cnpj.isValidado();
			if(validSig)validSig=impressoraData.isValidado();

			stringBufferAux.append("D2");
			stringBufferAux.append(cnpj.getCnpj());
			// These four blank fields of widths 20, 1, 7 and 20 hold their columns so that the
			// later fields stay at fixed positions.
			stringBufferAux.append(format("",20));
			stringBufferAux.append(format("",1));
			stringBufferAux.append(format("",7));
			stringBufferAux.append(format("",20));
			// This 20-wide field stays blank when the row is valid. When it is invalid, it is
			// filled with "?" only if signature validation was requested; otherwise it looks the
			// same as a valid row.
			if(validSig)
				stringBufferAux.append(format("",20));
			else
				if(data.isValidarAssinatura())
					stringBufferAux.append(format("",20, "?"));
				else
					stringBufferAux.append(format("",20));
			stringBufferAux.append(Funcoes.format(0, "000000000"));
			// codes that don't carry the store number yet get it as prefix
			if (rst.getLong("CODIGO") > 1000000000) {
				stringBufferAux.append(Funcoes.format(rst.getLong("CODIGO"), "0000000000000"));
			} else {
				// For example, CODIGO 123 in store 5 gives 5*1000000000+123 = 5000000123, written
				// as 0005000000123; a CODIGO of exactly 1000000000 is not greater, so it still
				// gets the prefix.
				stringBufferAux.append(Funcoes.format(rst.getLong("CODIGO") + (long) data.getLoja() * 1000000000l, "0000000000000"));
			}			
			stringBufferAux.append(UtilDate.format(rst.getDate("DATA"), "yyyyMMdd"));
			// TITULO 1 and 2 map to the two named document types; any other value, including 0, is
			// written as NAO INFORMADO.
			switch (rst.getShort("TITULO")) {
			case 1:
				tipo = "PEDIDO";
				break;
			case 2:
				tipo = "ORCAMENTO";
				break;
			default:
				tipo = "NAO INFORMADO";
				break;
			}
			stringBufferAux.append(format(tipo, 30));
			// Amounts are written in cents in eight digits, so VALOR 12.34 becomes 1234, padded to
			// 00001234.
			stringBufferAux.append(Funcoes.format(rst.getFloat("VALOR") * 100, "00000000"));
			stringBufferAux.append(Funcoes.format(rst.getInt("COO_VENDA"), "000000000"));
			stringBufferAux.append(Funcoes.format(rst.getInt("PDV_VENDA"), "000"));
			stringBufferAux.append(format(rst.getString("CLIENTE_NOME"), 40));
			stringBufferAux.append(Funcoes.format(rst.getLong("CLIENTE_CPF"), "00000000000000"));
			stringBufferAux.append("\r\n");
		}
		rst.close();
		// The buffer returned is the inherited stringBufferAux itself, not a new one.
		return stringBufferAux;
	}

	@Override
	public BlockPafEnum getEnumBlock() {
		return BlockPafEnum.D2;
	}
}
