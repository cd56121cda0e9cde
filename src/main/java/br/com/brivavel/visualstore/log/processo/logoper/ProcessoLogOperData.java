/*
 * Holds one PROCESSO_LOG_OPER row as fields for the base classes: codigo is marked @index as the
 * key and the other seven fields are marked @field. ProcessoLogOper fills it through the setters
 * and sets codigo and data_hora_acao itself when saving a new row.
 */
package br.com.brivavel.visualstore.log.processo.logoper;

import br.com.maxicode.core.BaseData;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;

import java.util.Date;

public class ProcessoLogOperData extends BaseData {
	
	//campos principais *****************************************************
	
	@index
	private long codigo = 0;
	
	/**
	 * Taken from the operacao argument of ProcessoLogOper.incluir.
	 */
	@field
	private int id_operacao;
	
	/**
	 * Date of the logged event, kept apart from data_hora_acao, which is when the log row is
	 * written.
	 */
	@field
	private Date data;
	
	@field
	private int loja;
	
	@field
	private int num_pdv;
	
	@field
	private int usuario_acao;
	
	/**
	 * ProcessoLogOper.salvar overwrites this with the current time on insert, so the constructor
	 * default matters only for rows not saved as inserts.
	 */
	@field
	private Date data_hora_acao;

	@field
	private int processo;
	
	//*** Construtor *************************************************
	public ProcessoLogOperData(){
		// Every field starts non-null, with the ints at 0 and both dates at the current time, so a
		// row saved without calling the setters still has values.
		super();
		id_operacao = 0;
		data = UtilDate.now();
		loja = 0;
		num_pdv = 0;
		usuario_acao = 0;
		data_hora_acao = UtilDate.now();
		processo = 0;
	}
	//*** Getters e setters ***********************************************
	
	// NUMÉRAL ÚNICO: CODIGO
	public long getCodigo() {
		return codigo;
	}
	public void setCodigo(long codigo) {
		this.codigo = codigo;
	}
	// OPERAÇÃO:
	public int getId_operacao() {
		return id_operacao;
	}
	public void setId_operacao(int id_operacao) {
		this.id_operacao = id_operacao;
	}
	
	// DATA DO FATO REFERENTE:
	public Date getData() {
		return data;
	}
	public void setData(Date data) {
		this.data = data;
	}
	
	// LOJA:
	public int getLoja() {
		return loja;
	}
	public void setLoja(int loja) {
		this.loja = loja;
	}
	
	// NÚMERO PDV:
	public int getNum_pdv() {
		return num_pdv;
	}
	public void setNum_pdv(int num_pdv) {
		this.num_pdv = num_pdv;
	}
	
	// USUÁRIO QUE REALIZOU A AÇÃO:
	public int getUsuario_acao() {
		return usuario_acao;
	}
	public void setUsuario_acao(int usuario_acao) {
		this.usuario_acao = usuario_acao;
	}
	
	// DATA E HORA DA AÇÃO:
	public Date getData_hora_acao() {
		return data_hora_acao;
	}
	public void setData_hora_acao(Date data_hora_acao) {
		this.data_hora_acao = data_hora_acao;
	}
	
	// PROCESSO:
	public int getProcesso() {
		return processo;
	}
	public void setProcesso(int processo) {
		this.processo = processo;
	}
}
