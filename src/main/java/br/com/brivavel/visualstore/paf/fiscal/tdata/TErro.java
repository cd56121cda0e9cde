/*
 * An exception with a byte error type that can also travel as an E record in the TMensagem pipe
 * format. toString writes the type as two digits followed by the message, so type 50 with message
 * x becomes E|50|x|. load reads such a record back and replaces the type and the text that
 * getMessage returns.
 */
package br.com.brivavel.visualstore.paf.fiscal.tdata;

import br.com.maxicode.util.Funcoes;

public class TErro extends Exception {

	private static final long serialVersionUID = -6498779331934973895L;

	public static final byte TIPO_INFORMACAO_INVALIDA = 50;
	public static final byte TIPO_ERRO_EXECUCAO = 51;
	public static final byte TIPO_VALOR_NULO = 52;
	public static final byte TIPO_NAO_ESPERADO = 99;

	/**
	 * Errors built without a type report 99, including the ones load throws.
	 */
	private byte tipoErro = TIPO_NAO_ESPERADO;

	/**
	 * The message text read by load; while it is null the message given at construction holds.
	 */
	private String mensagem = null;

	public TErro() {
		super();
	}

	public TErro(String message) {
		super(message);
	}

	public TErro(String message, byte tipo) {
		super(message);
		this.tipoErro = tipo;
	}

	public byte getTipoErro() {
		return this.tipoErro;
	}

	@Override
	public String getMessage() {
		return this.mensagem != null ? this.mensagem : super.getMessage();
	}

	@Override
	public String toString() {
		TMensagem response = new TMensagem();
		response.setIdentificador("E");

		response.addCampo(Funcoes.format(this.getTipoErro(), "00"));
		response.addCampo(this.getMessage());
		
		return response.toString();
	}

	public void load(String mensagem) throws TErro {
		TMensagem request = new TMensagem();
		request.load("E", mensagem);

		// Only the first E record in the text is read.
		if (!request.next()) {
			throw new TErro("Layout Erro Inválido");
		}

		if (request.getSize() < 2) {
			throw new TErro("Tamanho header inválido");
		} else if (!Funcoes.isByte(request.getCampo(0))) {
			throw new TErro("Parâmetro tipo erro inválido.");
		}

		this.tipoErro = Byte.valueOf(request.getCampo(0).trim());
		this.mensagem = request.getCampo(1).trim();
	}
}
