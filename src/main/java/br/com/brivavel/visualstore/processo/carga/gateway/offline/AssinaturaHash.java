/*
 * Collects per-file load hashes and combines them into one signature. Callers add CargaHash
 * entries with adicionarCarga, then call generateAssinaturaHash. That method concatenates the
 * entries' hashes in insertion order, signs the result and keeps it for getAssinaturaHash.
 * getCargaInList looks up a stored entry that matches a given one.
 */
package br.com.brivavel.visualstore.processo.carga.gateway.offline;

import br.com.maxicode.security.SignatureHash;

import java.util.LinkedList;
import java.util.List;

public class AssinaturaHash {

    private List<CargaHash> listaCargas = new LinkedList<CargaHash>();
    private String assinaturaHash = new String("");

    /**
     * The same hashes added in a different order give a different concatenation, so the signature
     * depends on insertion order. With no entries the concatenation is empty.
     */
    public String generateAssinaturaHash() {
        StringBuilder conteudo = new StringBuilder();
        for (CargaHash c : listaCargas)
            conteudo.append(c.getHash());
        setAssinaturaHash(new SignatureHash().generate((byte) 2, new Object[]{conteudo.toString()}));
        return getAssinaturaHash();

    }

    private void setAssinaturaHash(String l) {
        this.assinaturaHash = l;
    }

    /**
     * The name must match exactly, but the hash is compared after lower-casing both sides, so
     * "AB12" matches "ab12". Returns null when no entry matches.
     */
    public CargaHash getCargaInList(CargaHash c) {
        for (CargaHash l : listaCargas) {
            if (l.getNomeCarga().equals(c.getNomeCarga()) &&
                    l.getHash().toLowerCase().equals(c.getHash().toLowerCase())) {
                return l;
            }
        }
        return null;
    }

    public void adicionarCarga(CargaHash c) {
        listaCargas.add(c);
    }


    public String getAssinaturaHash() {
        return assinaturaHash;
    }

    public void clearCargas() {
        listaCargas.clear();
    }

    @Override
    public String toString() {
        return "AssinaturaHash [listaCargas=" + listaCargas + ",\n"
                + "assinaturaHash=" + assinaturaHash + "]\n";
    }

}
