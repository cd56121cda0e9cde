/*
 * Holds the filter settings shared by cancellation reports rendered to PDF, along with translated
 * captions for their headers. Subclasses read the period, store, PDV and user ranges, the item
 * status, and the grouping and separator codes through the accessors. The static lists and maps
 * give callers the allowed codes and their labels in a fixed order. The defaults select the
 * current month up to now and wide numeric ranges, so an instance with no setter called covers
 * stores 0–9999, PDVs 0–999 and users 0–999999.
 */
package br.com.brivavel.visualstore.log.relatorio.cancelamento;

import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.BaseRelPdf;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class RelCancelamentoData extends BaseRelPdf {
	/**
	 * Captions are translated once while the instance is built. Most carry a trailing " : " so a
	 * value can be appended directly; the separator and "all" words are bare.
	 */
	protected String lblAgrupamento = getTranslated(EKeyLanguage.GROUPING.getKey()) + " : ";
	protected String lblPeriodo = getTranslated(EKeyLanguage.PERIOD.getKey()) + " : ";
	protected String lblLoja = getTranslated(EKeyLanguage.STORE.getKey()) + " : ";
	protected String lblPdv = getTranslated(EKeyLanguage.POS.getKey()) + " : ";
	protected String lblSeparador = getTranslated(EKeyLanguage.UNTIL.getKey());
	protected String lblTodos = getTranslated(EKeyLanguage.ALL.getKey());
	protected String lblLegenda = getTranslated(EKeyLanguage.CAPTION.getKey()) + " : ";
	protected String lblItemStatus = getTranslated(EKeyLanguage.STATUS.getKey()) + " : ";
	protected String lblUsuario = getTranslated(EKeyLanguage.USER.getKey()) + " : ";

	/**
	 * The default period runs from the first day of the current month at midnight to the moment
	 * the object is constructed.
	 */
	private Date periodoIni = getFirstDayMonth();
	private Date periodoFim = UtilDate.now();

	/**
	 * Store, PDV and user bounds are inclusive pairs. The setters do not check that the start is
	 * below the end.
	 */
	private int lojaIni = 0;
	private int lojaFim = 9999;

	private short pdvIni = 0;
	private short pdvFim = 999;

	private byte tipoSeparador = TIPO_SEPARADOR_DATA;
	private ItemStatus itemStatus = null;
	private byte tipoAgrupamento = TIPO_AGRUPAMENTO_NENHUM;
	
	private long usuarioIni = 0;
	private long usuarioFim = 999999;
	
	public static final byte TIPO_SEPARADOR_DATA = 1;
	public static final byte TIPO_SEPARADOR_LOJA = 2;

	public static final byte TIPO_AGRUPAMENTO_NENHUM = 0;
	public static final byte TIPO_AGRUPAMENTO_USUARIO = 1;
	public static final byte TIPO_AGRUPAMENTO_LOJA = 2;
	public static final byte TIPO_AGRUPAMENTO_DIA = 3;
	public static final byte TIPO_AGRUPAMENTO_PDV = 4;
	public static final byte TIPO_AGRUPAMENTO_TIPO = 5;
		
	public long getUsuarioIni() {
		return usuarioIni;
	}

	public void setUsuarioIni(long usuarioIni) {
		this.usuarioIni = usuarioIni;
	}

	public long getUsuarioFim() {
		return usuarioFim;
	}

	public void setUsuarioFim(long usuarioFim) {
		this.usuarioFim = usuarioFim;
	}

	/**
	 * Grouping codes come in the order none, day, store, PDV, type, user, which differs from their
	 * numeric values 0, 3, 2, 4, 5, 1.
	 */
	public static List<Byte> getTipoAgrupamentos() {
		List<Byte> lista = new ArrayList<Byte>();

		lista.add(TIPO_AGRUPAMENTO_NENHUM);
		lista.add(TIPO_AGRUPAMENTO_DIA);
		lista.add(TIPO_AGRUPAMENTO_LOJA);
		lista.add(TIPO_AGRUPAMENTO_PDV);
		lista.add(TIPO_AGRUPAMENTO_TIPO);
		lista.add(TIPO_AGRUPAMENTO_USUARIO);

		return lista;
	}
	
	/**
	 * Each grouping code, as a string, maps to a translation key rather than translated text, and
	 * the LinkedHashMap keeps numeric order; for example "3" maps to the day key.
	 */
	public static Map<String, String> getTipoAgrupamentoDesc() {
		Map<String, String> mapa = new LinkedHashMap<String, String>();
		
		mapa.put(String.valueOf(TIPO_AGRUPAMENTO_NENHUM), EKeyLanguage.NONE.getKey());
		mapa.put(String.valueOf(TIPO_AGRUPAMENTO_USUARIO), EKeyLanguage.USER.getKey());
		mapa.put(String.valueOf(TIPO_AGRUPAMENTO_LOJA), EKeyLanguage.STORE.getKey());
		mapa.put(String.valueOf(TIPO_AGRUPAMENTO_DIA), EKeyLanguage.DAY.getKey());
		mapa.put(String.valueOf(TIPO_AGRUPAMENTO_PDV), EKeyLanguage.POS.getKey());
		mapa.put(String.valueOf(TIPO_AGRUPAMENTO_TIPO), EKeyLanguage.TYPE.getKey());
		
		return mapa;
	}
	
	public static List<Byte> getTipoSeparadores() {
		List<Byte> lista = new ArrayList<Byte>();
		
		lista.add(TIPO_SEPARADOR_DATA);
		lista.add(TIPO_SEPARADOR_LOJA);
		
		return lista;
	}
	
	/**
	 * Unlike the grouping map, the labels here are fixed Portuguese words rather than translation
	 * keys.
	 */
	public static Map<String, String> getTipoSeparadoresDesc() {
		Map<String, String> mapa = new LinkedHashMap<String, String>();
		
		mapa.put(String.valueOf(TIPO_SEPARADOR_DATA), "Data");
		mapa.put(String.valueOf(TIPO_SEPARADOR_LOJA), "Loja");
		
		return mapa;
	}
	
	/**
	 * Only the month and year of now are kept. The three-argument GregorianCalendar leaves hour,
	 * minute, second and millisecond at zero, so a call on the 17th returns the 1st of the same
	 * month at 00:00 in the default time zone.
	 */
	private Date getFirstDayMonth(){
		GregorianCalendar calendario = new GregorianCalendar();
		
		calendario.setTime(UtilDate.now());
		
		int dia = 1;
		int mes = calendario.get(Calendar.MONTH);
		int ano = calendario.get(Calendar.YEAR);
		
		calendario = new GregorianCalendar(ano, mes, dia);
		
		return calendario.getTime();
	}
	
	public static enum ItemStatus{
		TODOS((byte) 0, EKeyLanguage.ALL.getKey(), EKeyLanguage.ALL.getKey()),
		ITEM_CANCELADO((byte) 1,  EKeyLanguage.CANCELLED_ITEM_ABBREVIATION.getKey(), EKeyLanguage.CANCELLED_ITEM.getKey()),
		CUPOM_CANCELADO((byte) 2, EKeyLanguage.CANCELLED_COUPON_ABBREVIATION.getKey(), EKeyLanguage.CANCELLED_COUPON.getKey()),
		CUPOM_ITEM_CANCELADO((byte) 3, EKeyLanguage.CANCELLED_ITEM_AND_COUPON_ABBREVIATION.getKey(), EKeyLanguage.CANCELLED_ITEM_AND_COUPON.getKey());

		public final Byte tipo;
		public final String abreviacao;
		public final String descricao;
		
		private ItemStatus(byte tipo, String abreviacao, String descricao) {
			this.tipo = tipo;
			this.abreviacao = abreviacao;
			this.descricao = descricao;
		}

		public Byte getTipo() {
			return tipo;
		}

		public String getAbreviacao() {
			return abreviacao;
		}

		public String getDescricao() {
			return descricao;
		}
		
		/**
		 * Keys are the codes as strings, "0" to "3" in declaration order, each mapped to its
		 * description key.
		 */
		public static Map<String, String> getValuesDesc() {
			Map<String, String> mapa = new LinkedHashMap<String, String>();
			
			for (ItemStatus item : values())
				mapa.put(String.valueOf(item.getTipo()), item.getDescricao());			
			
			return mapa;
		}
		
		/**
		 * Searches the four constants in turn, unboxing the Byte field for the comparison; a code
		 * with no constant, such as 4, yields null.
		 */
		public static ItemStatus get(byte tipo) {
			for (ItemStatus item : values())
				if (item.tipo == tipo)
					return item;
			
			return null;
		}
	}
	
	public ItemStatus getItemStatus() {
		return itemStatus;
	}

	public void setItemStatus(ItemStatus itemStatus) {
		this.itemStatus = itemStatus;
	}

	public Date getPeriodoIni() {
		return periodoIni;
	}

	public void setPeriodoIni(Date periodoIni) {
		this.periodoIni = periodoIni;
	}

	public Date getPeriodoFim() {
		return periodoFim;
	}

	public void setPeriodoFim(Date periodoFim) {
		this.periodoFim = periodoFim;
	}

	public int getLojaIni() {
		return lojaIni;
	}

	public void setLojaIni(int lojaIni) {
		this.lojaIni = lojaIni;
	}

	public int getLojaFim() {
		return lojaFim;
	}

	public void setLojaFim(int lojaFim) {
		this.lojaFim = lojaFim;
	}

	public short getPdvIni() {
		return pdvIni;
	}

	public void setPdvIni(short pdvIni) {
		this.pdvIni = pdvIni;
	}

	public short getPdvFim() {
		return pdvFim;
	}

	public void setPdvFim(short pdvFim) {
		this.pdvFim = pdvFim;
	}

	public byte getTipoSeparador() {
		return tipoSeparador;
	}

	public void setTipoSeparador(byte tipoSeparador) {
		this.tipoSeparador = tipoSeparador;
	}
	
	public byte getTipoAgrupamento() {
		return tipoAgrupamento;
	}

	public void setTipoAgrupamento(byte tipoAgrupamento) {
		this.tipoAgrupamento = tipoAgrupamento;
	}
}
