/*
 * Holds the filter settings for a comparable-transactions PDF report: a store list string, two
 * date ranges, a group code with its description, a comparison byte and a comparability flag, each
 * with a getter and setter. Error text goes into an Erros instance through setErro and is read
 * back whole or joined with a given separator.
 */
package br.com.brivavel.visualstore.log.relatorio.transacoescomparaveis;

import br.com.maxicode.core.Erros;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.BaseRelPdf;
import br.com.brivavel.visualstore.Sistema;

import java.util.Date;

public class RelTransacoesComparaveisData  extends BaseRelPdf {
	protected String lblPeriodo = "Período ";
	protected String lblLoja    = "Loja: ";
	protected String lblSeparador = " a "; 
	
	private String lojas =  "";
	/**
	 * Each of the four dates calls UtilDate.now() separately at construction, so until a setter
	 * runs both periods span only that instant.
	 */
	private Date DataIni1 = UtilDate.now();
	private Date DataFim1 = UtilDate.now();
	private Date DataIni2 = UtilDate.now();
	private Date DataFim2 = UtilDate.now();
	private short grupo = 0;
	private String grupoDesc = "";
	private byte comparar = 0;
	private boolean comparavel = true;
	protected Erros erro = new Erros();
	
	public String getLojas() {
		return lojas;
	}
	public void setLojas(String lojas) {
		this.lojas = lojas;
	}
	public Date getDataIni1() {
		return DataIni1;
	}
	public void setDataIni1(Date DataIni1) {
		this.DataIni1 = DataIni1;
	}
	public Date getDataFim1() {
		return DataFim1;
	}
	public void setDataFim1(Date DataFim1) {
		this.DataFim1 = DataFim1;
	}
	public Date getDataIni2() {
		return DataIni2;
	}
	public void setDataIni2(Date DataIni2) {
		this.DataIni2 = DataIni2;
	}
	public Date getDataFim2() {
		return DataFim2;
	}
	public void setDataFim2(Date DataFim2) {
		this.DataFim2 = DataFim2;
	}
	public short getGrupo() {
		return grupo;
	}
	public void setGrupo(short grupo) {
		this.grupo = grupo;
	}
	public byte getComparar() {
		return comparar;
	}
	public void setComparar(byte comparar) {
		this.comparar = comparar;
	}
	public boolean isComparavel() {
		return comparavel;
	}
	public void setComparavel(boolean comparavel) {
		this.comparavel = comparavel;
	}
	public String getGrupoDesc() {
		return grupoDesc;
	}
	public void setGrupoDesc(String grupoDesc) {
		this.grupoDesc = grupoDesc;
	}
	
	public String getMensagemErro() {
		return erro.getMensagem();
	}
	public String getMensagemErro(String separador) {
		return erro.getMensagem(separador);
	}
	
	/**
	 * The text is passed to gerarErro rather than stored in a field, so what the getMensagemErro
	 * methods return depends on Erros.
	 */
	public void setErro(String msgErro) {	
		erro.gerarErro(msgErro);
	}
	
	/**
	 * Exercises the error path on its own: records one message and writes whatever getMensagem
	 * returns to Sistema.log.
	 */
	public static void main(String[] args) {
		RelTransacoesComparaveisData rel = new RelTransacoesComparaveisData();
		rel.erro.gerarErro("aaa");
		Sistema.log.write(rel.erro.getMensagem());
	}
}
