/*
 * Manages the merchandising structure description (level count, level names, section level and
 * formats) kept in MERCAD_DESCRICAO, which is read as a single row. Through the RepositoryCRUD
 * base it works with two repository connections: the one passed in and a new Mdb connection opened
 * for this instance. The record's fields are held in data, which is always also the base class's
 * values. save removes any existing row first and then saves the record as a new inclusion, so the
 * table keeps one row. The Mdb connection is closed in finalize.
 */
package br.com.brivavel.visualstore.parametro.cadastro.estruturamercadologica;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.Pontos_Senha;
import br.com.brivavel.visualstore.model.parameter.register.estruturamercadologica.EstruturaMercadologicaMdbData;
import br.com.brivavel.visualstore.repository.NivelData;
import br.com.brivavel.visualstore.repository.RepositoryCRUD;
import br.com.brivavel.visualstore.repository.RepositoryCon;

public class EstruturaMercadologicaDAO extends RepositoryCRUD {
	/**
	 * Must stay the same object as super.values, which initValues and setData both keep in step.
	 */
	private EstruturaMercadologicaMdbData data;
	private Conexao conMdb;
	
	public EstruturaMercadologicaDAO(Conexao con) {
		setConexao(con);
		// Opened per instance and released only in finalize.
		conMdb = Application.getInstance().getNovaConexaoMdb();
		
		PtoSenha_Visualizar = Pontos_Senha.ESTRUTURA_MERCADOLOGICA_VISUALIZAR;
		PtoSenha_Incluir = Pontos_Senha.ESTRUTURA_MERCADOLOGICA_INCLUIR;
		PtoSenha_Alterar = Pontos_Senha.ESTRUTURA_MERCADOLOGICA_ALTERAR;
		PtoSenha_Excluir = Pontos_Senha.ESTRUTURA_MERCADOLOGICA_EXCLUIR;
		
		// Each connection is tagged with a NivelData code so the base class can tell them apart.
		addRepositoryCon(new RepositoryCon(con, NivelData.DATABSP.getCode()) );
		addRepositoryCon(new RepositoryCon(conMdb, NivelData.MDB.getCode()) );

		objeto = "Estrutura de Mercadologico";
		
		// Runs last, once the connections and permissions are set.
		initValues();
	}

	@Override
	public void verifyModelData() {
		super.verifyModelData();		
	}

	@Override
	public void initValues() {
		data = new EstruturaMercadologicaMdbData();
	    super.values = data;
	}
	
	public EstruturaMercadologicaMdbData getData() {
		return data;
	}

	public void setData(EstruturaMercadologicaMdbData data) {
		this.data = data;
		super.values = data;
	}
	
	@Override
	public int save()
	{
		// se já existe a estrutura ele vai deletar e depois recadastrar.
		if(this.isExist())
			this.remove();
			
		// After removal the record is marked as an inclusion, so the base save stores it as new.
		data.setInclusao();
		return super.save();
	}
	
	
	
	public void edit(int codigo)
	{
		// Loads the first row of MERCAD_DESCRICAO into data; on an empty table data keeps its
		// current values.
		IRecordSet rst = this.getConexao().getRecordSet("SELECT * FROM MERCAD_DESCRICAO");
		
		if(rst.next()) {
			// QTD_NIVEIS and NIVEL_SECAO are read as short values.
			this.data.setQtdNiveis(rst.getShort("QTD_NIVEIS"));

			this.data.setMercadologico1(rst.getString("MERCADOLOGICO1"));
			this.data.setMercadologico2(rst.getString("MERCADOLOGICO2"));
			this.data.setMercadologico3(rst.getString("MERCADOLOGICO3"));
			this.data.setMercadologico4(rst.getString("MERCADOLOGICO4"));
			this.data.setMercadologico5(rst.getString("MERCADOLOGICO5"));

			this.data.setNivelSecao(rst.getShort("NIVEL_SECAO"));
			
			this.data.setFormato1(rst.getString("FORMATO1"));
			this.data.setFormato2(rst.getString("FORMATO2"));
			this.data.setFormato3(rst.getString("FORMATO3"));
			this.data.setFormato4(rst.getString("FORMATO4"));
			this.data.setFormato5(rst.getString("FORMATO5"));
		}
		
	}
	
	
	public boolean isExist() {
		// True when the table holds any row at all.
		IRecordSet rst = this.getConexao().getRecordSet("SELECT * FROM MERCAD_DESCRICAO");
		
		if(rst.next()) 
			return true;
		else
			return false;
	}
	
	@Override
	public int remove()
	{
		return super.remove();
	}
	
	@Override
	protected void finalize() throws Throwable {
		Application.getInstance().closeConexao(conMdb);
	}
}
