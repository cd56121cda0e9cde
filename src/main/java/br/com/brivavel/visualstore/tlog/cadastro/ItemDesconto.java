/*
 * Reads and writes rows of the ITEM_DESCONTO table through the inherited connection, keying each
 * row by store, date, PDV number, coupon number, transaction and sequential. The public data
 * object holds the row values, the error list and the operation mode, and every method shares it.
 * incluir clears it and marks an insert, editar fills it from the database and marks an edit, and
 * salvar writes it back inside a transaction, choosing INSERT or UPDATE from that mode. excluir
 * deletes by key, and existe answers key lookups for the other methods. A signature built from
 * selected item values can be regenerated and compared against a given or stored one.
 */
package br.com.brivavel.visualstore.tlog.cadastro;

import br.com.maxicode.util.Funcoes;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ItemDesconto extends br.com.maxicode.core.Base {

    /**
     * Shared state for every method: the current row's values, the error collector reset at the
     * start of most operations, and the mode (inclusion or edition) that decides what salvar does.
     */
    public ItemVendaData data = new ItemVendaData();

    /**
     * Every query and statement below runs through this connection by way of the base class, so it
     * must be usable before any other method is called.
     */
    public ItemDesconto(br.com.maxicode.core.Conexao banco) {
        super.setConexao(banco);
    }

    /**
     * Prepares a blank record for a new insert by clearing errors and setting every field to zero,
     * an empty string or null, so no value from an earlier editar carries over.
     */
    public void incluir() {
        data.erros.inicializar();

        data.setLoja(0);
        data.setData(null);
        data.setNumPdv((short) 0);
        data.setNumCupom(0);
        data.setTransacao((short) 0);
        data.setSequencial(0);
        data.setNsu(0);
        data.setHora(null);
        data.setOperador("");
        data.setCodAutomacao(0);
        data.setDigAutomacao((short) 0);
        data.setCodInterno(0);
        data.setSequencia((short) 0);
        data.setMercadologico1(0);
        data.setMercadologico2(0);
        data.setMercadologico3(0);
        data.setMercadologico4(0);
        data.setMercadologico5(0);
        data.setPrecoCusto(0);
        data.setPrecoCadastro(0);
        data.setPrecoVenda(0);
        data.setQuantidade(0);
        data.setQtdEmbalagem(0);
        data.setPrecoTotal(0);
        data.setAliquota((short) 0);
        data.setPercImposto(0);
        data.setAliqReducao((short) 0);
        data.setPercReducao(0);
        data.setResponsavel("");
        data.setTipopreco((short) 0);
        data.setCancelado((short) 0);
        data.setVendedor(0);
        data.setDesconto(0);
        data.setValorFaturamento(0);
        data.setNsuinicial(0);
        data.setNumeroprevenda(0);
        data.setTipoProduto((short) 0);
        data.setValorImposto(0);
        data.setNroccf(0);
        data.setRegracalculo("");
        data.setVersaopreco((short) 0);
        data.setCodigokit(0);
        data.setTributacao("");
        data.setEventoCupom(0);
        data.setEventoNsu(0);
        data.setNumerodefabricacao("");

        // Marking inclusion last makes the next salvar check for duplicates and issue an INSERT.
        data.setInclusao();
    }

    /**
     * Loads one row by its six-part key into data and returns true, or records "Item não
     * cadastrado." and returns false when no row matches.
     */
    public boolean editar(int loja, Date pdata, short numPdv, int numCupom, short transacao, int sequencial) {
        br.com.maxicode.core.SQLCreator objSqlCreator;
        br.com.maxicode.db.IRecordSet rst;

        data.erros.inicializar();

        objSqlCreator = new br.com.maxicode.core.SQLCreator("ITEM_DESCONTO");
        objSqlCreator.addCampo("*");
        // The six fields passed with true are the row key used to filter the SELECT; the "*" field
        // asks for all columns.
        objSqlCreator.addCampo("LOJA", toString(loja), true);
        objSqlCreator.addCampo("DATA", toString(pdata), true);
        objSqlCreator.addCampo("NUM_PDV", toString(numPdv), true);
        objSqlCreator.addCampo("NUM_CUPOM", toString(numCupom), true);
        objSqlCreator.addCampo("TRANSACAO", toString(transacao), true);
        objSqlCreator.addCampo("SEQUENCIAL", toString(sequencial), true);

        rst = super.getRecordSet(objSqlCreator.getSelect());
        // The record set is closed before returning so the cursor is not left open on the
        // not-found path.
        if (!rst.next()) {
            rst.close();
            data.erros.gerarErro("Item n\u00e3o cadastrado.");
            return false;
        }

        // Carga dos dados nas propriedades
        data.setLoja(rst.getInt("LOJA"));
        data.setData(rst.getDate("DATA"));
        data.setNumPdv(rst.getShort("NUM_PDV"));
        data.setNumCupom(rst.getInt("NUM_CUPOM"));
        data.setTransacao(rst.getShort("TRANSACAO"));
        data.setSequencial(rst.getInt("SEQUENCIAL"));
        data.setNsu(rst.getInt("NSU"));
        data.setHora(rst.getDate("HORA"));
        data.setOperador(rst.getString("OPERADOR"));
        data.setCodAutomacao(rst.getLong("COD_AUTOMACAO"));
        data.setDigAutomacao(rst.getShort("DIG_AUTOMACAO"));
        data.setCodInterno(rst.getInt("COD_INTERNO"));
        data.setSequencia(rst.getShort("SEQUENCIA"));
        data.setMercadologico1(rst.getInt("MERCADOLOGICO1"));
        data.setMercadologico2(rst.getInt("MERCADOLOGICO2"));
        data.setMercadologico3(rst.getInt("MERCADOLOGICO3"));
        data.setMercadologico4(rst.getInt("MERCADOLOGICO4"));
        data.setMercadologico5(rst.getInt("MERCADOLOGICO5"));
        data.setPrecoCusto(rst.getDouble("PRECO_CUSTO"));
        data.setPrecoCadastro(rst.getDouble("PRECO_CADASTRO"));
        data.setPrecoVenda(rst.getDouble("PRECO_VENDA"));
        data.setQuantidade(rst.getDouble("QUANTIDADE"));
        data.setQtdEmbalagem(rst.getDouble("QTD_EMBALAGEM"));
        data.setPrecoTotal(rst.getDouble("PRECO_TOTAL"));
        data.setAliquota(rst.getShort("ALIQUOTA"));
        data.setPercImposto(rst.getDouble("PERC_IMPOSTO"));
        data.setAliqReducao(rst.getShort("ALIQ_REDUCAO"));
        data.setPercReducao(rst.getDouble("PERC_REDUCAO"));
        data.setResponsavel(rst.getString("RESPONSAVEL"));
        data.setTipopreco(rst.getShort("TIPOPRECO"));
        data.setCancelado(rst.getShort("CANCELADO"));
        data.setVendedor(rst.getDouble("VENDEDOR"));
        data.setDesconto(rst.getDouble("DESCONTO"));
        data.setValorFaturamento(rst.getDouble("VALOR_FATURAMENTO"));
        data.setNsuinicial(rst.getInt("NSUINICIAL"));
        data.setNumeroprevenda(rst.getDouble("NUMEROPREVENDA"));
        data.setTipoProduto(rst.getShort("TIPO_PRODUTO"));
        data.setValorImposto(rst.getDouble("VALOR_IMPOSTO"));
        data.setNroccf(rst.getDouble("NROCCF"));
        data.setRegracalculo(rst.getString("REGRACALCULO"));
        data.setVersaopreco(rst.getShort("VERSAOPRECO"));
        data.setCodigokit(rst.getDouble("CODIGOKIT"));
        data.setTributacao(rst.getString("TRIBUTACAO"));
        data.setEventoCupom(rst.getInt("EVENTO_CUPOM"));
        data.setEventoNsu(rst.getInt("EVENTO_NSU"));
        data.setNumerodefabricacao(rst.getString("NUMERODEFABRICACAO"));

        rst.close();
        rst = null;

        // Edition mode lets salvar issue an UPDATE and lets the instance validSignature run
        // without throwing.
        data.setEdicao();

        objSqlCreator = null;

        return true;
    }

    /**
     * Validates and persists data, returning the result of executeSQL, or 0 when checks fail
     * before any statement runs; errors are left in data.erros for the caller.
     */
    public int salvar() {
        int retorno = 0;
        br.com.maxicode.core.SQLCreator objSqlCreator;

        data.erros.inicializar();

        // The transaction opens before the checks, so each exit path below must end it with a
        // rollback or a commit.
        super.beginTrans();

        // Verifica se o objeto foi carregado
        if (data.isNone()) {
            if (this.existe(data.getLoja(), data.getData(), data.getNumPdv(), data.getNumCupom(), data.getTransacao(), data.getSequencial())) {
                data.setEdicao();
            } else {
                data.setInclusao();
            }
        } else {
            // A duplicate on insert only records the error; execution continues into critica, and
            // the combined error check below rolls back.
            if (data.isInclusao() && this.existe(data.getLoja(), data.getData(), data.getNumPdv(), data.getNumCupom(), data.getTransacao(), data.getSequencial())) {
                data.erros.gerarErro("Desconto j\u00e1 cadastrado.");
            }
        }

        // Faz a validação de campos do objeto
        this.critica();
        // Rollback is required here because beginTrans has already run, even though nothing has
        // been written yet.
        if (data.erros.getErro()) {
            super.roolbackTrans();
            return retorno;
        }

        objSqlCreator = new br.com.maxicode.core.SQLCreator("ITEM_DESCONTO");
        // The key fields are flagged true as in editar; all other fields are plain values, so the
        // same builder serves both the UPDATE and the INSERT.
        objSqlCreator.addCampo("LOJA", toString(data.getLoja()), true);
        objSqlCreator.addCampo("DATA", toString(data.getData()), true);
        objSqlCreator.addCampo("NUM_PDV", toString(data.getNumPdv()), true);
        objSqlCreator.addCampo("NUM_CUPOM", toString(data.getNumCupom()), true);
        objSqlCreator.addCampo("TRANSACAO", toString(data.getTransacao()), true);
        objSqlCreator.addCampo("SEQUENCIAL", toString(data.getSequencial()), true);
        objSqlCreator.addCampo("NSU", toString(data.getNsu()));
        objSqlCreator.addCampo("HORA", toString(data.getHora()));
        // OPERADOR and RESPONSAVEL go through Funcoes.mid with start 0 and length 6 before
        // binding, so only that slice is stored.
        objSqlCreator.addCampo("OPERADOR", toString(Funcoes.mid(data.getOperador(), 0, 6)));
        objSqlCreator.addCampo("COD_AUTOMACAO", toString(data.getCodAutomacao()));
        objSqlCreator.addCampo("DIG_AUTOMACAO", toString(data.getDigAutomacao()));
        objSqlCreator.addCampo("COD_INTERNO", toString(data.getCodInterno()));
        objSqlCreator.addCampo("SEQUENCIA", toString(data.getSequencia()));
        objSqlCreator.addCampo("MERCADOLOGICO1", toString(data.getMercadologico1()));
        objSqlCreator.addCampo("MERCADOLOGICO2", toString(data.getMercadologico2()));
        objSqlCreator.addCampo("MERCADOLOGICO3", toString(data.getMercadologico3()));
        objSqlCreator.addCampo("MERCADOLOGICO4", toString(data.getMercadologico4()));
        objSqlCreator.addCampo("MERCADOLOGICO5", toString(data.getMercadologico5()));
        objSqlCreator.addCampo("PRECO_CUSTO", toString(data.getPrecoCusto()));
        objSqlCreator.addCampo("PRECO_CADASTRO", toString(data.getPrecoCadastro()));
        objSqlCreator.addCampo("PRECO_VENDA", toString(data.getPrecoVenda()));
        objSqlCreator.addCampo("QUANTIDADE", toString(data.getQuantidade()));
        objSqlCreator.addCampo("QTD_EMBALAGEM", toString(data.getQtdEmbalagem()));
        objSqlCreator.addCampo("PRECO_TOTAL", toString(data.getPrecoTotal()));
        objSqlCreator.addCampo("ALIQUOTA", toString(data.getAliquota()));
        objSqlCreator.addCampo("PERC_IMPOSTO", toString(data.getPercImposto()));
        objSqlCreator.addCampo("ALIQ_REDUCAO", toString(data.getAliqReducao()));
        objSqlCreator.addCampo("PERC_REDUCAO", toString(data.getPercReducao()));
        objSqlCreator.addCampo("RESPONSAVEL", toString(Funcoes.mid(data.getResponsavel(), 0, 6)));
        objSqlCreator.addCampo("TIPOPRECO", toString(data.getTipopreco()));
        objSqlCreator.addCampo("CANCELADO", toString(data.getCancelado()));
        objSqlCreator.addCampo("VENDEDOR", toString(data.getVendedor()));
        objSqlCreator.addCampo("DESCONTO", toString(data.getDesconto()));
        objSqlCreator.addCampo("VALOR_FATURAMENTO", toString(data.getValorFaturamento()));
        objSqlCreator.addCampo("NSUINICIAL", toString(data.getNsuinicial()));
        objSqlCreator.addCampo("NUMEROPREVENDA", toString(data.getNumeroprevenda()));
        objSqlCreator.addCampo("TIPO_PRODUTO", toString(data.getTipoProduto()));
        objSqlCreator.addCampo("VALOR_IMPOSTO", toString(data.getValorImposto()));
        objSqlCreator.addCampo("NROCCF", toString(data.getNroccf()));
        objSqlCreator.addCampo("REGRACALCULO", toString(data.getRegracalculo()));
        objSqlCreator.addCampo("VERSAOPRECO", toString(data.getVersaopreco()));
        objSqlCreator.addCampo("CODIGOKIT", toString(data.getCodigokit()));
        objSqlCreator.addCampo("TRIBUTACAO", toString(data.getTributacao()));
        objSqlCreator.addCampo("NUMERODEFABRICACAO", toString(data.getNumerodefabricacao()));
        objSqlCreator.addCampo("EVENTO_CUPOM", toString(data.getEventoCupom()));
        objSqlCreator.addCampo("EVENTO_NSU", toString(data.getEventoNsu()));

        // Mode decides the statement: edition produces an UPDATE by key, any other mode that
        // passed critica produces an INSERT.
        if (data.isEdicao()) {
            retorno = super.executeSQL(objSqlCreator.getUpdate());
        } else {
            retorno = super.executeSQL(objSqlCreator.getInsert());
        }

        // A result of 0 or less counts as failure, so, for example, an UPDATE whose key matches no
        // row records "Erro de atualização." and rolls back.
        if (retorno <= 0) {
            data.erros.gerarErro("Erro de atualiza\u00e7\u00e3o.");
            super.roolbackTrans();
        } else {
            // After a commit the record is switched to edition, so calling salvar again updates
            // the same row instead of inserting a duplicate.
            data.setEdicao();
            super.commitTrans();
        }

        objSqlCreator = null;

        return retorno;
    }

    /**
     * Deletes the row with the given key and returns the executeSQL result, or 0 when the key is
     * not found; errors are left in data.erros.
     */
    public int excluir(int loja, Date pdata, short numPdv, int numCupom, short transacao, short sequencial) {
        int retorno = 0;
        br.com.maxicode.core.SQLCreator objSqlCreator;

        data.erros.inicializar();

        // Se o item não existir Retorna um Erro
        if (!this.existe(loja, pdata, numPdv, numCupom, transacao, sequencial)) {
            data.erros.gerarErro("Item n\u00e3o cadastrado.");
        }

        // Verifica se houve erro
        if (data.erros.getErro()) {
            return retorno;
        }

        objSqlCreator = new br.com.maxicode.core.SQLCreator("ITEM_DESCONTO");
        objSqlCreator.addCampo("LOJA", toString(loja), true);
        objSqlCreator.addCampo("DATA", toString(pdata), true);
        objSqlCreator.addCampo("NUM_PDV", toString(numPdv), true);
        objSqlCreator.addCampo("NUM_CUPOM", toString(numCupom), true);
        objSqlCreator.addCampo("TRANSACAO", toString(transacao), true);
        objSqlCreator.addCampo("SEQUENCIAL", toString(sequencial), true);

        // A result of 0 or less is recorded as an exclusion error, but that value is still what
        // the method returns.
        retorno = super.executeSQL(objSqlCreator.getDelete());
        if (retorno <= 0) {
            data.erros.gerarErro("Erro de exclus\u00e3o.");
        }

        // Verifica se houve erro
        if (data.erros.getErro()) {
            objSqlCreator = null;
            return retorno;
        }

        objSqlCreator = null;

        return retorno;
    }

    /**
     * Only operation codes 1 and 2 pass; any other code adds "Operação inválida." to the errors,
     * which makes salvar roll back.
     */
    private void critica() {
        switch (data.getOperacao()) {
            case 1:
            case 2:
                break;
            default:
                data.erros.gerarErro("Opera\u00e7\u00e3o inv\u00e1lida.");
        }
    }

    /**
     * Builds the signature from eleven values in a fixed order; changing the order, the types or
     * the set of values changes every generated result, so both validators must keep passing the
     * same arguments.
     */
    private static String generateSignature(short cancelado, double percimposto, String tributacao, double precototal, double precovenda, double qtde, short digAut, long codAut, double nroccf, int cupom, String nrofab) {
        br.com.maxicode.security.SignatureHash obj = new br.com.maxicode.security.SignatureHash();
        List<Object> list = new ArrayList<Object>();
        list.add(cancelado);
        list.add(percimposto);
        list.add(tributacao);
        list.add(precototal);
        list.add(precovenda);
        list.add(qtde);
        list.add(digAut);
        list.add(codAut);
        list.add(nroccf); // Relaciona item com cupom
        list.add(cupom); // Relaciona item com cupom
        list.add(nrofab);

        // Version byte 1 goes to generate together with the list, so any signature compared here
        // must have been produced with that same version.
        return obj.generate((byte) 1, list);
    }

    /**
     * Regenerates the signature from the given values and compares it with assinatura, which must
     * not be null because equals is called on it.
     */
    public static boolean validSignature(String assinatura, short cancelado, double percimposto, String tributacao, double precototal, double precovenda, double qtde, short digAut, long codAut, double nroccf, int cupom, String nrofab) {
        return assinatura.equals(generateSignature(cancelado, percimposto, tributacao, precototal, precovenda, qtde, digAut, codAut, nroccf, cupom, nrofab));
    }

    /**
     * Checks the loaded record's stored signature against one regenerated from its current field
     * values, so any change to a signed field makes it return false.
     */
    public boolean validSignature() throws IllegalStateException {
        // Only a record in edition mode, reached through a successful editar or salvar, can be
        // checked; in any other mode the method throws IllegalStateException.
        if (!data.isEdicao()) {
            throw new IllegalStateException();
        }

        String assinatura = generateSignature(data.getCancelado(), data.getPercImposto(), data.getTributacao(), data.getPrecoTotal(), data.getPrecoVenda(), data.getQuantidade(), data.getDigAutomacao(), data.getCodAutomacao(), data.getNroccf(), data.getNumCupom(), data.getNumerodefabricacao());
        return data.getAsssinatura().equals(assinatura);
    }

    /**
     * Returns whether a row with this key exists; inside this method the parameter named data is
     * the Date and hides the field of the same name.
     */
    public boolean existe(int loja, Date data, short numPdv, int numCupom, short transacao, int sequencial) {
        boolean retorno = false;
        br.com.maxicode.core.SQLCreator objSqlCreator;

        objSqlCreator = new br.com.maxicode.core.SQLCreator("ITEM_DESCONTO");
        objSqlCreator.addCampo("LOJA", toString(loja), true);
        objSqlCreator.addCampo("DATA", toString(data), true);
        objSqlCreator.addCampo("NUM_PDV", toString(numPdv), true);
        objSqlCreator.addCampo("NUM_CUPOM", toString(numCupom), true);
        objSqlCreator.addCampo("TRANSACAO", toString(transacao), true);
        objSqlCreator.addCampo("sequencial", toString(sequencial), true);

        // getExiste runs the key lookup on the base-class connection and supplies the boolean
        // answer.
        retorno = objSqlCreator.getExiste(super.getConexao());

        objSqlCreator = null;
        return retorno;
    }
}
