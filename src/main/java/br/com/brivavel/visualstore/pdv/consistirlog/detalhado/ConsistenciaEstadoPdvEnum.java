/*
 * Lists the states a PDV can reach when its log is checked, each with a one-letter code and a
 * description; ConsistirLogDetalhado finds PDVs by searching state text for these descriptions.
 */
package br.com.brivavel.visualstore.pdv.consistirlog.detalhado;

public enum ConsistenciaEstadoPdvEnum {

	PDV_CONSISTIDO('C', "Consistido"),
	PDV_INCLUIDO('D', "Incluido"),
	PDV_COM_ERRO('E', "Com Erro"),
	PDV_SOB_INTERVENCAO('I', "Sob Interven\u00e7\u00e3o"),
	PDV_NAO_CADASTRADO('N', "Pdv n\u00e3o cadastrado"),
	PDV_SEM_FZ('Z', "Sem FZ"),
	PDV_SEM_FECHAMENTOZ('Z', "Sem Fechamento Z");
	
	char tipo;
	String descricao;
	
	ConsistenciaEstadoPdvEnum(char tipo, String descricao) {
		this.tipo = tipo;
		this.descricao = descricao;
	}
	
	public char getTipo() {
		return tipo;
	}
	
	public String getDescricao() {
		return descricao;
	}
	
}
