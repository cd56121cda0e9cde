/*
 * Holds the filter state of the discount-sales report: period bounds, store, supplier and a
 * numeric discount type, plus translated label prefixes used for the header lines. A static table
 * maps type codes to message keys, and getDesconto returns the key for the current type.
 */
package br.com.brivavel.visualstore.log.relatorio.itensvendidosdesconto;

import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.BaseRelPdf;

import java.util.Date;
import java.util.HashMap;

public abstract class RelVendasDescontoData extends BaseRelPdf {

    /**
     * Field initializers run before any subclass constructor body, so these labels are translated
     * before RelVendasDesconto sets its connection or title.
     */
    protected String lblPeriodo = getTranslated(EKeyLanguage.PERIOD.getKey()) + ": ";
    protected String lblLoja = getTranslated(EKeyLanguage.STORE.getKey()) + ": ";
    protected String lblFornecedor = getTranslated(EKeyLanguage.PROVIDER.getKey()) + ": ";
    protected String lblSeparador = "  " + getTranslated(EKeyLanguage.UNTIL.getKey()) + " ";
    protected String lblDesconto = getTranslated(EKeyLanguage.DISCOUNT.getKey()) + ": ";
    /**
     * Defaults: both bounds at the current moment, store 0, supplier 0 so no supplier filter
     * applies, and type 0 for all types.
     */
    private Date periodoIni = UtilDate.now();
    private Date periodoFim = UtilDate.now();
    private int loja = 0;
    private long fornecedor = 0;
    /**
     * Built once per instance; tipoDesconto is boxed to a Byte key on lookup, so codes with no
     * entry, such as 2 and 11, return null from getDesconto.
     */
    private HashMap<Byte, String> desconto = setDescDesconto();
    private byte tipoDesconto = 0;

    public Date getPeriodoIni() {
        return this.periodoIni;
    }

    public void setPeriodoIni(Date periodoIni) {
        this.periodoIni = periodoIni;
    }

    public Date getPeriodoFim() {
        return this.periodoFim;
    }

    public void setPeriodoFim(Date periodoFim) {
        this.periodoFim = periodoFim;
    }

    public void setLoja(int loja) {
        this.loja = loja;
    }

    public int getLoja() {
        return this.loja;
    }

    public void setFornecedor(long fornecedor) {
        this.fornecedor = fornecedor;
    }

    public long getFornecedor() {
        return this.fornecedor;
    }

    public String getDesconto() {
        return this.desconto.get(this.tipoDesconto);
    }

    public byte getDescontoVal() {
        return this.tipoDesconto;
    }

    public void setTipoDesconto(byte desconto) {
        this.tipoDesconto = desconto;
    }

    /**
     * Despite its name it sets no field: each call builds a new map from type code to message key,
     * with 10 mapped to the literal text DAV.
     */
    public static HashMap<Byte, String> setDescDesconto() {
        HashMap<Byte, String> desconto = new HashMap<>();
        desconto.put((byte) 0, EKeyLanguage.ALL.getKey());
        desconto.put((byte) 1, EKeyLanguage.FROM_A_PARTIR_DE.getKey());
        desconto.put((byte) 3, EKeyLanguage.COMBINED_SALE.getKey());
        desconto.put((byte) 4, EKeyLanguage.CLUB_PRICE.getKey());
        desconto.put((byte) 5, EKeyLanguageRelVendasItensDesconto.FUNC_OWN_PRODUCT.getKey());
        desconto.put((byte) 6, EKeyLanguageRelVendasItensDesconto.FUNC_THIRD_PARTY_PRODUCTS.getKey());
        desconto.put((byte) 7, EKeyLanguage.KIT.getKey());
        desconto.put((byte) 8, EKeyLanguage.PUBLIC_COMPANY.getKey());
        desconto.put((byte) 9, EKeyLanguage.SEASON_TICKET_HOLDER.getKey());
        desconto.put((byte) 10, "DAV");

        return desconto;
    }
}
