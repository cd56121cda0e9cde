/*
 * Stores and reads the per-coupon sales totals kept in the TOTAL_CUPOM table, using the public
 * TotalCupomData buffer as the single record that every method fills or reads. A caller either
 * calls incluir to start a blank record or editar to load an existing row, then sets fields on
 * data and calls salvar, which decides between INSERT and UPDATE, signs the record and writes it
 * inside a transaction. excluir deletes a row directly by its key, and existe is the key lookup
 * that salvar and excluir share. Errors are not thrown but collected in data.erros, which each
 * public operation resets first, so callers must check it after each call. A hash over eight of
 * the totals is stored in ASSINA and can later be recomputed to detect changed rows.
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
 * Record access object for one coupon-total row; inherits the connection, query, SQL execution and
 * transaction helpers from Base.
 */
public class TotalCupom extends Base {
	
	/**
	 * The one buffer shared by incluir, editar, salvar and validSignature; its operation state
	 * (none, inclusion, edit) decides what salvar and the instance validSignature do.
	 */
	public TotalCupomData data = new TotalCupomData();

	/**
	 * Every query, update and transaction in this class runs on the connection given here.
	 */
	public TotalCupom(Conexao banco) {
		super.setConexao(banco);
	}

	public void incluir() {

		// Errors from the previous call are cleared so that only problems from this operation are
		// reported.
		data.erros.inicializar();

		// COLOCA VALORES INICIAIS NOS CAMPOS	
			data.setLoja(         0);
			data.setData(         null);
			data.setNumPdv(       (short)0);
			data.setNumCupom(     0);
			data.setTransacao(    (short)0);
			data.setHora(         null);
			data.setNsu(          0);
			data.setOperador(     "");
			data.setVendaBruta(     0);
			data.setDescontos(     0);
			data.setCancelamentos(  0);
			data.setRecebimentos(   0);
			data.setTroco(          0);
			data.setFinalizTroco(  (short)0);
			data.setQtItensVenda(       0);
			data.setQtItensDesconto(    0);
			data.setQtItensCancel(      0);
			data.setCliente(      "");
			data.setNsuInicial(   0);
			data.setResponsavel(  "");
			data.setHoraInicio(   null);
			data.setHoraFim(      null);
			data.setCancelado(   0);
			data.setTipoidentcliente(   0);
			data.setValoridentcliente(  "");
			data.setConveniado(   0);
			data.setValorFaturamento(   0);
			data.setCodigopessoal(      0);
			data.setCodigoempresa(      0);
			data.setCodigorespons(      0);
			data.setQtdepessoas(        (short)0);
			data.setExportado(    (short)0);
			data.setExportadocancelado( (short)0);
			data.setDescontoitem(      0);
			data.setDataabertura(      null);
			data.setDatafechamento(    null);
			data.setCpfcnpjcliente(    0);
			data.setAcrescimo(          0);
			data.setTipoacrescimo(     (short)0);
			data.setNroccf(            0);
			data.setPrazo(       (short)0);
			data.setTipoVenda(         (short)0);
			data.setEventoCupom(       0);
			data.setEventoNsu(        0);
			data.setTipocpfcnpjcliente( (short) 0 );
			data.setLojapedido(        0);
			data.setValorimposto(      0);
			data.setNumerodefabricacao("");

		// Marks the buffer as a new record; salvar will still switch to an error if the key
		// already exists. ASSINA is not reset because salvar always recomputes it before writing.
		data.setInclusao();

	}
	
	/**
	 * Loads one row into data and marks it for editing; returns false with an error message when
	 * no row matches.
	 */
	public boolean editar(int loja, Date pdata, short numPdv, int numCupom, short transacao) 
	{
		data.erros.inicializar();		
		SQLCreator objSqlCreator = new SQLCreator("TOTAL_CUPOM");
		// "*" selects every column; the four fields added with true become the row filter: store,
		// date, PDV number and coupon number.
		objSqlCreator.addCampo("*");
		objSqlCreator.addCampo("LOJA" , toString(loja) , true);
		objSqlCreator.addCampo("DATA" , toString(pdata) , true);
		objSqlCreator.addCampo("NUM_PDV" , toString(numPdv) , true);
		objSqlCreator.addCampo("NUM_CUPOM" , toString(numCupom) , true);
		IRecordSet rst = getRecordSet(objSqlCreator.getSelect());
		// An empty result closes the record set before returning so the cursor is not left open.
		if (!rst.next()) {
			rst.close();
			data.erros.gerarErro("Item n\u00e3o cadastrado.");
			return false;
		}
		data.setLoja(rst.getInt("LOJA"));
		data.setData(rst.getDate("DATA"));
		data.setNumPdv(rst.getShort("NUM_PDV"));
		data.setNumCupom(rst.getInt("NUM_CUPOM"));
		data.setTransacao(rst.getShort("TRANSACAO"));
		data.setHora(rst.getDate("HORA"));
		data.setNsu(rst.getInt("NSU"));
		data.setOperador(rst.getString("OPERADOR"));
		data.setVendaBruta(rst.getDouble("VENDA_BRUTA"));
		data.setDescontos(rst.getDouble("DESCONTOS"));
		data.setCancelamentos(rst.getDouble("CANCELAMENTOS"));
		data.setRecebimentos(rst.getDouble("RECEBIMENTOS"));
		data.setTroco(rst.getDouble("TROCO"));
		data.setFinalizTroco(rst.getShort("FINALIZ_TROCO"));
		data.setQtItensVenda(rst.getInt("QT_ITENS_VENDA"));
		data.setQtItensDesconto(rst.getInt("QT_ITENS_DESCONTO"));
		data.setQtItensCancel(rst.getInt("QT_ITENS_CANCEL"));
		data.setCliente(rst.getString("CLIENTE"));
		data.setNsuInicial(rst.getInt("NSU_INICIAL"));
		data.setResponsavel(rst.getString("RESPONSAVEL"));
		data.setHoraInicio(rst.getDate("HORA_INICIO"));
		data.setHoraFim(rst.getDate("HORA_FIM"));
		data.setCancelado(rst.getInt("CANCELADO"));
		data.setTipoidentcliente(rst.getInt("TIPOIDENTCLIENTE"));
		data.setValoridentcliente(rst.getString("VALORIDENTCLIENTE"));
		data.setConveniado(rst.getDouble("CONVENIADO"));
		data.setValorFaturamento(rst.getDouble("VALOR_FATURAMENTO"));
		data.setCodigopessoal(rst.getDouble("CODIGOPESSOAL"));
		data.setCodigoempresa(rst.getDouble("CODIGOEMPRESA"));
		data.setCodigorespons(rst.getDouble("CODIGORESPONS"));
		data.setQtdepessoas(rst.getShort("QTDEPESSOAS"));
		data.setExportado(rst.getShort("EXPORTADO"));
		data.setExportadocancelado(rst.getShort("EXPORTADOCANCELADO"));
		data.setDescontoitem(rst.getDouble("DESCONTOITEM"));
		data.setDataabertura(rst.getDate("DATAABERTURA"));
		data.setDatafechamento(rst.getDate("DATAFECHAMENTO"));
		data.setCpfcnpjcliente(rst.getLong("CPFCNPJCLIENTE"));
		data.setAcrescimo(rst.getDouble("ACRESCIMO"));
		data.setTipoacrescimo(rst.getShort("TIPOACRESCIMO"));
		data.setNroccf(rst.getInt("NROCCF"));
		data.setPrazo(rst.getShort("PRAZO"));
		data.setTipoVenda(rst.getShort("TIPO_VENDA"));
		data.setEventoCupom(rst.getInt("EVENTO_CUPOM"));
		data.setEventoNsu(rst.getInt("EVENTO_NSU"));
		data.setTipocpfcnpjcliente(rst.getShort("TIPOCPFCNPJCLIENTE"));
		data.setLojapedido(rst.getInt("LOJAPEDIDO"));
		data.setValorimposto(rst.getDouble("VALORIMPOSTO"));
		data.setNumerodefabricacao(rst.getString("NUMERODEFABRICACAO"));
		// The stored signature is copied in unchanged so validSignature can compare it with a
		// freshly computed one.
		data.setAssina(rst.getString("ASSINA"));
		rst.close();
		rst = null;
		// Edit state makes a later salvar issue an UPDATE and allows the instance validSignature
		// to run.
		data.setEdicao();
		objSqlCreator = null;
		return true;
	}

	/**
	 * Writes data to the table and returns the affected-row count, or 0 when validation fails; the
	 * count is also 0 or less when the write itself fails.
	 */
	public int salvar() {

		int retorno = 0;
		
		data.erros.inicializar();

		// All checks and the write run in one transaction, so every exit below either rolls back
		// or commits.
		beginTrans();

		// Determinação da operação
		if (data.isNone()) {
			// A buffer with no operation set is resolved by the five-field key: an existing row
			// turns it into an edit, otherwise an insert.
			if (existe(data.getLoja(), data.getData(), data.getNumPdv(), data.getNumCupom(), data.getTransacao())) {
				data.setEdicao();
			} else {
				data.setInclusao();
			}
		}
		else if (data.isInclusao()) {
			// An explicit inclusion over an existing key only records the error here; the rollback
			// happens after critica, once all errors are collected.
			if (existe(data.getLoja(), data.getData(), data.getNumPdv(), data.getNumCupom(), data.getTransacao())) {
				data.erros.gerarErro("Cupom j\u00e1 cadastrado.");
			}		
		}
		
	    // Chama rotinas de crítica com erro fatal
		critica();
		
		// Any error, from the duplicate check or from critica, rolls back and returns 0 without
		// touching the table.
		if ( data.erros.getErro() ){

			roolbackTrans();
			return retorno;

		}
		
		
		// The signature is rebuilt on every save from the current totals, so editing any of the
		// signed fields and saving keeps ASSINA consistent with them.
		data.setAssina( generateSignature(data.getCancelado(), data.getDescontoitem(), data.getCancelamentos(), data.getDescontos(), data.getVendaBruta(), data.getNumCupom(), data.getNroccf(), data.getNumerodefabricacao()) );
		
		SQLCreator objSqlCreator = new SQLCreator("TOTAL_CUPOM");
			// Fields added with true are the key; the SQLCreator uses them to identify the row for
			// UPDATE, while the others are the values written.
			objSqlCreator.addCampo("LOJA",                   toString(data.getLoja()) , true);
			objSqlCreator.addCampo("DATA",                   toString(data.getData()) , true);
			objSqlCreator.addCampo("NUM_PDV",                toString(data.getNumPdv()) , true);
			objSqlCreator.addCampo("NUM_CUPOM",              toString(data.getNumCupom()) , true);
			objSqlCreator.addCampo("TRANSACAO",              toString(data.getTransacao()) , true);
			objSqlCreator.addCampo("HORA",                   toString(data.getHora()));
			objSqlCreator.addCampo("NSU",                    toString(data.getNsu()));
			// Text fields go through Funcoes.mid with start 0 and a per-field length: 6 for
			// operator and responsible, 10 for client, 20 for the customer ident value and
			// fabrication number.
			objSqlCreator.addCampo("OPERADOR",               toString(Funcoes.mid(data.getOperador(), 0, 6)));
			objSqlCreator.addCampo("VENDA_BRUTA",            toString(data.getVendaBruta()));
			objSqlCreator.addCampo("DESCONTOS",              toString(data.getDescontos()));
			objSqlCreator.addCampo("CANCELAMENTOS",          toString(data.getCancelamentos()));
			objSqlCreator.addCampo("RECEBIMENTOS",           toString(data.getRecebimentos()));
			objSqlCreator.addCampo("TROCO",                  toString(data.getTroco()));
			objSqlCreator.addCampo("FINALIZ_TROCO",          toString(data.getFinalizTroco()));
			objSqlCreator.addCampo("QT_ITENS_VENDA",         toString(data.getQtItensVenda()));
			objSqlCreator.addCampo("QT_ITENS_DESCONTO",      toString(data.getQtItensDesconto()));
			objSqlCreator.addCampo("QT_ITENS_CANCEL",        toString(data.getQtItensCancel()));
			objSqlCreator.addCampo("CLIENTE",                toString(Funcoes.mid(data.getCliente(), 0, 10)));
			objSqlCreator.addCampo("NSU_INICIAL",            toString(data.getNsuInicial()));
			objSqlCreator.addCampo("RESPONSAVEL",            toString(Funcoes.mid(data.getResponsavel(), 0, 6)));
			objSqlCreator.addCampo("HORA_INICIO",            toString(data.getHoraInicio()));
			objSqlCreator.addCampo("HORA_FIM",               toString(data.getHoraFim()));
			objSqlCreator.addCampo("CANCELADO",              toString(data.getCancelado()));
			objSqlCreator.addCampo("TIPOIDENTCLIENTE",       toString(data.getTipoidentcliente()));
			objSqlCreator.addCampo("VALORIDENTCLIENTE",      toString(Funcoes.mid(data.getValoridentcliente(), 0, 20)));
			objSqlCreator.addCampo("CONVENIADO",             toString(data.getConveniado()));
			objSqlCreator.addCampo("VALOR_FATURAMENTO",      toString(data.getValorFaturamento()));
			objSqlCreator.addCampo("CODIGOPESSOAL",          toString(data.getCodigopessoal()));
			objSqlCreator.addCampo("CODIGOEMPRESA",          toString(data.getCodigoempresa()));
			objSqlCreator.addCampo("CODIGORESPONS",          toString(data.getCodigorespons()));
			objSqlCreator.addCampo("QTDEPESSOAS",            toString(data.getQtdepessoas()));
			objSqlCreator.addCampo("EXPORTADO",              toString(data.getExportado()));
			objSqlCreator.addCampo("EXPORTADOCANCELADO",     toString(data.getExportadocancelado()));
			objSqlCreator.addCampo("DESCONTOITEM",           toString(data.getDescontoitem()));
			objSqlCreator.addCampo("DATAABERTURA",           toString(data.getDataabertura()));
			objSqlCreator.addCampo("DATAFECHAMENTO",         toString(data.getDatafechamento()));
			objSqlCreator.addCampo("CPFCNPJCLIENTE",         toString(data.getCpfcnpjcliente()));
			objSqlCreator.addCampo("ACRESCIMO",              toString(data.getAcrescimo()));
			objSqlCreator.addCampo("TIPOACRESCIMO",          toString(data.getTipoacrescimo()));
			objSqlCreator.addCampo("NROCCF",                 toString(data.getNroccf()));
			objSqlCreator.addCampo("PRAZO",                  toString(data.getPrazo()));
			objSqlCreator.addCampo("TIPO_VENDA",             toString(data.getTipoVenda()));
			objSqlCreator.addCampo("EVENTO_CUPOM",           toString(data.getEventoCupom()));
			objSqlCreator.addCampo("EVENTO_NSU",             toString(data.getEventoNsu()));
			objSqlCreator.addCampo("TIPOCPFCNPJCLIENTE",     toString(data.getTipocpfcnpjcliente()));
			objSqlCreator.addCampo("LOJAPEDIDO",             toString(data.getLojapedido()));
			objSqlCreator.addCampo("VALORIMPOSTO",           toString(data.getValorimposto()));
			objSqlCreator.addCampo("NUMERODEFABRICACAO",     toString(Funcoes.mid(data.getNumerodefabricacao(), 0, 20)));
			// The signature is stored through Funcoes.mid with start 0 and length 34.
			objSqlCreator.addCampo("ASSINA",                 toString(Funcoes.mid(data.getAssina(), 0, 34)));

		// Executa efetivamente a operação de acordo com a instância de dados gravada.
		if (data.isEdicao()) {
			retorno = executeSQL(objSqlCreator.getUpdate());
		} else {
			retorno = executeSQL(objSqlCreator.getInsert());
		}

		// A count of zero or less means no row was written, so the transaction is rolled back and
		// an error is recorded.
		if (retorno <= 0) {
			data.erros.gerarErro("Erro de atualiza\u00e7\u00e3o."); 
			roolbackTrans();
		}
		else {
			// After a successful write the buffer is in edit state, so calling salvar again on the
			// same data issues an UPDATE instead of a second INSERT.
			data.setEdicao();
			commitTrans();
		}

		objSqlCreator = null;
		return retorno;
	}

	/**
	 * Deletes the row with the full five-field key and returns the affected-row count, or 0 if the
	 * key is not found; unlike salvar it opens no transaction of its own.
	 */
	public int excluir(int loja, Date pdata, short numPdv, int numCupom, short transacao) {

		int retorno = 0;
		
		data.erros.inicializar();

		// The existence check stops a delete of an unknown key from reaching the database and
		// reports it as not registered.
		if (!existe(loja, pdata, numPdv, numCupom, transacao)) {
			data.erros.gerarErro("Item n\u00e3o cadastrado.");		
		}
		
		if (data.erros.getErro()) {
			return retorno;
		}

		SQLCreator objSqlCreator = new SQLCreator("TOTAL_CUPOM");
		objSqlCreator.addCampo("LOJA", toString(loja), true);
		objSqlCreator.addCampo("DATA", toString(pdata), true);
		objSqlCreator.addCampo("NUM_PDV", toString(numPdv), true);
		objSqlCreator.addCampo("NUM_CUPOM", toString(numCupom), true);
		objSqlCreator.addCampo("TRANSACAO", toString(transacao), true);

		// Both outcomes return the same count; a result of zero or less only adds the error
		// message.
		retorno = executeSQL(objSqlCreator.getDelete());

		if (retorno <= 0) {
			data.erros.gerarErro("Erro de exclus\u00e3o.");
		}

		if ( data.erros.getErro() ) {
			objSqlCreator = null;
			return retorno;
		}

		objSqlCreator = null;
		return retorno;
	}

	// Aceita apenas as operações de inclusão (1) e edição (2)
	private void critica() {

		// The existing comment's operation codes 1 and 2 correspond to the states set by
		// setInclusao and setEdicao; any other value, such as a buffer never set, fails the save.
		switch (data.getOperacao()) {
		case 1:
		case 2:
			break;
		default:
			data.erros.gerarErro("Opera\u00e7\u00e3o inv\u00e1lida.");
		}
		
	}
	
	/**
	 * Builds the signature from eight values in a fixed order: cancelled flag, item discount,
	 * cancellations, discounts, gross sales, coupon number, CCF number and fabrication number.
	 * Reordering or adding values changes every signature, so rows already saved would no longer
	 * match.
	 */
	private static String generateSignature(int cancelado, double descitem, double cancelamentos, double desconto, double vendabruta, int cupom, int nroccf, String nrofab){
		
		SignatureHash obj = new SignatureHash();
        List<Object> list = new ArrayList<>();
        
        list.add(cancelado);
        list.add(descitem);
        list.add(cancelamentos);
        list.add(desconto);
        list.add(vendabruta);
        list.add(cupom);
        list.add(nroccf);
        list.add(nrofab);
        
        // The primitives are boxed into the list, and the byte 1 is passed to
        // SignatureHash.generate together with the list.
        return obj.generate((byte) 1, list);
		
	}
	
	/**
	 * Checks a given signature against the one computed from the given values; callers that have
	 * only raw column values can use it without loading a TotalCupom.
	 */
	public static boolean validSignature(String assinatura, int cancelado, double descitem, double cancelamentos, double desconto, double vendabruta, int cupom, int nroccf, String nrofab){
		
		// When the system flag Sistema.VALIDA_ASSINATURA_PAF is off, every signature is accepted
		// without computing anything.
		if(!Sistema.VALIDA_ASSINATURA_PAF){
			return true;
		}
		
		// The supplied signature is the receiver of equals, so a null assinatura throws
		// NullPointerException when validation is on.
		return assinatura.equals( generateSignature(cancelado, descitem, cancelamentos, desconto, vendabruta, cupom, nroccf, nrofab) );
		
	}
	
	/**
	 * Recomputes the signature from the loaded fields and compares it with the stored ASSINA;
	 * unlike the static version it does not consult Sistema.VALIDA_ASSINATURA_PAF.
	 */
	public boolean validSignature() throws IllegalStateException {
		
		// Only a buffer in edit state, as after editar or a successful salvar, holds a stored
		// signature to compare, so any other state throws.
		if(!data.isEdicao()){
			throw new IllegalStateException();
		}
		
		String assinatura = generateSignature(data.getCancelado(), data.getDescontoitem(), data.getCancelamentos(), data.getDescontos(), data.getVendaBruta(), data.getNumCupom(), data.getNroccf(), data.getNumerodefabricacao());
		
		return data.getAssina().equals(assinatura);
		
	}
	
	/**
	 * Returns whether a row with all five key fields exists; the parameter named data hides the
	 * data field, so inside this method data is the date.
	 */
	public boolean existe(int loja, Date data, short numPdv, int numCupom, short transacao) {
		
		boolean retorno = false;
		
		SQLCreator objSqlCreator = new SQLCreator("TOTAL_CUPOM");
			objSqlCreator.addCampo("LOJA" , toString(loja) , true);
			objSqlCreator.addCampo("DATA" , toString(data) , true);
			objSqlCreator.addCampo("NUM_PDV" , toString(numPdv) , true);
			objSqlCreator.addCampo("NUM_CUPOM" , toString(numCupom) , true);
			objSqlCreator.addCampo("TRANSACAO" , toString(transacao) , true);
		retorno = objSqlCreator.getExiste(getConexao());
		objSqlCreator = null;
		
		return retorno;
	}
	
}
