/*
 * Manages one header of an immediate-price list in PRECO_IMEDIATO_CAPA, holding its state in a
 * ListaData and reporting failures through data.erros instead of exceptions. incluir prepares a
 * new record and editar loads an existing one. Both set the mode that salvar and excluir check:
 * salvar inserts in inclusion mode and updates in edition mode, while excluir needs edition mode.
 * A successful save switches to edition mode, and a successful delete returns to inclusion mode
 * through incluir. The remaining methods answer permission, next-code and status questions over
 * the same connection.
 */
package br.com.brivavel.visualstore.cadastro.lista.precoimediato;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.Pontos_Senha;
import br.com.brivavel.visualstore.preco.lista.ListaData;

public class Lista extends Base  {
	
	
	public ListaData data = new ListaData();
	
	public Lista(Conexao banco){
		super.setConexao(banco);
	}		

	
	public void incluir() {
		// Resets the fields to a blank new record stamped with the current time; a successful
		// excluir also ends here.
		data.erros.inicializar();
		data.setCodigoCapa(0);
		data.setDescricao("");
		data.setDataInclusao(UtilDate.now());
		data.setDataAtualizacao(UtilDate.now());
		data.setUsuarioInclusao(0);
		data.setUsuarioAtualizacao(0);
		data.setOrdemAtualizacao(0);
		data.setStatus(0);
		data.setTipo(0);
		data.setInclusao();
	}
	
	public void editar(int codigoCapa) {		
		SQLCreator objSqlCreator; 
		IRecordSet rst;
		try
	      {
	         data.erros.inicializar();
	         objSqlCreator = new SQLCreator("PRECO_IMEDIATO_CAPA");
	         objSqlCreator.addCampo("*");	         
	         objSqlCreator.addCampo("CODIGO", super.toString(codigoCapa), true, "=");	         
	         rst = getRecordSet(objSqlCreator.getSelect());

	         // A hit copies each column and switches to edition mode; a miss records an error and
	         // leaves the mode as it was.
	         if (rst.next())
	         {
	        	data.setCodigoCapa(rst.getInt("CODIGO"));
	        	data.setDescricao(rst.getString("DESCRICAO"));
	        	data.setDataInclusao(rst.getDate("DATA_INCLUSAO"));
	        	data.setDataAtualizacao(rst.getDate("DATA_ATUALIZACAO"));	        	
	        	data.setUsuarioInclusao(rst.getInt("USUARIO_INCLUSAO"));
	            data.setUsuarioAtualizacao(rst.getInt("USUARIO_ATUALIZACAO"));
	            data.setTipo(rst.getInt("TIPO"));
	            data.setDataInicio(rst.getDate("DATA_INICIAL"));
	            data.setDataFim(rst.getDate("DATA_FINAL"));
	            data.setStatus(rst.getInt("STATUS"));
	            rst.close();
				data.setEdicao();
				rst = null;
				objSqlCreator = null;
	         } else {
	        	data.erros.gerarErro("Não há Lista");
				rst.close();
	         }
	      }catch (Exception e)
	      {
	    	  // Any exception ends the method without an error entry, keeping whatever fields were
	    	  // already copied.
	    	  IRecordSet rstErro = null;
	    	  SQLCreator objSqlCreatorErro = null;
	    	  return ;	
	      } finally {
		     rst = null;
		     objSqlCreator = null;
	      }
	}

	public String habilitaObjeto() {
		data.erros.inicializar();
		String valida;

		// Builds a four-digit mask in the order maintenance, apply, undo, view; for example,
		// allowing only maintenance and view gives "1001".
		if (!super.permissao(Pontos_Senha.PRECO_LISTA_MANUTENCAO)) {
			valida = "0";
		} else {
			valida = "1";
		}

		if (!super.permissao(Pontos_Senha.PRECO_LISTA_APLICAR)) {
			valida += "0";
		} else {
			valida += "1";
		}

		if (!super.permissao(Pontos_Senha.PRECO_LISTA_DESFAZER)) {
			valida += "0";
		} else {
			valida += "1";
		}
		
		if (!super.permissao(Pontos_Senha.PRECO_LISTA_VISUALIZAR)) {
			valida += "0";
		} else {
			valida += "1";
		}
		
		return valida;
	}
	
	public void salvar() {
		int retorno = 0;	
	    data.erros.inicializar();
	    if (data.isNone()) {
	       data.erros.gerarErro("Operação inválida");
	    }
		if (data.erros.getErro()) {
			return;
		}
		if (data.isInclusao()) {	      		
	    	// existe records its own message as well, so a duplicate leaves two errors.
	    	if (existe(data.getCodigoCapa())){
		    	data.erros.gerarErro("Capa existente"); 
		    	return;
		    }
		}
		SQLCreator objSqlCreator = new SQLCreator("PRECO_IMEDIATO_CAPA");
		// An update changes only DESCRICAO for this CODIGO; the insert branch adds type, creation
		// and period fields.
		objSqlCreator.addCampo("CODIGO", super.toString(data.getCodigoCapa()), true);
		objSqlCreator.addCampo("DESCRICAO", super.toString(data.getDescricao()));
		if (data.isEdicao()){
			retorno = this.executeSQL(objSqlCreator.getUpdate());
		} else {
			objSqlCreator.addCampo("TIPO", super.toString(data.getTipo()));
			objSqlCreator.addCampo("DATA_INCLUSAO", super.toString(data.getDataInclusao()));
			objSqlCreator.addCampo("USUARIO_INCLUSAO", super.toString(data.getUsuarioInclusao()));
            objSqlCreator.addCampo("DATA_INICIAL", super.toString(data.getDataInicio()));
            objSqlCreator.addCampo("DATA_FINAL", super.toString(data.getDataFim()));			
			retorno = this.executeSQL(objSqlCreator.getInsert());
		}
		// A result of zero or less counts as failure; success switches to edition mode, so the
		// next salvar updates.
		if (retorno <= 0)	    	
			data.erros.gerarErro("Erro de atualização");	    
		else 
			data.setEdicao();
		objSqlCreator = null;
	}
	
	public void excluir() {
		int retorno = 0;
	    // This method never resets erros, so an error left from an earlier call also stops it
	    // here.
	    if (!data.isEdicao())
	    	data.erros.gerarErro("Não há edição ativa");
	    if (data.erros.getErro()) {
	    	return ;    	
	    }
	    SQLCreator objSqlLoja = new SQLCreator();
	    objSqlLoja.initialize();
	    SQLCreator objSqlCapa = new SQLCreator();
	    objSqlLoja.initialize();		
		objSqlLoja.setTabela("PRECO_IMEDIATO_LOJA");
		objSqlLoja.addCampo("CODIGO_CAPA", super.toString(data.getCodigoCapa()), true, "=");
		// Stores go first, then items, then the header; the first negative result stops the chain,
		// while zero deleted rows is not an error.
		retorno = this.executeSQL(objSqlLoja.getDelete());
		if (retorno < 0)
			data.erros.gerarErro("Erro ao excluir lista da tabela PRECO_IMEDIATO_LOJA.");
	    if (data.erros.getErro()) {
	    	objSqlLoja = null;
	    	return ;    	
	    }
		// The same creator is reused with only the table changed, so the CODIGO_CAPA condition
		// carries over to the items delete.
		objSqlLoja.setTabela("PRECO_IMEDIATO_ITENS");
		retorno = this.executeSQL(objSqlLoja.getDelete());
		if (retorno < 0)
			data.erros.gerarErro("Erro ao excluir lista da tabela PRECO_IMEDIATO_ITENS.");
	    if (data.erros.getErro()) {
	    	objSqlLoja = null;
	    	return ;    	
	    }
	    objSqlLoja= null;	    
		objSqlCapa.setTabela("PRECO_IMEDIATO_CAPA");
		objSqlCapa.addCampo("CODIGO", super.toString(data.getCodigoCapa()), true, "=");
		retorno = this.executeSQL(objSqlCapa.getDelete());
		if (retorno < 0)
			data.erros.gerarErro("Erro ao excluir lista da tabela PRECO_IMEDIATO_CAPA.");			    
	    if (data.erros.getErro()) {
	    	objSqlCapa = null;
	    	return ;    	
	    }		    
	    objSqlCapa = null;
	    incluir();	   
	}
	
	public boolean existe(int codigoCapa)
	{
		SQLCreator objSqlCreator = new SQLCreator("PRECO_IMEDIATO_CAPA");
		objSqlCreator.addCampo("*");
		// The filter uses the code held in data; a hit also records "Lista ja Cadastrada".
		objSqlCreator.addCampo("CODIGO",  super.toString(data.getCodigoCapa()), true);
		IRecordSet rst = getRecordSet(objSqlCreator.getSelect());
		if (rst.next()) {
			data.erros.gerarErro("Lista ja Cadastrada");
			rst.close();
			return true;
		}
		rst.close();
		objSqlCreator = null;
		return false;
	}
	
	public int retornaCodigo (){
		// Starts at 1 and becomes MAX(CODIGO)+1 when the query returns a row; for example, a
		// highest code of 7 gives 8.
		int retorno = 1;
		String sql = "";
		sql = "SELECT MAX(CODIGO) AS CODIGO FROM PRECO_IMEDIATO_CAPA";
		IRecordSet rst = this.getConexao().getRecordSet(sql);
		if (rst.next()){
			retorno = rst.getInt("CODIGO") + 1;
		}	
		rst.close();
		return retorno;
	}
	
	public void verificaStatus(){
		SQLCreator sql = new SQLCreator("PRECO_IMEDIATO_CAPA");
		sql.addCampo("*");
		sql.addCampo("CODIGO",super.toString(data.getCodigoCapa()),true,"=");
		IRecordSet rst = super.getConexao().getRecordSet(sql.getSelect());
		// Only STATUS is refreshed; with no matching row the current status stays.
		if (rst.next()){
			data.setStatus(rst.getInt("STATUS"));
		}
		rst.close();
	}
}
