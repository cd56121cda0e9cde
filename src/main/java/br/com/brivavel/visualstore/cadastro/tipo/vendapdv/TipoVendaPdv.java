/*
 * Maintains TIPOS_VENDAPDV rows through ValidatorCRUD and mirrors each change into the TIPO_VENDA
 * table over a separate Mdb connection. A successful save copies the code and description across,
 * inserting or updating as needed. A delete removes the mirrored row only once the main table no
 * longer has that code. Mirroring failures are recorded in data.erros rather than thrown, so
 * callers still get the base result.
 */
package br.com.brivavel.visualstore.cadastro.tipo.vendapdv;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.generico.validator.ValidatorCRUD;
import br.com.brivavel.visualstore.cadastro.tipovendapdv.TipoVendaPdvData;

import java.sql.SQLException;

public class TipoVendaPdv extends ValidatorCRUD {
	public TipoVendaPdvData data = new TipoVendaPdvData();

	public TipoVendaPdv(Conexao banco, int usuario) {
		super.setConexao(banco);
		super.setUsuario(usuario);
		// values and data must point at the same object; initValues reassigns both together for
		// that reason.
		super.values = data;
		tabela = "TIPOS_VENDAPDV";
		objeto = "Manutenção de tipos de venda PDV";
	}

	public void initValues() {
		data = new TipoVendaPdvData();
		values = data;
	}

	@Override
	public void incluir() {
		super.incluir();
	}

	public void editar(byte codigo) {
		data.setCodigo(codigo);
		super.editar();
	}
	
	@Override
	public int salvar() {
		int retorno = super.salvar();
		// Only a positive result from the base save triggers the copy; zero or a negative result
		// leaves the Mdb table untouched.
		if (retorno > 0) {
			updateMdb(1,data.getCodigo());
		}
		return retorno;
	}

	public void excluir(byte codigo) {
		data.setCodigo(codigo);
		super.excluir();
		// This re-checks the main table, so the mirrored row is removed only when the delete
		// actually took effect.
		if (!existe(codigo)) {
			updateMdb(2,codigo);
		}
	}

	public boolean existe(byte codigo) {

		SQLCreator objSqlCreator = new SQLCreator(tabela);
		objSqlCreator.addCampo("CODIGO", toString(codigo), true);
		return objSqlCreator.getExiste(getConexao());
	}
	
	/**
	 * An acao of 1 inserts or updates the row, and any other value deletes it. Each call opens its
	 * own Mdb connection and closes it at the end, even when the SQL step failed.
	 */
	private void updateMdb(int acao,int codigo) {
		Conexao ConexaoMdbParam 	= Application.getInstance().getNovaConexaoMdb(); 
		// Without a connection, the method records an error on data and writes nothing.
		if (ConexaoMdbParam == null) {
			data.erros.gerarErro("Erro conexão com o Mdb Param nula.");
			return;
		} 
		try {
			SQLCreator objSqlCreator = new SQLCreator("TIPO_VENDA");
			objSqlCreator.addCampo("codigo", ConexaoMdbParam.toString(codigo),true);
			if (acao == 1) {
				objSqlCreator.addCampo("DESCRICAO",ConexaoMdbParam.toString(data.getDescricao()));
				// The method inserts when no row has this codigo and otherwise updates the
				// description; for example, saving code 3 twice inserts and then updates.
				if (!objSqlCreator.getExiste(ConexaoMdbParam) ) {
					ConexaoMdbParam.executeSQL(objSqlCreator.getInsert());
				} else {
					ConexaoMdbParam.executeSQL(objSqlCreator.getUpdate());
				}
			} else {
				ConexaoMdbParam.executeSQL(objSqlCreator.getDelete());	
			}

		} catch (Exception e) {
			e.printStackTrace();
			data.erros.gerarErro("Erro ao gravar dados no PARAMCENTRAL.");
		}
		// The close is kept in its own try, so a close error cannot hide the outcome recorded
		// above.
		try {
			ConexaoMdbParam.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
