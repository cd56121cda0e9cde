/*
 * Keeps REDIR_IPSAT rows, each sending a store's origin IP and port to a destination, on top of
 * the generic ValidatorCRUD flow. Rows that share origin IP, port and store form a group ordered
 * by PRIORIDADE. criticar keeps priorities unique within a group on insert, prioridadeUp and
 * prioridadeDown swap a row with its neighbour, and excluir closes the gap a deleted row leaves.
 */
package br.com.brivavel.visualstore.cadastro.redirecionamentosat;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.generico.validator.ValidatorCRUD;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

public class RedirSat extends ValidatorCRUD{
	
	private final static int PRIORIDADEUP   =  1;
	private final static int PRIORIDADEDOWN = -1;
	
	public RedirSatData data = new RedirSatData();
	
	public RedirSat(Conexao con){
		setConexao(con);
		tabela		= "REDIR_IPSAT";
		objeto		= "Redirecionamento";	
		values = data;

	}

	/**
	 * Replaces the record and points values at it; without the second step the base class would
	 * keep working on the previous object.
	 */
	public void initValues(){
		data = new RedirSatData();
		values = data;
	}
	
	public void prioridadeUp(){
		salvarPrioridade(PRIORIDADEUP);	
	}

	public void prioridadeDown(){
		salvarPrioridade(PRIORIDADEDOWN);				
	}	
	
	/**
	 * The neighbour priority is prioridade minus tipo, so moving row 3 up gives 2 and moving it
	 * down gives 4; that neighbour must exist in the same group before anything changes.
	 */
	private void salvarPrioridade(int tipo){
		int ret = 0;
				
		data.erros.inicializar();
		String prioridade0 = toString(data.getPrioridade());
		String prioridade1 = toString(data.getPrioridade() - tipo);
		if (!existe(data.getPrioridade() - tipo, data.getIpAddressOrigem(), data.getPortaOrigem(), data.getLoja())) {
			data.getErros().gerarErro("Erro ao alterar prioridade up");
			return;
		}
				
		// One UPDATE swaps both rows: with priorities 3 and 2, the row at 3 takes 2 and the row at
		// 2 takes 3 through the ELSE branch, and the IN filter leaves the rest of the group alone.
		ret = executeSQL("UPDATE REDIR_IPSAT " +
	    					"SET PRIORIDADE = CASE" +
						    " WHEN PRIORIDADE = "+prioridade0+" THEN "+prioridade1+
						    " ELSE "+prioridade0+" END "+
						    " WHERE IP_ORIGEM ="+toString(data.getIpAddressOrigem())+
							" AND PORTA_ORIGEM ="+toString(data.getPortaOrigem())+
							" AND LOJA ="+toString(data.getLoja())+
							" AND PRIORIDADE in("+prioridade0+","+prioridade1+")" );
		
		// A missing neighbour, as on the first or last item, or no matched row is reported as an
		// error, and the message says "up" for both directions.
		if (ret < 1)
			data.getErros().gerarErro("Erro ao alterar prioridade up");			

	}
	
	@Override
	public void incluir() {
		super.incluir();		
	}	
	
	@Override
	public int salvar() {
		return super.salvar();
	}	

	@Override
	public int excluir(){
		final int linhasAfetadas = super.excluir(); 
		// Renumbers the group after the delete: deleting priority 2 from 1,2,3,4 turns 3 into 2
		// and 4 into 3, so priorities stay contiguous.
		this.getConexao().executeSQL("UPDATE REDIR_IPSAT SET PRIORIDADE = CASE WHEN PRIORIDADE > "+data.getPrioridade()+" THEN PRIORIDADE - 1 ELSE PRIORIDADE END WHERE IP_ORIGEM = "+getConexao().toString(data.getIpAddressOrigem())+" AND PORTA_ORIGEM = "+data.getPortaOrigem()+" AND LOJA = "+data.getLoja());
		return linhasAfetadas; 
	}

	
	@Override
	public void criticar(){
		// Checks run in this order and stop at the first error: base validation, unique priority
		// (on insert only), the user's permission for the store, then the destination IP and the
		// origin IP.
		data.erros.inicializar();
		super.criticar();
		if(data.getErros().getErro()){
			return;
		}
		
		if (data.isInclusao() && existe(data.getPrioridade(), data.getIpAddressOrigem(), data.getPortaOrigem(), data.getLoja())) { //verifica se ha registros com o  valor de prioridade passado.
			data.erros.gerarErro("Valor de prioridade " + data.getPrioridade() + " já existente para esse IP.");
			return;
		}

		if (!AutomacaoAuxiliar.getInstance().isLojaLiberada(getUsuario(), data.getLoja())){
			data.erros.gerarErro(Funcoes.format(getUsuario(), "000000")+" - sem permissão para loja "+Funcoes.format(data.getLoja(), "0000"));
			return;
		}
		
		if(!this.validaIP(data.getIpAddressDestino(), "Destino")){
			return;
		}
		
		if(!this.validaIP(data.getIpAddressOrigem(), "Origem")){
			return;
		}
	}
	
	private boolean validaIP(String ip, String descIpErro){
		final String []ipSplited = ip.split("[.]");
		
		if(ipSplited.length != 4){
			data.erros.gerarErro("Formato do IP "+descIpErro+" inválido.");
			return false;
		}
		
		if(ip.equals("0.0.0.0")){
			data.erros.gerarErro("IP "+descIpErro+" reservado");
			return false;
		}
		
		for(String ipIn : ipSplited){
			if(!Funcoes.isInt(ipIn)){
				data.erros.gerarErro("IP "+descIpErro+" inválido");
				return false;
			}
			
			if((Integer.parseInt(ipIn) < 0) ||(Integer.parseInt(ipIn) > 255)){
				data.erros.gerarErro("IP "+descIpErro+" inválido");
				return false;
			}
		}
		
		return true;
	}
	

	/**
	 * Asks SQLCreator whether a row exists with this priority, origin IP, port and store; this
	 * forbids duplicates on insert and requires a neighbour before a swap.
	 */
	public boolean existe(int pCodigo, String pIp, int pPorta, int pLoja) {

		boolean retorno = false;
		SQLCreator objSqlCreator = null;
		objSqlCreator = new SQLCreator("REDIR_IPSAT");
		objSqlCreator.addCampo("PRIORIDADE");
		objSqlCreator.addCampo("PRIORIDADE",toString(pCodigo), true);
		objSqlCreator.addCampo("IP_ORIGEM",getConexao().toString(pIp), true);
		objSqlCreator.addCampo("PORTA_ORIGEM",toString(pPorta), true);
		objSqlCreator.addCampo("LOJA",toString(pLoja), true);

		retorno = objSqlCreator.getExiste(this.getConexao());
		objSqlCreator = null;

		return retorno;
	}
	
	@Override
	public void editar(){
		super.editar();
	}	

}
