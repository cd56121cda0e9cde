/*
 * Keeps an ordered list of campaigns per group in GRUPO_CAMPANHA_LISTA. Rows are keyed by CODIGO
 * (the group) and CODIGO_CAMPANHA. PRIORIDADE 1 is the top and larger numbers rank lower. Moving a
 * campaign up or down swaps priorities with its neighbour. Deleting one shifts the rows below it
 * up, so the numbers stay contiguous.
 */
package br.com.brivavel.visualstore.cadastro.grupocampanha;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.generico.validator.ValidatorCRUD;

public class GrupoLista extends ValidatorCRUD {
	public GrupoListaData data = new GrupoListaData();

	public GrupoLista(Conexao con) {
		super.setConexao(con);
		super.objeto = "Grupo Campanha";
		super.tabela = "GRUPO_CAMPANHA_LISTA";
		super.values = data;
	}

	public void initValues() {
		this.data = new GrupoListaData();
		this.values = data;
	}

	public void incluir() {
		super.incluir();
	}

	public void editar(int pCampanha) {
		data.setCodigo_campanha(pCampanha);
		super.editar();
	}

	public int salvar() {
		return super.salvar();
	}

	/**
	 * Closes the gap first, so with priorities 1..4 and 2 removed, 3 and 4 become 2 and 3. The
	 * removed row's priority is loaded into data.prioridade first.
	 */
	public void excluir(int pCampanha) {
		data.setCodigo_campanha(pCampanha);
		this.setPrioridade();
		// Stops when the row was not found, so the shift does not run with a stale priority.
		if(data.erros.getErro()){return;}
		alteraPrioridadeGeral();
		super.excluir();
	}

	public boolean existe(int pCampanha) {
		data.setCodigo_campanha(pCampanha);
		return super.existe();
	}
	
	public void excluirTudo() {
		// Removes every campaign of the group held in data.getCodigo(), with no priority handling.
		super.executeSQL("DELETE FROM GRUPO_CAMPANHA_LISTA WHERE CODIGO=" + data.getCodigo());		
	}
	
	/**
	 * Lowers by one every priority above the removed row's value, within the same group only.
	 */
	private void alteraPrioridadeGeral(){
		executeSQL("UPDATE GRUPO_CAMPANHA_LISTA SET PRIORIDADE = PRIORIDADE - 1  WHERE PRIORIDADE > "+ data.getPrioridade() + " AND CODIGO = " + super.toString(data.getCodigo()));
	}
	
	/**
	 * Computes the next free slot as MAX + 1 in the given group. For example, with priorities 1, 2
	 * and 3 stored, data.prioridade becomes 4. It does not set data's group code.
	 */
	public void  setPrioridade(long pCod){
		IRecordSet rst = super.getRecordSet("SELECT MAX(PRIORIDADE) AS VAL FROM GRUPO_CAMPANHA_LISTA WHERE CODIGO =" +  super.toString(pCod));

		if(rst.next()){
			data.setPrioridade(rst.getInt("VAL") + 1);
		}

		rst.close();
	}
	
	/**
	 * Swaps with the row one place above. If the campaign is at 3, the row at 2 is first moved to
	 * 3, then this campaign is reloaded and saved with 2. The neighbour must be updated first
	 * because it is found by the old priority minus one.
	 */
	public void  prioridadeUp(){
		this.setPrioridade();
		if(data.erros.getErro()){return;}
		if(data.getPrioridade() == 1){
			data.erros.gerarErro("Campanha com prioridade m\u00e1xima.");
			return;
		}
		super.executeSQL("UPDATE GRUPO_CAMPANHA_LISTA SET PRIORIDADE ="+super.toString(data.getPrioridade())+ " WHERE CODIGO ="+super.toString(data.getCodigo())+" AND PRIORIDADE ="+super.toString((data.getPrioridade()-1)));
		editar(data.getCodigo_campanha());
		data.setPrioridade(data.getPrioridade() - 1);
		salvar();
	}
	
	public void  prioridadeDown(){
		this.setPrioridade();
		if(data.erros.getErro()){return;}
		// The lowest-ranked entry has the largest number, so this compares against the group's
		// maximum. Moving down from 4 of 4 is refused.
		if(this.getPrioridadeMin() == data.getPrioridade()){
			data.erros.gerarErro("Campanha com prioridade m\u00ednima.");
			return;
		}
		// Mirror of prioridadeUp. The row at priority + 1 takes this row's value before this row
		// is reloaded and saved one lower.
		super.executeSQL("UPDATE GRUPO_CAMPANHA_LISTA SET PRIORIDADE ="+super.toString(data.getPrioridade())+ " WHERE CODIGO ="+super.toString(data.getCodigo())+" AND PRIORIDADE ="+super.toString((data.getPrioridade()+1)));
		editar(data.getCodigo_campanha());
		data.setPrioridade(data.getPrioridade() + 1);
		salvar();
	}	
	/**
	 * Reads the current priority of the group and campaign held in data. Errors are cleared first,
	 * so the error checks that follow a call see only this lookup.
	 */
	private void  setPrioridade(){
		data.erros.inicializar();		

		IRecordSet rst = super.getRecordSet("SELECT PRIORIDADE FROM GRUPO_CAMPANHA_LISTA WHERE CODIGO ="+ super.toString(data.getCodigo()) + " AND CODIGO_CAMPANHA =" +  super.toString(data.getCodigo_campanha()));

		if(rst.next()){
			data.setPrioridade(rst.getInt("PRIORIDADE"));
		}else{
			data.erros.gerarcampo("Erro ao verificar prioridade");
		}

		rst.close();
	}
	
	/**
	 * Returns the largest PRIORIDADE number in the group, which is the lowest-ranked entry, or 0
	 * if no row is read.
	 */
	private int getPrioridadeMin(){
		int retorno = 0;
		IRecordSet rst = super.getRecordSet("SELECT MAX(PRIORIDADE) AS VAL FROM GRUPO_CAMPANHA_LISTA WHERE CODIGO =" + super.toString(data.getCodigo()));

		if(rst.next()){
			retorno = rst.getInt("VAL");
		}

		rst.close();
		
		return retorno;
	}
	
	/**
	 * Looks in CUPDESC_CAMPANHA by CODIGO, not in the list table.
	 */
	public boolean existeCampanha(int pCod) {
		SQLCreator sql = new SQLCreator("CUPDESC_CAMPANHA");
		sql.addCampo("CODIGO", super.toString(pCod), true);
		
		return sql.getExiste(super.getConexao());
	}
	
	
}
