/*
 * Collects the status of one store for display: six date strings, one per export file, and a large
 * set of counters. The dates go through getters and setters, while the counters are public fields
 * written and read directly by other code. It does not extend BaseData, unlike the row classes
 * beside it.
 */
package br.com.brivavel.visualstore.cadastro.lojas;

/**
 * Status of one store: generation dates (DATAGERACAO) of its export files and, per check, how many
 * of its components fail it; LojasInfo.carregar fills the counters.
 */
public class LojasInfoData {
	private int loja;
	/**
	 * All six dates are strings that start empty, so any date never set reads as blank rather than
	 * null, and no date parsing or format check happens here.
	 */
	private String dataProdutos = "", dataProdNovo = "", dataClientes = "", dataParametros = "", dataParametrosNovo = "", dataPictures = "";
	/**
	 * Public int fields with no accessors; each starts at 0, so a check that was never counted
	 * reads as zero components failing it.
	 */
	public int qtdeCompDesat_Clientes, qtdeCompDesat_Parametros, qtdeCompDesat_Pictures, qtdeCompDesat_Produtos,
		qtdeCompDesat_Versao, qtdeCompilacao, qtdeComponentes, qtdeComponentesOff, qtdeDataSatComunicacao,
		qtdeDllEcf, qtdeEspDiscoCpuTotal, qtdeEspDiscoCpuUsado, qtdeEstadoOperacao, qtdeMd5, qtdeMd5Arq,
		qtdeMtUsada, qtdeNivelBateria, qtdePdvs, qtdePdvsGateway_Ignora, qtdePdvsOff, qtdePercDiscoCpuUsado,
		qtdePercMemMfd, qtdeSO, qtdeSatCertEmissao, qtdeSatCertVencimento, qtdeSatCodigo, qtdeSatCodigoSeFaz,
		qtdeSatDhCFE, qtdeSatDhUltima, qtdeSatDtAtual, qtdeSatLanDns1, qtdeSatLanDns2, qtdeSatLanGw, qtdeSatLanIp,
		qtdeSatLanMask, qtdeSatListaFinal, qtdeSatListaInicial, qtdeSatMensagemCodigo, qtdeSatMensagemSeFaz,
		qtdeSatNSerie, qtdeSatSatutsLan, qtdeSatTipoLan, qtdeSatUltimoCfe, qtdeSatVersaoBase, qtdeSatVersaoLayout,
		qtdeStatusBalanca, qtdeStatusEscaner, qtdeStatusImpressora, qtdeStatusPinPad, qtdeVersaoImpressora,
		qtdeVersaoTef;

	public int getLoja() { return loja; }
	public void setLoja(int loja) { this.loja = loja; }
	public String getDataProdutos() { return dataProdutos; }
	public void setDataProdutos(String dataProdutos) { this.dataProdutos = dataProdutos; }
	public String getDataProdNovo() { return dataProdNovo; }
	public void setDataProdNovo(String dataProdNovo) { this.dataProdNovo = dataProdNovo; }
	public String getDataClientes() { return dataClientes; }
	public void setDataClientes(String dataClientes) { this.dataClientes = dataClientes; }
	public String getDataParametros() { return dataParametros; }
	public void setDataParametros(String dataParametros) { this.dataParametros = dataParametros; }
	public String getDataParametrosNovo() { return dataParametrosNovo; }
	public void setDataParametrosNovo(String dataParametrosNovo) { this.dataParametrosNovo = dataParametrosNovo; }
	public String getDataPictures() { return dataPictures; }
	public void setDataPictures(String dataPictures) { this.dataPictures = dataPictures; }
}
