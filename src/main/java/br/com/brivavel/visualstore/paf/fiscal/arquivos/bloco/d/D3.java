/*
 * Builds the D3 text records, one for each item row of DAV001_EMITIDOPROD whose DATA_INCLUSAO
 * falls in the period. Rows are ordered by store, CODIGO and SEQUENCIAL, so items follow their
 * document in sequence. Each item's signature is checked over its own fields. When that check
 * fails and signature validation is requested, the description is padded with "?". Numbers are
 * scaled and written as zero-padded fixed-width integers, and every record ends with CRLF in the
 * inherited stringBufferAux, which is returned.
 */
package br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.d;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.dav.DavEmitidoSignature001;
import br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.Block;
import br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.BlockPafEnum;
import br.com.brivavel.visualstore.paf.fiscal.utils.Saida;

import java.util.Date;

public class D3 extends Block {
    public D3(Saida s, boolean isReducaoZ, Conexao conLog, int loja, boolean validarAssinatura, short pdv, Date data, Date dataFim) {
        super(s, isReducaoZ, conLog, loja, validarAssinatura, pdv, data, dataFim);
    }

    @Override
    public StringBuffer makeBlock() {
        sql = new SQLCreator("DAV001_EMITIDOPROD");
        sql.addCampo("*");
        sql.addCampo("loja", data.getConLog().toString(data.getLoja()), true);
        sql.addCampo("DATA_INCLUSAO", data.getConLog().toString(data.getData()), true, ">=");
        // The "<" bound on the day after dataFim keeps the whole of dataFim in the range, as in
        // the D2 query.
        sql.addCampo("DATA_INCLUSAO", data.getConLog().toString(UtilDate.addDiasData(data.getDataFim(), 1)), true, "<");
        sql.addSort("loja", true);
        sql.addSort("CODIGO", true);
        sql.addSort("SEQUENCIAL", true);
        rst = data.getConLog().getRecordSet(sql.getSelect());
        while (rst.next()) {
            boolean validSigProd = true;
            long codautomacao = 0;
            // Read once so the same value feeds both the signature check and the 14-wide column
            // below.
            codautomacao = rst.getLong("COD_AUTOMACAO");
            // A signature equal to this fixed constant skips the validator and counts as valid.
            if (rst.getString("ASSINA").trim().equals("0000000000000000000000000000000000")) {
                validSigProd = true;
            } else {
                // The discount passed to the validator is DESCONTO plus VLRDESCONTORATEADO, while
                // the record below writes DESCONTO alone.
                validSigProd = DavEmitidoSignature001.produto_valid(rst.getString("ASSINA").trim(), rst.getLong("CODIGO"), rst.getLong("loja"), rst.getDate("DATA_INCLUSAO"), rst.getInt("SEQUENCIAL"), codautomacao, rst.getString("DESCRICAO"), rst.getDouble("QUANTIDADE"), rst.getString("DESC_EMBALAGEM"), rst.getDouble("VALOR_UNITARIO"), (rst.getDouble("DESCONTO") + rst.getDouble("VLRDESCONTORATEADO")), rst.getDouble("ACRESCIMO"), rst.getDouble("VALOR_LIQUIDO"), rst.getString("TRIBUTACAO"), rst.getDouble("perc_imposto"), rst.getByte("CANCELADO"));
            }

            stringBufferAux.append("D3");
            // codes that don't carry the store number yet get it as prefix
            if (rst.getLong("CODIGO") > 1000000000) {
                stringBufferAux.append(Funcoes.format(rst.getLong("CODIGO"), "0000000000000"));
            } else {
                // This uses the same store prefix as D2: CODIGO 77 in store 3 gives 3000000077,
                // written as 0003000000077.
                stringBufferAux.append(Funcoes.format(rst.getLong("CODIGO") + (long) data.getLoja() * 1000000000L, "0000000000000"));
            }
            stringBufferAux.append(UtilDate.format(rst.getDate("DATA_INCLUSAO"), "yyyyMMdd"));
            // SEQUENCIAL is written with three digits, so 7 becomes 007.
            stringBufferAux.append(Funcoes.format(rst.getInt("SEQUENCIAL"), "000"));
            // The automation code is first padded to 13 digits and then fitted to a 14-wide field.
            stringBufferAux.append(format(Funcoes.format(codautomacao, "0000000000000"), 14));
            if (validSigProd) {
                stringBufferAux.append(format(rst.getString("DESCRICAO"), 100));
            } else {
                if (data.isValidarAssinatura()) {
                    stringBufferAux.append(format(rst.getString("DESCRICAO"), 100, "?"));
                } else {
                    stringBufferAux.append(format(rst.getString("DESCRICAO"), 100));
                }
            }
            // Quantity has three implied decimals, so 2.5 becomes 2500, written as 0002500.
            stringBufferAux.append(Funcoes.format(rst.getDouble("QUANTIDADE") * 1000, "0000000"));
            stringBufferAux.append(format(rst.getString("DESC_EMBALAGEM"), 3));
            // Unit price, discount and surcharge are in cents in eight digits each. The net value
            // uses 14 digits, so 1234.56 becomes 00000000123456.
            stringBufferAux.append(Funcoes.format(rst.getDouble("VALOR_UNITARIO") * 100, "00000000"));
            stringBufferAux.append(Funcoes.format(rst.getDouble("DESCONTO") * 100, "00000000"));
            stringBufferAux.append(Funcoes.format(rst.getDouble("ACRESCIMO") * 100, "00000000"));
            stringBufferAux.append(Funcoes.format(rst.getDouble("VALOR_LIQUIDO") * 100, "00000000000000"));

            // TRIBUTACAO is upper-cased before the letter tests, so lower-case codes match as
            // well.
            String tributacao = rst.getString("TRIBUTACAO").toUpperCase();
            if (!tributacao.trim().equals("")) {
                stringBufferAux.append(format(tributacao, 1));
                if (tributacao.contains("F") | tributacao.contains("I") | tributacao.contains("N")) {
                    stringBufferAux.append(Funcoes.format(0, "0000"));
                } else {
                    stringBufferAux.append(Funcoes.format(rst.getDouble("perc_imposto") * 100, "0000"));
                }
            } else {
                // A blank code writes only a blank field of width 7, with no separate rate.
                stringBufferAux.append(format(tributacao, 7));
            }

            // A CANCELADO value above zero marks the item as cancelled with S; zero or below gives
            // N.
            stringBufferAux.append((rst.getByte("CANCELADO") > 0 ? "S" : "N"));
            // Two fixed digits close every record.
            stringBufferAux.append("3");
            stringBufferAux.append("2");
            stringBufferAux.append("\r\n");
        }
        rst.close();
        return stringBufferAux;
    }

    @Override
    public BlockPafEnum getEnumBlock() {
        return BlockPafEnum.D3;
    }
}
