/*
 * Mutable holder for one temporary sale item: EAN and internal product codes with their digits,
 * quantity and package quantity, unit and total price, seller, a cancellation flag, apportioned
 * and item discounts, a sequence number and a reduction percentage. Each setter stores its
 * argument as given, with no checks and no derived updates, so precoTotal is never recalculated
 * from qtde and precoUnitario here.
 */
package br.com.brivavel.visualstore.pdv;

public class ItemVendaTemp {
	
	/**
	 * Codes, digits and the seller number are all stored as double, so whole-number identifiers
	 * pass through floating point on the way in and out of this class.
	 */
	private double codigoEan;
	private double digitoEan;
	private double codigo;
	private double digito;
	private double qtde;
	private double qtdeEmb;
	private double precoUnitario;
	private double precoTotal;
	private double vendedor;
	/**
	 * cancelado and sequencial are the only int fields; this class attaches no meaning to their
	 * values.
	 */
	private int cancelado;
	private double descontoRat;
	private double descontoItem;
	private int sequencial;
    private double percReducao;

    public double getPercReducao() {
        return percReducao;
    }

    public void setPercReducao(double percReducao) {
        this.percReducao = percReducao;
    }

	public double getCodigoEan() {
		return codigoEan;
	}
	public void setCodigoEan(double codigoEan) {
		this.codigoEan = codigoEan;
	}
	public double getDigitoEan() {
		return digitoEan;
	}
	public void setDigitoEan(double digitoEan) {
		this.digitoEan = digitoEan;
	}
	public double getCodigo() {
		return codigo;
	}
	public void setCodigo(double codigo) {
		this.codigo = codigo;
	}
	public double getDigito() {
		return digito;
	}
	public void setDigito(double digito) {
		this.digito = digito;
	}
	public double getQtde() {
		return qtde;
	}
	public void setQtde(double qtde) {
		this.qtde = qtde;
	}
	public double getQtdeEmb() {
		return qtdeEmb;
	}
	public void setQtdeEmb(double qtdeEmb) {
		this.qtdeEmb = qtdeEmb;
	}
	public double getPrecoUnitario() {
		return precoUnitario;
	}
	public void setPrecoUnitario(double precoUnitario) {
		this.precoUnitario = precoUnitario;
	}
	public double getPrecoTotal() {
		return precoTotal;
	}
	public void setPrecoTotal(double precoTotal) {
		this.precoTotal = precoTotal;
	}
	public double getVendedor() {
		return vendedor;
	}
	public void setVendedor(double vendedor) {
		this.vendedor = vendedor;
	}
	public int getCancelado() {
		return cancelado;
	}
	public void setCancelado(int cancelado) {
		this.cancelado = cancelado;
	}
	public double getDescontoRat() {
		return descontoRat;
	}
	public void setDescontoRat(double descontoRat) {
		this.descontoRat = descontoRat;
	}
	public double getDescontoItem() {
		return descontoItem;
	}
	public void setDescontoItem(double descontoItem) {
		this.descontoItem = descontoItem;
	}
	public int getSequencial() {
		return sequencial;
	}
	public void setSequencial(int sequencial) {
		this.sequencial = sequencial;
	}
	
	

    /**
     * Builds a bracketed name=value listing of the fields from codigoEan through sequencial, with
     * doubles in Java's default form, so a quantity of two prints as qtde=2.0.
     */
    @Override
    public String toString() {
        return "ItemVendaTemp [codigoEan=" + codigoEan + ", digitoEan=" + digitoEan + ", codigo=" + codigo + ", digito="
                + digito + ", qtde=" + qtde + ", qtdeEmb=" + qtdeEmb + ", precoUnitario=" + precoUnitario
                + ", precoTotal=" + precoTotal + ", vendedor=" + vendedor + ", cancelado=" + cancelado
                + ", descontoRat=" + descontoRat + ", descontoItem=" + descontoItem + ", sequencial=" + sequencial
                + "]";
    }
}
