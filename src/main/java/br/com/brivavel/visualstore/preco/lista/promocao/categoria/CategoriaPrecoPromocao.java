/*
 * Configures the CRUD base class to store promotion price-list categories in table
 * PROCPRECOPROM_CATEG, with one shared data object whose values the inherited operations read and
 * write. Its own validation adds one rule: the code must be positive.
 */
package br.com.brivavel.visualstore.preco.lista.promocao.categoria;

import br.com.maxicode.core.Conexao;
import br.com.brivavel.generico.validator.ValidatorCRUD;
import br.com.brivavel.visualstore.Sistema;

public class CategoriaPrecoPromocao extends ValidatorCRUD {
    
    public CategoriaPrecoPromocaoData data = new CategoriaPrecoPromocaoData();
    
    /**
     * The same permission point guards insert, delete and update.
     */
    public CategoriaPrecoPromocao(Conexao banco) {
        PtoSenha_Incluir = 21634;
        PtoSenha_Excluir = PtoSenha_Incluir;
        PtoSenha_Alterar = PtoSenha_Incluir;
        setConexao(banco);
        // Binding values to data lets the inherited CRUD methods work on this object's fields.
        values = data;
        setConexaolog(banco);
        tabela = "PROCPRECOPROM_CATEG";
        objeto = "Categoria";
        setSistema(Sistema.getSistema());
        setTipoLog(2);
    }
    
    public void initValues() {
        // The base class would keep using the old object unless values is reassigned here.
        data = new CategoriaPrecoPromocaoData();
        values = data;
    }
    
    @Override
    public void incluir() {
        super.incluir();
    }
    
    @Override
    public void editar() {
        super.editar();
    }
    
    /**
     * Sets the code before delegating so the inherited edit loads that record.
     */
    public void editar(int codigo) {
        data.setCodigo(codigo);
        super.editar();
    }
    
    @Override
    public int salvar() {
        return super.salvar();
    }
    
    @Override
    public int excluir() {
        return super.excluir();
    }
    
    public boolean existe(String id) {
        return super.existe();
    }
    
    @Override
    public void criticar() {
        // Base validation runs first, and the code rule is skipped if it already reported errors.
        super.criticar();
        if (data.getErros().getErro()) {
            return;
        }
        
        if (data.getCodigo() <= 0) {
            getErros().gerarErro("Código deve ser maior que 0");
        }
    }
}
