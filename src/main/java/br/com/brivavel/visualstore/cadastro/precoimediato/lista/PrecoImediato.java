/*
 * Applies a price list to the stores linked to it, or reverts one that was applied. salvar first
 * fills loja and i through carregaLoja and then reads the list's items. For each item it records
 * store 1's current price on the item row. Then, for each store that carries the product, it
 * stores the previous price in PRECO_IMEDIATO_PRECO and writes the new price into EMBALAGEM_LOJA.
 * It then sets the header status and, for tipo 0, appends an order row per store. desfazer uses
 * verificaLista to check that the list is current in every store, restores the stored previous
 * prices, steps the order back and changes the header status; the fields data, loja, i and retorno
 * are shared state between these helpers, so the order of calls matters.
 */
package br.com.brivavel.visualstore.cadastro.precoimediato.lista;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.VSLogData;
import br.com.brivavel.visualstore.cadastro.embalagemloja.EmbalagemLoja;

/**
 * Esta Classe salva ou desfaz uma oferta de promoção com base em uma lista de preço. Interage de forma direta
 * ou indireta com PRECO_IMEDIATO_CAPA,
 * PRECO_IMEDIATO_LOJA,PRECO_IMEDIATO_ITENS, PRECO_IMEDIATO_PRECO, PRECO_IMEDIATO_ORDEM,
 * LOJAS e EMBALAGEM_LOJA
 */
public class PrecoImediato extends Base {

    /**
     * Holds the list inputs (list code, tipo, user, update date) and the cursor values the helpers
     * read (product, sequence, new price, store, order); salvar and desfazer overwrite the cursor
     * values item by item, and every failure is written to data.erros instead of being thrown.
     */
    public PrecoImediatoData data = new PrecoImediatoData();
    public boolean alterado = false;
    /**
     * Row count from the most recent executeSQL in any method; salvar reads it after
     * atualizaEmbalagens, so each helper that updates must leave its result here.
     */
    int retorno = 0;
    /**
     * Store codes filled by carregaLoja; the array length is the total number of LOJAS rows, and
     * only the first i entries are meaningful.
     */
    public int[] loja;
    /**
     * Number of valid entries in loja; reset to 0 by every carregaLoja call, and every per-store
     * loop runs up to this count.
     */
    public int i = 0;

    /**
     * Every getRecordSet, executeSQL and EmbalagemLoja lookup below uses this connection.
     */
    public PrecoImediato(Conexao banco) {
        setConexao(banco);
    }

    /**
     * Salva uma lista de preço para as lojas que pertencem a lista. Também
     * salva os preços atuais. Primeiramente, recupera as informações
     * dos itens que pertencem a lista e salva os preços atuais com base na
     * loja 1, salva os preços anteriores e atualiza os preços na tabela
     * EMBALAGEM_LOJA, posteriormente, altera a lista na tabela PRECO_IMEDIATO_CAPA
     * e, caso o tipo da lista seja 0, salva a lista na tabela PRECO_IMEDIATO_ORDEM
     */
    public void salvar() {
        // Cleared here because the per-store check later reads whatever value the last helper left
        // in this field.
        retorno = 0;
        beginTrans();
        // carregaLoja must run first, since every loop below walks loja[0..i); when it fails, its
        // error is already in data.erros.
        if (!carregaLoja()) {
            return;
        }
        IRecordSet rst = null;
        SQLCreator objSqlCreator = null;
        try {
            // Selects every item of the list; the loop copies each row's product, sequence and new
            // price into data, so the helpers act on that item.
            objSqlCreator = new SQLCreator("PRECO_IMEDIATO_ITENS");
            objSqlCreator.addCampo("PRODUTO_ID");
            objSqlCreator.addCampo("PRECO_VENDA");
            objSqlCreator.addCampo("SEQUENCIA");
            objSqlCreator.addCampo("CODIGO_CAPA", super.toString(data
                    .getCodigoLista()), true, "=");
            rst = getRecordSet(objSqlCreator.getSelect());
            beginTrans();
            while (rst.next()) {
                data.setProdutoId(rst.getLong("PRODUTO_ID"));
                data.setSequencia((byte) rst.getInt("SEQUENCIA"));
                data.setPrecoVenda(rst.getDouble("PRECO_VENDA"));
                // Takes the store 1 snapshot once per item, before any store price changes; a
                // failure ends the whole save at this item.
                if (!salvaPreco1()) {
                    data.erros.gerarErro("Erro ao salvar preço atual da loja 1: "
                            + data.erros);
                    return;
                }
                // A store that has no EMBALAGEM_LOJA row for this product and sequence is skipped
                // silently and gets no previous-price record.
                for (int x = 0; x < i; x++) {
                    data.setCodigoLoja(loja[x]);
                    if (existeProdutoLoja()) {
                        // The previous price must be saved before atualizaEmbalagens overwrites
                        // EMBALAGEM_LOJA, because desfazer restores prices from this record.
                        if (!salvaPrecoAnterior()) {
                            data.erros.gerarErro("Erro ao salvar preço anterior: "
                                    + data.erros.getMensagem());
                            roolbackTrans();
                            return;
                        }
                        // Loads the list's start and end dates into data; atualizaEmbalagens
                        // writes them for tipo 1 and 2.
                        getDatasCapa();
                        atualizaEmbalagens();
                        // existeProdutoLoja found a row, so the loop in atualizaEmbalagens ran at
                        // least once and this value is its last update count; zero means that
                        // packaging row did not change.
                        if (retorno <= 0) {
                            data.erros.gerarErro("Erro ao atualizar embalagens");
                            roolbackTrans();
                            rst.close();
                            return;
                        }
                        // Each store's changes are committed on their own, so a later failure
                        // leaves earlier items and stores already applied.
                        commitTrans();
                    }
                }
            }
            rst.close();
            // Status "1" is set only after every item and store has been processed.
            if (!atualizaCapa("1")) {
                data.erros.gerarErro("Erro ao atualizar lista");
                return;
            }
            // Only tipo 0 lists take part in the order sequence. For each store, retornaOrdem puts
            // the store's highest ORDEM plus one into data; for example, 4 becomes 5.
            // salvaOrdemLista then records that value.
            if (data.getTipo() == 0) {
                for (int x = 0; x < i; x++) {
                    data.setCodigoLoja(loja[x]);
                    retornaOrdem();
                    if (!salvaOrdemLista()) {
                        data.erros.gerarErro("Erro ao atualizar lista: "
                                + data.erros);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            data.erros.gerarErro(e.toString());
        } finally {
            rst = null;
            objSqlCreator = null;
        }
    }

    /**
     * Este método desfaz uma alteração no preço de lista. Primeiramente
     * verifica se é a lista ativa executando o método verificaLista()
     * posteriormente recupera os preços anteriores na tabela PRECO_IMEDIATO_PRECO
     * e atualiza os preços de acordo com o tipo de lista: Normal, Promoção ou Clube.
     * Atualiza a capa para "2" inativo e altera a ordem atual.
     */
    public void desfazer() {
        int x = 0;
        // verificaLista and the restore loops depend on loja and i, so the stores are loaded
        // first.
        if (!carregaLoja()) {
            return;
        }
        // Stops before any price changes when the list is not the current one in some store; the
        // reasons are in data.erros.
        if (!verificaLista()) {
            return;
        }
        for (x = 0; x < i; x++) {
            SQLCreator objSqlCreator = new SQLCreator("PRECO_IMEDIATO_PRECO");
            objSqlCreator.addCampo("PRODUTO_ID");
            objSqlCreator.addCampo("PRECO_VENDA_ANTERIOR");
            objSqlCreator.addCampo("SEQUENCIA");
            objSqlCreator.addCampo("DATA_INICIO");
            objSqlCreator.addCampo("DATA_FIM");
            objSqlCreator.addCampo("CODIGO_LOJA", super
                    .toString(loja[x]),
                    true, "=");
            objSqlCreator.addCampo("CODIGO_CAPA", super.toString(data
                    .getCodigoLista()),
                    true, "=");
            // Reads the rows that salvaPrecoAnterior wrote for this list and this store, one for
            // each product and sequence that was changed.
            IRecordSet rst = getRecordSet(objSqlCreator.getSelect());
            while (rst.next()) {
                SQLCreator objSqlCreator1 = new SQLCreator("EMBALAGEM_LOJA");
                objSqlCreator1.addCampo("PRODUTO_ID", super.toString(rst
                        .getLong("PRODUTO_ID")),
                        true, "=");
                objSqlCreator1.addCampo("SEQUENCIA", super.toString(rst
                        .getInt("SEQUENCIA")),
                        true, "=");
                objSqlCreator1.addCampo("LOJA", super
                        .toString(loja[x]),
                        true, "=");
                // tipo chooses which EMBALAGEM_LOJA columns are restored; a value outside 0 to 2
                // adds no SET field to the update.
                switch (data.getTipo()) {
                case 0:
                    objSqlCreator1.addCampo("PRECO_VENDA", super.toString(rst
                            .getDouble("PRECO_VENDA_ANTERIOR")),
                            false, "=");
                    break;
                case 1:
                    objSqlCreator1.addCampo("PRECO_PROMOCAO", super
                            .toString(rst.getDouble("PRECO_VENDA_ANTERIOR")),
                            false, "=");

                    objSqlCreator1.addCampo("DATA_INICIO_PROM", super
                            .toString(rst.getDate("DATA_INICIO")),
                            false, "=");
                    objSqlCreator1.addCampo("DATA_FIM_PROM", super.toString(rst
                            .getDate("DATA_FIM")),
                            false, "=");
                    break;
                case 2:
                    objSqlCreator1.addCampo("PRECO_CLUBE", super.toString(rst
                            .getDouble("PRECO_VENDA_ANTERIOR")),
                            false, "=");
                    objSqlCreator1.addCampo("DATA_INICIO_CLUBE", super
                            .toString(rst.getDate("DATA_INICIO")),
                            false, "=");

                    objSqlCreator1.addCampo("DATA_FIM_CLUBE", super.toString(rst
                            .getDate("DATA_FIM")),
                            false, "=");
                    break;
                }
                // Each restored row is committed on its own; a failed row ends the method, leaving
                // earlier rows restored and the header status unchanged.
                retorno = executeSQL(objSqlCreator1.getUpdate());
                objSqlCreator1 = null;
                if (retorno <= 0) {
                    data.erros.gerarErro("Erro de atualização");
                    return;
                } else {
                    commitTrans();
                }
            }
            rst.close();
        }
        SQLCreator objSqlCreator = null;
        // tipo is part of the loop condition, so tipo 1 and 2 skip this step.
        // retornaOrdemAtualizacao gives the highest ORDEM_ATUALIZACAO minus one; for example, 5
        // becomes 4. Every order row of the store then gets that value, which makes the earlier
        // list current again.
        for (x = 0; data.getTipo() == 0 && x < i; x++) {
            data.setCodigoLoja(loja[x]);
            retornaOrdemAtualizacao();
            objSqlCreator = new SQLCreator("PRECO_IMEDIATO_ORDEM");
            objSqlCreator.addCampo("CODIGO_LOJA", super.toString(data
                    .getCodigoLoja()),
                    true, "=");
            objSqlCreator.addCampo("ORDEM_ATUALIZACAO", super.toString(data
                    .getOrdemAtualizacao()),
                    false, "=");
            retorno = executeSQL(objSqlCreator.getUpdate());
            if (retorno <= 0) {
                data.erros.gerarErro("Erro ao Alterar ordem atual");
                return;
            } else {
                commitTrans();
            }
        }
        // Status "2" is set only after every store has been restored.
        if (!atualizaCapa("2")) {
            data.erros.gerarErro("Erro ao atualizar lista");
            return;
        }
    }

    /**
     * Verifica se essa lista de preço é a lista Ativa
     * recuperando a ordem na tabela
     * PRECO_IMEDIATO_ORDEM
     * @return boolean
     */
    private boolean verificaLista() {
        // Checks every store and collects all messages instead of stopping at the first mismatch.
        boolean valida = true;
        String erro = "";
        for (int x = 0; x < i; x++) {
            // Clears data.erros for each store; the messages are kept in the local erro and
            // written once after the loop.
            data.erros.inicializar();
            SQLCreator objSqlCreator = new SQLCreator("PRECO_IMEDIATO_ORDEM");
            objSqlCreator.addCampo("ORDEM");
            objSqlCreator.addCampo("ORDEM_ATUALIZACAO");
            objSqlCreator.addCampo("CODIGO_LOJA", super
                    .toString(loja[x]),
                    true, "=");
            objSqlCreator.addCampo("CODIGO_CAPA", super.toString(data
                    .getCodigoLista()),
                    true, "=");
            IRecordSet rst = getRecordSet(objSqlCreator.getSelect());
            while (rst.next()) {
                // A list is current in a store when its ORDEM equals ORDEM_ATUALIZACAO, which
                // salvaOrdemLista sets for the newest list. For example, ORDEM 3 with
                // ORDEM_ATUALIZACAO 5 means the list at order 5 is current. A store with no order
                // row for this list (tipo 1 or 2) adds no message.
                if (rst.getInt("ORDEM") != rst.getInt("ORDEM_ATUALIZACAO")) {
                    int lista = pesquisaListaAtual(rst
                            .getInt("ORDEM_ATUALIZACAO"));
                    if (lista == 0) {
                        erro += "<br> Lista " + data.getCodigoLista()
                                + "  não é a lista atual na Loja " + loja[x]
                                + ". Não há Lista aplicada";
                        valida = false;
                    } else {
                        erro += "<br> Lista " + data.getCodigoLista()
                                + "  não é a lista atual na Loja " + loja[x]
                                + ". Lista atual: " + lista;
                        valida = false;
                    }
                }
            }
            rst.close();
            rst = null;
            objSqlCreator = null;
        }
        // The messages are joined with "<br>" separators and reported as one error.
        if (!erro.equals("")) {
            data.erros.gerarErro(erro);
        }
        return valida;
    }

    /**
     * Atualiza a capa na tabela PRECO_IMEDIATO_CAPA fazendo uma alteração no campo status, se o status
     * for igual a '1' a lista está ativa, caso '2' a lista está inativa
     */
    private boolean atualizaCapa(String status) {
        // Stamps DATA_ATUALIZACAO and USUARIO_ATUALIZACAO from data along with the new status;
        // zero updated rows, such as when no header has this code, counts as a failure.
        retorno = 0;
        beginTrans();
        SQLCreator objSqlCreator = new SQLCreator("PRECO_IMEDIATO_CAPA");
        objSqlCreator.addCampo("DATA_ATUALIZACAO", super.toString(data
                .getDataAtualizacao()));
        objSqlCreator.addCampo("USUARIO_ATUALIZACAO", super.toString(data
                .getUsuarioAtualizacao()));
        objSqlCreator.addCampo("STATUS", status, false, "=");
        objSqlCreator.addCampo("CODIGO", super.toString(data.getCodigoLista()),
                true, "=");
        retorno = executeSQL(objSqlCreator.getUpdate());
        if (retorno <= 0) {
            data.erros.gerarErro("Erro de atualização");
            return false;
        } else {
            commitTrans();
        }
        objSqlCreator = null;
        return true;
    }

    /**
     * Salva os preços anteriores na tabela PRECO_IMEDIATO_PRECO
     * dependendo do tipo da lista, Normal, Promoção ou Clube.
     * @return boolean
     */
    private boolean salvaPrecoAnterior() {
        retorno = 0;
        beginTrans();
        // Reads the store's current EMBALAGEM_LOJA values for the product and sequence; these
        // values become the previous price.
        EmbalagemLoja objEmbalagemLoja = new EmbalagemLoja(super.getConexao(),
                VSLogData.getEmpty());
        objEmbalagemLoja
                .editar(data.getProdutoId(), data.getSequencia(), data.getCodigoLoja());
        SQLCreator objSqlCreator = new SQLCreator("PRECO_IMEDIATO_PRECO");
        // PRECO_VENDA keeps the list's new price, and PRECO_VENDA_ANTERIOR keeps the column that
        // tipo selects.
        objSqlCreator.addCampo("PRECO_VENDA", super.toString(data.getPrecoVenda()));
        if(data.getTipo() == 0){
            objSqlCreator.addCampo("PRECO_VENDA_ANTERIOR", super
                .toString(objEmbalagemLoja.data.getPrecoVenda()));
        }
        // Promotion and club lists also save their current dates, which desfazer writes back along
        // with the price.
        if(data.getTipo() == 1){
            objSqlCreator.addCampo("PRECO_VENDA_ANTERIOR", super
                    .toString(objEmbalagemLoja.data.getPrecoPromocao()));
            objSqlCreator.addCampo("DATA_INICIO", super
                    .toString(objEmbalagemLoja.data.getDataInicioProm()));
            objSqlCreator.addCampo("DATA_FIM", super
                    .toString(objEmbalagemLoja.data.getDataFimProm()));
        }
        if(data.getTipo() == 2){
            objSqlCreator.addCampo("PRECO_VENDA_ANTERIOR", super
                    .toString(objEmbalagemLoja.data.getPrecoClube()));
            objSqlCreator.addCampo("DATA_INICIO", super
                    .toString(objEmbalagemLoja.data.getDataInicioClube()));
            objSqlCreator.addCampo("DATA_FIM", super
                    .toString(objEmbalagemLoja.data.getDataFimClube()));
        }
        
        // The first save for a list, store, product and sequence inserts a row, and a repeated
        // save updates it using those four columns as keys. The update accepts zero changed rows,
        // because only a negative result fails, while the insert needs at least one.
        if (!existeImediatoPreco()) {
            objSqlCreator.addCampo("CODIGO_CAPA", super.toString(data.getCodigoLista()));
            objSqlCreator.addCampo("CODIGO_LOJA", super.toString(data
                    .getCodigoLoja()));
            objSqlCreator.addCampo("PRODUTO_ID", super.toString(data.getProdutoId()));
            objSqlCreator.addCampo("SEQUENCIA", super.toString(data.getSequencia()));
            retorno = executeSQL(objSqlCreator.getInsert());
            if (retorno <= 0) {
                data.erros.gerarErro("Erro ao cadastrar preco anterior");
                return false;
            }
        } else {
            objSqlCreator.addCampo("CODIGO_CAPA", super.toString(data.getCodigoLista()),true);
            objSqlCreator.addCampo("CODIGO_LOJA", super.toString(data
                    .getCodigoLoja()),true);
            objSqlCreator.addCampo("PRODUTO_ID", super.toString(data
                    .getProdutoId()), true);
            objSqlCreator.addCampo("SEQUENCIA", super.toString(data
                    .getSequencia()), true);
            retorno = executeSQL(objSqlCreator.getUpdate());
            if (retorno < 0) {
                data.erros.gerarErro("Erro ao cadastrar preco anterior");
                return false;
            }
        }
        commitTrans();
        return true;
    }
    /**
     * Verifica se o item está cadastrado para a lista, dependendo da loja
     */
    public boolean existeImediatoPreco(){
        SQLCreator sql = new SQLCreator("PRECO_IMEDIATO_PRECO");
        sql.addCampo("*");
        sql.addCampo("CODIGO_CAPA", super.toString(data.getCodigoLista()),true);
        // Reads data.codigoLoja directly; salvar sets it for each store before this runs.
        sql.addCampo("CODIGO_LOJA", super.toString(data.codigoLoja),true);
        sql.addCampo("PRODUTO_ID", super.toString(data.getProdutoId()),true);
        sql.addCampo("SEQUENCIA", super.toString(data.getSequencia()),true);
        
        return sql.getExiste(super.getConexao());
    }
    /**
     * Método que salva o preço atual da loja 1
     * no campo PRECO_VENDA_ANTERIOR da tabela PRECO_IMEDIATO_ITENS
     */
    private boolean salvaPreco1() {
        retorno = 0;
        beginTrans();
        EmbalagemLoja objEmbalagemLoja = new EmbalagemLoja(super.getConexao(),
                VSLogData.getEmpty());
        // Store 1 is fixed here, so the item row keeps store 1's price whatever stores the list
        // has; the value goes into PRECO_VENDA_ANTERIOR of PRECO_IMEDIATO_ITENS.
        objEmbalagemLoja
                .editar(data.getProdutoId(), data.getSequencia(), 1);
        SQLCreator objSqlCreator = new SQLCreator("PRECO_IMEDIATO_ITENS");
        objSqlCreator.addCampo("CODIGO_CAPA", super.toString(data
                .getCodigoLista()),
                true, "=");
        objSqlCreator.addCampo("PRODUTO_ID", super
                .toString(data.getProdutoId()),
                true, "=");
        objSqlCreator.addCampo("SEQUENCIA", super.toString(data
                .getSequencia()),
                true, "=");
        // tipo chooses which current price of store 1 is saved; no dates are kept on the item row.
        if(data.getTipo() == 0){
            objSqlCreator.addCampo("PRECO_VENDA_ANTERIOR", super
                .toString(objEmbalagemLoja.data.getPrecoVenda()));
        }
        if(data.getTipo() == 1){
            objSqlCreator.addCampo("PRECO_VENDA_ANTERIOR", super
                    .toString(objEmbalagemLoja.data.getPrecoPromocao()));                 
        }
        if(data.getTipo() == 2){
            objSqlCreator.addCampo("PRECO_VENDA_ANTERIOR", super
                    .toString(objEmbalagemLoja.data.getPrecoClube()));                    
        }
        // Zero updated rows, meaning the item row was not found, is reported as a failure.
        retorno = executeSQL(objSqlCreator.getUpdate());
        if (retorno <= 0) {
            data.erros.gerarErro("Erro ao cadastrar preco anterior(loja1)");
            return false;
        } else {
            commitTrans();
        }
        return true;
    }

    /**
     * Método que salva a ordem de atualização.
     * @return boolean
     */
    private boolean salvaOrdemLista() {
        retorno = 0;
        beginTrans();
        SQLCreator objSqlCreator = new SQLCreator("PRECO_IMEDIATO_ORDEM");
        // Inserts the new order with ORDEM and ORDEM_ATUALIZACAO both set to the value from
        // retornaOrdem; if the insert fails, only an error is recorded and the update below still
        // runs.
        objSqlCreator.addCampo("CODIGO_CAPA", super.toString(data.getCodigoLista()));
        objSqlCreator.addCampo("CODIGO_LOJA", super.toString(data.getCodigoLoja()));
        objSqlCreator.addCampo("ORDEM", super.toString(data.getOrdemAtualizacao()));
        objSqlCreator.addCampo("ORDEM_ATUALIZACAO", super.toString(data.getOrdemAtualizacao()));
        retorno = executeSQL(objSqlCreator.getInsert());
        if (retorno <= 0) {
            data.erros.gerarErro("Erro ao salvar ordem atual");
        }
        // Sets ORDEM_ATUALIZACAO on every order row of the store, so only the new row has ORDEM
        // equal to it. For example, with a new order of 5, rows with ORDEM 3 and 4 get
        // ORDEM_ATUALIZACAO 5 and stop being current in verificaLista.
        objSqlCreator = new SQLCreator("PRECO_IMEDIATO_ORDEM");
        objSqlCreator.addCampo("CODIGO_LOJA", super.toString(data
                .getCodigoLoja()),
                true, "=");
        objSqlCreator.addCampo("ORDEM_ATUALIZACAO", super.toString(data
                .getOrdemAtualizacao()),
                false, "=");
        retorno = executeSQL(objSqlCreator.getUpdate());
        if (retorno <= 0) {
            data.erros.gerarErro("Erro ao Alterar ordem atual");
            return false;
        } else {
            commitTrans();
        }
        return true;
    }

    /**
     * Método que retorna o valor da ordem de atualização para
     * uma determinada lista.
     * 
     * atualização incrementada pois, recebe a última lista
     * utilizada incrementando seu valor para o valor da lista
     * atual.
     */
    public void retornaOrdem() {
        data.erros.inicializar();
        SQLCreator objSqlCreator = new SQLCreator("PRECO_IMEDIATO_ORDEM");
        // Takes the highest ORDEM among all lists of data's store; the next list goes one position
        // after it.
        objSqlCreator.addCampo("MAX(ORDEM) AS ORDEM");
        objSqlCreator.addCampo("CODIGO_LOJA", super.toString(data
                .getCodigoLoja()),
                true, "=");
        IRecordSet rst = getRecordSet(objSqlCreator.getSelect());
        // When no row is returned, the order value in data keeps what it had before.
        if (rst.next()) {
            data.setordemAtualizacao(rst.getInt("ORDEM") + 1);
        }
        rst.close();
        rst = null;
        objSqlCreator = null;
    }

    /**
     * Método que recupera a ordem de atualização atual
     */
    public void retornaOrdemAtualizacao() {
        data.erros.inicializar();
        SQLCreator objSqlCreator = new SQLCreator("PRECO_IMEDIATO_ORDEM");
        // Takes the highest ORDEM_ATUALIZACAO of the store, aliased as ORDEM, and subtracts one;
        // this value points back to the list that was applied before the current one.
        objSqlCreator.addCampo("MAX(ORDEM_ATUALIZACAO) AS ORDEM ");
        objSqlCreator.addCampo("CODIGO_LOJA", toString(data.getCodigoLoja()),
                true, "=");
        IRecordSet rst = getRecordSet(objSqlCreator.getSelect());
        if (rst.next()) {
            data.setordemAtualizacao(rst.getInt("ORDEM") - 1);
        }
        rst.close();
        rst = null;
        objSqlCreator = null;
    }

    /**
     * Verifica se essa lista de preço é uma lista ativa
     * lendo o campo status na tabela PRECO_IMEDIATO_CAPA
     */
    public boolean statusAtiva() {
        SQLCreator sql = new SQLCreator("PRECO_IMEDIATO_CAPA");
        sql.addCampo("*");
        sql.addCampo("CODIGO", String.valueOf(data.getCodigoLista()), true,
                "=");
        IRecordSet rst = super.getConexao().getRecordSet(sql.getSelect());
        // Returns true only when the first header row has STATUS 0; atualizaCapa writes "1" and
        // "2", neither of which matches.
        if (rst.next() && rst.getInt("STATUS") == 0) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Verifica se essa loja contempla o produto
     * passado na lista
     */
    public boolean existeProdutoLoja(){
        // Matches on store, product and sequence, so salvar changes a store only when it has this
        // exact packaging.
        SQLCreator sql = new SQLCreator("EMBALAGEM_LOJA");
        sql.addCampo("*");
        sql.addCampo("LOJA", super.toString(data.codigoLoja), true,
                "=");
        sql.addCampo("PRODUTO_ID", super.toString(data.getProdutoId()), true,
                "=");
        sql.addCampo("SEQUENCIA", super.toString(data.getSequencia()), true,
                "=");
        IRecordSet rst = super.getConexao().getRecordSet(sql.getSelect());
        boolean isNext = rst.next(); 
        rst.close();
        return isNext;
    }
    /**
     * Método que recupera as lojas para essa lista
     * de acordo com os dados da tabela PRECO_IMEDIATO_LOJA
     * @return boolean
     */
    public boolean carregaLoja() {
        // Reset so repeated calls overwrite loja from the start instead of appending to it.
        i = 0;
        IRecordSet rst = null;
        SQLCreator objSqlCreator = null;
        IRecordSet rstLoja = null;
        SQLCreator sql = null;
        try {
            data.erros.inicializar();
            objSqlCreator = new SQLCreator("PRECO_IMEDIATO_LOJA");
            objSqlCreator.addCampo("CODIGO_LOJA");
            objSqlCreator.addCampo("CODIGO_CAPA", super.toString(data
                    .getCodigoLista()),
                    true, "=");
            rst = getRecordSet(objSqlCreator.getSelect());
            sql = new SQLCreator("LOJAS");
            // Counts every row in LOJAS to size the array; the number of stores linked to the list
            // must fit in this length.
            sql.addCampo("COUNT(CODIGO)AS QUANTIDADE");
            rstLoja = getRecordSet(sql.getSelect());
            // When the count query returns no row, the method fails before reading any list
            // stores.
            if (rstLoja.next()) {
                loja = new int[rstLoja.getInt("QUANTIDADE")];
            } else {
                data.erros.gerarErro("Não há Lojas");
                return false;
            }
            // Fills loja in query order, and i ends as the number of linked stores.
            while (rst.next()) {
                loja[i] = (rst.getInt("CODIGO_LOJA"));
                i++;
            }
            rst.close();
        } catch (Exception e) {
            data.erros.gerarErro(e.toString());
            return false;
        }
        rst = null;
        objSqlCreator = null;
        rstLoja = null;
        sql = null;
        // A list with no linked stores is rejected, so the callers never run with an empty loja.
        if (i == 0) {
            data.erros.gerarErro("Não possui lojas para essa Lista");
            return false;
        }
        return true;
    }

    /**
     * Método que recupera o codigolista atual de acordo
     * com a ordem passada
     * @param ordemAtual
     */
    public int pesquisaListaAtual(int ordemAtual) {
        int codCapa = 0;
        IRecordSet rst = null;
        // Returns the highest code among active (STATUS 1) headers that have an order row at the
        // given ORDEM, in any store; it stays 0 when the query returns no row.
        String sql = "SELECT MAX(PRECO_IMEDIATO_CAPA.CODIGO) AS CODIGO_CAPA FROM PRECO_IMEDIATO_ORDEM INNER JOIN PRECO_IMEDIATO_CAPA ON ";
        sql += "PRECO_IMEDIATO_CAPA.CODIGO = PRECO_IMEDIATO_ORDEM.CODIGO_CAPA WHERE PRECO_IMEDIATO_CAPA.STATUS = 1 AND PRECO_IMEDIATO_ORDEM.ORDEM = "
                + ordemAtual;
        rst = getConexao().getRecordSet(sql);
        if (rst.next()) {
            codCapa = rst.getInt("CODIGO_CAPA");
        }
        rst.close();
        rst = null;
        return codCapa;
    }

    /**
     * Atualiza o preço das embalagens que pertencem a este produto id assim como a flag.
     */
    public void atualizaEmbalagens() {
        SQLCreator sql1 = null;
        int quantidade = 0;
        double precoFinal = 0;
        IRecordSet rst1 = null; 
        // Selects every packaging sequence of the product in this store, not only the sequence in
        // data, so all packagings are repriced.
        SQLCreator sql = new SQLCreator("EMBALAGEM_LOJA");
        sql.addCampo("*");
        sql.addCampo("PRODUTO_ID", super
                .toString(data.getProdutoId()),
                true, "=");
        sql.addCampo("LOJA", super.toString(data.getCodigoLoja()), true,
                "=");
        IRecordSet rst = super.getConexao().getRecordSet(sql.getSelect());

        while (rst.next()) {
            sql1 = new SQLCreator("EMBALAGEM");
            sql1.addCampo("*");
            sql1.addCampo("PRODUTO_ID", super.toString(data.getProdutoId()),
                    true, "=");
            sql1.addCampo("SEQUENCIA", super.toString(rst
                    .getInt("SEQUENCIA")),
                    true, "=");

            rst1 = super.getConexao().getRecordSet(sql1.getSelect());

            // When EMBALAGEM has no row for the sequence, quantidade keeps the value from the
            // previous packaging, or 0 on the first one.
            if (rst1.next()) {
                quantidade = rst1.getInt("QTD_PRODUTO");
            }
            rst1.close();

            sql1 = null;
            // The list price is per unit and is scaled by the packaging quantity; for example,
            // 2.50 with QTD_PRODUTO 12 gives 30.00.
            precoFinal = data.getPrecoVenda() * quantidade;
            sql1 = new SQLCreator("EMBALAGEM_LOJA");
            sql1.addCampo("PRODUTO_ID", super.toString(data
                    .getProdutoId()),
                    true, "=");
            sql1.addCampo("SEQUENCIA", super.toString(rst
                    .getInt("SEQUENCIA")),
                    true, "=");
            sql1.addCampo("LOJA", super.toString(data
                    .getCodigoLoja()),
                    true, "=");
            // Every repriced row is stamped with the current date and has ALTERADO and
            // EMITEETIQUETA set to "1".
            sql1.addCampo("DATAALTERACAO", super.toString(UtilDate.now()),
                    false, "=");
            sql1.addCampo("ALTERADO", "1", false, "=");
            sql1.addCampo("EMITEETIQUETA", "1", false, "=");
            
            // tipo chooses the price column; tipo 1 and 2 also write the dates that getDatasCapa
            // loaded into data.
            if(data.getTipo() == 0){
                sql1.addCampo("PRECO_VENDA", super
                    .toString(precoFinal));
            }
            if(data.getTipo() == 1){
                sql1.addCampo("DATA_INICIO_PROM", super
                        .toString(data.getDataInico()));
                sql1.addCampo("DATA_FIM_PROM", super
                        .toString(data.getDataFim()));
                sql1.addCampo("PRECO_PROMOCAO", super
                        .toString(precoFinal));
            }
            if(data.getTipo() == 2){
                sql1.addCampo("DATA_INICIO_CLUBE", super
                        .toString(data.getDataInico()));
                sql1.addCampo("DATA_FIM_CLUBE", super
                        .toString(data.getDataFim()));
                sql1.addCampo("PRECO_CLUBE", super
                        .toString(precoFinal));
            }
            
            retorno = executeSQL(sql1.getUpdate());
            // Stops at the first packaging that fails to update; the packagings after it keep
            // their old price and retorno carries the failure to the caller.
            if (retorno <= 0) {
                return;
            }
        }
        rst1 = null;
        sql1 = null;
        sql = null;
        rst.close();
    }

    /**
     * Recupera as datas iniciais e finais para uma lista
     */
    public void getDatasCapa() {
        // Copies the header's DATA_INICIAL and DATA_FINAL into data; when no header matches, data
        // keeps the dates it already had.
        SQLCreator sql = new SQLCreator("PRECO_IMEDIATO_CAPA");
        sql.addCampo("DATA_INICIAL");
        sql.addCampo("DATA_FINAL");
        sql.addCampo("CODIGO", super.toString(data.getCodigoLista()), true);
        IRecordSet rst = super.getConexao().getRecordSet(sql.getSelect());
        if (rst.next()) {
            data.setDataInicio(rst.getDate("DATA_INICIAL"));
            data.setDataFim(rst.getDate("DATA_FINAL"));
        }
        rst.close();
    }

}
