/*
 * Writes the R06 lines of the fiscal export, one per non-fiscal coupon of types 6, 7 or 9 for one
 * store, pdv and inclusive date range. Rows come sorted by date, pdv, coupon and sequence. Each
 * row's signature is checked together with the printer validation flag. The line carries the
 * printer header, COO and GNF counters, then GRG, CDC and a two-letter type picked by the tipo
 * column, and finally the closing timestamp.
 */
package br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.r;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.Block;
import br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.BlockPafEnum;
import br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.ImpressoraData;
import br.com.brivavel.visualstore.paf.fiscal.utils.Saida;
import br.com.brivavel.visualstore.tlog.cadastro.CupomNaoFiscal;

import java.util.Date;

/**
 * Não fiscal
 */
public class R06 extends Block {

    /**
     * Supplies the header fields for every line and the validation flag.
     */
    private ImpressoraData impressoraData;
    /**
     * Stays true in all the shown code, so the row signature alone picks the model field form.
     */
    boolean assinaFabricacao = true;

    public R06(Saida s, boolean isReducaoZ, Conexao conLog, int loja, boolean validarAssinatura, short pdv, Date data, Date dataFim, ImpressoraData impressoraData) {
        super(s, isReducaoZ, conLog, loja, validarAssinatura, pdv, data, dataFim);
        this.impressoraData = impressoraData; //carrega os dados do cabeçalho
        assinaFabricacao = true;
    }

    @Override
    public StringBuffer makeBlock() {
        // Builds the select with the filters and sort order on the log connection held by data.
        sql = new SQLCreator("cupom_naofiscal");
        sql.addCampo("*");
        sql.addCampo("loja", data.getConLog().toString(data.getLoja()), true);
        sql.addCampo("data", data.getConLog().toString(data.getData()), true, ">=");
        sql.addCampo("data", data.getConLog().toString(data.getDataFim()), true, "<=");
        sql.addCampo("num_pdv", data.getConLog().toString(data.getPdv()), true);
        sql.addCampo("tipo", "(6,7,9)", true, " IN ");
        sql.addSort("data", true);
        sql.addSort("num_pdv", true);
        sql.addSort("num_cupom", true);
        sql.addSort("sequencial", true);
        rst = data.getConLog().getRecordSet(sql.getSelect());
        while (rst.next()) {
            // The signature is recomputed from the stored columns, and any failure is kept even if
            // the printer data is validated.
            boolean retAssinatura = CupomNaoFiscal.validSignature(rst.getString("ASSINA"), rst.getDate("DATAFECHAMENTO"), rst.getShort("TIPO"), rst.getInt("CDC"), rst.getInt("GNF"), rst.getInt("NUM_CUPOM"), rst.getString("NUMERODEFABRICACAO"));
            if (retAssinatura) {
                retAssinatura = impressoraData.isValidado();
            }
            stringBufferAux.append(getEnumBlock().getDescricao());
            stringBufferAux.append(format(impressoraData.getNumeroDeFabricacao(), 20));
            stringBufferAux.append(format(impressoraData.getMfAdicional(), 1));
            // A bad signature writes the "?" form of the model only when validation was requested;
            // otherwise the plain model is written.
            if (assinaFabricacao && retAssinatura) {
                stringBufferAux.append(format(impressoraData.getModeloEcf(), 20));
            } else if (data.isValidarAssinatura()) {
                stringBufferAux.append(format(impressoraData.getModeloEcf(), 20, "?"));
            } else {
                stringBufferAux.append(format(impressoraData.getModeloEcf(), 20));
            }
            stringBufferAux.append(format(Funcoes.format(impressoraData.getNumeroUsuario(), "00"), 2));
            // COO takes 9 digits and GNF takes 6.
            stringBufferAux.append(Funcoes.format(rst.getInt("num_cupom"), "000000000"));
            stringBufferAux.append(Funcoes.format(rst.getInt("GNF"), "000000"));
            // Each tipo writes a 6-digit GRG, a 4-digit CDC and a 2-letter code. Only tipo 6 takes
            // CDC from the row and only tipo 9 takes GRG; every other tipo writes zeros there. An
            // unlisted tipo writes an empty value formatted to width 2.
            switch (rst.getInt("tipo")) {
                case 1:
                case 2:
                case 3:
                case 4:
                    stringBufferAux.append(Funcoes.format(0, "000000"));
                    stringBufferAux.append(Funcoes.format(0, "0000"));
                    stringBufferAux.append("CM");
                    break;
                case 5:
                    stringBufferAux.append(Funcoes.format(0, "000000"));//GRG
                    stringBufferAux.append(Funcoes.format(0, "0000"));//CDC
                    stringBufferAux.append("RV");
                    break;
                case 6:
                    stringBufferAux.append(Funcoes.format(0, "000000"));//GRG
                    stringBufferAux.append(Funcoes.format(rst.getInt("CDC"), "0000"));//CDC
                    stringBufferAux.append("CC");
                    break;
                case 7:
                    stringBufferAux.append(Funcoes.format(0, "000000"));//GRG
                    stringBufferAux.append(Funcoes.format(0, "0000"));//CDC
                    stringBufferAux.append("CN");
                    break;
                case 8:
                    stringBufferAux.append(Funcoes.format(0, "000000"));//GRG
                    stringBufferAux.append(Funcoes.format(0, "0000"));//CDC
                    stringBufferAux.append("NC");
                    break;
                case 9:
                    stringBufferAux.append(Funcoes.format(rst.getInt("GRG"), "000000"));//GRG
                    stringBufferAux.append(Funcoes.format(0, "0000"));//CDC
                    stringBufferAux.append("RG");
                    break;
                default:
                    stringBufferAux.append(Funcoes.format(0, "000000"));//GRG
                    stringBufferAux.append(Funcoes.format(0, "0000"));//CDC
                    stringBufferAux.append(format("", 2));
                    break;
            }
            // The closing date and time is written as 14 digits, from year down to seconds.
            stringBufferAux.append(UtilDate.format(rst.getDate("datafechamento"),"yyyyMMddHHmmss"));
            stringBufferAux.append("\r\n");
        }
        // Returns the inherited buffer after closing the record set.
        rst.close();
        return stringBufferAux;
    }

    @Override
    public BlockPafEnum getEnumBlock() {
        // Its description is the prefix of every R06 line.
        return BlockPafEnum.R06;
    }

}
