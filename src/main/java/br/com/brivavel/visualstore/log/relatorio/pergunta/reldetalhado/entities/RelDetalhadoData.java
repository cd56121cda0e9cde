/*
 * Abstract PDF report base that holds the report's filter values (pergunta, user, dataIni/dataFim,
 * loja, pdv, operador) and two lookup maps filled through setters: resposta codes to text and
 * pergunta codes to text. The getters for those maps return formatted or fallback text instead of
 * throwing on unknown codes.
 */
package br.com.brivavel.visualstore.log.relatorio.pergunta.reldetalhado.entities;

import br.com.brivavel.generico.relatorios.BaseRelPdf;

import java.util.Date;
import java.util.HashMap;

public abstract class RelDetalhadoData extends BaseRelPdf {
    public String lblDescricaoPergunta = "";
    public String LojasLiberadas = "";
    public String DescLoja = "";
    public String nomeOper = "";
    private int pergunta = 0;
    private int user = 0;
    private Date dataIni;
    private Date dataFim;
    private int loja;
    private int pdv;
    private int operador;
    /**
     * Keyed by Long; setResposta and getResposta take a primitive long, which autoboxes to Long,
     * so their lookups match.
     */
    private HashMap<Long, String> resposta = new HashMap<>();
    private HashMap<Integer, String> descPergunta = new HashMap<>();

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

    /**
     * Returns the map itself, not a copy, so callers see and can change this object's entries.
     */
    public HashMap<Long, String> getRespostaLista(){
        return this.resposta;
    }

    public void setResposta(long codResposta, String resposta) {
        this.resposta.put(codResposta, resposta);
    }

    /**
     * Formats as code, dash, text: code 3 stored as "Sim" gives "3 - Sim". For an unknown code,
     * get returns null, the equals call throws, and the catch returns "Resposta 3".
     */
    public String getResposta(long codResposta) {
        try {
            return codResposta + " - " + (resposta.get(codResposta).equals(null) ? "" : resposta.get(codResposta));
        } catch (Exception e) {
            return "Resposta " + codResposta;
        }
    }

    public void setDescPergunta(int codPergunta, String pergunta) {
        descPergunta.put(codPergunta, pergunta);
    }

    /**
     * Returns the stored text. For a code that was never set, the lookup yields null, the equals
     * call throws inside the try, and the catch returns an empty string.
     */
    public String getDescPergunta(int codPergunta) {
        try {
            return descPergunta.get(codPergunta).equals(null) ? "" : descPergunta.get(codPergunta);
        } catch (Exception e) {
            return "";
        }
    }
}
