/*
 * Builds the J2 lines: one fixed-width line per product row of the store's manual notes with
 * situacao 1, dated from data up to one day after dataFim. The join repeats the note's number,
 * series, key, type and date on each product row. ASSINA comes from the product columns. Each line
 * ends with the note's type digit when the U1 CNPJ and the product signature validate, and "?"
 * otherwise.
 */
package br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.j;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.cadastro.notamanual.produtos.Produtos;
import br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.Block;
import br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.BlockPafEnum;
import br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.u.U1;
import br.com.brivavel.visualstore.paf.fiscal.utils.Saida;

import java.util.Date;

public class J2 extends Block {

	boolean assinaFabricacao = true;
	U1 cnpj;
	public J2(Saida s, boolean isReducaoZ, Conexao conLog, int loja, boolean validarAssinatura, short pdv, Date data, Date dataFim, U1 cnpj) {
		super(s, isReducaoZ, conLog, loja, validarAssinatura, pdv, data, dataFim);
		assinaFabricacao = true;
		this.cnpj = cnpj;
	}

	@Override
	public StringBuffer makeBlock() {

		//Recebimento de Nota Manual
		sql = new SQLCreator("NOTA_MANUAL nm inner join NOTA_MANUAL_PROD nmp on nm.codigo = nmp.codigo");
		sql.addCampo("nm.nota");
		sql.addCampo("nm.serie");
		sql.addCampo("nm.NFE_CHAVE");
		sql.addCampo("nm.TIPONOTA");
		sql.addCampo("nm.DATA");
		sql.addCampo("nmp.*");
		sql.addCampo("nm.loja", 			data.getConLog().toString(data.getLoja()), 						true);
		sql.addCampo("nm.data", 			data.getConLog().toString(data.getData()), 	true,	">=");
		sql.addCampo("nm.data", 			data.getConLog().toString(UtilDate.addDiasData(data.getDataFim(),1)), 	true,	"<=");
		// situacao is unqualified, so it has to resolve to a single column across both joined
		// tables.
		sql.addCampo("situacao", 			data.getConLog().toString(1), 	true);
		
		rst = (data.getConLog().getRecordSet(sql.getSelect()));

		boolean assina = false;
		while(rst.next()){
			
			// The product signature is checked only when the CNPJ is valid, and the flag is
			// recomputed for each row.
			assina = cnpj.isValidado();
			
			if(assina)
					assina = Produtos.validSignature(	rst.getString("ASSINA"), 
														rst.getLong("CODIGO"));
			stringBufferAux.append(getEnumBlock().getDescricao());
            stringBufferAux.append(this.cnpj.getCnpj());
            stringBufferAux.append(UtilDate.format(rst.getDate("data"), "yyyyMMdd"));
            stringBufferAux.append(Funcoes.format(rst.getShort("SEQUENCIAL"), "000"));
			// The check digit becomes the last digit: COD_AUTOMACAO 789123 with DIG_AUTOMACAO 4
			// gives 7891234.
			stringBufferAux.append(Funcoes.format(rst.getLong("COD_AUTOMACAO")*10 + rst.getByte("DIG_AUTOMACAO"), "00000000000000"));
			stringBufferAux.append(format(rst.getString("DESCPRODUTO"), 100));
			// Quantity is scaled by units per box, with QTDECAIXA 0 treated as 1, then written in
			// hundredths: 2.5 boxes of 6 give 1500.
			stringBufferAux.append(Funcoes.format(rst.getDouble("QUANTIDADE")*(rst.getByte("QTDECAIXA") == 0 ? 1 : rst.getByte("QTDECAIXA"))*100, "0000000"));
			stringBufferAux.append(format(rst.getString("DESCCAIXA"), 3));
			stringBufferAux.append(Funcoes.format(rst.getDouble("PRECO_UNITARIO")*100, "00000000"));
			stringBufferAux.append(Funcoes.format(rst.getDouble("DESCONTO")*100, "00000000"));
			stringBufferAux.append(Funcoes.format(rst.getDouble("ACRESCIMO")*100, "00000000"));			
			stringBufferAux.append(Funcoes.format(rst.getDouble("PRECOLIQUIDO")*100, "00000000000000"));
			
			String tipoImposto = rst.getString("TIPO_ALIQUOTA").toUpperCase();
            if (!tipoImposto.trim().equals("")){
            	stringBufferAux.append("  " + format(tipoImposto, 1));
				if(tipoImposto.contains("F") | tipoImposto.contains("I") | tipoImposto.contains("N"))
					stringBufferAux.append("0" + format(" ", 3));
				else
					stringBufferAux.append(Funcoes.format(rst.getDouble("perc_ALIQUOTA")*100, "0000"));
            } else
            	stringBufferAux.append(format(tipoImposto, 7));
			
			// Two fixed "2" characters sit between the amounts and the note number.
			stringBufferAux.append("2");
			stringBufferAux.append("2");
			
			stringBufferAux.append(Funcoes.format(rst.getLong("NOTA"), "0000000000"));//Nota
			stringBufferAux.append(format(rst.getString("SERIE"), 3));//Serie
            String chave = "";
            String tipoNota = "";
            // Type 2 gives "1" and an all-zero key, type 4 gives "2" and the stored NFE_CHAVE, and
            // any other type gives "0" with an empty key.
            switch (rst.getByte("TIPONOTA")) {
			case 2:
				tipoNota = "1";
				chave = "00000000000000000000000000000000000000000000";
				break;
			case 4:
				tipoNota = "2";
				chave = format(rst.getString("NFE_CHAVE"), 44);
				break;

			default:
				tipoNota = "0";
				break;
			}
            stringBufferAux.append(chave);
            // Only the type digit is replaced by "?" when either check fails, so the rest of the
            // line is unchanged.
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
		return BlockPafEnum.J2;
	}
}
