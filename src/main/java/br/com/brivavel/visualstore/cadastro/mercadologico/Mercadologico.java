/*
 * Maintains rows of the MERCADOLOGICOS table, each keyed by five integer codes MERCADOLOGICO1 to
 * MERCADOLOGICO5, through the MercadologicoData buffer in the public field data. A caller first
 * calls incluir to reset the buffer for an inclusion, or editar to load an existing row for
 * edition, then changes data and calls salvar to insert or update, or excluir to delete the loaded
 * key. Every action except existe starts by clearing data.erros and records permission, validation
 * and database problems there instead of throwing, so callers check data.erros after each call.
 */
package br.com.brivavel.visualstore.cadastro.mercadologico;

import br.com.brivavel.visualstore.Pontos_Senha;
import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.UtilDate;

public class Mercadologico extends Base {

	/**
	 * Holds both the record and its mode (none, inclusion or edition), so the order of calls on
	 * this object decides whether salvar inserts or updates and whether excluir may run.
	 */
	public MercadologicoData data = new MercadologicoData();

	public Mercadologico(Conexao banco, int usuario) {
		setConexao(banco);
		setUsuario(usuario);
	}

	/**
	 * Without MERCADOLOGICO_INCLUIR permission the buffer is left untouched and only error 1201 is
	 * recorded.
	 */
	public void incluir() {
		data.erros.inicializar();

		if (!super.permissao(Pontos_Senha.MERCADOLOGICO_INCLUIR)) {
			data.erros.gerarErro("1201 - Sem Permissão");
			return;
		}

		// Every field is reset to zero or empty and the change date is set to now; the key stays
		// 0,0,0,0,0 until the caller fills it, and setInclusao makes the next salvar run an
		// INSERT.
		data.setMercadologico1(0);
		data.setMercadologico2(0);
		data.setMercadologico3(0);
		data.setMercadologico4(0);
		data.setMercadologico5(0);
		data.setNivel((byte) 0);
		data.setDescricao("");
		data.setDataAlteracao(UtilDate.now());
		data.setFatorPrevisao((byte) 0);
		data.setPictureId(0L);
		data.setPictureHash("");
		data.setInclusao();
	}

	/**
	 * Looks a row up by its full five-part key; on a match every column is copied into data and
	 * the mode becomes edition, otherwise data keeps its earlier contents and mode and an error is
	 * recorded.
	 */
	public void editar(int pMercad01, int pMercad02, int pMercad03, int pMercad04, int pMercad05) {
		SQLCreator objSqlCreator = null;
		IRecordSet rst = null;

		// Any exception in the query is recorded in data.erros, so the caller can tell a failed load
		// from success.
		try {
			data.erros.inicializar();

			if (super.permissao(Pontos_Senha.MERCADOLOGICO_ALTERAR)) {
				objSqlCreator = new SQLCreator("MERCADOLOGICOS");
				// The "*" field selects all columns, while the five fields added with the true
				// flag are the key columns that pick the row, the same pattern salvar, excluir and
				// existe use.
				objSqlCreator.addCampo("*");
				objSqlCreator.addCampo("MERCADOLOGICO1", toString(pMercad01), true);
				objSqlCreator.addCampo("MERCADOLOGICO2", toString(pMercad02), true);
				objSqlCreator.addCampo("MERCADOLOGICO3", toString(pMercad03), true);
				objSqlCreator.addCampo("MERCADOLOGICO4", toString(pMercad04), true);
				objSqlCreator.addCampo("MERCADOLOGICO5", toString(pMercad05), true);

				rst = getConexao().getRecordSet(objSqlCreator.getSelect());

				// Only the first matching row is read; salvar refuses to insert a key that existe
				// already finds, so the full key picks a single row.
				if (rst.next()) {
					data.setMercadologico1(rst.getInt("MERCADOLOGICO1"));
					data.setMercadologico2(rst.getInt("MERCADOLOGICO2"));
					data.setMercadologico3(rst.getInt("MERCADOLOGICO3"));
					data.setMercadologico4(rst.getInt("MERCADOLOGICO4"));
					data.setMercadologico5(rst.getInt("MERCADOLOGICO5"));
					data.setNivel(rst.getByte("NIVEL"));
					data.setDescricao(rst.getString("DESCRICAO"));
					data.setDataAlteracao(rst.getDate("DATAALTERACAO"));
					data.setFatorPrevisao(rst.getByte("FATORPREVISAO"));
					data.setPictureId(rst.getLong("PICTURE_ID"));
					data.setPictureHash(rst.getString("PICTURE_HASH"));
					rst.close();
					data.setEdicao();
					objSqlCreator = null;
					rst = null;
					return;
				} else {
					data.erros.gerarErro("Mercadologico inexistente");
					rst.close();
					objSqlCreator = null;
					rst = null;
					return;
				}
			} else {
				data.erros.gerarErro("1202 - Sem Permissão");
			}
		} catch (Exception e) {
			// falhas na consulta são registradas
			data.erros.gerarErro("Erro ao carregar Mercadologico: " + e.getMessage());
		} finally {
			objSqlCreator = null;
			rst = null;
		}
	}

	public void salvar() {
		int retorno = 0;

		data.erros.inicializar();

		// Catches a buffer that neither setInclusao nor setEdicao has put in a mode.
		if (data.isNone()) {
			data.erros.gerarErro("Operação inválida");
		}

		if (data.getDescricao().toString().equals("")) {
			data.erros.gerarErro("Descrição completa inválida");
		}

		// Both validations run before this return, so a buffer with no mode and an empty
		// description reports both messages in one call.
		if (data.erros.getErro()) {
			return;
		}

		if (data.isEdicao()) {
			if (!super.permissao(Pontos_Senha.MERCADOLOGICO_ALTERAR)) {
				data.erros.gerarErro("1202 - Sem Permissão");
				return;
			}
		}

		if (data.isInclusao()) {
			if (!super.permissao(Pontos_Senha.MERCADOLOGICO_INCLUIR)) {
				data.erros.gerarErro("1201 - Sem Permissão");
				return;
			}

			// Only inclusions check for duplicates; an edition writes to whatever five key values
			// data currently holds.
			if (existe(data.getMercadologico1(), data.getMercadologico2(), data.getMercadologico3(), data.getMercadologico4(), data.getMercadologico5())) {
				data.erros.gerarErro("Mercadológico já existente");
				return;
			}
		}

		// The five key fields flagged true select the row for the UPDATE, and the remaining fields
		// are the values written by either statement.
		SQLCreator objSqlCreator = new SQLCreator("MERCADOLOGICOS");

		objSqlCreator.addCampo("MERCADOLOGICO1", toString(data.getMercadologico1()), true);
		objSqlCreator.addCampo("MERCADOLOGICO2", toString(data.getMercadologico2()), true);
		objSqlCreator.addCampo("MERCADOLOGICO3", toString(data.getMercadologico3()), true);
		objSqlCreator.addCampo("MERCADOLOGICO4", toString(data.getMercadologico4()), true);
		objSqlCreator.addCampo("MERCADOLOGICO5", toString(data.getMercadologico5()), true);
		objSqlCreator.addCampo("NIVEL", toString(data.getNivel()));
		objSqlCreator.addCampo("DESCRICAO", toString(data.getDescricao()));

		objSqlCreator.addCampo("DATAALTERACAO", toString(data.getDataAlteracao()));
		objSqlCreator.addCampo("FATORPREVISAO", toString(data.getFatorPrevisao()));
		objSqlCreator.addCampo("PICTURE_ID", toString(data.getPictureId()));
		objSqlCreator.addCampo("PICTURE_HASH", toString(data.getPictureHash()));

		if (data.isEdicao()) {
			retorno = executeSQL(objSqlCreator.getUpdate());
		} else {
			retorno = executeSQL(objSqlCreator.getInsert());
		}

		// A result of zero or less is reported as an error; on success the mode switches to
		// edition, so after inserting key 1,2,0,0,0 a second salvar updates that row instead of
		// inserting it again.
		if (retorno <= 0) {
			data.erros.gerarErro("Erro de atualização");
		} else {
			data.setEdicao();
		}

		objSqlCreator = null;
	}

	/**
	 * Deletes the row whose key is currently in data; the mode check and the permission check both
	 * run before returning, so both messages can appear together.
	 */
	public void excluir() {
		int retorno = 0;

		data.erros.inicializar();

		// operação 2 = edição
		if (data.getOperacao() != 2) {
			data.erros.gerarErro("Não há edição ativa");
		}

		if (!super.permissao(Pontos_Senha.MERCADOLOGICO_EXCLUIR)) {
			data.erros.gerarErro("1203 - Sem Permissão");
		}

		if (data.erros.getErro()) {
			return;
		}

		SQLCreator objSqlCreator = new SQLCreator();

		objSqlCreator.initialize();
		objSqlCreator = new SQLCreator("MERCADOLOGICOS");
		objSqlCreator.addCampo("MERCADOLOGICO1", toString(data.getMercadologico1()), true);
		objSqlCreator.addCampo("MERCADOLOGICO2", toString(data.getMercadologico2()), true);
		objSqlCreator.addCampo("MERCADOLOGICO3", toString(data.getMercadologico3()), true);
		objSqlCreator.addCampo("MERCADOLOGICO4", toString(data.getMercadologico4()), true);
		objSqlCreator.addCampo("MERCADOLOGICO5", toString(data.getMercadologico5()), true);
		// Only the five key fields are added, so the DELETE matches the full key.
		retorno = executeSQL(objSqlCreator.getDelete());

		// data is not reset after a delete and stays in edition mode with the removed key.
		if (retorno <= 0) {
			data.erros.gerarErro("Erro ao excluiro Pdv em intervenção");
		}

		if (data.erros.getErro()) {
			objSqlCreator = null;
			return;
		}

		objSqlCreator = null;
	}

	/**
	 * Leaves data and data.erros untouched and returns the answer of getExiste for the full
	 * five-part key; salvar calls it before every insert.
	 */
	public boolean existe(int pMercad01, int pMercad02, int pMercad03, int pMercad04, int pMercad05) {
		boolean retorno = false;

		SQLCreator objSqlCreator = new SQLCreator("MERCADOLOGICOS");

		objSqlCreator.addCampo("MERCADOLOGICO1", toString(pMercad01), true);
		objSqlCreator.addCampo("MERCADOLOGICO2", toString(pMercad02), true);
		objSqlCreator.addCampo("MERCADOLOGICO3", toString(pMercad03), true);
		objSqlCreator.addCampo("MERCADOLOGICO4", toString(pMercad04), true);
		objSqlCreator.addCampo("MERCADOLOGICO5", toString(pMercad05), true);
		retorno = objSqlCreator.getExiste(getConexao());

		objSqlCreator = null;

		return retorno;
	}
}
