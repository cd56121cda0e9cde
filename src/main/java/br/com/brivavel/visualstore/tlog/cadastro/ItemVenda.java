/*
 * Loads, creates, updates and deletes single rows of table ITEM_VENDA, each found by the six
 * columns LOJA, DATA, NUM_PDV, NUM_CUPOM, TRANSACAO and SEQUENCIAL, through the ItemVendaData
 * buffer held in the public data field. A caller either resets that buffer with incluir or fills
 * it from the database with editar, sets fields, then calls salvar. salvar chooses INSERT or
 * UPDATE from the buffer's state and the key's existence, signs a fixed subset of fields, and
 * writes inside a transaction. Errors are collected in data.erros instead of being thrown. The
 * signature helpers recompute that hash so a stored ASSINA value can be compared with current
 * field values.
 */
package br.com.brivavel.visualstore.tlog.cadastro;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.security.SignatureHash;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.visualstore.Sistema;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Relies on Base for the connection, recordsets, SQL execution, transaction calls and the toString
 * helpers that turn values into SQL text; one instance works on one row at a time through data.
 */
public class ItemVenda extends Base {

    /**
     * Buffer shared by the instance methods: editar fills it, incluir resets it and salvar reads
     * it, and its state (none, inclusion, edit) decides whether salvar inserts or updates; excluir
     * and existe take their key as arguments and only use data for errors.
     */
    public ItemVendaData data = new ItemVendaData();

    /**
     * Keeps the connection in Base; every query, write and transaction below runs on it.
     */
    public ItemVenda(Conexao banco) {
        super.setConexao(banco);
    }

    public void incluir() {

        // Clears errors left by an earlier operation so a later getErro check sees only new ones.
        this.data.erros.inicializar();
        this.data.setLoja(0);
        this.data.setData(null);
        this.data.setNumPdv((short) 0);
        this.data.setNumCupom(0);
        this.data.setTransacao((short) 0);
        this.data.setSequencial(0);
        this.data.setNsu(0);
        this.data.setHora(null);
        this.data.setOperador("");
        this.data.setCodAutomacao(0);
        this.data.setDigAutomacao((short) 0);
        this.data.setCodInterno(0);
        this.data.setSequencia((short) 0);
        this.data.setMercadologico1(0);
        this.data.setMercadologico2(0);
        this.data.setMercadologico3(0);
        this.data.setMercadologico4(0);
        this.data.setMercadologico5(0);
        this.data.setPrecoCusto(0);
        this.data.setPrecoCadastro(0);
        this.data.setPrecoVenda(0);
        this.data.setQuantidade(0);
        this.data.setQtdEmbalagem(0);
        this.data.setPrecoTotal(0);
        this.data.setAliquota((short) 0);
        this.data.setPercImposto(0);
        this.data.setAliqReducao((short) 0);
        this.data.setPercReducao(0);
        this.data.setResponsavel("");
        this.data.setTipopreco((short) 0);
        this.data.setCancelado((short) 0);
        this.data.setVendedor(0);
        this.data.setDesconto(0);
        this.data.setValorFaturamento(0);
        this.data.setNsuinicial(0);
        this.data.setNumeroprevenda(0);
        this.data.setTipoProduto((short) 0);
        this.data.setValorImposto(0);
        this.data.setNroccf(0);
        this.data.setRegracalculo("");
        this.data.setVersaopreco((short) 0);
        this.data.setCodigokit(0);
        this.data.setTributacao("");
        this.data.setEventoCupom(0);
        this.data.setEventoNsu(0);
        this.data.setNumerodefabricacao("");
        // Inclusion state does not let salvar overwrite an existing row: if the key is already
        // present it reports "Item já cadastrado." instead of switching to UPDATE. The signature
        // field is not reset here; salvar overwrites it before writing.
        this.data.setInclusao();
    }

    public boolean editar(int loja, Date pdata, short numPdv, int numCupom, short transacao, int sequencial) {
        this.data.erros.inicializar();

        SQLCreator objSqlCreator = new SQLCreator("ITEM_VENDA");
        // "*" selects every column, and the six fields flagged true are the same key used by
        // salvar, excluir and existe.
        objSqlCreator.addCampo("*");
        objSqlCreator.addCampo("LOJA", toString(loja), true);
        objSqlCreator.addCampo("DATA", toString(pdata), true);
        objSqlCreator.addCampo("NUM_PDV", toString(numPdv), true);
        objSqlCreator.addCampo("NUM_CUPOM", toString(numCupom), true);
        objSqlCreator.addCampo("TRANSACAO", toString(transacao), true);
        objSqlCreator.addCampo("SEQUENCIAL", toString(sequencial), true);

        IRecordSet rst = this.getRecordSet(objSqlCreator.getSelect());
        // With no matching row the recordset is closed, the error recorded and false returned; the
        // buffer keeps what it held before and its state is unchanged.
        if (!rst.next()) {
            rst.close();
            this.data.erros.gerarErro("Item não cadastrado.");
            return false;
        }

        this.data.setLoja(rst.getInt("LOJA"));
        this.data.setData(rst.getDate("DATA"));
        this.data.setNumPdv(rst.getShort("NUM_PDV"));
        this.data.setNumCupom(rst.getInt("NUM_CUPOM"));
        this.data.setTransacao(rst.getShort("TRANSACAO"));
        this.data.setSequencial(rst.getInt("SEQUENCIAL"));
        this.data.setNsu(rst.getInt("NSU"));
        this.data.setHora(rst.getDate("HORA"));
        this.data.setOperador(rst.getString("OPERADOR"));
        this.data.setCodAutomacao(rst.getLong("COD_AUTOMACAO"));
        this.data.setDigAutomacao(rst.getShort("DIG_AUTOMACAO"));
        this.data.setCodInterno(rst.getInt("COD_INTERNO"));
        this.data.setSequencia(rst.getShort("SEQUENCIA"));
        this.data.setMercadologico1(rst.getInt("MERCADOLOGICO1"));
        this.data.setMercadologico2(rst.getInt("MERCADOLOGICO2"));
        this.data.setMercadologico3(rst.getInt("MERCADOLOGICO3"));
        this.data.setMercadologico4(rst.getInt("MERCADOLOGICO4"));
        this.data.setMercadologico5(rst.getInt("MERCADOLOGICO5"));
        // PRECO_VENDA, QUANTIDADE and PRECO_TOTAL (and NROCCF below) are read as double, so a
        // signature recomputed from them uses the values as written. The other columns here are
        // read as float and widened to double, so they carry only float precision.
        this.data.setPrecoCusto((double) rst.getFloat("PRECO_CUSTO"));
        this.data.setPrecoCadastro((double) rst.getFloat("PRECO_CADASTRO"));
        this.data.setPrecoVenda(rst.getDouble("PRECO_VENDA"));
        this.data.setQuantidade(rst.getDouble("QUANTIDADE"));
        this.data.setQtdEmbalagem((double) rst.getFloat("QTD_EMBALAGEM"));
        this.data.setPrecoTotal(rst.getDouble("PRECO_TOTAL"));
        this.data.setAliquota(rst.getShort("ALIQUOTA"));
        this.data.setPercImposto(rst.getDouble("PERC_IMPOSTO"));
        this.data.setAliqReducao(rst.getShort("ALIQ_REDUCAO"));
        this.data.setPercReducao((double) rst.getFloat("PERC_REDUCAO"));
        this.data.setResponsavel(rst.getString("RESPONSAVEL"));
        this.data.setTipopreco(rst.getShort("TIPOPRECO"));
        this.data.setCancelado(rst.getShort("CANCELADO"));
        this.data.setVendedor((double) rst.getFloat("VENDEDOR"));
        this.data.setDesconto((double) rst.getFloat("DESCONTO"));
        this.data.setValorFaturamento((double) rst.getFloat("VALOR_FATURAMENTO"));
        this.data.setNsuinicial(rst.getInt("NSUINICIAL"));
        this.data.setNumeroprevenda((double) rst.getFloat("NUMEROPREVENDA"));
        this.data.setTipoProduto(rst.getShort("TIPO_PRODUTO"));
        this.data.setValorImposto((double) rst.getFloat("VALOR_IMPOSTO"));
        this.data.setNroccf(rst.getDouble("NROCCF"));
        this.data.setRegracalculo(rst.getString("REGRACALCULO"));
        this.data.setVersaopreco(rst.getShort("VERSAOPRECO"));
        this.data.setCodigokit((double) rst.getFloat("CODIGOKIT"));
        this.data.setTributacao(rst.getString("TRIBUTACAO"));
        this.data.setEventoCupom(rst.getInt("EVENTO_CUPOM"));
        this.data.setEventoNsu(rst.getInt("EVENTO_NSU"));
        this.data.setNumerodefabricacao(rst.getString("NUMERODEFABRICACAO"));
        // ASSINA is stored as read, so validSignature() can later compare it with a hash
        // recomputed from the fields just loaded.
        this.data.setAsssinatura(rst.getString("ASSINA"));

        rst.close();
        rst = null;
        // Edit state makes the next salvar issue an UPDATE on this key and is what
        // validSignature() requires.
        this.data.setEdicao();
        objSqlCreator = null;
        return true;
    }

    public int salvar() {
        int retorno = 0;
        boolean duplicado = false;

        // The transaction opens before the existence check so the check and the write share it;
        // every exit path below ends it with a rollback or a commit.
        this.beginTrans();

        // Define a operação (alteração ou inclusão)
        if (this.data.isNone()) {
            // A buffer in neither state is classified by existence: key present gives edit, key
            // absent gives inclusion. An edit buffer is not rechecked, so an UPDATE on a key that
            // no longer exists affects no rows and fails below.
            if (this.existe(this.data.getLoja(), this.data.getData(), this.data.getNumPdv(), this.data.getNumCupom(), this.data.getTransacao(), this.data.getSequencial())) {
                this.data.setEdicao();
            } else {
                this.data.setInclusao();
            }
        } else if (this.data.isInclusao() && this.existe(this.data.getLoja(), this.data.getData(), this.data.getNumPdv(), this.data.getNumCupom(), this.data.getTransacao(), this.data.getSequencial())) {
            // Only an inclusion buffer whose key already exists is marked duplicate; its error is
            // added after critica.
            duplicado = true;
        }

        // Realiza a critica
        this.critica();
        if (duplicado) {
            this.data.erros.gerarErro("Item já cadastrado.");
        }

        // On any error nothing is written and 0 is returned, with the reason in data.erros.
        if (this.data.erros.getErro()) {
            this.roolbackTrans();
            return retorno;
        }
        
        // The signature is computed after validation and before the SQL is built, so ASSINA
        // matches the values being written; the argument order must stay the same as in
        // generateSignature and both validSignature forms.
        this.data.setAsssinatura(ItemVenda.generateSignature(this.data.getCancelado(),
                this.data.getPercImposto(),
                this.data.getTributacao(),
                this.data.getPrecoTotal(),
                this.data.getPrecoVenda(),
                this.data.getQuantidade(),
                this.data.getDigAutomacao(),
                this.data.getCodAutomacao(),
                this.data.getNroccf(),
                this.data.getNumCupom(),
                this.data.getNumerodefabricacao()));


        // The six key fields are flagged true as in editar, marking them as the row key for the
        // UPDATE; the rest are plain column values.
        SQLCreator objSqlCreator = new SQLCreator("ITEM_VENDA");
        objSqlCreator.addCampo("LOJA", toString(this.data.getLoja()), true);
        objSqlCreator.addCampo("DATA", toString(this.data.getData()), true);
        objSqlCreator.addCampo("NUM_PDV", toString(this.data.getNumPdv()), true);
        objSqlCreator.addCampo("NUM_CUPOM", toString(this.data.getNumCupom()), true);
        objSqlCreator.addCampo("TRANSACAO", toString(this.data.getTransacao()), true);
        objSqlCreator.addCampo("SEQUENCIAL", toString(this.data.getSequencial()), true);
        objSqlCreator.addCampo("NSU", toString(this.data.getNsu()));
        objSqlCreator.addCampo("HORA", toString(this.data.getHora()));
        // Text columns go through Funcoes.mid(value, 0, n) with n of 6, 1, 3, 20 or 34, bounding
        // the stored length.
        objSqlCreator.addCampo("OPERADOR", toString(Funcoes.mid(this.data.getOperador(), 0, 6)));
        objSqlCreator.addCampo("COD_AUTOMACAO", toString(this.data.getCodAutomacao()));
        objSqlCreator.addCampo("DIG_AUTOMACAO", toString(this.data.getDigAutomacao()));
        objSqlCreator.addCampo("COD_INTERNO", toString(this.data.getCodInterno()));
        objSqlCreator.addCampo("SEQUENCIA", toString(this.data.getSequencia()));
        objSqlCreator.addCampo("MERCADOLOGICO1", toString(this.data.getMercadologico1()));
        objSqlCreator.addCampo("MERCADOLOGICO2", toString(this.data.getMercadologico2()));
        objSqlCreator.addCampo("MERCADOLOGICO3", toString(this.data.getMercadologico3()));
        objSqlCreator.addCampo("MERCADOLOGICO4", toString(this.data.getMercadologico4()));
        objSqlCreator.addCampo("MERCADOLOGICO5", toString(this.data.getMercadologico5()));
        objSqlCreator.addCampo("PRECO_CUSTO", toString(this.data.getPrecoCusto()));
        objSqlCreator.addCampo("PRECO_CADASTRO", toString(this.data.getPrecoCadastro()));
        objSqlCreator.addCampo("PRECO_VENDA", toString(this.data.getPrecoVenda()));
        objSqlCreator.addCampo("QUANTIDADE", toString(this.data.getQuantidade()));
        objSqlCreator.addCampo("QTD_EMBALAGEM", toString(this.data.getQtdEmbalagem()));
        objSqlCreator.addCampo("PRECO_TOTAL", toString(this.data.getPrecoTotal()));
        objSqlCreator.addCampo("ALIQUOTA", toString(this.data.getAliquota()));
        objSqlCreator.addCampo("PERC_IMPOSTO", toString(this.data.getPercImposto()));
        objSqlCreator.addCampo("ALIQ_REDUCAO", toString(this.data.getAliqReducao()));
        objSqlCreator.addCampo("PERC_REDUCAO", toString(this.data.getPercReducao()));
        objSqlCreator.addCampo("RESPONSAVEL", toString(Funcoes.mid(this.data.getResponsavel(), 0, 6)));
        objSqlCreator.addCampo("TIPOPRECO", toString(this.data.getTipopreco()));
        objSqlCreator.addCampo("CANCELADO", toString(this.data.getCancelado()));
        objSqlCreator.addCampo("VENDEDOR", toString(this.data.getVendedor()));
        objSqlCreator.addCampo("DESCONTO", toString(this.data.getDesconto()));
        objSqlCreator.addCampo("VALOR_FATURAMENTO", toString(this.data.getValorFaturamento()));
        objSqlCreator.addCampo("NSUINICIAL", toString(this.data.getNsuinicial()));
        objSqlCreator.addCampo("NUMEROPREVENDA", toString(this.data.getNumeroprevenda()));
        objSqlCreator.addCampo("TIPO_PRODUTO", toString(this.data.getTipoProduto()));
        objSqlCreator.addCampo("VALOR_IMPOSTO", toString(this.data.getValorImposto()));
        objSqlCreator.addCampo("NROCCF", toString(this.data.getNroccf()));
        objSqlCreator.addCampo("REGRACALCULO", toString(Funcoes.mid(this.data.getRegracalculo(), 0, 1)));
        objSqlCreator.addCampo("VERSAOPRECO", toString(this.data.getVersaopreco()));
        objSqlCreator.addCampo("CODIGOKIT", toString(this.data.getCodigokit()));
        objSqlCreator.addCampo("TRIBUTACAO", toString(Funcoes.mid(this.data.getTributacao(), 0, 3)));
        objSqlCreator.addCampo("EVENTO_CUPOM", toString(this.data.getEventoCupom()));
        objSqlCreator.addCampo("EVENTO_NSU", toString(this.data.getEventoNsu()));
        objSqlCreator.addCampo("NUMERODEFABRICACAO", toString(Funcoes.mid(this.data.getNumerodefabricacao(), 0, 20)));
        objSqlCreator.addCampo("ASSINA", toString(Funcoes.mid(this.data.getAsssinatura(), 0, 34)));

        // Edit state chooses UPDATE, whether it was set by editar, by the existence check above or
        // by an earlier successful salvar; otherwise INSERT.
        if (this.data.isEdicao()) {
            retorno = this.executeSQL(objSqlCreator.getUpdate());
        } else {
            retorno = this.executeSQL(objSqlCreator.getInsert());
        }

        // The executeSQL result is treated as an affected-row count. Zero or less rolls back with
        // "Erro de atualização."; a positive count switches the buffer to edit and commits. For
        // example, a first salvar after incluir inserts and returns 1; changing QUANTIDADE and
        // calling salvar again runs an UPDATE on the same key.
        if (retorno <= 0) {
            this.data.erros.gerarErro("Erro de atualização.");
            this.roolbackTrans();
        } else {
            this.data.setEdicao();
            this.commitTrans();
        }

        objSqlCreator = null;
        return retorno;
    }

    /**
     * Deletes the row with the given key and returns the executeSQL result, or 0 when the row is
     * absent, with errors in data.erros. It neither reads nor changes the buffer's fields or state
     * and makes no transaction calls of its own.
     */
    public int excluir(int loja, Date pdata, short numPdv, int numCupom, short transacao, short sequencial) {
        int retorno = 0;
        this.data.erros.inicializar();

        // An absent key stops here with "Item não cadastrado." before any DELETE is sent.
        if (!existe(loja, pdata, numPdv, numCupom, transacao, sequencial)) {
            this.data.erros.gerarErro("Item não cadastrado.");
        }

        if (this.data.erros.getErro()) {
            return retorno;
        }

        SQLCreator objSqlCreator = new SQLCreator("ITEM_VENDA");
        objSqlCreator.addCampo("LOJA", toString(loja), true);
        objSqlCreator.addCampo("DATA", toString(pdata), true);
        objSqlCreator.addCampo("NUM_PDV", toString(numPdv), true);
        objSqlCreator.addCampo("NUM_CUPOM", toString(numCupom), true);
        objSqlCreator.addCampo("TRANSACAO", toString(transacao), true);
        objSqlCreator.addCampo("SEQUENCIAL", toString(sequencial), true);

        retorno = this.executeSQL(objSqlCreator.getDelete());

        // A DELETE that reports zero or fewer rows is recorded as "Erro de exclusão." and its
        // count is still returned.
        if (retorno <= 0) {
            this.data.erros.gerarErro("Erro de exclusão.");
        }

        if (this.data.erros.getErro()) {
            objSqlCreator = null;
            return retorno;
        }

        objSqlCreator = null;
        return retorno;
    }

    /**
     * Validation step for salvar: clears the error list, then accepts only operation codes 1 and 2
     * from getOperacao; any other code adds "Operação inválida.".
     */
    private void critica() {
        this.data.erros.inicializar();

        switch (this.data.getOperacao()) {
            case 1:
            case 2:
                break;
            default:
                this.data.erros.gerarErro("Operação inválida.");
                break;
        }
    }
    
    /**
     * Builds a hash of eleven item values with SignatureHash.generate, passing the fixed first
     * argument (byte) 1 and a list in the order shown. Primitives are autoboxed: short to Short,
     * double to Double, long to Long, int to Integer. Signatures written by salvar and recomputed
     * by either validSignature agree only while this list order and every caller's argument order
     * stay in step.
     */
    public static String generateSignature(short cancelado, 
                    double percimposto, 
                    String tributacao, 
                    double precototal, 
                    double precovenda, 
                    double qtde, 
                    short digAut, 
                    long codAut, 
                    double nroccf, 
                    int cupom, 
                    String nrofab) {
        SignatureHash obj = new SignatureHash();
        List<Object> list = new ArrayList<>();
        list.add(cancelado);
        list.add(percimposto);
        list.add(tributacao);
        list.add(precototal);
        list.add(precovenda);
        list.add(qtde);
        list.add(digAut);
        list.add(codAut);
        list.add(nroccf);
        list.add(cupom);
        list.add(nrofab);
        return obj.generate((byte) 1, list);         
    }
    
    /**
     * When Sistema.VALIDA_ASSINATURA_PAF is false it returns true without looking at any argument.
     * Otherwise it compares assinatura with a freshly generated signature, so assinatura must not
     * be null then, or equals throws NullPointerException.
     */
    public static boolean validSignature(String assinatura,
                    short cancelado, 
                    double percimposto, 
                    String tributacao, 
                    double precototal, 
                    double precovenda, 
                    double qtde, 
                    short digAut, 
                    long codAut, 
                    double nroccf, 
                    int cupom, 
                    String nrofab) {
        if(!Sistema.VALIDA_ASSINATURA_PAF)
            return true;
        return assinatura.equals(ItemVenda.generateSignature(cancelado, percimposto, tributacao, precototal, precovenda, qtde, digAut, codAut, nroccf, cupom, nrofab));
    }
    
    /**
     * Compares the buffer's ASSINA with a signature recomputed from its current fields. It throws
     * IllegalStateException unless the buffer was loaded by editar or saved successfully. Unlike
     * the static form it does not consult Sistema.VALIDA_ASSINATURA_PAF, and changing a signed
     * field after editar without saving makes it return false.
     */
    public boolean validSignature() throws IllegalStateException {
        if(!this.data.isEdicao())
            throw new IllegalStateException();
        String assinatura = ItemVenda.generateSignature(this.data.getCancelado(), 
                this.data.getPercImposto(), 
                this.data.getTributacao(), 
                this.data.getPrecoTotal(), 
                this.data.getPrecoVenda(), 
                this.data.getQuantidade(), 
                this.data.getDigAutomacao(), 
                this.data.getCodAutomacao(), 
                this.data.getNroccf(), 
                this.data.getNumCupom(), 
                this.data.getNumerodefabricacao());
        return this.data.getAsssinatura().equals(assinatura);
    }

    /**
     * Asks SQLCreator.getExiste on this connection whether a row matches the six key columns;
     * salvar uses it to choose insert or update, and excluir uses it before deleting. It does not
     * touch data.
     */
    public boolean existe(int loja, Date data, short numPdv, int numCupom, short transacao, int sequencial) {
        boolean retorno;

        retorno = false;
        SQLCreator objSqlCreator = new SQLCreator("ITEM_VENDA");
        objSqlCreator.addCampo("LOJA", toString(loja), true);
        objSqlCreator.addCampo("DATA", toString(data), true);
        objSqlCreator.addCampo("NUM_PDV", toString(numPdv), true);
        objSqlCreator.addCampo("NUM_CUPOM", toString(numCupom), true);
        objSqlCreator.addCampo("TRANSACAO", toString(transacao), true);
        objSqlCreator.addCampo("sequencial", toString(sequencial), true);

        retorno = objSqlCreator.getExiste(this.getConexao());
        objSqlCreator = null;
        return retorno;
    }
}
