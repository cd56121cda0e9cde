/*
 * Keeps one TERMO_VALE row, a CODIGO and a CODIGO_VALE, in the public data field and writes it to
 * the database through SQL built with SQLCreator. incluir resets the row for insertion. salvar
 * inserts or updates it depending on data's mode, and excluir or excluirPorCodigoCapa delete rows.
 * getListTermoVale reads every row sharing data's CODIGO, and copiar duplicates the rows of one
 * CODIGO under another by calling salvar once per row. Problems are collected in data.erros rather
 * than thrown, and a successful save switches data to edit mode while a successful delete switches
 * it back to insert mode.
 */
package br.com.brivavel.visualstore.parametro.cadastro.termo;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;

import java.util.ArrayList;
import java.util.List;

public class TermoVale extends Base {
	
	/**
	 * Shared by every method as the current row and its error list; copiar replaces this object
	 * once per copied row, so a caller keeping the old reference stops seeing later errors.
	 */
	public TermoValeData data = new TermoValeData();
	private final String TABELA = "TERMO_VALE";
	
	public TermoVale(Conexao banco, int usuario) {
		setConexao(banco);
		setUsuario(usuario);
	}
	
	/**
	 * Zeroing both columns and switching to insert mode makes the next salvar build an INSERT
	 * instead of an UPDATE.
	 */
	public void incluir() {
		data.erros.inicializar();
		data.setCodigo(0);
		data.setCodigoVale(0);
		data.setInclusao();
	}
	
	/**
	 * <p>Finalidade: Atualizar o registro em edição</p>
	 * @return Número de registros alterados
	 */
	public int salvar() {
		int retorno = 0;
		data.erros.inicializar();

		// criticar only rejects a negative CODIGO; a record whose state reports isNone is then
		// refused as well, and either error stops the save before any SQL runs.
		criticar();
		
		if (data.isNone())
			data.erros.gerarErro("Operação inválida");

		if (data.erros.getErro())
			return retorno;
		
		if (data.erros.getErro()) return retorno;

		SQLCreator objSqlCreator = new SQLCreator(TABELA);
		objSqlCreator.addCampo("CODIGO_VALE", toString(data.getCodigoVale()));

		// In edit mode CODIGO is added with the third argument true, the same way the select and
		// delete filters are built, so it selects the row while CODIGO_VALE is the value written;
		// an insert writes both as plain values.
		if (data.isEdicao()) {
			objSqlCreator.addCampo("CODIGO", toString(data.getCodigo()), true);
			retorno = executeSQL(objSqlCreator.getUpdate());
		} else {
			objSqlCreator.addCampo("CODIGO", toString(data.getCodigo()));
			retorno = executeSQL(objSqlCreator.getInsert());
		}

		// testa o fim da execucao do SQL
		if (retorno <= 0) {
			data.erros.gerarErro("Erro de atualização");
		} else {
			// After a successful write the row is in edit mode, so calling salvar again issues an
			// UPDATE on CODIGO rather than a second INSERT.
			data.setEdicao();
		}
		objSqlCreator = null;
		return retorno;
	}
	
	public void criticar() {
		if (data.getCodigo() < 0) {
			data.erros.gerarErro("Código não pode ser negativo.");
		}
	}
	
	/**
	 * <p>Finalidade: Apagar o registro em edicão</p>
	 * @return Número de registros excluidos
	 */
	public int excluir() {
		int retorno = 0;
		data.erros.inicializar();

		criticar();
		
		if (data.erros.getErro()) return retorno;

		if (data.erros.getErro()) return retorno;

		SQLCreator objSqlCreator = new SQLCreator(TABELA);
		// Both columns filter the delete, so with CODIGO 5 and CODIGO_VALE 12 only that pair is
		// removed; a count of 0, including a row that does not exist, is recorded as an error.
		objSqlCreator.addCampo("CODIGO", toString(data.getCodigo()), true);
		objSqlCreator.addCampo("CODIGO_VALE", toString(data.getCodigoVale()), true);
		retorno = executeSQL(objSqlCreator.getDelete());

		// testa o fim da execucao do SQL
		if (retorno <= 0) {
			data.erros.gerarErro("Erro de Exclusão");
		} else {
			data.setInclusao();
		}
		objSqlCreator = null;
		return retorno;
	}
	
	/**
	 * <p>Finalidade: Apagar os registros que possuem o codigo da capa passado</p>
	 * @param codigoCapa codigo da capa cujos registros serao excluidos
	 * @return Número de registros excluidos
	 */
	public int excluirPorCodigoCapa(int codigoCapa) {
		// criticar still checks data's CODIGO, not codigoCapa, so a negative CODIGO left in data
		// stops this delete whatever codigoCapa is.
		int retorno = 0;
		data.erros.inicializar();

		criticar();
		
		if (data.erros.getErro()) return retorno;

		if (data.erros.getErro()) return retorno;

		SQLCreator objSqlCreator = new SQLCreator(TABELA);
		// Only CODIGO filters here, so every row under codigoCapa is deleted; if there were none,
		// the count of 0 is recorded as "Erro de Exclusão".
		objSqlCreator.addCampo("CODIGO", toString(codigoCapa), true);
		retorno = executeSQL(objSqlCreator.getDelete());

		// testa o fim da execucao do SQL
		if (retorno <= 0) {
			data.erros.gerarErro("Erro de Exclusão");
		} else {
			data.setInclusao();
		}
		objSqlCreator = null;
		return retorno;
	}
	
	public List<TermoValeData> getListTermoVale() {
		IRecordSet rst = null;
		List<TermoValeData> listTermoVale = new ArrayList<>();
		SQLCreator objSqlCreator = null;
		try {
			data.erros.inicializar();

			objSqlCreator = new SQLCreator(TABELA);
			objSqlCreator.addCampo("*");
			// Filters on data's current CODIGO, so set it before calling; each row becomes a new
			// TermoValeData, leaving data itself untouched.
			objSqlCreator.addCampo("CODIGO", toString(data.getCodigo()), true);

			rst = getRecordSet(objSqlCreator.getSelect());
			while (rst.next()) {
				TermoValeData termo = new TermoValeData();
				termo.setCodigo(rst.getInt("CODIGO"));
				termo.setCodigoVale(rst.getInt("CODIGO_VALE"));
				listTermoVale.add(termo);
			}
			return listTermoVale;
		} catch (Exception e) {
			return listTermoVale;
		} finally {
			if (rst != null) {
				rst.close();
			}
			objSqlCreator = null;
		}
	}
	
	/**
	 * Each row under codigoCapaAntigo is re-saved as a new insert under codigoCapaNovo with the
	 * same CODIGO_VALE; for example, old rows (3, 7) and (3, 9) copied to 4 give (4, 7) and (4,
	 * 9).
	 */
	public void copiar(int codigoCapaAntigo, int codigoCapaNovo) {
		IRecordSet rst = null;
		
		try {
			SQLCreator objSqlCreator = new SQLCreator(TABELA);
			objSqlCreator.addCampo("*");
			objSqlCreator.addCampo("CODIGO", toString(codigoCapaAntigo), true);
		
			rst = getRecordSet(objSqlCreator.getSelect());
			while(rst.next()) {
				data = new TermoValeData();
				data.erros.inicializar();
				data.setInclusao();
				data.setCodigo(codigoCapaNovo);
				data.setCodigoVale(rst.getInt("CODIGO_VALE"));
				int retorno = 0;
				retorno = salvar();

				// testa o fim da execucao do SQL
				if (retorno > 0) continue;
				
				data.erros.gerarErro("Erro de Inclusao");
				return;
			}
		} catch (Exception e) {
			// The error lands on whichever data object is current: the last row being copied, or
			// the original one if no row was read yet.
			e.printStackTrace();
			data.erros.gerarErro("Erro de Inclusao");
		} finally {
			if (rst != null) {
				rst.close();
			}
		}
	}
}
