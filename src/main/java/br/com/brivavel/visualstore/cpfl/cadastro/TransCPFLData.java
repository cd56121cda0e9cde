package br.com.brivavel.visualstore.cpfl.cadastro;

import br.com.maxicode.core.BaseData;

/**
 * Holder for one TRANS_CPFL row; dates and strings may be null, numeric fields default to zero.
 */
public class TransCPFLData  extends BaseData{

		private int		loja;
		/**
		 * Part of the four-field key with loja, numPdv and numCupom; also scopes the daily
		 * sequential count.
		 */
		private java.util.Date		data;
		private int		numPdv;
		private int		numCupom;
		private java.util.Date		dataTransacao;
		private int		sequencialTransacao;
		/**
		 * Long, not int, and read with getLong in TransCPFL.editar.
		 */
		private long				nsuTransacao;
		/**
		 * Written cut to 44 characters by TransCPFL.salvar, though this holder keeps the full
		 * text.
		 */
		private String	codigoBarras;
		private short				formaCaptura;
		private short				formaPagamento;
		/**
		 * Double amount, saved through toString unchanged.
		 */
		private double			valorTransacao;
		private java.util.Date		dataContabil;
		private int		pdvCpfl;
		/**
		 * Holds a combination of the STATUS_ bit flags from TransCPFL.
		 */
		private short				status;
		/**
		 * Written cut to 1024 characters by TransCPFL.salvar.
		 */
		private String	comprovante;
		
		/**
		 * @return the loja
		 */
		public int getLoja() {
			return loja;
		}
		/**
		 * @param loja the loja to set
		 */
		public void setLoja(int loja) {
			this.loja = loja;
		}
		/**
		 * @return the data
		 */
		public java.util.Date getData() {
			return data;
		}
		/**
		 * @param data the data to set
		 */
		public void setData(java.util.Date data) {
			this.data = data;
		}
		/**
		 * @return the numPdv
		 */
		public int getNumPdv() {
			return numPdv;
		}
		/**
		 * @param numPdv the numPdv to set
		 */
		public void setNumPdv(int numPdv) {
			this.numPdv = numPdv;
		}
		/**
		 * @return the numCupom
		 */
		public int getNumCupom() {
			return numCupom;
		}
		/**
		 * @param numCupom the numCupom to set
		 */
		public void setNumCupom(int numCupom) {
			this.numCupom = numCupom;
		}
		/**
		 * @return the dataTransacao
		 */
		public java.util.Date getDataTransacao() {
			return dataTransacao;
		}
		/**
		 * @param dataTransacao the dataTransacao to set
		 */
		public void setDataTransacao(java.util.Date dataTransacao) {
			this.dataTransacao = dataTransacao;
		}
		/**
		 * @return the sequencialTransacao
		 */
		public int getSequencialTransacao() {
			return sequencialTransacao;
		}
		/**
		 * @param sequencialTransacao the sequencialTransacao to set
		 */
		public void setSequencialTransacao(int sequencialTransacao) {
			this.sequencialTransacao = sequencialTransacao;
		}
		/**
		 * @return the nsuTransacao
		 */
		public long getNsuTransacao() {
			return nsuTransacao;
		}
		/**
		 * @param nsuTransacao the nsuTransacao to set
		 */
		public void setNsuTransacao(long nsuTransacao) {
			this.nsuTransacao = nsuTransacao;
		}
		/**
		 * @return the codigoBarras
		 */
		public String getCodigoBarras() {
			return codigoBarras;
		}
		/**
		 * @param codigoBarras the codigoBarras to set
		 */
		public void setCodigoBarras(String codigoBarras) {
			this.codigoBarras = codigoBarras;
		}
		/**
		 * @return the formaCaptura
		 */
		public short getFormaCaptura() {
			return formaCaptura;
		}
		/**
		 * @param formaCaptura the formaCaptura to set
		 */
		public void setFormaCaptura(short formaCaptura) {
			this.formaCaptura = formaCaptura;
		}
		/**
		 * @return the formaPagamento
		 */
		public short getFormaPagamento() {
			return formaPagamento;
		}
		/**
		 * @param formaPagamento the formaPagamento to set
		 */
		public void setFormaPagamento(short formaPagamento) {
			this.formaPagamento = formaPagamento;
		}
		/**
		 * @return the valorTransacao
		 */
		public double getValorTransacao() {
			return valorTransacao;
		}
		/**
		 * @param valorTransacao the valorTransacao to set
		 */
		public void setValorTransacao(double valorTransacao) {
			this.valorTransacao = valorTransacao;
		}
		/**
		 * @return the dataContabil
		 */
		public java.util.Date getDataContabil() {
			return dataContabil;
		}
		/**
		 * @param dataContabil the dataContabil to set
		 */
		public void setDataContabil(java.util.Date dataContabil) {
			this.dataContabil = dataContabil;
		}
		/**
		 * @return the pdvCpfl
		 */
		public int getPdvCpfl() {
			return pdvCpfl;
		}
		/**
		 * @param pdvCpfl the pdvCpfl to set
		 */
		public void setPdvCpfl(int pdvCpfl) {
			this.pdvCpfl = pdvCpfl;
		}
		/**
		 * @return the status
		 */
		public short getStatus() {
			return status;
		}
		/**
		 * @param status the status to set
		 */
		public void setStatus(short status) {
			// No check is made that the value is one of the defined bit combinations.
			this.status = status;
		}
		/**
		 * @return the comprovante
		 */
		public String getComprovante() {
			return comprovante;
		}
		/**
		 * @param comprovante the comprovante to set
		 */
		public void setComprovante(String comprovante) {
			this.comprovante = comprovante;
		}
	
}
