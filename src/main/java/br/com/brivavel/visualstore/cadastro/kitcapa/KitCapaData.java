/*
 * Holds a kit header's fields as KitCapa reads and writes them, together with the kit's items.
 * listaItem keeps KitItens objects added by callers, while itemRef is the single item that
 * KitCapa.salvar writes. That item is either a fresh one from initItemRef or the list entry last
 * picked with getItemRef(int). The mode and erros come from BaseData.
 */
package br.com.brivavel.visualstore.cadastro.kitcapa;

import br.com.maxicode.core.BaseData;
import br.com.maxicode.core.Conexao;
import br.com.brivavel.visualstore.cadastro.kititens.KitItens;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

// <editor-fold defaultstate="collapsed" desc="Atributos">
public class KitCapaData extends BaseData {

    private int loja;
    private long codigo;
    private String descricao;
    private Date dataalteracao;
    private byte kit;
    private byte tipokit;
    private byte tipobaixa;
    /**
     * Starts empty and changes only through addItemLista and clearLista.
     */
    private List<KitItens> listaItem = new LinkedList<>();
    private KitItens itemRef;

    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="Get/Set">
    public int getLoja() {
        return loja;
    }

    public void setLoja(int loja) {
        this.loja = loja;
    }

    public long getCodigo() {
        return codigo;
    }

    public void setCodigo(long codigo) {
        this.codigo = codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public Date getDataalteracao() {
        return dataalteracao;
    }

    public void setDataalteracao(Date dataalteracao) {
        this.dataalteracao = dataalteracao;
    }

    public byte getKit() {
        return kit;
    }

    public void setKit(byte kit) {
        this.kit = kit;
    }

    public byte getTipokit() {
        return tipokit;
    }

    public void setTipokit(byte tipokit) {
        this.tipokit = tipokit;
    }

    public byte getTipobaixa() {
        return tipobaixa;
    }

    public void setTipobaixa(byte tipobaixa) {
        this.tipobaixa = tipobaixa;
    }

    public final List<KitItens> getListaItens() {
        return this.listaItem;
    }

    public void addItemLista(KitItens item) {
        this.listaItem.add(item);
    }

    public void clearLista() {
        this.listaItem.clear();
    }

    /**
     * Besides returning the item at index, makes it the current itemRef, so a following
     * KitCapa.salvar saves that item; an index out of range throws from List.get before itemRef
     * changes.
     */
    public final KitItens getItemRef(int index) {
        this.itemRef = this.listaItem.get(index);
        return itemRef;
    }

    public KitItens getItemRef() {
        return itemRef;
    }

    /**
     * Creates a new KitItens on the given connection and user and calls incluir(0, 0) on it,
     * discarding any earlier reference while leaving listaItem as it is.
     */
    public void initItemRef(Conexao banco, int usuario) {
        itemRef = new KitItens(banco, usuario);
        itemRef.incluir(0, 0);
    }
// </editor-fold> 
}
