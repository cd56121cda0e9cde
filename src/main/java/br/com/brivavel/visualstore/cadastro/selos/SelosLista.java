/*
 * Manages one list of product rows on a form: the list's header widgets, a map from each row key
 * to its Line, and the ordered SelosCampos for those rows. Callers take a free key from findKey,
 * add a row through addCampos, and later fetch or drop its Line by the same key. The hidden
 * hdnLista holds the list id as text. clearLine and deleteLine each update only one of listaCampos
 * and lineCampos, so the two can disagree.
 */
package br.com.brivavel.visualstore.cadastro.selos;

import br.com.maxicode.html.Button;
import br.com.maxicode.html.CheckBox;
import br.com.maxicode.html.Form;
import br.com.maxicode.html.Label;
import br.com.maxicode.html.Line;
import br.com.maxicode.html.LineSep;
import br.com.maxicode.html.Pesquisa;
import br.com.maxicode.html.TextBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelosLista {
    public int id = 0;
    public List<SelosCampos> listaCampos;
    public Line lineBranco;
    public Line lineDivisoria;
    public Line lineHeader;
    public Line lineAdd;
    public Form frmTelaMain;
    public HashMap<Integer, Line> lineCampos;
    public Button btnAdd;
    public Button btnRemove;
    public TextBox quantidade;
    public TextBox listaVal;
    public Label labelLista;
    public TextBox hdnLista;
    
    
    /**
     * Each widget name gets idList appended, so two lists on one form keep distinct names. For
     * example, idList 2 yields btnAdd2, lblList2, btnRemove2 and hdnLista2.
     */
    public SelosLista(int idList, Form frmTela){
        this.frmTelaMain = frmTela;
        this.id = idList;
        this.lineBranco = new Line(frmTela);
        this.lineHeader = new Line(frmTela);
        this.lineAdd = new Line(frmTela);
        this.lineDivisoria = new Line(frmTela);
        this.listaCampos = new ArrayList<>(); 
        this.lineCampos = new HashMap<>(); 
        this.btnAdd = new Button(frmTela, "btnAdd"+idList, "+");
        this.labelLista = new Label(frmTela, "lblList"+idList, 1, "");
        this.labelLista.setStyle("color: white;font-size: 15px;padding: 8px;font-weight: bold;margin-left:4px");
        this.labelLista.setAlignment(0);
        this.btnRemove = new Button(frmTela,"btnRemove"+idList, "x");
        this.btnRemove.setStyle("margin-top: 2px; margin-right: 8px; float: right; font-size: 22px; border: 1px solid white; border-radius: 50%; width: 30px; height: 30px; box-shadow: none; cursor: pointer;");
        this.hdnLista = new TextBox(frmTela, "hdnLista"+idList);
        this.hdnLista.setVisible(false);
        this.hdnLista.setText(Integer.toString(idList));
    }
    
    /**
     * Creates the row's Line and stores it under id, replacing any Line already stored under that
     * key, and appends the row to listaCampos. quantidade and listaVal are overwritten on every
     * call, so the last row added decides what their getters return.
     */
    public void addCampos(int id, int idFornecedor, LineSep lblBranco, Label lblVazia, CheckBox CheckRmv, Pesquisa pesquisa, TextBox fornecedor, TextBox quantidade, TextBox listaVal) {
        Line linha = new Line(frmTelaMain);
        lineCampos.put(id, linha);
        this.quantidade = quantidade;
        this.listaVal = listaVal;
        listaCampos.add(new SelosCampos(id, idFornecedor, lblBranco, lblVazia, CheckRmv, pesquisa, fornecedor, this, linha));
    }      
    
        
    
    /**
     * Same as the other addCampos, except that the row also records idEdicao.
     */
    public void addCampos(int id, int idFornecedor, int idEdicao, LineSep lblBranco, Label lblVazia, CheckBox CheckRmv, Pesquisa pesquisa, TextBox fornecedor, TextBox quantidade, TextBox listaVal) {
        Line linha = new Line(frmTelaMain);
        lineCampos.put(id, linha);
        this.quantidade = quantidade;
        this.listaVal = listaVal;
        listaCampos.add(new SelosCampos(id, idFornecedor, idEdicao, lblBranco, lblVazia, CheckRmv, pesquisa, fornecedor, this, linha));  
    }  
    // smallest key not yet used in lineCampos
    public int findKey (){
        int menorChave = 0;
        // Counts up from 0 until it finds a free key. For example, with keys 0, 1 and 3 it returns
        // 2.
        for (; lineCampos.containsKey(menorChave); menorChave++);
        return menorChave; 
    }
    
    public List<SelosCampos> getCampos() {
        return listaCampos;
    }
    public Line getLine(int Codigo){
        return lineCampos.get(Codigo);
    }
    
    /**
     * Removes only the map entry and returns the removed Line, or null when none was stored; the
     * row stays in listaCampos.
     */
    public Line deleteLine(int Codigo){
        return lineCampos.remove(Codigo);
    }
    
    
    
    public Button getButton (){
        return btnAdd;
    }
    
    public TextBox getQuantidade (){
        return quantidade;
    }
    public TextBox getListaVal (){
        return listaVal;
    }
    
    public Label getLabelLista(){
        return labelLista;
    }
    
    public Button getButtonRemove (){
        return btnRemove;
    }
    
    public TextBox getLista(){
        return hdnLista;
    }
    /**
     * Drops all rows but leaves lineCampos untouched, so findKey still skips their keys.
     */
    public void clearLine(){
        this.listaCampos = new ArrayList<>();
    }
}
