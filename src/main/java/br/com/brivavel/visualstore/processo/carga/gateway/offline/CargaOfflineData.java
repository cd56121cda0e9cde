/*
 * Holds a CARGAOFFLINE row for CargaOffline: a code key, a description of up to 50 characters, and
 * four byte flags selecting products, customers, parameters and images. The store map and fileZip
 * carry no persistence annotation. The map holds CargaLoja entries keyed "code|store", and fileZip
 * holds the last generated bundle. The path constants place per-store sources under lj<store> in
 * the central path and outputs under its Ponte folder.
 */
package br.com.brivavel.visualstore.processo.carga.gateway.offline;

import br.com.maxicode.util.Funcoes;
import br.com.brivavel.generico.validator.InfoLog02;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;
import br.com.brivavel.generico.validator.rangeString;

import java.io.File;
import java.util.HashMap;

public class CargaOfflineData extends InfoLog02 {

    @index
    private int codigo = 0;
    @field
    @rangeString(min = 0, max = 50)
    private String descricao = "";
    /**
     * Only the value 1 means selected. Any other value, such as 2, is treated as off by criticar
     * and getArquivos.
     */
    @field
    private byte produtos = 0;
    @field
    private byte clientes = 0;
    @field
    private byte parametros = 0;
    @field
    private byte imagens = 0;

    private HashMap<String, CargaLoja> lojas = new HashMap<String, CargaLoja>();

    /**
     * Suffixes that getCaminho appends to "<PATHCENTRAL>/lj<store>".
     */
    public static final String CAMINHO_PRODUTOS = "/vmix/dataisp/linux/produtos";
    public static final String CAMINHO_PARAMETROS = "/vmix/dataisp/linux/param";
    public static final String CAMINHO_PARAMETROS2 = "/vmix/dataisp/linux/param2";
    public static final String CAMINHO_CLIENTES = "/vmix/dataisp/linux/clientes";
    public static final String CAMINHO_IMAGENS = "/vmix/pictures";

    /**
     * Read once when the class is initialized, so a later change to GERAL.PATHCENTRAL does not
     * move these folders.
     */
    public static final File CAMINHO_DESTINO = new File(Funcoes.getParametro("GERAL.PATHCENTRAL") + "/Ponte/vmix/dataisp/arquivo");
    public static final File CAMINHO_DESTINOAUX = new File(Funcoes.getParametro("GERAL.PATHCENTRAL") + "/Ponte/vmix/dataisp/arquivoAux");
    public static final File CAMINHO_PONTE = new File(Funcoes.getParametro("GERAL.PATHCENTRAL") + "/Ponte");

    /**
     * Set by geraCargaLojas to the final ".zip" path.
     */
    public File fileZip;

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

    public byte getProdutos() {
        return produtos;
    }

    public void setProdutos(byte produtos) {
        this.produtos = produtos;
    }

    public byte getClientes() {
        return clientes;
    }

    public void setClientes(byte clientes) {
        this.clientes = clientes;
    }

    public byte getParametros() {
        return parametros;
    }

    public void setParametros(byte parametros) {
        this.parametros = parametros;
    }

    public byte getImagens() {
        return imagens;
    }

    public void setImagens(byte imagens) {
        this.imagens = imagens;
    }

    public HashMap<String, CargaLoja> getLojas() {
        return lojas;
    }

    public void setLojas(HashMap<String, CargaLoja> lojas) {
        this.lojas = lojas;
    }

}
