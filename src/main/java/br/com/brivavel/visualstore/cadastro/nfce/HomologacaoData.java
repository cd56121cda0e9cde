/*
 * Carries one UF's set of service URLs plus an int environment code, which getId exposes. SeFaz
 * fills it from NFCE_SEFAZ_URL rows whose NFCE_TIPOAMBIENTE is 2 and saves it back keyed by UF and
 * that code.
 */
package br.com.brivavel.visualstore.cadastro.nfce;

public class HomologacaoData extends SeFazData {

	private int homologacao;

	public HomologacaoData(String uf, String urlConsultaChave, String urlConsultaQrCode, String urlConsultaNota, String urlInutilizacao, String urlEventos, String urlStatusServicos, String urlAutorizacao, short homologacao) {
		super(uf, urlConsultaChave, urlConsultaQrCode, urlConsultaNota, urlInutilizacao, urlEventos, urlStatusServicos, urlAutorizacao);
		this.homologacao = homologacao;
	}

	public HomologacaoData() {
	}

	/**
	 * Only the URLs are stored here and homologacao stays 0, so the code must be set before getId
	 * is used as a database key.
	 */
	public HomologacaoData(String uf, String urlConsultaChave, String urlConsultaQrCode, String urlConsultaNota, String urlInutilizacao, String urlEventos, String urlStatusServicos, String urlConsultaSituacaoNota, String urlAutorizacao) {
		super(uf, urlConsultaChave, urlConsultaQrCode, urlConsultaNota, urlInutilizacao, urlEventos, urlStatusServicos, urlAutorizacao);
	}

	public int getHomologacao() {
		return homologacao;
	}

	public void setHomologacao(short homologacao) {
		this.homologacao = homologacao;
	}

	/**
	 * Boxes the environment code so SeFaz can use it as the NFCE_TIPOAMBIENTE value, both as a key
	 * column and in its existence check.
	 */
	public Integer getId() {
		return homologacao;
	}
}
