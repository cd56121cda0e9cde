/*
 * Holds one SELOS_PRODUTOS row: id is the key field, and the rest are plain fields whose names
 * match the columns that SelosProduto.editar reads. Every field starts at 1, so a fresh object has
 * a selo, sequence, product, supplier, quantities and list of 1 until setters replace them.
 */
package br.com.brivavel.visualstore.cadastro.selos;

import br.com.maxicode.core.BaseData;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;

public class SelosProdutoData extends BaseData{
       
        @index
	private int id = 1;
        
        @field
	private int id_Selo = 1;
        
        @field
	private int sequencia = 1;
        
        @field
	private int id_produto = 1;//ID PRODUTO
        
        @field
	private int id_fornecedor = 1;

        /**
         * quantidade and quantidade_selos are separate columns, and SelosProduto.editar reads both
         * back.
         */
        @field
	private int quantidade = 1;

        @field
	private int quantidade_selos = 1;

        /**
         * List number within the selo; SelosProduto sorts rows by sequence and then by this value.
         */
        @field
        private int lista = 1;
        
        public int getId_produto() {
            return id_produto;
        }

        public void setId_produto(int id_produto) {
            this.id_produto = id_produto;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getId_Selo() {
            return id_Selo;
        }

        public void setId_Selo(int id_Selo) {
            this.id_Selo = id_Selo;
        }
       
        public int getSequencia() {
            return sequencia;
        }

        public void setSequencia(int sequencia) {
            this.sequencia = sequencia;
        }

        public int getId_fornecedor() {
            return id_fornecedor;
        }
        
        public int getLista() {
            return lista;
        }

        public void setId_fornecedor(int id_fornecedor) {
            this.id_fornecedor = id_fornecedor;
        }

        public int getQuantidade() {
            return quantidade;
        }

        public void setQuantidade(int quantidade) {
            this.quantidade = quantidade;
        }
        
        public int getQuantidade_selos() {
            return quantidade_selos;
        }

        public void setQuantidade_selos(int quantidade_selos) {
            this.quantidade_selos = quantidade_selos;
        }
        
        public void setLista(int lista) {
            this.lista = lista;
        }
        
}
