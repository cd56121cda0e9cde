/*
 * Writes the R07 lines of the fiscal export, one per payment row for one store, pdv and inclusive
 * date range. Payment details are joined with coupon totals to get the change given. A description
 * table for payment codes is loaded first, and then each row is formatted by the layout chosen
 * from the TABELA column. Sale rows are checked against their stored signature and the printer
 * validation flag. They carry the COO, either the CCF or the GNF, the payment description, the net
 * amount and a cancellation flag with amount.
 */
package br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.r;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.Block;
import br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.BlockPafEnum;
import br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.ImpressoraData;
import br.com.brivavel.visualstore.paf.fiscal.utils.Saida;
import br.com.brivavel.visualstore.tlog.cadastro.EntOperTroco;
import br.com.brivavel.visualstore.tlog.cadastro.FinalizadoraDet;
import br.com.brivavel.visualstore.tlog.cadastro.Reabastecimento;

import java.util.Date;

public class R07 extends Block {

    /**
     * Never changed by the code shown here, so it does not alter the model-field choice.
     */
    boolean assinaFabricacao = true;
    /**
     * Supplies the header fields of each line and the validation flag.
     */
    private ImpressoraData impressoraData;

    public R07(Saida s, boolean isReducaoZ, Conexao conLog, int loja, boolean validarAssinatura, short pdv, Date data, Date dataFim, ImpressoraData impressoraData) {
        super(s, isReducaoZ, conLog, loja, validarAssinatura, pdv, data, dataFim);
        this.impressoraData = impressoraData; //carrega os dados do cabeçalho
        assinaFabricacao = true;
    }

    @Override
    public StringBuffer makeBlock() {
        boolean retAssinatura;
        String[] finaliza;
        String strsql = "";
        double val;
        // The join on date, store, pdv and coupon brings in the coupon's change and CCF for each
        // payment row.
        sql = new SQLCreator("FINALIZADORA_DET F LEFT JOIN TOTAL_CUPOM T "
                + "ON F.DATA = T.DATA and F.LOJA = T.LOJA and F.NUM_PDV = T.NUM_PDV and "
                + "F.NUM_CUPOM = T.NUM_CUPOM");
        sql.addCampo("F.DATA");
        sql.addCampo("F.NUMERODEFABRICACAO");
        sql.addCampo("F.ASSINA");
        sql.addCampo("F.NUM_PDV");
        sql.addCampo("F.NUM_CUPOM");
        sql.addCampo("F.TipoUso");
        sql.addCampo("F.COD_FINALIZ");
        sql.addCampo("F.VALOR");
        sql.addCampo("(F.SEQUENCIAL) as SEQ");
        sql.addCampo("T.TROCO as TROCO");
        sql.addCampo("T.NROCCF as NROCCF");
        sql.addCampo("F.CANCELADO");
        sql.addCampo("F.CCF");        
        
        sql.addCampo("F.GNF");
        // A constant column tags every row with table 1, which the switch below reads.
        sql.addCampo("(1) as TABELA"); 

        sql.addCampo("F.loja", data.getConLog().toString(data.getLoja()), true);
        sql.addCampo("F.data", data.getConLog().toString(data.getData()), true, ">=");
        sql.addCampo("F.data", data.getConLog().toString(data.getDataFim()), true, "<=");
        sql.addCampo("F.num_pdv", data.getConLog().toString(data.getPdv()), true);

        // The ORDER BY is appended to the generated text because it sorts on the SEQ alias, by
        // date, then coupon, then sequence.
        strsql += sql.getSelect();
        strsql += " ORDER BY DATA, NUM_CUPOM, SEQ ";
        rst = data.getConLog().getRecordSet(strsql);
        // Loaded once before the loop and indexed by cod_finaliz.
        finaliza = getFinalizadorasDesc();
        while (rst.next()) {
            // The TABELA value picks the validator and line layout.
            switch (rst.getInt("TABELA")) {
                case 1://Finalizadora (venda)
                    retAssinatura = FinalizadoraDet.validSignature(rst.getString("ASSINA"), rst.getInt("GNF"), rst.getInt("CCF"), rst.getInt("NUM_CUPOM"), rst.getString("NUMERODEFABRICACAO"), rst.getInt("cod_finaliz"), rst.getDouble("valor"), rst.getDate("data"));
                    // Change is subtracted only for payment code 1. For example, 50.00 paid with
                    // 7.50 change gives 42.50, written later as 0000000004250.
                    val = rst.getDouble("valor") - (rst.getInt("cod_finaliz") == 1 ? rst.getDouble("troco") : 0); //troco descontado somente da finalizadora 1
                    // A valid signature still fails when the printer data is not validated.
                    if (retAssinatura) {
                        retAssinatura = impressoraData.isValidado();
                    }
                    stringBufferAux.append(getEnumBlock().getDescricao());/*Tipo Registro*/
                    stringBufferAux.append(format(impressoraData.getNumeroDeFabricacao(), 20));/*Número de Fabricação do Equipamento*/
                    stringBufferAux.append(format(impressoraData.getMfAdicional(), 1));/*MF Adicional*/
                    if (assinaFabricacao && retAssinatura) {
                        stringBufferAux.append(format(impressoraData.getModeloEcf(), 20));/*Tipo de Equipamento*/
                    } else if (data.isValidarAssinatura()) {
                        stringBufferAux.append(format(impressoraData.getModeloEcf(), 20, "?"));/*Tipo de Equipamento*/
                    } else {
                        stringBufferAux.append(format(impressoraData.getModeloEcf(), 20));/*Tipo de Equipamento*/
                    }
                    stringBufferAux.append(format(Funcoes.format(impressoraData.getNumeroUsuario(), "00"), 2));/*Número do Caixa*/
                    stringBufferAux.append(Funcoes.format(rst.getInt("num_cupom"), "000000000"));/*Número do Comprovante de Venda - COO*/
                    // Rows with a positive tipouso write a zero CCF and their GNF. Other rows
                    // write their CCF and a zero GNF.
                    if (rst.getInt("tipouso") > 0) {
                        stringBufferAux.append(Funcoes.format(0, "000000000"));
                        stringBufferAux.append(Funcoes.format(rst.getInt("GNF"), "000000"));//quando relativo às entradas de caixa
                    } else {
                        stringBufferAux.append(Funcoes.format(rst.getInt("ccf"), "000000000"));
                        stringBufferAux.append(Funcoes.format(0, "000000"));
                    }
                    /*  Código do Totalizador*/
                    stringBufferAux.append(format(finaliza[rst.getInt("cod_finaliz")], 15));
                    /*  Valor*/
                    stringBufferAux.append(Funcoes.format(val * 100, "0000000000000"));
                    // The description field is looked up with cod_finaliz, so only codes 0 to 49
                    // have an entry. A cancelled row writes S and repeats the amount as the
                    // cancelled value; otherwise it writes N and 13 zeros.
                    if (rst.getInt("cancelado") != 0) {
                        stringBufferAux.append("S");	//"Item cancelado"
                        stringBufferAux.append(Funcoes.format(val * 100, "0000000000000"));

                    } else {
                        stringBufferAux.append("N");
                        stringBufferAux.append("0000000000000");
                    }
                    stringBufferAux.append("\r\n");
                    break;
                // Uses a different validator and writes a literal R07 prefix. The COO takes 6
                // digits here against 9 in the sale layout, and the signature is not combined with
                // the printer validation flag.
                case 2://entrada de caixa
                    retAssinatura = EntOperTroco.validSignature(rst.getString("ASSINA"), rst.getInt("GNF"), rst.getInt("NUM_CUPOM"), rst.getString("NUMERODEFABRICACAO"));
                    stringBufferAux.append("R07");/*Tipo Registro*/
                    stringBufferAux.append(format(impressoraData.getNumeroDeFabricacao(), 20));/*Número de Fabricação do Equipamento*/
                    stringBufferAux.append(format(impressoraData.getMfAdicional(), 1));/*MF Adicional*/
                    if (assinaFabricacao && retAssinatura) {
                        stringBufferAux.append(format(impressoraData.getModeloEcf(), 20));/*Tipo de Equipamento*/
                    } else if (data.isValidarAssinatura()) {
                        stringBufferAux.append(format(impressoraData.getModeloEcf(), 20, "?"));/*Tipo de Equipamento*/
                    } else {
                        stringBufferAux.append(format(impressoraData.getModeloEcf(), 20));/*Tipo de Equipamento*/
                    }
                    stringBufferAux.append(format(Funcoes.format(impressoraData.getNumeroUsuario(), "00"), 2));/*Número do Caixa*/
                    stringBufferAux.append(Funcoes.format(rst.getInt("num_cupom"), "000000"));/*Número do Comprovante de Venda - COO*/
                    stringBufferAux.append("000000");
                    stringBufferAux.append(Funcoes.format(rst.getInt("GNF"), "000000"));//gnf
                    // Payment description fixed to DINHEIRO, padded to 15 characters. Change is
                    // subtracted whatever the payment code.
                    stringBufferAux.append("DINHEIRO       ");
                    stringBufferAux.append(Funcoes.format((rst.getDouble("valor") - rst.getDouble("troco")) * 100, "0000000000000"));
                    stringBufferAux.append("N");
                    stringBufferAux.append("0000000000000");
                    stringBufferAux.append("\r\n");
                    break;
                case 3://reabastecimento
                    // Same layout as the previous case, checked with a different validator.
                    retAssinatura = Reabastecimento.validSignature(rst.getString("ASSINA"), rst.getInt("GNF"), rst.getInt("NUM_CUPOM"), rst.getString("NUMERODEFABRICACAO"));

                    stringBufferAux.append("R07");/*Tipo Registro*/
                    stringBufferAux.append(format(impressoraData.getNumeroDeFabricacao(), 20));/*Número de Fabricação do Equipamento*/
                    stringBufferAux.append(format(impressoraData.getMfAdicional(), 1));/*MF Adicional*/
                    if (assinaFabricacao && retAssinatura) {
                        stringBufferAux.append(format(impressoraData.getModeloEcf(), 20));/*Tipo de Equipamento*/
                    } else if (data.isValidarAssinatura()) {
                        stringBufferAux.append(format(impressoraData.getModeloEcf(), 20, "?"));/*Tipo de Equipamento*/
                    } else {
                        stringBufferAux.append(format(impressoraData.getModeloEcf(), 20));/*Tipo de Equipamento*/
                    }
                    stringBufferAux.append(format(Funcoes.format(impressoraData.getNumeroUsuario(), "00"), 2));/*Número do Caixa*/
                    stringBufferAux.append(Funcoes.format(rst.getInt("num_cupom"), "000000"));/*Número do Comprovante de Venda - COO*/
                    stringBufferAux.append("000000");
                    stringBufferAux.append(Funcoes.format(rst.getInt("GNF"), "000000"));//gnf
                    stringBufferAux.append("DINHEIRO       ");
                    stringBufferAux.append(Funcoes.format((rst.getDouble("valor") - rst.getDouble("troco")) * 100, "0000000000000"));
                    stringBufferAux.append("N");
                    stringBufferAux.append("0000000000000");
                    stringBufferAux.append("\r\n");
                    break;
            }
        }
        rst.close();
        return stringBufferAux;
    }

    /**
     * Queries FINALIZADORAS once per code 0 to 49 on the principal connection. A missing code gets
     * a generated label, so code 7 becomes "finalizadora 07". Each record set is closed inside the
     * loop.
     */
    private String[] getFinalizadorasDesc() {
        Conexao conDataBsp = Application.getInstance().getConexaoPrincipal();
        SQLCreator sql;
        String[] finaliz = new String[50];
        for (int i = 0; i < finaliz.length; i++) {
            sql = new SQLCreator("FINALIZADORAS");
            sql.addCampo("*");
            sql.addCampo("CODIGO", conDataBsp.toString(i), true);
            IRecordSet rst = conDataBsp.getRecordSet(sql.getSelect());
            if (rst.next()) {
                finaliz[i] = rst.getString("DESCRICAO");
            } else {
                finaliz[i] = "finalizadora " + Funcoes.format(i, "00");
            }
            rst.close();

        }
        return finaliz;
    }

    @Override
    public BlockPafEnum getEnumBlock() {
        // Its description is the prefix of the sale-layout lines.
        return BlockPafEnum.R07;
    }

}
