/*
 * Manages the fields of a dynamic report in REL_CAMPOS, each row keyed by the report CODIGO and
 * its CAMPO, with ORDEM as its position. A new field goes after the current last one, an existing
 * field keeps its stored order, and the up and down moves swap ORDEM with the neighbour. editar
 * must run before salvar, because it records the field's type that salvar uses to decide whether
 * ComboBoxRel values should be dropped; they are also dropped when a field is deleted.
 */
package br.com.brivavel.visualstore.cadastro.relatoriodinamico;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.generico.validator.ValidatorCRUD;
import br.com.brivavel.visualstore.cadastro.relatoriodinamico.combobox.ComboBoxRel;
import br.com.brivavel.visualstore.log.relatoriodinamico.RelDinamicoData;

public class RelCampo extends ValidatorCRUD {

    public RelCampoData data = new RelCampoData();
    /**
     * Type the field had when editar loaded it; excluirValoresComboBox compares it with the type
     * being saved.
     */
    private int tipoCampoAnterior;
            
    private ComboBoxRel comboBoxRel;
    
    public RelCampo(Conexao banco, int usuario){
        super.setConexao(banco);
        super.setUsuario(usuario);
        super.values = data;
        tabela = "REL_CAMPOS";
        objeto = "Cadastro de Relatório Dinâmico - Campos";

        comboBoxRel = new ComboBoxRel(banco);
    }
    
    public void initValues(){
        data = new RelCampoData();
        values = data;
    }

    @Override
    public void incluir(){
    	super.incluir();
    }

    @Override
    public int salvar(){
    	int operacao = 1;

    	if(this.existe()){
    		// Campo já existe: operação = editando
    		operacao = 2;
    		this.setOrdemCampo();

    	}else{
    		// Campo é novo: operação = inserindo
    		this.setOrdemCampo(data.getCodigo());

    	}
    	this.data.setOperacao(operacao);//2=editando / 1 = inserindo
    	
    	this.excluirValoresComboBox();
    	return super.salvar();
    }
    
    private void excluirValoresComboBox(){
    	// Verifica se campo anterior era combobox, que agora não será mais, EXCLUI os valores da combobox que não será mais usada
		if(tipoCampoAnterior == RelDinamicoData.CAMPO_COMBOBOX && data.getTipo() != RelDinamicoData.CAMPO_COMBOBOX){
			this.comboBoxRel.getData().setCodigo(data.getCodigo());
			this.comboBoxRel.getData().setCampo(data.getCampo());
			this.comboBoxRel.excluirTodos();
		}
    }

    @Override
    public void editar() {
    	super.editar();
    	tipoCampoAnterior = data.getTipo();
    }

    @Override
    public int excluir(){
    	this.comboBoxRel.getData().setCodigo(data.getCodigo());
    	this.comboBoxRel.getData().setCampo(data.getCampo());
    	this.comboBoxRel.excluirTodos();
    	return super.excluir(); 
    }

    /**
     * Removes every field row of report codigoCapa in one statement.
     */
    public void excluirTodos(int codigoCapa) {
    	this.getConexao().executeSQL("DELETE FROM " + tabela + " WHERE CODIGO = " + codigoCapa);  	
    }

    public void ordemCampoUp(){
        data.erros.inicializar();
        
        this.setOrdemCampo();
        if(data.erros.getErro()){
            return;
        }
        
        // Swaps through a temporary ORDEM of -1 so the two rows never share a value: with ORDEM 3,
        // row 3 becomes -1, row 2 becomes 3, and then -1 becomes 2.
        this.getConexao().executeSQL("UPDATE " + tabela + " SET ORDEM = -1  WHERE ORDEM = " + data.getOrdem() + " AND CODIGO = " + data.getCodigo());
        this.getConexao().executeSQL("UPDATE " + tabela + " SET ORDEM = " + data.getOrdem() + " WHERE ORDEM = " + ((data.getOrdem() - 1)) + " AND CODIGO = " + data.getCodigo());
        this.getConexao().executeSQL("UPDATE " + tabela + " SET ORDEM = " + (data.getOrdem() - 1) + " WHERE ORDEM = -1  AND CODIGO = " + data.getCodigo());
        
    }      
        
    public void ordemCampoDown(){
        data.erros.inicializar();
        
        this.setOrdemCampo();
        if(data.erros.getErro()){
            return;
        }

        // Uses the same three-step swap toward the next position: row 3 is parked at -1, row 4
        // takes 3, and the parked row takes 4.
        this.getConexao().executeSQL("UPDATE " + tabela + " SET ORDEM = -1  WHERE ORDEM = " + data.getOrdem() + " AND CODIGO = " + data.getCodigo());
        this.getConexao().executeSQL("UPDATE " + tabela + " SET ORDEM = " + data.getOrdem() + " WHERE ORDEM = " + ((data.getOrdem() + 1)) + " AND CODIGO = " + data.getCodigo());
        this.getConexao().executeSQL("UPDATE " + tabela + " SET ORDEM = " + (data.getOrdem() + 1) + " WHERE ORDEM = -1  AND CODIGO = " + data.getCodigo());

    }      
        
    /**
     * Reloads this field's stored ORDEM; a missing row records an error, which ordemCampoUp and
     * ordemCampoDown check before they move anything.
     */
    private void setOrdemCampo(){
        data.erros.inicializar();
        
        IRecordSet rst = this.getConexao().getRecordSet("SELECT ORDEM FROM " + tabela + " WHERE CODIGO = " + data.getCodigo() + " AND CAMPO = " + this.getConexao().toString(data.getCampo()));
        
        if (rst.next()){
        	data.setOrdem(rst.getInt("ORDEM"));
        } else {
    		data.erros.gerarcampo("Erro ao verificar ordem.");
        }
        rst.close();
        
    }
    
    /**
     * The next position for report cod is the largest ORDEM plus one; fields at 1 to 4 give 5.
     */
    public void setOrdemCampo(int cod){
    	
        IRecordSet rst = this.getConexao().getRecordSet("SELECT MAX(ORDEM) AS MAX_ORDEM FROM " + tabela + " WHERE CODIGO = " + this.toString(cod));        
        if (rst.next()){
        	data.setOrdem(rst.getInt("MAX_ORDEM") + 1);
        }
        rst.close();
        
    }

    /**
     * Closes the gap left by the field removed at ordemDel: with ordemDel 2, positions 3 and 4
     * become 2 and 3.
     */
    public void atualizarOrdem(int ordemDel) {
    	this.getConexao().executeSQL("UPDATE " + tabela + " SET ORDEM = ORDEM - 1  WHERE CODIGO = " + data.getCodigo() + " AND ORDEM > " + ordemDel);
	}
}
