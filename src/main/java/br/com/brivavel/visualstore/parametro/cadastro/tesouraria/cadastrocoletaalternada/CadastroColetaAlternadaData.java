/*
 * Maps through @Table to CADASTRO_COLETA_ALTERNADA under VM_TESOURARIA, keyed by loja and tipo,
 * both @index, with a description and a start and end day.
 */
package br.com.brivavel.visualstore.parametro.cadastro.tesouraria.cadastrocoletaalternada;

import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;
import br.com.brivavel.visualstore.annotation.Table;
import br.com.maxicode.core.BaseData;

@Table("VM_TESOURARIA..CADASTRO_COLETA_ALTERNADA")
public class CadastroColetaAlternadaData extends BaseData {

	@index
	private int loja = 0;
	@index
	private int tipo = 0;
	@field
	private String descricao = "";
	/**
	 * The annotations name diaIni DIA_INICIO and diaFim DIA_FIM, and nothing here checks that the
	 * start day is not after the end day, so 20 and 5 are stored as given.
	 */
	@field(name = "DIA_INICIO")
	private int diaIni = 0;
	@field(name = "DIA_FIM")
	private int diaFim = 0;

	public int getLoja() { return loja; }
	public void setLoja(int loja) { this.loja = loja; }
	public int getTipo() { return tipo; }
	public void setTipo(int tipo) { this.tipo = tipo; }
	public String getDescricao() { return descricao; }
	public void setDescricao(String descricao) { this.descricao = descricao; }
	public int getDiaIni() { return diaIni; }
	public void setDiaIni(int diaIni) { this.diaIni = diaIni; }
	public int getDiaFim() { return diaFim; }
	public void setDiaFim(int diaFim) { this.diaFim = diaFim; }
}
