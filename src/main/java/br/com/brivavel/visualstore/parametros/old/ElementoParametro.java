package br.com.brivavel.visualstore.parametros.old;

/**
 * One setting in a parameter row: its type, label, default and current value. The row stores only
 * the values, in slot order.
 */
public class ElementoParametro {
	private TipoParametroEnum tipoEnum;
	private String descricao;
	private String valorDefault;
	private String valor;
		
	public ElementoParametro(TipoParametroEnum tipoEnum, String descricao, String valorDefault) {
		this(tipoEnum, descricao, valorDefault, valorDefault);
	}
	
	/**
	 * valorBanco becomes the current value as given; the three-argument form passes valorDefault,
	 * so an element with no stored value starts at its default.
	 */
	public ElementoParametro(TipoParametroEnum tipoEnum, String descricao, String valorDefault, String valorBanco) {
		this.tipoEnum 		= tipoEnum;
		this.descricao 		= descricao;
		this.valorDefault 	= valorDefault;
		this.valor = valorBanco;
	}
	
	public TipoParametroEnum getTipoEnum() {
		return tipoEnum;
	}

	public String getDescricao() {
		return descricao;
	}
	
	public String getValorDefault() {
		return valorDefault;
	}
	
	public String getValor(){
		return valor;
	}
	
	public void setValor(String valor) {
		this.valor = valor;
	}

	@Override
	public String toString() {
		return "ElementoParametro [tipoEnum=" + tipoEnum + ", descricao=" + descricao + ", valorDefault=" + valorDefault
				+ ", valor=" + valor + "]";
	}
	
	
}
