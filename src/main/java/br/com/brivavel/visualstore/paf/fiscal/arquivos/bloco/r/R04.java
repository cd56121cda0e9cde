/*
 * Builds the R04 records, one fixed-width line for each total_cupom row of the configured store
 * and PDV between the start and end dates. For each coupon it looks up a customer name through
 * getNomeClienteByCpf and checks the coupon signature together with the printer validation. It
 * derives the total and subtotal from the stored amounts and, for a cancelled coupon, consults
 * isCanceladoFechado to decide whether the subtotal stays. The lines build up in the inherited
 * stringBufferAux and are returned together.
 */
package br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.r;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.Block;
import br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.BlockPafEnum;
import br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.ImpressoraData;
import br.com.brivavel.visualstore.paf.fiscal.utils.Saida;
import br.com.brivavel.visualstore.tlog.cadastro.TotalCupom;

import java.util.Date;

public class R04 extends Block {

    /**
     * Starts true and is switched off for good after the first failed query on the Clientes table,
     * so later coupons skip that lookup.
     */
    private boolean tabelacliente;
    private ImpressoraData impressoraData;
    /**
     * Combined with the coupon signature when choosing how to write the model field.
     */
    boolean assinaFabricacao = true;

    /**
     * impressoraData must be non-null; every line reads the fabrication number, model and user
     * number from it rather than from the coupon row.
     */
    public R04(Saida saida, boolean isReducaoZ, Conexao conLog, 
        int loja, boolean validarAssinatura, short pdv, Date data, Date dataFim, ImpressoraData impressoraData) {
        super(saida, isReducaoZ, conLog, loja, validarAssinatura, pdv, data, dataFim);
        this.impressoraData = impressoraData;

        assinaFabricacao = true;
        tabelacliente = true;
    }

    @Override
    public StringBuffer makeBlock() {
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
        // No sort is added, so coupons come in whatever order the database returns them.
        sql.addCampo("loja", data.getConLog().toString(data.getLoja()), true);
        sql.addCampo("num_pdv", data.getConLog().toString(data.getPdv()), true);
        sql.addCampo("data", data.getConLog().toString(data.getData()), true,
                ">=");
        sql.addCampo("data", data.getConLog().toString(data.getDataFim()), true,
                "<=");

        rst = data.getConLog().getRecordSet(sql.getSelect());
        while (rst.next()) {
            String nomeCliente = getNomeClienteByCpf(rst.getLong("CPFCNPJCLIENTE"), data.getLoja(), rst.getDate("data"), data.getPdv(), rst.getInt("NUM_CUPOM"));
            boolean retAssinatura = true;
            
            // The else pairs with the inner if. Rows with num_pdv 0 and rows with a negative
            // DESCONTOITEM skip the check and count as signed; all other rows are verified from
            // their stored values.
            if (rst.getInt("num_pdv") != 0 )
                if (rst.getDouble("DESCONTOITEM") < 0)
                    retAssinatura = true;
                else
                    retAssinatura = TotalCupom.validSignature(rst.getString("ASSINA"), rst.getInt("CANCELADO"), 
                        rst.getDouble("DESCONTOITEM"), rst.getDouble("CANCELAMENTOS"), rst.getDouble("DESCONTOS"), 
                        rst.getDouble("VENDA_BRUTA"), rst.getInt("NUM_CUPOM"), rst.getInt("NROCCF"), rst.getString("NUMERODEFABRICACAO"));
            
            // An unvalidated printer marks every coupon as unsigned.
            if (retAssinatura) retAssinatura = impressoraData.isValidado();
            
            stringBufferAux.append(getEnumBlock().getDescricao());//  1 - 3
            // Fabrication number from the printer data at positions 4 - 23, then MF adicional at
            // 24.
            stringBufferAux.append(format(impressoraData.getNumeroDeFabricacao(), 20));
            stringBufferAux.append(format(impressoraData.getMfAdicional(), 1));
            if (assinaFabricacao && retAssinatura)
                stringBufferAux.append(format(impressoraData.getModeloEcf(), 20)); // 25 - 44
            else if (data.isValidarAssinatura()){
                stringBufferAux.append(format(impressoraData.getModeloEcf(), 20, "?"));
            }else
                stringBufferAux.append(format(impressoraData.getModeloEcf(), 20));
            
            stringBufferAux.append(format(Funcoes.format(impressoraData.getNumeroUsuario(), "00"),2)); // 45 - 46
            // The CCF and the coupon number take nine digits each.
            stringBufferAux.append(Funcoes.format(rst.getInt("nroccf"), "000000000")); // 47 - 55
            stringBufferAux.append(Funcoes.format(rst.getInt("num_cupom"), "000000000"));
            // If dataabertura cannot be read or formatted, the coupon date is used instead.
            try{
                stringBufferAux.append(UtilDate.format(rst.getDate("dataabertura"),"yyyyMMdd"));
            }catch(Exception e){
                stringBufferAux.append(UtilDate.format(rst.getDate("data"),"yyyyMMdd"));
            }
            double vlrCupomTotal = 0;
            double vlrCupomSubTotal = 0;
            
            // Example: venda_bruta 100, Descontos 5, acrescimo 2, cancelamentos 0 and descontoitem
            // 3 give a total of 90 and a subtotal of 92, because the subtotal does not subtract
            // acrescimo.
            vlrCupomTotal = rst.getDouble("venda_bruta") - rst.getDouble("Descontos") - rst.getDouble("acrescimo")
                    - rst.getDouble("cancelamentos") - rst.getDouble("descontoitem");
                
            vlrCupomSubTotal = rst.getDouble("venda_bruta") - rst.getDouble("Descontos") -
                    rst.getDouble("Cancelamentos") - rst.getDouble("DescontoItem");
            
            // A cancelled coupon gets a zero subtotal unless isCanceladoFechado returns true for
            // it.
            if (rst.getInt("cancelado") != 0 
                    && !isCanceladoFechado(rst.getDate("data"), rst.getInt("num_cupom"))){
                        vlrCupomSubTotal = 0;
            }

            double desconto = rst.getDouble("descontos")*100;
            double acrescimo = rst.getDouble("acrescimo")*100;

            // Amounts are scaled to cents. Total and subtotal use 14 digits; discount and addition
            // use 13, each followed by "V" when positive or a space otherwise.
            stringBufferAux.append(Funcoes.format((vlrCupomTotal * 100), "00000000000000"));
            stringBufferAux.append(Funcoes.format(desconto, "0000000000000"));
            stringBufferAux.append(desconto > 0 ? "V" : " ");
            stringBufferAux.append(Funcoes.format(acrescimo, "0000000000000"));
            stringBufferAux.append(acrescimo > 0 ? "V" : " ");
            stringBufferAux.append(Funcoes.format((vlrCupomSubTotal * 100), "00000000000000"));
            if (rst.getInt("cancelado") != 0)
            {
                stringBufferAux.append("S");
            } else {
                stringBufferAux.append("N");
            }
            // Always written as thirteen zeros, between the cancellation flag and the order flag.
            stringBufferAux.append("0000000000000");
            // TipoAcrescimo 1 writes "A", and 2 writes "D" only when a discount exists. Any other
            // value, or 2 without a discount, writes a space.
            switch (rst.getInt("TipoAcrescimo")) {
                case 1:
                    stringBufferAux.append("A");
                    break;
                case 2:
                    
                    if (desconto >0){
                        stringBufferAux.append("D");
                    }else{
                        stringBufferAux.append(" ");
                    }                    
                    break;
                default:
                    stringBufferAux.append(" ");
                    break;
            }
            // The name is padded to 40 characters, then the CPF or CNPJ is zero-padded to 14
            // digits.
            stringBufferAux.append(format(nomeCliente, 40));
            stringBufferAux.append(Funcoes.format(rst.getLong("cpfcnpjcliente"),"00000000000000"));
            stringBufferAux.append("\r\n");
        }
        rst.close();
        return stringBufferAux;
    }

    /**
     * Returns "" at once for a non-positive CPF. Otherwise it tries three sources in order and
     * stops at the first row found. First is a GENERICO row of SUBTIPO 3 for this coupon, where
     * the name is the second "|" field of TEXTO (e.g. "X|NAME|Y" gives NAME, and a text without a
     * second field gives ""). Next is a CLIENTE_CUPOM row matching the CPF and coupon, and last,
     * while tabelacliente holds, the Clientes row with that CPF.
     */
    private String getNomeClienteByCpf(long cpf, int loja, Date data1, short pdv, int numeroCupom) {

        String retorno = "";
        if (cpf <= 0){
            return retorno;
        }
        SQLCreator sql = new SQLCreator("GENERICO");
        sql.addCampo("TEXTO");
        sql.addCampo("SUBTIPO", data.getConLog().toString(3), true);
        sql.addCampo("LOJA", data.getConLog().toString(loja), true);
        sql.addCampo("DATA", data.getConLog().toString(data1), true);
        sql.addCampo("NUMEROPDV", data.getConLog().toString(pdv), true);
        sql.addCampo("NUMEROCUPOM", data.getConLog().toString(numeroCupom), true);
        
        IRecordSet rst = data.getConLog().getRecordSet(sql.getSelect());
        // A GENERICO match ends the lookup even when the extracted name is empty.
        if (rst.next()){
            String texto = rst.getString("TEXTO");
            try{
                retorno = texto.split("[|]")[1];
            }catch(Exception e){
                retorno = "";
            }
            rst.close();
            return retorno;
        }else{
            rst.close();
        }
        
        sql = new SQLCreator("CLIENTE_CUPOM");
        sql.addCampo("NOME");
        sql.addCampo("CPFCNPJ", data.getConLog().toString(cpf), true);
        sql.addCampo("LOJA", data.getConLog().toString(loja), true);
        sql.addCampo("DATA", data.getConLog().toString(data1), true);
        sql.addCampo("NUM_PDV", data.getConLog().toString(pdv), true);
        sql.addCampo("NUM_CUPOM", data.getConLog().toString(numeroCupom), true);
        rst = data.getConLog().getRecordSet(sql.getSelect());
        if (rst.next()) {
            retorno = rst.getString("NOME");
            rst.close();
        } else {
            rst.close();
            if (tabelacliente) {
                try {
                    sql = new SQLCreator("Clientes");
                    sql.addCampo("NOME");
                    sql.addCampo("CPF", data.getConLog().toString(cpf),
                            true);

                    rst = data.getConLog().getRecordSet(sql.getSelect());
                    if (rst.next()) {
                        retorno = rst.getString("NOME");
                    }
                    rst.close();
                } catch (Exception e) {
                    tabelacliente = false;
                }
            }
        }

        return retorno;
    }

    /**
     * Passes the finalizadora_det query for this coupon's store, PDV, date and number to
     * getExiste; a true result lets makeBlock keep a cancelled coupon's subtotal. The parameter
     * data shadows the field, so this.data holds the settings.
     */
    private boolean isCanceladoFechado(Date data, int numCupom) {
        SQLCreator sql = new SQLCreator("finalizadora_det");
        sql.addCampo("*");
        sql.addCampo("loja", this.data.getConLog().toString(this.data.getLoja()), true);
        sql.addCampo("num_pdv", this.data.getConLog().toString(this.data.getPdv()), true);
        sql.addCampo("data", this.data.getConLog().toString(data), true);
        sql.addCampo("NUM_CUPOM", this.data.getConLog().toString(numCupom), true);
        
        return sql.getExiste(this.data.getConLog());
    }
    
    @Override
    public BlockPafEnum getEnumBlock() {
        return BlockPafEnum.R04;
    }
    
}
