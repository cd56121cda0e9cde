/*
 * Holds one job's row values plus two maps that Job fills and saves: parameters keyed by parameter
 * id and operations keyed by operation id. Job.editar builds it with the seven-argument
 * constructor and then adds to both maps. Job.salvar reads every field back, and the edit flag it
 * checks is inherited from BaseData.
 */
package br.com.brivavel.visualstore.cadastro.nfce;

import br.com.maxicode.core.BaseData;
import br.com.brivavel.visualstore.Sistema;

import java.util.HashMap;

public class JobData extends BaseData {

    /**
     * Created together with the object, so both constructors start with an empty map;
     * setParametros can swap it for another.
     */
    private HashMap<Integer, Parametro> parametros = new HashMap<Integer, Parametro>();
    private long idJob;
    private String descricao;
    private boolean status;
    private int porta;
    private int modelo;
    private String uf;
    private short tipoAmbiente;
    /**
     * Set in each constructor rather than at declaration. getOperacoes hands out the live map,
     * which Job fills directly.
     */
    private HashMap<Integer, Operacao> operacoes;

    public JobData(long idJob, String descricao, boolean status, int porta, int modelo, String uf, short tipoAmbiente) {
        this.idJob = idJob;
        this.descricao = descricao;
        this.status = status;
        this.porta = porta;
        this.modelo = modelo;
        this.uf = uf;
        this.tipoAmbiente = tipoAmbiente;
        operacoes = new HashMap<Integer, Operacao>();
    }

    public JobData() {
        operacoes = new HashMap<Integer, Operacao>();
    }

    public HashMap<Integer, Operacao> getOperacoes() {
        return operacoes;
    }

    public void setOperacoes(HashMap<Integer, Operacao> operacoes) {
        this.operacoes = operacoes;
    }

    public short getTipoAmbiente() {
        return tipoAmbiente;
    }

    public void setTipoAmbiente(short tipoAmbiente) {
        this.tipoAmbiente = tipoAmbiente;
    }

    public HashMap<Integer, Parametro> getParametros() {
        return parametros;
    }

    /**
     * A parameter with the same id replaces the earlier one.
     */
    public void setParametro(Parametro p) {
        parametros.put(p.getIdParametro(), p);
    }

    /**
     * For a missing code, get returns null and the call throws; the catch logs the code and
     * returns "ERRO". For example, getParametroDefault(7999) with no such entry gives "ERRO"
     * rather than an exception.
     */
    public String getParametroDefault(Integer codigo) {
        String valor = "";
        try {
            valor = parametros.get(codigo).getValorDefault();
        } catch (Exception e) {
            Sistema.log.write("Erro ao carregar parametro " + codigo);
            valor = "ERRO";
        }
        return valor;
    }

    public long getIdJob() {
        return idJob;
    }

    public void setIdJob(long idJob) {
        this.idJob = idJob;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public int getPorta() {
        return porta;
    }

    public void setPorta(int porta) {
        this.porta = porta;
    }

    public int getModelo() {
        return modelo;
    }

    public void setModelo(int modelo) {
        this.modelo = modelo;
    }

    public String getUf() {
        return uf;
    }

    public void setUf(String uf) {
        this.uf = uf;
    }

    public void setParametros(HashMap<Integer, Parametro> parametros) {
        this.parametros = parametros;
    }


}
