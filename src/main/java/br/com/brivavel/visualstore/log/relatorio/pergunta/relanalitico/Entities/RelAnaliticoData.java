/*
 * Holds the filters of the analytic question report (question, user, date and store ranges, PDV,
 * operator), some display labels, and a map from answer code to answer text. The map is filled
 * through setResposta, directly or via carregarRespostas, and read by getResposta while rows are
 * printed.
 */
package br.com.brivavel.visualstore.log.relatorio.pergunta.relanalitico.Entities;

import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.generico.relatorios.BaseRelPdf;

import java.util.Date;
import java.util.HashMap;

public abstract class RelAnaliticoData extends BaseRelPdf
{	
	public String lblDescricaoPergunta = "";
	public String LojasLiberadas = "";
	public String DescLoja = "";
	public String nomeOper = "";
	
	private int pergunta = 0;
	private int user = 0;
	private Date dataIni;
	private Date dataFim;
	private int lojaInicial;
	private int lojaFinal;
	private int pdv;
	private int operador;
	/**
	 * A later setResposta with the same code replaces the earlier text.
	 */
	private HashMap<Long, String> resposta = new HashMap<Long, String>();
	
	public RelAnaliticoData()
    {
        super();
    }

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
	
	public int getLojaInicial() {
		return lojaInicial;
	}
	
	public void setLojaInicial(int lojaInicial) {
		this.lojaInicial = lojaInicial;
	}
	
	public int getLojaFinal() {
		return lojaFinal;
	}
	
	public void setLojaFinal(int lojaFinal) {
		this.lojaFinal = lojaFinal;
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
    
	public void setResposta(long codResposta, String resposta)
	{
		this.resposta.put(codResposta,resposta);
	}
	
	public String getResposta(long codResposta)
	{
		try
		{
			// A code missing from the map makes get return null, so calling equals on it throws
			// NullPointerException and the catch builds the fallback: unmapped code 7 gives
			// "Resposta 7 - Não cadastrada".
			return "Resposta "+codResposta+" - "+(resposta.get(codResposta).equals(null)? "" : resposta.get(codResposta));
		}
		catch(Exception e)
		{
			return "Resposta "+codResposta+" - Não cadastrada";
		}
	}
	
	public void carregarRespostas(IRecordSet rst)
	{
		// Reads CODIGO_RESPOSTA and DESCRICAO up to the last record without closing the record
		// set, so the caller keeps ownership and must close it.
		while(rst.next())
			setResposta(rst.getLong("CODIGO_RESPOSTA"), rst.getString("DESCRICAO"));
		
	}
}
