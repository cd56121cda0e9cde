/*
 * Builds the R05 lines of a fiscal export, one per sold item. The sale rows come from the log
 * connection; the product and packaging lookups go through the principal application connection.
 * For each item row, the code first checks its signature and the printer validation flag. It then
 * writes a fixed-width line: printer header fields, coupon counters, product code and description,
 * quantity, prices, discount or surcharge, net value, tax code and several constant fields. Lines
 * are appended to the inherited buffer, which is returned once the record set is exhausted.
 */
package br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.r;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.Block;
import br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.BlockPafEnum;
import br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.ImpressoraData;
import br.com.brivavel.visualstore.paf.fiscal.utils.Saida;
import br.com.brivavel.visualstore.tlog.cadastro.ItemVenda;
import br.com.brivavel.visualstore.utils.AutomacaoFast;

import java.util.Date;

public class R05 extends Block {

    /**
     * Supplies the header fields written at the start of every line and the validation flag
     * combined with each row signature.
     */
    private ImpressoraData impressoraData;
    /**
     * Set to true here and again in the constructor, and nothing shown changes it, so only the row
     * signature decides how the model field is written.
     */
    boolean assinaFabricacao = true;

    /**
     * Passes the filter values to Block, which makes them available through data, and keeps the
     * printer data used for every line.
     */
    public R05(Saida s, boolean isReducaoZ, Conexao conLog, int loja, boolean validarAssinatura, short pdv, Date data, Date dataFim, ImpressoraData impressoraData) {
        super(s, isReducaoZ, conLog, loja, validarAssinatura, pdv, data, dataFim);
        this.impressoraData = impressoraData; //carrega os dados do cabeçalho
        assinaFabricacao = true;
    }

    @Override
    public StringBuffer makeBlock() {
        String descproduto, embproduto;
        boolean retAssinatura;
        double valorLiq;
        String TipoImposto;
        // The desconto column adds the item's own discount to the view's discount, treating a
        // missing view row as 0. Date bounds are inclusive, and rows are limited to one pdv and
        // one store.
        String strsql = "select "
                + "item_venda."
                + "data, "
                + "item_venda.REGRACALCULO, "
                + "item_venda."
                + "num_pdv, "
                + "item_venda."
                + "num_cupom, "
                + "item_venda.sequencial,  "
                + "item_venda."
                + "cod_automacao, "
                + "item_venda.NUMERODEFABRICACAO, "
                + "item_venda."
                + "dig_automacao, "
                + "item_venda."
                + "cod_interno, "
                + "item_venda."
                + "sequencia,  "
                + "item_venda."
                + "quantidade, "
                + "item_venda."
                + "preco_venda, "
                + "item_venda."
                + "preco_total, "
                + "item_venda."
                + "aliquota,  (case when d.desconto IS null then 0 else d.DESCONTO end + item_venda.desconto) as desconto,  "
                + "item_venda."
                + "aliq_reducao, "
                + "item_venda."
                + "perc_imposto, "
                + "item_venda."
                + "cancelado, "
                + "item_venda."
                + "nroccf, "
                + "item_venda."
                + "assina, "
                + "item_venda."
                + "tributacao  "
                + "from ITEM_VENDA left join VW_ITEM_DESCONTO D "
                + "on item_venda.loja = d.loja and item_venda.data = d.data and item_venda.num_pdv = d.num_pdv and "
                + " item_venda.num_cupom = d.num_cupom and item_venda.sequencial = d.sequencial "
                + " left join total_cupom t "
                + " on item_venda.loja = t.loja and item_venda.data = t.data and item_venda.num_pdv = t.num_pdv and "
                + " item_venda.evento_cupom = t.evento_cupom and item_venda.evento_nsu = t.evento_nsu "
                + " where item_venda.data >= " + data.getConLog().toString(data.getData())
                + " and item_venda.data <= " + data.getConLog().toString(data.getDataFim())
                + "and "
                + " item_venda.num_pdv = " + data.getPdv()
                + " and item_venda.loja = " + data.getLoja();
        rst = data.getConLog().getRecordSet(strsql);
        while (rst.next()) {
            // Rows with this exact automation code produce no line at all.
            if (rst.getLong("cod_automacao") == 999999999l) {
                continue; //se for esse cod_automacao entao pula
            }
            // A lookup object is built for each row on the principal connection. An unregistered
            // code falls back to a fixed description and unit "un", so the line is still written.
            AutomacaoFast aut = new AutomacaoFast(Application.getInstance().getConexaoPrincipal());
            AutomacaoFast.Automacao prod = aut.getProdutoAutomacao(rst.getLong("cod_automacao"), data.getLoja());
            if (prod.isExiste()) {
                descproduto = prod.getProduto().getDescricao(); //cadastro do produto 
                embproduto = prod.getEmbalagem().getDescricao(); //cadastro da embalagem
            } else {
                descproduto = "produto nao cadastrado";
                embproduto = "un";
            }

            // Rows with num_pdv 0 skip the signature check and count as valid; the others
            // recompute it from the listed columns.
            if (rst.getInt("num_pdv") != 0)
            {
                retAssinatura = ItemVenda.validSignature(rst.getString("ASSINA"), rst.getShort("CANCELADO"), rst.getDouble("PERC_IMPOSTO"), rst.getString("TRIBUTACAO"), rst.getDouble("PRECO_TOTAL"),
                        rst.getDouble("PRECO_VENDA"), rst.getDouble("QUANTIDADE"), rst.getShort("DIG_AUTOMACAO"), rst.getLong("COD_AUTOMACAO"), rst.getInt("NROCCF"), rst.getInt("NUM_CUPOM"), rst.getString("NUMERODEFABRICACAO"));
            } else {
                retAssinatura = true;
            }
            // A valid row signature still turns invalid when the printer data is not validated.
            if (retAssinatura) {
                retAssinatura = impressoraData.isValidado();
            }
            stringBufferAux.append(getEnumBlock().getDescricao());/*Tipo Registro*/
            stringBufferAux.append(format(impressoraData.getNumeroDeFabricacao(), 20));/*Número de Fabricação do Equipamento*/
            stringBufferAux.append(format(impressoraData.getMfAdicional(), 1));/*MF Adicional*/
            // A valid signature writes the model plainly. An invalid one uses the "?" form of
            // format only when signature validation is requested; otherwise the model is written
            // plainly anyway.
            if (assinaFabricacao && retAssinatura) {
                stringBufferAux.append(format(impressoraData.getModeloEcf(), 20));/*Tipo de Equipamento*/
            } else if (data.isValidarAssinatura()) {
                stringBufferAux.append(format(impressoraData.getModeloEcf(), 20, "?"));/*Tipo de Equipamento*/
            } else {
                stringBufferAux.append(format(impressoraData.getModeloEcf(), 20));/*Tipo de Equipamento*/
            }
            stringBufferAux.append(format(Funcoes.format(impressoraData.getNumeroUsuario(), "00"), 2));/*Número do Caixa*/
            stringBufferAux.append(Funcoes.format(rst.getInt("num_cupom"), "000000000"));/*Número do Comprovante de Venda - COO*/
            stringBufferAux.append(Funcoes.format(rst.getInt("nroccf"), "000000000"));/*Número do Cupom Fiscal Emitido - CCF*/
            stringBufferAux.append(Funcoes.format(rst.getInt("sequencial"), "000"));/*Número Sequencial do ítem*/
            // The code is cod_automacao times 10 plus the check digit, formatted to 13 digits and
            // then fitted to 14. For example, 789123 with digit 4 gives 7891234, formatted as
            // 0000007891234.
            stringBufferAux.append(formatatexto(Funcoes.format((rst.getLong("cod_automacao") * 10) + rst.getInt("dig_automacao"), "0000000000000"), 14));/*Código do Produto ou Serviço*/
            // The next numeric fields use implied decimals: quantity times 1000 in 7 digits and
            // unit price times 100 in 8 digits. For example, 1.5 units at 3.99 become 0001500 and
            // 00000399.
            stringBufferAux.append(format(descproduto, 100));/*Descrição do Produto ou Serviço*/
            /*Quantidade*/
            stringBufferAux.append(Funcoes.format(rst.getDouble("quantidade") * 1000, "0000000"));/*Quantidade*/
            /*  Unidade de Medida*/
            stringBufferAux.append(format(embproduto, 3));
            /*  Valor Unitário*/
            stringBufferAux.append(Funcoes.format(rst.getDouble("preco_venda") * 100, "00000000"));
            /*  Desconto Concedido*/
            if (rst.getDouble("desconto") >= 0) {
                // A non-negative desconto fills the discount field and zeroes the surcharge field.
                // A negative one is written as a surcharge instead.
                stringBufferAux.append(Funcoes.format(rst.getDouble("desconto") * 100, "00000000"));

                //  Acrescimento Concedido
                stringBufferAux.append("00000000");

            } else {
                // Negative case: for example, desconto -0.50 writes 00000000 and then 00000050.
                stringBufferAux.append("00000000");
                stringBufferAux.append(Funcoes.format(Math.abs(rst.getDouble("desconto")) * 100, "00000000"));
            }
            // Valor Liquido do Item
            valorLiq = rst.getDouble("preco_total") - rst.getDouble("desconto");
            // Net is total minus desconto, so a negative desconto raises it. For example, 10.00
            // minus 1.25 gives 8.75, written as 875 padded to 14 digits.
            stringBufferAux.append(Funcoes.format(valorLiq * 100, "00000000000000"));

            // The tax code is upper-cased before testing, so a lower-case f, i or n is matched
            // too.
            TipoImposto = rst.getString("TRIBUTACAO").toUpperCase();
            if (!TipoImposto.trim().equals("")) {
                stringBufferAux.append(format(TipoImposto, 3));

                if (TipoImposto.contains("F") | TipoImposto.contains("I") | TipoImposto.contains("N")) {
                    stringBufferAux.append(format(" ", 4));
                } else {
                    stringBufferAux.append(Funcoes.format(rst.getDouble("perc_imposto") * 100, "0000"));
                }
            } else {
                // A blank code is padded to 7 characters, keeping the combined width of the code
                // and rate fields.
                stringBufferAux.append(format(TipoImposto, 7));
            }

            // Any nonzero cancelado value counts as cancelled.
            if (rst.getInt("cancelado") == 0) {
                stringBufferAux.append("N");	//"Item cancelado"
            } else {
                stringBufferAux.append("S");	//"Item cancelado"
            }//Indicador de cancelamento
            // Three fixed zero-filled fields of 7, 13 and 13 digits.
            stringBufferAux.append("0000000");
            stringBufferAux.append("0000000000000");
            stringBufferAux.append("0000000000000");/*Valor de acréscimo do item*/
            // The calculation rule takes exactly one character.
            stringBufferAux.append(format(rst.getString("REGRACALCULO"), 1));
            // Unregistered products have no product object, so they get T.
            if (prod.getProduto() != null && prod.getProduto().isProducaoPropria()) {
                stringBufferAux.append("P");
            } else {
                stringBufferAux.append("T");
            }
            // Constant characters written on every line.
            stringBufferAux.append("3");
            stringBufferAux.append("2");
            // Each line ends with CR LF.
            stringBufferAux.append("\r\n");
        }
        // Returns the inherited buffer that this loop appended to.
        rst.close();
        return stringBufferAux;
    }

    @Override
    public BlockPafEnum getEnumBlock() {
        // Its description is the record-type prefix written at the start of each line.
        return BlockPafEnum.R05;
    }

}
