/*
 * Plain holder for one status reading: when it was queried, connection status and last connection
 * time, update and upload status codes, and a terminal count. It has no XML annotations, and the
 * no-argument constructor leaves the dates null and the numbers zero.
 */
package br.com.brivavel.visualstore.cadastro.carga.atualizador;

public class AtualizadorLog {

	private AtualizadorData dataConsulta;
	private int statusConexao;
	private AtualizadorData dataUltimaConexao;
	/**
	 * The int status fields carry codes whose values are set by callers.
	 */
	private int statusAtualizacao;
	private int statusUpload;
	private int numeroTerminais;

	public AtualizadorLog() {
	}

	public AtualizadorLog(AtualizadorData dataConsulta, int statusConexao,
			AtualizadorData dataUltimaConexao, int statusAtualizacao,
			int statusUpload, int numeroTerminais) {
		super();
		this.dataConsulta = dataConsulta;
		this.statusConexao = statusConexao;
		this.dataUltimaConexao = dataUltimaConexao;
		this.statusAtualizacao = statusAtualizacao;
		this.statusUpload = statusUpload;
		this.numeroTerminais = numeroTerminais;
	}

	public AtualizadorData getDataConsulta() {
		return dataConsulta;
	}

	public void setDataConsulta(AtualizadorData dataConsulta) {
		this.dataConsulta = dataConsulta;
	}

	public int getStatusConexao() {
		return statusConexao;
	}

	public void setStatusConexao(int statusConexao) {
		this.statusConexao = statusConexao;
	}

	public AtualizadorData getDataUltimaConexao() {
		return dataUltimaConexao;
	}

	public void setDataUltimaConexao(AtualizadorData dataUltimaConexao) {
		this.dataUltimaConexao = dataUltimaConexao;
	}

	public int getStatusAtualizacao() {
		return statusAtualizacao;
	}

	public void setStatusAtualizacao(int statusAtualizacao) {
		this.statusAtualizacao = statusAtualizacao;
	}

	public int getStatusUpload() {
		return statusUpload;
	}

	public void setStatusUpload(int statusUpload) {
		this.statusUpload = statusUpload;
	}

	public int getNumeroTerminais() {
		return numeroTerminais;
	}

	public void setNumeroTerminais(int numeroTerminais) {
		this.numeroTerminais = numeroTerminais;
	}

}
