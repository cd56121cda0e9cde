package br.com.brivavel.visualstore.parametro.cadastro.tesouraria.redirecionafinalizadora;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.repository.NivelData;
import br.com.brivavel.visualstore.repository.RepositoryCRUD;
import br.com.brivavel.visualstore.repository.RepositoryCon;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

/**
 * Repository for TESOURARIA_REDIRECIONA_FIN; a row is located by loja, origin finalizadora and
 * destination finalizadora.
 */
public class RedirecionaFinalizadora extends RepositoryCRUD {

	public RedirecionaFinalizadoraData data;
	
	public RedirecionaFinalizadora(Conexao con) {
		super();
		this.setConexao(con);
		this.tabela = "VM_TESOURARIA..TESOURARIA_REDIRECIONA_FIN";
		this.objeto = "Tes_Redireciona_Fin";
		// data is still null here; initValues at the end assigns the real object to both data and
		// values.
		values = data;
		this.addRepositoryCon(new RepositoryCon(con, NivelData.DATABSP.getCode()));
		initValues();
	}

	public void initValues() {
		this.data = new RedirecionaFinalizadoraData();
		this.values = data;
	}
	
	/***********************************************************************
	 * Metodo para Editar os dados do Objeto
	 ***********************************************************************/
	public void editar(int loja, int finOrigem, int finDestino) {
		IRecordSet rst = null;
		SQLCreator objSqlCreator = null;
		try {
			// Inicializa os erros
			data.erros.inicializar();
			// Limpa o SQL
			objSqlCreator = new SQLCreator(tabela);
			// Monta os campos a serem buscados
			objSqlCreator.addCampo("*");
			// Monta a clausula Where
			objSqlCreator.addCampo("LOJA", toString(loja), true);
			// All three fields are WHERE keys, so lookup needs store, origin and destination to
			// match.
			objSqlCreator.addCampo("FINALIZADORAORIGEM", toString(finOrigem), true);
			objSqlCreator.addCampo("FINALIZADORADESTINO", toString(finDestino), true);
			// Seta o recordSet
			rst = this.getRecordSet(objSqlCreator.getSelect());
			// Valida se há registro
			if (!rst.next()) {
				// Gera erro
				data.erros.gerarErro("Exportação inexistente");
				// Encerra
				rst.close();
				rst = null;
				objSqlCreator = null;
				// Returns without setEdicao, so a missing row leaves data in its previous mode.
				return;
			} else {
				// Registra os dados no objeto
				data.setLoja(rst.getInt("LOJA"));
				data.setFinOrigem(rst.getInt("FINALIZADORAORIGEM"));
				data.setDomOrigem(rst.getInt("DOMINIOORIGEM"));
				data.setFinDestino(rst.getInt("FINALIZADORADESTINO"));
				data.setDomDestino(rst.getInt("DOMINIODESTINO"));
			}
			// Encerra o Recordset
			rst.close();
			rst = null;
			objSqlCreator = null;
		} catch (Exception e) {
			// Logged and recorded on data; setEdicao is skipped after a failed read.
			Sistema.log.write("Exceção ao carregar registros da tabela TESOURARIA_REDIRECIONA_FIN");
			data.erros.gerarErro("Exceção ao carregar Redireciona Finalizadora");
			return;
		} finally {
			rst = null;
			objSqlCreator = null;
		}
		// Seta no compo que está editando
		data.setEdicao();	
	}
	 
	/***********************************************************************
	 * Metodo para Salvar os dados do Objeto
	 ***********************************************************************/
	public void salvar() throws Exception {
		// Inicia o Objeto para tarefas auxiliares
		AutomacaoAuxiliar objAuxiliar = new AutomacaoAuxiliar(this.getConexao());
		// Declarafcao dos objetos
		SQLCreator objSqlCreator = null;
		try {
			// Inicializa os erros
			data.erros.inicializar();
			// Valida erro
			if (data.erros.getErro())
				return;
			// Limpa o SQL
			objSqlCreator = new SQLCreator(tabela);
			// Registra os campos
			objSqlCreator.addCampo("LOJA", toString(data.getLoja()), true);
			objSqlCreator.addCampo("FINALIZADORAORIGEM", toString(data.getFinOrigem()), true);
			// Domain columns are plain fields, as in editar and excluir, which filter only on
			// loja and the two finalizadoras.
			objSqlCreator.addCampo("DOMINIOORIGEM", toString(data.getDomOrigem()), false);
			objSqlCreator.addCampo("FINALIZADORADESTINO", toString(data.getFinDestino()), true);
			objSqlCreator.addCampo("DOMINIODESTINO", toString(data.getDomDestino()), false);
			// Registra se é edicao ou inserção
			int retorno = 0;
			// An update follows a load or a successful save; a new record goes through insert.
			if (data.isEdicao()) {
				retorno = this.executeSQL(objSqlCreator.getUpdate());
			} else {
				retorno = this.executeSQL(objSqlCreator.getInsert());	
			}
			// Verifica se houve a atualizacao
			if (retorno <= 0) {
				data.erros.gerarErro("Erro de atualização");
				return;
			}
			// Seta para edicao
			this.data.setEdicao();	
		} catch (Exception e) {
			this.data.erros.gerarErro("Exceção ao salvar Redireciona Finalizadora");
			throw e;
		} finally {
			objSqlCreator = null;
		}
	}
	
	/***********************************************************************
	 * Metodo para excluir os dados do Objeto
	 ***********************************************************************/
	public void excluir(int loja, int finOrigem, int finDestino) {
		// Inicia o Objeto para tarefas auxiliares
		AutomacaoAuxiliar objAuxiliar = new AutomacaoAuxiliar(this.getConexao());
		try {
			// Retorna os dados para Excluir
			data.setLoja(loja);
			// The domains are not set here, so data keeps the domain values from any earlier load.
			data.setFinOrigem(finOrigem);
			data.setFinDestino(finDestino);
			// Inicializa os erros
			data.erros.inicializar();
			// Limpa o SQL
			SQLCreator objSqlCreator = new SQLCreator(tabela);
			// Registra os campos
			objSqlCreator.addCampo("LOJA", toString(loja), true);
			objSqlCreator.addCampo("FINALIZADORAORIGEM", toString(finOrigem), true);
			objSqlCreator.addCampo("FINALIZADORADESTINO", toString(finDestino), true);
			// Realiza a exclusao
			if (this.executeSQL(objSqlCreator.getDelete()) < 0) {
				data.erros.gerarErro("Exceção ao apagar Redireciona Finalizadora");
			}
		} catch (Exception e) {
			Sistema.log.write("Exceção ao apagar registros da tabela TESOURARIA_REDIRECIONA_FIN");
		}
	}
	
	/***********************************************************************
	 * Metodo para incluir os dados do Objeto
	 ***********************************************************************/
	public void incluir() {
		// Puts the repository into insert mode for the next salvar.
		super.enableInsertMode();
	}
	
}
