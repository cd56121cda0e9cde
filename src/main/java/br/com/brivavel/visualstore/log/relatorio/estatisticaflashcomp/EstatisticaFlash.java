/*
 * Builds a per-store sales summary for one date and a store range from ESTATISTICAS_MERCAD, using
 * rows of type 0 for the *_REAL figures and type 150 for the *_ORCADO figures. For each store it
 * gives day, month-to-date and projected month-close figures, plus the same measures for a period
 * a year earlier. One SQL query yields a row per store, and each row becomes an item that is added
 * to the running total and to its group. Results are cached in a static map shared by every
 * instance and keyed by date plus permitted stores. pesquisar serves from that cache and may
 * refresh it on a background thread.
 */
package br.com.brivavel.visualstore.log.relatorio.estatisticaflashcomp;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.Erros;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.acesso.Usuario;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.Pontos_Senha;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EstatisticaFlash {

	/**
	 * Selector codes for getMinMaxMonth and getDiaSemana; each picks which reference date is
	 * derived from the input date.
	 */
	public static final byte INICIO_MES = 0;
	public static final byte FIM_MES = 1;
	public static final byte INICIO_MES_PASSADO = 2;
	public static final byte MES_PASSADO = 3;
	public static final byte FIM_MES_PASSADO = 4;
	public static final byte DIA_MES_PASSADO = 5;
	public static final byte DIA_ANO_PASSADO = 6;
	public static final byte INICIO_MES_ANOPASSADO = 7;
	public static final byte FIM_MES_ANOPASSADO = 8;

	private double totalDiaReal = 0.00;
	/**
	 * Overwritten by the constructor; also used to build group objects and the background loader
	 * instance.
	 */
	public int usuario = 999999;
	public Date dataAnterior;

	/**
	 * Result holders read through the getters; pesquisar clears and refills them on every call.
	 */
	private ArrayList<EstatisticaFlashItem> itens;
	private LinkedHashMap<Integer, EstatisticaFlashGrupo> grupos;
	private EstatisticaFlashValor total;
	public Conexao conexaoEstat = null;
	/**
	 * Goes straight into the ORDER BY clause, and also decides whether stores with group 0 are
	 * excluded.
	 */
	private String orderBy = "ljs.codigo";
	public Conexao conexaoBsp = null;
	public Erros erro = new Erros();
	/**
	 * Cache shared by all instances; the value for a key is reused across users only when both
	 * date and permitted store list match.
	 */
	private static HashMap<String, Dados> listDados = new HashMap<String, Dados>();
	
	/**
	 * Its permission and allowed-store list decide which store codes enter the query and the cache
	 * key.
	 */
	private Usuario objUsuario;

	/**
	 * The user is loaded from the main application connection, while the queries run on
	 * pConexaoEstat; pConexaoBsp is only passed on to groups and to the background loader.
	 */
	public EstatisticaFlash(Conexao pConexaoBsp, Conexao pConexaoEstat, int usuario) {
		conexaoEstat = pConexaoEstat;
		conexaoBsp = pConexaoBsp;
		this.usuario = usuario;
		
		objUsuario =  new Usuario(Application.getInstance().getConexaoPrincipal(), this.usuario);
		objUsuario.editar(usuario);
		
		itens = new ArrayList<EstatisticaFlashItem>(0);
		grupos = new LinkedHashMap<Integer, EstatisticaFlashGrupo>(0);
		total = new EstatisticaFlashValor();
	}

	/**
	 * Fills itens, grupos and total for the date and range, loading synchronously when the cache
	 * entry has never held items, or copying cached results and then scheduling a background
	 * refresh.
	 */
	public void pesquisar(Date data, int lojaIni, int lojaFim) {
		//descarta do hash as entradas antigas
		for (Map.Entry<String, Dados> dado : listDados.entrySet()) {
			// Entries whose last run is at least 6 units old (unit code 4) are swapped for an
			// empty Dados; replacing the value of an existing key does not alter the map's
			// structure, so iteration continues.
			if (UtilDate.getDiferencaEntreDatas(dado.getValue().getLastRun(), UtilDate.now(), (byte) 4) >= 6) {
				listDados.put(dado.getKey(), new Dados());
			}
		}
		
		Dados dados = getDados(data, lojaIni, lojaFim);
		itens.clear();
		grupos.clear();
		total.clear();
		
		// The first load for a key runs here, on the caller's thread; afterwards the cached
		// collections are copied into this instance and the total is cloned.
		if(dados.getLastSizeItens() <= 0 && !dados.isEmUso()){
			carregar(data, lojaIni, lojaFim, dados);
			itens.addAll(dados.getItens());
			grupos.putAll(dados.getGrupos());
			total = dados.getTotal().clone();
		}else{
			
			// Another caller is mid-load and nothing is cached yet, so this polls every 2 seconds;
			// an interrupt is ignored and polling resumes.
			while(dados.isEmUso() && dados.getLastSizeItens() == 0){
				//aguarda a carga em andamento
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
				}
			}
			
			// The entry is fetched again because the purge above may have replaced it; the item
			// and group objects copied here are the same ones held in the cache, and a background
			// refresh is then started.
			dados = getDados(data, lojaIni, lojaFim);
			itens.addAll(dados.getItens());
			grupos.putAll(dados.getGrupos());
			total = dados.getTotal().clone();
			
			//atualiza os dados em segundo plano
			carregaParalelo(data, lojaIni, lojaFim, dados);
		}
	}
	/**
	 * Este metodo foi criado para nao usar o getDados(data, lojaIni, lojaFim) 
	 * que compartilha os dados na mesma referencia do hash
	 * @param data
	 * @param lojaIni
	 * @param lojaFim
	 */
	public void pesquisarSemUsoDeCompartilhamentoDeReferencia(Date data, int lojaIni, int lojaFim) {
		// Loads straight into this instance's collections, so nothing is read from or written to
		// listDados and no refresh thread starts.
		carregaDados(data, lojaIni, lojaFim, itens, grupos, total);
	}
	
	/**
	 * Example: with permitted stores 3 and 5 in range, the key is the date as ddMMyyyy followed by
	 * "-1,3,5".
	 */
	private String getKey(Date data, int lojaIni, int lojaFim){
		return UtilDate.format(data, "ddMMyyyy") + carregaLojasPermitidas(lojaIni, lojaFim);
	}
	
	/**
	 * Registers an empty Dados on first use, so concurrent callers for the same key share one
	 * object and can see its in-use flag.
	 */
	private Dados getDados(Date data, int lojaIni, int lojaFim){
		String key = getKey(data, lojaIni, lojaFim);
		Dados dados;
		
		if (listDados.containsKey(key)) {
			dados = listDados.get(key);
		} else {
			dados = new Dados();
		}
		
		listDados.put(key, dados);
		return dados;
	}

	/**
	 * Recarrega os dados em uma segunda thread e atualiza a entrada do hash
	 * @param data
	 * @param lojaIni
	 * @param LojaFim
	 * @param dados
	 */
	private void carregaParalelo(final Date data, final int lojaIni, final int LojaFim, final Dados dados) {
		// Skips the refresh unless the entry's last run is more than 5 units old (unit code 3).
		if(!isTimeRun(dados)){
			return;
		}
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				// A separate instance does the load, so its erro, totalDiaReal and orderBy are its
				// own and this instance's fields are untouched.
				EstatisticaFlash estatisticaFlash = new EstatisticaFlash(conexaoBsp, conexaoEstat, usuario);
				Dados dadosAux = new Dados();
				// Marking the entry in use and stamping lastRun before the query makes other
				// callers see the refresh as not yet due.
				dados.setEmUso(true);
				dados.setLastRun(UtilDate.now());
				
				estatisticaFlash.carregaDados(data, lojaIni, LojaFim, dadosAux.getItens(), dadosAux.getGrupos(), dadosAux.getTotal());
				
				// The fresh results are loaded into dadosAux first and only then copied into the
				// shared entry, so readers keep the old data for the whole query.
				dados.setEmUso(false);
				dados.getItens().clear();
				dados.getGrupos().clear();
				
				dados.getItens().addAll(dadosAux.getItens());
				dados.getGrupos().putAll(dadosAux.getGrupos());
				dados.setTotal(dadosAux.getTotal().clone());
			}
		});
		t.start();
	}

	/**
	 * Same timing gate as the background refresh; when not due, the entry stays as it was and
	 * pesquisar copies its current contents.
	 */
	private void carregar(Date data, int lojaIni, int lojaFim, Dados dados) {
		if(!isTimeRun(dados)){
			return;
		}
		dados.setEmUso(true);
		dados.setLastRun(UtilDate.now());
		carregaDados(data, lojaIni, lojaFim, dados.getItens(), dados.getGrupos(), dados.getTotal());
		dados.setEmUso(false);
	}

	/**
	 * Clears the given holders, then fills them with one query row per store; any exception stops
	 * the load without a report, leaving whatever rows were added so far.
	 */
	private void carregaDados(Date data, int lojaIni, int lojaFim, ArrayList<EstatisticaFlashItem> itens, LinkedHashMap<Integer, EstatisticaFlashGrupo> grupos, EstatisticaFlashValor total) {

		try {
			erro.inicializar();

			itens.clear();
			grupos.clear();

			total.clear();
			totalDiaReal = 0.00;
			
			// With the default store-code ordering no group filter is applied; any other ordering
			// drops stores whose GRUPO is 0.
			String whereGrupo = " AND l.GRUPO <> 0 ";
			if( orderBy.equals("ljs.codigo") ) {
				whereGrupo = "";
			}
			
			/* permissoes de usuario */
			String lojas = carregaLojasPermitidas(lojaIni, lojaFim);

			// The comparison day is exactly 364 days back; the prior-year month starts on day 1 of
			// the same month a year earlier.
			Date dataAnterior = getMinMaxMonth(data, DIA_ANO_PASSADO);

			Date dataIniMes = getMinMaxMonth(data, INICIO_MES);
			Date dataIniMesAnterior = getMinMaxMonth(data, INICIO_MES_ANOPASSADO);
			// Same calendar day a year back; it ends MES_REAL_ANT, while MES_ORCADO_ANT ends at
			// the 364-day date.
			Date dataFimMesAnterior = getDiaCorridoPassado(data);
			
			// Inner query tags each row into day, month-to-date or whole-month buckets; the outer
			// query sums them per store and derives ratios, giving 0 when a divisor or numerator
			// sums to 0. Example: real 1200 over orcado 1000 gives 120; against prior real 1000
			// gives 20; month-close orcado 30000 scaled by 9000/10000 gives 27000. abertoMes is 1
			// when the store opened before day 1 of the month twelve months back.
			String sql = "select ljs.CODIGO as loja, ljs.GRUPO,  min(ljs.EMPRESA01) as empresa01, min(ljs.EMPRESA02) as empresa02, min(ljs.EMPRESA03) as empresa03, " + Funcoes.chr(13) +
						 " min(ljs.EMPRESA04) as empresa04, min(ljs.EMPRESA05) as empresa05, " + Funcoes.chr(13) + 
						 "		SUM(DIA_REAL) as DIA_REAL," + Funcoes.chr(13) + 
						 "		SUM(DIA_ORCADO) as DIA_ORCADO, " + Funcoes.chr(13) + 
						 "       SUM(DIA_REAL_ANT) as DIA_REAL_ANT, " + Funcoes.chr(13) + 
						 "		SUM(DIA_ORCADO_ANT) as DIA_ORCADO_ANT, " + Funcoes.chr(13) +
						 " 		case when SUM(DIA_REAL) = 0 or SUM(DIA_ORCADO) = 0 then 0 " + Funcoes.chr(13) +
						 "			else ((SUM(DIA_REAL) / SUM(DIA_ORCADO)) * 100) end as DIAS_ATINGIMENTO," + Funcoes.chr(13) +
						 "	   case when SUM(DIA_REAL) = 0 or SUM(DIA_REAL_ANT) = 0 then 0	" + Funcoes.chr(13) +
						 "			else (((SUM(DIA_REAL) / SUM(DIA_REAL_ANT)) * 100) - 100) end as DIAS_ATINGIMENTO_ANT," + Funcoes.chr(13) +						 
						 "	   SUM(MES_REAL) as MES_REAL," + Funcoes.chr(13) +
						 "	   SUM(MES_ORCADO) as MES_ORCADO, " + Funcoes.chr(13) +
						 "      SUM(MES_REAL_ANT) as MES_REAL_ANT, SUM(MES_ORCADO_ANT) as MES_ORCADO_ANT, " + Funcoes.chr(13) +						 
						 "	   case when SUM(MES_REAL) = 0 or SUM(MES_ORCADO) = 0 then 0 " + Funcoes.chr(13) +
						 "			else ((SUM(MES_REAL) / SUM(MES_ORCADO)) * 100) end as MES_ATINGIMENTO," + Funcoes.chr(13) +
						 "	   case when SUM(MES_REAL) = 0 or SUM(MES_REAL_ANT) = 0 then 0	" + Funcoes.chr(13) +
						 "			else (((SUM(MES_REAL) / SUM(MES_REAL_ANT)) * 100) - 100) end as MES_ATINGIMENTO_ANT," + Funcoes.chr(13) +
						 
						 "	   " + Funcoes.chr(13) +
						 "	   case when SUM(MES_REAL) = 0 or SUM(MES_ORCADO) = 0 then 0 " + Funcoes.chr(13) +
						 "	   		else SUM(FECHAMENTO_MES_ORCADO) * (SUM(MES_REAL) / SUM(MES_ORCADO)) end as FECHAMENTO_MES_REAL, " + Funcoes.chr(13) +						 
						 "	   (SUM(FECHAMENTO_MES_ORCADO)) as FECHAMENTO_MES_ORCADO, " + Funcoes.chr(13) +
						 "      case when min(ljs.dataabertura) < " + conexaoEstat.toString(get13MesesComp(data)) + " then  1 else 0 end as abertoMes "    + Funcoes.chr(13) +
						 "from ( " + Funcoes.chr(13) + 
						 "	select 		LOJA AS loja, " + Funcoes.chr(13) + 
						 "		GRUPO, " + Funcoes.chr(13) + 
						 "		case when TIPO=0 and DATA = " + conexaoEstat.toString(data) + " then (VALOR_VENDA) else 0 end as DIA_REAL, " + Funcoes.chr(13) +  
						 "		case when TIPO=150 and DATA = " + conexaoEstat.toString(data) + " then (VALOR_VENDA) else 0 end as DIA_ORCADO, " + Funcoes.chr(13) +  
						 "		case when TIPO=0 and DATA = " + conexaoEstat.toString(dataAnterior) + " then (VALOR_VENDA) else 0 end as DIA_REAL_ANT, " + Funcoes.chr(13) +  
						 "		case when TIPO=150 and DATA = " + conexaoEstat.toString(dataAnterior) + " then (VALOR_VENDA) else 0 end as DIA_ORCADO_ANT, " + Funcoes.chr(13) +
						 "		case when TIPO=0 and DATA >= " + conexaoEstat.toString(dataIniMes) + " and DATA <= " + conexaoEstat.toString(data) + " then (VALOR_VENDA) else 0 end as MES_REAL, " + Funcoes.chr(13) +  
						 "		case when TIPO=150 and DATA >=" + conexaoEstat.toString(dataIniMes) + " and DATA <= " + conexaoEstat.toString(data) + " then (VALOR_VENDA) else 0 end as MES_ORCADO, " + Funcoes.chr(13) +
						 "		case when TIPO=0 and DATA >= " + conexaoEstat.toString(dataIniMesAnterior) + " and DATA <= " + conexaoEstat.toString(dataFimMesAnterior) + " then (VALOR_VENDA) else 0 end as MES_REAL_ANT, " + Funcoes.chr(13) +
						 "		case when TIPO=150 and DATA >=" + conexaoEstat.toString(dataIniMesAnterior) + " and DATA <= " + conexaoEstat.toString(dataAnterior) + " then (VALOR_VENDA) else 0 end as MES_ORCADO_ANT, " + Funcoes.chr(13) +
						 "		case when TIPO=150 and DATA >=" + conexaoEstat.toString(getMinMaxMonth(data, INICIO_MES)) + " and DATA <= " + conexaoEstat.toString(getMinMaxMonth(data, FIM_MES)) + " then (VALOR_VENDA) else 0 end as FECHAMENTO_MES_ORCADO " + Funcoes.chr(13) +
						 "	from ESTATISTICAS_MERCAD em LEFT JOIN LOJAS l ON em.LOJA = l.CODIGO" + Funcoes.chr(13) +
						 "		where LOJA IN ( "+lojas+" ) and  TIPO IN (0,150) and " + Funcoes.chr(13) + 
						 "			  ("+Funcoes.chr(13) +
						 "			  	(data >= "+conexaoEstat.toString(dataIniMes)+" and data <= "+conexaoEstat.toString(getMinMaxMonth(data, FIM_MES) )+") or " + Funcoes.chr(13) +
						 "			  	(data >= "+conexaoEstat.toString(dataIniMesAnterior)+" and data <= "+conexaoEstat.toString(dataAnterior)+") " + Funcoes.chr(13) +
						 "			  )" + Funcoes.chr(13) +
						 " AND l.TIPO_LOJA <> 0 " + whereGrupo +
						 Funcoes.chr(13) + 
						 "		) flash " + Funcoes.chr(13) + 
						 " left join lojas ljs on flash.loja = ljs.CODIGO group by ljs.codigo,ljs.GRUPO order by " + orderBy;

			// Rows arrive in orderBy order, which also sets the insertion order of groups in the
			// map.
			IRecordSet rst = conexaoEstat.getRecordSet(sql);
			while (rst.next()) {
				itens.add(popularItem(rst, grupos, total));
			}
			Funcoes.closeRecordSet(rst);

		} catch (Exception e) {
		}
	}
	
	/**
	 * Builds the comma list for the SQL IN clause from stores whose codes lie within
	 * lojaIni..lojaFim, taken from all stores or the user's allowed ones. Example: range 2..5 with
	 * stores 1,3,5,8 gives "-1,3,5".
	 */
	private String carregaLojasPermitidas(int lojaIni, int lojaFim){
		// Starting with -1 keeps the IN list non-empty when no store qualifies; the string never
		// trims to empty, so the length-minus-one cut always runs.
		String lojas = "-1,";
		if(objUsuario.permissao(Pontos_Senha.ESTATISTICAS_VERTODASASLOJAS)){
			List<Integer> lista = AutomacaoAuxiliar.getTodasasLojas(Application.getInstance().getConexaoPrincipal());
			
			for(int x=0;x<lista.size();x++){
				if(lista.get(x) >= lojaIni && lista.get(x) <= lojaFim){
					lojas += lista.get(x)+",";
				}
			}
		}else{
			for(int x=0;x<objUsuario.getLojasLiberado().size();x++){
				if(objUsuario.getLojasLiberado().get(x) >= lojaIni && objUsuario.getLojasLiberado().get(x) <= lojaFim){
					lojas += objUsuario.getLojasLiberado().get(x)+",";
				}
			}
		}
		
		if(!lojas.trim().equals("")){
			lojas = Funcoes.left(lojas,lojas.length()-1);
		}
		return lojas;
	}
	private boolean isTimeRun(Dados dados){
		return UtilDate.getDiferencaEntreDatas(dados.getLastRun(), UtilDate.now(), (byte) 3) > 5;
	}
	
	/**
	 * The first item of a group creates its group object; later items with the same group code are
	 * appended to it.
	 */
	private void addGrupo(LinkedHashMap<Integer, EstatisticaFlashGrupo> grupos, EstatisticaFlashItem item) {
		EstatisticaFlashGrupo grupo = grupos.get(item.grupo);

		if (grupo != null) {
			grupo.addItem(item);
		} else {
			grupos.put(item.grupo, new EstatisticaFlashGrupo(conexaoBsp, usuario, item.grupo, item));
		}
	}

	/**
	 * Every row counts once in the total and once in its group, then the item is returned for the
	 * list.
	 */
	private EstatisticaFlashItem popularItem(IRecordSet rst, LinkedHashMap<Integer, EstatisticaFlashGrupo> grupos, EstatisticaFlashValor total) {
		EstatisticaFlashItem item = initValoresItem(rst);
		total.addValor(item);
		addGrupo(grupos, item);
		return item;
	}

	private EstatisticaFlashItem initValoresItem(IRecordSet rst) {
		EstatisticaFlashItem item = new EstatisticaFlashItem();
		item.loja = rst.getInt("LOJA");
		item.grupo = rst.getInt("GRUPO");
		item.empresa01 = rst.getInt("EMPRESA01");
		item.empresa02 = rst.getInt("EMPRESA02");
		item.empresa03 = rst.getInt("EMPRESA03");
		item.empresa04 = rst.getInt("EMPRESA04");
		item.empresa05 = rst.getInt("EMPRESA05");
		item.nivel = geraNivel(item);

		item.diaReal = rst.getDouble("DIA_REAL");
		item.diaOrcado = rst.getDouble("DIA_ORCADO");

		item.diaRealAnt = rst.getDouble("DIA_REAL_ANT");
		// abertura mirrors aberturaMes; both come from the abertoMes flag computed in SQL.
		item.aberturaMes = rst.getInt("abertoMes") == 1 ? true : false;
		item.abertura = item.aberturaMes;
		item.diaOrcadoAnt = rst.getDouble("DIA_ORCADO_ANT");

		item.diaAtigimento = rst.getDouble("DIAS_ATINGIMENTO");
		item.diaAtigimentoAnt = rst.getDouble("DIAS_ATINGIMENTO_ANT");

		item.mesReal = rst.getDouble("MES_REAL");
		item.mesOrcado = rst.getDouble("MES_ORCADO");

		item.mesRealAnt = rst.getDouble("MES_REAL_ANT");
		item.mesOrcadoAnt = rst.getDouble("MES_ORCADO_ANT");

		item.mesAtigimento = rst.getDouble("MES_ATINGIMENTO");
		item.mesAtigimentoAnt = rst.getDouble("MES_ATINGIMENTO_ANT");

		item.mesFechamentoReal = rst.getDouble("FECHAMENTO_MES_REAL");
		item.mesFechamentoOrcado = rst.getDouble("FECHAMENTO_MES_ORCADO");

		return item;
	}

	/**
	 * Level counts how far the empresa chain is filled: 01 and 02 set with 03 zero gives 2, all
	 * five set gives 5, and a zero in 01 or 02 both give 1.
	 */
	private int geraNivel(EstatisticaFlashItem item) {
		if (item.empresa01 == 0) {
			return 1;
		} else if (item.empresa02 == 0) {
			return 1;
		} else if (item.empresa03 == 0) {
			return 2;
		} else if (item.empresa04 == 0) {
			return 3;
		} else if (item.empresa05 == 0) {
			return 4;
		} else
			return 5;
	}

	/**
	 * Reads DIAS_LOG on the main connection and checks only the first row; true only when both
	 * CONSISTIDO and ESTATISTICA equal 1.
	 */
	public boolean getConsisteLoja(int loja, Date data) {
		boolean valid = false;
		Conexao conexao = Application.getInstance().getConexaoPrincipal();
		IRecordSet rst = conexao.getRecordSet("SELECT CONSISTIDO, ESTATISTICA FROM DIAS_LOG WHERE LOJA = " + conexao.toString(loja) + " AND DATA = " + conexao.toString(data));
		if (rst.next() && rst.getInt("CONSISTIDO") == 1 && rst.getInt("ESTATISTICA") == 1) {
			valid = true;
		}
		rst.close();
		return valid;
	}

	/**
	 * Derives a date by moving a Calendar, then rebuilding it through a dd/MM/yyyy string, which
	 * drops the time of day.
	 */
	public Date getMinMaxMonth(Date dt, byte tp) {
		Calendar cal = GregorianCalendar.getInstance();
		cal.setTime(dt);

		int dia = 0;
		int mes = 0;
		int ano = 0;

		switch (tp) {
		case INICIO_MES:
			dia = cal.getActualMinimum(Calendar.DAY_OF_MONTH);
			// Calendar months are zero-based, hence the +1 before formatting.
			mes = cal.get(Calendar.MONTH) + 1;
			ano = cal.get(Calendar.YEAR);
			break;
		case FIM_MES:
			dia = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
			mes = cal.get(Calendar.MONTH) + 1;
			ano = cal.get(Calendar.YEAR);
			break;
		case INICIO_MES_PASSADO:
			// Calendar.add clamps the day, so moving back one month from the 31st lands on the
			// last day of the shorter month.
			cal.add(Calendar.MONTH, -1);
			dia = cal.getActualMinimum(Calendar.DAY_OF_MONTH);
			mes = cal.get(Calendar.MONTH) + 1;
			ano = cal.get(Calendar.YEAR);
			break;
		case MES_PASSADO:
			cal.add(Calendar.MONTH, -1);
			dia = cal.get(Calendar.DAY_OF_MONTH);
			mes = cal.get(Calendar.MONTH) + 1;
			ano = cal.get(Calendar.YEAR);
			break;
		case FIM_MES_PASSADO:
			cal.add(Calendar.MONTH, -1);
			dia = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
			mes = cal.get(Calendar.MONTH) + 1;
			ano = cal.get(Calendar.YEAR);
			break;
		case DIA_MES_PASSADO:
			// If getDiaSemana fails or returns null, the error is recorded in erro and the
			// calendar keeps the input date, so the input date itself is returned.
			try {
				cal.setTime(getDiaSemana(dt, DIA_MES_PASSADO));
			} catch (Exception e) {
				erro.gerarErro(1, "Data " + UtilDate.format(dt, "dd/MM/yyyy") + " não consta na Previsão de datas");
				e.printStackTrace();
			}
			dia = cal.get(Calendar.DAY_OF_MONTH);
			mes = cal.get(Calendar.MONTH) + 1;
			ano = cal.get(Calendar.YEAR);
			break;
		case DIA_ANO_PASSADO:
			try {
				cal.setTime(getDiaSemana(dt, DIA_ANO_PASSADO));
			} catch (Exception e) {
				erro.gerarErro(1, "Data " + UtilDate.format(dt, "dd/MM/yyyy") + " não consta na Previsão de datas");
				e.printStackTrace();
			}
			dia = cal.get(Calendar.DAY_OF_MONTH);
			mes = cal.get(Calendar.MONTH) + 1;
			ano = cal.get(Calendar.YEAR);
			break;
		case INICIO_MES_ANOPASSADO:
			cal.add(Calendar.YEAR, -1);
			dia = cal.getActualMinimum(Calendar.DAY_OF_MONTH);
			mes = cal.get(Calendar.MONTH) + 1;
			ano = cal.get(Calendar.YEAR);
			break;
		case FIM_MES_ANOPASSADO:

			cal.add(Calendar.YEAR, -1);
			dia = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
			mes = cal.get(Calendar.MONTH) + 1;
			ano = cal.get(Calendar.YEAR);
			break;
		}

		return UtilDate.strToDate(dia + "/" + mes + "/" + ano, "dd/MM/yyyy");
	}

	/**
	 * For DIA_ANO_PASSADO returns the date 364 days earlier; otherwise finds the n-th type-7 row
	 * of the previous month sharing the date's AGRUPAMENTO, where n counts such rows from the
	 * month start through the date.
	 */
	public Date getDiaSemana(Date data, byte tipo) throws Exception {
		Date dt = null;
		int qtdSemana = 0;
		byte inicioPassado = 0, fimPassado = 0;

		switch (tipo) {
		case DIA_MES_PASSADO:
			inicioPassado = INICIO_MES_PASSADO;
			fimPassado = FIM_MES_PASSADO;
			break;
		case DIA_ANO_PASSADO:
			return UtilDate.addDiasData(data, -364);

		default:
			inicioPassado = INICIO_MES_PASSADO;
			fimPassado = FIM_MES_PASSADO;
		}

		// The subquery expects exactly one type-7 row on the date; with none, the outer query
		// returns no row and the method returns null.
		String sql = "  SELECT tipo , agrupamento, COUNT(*) as qtdSemanas  " + "FROM DATAS_TIPO   " + "where data >= " + conexaoEstat.toString(getMinMaxMonth(data, INICIO_MES)) + " and   data <= "
				+ conexaoEstat.toString(data) + " and   TIPO = 7 " + "and   AGRUPAMENTO = (SELECT AGRUPAMENTO   FROM DATAS_TIPO where data = "
				+ conexaoEstat.toString(data) + " and TIPO = 7)  " + "group by tipo, AGRUPAMENTO";

		IRecordSet rst = conexaoEstat.getRecordSet(sql);
		if (!rst.next()) {
			rst.close();
			return dt;
		}

		sql = "SELECT *  FROM DATAS_TIPO   where data >= " + conexaoEstat.toString(getMinMaxMonth(data, inicioPassado)) + " and   DATA <= " + conexaoEstat.toString(getMinMaxMonth(data, fimPassado))
				+ " " + "and  TIPO = 7 and AGRUPAMENTO = " + rst.getInt("AGRUPAMENTO") + " order by DATA";

		IRecordSet rst1 = conexaoEstat.getRecordSet(sql);
		// Stops after n rows; when the previous month has fewer than n matches, the last one found
		// is returned.
		while (rst1.next() && qtdSemana != rst.getInt("qtdSemanas")) {
			dt = rst1.getDate("DATA");
			qtdSemana++;
		}
		rst1.close();

		rst.close();
		return dt;
	}

	/**
	 * Returns a day number only: 1 for INICIO_MES, the month length for FIM_MES (30 for a 30-day
	 * month), else the date's own day.
	 */
	public int getQtdDia(Date dt, byte tp) {
		Calendar cal = GregorianCalendar.getInstance();
		cal.setTime(dt);
		int dia = 0;

		if (tp == INICIO_MES) {
			dia = cal.getActualMinimum(Calendar.DAY_OF_MONTH);
		} else if (tp == FIM_MES) {
			dia = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		} else {
			dia = cal.get(Calendar.DAY_OF_MONTH);
		}

		return dia;
	}

	public void setOrderBy(String order) {
		this.orderBy = order;
	}

	public double getTotalDiaReal() {
		return totalDiaReal;
	}
	
	/**
	 * Percentage change rounded to two places, 0 when the base is 0; example: 150 against 120
	 * gives 25.0.
	 */
	public static double calcColCompTotal(double val1, double val2) {
		if (val2 == 0)
			return 0;
		else
			return Funcoes.doubleRound(((val1 - val2) / val2) * 100,2);
	}

	/**
	 * Same calendar date one year back; Calendar.add maps the 29th of February to the 28th.
	 */
	private Date getDiaCorridoPassado(Date data) {
		Calendar cal = GregorianCalendar.getInstance();
		cal.setTime(data);
		cal.add(Calendar.YEAR, -1);

		return cal.getTime();
	}
	
	/**
	 * 
	 * @return retorna a data de 12 meses antes da data do painel,
	 * sempre no dia primeiro, para comparar com a abertura
	 */
	private static Date get13MesesComp(Date data){
		Calendar cal = GregorianCalendar.getInstance();
		cal.setTime(data);
		cal.add(Calendar.MONTH , -12);
		
		cal.set(Calendar.DAY_OF_MONTH, 1);
		return cal.getTime();
	}

	/**
	 * Live collection, not a copy; after a cached search its items are the same objects held in
	 * the cache.
	 */
	public ArrayList<EstatisticaFlashItem> getItens() {
		return itens;
	}

	public LinkedHashMap<Integer, EstatisticaFlashGrupo> getGrupos() {
		return grupos;
	}
	
	/**
	 * Sorts a new list by the groups' natural ordering; the map's own order stays unchanged.
	 */
	public ArrayList<EstatisticaFlashGrupo> getGruposSorted(){
		ArrayList<EstatisticaFlashGrupo> estatisticaGrupos = new ArrayList<EstatisticaFlashGrupo> (grupos.values());
		Collections.sort(estatisticaGrupos);
		return estatisticaGrupos;
	}

	public EstatisticaFlashValor getTotal() {
		return total;
	}

}
