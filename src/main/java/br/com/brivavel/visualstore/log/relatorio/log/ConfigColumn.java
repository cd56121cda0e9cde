/*
 * Extends Column with an alignment, an order and a default value. RelLogs fills all three from a
 * CONFIG_LOG row and passes the alignment to the report grid header.
 */
package br.com.brivavel.visualstore.log.relatorio.log;

/**
 * Representa uma coluna do Relatório de Auditoria
 */
public class ConfigColumn extends Column{
	
	private byte Alinhamento;
	private byte ordem;
	private String padrao;
	
	public ConfigColumn(String campo, byte tipo) {
		super(campo,tipo);
	}
	
	
	public byte getOrdem() {
		return ordem;
	}

	public void setOrdem(byte ordem) {
		this.ordem = ordem;
	}

	public byte getAlinhamento() {
		return Alinhamento;
	}

	public void setAlinhamento(byte alinhamento) {
		Alinhamento = alinhamento;
	}

	public String getPadrao() {
		return padrao;
	}

	public void setPadrao(String padrao) {
		this.padrao = padrao;
	}


}
