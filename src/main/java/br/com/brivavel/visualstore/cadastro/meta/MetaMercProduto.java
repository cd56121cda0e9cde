/*
 * Goal model for the general MERC goal, stored in the table named by tabela. makeInclude resets
 * the shared data object. makeSave and makeDelete turn its fields into SQL builders, which the
 * superclass methods then execute.
 */
package br.com.brivavel.visualstore.cadastro.meta;

import br.com.maxicode.core.BaseData;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.util.UtilDate;

public class MetaMercProduto extends MetaMercModel
{

	/**
	 * @param banco - conexão do banco
	 */
	public MetaMercProduto(Conexao banco, int usuario)
	{
		// Passing tabela here is allowed because static fields are ready before any instance is
		// built.
		super(banco, usuario, tabela, "Meta de Vendas - Mercadológico(Geral)");
	}

	/**
	 * No initializer on purpose: passReferenceData assigns this during the superclass constructor,
	 * and an initializer would run later and replace it. It hides the superclass field but points
	 * to the same object.
	 */
	public MetaMercProdutoData data;

	public static final String tabela = "META_MERCGERAL";

	@Override
	public void makeInclude()
	{
		// Sets every field except loja to zero and stamps the current date.
		this.data.setCodigoMeta(0);
		this.data.setData(UtilDate.now());
		this.data.setMercad1(0);
		this.data.setMercad2(0);
		this.data.setMercad3(0);
		this.data.setMercad4(0);
		this.data.setMercad5(0);
		this.data.setQuantidade(0d);
		this.data.setValor(0d);
	}

	@Override
	public void makeEdit()
	{

	}

	@Override
	public SQLCreator makeSave()
	{
		SQLCreator s = new SQLCreator(this.getTableName());
		// The true flag separates CODIGOMETA, LOJA and the five MERC columns, which identify the
		// row, from VALOR and QUANTIDADE, the values saved.
		s.addCampo("CODIGOMETA", this.getConexao().toString(this.data.getCodigoMeta()), true);
		s.addCampo("LOJA", this.getConexao().toString(this.data.getLoja()), true);
		s.addCampo("MERC1", this.getConexao().toString(this.data.getMercad1()), true);
		s.addCampo("MERC2", this.getConexao().toString(this.data.getMercad2()), true);
		s.addCampo("MERC3", this.getConexao().toString(this.data.getMercad3()), true);
		s.addCampo("MERC4", this.getConexao().toString(this.data.getMercad4()), true);
		s.addCampo("MERC5", this.getConexao().toString(this.data.getMercad5()), true);
		s.addCampo("VALOR", this.getConexao().toString(this.data.getValor()));
		s.addCampo("QUANTIDADE", this.getConexao().toString(this.data.getQuantidade()));
		return s;
	}

	@Override
	public BaseData passReferenceData()
	{
		this.data = new MetaMercProdutoData();
		return this.data;
	}
	
	public SQLCreator makeDelete()
	{
		SQLCreator s = new SQLCreator(this.getTableName());
		// Only CODIGOMETA is added, so the delete builder has no store or MERC columns to filter
		// on.
		s.addCampo("CODIGOMETA", this.getConexao().toString(this.data.getCodigoMeta()), true);
		return s;
	}
}
