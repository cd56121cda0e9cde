/*
 * Maintains family records in FAMILIA through ValidatorCRUD. The same connection serves data and
 * logging, with the current user, the system and log type 2. salvar chooses between insert and
 * update from the stored rows rather than the caller's state. verificar separately records an
 * error when the code is already registered.
 */
package br.com.brivavel.visualstore.cadastro.produto.familia;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.generico.validator.ValidatorCRUD;
import br.com.brivavel.visualstore.Sistema;

public class Familia extends ValidatorCRUD
{
	public FamiliaData data = new FamiliaData();

	public Familia(Conexao banco, int usuario)
	{
		// Runs first so that values points at a fresh data object before the rest is configured.
		initValues();

		this.setConexao(banco);
		this.setConexaolog(banco);
		this.setUsuario(usuario);
		this.setSistema(Sistema.getSistema());
		this.setTipoLog(2);

		this.tabela = "FAMILIA";
		this.objeto = "Cadastro de Família";
		this.forceInsert = true;
	}

	public void initValues()
	{
		data = new FamiliaData();
		this.values = data;
	}

	// *************************************************
	// Metodos sobrescritos de ValidatorCRUD
	// *************************************************

	@Override
	public void incluir()
	{
		super.incluir();
	}

	@Override
	public int salvar()
	{
		// Clears earlier messages so only this save's errors remain.
		data.erros.inicializar();

		// The base class's existence check decides the mode, so calling incluir or editar
		// beforehand does not fix whether a row is inserted or updated.
		if (!existe())
		{
			data.setInclusao();
		}
		else
		{
			data.setEdicao();
		}

		return super.salvar();
	}

	public void editar(String codigo)
	{
		data.setCodigo(codigo);
		super.editar();
	}

	@Override
	public int excluir()
	{
		return super.excluir();
	}

	// Verifica se uma família esta cadastrada
	public void verificar()
	{
		// Only adds an error to data and does not block a later salvar; the code is formatted by
		// the connection's toString.
		IRecordSet rst = this.getConexao().getRecordSet(
				"SELECT * FROM FAMILIA WHERE CODIGO = "
						+ this.getConexao().toString(data.getCodigo()));
		if (rst.next())
		{
			data.erros.gerarErro("Família já cadastrada.");
		}
		rst.close();

	}
}
