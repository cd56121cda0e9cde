/*
 * Maintains rows of PARC_TABELA_COND, keyed by codigo and sequencial, through the single
 * TabelaCondData object in the public data field. incluir zeroes that object and puts it in insert
 * mode, and editar loads a stored row into it and puts it in edit mode. The caller then changes
 * its fields and calls salvar, which validates through critica and writes inside a transaction.
 * excluir deletes by key directly. Each of the four operations first clears data.erros, and
 * failures are read from there: editar returns false, and salvar and excluir return a count of 0
 * or less.
 */
package br.com.brivavel.visualstore.parcelamento.tabela;

import br.com.brivavel.visualstore.Pontos_Senha;
import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;

public class TabelaCond extends Base {

	private String tabela = "PARC_TABELA_COND"; //$NON-NLS-1$
	/**
	 * State shared across calls: incluir and editar fill it, salvar reads it and, on success,
	 * leaves it in edit mode.
	 */
	public TabelaCondData data = new TabelaCondData();
	
	public TabelaCond(Conexao banco, int usuario) {
		setConexao(banco);
		setUsuario(usuario);
	}

	/**
	 * Without the include permission, data keeps its previous values and mode. Otherwise every
	 * field is zeroed, and zero tipo and nroparcelas fail critica, so the caller must set them
	 * before salvar. Any sequencial set here is replaced by salvar.
	 */
	public void incluir() {
		data.erros.inicializar();
		if (!super.permissao(Pontos_Senha.PARCELAMENTO_TABELA_INCLUIR)) {
			data.erros.gerarErro("21598 - Sem Permissão"); //$NON-NLS-1$
			return;
		}
		
		data.setCodigo(0);
		data.setSequencial(0);
		data.setTipo(0);
		data.setOrdem(0);
		data.setFabricante(0);
		data.setMerc1(0);
		data.setMerc2(0);
		data.setMerc3(0);
		data.setMerc4(0);
		data.setMerc5(0);
		data.setProduto_id(0L);
		data.setEmbalagem((byte) 0);
		data.setNroparcelas(0);
		data.setDesconto(0.0D);
		data.setCondicao(0);
		
		data.setInclusao();
	}

	/**
	 * Needs only the view permission, because the edit permission is checked later in salvar. When
	 * the permission is missing or no row matches, it records an error and returns false, and the
	 * fields of data are not touched.
	 */
	public boolean editar(int codigo, int sequencial) {
		data.erros.inicializar();
		if (!super.permissao(Pontos_Senha.PARCELAMENTO_TABELA_VISUALIZAR)) {
			data.erros.gerarErro("21597 - Sem Permissão"); //$NON-NLS-1$
			return false;
		}

		SQLCreator objSqlCreator = new SQLCreator(tabela);
		objSqlCreator.addCampo("*"); //$NON-NLS-1$
		objSqlCreator.addCampo("CODIGO", this.toString(codigo), true); //$NON-NLS-1$
		objSqlCreator.addCampo("SEQUENCIAL", this.toString(sequencial), true); //$NON-NLS-1$
		IRecordSet rst = getRecordSet(objSqlCreator.getSelect());
		if (!rst.next()) {
			rst.close();
			data.erros.gerarErro("Tabela/Sequencial não cadastrado."); //$NON-NLS-1$
			return false;
		}

		data.setCodigo(rst.getInt("CODIGO")); //$NON-NLS-1$
		data.setSequencial(rst.getInt("SEQUENCIAL")); //$NON-NLS-1$
		data.setTipo(rst.getInt("TIPO")); //$NON-NLS-1$
		data.setOrdem(rst.getInt("ORDEM")); //$NON-NLS-1$
		data.setFabricante(rst.getInt("FABRICANTE")); //$NON-NLS-1$
		data.setMerc1(rst.getInt("MERC1")); //$NON-NLS-1$
		data.setMerc2(rst.getInt("MERC2")); //$NON-NLS-1$
		data.setMerc3(rst.getInt("MERC3")); //$NON-NLS-1$
		data.setMerc4(rst.getInt("MERC4")); //$NON-NLS-1$
		data.setMerc5(rst.getInt("MERC5")); //$NON-NLS-1$
		data.setProduto_id(rst.getLong("PRODUTO_ID")); //$NON-NLS-1$
		data.setEmbalagem(rst.getByte("EMBALAGEM")); //$NON-NLS-1$
		data.setNroparcelas(rst.getInt("NROPARCELAS")); //$NON-NLS-1$
		data.setDesconto(rst.getDouble("DESCONTO")); //$NON-NLS-1$
		data.setCondicao(rst.getInt("CONDICAO")); //$NON-NLS-1$
		rst.close();
		rst = null;

		data.setEdicao();
		objSqlCreator = null;
		return true;
	}

	/**
	 * Returns the row count of the insert or update, or 0 when a check fails. All checks run
	 * before that test, so one call can record several messages, and nothing is written while
	 * data.erros holds an error.
	 */
	public int salvar() {
		int retorno = 0;
		data.erros.inicializar();
		
		// In insert mode the caller's sequencial is always replaced with one more than the highest
		// sequencial for this codigo. For example, existing values 1, 2 and 5 give 6. An aggregate
		// query returns a row even when codigo has no rows, so the else branch covers only an
		// empty result set.
		if (data.isInclusao()) {
			IRecordSet rst = getConexao().getRecordSet("select max(sequencial) as ultimo from " + this.tabela + " where codigo=" + this.getConexao().toString(data.getCodigo())); //$NON-NLS-1$
			if (rst.next()) {
				data.setSequencial(rst.getInt("ultimo")+1);
			} else {
				data.setSequencial(1);
			}
			rst.close();
			if (existe(data.getCodigo(), data.getSequencial())) {
				data.erros.gerarErro("Tabela/Sequencial já cadastrado."); //$NON-NLS-1$
			}
		}

		critica();

		// A user with only the view permission can load a row through editar but cannot save
		// changes to it.
		if (data.isEdicao() && !super.permissao(Pontos_Senha.PARCELAMENTO_TABELA_EDITAR)) {
			data.erros.gerarErro("21599 - Sem Permissão"); //$NON-NLS-1$
		}
		
		if (data.erros.getErro()) {
			return retorno;
		}
		
		// The transaction starts only after validation, so the early returns above never leave one
		// open. The ordem shift and the write below share it.
		beginTrans();

		// For tipo 1 rows, ordem stays free of collisions within a codigo. If another tipo 1 row
		// already holds the requested ordem, every tipo 1 row at or above it moves up one. For
		// example, orders 1, 2, 3 and a save with ordem 2 become 1, 3, 4, and the saved row takes
		// 2. When editing, the row itself may be shifted, but the update below writes its ordem
		// again.
		if (data.getTipo() == 1) {
			IRecordSet rst = getConexao()
					.getRecordSet("select sequencial from " + this.tabela + //$NON-NLS-1$
							" where tipo = 1 and codigo=" + //$NON-NLS-1$
							this.getConexao().toString(data.getCodigo()) + //$NON-NLS-1$
							" and ordem = " + this.getConexao().toString(data.getOrdem())); //$NON-NLS-1$
			// Only the first returned row is compared. If that row is the one being saved, nothing
			// moves, so re-saving a row with the same ordem leaves the others in place.
			if ((rst.next()) && (data.getSequencial() != rst.getInt("sequencial"))) { //$NON-NLS-1$
				String strComando = "update " + this.tabela + " set ordem = ordem + 1" + //$NON-NLS-1$
						" where tipo = 1 and codigo=" + //$NON-NLS-1$
						this.getConexao().toString(data.getCodigo()) + //$NON-NLS-1$
						" and ordem >= " + this.getConexao().toString(data.getOrdem()); //$NON-NLS-1$
				this.getConexao().executeSQL(strComando);
			}
			rst.close();
		}
		
		SQLCreator objSqlCreator = new SQLCreator(tabela);
		objSqlCreator.addCampo("CODIGO", this.toString(data.getCodigo()), true); //$NON-NLS-1$
		objSqlCreator.addCampo("SEQUENCIAL", this.toString(data.getSequencial()), true); //$NON-NLS-1$
		objSqlCreator.addCampo("TIPO", this.toString(data.getTipo())); //$NON-NLS-1$
		objSqlCreator.addCampo("ORDEM", this.toString(data.getOrdem()));		 //$NON-NLS-1$
		objSqlCreator.addCampo("FABRICANTE", this.toString(data.getFabricante()));		 //$NON-NLS-1$
		objSqlCreator.addCampo("MERC1", this.toString(data.getMerc1()));		 //$NON-NLS-1$
		objSqlCreator.addCampo("MERC2", this.toString(data.getMerc2()));		 //$NON-NLS-1$
		objSqlCreator.addCampo("MERC3", this.toString(data.getMerc3()));		 //$NON-NLS-1$
		objSqlCreator.addCampo("MERC4", this.toString(data.getMerc4()));		 //$NON-NLS-1$
		objSqlCreator.addCampo("MERC5", this.toString(data.getMerc5()));		 //$NON-NLS-1$
		objSqlCreator.addCampo("PRODUTO_ID", this.toString(data.getProduto_id()));		 //$NON-NLS-1$
		objSqlCreator.addCampo("EMBALAGEM", this.toString(data.getEmbalagem()));		 //$NON-NLS-1$
		objSqlCreator.addCampo("NROPARCELAS", this.toString(data.getNroparcelas()));		 //$NON-NLS-1$
		objSqlCreator.addCampo("DESCONTO", this.toString(data.getDesconto()));		 //$NON-NLS-1$
		objSqlCreator.addCampo("CONDICAO", this.toString(data.getCondicao()));		 //$NON-NLS-1$

		if (data.isEdicao()) {
			retorno = executeSQL(objSqlCreator.getUpdate());
		} else {
			retorno = executeSQL(objSqlCreator.getInsert());
		}

		// When the count is 0 or less, for example an update that matched no row, roolbackTrans
		// also undoes the ordem shift and the mode does not change. On success data switches to
		// edit mode, so a second salvar updates the same row and does not insert again.
		if (retorno <= 0) {
			data.erros.gerarErro("Erro de atualização."); //$NON-NLS-1$
			roolbackTrans();
			return retorno;
		} else {
			data.setEdicao();
			commitTrans();
		}

		objSqlCreator = null;
		return retorno;
	}

	/**
	 * Checks permission and existence one after the other, so both messages can be recorded. It
	 * deletes without calling beginTrans and returns 0 when a check fails.
	 */
	public int excluir(int codigo, int sequencial) {
		int retorno = 0;
		data.erros.inicializar();
		if (!super.permissao(Pontos_Senha.PARCELAMENTO_TABELA_EXCLUIR)) {
			data.erros.gerarErro("21600 - Sem Permissão");  //$NON-NLS-1$
		}

		if (!existe(codigo, sequencial)) {
			data.erros.gerarErro("Tabela/Sequencial não cadastrada."); //$NON-NLS-1$
		}

		if (data.erros.getErro()) {
			return retorno;
		}

		SQLCreator objSqlCreator = new SQLCreator(tabela);
		objSqlCreator.addCampo("CODIGO", this.toString(codigo), true); //$NON-NLS-1$
		objSqlCreator.addCampo("SEQUENCIAL", this.toString(sequencial), true); //$NON-NLS-1$
		retorno = executeSQL(objSqlCreator.getDelete());

		if (retorno <= 0) {
			data.erros.gerarErro("Erro de exclusão."); //$NON-NLS-1$
		}
		objSqlCreator = null;
		return retorno;
	}

	/**
	 * Records each failure in data.erros and goes on to the next check. The exception is an
	 * invalid tipo, which ends critica at once, so the fabricante, mercadologico, product,
	 * embalagem, condicao and range checks do not run in that case.
	 */
	private void critica() {
		IRecordSet rst = null;
		// Only operation codes 1 and 2 pass; any other value is recorded as an invalid operation.
		switch (data.getOperacao()) {
		case 1:
			break;
		case 2:
			break;
		default:
			data.erros.gerarErro("Operação inválida."); //$NON-NLS-1$
		}

		rst = getRecordSet("select codigo from PARC_TABELA where codigo = " + this.getConexao().toString(data.getCodigo())); //$NON-NLS-1$
		if (!rst.next()) {
			data.erros.gerarErro("Tabela não está cadastrada.");  //$NON-NLS-1$
		}
		rst.close();

		if ((data.getTipo() != 1) && (data.getTipo() != 2)) {
			data.erros.gerarErro("Tipo Inválido. Deve ser 1 ou 2."); //$NON-NLS-1$
			return;
		}

		// A fabricante of 0 skips the lookup; any other value must exist in fornecedores.
		if ((data.getFabricante() != 0) ) {
			rst = getRecordSet("select codigo from fornecedores where codigo = " + this.getConexao().toString(data.getFabricante())); //$NON-NLS-1$
			if (!rst.next()) {
				data.erros.gerarErro("Fabricante não está cadastrado."); //$NON-NLS-1$
			}
			rst.close();
		}
		
		// nivel ends as the highest merc level with a positive value. The lookup then needs a
		// MERCADOLOGICOS row at exactly that NIVEL that matches every positive merc. For example,
		// merc1 3 and merc2 7 with the rest 0 filter on MERCADOLOGICO1 3, MERCADOLOGICO2 7 and
		// NIVEL 2. Zero levels add no filter, so merc1 0 with merc3 5 checks only MERCADOLOGICO3
		// and NIVEL 3.
		int nivel = 0;

		SQLCreator objSqlCreator = new SQLCreator("MERCADOLOGICOS"); //$NON-NLS-1$
		objSqlCreator.addCampo("NIVEL"); //$NON-NLS-1$
		if (data.getMerc1() > 0) {
			objSqlCreator.addCampo("MERCADOLOGICO1", this.toString(data.getMerc1()), true); //$NON-NLS-1$
			nivel = 1;
		}

		if (data.getMerc2() > 0) {
			objSqlCreator.addCampo("MERCADOLOGICO2", this.toString(data.getMerc2()), true); //$NON-NLS-1$
			nivel = 2;
		}

		if (data.getMerc3() > 0) {
			objSqlCreator.addCampo("MERCADOLOGICO3", this.toString(data.getMerc3()), true); //$NON-NLS-1$
			nivel = 3;
		}

		if (data.getMerc4() > 0) {
			objSqlCreator.addCampo("MERCADOLOGICO4", this.toString(data.getMerc4()), true); //$NON-NLS-1$
			nivel = 4;
		}

		if (data.getMerc5() > 0) {
			objSqlCreator.addCampo("MERCADOLOGICO5", this.toString(data.getMerc5()), true); //$NON-NLS-1$
			nivel = 5;
		}

		if (nivel > 0) {
			objSqlCreator.addCampo("NIVEL", this.toString(nivel), true); //$NON-NLS-1$
			rst = getRecordSet(objSqlCreator.getSelect());
			if (!rst.next()) {
				data.erros.gerarErro("Mercadologico não está cadastrado."); //$NON-NLS-1$
			}
			rst.close();
		}
		
		// Tipo 2 rows are per product: produto_id must be positive and unused by other tipo 2 rows
		// of this codigo. The sequencial comparison lets an edited row match itself. In insert
		// mode the new sequencial matches nothing, so any hit counts as a duplicate.
		if (data.getTipo() == 2) {
			if (data.getProduto_id() <= 0) {
				data.erros.gerarErro("Produto não pode ser menor ou igual a zero."); //$NON-NLS-1$
			} else {
				rst = getRecordSet("select sequencial from " + this.tabela + " where tipo = 2 and codigo = " //$NON-NLS-1$ //$NON-NLS-2$
						+ this.getConexao().toString(data.getCodigo()) + " and produto_id = " //$NON-NLS-1$
						+ this.getConexao().toString(data.getProduto_id())); //$NON-NLS-1$
				if (rst.next()) {
					if (rst.getInt("sequencial") != data.getSequencial()) { //$NON-NLS-1$
						data.erros.gerarErro("Produto " + Funcoes.format(data.getProduto_id(), "00000000") + " já está cadastrado."); //$NON-NLS-1$ //$NON-NLS-2$
					}
				}
				rst.close();	
			}
		}

		// Tipo 1 rows must be unique within the codigo by fabricante plus merc1 to merc5. These
		// are compared exactly, zeros included, with the same self-match rule as tipo 2.
		if (data.getTipo() == 1) {
			rst = getRecordSet("select sequencial from " + this.tabela + " where tipo = 1 and codigo = " + this.getConexao().toString(data.getCodigo()) + " and fabricante = " + this.getConexao().toString(data.getFabricante())  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					+ " and merc1 = " + this.getConexao().toString(data.getMerc1()) + " and merc2 = " + this.getConexao().toString(data.getMerc2()) //$NON-NLS-1$ //$NON-NLS-2$
					+ " and merc3 = " + this.getConexao().toString(data.getMerc3()) + " and merc4 = " + this.getConexao().toString(data.getMerc4()) + " and merc5 = " + this.getConexao().toString(data.getMerc5())); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			
			if (rst.next()) {
				if (rst.getInt("sequencial") != data.getSequencial()) { //$NON-NLS-1$
					data.erros.gerarErro("Fabricante:" + Funcoes.format(data.getFabricante(), "00000000") + " / Mercadologico:" + Funcoes.format(data.getMerc1(), "0000") + "." + Funcoes.format(data.getMerc2(), "0000") + "." + Funcoes.format(data.getMerc3(), "0000") + "." + Funcoes.format(data.getMerc4(), "0000") + "." + Funcoes.format(data.getMerc5(), "0000") + " já está cadastrado.");  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
				}
			}
			rst.close();
		}
		
		// Runs for tipo 1 as well, so any nonzero produto_id must exist in produtos.
		if (data.getProduto_id() != 0L) {
			rst = getRecordSet("select produto_id from produtos where produto_id = " + this.getConexao().toString(data.getProduto_id())); //$NON-NLS-1$
			if (!rst.next()) {
				data.erros.gerarErro("Produto não está cadastrado."); //$NON-NLS-1$
			}
			rst.close();
		}

		// embalagem is looked up as a sequencia of the row's produto_id, not on its own.
		if (data.getEmbalagem() != 0) {
			rst = getRecordSet("select produto_id from embalagem where produto_id = " + this.getConexao().toString(data.getProduto_id()) + " and sequencia = " + this.getConexao().toString(data.getEmbalagem())); //$NON-NLS-1$ //$NON-NLS-2$
			if (!rst.next()) {
				data.erros.gerarErro("Embalagem não está cadastrads."); //$NON-NLS-1$
			}
			rst.close();
		}
		
		rst = getRecordSet("select codigo from PARC_CONDICAO where codigo = " + this.getConexao().toString(data.getCondicao())); //$NON-NLS-1$
		if (!rst.next()) {
			data.erros.gerarErro("Condição não está cadastrada.");  //$NON-NLS-1$
		}
		rst.close();
		
		// At least one installment is required, and desconto and ordem may not be negative. No
		// upper limits are checked.
		if (data.getNroparcelas() < 1) {
			data.erros.gerarErro("Numero de Parcelas Inválido. Deve ser maior que Zero.");  //$NON-NLS-1$
		}
		if (data.getDesconto() < 0) {
			data.erros.gerarErro("Desconto Inválido. Deve ser maior ou igual a Zero.");  //$NON-NLS-1$
		}
		if (data.getOrdem() < 0) {
			data.erros.gerarErro("Ordem Inválido. Deve ser maior ou igual a Zero.");  //$NON-NLS-1$
		}
	}

	/**
	 * Used by salvar on the newly computed key and by excluir before it deletes.
	 */
	private boolean existe(int codigo, int sequencial) {
		boolean retorno = false;

		SQLCreator objSqlCreator = new SQLCreator(tabela);
		objSqlCreator.addCampo("CODIGO", this.toString(codigo), true); //$NON-NLS-1$
		objSqlCreator.addCampo("SEQUENCIAL", this.toString(sequencial), true); //$NON-NLS-1$
		retorno = objSqlCreator.getExiste(getConexao());

		objSqlCreator = null;
		return retorno;
	}

}
