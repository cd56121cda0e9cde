/*
 * Holds one transfer-type record: a code used as the record's index, and a description. It
 * provides clearing, loading of the description from a record set, and range and length checks on
 * both fields.
 */
package br.com.brivavel.visualstore.parametro.cadastro.tipo.transferencia;

import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.visualstore.generico.parametro.tipo.ParamTipoGenericoData;
import br.com.brivavel.visualstore.parametro.cadastro.tipo.ParamTipoEnum;

public class ParamTipoTransferenciaData extends ParamTipoGenericoData {

    private int codigo;
    private String descricao;
    
    public ParamTipoTransferenciaData(ParamTipoEnum ptEnum) {
        super(ptEnum);
    }

    @Override
    public int getIndice() {
        return this.codigo;
    }

    @Override
    public void setIndice(int indice) {
        this.codigo = indice;
    }

    public String getDescricao() {
        return this.descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    
    @Override
    public void reset() {
        this.codigo = 0;
        this.descricao = null;
    }

    @Override
    public void setCampos(IRecordSet rst) {
        // Only DESCRICAO is read from the record set, and codigo is left as it was.
        this.setDescricao(rst.getString("DESCRICAO"));
    }

    
    @Override
    public void criticar() {
        // The accepted range is 1 to 999 inclusive, so the 0 set by reset is refused, and so is
        // 1000.
        if (codigo < 1 || codigo > 999) {
            erros.gerarErro("Código inválido. Fora de intervalo [1 a 999].");
        }
        
        // A null or empty description gives the empty message. The next check skips null. The
        // checks are independent, so code 0 with a 49-character description calls gerarErro twice.
        if (descricao == null || descricao.isEmpty()) {
            erros.gerarErro("Descrição não pode ser vazia.");
        }
        if (descricao != null && descricao.length() > 40) {
            erros.gerarErro("Descrição muito grande. Máximo de 40 caracteres.");
        }
    }


}
