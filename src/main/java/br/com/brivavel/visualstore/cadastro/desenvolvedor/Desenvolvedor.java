/*
 * Maintains rows of the DESENVOLVEDOR table through the DesenvolvedorData held in data. incluir
 * resets data to a blank record in inclusion state, and carregar or editar read a row into data
 * and switch it to edition. salvar checks the record and writes it as an insert or an update
 * inside a transaction; excluir deletes a row by code. Each public operation except carregar first
 * clears data.erros and reports failure there, so callers check it after each call.
 */
package br.com.brivavel.visualstore.cadastro.desenvolvedor;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;

public class Desenvolvedor extends Base {

	/**
	 * Shared state of every method: its inclusion or edition flag decides whether salvar checks
	 * for a duplicate code and whether it inserts or updates.
	 */
	public DesenvolvedorData data = new DesenvolvedorData();

	public Desenvolvedor(Conexao banco) {
		super.setConexao(banco);
	}

	public void incluir() {
		// Errors from an earlier call are cleared, so getErro reflects only this operation.
		data.erros.inicializar();
		data.setCodigo(0);
		data.setRazaosocial("");
		data.setDescricao("");
		data.setEndereco("");
		data.setBairro("");
		data.setCidade("");
		data.setUf("");
		data.setCep("");
		data.setCnpj(0);
		data.setInscestadual("");
		data.setTelefone("");
		data.setDdd("");
		data.setFax("");
		data.setInscmunicipal("");
		data.setNomePafecf("");
		data.setAssina("");
		// Inclusion state makes the next salvar check for a duplicate code and issue an insert.
		data.setInclusao();
	}

	/**
	 * Only the first row the sorted select returns is used, and its code is handed to editar,
	 * which reads the row again; an empty table returns false, leaves data untouched and records
	 * no error.
	 */
	public boolean carregar() {
		SQLCreator sql = new SQLCreator("DESENVOLVEDOR");
		sql.addCampo("*");
		sql.addSort("CODIGO", true);

		IRecordSet rst = getConexao().getRecordSet(sql.getSelect());
		boolean retorno = false;

		if (rst.next()) {
			retorno = editar(rst.getInt("CODIGO"));
		}
		rst.close();
		return retorno;
	}

	public boolean editar(int codigo) {
		data.erros.inicializar();
		SQLCreator objSqlCreator = new SQLCreator("DESENVOLVEDOR");
		objSqlCreator.addCampo("*");
		objSqlCreator.addCampo("CODIGO", toString(codigo), true);
		IRecordSet rst = getRecordSet(objSqlCreator.getSelect());
		// A missing code leaves data as it was and records the error.
		if (!rst.next()) {
			rst.close();
			data.erros.gerarErro("Desenvolvedor não cadastrado.");
			return false;
		}
		data.setCodigo(rst.getInt("CODIGO"));
		data.setRazaosocial(rst.getString("RAZAOSOCIAL"));
		data.setDescricao(rst.getString("DESCRICAO"));
		data.setEndereco(rst.getString("ENDERECO"));
		data.setBairro(rst.getString("BAIRRO"));
		data.setCidade(rst.getString("CIDADE"));
		data.setUf(rst.getString("UF"));
		data.setCep(rst.getString("CEP"));
		data.setCnpj(rst.getDouble("CNPJ"));
		data.setInscestadual(rst.getString("INSCESTADUAL"));
		data.setTelefone(rst.getString("TELEFONE"));
		data.setDdd(rst.getString("DDD"));
		data.setFax(rst.getString("FAX"));
		data.setInscmunicipal(rst.getString("INSCMUNICIPAL"));
		data.setNomePafecf(rst.getString("NOME_PAFECF"));
		data.setAssina(rst.getString("ASSINA"));
		rst.close();
		rst = null;
		// Edition state makes the next salvar issue an update for this code.
		data.setEdicao();
		objSqlCreator = null;
		return true;
	}

	public int salvar() {
		int retorno = 0;
		data.erros.inicializar();
		// The duplicate check and the write share the transaction opened here, and every later
		// return path either rolls it back or commits it.
		beginTrans();
		if (data.isInclusao()) {
			// The duplicate error does not stop the flow, so critica can add its own message to
			// the same list.
			if (existe(data.getCodigo())) {
				data.erros.gerarErro("Desenvolvedor já cadastrado.");
			}
		}
		critica();
		if (data.erros.getErro()) {
			roolbackTrans();
			return retorno;
		}
		SQLCreator objSqlCreator = new SQLCreator("DESENVOLVEDOR");
		objSqlCreator.addCampo("CODIGO", toString(data.getCodigo()), true);
		// Text columns are passed through Funcoes.mid from position 0 with a length per column
		// (50, 20, 2, 10, 4, 8 or 40); CNPJ and the two inscrição columns are passed without it.
		objSqlCreator.addCampo("RAZAOSOCIAL", toString(Funcoes.mid(data.getRazaosocial(), 0, 50)));
		objSqlCreator.addCampo("DESCRICAO", toString(Funcoes.mid(data.getDescricao(), 0, 50)));
		objSqlCreator.addCampo("ENDERECO", toString(Funcoes.mid(data.getEndereco(), 0, 50)));
		objSqlCreator.addCampo("BAIRRO", toString(Funcoes.mid(data.getBairro(), 0, 20)));
		objSqlCreator.addCampo("CIDADE", toString(Funcoes.mid(data.getCidade(), 0, 20)));
		objSqlCreator.addCampo("UF", toString(Funcoes.mid(data.getUf(), 0, 2)));
		objSqlCreator.addCampo("CEP", toString(Funcoes.mid(data.getCep(), 0, 10)));
		objSqlCreator.addCampo("CNPJ", toString(data.getCnpj()));
		objSqlCreator.addCampo("INSCESTADUAL", toString(data.getInscestadual()));
		objSqlCreator.addCampo("TELEFONE", toString(Funcoes.mid(data.getTelefone(), 0, 20)));
		objSqlCreator.addCampo("DDD", toString(Funcoes.mid(data.getDdd(), 0, 4)));
		objSqlCreator.addCampo("FAX", toString(Funcoes.mid(data.getFax(), 0, 8)));
		objSqlCreator.addCampo("INSCMUNICIPAL", toString(data.getInscmunicipal()));
		objSqlCreator.addCampo("NOME_PAFECF", toString(Funcoes.mid(data.getNomePafecf(), 0, 40)));
		if (data.isEdicao()) {
			retorno = executeSQL(objSqlCreator.getUpdate());
		} else {
			retorno = executeSQL(objSqlCreator.getInsert());
		}
		// After a failed write the transaction opened by beginTrans is rolled back.
		if (retorno <= 0) {
			data.erros.gerarErro("Erro de atualização.");
			roolbackTrans();
		} else {
			// After a successful insert the record switches to edition, so saving it again updates
			// the same row.
			data.setEdicao();
			commitTrans();
		}
		objSqlCreator = null;
		return retorno;
	}

	/**
	 * Runs without a transaction and returns the row count, or 0 when the code does not exist.
	 */
	public int excluir(int codigo) {
		int retorno = 0;
		data.erros.inicializar();
		if (!existe(codigo)) {
			data.erros.gerarErro("Desenvolvedor não cadastrado.");
		}
		if (data.erros.getErro()) {
			return retorno;
		}
		SQLCreator objSqlCreator = new SQLCreator("DESENVOLVEDOR");
		objSqlCreator.addCampo("CODIGO", toString(codigo), true);
		retorno = executeSQL(objSqlCreator.getDelete());
		if (retorno <= 0) {
			data.erros.gerarErro("Erro de exclusão.");
		}
		if (data.erros.getErro()) {
			objSqlCreator = null;
			return retorno;
		}
		objSqlCreator = null;
		return retorno;
	}

	/**
	 * Accepts only operation values 1 and 2; any other value, including one never set, records an
	 * error that makes salvar roll back.
	 */
	private void critica() {
		switch (data.getOperacao()) {
		case 1:
			break;
		case 2:
			break;
		default:
			data.erros.gerarErro("Operação inválida.");
			break;
		}
	}

	public boolean existe(int codigo) {
		boolean retorno = false;
		SQLCreator objSqlCreator = new SQLCreator("DESENVOLVEDOR");
		objSqlCreator.addCampo("CODIGO", toString(codigo), true);
		// The existence test is delegated to SQLCreator.getExiste on this object's connection.
		retorno = objSqlCreator.getExiste(getConexao());
		objSqlCreator = null;
		return retorno;
	}
}
