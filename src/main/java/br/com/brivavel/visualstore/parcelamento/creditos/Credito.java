/*
 * Maintains minimum installment values in PARC_CREDITO on top of ValidatorCRUD, which does the
 * generic include, edit, save, delete and existence work through the values object. Each wrapper
 * sets the two key fields on data before delegating. criticar adds a check that codigo exists in
 * TIPO_CREDITO.
 */
package br.com.brivavel.visualstore.parcelamento.creditos;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.generico.validator.ValidatorCRUD;

public class Credito extends ValidatorCRUD
{
	public CreditoData data = new CreditoData();
	
	public Credito(Conexao banco, int usuario)
	{
		super.setConexao(banco);
		super.setUsuario(usuario);
		
		super.values = data;
		this.tabela = "PARC_CREDITO";		
		this.objeto = "Parcela Minima";
	}

	/**
	 * Replaces data and points values at it; the two must change together, or the base class keeps
	 * reading the old object.
	 */
	public void initValues()
	{
		data = new CreditoData();
		values = data;
	}
	
	public void incluir(int codigo, int nroparcela) {
		super.incluir();
		data.setCodigo(codigo);
		data.setNroparcela(nroparcela);
	}
	
	public void editar(int codigo, int nroparcela) 
	{
		data.setCodigo(codigo);
		data.setNroparcela(nroparcela);		
		super.editar();
	}
	
	@Override
	public void criticar()
	{
		super.criticar();
		if (getErros().getErro()) return;
				
		// A codigo of 9999 skips the TIPO_CREDITO lookup; the base checks have already passed by
		// this point.
		if (data.getCodigo() == 9999) return;
		IRecordSet rst = this.getRecordSet("SELECT codigo FROM TIPO_CREDITO WHERE CODIGO = "+ toString(data.getCodigo()));
		if (!rst.next()) getErros().gerarErro("Código inexistente na tabela de Tipos Crédito.");
		rst.close();
	}	

	@Override
	public int salvar() 
	{
		return super.salvar();
	}

	public void excluir(int codigo, int nroparcela)
	{
		data.setCodigo(codigo);
		data.setNroparcela(nroparcela);		
		super.excluir();
	}

	public boolean existe(int codigo, int nroparcela) 
	{
		data.setCodigo(codigo);
		data.setNroparcela(nroparcela);		
		return super.existe();
	}
	
}
