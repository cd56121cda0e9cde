package br.com.brivavel.visualstore.cadastro.devol.lista.bonificado;

import br.com.maxicode.core.BaseData;
import br.com.maxicode.core.Erros;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;
import br.com.brivavel.generico.validator.rangeString;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One BONIFICACAO row (a bonus list valid from dataIni to dataFim) and its products in memory,
 * keyed "loja|produto".
 */
public class ListaBonificadaData extends BaseData
{
    @index
    private int codigo;

    /**
     * descricao must be 1 to 50 characters, so the empty default is out of range until set.
     */
    @field
    @rangeString(min = 1, max = 50)
    private String descricao = "";

    /**
     * Both dates default to the moment the object is created.
     */
    @field
    private Date dataIni = new Date();

    @field
    private Date dataFim = new Date();

    /**
     * The map keeps insertion order, so products come back in the order they were added. Keys look
     * like "12|3456" for store 12 and product 3456.
     */
    private Map<String, ProdutoBonificado> bonificados = new LinkedHashMap<>();

    public int getCodigo() { return codigo; }
    public void setCodigo(int codigo) { this.codigo = codigo; }
    public String getDescricao() { return descricao; }
    public void setDescricao(String descricao) { this.descricao = descricao; }
    public Date getDataIni() { return dataIni; }
    public void setDataIni(Date dataIni) { this.dataIni = dataIni; }
    public Date getDataFim() { return dataFim; }
    public void setDataFim(Date dataFim) { this.dataFim = dataFim; }
    /**
     * This returns the live map, not a copy, so changes made by callers alter the list.
     */
    public Map<String, ProdutoBonificado> getBonificados() { return bonificados; }
    /** The list takes the errors of a product whose save or delete failed. */
    public void setErros(Erros erros) { this.erros = erros; }
}
