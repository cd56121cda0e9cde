/*
 * Maintains rows of DIAS_LOG, keyed by store and date, through a shared data object. incluir
 * resets the object after a permission check, and editar loads an existing row. salvar then
 * inserts or updates, depending on the mode those calls leave. It wraps the duplicate check, the
 * write and an audit record written through Log in one transaction, and commits only when the
 * write changes at least one row. Failures are reported through data.erros, with return values of
 * false or 0.
 */
package br.com.brivavel.visualstore.log.dias_log;

import br.com.brivavel.visualstore.Pontos_Senha;
import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.log.Log;
import br.com.maxicode.log.LogData;
import br.com.maxicode.util.Funcoes;

import java.util.Date;

public class DiasLog extends Base {
	public DiasLogData data = new DiasLogData();
	private Log log;

	/**
	 * The user from logData drives the permission checks, and the same logData feeds the Log used
	 * for the audit record.
	 */
	public DiasLog(Conexao banco, LogData logData) {
		super.setConexao(banco);
		this.setUsuario(logData.getUsuario());

		this.log = new Log(this.getConexao(), logData);
	}

	public void incluir() {
		data.erros.inicializar();

		if(!super.permissao(Pontos_Senha.DIASLOG_INCLUSAO)){
			data.erros.gerarErro("21110 - Sem Permissão");
			return;
		}

		// DATA starts as null and must be set by the caller before salvar, since it is half of the
		// key.
		data.setLoja(0);
		data.setData(null);
		data.setSituacao((short) 0);
		data.setValorDevolucao(0);
		data.setConsistido((short) 0);
		data.setEstatistica((short) 0);
		data.setMotivo("");

		data.setInclusao();
	}

	public boolean editar(int loja, Date pdata) {
		data.erros.inicializar();

		if(!super.permissao(Pontos_Senha.DIASLOG_VISUALIZAR)){
			data.erros.gerarErro("21109 - Sem Permissão");
			return false;
		}

		SQLCreator objSqlCreator = new SQLCreator("DIAS_LOG");

		objSqlCreator.addCampo("*");
		objSqlCreator.addCampo("LOJA", toString(loja), true);
		objSqlCreator.addCampo("DATA", toString(pdata), true);

		IRecordSet rst = getRecordSet(objSqlCreator.getSelect());

		if (!rst.next()) {
			rst.close();

			data.erros.gerarErro("Item não cadastrado.");
			return false;
		}

		data.setLoja(rst.getInt("LOJA"));
		data.setData(rst.getDate("DATA"));
		data.setSituacao(rst.getShort("SITUACAO"));
		data.setValorDevolucao(rst.getFloat("VALOR_DEVOLUCAO"));
		data.setConsistido(rst.getShort("CONSISTIDO"));
		data.setEstatistica(rst.getShort("ESTATISTICA"));
		data.setMotivo(rst.getString("MOTIVO"));

		rst.close();
		rst = null;

		data.setEdicao();
		objSqlCreator = null;

		return true;
	}

	public int salvar() {
		int retorno = 0;

		data.erros.inicializar();

		// Only edits are checked for permission here; inclusion was checked in incluir.
		if(data.isEdicao() && !super.permissao(Pontos_Senha.DIASLOG_EDICAO))
			data.erros.gerarErro("21111 - Sem Permissão");

		// Returning before beginTrans leaves no transaction open after a permission failure.
		if (data.erros.getErro())
			return 0;

		beginTrans();

		// The duplicate check runs inside the transaction, and critica still runs afterwards, so
		// both errors can be reported together.
		if (data.isInclusao() && existe(data.getLoja(), data.getData()))
			data.erros.gerarErro("Item já cadastrado.");

		critica();

		if (data.erros.getErro()) {
			roolbackTrans();
			return retorno;
		}

		SQLCreator objSqlCreator = new SQLCreator("DIAS_LOG");

		objSqlCreator.addCampo("LOJA", toString(data.getLoja()), true);
		objSqlCreator.addCampo("DATA", toString(data.getData()), true);
		objSqlCreator.addCampo("SITUACAO", toString(data.getSituacao()));
		objSqlCreator.addCampo("VALOR_DEVOLUCAO", toString(data.getValorDevolucao()));
		objSqlCreator.addCampo("CONSISTIDO", toString(data.getConsistido()));
		objSqlCreator.addCampo("ESTATISTICA", toString(data.getEstatistica()));
		objSqlCreator.addCampo("MOTIVO", toString(Funcoes.mid(data.getMotivo(), 0, 50)));

		if (data.isEdicao())
			retorno = executeSQL(objSqlCreator.getUpdate());
		else
			retorno = executeSQL(objSqlCreator.getInsert());

		if (retorno <= 0) {
			data.erros.gerarErro("Erro de atualização.");
			roolbackTrans();
		} else {
			// The audit record is written before commitTrans, so it is committed or rolled back
			// together with the row.
			this.log.gravarLog(objSqlCreator);

			// Switching to edição makes a second salvar on the same object issue an update instead
			// of a duplicate insert.
			data.setEdicao();
			commitTrans();
		}

		objSqlCreator = null;
		return retorno;
	}

	/**
	 * Accepts only operation codes 1 and 2; any other value adds an error, which makes salvar roll
	 * back and return 0.
	 */
	private void critica() {
		switch (data.getOperacao()) {
			case 1:
			case 2:
				// criticar regras do crud
				break;
			default:
				data.erros.gerarErro("Operação inválida.");
				break;
		}
	}

	/**
	 * Reports whether a DIAS_LOG row exists for the store and date; salvar uses it to block
	 * duplicate inclusions.
	 */
	public boolean existe(int loja, Date data) {
		boolean retorno = false;

		SQLCreator objSqlCreator = new SQLCreator("DIAS_LOG");
		objSqlCreator.addCampo("LOJA", toString(loja), true);
		objSqlCreator.addCampo("DATA", toString(data), true);

		retorno = objSqlCreator.getExiste(getConexao());

		objSqlCreator = null;

		return retorno;
	}
}
