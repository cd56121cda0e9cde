/*
 * Maps a PERGUNTAS_RESPOSTAS row: one answer description filed under a question code and an answer
 * code.
 */
package br.com.brivavel.visualstore.model.register.pdvquestion;

import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;
import br.com.brivavel.visualstore.annotation.Table;
import br.com.maxicode.core.BaseData;

@Table("PERGUNTAS_RESPOSTAS")
public class PerguntasRespostasMdbData extends BaseData {

	@index(name = "CODIGO_PERGUNTA")
	private int codigoPergunta = 0;
	@index(name = "CODIGO_RESPOSTA")
	private int codigoResposta = 0;
	@field
	private String descricao = "";

	public int getCodigoPergunta() { return codigoPergunta; }
	public void setCodigoPergunta(int codigoPergunta) { this.codigoPergunta = codigoPergunta; }
	public int getCodigoResposta() { return codigoResposta; }
	public void setCodigoResposta(int codigoResposta) { this.codigoResposta = codigoResposta; }
	public String getDescricao() { return descricao; }
	public void setDescricao(String descricao) { this.descricao = descricao; }
}
