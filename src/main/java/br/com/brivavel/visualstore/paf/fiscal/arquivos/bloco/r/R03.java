/*
 * Builds the R03 records of the fiscal file. It reads each total_dia row for the configured store
 * and PDV between the start and end dates, in date order, and writes one fixed-width line for each
 * positive day total: discounts, ICMS additions, cancellations, ISSQN totals and non-fiscal
 * operations. It then writes one line for each imposto_dia row of that date. Every line repeats
 * the same prefix of fabrication number, MF adicional, printer model, user number and reduction
 * number, and ends with an amount scaled by 100 and a CRLF. getAcrescimoICMS and getOPNF run extra
 * queries for each day, and all lines build up in the inherited stringBufferAux.
 */
package br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.r;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.Block;
import br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.BlockPafEnum;
import br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.ImpressoraData;
import br.com.brivavel.visualstore.paf.fiscal.utils.Saida;
import br.com.brivavel.visualstore.tlog.cadastro.ImpostoDia;
import br.com.brivavel.visualstore.tlog.cadastro.TotalDia;

import java.math.BigDecimal;
import java.util.Date;

public class R03 extends Block {

    /**
     * Printer data shared by every line: the model, MF adicional and user number come from here,
     * and isValidado() gates the signature flag.
     */
    ImpressoraData impressoraData;

    /**
     * Passes the period, store, PDV and validation settings to Block, which exposes them through
     * data. imp must be non-null because makeBlock reads it for every line.
     */
    public R03(Saida saida, boolean isReducaoZ, Conexao conLog, 
            int loja, boolean validarAssinatura, short pdv, Date data, Date dataFim, ImpressoraData imp) {
        super(saida, isReducaoZ, conLog, loja, validarAssinatura, pdv, data, dataFim);
        this.impressoraData = imp;
    }

    @Override
    public StringBuffer makeBlock() {
        // One row per day: loja and num_pdv must match and data must lie between getData() and
        // getDataFim(), both inclusive. The sort keeps the output in date order.
        sql = new SQLCreator("total_dia");
        sql.addCampo("*");
        sql.addCampo("loja", data.getConLog().toString(data.getLoja()), true);
        sql.addCampo("num_pdv", data.getConLog().toString(data.getPdv()), true);
        sql.addCampo("data", data.getConLog().toString(data.getData()), true,
                ">=");
        sql.addCampo("data", data.getConLog().toString(data.getDataFim()), true,
                "<=");
        sql.addSort("data", true);

        rst = data.getConLog().getRecordSet(sql.getSelect());

        while (rst.next()) {
            // Checks the day's stored signature against its totals and counters. assina starts
            // from this result and is reset for each day.
            boolean assina = TotalDia.validSignature(rst.getString("ASSINA"), rst.getDouble("VENDA_BRUTA"),
                rst.getDate("DATAEMISSAO"), rst.getDate("DATA"), rst.getInt("CRO"), 
                    rst.getInt("NUM_CUPOM"), rst.getInt("NUM_REDUCAO"), rst.getString("NUMERODEFABRICACAO"), 
                    rst.getString("MD5EXEC"), rst.getString("NOMEPAF"), 
                    rst.getLong("CNPJDESENVOLVEDOR"), rst.getLong("CNPJUSUARIO"));
            
            // A printer that is not validated marks every line of this day as unsigned, even when
            // the row signature matches.
            if (assina)
                assina = impressoraData.isValidado();
            
            // Desconto de ICMS e ISSQN
            if (rst.getDouble("descontos") > 0) {
                // Each block below is written only for a strictly positive value, so a zero or
                // negative total produces no line of that type.
                stringBufferAux.append(getEnumBlock().getDescricao());//  1 - 3
                stringBufferAux.append(format(rst.getString("NUMERODEFABRICACAO"),20));
                stringBufferAux.append(format(impressoraData.getMfAdicional(),1));
                // There are three cases for the model field (25 - 44). Signed rows get the plain
                // model. Unsigned rows get the "?" formatting only when validarAssinatura is set
                // and the plain model otherwise, so without validation a failed signature leaves
                // no mark.
                if (assina)
                    stringBufferAux.append(format(impressoraData.getModeloEcf(),20)); // 25 - 44
                else if (data.isValidarAssinatura()){
                    stringBufferAux.append(format(impressoraData.getModeloEcf(), 20, "?"));
                }else
                    stringBufferAux.append(format(impressoraData.getModeloEcf(), 20));
                
                stringBufferAux.append(Funcoes.format(impressoraData.getNumeroUsuario(), "00")); // 45 - 46
                // The reduction number fills six digits, e.g. reduction 42 becomes 000042.
                stringBufferAux.append(Funcoes.format(rst.getInt("num_reducao"), "000000")); // 47 - 52
                // The totalizer code is padded with spaces to seven characters (53 - 59), so the
                // amount always starts at the same column.
                stringBufferAux.append("DT     ");
                // The amount is scaled to cents before the 13-digit zero pattern, e.g. 12.34
                // becomes 1234, written as 0000000001234.
                stringBufferAux.append(Funcoes.format(rst.getDouble("descontos") * 100,"0000000000000"));
                stringBufferAux.append("\r\n");
            }

            // Acrescimento de ICMS
            double  acrescimoICMS = getAcrescimoICMS(rst.getDate("DATA"));
            if (acrescimoICMS > 0){
                stringBufferAux.append("R03");//  1 - 3
                stringBufferAux.append(format(rst.getString("NUMERODEFABRICACAO"),20));
                stringBufferAux.append(format(impressoraData.getMfAdicional(),1));
                if (assina)
                    stringBufferAux.append(format(impressoraData.getModeloEcf(),20)); // 25 - 44
                else if (data.isValidarAssinatura()){
                    stringBufferAux.append(format(impressoraData.getModeloEcf(), 20, "?"));
                }else
                    stringBufferAux.append(format(impressoraData.getModeloEcf(), 20));
                
                stringBufferAux.append(Funcoes.format(impressoraData.getNumeroUsuario(), "00")); // 45 - 46
                stringBufferAux.append(Funcoes.format(rst.getInt("num_reducao"), "000000")); // 47 - 52
                stringBufferAux.append("AT     ");
                stringBufferAux.append(Funcoes.format(acrescimoICMS * 100, "0000000000000"));
                stringBufferAux.append("\r\n");
            }
            
            // Cancelamentos de ICMS
            if (rst.getDouble("cancelamentos") > 0){
                stringBufferAux.append("R03");//  1 - 3
                stringBufferAux.append(format(rst.getString("NUMERODEFABRICACAO"),20));
                stringBufferAux.append(format(impressoraData.getMfAdicional(),1));
                if (assina)
                    stringBufferAux.append(format(impressoraData.getModeloEcf(),20)); // 25 - 44
                else if (data.isValidarAssinatura()){
                    stringBufferAux.append(format(impressoraData.getModeloEcf(), 20, "?"));
                }else
                    stringBufferAux.append(format(impressoraData.getModeloEcf(), 20));
                stringBufferAux.append(Funcoes.format(impressoraData.getNumeroUsuario(), "00")); // 45 - 46
                stringBufferAux.append(Funcoes.format(rst.getInt("num_reducao"), "000000")); // 47 - 52
                stringBufferAux.append("Can-T  ");
                stringBufferAux.append(Funcoes.format(rst.getDouble("cancelamentos") * 100, "0000000000000"));
                stringBufferAux.append("\r\n");
            }
            
            // Desconto de ISSQN
            if (rst.getDouble("DESCONTOSISSQN") > 0){
                stringBufferAux.append("R03");//  1 - 3
                stringBufferAux.append(format(rst.getString("NUMERODEFABRICACAO"),20));
                stringBufferAux.append(format(impressoraData.getMfAdicional(),1));
                if (assina)
                    stringBufferAux.append(format(impressoraData.getModeloEcf(),20)); // 25 - 44
                else if (data.isValidarAssinatura()){
                    stringBufferAux.append(format(impressoraData.getModeloEcf(), 20, "?"));
                }else
                    stringBufferAux.append(format(impressoraData.getModeloEcf(), 20));
                stringBufferAux.append(Funcoes.format(impressoraData.getNumeroUsuario(), "00")); // 45 - 46
                stringBufferAux.append(Funcoes.format(rst.getInt("num_reducao"), "000000")); // 47 - 52
                stringBufferAux.append("DS     ");
                stringBufferAux.append(Funcoes.format(rst.getDouble("DESCONTOSISSQN") * 100, "0000000000000"));
                 stringBufferAux.append("\r\n");
            }
            
            // Acrescimo de ISSQN
            if (rst.getDouble("ACRESCIMOSISSQN") > 0){
                stringBufferAux.append("R03");//  1 - 3
                stringBufferAux.append(format(rst.getString("NUMERODEFABRICACAO"),20));
                stringBufferAux.append(format(impressoraData.getMfAdicional(),1));
                if (assina)
                    stringBufferAux.append(format(impressoraData.getModeloEcf(),20)); // 25 - 44
                else if (data.isValidarAssinatura()){
                    stringBufferAux.append(format(impressoraData.getModeloEcf(), 20, "?"));
                }else
                    stringBufferAux.append(format(impressoraData.getModeloEcf(), 20));
                stringBufferAux.append(Funcoes.format(impressoraData.getNumeroUsuario(), "00")); // 45 - 46
                stringBufferAux.append(Funcoes.format(rst.getInt("num_reducao"), "000000")); // 47 - 52
                stringBufferAux.append("AS     ");
                stringBufferAux.append(Funcoes.format(rst.getDouble("ACRESCIMOSISSQN") * 100, "0000000000000"));
                stringBufferAux.append("\r\n");
            }
            
            // Cancelamento de ISSQN
            if (rst.getDouble("CANCELAMENTOSISSQN") > 0){
                stringBufferAux.append("R03");//  1 - 3
                stringBufferAux.append(format(rst.getString("NUMERODEFABRICACAO"),20));
                stringBufferAux.append(format(impressoraData.getMfAdicional(),1));
                if (assina)
                    stringBufferAux.append(format(impressoraData.getModeloEcf(),20)); // 25 - 44
                else if (data.isValidarAssinatura()){
                    stringBufferAux.append(format(impressoraData.getModeloEcf(), 20, "?"));
                }else
                    stringBufferAux.append(format(impressoraData.getModeloEcf(), 20));
                stringBufferAux.append(Funcoes.format(impressoraData.getNumeroUsuario(), "00")); // 45 - 46
                stringBufferAux.append(Funcoes.format(rst.getInt("num_reducao"), "000000")); // 47 - 52
                stringBufferAux.append("Can-S  ");
                stringBufferAux.append(Funcoes.format(rst.getDouble("CANCELAMENTOSISSQN") * 100, "0000000000000"));
                stringBufferAux.append("\r\n");
            }
            
            // OPNF
            double  opnf = getOPNF(rst.getDate("DATA"));
            if (opnf > 0){
                stringBufferAux.append("R03");//  1 - 3
                stringBufferAux.append(format(rst.getString("NUMERODEFABRICACAO"),20));
                stringBufferAux.append(format(impressoraData.getMfAdicional(),1));
                if (assina)
                    stringBufferAux.append(format(impressoraData.getModeloEcf(),20)); // 25 - 44
                else if (data.isValidarAssinatura()){
                    stringBufferAux.append(format(impressoraData.getModeloEcf(), 20, "?"));
                }else
                    stringBufferAux.append(format(impressoraData.getModeloEcf(), 20));
                stringBufferAux.append(Funcoes.format(impressoraData.getNumeroUsuario(), "00")); // 45 - 46
                stringBufferAux.append(Funcoes.format(rst.getInt("num_reducao"), "000000")); // 47 - 52
                stringBufferAux.append("OPNF   ");
                stringBufferAux.append(Funcoes.format(opnf * 100, "0000000000000"));
                stringBufferAux.append("\r\n");
            }
            
            // TOTAIS POR TIPO 
            SQLCreator sqlI = new SQLCreator("imposto_dia");
            sqlI.addCampo("*");
            sqlI.addCampo("loja", data.getConLog().toString(data.getLoja()), true);
            sqlI.addCampo("num_pdv", data.getConLog().toString(data.getPdv()), true);
            sqlI.addCampo("data", data.getConLog().toString(rst.getDate("data")), true);
            
            IRecordSet rstInt = data.getConLog().getRecordSet(sqlI.getSelect());
            while (rstInt.next()) {
                // Each tax row's signature covers its rate and taxation code plus the day's
                // reduction and fabrication numbers.
                boolean retAssinatura = ImpostoDia.validSignature(rstInt.getString("ASSINA"), rstInt.getDouble("ALIQUOTA"),
                        rstInt.getString("TRIBUTACAO"), rst.getInt("num_reducao"), rst.getString("numerodefabricacao"));
                
                // Once false, assina stays false for the rest of this day, so one failing tax row
                // also marks every later tax line of that day.
                if (assina) assina = retAssinatura;
                
                stringBufferAux.append("R03");//  1 - 3
                stringBufferAux.append(format(rst.getString("NUMERODEFABRICACAO"),20));//  4 - 23
                stringBufferAux.append(format(impressoraData.getMfAdicional(),1));
                if (assina)
                    stringBufferAux.append(format(impressoraData.getModeloEcf(),20)); // 25 - 44
                else if (data.isValidarAssinatura()){
                    stringBufferAux.append(format(impressoraData.getModeloEcf(), 20, "?"));
                }else
                    stringBufferAux.append(format(impressoraData.getModeloEcf(), 20));
                stringBufferAux.append(Funcoes.format(impressoraData.getNumeroUsuario(), "00")); // 45 - 46
                stringBufferAux.append(Funcoes.format(rst.getInt("num_reducao"), "000000")); // 47 - 52
                
                // A blank code fills the whole 53 - 59 range with padding. Any other code takes
                // three characters and is followed by a four-character rate field.
                String tipoImposto = rstInt.getString("TRIBUTACAO").toUpperCase();
                if(tipoImposto.trim().equals("")){
                    stringBufferAux.append(format(tipoImposto,7)); // 53 - 59
                }else{
                    stringBufferAux.append(format(tipoImposto,3)); // 53 - 55
                    if (tipoImposto.contains("F") | tipoImposto.contains("I") | tipoImposto.contains("N")){
                        stringBufferAux.append(format(" ",4)); // 56 - 59
                    }else{
                        stringBufferAux.append(Funcoes.format((rstInt.getDouble("ALIQUOTA") * 100), "0000")); // 56 - 59
                    }
                }

                // The tax base, scaled by 100 into 13 digits like the other amounts.
                stringBufferAux.append(Funcoes.format(rstInt.getDouble("base_calculo") * 100, "0000000000000"));
                stringBufferAux.append("\r\n");
            }
            // Closed for each day, since a new record set is opened for every total_dia row.
            rstInt.close();
        }

        rst.close();
        // When no total_dia row matches, nothing is appended by this method.
        return stringBufferAux;
    }

    /**
     * Returns the OPNF column of the first total_dia row matching the store, PDV and given date,
     * or 0 when there is none. The parameter data shadows the field, so this.data holds the
     * settings and data holds the day.
     */
    private double getOPNF(Date data) {
        // Operação não Fiscal
        double retorno = 0;
        SQLCreator sql = new SQLCreator("TOTAL_DIA");
        sql.addCampo("OPNF");
        sql.addCampo("Loja", this.data.getConLog().toString(this.data.getLoja()), true);
        sql.addCampo("Num_Pdv", this.data.getConLog().toString(this.data.getPdv()), true);
        sql.addCampo("data", this.data.getConLog().toString(data), true);

        IRecordSet rst = this.data.getConLog().getRecordSet(sql.getSelect());

        if (rst.next()){
            retorno = rst.getDouble("OPNF");
        }

        rst.close();
        return retorno;
    }
    
    /**
     * Adds two sources for the day: non-cancelled item_desconto rows with a negative desconto,
     * taken as an absolute value, plus the Acrescimo of non-cancelled total_cupom rows. For
     * example, item discounts of -1.50 and -0.50 give 2.00, and coupon additions of 3.00 raise the
     * total to 5.00. BigDecimal only accumulates here; values enter from doubles and leave as a
     * double.
     */
    private double getAcrescimoICMS(Date data) {

        BigDecimal retorno = new BigDecimal(0);
        SQLCreator sql = new SQLCreator("item_desconto");
        sql.addCampo("sum(desconto) as sumvalor");
        // CANCELADO = 0 keeps only items that were not cancelled. The "<" condition on desconto
        // limits the sum to negative discounts, which count as additions.
        sql.addCampo("CANCELADO", this.data.getConLog().toString(0), true);
        sql.addCampo("loja", this.data.getConLog().toString(this.data.getLoja()), true);
        sql.addCampo("num_pdv", this.data.getConLog().toString(this.data.getPdv()), true);
        sql.addCampo("data", this.data.getConLog().toString(data), true);
        sql.addCampo("desconto", this.data.getConLog().toString(0), true, "<");

        IRecordSet rst = this.data.getConLog().getRecordSet(sql.getSelect());

        if (rst.next()){
            // Math.abs turns the negative sum into a positive addition.
            retorno = retorno.add(new BigDecimal(Math.abs(rst.getDouble("SumValor"))));
        }
        rst.close();

        sql = new SQLCreator("total_cupom");
        sql.addCampo("sum(Acrescimo) as  SumValor");
        sql.addCampo("loja", this.data.getConLog().toString(this.data.getLoja()), true);
        sql.addCampo("num_pdv", this.data.getConLog().toString(this.data.getPdv()), true);
        sql.addCampo("data", this.data.getConLog().toString(data), true);
        sql.addCampo("cancelado", this.data.getConLog().toString(0), true);

        rst = this.data.getConLog().getRecordSet(sql.getSelect());

        if (rst.next()){
            retorno = retorno.add(new BigDecimal(rst.getDouble("SumValor")));
        }
        rst.close();
        return retorno.doubleValue();
    }
    
    @Override
    public BlockPafEnum getEnumBlock() {
        // Its description is the three-character tag written at the start of the discount line.
        return BlockPafEnum.R03;
    }
}
