/*
 * Maps through @Table to FINALIZADORASTROCA under VM_TESOURARIA as a pair of integers, origem and
 * destino.
 */
package br.com.brivavel.visualstore.parametro.cadastro.tesouraria.finalizadoratroca;

import br.com.brivavel.generico.validator.index;
import br.com.brivavel.visualstore.annotation.Table;
import br.com.maxicode.core.BaseData;

@Table("VM_TESOURARIA..FINALIZADORASTROCA")
public class FinalizadoraTrocaData extends BaseData {

	@index
	private int origem = 0;
	@index
	private int destino = 0;

	public int getOrigem() { return origem; }
	public void setOrigem(int origem) { this.origem = origem; }
	public int getDestino() { return destino; }
	public void setDestino(int destino) { this.destino = destino; }
}
