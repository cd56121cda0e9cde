/*
 * Maintains CSC token records through ValidatorCRUD, with data bound as the values the base class
 * works on.
 */
package br.com.brivavel.visualstore.cadastro.csc;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.generico.validator.ValidatorCRUD;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

public class CSC extends ValidatorCRUD{
	public CSCData data = new CSCData();

	public CSC(Conexao banco, int usuario) {
		super.setConexao(banco);
		super.setUsuario(usuario);
		super.values = data;
		this.tabela = "CSC";
		this.objeto = "Cadastro de CSC";
	}

	public void initValues() {
		data = new CSCData();
		values = data;
	}

	public void incluir() {
		super.incluir();
	}
	
	/**
	 * On insert, an existing row with the same token, UF and CNPJ radical blocks the save with an
	 * error and a return of 0. Edits skip this check.
	 */
	public int salvar() {
		if (data.isInclusao()) {
			String sql = "SELECT * FROM "+tabela+" WHERE TOKEN = " + this.getConexao().toString(data.getToken())
							   + " AND UF = " + this.getConexao().toString(data.getUf())
							   + " AND RADICAL_CNPJ = " + this.getConexao().toString(data.getRadicalCNPJ());
			
			// Counts as duplicate when the select finds a row.
			IRecordSet rst = this.getConexao().getRecordSet(sql);
			boolean duplicado = rst.next();
			rst.close();
			if (duplicado){
				data.erros.gerarErro("Já existe um Token para o CNPJ e UF cadastrados.");
				return 0;
			}
			
			// The code comes from geraCodigoMax only after the duplicate test passes, and only for
			// inserts.
			data.setCodigo(AutomacaoAuxiliar.getInstance().geraCodigoMax("CSC","CODIGO"));
		}
		return super.salvar();
	}
	
	public void editar() {
		super.editar();
	}

	public int excluir() {
		return super.excluir();
	}

}
