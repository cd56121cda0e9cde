package br.com.brivavel.visualstore.connect.webservice.poolvendas;

import br.com.maxicode.util.Funcoes;
import br.com.brivavel.visualstore.connect.webservice.Connect;

public class ConnectSellingPool extends Connect{

	/**
	 * Indica se utilizara recurso de poolingVendas
	 */
	public static final boolean USA_SELLING_POOLING = Funcoes.getParametro("SELLINGPOOL.USE", "NAO").toUpperCase().startsWith("S");
	/**
	 * Nome do servico do pooling de venda
	 */
	public static final String SERVICE_NAME = Funcoes.getParametro("SELLINGPOOL.NAME", "vm-pooling-vendas");
	/**
	 * Endereco do servico de pooling de venda
	 */
	public static final String ADDRESS = Funcoes.getParametro("SELLINGPOOL.ADDRESS", "localhost");
	/**
	 * Porta do servico de pooling de venda
	 */
	public static final String PORT = Funcoes.getParametro("SELLINGPOOL.PORT", "8053");

	/**
	 * The flag is read once when the class loads, so changing SELLINGPOOL.USE needs a restart; any
	 * value starting with "S" in any case enables it.
	 */
	@Override
	public boolean useConnection() {
		return USA_SELLING_POOLING;
	}

	@Override
	public String getNameService() {
		return SERVICE_NAME;
	}

	@Override
	public String getIp() {
		return ADDRESS;
	}

	/**
	 * Port is kept as text because it comes straight from the parameter, defaulting to "8053".
	 */
	@Override
	public String getPort() {
		return PORT;
	}
}
