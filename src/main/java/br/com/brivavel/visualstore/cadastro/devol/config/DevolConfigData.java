/*
 * Holds the voucher-return configuration: an id and loja, a description, a type and a parametro
 * text, plus typed settings for document type, two validity periods, whether the voucher popup
 * opens, and a model. The typed settings are stored only inside parametro: gerarParametro packs
 * them in a fixed semicolon order and carregarParametro unpacks them. confLojas keeps the printer
 * chosen for each store. The static paths for the logo image and the coupon layout files are
 * derived from the GERAL.PATHCENTRAL parameter.
 */
package br.com.brivavel.visualstore.cadastro.devol.config;

import br.com.maxicode.core.BaseData;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import java.io.File;
import java.util.LinkedHashMap;

public class DevolConfigData extends BaseData {

	
	public static final byte MODELO_DEFAULT = 0;
	public static final byte MODELO_CLIENTE = 1;
	public static final byte MODELO_CONTROLE = 2;
	
	public static final char DOCUMENTO_PDF = 'P';
	public static final char DOCUMENTO_IMPRESSO = 'I';
	
	/**
	 * The logo folder falls back to a default when GERAL.PATHCENTRAL is not set.
	 */
	public static final String CAMINHOIMAGEMLOGO = (Funcoes.getParametro("GERAL.PATHCENTRAL", "C:/visualstore/")) + "vmix/config/img/logos/";
	public static final String NOMEIMAGEMLOGO = ("logoPdfDevolucao.png");
	/**
	 * These File objects are built once when the class loads, so later changes to the parameter do
	 * not affect them.
	 */
	public static final File fileLayoutCupom = new File(Funcoes.getParametro("GERAL.PATHCENTRAL") + AutomacaoAuxiliar.getInstance().getPATH_SEPARATOR() + "vmix" + AutomacaoAuxiliar.getInstance().getPATH_SEPARATOR() + "layout", 
			"LAYOUT_CUPOM_DEVOL.txt");
	
	public static final File fileBackupLayoutCupom = new File(Funcoes.getParametro("GERAL.PATHCENTRAL") + AutomacaoAuxiliar.getInstance().getPATH_SEPARATOR() + "vmix" + AutomacaoAuxiliar.getInstance().getPATH_SEPARATOR() + "layout",
			"BACKUP_LAYOUT_CUPOM_DEVOL.txt");
	
	@index
	private int id = 1001;
	
	@index
	int loja = 0;

	@field
	private String descricao = "Configuração padrão voucher devolução";
	
	@field
	private String parametro = "";
	
	@field
	private String tipo = "4";
	
	/**
	 * These defaults stay in effect until carregarParametro overwrites them; on a new object
	 * gerarParametro yields "P;1095;1095;SIM;0".
	 */
	private int diasValidadeCupom = 1095;
	
	private int diasValidadeVoucher = 1095;
	
	private boolean abrePopVoucher = true;
	
	private byte modelo = MODELO_DEFAULT;
	
	private char tipoDocumento = DOCUMENTO_PDF;
	
	/**
	 * Keyed by store number, in the order stores were added or read.
	 */
	private LinkedHashMap<Integer, DevolConfigLojaData> confLojas = new LinkedHashMap<>();
	
	public DevolConfigData() {
		super();
	}
	
	public int getId() {
		return id;
	}

	public LinkedHashMap<Integer, DevolConfigLojaData> getConfLojas() {
		return confLojas;
	}

	public void setConfLojas(LinkedHashMap<Integer, DevolConfigLojaData> confLojas) {
		this.confLojas = confLojas;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public byte getModelo() {
		return modelo;
	}

	public void setModelo(byte modelo) {
		this.modelo = modelo;
	}

	public char getTipoDocumento() {
		return tipoDocumento;
	}

	public void setTipoDocumento(char tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	public String getParametro() {
		return parametro;
	}
	
	public void setParametro(String parametro) {
		this.parametro = parametro;
	}
	
	/**
	 * Expects at least five parts in the order
	 * tipoDocumento;diasValidadeCupom;diasValidadeVoucher;abrePopVoucher;modelo, for example
	 * "I;30;60;NAO;2"; fewer parts, non-numeric numbers or an empty first part throw.
	 */
	public void carregarParametro() {
		String[] p = this.parametro.split("[;]");
				
		this.modelo = Byte.parseByte(p[4]);
		this.diasValidadeCupom = Integer.parseInt(p[1]);
		this.diasValidadeVoucher = Integer.parseInt(p[2]);
		this.abrePopVoucher = p[3].toUpperCase().startsWith("S");
		this.tipoDocumento = p[0].charAt(0);
	}
	
	/**
	 * abrePopVoucher is written as SIM or NAO, which carregarParametro reads back through its
	 * leading S.
	 */
	public void gerarParametro() {
		this.parametro = tipoDocumento 
				+ ";" + diasValidadeCupom
				+ ";" + diasValidadeVoucher
				+ ";" + (abrePopVoucher ?  "SIM" : "NAO")
				+ ";" + modelo;
	}

	public String getTipo() {
		return tipo;
	}

	public int getDiasValidadeCupom() {
		return diasValidadeCupom;
	}

	public void setDiasValidadeCupom(int diasValidadeCupom) {
		this.diasValidadeCupom = diasValidadeCupom;
	}

	public int getDiasValidadeVoucher() {
		return diasValidadeVoucher;
	}

	public void setDiasValidadeVoucher(int diasValidadeVoucher) {
		this.diasValidadeVoucher = diasValidadeVoucher;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public boolean isAbrePopVoucher() {
		return abrePopVoucher;
	}

	public void setAbrePopVoucher(boolean abrePopVoucher) {
		this.abrePopVoucher = abrePopVoucher;
	}
	/**
	 * Joins the logo folder and file name with a slash.
	 */
	public static String getCaminhoAbsolutoArquivo() {
		return CAMINHOIMAGEMLOGO + "/" + NOMEIMAGEMLOGO;
	}
}
