package br.com.brivavel.visualstore.connect.webservice.process.openstore;

/**
 * Open-store kinds carried by ProcessOpenStore; DATA_VENDA_DIFERENTE is its default.
 */
public enum TypeOpenStore {

	DATA_VENDA_MAIOR, DATA_VENDA_DIFERENTE

}
