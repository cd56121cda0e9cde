package br.com.brivavel.visualstore.cpfl.cadastro;

import br.com.maxicode.core.BaseData;

/**
 * Plain holder for one INFO_CPFL row; every field is a primitive int, so an unset value reads as
 * zero rather than null.
 */
public class InfoCpflData  extends BaseData{

		/**
		 * Loja and numPdv together form the key that InfoCpfl uses for lookup, update and delete.
		 */
		private int		loja;
		private int		numPdv;
		private int		agente;
		private int		regiao;
		private int		pdvCpfl;
		private int		idRede;
		private int		codtrnID;
		private int		codtrnValue;
		
		
		/**
		 * @return the loja
		 */
		public int getLoja() {
			return loja;
		}
		/**
		 * @return the codtrnID
		 */
		public int getCodtrnID() {
			// Stored as an int and written unchanged to CODTRN_ID.
			return codtrnID;
		}
		/**
		 * @param codtrnID the codtrnID to set
		 */
		public void setCodtrnID(int codtrnID) {
			this.codtrnID = codtrnID;
		}
		/**
		 * @return the codtrnValue
		 */
		public int getCodtrnValue() {
			// Stored as an int and written unchanged to CODTRN_VALUE.
			return codtrnValue;
		}
		/**
		 * @param codtrnValue the codtrnValue to set
		 */
		public void setCodtrnValue(int codtrnValue) {
			this.codtrnValue = codtrnValue;
		}
		/**
		 * @param loja the loja to set
		 */
		public void setLoja(int loja) {
			this.loja = loja;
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
		 * @return the agente
		 */
		public int getAgente() {
			return agente;
		}
		/**
		 * @param agente the agente to set
		 */
		public void setAgente(int agente) {
			this.agente = agente;
		}
		/**
		 * @return the regiao
		 */
		public int getRegiao() {
			return regiao;
		}
		/**
		 * @param regiao the regiao to set
		 */
		public void setRegiao(int regiao) {
			this.regiao = regiao;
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
		 * @return the idRede
		 */
		public int getIdRede() {
			return idRede;
		}
		/**
		 * @param idRede the idRede to set
		 */
		public void setIdRede(int idRede) {
			this.idRede = idRede;
		}
	
}
