/*
 * Holds one returned item (code, description, quantity, unit and total price) and draws it, or the
 * column header, onto a receipt through the DrawCupom it was built with. Each draw call moves the
 * shared DrawCupom row position down, so the header must be drawn before the items.
 */
package br.com.brivavel.visualstore.devolucao.cadastro.devol.voucher.impressao;

public class DevolCNFItem {
    private int codigo;
    private String descricao;
    private int quantidade;
    private double pUnit;
    private double pTotal;
    private DrawCupom draw;

    public DevolCNFItem(DrawCupom draw) {
        this.draw = draw;
    }

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public double getpUnit() {
        return pUnit;
    }

    public void setpUnit(double pUnit) {
        this.pUnit = pUnit;
    }

    public double getpTotal() {
        return pTotal;
    }

    public void setpTotal(double pTotal) {
        this.pTotal = pTotal;
    }

    public int getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(int quantidade) {
        this.quantidade = quantidade;
    }
    
    /**
     * Two header rows: four equal columns, then three. DrawCupom spaces columns by count alone, so
     * these do not line up with the five columns of an item.
     */
    public void drawHeader() {
        draw.addInColuns(new String[] {"Código","","Descrição",""}, false);
        draw.addInColuns(new String[] {"Quant.","P.Unit.","P.Total"}, false);
    }
    
    /**
     * Each item takes two rows: code and description, then "quantity X unit = total". Prices come
     * from String.valueOf, so 10 prints as "10.0".
     */
    public void drawItem() {
        draw.addLine(this.codigo + "  " + this.descricao, DrawCupom.ALINHAMENTO_ESQUERDO, false);
        draw.addInColuns(new String[] {String.valueOf(this.quantidade),"X",String.valueOf(this.pUnit),"=",String.valueOf(this.pTotal)}, false);
    }
}
