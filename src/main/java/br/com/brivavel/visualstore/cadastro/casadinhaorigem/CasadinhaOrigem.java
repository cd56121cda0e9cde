/*
 * Keeps the origin rows (TIPO 1) of one casadinha in CASADINHA_PRODUTOS, and their links to
 * mercadológico levels in CASADINHA_MERC. The record being worked on lives in data, and datax is a
 * snapshot of it that setDatax takes after incluir, editar and each successful salvar; isAlterado
 * compares the two so that salvar can skip updates that change nothing. Callers prepare data with
 * incluir or editar, change its fields, then call salvar; excluir and excluirPorCasadinha refuse
 * to run unless data's operation is 2. The mercadológico import clears matching origin rows, saves
 * the level link, then runs salvar once for each matching product. Most failures are recorded in
 * data.erros rather than thrown.
 */
package br.com.brivavel.visualstore.cadastro.casadinhaorigem;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.html.ComboBox;
import br.com.maxicode.log.Log;
import br.com.maxicode.log.LogData;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.cadastro.atacado.Atacado;
import br.com.brivavel.visualstore.cadastro.atacado.AtacadoData;
import br.com.brivavel.visualstore.cadastro.casadinha.Casadinha;
import br.com.brivavel.visualstore.cadastro.casadinha.CasadinhaProduto;

import java.util.List;

public class CasadinhaOrigem extends CasadinhaProduto {

	/**
	 * Written to TIPO on insert and used as the TIPO filter by the import, mercadológico and
	 * deleteTipoChave6 queries; editar, getProdutos and excluirPorCasadinha take the type from
	 * their argument or from data instead.
	 */
	public static final byte TIPOORIGEM = 1;
	/**
	 * Working record that every read and write of this class fills and uses, including the
	 * mercadológico codes and the cached level count.
	 */
	public CasadinhaOrigemData data = new CasadinhaOrigemData();
	/**
	 * Snapshot of data from the last load, reset or save, read only by isAlterado.
	 */
	public CasadinhaOrigemData datax = new CasadinhaOrigemData();
	private Casadinha objNegocio;
	private Log log;

	public CasadinhaOrigem(Conexao banco,LogData logData) {
		super(banco);
		// Bound to the same connection as the queries; salvar, excluir and salvarMercadologico
		// pass it the SQLCreator they ran.
		log = new Log(getConexao(), logData);
	}

	/**
	 * Copies each business field, keys included, but not the previous sequence, the operation
	 * state or the error list.
	 */
	public void setDatax() {
		datax.setCodigocasadinha(data.getCodigocasadinha());
		datax.setCodigoproduto(data.getCodigoproduto());
		datax.setSequencia(data.getSequencia());
		datax.setQuantidade(data.getQuantidade());
		datax.setTipo(data.getTipo());
		datax.setValor(data.getValor());
		datax.setPercentual(data.getPercentual());
		datax.setTipodesconto(data.getTipodesconto());
		datax.setCHAVE(data.getCHAVE());
		datax.setTIPOCHAVE(data.getTIPOCHAVE());
		datax.setFator(data.getFator());
		datax.setCodProdPai(data.getCodProdPai());
		datax.setSequenciaProdPai(data.getSequenciaProdPai());
	}

	/**
	 * Returns on the first field that differs; casadinha, product and type are not compared, so a
	 * change to those alone reads as unchanged. The doubles are compared exactly, so any tiny
	 * difference counts.
	 */
	public boolean isAlterado() {

		if (datax.getQuantidade() != data.getQuantidade())
			return true;
		else if (datax.getSequencia() != data.getSequencia())
			return true;
		else if (datax.getValor() != data.getValor())
			return true;
		else if (datax.getPercentual() != data.getPercentual())
			return true;
		else if (datax.getTipodesconto() != data.getTipodesconto())
			return true;
		else if (datax.getFator() != data.getFator())
			return true;
		else if (datax.getCodProdPai() != data.getCodProdPai())
			return true;
		else if (datax.getSequenciaProdPai() != data.getSequenciaProdPai())
			return true;
		else if (datax.getCHAVE() != data.getCHAVE())
			return true;
		else if (datax.getTIPOCHAVE() != data.getTIPOCHAVE())
			return true;

		return false;
	}

	/**
	 * Insere um produto origem
	 * 
	 * @param int pCasadinha
	 * @return void
	 */
	@Override
	public void incluir(int pCasadinha) {

		data.erros.inicializar();
		data.setCodigocasadinha(pCasadinha);

		// Resets every field to zero so that nothing from an earlier edit carries into the new
		// row.
		data.setCodigoproduto(0);
		data.setSequencia((byte) 0);
		data.setTipo(TIPOORIGEM);
		data.setQuantidade(0);
		data.setValor(0);
		data.setPercentual(0);
		data.setTipodesconto((byte) 0);
		data.setFator(0);
		data.setCodProdPai(0);
		data.setSequenciaProdPai((byte) 0);
		// Marks the record as new, which sends the next salvar down the insert path.
		data.setInclusao();

		data.setCHAVE(0);
		data.setTIPOCHAVE(0);

		// Taking the snapshot after the reset makes the zero defaults the baseline for isAlterado.
		setDatax();

	}

	/**
	 * Edita um produto origem
	 * 
	 * @param int pCasadinha
	 * @param long pProduto
	 * @param byte pSequencia
	 * @param byte pTipo
	 * @return void
	 */
	@Override
	public void editar(int pCasadinha, long pProduto, byte pSequencia, byte pTipo) 
	{
		SQLCreator objSqlCreator   = null;
		IRecordSet rst = null;
		try {

			data.erros.inicializar();

			// The four columns passed with true identify the single row to load, in the same way
			// as the other SQLCreator queries here.
			objSqlCreator = new SQLCreator("CASADINHA_PRODUTOS");

			objSqlCreator.addCampo("*");
			objSqlCreator.addCampo("CODIGOCASADINHA", toString(pCasadinha), true);
			objSqlCreator.addCampo("CODIGOPRODUTO", toString(pProduto), true);
			objSqlCreator.addCampo("SEQUENCIA", toString(pSequencia), true);
			objSqlCreator.addCampo("TIPO", toString(pTipo), true);

			rst = getConexao().getRecordSet(objSqlCreator.getSelect());

			if (!rst.next()) {
				data.erros.gerarErro("Casadinha origem inexistente");
				rst.close();
			} else {

				data.setCodigocasadinha(rst.getInt("CODIGOCASADINHA"));
				data.setCodigoproduto(rst.getLong("CODIGOPRODUTO"));
				data.setSequencia(rst.getByte("SEQUENCIA"));
				// Keeps the sequence as loaded, so that salvar can find the old row even after the
				// sequence field is changed.
				data.setSequenciaAnterior(rst.getByte("SEQUENCIA"));
				data.setTipo(rst.getByte("TIPO"));
				data.setQuantidade(rst.getDouble("QUANTIDADE"));
				data.setValor(rst.getDouble("VALOR"));
				data.setPercentual(rst.getDouble("PERCENTUAL"));
				data.setTipodesconto(rst.getByte("TIPODESCONTO"));
				data.setFator(rst.getFloat("FATOR"));
				data.setCodProdPai(rst.getLong("PRODUTOPAI"));
				data.setSequenciaProdPai(rst.getByte("SEQUENCIAPAI"));

				data.setCHAVE(rst.getInt("CHAVE"));
				data.setTIPOCHAVE(rst.getInt("TIPOCHAVE"));

				rst.close();
				// Only a row that was found switches the record to edit mode; a missing row leaves
				// the operation unchanged.
				data.setEdicao();
			}
		} catch (Exception e) {
			data.erros.gerarErro("Erro ao carregar casadinha origem " + e);
		} finally {
			
			objSqlCreator = null;
			rst = null;
			// Runs on success, on a missing row and after a failed read, so datax always
			// matches data when this method returns.
			setDatax();
		}
	}

	/**
	 * Salva uma nova ou uma edição de casadinha
	 * 
	 * @return void
	 */
	@Override
	public void salvar() {

		int retorno = 0;

		// criticar's result replaces data.erros, so errors recorded before this call are dropped;
		// when it reports an error, the range checks below never run.
		data.erros = criticar(data, data.getCodigocasadinha(), data.getCodigoproduto(), data.getSequencia(), data.getTipo(), data.getTIPOCHAVE());

		if (data.erros.getErro())
			return;

		// Negative quantity and factor are both checked before returning, so both messages can
		// appear together; zero passes.
		if (data.getQuantidade() < 0)
			data.erros.gerarErro("Quantidade inválida.");

		if (data.getFator() < 0)
			data.erros.gerarErro("Fator inválido.");

		if (data.erros.getErro())
			return;

		SQLCreator sql = new SQLCreator("CASADINHA_PRODUTOS");

		sql.addCampo("CODIGOCASADINHA", toString(data.getCodigocasadinha()), true);
		sql.addCampo("CODIGOPRODUTO", toString(data.getCodigoproduto()), true);
		sql.addCampo("TIPO", toString(data.getTipo()), true);
		// The sequence is a value column here; in edit mode it is added again below as a filter,
		// so the row can move. Example: loaded with 1 and changed to 3, the update sets SEQUENCIA
		// 3 on the row whose SEQUENCIA is 1.
		sql.addCampo("SEQUENCIA", toString(data.getSequencia()));
		sql.addCampo("QUANTIDADE", toString(data.getQuantidade()));
		// Only the stored value is passed through doubleTruncation; data keeps the untruncated
		// value, and that is what setDatax copies into the snapshot.
		sql.addCampo("VALOR", toString(Funcoes.doubleTruncation(data.getValor(), 2)));
		sql.addCampo("PERCENTUAL", toString(data.getPercentual()));
		sql.addCampo("TIPODESCONTO", toString(data.getTipodesconto()));
		sql.addCampo("FATOR", toString(data.getFator()));
		sql.addCampo("PRODUTOPAI", toString(data.getCodProdPai()));
		sql.addCampo("SEQUENCIAPAI", toString(data.getSequenciaProdPai()));
		sql.addCampo("CHAVE", toString(data.getCHAVE()));
		sql.addCampo("TIPOCHAVE", toString(data.getTIPOCHAVE()));

		if (data.isEdicao()) {
			sql.addCampo("SEQUENCIA", toString(data.getSequenciaAnterior()), true);

			// An unchanged record returns before any SQL runs, so no log entry is written and
			// datax is not refreshed; the comparison covers only quantity, sequence, value, percentage,
			// discount type, factor, parent product, parent sequence, CHAVE and TIPOCHAVE.
			if (!isAlterado()) {
				return;
			} else {
				retorno = executeSQL(sql.getUpdate());
			}

		} else {
			retorno = executeSQL(sql.getInsert());
		}

		// A result of zero rows counts as failure. On success the SQL is logged, the snapshot is
		// refreshed, and the record switches to edit mode, so the next salvar updates instead of
		// inserting again.
		if (retorno <= 0) {
			data.erros.gerarErro("Erro de atualização");
			return;
		} else {
			log.gravarLog(sql);
			setDatax();
			data.setEdicao();
		}
	}

	@Override
	public void excluir() {

		int retorno = 0;
		SQLCreator sql = null;

		// Without an active edit an error is recorded and nothing is deleted.
		if (data.getOperacao() != 2) {
			data.erros.gerarErro("Não há edição ativa");
			return;
		}

		// existe checks the same four key columns that the delete below filters on.
		if (!existe(data.getCodigocasadinha(), data.getCodigoproduto(), data.getSequencia(), data.getTipo()))
			data.erros.gerarErro("Casadinha não cadastrada!");
		else {

			sql = new SQLCreator();

			sql.initialize();
			sql.setTabela("CASADINHA_PRODUTOS");

			sql.addCampo("CODIGOCASADINHA", toString(data.getCodigocasadinha()), true);
			sql.addCampo("CODIGOPRODUTO", toString(data.getCodigoproduto()), true);
			sql.addCampo("SEQUENCIA", toString(data.getSequencia()), true);
			sql.addCampo("TIPO", toString(data.getTipo()), true);

			// The log entry is written before the delete runs, so it is recorded even when the
			// delete affects no row.
			log.gravarLog(sql);
			retorno = executeSQL(sql.getDelete());

			if (retorno <= 0)
				data.erros.gerarErro("Erro ao excluir");
		}

		if (data.erros.getErro()) {
			sql = null;
			return;
		}
	}

	/**
	 * Exclui os produtos origem de uma casadinha
	 * 
	 * @param codigoCasadinha
	 * @return void
	 */
	public void excluirPorCasadinha(long codigoCasadinha) {

		int retorno = 0;

		// Requires the same edit state as excluir, even though the casadinha to clear comes from
		// the argument.
		if (data.getOperacao() != 2) {
			data.erros.gerarErro("Não há edição ativa");
			return;
		}

		SQLCreator sql = new SQLCreator();

		sql.initialize();
		sql.setTabela("CASADINHA_PRODUTOS");

		sql.addCampo("CODIGOCASADINHA", toString(codigoCasadinha), true);
		// The type filter comes from the loaded record, not from TIPOORIGEM. No log entry is
		// written for this delete.
		sql.addCampo("TIPO", toString(data.getTipo()), true);

		retorno = executeSQL(sql.getDelete());

		// Only a negative result is an error, so a casadinha with no matching rows passes, unlike
		// excluir.
		if (retorno < 0)
			data.erros.gerarErro("Erro ao excluir");

		if (data.erros.getErro()) {
			sql = null;
			return;
		}
	}

	/**
	 * Retorna a quantidade máxima de níveis mercadologicos
	 */
	public byte getQtdMaxNiveis() {

		// -1 marks the count as not yet read; the first call caches the value from the first row
		// of MERCAD_DESCRICAO, and later calls skip the query.
		if (data.qtdNiveis == -1) {
			IRecordSet rst = getRecordSet("select qtd_niveis from MERCAD_DESCRICAO");
			rst.next();
			data.qtdNiveis = rst.getByte("qtd_niveis");
			rst.close();
		}

		return data.qtdNiveis;
	}

	public void importarMercalogico() {

		data.erros.inicializar();

		Conexao con = getConexao();

		// Removes this casadinha's origin rows for every product under the chosen levels before
		// re-importing them.
		con.executeSQL("DELETE FROM CASADINHA_PRODUTOS WHERE CODIGOPRODUTO IN " + "(SELECT PRODUTO_ID FROM PRODUTOS "
				+ getWhereMerc() + ") " + "AND TIPO = " + toString(TIPOORIGEM) + " " + "AND CODIGOCASADINHA = "
				+ toString(data.getCodigocasadinha()));

		// The inner join with embalagem can list a product more than once; a repeat finds its own
		// row already present and goes down the edit path, where an unchanged record writes
		// nothing.
		IRecordSet rst = con.getRecordSet("SELECT p.PRODUTO_ID " + "FROM produtos p "
				+ "INNER JOIN embalagem e ON p.produto_id = e.produto_id " + getWhereMerc());

		// When no product matches, the delete above has already run and is not undone.
		if (!rst.next()) {
			rst.close();
			data.erros.gerarErro("Não há produtos nos mercadológicos definidos.");
			return;
		}

		// The level link is saved before the products. Each product then reuses every other field
		// in data, such as quantity, value and sequence, and only the product code changes between
		// rows.
		salvarMercadologico();

		do {
			data.setCodigoproduto(rst.getLong("PRODUTO_ID"));

			if (existeImportacao()) {
				data.setEdicao();

			} else {
				data.setInclusao();

			}
			// Each salvar replaces data.erros through criticar, so after the loop only the last
			// product's errors remain.
			salvar();

		} while (rst.next());

		rst.close();
	}

	private void salvarMercadologico() {
		// Every column except QUANTIDADE is passed with true and used by both statements, so the
		// delete followed by the insert replaces any earlier link with the same casadinha, five
		// levels and type.
		SQLCreator objSql = new SQLCreator("CASADINHA_MERC");
		objSql.addCampo("CODIGOCASADINHA", getConexao().toString(data.getCodigocasadinha()), true);
		objSql.addCampo("MERCADOLOGICO1", getConexao().toString(data.mercadologicos[0]), true);
		objSql.addCampo("MERCADOLOGICO2", getConexao().toString(data.mercadologicos[1]), true);
		objSql.addCampo("MERCADOLOGICO3", getConexao().toString(data.mercadologicos[2]), true);
		objSql.addCampo("MERCADOLOGICO4", getConexao().toString(data.mercadologicos[3]), true);
		objSql.addCampo("MERCADOLOGICO5", getConexao().toString(data.mercadologicos[4]), true);
		objSql.addCampo("TIPO", getConexao().toString(TIPOORIGEM), true);
		objSql.addCampo("QUANTIDADE", getConexao().toString(data.getQuantidade()));
		getConexao().executeSQL(objSql.getDelete());
		getConexao().executeSQL(objSql.getInsert());
		
		log.gravarLog(objSql);
		
	}

	private boolean existeImportacao() {
		// Checks the full four-column key using the current product and sequence; the tab
		// characters are only whitespace inside the SQL.
		IRecordSet rst = getRecordSet("Select 1 from CASADINHA_PRODUTOS WHERE  CODIGOCASADINHA = "
				+ getConexao().toString(data.getCodigocasadinha()) + " AND  CODIGOPRODUTO\t  = "
				+ getConexao().toString(data.getCodigoproduto()) + " AND  SEQUENCIA       = "
				+ getConexao().toString(data.getSequencia()) + " AND  TIPO\t\t\t  = "
				+ getConexao().toString(data.getTipo()));

		if (rst.next()) {
			rst.close();
			return true;
		}
		rst.close();
		return false;
	}

	public void excluirMerc() {
		
		try {
			// The link row is deleted first and the origin rows second; an exception in the first
			// statement skips the second and becomes a message in data.erros.
			getConexao().executeSQL("DELETE FROM CASADINHA_MERC "
					+ "WHERE TIPO = " + getConexao().toString(TIPOORIGEM) + " "
					+ "AND  MERCADOLOGICO1 = " + getConexao().toString(data.mercadologicos[0]) + " "
					+ "AND  MERCADOLOGICO2 = " + getConexao().toString(data.mercadologicos[1]) + " "
					+ "AND  MERCADOLOGICO3 = " + getConexao().toString(data.mercadologicos[2]) + " "
					+ "AND  MERCADOLOGICO4 = " + getConexao().toString(data.mercadologicos[3]) + " "
					+ "AND  MERCADOLOGICO5 = " + getConexao().toString(data.mercadologicos[4]) + " "
					+ "AND  CODIGOCASADINHA = " + getConexao().toString(data.getCodigocasadinha()));
					getConexao().executeSQL("delete from CASADINHA_PRODUTOS WHERE CODIGOCASADINHA =  " + getConexao().toString(data.getCodigocasadinha()) + " and tipo = "
							+ getConexao().toString(TIPOORIGEM) + " and CODIGOPRODUTO in (select produto_id from PRODUTOS " + getWhereMerc() + ")");
		}catch (Exception e) {
			data.erros.gerarErro("Erro ao gerar exclução de mercadológicos " + e);
		}
	}

	private short getNivelMerc() {
		short count = 0;
		// Counts positive codes wherever they sit, not only leading ones. Example: {5,0,7,0,0}
		// gives 2, so getWhereMerc filters on level 1 = 5 and level 2 = 0.
		for (int i : data.mercadologicos) {
			if (i > 0) {
				count++;
			}
		}
		return count;
	}

	public String getWhereMerc() {

		// A count of 0 or 5 falls to the default branch, which filters on all five levels; with no
		// codes set, that means five comparisons with 0.
		switch (getNivelMerc()) {
		case 1: // nivel 1
			return " where MERCADOLOGICO1 = " + getConexao().toString(data.mercadologicos[0]);
		case 2: // nivel 2
			return " where MERCADOLOGICO1 = " + getConexao().toString(data.mercadologicos[0]) + " "
					+ "AND  MERCADOLOGICO2 = " + getConexao().toString(data.mercadologicos[1]);
		case 3: // nivel 3
			return " where MERCADOLOGICO1 = " + getConexao().toString(data.mercadologicos[0]) + " "
					+ "AND  MERCADOLOGICO2 = " + getConexao().toString(data.mercadologicos[1]) + " "
					+ "AND  MERCADOLOGICO3 = " + getConexao().toString(data.mercadologicos[2]);
		case 4: // nivel 4
			return " where MERCADOLOGICO1 = " + getConexao().toString(data.mercadologicos[0]) + " "
					+ "AND  MERCADOLOGICO2 = " + getConexao().toString(data.mercadologicos[1]) + " "
					+ "AND  MERCADOLOGICO3 = " + getConexao().toString(data.mercadologicos[2]) + " "
					+ "AND  MERCADOLOGICO4 = " + getConexao().toString(data.mercadologicos[3]);
		default:
			return " where MERCADOLOGICO1 = " + getConexao().toString(data.mercadologicos[0]) + " " + "AND  MERCADOLOGICO2 = "
					+ getConexao().toString(data.mercadologicos[1]) + " " + "AND  MERCADOLOGICO3 = "
					+ getConexao().toString(data.mercadologicos[2]) + " " + "AND  MERCADOLOGICO4 = "
					+ getConexao().toString(data.mercadologicos[3]) + " " + "AND  MERCADOLOGICO5 = "
					+ getConexao().toString(data.mercadologicos[4]);

		}
	}
	
	/**
	 * Both overloads only delegate to Atacado; this one also hands it the log data.
	 */
	public List<AtacadoData> existePromocaoAtacadoProduto(long produto, LogData logData) {
		Atacado atacadoData = new Atacado(getConexao(), logData);
		return atacadoData.getListaAtacadoPorProduto(produto);
	}

	public List<AtacadoData> existePromocaoAtacadoProduto(long produto) {
		Atacado atacadoData = new Atacado(getConexao());
		return atacadoData.getListaAtacadoPorProduto(produto);
	}

	public IRecordSet getProdutos(int codCasadinha, int tipo, int TipoChave) {

		data.erros.inicializar();

		SQLCreator objSqlCreator = new SQLCreator("CASADINHA_PRODUTOS");

		objSqlCreator.addCampo("*");
		objSqlCreator.addCampo("CODIGOCASADINHA", toString(codCasadinha), true);
		objSqlCreator.addCampo("TIPO", toString(tipo), true);
		objSqlCreator.addCampo("TIPOCHAVE", toString(TipoChave), true);

		// The record set is returned open, and closing it falls to the caller.
		IRecordSet rst = getConexao().getRecordSet(objSqlCreator.getSelect());

		return rst;
	}

	/**
	 * Exclui os produtos origem de tipo de chave 6 de uma casadinha
	 * 
	 * @param codCasadinha
	 * @return quantidade de registros excluídos
	 */
	public int deleteTipoChave6(int codCasadinha) {

		int retorno = 0;

		SQLCreator sql = new SQLCreator();

		sql.initialize();
		sql.setTabela("CASADINHA_PRODUTOS");

		sql.addCampo("CODIGOCASADINHA", toString(codCasadinha), true);
		sql.addCampo("TIPO", toString(TIPOORIGEM), true);
		// No edit state is needed here; the affected-row count is returned, and a negative value
		// is also recorded as an error.
		sql.addCampo("TIPOCHAVE", toString(6), true);

		retorno = executeSQL(sql.getDelete());

		if (retorno < 0)
			data.erros.gerarErro("Erro ao excluir");

		return retorno;
	}

	public String getTipoChave(int codCasadinha) {

		SQLCreator sql = new SQLCreator();

		sql.initialize();
		sql.setTabela("CASADINHA_PRODUTOS");
		sql.addCampo("*");
		// The filter has no type, so the answer comes from whichever row of the casadinha the
		// query returns first; "0" is returned when there is none.
		sql.addCampo("CODIGOCASADINHA", toString(codCasadinha), true);

		IRecordSet rst = getConexao().getRecordSet(sql.getSelect());

		if (rst.next()) {

			return rst.getString("TIPOCHAVE");
		}
		return "0";

	}

	public IRecordSet getMerc() {
		// Each level join also matches every higher-level code and the level number, so that each
		// description belongs to that exact node; the left joins keep link rows whose nodes have
		// no description, with a null in that column.
		return getConexao().getRecordSet(" select cm.quantidade, " + "cm.MERCADOLOGICO1, "
				+ "m1.DESCRICAO as m1, " + "cm.MERCADOLOGICO2, " + "m2.DESCRICAO as m2,  " + "cm.MERCADOLOGICO3, "
				+ "m3.DESCRICAO as m3, " + "cm.MERCADOLOGICO4, " + "m4.DESCRICAO as m4, " + "cm.MERCADOLOGICO5, "
				+ "m5.DESCRICAO  as m5 " + " from CASADINHA_MERC cm " + " left join mercadologicos m1 "
				+ "on m1.MERCADOLOGICO1 = cm.MERCADOLOGICO1 and m1.nivel = 1  "
				+ " left join mercadologicos m2 on m2.MERCADOLOGICO1 = cm.MERCADOLOGICO1 and m2.nivel = 2 "
				+ " and m2.MERCADOLOGICO2 = cm.MERCADOLOGICO2 " + " left join mercadologicos m3 "
				+ "on m3.MERCADOLOGICO1 = cm.MERCADOLOGICO1 and m3.nivel = 3 "
				+ "		and m3.MERCADOLOGICO2 = cm.MERCADOLOGICO2 and m3.MERCADOLOGICO3 = cm.MERCADOLOGICO3 "
				+ "  	left join mercadologicos m4 "
				+ "on m4.MERCADOLOGICO1 = cm.MERCADOLOGICO1 and m4.nivel = 4 "
				+ "		and m4.MERCADOLOGICO2 = cm.MERCADOLOGICO2 and m4.MERCADOLOGICO3 = cm.MERCADOLOGICO3  "
				+ " 		and m4.MERCADOLOGICO4 = cm.MERCADOLOGICO4  "
				+ "  	left join mercadologicos m5 on m5.MERCADOLOGICO1 = cm.MERCADOLOGICO1 and m5.nivel = 5 "
				+ " and m5.MERCADOLOGICO2 = cm.MERCADOLOGICO2 and m5.MERCADOLOGICO3 = cm.MERCADOLOGICO3 "
				+ " 		and m5.MERCADOLOGICO4 = cm.MERCADOLOGICO4 and m5.MERCADOLOGICO5 = cm.MERCADOLOGICO5   "
				+ "WHERE TIPO = " + getConexao().toString(TIPOORIGEM) + " AND CODIGOCASADINHA = "
				+ data.getCodigocasadinha());
	}

	public void carregaComboMerc1(ComboBox cmbMerc1) {

		SQLCreator sql = new SQLCreator("MERCADOLOGICOS");
		sql.addCampo("MERCADOLOGICO1");
		sql.addCampo("DESCRICAO");
		// A level-1 node is a row whose levels 2 to 5 are all 0.
		sql.addCampo("MERCADOLOGICO2", getConexao().toString(0), true);
		sql.addCampo("MERCADOLOGICO3", getConexao().toString(0), true);
		sql.addCampo("MERCADOLOGICO4", getConexao().toString(0), true);
		sql.addCampo("MERCADOLOGICO5", getConexao().toString(0), true);
		sql.addGroupBy("MERCADOLOGICO1");
		sql.addGroupBy("DESCRICAO");
		sql.addSort("DESCRICAO", true);
		sql.addSort("MERCADOLOGICO1", true);

		IRecordSet rst = getConexao().getRecordSet(sql.getSelect());

		cmbMerc1.clear();
		// The "0" placeholder is added and selected first; each real item's value is its code
		// followed by the literal VSEP1.
		cmbMerc1.additem("0", "_________");
		cmbMerc1.selectValue("0");

		while (rst.next()) {
			cmbMerc1.additem(rst.getInt("MERCADOLOGICO1") + "VSEP1", rst.getString("DESCRICAO"));
		}

		rst.close();
	}

	public void carregarComboProdPai(long produto, ComboBox cmbprodPai) {
		IRecordSet rst = null;
		cmbprodPai.clear();
		// Option "0" is always present, even when the query fails; the other options list this
		// casadinha's products except the one given, keyed by product code only.
		cmbprodPai.additem("0", "0 - NORMAL");

		try {
			rst = getConexao().getRecordSet(
					"SELECT CODIGOPRODUTO, SEQUENCIA, PROD_DESC "
							+ " FROM CSTCASADINHA_PRODUTOS "
							+ " WHERE CODIGOCASADINHA = " + getConexao().toString(data.getCodigocasadinha())
							+ " AND CODIGOPRODUTO <> " + getConexao().toString(produto)
							+ " ORDER BY CODIGOPRODUTO");

			while (rst.next()) {
				cmbprodPai.additem(String.valueOf(rst.getLong("CODIGOPRODUTO")),rst.getString("PROD_DESC"));
			}

		}catch (Exception e) {
			// Failures are only written to the system log, and the combo keeps whatever items were
			// added before the error.
			Sistema.log.write("Erro ao carregar os produtos origem");
		}finally {
			if (rst != null)
				rst.close();
		}
	}
	
	
	
	public void importarOrigem(int codigoCasadinhaAnterior, int codigoCasadinhaNova) {
		String erro = "";
		IRecordSet rst = getConexao().getRecordSet("SELECT * "
				+ "FROM CASADINHA_PRODUTOS "
				+ "WHERE CODIGOCASADINHA = " + getConexao().toString(codigoCasadinhaAnterior) + " "
				+ "AND TIPO = " + TIPOORIGEM);
		
		while (rst.next()) {
			// incluir clears data and sets insert mode; the row's fields then overwrite it, so
			// salvar inserts a copy under the new casadinha.
			this.incluir(codigoCasadinhaNova);
			data.setCodigocasadinha(codigoCasadinhaNova);
			data.setCodigoproduto(rst.getLong("CODIGOPRODUTO"));
			data.setSequencia(rst.getByte("SEQUENCIA"));
			data.setTipo(rst.getByte("TIPO"));
			data.setQuantidade(rst.getDouble("QUANTIDADE"));
			data.setValor(rst.getDouble("VALOR"));
			data.setPercentual(rst.getDouble("PERCENTUAL"));
			data.setTipodesconto(rst.getByte("TIPODESCONTO"));
			data.setFator(rst.getFloat("FATOR"));
			data.setCodProdPai(rst.getLong("PRODUTOPAI"));
			data.setSequenciaProdPai(rst.getByte("SEQUENCIAPAI"));
			data.setTIPOCHAVE(rst.getInt("TIPOCHAVE"));
			data.setCHAVE(rst.getInt("CHAVE"));
			this.salvar();
			if(this.data.erros.getErro())
				erro += data.erros.getMensagem().replace(Funcoes.chr(13), "<br />");
		}
		rst.close();
	}
	
	public void importarMercadologico(int codigoCasadinhaAnterior, int codigoCasadinhaNova) {
		// A single INSERT ... SELECT copies every origin link row to the new casadinha, and it
		// includes the VALOR column, which salvarMercadologico never writes.
		this.getConexao().executeSQL(
				" insert into casadinha_merc(codigocasadinha, MERCADOLOGICO1, MERCADOLOGICO2, MERCADOLOGICO3, MERCADOLOGICO4, MERCADOLOGICO5, TIPO, VALOR, QUANTIDADE)" +
				"\tSELECT " + codigoCasadinhaNova + " AS CODIGOCASADINHA, MERCADOLOGICO1, MERCADOLOGICO2, MERCADOLOGICO3, " +
				" MERCADOLOGICO4, MERCADOLOGICO5, TIPO, VALOR, QUANTIDADE FROM CASADINHA_MERC WHERE TIPO = " + TIPOORIGEM + " AND CODIGOCASADINHA = " + codigoCasadinhaAnterior 
				);
	}

}
