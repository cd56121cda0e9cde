/*
 * Holds one day-level totals record as a mutable bean on BaseData, with one getter and one setter
 * per field plus a public TRANSACAO constant. Setters store values exactly as given. Seven getters
 * (vendaBruta, descontos, cancelamentos, cancelamentosISSQN, gtInicial, gtFinal and recebimentos)
 * return Funcoes.doubleRound(field, 2) instead of the raw field, and all other getters return the
 * field unchanged. No field has an initializer, so numbers start at 0 and every String and Date
 * starts as null. Nothing links one field to another, so the caller must keep totals, counters and
 * identifiers consistent.
 */
package br.com.brivavel.visualstore.tlog.cadastro;

import br.com.maxicode.core.BaseData;
import br.com.maxicode.util.Funcoes;

import java.util.Date;

/**
 * Nothing in this class calls into BaseData; the record's own state is the fields below.
 */
public class TotalDiaData extends BaseData {

	/**
	 * A public constant with value 50. The class never assigns it to the transacao field, which
	 * stays 0 until setTransacao is called, so code that builds a record must pass this value in
	 * explicitly if it wants it stored.
	 */
	public static final short TRANSACAO = 50;
	
	/**
	 * None of these fields has an initializer, unlike TotalCupomData, where several Strings start
	 * as "000000". A freshly built record therefore returns null from getResponsavel, getAssina
	 * and the other String and Date getters, and 0 from the numeric ones.
	 */
	private int loja;
	private Date data;
	private short numPdv;
	private int numCupom;
	private short transacao;
	private int nsu;
	private Date hora;
	private int numReducao;
	private double vendaBruta;
	private double descontos;
	private double cancelamentos;
	private double cancelamentosISSQN;
	private int qtItensCanc;
	private int qtCuponsCanc;
	private double gtInicial;
	private double gtFinal;
	private String responsavel;
	private double recebimentos;
	private double pagamentos;
	private short exportado;
	private String numerodefabricacao;
	private String mfadicional;
	private short nroordemusuario;
	private int modelo;
	private String versaopdv;
	private String versaosb;
	private Date datahoragravsb;
	private String versaodllfabr;
	private Date datahoracadusuario;
	private int crocadusuario;
	private short tipoecf;
	/**
	 * These counters, and gcn and gcr below, are doubles returned without rounding. A whole value
	 * such as 15 is printed by String.valueOf as 15.0.
	 */
	private double cro;
	private double gnf;
	private double cdc;
	private double gnc;
	private double grg;
	private double ccf;
	private double cfc;
	/**
	 * mfdusada and mfddisponivel are stored independently of each other and of percentualmfdlivre
	 * and percentualmfdusado. No getter recomputes one from another, so the caller must keep any
	 * pair in agreement.
	 */
	private double mfdusada;
	private double mfddisponivel;
	private Date dataemissao;
	/**
	 * These are ten separate int counters, not an array. Code that walks them in order must call
	 * each getter by name.
	 */
	private int qtdtipo01;
	private int qtdtipo02;
	private int qtdtipo03;
	private int qtdtipo04;
	private int qtdtipo05;
	private int qtdtipo06;
	private int qtdtipo07;
	private int qtdtipo08;
	private int qtdtipo09;
	private int qtdtipo10;
	private int reducaorestante;
	private String numeroseriemfd;
	private int percentualmfdlivre;
	private int percentualmfdusado;
	private String modeloecflido;
	private String marcaecflido;
	private String tipoecflido;
	private double gcn;
	private double gcr;
	private double vendaNota;
	private int eventoCupom;
	private int eventoNsu;
	private String md5PafEcf;
	private String assina;
	/**
	 * These are primitive longs, so an unset value reads as 0 rather than null, and any leading
	 * zeros of a textual form are not kept.
	 */
	private long cnpjusuario;
	private long cnpjdesenvolvedor;
	private String nomepaf;
	private String md5exec;

	public void setCancelamentosISSQN(double cancelamentosISSQN) {
		this.cancelamentosISSQN = cancelamentosISSQN;
	}

	/**
	 * Returns the result of Funcoes.doubleRound with 2 as the second argument, not the field
	 * itself. A value that is set and then read back therefore need not equal the value that was
	 * given.
	 */
	public double getCancelamentosISSQN() {
		// The call runs on every read, and the field is never overwritten with its result, so the
		// stored value stays what setCancelamentosISSQN received.
		return Funcoes.doubleRound(cancelamentosISSQN, 2);
	}

	public void setMd5PafEcf(String md5PafEcf) {
		this.md5PafEcf = md5PafEcf;
	}

	public String getMd5PafEcf() {
		return md5PafEcf;
	}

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

	public int getNumReducao() {
		return numReducao;
	}

	public void setNumReducao(int numReducao) {
		this.numReducao = numReducao;
	}

	public double getVendaBruta() {
		// Follows the same read-time pattern as getCancelamentosISSQN. A total that a caller built
		// from the raw values it passed to the setter may not match this getter's result exactly.
		return Funcoes.doubleRound(vendaBruta, 2);
	}

	public void setVendaBruta(double vendaBruta) {
		this.vendaBruta = vendaBruta;
	}

	public double getDescontos() {
		return Funcoes.doubleRound(descontos, 2);
	}

	public void setDescontos(double descontos) {
		this.descontos = descontos;
	}

	public double getCancelamentos() {
		return Funcoes.doubleRound(cancelamentos, 2);
	}

	public void setCancelamentos(double cancelamentos) {
		this.cancelamentos = cancelamentos;
	}

	public int getQtItensCanc() {
		return qtItensCanc;
	}

	public void setQtItensCanc(int qtItensCanc) {
		this.qtItensCanc = qtItensCanc;
	}

	public int getQtCuponsCanc() {
		return qtCuponsCanc;
	}

	public void setQtCuponsCanc(int qtCuponsCanc) {
		this.qtCuponsCanc = qtCuponsCanc;
	}

	public double getGtInicial() {
		return Funcoes.doubleRound(gtInicial, 2);
	}

	public void setGtInicial(double gtInicial) {
		this.gtInicial = gtInicial;
	}

	public double getGtFinal() {
		// Read-time rounding call as above. Nothing enforces any relation between gtInicial,
		// gtFinal and vendaBruta.
		return Funcoes.doubleRound(gtFinal, 2);
	}

	public void setGtFinal(double gtFinal) {
		this.gtFinal = gtFinal;
	}

	public String getResponsavel() {
		return responsavel;
	}

	public void setResponsavel(String responsavel) {
		this.responsavel = responsavel;
	}

	public double getRecebimentos() {
		return Funcoes.doubleRound(recebimentos, 2);
	}

	public void setRecebimentos(double recebimentos) {
		this.recebimentos = recebimentos;
	}

	public double getPagamentos() {
		// Unlike getRecebimentos just above, this returns the raw field with no
		// Funcoes.doubleRound call, so code that compares or sums the two sees different
		// treatment.
		return pagamentos;
	}

	public void setPagamentos(double pagamentos) {
		this.pagamentos = pagamentos;
	}

	public short getExportado() {
		return exportado;
	}

	public void setExportado(short exportado) {
		this.exportado = exportado;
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

	/**
	 * Returns the stored Date object itself, not a copy. A caller that changes it alters this
	 * record, and the same applies to every Date getter and setter here.
	 */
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

	public double getCro() {
		return cro;
	}

	public void setCro(double cro) {
		this.cro = cro;
	}

	public double getGnf() {
		return gnf;
	}

	public void setGnf(double gnf) {
		this.gnf = gnf;
	}

	public double getCdc() {
		return cdc;
	}

	public void setCdc(double cdc) {
		this.cdc = cdc;
	}

	public double getGnc() {
		return gnc;
	}

	public void setGnc(double gnc) {
		this.gnc = gnc;
	}

	public double getGrg() {
		return grg;
	}

	public void setGrg(double grg) {
		this.grg = grg;
	}

	public double getCcf() {
		return ccf;
	}

	public void setCcf(double ccf) {
		this.ccf = ccf;
	}

	public double getCfc() {
		return cfc;
	}

	public void setCfc(double cfc) {
		this.cfc = cfc;
	}

	public double getMfdusada() {
		return mfdusada;
	}

	public void setMfdusada(double mfdusada) {
		this.mfdusada = mfdusada;
	}

	public double getMfddisponivel() {
		return mfddisponivel;
	}

	public void setMfddisponivel(double mfddisponivel) {
		this.mfddisponivel = mfddisponivel;
	}

	public Date getDataemissao() {
		return dataemissao;
	}

	public void setDataemissao(Date dataemissao) {
		this.dataemissao = dataemissao;
	}

	public int getQtdtipo01() {
		return qtdtipo01;
	}

	public void setQtdtipo01(int qtdtipo01) {
		this.qtdtipo01 = qtdtipo01;
	}

	public int getQtdtipo02() {
		return qtdtipo02;
	}

	public void setQtdtipo02(int qtdtipo02) {
		this.qtdtipo02 = qtdtipo02;
	}

	public int getQtdtipo03() {
		return qtdtipo03;
	}

	public void setQtdtipo03(int qtdtipo03) {
		this.qtdtipo03 = qtdtipo03;
	}

	public int getQtdtipo04() {
		return qtdtipo04;
	}

	public void setQtdtipo04(int qtdtipo04) {
		this.qtdtipo04 = qtdtipo04;
	}

	public int getQtdtipo05() {
		return qtdtipo05;
	}

	public void setQtdtipo05(int qtdtipo05) {
		this.qtdtipo05 = qtdtipo05;
	}

	public int getQtdtipo06() {
		return qtdtipo06;
	}

	public void setQtdtipo06(int qtdtipo06) {
		this.qtdtipo06 = qtdtipo06;
	}

	public int getQtdtipo07() {
		return qtdtipo07;
	}

	public void setQtdtipo07(int qtdtipo07) {
		this.qtdtipo07 = qtdtipo07;
	}

	public int getQtdtipo08() {
		return qtdtipo08;
	}

	public void setQtdtipo08(int qtdtipo08) {
		this.qtdtipo08 = qtdtipo08;
	}

	public int getQtdtipo09() {
		return qtdtipo09;
	}

	public void setQtdtipo09(int qtdtipo09) {
		this.qtdtipo09 = qtdtipo09;
	}

	public int getQtdtipo10() {
		return qtdtipo10;
	}

	public void setQtdtipo10(int qtdtipo10) {
		this.qtdtipo10 = qtdtipo10;
	}

	public int getReducaorestante() {
		return reducaorestante;
	}

	public void setReducaorestante(int reducaorestante) {
		this.reducaorestante = reducaorestante;
	}

	public String getNumeroseriemfd() {
		return numeroseriemfd;
	}

	public void setNumeroseriemfd(String numeroseriemfd) {
		this.numeroseriemfd = numeroseriemfd;
	}

	public int getPercentualmfdlivre() {
		return percentualmfdlivre;
	}

	/**
	 * Stores any int with no range check. getPercentualmfdusado is not recomputed from this value.
	 */
	public void setPercentualmfdlivre(int percentualmfdlivre) {
		this.percentualmfdlivre = percentualmfdlivre;
	}

	public int getPercentualmfdusado() {
		return percentualmfdusado;
	}

	public void setPercentualmfdusado(int percentualmfdusado) {
		this.percentualmfdusado = percentualmfdusado;
	}

	public String getModeloecflido() {
		return modeloecflido;
	}

	public void setModeloecflido(String modeloecflido) {
		this.modeloecflido = modeloecflido;
	}

	public String getMarcaecflido() {
		return marcaecflido;
	}

	public void setMarcaecflido(String marcaecflido) {
		this.marcaecflido = marcaecflido;
	}

	public String getTipoecflido() {
		return tipoecflido;
	}

	public void setTipoecflido(String tipoecflido) {
		this.tipoecflido = tipoecflido;
	}

	public double getGcn() {
		return gcn;
	}

	public void setGcn(double gcn) {
		this.gcn = gcn;
	}

	public double getGcr() {
		return gcr;
	}

	public void setGcr(double gcr) {
		this.gcr = gcr;
	}

	public double getVendaNota() {
		// Returned raw, without the rounding call applied to vendaBruta, so the two amounts can
		// differ in precision when read.
		return vendaNota;
	}

	public void setVendaNota(double vendaNota) {
		this.vendaNota = vendaNota;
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

	public String getAssina() {
		return assina;
	}

	public void setAssina(String assina) {
		this.assina = assina;
	}

	public long getCnpjusuario() {
		return cnpjusuario;
	}

	public void setCnpjusuario(long cnpjusuario) {
		this.cnpjusuario = cnpjusuario;
	}

	public long getCnpjdesenvolvedor() {
		return cnpjdesenvolvedor;
	}

	public void setCnpjdesenvolvedor(long cnpjdesenvolvedor) {
		this.cnpjdesenvolvedor = cnpjdesenvolvedor;
	}

	public String getNomepaf() {
		return nomepaf;
	}

	public void setNomepaf(String nomepaf) {
		this.nomepaf = nomepaf;
	}

	/**
	 * Returns the stored String as given: null until set, with no check on its format or length.
	 */
	public String getMd5exec() {
		return md5exec;
	}

	public void setMd5exec(String md5exec) {
		this.md5exec = md5exec;
	}

}
