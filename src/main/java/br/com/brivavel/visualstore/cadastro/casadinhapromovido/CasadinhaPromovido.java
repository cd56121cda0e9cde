/*
 * Maintains the type-2 rows of CASADINHA_PRODUTOS for one casadinha, plus the mercadológico
 * filters stored for them in CASADINHA_MERC. The working record `data` is filled by incluir or
 * editar, changed by the caller, then checked and written by salvar. `datax` is a snapshot taken
 * after loading or a successful save, so isAlterado can skip updates that change nothing. Errors
 * are collected in data.erros instead of thrown, so callers must check it after each call. Import
 * methods rebuild rows from a mercadológico filter or copy them from another casadinha.
 */
package br.com.brivavel.visualstore.cadastro.casadinhapromovido;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.html.ComboBox;
import br.com.maxicode.log.Log;
import br.com.maxicode.log.LogData;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.generico.forms.frmMsgBox;
import br.com.brivavel.visualstore.cadastro.atacado.Atacado;
import br.com.brivavel.visualstore.cadastro.atacado.AtacadoData;
import br.com.brivavel.visualstore.cadastro.casadinha.CasadinhaProduto;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import java.util.List;

public class CasadinhaPromovido extends CasadinhaProduto{

	/**
	 * Value of the TIPO column for the rows handled here; it is added to the filters of the
	 * queries and deletes that name the type, while importarPromovido writes the literal 2 in its
	 * SQL.
	 */
	public static final byte TIPOPROMOVIDO = 2;
	/**
	 * Working record shared by every operation; its erros object gathers validation and database
	 * messages.
	 */
	public CasadinhaPromovidoData data = new CasadinhaPromovidoData();
	/**
	 * Snapshot of data written only by setDatax and read by isAlterado.
	 */
	public CasadinhaPromovidoData datax = new CasadinhaPromovidoData(); 
	private Log log;
	private frmMsgBox msgBox = new frmMsgBox();

	public CasadinhaPromovido(Conexao banco, LogData logData) {
		super(banco);
		// The log uses the same connection as the base class and records each SQLCreator passed to
		// gravarLog.
		this.log = new Log(getConexao(), logData);
	}
	
	/**
	 * TIPOCHAVE, CHAVE and the mercadologicos array are not copied, so the snapshot holds only the
	 * key fields and the four editable values.
	 */
	public void setDatax(){
		datax.setCodigocasadinha(data.getCodigocasadinha());
		datax.setCodigoproduto(data.getCodigoproduto());
		datax.setSequencia(data.getSequencia());
		datax.setQuantidade(data.getQuantidade());
		datax.setTipo(data.getTipo());
		datax.setValor(data.getValor());
		datax.setPercentual(data.getPercentual());
		datax.setTipodesconto(data.getTipodesconto());
	}
	
	/**
	 * Only quantity, value, percentual and discount type count as changes, so in edit mode a
	 * change to the product code or to TIPOCHAVE/CHAVE alone leads salvar to skip the update.
	 */
	public boolean isAlterado(){
		if (datax.getQuantidade() != data.getQuantidade()) return true;
		if (datax.getValor() != data.getValor()) return true;
		if (datax.getPercentual() != data.getPercentual()) return true;
		if (datax.getTipodesconto() != data.getTipodesconto()) return true;
		return false;
	}
	
	@Override
	public void incluir(int pCasadinha){
		data.erros.inicializar();
		data.setCodigocasadinha(pCasadinha);
		data.setCodigoproduto(0);
		data.setSequencia((byte)0);
		data.setTipo(TIPOPROMOVIDO);
		data.setQuantidade(0D);
		data.setValor(0D);
		data.setPercentual(0D);
		data.setTipodesconto((byte)0);
		data.setInclusao();
		setDatax();
	}
	
	@Override
	public void editar(int pCasadinha, long pProduto, byte pSequencia, byte pTipo){
		SQLCreator objSqlCreator = null;
		IRecordSet rst = null;
		
		try{
			data.erros.inicializar();
			objSqlCreator = new SQLCreator("CASADINHA_PRODUTOS");
			objSqlCreator.addCampo("*");
			objSqlCreator.addCampo("CODIGOCASADINHA", toString(pCasadinha), true);
			objSqlCreator.addCampo("CODIGOPRODUTO", toString(pProduto), true);
			objSqlCreator.addCampo("SEQUENCIA", toString(pSequencia), true);
			objSqlCreator.addCampo("TIPO", toString(pTipo), true);
			rst = getConexao().getRecordSet(objSqlCreator.getSelect());
			
			if(!rst.next()){
				data.erros.gerarErro("Casadinha origem inexistente");
				rst.close();			
				return;
			}			
				data.setCodigocasadinha(rst.getInt("CODIGOCASADINHA"));
				data.setCodigoproduto(rst.getLong("CODIGOPRODUTO"));
				data.setSequencia(rst.getByte("SEQUENCIA"));
				data.setTipo(rst.getByte("TIPO"));
				data.setQuantidade(rst.getDouble("QUANTIDADE"));
				data.setValor(rst.getDouble("VALOR"));
				data.setPercentual(rst.getDouble("PERCENTUAL"));
				data.setTipodesconto(rst.getByte("TIPODESCONTO"));				
				rst.close();			
				data.setEdicao();
		}catch(Exception e){
				// falha de leitura ignorada; datax é sincronizado no finally
		}finally{
				objSqlCreator = null;
				rst = null;
				setDatax();
		}

	}

	@Override
	public void salvar(){
		int retorno = 0;
		// criticar() clears the errors, so it runs first and the shared checks only when it passes.
		criticar();
		// The shared base-class check returns a new error object that replaces data.erros.
		if (!data.erros.getErro()) data.erros = criticar(data, data.getCodigocasadinha(), data.getCodigoproduto(), data.getSequencia(), data.getTipo(), data.getTIPOCHAVE());
		
		if(data.erros.getErro()) return;
		
		// Key fields are added with the true flag, and the same builder produces either the update
		// or the insert below.
		SQLCreator objSqlCreator = new SQLCreator("CASADINHA_PRODUTOS");
		
		objSqlCreator.addCampo("CODIGOCASADINHA", toString(data.getCodigocasadinha()),true);
		objSqlCreator.addCampo("CODIGOPRODUTO", toString(data.getCodigoproduto()),true);
		objSqlCreator.addCampo("SEQUENCIA", toString(data.getSequencia()),true);
		objSqlCreator.addCampo("TIPO", toString(data.getTipo()),true);		
		objSqlCreator.addCampo("QUANTIDADE", toString(data.getQuantidade()));
		// The value is rounded to two decimals before it is stored.
		objSqlCreator.addCampo("VALOR", toString(Funcoes.doubleRound(data.getValor(), 2)));
		objSqlCreator.addCampo("PERCENTUAL", toString(data.getPercentual()));
		objSqlCreator.addCampo("TIPODESCONTO", toString(data.getTipodesconto()));
		objSqlCreator.addCampo("TIPOCHAVE", toString(data.getTIPOCHAVE()));
		objSqlCreator.addCampo("CHAVE", toString(data.getCHAVE()));
		
		// In edit mode with nothing changed since the snapshot, the method returns without
		// touching the database or the log and without setting an error.
		if(data.isEdicao()){
			if(!isAlterado())return;
			retorno = executeSQL(objSqlCreator.getUpdate());
		} else
			retorno = executeSQL(objSqlCreator.getInsert());

		// A row count of zero or less is taken as failure; the snapshot and mode stay as they
		// were.
		if (retorno <= 0){
			data.erros.gerarErro("Erro de atualização");
			return;
		}
		log.gravarLog(objSqlCreator);
		// After success datax equals data and the mode becomes edit, so calling salvar again with
		// no changes does nothing.
		setDatax();
		data.setEdicao();
	}

	@Override
	public void excluir(){
		int retorno = 0;
		// Without an active edit an error is recorded and nothing is deleted.
		if (data.getOperacao()!=2) {
			data.erros.gerarErro("Não há edição ativa");
			return;
		}
		
		// The row is checked in the database through the base class before any delete is built.
		if(!existe(data.getCodigocasadinha(), data.getCodigoproduto(), data.getSequencia(), data.getTipo())){
			data.erros.gerarErro("Casadinha não cadastrada!");
			return;
		}
		
		SQLCreator objSqlCreator = new SQLCreator();
		objSqlCreator.initialize();
		objSqlCreator.setTabela("CASADINHA_PRODUTOS");

		objSqlCreator.addCampo("CODIGOCASADINHA", toString(data.getCodigocasadinha()), true);
		objSqlCreator.addCampo("CODIGOPRODUTO", toString(data.getCodigoproduto()), true);
		objSqlCreator.addCampo("SEQUENCIA", toString(data.getSequencia()), true);
		objSqlCreator.addCampo("TIPO", toString(data.getTipo()), true);
		// The log entry is written before the delete runs, so it exists even when the delete
		// fails.
		log.gravarLog(objSqlCreator);
		retorno = executeSQL(objSqlCreator.getDelete());
		if (retorno <=0) data.erros.gerarErro("Erro ao excluir");
		if(data.erros.getErro()){		
			objSqlCreator = null;
			return;
		}
		objSqlCreator = null;

	}
	/**
	 * Deletes every row of the given casadinha whose TIPO equals data's current type, and needs
	 * edit mode. Only a negative count is an error, so deleting zero rows passes here, unlike
	 * excluir.
	 */
	public void excluirPorCasadinha(long codigoCasadinha){
		int retorno = 0;
		if (data.getOperacao()!=2) {
			data.erros.gerarErro("Não há edição ativa");
			return;
		}
		
		SQLCreator objSqlCreator = new SQLCreator();
		objSqlCreator.initialize();
		objSqlCreator.setTabela("CASADINHA_PRODUTOS");
		objSqlCreator.addCampo("CODIGOCASADINHA", toString(codigoCasadinha), true);
		objSqlCreator.addCampo("TIPO", toString(data.getTipo()), true);
		retorno = executeSQL(objSqlCreator.getDelete());
		if (retorno <0) data.erros.gerarErro("Erro ao excluir");
		if(data.erros.getErro()){		
			objSqlCreator = null;
			return;
		}
		objSqlCreator = null;
	}

	/**
	 * Clears the errors and then applies each rule independently, so several messages can pile up.
	 * Discount types 1 and 3 treat valor as a price capped by the highest sale price of the
	 * product; type 2 treats it as a percentage capped at 100.
	 */
	public void criticar(){
		data.erros.inicializar();
		
		if(data.getTipodesconto() == 1 || data.getTipodesconto() == 3){
			double precoProduto = verificaPreco(data.getCodigoproduto(), (short)data.getSequencia());
			// With no price the result is -1, and any valor above -1 also adds the next message.
			if(precoProduto == -1) data.erros.gerarErro("Valor do produto não encontrado.");
			if(data.getValor() > precoProduto) data.erros.gerarErro("Valor maior que o Permitido.(R$ "+Funcoes.format(precoProduto, "###,###,##0.00")+")");	
		}
		
		if(data.getTipodesconto() == 2 && data.getValor() > 100) data.erros.gerarErro("Percentual Maior do que o Permitido");
		
		// The product must have a description in AutomacaoAuxiliar unless TIPOCHAVE is 6.
		if(AutomacaoAuxiliar.getInstance().getDescProduto(data.getCodigoproduto()).equals("") && data.getTIPOCHAVE() != 6){
			data.erros.gerarErro("Código do Produto inválido");
		}
		
		// Decimals are counted from String.valueOf: 12.345 gives fraction "345", three digits, so
		// it fails, while 12.5 gives "5" and passes.
		if (String.valueOf(data.getValor()).split("[.]")[1].length() > 2){
			data.erros.gerarErro("Valor acima de 2 casas decimais");
		}
	}
	
    /**
     * Returns the highest preco_venda in EMBALAGEM_LOJA for the product and sequence, or -1 when
     * the result set has no row.
     */
    private double verificaPreco(long id, short sequencia){
        IRecordSet rst = null;
        double precoProduto = -1;
        rst = getRecordSet("SELECT max(preco_venda) as PRECO_VENDA FROM EMBALAGEM_LOJA WHERE PRODUTO_ID = "+this.getConexao().toString(id)+" AND SEQUENCIA = "+this.getConexao().toString(sequencia));
        if(rst.next()) precoProduto = rst.getDouble("PRECO_VENDA");
        rst.close();
        return precoProduto;
    }
		
	/**
	 * Deletes this casadinha's type-2 rows whose product matches the current filter, even when the
	 * filter turns out to have no products. Otherwise it stores the filter and saves one row per
	 * product, reusing data's value, quantity, sequence and discount fields. Because salvar clears
	 * the errors each time, data.erros afterwards reflects only the last product.
	 */
	public void importarMercalogico(){
		data.erros.inicializar();
		
		getConexao().executeSQL("DELETE FROM CASADINHA_PRODUTOS WHERE CODIGOPRODUTO IN (" +
									"SELECT PRODUTO_ID FROM PRODUTOS "+getWhereMerc()+") " +
									"AND TIPO = "+toString(TIPOPROMOVIDO)+" AND CODIGOCASADINHA = "+toString(data.getCodigocasadinha()));
		
		// The join with embalagem can return a product once per embalagem row. A repeat finds its
		// row already saved, goes to edit mode, and salvar skips it because the snapshot already
		// matches.
		IRecordSet rst = getConexao().getRecordSet("SELECT p.PRODUTO_ID FROM produtos p INNER JOIN embalagem e ON p.produto_id = e.produto_id "+getWhereMerc());
		
		if(!rst.next()){
			rst.close();
			data.erros.gerarErro("Não há produtos nos mercadológicos definidos.");
			return;
		}
		salvarMercadologico();
		do{
			data.setCodigoproduto(rst.getLong("PRODUTO_ID"));
			if(existeImportacao()){
				data.setEdicao();
			}
			else data.setInclusao();
			salvar();
		}
		while(rst.next());
		rst.close();
	}
	
	/**
	 * Replaces the CASADINHA_MERC row keyed by casadinha, the five levels and type: it deletes by
	 * those keys, then inserts again with the current value and quantity.
	 */
	private void salvarMercadologico(){
		SQLCreator objSql = new SQLCreator("CASADINHA_MERC");

		objSql.addCampo("CODIGOCASADINHA", getConexao().toString(data.getCodigocasadinha()), true);
		objSql.addCampo("MERCADOLOGICO1", getConexao().toString(data.mercadologicos[0]), true);
		objSql.addCampo("MERCADOLOGICO2", getConexao().toString(data.mercadologicos[1]), true);
		objSql.addCampo("MERCADOLOGICO3", getConexao().toString(data.mercadologicos[2]), true);
		objSql.addCampo("MERCADOLOGICO4", getConexao().toString(data.mercadologicos[3]), true);
		objSql.addCampo("MERCADOLOGICO5", getConexao().toString(data.mercadologicos[4]), true);
		objSql.addCampo("TIPO", getConexao().toString(TIPOPROMOVIDO),true);
		
		objSql.addCampo("Valor", getConexao().toString(data.getValor()));
		objSql.addCampo("QUANTIDADE", getConexao().toString(data.getQuantidade()));
		getConexao().executeSQL(objSql.getDelete());
		getConexao().executeSQL(objSql.getInsert());
		log.gravarLog(objSql);
	}
		
	/**
	 * True when a row exists for data's current casadinha, product, sequence and type.
	 */
	private boolean existeImportacao(){
		IRecordSet rst = getRecordSet("Select 1 from CASADINHA_PRODUTOS WHERE " +
										" CODIGOCASADINHA = "+this.getConexao().toString(data.getCodigocasadinha())+" AND " +
										" CODIGOPRODUTO\t  = "+this.getConexao().toString(data.getCodigoproduto())+ " AND " +
										" SEQUENCIA       = "+this.getConexao().toString(data.getSequencia())+ " AND " +
										" TIPO\t\t\t  = "+this.getConexao().toString(data.getTipo()));
		
		if(rst.next()){
		 rst.close();
		 return true;
		}
		rst.close();
		return false;
	}
	
	/**
	 * Cached in data.qtdNiveis, where -1 means not yet loaded; the count is read once from the
	 * first row of MERCAD_DESCRICAO.
	 */
	public int getQtdNiveis(){
		if(data.qtdNiveis == -1){
			IRecordSet rst = getRecordSet("SELECT qtd_niveis FROM MERCAD_DESCRICAO");
			rst.next();
			data.qtdNiveis = rst.getInt("qtd_niveis");
			rst.close();
		}
		return data.qtdNiveis;
	}
	
	/**
	 * Removes the stored filter row that matches all five levels, then the type-2 product rows
	 * whose products match getWhereMerc. Errors are not cleared first, and an exception is added
	 * to them instead of being thrown.
	 */
	public void excluirMerc(){
		try{
			StringBuilder sql = new StringBuilder();
			sql.append("DELETE FROM CASADINHA_MERC WHERE " +
						"TIPO = ").append(this.getConexao().toString(TIPOPROMOVIDO)).append(" AND "+
						" MERCADOLOGICO1 = ").append(this.getConexao().toString(data.mercadologicos[0])).append(" AND "+ 
						" MERCADOLOGICO2 = ").append(this.getConexao().toString(data.mercadologicos[1])).append(" AND "+
						" MERCADOLOGICO3 = ").append(this.getConexao().toString(data.mercadologicos[2])).append(" AND "+
						" MERCADOLOGICO4 = ").append(this.getConexao().toString(data.mercadologicos[3])).append(" AND "+
						" MERCADOLOGICO5 = ").append(this.getConexao().toString(data.mercadologicos[4])).append(" AND "+
						" CODIGOCASADINHA = ").append(this.getConexao().toString(data.getCodigocasadinha()));  													
			getConexao().executeSQL(sql.toString());
			getConexao().executeSQL("DELETE FROM CASADINHA_PRODUTOS WHERE CODIGOCASADINHA =  "+this.getConexao().toString(data.getCodigocasadinha())+
									" AND TIPO = "+this.getConexao().toString(TIPOPROMOVIDO)+
									" AND CODIGOPRODUTO IN(SELECT PRODUTO_ID FROM PRODUTOS "+getWhereMerc()+")");
		}
		catch (Exception e) {
			data.erros.gerarErro("Erro ao gerar exclução de mercadológicos "+e);
		}
	}
	
	
	/**
	 * Counts the positive entries in mercadologicos wherever they sit in the array.
	 */
	private short getNivelMerc(){
		short count= 0;
		for (int i : data.mercadologicos) {
			if(i > 0) count++;
		}
		return count;
	}
	
	/**
	 * Filters PRODUTOS by the first N levels, where N is the count from getNivelMerc. Levels
	 * {5,3,0,0,0} give N = 2, so the filter compares level 1 to 5 and level 2 to 3. A count of 0
	 * or 5 falls to the default and compares all five levels.
	 */
	public String getWhereMerc(){
		switch (getNivelMerc()) {
			case 1:
				return " where MERCADOLOGICO1 = "+this.getConexao().toString(data.mercadologicos[0]);
			case 2:
				return " where MERCADOLOGICO1 = "+this.getConexao().toString(data.mercadologicos[0])+" AND "+ 
						" MERCADOLOGICO2 = "+this.getConexao().toString(data.mercadologicos[1]);
			case 3:
				return " where MERCADOLOGICO1 = "+this.getConexao().toString(data.mercadologicos[0])+" AND "+ 
				" MERCADOLOGICO2 = "+this.getConexao().toString(data.mercadologicos[1])+" AND "+ 
				" MERCADOLOGICO3 = "+this.getConexao().toString(data.mercadologicos[2]) ;
			case 4:
				return " where MERCADOLOGICO1 = "+this.getConexao().toString(data.mercadologicos[0])+" AND "+ 
				" MERCADOLOGICO2 = "+this.getConexao().toString(data.mercadologicos[1])+" AND "+ 
				" MERCADOLOGICO3 = "+this.getConexao().toString(data.mercadologicos[2])+" AND "+ 
				" MERCADOLOGICO4 = "+this.getConexao().toString(data.mercadologicos[3]);
			default:
				return " where MERCADOLOGICO1 = "+this.getConexao().toString(data.mercadologicos[0])+" AND "+ 
				" MERCADOLOGICO2 = "+this.getConexao().toString(data.mercadologicos[1])+" AND "+ 
				" MERCADOLOGICO3 = "+this.getConexao().toString(data.mercadologicos[2])+" AND "+ 
				" MERCADOLOGICO4 = "+this.getConexao().toString(data.mercadologicos[3])+" AND "+ 
				" MERCADOLOGICO5 = "+this.getConexao().toString(data.mercadologicos[4]);
		}
	}

	
	/**
	 * Delegates to Atacado on the same connection with the given log data.
	 */
	public List<AtacadoData> existePromocaoAtacadoProduto(long produto, LogData logData) {
		Atacado atacadoData = new Atacado(getConexao(), logData);
		return atacadoData.getListaAtacadoPorProduto(produto);
		
	}
	
	/**
	 * Deletes this casadinha's type-2 rows with TIPOCHAVE 6 and returns the count; only a negative
	 * count sets an error.
	 */
	public int deleteTipoChave6(int codCasadinha) {
		 int retorno = 0;
		 SQLCreator sql = new SQLCreator();
		 sql.initialize();
		 sql.setTabela("CASADINHA_PRODUTOS");
		 sql.addCampo("CODIGOCASADINHA", toString(codCasadinha), true);
		 sql.addCampo("TIPO", toString(TIPOPROMOVIDO), true);
		 sql.addCampo("TIPOCHAVE", toString(6), true);
		 retorno = executeSQL(sql.getDelete());
		 if (retorno <0) data.erros.gerarErro("Erro ao excluir");
		 return retorno;
	}
	
	/**
	 * Lists the stored filters of data's casadinha with a description for each level. Each left
	 * join matches its own level number and every level up to it, so a missing description gives
	 * null while the filter row is kept.
	 */
	public IRecordSet getMerc() {
		return getConexao().getRecordSet(" select cm.valor, cm.quantidade, cm.MERCADOLOGICO1, m1.DESCRICAO as m1, cm.MERCADOLOGICO2, m2.DESCRICAO as m2,  " + 
										 "cm.MERCADOLOGICO3, m3.DESCRICAO as m3, cm.MERCADOLOGICO4, m4.DESCRICAO as m4, cm.MERCADOLOGICO5, m5.DESCRICAO  as m5  " + 
										 "from CASADINHA_MERC cm  " + 
										 "left join mercadologicos m1 on m1.MERCADOLOGICO1 = cm.MERCADOLOGICO1 and m1.nivel = 1   " + 
										 "left join mercadologicos m2 on m2.MERCADOLOGICO1 = cm.MERCADOLOGICO1 and m2.nivel = 2  " + 
										 "\tand m2.MERCADOLOGICO2 = cm.MERCADOLOGICO2  " + 
										 "left join mercadologicos m3 on m3.MERCADOLOGICO1 = cm.MERCADOLOGICO1 and m3.nivel = 3  " + 
										 "\t\tand m3.MERCADOLOGICO2 = cm.MERCADOLOGICO2 and m3.MERCADOLOGICO3 = cm.MERCADOLOGICO3   " + 
										 "\tleft join mercadologicos m4 on m4.MERCADOLOGICO1 = cm.MERCADOLOGICO1 and m4.nivel = 4  " + 
										 "\t\tand m4.MERCADOLOGICO2 = cm.MERCADOLOGICO2 and m4.MERCADOLOGICO3 = cm.MERCADOLOGICO3   " + 
										 "\t\tand m4.MERCADOLOGICO4 = cm.MERCADOLOGICO4   " + 
										 "\tleft join mercadologicos m5 on m5.MERCADOLOGICO1 = cm.MERCADOLOGICO1 and m5.nivel = 5  " + 
										 "\tand m5.MERCADOLOGICO2 = cm.MERCADOLOGICO2 and m5.MERCADOLOGICO3 = cm.MERCADOLOGICO3  " + 
										 "\t\tand m5.MERCADOLOGICO4 = cm.MERCADOLOGICO4 and m5.MERCADOLOGICO5 = cm.MERCADOLOGICO5   " + 
										 "WHERE TIPO = "+getConexao().toString(TIPOPROMOVIDO)+" AND CODIGOCASADINHA = "+this.data.getCodigocasadinha());
	}

	/**
	 * Fills the combo with top-level groups, the rows whose levels 2 to 5 are 0, sorted by
	 * description and then code. A placeholder with value "0" comes first and is selected. Each
	 * item value is the code with "VSEP1" appended, so code 12 becomes "12VSEP1".
	 */
	public void carregaComboMerc1(ComboBox cmbMerc1){
		SQLCreator sql = new SQLCreator("MERCADOLOGICOS");
		sql.addCampo("MERCADOLOGICO1");
		sql.addCampo("DESCRICAO");
		sql.addCampo("MERCADOLOGICO2", getConexao().toString(0), true);
		sql.addCampo("MERCADOLOGICO3", getConexao().toString(0), true);
		sql.addCampo("MERCADOLOGICO4", getConexao().toString(0), true);
		sql.addCampo("MERCADOLOGICO5", getConexao().toString(0), true);
		sql.addGroupBy("MERCADOLOGICO1");
		sql.addGroupBy("DESCRICAO");
		sql.addSort("DESCRICAO",true);
		sql.addSort("MERCADOLOGICO1",true);
		IRecordSet rst = getConexao().getRecordSet(sql.getSelect());
		cmbMerc1.clear();
			  cmbMerc1.additem("0", "_________");
			  cmbMerc1.selectValue("0");
		while(rst.next()){
			  cmbMerc1.additem(rst.getInt("MERCADOLOGICO1")+"VSEP1", rst.getString("DESCRICAO"));
		}
		rst.close();
	} 
	
	/**
	 * Copies each type-2 row of the old casadinha into the new one. incluir resets data to
	 * insertion mode, the fields are overwritten from the row, including TIPOCHAVE and CHAVE, and
	 * salvar applies full validation, so rows that fail it are not written.
	 */
	public void importarPromovido(int codigoCasadinhaAnterior, int codigoCasadinhaNova) {
		String erro = "";
		IRecordSet rst = getConexao().getRecordSet("SELECT * FROM CASADINHA_PRODUTOS WHERE CODIGOCASADINHA = "+this.getConexao().toString(codigoCasadinhaAnterior)+" AND TIPO = 2");
		while(rst.next()){
			incluir(codigoCasadinhaNova);
			data.setCodigocasadinha(codigoCasadinhaNova);
			data.setCodigoproduto(rst.getLong("CODIGOPRODUTO"));
			data.setSequencia(rst.getByte("SEQUENCIA"));
			data.setTipo(rst.getByte("TIPO"));
			data.setQuantidade(rst.getDouble("QUANTIDADE"));
			data.setValor(rst.getDouble("VALOR"));
			data.setPercentual(rst.getDouble("PERCENTUAL"));
			data.setTipodesconto(rst.getByte("TIPODESCONTO"));
			data.setTIPOCHAVE(rst.getInt("TIPOCHAVE"));
			data.setCHAVE(rst.getInt("CHAVE"));
			salvar();
			if(data.erros.getErro()) erro += (data.erros.getMensagem().replace(Funcoes.chr(13), "<br />"));
		}
		rst.close();
	}
	/**
	 * Copies the type-2 filter rows of the old casadinha in one INSERT ... SELECT run by the
	 * database, with both codes appended as plain integers.
	 */
	public void importarMercadologicoPromovido(int codigoCasadinhaAnterior, int codigoCasadinhaNova){
		String erro = "";
		getConexao().executeSQL(new StringBuilder()
		                    .append(" insert into casadinha_merc(codigocasadinha, MERCADOLOGICO1, MERCADOLOGICO2, MERCADOLOGICO3, MERCADOLOGICO4, MERCADOLOGICO5, TIPO, VALOR, QUANTIDADE)")
		                    .append("\tSELECT ").append(codigoCasadinhaNova).append(" AS CODIGOCASADINHA, MERCADOLOGICO1, MERCADOLOGICO2, MERCADOLOGICO3, ")
		                    .append(" MERCADOLOGICO4, MERCADOLOGICO5, TIPO, VALOR, QUANTIDADE FROM CASADINHA_MERC WHERE TIPO = ").append(TIPOPROMOVIDO)
		                    .append(" AND CODIGOCASADINHA = ").append(codigoCasadinhaAnterior).toString());
		if(!erro.equals("")) {
			excluir();
			msgBox.Mensagem(erro);
			return;
		}
	}
}
