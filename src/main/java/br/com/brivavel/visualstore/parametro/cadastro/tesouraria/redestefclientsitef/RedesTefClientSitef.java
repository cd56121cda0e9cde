package br.com.brivavel.visualstore.parametro.cadastro.tesouraria.redestefclientsitef;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.repository.NivelData;
import br.com.brivavel.visualstore.repository.RepositoryCRUD;
import br.com.brivavel.visualstore.repository.RepositoryCon;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

/**
 * Repository for the TESOURARIA_TIPOS_TEF table; a row is identified by the six code columns, and
 * DOMINIO is the only non-key column.
 */
public class RedesTefClientSitef extends RepositoryCRUD {

	public RedesTefClientSitefData data;
	
	public RedesTefClientSitef(Conexao con) {
		super();
		this.setConexao(con);
		this.tabela = "VM_TESOURARIA..TESOURARIA_TIPOS_TEF";
		this.objeto = "Tesouraria_Tipos_Tef";
		// At this point data is still null, so values holds null until initValues replaces both
		// with a fresh object.
		values = data;
		this.addRepositoryCon(new RepositoryCon(con, NivelData.DATABSP.getCode()));
		// Must run last so data and values point to the same instance that editar and salvar fill.
		initValues();
	}
	
	public void initValues() {
		this.data = new RedesTefClientSitefData();
		this.values = data;
	}
	
	/***********************************************************************
	 * Metodo para Editar os dados do Objeto
	 ***********************************************************************/
	public void editar(int tipoPgto, int codModal, int codModalTipo, int codRedes, int codBandeira, int codRedeBin) {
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
			objSqlCreator.addCampo("TIPOPGTO", toString(tipoPgto), true);
			// Each field passed with true joins the WHERE clause, so all six codes must match for
			// a row to be found.
			objSqlCreator.addCampo("CODMODALIDADE", toString(codModal), true);
			objSqlCreator.addCampo("CODMODALIDADE_TIPO", toString(codModalTipo), true);
			objSqlCreator.addCampo("CODREDES", toString(codRedes), true);
			objSqlCreator.addCampo("CODBANDEIRA", toString(codBandeira), true);
			objSqlCreator.addCampo("CODREDEBIN", toString(codRedeBin), true);
			// Seta o recordSet
			rst = this.getRecordSet(objSqlCreator.getSelect());
			// Valida se há registro
			if (!rst.next()) {
				// Gera erro
				data.erros.gerarErro("Tipo Tef inexistente");
				// Encerra
				rst.close();
				// When no row matches, the method returns here, so data keeps its old values and
				// is not marked as editing.
				rst = null;
				objSqlCreator = null;
				return;
			} else {
				// Registra os dados no objeto
				data.setTipoPgto(rst.getInt("TIPOPGTO"));
				data.setCodModal(rst.getInt("CODMODALIDADE"));
				data.setCodModalTipo(rst.getInt("CODMODALIDADE_TIPO"));
				data.setCodRedes(rst.getInt("CODREDES"));
				data.setCodBandeira(rst.getInt("CODBANDEIRA"));
				data.setCodRedeBin(rst.getInt("CODREDEBIN"));
				data.setDominio(rst.getInt("DOMINIO"));
			}
			// Encerra o Recordset
			rst.close();
			rst = null;
			objSqlCreator = null;
		} catch (Exception e) {
			// The failure is logged and recorded on data, and setEdicao below is skipped.
			Sistema.log.write("Exceção ao carregar registros da tabela TESOURARIA_TIPOS_TEF");
			data.erros.gerarErro("Exceção ao carregar Redes Tef");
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
		// Declaracao dos objetos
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
			objSqlCreator.addCampo("TIPOPGTO", toString(data.getTipoPgto()), true);
			objSqlCreator.addCampo("CODMODALIDADE", toString(data.getCodModal()), true);
			objSqlCreator.addCampo("CODMODALIDADE_TIPO", toString(data.getCodModalTipo()), true);
			objSqlCreator.addCampo("CODREDES", toString(data.getCodRedes()), true);
			objSqlCreator.addCampo("CODBANDEIRA", toString(data.getCodBandeira()), true);
			objSqlCreator.addCampo("CODREDEBIN", toString(data.getCodRedeBin()), true);
			// DOMINIO is added without the key flag, so it is the value written, not a filter.
			objSqlCreator.addCampo("DOMINIO", toString(data.getDominio()));
			// Registra se é edicao ou inserção
			int retorno = 0;
			// Editing is set after a load or a successful save, so a later save updates the row;
			// otherwise it inserts.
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
			// The message is recorded on data and the exception is still rethrown to the caller.
			this.data.erros.gerarErro("Exceção ao salvar Exportação Financeira");
			throw e;
		} finally {
			objSqlCreator = null;
		}
	}
	
	/***********************************************************************
	 * Metodo para excluir os dados do Objeto
	 ***********************************************************************/
	public void excluir(int tipoPgto, int codModal, int codModalTipo, int codRedes, int codBandeira, int codRedeBin, int dominio) {
		// Inicia o Objeto para tarefas auxiliares
		AutomacaoAuxiliar objAuxiliar = new AutomacaoAuxiliar(this.getConexao());
		try {
			// Retorna os dados para Excluir
			data.setTipoPgto(tipoPgto);
			data.setCodModal(codModal);
			data.setCodModalTipo(codModalTipo);
			data.setCodRedes(codRedes);
			data.setCodBandeira(codBandeira);
			data.setCodRedeBin(codRedeBin);
			data.setDominio(dominio);
			// Inicializa os erros
			data.erros.inicializar();
			// Limpa o SQL
			SQLCreator objSqlCreator = new SQLCreator(tabela);
			// Registra os campos
			objSqlCreator.addCampo("TIPOPGTO", toString(data.getTipoPgto()), true);
			objSqlCreator.addCampo("CODMODALIDADE", toString(data.getCodModal()), true);
			objSqlCreator.addCampo("CODMODALIDADE_TIPO", toString(data.getCodModalTipo()), true);
			objSqlCreator.addCampo("CODREDES", toString(data.getCodRedes()), true);
			objSqlCreator.addCampo("CODBANDEIRA", toString(data.getCodBandeira()), true);
			objSqlCreator.addCampo("CODREDEBIN", toString(data.getCodRedeBin()), true);
			// Realiza a exclusao
			if (this.executeSQL(objSqlCreator.getDelete()) < 0) {
				data.erros.gerarErro("Exceção ao apagar Tipo Tef");
			}
		} catch (Exception e) {
			Sistema.log.write("Exceção ao apagar registros da tabela TESOURARIA_TIPOS_TEF");
		}
	}
	
	/***********************************************************************
	 * Metodo para incluir os dados do Objeto
	 ***********************************************************************/
	public void incluir() {
		// Switches to insert mode so the next salvar issues an INSERT rather than an UPDATE.
		super.enableInsertMode();
	}
	
}
