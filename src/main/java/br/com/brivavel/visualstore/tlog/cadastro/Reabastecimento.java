/*
 * Keeps rows of the REABASTECIMENTO table in step with the public data object, identifying each
 * row by the seven columns LOJA, DATA, NUM_PDV, NUM_CUPOM, COD_FINALIZADORA, TRANSACAO and NSU.
 * incluir resets data for a new row and editar loads an existing one. Both set the state that
 * salvar then uses to choose between INSERT and UPDATE inside a transaction. excluir deletes by
 * key, and existe answers whether a key is already present. On each save a signature is built from
 * GNF, NUM_CUPOM and NUMERODEFABRICACAO and stored in ASSINA, and the validSignature methods
 * rebuild it to compare. Failures are recorded in data.erros and signalled by a false or
 * non-positive return.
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
 * Classe responsavel pela criacao do SQL de Reabastecimento.
 */
public class Reabastecimento extends Base {
	
    /**
     * Current row state: incluir and editar fill it, salvar reads and writes it, and callers read
     * field values and errors from it after each call.
     */
    public ReabastecimentoData data = new ReabastecimentoData();

    /**
     * The connection is kept through Base; existe hands it on to SQLCreator via getConexao().
     */
    public Reabastecimento(Conexao banco) {
        super.setConexao(banco);
    }

    /**
     * Prepares data for a new row: it clears errors, sets every column to zero, empty or null, and
     * marks inclusion so that salvar inserts. The key starts as zeros and null, so callers must
     * set the key fields before saving. assinatura is not reset here, because salvar regenerates
     * it before writing.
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
        data.setGnf(0);
        data.setNumerodefabricacao("");
        data.setInclusao();
    }

    /**
     * Loads the row matching all seven key values into data and switches to edit state, so a later
     * salvar issues an UPDATE. When nothing matches it records "Item não cadastrado." and returns
     * false, and data keeps whatever it held before.
     */
    public boolean editar(int loja, Date pdata, short numPdv, int numCupom,
            short codFinalizadora, short transacao, int nsu){
    	data.erros.inicializar();
        SQLCreator objSqlCreator = new SQLCreator("REABASTECIMENTO");
        // Selects every column. The seven fields below carry the flag true, the same set that
        // salvar, excluir and existe flag, so all four methods address the row by the same key.
        objSqlCreator.addCampo("*");
        objSqlCreator.addCampo("LOJA", toString(loja), true);
        objSqlCreator.addCampo("DATA", toString(pdata), true);
        objSqlCreator.addCampo("NUM_PDV", toString(numPdv), true);
        objSqlCreator.addCampo("NUM_CUPOM", toString(numCupom), true);
        objSqlCreator.addCampo("COD_FINALIZADORA", toString(codFinalizadora), true);
        objSqlCreator.addCampo("TRANSACAO", toString(transacao), true);
        objSqlCreator.addCampo("NSU", toString(nsu), true);
       
        IRecordSet rst = getRecordSet(objSqlCreator.getSelect());
        // On no match the record set is closed before the early return.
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
        data.setGnf(rst.getInt("GNF"));
        data.setNumerodefabricacao(rst.getString("NUMERODEFABRICACAO"));
        // The stored ASSINA value goes into assinatura, which validSignature() compares with a
        // freshly generated signature.
        data.setAssinatura(rst.getString("ASSINA"));
        rst.close();
        rst = null;
        data.setEdicao();
        objSqlCreator = null;
        return true;
    }
    
    /**
     * Saves data inside a transaction and returns the count from executeSQL, or 0 when checks
     * fail. The steps are: resolve an unset state, validate the operation, reject a duplicate key
     * on inclusion, sign, then INSERT or UPDATE, committing only on a positive count. Example:
     * after incluir with a key that already exists, the state is inclusion and existe returns
     * true. "Cupom de reabastecimento já cadastrado." is recorded, the transaction is rolled back
     * and 0 is returned.
     */
    public int salvar() {
        int retorno = 0;
        beginTrans();
        // With no state set, an existing key means update and a missing one means insert, so a
        // caller can save without calling incluir or editar first.
        if(data.isNone()) {
            if(existe(data.getLoja(), data.getData(),
                    data.getNumPdv(), data.getNumCupom(), data.getCodFinalizadora(), data.getTransacao(), data.getNsu())) {
                data.setEdicao();
            } else {
                data.setInclusao();
            }
        }
        // critica clears data.erros first, so it must run before the duplicate check below, or
        // that error would be wiped.
        critica();
        if (data.isInclusao()) {
            if(existe(data.getLoja(), data.getData(),
                    data.getNumPdv(), data.getNumCupom(), data.getCodFinalizadora(), data.getTransacao(), data.getNsu())) {
                data.erros.gerarErro("Cupom de reabastecimento j\u00e1 cadastrado.");
            }
        }
        // Any recorded error rolls back the transaction opened at the start before returning 0.
        if (data.erros.getErro()) {
            roolbackTrans();
            return retorno;
        }

        //gerando assinatura (assina)
        data.setAssinatura(generateSignature(data.getGnf(), data.getNumCupom(), data.getNumerodefabricacao()));
        
        // The signature was computed just above from the current GNF, NUM_CUPOM and
        // NUMERODEFABRICACAO; the row written below carries that value in ASSINA.
        SQLCreator objSqlCreator = new SQLCreator("REABASTECIMENTO");
        objSqlCreator.addCampo("LOJA", toString(data.getLoja()), true);
        objSqlCreator.addCampo("DATA", toString(data.getData()), true);
        objSqlCreator.addCampo("NUM_PDV", toString(data.getNumPdv()), true);
        objSqlCreator.addCampo("NUM_CUPOM", toString(data.getNumCupom()), true);
        objSqlCreator.addCampo("COD_FINALIZADORA", toString(data.getCodFinalizadora()), true);
        objSqlCreator.addCampo("TRANSACAO", toString(data.getTransacao()), true);
        objSqlCreator.addCampo("NSU", toString(data.getNsu()), true);
        objSqlCreator.addCampo("HORA", toString(data.getHora()));
        // OPERADOR and RESPONSAVEL pass through Funcoes.mid(…, 0, 6) before being written, as
        // ASSINA and NUMERODEFABRICACAO do below with 34 and 20.
        objSqlCreator.addCampo("OPERADOR", toString(Funcoes.mid(data.getOperador(), 0, 6)));
        objSqlCreator.addCampo("RESPONSAVEL", toString(Funcoes.mid(data.getResponsavel(), 0, 6)));
        objSqlCreator.addCampo("VALOR", toString(data.getValor()));
        objSqlCreator.addCampo("QUANTIDADE", toString(data.getQuantidade()));
        objSqlCreator.addCampo("EVENTO_CUPOM", toString(data.getEventoCupom()));
        objSqlCreator.addCampo("EVENTO_NSU", toString(data.getEventoNsu()));

        objSqlCreator.addCampo("GNF", toString(data.getGnf()));
        // validSignature() later compares a freshly generated value with what editar reads back
        // from this column.
        objSqlCreator.addCampo("ASSINA", toString(Funcoes.mid(data.getAssinatura(), 0, 34)));
        objSqlCreator.addCampo("NUMERODEFABRICACAO", toString(Funcoes.mid(data.getNumerodefabricacao(), 0, 20)));
        
        // Edit state, coming from editar, the lookup above or an earlier successful save, gives
        // UPDATE; inclusion gives INSERT.
        if (data.isEdicao()){
            retorno = executeSQL(objSqlCreator.getUpdate());
        }else {
            retorno = executeSQL(objSqlCreator.getInsert());
        }
        // A count of 0 or less means nothing was written. The state then stays as it was and
        // the transaction is rolled back.
        if (retorno <= 0) {
            data.erros.gerarErro("Erro de atualiza\u00e7\u00e3o.");
            roolbackTrans();
        } else {
            // After a successful write the state becomes edit, so saving the same object again
            // updates the row instead of failing the duplicate check.
            data.setEdicao();
            commitTrans();
        }        
        objSqlCreator = null;
        return retorno;
    }

    /**
     * Deletes the row with the given key without using data's fields and without a transaction;
     * errors are cleared first. A missing key records "Item não cadastrado." and returns 0 without
     * running the DELETE. A DELETE that affects no row records "Erro de exclusão." and returns
     * that count.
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
        SQLCreator objSqlCreator = new SQLCreator("REABASTECIMENTO");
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
     * Clears data.erros, then accepts only operation codes 1 and 2 from data.getOperacao(); any
     * other value records "Operação inválida.".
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
     * Geração da assinatura para tabela Reabastecimento
     * @param gnf
     * @param cupom
     * @param numerodefabricacao
     * @return STRING
     */
	private static String generateSignature(int gnf, int cupom, String numerodefabricacao){
		SignatureHash obj = new SignatureHash();
		// Values go in the fixed order gnf, cupom, numerodefabricacao. Saving and both validations
		// call this same method, so they build the list the same way.
		List<Object> list = new ArrayList<>();
		
		list.add(gnf);
		list.add(cupom);
		list.add(numerodefabricacao);
		
		return obj.generate((byte) 1, list);		
	}
	
	/**
	 * Realiza a validação da assinatura para tabela REABASTECIMENTO com base na assinatura recebida como parâmetro
	 * 
	 * @param assinatura
	 * @param gnf 
	 * @param cupom
	 * @param numerodefabricacao 
	 * @return TRUE se a validacao estiver desligada ou a assinatura conferir, FALSE caso contrario
	 */
	public static boolean validSignature(String assinatura, int gnf, int cupom, String numerodefabricacao) {
		// When Sistema.VALIDA_ASSINATURA_PAF is false, any signature is accepted, even null. When
		// it is true, assinatura must be non-null because equals is called on it.
		if (!Sistema.VALIDA_ASSINATURA_PAF) {
			return true;
		}
		return assinatura.equals(generateSignature(gnf, cupom, numerodefabricacao));
	}
    
	
    /**
     * Realiza a validacao direta com base nos campos do objeto carregados em memoria
     * @return TRUE se a assinatura do objeto corresponde e converge com os campos de assinatura do objeto, FALSE caso contrario
     */
    public boolean validSignature() throws IllegalStateException {
        // Only an object in edit state, as left by editar or a successful salvar, can be checked;
        // any other state throws IllegalStateException. Unlike the static overload, this check
        // ignores Sistema.VALIDA_ASSINATURA_PAF.
        if (!data.isEdicao()) {
            throw new IllegalStateException();
        }
        
        //obter assinatura
        String assinatura = generateSignature(data.getGnf(), data.getNumCupom(), data.getNumerodefabricacao());
        
        //validar assinatura do objeto
        return assinatura.equals(data.getAssinatura());
    }

    /**
     * Returns whether a row with all seven key values exists, using SQLCreator.getExiste on this
     * object's connection. The parameter data hides the field of the same name, so inside this
     * method data is the Date argument; code here that needs the field must use this.data.
     */
    public boolean existe(int loja, Date data, short numPdv, int numCupom,
            short codFinalizadora, short transacao, int nsu) {
        boolean retorno = false;
        
        SQLCreator objSqlCreator = new SQLCreator("REABASTECIMENTO");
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
