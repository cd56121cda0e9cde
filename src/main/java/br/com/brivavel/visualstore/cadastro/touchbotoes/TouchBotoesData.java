/*
 * Holds one TOUCH_BOTOES row. The @index and @field annotations mark the key and the stored
 * columns. estado packs the per-state visibility into a fixed-width string, and parametro stores
 * quotes as #.
 */
package br.com.brivavel.visualstore.cadastro.touchbotoes;

import br.com.maxicode.core.BaseData;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;

public class TouchBotoesData extends BaseData {
	/**
	 * The key that the editar, excluir and existe calls in TouchBotoes set before delegating to
	 * the base.
	 */
	@index
	private int codigo = 0;
	@field
	private int tipo = 1; 
	@field
	private int funcao = 0;
	@field
	private String parametro = "";
	@field
	private String icone = "";
	@field
	private int ordem = 999;
	@field
	private String texto = "";
	@field
	private String estado ="";
	
	/**
	 * Number of terminal states; it fixes the width of estado and the loops in TouchBotoes.
	 */
	public static final int estado_max = 15;
	private static final String space = Funcoes.getSpace(estado_max);
	private static final String letras = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	
	public TouchBotoesData() {
		super();
	}
	public int getCodigo() {
		return codigo;
	}
	public void setCodigo(int codigo) {
		this.codigo = codigo;
	}
	public int getFuncao() {
		return funcao;
	}
	public void setFuncao(int funcao) {
		this.funcao = funcao;
	}
	/**
	 * Turns # back into a quote, so any # that was stored directly also comes back as '.
	 */
	public String getParametro() {
		return parametro.replace("#", "'");
	}
	public void setParametro(String parametro) {
		this.parametro = parametro.replace("'", "#");
	}
	public String getIcone() {
		return icone;
	}
	public void setIcone(String icone) {
		this.icone = icone;
	}
	public int getOrdem() {
		return ordem;
	}
	public void setOrdem(int ordem) {
		this.ordem = ordem;
	}
	public String getTexto() {
		return texto;
	}
	public void setTexto(String texto) {
		this.texto = texto;
	}
	
	
	/**
	 * Returns 1 when position pestado holds a non-space character; an out-of-range index or a
	 * short string gives 0.
	 */
	public int getEstado(int pestado) {
		if ((pestado >= 0) && (pestado < estado_max)) {
			if ( (estado + space).charAt(pestado) == ' ') { return 0; } else { return 1; }
		} else {
			return 0;
		}
		
	}
	public void setEstado(int pestado, int psituacao) {
		String situacao = " ";
		
		if ((pestado >= 0) && (pestado < estado_max)) {
			
			if (psituacao == 1) { situacao = String.valueOf(letras.charAt(pestado)); }
			
			// Pads with spaces, replaces one position and cuts back to 15 characters. For example,
			// setEstado(2, 1) on "" gives "  2" followed by 12 spaces. A psituacao other than 1
			// writes a space, which clears the state.
			estado = (  (estado + space).substring(0,pestado) + situacao + (estado + space).substring(pestado + 1)  ).substring(0, estado_max);
			
		} else { return; }
	}
	public int getTipo() {
		return tipo;
	}
	public void setTipo(int tipo) {
		this.tipo = tipo;
	}
}
