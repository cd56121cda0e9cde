/*
 * Manages the product lines of a return in DEVOL_PRODUTOS, on top of the generic CRUD parent. The
 * constructor prepares a data record dated back by the coupon redemption days and loads the
 * current user for message translation. Before a save, criticar checks that the return is not tied
 * to another coupon, that edited quantities do not exceed what the coupon sold, and that any
 * salesperson exists; salvar then signs the line. Price helpers fill total, net, discount and
 * surcharge either from the typed values or from the sale records of the coupon, read through the
 * log connection.
 */
package br.com.brivavel.visualstore.devolucao.cadastro.devol.produtos;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.Erros;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.core.Usuario;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.factory.Factoryi18n;
import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.security.SignatureHash;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.generico.validator.ValidatorCRUD;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.devolucao.cadastro.devol.cupom.DevolCupom;
import br.com.brivavel.visualstore.devolucao.cadastro.devol.cupom.DevolCupomItem;
import br.com.brivavel.visualstore.enums.EnmMsgSysi18n;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DevolProdutos extends ValidatorCRUD {

    public DevolProdutosData data = null;

    /**
     * Number of days a coupon can be redeemed; subtracted from today to build the data record's
     * date.
     */
    private int diasResgate;
    private Usuario objUsuario;

    /**
     * Construtor da classe
     *
     * @param con objeto da classe conexão com o banco de dados
     * @param usuario id de quem está usando o programa
     * @param diasResgateCupom os dias de validade do cupom
     */
    public DevolProdutos(Conexao con, int usuario, int diasResgateCupom) {
        this.setConexao(con);
        this.setConexaolog(con);
        this.setUsuario(usuario);

        diasResgate = diasResgateCupom;
        // Example: with 30 days this passes the date 30 days before now; initValues below builds
        // the same record again and takes its place.
        data = new DevolProdutosData(UtilDate.addDiasData(UtilDate.now(), (diasResgate * -1)));
        initValues();

        // Loaded after initValues, and getTranslated depends on it, so translated messages can
        // only be built once construction finishes.
        objUsuario = new Usuario(con);
        objUsuario.editar(con.getUsuario());
    }

    /**
     * Inicializa os atributos da classe.
     */
    public void initValues() {
        tabela = "DEVOL_PRODUTOS";
        objeto = "Devolução Produto";
        data = new DevolProdutosData(UtilDate.addDiasData(UtilDate.now(), (diasResgate * -1)));
        this.values = data;
        setSistema(Sistema.getSistema());
        setTipoLog(2);
        forceInsert = true;
    }

    /**
     * Insere um registro.
     *
     * @param codigo Código da devolução.
     */
    public void incluir(int codigo) {
        // The return code is set only after the parent's incluir has run.
        super.incluir();
        data.setCodigo(codigo);
    }

    /**
     * Salva o registro de acordo com a operação em execução no momento (inserir/editar).
     *
     * @return int
     */
    @Override
    public int salvar() {
        // The signature is rebuilt on every save from product, package, quantity, net price and
        // inclusion type, so it always reflects the values being written; the product code is cast
        // to int for it.
        data.setAssinatura(geraAssinatura((int) data.getCodigoProduto(), data.getEmbalagem(), data.getQuantidade(), data.getPrecoLiquido(), data.getTipoInclusao()));
        return super.salvar();
    }

    /**
     * Seta o código e sequencial do registro e envia para a classe do pai em execução o comando de exclusão.
     *
     * @param codigo Código da devolução.
     * @param sequencial Seqüencial do item.
     */
    public void excluir(int codigo, short sequencial) {
        data.setCodigo(codigo);
        data.setSequencial(sequencial);
        super.excluir();
    }

    /**
     * Seta o código e sequencial do registro e envia para a classe do pai em execução o comando para localizar
     * as informações do registro.
     *
     * @param codigo Código da devolução.
     * @param sequencial Seqüencial do item.
     */
    public void editar(int codigo, short sequencial) {
        data.setCodigo(codigo);
        data.setSequencial(sequencial);
        super.editar();
    }

    /**
     * Verifica se o registro existe pelo código da devolução, pelo código do produto e pelo sequencial do
     * produto. Retorna verdadeiro se o registro já foi salvo.
     *
     * @return boolean
     */
    @Override
    public boolean existe() {
        boolean bol = false;

        // The match uses the origin sequence of the product, not the line's own sequence.
        IRecordSet rst = this.getRecordSet("SELECT sequencial FROM " + tabela + " WHERE " + "CODIGO = "
                + this.toString(data.getCodigo()) + " AND CODIGOPRODUTO = " + this.toString(
                data.getCodigoProduto()) + " AND SEQUENCIALORIGEM = " + this.toString(data.getSequencialProd()));

        if (rst.next()) {
            bol = true;
            // Copies the stored line sequence into data so the parent save acts on that row
            // instead of creating another.
            data.setSequencial(rst.getShort("SEQUENCIAL"));
        }

        rst.close();
        return bol;
    }

    @Override
    public void criticar() {
        super.criticar();

        // Skips the rest when the parent checks already failed, so only their errors are reported.
        if (data.getErros().getErro()) {
            return;
        }
        // Copies the first conflict found into this record's errors and stops further checks.
        Erros err = getErrosOnDevolIfExistForAnotherCoupon(data.getLoja(), data.getPdv(), data.getData(), data.getCodigo(), data.getCoo());

        if (err.getErro()) {
            data.erros.setErro(err);
            return;
        }

        // The sold-quantity and salesperson checks below run only when the record is not in
        // inclusion mode.
        if (data.isInclusao()) {
            return;
        }

        // A COO of zero or less means no coupon, so there is no sold quantity to compare against.
        if (data.getCoo() <= 0) {
            return;
        }

        // Sums, on the log connection, the quantity sold of this product at this coupon, store,
        // POS, date and sequence.
        SQLCreator sql = new SQLCreator("ITEM_VENDA");

        sql.addCampo("SUM(QUANTIDADE)", "QUANTIDADE");
        sql.addCampo("NUM_CUPOM", getConexao().toString(data.getCoo()), true);
        sql.addCampo("COD_INTERNO", getConexao().toString(data.getCodigoProduto()), true);
        sql.addCampo("LOJA", getConexao().toString(data.getLoja()), true);
        sql.addCampo("NUM_PDV", getConexao().toString(data.getPdv()), true);
        sql.addCampo("DATA", getConexao().toString(data.getData()), true);
        sql.addCampo("SEQUENCIAL", getConexao().toString(data.getSequencialProd()), true);

        IRecordSet rst = Application.getInstance().getConexaoLog().getRecordSet(sql.getSelect());

        if (rst.next()) {

            // ARREDONDANDO PARA 3 CASAS, PARA MANTER UMA PADRAO
            double quantidadeItemCoo = Funcoes.doubleRound(rst.getDouble("QUANTIDADE"), 3);
            // The sold amount is rounded and the requested one truncated, both to 3 places.
            // Example: sold 1.0004 becomes 1.000 and requested 1.0009 becomes 1.000, so the line
            // passes.
            double quantidade = Funcoes.doubleTruncation(data.getQuantidade(), 3);

            if (quantidadeItemCoo < quantidade) {
                data.erros.gerarErro(getTranslated(EnmMsgSysi18n.MORE_THAN_SEQUENTIAL_QUANTITY.getKey()) + " " + data.getSequencialProd() + "." + " " + getTranslated(EKeyLanguage.SEQUENTIAL_QUANTITY.getKey()) + " " + Funcoes.format(rst.getDouble("QUANTIDADE"), "#####,###,##0.000") );
                rst.close();
                return;
            }
        }
        rst.close();
                
        // Zero means no salesperson; any other code must be an operator row with VENDEDOR = 1.
        if (data.getVendedor() != 0) {
            rst = this.getConexao().getRecordSet("SELECT * FROM ACESSO_OPERADORES " + " WHERE CODIGO = " + this.getConexao().toString(data.getVendedor()) + " AND VENDEDOR = 1");

            if (!rst.next()) {
                data.erros.gerarErro("Vendedor não cadastrado.");
            }

            rst.close();
        }
    }

    /**
     * Looks for a line of the same return with equal store, POS and date but a different COO. On
     * the first match it builds a message that joins the store padded to 4 digits, the date, the
     * POS padded to 3 and the COO padded to 9 with HTML breaks; otherwise the returned Erros holds
     * no error.
     */
    public Erros getErrosOnDevolIfExistForAnotherCoupon(int storeId, int posId, Date createAt, int devolId, long couponId) {
        Erros e = new Erros();
        e.inicializar();

        StringBuilder query = new StringBuilder();
        query.append("SELECT LOJA, DATA, PDV, COO FROM DEVOL_PRODUTOS WHERE ");
        query.append("      LOJA   =  ").append(this.getConexao().toString(storeId));
        query.append("  AND PDV    =  ").append(this.getConexao().toString(posId));
        query.append("  AND DATA   =  ").append(this.getConexao().toString(createAt));
        query.append("  AND CODIGO =  ").append(this.getConexao().toString(devolId));
        query.append("  AND COO    <> ").append(this.getConexao().toString(couponId));

        IRecordSet rst = getConexao().getRecordSet(query.toString());
        if (rst.next()) {
            StringBuilder message = new StringBuilder();
            message.append(getTranslated(EnmMsgSysi18n.RETURN_ALREADY_TIED_TO_A_COUPON_OR_ALREADY_CONTAINS_LOOSE_PRODUCTS.getKey()) + " </br>");
            message.append("Loja: ").append(Funcoes.format(rst.getInt("LOJA"), "0000")).append("</br>");
            message.append("Data: ").append(UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy")).append("</br>");
            message.append("PDV: ").append(Funcoes.format(rst.getInt("PDV"), "000")).append("</br>");
            message.append("COO: ").append(Funcoes.format(rst.getLong("COO"), "000000000"));

            e.gerarErro(message.toString());
        }
        Funcoes.closeRecordSet(rst);

        return e;
    }

    /**
     * Método para buscar o somatório dos preços dos produtos.
     *
     * @param banco Conexão com o banco de dados.
     * @param devolucaoCodigo Código da devolução.
     *
     * @return Um float com o valor total.
     */
    public static float getValorProdutos(Conexao banco, int devolucaoCodigo, int usuario, int diasResgateCupom) {
        // Sums each line's net price as a float; when getProdutos returns null or no lines, the
        // total is 0.
        float retorno = 0.0f;

        DevolProdutosData[] produtos = getProdutos(banco, devolucaoCodigo, usuario, diasResgateCupom);
        if ((produtos != null) && (produtos.length > 0)) {
            for (DevolProdutosData produtosData : produtos) {
                retorno += produtosData.getPrecoLiquido();
            }
        }

        return retorno;
    }

    /**
     * Each row gets its own DevolProdutos, which also loads a user, and editar fills its data. One
     * failed load makes the whole result null, while a return with no lines gives an empty array.
     */
    public static DevolProdutosData[] getProdutos(Conexao conexao, int codigoDevolucao, int usuario, int diasResgateCupom) {
        ArrayList<DevolProdutosData> retorno = new ArrayList<>();

        SQLCreator sql = new SQLCreator("DEVOL_PRODUTOS");

        sql.addCampo("CODIGO");
        sql.addCampo("SEQUENCIAL");

        sql.addCampo("CODIGO", conexao.toString(codigoDevolucao), true);

        IRecordSet rst = conexao.getRecordSet(sql.getSelect());

        while (rst.next()) {
            DevolProdutos item = new DevolProdutos(conexao.getConexao(), usuario, diasResgateCupom);
            item.editar(rst.getInt("CODIGO"), rst.getShort("SEQUENCIAL"));

            if (item.data.erros.getErro()) {
                rst.close();
                return null;
            }

            retorno.add(item.data);
        }

        rst.close();

        return retorno.toArray(new DevolProdutosData[0]);
    }

    /**
     * Example: unit 10, quantity 3, surcharge 2, discount 5 gives total 30 and net 30 + 2 - 5 =
     * 27. A discount of 32 or more makes the net 0, so it never goes negative.
     */
    public void atualizaPrecoAvulso() {
        double precoTotal = data.getPrecoUnitario() * data.getQuantidade();
        double precoLiquido = precoTotal + data.getAcrescimo();

        if ((precoLiquido - data.getDesconto()) > 0) {
            precoLiquido -= data.getDesconto();
        } else {
            precoLiquido = 0.;
        }

        data.setPrecoTotal(precoTotal);
        data.setPrecoLiquido(precoLiquido);
    }

    public void atualizaPrecoCoo() {
        // Loads the coupon items for this date and sequence, then takes the item stored under this
        // line's sequence.
        DevolCupom d = new DevolCupom(getConexao(), data.getCodigo(), data.getLoja(), data.getData(), data.getPdv(), data.getCoo());
        d.consultaItens(data.getData(), data.getSequencial());

        DevolCupomItem item = d.data.getItens().get(data.getSequencial());
        item.setQuantidade(data.getQuantidade());

        if (item.getPrecoLiquido() == 0) {
            // A zero net price on the item is recovered from the coupon before the prorating
            // below.
            d.resgatarPrecoLiquidoTotal(item);
        }

        // Net is prorated by the remaining quantity. Example: item net 50, remaining 5, returning
        // 2 gives 50 / 5 * 2 = 20. The total is cut to cents: unit 3.333 times 2 is 6.666, which
        // becomes floor(666.6) / 100 = 6.66.
        data.setPrecoLiquido((item.getPrecoLiquido() / item.getQuantidadeRestante()) * data.getQuantidade());
        data.setPrecoTotal(Math.floor(item.getPrecoUnitario() * data.getQuantidade() * 100) / 100);
    }

    public void atualizaPreco() {
        // Only a COO of exactly zero uses the typed prices; any other value reads the coupon.
        if (data.getCoo() == 0L) {
            atualizaPrecoAvulso();
        } else {
            atualizaPrecoCoo();
        }
    }

    /**
     * Puts the five values into a list in fixed order and signs them with type 2.
     */
    private static String geraAssinatura(int codigoProduto, byte embalagem, double quantidade, double precoLiquido, byte tipoInclusao) {
        SignatureHash obj = new SignatureHash();

        List<Object> list = new ArrayList<>();
        list.add(codigoProduto);
        list.add(embalagem);
        list.add(quantidade);
        list.add(precoLiquido);
        list.add(tipoInclusao);

        return obj.generate((byte) 2, list);
    }

    /**
     * Reads the item's discount from ITEM_VENDA, where a negative value counts as a surcharge,
     * then adds the ITEM_DESCONTO value to the discount or, if negative, to the surcharge. Only
     * the first row of each query is used. Both totals are prorated by this line's quantity over
     * qtdGeral. Example: ITEM_VENDA -4 and ITEM_DESCONTO 6 with qtdGeral 3 and quantity 1 give
     * discount 2 and surcharge 1.333.
     */
    public void verificarDescAcr(double qtdGeral) {

        Conexao conLog = Application.getInstance().getConexaoLog();
        String sql = "SELECT DESCONTO FROM ITEM_VENDA ";

        sql += " WHERE LOJA = " + conLog.toString(data.getLoja()) + " AND NUM_PDV = "
                + conLog.toString(data.getPdv()) + " AND NUM_CUPOM = " + conLog.toString(data.getCoo()) + " AND DATA = "
                + conLog.toString(data.getData()) + " AND COD_INTERNO = " + conLog.toString(data.getCodigoProduto())
                + " AND DESCONTO <> 0";

        double desconto = 0;
        double acrescimo = 0;
        double x = 0;
        IRecordSet rst = conLog.getRecordSet(sql);
        if (rst.next()) {
            desconto = rst.getDouble("DESCONTO");
            if (desconto < 0) {
                desconto = desconto * -1;
                acrescimo = desconto;
                desconto = 0;
            }
        }
        rst.close();

        sql = "SELECT DESCONTO FROM ITEM_DESCONTO ";

        sql += " WHERE LOJA = " + conLog.toString(data.getLoja()) + " AND NUM_PDV = "
                + conLog.toString(data.getPdv()) + " AND NUM_CUPOM = " + conLog.toString(data.getCoo()) + " AND DATA = "
                + conLog.toString(data.getData()) + " AND COD_INTERNO = " + conLog.toString(data.getCodigoProduto());

        rst = conLog.getRecordSet(sql);
        if (rst.next()) {
            x = rst.getDouble("DESCONTO");
            if (x < 0) {
                acrescimo += x * -1;
            } else {
                desconto += x;
            }
        }
        rst.close();
        data.setDesconto(desconto / qtdGeral * data.getQuantidade());
        data.setAcrescimo(acrescimo / qtdGeral * data.getQuantidade());
        

    }
    
    /**
     * Translates into the language of the user loaded in the constructor.
     */
    private String getTranslated(String key) {
        return Factoryi18n.getInstance().getLanguage(objUsuario.getLanguageId()).getTranslate(key, key);
    }

}
