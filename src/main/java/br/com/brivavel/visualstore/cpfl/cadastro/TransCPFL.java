package br.com.brivavel.visualstore.cpfl.cadastro;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.visualstore.Sistema;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Record of table TRANS_CPFL keyed by LOJA, DATA, NUM_PDV and NUM_CUPOM.
 */
public class TransCPFL extends Base{

	/**
	 * Atributo para manipulação de dados
	 */
	public TransCPFLData data	= new TransCPFLData();

	//BITS
	public static final short STATUS_ABERTO = 0x01;
	/**
	 * Each status is its own bit, so statuses can be combined into one mask for getAllTransacoes.
	 */
	public static final short STATUS_PENDENTE = 0x02;
	public static final short STATUS_FINALIZADO = 0x04;
	public static final short STATUS_DESFEITO = 0x08;
	/**
	 * 0x10 is 16 and 0x20 is 32, matching the numeric prefixes in getStatusDesc.
	 */
	public static final short STATUS_ESTORNO_PENDENTE = 0x10;
	public static final short STATUS_ESTORNO_FINALIZADO = 0x20;
	
	/**
	 * Construtor com a conexão de banco
	 */
	public TransCPFL(Conexao banco) {

		//Define a conexão 
		super.setConexao(banco);

	}

	/**
	 * Lista das descrições do status.
	 * 
	 * @return o mapa de status.
	 */
	public static Map<String,String> getStatusDesc(){
		// Keys are the decimal text of each bit, such as "16" for STATUS_ESTORNO_PENDENTE, not the
		// hex form.
		Map<String, String> status = new HashMap<String, String>();
		status.put( String.valueOf(STATUS_ABERTO), "01-Aberto");
		status.put( String.valueOf(STATUS_PENDENTE), "02-Pendente");
		status.put( String.valueOf(STATUS_FINALIZADO), "04-Finalizado");
		status.put( String.valueOf(STATUS_DESFEITO), "08-Desfeito");
		status.put( String.valueOf(STATUS_ESTORNO_PENDENTE), "16-Estorno Pendente");
		status.put( String.valueOf(STATUS_ESTORNO_FINALIZADO), "32-Estornado");
		return status;
	}
	
	/**
	 * Objeto para manipulação do metodo INCLUIR
	 */
	public void incluir(){

		// INICIALIZAR OS ERROS DE CRITICA 
		data.erros.inicializar();

		//CODIGO 
		data.setLoja(0);
		// Dates reset to null and strings to empty; salvar passes them through toString and
		// Funcoes.mid unchanged.
		data.setData(null);
		data.setNumPdv(0);
		data.setNumCupom(0);
		data.setDataTransacao(null);
		data.setSequencialTransacao(0);
		data.setNsuTransacao(0);
		data.setCodigoBarras("");
		data.setFormaCaptura((short) 0);
		data.setFormaPagamento((short) 0);
		data.setValorTransacao(0.0);
		data.setDataContabil(null);
		data.setPdvCpfl(0);
		data.setStatus((short) 0);
		data.setComprovante("");
		// INCLUSÃO 
		data.setInclusao(); 

	}
	
	/**
	 * Lista as transações da loja e PDV cujo status está entre os bits informados.
	 * 
	 * @param con conexão de banco
	 * @param loja para pesquisa
	 * @param pdv para pesquisa
	 * @param status combinação dos bits de status
	 * @return a lista de transações.
	 */
	public static List<TransCPFL> getAllTransacoes( Conexao con, int loja, int pdv, int status ){
		List<TransCPFL> transacoes = new ArrayList<>();
		SQLCreator sql = new SQLCreator("TRANS_CPFL");
		sql.addCampo("*");
		sql.addCampo("LOJA", con.toString(loja), true);
		sql.addCampo("NUM_PDV", con.toString(pdv), true);
		// Every bit yields an IN entry: a set bit gives its own value and a clear bit gives 0. A
		// mask of 0x06 gives (0,0,0,0,4,2), so rows with STATUS 0 also match whenever any bit is
		// clear.
		String in = "("+(status & STATUS_ABERTO)
				+ ","+(status & STATUS_DESFEITO)
				+ ","+(status & STATUS_ESTORNO_FINALIZADO)
				+ ","+(status & STATUS_ESTORNO_PENDENTE)
				+","+(status & STATUS_FINALIZADO)
				+","+(status & STATUS_PENDENTE)
				+ ")";
		// The IN list goes in as the value with " IN " as the operator instead of equality.
		sql.addCampo("STATUS", in, true, " IN ");
		IRecordSet rst = con.getRecordSet(sql.getSelect());
		while( rst.next() ){
			// Each row is loaded again through editar by its full key, one extra query per
			// transaction.
			TransCPFL obj = new TransCPFL(con);
			// Loja comes from the argument, not the row, which is the same since the query already
			// filters by it.
			obj.editar( loja, rst.getDate("DATA"), rst.getInt("NUM_PDV"), rst.getInt("NUM_CUPOM") );
			transacoes.add( obj );
		}
		rst.close();
		return transacoes;
	}
	
	/**
	 * Obtem o próximo número sequencial de transação.
	 * 
	 * @param loja para pesquisa
	 * @param pdv para pesquisa
	 * @param data para pesquisa
	 * @return o sequencial da transação.
	 */
	public int getNextSequencial( int loja, int pdv, Date data ){
		//OBJECT DE SQL
		SQLCreator objSqlCreator = new SQLCreator("TRANS_CPFL");

		// The maximum is taken per store, date and PDV, so numbering restarts for every day.
		objSqlCreator.addCampo( "MAX(SEQUENCIAL_TRANSACAO) as SEQUENCIAL" );
		objSqlCreator.addCampo( "LOJA"			,this.toString( loja ) 		,true  );
		objSqlCreator.addCampo( "DATA"	,this.toString( data ) 		,true  );
		objSqlCreator.addCampo( "NUM_PDV"			,this.toString( pdv ) 		,true  );

		//INSTANCIAR CONEXÃO 
		IRecordSet rst = getRecordSet(objSqlCreator.getSelect());
		// If no row exists the aggregate gives one row with null, and the result is null read as
		// int plus 1; zero only when no row is returned.
		int sequencial = 0;
		if( rst.next() )
			sequencial = rst.getInt("SEQUENCIAL") + 1;
		
		//FECHA A CONSULTA  
		rst.close();
		
		return sequencial;
	}
	
	/**
	 * Objeto para manipulação do metodo EDITAR
	 */
	public boolean editar(int loja, Date pdata, int numPdv, int numCupom){

		//INICIALIZAR OS ERROS DE CRITICA 
		data.erros.inicializar();

		//INSTANCIAR SQL
		SQLCreator objSqlCreator = new SQLCreator("TRANS_CPFL");
		objSqlCreator.addCampo( "*" );
		objSqlCreator.addCampo( "LOJA"			,this.toString( loja ) 		,true  );
		objSqlCreator.addCampo( "DATA"	,this.toString( pdata ) 		,true  );
		objSqlCreator.addCampo( "NUM_PDV"			,this.toString( numPdv ) 		,true  );
		objSqlCreator.addCampo( "NUM_CUPOM"			,this.toString( numCupom ) 		,true  );

		//INSTANCIAR CONEXÃO 
		IRecordSet rst = getRecordSet(objSqlCreator.getSelect());
		// Unlike InfoCpfl.editar, a missing key is an error and returns false, leaving the mode
		// unchanged.
		if( !rst.next() ){

			//FECHA A CONSULTA  
			rst.close();

			//EDIÇÃO - ERRO  
			data.erros.gerarErro("Transação CPFL não encontrada no banco de dados");
			return false;

		}else{
			//ATRIBUTOS 
			data.setLoja(rst.getInt("LOJA"));
			// DATA is part of the key, so the loaded date must be kept exactly to find the same
			// row again.
			data.setData(rst.getDate("DATA"));
			data.setNumPdv(rst.getInt("NUM_PDV"));
			data.setNumCupom(rst.getInt("NUM_CUPOM"));
			data.setDataTransacao(rst.getDate("DATA_TRANSACAO"));
			data.setSequencialTransacao(rst.getInt("SEQUENCIAL_TRANSACAO"));
			data.setNsuTransacao(rst.getLong("NSU_TRANSACAO"));
			data.setCodigoBarras(rst.getString("CODIGO_BARRAS"));
			data.setFormaCaptura(rst.getShort("FORMA_CAPTURA"));
			data.setFormaPagamento(rst.getShort("FORMA_PAGAMENTO"));
			data.setValorTransacao(rst.getDouble("VALOR_TRANSACAO"));
			data.setDataContabil(rst.getDate("DATA_CONTABIL"));
			data.setPdvCpfl(rst.getInt("PDV_CPFL"));
			data.setStatus(rst.getShort("STATUS"));
			data.setComprovante(rst.getString("COMPROVANTE"));

			//FECHAR CONSULTA 
			rst.close();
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
		if( data.isInclusao() 
				&& existe( data.getLoja(), data.getData(), data.getNumPdv(), data.getNumCupom() ))
		{

			//ENVIA A MENSAGEM AO USUÁRIO
			data.erros.gerarErro( "Transação CPFL já existente no banco de dados" );
			// The check runs after beginTrans, so the early return rolls the transaction back.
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
		SQLCreator objSqlCreator = new SQLCreator("TRANS_CPFL");

		objSqlCreator.addCampo( "LOJA"			, this.toString( data.getLoja() )			, true	);
		// All four key fields are flagged true; they are the update filter and cannot be changed
		// in edit mode.
		objSqlCreator.addCampo( "DATA"	, this.toString( data.getData() )	, true	);
		objSqlCreator.addCampo( "NUM_PDV"			, this.toString( data.getNumPdv() )			, true	);
		objSqlCreator.addCampo( "NUM_CUPOM"			, this.toString( data.getNumCupom() )			, true	);
		objSqlCreator.addCampo( "DATA_TRANSACAO"	, this.toString( data.getDataTransacao() )				 		);
		objSqlCreator.addCampo( "SEQUENCIAL_TRANSACAO"	, this.toString( data.getSequencialTransacao() )				 		);
		objSqlCreator.addCampo( "NSU_TRANSACAO"	, this.toString( data.getNsuTransacao() )				 		);
		// The barcode is cut to 44 characters before writing.
		objSqlCreator.addCampo( "CODIGO_BARRAS"	, this.toString( Funcoes.mid( data.getCodigoBarras(), 0, 44) )				 		);
		objSqlCreator.addCampo( "FORMA_CAPTURA"	, this.toString( data.getFormaCaptura() )				 		);
		objSqlCreator.addCampo( "FORMA_PAGAMENTO"	, this.toString( data.getFormaPagamento() )				 		);
		objSqlCreator.addCampo( "VALOR_TRANSACAO"	, this.toString( data.getValorTransacao() )				 		);
		objSqlCreator.addCampo( "DATA_CONTABIL"	, this.toString( data.getDataContabil() )				 		);
		objSqlCreator.addCampo( "PDV_CPFL"	, this.toString( data.getPdvCpfl() )				);
		objSqlCreator.addCampo( "STATUS"	, this.toString( data.getStatus() )				 		);
		// The receipt is cut to 1024 characters; longer text is lost silently.
		objSqlCreator.addCampo( "COMPROVANTE"	, this.toString( Funcoes.mid( data.getComprovante(), 0, 1024) )				 		);
		
		//VERIFICAR SE É EDIÇÃO
		if ( data.isEdicao() ){
			retorno = executeSQL( objSqlCreator.getUpdate() );
		}else{
			retorno = executeSQL( objSqlCreator.getInsert() );
		}

		//VERIFICAR RETORNO 
		if( retorno <= 0 ){

			//ENVIA A MENSAGEM AO USUÁRIO
			data.erros.gerarErro( "Erro de atualização no banco de dados" );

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
	public int excluir(){

		//EDIÇÃO 
		if( !data.isEdicao() ){
			// Only a record loaded by editar or saved by salvar can be deleted this way, because
			// the key comes from the object.
			data.erros.gerarErro("Operação inválida ao excluir uma transação");
			return 0;
		}

		//METODO PRINCIPAL DE EXCLUSÃO  
		return this.excluir( data.getLoja(),  data.getData(), data.getNumPdv(), data.getNumCupom() );

	}

	/**
	 * Objeto para manipulação do metodo EXCLUIR
	 */
	public int excluir( int loja, Date pdata, int numPdv, int numCupom ){

		//RETORNO DA EXECUÇÃO
		int retorno = 0;

		//INICIALIZAR OS ERROS DE CRITICA 
		data.erros.inicializar();

		//VERIFICAR SE EXISTE - EXCLUSÃO  
		if( !existe( loja, pdata, numPdv, numCupom ) ){

			//ENVIA A MENSAGEM AO USUÁRIO
			data.erros.gerarErro( "Erro ao exluir, transação não cadastrada no banco de dados" );

		}

		//VERIFICAR ERROS 
		if( data.erros.getErro()  ){

			//RETORNO 
			return retorno;

		}

		//INSTANCIAR SQL
		SQLCreator objSqlCreator = new SQLCreator("TRANS_CPFL");
		objSqlCreator.addCampo( "LOJA"			,this.toString( loja ) 		,true  );
		// The date is compared as a key, so it must match the stored value exactly.
		objSqlCreator.addCampo( "DATA"	,this.toString( pdata ) 		,true  );
		objSqlCreator.addCampo( "NUM_PDV"			,this.toString( numPdv ) 		,true  );
		objSqlCreator.addCampo( "NUM_CUPOM"			,this.toString( numCupom ) 		,true  );

		//INSTANCIAR CONEXÃO 
		retorno = executeSQL(objSqlCreator.getDelete());

		//VERIFICAR 
		if( retorno <= 0 ){

			//ENVIA A MENSAGEM AO USUÁRIO
			data.erros.gerarErro( "Erro de exclusão da transação" );

		}

		//DESTROI O OBJETO
		objSqlCreator = null;

		//VERIFICAR ERROS 
		if( data.erros.getErro()  ){

			// Both branches return the same count; zero means no deletion.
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

		// Only operation codes 1 and 2 pass the check.
		case 1:

			break;

		case 2:

			break;

		default:

			//ENVIA A MENSAGEM AO USUÁRIO
			data.erros.gerarErro( "Operação inválida ao criticar os dados da transação" );

			break;

		}

	}

	/**
	 * Objeto para manipulação do metodo EXISTE
	 */
	public boolean existe( int loja, Date data, int numPdv, int numCupom ){

		//RETORNO DA EXECUÇÃO
		boolean retorno = false;

		//OBJECT DE SQL
		SQLCreator objSqlCreator = new SQLCreator("TRANS_CPFL");

		objSqlCreator.addCampo( "LOJA"			,this.toString( loja ) 		,true  );
		objSqlCreator.addCampo( "DATA"	,this.toString( data ) 		,true  );
		objSqlCreator.addCampo( "NUM_PDV"			,this.toString( numPdv ) 		,true  );
		objSqlCreator.addCampo( "NUM_CUPOM"			,this.toString( numCupom ) 		,true  );

		//CONEXAO 
		retorno = objSqlCreator.getExiste( getConexao() );

		//DESTROI O OBJECT
		objSqlCreator = null;

		//RETORNO 
		return retorno;

	}

	/**
	 * Função principal.
	 * 
	 * @param args os paramtros passados para execução.
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	public static void main(String[] args) throws ParserConfigurationException, SAXException, IOException {
		// 16 + 2 + 8 gives 26, with the pending reversal, pending and undone bits set; the logs
		// print 0, 8, 0, 16, 0, 2.
		short status = STATUS_ESTORNO_PENDENTE + STATUS_PENDENTE + STATUS_DESFEITO;
		Sistema.log.write(String.valueOf((status & STATUS_ABERTO)));
		Sistema.log.write(String.valueOf((status & STATUS_DESFEITO)));
		Sistema.log.write(String.valueOf((status & STATUS_ESTORNO_FINALIZADO)));
		Sistema.log.write(String.valueOf((status & STATUS_ESTORNO_PENDENTE)));
		Sistema.log.write(String.valueOf((status & STATUS_FINALIZADO)));
		Sistema.log.write(String.valueOf((status & STATUS_PENDENTE)));
	}
	
}
