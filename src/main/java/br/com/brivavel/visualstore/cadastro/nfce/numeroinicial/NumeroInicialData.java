/*
 * Holds one NFCE_NUM_INIC row, keyed by codigo. Its validator annotations declare ranges, string
 * limits and a store that must exist in LOJAS. Two nested enums list the codes allowed for tipo
 * and status, with display text, and NumeroInicial compares these codes in its checks.
 */
package br.com.brivavel.visualstore.cadastro.nfce.numeroinicial;

import br.com.maxicode.core.BaseData;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.inTable;
import br.com.brivavel.generico.validator.index;
import br.com.brivavel.generico.validator.rangeLong;
import br.com.brivavel.generico.validator.rangeString;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class NumeroInicialData extends BaseData {

	@index
	private int codigo = 0;

	@field
	private Date data = UtilDate.now();

	/**
	 * Must match a CODIGO in LOJAS. NumeroInicial.criticaCodReg also limits it to 9999.
	 */
	@field
	@inTable(table = "LOJAS", field = "CODIGO", name = "Loja")
	private int loja = 0;

	@field(name = "ID_USUARIO")
	private int idUsuario = 0;

	/**
	 * The range starts at 1, so the default 0 is out of range until a PDV is set.
	 */
	@field
	@rangeLong(min = 1, max = 9999)
	private short pdv = 0;

	@field
	@rangeLong(min = 0, max = 99999)
	private short serieNota = 0;

	/**
	 * The 999999999 limit keeps the number within the nine digits used in CODREG and
	 * getNumeroNotaFormat.
	 */
	@field
	@rangeLong(min = 0, max = 999999999)
	private long numeroNota = 0;
	
	@field
	@rangeLong(min = 0, max = 99999)
	private short serieContingencia = 0;
	
	@field
	@rangeLong(min = 0, max = 999999999)
	private long notaContingencia = 0;

	/**
	 * The default 1 is TipoCadastroNFCe.Instalacao.
	 */
	@field
	@rangeLong(min = 0, max = 127)
	private byte tipo = 1;

	/**
	 * The default 0 is StatusCadastroNFCe.Liberado, one of the two statuses that count as in use
	 * for the duplicate check.
	 */
	@field
	@rangeLong(min = 0, max = 127)
	private byte status = 0;

	/**
	 * An empty reason is allowed, up to 255 characters.
	 */
	@field
	@rangeString(max = 255, zerolength = true)
	private String motivo = "";

	@field
	private Date dataAlteracao = UtilDate.now();

	/**
	 * Built once, when NumeroInicial.salvar inserts a new row. Edits keep the stored value.
	 */
	@field(name = "CODREG")
	private String codRegistro = "";

	/**
	 * Recomputed by NumeroInicial.salvar on every save, from codigo, loja, pdv, serieNota,
	 * numeroNota, data and status.
	 */
	@field
	private String assinatura = "";
	
	public NumeroInicialData() {}

	public int getCodigo() {
		return codigo;
	}

	public void setCodigo(int codigo) {
		this.codigo = codigo;
	}

	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	public int getLoja() {
		return loja;
	}

	public void setLoja(int loja) {
		this.loja = loja;
	}

	public int getIdUsuario() {
		return idUsuario;
	}

	public void setIdUsuario(int idUsuario) {
		this.idUsuario = idUsuario;
	}

	public short getPdv() {
		return pdv;
	}

	public void setPdv(short pdv) {
		this.pdv = pdv;
	}

	public short getSerieNota() {
		return serieNota;
	}

	public void setSerieNota(short serieNota) {
		this.serieNota = serieNota;
	}

	public long getNumeroNota() {
		return numeroNota;
	}

	/**
	 * Pads the note number to nine digits, so 150 becomes 000000150.
	 */
	public String getNumeroNotaFormat() {
		return Funcoes.format(numeroNota, "000000000");
	}

	public void setNumeroNota(long numeroNota) {
		this.numeroNota = numeroNota;
	}

	public byte getTipo() {
		return tipo;
	}

	public void setTipo(byte tipo) {
		this.tipo = tipo;
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	public String getMotivo() {
		return motivo;
	}

	public void setMotivo(String motivo) {
		this.motivo = motivo;
	}

	public Date getDataAlteracao() {
		return dataAlteracao;
	}

	public void setDataAlteracao(Date dataAlteracao) {
		this.dataAlteracao = dataAlteracao;
	}

	public String getCodRegistro() {
		return codRegistro;
	}

	public void setCodRegistro(String codRegistro) {
		this.codRegistro = codRegistro;
	}

	public String getAssinatura() {
		return assinatura;
	}

	public void setAssinatura(String assinatura) {
		this.assinatura = assinatura;
	}

	public long getNotaContingencia() {
		return notaContingencia;
	}

	public void setNotaContingencia(long notaContingencia) {
		this.notaContingencia = notaContingencia;
	}

	public short getSerieContingencia() {
		return serieContingencia;
	}

	public void setSerieContingencia(short serieContingencia) {
		this.serieContingencia = serieContingencia;
	}
	
	/**
	 * Codes 1 and 2; NumeroInicial.getTipo describes any other code as Reinstalacao.
	 */
	public static enum TipoCadastroNFCe {

		Instalacao((byte)1, "Instalação"),

		Reinstalacao((byte)2, "Reinstalação");

		private byte tipo;
		private String descricao;

		TipoCadastroNFCe(byte tipo, String descricao) {
			this.tipo = tipo;
			this.descricao = descricao;
		}

		public byte getTipo() {
			return tipo;
		}

		public String getDescricao() {
			return descricao;
		}

		/**
		 * Uses no instance state. Keys are the decimal code text in declaration order, giving
		 * {"1"="Instalação", "2"="Reinstalação"}.
		 */
		public Map<String, String> getAllTipo(){

			Map<String, String> map = new LinkedHashMap<String, String>();

			for(int i =0; i< TipoCadastroNFCe.values().length; i++) {
				map.put(TipoCadastroNFCe.values()[i].tipo+"", TipoCadastroNFCe.values()[i].descricao);
			}

			return map;
		}

	}

	/**
	 * Codes 0, 1 and 2. Liberado and Ativo mark a row as open for the duplicate check, and
	 * Desativado skips the number checks in criticar.
	 */
	public static enum StatusCadastroNFCe {

		Liberado((byte)0, "Liberado"),

		Ativo((byte)1, "Ativo"),

		Desativado((byte)2, "Desativado");

		private byte status;
		private String descricao;

		StatusCadastroNFCe(byte status, String descricao) {
			this.status = status;
			this.descricao = descricao;
		}

		public byte getStatus() {
			return status;
		}

		public String getDescricao() {
			return descricao;
		}

		/**
		 * Same pattern as getAllTipo, giving {"0"="Liberado", "1"="Ativo", "2"="Desativado"}.
		 */
		public Map<String, String> getAllStatus(){

			Map<String, String> map = new LinkedHashMap<String, String>();

			for(int i =0; i< StatusCadastroNFCe.values().length; i++) {
				map.put(StatusCadastroNFCe.values()[i].status+"", StatusCadastroNFCe.values()[i].descricao);
			}

			return map;
		}

	}

}
