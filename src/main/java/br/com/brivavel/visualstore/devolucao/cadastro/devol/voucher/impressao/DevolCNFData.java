/*
 * Declares an empty class with no fields or methods.
 */
package br.com.brivavel.visualstore.devolucao.cadastro.devol.voucher.impressao;

public class DevolCNFData {
}
