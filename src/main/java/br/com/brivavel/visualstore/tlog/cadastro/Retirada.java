/*
 * Keeps rows of the RETIRADA table in step with the public data object. It uses the same
 * seven-column key and the same incluir, editar, salvar, excluir and existe flow as
 * Reabastecimento, but without the GNF, NUMERODEFABRICACAO and ASSINA columns or any signature.
 * incluir or editar sets the state that makes salvar insert or update within a transaction, while
 * excluir deletes by key outside one. Failures go into data.erros and are signalled by false or a
 * non-positive return.
 */
package br.com.brivavel.visualstore.tlog.cadastro;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;

import java.util.Date;

/**
 * Classe responsavel pela criacao do SQL de Retirada.
 */
public class Retirada extends Base {

	/**
	 * Current row state: incluir and editar fill it, salvar writes it, and callers read values and
	 * errors from it after each call.
	 */
	public RetiradaData data = new RetiradaData();

    public Retirada(Conexao banco) {
        super.setConexao(banco);
    }

    /**
     * Resets every column to zero, empty or null and sets inclusion, so the next salvar inserts
     * unless the key is already taken. Callers must fill the key fields first.
     */
    public void incluir() {        
    	data.erros.inicializar();
        data.setLoja(0);
        data.setData(null);
        data.setNumPdv((short) 0);
        data.setNumCupom(0);
        data.setCodFinalizadora((short) 0);
        data.setTransacao((short) 0);
        data.setNsu(0);
        data.setHora(null);
        data.setOperador("");
        data.setResponsavel("");
        data.setValor(0.00F);
        data.setQuantidade(0);
        data.setEventoCupom(0);
        data.setEventoNsu(0);
        data.setInclusao();
    }

    /**
     * Loads the RETIRADA row matching all seven key values and sets edit state. When nothing
     * matches it returns false with "Item não cadastrado." and leaves data unchanged.
     */
    public boolean editar(int loja, Date pdata, short numPdv, int numCupom,
            short codFinalizadora, short transacao, int nsu){
    	data.erros.inicializar();
        SQLCreator objSqlCreator = new SQLCreator("RETIRADA");
        objSqlCreator.addCampo("*");
        objSqlCreator.addCampo("LOJA", toString(loja), true);
        objSqlCreator.addCampo("DATA", toString(pdata), true);
        objSqlCreator.addCampo("NUM_PDV", toString(numPdv), true);
        objSqlCreator.addCampo("NUM_CUPOM", toString(numCupom), true);
        objSqlCreator.addCampo("COD_FINALIZADORA", toString(codFinalizadora), true);
        objSqlCreator.addCampo("TRANSACAO", toString(transacao), true);
        objSqlCreator.addCampo("NSU", toString(nsu), true);
       
        IRecordSet rst = getRecordSet(objSqlCreator.getSelect());
        // The record set is closed on this path too before returning.
        if (!rst.next()) {
            rst.close();
            data.erros.gerarErro("Item n\u00e3o cadastrado.");
            return false;
        }
        data.setLoja(rst.getInt("LOJA"));
        data.setData(rst.getDate("DATA"));
        data.setNumPdv(rst.getShort("NUM_PDV"));
        data.setNumCupom(rst.getInt("NUM_CUPOM"));
        data.setCodFinalizadora(rst.getShort("COD_FINALIZADORA"));
        data.setTransacao(rst.getShort("TRANSACAO"));
        data.setNsu(rst.getInt("NSU"));
        data.setHora(rst.getDate("HORA"));
        data.setOperador(rst.getString("OPERADOR"));
        data.setResponsavel(rst.getString("RESPONSAVEL"));
        data.setValor(rst.getFloat("VALOR"));
        data.setQuantidade(rst.getInt("QUANTIDADE"));
        data.setEventoCupom(rst.getInt("EVENTO_CUPOM"));
        data.setEventoNsu(rst.getInt("EVENTO_NSU"));
        rst.close();
        rst = null;
        data.setEdicao();
        objSqlCreator = null;
        return true;
    }
    
    /**
     * Runs inside a transaction: begin, decide the state if it is unset, validate, reject a
     * duplicate key on inclusion, then INSERT or UPDATE and commit only when the count is
     * positive. Any error before the write rolls back and returns 0.
     */
    public int salvar() {
        int retorno = 0;
        beginTrans();
        // An unset state is resolved by a key lookup: a found key means update and a missing one
        // means insert.
        if(data.isNone()) {
            if(existe(data.getLoja(), data.getData(),
                    data.getNumPdv(), data.getNumCupom(), data.getCodFinalizadora(), data.getTransacao(), data.getNsu())) {
                data.setEdicao();
            } else {
                data.setInclusao();
            }
        }
        // critica resets data.erros, so it has to come before the duplicate check that adds to it.
        critica();
        if (data.isInclusao()) {
            if(existe(data.getLoja(), data.getData(),
                    data.getNumPdv(), data.getNumCupom(), data.getCodFinalizadora(), data.getTransacao(), data.getNsu())) {
                data.erros.gerarErro("Cupom de retirada j\u00e1 cadastrado.");
            }
        }
        if (data.erros.getErro()) {
            roolbackTrans();
            return retorno;
        }
        
        SQLCreator objSqlCreator = new SQLCreator("RETIRADA");
        objSqlCreator.addCampo("LOJA", toString(data.getLoja()), true);
        objSqlCreator.addCampo("DATA", toString(data.getData()), true);
        objSqlCreator.addCampo("NUM_PDV", toString(data.getNumPdv()), true);
        objSqlCreator.addCampo("NUM_CUPOM", toString(data.getNumCupom()), true);
        objSqlCreator.addCampo("COD_FINALIZADORA", toString(data.getCodFinalizadora()), true);
        objSqlCreator.addCampo("TRANSACAO", toString(data.getTransacao()), true);
        objSqlCreator.addCampo("NSU", toString(data.getNsu()), true);
        objSqlCreator.addCampo("HORA", toString(data.getHora()));
        // OPERADOR and RESPONSAVEL pass through Funcoes.mid(…, 0, 6) before being written.
        objSqlCreator.addCampo("OPERADOR", toString(Funcoes.mid(data.getOperador(), 0, 6)));
        objSqlCreator.addCampo("RESPONSAVEL", toString(Funcoes.mid(data.getResponsavel(), 0, 6)));
        objSqlCreator.addCampo("VALOR", toString(data.getValor()));
        objSqlCreator.addCampo("QUANTIDADE", toString(data.getQuantidade()));
        objSqlCreator.addCampo("EVENTO_CUPOM", toString(data.getEventoCupom()));
        objSqlCreator.addCampo("EVENTO_NSU", toString(data.getEventoNsu()));

        
        // Edit state, coming from editar, the lookup above or an earlier successful save, gives
        // UPDATE; inclusion gives INSERT.
        if (data.isEdicao()){
            retorno = executeSQL(objSqlCreator.getUpdate());
        }else {
            retorno = executeSQL(objSqlCreator.getInsert());
        }
        // A count of 0 or less records "Erro de atualização." and rolls back instead of commitTrans.
        if (retorno <= 0) {
            data.erros.gerarErro("Erro de atualiza\u00e7\u00e3o.");
            roolbackTrans();
        } else {
            // Switching to edit after a write lets a repeated salvar update the same row rather
            // than hit "Cupom de retirada já cadastrado.".
            data.setEdicao();
            commitTrans();
        }        
        objSqlCreator = null;
        return retorno;
    }

    /**
     * Deletes by the given key without touching data's values and without beginTrans or
     * commitTrans. A missing key gives "Item não cadastrado." and returns 0 without running the
     * DELETE. A DELETE that affects no row gives "Erro de exclusão." and returns that count.
     */
    public int excluir(int loja, Date pdata, short numPdv, int numCupom,
            short codFinalizadora, short transacao, int nsu) {
        int retorno = 0;
        data.erros.inicializar();
        if(!existe(loja, pdata, numPdv, numCupom, codFinalizadora, transacao, nsu)){
            data.erros.gerarErro("Item n\u00e3o cadastrado.");
        }        
        if (data.erros.getErro())
            return retorno;
        SQLCreator objSqlCreator = new SQLCreator("RETIRADA");
        objSqlCreator.addCampo("LOJA", toString(loja), true);
        objSqlCreator.addCampo("DATA", toString(pdata), true); 
        objSqlCreator.addCampo("NUM_PDV", toString(numPdv), true);
        objSqlCreator.addCampo("NUM_CUPOM", toString(numCupom), true);
        objSqlCreator.addCampo("COD_FINALIZADORA", toString(codFinalizadora), true);
        objSqlCreator.addCampo("TRANSACAO", toString(transacao), true);
        objSqlCreator.addCampo("NSU", toString(nsu), true);
        retorno = executeSQL(objSqlCreator.getDelete());
        if (retorno <= 0){
            data.erros.gerarErro("Erro de exclus\u00e3o.");
        }
        if(data.erros.getErro()){
            objSqlCreator = null;
            return retorno;
        }
        objSqlCreator = null;
        return retorno;
    }

    /**
     * Clears data.erros, then records "Operação inválida." unless data.getOperacao() is 1 or 2.
     */
    private void critica() {
        data.erros.inicializar();
        switch (data.getOperacao()){
            case 1:
            case 2:
                break;
            default:
                data.erros.gerarErro("Opera\u00e7\u00e3o inv\u00e1lida.");
                break;
        }
    }
    
    /**
     * Answers whether a RETIRADA row with all seven values exists, using SQLCreator.getExiste on
     * this object's connection. The Date parameter data hides the field of the same name inside
     * this method.
     */
    public boolean existe(int loja, Date data, short numPdv, int numCupom,
            short codFinalizadora, short transacao, int nsu) {
        boolean retorno = false;
        
        SQLCreator objSqlCreator = new SQLCreator("RETIRADA");
        objSqlCreator.addCampo("LOJA", toString(loja), true);
        objSqlCreator.addCampo("DATA", toString(data), true);
        objSqlCreator.addCampo("NUM_PDV", toString(numPdv), true);
        objSqlCreator.addCampo("NUM_CUPOM", toString(numCupom), true);
        objSqlCreator.addCampo("COD_FINALIZADORA", toString(codFinalizadora), true);
        objSqlCreator.addCampo("TRANSACAO", toString(transacao), true);
        objSqlCreator.addCampo("NSU", toString(nsu), true);
        
        retorno = objSqlCreator.getExiste(getConexao());
        
        objSqlCreator = null;
        return retorno;
    }

}
