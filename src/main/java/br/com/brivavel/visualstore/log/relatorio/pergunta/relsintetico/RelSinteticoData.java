/*
 * Holds the filters of a synthetic question report (question, user, date range, store, PDV,
 * operator) and two in-memory lookups: one maps a question code to its answer texts, the other
 * maps it to its description. Subclasses set these before generating the PDF and read the lookups
 * to turn codes into labels, with fallback text when a code was never registered.
 */
package br.com.brivavel.visualstore.log.relatorio.pergunta.relsintetico;

import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.generico.relatorios.BaseRelPdf;

import java.util.Date;
import java.util.HashMap;

public abstract class RelSinteticoData extends BaseRelPdf{
	
	protected String lblPergunta = getTranslated(EKeyLanguage.QUESTION.getKey()) + ": ";
	public String lblDescricaoPergunta = "";
	public String LojasLiberadas = "";
	public String DescLoja = "";
	public String nomeOper = "";
	
	private int pergunta = 0;
	private int user = 0;
	private Date dataIni;
	private Date dataFim;
	private int loja = 0;
	private int pdv = 0;
	private int operador = 0;
	/**
	 * Keyed by question code, then answer code; only non-empty maps are stored, and a repeated
	 * question code replaces the earlier map.
	 */
	private HashMap<Integer, HashMap<Long, String>> resposta = new HashMap<Integer, HashMap<Long, String>>();
	private HashMap<Integer, String> descPergunta = new HashMap<Integer, String>();
	
	public int getPergunta() {
		return pergunta;
	}
	public void setPergunta(int pergunta) {
		this.pergunta = pergunta;
	}
	public int getUser() {
		return user;
	}
	public void setUser(int user) {
		this.user = user;
	}
	public Date getDataIni() {
		return dataIni;
	}
	public void setDataIni(Date dataIni) {
		this.dataIni = dataIni;
	}
	public Date getDataFim() {
		return dataFim;
	}
	public void setDataFim(Date dataFim) {
		this.dataFim = dataFim;
	}
	public int getLoja() {
		return loja;
	}
	public void setLoja(int loja) {
		this.loja = loja;
	}
	public int getPdv() {
		return pdv;
	}
	public void setPdv(int pdv) {
		this.pdv = pdv;
	}
	public int getOperador() {
		return operador;
	}
	public void setOperador(int operador) {
		this.operador = operador;
	}
	
	public void setResposta(int codPergunta, HashMap<Long, String> resposta)
	{
		if (resposta.size() > 0)
			this.resposta.put(codPergunta, resposta);
				
	}
	public String getResposta(int codPergunta, long codResposta)
	{
		// If the question has no stored map, or the answer code is absent from it, the lookup
		// throws and the catch returns "Resposta" followed by the bare code instead of the padded
		// form.
		try
		{
			return Funcoes.format(codResposta, "0000")+ " - " + (resposta.get(codPergunta).get(codResposta).equals(null) ? "" : resposta.get(codPergunta).get(codResposta));
		}catch(Exception e)
		{
			return "Resposta " + codResposta;
		}
	
	}
	
	public void setDescPergunta(int codPergunta, String pergunta)
	{
		descPergunta.put(codPergunta, pergunta);
	}
	
	public String getDescPergunta(int codPergunta)
	{
		// As with answers, an unregistered code throws inside the try and yields an empty string.
		try
		{
			return descPergunta.get(codPergunta).equals(null) ? "" : descPergunta.get(codPergunta);
		}catch(Exception e)
		{
			return "";
		}
	}
	
	
}
