/*
 * Maintains PATH_NOTACONJUGADA records, each a caminho and a loja keyed by a float codigo. Methods
 * that take a code write it into data before delegating to the ValidatorCRUD base. criticar adds
 * one check after the base validation: the operator code must have access to the chosen store.
 */
package br.com.brivavel.visualstore.parametro.cadastro.pathnotaconjugada;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.brivavel.generico.validator.ValidatorCRUD;

public class PathNotaConjugada extends ValidatorCRUD {

    public PathNotaConjugadaData data;

    public PathNotaConjugada(Conexao con) {
        data = new PathNotaConjugadaData();
        this.setConexao(con);
        this.tabela = "PATH_NOTACONJUGADA";
        this.objeto = "Path Nota Conjugada";
        // values and data must stay the same object; initValues replaces them together.
        this.values = data;
    }
    
    public void initValues() {
        data = new PathNotaConjugadaData();
        this.values = data;
    }

    @Override
    public int salvar() {
        return super.salvar();
    }
    
    /**
     * Float, matching the float key in PathNotaConjugadaData.
     */
    public void excluir(float codigo){
        data.setCodigo(codigo);
        super.excluir();
    }
    
    public boolean existe(float codigo){
        data.setCodigo(codigo);
        return super.existe();
    }
    
    public void editar(float codigo){
        data.setCodigo(codigo);
        super.editar();
    }

    @Override
    public void incluir() {
        super.incluir();
    }
    
    @Override
    public void criticar() {
        super.criticar();
        
        // The access lookup runs only when the base validation passed.
        if(this.getErros().getErro()){
            return;
        }
        
        // 999999 is loja's starting value in the data, and both it and a zero code skip the check;
        // with code 12 and loja 3, a row with CODIGOOPERADOR 12 and CODIGO 3 must exist in
        // ACESSO_OPERADORES_LOJAS.
        if(data.getCodigo() != 0 && data.getLoja() != 999999){
            SQLCreator sql = new SQLCreator("ACESSO_OPERADORES_LOJAS");
            sql.addCampo("CODIGOOPERADOR", this.toString(data.getCodigo()), true);
            sql.addCampo("CODIGO", this.toString(data.getLoja()), true);

            if (!sql.getExiste(this.getConexao())) {
                this.getErros().gerarErro("Usuário não cadastrado para essa loja");
            }
        }
        
    }

}
