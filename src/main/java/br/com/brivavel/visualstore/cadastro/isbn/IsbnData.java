/*
 * Holds the product id and ISBN, both as doubles, that Isbn reads from and writes to LIVRO_ISBN;
 * the mode and erros come from BaseData.
 */
package br.com.brivavel.visualstore.cadastro.isbn;

import br.com.maxicode.core.BaseData;

public class IsbnData extends BaseData {
    // <editor-fold defaultstate="collapsed" desc="Atributos">
    public double produtoid;
    public double isbn;
    
// </editor-fold> 
    
    // <editor-fold defaultstate="collapsed" desc="Get/Set">
    public double getProdutoid() {
        return produtoid;
    }

    public void setProdutoid(double produtoid) {
        this.produtoid = produtoid;
    }

    public double getIsbn() {
        return isbn;
    }

    public void setIsbn(double isbn) {
        this.isbn = isbn;
    }}
