/*
 * Maps a PERGUNTAS row: an indexed int code, a description, an image string, and start and end
 * dates in the DATA_INICIO and DATA_FIM columns.
 */
package br.com.brivavel.visualstore.model.register.pdvquestion;

import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;
import br.com.brivavel.visualstore.annotation.Table;
import br.com.maxicode.core.BaseData;
import java.util.Date;

@Table("PERGUNTAS")
public class PerguntasMdbData extends BaseData {

	@index
	private int codigo = 0;
	@field
	private String descricao = "";
	@field
	private String imagem = "";
	/**
	 * Both dates default to the time the object is built, so a new instance has a period of about
	 * zero length until the setters replace it.
	 */
	@field(name = "DATA_INICIO")
	private Date dataInicio = new Date();
	@field(name = "DATA_FIM")
	private Date dataFim = new Date();

	public int getCodigo() { return codigo; }
	public void setCodigo(int codigo) { this.codigo = codigo; }
	public String getDescricao() { return descricao; }
	public void setDescricao(String descricao) { this.descricao = descricao; }
	public String getImagem() { return imagem; }
	public void setImagem(String imagem) { this.imagem = imagem; }
	public Date getDataInicio() { return dataInicio; }
	/**
	 * The Date object is stored as passed, so later changes the caller makes to it show through
	 * the getter.
	 */
	public void setDataInicio(Date dataInicio) { this.dataInicio = dataInicio; }
	public Date getDataFim() { return dataFim; }
	public void setDataFim(Date dataFim) { this.dataFim = dataFim; }
}
