/*
 * Creates, edits, saves and deletes PRODUTOS_FARMACIA records through the generic CRUD base, with
 * one FarmaciaData instance serving as the base's values object. The constructor and initValues
 * both point values at data, so the two references must stay in step. salvar clears errors and,
 * only for an inclusion, checks for an existing row before handing over to the base.
 */
package br.com.brivavel.visualstore.cadastro.Farmacia;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.generico.validator.ValidatorCRUD;
import br.com.brivavel.visualstore.Sistema;

/**
 * 
 *  Classe ***Farmacia***
 *   
 */


public class Farmacia extends ValidatorCRUD{

	public  FarmaciaData data = new FarmaciaData();
	  
	  public Farmacia(Conexao banco, int usuario) {
	    setConexao(banco);
	    this.setConexaolog(banco);
	    this.setSistema(Sistema.getSistema());
	    this.setTipoLog(2);
	    setUsuario(usuario);
	    this.values = data;
	    this.tabela = "PRODUTOS_FARMACIA";
	    this.objeto = "Cadastro de Farmacia";
	  }
	  
	  /**
	   * Replaces data and rebinds values to the new object; assigning data alone would leave
	   * values pointing at the old instance.
	   */
	  public void initValues(){
		data  = new FarmaciaData();
		values =  data;
	  }
	  
	  public void incluir() {
		    super.incluir();
	  }
	  /**
	   * Errors are reset first, so a duplicate error from verificar is the only one present when
	   * super.salvar runs; edits skip the duplicate check.
	   */
	  public int salvar() {
		data.erros.inicializar();
		if(data.isInclusao())
			verificar();
	    return super.salvar();
	  }
	  
	  public void editar(long idProd){
		  data.setId_Produto(idProd);
		  super.editar();
	  }
	  
	  public int excluir(){
		  return super.excluir();
	  }
	  
	  public void verificar(){
		  // A row with the current product id means a duplicate; the id is formatted by the
		  // connection's toString before being joined into the query.
		  IRecordSet rst = getConexao().getRecordSet("SELECT * FROM PRODUTOS_FARMACIA WHERE PRODUTO_ID = "+getConexao().toString(data.getId_Produto()));
		  if(rst.next())
			  data.erros.gerarErro("Farmacia já cadastrada.");
		  rst.close();
	  }
	  
}
