/*
 * Reads, writes and deletes rows of the PAGAMENTOS table through one PagamentosData held in the
 * public data field, with LOJA, DATA, NUM_PDV, NUM_CUPOM, TRANSACAO and SEQUENCIAL naming a row.
 * incluir resets data and marks it for insertion, and editar loads a stored row into it and marks
 * it for editing. salvar then writes data back as an INSERT or an UPDATE, depending on that mode,
 * inside a transaction. existe checks for a key and is used by salvar and excluir. Each public
 * method except existe clears data.erros first, and failures are reported as messages added there.
 */
package br.com.brivavel.visualstore.tlog.cadastro;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;

public class Pagamentos extends Base {
	/**
	 * Shared by every method: callers fill it before salvar and read it after editar. Its mode
	 * (none, inclusao or edicao) decides what salvar issues.
	 */
	public PagamentosData data;

	public Pagamentos(Conexao banco) {
		data = new PagamentosData();
		this.setConexao(banco);
	}

	/**
	 * Puts every field back to zero, "" or null and sets the insertion mode. A following salvar
	 * therefore inserts, or fails with a duplicate message if the key already exists.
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
		data.setCodigo((short) 0);
		data.setTipo((short) 0);
		data.setValortotal(0);
		data.setValor01(0);
		data.setValor02(0);
		data.setValor03(0);
		data.setValor04(0);
		data.setValor05(0);
		data.setValor06(0);
		data.setValor07(0);
		data.setValor08(0);
		data.setCodigousuario(0);
		data.setCancelado((short) 0);
		data.setNsuinicial(0);
		data.setNome("");
		data.setEventoCupom(0);
		data.setEventoNsu(0);
		data.setTipobarras((short) 0);
		data.setBarras("");
		data.setInclusao();
	}

	/**
	 * Looks up one row by the six key columns, each passed with the true flag as in every other
	 * method here. It copies that row's columns into data and returns whether a row was found.
	 */
	public boolean editar(int loja, java.util.Date pdata, short numPdv,
			int numCupom, short transacao, int sequencial) {
		data.erros.inicializar();
		SQLCreator objSqlCreator = new SQLCreator("PAGAMENTOS");
		objSqlCreator.addCampo("*");
		objSqlCreator.addCampo("LOJA", toString(loja), true);
		objSqlCreator.addCampo("DATA", toString(pdata), true);
		objSqlCreator.addCampo("NUM_PDV", toString(numPdv), true);
		objSqlCreator.addCampo("NUM_CUPOM", toString(numCupom), true);
		objSqlCreator.addCampo("TRANSACAO", toString(transacao), true);
		objSqlCreator.addCampo("SEQUENCIAL", toString(sequencial), true);
		IRecordSet rst = getRecordSet(objSqlCreator.getSelect());
		// When no row is found, the record set is closed and an error is added. The method returns
		// false without changing any field of data.
		if (!rst.next()) {
			rst.close();
			data.erros.gerarErro("Item não cadastrado.");
			return false;
		}
		// Only the first row returned is copied, and each column is read with the getter matching
		// the field's Java type.
		data.setLoja(rst.getInt("LOJA"));
		data.setData(rst.getDate("DATA"));
		data.setNumPdv(rst.getShort("NUM_PDV"));
		data.setNumCupom(rst.getInt("NUM_CUPOM"));
		data.setTransacao(rst.getShort("TRANSACAO"));
		data.setSequencial(rst.getInt("SEQUENCIAL"));
		data.setNsu(rst.getInt("NSU"));
		data.setHora(rst.getDate("HORA"));
		data.setOperador(rst.getString("OPERADOR"));
		data.setCodigo(rst.getShort("CODIGO"));
		data.setTipo(rst.getShort("TIPO"));
		data.setValortotal(rst.getDouble("VALORTOTAL"));
		data.setValor01(rst.getDouble("VALOR01"));
		data.setValor02(rst.getDouble("VALOR02"));
		data.setValor03(rst.getDouble("VALOR03"));
		data.setValor04(rst.getDouble("VALOR04"));
		data.setValor05(rst.getDouble("VALOR05"));
		data.setValor06(rst.getDouble("VALOR06"));
		data.setValor07(rst.getDouble("VALOR07"));
		data.setValor08(rst.getDouble("VALOR08"));
		// CODIGOUSUARIO is read as a double because the field in PagamentosData is a double.
		data.setCodigousuario(rst.getDouble("CODIGOUSUARIO"));
		data.setCancelado(rst.getShort("CANCELADO"));
		data.setNsuinicial(rst.getInt("NSUINICIAL"));
		data.setNome(rst.getString("NOME"));
		data.setEventoCupom(rst.getInt("EVENTO_CUPOM"));
		data.setEventoNsu(rst.getInt("EVENTO_NSU"));
		data.setTipobarras(rst.getShort("TIPOBARRAS"));
		data.setBarras(rst.getString("BARRAS"));
		rst.close();
		rst = null;
		// Edit mode makes the next salvar issue an UPDATE instead of an INSERT.
		data.setEdicao();
		objSqlCreator = null;
		return true;
	}

	/**
	 * Returns the row count from executeSQL. It returns 0 when validation fails, after the
	 * transaction has been rolled back.
	 */
	public int salvar() {
		int retorno = 0;
		data.erros.inicializar();
		this.beginTrans();
		// In the none mode, the mode is chosen from the database: an existing key becomes an edit
		// (UPDATE), and a missing one becomes an insert. In insert mode, an existing key adds the
		// duplicate error instead. Edit mode skips the existence check entirely.
		if (data.isNone()) {
			if (this.existe(data.getLoja(), data.getData(), data.getNumPdv(),
					data.getNumCupom(), data.getTransacao(),
					data.getSequencial()))
				data.setEdicao();
			else
				data.setInclusao();
		} else if (data.isInclusao())
			if (this.existe(data.getLoja(), data.getData(), data.getNumPdv(),
					data.getNumCupom(), data.getTransacao(),
					data.getSequencial()))
				data.erros.gerarErro("Cupom de pagamento já cadastrado.");
		// critica runs after the mode has been settled, and any error from either step ends in the
		// rollback below.
		this.critica();
		if (data.erros.getErro()) {
			// This undoes the transaction opened by beginTrans, so every early exit must pass
			// through it.
			this.roolbackTrans();
			return retorno;
		}
		SQLCreator objSqlCreator = new SQLCreator("PAGAMENTOS");
		objSqlCreator.addCampo("LOJA", toString(data.getLoja()), true);
		objSqlCreator.addCampo("DATA", toString(data.getData()), true);
		objSqlCreator.addCampo("NUM_PDV", toString(data.getNumPdv()), true);
		objSqlCreator.addCampo("NUM_CUPOM", toString(data.getNumCupom()), true);
		objSqlCreator.addCampo("TRANSACAO", toString(data.getTransacao()), true);
		objSqlCreator.addCampo("SEQUENCIAL", toString(data.getSequencial()),
				true);
		// The key columns above carry the true flag, and these value columns are added without it.
		objSqlCreator.addCampo("NSU", toString(data.getNsu()));
		objSqlCreator.addCampo("HORA", toString(data.getHora()));
		// The text passed for OPERADOR, NOME and BARRAS comes from Funcoes.mid with limits 6, 40
		// and 50. The values in data are not changed by this.
		objSqlCreator.addCampo("OPERADOR",
				toString(Funcoes.mid(data.getOperador(), 0, 6)));
		objSqlCreator.addCampo("CODIGO", toString(data.getCodigo()));
		objSqlCreator.addCampo("TIPO", toString(data.getTipo()));
		objSqlCreator.addCampo("VALORTOTAL", toString(data.getValortotal()));
		objSqlCreator.addCampo("VALOR01", toString(data.getValor01()));
		objSqlCreator.addCampo("VALOR02", toString(data.getValor02()));
		objSqlCreator.addCampo("VALOR03", toString(data.getValor03()));
		objSqlCreator.addCampo("VALOR04", toString(data.getValor04()));
		objSqlCreator.addCampo("VALOR05", toString(data.getValor05()));
		objSqlCreator.addCampo("VALOR06", toString(data.getValor06()));
		objSqlCreator.addCampo("VALOR07", toString(data.getValor07()));
		objSqlCreator.addCampo("VALOR08", toString(data.getValor08()));
		objSqlCreator
				.addCampo("CODIGOUSUARIO", toString(data.getCodigousuario()));
		objSqlCreator.addCampo("CANCELADO", toString(data.getCancelado()));
		objSqlCreator.addCampo("NSUINICIAL", toString(data.getNsuinicial()));
		objSqlCreator.addCampo("NOME", toString(Funcoes.mid(data.getNome(), 0,
				40)));
		objSqlCreator.addCampo("EVENTO_CUPOM", toString(data.getEventoCupom()));
		objSqlCreator.addCampo("EVENTO_NSU", toString(data.getEventoNsu()));
		objSqlCreator.addCampo("TIPOBARRAS", toString(data.getTipobarras()));
		objSqlCreator.addCampo("BARRAS", toString(Funcoes.mid(data.getBarras(),
				0, 50)));

		// At this point the mode is edit or insert, because the none case was resolved at the
		// start.
		if (data.isEdicao()) {
			retorno = this.executeSQL(objSqlCreator.getUpdate());
		} else {
			retorno = this.executeSQL(objSqlCreator.getInsert());
		}
		// The transaction is committed only when at least one row was written; on failure it is
		// rolled back.
		if (retorno <= 0) {
			data.erros.gerarErro("Erro de atualização.");
			this.roolbackTrans();
		} else {
			// Switching to edit mode after a successful insert means that calling salvar again
			// updates the same row. Otherwise it would fail with the duplicate-key message.
			data.setEdicao();
			this.commitTrans();
		}
		objSqlCreator = null;
		return retorno;
	}

	/**
	 * Deletes the row with the given key without opening a transaction. It returns the
	 * affected-row count, or 0 when the key is missing or nothing was deleted. data's fields are
	 * left as they were.
	 */
	public int excluir(int loja, java.util.Date pdata, short numPdv,
			int numCupom, short transacao, int sequencial) {
		int retorno = 0;
		data.erros.inicializar();
		// When the row is missing, the method returns 0 before any DELETE is built or run.
		if (!existe(loja, pdata, numPdv, numCupom, transacao, sequencial))
			data.erros.gerarErro("Item não cadastrado.");
		if (data.erros.getErro()) {
			return retorno;
		}
		SQLCreator objSqlCreator = new SQLCreator("PAGAMENTOS");
		objSqlCreator.addCampo("LOJA", toString(loja), true);
		objSqlCreator.addCampo("DATA", toString(pdata), true);
		objSqlCreator.addCampo("NUM_PDV", toString(numPdv), true);
		objSqlCreator.addCampo("NUM_CUPOM", toString(numCupom), true);
		objSqlCreator.addCampo("TRANSACAO", toString(transacao), true);
		objSqlCreator.addCampo("SEQUENCIAL", toString(sequencial), true);
		retorno = executeSQL(objSqlCreator.getDelete());
		if (retorno <= 0)
			data.erros.gerarErro("Erro de exclusão.");
		if (data.erros.getErro()) {
			objSqlCreator = null;
			return retorno;
		}
		objSqlCreator = null;
		return retorno;
	}

	/**
	 * Called only from salvar, where any error it adds leads to a rollback.
	 */
	private void critica() {
		// only the edit and insert operation codes are accepted
		switch (data.getOperacao()) {
		case 1:
		case 2:
			break;
		default:
			data.erros.gerarErro("Operação inválida.");
			break;
		}
	}

	/**
	 * The answer comes from SQLCreator.getExiste on this object's connection. data.erros is
	 * neither read nor cleared here.
	 */
	public boolean existe(int loja, java.util.Date pdata, short numPdv,
			int numCupom, short transacao, int sequencial) {
		boolean retorno = false;
		SQLCreator objSqlCreator = new SQLCreator("PAGAMENTOS");
		objSqlCreator.addCampo("LOJA", toString(loja), true);
		objSqlCreator.addCampo("DATA", toString(pdata), true);
		objSqlCreator.addCampo("NUM_PDV", toString(numPdv), true);
		objSqlCreator.addCampo("NUM_CUPOM", toString(numCupom), true);
		objSqlCreator.addCampo("TRANSACAO", toString(transacao), true);
		objSqlCreator.addCampo("SEQUENCIAL", toString(sequencial), true);
		retorno = objSqlCreator.getExiste(getConexao());
		objSqlCreator = null;
		return retorno;
	}
}
