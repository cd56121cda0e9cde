/*
 * Keeps the LOJA_IP table of IP ranges per store and checks whether an IP falls inside a store's
 * ranges. incluir or editar first fills the shared LojaIpData and sets its mode. salvar then runs
 * critica, which checks the range format, checks for overlap with other stores through validarip
 * and, under operation 2, keeps the start IP fixed. After that it inserts or updates inside a
 * transaction. Problems are collected in data.erros rather than thrown. ipant carries the start IP
 * loaded by editar, or saved by salvar, forward to that check.
 */
package br.com.brivavel.visualstore.cadastro.lojaip;

import br.com.brivavel.visualstore.Pontos_Senha;
import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.Erros;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.log.Log;
import br.com.maxicode.log.LogData;
import br.com.maxicode.util.Funcoes;

public class LojaIp extends Base {

	/**
	 * Numeric form (via Funcoes.getLongIP) of the start IP last loaded or saved. Together with
	 * LOJA, the start IP is what editar, existe and excluir use to find the row.
	 */
	private long ipant = 0;
	public LojaIpData data = new LojaIpData();
	private Log objLog;

	public LojaIp(Conexao pconexao, LogData plog) {
		super();
		this.setConexao(pconexao);
		setUsuario(plog.getUsuario());
		objLog = new Log(pconexao, plog);
	}

	/**
	 * The permission check comes first, and a refused call leaves data untouched. On success, data
	 * becomes a blank record for ploja in inclusion mode.
	 */
	public void incluir(int ploja) {
		data.erros.inicializar();

		if (!super.permissao(Pontos_Senha.DADOSLOJA_ACESSO))
			data.erros.gerarErro("1002 - Sem Permissão");
		else {
			data.setLoja(ploja);
			data.setIpinicial("");
			data.setIpfinal("");
			data.setInclusao();
		}
	}

	/**
	 * Returns false, with the reason in data.erros, when permission is missing or no row matches
	 * the pair. On success it loads the row, stores its start IP in ipant and switches to edit
	 * mode.
	 */
	public boolean editar(int ploja, String pIni) {
		data.erros.inicializar();

		if (!super.permissao(Pontos_Senha.LOJAS_VISUALIZAR)) {
			data.erros.gerarErro("21404 - Sem Permissão");
			return false;
		}

		SQLCreator objSqlCreator = new SQLCreator("LOJA_IP");

		objSqlCreator.addCampo("*");
		objSqlCreator.addCampo("LOJA", this.toString(ploja), true);
		objSqlCreator.addCampo("IP_INICIAL", this.toString(pIni), true);

		IRecordSet rst = this.getRecordSet(objSqlCreator.getSelect());

		if (!rst.next()) {
			rst.close();
			data.erros.gerarErro("Ip da Loja não cadastrado.");
			return false;
		} else {
			data.setLoja(rst.getInt("LOJA"));
			data.setIpinicial(rst.getString("IP_INICIAL"));
			data.setIpfinal(rst.getString("IP_FINAL"));

			ipant = Funcoes.getLongIP(data.getIpinicial());

			rst.close();
			rst = null;
			data.setEdicao();
		}

		objSqlCreator = null;

		return true;
	}

	/**
	 * Runs inside a transaction, and every early exit rolls it back. Returns the row count from
	 * executeSQL, or 0 when validation fails.
	 */
	public int salvar() {
		int retorno = 0;
		beginTrans();

		data.erros.inicializar();

		// The duplicate test applies only to inclusion and runs before critica.
		if (data.isInclusao() && existe(data.getLoja(), data.getIpinicial())) {
			data.erros.gerarErro("Loja já cadastrada.");
			roolbackTrans();
			return 0;
		}

		// critica starts by calling data.erros.inicializar(), so the permission error below has to
		// be raised after it or it would be wiped.
		critica();

		if (data.isEdicao()) {
			if (!super.permissao(Pontos_Senha.DADOSLOJA_ACESSO)) {
				data.erros.gerarErro("1002 - Sem Permissão");
			}
		}

		if (data.erros.getErro()) {
			roolbackTrans();
			return retorno;
		}

		SQLCreator objSqlCreator = new SQLCreator("LOJA_IP");

		// LOJA and IP_INICIAL carry the true flag, as in existe and excluir, while IP_FINAL does
		// not.
		objSqlCreator.addCampo("LOJA", this.toString(data.getLoja()), true);
		objSqlCreator.addCampo("IP_INICIAL",
				this.toString(Funcoes.mid(data.getIpinicial(), 0, 15)), true);
		objSqlCreator.addCampo("IP_FINAL",
				this.toString(Funcoes.mid(data.getIpfinal(), 0, 15)));

		if (data.isEdicao()) {
			retorno = this.executeSQL(objSqlCreator.getUpdate());
		} else {
			retorno = this.executeSQL(objSqlCreator.getInsert());
		}

		// A count of 0 or less rolls back. On success the record is switched to edit mode and
		// ipant is refreshed, so a second salvar updates the same row and still refuses a new
		// start IP.
		if (retorno <= 0) {
			data.erros.gerarErro("Erro de atualização na loja.");
			roolbackTrans();
		} else {
			objLog.gravarLog(objSqlCreator);
			data.setEdicao();
			ipant = Funcoes.getLongIP(data.getIpinicial());
			commitTrans();
		}

		objSqlCreator = null;
		return retorno;
	}

	/**
	 * The existence and permission checks both run, so both errors can be reported together.
	 * Unlike salvar, no transaction is opened here.
	 */
	public int excluir(int ploja, String pIni) {
		int retorno = 0;

		data.erros.inicializar();

		if (!existe(ploja, pIni))
			data.erros.gerarErro("Loja não cadastrada.");

		if (!super.permissao(Pontos_Senha.DADOSLOJA_ACESSO))
			data.erros.gerarErro("1002 - Sem Permissão");

		if (data.erros.getErro())
			return 0;

		SQLCreator objSqlCreator = new SQLCreator("LOJA_IP");

		objSqlCreator.addCampo("LOJA", this.toString(ploja), true);
		objSqlCreator.addCampo("IP_INICIAL", this.toString(pIni), true);

		// The log is written before the delete runs, so it is recorded whatever the delete
		// returns.
		objLog.gravarLog(objSqlCreator);

		retorno = this.executeSQL(objSqlCreator.getDelete());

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
	 * Both range ends are inclusive, and the loop stops at the first range that contains ip. For
	 * example, if a range converts to 100..200, an ip converting to 200 matches.
	 */
	public boolean isIpLoja(int piloja, String ip) {
		data.erros.inicializar();

		boolean retorno = false;
		long ipint = 0;
		IRecordSet ltabela = null;

		ipint = Funcoes.getLongIP(ip);

		SQLCreator objSqlCreator = new SQLCreator("LOJA_IP");

		objSqlCreator.addCampo("IP_INICIAL");
		objSqlCreator.addCampo("IP_FINAL");
		objSqlCreator.addCampo("LOJA", this.toString(piloja), true, "=");

		ltabela = this.getRecordSet(objSqlCreator.getSelect());

		// A null result set is reported as error 8000 and answered false, the same value as "no
		// match".
		if (ltabela.getResultSet() == null) {
			data.erros.gerarErro(8000, "Problema comunicacao banco");
			ltabela.close();
			return false;
		}

		while (ltabela.next()) {
			if ((ipint >= Funcoes
					.getLongIP(ltabela.getString("IP_INICIAL")))
					&& (ipint <= Funcoes
							.getLongIP(ltabela.getString("IP_FINAL")))) {
				retorno = true;
				break;
			}
		}

		ltabela.close();
		return retorno;
	}

	/**
	 * Same test as the instance method, for callers without a LojaIp: errors go to perros, and the
	 * finally block closes the record set even on the early returns.
	 */
	public static boolean isIpLoja(Erros perros, Conexao pconexao, int pitabela, String ip) {
		perros.inicializar();
		IRecordSet ltabela = null;
		try {
			SQLCreator objSqlCreator = new SQLCreator("LOJA_IP");

			objSqlCreator.addCampo("IP_INICIAL");
			objSqlCreator.addCampo("IP_FINAL");
			objSqlCreator.addCampo("LOJA", String.valueOf(pitabela), true, "=");

			ltabela = pconexao.getRecordSet(objSqlCreator.getSelect());

			if (ltabela.getResultSet() == null) {
				perros.gerarErro(8000, "Problema de comunicacao com o banco");
				return false;
			}

			long longIP = Funcoes.getLongIP(ip);
			while (ltabela.next()) {
				if ((longIP >= Funcoes.getLongIP(ltabela.getString("IP_INICIAL")))
						&& (longIP <= Funcoes.getLongIP(ltabela.getString("IP_FINAL")))) {
					return true;
				}
			}

			return false;
		} finally {
			if(ltabela != null) ltabela.close();
		}
	}

	/**
	 * Compares against the ranges of every other store only (LOJA <>), so the store's own ranges
	 * never conflict. Each bound that lies inside a range adds its own error: with another range
	 * 100..200, a new range 150..250 reports only the start.
	 */
	private void validarip() {
		SQLCreator objSqlCreator = new SQLCreator("LOJA_IP");

		objSqlCreator.addCampo("IP_INICIAL");
		objSqlCreator.addCampo("IP_FINAL");
		// The store is selected too: the conflict message names it.
		objSqlCreator.addCampo("LOJA");
		objSqlCreator.addCampo("LOJA", this.toString(data.getLoja()), true,
				"<>");

		IRecordSet ltabela = this.getRecordSet(objSqlCreator.getSelect());
		long ipi = Funcoes.getLongIP(data.getIpinicial());
		long ipf = Funcoes.getLongIP(data.getIpfinal());

		while (ltabela.next()) {

			if ((ipi >= Funcoes.getLongIP(ltabela.getString("IP_INICIAL")))
					&& (ipi <= Funcoes.getLongIP(ltabela
							.getString("IP_FINAL")))) {
				data.erros.gerarErro("IP Inicial em conflito com loja "
						+ String.valueOf(ltabela.getInt("LOJA")) + "("
						+ ltabela.getString("IP_INICIAL") + "-"
						+ ltabela.getString("IP_FINAL") + ")");
			}

			if (ipf >= Funcoes.getLongIP(ltabela.getString("IP_INICIAL"))
					&& ipf <= Funcoes.getLongIP(ltabela.getString("IP_FINAL"))) {
				data.erros.gerarErro("IP Final em conflito com loja "
						+ String.valueOf(ltabela.getInt("LOJA")) + "("
						+ ltabela.getString("IP_INICIAL") + "-"
						+ ltabela.getString("IP_FINAL") + ")");
			}

		}

		ltabela.close();
	}

	/**
	 * Range rules, for example: a start converting to 300 and an end converting to 200 gives "IP
	 * Final deve ser maior". Values below 1 count as invalid. The overlap query runs only when
	 * these checks pass.
	 */
	private void critica() {
		long ipi = -1;
		long ipf = -1;

		data.erros.inicializar();

		ipi = Funcoes.getLongIP(data.getIpinicial());
		ipf = Funcoes.getLongIP(data.getIpfinal());

		if (ipi < 1)
			data.erros.gerarErro("IP Inicial Inválido");

		if (ipf < 1)
			data.erros.gerarErro("IP Final Inválido");

		if (ipi > ipf)
			data.erros.gerarErro("IP Final deve ser maior que IP Inicial");

		if (!data.erros.getErro())
			validarip();

		// Under operation 2 the start IP must equal ipant; operation 1 passes, and any other code
		// is rejected.
		switch (data.getOperacao()) {
		case 2:
			if (ipi != ipant)
				data.erros.gerarErro("IP Inicial não pode ser alterado");

			break;

		case 1:
			break;

		default:
			data.erros.gerarErro("Operação inválida.");
			break;
		}
	}

	/**
	 * Matches on the store and start-IP pair, without a permission check.
	 */
	public boolean existe(int ploja, String pIni) {
		boolean retorno = false;

		SQLCreator objSqlCreator = new SQLCreator("LOJA_IP");
		objSqlCreator.addCampo("LOJA", this.toString(ploja), true);
		objSqlCreator.addCampo("IP_INICIAL", this.toString(pIni), true);

		retorno = objSqlCreator.getExiste(getConexao());

		objSqlCreator = null;

		return retorno;
	}

}
