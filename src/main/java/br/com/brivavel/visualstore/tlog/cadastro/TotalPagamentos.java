/*
 * Reads, writes and deletes single rows of the TOTAL_PAGAMENTOS table. Each row is identified by
 * the five columns LOJA, DATA, NUM_PDV, NUM_CUPOM and TRANSACAO. The public field data carries the
 * row and its mode between calls: incluir clears it and marks it for inclusão, editar fills it
 * from the table and marks it for edição, and salvar then writes it as an INSERT or an UPDATE.
 * Each public method except existe first resets data.erros, and failures are reported there with a
 * false or zero return. existe is the shared key lookup that salvar and excluir rely on.
 */
package br.com.brivavel.visualstore.tlog.cadastro;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;

import java.util.Date;

/**
 * 
 * Classe de processamento de um objeto TotalPagamentos agregado
 * na aplicação. Contem todos os métodos necessários para processamento
 * e manipulação de objetos TotalPagamentos
 * 
 * 
 */
public class TotalPagamentos extends Base{

	/**
	 * atributo que compõe a classe TotalPagamentos. Nele contem
	 * todos os dados referente ao objeto TotalPagamentos
	 */
	public TotalPagamentosData data = new TotalPagamentosData();
	
	/**
	 * Every query built by this object runs on the connection stored here.
	 */
	public TotalPagamentos(Conexao banco){
		super.setConexao(banco);
	}
	
	/**
	 * Leaves every column at zero, null or an empty string. salvar writes the key fields as they
	 * stand, so a record left at these defaults is saved with zero keys.
	 */
	public void incluir(){
		data.erros.inicializar();
		data.setLoja(0);
		data.setData(null);
		data.setNumPdv(0);
		data.setNumCupom(0);
		data.setTransacao((short) 0);
		data.setHora(null);
		data.setNsu(0);
		data.setOperador("");
		data.setVendaBruta(0);
		data.setTroco(0);
		data.setFinalizadoratroco((short) 0);
		data.setTipouso((short) 0);
		data.setNsuinicial(0);
		data.setEventoCupom(0);
		data.setEventoNsu(0);
		data.setCpfcnpjcliente(0);
		data.setTipocpfcnpjcliente((short) 0);
		data.setLojapedido(0);
		data.setGnf(0);
		data.setCodigopedido(0);
		// Marks the record as new, so salvar checks for a duplicate key and issues an INSERT.
		data.setInclusao();
	}
	
	/**
	 * Loads the row matching the five key values into data. On no match it returns false with an
	 * error, and only erros has been touched, so the previous field values remain.
	 */
	public boolean editar(int loja,java.util.Date pdata,int numPdv,int numCupom,short transacao){
		data.erros.inicializar();
		SQLCreator objSqlCreator = new SQLCreator("TOTAL_PAGAMENTOS");
		// The five fields flagged true below are the same composite key that existe, salvar and
		// excluir use.
		objSqlCreator.addCampo("*");
		objSqlCreator.addCampo("LOJA",toString(loja),true);
		objSqlCreator.addCampo("DATA",toString(pdata),true);
		objSqlCreator.addCampo("NUM_PDV",toString(numPdv),true);
		objSqlCreator.addCampo("NUM_CUPOM",toString(numCupom),true);
		objSqlCreator.addCampo("TRANSACAO",toString(transacao),true);
		IRecordSet rst = getRecordSet(objSqlCreator.getSelect());
		if(!rst.next()){
			rst.close();
			data.erros.gerarErro("Item não cadastrado.");
			return false;
		}
		data.setLoja(rst.getInt("LOJA"));
		data.setData(rst.getDate("DATA"));
		data.setNumPdv(rst.getInt("NUM_PDV"));
		data.setNumCupom(rst.getInt("NUM_CUPOM"));
		data.setTransacao(rst.getShort("TRANSACAO"));
		data.setHora(rst.getDate("HORA"));
		data.setNsu(rst.getInt("NSU"));
		data.setOperador(rst.getString("OPERADOR"));
		data.setVendaBruta(rst.getDouble("VENDA_BRUTA"));
		data.setTroco(rst.getDouble("TROCO"));
		data.setFinalizadoratroco(rst.getShort("FINALIZADORATROCO"));
		data.setTipouso(rst.getShort("TIPOUSO"));
		data.setNsuinicial(rst.getInt("NSUINICIAL"));
		data.setEventoCupom(rst.getInt("EVENTO_CUPOM"));
		data.setEventoNsu(rst.getInt("EVENTO_NSU"));
		data.setCpfcnpjcliente(rst.getLong("CPFCNPJCLIENTE"));
		data.setTipocpfcnpjcliente(rst.getShort("TIPOCPFCNPJCLIENTE"));
		data.setLojapedido(rst.getInt("LOJAPEDIDO"));
		data.setGnf(rst.getInt("GNF"));
		data.setCodigopedido(rst.getDouble("CODIGOPEDIDO"));
		rst.close();
		rst = null;
		// From here salvar will UPDATE this row instead of inserting it.
		data.setEdicao();
		objSqlCreator = null;
		return true;
	}
	
	/**
	 * Opens a transaction that is committed only when the statement touches at least one row.
	 * Every other exit rolls it back: a failed executeSQL also ends in a rollback.
	 */
	public int salvar(){
		int retorno = 0;
		data.erros.inicializar();
		beginTrans();
		// With no mode set, the mode is taken from whether the key already exists, so salvar works
		// as an upsert. With inclusão set, an existing key is an error instead.
		if (data.isNone()){
			if (existe(data.getLoja(),data.getData(),data.getNumPdv(),data.getNumCupom(),data.getTransacao())){data.setEdicao();}else{data.setInclusao();}
		}else
			if (data.isInclusao())
				if (existe(data.getLoja(),data.getData(),data.getNumPdv(),data.getNumCupom(),data.getTransacao()))
					data.erros.gerarErro("Item já cadastrado.");
		// critica runs even when the duplicate check has already failed. Either error ends in the
		// rollback below, returning 0.
		critica();
		if (data.erros.getErro()){
			roolbackTrans();
			return retorno;
		}
		
		SQLCreator objSqlCreator = new SQLCreator("TOTAL_PAGAMENTOS");
		objSqlCreator.addCampo("LOJA",toString(data.getLoja()),true);
		objSqlCreator.addCampo("DATA",toString(data.getData()),true);
		objSqlCreator.addCampo("NUM_PDV",toString(data.getNumPdv()),true);
		objSqlCreator.addCampo("NUM_CUPOM",toString(data.getNumCupom()),true);
		objSqlCreator.addCampo("TRANSACAO",toString(data.getTransacao()),true);
		objSqlCreator.addCampo("HORA",toString(data.getHora()));
		objSqlCreator.addCampo("NSU",toString(data.getNsu()));
		objSqlCreator.addCampo("OPERADOR",toString(Funcoes.mid(data.getOperador(),0,6)));
		objSqlCreator.addCampo("VENDA_BRUTA",toString(data.getVendaBruta()));
		objSqlCreator.addCampo("TROCO",toString(data.getTroco()));
		objSqlCreator.addCampo("FINALIZADORATROCO",toString(data.getFinalizadoratroco()));
		objSqlCreator.addCampo("TIPOUSO",toString(data.getTipouso()));
		objSqlCreator.addCampo("NSUINICIAL",toString(data.getNsuinicial()));
		objSqlCreator.addCampo("EVENTO_CUPOM",toString(data.getEventoCupom()));
		objSqlCreator.addCampo("EVENTO_NSU",toString(data.getEventoNsu()));
		objSqlCreator.addCampo("CPFCNPJCLIENTE",toString(data.getCpfcnpjcliente()));
		objSqlCreator.addCampo("TIPOCPFCNPJCLIENTE",toString(data.getTipocpfcnpjcliente()));
		objSqlCreator.addCampo("LOJAPEDIDO",toString(data.getLojapedido()));
		objSqlCreator.addCampo("GNF",toString(data.getGnf()));
		objSqlCreator.addCampo("CODIGOPEDIDO",toString(data.getCodigopedido()));
		// The mode settled above chooses between getUpdate and getInsert over the same twenty
		// fields.
		if (data.isEdicao()){
			retorno = this.executeSQL(objSqlCreator.getUpdate());
		}else{
			retorno = this.executeSQL(objSqlCreator.getInsert());
		}
		if (retorno <= 0){
			data.erros.gerarErro("Erro de atualização.");
			roolbackTrans();
		}else{
			// A saved new record switches to edição, so calling salvar again on the same data
			// updates it instead of inserting it again.
			data.setEdicao();
			commitTrans();
		}
		objSqlCreator = null;
		return retorno;
	}

	/**
	 * Deletes the row with the given key after checking existe, and opens no transaction of its
	 * own. It returns the affected row count. It returns 0 with an error when the key is missing,
	 * and the count with an error when the delete touches no row.
	 */
	public int excluir(int loja,java.util.Date pdata,int numPdv,int numCupom,short transacao){
		int retorno = 0;
		data.erros.inicializar();
		if (!existe(loja, pdata, numPdv, numCupom, transacao))
			data.erros.gerarErro("Item não cadastrado.");
		if (data.erros.getErro()){
			return retorno;
		}
		SQLCreator objSqlCreator = new SQLCreator("TOTAL_PAGAMENTOS");
		objSqlCreator.addCampo("LOJA",toString(loja),true);
		objSqlCreator.addCampo("DATA",toString(pdata),true);
		objSqlCreator.addCampo("NUM_PDV",toString(numPdv),true);
		objSqlCreator.addCampo("NUM_CUPOM",toString(numCupom),true);
		objSqlCreator.addCampo("TRANSACAO",toString(transacao),true);
		retorno = this.executeSQL(objSqlCreator.getDelete());
		if (retorno <= 0)
			data.erros.gerarErro("Erro de exclusão.");
		if (data.erros.getErro()){
			objSqlCreator = null;
			return retorno;
		}
		objSqlCreator = null;
		return retorno;

		
	}
	
	/**
	 * Accepts only operation codes 1 and 2.
	 */
	private void critica(){
		// Any other value of getOperacao adds an error that makes salvar roll back and return 0.
		switch(data.getOperacao()){
			case 1: break;
			case 2: break;
			default: data.erros.gerarErro("Operação inválida."); 
		}
	}
	
	/**
	 * Runs the existence query for the given key through getExiste on this object's connection. It
	 * does not reset data.erros.
	 */
	public boolean existe(int loja,java.util.Date pdata,int numPdv,int numCupom,short transacao){
		boolean retorno = false;
		SQLCreator objSqlCreator = new SQLCreator("TOTAL_PAGAMENTOS");
		objSqlCreator.addCampo("LOJA",toString(loja),true);
		objSqlCreator.addCampo("DATA",toString(pdata),true);
		objSqlCreator.addCampo("NUM_PDV",toString(numPdv),true);
		objSqlCreator.addCampo("NUM_CUPOM",toString(numCupom),true);
		objSqlCreator.addCampo("TRANSACAO",toString(transacao),true);
		retorno = objSqlCreator.getExiste(getConexao());
		objSqlCreator = null;
		return retorno;
	}

}
