/*
 * Holds one PRECO_ATACADO_LOJA pair in memory for AtacadoLoja: the list code in codigo and the
 * store code in loja.
 */
package br.com.brivavel.visualstore.cadastro.precoatacado;

import br.com.maxicode.core.BaseData;

public class AtacadoLojaData extends BaseData {
    
    public int codigo;
    public int loja;
    
  
    
    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public int getLoja() {
        return loja;
    }

    public void setLoja(int loja) {
        this.loja = loja;
    }
}
