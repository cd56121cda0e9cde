/*
 * Keeps one PDV intervention row in COMPONENTES_INTERVENCAO, matched by store, date and PDV, and
 * uses the public data buffer as the record being worked on. incluir fills the buffer with
 * defaults and sets insert mode. editar loads an existing row and sets edit mode. salvar then
 * checks permission, component, store release and the consistency lock, and writes either an
 * INSERT or an UPDATE depending on that mode. excluir deletes the row being edited. Errors collect
 * in data.erros, and callers read them after each call; salvar, incluir and editar clear them
 * first, but excluir does not.
 */
package br.com.brivavel.visualstore.cadastro.intervencao;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.log.Log;
import br.com.maxicode.log.LogData;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.Pontos_Senha;
import br.com.brivavel.visualstore.cadastro.componente.CompsInfo;
import br.com.brivavel.visualstore.cadastro.lojas.LojasInfo;
import br.com.brivavel.visualstore.log.consistencia.ConsisteLog2;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import java.util.Date;

public class Intervencao extends Base {
	/**
	 * Public so other classes can fill the record directly; PeriodoIntervencaoPdv sets these
	 * fields after incluir and then calls salvar.
	 */
	public IntervencaoData data;
	/**
	 * Built from the caller's LogData; it records the SQL creator of each successful write and of
	 * each delete.
	 */
	private Log log;

	public Intervencao(Conexao conexao, int pUsuario, LogData pLogData) {
		data = new IntervencaoData();
		setConexao(conexao);
		setUsuario(pUsuario);
		log = new Log(getConexao(), pLogData);
	}

	/**
	 * On a permission failure it returns before any field or mode is set, so the buffer keeps
	 * whatever state it had before.
	 */
	public void incluir() {
		data.erros.inicializar();
		if (!super.permissao(Pontos_Senha.INTERVENCAO_ACESSO)) {
			data.erros.gerarErro("1508 - Sem Permissão");
			return;
		}

		data.setLoja(0);
		data.setData(UtilDate.now());
		data.setPdv(0);
		data.setMotivo(0);
		data.setUsuario(getUsuario());
		data.setObservacao("");

		// Zero for a record created on its own; PeriodoIntervencaoPdv overwrites it with its
		// period code, and its excluir deletes day rows by PROCESSO.
		data.setProcesso(0);

		data.setInclusao();
	}

	/**
	 * Needs the visualizar permission rather than the acesso one. When no row matches, it records
	 * an error and returns before setEdicao, so the mode stays unchanged.
	 */
	public void editar(int ploja, Date pdata, long pPdv) {
		SQLCreator objSqlCreator = null;
		IRecordSet rst = null;
		try {
			data.erros.inicializar();
			if (super.permissao(Pontos_Senha.INTERVENCAO_VISUALIZAR)) {
				objSqlCreator = new SQLCreator("COMPONENTES_INTERVENCAO");
				objSqlCreator.addCampo("*");
				// The true flag marks the three key columns, which become the filter of the SELECT
				// and, in salvar, the match of the UPDATE.
				objSqlCreator.addCampo("LOJA", toString(ploja), true);
				objSqlCreator.addCampo("DATA", toString(pdata), true);
				objSqlCreator.addCampo("PDV", toString(pPdv), true);

				rst = getRecordSet(objSqlCreator.getSelect());
				if (rst.next()) {
					data.setLoja(rst.getInt("LOJA"));
					data.setData(rst.getDate("DATA"));
					data.setPdv(rst.getInt("PDV"));
					data.setMotivo(rst.getInt("MOTIVO"));
					data.setUsuario(rst.getInt("USUARIO"));
					data.setObservacao(rst.getString("OBSERVACAO"));
					data.setProcesso(rst.getInt("PROCESSO"));
					rst.close();
				} else {
					data.erros.gerarErro("Componentes intervenção inexistente");
					rst.close();
					return;
				}
				data.setEdicao();
			} else {
				data.erros.gerarErro("21406 - Sem Permissão");
			}
		} catch (Exception e) {
		} finally {
			rst = null;
			objSqlCreator = null;
		}
	}
	
	/**
	 * Verifica se o log (Data/Loja) está consistido (movimento barrado!)
	 * 
	 * @param data
	 * @param loja
	 * @return boolean
	 */
	public boolean getLogConsistido(Date data, int loja) {
		ConsisteLog2 consiste = new ConsisteLog2(null, this.getConexao(), null);
		consiste.setDt(data);
		consiste.setNl(loja);
		consiste.setPdv(0);
		return consiste.getLogConsistido();
	}

	/**
	 * The first checks all run before the single return, so every message is gathered in one pass.
	 * Only after that do the insert-only checks run, because they query the database and the log
	 * connection.
	 */
	public void salvar() {

		int retorno = 0;
		AutomacaoAuxiliar aux = new AutomacaoAuxiliar(this);

		data.erros.inicializar();

		if (data.isNone())
			data.erros.gerarErro("Operação inválida");

		if (!existeComponente(data.getLoja(), data.getPdv()))
			data.erros.gerarErro("Componentes não cadastrado.");

		if (!aux.isLojaLiberada(getUsuario(), data.getLoja()))
			data.erros.gerarErro("Loja não esta liberada para o Usuário");

		if (getLogConsistido(data.getData(), data.getLoja()))
			if (data.isEdicao()) {
				data.erros.gerarErro("Data/Loja já está consistente. Alteração bloqueada.");
			} else {
				data.erros.gerarErro("Data/Loja já está consistente. Inclusão bloqueada.");
			}

		// An edit checks acesso again here; an insert was already checked in incluir.
		if (data.isEdicao() && !super.permissao(Pontos_Senha.INTERVENCAO_ACESSO))
			data.erros.gerarErro("1508 - Sem Permissão");

		if (data.erros.getErro())
			return;

		if (data.isInclusao()) {
			if (existe(data.getLoja(), data.getData(), data.getPdv())) {
				data.erros.gerarErro("Componente em Interveção já existente");
			}
			// isPdvError runs before the error test, so it adds its own messages even when the
			// duplicate check already failed.
			if (isPdvError(data.getLoja(), data.getPdv()) || data.erros.getErro())
				return;
		}
		SQLCreator objSqlCreator = new SQLCreator("COMPONENTES_INTERVENCAO");

		objSqlCreator.addCampo("LOJA", this.toString(data.getLoja()), true);
		objSqlCreator.addCampo("DATA", this.toString(data.getData()), true);
		objSqlCreator.addCampo("PDV", this.toString(data.getPdv()), true);
		objSqlCreator.addCampo("MOTIVO", this.toString(data.getMotivo()));
		objSqlCreator.addCampo("USUARIO", this.toString(data.getUsuario()));
		objSqlCreator.addCampo("OBSERVACAO", this.toString(data.getObservacao()));
		objSqlCreator.addCampo("PROCESSO", this.toString(data.getProcesso()));

		if (data.isEdicao()) {
			retorno = this.executeSQL(objSqlCreator.getUpdate());
		} else {
			retorno = this.executeSQL(objSqlCreator.getInsert());
		}		
		// A result of zero or less counts as failure. On success the buffer switches to edit mode,
		// so calling salvar again updates the row instead of inserting a duplicate.
		if (retorno <= 0)
			data.erros.gerarErro("Erro de atualização");
		else {
			log.gravarLog(objSqlCreator);
			data.setEdicao();
		}
		objSqlCreator = null;
	}

	/**
	 * When INTERVENCAO.CRITICAEXISTEEVENTO starts with N (the default), the PDV is not checked at
	 * all. Otherwise the PDV's last file time is compared with GERAL.INTERVENCAO_TEMPOPDVOFFLINE
	 * minutes (default 5). For example, a last contact 12 minutes ago is more than 5, so the PDV
	 * counts as offline and an error is raised; a recent contact goes on to the movement check.
	 */
	private boolean isPdvError(int loja, int pdv) {
		if(Funcoes.getParametro("INTERVENCAO.CRITICAEXISTEEVENTO", "N").trim().toUpperCase().startsWith("N")) //TRATATIVA PARA LIBERAR INTERVENCAO CASO CONFIGURADO
			return false;
		long minutos = Long.parseLong(Funcoes.getParametro("GERAL.INTERVENCAO_TEMPOPDVOFFLINE", "5").trim());
		LojasInfo l = new LojasInfo(this.getConexao(), getUsuario());
		l.carregar(data.getLoja(), "P");
		CompsInfo c = new CompsInfo(this.getConexao(), getUsuario(), l);
		c.carregar(pdv);
		// Integer division truncates to whole minutes: 5 min 59 s gives 5, which is not greater
		// than 5, so that PDV still passes.
		if((UtilDate.now().getTime()-c.data.getDataArquivo().getTime())/(60 * 1000)>minutos){
			data.erros.gerarErro("Pdv está offline. Por favor, colocar online para intervenção. Última comunicação: "+UtilDate.format(c.data.getDataArquivo(), "dd/MM/yyyy HH:mm:ss"));
			return true;
		}else{
			return existeVenda();
		}
	}

	/**
	 * Looks in EVENTO through the application's separate log connection, using the buffer's store,
	 * date and PDV. Any row adds error 56. The return value is the overall error state, so it is
	 * also true if an error was already recorded.
	 */
	private boolean existeVenda() {
		Conexao conLog = Application.getInstance().getConexaoLog();		
		SQLCreator objSqlCreator = new SQLCreator("EVENTO");
		objSqlCreator.addCampo("1");
		objSqlCreator.addCampo("LOJA", conLog.toString(data.getLoja()), true);
		objSqlCreator.addCampo("DATA", conLog.toString(data.getData()), true);
		objSqlCreator.addCampo("PDV", conLog.toString(data.getPdv()), true);
		IRecordSet rst = conLog.getRecordSet(objSqlCreator.getSelect());
		if(rst.next())
			data.erros.gerarErro(56, "PDV contém movimento. Data: "+UtilDate.format(data.getData(), "dd/MM/yyyy"));
		rst.close();
		return data.erros.getErro();
	}

	/**
	 * Errors are not cleared here, so an error already in data.erros also stops the delete. The
	 * operation must equal 2, which the message treats as an active edit.
	 */
	public void excluir() {
		int retorno = 0;

		if (data.getOperacao() != 2)
			data.erros.gerarErro("Não há edição ativa");

		if (!super.permissao(Pontos_Senha.INTERVENCAO_ACESSO))
			data.erros.gerarErro("1508 - Sem Permissão");

		if (getLogConsistido(data.getData(), data.getLoja()))
			data.erros.gerarErro("Data/Loja já está consistente. Exclusão bloqueada.");

		if (data.erros.getErro())
			return;

		SQLCreator objSqlCreator = new SQLCreator();
		objSqlCreator.initialize();
		objSqlCreator.setTabela("COMPONENTES_INTERVENCAO");
		objSqlCreator.addCampo("LOJA", this.toString(data.getLoja()), true);
		objSqlCreator.addCampo("DATA", this.toString(data.getData()), true);
		objSqlCreator.addCampo("PDV", this.toString(data.getPdv()), true);

		String sql = objSqlCreator.getDelete();

		// The log is written before the DELETE runs, so it is recorded even when the delete then
		// fails.
		log.gravarLog(objSqlCreator);
		retorno = this.executeSQL(sql);
		if (retorno <= 0)
			data.erros.gerarErro("Erro ao excluir o Pdv em intervenção");

		if (data.erros.getErro()) {
			objSqlCreator = null;
			return;
		}
	}

	/**
	 * True when a row with this store, date and PDV already exists; salvar uses it to refuse a
	 * duplicate insert.
	 */
	public boolean existe(int pLoja, Date pData, int pPdv) {
		boolean retorno = false;
		SQLCreator objSqlCreator = new SQLCreator("COMPONENTES_INTERVENCAO");
		objSqlCreator.addCampo("LOJA", this.toString(pLoja), true);
		objSqlCreator.addCampo("DATA", this.toString(pData), true);
		objSqlCreator.addCampo("PDV", this.toString(pPdv), true);
		retorno = objSqlCreator.getExiste(getConexao());
		objSqlCreator = null;
		return retorno;
	}

	/**
	 * The PDV number is matched against COMPONENTES.CODIGO within the store.
	 */
	public boolean existeComponente(int pLoja, int pPdv) {
		boolean retorno = false;
		SQLCreator objSqlCreator = new SQLCreator("COMPONENTES");
		objSqlCreator.addCampo("LOJA", this.toString(pLoja), true);
		objSqlCreator.addCampo("CODIGO", this.toString(pPdv), true);
		retorno = objSqlCreator.getExiste(getConexao());
		objSqlCreator = null;
		return retorno;
	}

}
