/*
 * Maintains value ranges in REDEX_FAIXA under a redirect code through ValidatorCRUD. salvar resets
 * errors and runs criticar, which flags a range overlapping another range of the same code, and
 * then calls the base save. getMaxFaixa proposes the next range number, and excluir removes the
 * range's network rows first.
 */
package br.com.brivavel.visualstore.parametro.cadastro.redex.faixa;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.generico.validator.ValidatorCRUD;

public class RedexFaixa extends ValidatorCRUD {
    
    public RedexFaixaData data = new RedexFaixaData();
    
    public RedexFaixa(Conexao banco, int usuario){
        super.setConexao(banco);
        super.setUsuario(usuario);
        super.values = data;

        tabela = "REDEX_FAIXA";
        objeto = "Cadastro de Redirecionamento de Rede - Faixa";
    }

    public void initValues() {
        data = new RedexFaixaData();
        values = data;
    }

    @Override
    public void incluir() {
        super.incluir();
    }

    @Override
    public int salvar() {
        data.erros.inicializar();
        criticar();        
        return super.salvar();
    }
    
    @Override
    public void criticar() {
        super.criticar();
        
        // A range overlaps when either new bound falls inside an existing range or either existing
        // bound falls inside the new one; for example, new 50–150 against existing 100–200 matches
        // because 150 lies between 100 and 200.
        String sql = "SELECT * FROM REDEX_FAIXA  WHERE ((" + data.getValorMinimo() + " BETWEEN VALORMINIMO AND VALORMAXIMO "
                    + " OR " + data.getValorMaximo() + " BETWEEN VALORMINIMO AND VALORMAXIMO) "
                    + " OR (VALORMINIMO  BETWEEN " + data.getValorMinimo() + " AND " + data.getValorMaximo() + " OR VALORMAXIMO "
                    + " BETWEEN " + data.getValorMinimo() + " AND " + data.getValorMaximo() + ")) AND CODIGO = " + data.getCodigo();
        
        // While editing, the range's own row is excluded so that it does not conflict with itself.
        if(data.isEdicao()){
            sql += " AND FAIXA <> " + data.getFaixa();
        }
        
        IRecordSet rst = getConexao().getRecordSet(sql);
                    
        if (rst.next()) {
            data.erros.gerarErro("Os valores inseridos já pertencem a outra faixa cadastrada.");
        }
        
        rst.close();
    }
    
    public void editar(int codigo) {
        data.setCodigo(codigo);
        super.editar();
    }
        
    /**
     * Returns the highest range number plus one, so existing ranges 1 and 3 give 4; numbers are not
     * reused when a middle range was deleted.
     */
    public int getMaxFaixa(){
        int maxFaixa = 1;
        
        // COALESCE makes a code with no ranges return 0, so the first range proposed is 1.
        IRecordSet rst = getConexao().getRecordSet("SELECT COALESCE(MAX(FAIXA), 0) AS TOTAL_FAIXA FROM REDEX_FAIXA  WHERE CODIGO = " + getConexao().toString(data.getCodigo()));
        if(rst.next()){
            maxFaixa = rst.getInt("TOTAL_FAIXA") + 1;
        }
        rst.close();
        
        return maxFaixa;
    }
    
    @Override
    public int excluir() {
        // The network rows of this code and range are deleted before the range itself.
        excluirAssociados();
        return super.excluir();
    }
    
    public void excluirAssociados(){
        getConexao().executeSQL("DELETE FROM REDEX_REDE  WHERE CODIGO = " + getConexao().toString(data.getCodigo()) + " AND FAIXA = " + getConexao().toString(data.getFaixa()));
    }
}
