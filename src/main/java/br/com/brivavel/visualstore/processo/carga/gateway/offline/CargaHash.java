/*
 * Pairs a load file's name with its hash string. CargaOffline builds one per store zip and fills
 * in an MD5 checksum, and AssinaturaHash concatenates and matches these pairs.
 */
package br.com.brivavel.visualstore.processo.carga.gateway.offline;

public class CargaHash {

    private String nomeCarga;
    private String hash;


    /**
     * Both fields start as empty strings rather than null, so a default instance can be
     * lower-cased and compared without failing.
     */
    public CargaHash() {
        nomeCarga = new String("");
        hash = new String("");
    }

    public CargaHash(String nomeCarga, String hash) {
        this.nomeCarga = nomeCarga;
        this.hash = hash;
    }


    public String getNomeCarga() {
        return nomeCarga;
    }

    public void setNomeCarga(String nomeCarga) {
        this.nomeCarga = nomeCarga;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    @Override
    public String toString() {
        return "\nCarga [nomeCarga=" + nomeCarga + ", hash=" + hash + "]";
    }

}
