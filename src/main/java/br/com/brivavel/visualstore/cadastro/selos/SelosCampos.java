/*
 * Bundles the ids and widgets of one product row that belongs to a SelosLista. Rows are built by
 * SelosLista.addCampos, which passes itself and a newly created Line, so each row knows its list
 * and its own line on the form. Only idFornecedor can change after construction; the other
 * references are fixed and exposed through getters.
 */
package br.com.brivavel.visualstore.cadastro.selos;

import br.com.maxicode.html.CheckBox;
import br.com.maxicode.html.Label;
import br.com.maxicode.html.Line;
import br.com.maxicode.html.LineSep;
import br.com.maxicode.html.Pesquisa;
import br.com.maxicode.html.TextBox;

public class SelosCampos {
    
    int id = 0;
    /**
     * Stays 0 when the constructor without idEdicao is used.
     */
    int idEdicao = 0;
    int idFornecedor = 0;
    private LineSep lblBranco;
    private Label lblVazia;
    private CheckBox CheckRmv;
    private Pesquisa pesquisa;
    private TextBox fornecedor;
    /**
     * Back-reference to the owning list; the constructor sets it and no getter exposes it.
     */
    private SelosLista lista;
    private Line linha;
    
    public SelosCampos(int id, int idFornecedor, int idEdicao, LineSep lblBranco, Label lblVazia, CheckBox CheckRmv, Pesquisa pesquisa, TextBox fornecedor, SelosLista lista, Line linha) {
        this.id = id;
        this.idEdicao = idEdicao;
        this.lblBranco = lblBranco;
        this.lblVazia = lblVazia;
        this.CheckRmv = CheckRmv;
        this.pesquisa = pesquisa;
        this.fornecedor = fornecedor;
        this.idFornecedor = idFornecedor;
        this.lista = lista;
        this.linha = linha;
    }
        
    /**
     * Same as the other constructor except for idEdicao, which keeps its default of 0.
     */
    public SelosCampos(int id, int idFornecedor, LineSep lblBranco, Label lblVazia, CheckBox CheckRmv, Pesquisa pesquisa, TextBox fornecedor, SelosLista lista, Line linha) {
        this.id = id;
        this.lblBranco = lblBranco;
        this.lblVazia = lblVazia;
        this.CheckRmv = CheckRmv;
        this.pesquisa = pesquisa;
        this.fornecedor = fornecedor;
        this.idFornecedor = idFornecedor;
        this.lista = lista;
        this.linha = linha;
    }
    
    public int getidFornecedor() {
        return idFornecedor;
    }
    
    /**
     * The only setter, so a row's supplier can change after the row is built.
     */
    public void setidFornecedor (int x){
        this.idFornecedor = x;
    }
    
    public int getid() {
        return id;
    }
        
    public int getidEdicao() {
        return idEdicao;
    }   
    
    public LineSep getlblBranco() {
        return lblBranco;
    }
    
    public Label getlblVazia() {
        return lblVazia;
    }
    
    public CheckBox getCheckRmv() {
        return CheckRmv;
    }
    
    public Pesquisa getPesquisa() {
        return pesquisa;
    }
    
    public TextBox getFornecedor() {
        return fornecedor;
    }
    
    public Line getLine() {
        return linha;
    }
    
    
}
