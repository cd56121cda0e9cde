/*
 * Holds the filter settings for a finalizadora-per-cupom PDF report on top of BaseRelPdf: a date
 * period, store and PDV ranges, a finalizadora code, a grouping type and a detail flag, each
 * behind a getter and setter. Static helpers expose the grouping codes both as a list and as a
 * code-to-label map for choosing a grouping. The class is abstract, so a subclass supplies the
 * report itself and reads the protected labels and the filters.
 */
package br.com.brivavel.visualstore.log.relatorio.finalizadoracupom;

import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.BaseRelPdf;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

abstract public class RelFinalizadoraCupomData extends BaseRelPdf{
protected String lblAgrupamento="Agrupamento: ";
protected String lblPeriodo="Período: ";
protected String lblLoja="Loja: ";
protected String lblPdv="Pdv: ";
protected String lblFinalizadora="Finalizadora: ";
protected String lblSeparador=" à ";
protected String lblTodos = "Todos";
/**
 * Starts at TIPO_AGRUPAMENTO_NENHUM; setTipoAgrupamento accepts any byte without checking it
 * against the four constants.
 */
private byte tipoAgrupamento = TIPO_AGRUPAMENTO_NENHUM;
/**
 * Defaults give a month-to-date period, from midnight on the current month's first day to the
 * moment the object is built. getFirstDayMonth can run in this initializer because it reads no
 * instance field.
 */
private Date periodoIni = getFirstDayMonth();
private Date periodoFim = UtilDate.now();
/**
 * Default bounds span stores 0 to 9999 and PDVs 0 to 999.
 */
private int lojaIni = 0;
private int lojaFim = 9999;
private short pdvIni = 0;
private short pdvFim = 999;
private int finalizadora= 0;
private boolean detalhado=false;//se tem de voltar o relatório detalhado por cupom
	public static final byte TIPO_AGRUPAMENTO_NENHUM = 0;
	public static final byte TIPO_AGRUPAMENTO_LOJA = 1;
	public static final byte TIPO_AGRUPAMENTO_DIA = 2;
	public static final byte TIPO_AGRUPAMENTO_FINALIZADORA = 3;
    /** retorna a relação de possíveis Agrupamentos  */
    public static List<Byte> getTipoAgrupamentos(){
        // The order here is NENHUM, DIA, LOJA, FINALIZADORA, which differs from the label map
        // below, so positions in the two must not be matched up.
        List<Byte> obj = new ArrayList<Byte>();
        obj.add(TIPO_AGRUPAMENTO_NENHUM);
        obj.add(TIPO_AGRUPAMENTO_DIA);
        obj.add(TIPO_AGRUPAMENTO_LOJA);
        obj.add(TIPO_AGRUPAMENTO_FINALIZADORA);
        return obj;
    }
    /** retorna a descrição de cada Agrupamento possível  */
    public static Map<String, String> getTipoAgrupamentoDesc(){
    	// LinkedHashMap keeps insertion order, and the keys are the byte codes as strings, so key
    	// "2" maps to "Dia".
    	Map<String, String> obj = new LinkedHashMap<String, String>();
    	obj.put(String.valueOf(TIPO_AGRUPAMENTO_NENHUM),"Nenhum");
    	obj.put(String.valueOf(TIPO_AGRUPAMENTO_LOJA),"Loja");
    	obj.put(String.valueOf(TIPO_AGRUPAMENTO_DIA),"Dia");
    	obj.put(String.valueOf(TIPO_AGRUPAMENTO_FINALIZADORA),"Finalizadora");
        return obj;
    }
    /** retorna primeiro dia do mês  */
    private Date getFirstDayMonth(){
        GregorianCalendar greg = new GregorianCalendar();
        greg.setTime(UtilDate.now());
        int dia = 1;
        int mes = greg.get(GregorianCalendar.MONTH);
        int ano = greg.get(GregorianCalendar.YEAR);
        // Rebuilding from year and month alone drops the time of day, so the result is 00:00 on
        // day 1 in the default time zone. MONTH is zero-based in both get and the constructor, so
        // no adjustment is needed.
        greg = new GregorianCalendar(ano,mes,dia);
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
	public int getFinalizadora() {
		return finalizadora;
	}
	public void setFinalizadora(int finalizadora) {
		this.finalizadora = finalizadora;
	}
	public byte getTipoAgrupamento() {
		return tipoAgrupamento;
	}
	public void setTipoAgrupamento(byte tipoAgrupamento) {
		this.tipoAgrupamento = tipoAgrupamento;
	}
	public boolean isDetalhado() {
		return detalhado;
	}
	public void setDetalhado(boolean detalhado) {
		this.detalhado = detalhado;
	}

}
