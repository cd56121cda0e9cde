/*
 * Defines the steps every goal model shares; subclasses supply the data object and the SQL
 * builders. The constructor stores the connection and user before calling passReferenceData, so a
 * subclass's data object is created while the superclass is still being built. incluir and editar
 * let the subclass fill the data first and then set its state. salvar refuses data that is in
 * neither state, and otherwise updates or inserts depending on whether the keyed row already
 * exists.
 */
package br.com.brivavel.visualstore.cadastro.meta;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.BaseData;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.brivavel.generico.conexao.Application;

public abstract class MetaMercModel extends Base
{
	private String tableName;
	
	private String objectDescription;
	
	/**
	 * Object returned by passReferenceData; its state (inclusion, edit or none) decides whether
	 * salvar runs any SQL.
	 */
	public BaseData data;
	
	public MetaMercModel(Conexao conBanco, int usuario, String tabela, String objeto)
	{
		super.setConexao(conBanco);
		super.setUsuario(usuario);
		this.tableName = tabela;
		this.objectDescription = objeto;
		// Runs after the connection is set so the override can use it, but before the subclass
		// constructor body and field initializers.
		this.data = this.passReferenceData();
	}
	
	public abstract void makeInclude();
	
	public abstract void makeEdit();
	
	public abstract SQLCreator makeSave();
	
	public abstract BaseData passReferenceData();
	
	public abstract SQLCreator makeDelete();
	
	public void incluir()
	{
		this.makeInclude();
		data.setInclusao();
	}
	
	public void editar(String[] linha)
	{
		this.makeEdit();
		data.setEdicao();
	}
	
	public int salvar()
	{
		SQLCreator s = this.makeSave();
		int rows = 0;
		// Data in neither inclusion nor edit state gets an error message and -1, and no SQL is
		// executed.
		if(this.data.isNone())
		{
			this.data.erros.gerarErro("Objeto não está no estado de edição ou inclusão");
			return -1;
		}
		// An existing row is updated, otherwise one is inserted, and the connection's row count is
		// returned.
		rows = this.getConexao().executeSQL(
				(s.getExiste(this.getConexao()) ?  s.getUpdate() : s.getInsert()));
		return rows;
	}
	
	public int excluir()
	{
		SQLCreator s = this.makeDelete();
		return this.getConexao().executeSQL(s.getDelete());
	}
	
	public void excluir(int codigo) {}
	
	public boolean existe(int codigo, int merc1, int merc2, int merc3, int merc4, int merc5)
	{
		return false;
	}
	
	public String getTableName()
	{
		return tableName;
	}

	public void setTableName(String tableName)
	{
		this.tableName = tableName;
	}

	public String getObjectDescription()
	{
		return objectDescription;
	}

	public void setObjectDescription(String objectDescription)
	{
		this.objectDescription = objectDescription;
	}
	
	public static void main(String[] args)
	{
		Application.ArquivoConf = "c:/java/eclipse/VM_VisualStore_Adm.conf";
		Application.initialize();
	}
}
