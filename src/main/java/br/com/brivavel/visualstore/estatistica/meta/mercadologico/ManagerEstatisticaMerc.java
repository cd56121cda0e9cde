/*
 * Builds and runs SQL that compares sales against goals across a three-level merchandise
 * hierarchy, either for a date range (dataIni to dataFim) or for one day (dataCorrente) set
 * against a matching day of the previous year. Each search builds its filter, grouping and
 * description columns from the level of the EstatisticaMerc passed in, sends the query through
 * getConexao(), and refills one of two LinkedHashMaps with rows keyed 1..n. Lists are opened by
 * passing a row key back to a search method, and closed one level up by the "Anterior" methods.
 * After a search that finds rows, a separate query fills the service totals. setLojas should be
 * called before any search, because every query inserts the store list.
 */
package br.com.brivavel.visualstore.estatistica.meta.mercadologico;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.enums.EnmBancoDadosTipo;
import br.com.maxicode.util.UtilDate;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;

/**
 * The two lists and the totals describe only the most recent search of each kind, so getters must
 * be read after the matching pesquisar call.
 */
public class ManagerEstatisticaMerc extends Base{
	// Mercadologicos do periodo
	private LinkedHashMap<Integer, EstatisticaMerc> mercsPeriodo;
	// Mercadologicos corrente
	private LinkedHashMap<Integer, EstatisticaMerc> mercsCorrente; 
	private Date dataIni;
	private Date dataFim;  
	private Date dataCorrente;
	/**
	 * Nothing in this class assigns this field, so it stays 0 and pesquisarCorrente numbers its
	 * rows from 1 on every call.
	 */
	private int codCorrente = 0;
	/**
	 * Inserted as-is into every "ID_LOJA IN (...)" and "LOJA IN (...)" clause; setLojas reduces
	 * the input to comma-separated integers first.
	 */
	private String lojas = "0";
	/**
	 * These four totals are overwritten by setTotalServico. The period service query returns
	 * constant zeros for the passado columns, so those two totals are 0 after a period search.
	 */
	private double totalQtdServicos;
	private double totalVlrServicos;
	private double totalVlrPassado;
	private double totalQtdPassado;
	/**
	 * A ratio rather than an amount: the day's share of the service goal divided by the actual
	 * service sales, computed in setTotalServico.
	 */
	private double vlrCorrente;
	private double qtdCorrente;
	
	
	/**
	 * The connection is set first because every query method reads it through getConexao(). Both
	 * lists start empty, and lojas keeps its default until setLojas is called.
	 */
	public ManagerEstatisticaMerc(Conexao con, Date dataIni, Date dataFim, Date dataCorrente){
		setConexao(con);
		this.dataIni = dataIni;
		this.dataFim = dataFim;
		this.dataCorrente = dataCorrente;
		mercsPeriodo = new LinkedHashMap<>();
		mercsCorrente = new LinkedHashMap<>();
	}

	/**
	 * The live map is returned, so the next period search clears and refills the same object the
	 * caller holds.
	 */
	public LinkedHashMap<Integer, EstatisticaMerc> getListPeriodo(){
     	return mercsPeriodo;
	}

	/**
	 * Also a live map; pesquisarCorrente clears it only when its query returns rows.
	 */
	public LinkedHashMap<Integer, EstatisticaMerc> getListCorrrente(){
		return mercsCorrente;
	}	
	
	/**
	 * Starts from a new EstatisticaMerc(0), which has no merchandise codes set, to list the top
	 * level.
	 */
	public void pesquisarPeriodo(){
     	mercsPeriodo.clear();
     	pesquisarPeriodo( new EstatisticaMerc(0));
	} 
	
	/**
	 * With a null merc, getWhereMerc, getDescricaoMerc and getColumnsMerc all fall back to level
	 * 0, which lists every level-1 group.
	 */
	public void pesquisarPeriodo(EstatisticaMerc merc){
     	int codMerc = 0;
	 	if (merc == null){
     		mercsPeriodo = new LinkedHashMap<>();
     	}else{
     		// Rows at the deepest level (3) cannot be opened further, so the list stays as it is.
     		if (merc.getNivelMerc() == getQtdNiveisMercs() ){
         		return;
         	}
     	}
     	// mercsAnt points to the same map object that is cleared and refilled below, so each new
     	// row receives the map that holds it.
     	LinkedHashMap<Integer, EstatisticaMerc> mercsAnt = mercsPeriodo;
        IRecordSet rst = getConexao().getRecordSet(getQueryPeriodo(merc));
     	// The map is cleared before the row check, so a search with no results leaves the period
     	// list empty.
     	mercsPeriodo.clear(); 
     	if (!rst.next()){
     		rst.close();
     		return;
     	}
     	do{
     		// Keys are sequence numbers within this result, starting at 1, not merchandise codes.
     		// Callers pass these keys back to the drill-down methods.
     		codMerc++;
         	EstatisticaMerc e = new EstatisticaMerc(codMerc, 
         			                                rst.getString("DESCRICAO"), 
         			                                rst.getDouble("VLRREAL"), 
         			                                rst.getDouble("VLRMETA"), 
         			                                rst.getLong("QTDREAL"),  
         			                                rst.getLong("QTDMETA"),
         			                                rst.getDouble("percmeta"), 
         			                                rst.getInt("M1"), 
         			                                rst.getInt("M2"),  
         			                                rst.getInt("M3"), 
         			                                rst.getInt("M4"),  
         			                                rst.getInt("M5"), 
         			                                mercsAnt
         			                                );
         	mercsPeriodo.put(codMerc, e); 
     	}while(rst.next());
     	rst.close();
     	// The service totals are refreshed only when at least one row was found; an empty result
     	// keeps the previous totals.
     	setTotalServicoPeriodo();
	}
	
	/**
	 * Sums service items (TIPOSERVICO <> 0) over the whole period. The other columns are constant
	 * zeros, so setTotalServico sets vlrCorrente and qtdCorrente to 0 divided by the service sums.
	 */
	private void setTotalServicoPeriodo(){
		String sql = "select SUM(PI.PRECOTOTAL) AS VLRSERVICOS, SUM(PI.QTDE) AS QTDSERVICOS, " +
		             "0 AS VLRPASSADO, 0 AS QTDPASSADO,  0 AS VLRCORRENTE, 0 AS QTDCORRENTE, 0 as percmeta " +
		             "from AV_PEDIDOITENS PI " +
		             "INNER JOIN AV_PEDIDO P ON PI.ID_PEDIDO = P.ID_PEDIDO " + 
		             "WHERE PI.TIPOSERVICO <> 0 AND P.STATUS = 3 AND P.ID_LOJA IN (" + getLojas() + ")  " +
		             "AND P.DATAEMISSAO >= " + getConexao().toString(UtilDate.strToDate(UtilDate.format(dataIni, "dd/MM/yyyy") + " 00:00:00", "dd/MM/yyyy HH:mm:ss")) + 
		             " AND P.DATAEMISSAO <= " + getConexao().toString(UtilDate.strToDate(UtilDate.format(dataFim, "dd/MM/yyyy") + " 23:59:59", "dd/MM/yyyy HH:mm:ss")) +
		             " AND P.FINALIDADE_PEDIDO NOT IN (9, 10, 11, 12) ";
		setTotalServico(sql);
	}
	
	/**
	 * Service totals for the single day: actual sales on dataCorrente and on the matching day last
	 * year, plus the service goal scaled by that day's percentage.
	 */
	private void setTotalServicoCorrente(){
		String link = ".";
		// On SQL Server, tables in the vm_databsp database are named with three parts
		// (db.dbo.table); on other databases a single dot is used.
		if (getConexao().getTipoConexao() == EnmBancoDadosTipo.MSSQLSERVER.getTipo()){
			link = ".dbo.";
		}
		// Computed once so that the WHERE clause and the CASE columns use the same comparison day.
		Date dataPassado = getDataAnoPassado(dataCorrente);
		Date diaAnterior = dataCorrente;
		// On the first of the month both percentage joins use the same date, so the CASE in the
		// query returns that day's own percentage instead of a difference.
		if (!UtilDate.format(dataCorrente, "dd").equals("01") ){
			diaAnterior = UtilDate.addDiasData(dataCorrente, -1);
		}
		// The sales branch puts 0 in the goal columns and the goal branch puts 0 in the sales
		// columns, so the outer SUMs combine one row of each. MAX(percmeta) returns the goal
		// branch's value whenever it is positive.
		String sql = " SELECT SUM(VLRSERVICOS) AS VLRSERVICOS, SUM(QTDSERVICOS) AS QTDSERVICOS, SUM(VLRPASSADO) AS VLRPASSADO ,  SUM(QTDPASSADO) AS QTDPASSADO, SUM(VLRCORRENTE) AS VLRCORRENTE, SUM(QTDCORRENTE) AS QTDCORRENTE, MAX(percmeta) as percmeta FROM ( " + 
                " select    SUM(CASE WHEN P.DATAEMISSAO >= " + getConexao().toString(dataCorrente)  + " AND P.DATAEMISSAO < " + getConexao().toString(UtilDate.addDiasData(dataCorrente, 1))  + " THEN PI.PRECOTOTAL ELSE 0 END) AS VLRSERVICOS, " +   
                " SUM(CASE WHEN P.DATAEMISSAO >= " + getConexao().toString(dataCorrente)  + " AND P.DATAEMISSAO < " + getConexao().toString(UtilDate.addDiasData(dataCorrente, 1))  + " THEN PI.QTDE ELSE 0 END) AS QTDSERVICOS, " +
                " SUM(CASE WHEN  P.DATAEMISSAO >= " + getConexao().toString(dataPassado)  + " AND P.DATAEMISSAO < " + getConexao().toString(UtilDate.addDiasData(dataPassado, 1))  + " THEN PI.PRECOTOTAL ELSE 0 END) AS VLRPASSADO, " + 
                " SUM(CASE WHEN  P.DATAEMISSAO >= " + getConexao().toString(dataPassado)  + " AND P.DATAEMISSAO < " + getConexao().toString(UtilDate.addDiasData(dataPassado, 1))  + " THEN PI.QTDE ELSE 0 END) AS QTDPASSADO, " +
                " \t0 AS VLRCORRENTE, 0 AS QTDCORRENTE, 0 as percmeta " +
                " from AV_PEDIDOITENS PI  " +  
                " \tINNER JOIN AV_PEDIDO P ON PI.ID_PEDIDO = P.ID_PEDIDO   " +
                " WHERE PI.TIPOSERVICO <> 0 AND P.STATUS = 3 AND  " +
                " \tP.ID_LOJA IN (" + getLojas() + ")  AND ((P.DATAEMISSAO >= " + getConexao().toString(dataCorrente)  + " AND P.DATAEMISSAO < " + getConexao().toString(UtilDate.addDiasData(dataCorrente, 1))  + ") or" +
                 " (  P.DATAEMISSAO >= " + getConexao().toString(dataPassado)  + " and  P.DATAEMISSAO < " + getConexao().toString(UtilDate.addDiasData(dataPassado, 1))  + " )  )" +
                 " AND  P.FINALIDADE_PEDIDO NOT IN (9, 10, 11, 12) " + 
                 "  UNION ALL " + 
                 " select 0, 0, 0, 0, sum(mg.VALOR) as VLRCORRENTE,  " +
                 " \tsum(mg.QUANTIDADE) as QTDCORRENTE, (case when MAX(MP.PERCENTUAL) = max(mpo.percentual) then max(mp.percentual) else MAX(MP.PERCENTUAL) - max(mpo.percentual) end) as percmeta " + 
                 "  from vm_databsp" + link   + "meta m  " + 
                 " \tinner join vm_databsp" + link + "META_MERCGERAL mg on m.CODIGO = mg.CODIGOMETA " + 
                 " \tinner join vm_databsp" + link + "META_PERCVENDADIA mp on mp.DATA = " + toString(dataCorrente) +  
                 " \tinner join vm_databsp" + link + "META_PERCVENDADIA mpo on mpo.DATA = " + toString(diaAnterior) +
                 " where mg.MERC1 = (SELECT MERCADOLOGICO1 FROM VM_DATABSP" + link + "MERCADOLOGICOS WHERE NIVEL = 1 AND DESCRICAO = 'SERVI\u00c7OS') and " +
                 " mg.loja in (" + getLojas() + ") " +
                 " ) X ";
		setTotalServico(sql);
	}
	
	/**
	 * Only the first row is read, and the recordset is closed even when there is no row.
	 */
	private void setTotalServico(String sql){
		IRecordSet rst = getConexao().getRecordSet(sql);
		if (rst.next()){
			totalVlrServicos = rst.getDouble("VLRSERVICOS");
			totalQtdServicos = rst.getDouble("QTDSERVICOS");
			totalVlrPassado = rst.getDouble("VLRPASSADO");
			totalQtdPassado = rst.getDouble("QTDPASSADO");
			// Example: a service goal of 20000 with percmeta 4 gives 20000*4/100 = 800 for the
			// day; dividing by sales of 400 gives 2.0. Because the arithmetic uses doubles, zero
			// sales give Infinity or NaN instead of an exception.
			vlrCorrente = rst.getDouble("VLRCORRENTE") *  rst.getDouble("percmeta")/100 / rst.getDouble("vlrservicos");
			qtdCorrente = rst.getDouble("QTDCORRENTE") *  rst.getDouble("percmeta")/100 / rst.getDouble("qtdservicos");			 
		}
     	rst.close();
	}
	
	/**
	 * Goes up one level. A row at level n was listed by a filter of level n-1, so filtering at n-2
	 * lists the row's parent level. The key must be in the period list, otherwise m is null.
	 */
	public void pesquisaPeriodoAnterior(int key){
		EstatisticaMerc m = mercsPeriodo.get(key);
		// For a level-1 row the byte becomes -1, which falls to getNivel's default case and yields
		// an empty filter, giving the top level again.
		pesquisarPeriodo(getNivel(m, (byte) (m.getNivelMerc() - 2)));
	}
	
	public Date getDataIni() {
		return dataIni;
	}

	public void setDataIni(Date dataIni) {
		this.dataIni = dataIni;
	}

	public Date getDataFim() {
		return dataFim;
	}

	public void setDataFim(Date dataFim) {
		this.dataFim = dataFim;
	}

	/**
	 * Matches the queries, which group only by MERCADOLOGICO1 to 3, so level-3 rows are the
	 * leaves.
	 */
	private byte getQtdNiveisMercs(){
		return 3;
	}

	public Date getDataCorrente() {
		return dataCorrente;
	}

	public void setDataCorrente(Date dataCorrente) {
		this.dataCorrente = dataCorrente;
	}
	
	/**
	 * Same as the period variant, but it uses the separate current-day list.
	 */
	public void pesquisarCorrente(){
		mercsCorrente.clear();
		pesquisarCorrente( new EstatisticaMerc(0));
	}
	
	/**
	 * Copies the first nivel merchandise codes of m into a new filter object, so that getWhereMerc
	 * fixes those codes and lists the next level down.
	 */
	private EstatisticaMerc getNivel(EstatisticaMerc m, byte nivel){
		EstatisticaMerc ant = new EstatisticaMerc(0);
     	switch (nivel) {
		 case 1: {
				ant.setMerc1(m.getMerc1());
				break;
			}		
		case 2: {
			ant.setMerc1(m.getMerc1());
			ant.setMerc2(m.getMerc2());
			break;
		}
		case 3: {
			ant.setMerc1(m.getMerc1());
			ant.setMerc2(m.getMerc2());
			ant.setMerc3(m.getMerc3());
			break;
		}
		case 4: {
			ant.setMerc1(m.getMerc1());
			ant.setMerc1(m.getMerc2());
			ant.setMerc1(m.getMerc3());
			ant.setMerc1(m.getMerc4());
			break;
		}
		// Level 5 returns m itself and not a copy.
		case 5:
			return m;
		// Covers 0 and the negative values produced by the "Anterior" methods: the result is an
		// EstatisticaMerc(0) with no codes set.
		default:
			break;
		}
		return ant;
	}
	
	/**
	 * Row m belongs to level getNivelMerc(), so filtering at that same level lists the children
	 * of m.
	 */
	public EstatisticaMerc getNivelAnt(EstatisticaMerc m){
		return getNivel(m, m.getNivelMerc());
	}
	
	/**
	 * The key must be present in the current list; a missing key makes get return null, and
	 * getNivelAnt then dereferences it.
	 */
	public void pesquisarCorrente(int key){
		pesquisarCorrente(getNivelAnt(mercsCorrente.get(key)));
	}
    
	/**
	 * Opens the period row with this key, using the same rules as pesquisarCorrente(int).
	 */
	public void pesquisarPeriodo(int key){
		pesquisarPeriodo(getNivelAnt(mercsPeriodo.get(key)));
	}
	
	/**
	 * Unlike the period variant, merc is dereferenced immediately, so it must not be null.
	 */
	public void pesquisarCorrente(EstatisticaMerc merc){
		if (merc.getNivelMerc() == getQtdNiveisMercs() ){
     		return;
     	}
		
		// This local copy shadows the field, and each row key is one more than the previous one.
		int codCorrente = this.codCorrente;
     	LinkedHashMap<Integer, EstatisticaMerc> mercsAux = mercsCorrente; 
     	IRecordSet rst = getConexao().getRecordSet(getQueryCorrente(merc));
     	// The list is cleared only after a row has been confirmed, so an empty result keeps the
     	// previous current list and its totals.
     	if (!rst.next()){
     		rst.close();
     		return;
     	}
     
     	mercsCorrente.clear(); 
     	do{
     		codCorrente++;
     		// Unlike the period rows, these rows also receive last year's amounts (VLRPASSADO and
     		// QTDPASSADO) for comparison.
     		EstatisticaMerc e = new EstatisticaMerc(codCorrente, 
     				                                rst.getString("DESCRICAO"), 
     				                                rst.getDouble("VLRREAL"), 
     				                                rst.getDouble("VLRMETA"), 
     				                                rst.getLong("VLRPASSADO"), 
     				                                rst.getLong("QTDREAL"),  
     				                                rst.getLong("QTDMETA"),
     				                                rst.getDouble("percmeta"), 
     				                                rst.getLong("QTDPASSADO"), 
     				                                rst.getInt("M1"), 
     				                                rst.getInt("M2"),  
     				                                rst.getInt("M3"), 
     				                                rst.getInt("M4"),  
     				                                rst.getInt("M5"), 
     				                                mercsAux
     				                                );
     		mercsCorrente.put(codCorrente, e); 	
     	}while(rst.next());
     	rst.close();
     	// Runs after the list is built, so the service totals match the dataCorrente used by this
     	// search.
     	setTotalServicoCorrente();
	}
	
	// Returns the day of the previous year that falls on the same weekday occurrence within the same month
	private Date getDataAnoPassado(Date data){
		// Both calendars take the time of day from data, so comparing them depends only on the
		// day.
		Calendar c = new GregorianCalendar();
		Calendar c2 = new GregorianCalendar();
		c.setTime(data);
		c2.setTime(c.getTime());
		c2.set(Calendar.DAY_OF_MONTH, 1);
		int qtdDiaSemana = 0; 
		// Walks c2 forward from day 1 and counts the days that fall on the same weekday as data,
		// giving the occurrence number (for example 3 for the third Tuesday).
		while (UtilDate.comparaDatas(c2.getTime(), c.getTime())!= -1){
			if (c.get(Calendar.DAY_OF_WEEK) == c2.get(Calendar.DAY_OF_WEEK)){
				qtdDiaSemana++;
			}
			c2.add(Calendar.DAY_OF_MONTH, 1);
		}
		// The walk can leave c2 in the following month, so the month is reset to data's month
		// after stepping back one year.
		c2.add(Calendar.YEAR, -1);
		c2.set(Calendar.DAY_OF_MONTH, 1);
		c2.set(Calendar.MONTH, c.get(Calendar.MONTH) );
		
		int i = 0;
		// Example: last year's month starts on a Monday, so its Tuesdays are the 2nd, 9th and
		// 16th. The third match is the 16th, and c2 ends on the 17th.
		while (i < qtdDiaSemana){
			if (c2.get(Calendar.DAY_OF_WEEK) == c.get(Calendar.DAY_OF_WEEK)){
				i++;
			}
			c2.add(Calendar.DAY_OF_MONTH, 1);
		}
		// The loop stops one day past the match. If a fifth occurrence does not exist last year,
		// this lands in the next month, and stepping back seven days gives that month's last
		// matching weekday.
		c2.add(Calendar.DAY_OF_MONTH, -1);
		if (c.get(Calendar.MONTH) != c2.get(Calendar.MONTH)){
			c2.add(Calendar.DAY_OF_MONTH, -7);
		}
		return c2.getTime();
	}
	
	/**
	 * Current-day counterpart of pesquisaPeriodoAnterior: it filters at the row's level minus two.
	 * The key must exist in mercsCorrente.
	 */
	public void pesquisaCorrenteAnterior(int key){
		EstatisticaMerc m = mercsCorrente.get(key);
		pesquisarCorrente(getNivel(m, (byte) (m.getNivelMerc() - 2))); 
	}
	
	/**
	 * Period columns: plain sums over the whole filtered range, with the last-year columns fixed
	 * at 0.
	 */
	private String getQuery(String wherePedido, String whereMeta, String descricao, String columnsMerc){
		String casewhen ="SUM( PI.PRECOTOTAL) AS VLRREAL, " +   
                 "SUM( PI.QTDE) AS QTDREAL, " + 
                 "0 AS VLRMETA, " +
                 "0 AS QTDMETA, " + 
                 " 0 as percmeta, " +
                 " 0 AS VLRPASSADO, " + 
                 " 0 AS QTDPASSADO ";
		return getQuery(wherePedido, whereMeta, casewhen, descricao, columnsMerc);
	}
	 
	/**
	 * Current-day columns: wherePedido admits orders from both days, and each CASE sends an item
	 * to either this day's columns or last year's according to its emission date.
	 */
	private String getQuery(String wherePedido, String whereMeta, Date dataPassada, String descricao, String columnsMerc){
		String casewhen = "SUM( CASE WHEN P.DATAEMISSAO >= " + getConexao().toString(dataCorrente)  + " AND P.DATAEMISSAO < " + getConexao().toString(UtilDate.addDiasData(dataCorrente, 1))  + " THEN PI.PRECOTOTAL ELSE 0 END) AS VLRREAL, " +                 	
                "SUM( CASE WHEN P.DATAEMISSAO >= " + getConexao().toString(dataCorrente)  + " AND P.DATAEMISSAO < " + getConexao().toString(UtilDate.addDiasData(dataCorrente, 1))  + " THEN PI.QTDE ELSE 0 END) AS QTDREAL, " +
                "0 AS VLRMETA, " +
                "0 AS QTDMETA, " + 
                "0 as percmeta, " +
                "SUM( CASE WHEN P.DATAEMISSAO >= " + getConexao().toString(dataPassada)  + " AND P.DATAEMISSAO < " + getConexao().toString(UtilDate.addDiasData(dataPassada, 1))  + " THEN PI.PRECOTOTAL ELSE 0 END) AS VLRPASSADO, " +
                "SUM( CASE WHEN P.DATAEMISSAO >= " + getConexao().toString(dataPassada)  + " AND P.DATAEMISSAO < " + getConexao().toString(UtilDate.addDiasData(dataPassada, 1))  + " THEN PI.QTDE ELSE 0 END) AS QTDPASSADO";
		return getQuery(wherePedido, whereMeta, casewhen, descricao, columnsMerc);
	}
	
	/**
	 * Combines sales and goals in one statement. The caller supplies the filters, the column block
	 * for the sales branch, the description select list and the outer GROUP BY.
	 */
	private String getQuery(String wherePedido, 
				            String whereMeta, 
				            String casewhen,
				            String descricao, 
                            String columnsMerc){
		String link = ".";
		if (getConexao().getTipoConexao() == EnmBancoDadosTipo.MSSQLSERVER.getTipo()){
			link = ".dbo.";
		}
		// Gives the percentage join a previous day, as in setTotalServicoCorrente: on day 01 both
		// joins use the same date.
		Date diaAnterior = dataCorrente;
		
		if (!UtilDate.format(dataCorrente, "dd").equals("01") ){
			diaAnterior = UtilDate.addDiasData(dataCorrente, -1);
		}

		StringBuilder sql = new StringBuilder();
		
		
		// The inner sales branch groups by product codes 1 to 3, and the goal branch groups by
		// MG.MERC1 to MERC3. The outer query drops the level-1 services group, then regroups to
		// the requested depth. Because descricao ends with a comma, it must come directly before
		// the SUM list.
		sql.append(" SELECT ")
		   .append(descricao).append(" ")
		   .append("\tSUM(VLRREAL) AS VLRREAL, ")
		   .append(" \tSUM(QTDREAL) AS QTDREAL, ")
		   .append(" \tSUM(VLRMETA) AS VLRMETA, ")
		   .append(" \tSUM(QTDMETA) AS QTDMETA, ")
		   .append("\tSUM(VLRPASSADO) AS VLRPASSADO, ")
		   .append("\tSUM(QTDPASSADO) AS QTDPASSADO, ")
		   .append("\tMAX(PERCMETA) AS PERCMETA ")
		   .append(" FROM ( ")
		   .append(" SELECT\t")
		   .append("PRO.MERCADOLOGICO1  AS M1, ")
		   .append("PRO.MERCADOLOGICO2 AS M2, ")
		   .append("PRO.MERCADOLOGICO3 AS M3, ")
		   .append("0 AS M4, ")
		   .append("0 AS M5, ")
		   .append(" \t\t").append(casewhen)
		   .append(" FROM AV_PEDIDO P ") 
		   .append("  INNER JOIN AV_PEDIDOITENS PI ON PI.ID_PEDIDO = P.ID_PEDIDO ") 
		   .append("  INNER JOIN VM_DATABSP").append(link).append("PRODUTOS PRO ON PI.PRODUTO_ID = PRO.PRODUTO_ID ")
		   .append("  ").append(wherePedido)
		   .append("  AND P.FINALIDADE_PEDIDO NOT IN (9, 10, 11, 12) ")
		   .append("  GROUP BY PRO.MERCADOLOGICO1, PRO.MERCADOLOGICO2, PRO.MERCADOLOGICO3 ")

		   .append("  UNION ALL ")		   
		   
		   .append("  SELECT MG.MERC1 AS M1, MG.MERC2 AS M2, MG.MERC3 AS M3, 0 AS M4, 0 AS M5, 0 AS VLRREAL, 0 AS QTDREAL, ")
		   .append(" \tSUM(MG.VALOR) AS VLRMETA, ")
		   .append(" \tSUM(MG.QUANTIDADE) AS QTDMETA, (case when MAX(MP.PERCENTUAL) = max(mpo.percentual) then max(mp.percentual) else MAX(MP.PERCENTUAL) - max(mpo.percentual) end) as percmeta, 0 AS VLRPASSADO, 0 AS QTDPASSADO ")
		   .append("  FROM VM_DATABSP").append(link).append("META M  ")
		   .append("  LEFT JOIN VM_DATABSP").append(link).append("META_PERCVENDADIA MP ON ")
		   .append("   MP.DATA = ").append(getConexao().toString(dataCorrente)).append(" ")
		   .append("  LEFT JOIN VM_DATABSP").append(link).append("META_PERCVENDADIA MPO ON ")
		   .append("   MPO.DATA = ").append(getConexao().toString(diaAnterior)).append(" ") 
		   .append("  LEFT JOIN VM_DATABSP").append(link).append("META_MERCGERAL MG ON ")
		   .append(" MG.CODIGOMETA = M.CODIGO ")
		   .append("  ").append(whereMeta)
		   .append("  GROUP BY MG.MERC1, MG.MERC2, MG.MERC3 ")
		   .append(" ) X  ")
		   .append(" WHERE M1 NOT IN (SELECT MERCADOLOGICO1 FROM VM_DATABSP").append(link).append("MERCADOLOGICOS WHERE NIVEL = 1 AND DESCRICAO = 'SERVI\u00c7OS')")
		    .append(" GROUP BY ").append(columnsMerc);  
		// The returned text already contains the dates and codes, formatted by
		// getConexao().toString.
		return sql.toString();
	}
	
	/**
	 * Only non-service items (TIPOSERVICO = 0) are counted on the sales side; service items are
	 * summed separately by setTotalServicoPeriodo.
	 */
	private String getQueryPeriodo(EstatisticaMerc merc){
		String wherePedido = " WHERE P.DATAEMISSAO >= " + getConexao().toString(UtilDate.strToDate(UtilDate.format(dataIni, "dd/MM/yyyy") + " 00:00:00", "dd/MM/yyyy HH:mm:ss")) + 
				              " AND P.DATAEMISSAO <= " + getConexao().toString(UtilDate.strToDate(UtilDate.format(dataFim, "dd/MM/yyyy") + " 23:59:59", "dd/MM/yyyy HH:mm:ss")) + " AND " + 
				              getWhereMerc(merc) + 
				              " AND P.ID_LOJA IN (" + getLojas() + ") AND P.STATUS = 3 AND PI.TIPOSERVICO = 0 ";
		
		// Goal rows are matched by the first day of each month from dataIni's month to dataFim's
		// month. The merchandise filter is rewritten from MERCADOLOGICOn to MERCn to match the
		// META_MERCGERAL columns.
		String whereMeta = " WHERE M.DATA >= " + getConexao().toString(UtilDate.strToDate("01/" + UtilDate.format(dataIni, "MM/yyyy") , "dd/MM/yyyy")) + 
				           " AND M.DATA <= " + getConexao().toString(UtilDate.strToDate("01/" + UtilDate.format(dataFim, "MM/yyyy") , "dd/MM/yyyy")) + 
				           " AND M.TIPO_META = 0  AND MG.LOJA IN (" + getLojas() + ")   AND " +
				            getWhereMerc(merc).replaceAll("MERCADOLOGICO", "MERC");
		
		return getQuery(wherePedido,
				        whereMeta, 
				        getDescricaoMerc(merc),				        
				        getColumnsMerc(merc));
	}
	
	/**
	 * Sales for both days come from one scan; the CASE columns in getQuery separate them again.
	 */
	private String getQueryCorrente(EstatisticaMerc merc){
		Date dataPassada = getDataAnoPassado(dataCorrente); 
		String wherePedido = " WHERE ((P.DATAEMISSAO >= " + getConexao().toString(dataCorrente)  + 
				             " AND P.DATAEMISSAO < " + getConexao().toString(UtilDate.addDiasData(dataCorrente, 1))  + 
				             ") or ( P.DATAEMISSAO >= " + getConexao().toString(dataPassada)  + 
				             " and  P.DATAEMISSAO < " + getConexao().toString(UtilDate.addDiasData(dataPassada, 1))  + " )  ) " + 
				             " AND " + getWhereMerc(merc) +
				             " AND P.ID_LOJA IN (" + getLojas() + ") AND P.STATUS = 3 AND PI.TIPOSERVICO = 0 ";
		
		// Only the goal of dataCorrente's month is used, matched by its first day.
		String whereMeta = " WHERE M.DATA IN (" + getConexao().toString(UtilDate.strToDate("01/" + UtilDate.format(dataCorrente, "MM/yyyy") , "dd/MM/yyyy")) + ")" + 
                " AND M.TIPO_META = 0  AND MG.LOJA IN (" + getLojas() + ")   AND " + 
		        getWhereMerc(merc).replaceAll("MERCADOLOGICO", "MERC");
		
		return getQuery(wherePedido,
				        whereMeta, 
				        dataPassada,
				        getDescricaoMerc(merc),				        
				        getColumnsMerc(merc));		
	}
	
	/**
	 * Level n fixes codes 1 to n and requires code n+1 to be nonzero, so only rows that belong to
	 * the next level are included. Example: level 1 with code 5 gives "MERCADOLOGICO1 = 5 AND
	 * MERCADOLOGICO2 <> 0".
	 */
	private String getWhereMerc(EstatisticaMerc merc){
		int nivel = 0;
		if (merc != null){
			nivel = merc.getNivelMerc();
		}
		switch (nivel) {
		case 1:
			return " MERCADOLOGICO1 \t= \t " + getConexao().toString(merc.getMerc1()) + 
					" AND \t MERCADOLOGICO2 \t<> \t0";
		case 2:
			return " MERCADOLOGICO1\t\t= \t" + getConexao().toString(merc.getMerc1()) + 
				   " AND \t MERCADOLOGICO2 \t= \t" + getConexao().toString(merc.getMerc2()) + 
				   " AND \t MERCADOLOGICO3 \t<> \t0";
		case 3:
			return " MERCADOLOGICO1\t\t= \t" + getConexao().toString(merc.getMerc1()) + 
				   " AND \t MERCADOLOGICO2 \t= \t" + getConexao().toString(merc.getMerc2()) +  
				   " AND \t MERCADOLOGICO3 \t= \t" + getConexao().toString(merc.getMerc3()) + 
				   " AND \t MERCADOLOGICO4 \t<> \t0";						
		case 4:
			return " MERCADOLOGICO1\t\t= \t" + getConexao().toString(merc.getMerc1())  + 
			       " AND \t MERCADOLOGICO2 \t= \t" + getConexao().toString(merc.getMerc2()) +  
			       " AND \t MERCADOLOGICO3 \t= \t" + getConexao().toString(merc.getMerc3()) + 
			       " AND \t MERCADOLOGICO4 \t= \t" + getConexao().toString(merc.getMerc4())+  
			       " AND \t MERCADOLOGICO5 \t<> \t0";
		// Used for null and level 0: it keeps every row that has a level-1 code.
		default:
			return " MERCADOLOGICO1 \t<> \t0";		
		} 
	}
	
	/**
	 * Returns a description subquery at one level deeper than merc, plus M1 to M5 with the unused
	 * codes set to 0, so that each row carries the codes needed to drill down from it.
	 */
	private String getDescricaoMerc(EstatisticaMerc merc){
	   	int nivel = 0;
		if (merc != null){
			nivel = merc.getNivelMerc();
		}
		String link = ".";
		if (getConexao().getTipoConexao() == EnmBancoDadosTipo.MSSQLSERVER.getTipo()){
			link = ".dbo.";
		}
		switch (nivel) {
		case 1: 
			return "(SELECT DESCRICAO FROM VM_DATABSP" + link + "MERCADOLOGICOS WHERE MERCADOLOGICO1 = M1 AND MERCADOLOGICO2 = M2 AND NIVEL = 2) AS DESCRICAO, M1, M2, 0 AS M3, 0 AS M4, 0 AS M5, ";  
		case 2:
			return "(SELECT DESCRICAO FROM VM_DATABSP" + link + "MERCADOLOGICOS WHERE MERCADOLOGICO1 = M1 AND MERCADOLOGICO2 = M2 AND  MERCADOLOGICO3 = M3 AND NIVEL = 3) AS DESCRICAO, M1, M2, M3, 0 AS M4, 0 AS M5, ";	
		default:
			return "(SELECT DESCRICAO FROM VM_DATABSP" + link + "MERCADOLOGICOS WHERE MERCADOLOGICO1 = M1 AND NIVEL = 1) AS DESCRICAO, M1, 0 AS M2, 0 AS M3, 0 AS M4, 0 AS M5, ";		
		} 
	}
	
	/**
	 * A bad value fails here with NumberFormatException and is never stored; a null input is
	 * stored as null.
	 */
	public void setLojas(String lojas){
		this.lojas = normalizarLojas(lojas);
	}
	
	/**
	 * Example: " 1, 2,,010" becomes "1,2,10". Blank items are skipped, so an input with only
	 * commas or spaces gives an empty list.
	 */
	private static String normalizarLojas(String lojas){
		if (lojas == null){
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (String loja : lojas.split(",")){
			String valor = loja.trim();
			if (valor.isEmpty()){
				continue;
			}
			if (sb.length() > 0){
				sb.append(",");
			}
			// Parsing each item as a long means only integers can reach the IN clauses built from
			// getLojas().
			sb.append(Long.parseLong(valor));
		}
		return sb.toString();
	}
	
	public String getLojas(){
		return this.lojas;
	}
	
	/**
	 * Must match getDescricaoMerc's depth: level 1 groups by M1 and M2, level 2 by M1 to M3, and
	 * anything else by M1.
	 */
	private String getColumnsMerc(EstatisticaMerc merc){
		int nivel = 0;
		if (merc != null){
			nivel = merc.getNivelMerc();
		}
		switch (nivel) {
		case 1:
			return "M1, M2";
		case 2:
			return "M1, M2, M3";
		default:
		    return "M1";
		}
	} 

	public double getTotalQtdServicos() {
		return totalQtdServicos;
	}

	public void setTotalQtdServicos(double totalQtdServicos) {
		this.totalQtdServicos = totalQtdServicos;
	}

	public double getTotalVlrServicos() {
		return totalVlrServicos;
	}

	public void setTotalVlrServicos(double totalVlrServicos) {
		this.totalVlrServicos = totalVlrServicos;
	}

	public double getTotalVlrPassado() {
		return totalVlrPassado;
	}

	public void setTotalVlrPassado(double totalVlrPassado) {
		this.totalVlrPassado = totalVlrPassado;
	}

	public double getTotalQtdPassado() {
		return totalQtdPassado;
	}

	public void setTotalQtdPassado(double totalQtdPassado) {
		this.totalQtdPassado = totalQtdPassado;
	}

	public double getVlrCorrente() {
		return vlrCorrente;
	}

	public void setVlrCorrente(double vlrCorrente) {
		this.vlrCorrente = vlrCorrente;
	}

	public double getQtdCorrente() {
		return qtdCorrente;
	}

	public void setQtdCorrente(double qtdCorrente) {
		this.qtdCorrente = qtdCorrente;
	}
	
	/**
	 * Returns the goal percentage for the period, or 0 if there is no row. The INNER JOIN needs a
	 * percentage row for diaAnterior as well as for dataFim.
	 */
	public double getPercentualMetaPeriodo(){
		double percMeta = 0;
		String link = ".";
		if (getConexao().getTipoConexao() == EnmBancoDadosTipo.MSSQLSERVER.getTipo()){
			link = ".dbo.";
		}	
		String perc = " mpo.percentual "; 
		Date diaAnterior = dataIni;
		  
		// From day 01 the value at dataFim is used as it is. Otherwise the value of the day before
		// dataIni is subtracted; for example, 10th to 20th gives percentage(20th) minus
		// percentage(9th).
		if (UtilDate.format(dataIni, "dd").equals("01") ){
			perc = " mp.percentual ";
		}else{
			perc = "(case when MP.PERCENTUAL = mpo.percentual then mp.percentual else MP.PERCENTUAL - mpo.percentual end)"; 
 			diaAnterior = UtilDate.addDiasData(diaAnterior, -1);
		}		
		IRecordSet rst = getConexao().getRecordSet(
                " SELECT " + perc + " AS PERCMETA " + 
                " FROM vm_databsp" + link + "META_PERCVENDADIA mp "+ 
                " \tINNER JOIN vm_databsp" + link + "META_PERCVENDADIA mpo ON mpo.DATA = " + getConexao().toString(diaAnterior) +
                " WHERE mp.DATA =" + getConexao().toString(dataFim));  
		// Only the first row is used.
		if (rst.next()){
			percMeta = rst.getDouble("percMeta"); 
        }
		rst.close();
		return percMeta;
	}
	
	/**
	 * Same calculation for the single day dataCorrente: that day's percentage minus the previous
	 * day's, or the day's own value on the first of the month.
	 */
	public double getPercentualMetaCorrente(){
		double percMeta = 0.0;
		String link = ".";
		if (getConexao().getTipoConexao() == EnmBancoDadosTipo.MSSQLSERVER.getTipo()){
			link = ".dbo.";
		}
		String perc = " mpo.percentual "; 
		Date diaAnterior = dataCorrente;  
		if (UtilDate.format(dataCorrente, "dd").equals("01") ){
			perc = " mp.percentual ";
		}else{
			perc = "(case when MP.PERCENTUAL = mpo.percentual then mp.percentual else MP.PERCENTUAL - mpo.percentual end)"; 
 			diaAnterior = UtilDate.addDiasData(diaAnterior, -1);
		}		
		IRecordSet rst = getConexao().getRecordSet(
                " SELECT " + perc + " AS PERCMETA " + 
                " FROM vm_databsp" + link + "META_PERCVENDADIA mp "+ 
                " \tINNER JOIN vm_databsp" + link + "META_PERCVENDADIA mpo ON mpo.DATA = " + getConexao().toString(diaAnterior) +
                " WHERE mp.DATA =" + getConexao().toString(dataCorrente));  
		if (rst.next()){
			percMeta = rst.getDouble("percMeta"); 
        }
		rst.close();
		return percMeta;
	}
}
