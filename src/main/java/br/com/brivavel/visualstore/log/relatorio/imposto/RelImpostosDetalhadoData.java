/*
 * Holds the parameters of the detailed tax report and the label strings its header uses. Defaults
 * select the first day of the current month through now, stores 0 to 9999, PDVs 0 to 999, grouping
 * by date and no tax filter; setters change them without checks before the subclass builds its
 * query and header. The two static methods expose the grouping codes and their display names for
 * selection.
 */
package br.com.brivavel.visualstore.log.relatorio.imposto;

import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.BaseRelPdf;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class RelImpostosDetalhadoData extends BaseRelPdf{

			protected String lblPeriodo = "Período: ";
			protected String lblLoja = "Loja: ";
			protected String lblPdv = "Pdv: ";
			protected String lblSeparador = " à ";
			protected String lblTodos = "Todos";
			protected String lblLojasUsuario = "Lojas do Usuário: ";
			protected String lblImpostoOnly = "Apenas cupom com imposto.";

			/**
			 * The start is midnight of day one; the end is the moment of construction, time of day
			 * included.
			 */
			private Date periodoIni = getFirstDayMonth();
			private Date periodoFim = UtilDate.now();

			private int lojaIni = 0;
			private int lojaFim = 9999;

			private short pdvIni = 0;
			private short pdvFim = 999;

			/**
			 * Chooses both the sort order of the query and where subtotals break; the subclass
			 * handles the two constants below.
			 */
			private byte tipoSeparador = TIPO_SEPARADOR_DATA;

			/**
			 * Filtra apenas os cupom que tenha o valor de imposto superior a zero.
			 * padrao false
			 */
			private boolean impostoOnly = false;

			// **** CONSTANTES
			public static final byte TIPO_SEPARADOR_DATA = 1;
			public static final byte TIPO_SEPARADOR_LOJA = 2;

			public static List<Byte> getTipoSeparadores(){
				List<Byte> obj = new ArrayList<Byte>();
				obj.add(Byte.valueOf(TIPO_SEPARADOR_DATA));
				obj.add(Byte.valueOf(TIPO_SEPARADOR_LOJA));
				return obj;
			}

			/**
			 * Keys are the codes as strings; LinkedHashMap keeps Data before Loja for display.
			 */
			public static Map<String, String> getTipoSeparadoresDesc(){
				Map<String, String> obj = new LinkedHashMap<String, String>();
				obj.put(String.valueOf(TIPO_SEPARADOR_DATA), "Data");
				obj.put(String.valueOf(TIPO_SEPARADOR_LOJA), "Loja");
				return obj;
			}

			/**
			 * Rebuilds a calendar from the current year and month with day 1; that constructor
			 * leaves hour, minute and second at zero, so a mid-month afternoon yields day one at
			 * 00:00.
			 */
			private Date getFirstDayMonth(){

				GregorianCalendar greg = new GregorianCalendar();
				greg.setTime(UtilDate.now());

				int dia = 1;
				int mes = greg.get(GregorianCalendar.MONTH);
				int ano = greg.get(GregorianCalendar.YEAR);

				greg = new GregorianCalendar(ano, mes, dia);
				return greg.getTime();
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

			public boolean isImpostoOnly() {
				return impostoOnly;
			}

			public void setImpostoOnly(boolean impostoOnly) {
				this.impostoOnly = impostoOnly;
			}

}
