/*
 * Keeps INTERMEDIADORES records keyed by CODIGO and reads CNPJ by finalizadora and dominio. The
 * int-taking excluir, editar and existe write the given code into the shared data object before
 * delegating, and salvar uses existe to choose between edit and insert. The two-argument lookups
 * build their query with SQLCreator from the CNPJ column and the FINALIZADORA and DOMINIO values.
 */
package br.com.brivavel.visualstore.parametro.cadastro.intermediadores;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.generico.validator.ValidatorCRUD;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

public class Intermediadores extends ValidatorCRUD
{
	
	public IntermediadoresData data = new IntermediadoresData();
	
	public Intermediadores(Conexao con)
	{
		super.setConexao(con);
		super.tabela = "INTERMEDIADORES";
		super.objeto = "Intermediadores";
		super.values = data;
	}
	
	public void initValues()
	{
		data = new IntermediadoresData();
		super.values = data;
	}
	
	public int salvar(){
		data.erros.inicializar();
		
		// A code that exists is saved as an edit. Any other code is replaced by a fresh one from
		// geraCodigoMax, so a caller-chosen code that is not in the table is not kept.
		if (existe(data.getCodigo()))
			data.setEdicao();
		else
		{
			data.setInclusao();
			data.setCodigo(AutomacaoAuxiliar.getInstance().geraCodigoMax(this.tabela,"CODIGO"));
		}
		return super.salvar();
	}
	
	public int excluir(int codigo){
		// Overwrites the code held in data, which later calls on this object then see.
		data.setCodigo(codigo);
		return super.excluir();
	}

	public void editar(int codigo){
		data.setCodigo(codigo);
		super.editar();
	}

	public boolean existe(int codigo){
		data.setCodigo(codigo);
		return(super.existe());
	}
	
	public boolean existe(int codFinalizadora, int codDominio) {
		SQLCreator sql = new SQLCreator();
		sql.initialize();
		
		sql.setTabela("INTERMEDIADORES");
		sql.addCampo("CNPJ");
		sql.addCampo("FINALIZADORA",this.getConexao().toString(codFinalizadora), true);
		sql.addCampo("DOMINIO",this.getConexao().toString(codDominio), true);
		
		IRecordSet rst = getConexao().getRecordSet(sql.getSelect());
		// True as soon as one row matches; any further rows are ignored.
		if(rst.next()) {
			rst.close();
			return true;
		}
		else {
			return false;
		}	
	}
	
	public String getCnpjByFinalizadoraDominio(int codFinalizadora, int codDominio) {
		SQLCreator sql = new SQLCreator();
		sql.initialize();
		
		sql.setTabela("INTERMEDIADORES");
		sql.addCampo("CNPJ");
		sql.addCampo("FINALIZADORA",this.getConexao().toString(codFinalizadora), true);
		sql.addCampo("DOMINIO",this.getConexao().toString(codDominio), true);
		
		IRecordSet rst = this.getConexao().getRecordSet(sql.getSelect());
		String cnpj = "";
		
		// Returns the CNPJ of the first matching row; when no row matches, cnpj keeps its initial
		// value.
		if(rst.next()) {
			cnpj = rst.getString("CNPJ");
			rst.close();
			return cnpj;
		}
		else {
			return cnpj;
		}
	}

}
