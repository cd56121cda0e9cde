/*
 * Registers a store's donation period in INST_CAMP_LOJA. criticar extends the inherited validation
 * with a user-per-store check, a date-order check and a query for any type-0 row of the same store
 * whose period overlaps the new one. For an edit, criticar first deletes the stored row and
 * switches to inclusion. salvar runs the inherited save inside a transaction, committing on a
 * positive result and rolling back otherwise.
 */
package br.com.brivavel.visualstore.parametro.cadastro.instituicaocampanhas;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.validator.ValidatorCRUD;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

public class InstDoacao extends ValidatorCRUD
{
	public InstDoacaoData data = new InstDoacaoData();
	
	public InstDoacao(Conexao banco)
	{
		super.setConexao(banco);
		super.tabela = "INST_CAMP_LOJA";
		super.values = data;
	}

	public void initValues()
	{
		data = new InstDoacaoData();
		super.values = data;
	}

	public void incluir()
	{
		super.incluir();
	}

	public int salvar()
	{
		data.erros.inicializar();
		// criticar deletes the stored row of an edit before its overlap query, so the save runs in
		// one transaction: a refused edit gets its row back and stays in edit mode.
		boolean edicao = data.isEdicao();
		// The edit flag is read before the save because criticar calls setInclusao, after which
		// isEdicao no longer reports the edit.
		beginTrans();
		int retorno = super.salvar();
		if(retorno > 0){
			commitTrans();
		} else {
			roolbackTrans();
			if(edicao) data.setEdicao();
		}
		return retorno;
	}

	@Override
	public void criticar()
	{
		super.criticar();
		
		// When the inherited validation has already flagged errors, the store and date checks and
		// the database query below are skipped.
		if(data.getErros().getErro()){
			return;
		}
		
		if(!AutomacaoAuxiliar.getInstance().isUsuarioValidoLoja(data.getLojaCod(),this.getUsuario() )){
			// Example: user 42 and store 7 give "000042 - sem cadastro para loja 0007".
			data.erros.gerarErro(Funcoes.format(this.getUsuario(), "000000")+" - sem cadastro para loja "+Funcoes.format(data.getLojaCod(), "0000"));
		}
		
		if(UtilDate.comparaDatas(data.getDataFim(),data.getDataIni())==1){
			data.erros.gerarErro("Data inicial maior que data final.");
		}
		
		if(data.isEdicao()){
			// excluir clears the errors above, so an edit that already failed stops here.
			if(data.getErros().getErro()){
				return;
			}
			excluir();
			// As an inclusion, the save writes a fresh row in place of the one excluir removed.
			data.setInclusao();
		}
		
		// A stored period overlaps when its start falls inside the new period, its end falls
		// inside it, or it covers the new period entirely. Example: for a new period of days 10 to
		// 20, a stored period of days 5 to 12 matches the second clause. Only rows with tipo 0 are
		// considered.
		IRecordSet rst = this.getConexao().getRecordSet("SELECT * FROM "+this.tabela
				+" WHERE LOJA = "+this.getConexao().toString(data.getLojaCod())+
				" AND (" +
				"(DATA_INICIO >= "+this.getConexao().toString(data.getDataIni())+" AND DATA_INICIO <= "+this.getConexao().toString(data.getDataFim())+") "+
				"or (DATA_FIM >= "+this.getConexao().toString(data.getDataIni())+" AND DATA_FIM <= "+this.getConexao().toString(data.getDataFim())+") "+
				"or (DATA_INICIO <= "+this.getConexao().toString(data.getDataIni())+" AND DATA_FIM >= "+this.getConexao().toString(data.getDataFim())+")) "+
				"and tipo = "+0);
		     
		if(rst.next()){
			// Only the first overlapping row is reported, with its code, description and dates
			// formatted as dd/MM/yyyy.
			data.erros.gerarErro("Loja "+Funcoes.format(data.getLojaCod(), "0000")+" já possui doação cadastrada. Doação: "+Funcoes.format(rst.getLong("CODIGO"), "0000")+
								 " - "+rst.getString("DESCRICAO")+" "+UtilDate.format(rst.getDate("DATA_INICIO"), "dd/MM/yyyy")+" a "+UtilDate.format(rst.getDate("DATA_FIM"), "dd/MM/yyyy"));
		}
		
		rst.close();
	}
	
	
	public int excluir()
	{
		return super.excluir();
	}

	public void editar()
	{
		super.editar();
	}
}
