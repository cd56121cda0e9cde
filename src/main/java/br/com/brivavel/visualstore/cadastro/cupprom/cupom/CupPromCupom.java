/*
 * Promotional coupons in CUPPROM_CUPOM are handled through ValidatorCRUD, which works on values;
 * the constructor and initValues both bind values to the public data record. Editing needs both
 * key parts, codigo and cupom, set before super.editar.
 */
package br.com.brivavel.visualstore.cadastro.cupprom.cupom;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.validator.ValidatorCRUD;

public class CupPromCupom extends ValidatorCRUD {
    public CupPromCupomData data;
    
    public CupPromCupom(Conexao banco, int usuario) {
        data = new CupPromCupomData();
        
        this.setConexao(banco);
        this.setUsuario(usuario);
        this.values = this.data;
        
        this.tabela = "CUPPROM_CUPOM";
        this.objeto = "Cadastro de Cupom Promoção";
    }
    
    public void initValues() {
        data = new CupPromCupomData();
        this.values = this.data;
    }
    
    @Override
    public void incluir() {
        super.incluir();
    }
    
    @Override
    public int salvar() {
        return super.salvar();
    }
    
    public void editar(int codigo, String cupom) {
        data.setCodigo(codigo);
        data.setCupom(cupom);
        super.editar();
    }
    
    @Override
    public int excluir() {
        return super.excluir();
    }
    
    public void alterarSituacao(byte situacao) {
        // Writes straight to the table, without the validator, on the row matched by the codigo
        // and cupom already held in data. USO_DATA gets now reparsed from dd/MM/yyyy, which drops
        // the time. USO_HORA gets now reparsed from HH:mm:ss, which keeps only hours, minutes and
        // seconds.
        this.getConexao().executeSQL(
            "UPDATE " + tabela + 
            " SET SITUACAO = " + this.getConexao().toString(situacao) +
            ", USO_DATA = "    + this.getConexao().toString(UtilDate.strToDate(UtilDate.format(UtilDate.now(), "dd/MM/yyyy"), "dd/MM/yyyy")) +
            ", USO_HORA = "    + this.getConexao().toString(UtilDate.strToDate(UtilDate.format(UtilDate.now(), "HH:mm:ss"), "HH:mm:ss")) +
            " WHERE CODIGO = " + this.getConexao().toString(data.getCodigo()) +
            " AND CUPOM = " + this.getConexao().toString(data.getCupom()));
    }
}
