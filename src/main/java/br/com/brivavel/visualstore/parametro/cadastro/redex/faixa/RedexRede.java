/*
 * Maintains the network chosen for each code, range, installment and credit type in REDEX_REDE
 * through ValidatorCRUD, and looks up network descriptions in SITEFREDES.
 */
package br.com.brivavel.visualstore.parametro.cadastro.redex.faixa;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.generico.validator.ValidatorCRUD;

public class RedexRede extends ValidatorCRUD {
    
    public RedexRedeData data = new RedexRedeData();
    
    public RedexRede(Conexao banco, int usuario){
        super.setConexao(banco);
        super.setUsuario(usuario);
        super.values = data;

        tabela = "REDEX_REDE";
        objeto = "Cadastro de Redirecionamento de Rede - Rede";
    }

    public void initValues() {
        data = new RedexRedeData();
        values = data;
    }

    @Override
    public void incluir() {
        super.incluir();
    }

    @Override
    public int salvar() {
        // Before the base save, the operation is set from existe(): 2 when the record is found and
        // 1 otherwise.
        data.setOperacao(existe() ? 2 : 1);
        return super.salvar();
    }
    
    public void editar(int codigo) {
        data.setCodigo(codigo);
        super.editar();
    }

    @Override
    public int excluir() {
        return super.excluir();
    }
    
    /**
     * Returns an empty string when the code has no SITEFREDES row.
     */
    public String getDescRede(int codigo) {
        String retorno = "";
        
        IRecordSet rst = getConexao().getRecordSet("SELECT DESCRICAO FROM SITEFREDES  WHERE CODIGO = " + getConexao().toString(codigo));
        
        if(rst.next()){
            retorno = rst.getString("DESCRICAO");
        }
        rst.close();
        
        return retorno;
    }
}
