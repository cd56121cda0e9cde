/*
 * Builds a per-store, per-group flash report for one day. pesquisar works out which stores the
 * user may see and builds one SQL query over ESTATISTICAS_MERCAD. That query splits VALOR_VENDA
 * into day, month-to-date and previous-month columns, and pesquisar fills itens with one
 * EstatisticaFlashItem per result row. Reference dates come from getMinMaxMonth, which for the
 * DIA_* types asks getDiaSemana to find the matching day in DATAS_TIPO. Lookup failures are
 * recorded in the shared erro, which pesquisar checks after building the SQL and before running
 * it. Call setOrderBy before pesquisar to change the row order.
 */
package br.com.brivavel.visualstore.log.relatorio.estatisticaflash;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.Erros;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.acesso.Usuario;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.Pontos_Senha;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class EstatisticaFlash 
{
	public Date data;
	public int lojaIni;
	public int lojaFim;
	public Vector<EstatisticaFlashItem> itens;
	/**
	 * Runs the flash query and the DATAS_TIPO lookups; the user check and the DIAS_LOG query use
	 * the main connection instead.
	 */
	public Conexao conexaoEstat = null;
	/**
	 * Comma-separated store list that pesquisar writes into the SQL IN clause, for example
	 * "-1,2,3".
	 */
	public String lojas = "";
	public int Usuario = 999999;
	public Erros erro = new Erros();
	
	/**
	 * These byte constants pick the reference date that getMinMaxMonth returns; getDiaSemana also
	 * accepts DIA_MES_PASSADO and DIA_ANO_PASSADO.
	 */
	public static final byte INICIO_MES = 0;
	public static final byte FIM_MES = 1;
	public static final byte INICIO_MES_PASSADO = 2;
	public static final byte MES_PASSADO = 3;
	public static final byte FIM_MES_PASSADO = 4;
	public static final byte DIA_MES_PASSADO = 5; // tipo que buscara o dia correspondente no mes passado
	public static final byte DIA_ANO_PASSADO = 6; // tipo que buscara o ano passado de acordo com a data.
	public static final byte INICIO_MES_ANOPASSADO = 7;
	public static final byte FIM_MES_ANOPASSADO = 8;
	
	/**
	 * Sum of diaReal over every row that pesquisar has added on this instance, read through
	 * getTotalDiaReal.
	 */
	private double totalDiaReal;
	
	// String de ordenação no select.
	private String orderBy = "Loja";
	
	// Colunas retornadas pelo select que podem ser usadas na ordenação.
	private static final List<String> COLUNAS_ORDENACAO = Arrays.asList(
			"LOJA", "GRUPO", "DIA_REAL", "DIA_ORCADO", "DIA_REAL_ANT", "DIA_ORCADO_ANT",
			"DIAS_ATINGIMENTO", "DIAS_ATINGIMENTO_ANT", "MES_REAL", "MES_ORCADO",
			"MES_REAL_ANT", "MES_ORCADO_ANT", "MES_ATINGIMENTO", "MES_ATINGIMENTO_ANT",
			"FECHAMENTO_MES_REAL", "FECHAMENTO_MES_ORCADO");
	
	/**
	 * Takes the statistics connection and user code from the caller; pesquisar later loads that
	 * user's store permissions.
	 */
	public EstatisticaFlash(Conexao pconexaoEstat, int Usuario)
	{
		this.conexaoEstat = pconexaoEstat;
		this.Usuario = Usuario;
	}
	
	/**
	 * Takes the statistics connection from the Application singleton and keeps the default Usuario
	 * value.
	 */
	public EstatisticaFlash()
	{
		conexaoEstat = Application.getInstance().getConexaoEstatistica();
	}
	
	/**
	 * lojaIni and LojaFim are inclusive bounds and shadow the fields, which stay unchanged; erro
	 * and itens are reset on every call.
	 */
	public void pesquisar(Date data, int lojaIni, int LojaFim)
	{
		erro.inicializar();
		itens = new Vector<EstatisticaFlashItem>(0);
		
		Usuario objUsuario = new Usuario(Application.getInstance().getConexaoPrincipal(), this.Usuario);
		
		lojas = "";
		objUsuario.editar(this.Usuario);
		
		// Seeding with -1 keeps the IN list non-empty when no store falls in the range, so the
		// query returns no rows instead of producing "IN ( )". Example: with stores 1 to 5 and
		// range 2 to 3, this builds "-1,2,3,".
		lojas = "-1,";
		// With the view-all permission, every registered store in the range qualifies; otherwise
		// only the stores released to this user qualify.
		if(objUsuario.permissao(Pontos_Senha.ESTATISTICAS_VERTODASASLOJAS))
		{
			//todas as lojas liberada, faz a pesquisa de acordo com o range que o usuario informou
			List<Integer> lista = AutomacaoAuxiliar.getTodasasLojas(Application.getInstance().getConexaoPrincipal());
			for(int x = 0; x < lista.size(); x++)
			{
				if(lista.get(x) >= lojaIni && lista.get(x) <= LojaFim)
					lojas += String.valueOf(lista.get(x)) + ",";				
			}
		}
		else
		{
			for(int x = 0; x < objUsuario.getLojasLiberado().size(); x++)
			{
				if(objUsuario.getLojasLiberado().get(x) >= lojaIni && objUsuario.getLojasLiberado().get(x) <= LojaFim)
					lojas += String.valueOf(objUsuario.getLojasLiberado().get(x)) + ",";
			}
		}
			
		// The -1 seed makes this test always true; the call keeps all but the last character, so
		// "-1,2,3," becomes "-1,2,3".
		if(!lojas.trim().equals(""))
			lojas = Funcoes.left(lojas, lojas.length() - 1);
		
		// The inner select spreads each VALOR_VENDA into columns by TIPO (0 into the *_REAL
		// columns, 150 into the *_ORCADO columns) and by date window, and the outer select sums
		// them per LOJA and GRUPO. Each ratio is 0 when either sum is 0. Example: DIA_REAL 800 and
		// DIA_ORCADO 1000 give DIAS_ATINGIMENTO 80, and DIA_REAL 1100 against DIA_REAL_ANT 1000
		// gives DIAS_ATINGIMENTO_ANT 10. FECHAMENTO_MES_REAL scales the whole month's TIPO 150
		// total by the month-to-date ratio, so 30000 * (9000 / 10000) = 27000. orderBy is pasted
		// in as is, so it may only be set through setOrderBy.
		String sql = "Select LOJA, GRUPO, " + 
				//Dia 
				"\t\tSUM(DIA_REAL) as DIA_REAL, SUM(DIA_ORCADO) as DIA_ORCADO, " +
				//Dia do mês passado.
				"       SUM(DIA_REAL_ANT) as DIA_REAL_ANT, SUM(DIA_ORCADO_ANT) as DIA_ORCADO_ANT,  " + 
				//Dias Atingimento Atual.
				"\t\tcase when SUM(DIA_REAL) = 0 or SUM(DIA_ORCADO) = 0 then 0 " +  
				"\t\t\telse ((SUM(DIA_REAL) / SUM(DIA_ORCADO)) * 100) end as DIAS_ATINGIMENTO," + 
				//Dias Atingimento Anterior.
				"\t   case when SUM(DIA_REAL) = 0 or SUM(DIA_REAL_ANT) = 0 then 0" + 
				"\t\t\t\telse (((SUM(DIA_REAL) / SUM(DIA_REAL_ANT)) * 100) - 100) end as DIAS_ATINGIMENTO_ANT,\t   " + 
				//Meses.
				"\t   SUM(MES_REAL) as MES_REAL, SUM(MES_ORCADO) as MES_ORCADO, " +
				//Mes mês Passado.
				"      SUM(MES_REAL_ANT) as MES_REAL_ANT, SUM(MES_ORCADO_ANT) as MES_ORCADO_ANT, " +
				//Atingimento Mensal Real.
				"\t   case when SUM(MES_REAL) = 0 or SUM(MES_ORCADO) = 0 then 0 " + 
				"\t\t\telse ((SUM(MES_REAL) / SUM(MES_ORCADO)) * 100) end as MES_ATINGIMENTO," + 
				//Atingimento Mensal Anterior.
				"\t   case when SUM(MES_REAL) = 0 or SUM(MES_REAL_ANT) = 0 then 0" + 
				"\t\t\t\telse (((SUM(MES_REAL) / SUM(MES_REAL_ANT)) * 100) - 100) end as MES_ATINGIMENTO_ANT,\t   " +
				//Fechamento até o momento (dia atual).
				"\t   case when SUM(MES_REAL) = 0 or SUM(MES_ORCADO) = 0 then 0 " + 
				"\t   \t\telse SUM(FECHAMENTO_MES_ORCADO) * (SUM(MES_REAL) / SUM(MES_ORCADO)) end as FECHAMENTO_MES_REAL, " + 
				//Fechamento.
				"\t   (SUM(FECHAMENTO_MES_ORCADO)) as FECHAMENTO_MES_ORCADO from ( " + 
				"\tselect " +
				"\t\tLOJA AS loja, " + 
				"\t\tGRUPO, " +
				//dia - real
				"\t\tcase when TIPO=0 and DATA = " + conexaoEstat.toString(data) + " then (VALOR_VENDA) else 0 end as DIA_REAL, " + 
				//dia - orcado
				"\t\tcase when TIPO=150 and DATA = " + conexaoEstat.toString(data) + " then (VALOR_VENDA) else 0 end as DIA_ORCADO, " + 
				//Dia - real mês passado
				"\t\tcase when TIPO=0 and DATA = " + conexaoEstat.toString(getMinMaxMonth(data, DIA_MES_PASSADO)) + " then (VALOR_VENDA) else 0 end as DIA_REAL_ANT, " + 
				//Dia - orcado mês passado
				"\t\tcase when TIPO=150 and DATA = " + conexaoEstat.toString(getMinMaxMonth(data, DIA_MES_PASSADO)) + " then (VALOR_VENDA) else 0 end as DIA_ORCADO_ANT, " + 
				//Mês - real
				"\t\tcase when TIPO=0 and DATA >= " + conexaoEstat.toString(getMinMaxMonth(data, INICIO_MES)) + " and DATA <= " + conexaoEstat.toString(data) + " then (VALOR_VENDA) else 0 end as MES_REAL, " + 
				//Mês - orçado
				"\t\tcase when TIPO=150 and DATA >="+ conexaoEstat.toString(getMinMaxMonth(data, INICIO_MES)) + " and DATA <= " + conexaoEstat.toString(data) + " then (VALOR_VENDA) else 0 end as MES_ORCADO, " + 
				//Mês- real mess anterior
				"\t\tcase when TIPO=0 and DATA >= " + conexaoEstat.toString(getMinMaxMonth(data, INICIO_MES_PASSADO)) + " and DATA <= " + conexaoEstat.toString(getMinMaxMonth(data, MES_PASSADO)) + " then (VALOR_VENDA) else 0 end as MES_REAL_ANT, " + 
				//Mês - orcado mês anterior
				"\t\tcase when TIPO=150 and DATA >="+ conexaoEstat.toString(getMinMaxMonth(data, INICIO_MES_PASSADO)) + " and DATA <= " + conexaoEstat.toString(getMinMaxMonth(data, MES_PASSADO)) + " then (VALOR_VENDA) else 0 end as MES_ORCADO_ANT, " + 
				//Fechamento
				"\t\tcase when TIPO=150 and DATA >="+ conexaoEstat.toString(getMinMaxMonth(data, INICIO_MES)) + " and DATA <= " + conexaoEstat.toString(getMinMaxMonth(data, FIM_MES)) + " then (VALOR_VENDA) else 0 end as FECHAMENTO_MES_ORCADO " + 
				"\tfrom ESTATISTICAS_MERCAD em LEFT JOIN LOJAS l ON em.LOJA = l.CODIGO" + 
				"\t\twhere LOJA IN ( " + lojas + " ) and " + 
				" TIPO IN (0,150) and " + 
				"\t\t\t  (" +
				"\t\t\t  \t(data >= " + conexaoEstat.toString(getMinMaxMonth(data, INICIO_MES)) + " and data <= " + conexaoEstat.toString(getMinMaxMonth(data, FIM_MES)) + ") or " + 
				"\t\t\t  \t(data >= " + conexaoEstat.toString(getMinMaxMonth(data, INICIO_MES_PASSADO)) + " and data <= " + conexaoEstat.toString(getMinMaxMonth(data, FIM_MES_PASSADO)) + ") " + 
				"\t\t\t  )" +
				"\t\t) flash group by LOJA,GRUPO order by " + this.orderBy;
		
		// The DIA_MES_PASSADO lookups made while building the SQL may have recorded an error; in
		// that case the query is not run and itens stays empty.
		if(erro.getErro())
			return;
		
		IRecordSet rst = conexaoEstat.getRecordSet(sql);
		
		while(rst.next())
		{
			EstatisticaFlashItem item = new EstatisticaFlashItem();
			
			item.loja = rst.getInt("LOJA");
			item.grupo = rst.getInt("GRUPO");
			item.diaReal  = rst.getDouble("DIA_REAL");
			item.diaOrcado = rst.getDouble("DIA_ORCADO");
			item.diaRealAnt = rst.getDouble("DIA_REAL_ANT");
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
			
			// somando o total do Real.
			totalDiaReal += item.diaReal;
			
			this.itens.add(item);
		}
		
		rst.close();
	}
	
	/**
	 * Returns true only when the first DIAS_LOG row for that store and date has both CONSISTIDO
	 * and ESTATISTICA equal to 1; with no row it returns false.
	 */
	public boolean getConsisteLoja(int loja, Date data)
	{
		boolean valid = false;
		Conexao conexao = Application.getInstance().getConexaoPrincipal();
		
		IRecordSet rst = conexao.getRecordSet("SELECT CONSISTIDO, ESTATISTICA FROM DIAS_LOG WHERE LOJA = " + 
				conexao.toString(loja) + " AND DATA = " + conexao.toString(data));
		
		if(rst.next())
		{
			if(rst.getInt("CONSISTIDO") == 1 && rst.getInt("ESTATISTICA") == 1)
				valid = true;
		}
		
		rst.close();
		
		return valid;
	}
	
	//retorna uma data conforme o tipo informado: inicio ou fim do mes,
	//do mes passado, do mesmo mes no ano passado, ou o dia correspondente
	public Date getMinMaxMonth(Date dt, byte tp)
	{
		// Every branch adds 1 to Calendar.MONTH because it is zero-based, and the result is
		// rebuilt from day, month and year through strToDate.
		Calendar cal = GregorianCalendar.getInstance();
		cal.setTime(dt);
		// A tp outside the listed constants leaves all three values at 0.
		int dia = 0, mes = 0, ano = 0;
		
		switch(tp)
		{
			case INICIO_MES:
				//inicio do mes
				dia = cal.getActualMinimum(Calendar.DAY_OF_MONTH);
				mes = cal.get(Calendar.MONTH) + 1;
				ano = cal.get(Calendar.YEAR);				
				break;
				
			case FIM_MES:
				// fim do mes
				dia = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
				mes = cal.get(Calendar.MONTH) + 1;
				ano = cal.get(Calendar.YEAR);
				break;
				
			// Stepping back a month clamps the day: 31 Mar 2017 becomes 28 Feb 2017, so
			// MES_PASSADO and FIM_MES_PASSADO both yield 28/2/2017 for that date.
			case INICIO_MES_PASSADO: 
				// inicio do mes passado
				cal.add(Calendar.MONTH , -1);
				dia = cal.getActualMinimum(Calendar.DAY_OF_MONTH);
				mes = cal.get(Calendar.MONTH) + 1;
				ano = cal.get(cal.YEAR);
				break;

			case MES_PASSADO: 
				// pega o dia mes passado.
				cal.add(Calendar.MONTH , -1);
				dia = cal.get(Calendar.DAY_OF_MONTH);
				mes = cal.get(Calendar.MONTH) + 1;
				ano = cal.get(cal.YEAR);
				break;	
				
			case FIM_MES_PASSADO: 
				// fim do mes passado
				cal.add(Calendar.MONTH , -1);
				dia = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
				mes = cal.get(Calendar.MONTH) + 1;
				ano = cal.get(cal.YEAR);
				break;	
				
			case DIA_MES_PASSADO: 
				// Retorna o dia correspondente no mes passado
				try 
				{
					// If getDiaSemana finds no date it returns null, and setTime then throws
					// NullPointerException. The catch records error 1, cal keeps dt, and dt's own
					// day is returned.
					cal.setTime(getDiaSemana(dt, DIA_MES_PASSADO));
				} 
				catch (Exception e) 
				{
					this.erro.gerarErro(1, "Data " + UtilDate.format(dt,"dd/MM/yyyy") + " não consta na Previsão de datas");
					e.printStackTrace();
				}
				dia = cal.get(Calendar.DAY_OF_MONTH);
				mes = cal.get(Calendar.MONTH) + 1;
				ano = cal.get(cal.YEAR);
				break;	
			
			case DIA_ANO_PASSADO:
				// Retorna o dia de acordo com a informação do ano passado
				// da data informado.						
				try 
				{
					// Same as the previous-month lookup: when no date is found, the error is
					// recorded and dt's own day is returned.
					cal.setTime(getDiaSemana(dt, DIA_ANO_PASSADO));
				} 
				catch (Exception e) 
				{
					this.erro.gerarErro(1, "Data " + UtilDate.format(dt,"dd/MM/yyyy") + " não consta na Previsão de datas");
					e.printStackTrace();
				}
				dia = cal.get(Calendar.DAY_OF_MONTH);
				mes = cal.get(Calendar.MONTH) + 1;
				ano = cal.get(cal.YEAR);
				break;
				
			// The year step keeps the month, so 29 Feb 2016 becomes 28 Feb 2015. That gives
			// 1/2/2015 here and 28/2/2015 for FIM_MES_ANOPASSADO.
			case INICIO_MES_ANOPASSADO: 
				// inicio do mes no ano passado
				cal.add(Calendar.YEAR, -1);
				dia = cal.getActualMinimum(Calendar.DAY_OF_MONTH);
				mes = cal.get(Calendar.MONTH) + 1;
				ano = cal.get(cal.YEAR);
				break;
				
			case FIM_MES_ANOPASSADO: 
				// fim do mes no ano passado
				cal.add(Calendar.YEAR, -1);
				dia = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
				mes = cal.get(Calendar.MONTH) + 1;
				ano = cal.get(cal.YEAR);
				break;
		}
		
		return UtilDate.strToDate((dia + "/" + mes + "/" + ano), "dd/MM/yyyy");
	}
	
	/**
	 * Finds the day in an earlier period that holds the same position among TIPO 7 DATAS_TIPO
	 * dates with the same AGRUPAMENTO. Example: if data is the third such date since the 1st of
	 * its month, the third such date from the start of last month is returned. Returns null when
	 * data has no TIPO 7 row or the earlier period has none. It calls getMinMaxMonth only with
	 * month-bound types, so the two methods never recurse further.
	 */
	public Date getDiaSemana(Date data, byte tipo) throws Exception
	{
		Date dt = null;
		int qtdSemana = 0;
		int qtdDia = 0;
		byte inicioPassado, fimPassado;
		
		switch (tipo) 
		{
			case EstatisticaFlash.DIA_MES_PASSADO:
			{
				inicioPassado = EstatisticaFlash.INICIO_MES_PASSADO;
				fimPassado = EstatisticaFlash.FIM_MES_PASSADO;
				break;
			}
				
			case EstatisticaFlash.DIA_ANO_PASSADO:
			{
				inicioPassado = EstatisticaFlash.INICIO_MES_ANOPASSADO;
				fimPassado = EstatisticaFlash.FIM_MES_ANOPASSADO;
				// For the year-back lookup the window runs 7 days past the month end, so the Nth
				// occurrence can fall into the following month.
				qtdDia = 7;
				break;
			}

			// Any other tipo behaves like DIA_MES_PASSADO.
			default:
				inicioPassado = EstatisticaFlash.INICIO_MES_PASSADO;
				fimPassado = EstatisticaFlash.FIM_MES_PASSADO;
				break;
		}
		
		// Counts the TIPO 7 dates from the 1st of data's month up to data that share data's
		// AGRUPAMENTO; that count is data's position N. The subquery must return a single row.
		String sql = 
				"  SELECT tipo , agrupamento, COUNT(*) as qtdSemanas " + 
				" FROM DATAS_TIPO   where data >= " + conexaoEstat.toString(getMinMaxMonth(data, INICIO_MES)) + " and " + 
				"   data <= " + conexaoEstat.toString(data) + " and " + 
				"   TIPO = 7 and " + 
				"   AGRUPAMENTO = (SELECT AGRUPAMENTO " + 
				"   FROM DATAS_TIPO where data = " + conexaoEstat.toString(data) + " and TIPO = 7) " + 
				" group by tipo, AGRUPAMENTO";
		
		//Vai buscar o agrupamento da data informada.
		IRecordSet rst = conexaoEstat.getRecordSet(sql);
		
		// No row means data has no TIPO 7 entry, so dt stays null.
		if(rst.next())
		{
			sql = "SELECT *  FROM DATAS_TIPO   where data >= " + conexaoEstat.toString(getMinMaxMonth(data, inicioPassado)) + " and " + 
				"   DATA <= " + conexaoEstat.toString(UtilDate.addDiasData(getMinMaxMonth(data, fimPassado), qtdDia)) + " and " + 
				"  TIPO = 7 and AGRUPAMENTO = " + rst.getInt("AGRUPAMENTO") + " order by DATA";
		
			// The loop walks the dates in order and stops once it has taken the Nth; if fewer than
			// N exist, dt ends at the last one.
			IRecordSet rst1 = conexaoEstat.getRecordSet(sql);
			
			//buscar a quantidade de semanas dubicadas;
			while(rst1.next() && qtdSemana != rst.getInt("qtdSemanas"))
			{
				dt = rst1.getDate("DATA");
				qtdSemana++;
			}
			
			rst1.close();
		}
		
		rst.close();
		
		return dt;		
	}
	
	//retorna o primeiro dia, o ultimo dia ou o dia atual do mes da data informada
	public int getQtdDia(Date dt, byte tp)
	{
		// Example: any date in Feb 2016 gives 29 for FIM_MES; INICIO_MES always gives 1 on this
		// calendar.
		Calendar cal = GregorianCalendar.getInstance();
		cal.setTime(dt);
		int dia = 0;
		
		if(tp == INICIO_MES)
			dia = cal.getActualMinimum(Calendar.DAY_OF_MONTH);
		else if(tp == FIM_MES)
			dia = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		else
			dia = cal.get(Calendar.DAY_OF_MONTH);			
		return dia;
	}
	
	public static void main(String[] args) 
	{
		Application.ArquivoConf = "C:\\Java\\Eclipse\\ORACLE_VM_VisualStore_Adm.conf";
		Application.initialize();
		
		EstatisticaFlash ef = new EstatisticaFlash(Application.getInstance().getConexaoEstatistica(), 999999);
		Date data = UtilDate.getDateSerial("2017", "1", "4");
	
		ef.getMinMaxMonth(data, EstatisticaFlash.DIA_MES_PASSADO);
	}
	
	// Procedimento que setar o tipo de ordenação para select.
	public void setOrderBy(String order)
	{
		// Input that fails the check is ignored and the previous order is kept, because orderBy is
		// concatenated straight into the SQL.
		if(ordenacaoValida(order))
			this.orderBy = order;
	}
	
	private static boolean ordenacaoValida(String order)
	{
		if(order == null || order.trim().isEmpty())
			return false;
		
		// Splitting with -1 keeps empty terms, so a trailing or doubled comma yields [""], which
		// fails the column check. Example: "MES_REAL desc, 1" passes and "LOJA," fails.
		for(String termo : order.split(",", -1))
		{
			String[] partes = termo.trim().split("\\s+");
			if(partes.length == 0 || partes.length > 2)
				return false;
			
			// Locale.ROOT keeps the uppercasing independent of the default locale, so names such
			// as DIA_ORCADO match everywhere. Plain digits are accepted as column positions.
			String coluna = partes[0].toUpperCase(Locale.ROOT);
			if(!COLUNAS_ORDENACAO.contains(coluna) && !coluna.matches("\\d+"))
				return false;
			
			if(partes.length == 2 && !partes[1].equalsIgnoreCase("ASC") && !partes[1].equalsIgnoreCase("DESC"))
				return false;
		}
		
		return true;
	}
	
	public double getTotalDiaReal()
	{
		return totalDiaReal;
	}

}
