package br.com.brivavel.visualstore.cadastro.meta;

import br.com.maxicode.core.Conexao;
import br.com.brivavel.generico.validator.ValidatorCRUD;

public class MetaServico extends ValidatorCRUD
{
	public MetaServicoData data;
	
	public static final String tabela = "META_OPERSERV";
	
	public MetaServico(Conexao conBsp, int usuario)
	{
		this.data = new MetaServicoData();
		this.setConexao(conBsp);
		this.setUsuario(usuario);
		this.values = this.data;
		// Sets the inherited table name. The static constant of the same name shadows it within
		// this class.
		super.tabela = tabela;
		this.objeto = "Meta de Serviços - Capa";
		
	}
	
	public void initValues()
	{
		this.data = new MetaServicoData();
		this.values = data;
	}
	
	public void incluir()
	{
		super.incluir();
	}
	
	public void editar(int codMeta, int operador, int loja, short tipoServico)
	{
		
		this.data.setCodigoMeta(codMeta);
		this.data.setOperador(operador);
		this.data.setLoja(loja);
		this.data.setTipoServico(tipoServico);
		super.editar();
	}
	
	/**
	 * Every save first deletes the existing row for the same goal, operator and service type, then
	 * saves it as a new inclusion. Both run in one transaction: a refused save gets its row back and
	 * an edit stays in edit mode.
	 */
	public int salvar()
	{
		boolean edicao = this.data.isEdicao();
		this.beginTrans();
		this.excluirMeta();
		int retorno = super.salvar();
		if (retorno > 0) {
			this.commitTrans();
		} else {
			this.roolbackTrans();
			if (edicao) this.data.setEdicao();
		}
		return retorno;
	}
	
	private void excluirMeta()
	{
		// The key here leaves out loja, so the delete covers every store for that goal, operator
		// and service type.
		this.getConexao().executeSQL("delete from " + tabela + " where codigometa = " + 
				this.getConexao().toString(this.data.getCodigoMeta()) + 
				" and operador = " + 
				this.getConexao().toString(this.data.getOperador()) +
				" and tipo_servico = " + 
				this.getConexao().toString(this.data.getTipoServico()));
		// Changes the state to inclusion so that the following super.salvar inserts the row.
		this.data.setInclusao();
	}
	
	/**
	 * Fills the key fields before the generic delete, which uses the values held in data.
	 */
	public void excluir(int codMeta, int operador, int loja, short tipoServico)
	{
		this.data.erros.inicializar();
		this.data.setCodigoMeta(codMeta);
		this.data.setOperador(operador);
		this.data.setLoja(loja);
		this.data.setTipoServico(tipoServico);
		super.excluir();
	}
}
