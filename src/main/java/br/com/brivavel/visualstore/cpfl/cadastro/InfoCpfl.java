package br.com.brivavel.visualstore.cpfl.cadastro;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;

/**
 * Record of table INFO_CPFL keyed by LOJA and NUM_PDV; state and validation errors live in the
 * shared data object.
 */
public class InfoCpfl extends Base{

	/**
	 * Atributo para manipulação de dados
	 */
	public InfoCpflData data	= new InfoCpflData(); 

	/**
	 * Construtor com a conexão de banco
	 */
	public InfoCpfl(Conexao banco) {

		//Define a conexão 
		super.setConexao(banco);

	}

	/**
	 * Objeto para manipulação do metodo INCLUIR
	 */
	public void incluir(){

		// INICIALIZAR OS ERROS DE CRITICA 
		data.erros.inicializar();

		//CODIGO 
		data.setLoja(0);
		// Every field is reset to zero so a new record starts with no values from an earlier
		// editar.
		data.setNumPdv(0);
		data.setAgente(0);
		data.setRegiao(0);
		data.setPdvCpfl(0);
		data.setIdRede(0);
		data.setCodtrnID(0);
		data.setCodtrnValue(0);
		// INCLUSÃO 
		data.setInclusao(); 

	}

	/**
	 * Objeto para manipulação do metodo EDITAR
	 */
	public boolean editar(int loja, int numPdv){

		//INICIALIZAR OS ERROS DE CRITICA 
		data.erros.inicializar();

		//INSTANCIAR SQL
		SQLCreator objSqlCreator = new SQLCreator("INFO_CPFL");
		// The "*" field selects all columns; the two key fields after it carry true and so act as
		// the lookup filter.
		objSqlCreator.addCampo( "*" );
		objSqlCreator.addCampo( "LOJA"			,this.toString( loja ) 		,true  );
		objSqlCreator.addCampo( "NUM_PDV"			,this.toString( numPdv ) 		,true  );

		//INSTANCIAR CONEXÃO 
		IRecordSet rst = getRecordSet(objSqlCreator.getSelect());
		// An absent key is not an error here: the object switches to inclusion mode and still
		// returns true.
		if( !rst.next() ){

			//FECHA A CONSULTA  
			rst.close();

			//INCLUSÃO
			data.setInclusao();

			//RETORNO
			return true;

		}else{
			//ATRIBUTOS 
			data.setLoja(rst.getInt("LOJA"));
			// Column names must match INFO_CPFL; a renamed column breaks loading here and saving
			// in salvar.
			data.setNumPdv(rst.getInt("NUM_PDV"));
			data.setAgente(rst.getInt("AGENTE"));
			data.setRegiao(rst.getInt("REGIAO"));
			data.setPdvCpfl(rst.getInt("PDV_CPFL"));
			data.setIdRede(rst.getInt("ID_REDE"));
			data.setCodtrnID(rst.getInt("CODTRN_ID"));
			data.setCodtrnValue(rst.getInt("CODTRN_VALUE"));

			//FECHAR CONSULTA 
			rst.close();
			// Both branches return true, so callers tell a new record from a loaded one by
			// isInclusao or isEdicao.
			rst = null;

			// EDIÇÃO
			data.setEdicao();

		}

		//DESTROI O OBJETO
		objSqlCreator = null;

		//RETORNO
		return true;

	}

	/**
	 * Objeto para manipulação do metodo SALVAR
	 */
	public int salvar(){

		//RETORNO DA EXECUÇÃO
		int retorno = 0;

		//INICIAR TRANSAÇÃO
		beginTrans();

		//VERIFICAR SE EXISTE
		if( data.isInclusao() && existe( data.getLoja(), data.getNumPdv() )){

			//ENVIA A MENSAGEM AO USUÁRIO
			data.erros.gerarErro( "Item já cadastrado." );
			// The duplicate check runs inside the transaction opened above, so the early return
			// must roll it back.
			roolbackTrans();
			return retorno;

		}

		//EXECUTAR A CRÍTICA
		critica();

		//VERIFICAR ERROS 
		if( data.erros.getErro() ){

			//DESFAZ TRANSAÇÃO
			roolbackTrans();

			//RETORNO 
			return retorno;

		}

		//OBJECT DE SQL
		SQLCreator objSqlCreator = new SQLCreator("INFO_CPFL");

		// The two fields flagged true are the key: the WHERE clause for the update and part of the
		// row for the insert.
		objSqlCreator.addCampo( "LOJA"			, this.toString( data.getLoja() )			, true	);
		objSqlCreator.addCampo( "NUM_PDV"			, this.toString( data.getNumPdv() )			, true	);
		objSqlCreator.addCampo( "AGENTE"			, this.toString( data.getAgente() )				 		);
		objSqlCreator.addCampo( "REGIAO"			, this.toString( data.getRegiao() )						);
		objSqlCreator.addCampo( "PDV_CPFL"	, this.toString( data.getPdvCpfl() )			);
		objSqlCreator.addCampo( "ID_REDE"			, this.toString( data.getIdRede() )						);
		objSqlCreator.addCampo( "CODTRN_ID"			, this.toString( data.getCodtrnID() )				 		);
		objSqlCreator.addCampo( "CODTRN_VALUE"			, this.toString( data.getCodtrnValue() )						);

		//VERIFICAR SE É EDIÇÃO
		if ( data.isEdicao() ){
			// In edit mode the key itself cannot change, since it is the filter of the update.
			retorno = executeSQL( objSqlCreator.getUpdate() );
		}else{
			// After a successful insert the object moves to edit mode, so a second salvar updates
			// instead of inserting again.
			retorno = executeSQL( objSqlCreator.getInsert() );
		}

		//VERIFICAR RETORNO 
		if( retorno <= 0 ){

			//ENVIA A MENSAGEM AO USUÁRIO
			data.erros.gerarErro( "Erro de atualização." );

			//DESFAZ TRANSAÇÃO
			roolbackTrans();

		}else{

			//ENVIA EM EDIÇÃO 
			data.setEdicao();

			//SALVAR OS DADOS 
			commitTrans();

		}

		//DESTROI O OBJECT
		objSqlCreator = null;

		//RETORNO
		return retorno;

	}

	/**
	 * Objeto para manipulação do metodo EXCLUIR
	 */
	public int excluir( int loja, int numPdv ){

		//RETORNO DA EXECUÇÃO
		int retorno = 0;

		//INICIALIZAR OS ERROS DE CRITICA 
		data.erros.inicializar();

		//VERIFICAR SE EXISTE - EXCLUSÃO  
		if( !existe( loja, numPdv ) ){

			//ENVIA A MENSAGEM AO USUÁRIO
			data.erros.gerarErro( "Item não cadastrado." );

		}

		//VERIFICAR ERROS 
		if( data.erros.getErro()  ){

			//RETORNO 
			return retorno;

		}

		//INSTANCIAR SQL
		SQLCreator objSqlCreator = new SQLCreator("INFO_CPFL");
		// No transaction is opened around the delete, unlike salvar.
		objSqlCreator.addCampo( "LOJA"			,this.toString( loja ) 		,true  );
		objSqlCreator.addCampo( "NUM_PDV"			,this.toString( numPdv ) 		,true  );

		//INSTANCIAR CONEXÃO 
		retorno = executeSQL(objSqlCreator.getDelete());

		//VERIFICAR 
		if( retorno <= 0 ){

			//ENVIA A MENSAGEM AO USUÁRIO
			data.erros.gerarErro( "Erro de exclusão." );

		}

		//DESTROI O OBJETO
		objSqlCreator = null;

		//VERIFICAR ERROS 
		if( data.erros.getErro()  ){

			// Both branches return the same count; zero means nothing was deleted or a check
			// failed.
			return retorno;

		}

		//RETORNO
		return retorno;

	}

	/**
	 * Objeto para manipulação da crítica
	 */
	private void critica(){

		//INICIALIZAR ERROS DE CRITICA 
		data.erros.inicializar();

		//VERIFICAR A OPERAÇÃO (1 E 2 SÃO VÁLIDAS)
		switch ( data.getOperacao() ) {

		// Only operation codes 1 and 2 pass the check; any other code blocks the save.
		case 1:

			break;

		case 2:

			break;

		default:

			//ENVIA A MENSAGEM AO USUÁRIO
			data.erros.gerarErro( "Operação inválida." );

			break;

		}

	}

	/**
	 * Objeto para manipulação do metodo EXISTE
	 */
	public boolean existe( int loja, int numPdv ){

		//RETORNO DA EXECUÇÃO
		boolean retorno = false;

		//OBJECT DE SQL
		SQLCreator objSqlCreator = new SQLCreator("INFO_CPFL");

		objSqlCreator.addCampo( "LOJA"			,this.toString( loja ) 		,true  );
		// Only the key pair matters for existence; other columns are ignored.
		objSqlCreator.addCampo( "NUM_PDV"			,this.toString( numPdv ) 		,true  );

		//CONEXAO 
		retorno = objSqlCreator.getExiste( getConexao() );

		//DESTROI O OBJECT
		objSqlCreator = null;

		//RETORNO 
		return retorno;

	}

}
