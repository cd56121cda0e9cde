/*
 * Reads, writes and deletes rows of the EVENTO table through a shared data object whose key is
 * store, date, PDV and event coupon. incluir resets the object, and editar loads a row by that
 * key. salvar first checks whether the key already exists, updating a stored row and inserting
 * otherwise. excluir works only when the operation code is 2 and the row still exists. Errors are
 * collected in data.erros, and no method throws them.
 */
package br.com.brivavel.visualstore.log.evento;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.UtilDate;

import java.util.Date;

/**
 * Classe para armazenar gravar Evento.
 */

public class Evento extends Base {
	/**
	 * Shared state: incluir, editar and salvar fill it, and salvar and excluir read the key from
	 * it.
	 */
	public EventoData data = new EventoData();

	public Evento(Conexao banco) {
		super.setConexao(banco);
	}

	/**
	 * Data and hora both take the current moment; the numeric fields start at 0 and operador at an
	 * empty string.
	 */
	public void incluir() {
		data.erros.inicializar();
		data.setLoja(0);
		data.setData(UtilDate.now());
		data.setPdv(0);
		data.setNsu(0L);
		data.setTipoEvento(0);
		data.setOperador("");
		data.setEventoCupom(0L);
		data.setEventoNsu(0L);
		data.setProcessamento(0L);
		data.setEstatistica((byte) 0);
		data.setHora(UtilDate.now());
		data.setInclusao();
	}

	/**
	 * The existence check keys on the same four columns as editar, update and delete, so a row of
	 * that key is seen whatever its type.
	 */
	private boolean existe(int pLoja, Date pData, int pPdv, long pEventoCupom) {
		boolean retorno = false;

		SQLCreator objSqlCreator = new SQLCreator("EVENTO");
		// Selects a constant, since only whether a row comes back matters.
		objSqlCreator.addCampo("1");
		objSqlCreator.addCampo("LOJA", toString(pLoja), true);
		objSqlCreator.addCampo("DATA", toString(pData), true);
		objSqlCreator.addCampo("PDV", toString(pPdv), true);
		objSqlCreator.addCampo("EVENTO_CUPOM", toString(pEventoCupom), true);

		IRecordSet rst = getRecordSet(objSqlCreator.getSelect());

		if (rst.next())
			retorno = true;

		rst.close();
		rst = null;

		return retorno;
	}

	public void editar(int pLoja, Date pData, int pPdv, long pEventoCupom) {
		data.erros.inicializar();

		SQLCreator objSqlCreator = new SQLCreator("EVENTO");

		objSqlCreator.addCampo("*");
		objSqlCreator.addCampo("LOJA", toString(pLoja), true);
		objSqlCreator.addCampo("DATA", toString(pData), true);
		objSqlCreator.addCampo("PDV", toString(pPdv), true);
		objSqlCreator.addCampo("EVENTO_CUPOM", toString(pEventoCupom), true);

		IRecordSet rst = getRecordSet(objSqlCreator.getSelect());

		if (!rst.next()) {
			rst.close();

			data.erros.gerarErro("Evento inexistente");
			return;
		}

		// The key fields come from the parameters rather than the row, which already matched them.
		data.setLoja(pLoja);
		data.setData(pData);
		data.setPdv(pPdv);
		data.setEventoCupom(pEventoCupom);
		data.setNsu(rst.getLong("NSU"));
		data.setTipoEvento(rst.getInt("TIPOEVENTO"));
		data.setOperador(rst.getString("OPERADOR"));
		data.setEventoNsu(rst.getLong("EVENTO_NSU"));
		data.setProcessamento(rst.getLong("PROCESSAMENTO"));
		data.setEstatistica(rst.getByte("ESTATISTICA"));
		data.setHora(rst.getDate("hora"));

		rst.close();
		rst = null;

		data.setEdicao();
		objSqlCreator = null;
	}

	public void salvar() {
		// The existence check runs before the mode check, so a freshly included object whose key
		// is already stored becomes an update. For the same reason, isNone is rejected only when
		// no row has that key.
		if (existe(data.getLoja(), data.getData(), data.getPdv(), data.getEventoCupom()))
			data.setEdicao();

		// Errors are cleared after the existence check, which records none of its own.
		data.erros.inicializar();

		if (data.isNone())
			data.erros.gerarErro("Operação inválida");

		if (data.erros.getErro())
			return;

		SQLCreator objSqlCreator = new SQLCreator("EVENTO");
		objSqlCreator.addCampo("LOJA", toString(data.getLoja()), true);
		objSqlCreator.addCampo("DATA", toString(data.getData()), true);
		objSqlCreator.addCampo("PDV", toString(data.getPdv()), true);
		objSqlCreator.addCampo("EVENTO_CUPOM", toString(data.getEventoCupom()), true);
		// CUPOM receives the same value as EVENTO_CUPOM; the data object has no separate coupon
		// field.
		objSqlCreator.addCampo("CUPOM", toString(data.getEventoCupom()));
		objSqlCreator.addCampo("NSU", toString(data.getNsu()));
		objSqlCreator.addCampo("TIPOEVENTO", toString(data.getTipoEvento()));
		objSqlCreator.addCampo("OPERADOR", toString(data.getOperador()));
		objSqlCreator.addCampo("EVENTO_NSU", toString(data.getEventoNsu()));
		objSqlCreator.addCampo("PROCESSAMENTO", toString(data.getProcessamento()));
		objSqlCreator.addCampo("ESTATISTICA", toString(data.getEstatistica()));
		objSqlCreator.addCampo("HORA", toString(data.getHora()));

		// A write that changes no row is reported, and the record keeps its state.
		int retorno;
		if (data.isEdicao())
			retorno = executeSQL(objSqlCreator.getUpdate());
		else
			retorno = executeSQL(objSqlCreator.getInsert());

		if (retorno < 1) {
			data.erros.gerarErro("Erro de atualização.");
			return;
		}

		// After any successful write, excluir and later salvar calls treat the object as edição.
		data.setEdicao();
		objSqlCreator = null;
	}

	public void excluir() {
		data.erros.inicializar();
		// Any operation code other than 2 is refused with an error, and nothing is deleted.
		if (data.getOperacao() != 2) {
			data.erros.gerarErro("Não há edição ativa (evento)");
			return;
		}

		// A missing row is not an error; the call then does nothing.
		if (existe(data.getLoja(), data.getData(), data.getPdv(), data.getEventoCupom())) {
			SQLCreator objSqlCreator = new SQLCreator("EVENTO");
			objSqlCreator.addCampo("LOJA", toString(data.getLoja()), true);
			objSqlCreator.addCampo("DATA", toString(data.getData()), true);
			objSqlCreator.addCampo("PDV", toString(data.getPdv()), true);
			objSqlCreator.addCampo("EVENTO_CUPOM", toString(data.getEventoCupom()), true);

			executeSQL(objSqlCreator.getDelete());

			objSqlCreator = null;
		}
	}
}
