/*
 * Holds one ABERTURA row as plain fields with getters and setters, and adds no checks of its own:
 * every setter stores its argument as is. Abertura fills an instance through incluir (zeros, empty
 * strings and nulls) or editar (one row read by its four key columns). Abertura.salvar then reads
 * the fields back to build the INSERT or UPDATE and the ASSINA signature. The error list and
 * operation mode that Abertura uses (erros, setInclusao, setEdicao, isNone) are inherited from
 * BaseData.
 */
package br.com.brivavel.visualstore.tlog.cadastro;

import br.com.maxicode.core.BaseData;

import java.util.Date;

public class AberturaData extends BaseData {

    /**
     * loja, data, numPdv and numCupom together form the key that Abertura.existe, editar and
     * excluir match on, and that salvar marks as key columns, so changing any of them after editar
     * makes salvar update a different row.
     */
    private int loja;
    /**
     * The signature formats this date with the ddMMyyyy pattern, so two values on the same day but
     * at different times, such as 10:00 and 18:30, give the same ASSINA text.
     */
    private Date data;
    /**
     * Kept as a short, but generateSignature takes an int, so it is widened and the signature sees
     * the same numeric value.
     */
    private short numPdv;
    private int numCupom;
    private short transacao;
    private int nsu;
    private Date hora;
    /**
     * salvar passes this through Funcoes.mid with arguments 0 and 6 before writing RESPONSAVEL;
     * the field itself is left unchanged and takes no part in the signature.
     */
    private String responsavel;
    private int numReducao;
    /**
     * Double amounts such as this one are written through Abertura's toString(double) and read
     * back with getDouble in editar.
     */
    private double gtInicial;
    /**
     * The column receives Funcoes.mid(value, 0, 20), while generateSignature receives the getter's
     * value as held, so the two can differ for longer strings.
     */
    private String numerodefabricacao;
    /**
     * Written as Funcoes.mid(value, 0, 1) to MFADICIONAL but passed whole to the signature, like
     * numerodefabricacao.
     */
    private String mfadicional;
    /**
     * Part of the signature, widened from short to int there.
     */
    private short nroordemusuario;
    private int modelo;
    private String versaopdv;
    private String versaosb;
    /**
     * Date fields other than the key date are null after incluir and are passed to toString
     * unchanged by salvar.
     */
    private Date datahoragravsb;
    private String versaodllfabr;
    private Date datahoracadusuario;
    private int crocadusuario;
    private short tipoecf;
    private int cro;
    private int gnf;
    private int cdc;
    private int gnc;
    private int grg;
    private int ccf;
    private int cfc;
    private Date dataemissao;
    private int gcn;
    private int gcr;
    private int eventoCupom;
    private int eventoNsu;
    private double vendaBruta;
    private double descontos;
    private double cancelamentos;
    private int fiscal;
    private double gtInicialFz;
    private double gtFinalFz;
    private int qtCuponsCanc;
    /**
     * tipoEcfLido, modeloEcfLido and marcaEcfLido are written to their own columns without
     * Funcoes.mid, and each is also one of the ten signature inputs.
     */
    private String tipoEcfLido;
    private String modeloEcfLido;
    private String marcaEcfLido;

    public int getLoja() {
        return loja;
    }

    public void setLoja(int loja) {
        this.loja = loja;
    }

    public Date getData() {
        return data;
    }

    public void setData(Date data) {
        this.data = data;
    }

    public short getNumPdv() {
        return numPdv;
    }

    public void setNumPdv(short numPdv) {
        this.numPdv = numPdv;
    }

    public int getNumCupom() {
        return numCupom;
    }

    public void setNumCupom(int numCupom) {
        this.numCupom = numCupom;
    }

    public short getTransacao() {
        return transacao;
    }

    public void setTransacao(short transacao) {
        this.transacao = transacao;
    }

    public int getNsu() {
        return nsu;
    }

    public void setNsu(int nsu) {
        this.nsu = nsu;
    }

    public Date getHora() {
        return hora;
    }

    public void setHora(Date hora) {
        this.hora = hora;
    }

    public String getResponsavel() {
        return responsavel;
    }

    public void setResponsavel(String responsavel) {
        this.responsavel = responsavel;
    }

    public int getNumReducao() {
        return numReducao;
    }

    public void setNumReducao(int numReducao) {
        this.numReducao = numReducao;
    }

    public double getGtInicial() {
        return gtInicial;
    }

    public void setGtInicial(double gtInicial) {
        this.gtInicial = gtInicial;
    }

    public String getNumerodefabricacao() {
        return numerodefabricacao;
    }

    public void setNumerodefabricacao(String numerodefabricacao) {
        this.numerodefabricacao = numerodefabricacao;
    }

    public String getMfadicional() {
        return mfadicional;
    }

    public void setMfadicional(String mfadicional) {
        this.mfadicional = mfadicional;
    }

    public short getNroordemusuario() {
        return nroordemusuario;
    }

    public void setNroordemusuario(short nroordemusuario) {
        this.nroordemusuario = nroordemusuario;
    }

    public int getModelo() {
        return modelo;
    }

    public void setModelo(int modelo) {
        this.modelo = modelo;
    }

    public String getVersaopdv() {
        return versaopdv;
    }

    public void setVersaopdv(String versaopdv) {
        this.versaopdv = versaopdv;
    }

    public String getVersaosb() {
        return versaosb;
    }

    public void setVersaosb(String versaosb) {
        this.versaosb = versaosb;
    }

    public Date getDatahoragravsb() {
        return datahoragravsb;
    }

    public void setDatahoragravsb(Date datahoragravsb) {
        this.datahoragravsb = datahoragravsb;
    }

    public String getVersaodllfabr() {
        return versaodllfabr;
    }

    public void setVersaodllfabr(String versaodllfabr) {
        this.versaodllfabr = versaodllfabr;
    }

    public Date getDatahoracadusuario() {
        return datahoracadusuario;
    }

    public void setDatahoracadusuario(Date datahoracadusuario) {
        this.datahoracadusuario = datahoracadusuario;
    }

    public int getCrocadusuario() {
        return crocadusuario;
    }

    public void setCrocadusuario(int crocadusuario) {
        this.crocadusuario = crocadusuario;
    }

    public short getTipoecf() {
        return tipoecf;
    }

    public void setTipoecf(short tipoecf) {
        this.tipoecf = tipoecf;
    }

    public int getCro() {
        return cro;
    }

    public void setCro(int cro) {
        this.cro = cro;
    }

    public int getGnf() {
        return gnf;
    }

    public void setGnf(int gnf) {
        this.gnf = gnf;
    }

    public int getCdc() {
        return cdc;
    }

    public void setCdc(int cdc) {
        this.cdc = cdc;
    }

    public int getGnc() {
        return gnc;
    }

    public void setGnc(int gnc) {
        this.gnc = gnc;
    }

    public int getGrg() {
        return grg;
    }

    public void setGrg(int grg) {
        this.grg = grg;
    }

    public int getCcf() {
        return ccf;
    }

    public void setCcf(int ccf) {
        this.ccf = ccf;
    }

    public int getCfc() {
        return cfc;
    }

    public void setCfc(int cfc) {
        this.cfc = cfc;
    }

    public Date getDataemissao() {
        return dataemissao;
    }

    public void setDataemissao(Date dataemissao) {
        this.dataemissao = dataemissao;
    }

    public int getGcn() {
        return gcn;
    }

    public void setGcn(int gcn) {
        this.gcn = gcn;
    }

    public int getGcr() {
        return gcr;
    }

    public void setGcr(int gcr) {
        this.gcr = gcr;
    }

    public int getEventoCupom() {
        return eventoCupom;
    }

    public void setEventoCupom(int eventoCupom) {
        this.eventoCupom = eventoCupom;
    }

    public int getEventoNsu() {
        return eventoNsu;
    }

    public void setEventoNsu(int eventoNsu) {
        this.eventoNsu = eventoNsu;
    }

    public double getVendaBruta() {
        return vendaBruta;
    }

    public void setVendaBruta(double vendaBruta) {
        this.vendaBruta = vendaBruta;
    }

    public double getDescontos() {
        return descontos;
    }

    public void setDescontos(double descontos) {
        this.descontos = descontos;
    }

    public double getCancelamentos() {
        return cancelamentos;
    }

    public void setCancelamentos(double cancelamentos) {
        this.cancelamentos = cancelamentos;
    }

    public int getFiscal() {
        return fiscal;
    }

    public void setFiscal(int fiscal) {
        this.fiscal = fiscal;
    }

    public double getGtInicialFz() {
        return gtInicialFz;
    }

    public void setGtInicialFz(double gtInicialFz) {
        this.gtInicialFz = gtInicialFz;
    }

    public double getGtFinalFz() {
        return gtFinalFz;
    }

    public void setGtFinalFz(double gtFinalFz) {
        this.gtFinalFz = gtFinalFz;
    }

    public int getQtCuponsCanc() {
        return qtCuponsCanc;
    }

    public void setQtCuponsCanc(int qtCuponsCanc) {
        this.qtCuponsCanc = qtCuponsCanc;
    }

    /**
     * Changing any signature input through these setters after editar changes the ASSINA value
     * that the next salvar writes.
     */
    public String getTipoEcfLido() {
        return tipoEcfLido;
    }

    public void setTipoEcfLido(String tipoEcfLido) {
        this.tipoEcfLido = tipoEcfLido;
    }

    public String getModeloEcfLido() {
        return modeloEcfLido;
    }

    public void setModeloEcfLido(String modeloEcfLido) {
        this.modeloEcfLido = modeloEcfLido;
    }

    /**
     * The getters feed generateSignature in this order: loja, data, numPdv, numCupom, tipoEcfLido,
     * modeloEcfLido, marcaEcfLido, mfadicional, nroordemusuario, numerodefabricacao.
     * validSignature rebuilds the signature from its own parameters in that order, so it matches
     * only when it is given the same values.
     */
    public String getMarcaEcfLido() {
        return marcaEcfLido;
    }

    public void setMarcaEcfLido(String marcaEcfLido) {
        this.marcaEcfLido = marcaEcfLido;
    }
}
