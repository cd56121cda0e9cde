package br.com.brivavel.visualstore.log.relatorio.descontosacolinha;

import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.BaseRelPdf;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Classe responsável por tratar os dados do relatório descontosacolinha
 */
public abstract class RelDescontoSacolinhaData  extends BaseRelPdf {

	/** Label que representa o tipo de agrupamento (traduzido). */
	protected String lblAgrupamento = getTranslated(EKeyLanguage.GROUPING.getKey()) + ": ";

	/** Label que representa o período (traduzido). */
	protected String lblPeriodo = getTranslated(EKeyLanguage.PERIOD.getKey()) + ": ";

	/** Label que representa a loja (traduzido). */
	protected String lblLoja = getTranslated(EKeyLanguage.STORE.getKey()) + ": ";

	/** Label que representa o PDV (traduzido). */
	protected String lblPdv = getTranslated(EKeyLanguage.POS.getKey()) + ": ";

	/** Label que ajusta o intervalo Inicial ao Final (traduzido). */
	protected String lblSeparador = " " + getTranslated(EKeyLanguage.UNTIL.getKey()) + " ";

	/** Tipo de agrupamento */
	private byte tipoAgrupamento = TIPO_AGRUPAMENTO_PDV;

	/** Período de Inicio */
	private Date periodoIni = getFirstDayMonth();
	
	/** Período de Fim */
	private Date periodoFim = UtilDate.now();
	
	/** Loja de Inicio */
	private int lojaIni = 0;
	
	/** Loja de Fim */
	private int lojaFim = 9999;

	/** PDV de Inicio */
	private short pdvIni = 0;

	/** PDV de Fim */
	private short pdvFim = 999;
	
	/** Tipo de agrupamento por PDV. */
	public static final byte TIPO_AGRUPAMENTO_PDV = 1;
	
	/** Tipo de agrupamento de Data. */
	public static final byte TIPO_AGRUPAMENTO_DATA = 2;

	/** Tipo de agrupamento por Operador. */
	public static final byte TIPO_AGRUPAMENTO_OPERADOR = 3;

	/**
	 * Obtém a lista dos tipos de agrupamento.
	 *
	 * @return Tipos de agrupamento
	 */
	public static List<Byte> getTipoAgrupamentos() 
		{
			// A new list is built on each call, always holding 1, 2 and 3 in that order.
			List<Byte> obj = new ArrayList<Byte>();

			obj.add(TIPO_AGRUPAMENTO_PDV);
			obj.add(TIPO_AGRUPAMENTO_DATA);
			obj.add(TIPO_AGRUPAMENTO_OPERADOR);

			return obj;
		}
		
	/**
	 * Obtém as chaves de tradução da descrição dos tipos de agrupamento.
	 *
	 * @return Chaves de tradução da descrição dos tipos de agrupamento
	 */
	public static Map<String, String> getTipoAgrupamentoDesc() 
		{
			// LinkedHashMap keeps insertion order, so the descriptions list in the order PDV,
			// date, operator. The keys are the codes as strings, "1", "2" and "3".
			Map<String, String> obj = new LinkedHashMap<String, String>();

			obj.put(String.valueOf(TIPO_AGRUPAMENTO_PDV), EKeyLanguage.POS.getKey());
			obj.put(String.valueOf(TIPO_AGRUPAMENTO_DATA), EKeyLanguage.DATE.getKey());
			obj.put(String.valueOf(TIPO_AGRUPAMENTO_OPERADOR), EKeyLanguage.OPERATOR.getKey());
			
			return obj;
		}		

	/**
	 * Forma primeiro dia mês do data/hora atual
	 * 
	 * @return date Primeiro dia do mês atual
	 * */
	private Date getFirstDayMonth()
	{
		GregorianCalendar greg = new GregorianCalendar();
		
		greg.setTime(UtilDate.now());
		
		int dia = 1;
		// MONTH is zero-based. It is passed straight back into the constructor, which uses the
		// same base, so no adjustment is needed.
		int mes = greg.get(GregorianCalendar.MONTH);
		int ano = greg.get(GregorianCalendar.YEAR);
		
		// A new calendar is built from year, month and day only, so the time is midnight in the
		// default time zone. For example, 15 March 14:30 becomes 1 March 00:00.
		greg = new GregorianCalendar(ano, mes, dia);
		
		return greg.getTime();

	}

	/**
	 * Obtém o valor do período inicial.
	 *
	 * @return O valor do período inicial
	 */
	public Date getPeriodoIni() 
	{
		return periodoIni;
	} 
	
	/**
	 * Define o valor do período inicial.
	 *
	 * @param periodoIni O novo valor do período inicial
	 */
	public void setPeriodoIni(Date periodoIni) 
	{
		// The stored Date is kept as passed and is used directly in the query and the header.
		this.periodoIni = periodoIni;
	}

	/**
	 * Obtém o valor do período final.
	 *
	 * @return O valor do período final
	 */
	public Date getPeriodoFim() 
	{
		return periodoFim;
	} 
	
	/**
	 * Define o valor do período final.
	 *
	 * @param periodoFim O novo valor do período final
	 */
	public void setPeriodoFim(Date periodoFim) 
	{
		// The end date is compared inclusively against the data column, so the time of day it
		// carries affects which rows are included.
		this.periodoFim = periodoFim;
	}

	/**
	 * Obtém o valor da loja inicial.
	 *
	 * @return O valor da loja inicial
	 */
	public int getLojaIni() 
	{
		return lojaIni;
	} 
	
	/**
	 * Define o valor da loja inicial.
	 *
	 * @param lojaIni O novo valor da loja inicial
	 */
	public void setLojaIni(int lojaIni) 
	{
		// The store range defaults to 0 to 9999, which fits the four-digit "0000" format used in
		// the header.
		this.lojaIni = lojaIni;
	}

	/**
	 * Obtém o valor da loja final.
	 *
	 * @return O valor da loja final
	 */
	public int getLojaFim() 
	{
		return lojaFim;
	} 
	
	/**
	 * Define o valor da loja final.
	 *
	 * @param lojaFim O novo valor da loja final
	 */
	public void setLojaFim(int lojaFim) 
	{
		this.lojaFim = lojaFim;
	}

	/**
	 * Obtém o valor do PDV inicial.
	 *
	 * @return O valor do PDV inicial
	 */
	public short getPdvIni() 
	{
		return pdvIni;
	} 
	
	/**
	 * Define o valor do PDV inicial.
	 *
	 * @param pdvIni O novo valor do PDV inicial
	 */
	public void setPdvIni(short pdvIni) 
	{
		// The PDV range defaults to 0 to 999, which fits the three-digit "000" format used in the
		// header.
		this.pdvIni = pdvIni;
	}

	/**
	 * Obtém o valor do PDV final.
	 *
	 * @return O valor do PDV final
	 */
	public short getPdvFim() 
	{
		return pdvFim;
	} 
	
	/**
	 * Define o valor do PDV final.
	 *
	 * @param pdvFim O novo valor do PDV final
	 */
	public void setPdvFim(short pdvFim) 
	{
		this.pdvFim = pdvFim;
	}

	/**
	 * Obtém o tipo de agrupamento.
	 *
	 * @return Tipo de agrupamento
	 */
	public byte getTipoAgrupamento() 
	{
		return tipoAgrupamento;
	}

	/**
	 * Define o tipo de agrupamento.
	 *
	 * @param tipoAgrupamento Novo tipo de agrupamento
	 */
	public void setTipoAgrupamento(byte tipoAgrupamento) 
	{
		// The value is stored as given. The report code builds a table and query only for codes 1,
		// 2 and 3.
		this.tipoAgrupamento = tipoAgrupamento;
	}
	
}
