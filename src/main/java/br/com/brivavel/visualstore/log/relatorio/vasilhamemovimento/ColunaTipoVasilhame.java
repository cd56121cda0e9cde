/*
 * Describes one movement column of the container report: its cell index in the output table, the
 * movement code it collects, a heading, the movement kind and a running total. The report adds
 * signed quantities through somaTotal, then reads and clears the total once per product.
 */
package br.com.brivavel.visualstore.log.relatorio.vasilhamemovimento;

public class ColunaTipoVasilhame {
	
	private byte numCol;
	private byte codigo;
	/**
	 * Movement kind: the report adds quantities when it is 1 and subtracts them for any other
	 * value.
	 */
	private byte tipoMov;
	private String descricao;
	private long total = 0;
	
	public ColunaTipoVasilhame(byte numCol, byte codigo, String descricao, byte tipoMov)
	{
		this.numCol = numCol;
		this.codigo = codigo;
		this.descricao = descricao;
		this.tipoMov = tipoMov;
	}

	public byte getNumCol() {
		return numCol;
	}
	public void setNumCol(byte numCol) {
		this.numCol = numCol;
	}
	public byte getCodigo() {
		return codigo;
	}
	public void setCodigo(byte codigo) {
		this.codigo = codigo;
	}
	public String getDescricao() {
		return descricao;
	}
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	public long getTotalVasilhame() {
		return total;
	}
	public void setTotal(long total) {
		this.total = total;
	}
	public void somaTotal(long quantidade) {
		this.total += quantidade;
	}
	public byte getTipoMov() {
		return tipoMov;
	}
	public void setTipoMov(byte tipoMov) {
		this.tipoMov = tipoMov;
	}

	public long getTotal(){
		return this.total;
	}
}
