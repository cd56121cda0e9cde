package br.com.brivavel.visualstore.log.relatorio.descontomix;

import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.BaseRelPdf;

import java.util.Date;

/**
 * Arquivo de dados pros relatórios de logs
 * 
 * 
 */

public abstract class RelDescontoMixData extends BaseRelPdf {

	/**
	 * labels
	 */
	protected String lblPeriodo = getTranslated(EKeyLanguage.PERIOD.getKey()) + ": ";

	/**
	 * These labels are built when the field initializers run, so getTranslated must already work
	 * at construction time.
	 */
	protected String lblLoja = getTranslated(EKeyLanguage.STORE.getKey()) + ": ";

	protected String lblSeparador = "  " + getTranslated(EKeyLanguage.UNTIL.getKey()) + " ";

	/**
	 * Atributos de campos da tela do relatório.
	 */
	private int lojaIni = 1;

	/**
	 * The range lojaIni–lojaFim is not used in the query, which filters only by getLojas().
	 */
	private int lojaFim = 999999;

	private String lojas = "";

	private Date DataIni = UtilDate.now();

	private Date DataFim = UtilDate.now();

	private int produto = 0;

	/**
	 * Zero means no operator filter; any other value restricts D.CODIGO in both parts of the
	 * query.
	 */
	private int operador = 0;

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

	public int getProduto() {
		return produto;
	}

	public void setProduto(int produto) {
		this.produto = produto;
	}

	/**
	 * @return the dataIni
	 */
	public Date getDataIni() {
		return DataIni;
	}

	/**
	 * @param dataIni
	 *            the dataIni to set
	 */
	public void setDataIni(Date dataIni) {
		DataIni = dataIni;
	}

	/**
	 * @return the dataFim
	 */
	public Date getDataFim() {
		return DataFim;
	}

	/**
	 * @param dataFim
	 *            the dataFim to set
	 */
	public void setDataFim(Date dataFim) {
		DataFim = dataFim;
	}

	/**
	 * @return the lojas
	 */
	public String getLojas() {
		// An empty list, or one with no digits, becomes "-1" so the SQL "in ( )" stays valid. This
		// also overwrites the stored field.
		if (Funcoes.soNumeros(lojas.trim()).equals("")) {
			lojas = "-1";
		} else if (!lojas.matches("\\s*-?\\d+(\\s*,\\s*-?\\d+)*\\s*")) {
			// a lista de lojas vai direto para o SQL: só aceita códigos numéricos separados por vírgula
			lojas = "-1";
		}
		return lojas;
	}

	/**
	 * @param lojas
	 *            the lojas to set
	 */
	public void setLojas(String lojas) {
		this.lojas = lojas;
	}

	public int getOperador() {
		return operador;
	}

	public void setOperador(int operador) {
		this.operador = operador;
	}

}
