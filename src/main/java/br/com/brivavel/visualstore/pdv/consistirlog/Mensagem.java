/*
 * Result of a consistency check: a status plus an insertion-ordered set of terminal numbers with
 * no duplicates, which geraStatus turns into a pipe-separated reply.
 */
package br.com.brivavel.visualstore.pdv.consistirlog;

import java.util.LinkedHashSet;

public class Mensagem {

	private StatusEnum status;
	private LinkedHashSet<Integer> pdvs = new LinkedHashSet<>();
	
	public void setMensagemPdv(int pdv) {
		pdvs.add(pdv);
	}
	
	public void removeMensagemPdv(int pdv) {
		pdvs.remove(pdv);
	}
	
	public void clearMensagem() {
		status = null;
		pdvs.clear();
	}
	
	/**
	 * These three checks dereference status, so they throw NullPointerException when called before
	 * a status is set or after clearMensagem.
	 */
	public boolean isPendenteReducaoZ() {
		return status.getCodigo() == StatusEnum.STATUS_PENDENTE_RZ.getCodigo();
	}

	public boolean isConsistido() {
		return status.getCodigo() == StatusEnum.STATUS_CONSISTIDO.getCodigo();
	}
	
	public boolean isNaoPossuiDados() {
		return status.getCodigo() == StatusEnum.STATUS_NAO_POSSUI_LOJA.getCodigo();
	}

 	public StatusEnum getStatus() {
 		return status;
 	}

 	public void setStatus(StatusEnum status) {
 		this.status = status;
 	}
 	
	public boolean isMensagemPdv() {
		return !pdvs.isEmpty();
	}
	
	/**
	 * The set's text form has its brackets stripped, so pending-Z status with terminals 3 and 7
	 * gives "C|2|Pendente Redução|3, 7", and an empty set leaves nothing after the last pipe.
	 */
	public String geraStatus() {
		return "C|" + this.status.getCodigo() + "|" + this.status.getMensagem() + "|" + pdvs.toString().replaceAll("[^0-9, ]", "");
	}
}
