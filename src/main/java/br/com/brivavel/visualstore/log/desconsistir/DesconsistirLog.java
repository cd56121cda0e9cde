/*
 * Records a forced-release entry in LOGFORCADO for a store and log date, then clears the
 * CONSISTIDO flag of that day in DIAS_LOG. Callers fill the shared data object in one of two ways:
 * incluir resets it for a new entry, and editar loads an existing entry. salvar then validates the
 * object, numbers it and writes it. salvar always issues an insert, and every step collects its
 * errors in data.erros instead of throwing them.
 */
package br.com.brivavel.visualstore.log.desconsistir;

import br.com.brivavel.visualstore.Pontos_Senha;
import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;

import java.util.Date;

public class DesconsistirLog extends Base {

	/**
	 * Shared state between incluir, editar and salvar; callers set its fields between incluir and
	 * salvar.
	 */
	public DesconsistirLogData data = new DesconsistirLogData();

	public DesconsistirLog(Conexao banco, int usuario) {
		setConexao(banco);
		setUsuario(usuario);
	}

	/**
	 * Both dates default to the current moment, so a caller that sets only the store targets
	 * today's DIAS_LOG row.
	 */
	public void incluir() {
		data.erros.inicializar();
		data.setLoja(0);
		data.setContador(0);
		data.setData(UtilDate.now());
		data.setMatricula("");
		data.setDescricao("");
		data.setDatalog(UtilDate.now());
		data.setInclusao();
	}

	public void salvar() {
		int retorno = 0;

		data.erros.inicializar();

		// All three checks run before the early return, so a single call can report several errors
		// at once.
		if (data.isNone())
			data.erros.gerarErro("Operação inválida");

		if (!existeData(data.getLoja(), data.getDatalog()))
			data.erros.gerarErro("Não existe movimentação cadastrada para esse dia");

		if(!super.permissao(Pontos_Senha.LOG_FORCALIBERACAO))
			data.erros.gerarErro("1420 - Sem Permissão");

		if (data.erros.getErro())
			return;

		// The counter is assigned here rather than by the caller, so any value set before salvar
		// is replaced.
		data.setContador(getMaxContador(data.getLoja(), data.getDatalog()));

		SQLCreator objSqlCreator = new SQLCreator("LOGFORCADO");
		// LOJA and CONTADOR are flagged true, the same pair editar uses to find the entry again.
		objSqlCreator.addCampo("LOJA", toString(data.getLoja()), true);
		objSqlCreator.addCampo("CONTADOR", toString(data.getContador()), true);
		objSqlCreator.addCampo("DATA", toString(data.getData()));
		objSqlCreator.addCampo("MATRICULA", toString(Funcoes.mid(data.getMatricula(), 0, 10)));
		objSqlCreator.addCampo("DESCRICAO", toString(Funcoes.mid(data.getDescricao(), 0, 50)));
		objSqlCreator.addCampo("DATALOG", toString(data.getDatalog()));

		retorno = executeSQL(objSqlCreator.getInsert());

		if (retorno <= 0) {
			data.erros.gerarErro("Erro de atualização");
		} else {
			// The day in DIAS_LOG is touched only after the insert has changed at least one row.
			data.setEdicao();

			// Marks the day as no longer consolidated
			objSqlCreator = new SQLCreator("DIAS_LOG");
			// LOJA and DATA are flagged true to pick the DIAS_LOG row, and CONSISTIDO is the only
			// value written.
			objSqlCreator.addCampo("LOJA", toString(data.getLoja()), true);
			objSqlCreator.addCampo("DATA", toString(data.getDatalog()), true);
			objSqlCreator.addCampo("CONSISTIDO", toString(0));

			retorno = executeSQL(objSqlCreator.getUpdate());

			if (retorno <= 0)
				data.erros.gerarErro("Erro de atualização do dias log");
		}
	}

	public boolean editar(int loja, int contador) {
		data.erros.inicializar();

		SQLCreator objSqlCreator = new SQLCreator("LOGFORCADO");

		objSqlCreator.addCampo("*");
		objSqlCreator.addCampo("LOJA", toString(loja), true);
		objSqlCreator.addCampo("CONTADOR", toString(contador), true);

		IRecordSet rst = getRecordSet(objSqlCreator.getSelect());

		if (!rst.next()) {
			rst.close();

			data.erros.gerarErro("Data de log não cadastrada.");
			return false;
		}

		// Every column is copied from the row, so the data object mirrors the stored entry and is
		// left in edição mode.
		data.setLoja(rst.getInt("LOJA"));
		data.setContador(rst.getInt("CONTADOR"));
		data.setData(rst.getDate("DATA"));
		data.setMatricula(rst.getString("MATRICULA"));
		data.setDescricao(rst.getString("DESCRICAO"));
		data.setDatalog(rst.getDate("DATALOG"));

		rst.close();
		rst = null;

		data.setEdicao();
		objSqlCreator = null;

		return true;
	}

	/**
	 * Returns one more than the highest CONTADOR stored for the store, or 1 when the query yields
	 * no row; a highest value of 7 gives 8. The filter holds only LOJA, so numbering runs across
	 * all dates of the store.
	 */
	private int getMaxContador(int loja, Date datalog) {
		String sql = "";
		int retorno = 1;

		sql = "SELECT MAX(CONTADOR) AS CONTADOR FROM LOGFORCADO WHERE LOJA = " + toString(loja);
		IRecordSet rst = getConexao().getRecordSet(sql);

		if (rst.next())
			retorno = rst.getInt("CONTADOR") + 1;

		return retorno;
	}

	/**
	 * Reports whether DIAS_LOG has a row for the store and date; salvar refuses to write a forced
	 * entry without one.
	 */
	private boolean existeData(int loja, Date data) {
		boolean retorno = false;

		SQLCreator objSqlCreator = new SQLCreator("DIAS_LOG");
		objSqlCreator.addCampo("LOJA", toString(loja), true);
		objSqlCreator.addCampo("DATA", toString(data), true);

		retorno = objSqlCreator.getExiste(getConexao());

		objSqlCreator = null;

		return retorno;
	}

}
