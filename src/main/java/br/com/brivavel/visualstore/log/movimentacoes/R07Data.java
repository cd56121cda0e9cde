/*
 * Holds one R07 payment record and renders it in toString as a fixed-width line. The line is the
 * type tag, then the fabrication number and ECF model padded to 20, the user order number, COO,
 * CCF and GNF zero-filled to 2, 9, 9 and 6, the payment method padded to 15 and the amount paid
 * with two implied decimals.
 */
package br.com.brivavel.visualstore.log.movimentacoes;

public class R07Data {
    private static final String tipo = "R07";

    private String numeroFabricacao = "";
    /**
     * Written as it is, with no padding, so its length shifts every column after it.
     */
    private String mfAdicional = "";
    private String modeloECFLido = "";
    private int nroOrdemUsuario = 0;
    private int coo = 0;
    private int ccf = 0;
    private int gnf = 0;
    private String meioPagamento = "";
    /**
     * Rendered in 13 digits with two implied decimals: 25.9 is scaled to 2590 before formatting.
     */
    private double valorPago = 0;

    public String getNumeroFabricacao() {
        return numeroFabricacao;
    }

    public void setNumeroFabricacao(String numeroFabricacao) {
        this.numeroFabricacao = numeroFabricacao;
    }

    public String getMfAdicional() {
        return mfAdicional;
    }

    public void setMfAdicional(String mfAdicional) {
        this.mfAdicional = mfAdicional;
    }

    public String getModeloECFLido() {
        return modeloECFLido;
    }

    public void setModeloECFLido(String modeloECFLido) {
        this.modeloECFLido = modeloECFLido;
    }

    public int getNroOrdemUsuario() {
        return nroOrdemUsuario;
    }

    public void setNroOrdemUsuario(int nroOrdemUsuario) {
        this.nroOrdemUsuario = nroOrdemUsuario;
    }

    public static String getTipo() {
        return tipo;
    }

    public int getCoo() {
        return coo;
    }

    public void setCoo(int coo) {
        this.coo = coo;
    }

    public int getCcf() {
        return ccf;
    }

    public void setCcf(int ccf) {
        this.ccf = ccf;
    }

    public int getGnf() {
        return gnf;
    }

    public void setGnf(int gnf) {
        this.gnf = gnf;
    }

    public String getMeioPagamento() {
        return meioPagamento;
    }

    public void setMeioPagamento(String meioPagamento) {
        this.meioPagamento = meioPagamento;
    }

    public double getValorPago() {
        return valorPago;
    }

    public void setValorPago(double valorPago) {
        this.valorPago = valorPago;
    }

    @Override
    public String toString() {
        // For example a ccf of 345 is formatted against a 9-zero pattern, and the payment method
        // name is followed by spaces up to 15 characters so that valorPago always starts at the
        // same column when the name fits.
        return tipo+Mask.getString(numeroFabricacao, 20)+mfAdicional+Mask.getString(modeloECFLido, 20)+
                Mask.getLong(nroOrdemUsuario, 2)+Mask.getLong(coo, 9)+Mask.getLong(ccf, 9)+Mask.getLong(gnf, 6)+
                Mask.getString(meioPagamento, 15)+Mask.getDouble(valorPago, 13);
    }

}
