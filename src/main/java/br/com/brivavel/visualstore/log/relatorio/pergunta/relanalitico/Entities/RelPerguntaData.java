/*
 * Holds the filters of the per-question report (question, user, date range, one store, PDV,
 * operator), some labels, and two lookups: answers grouped by question code and then by answer
 * code, and question descriptions by code. The lookup getters catch every exception, so a missing
 * entry becomes a fallback string.
 */
package br.com.brivavel.visualstore.log.relatorio.pergunta.relanalitico.Entities;

import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.generico.relatorios.BaseRelPdf;

import java.util.Date;
import java.util.HashMap;

public abstract class RelPerguntaData extends BaseRelPdf
{	
	protected String lblPergunta = getTranslated(EKeyLanguage.ANSWER.getKey()) + ": ";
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
	 * The outer key is the question code and the inner key is the answer code; only non-empty
	 * inner maps are stored.
	 */
	private HashMap<Integer,HashMap<Long, String>> resposta = new HashMap<Integer,HashMap<Long, String>>(); 
	private HashMap<Long, String> descPergunta = new HashMap<Long, String>();
	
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
		// An empty map is ignored, so any map stored earlier for that question stays in place. The
		// caller's map is stored by reference, so later changes to it show here.
		if(resposta.size()>0)
			this.resposta.put(codPergunta,resposta);
	}
	
	public String getResposta(int codPergunta, long codResposta)
	{
		try
		{
			// A missing question (outer get returns null) or a missing answer (inner get returns
			// null) throws NullPointerException, and the catch returns "Resposta 5" for code 5. A
			// found answer is prefixed with the code formatted by Funcoes.format using pattern
			// 0000.
			return Funcoes.format(codResposta,"0000")+" - "+(resposta.get(codPergunta).get(codResposta).equals(null)? "" : resposta.get(codPergunta).get(codResposta));
		}
		catch(Exception e)
		{
			return "Resposta "+codResposta;
		}
	}
	
	public void setDescPergunta(long codPergunta, String pergunta)
	{
		descPergunta.put(codPergunta, pergunta);
	}
	
	public String getDescPergunta(int codPergunta)
	{
		try
		{
			// the map is keyed by Long, so the lookup key must be widened
			return descPergunta.get((long) codPergunta).equals(null)? "" : descPergunta.get((long) codPergunta);
		}
		catch(Exception e)
		{
			// A question never passed to setDescPergunta gives an empty string.
			return "";
		}
	}
		
	
}
