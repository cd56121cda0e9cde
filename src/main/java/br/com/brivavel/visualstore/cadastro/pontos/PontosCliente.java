/*
 * Reads the client-type rules attached to one points condition. initValues binds a fresh
 * PontosClienteData as the base class's values record and names the table. Callers set the
 * condition code through getData before calling pesquisa, which returns that condition's rows
 * keyed by their four index columns. pesquisarTipoClientes separately lists every client type.
 */
package br.com.brivavel.visualstore.cadastro.pontos;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.generico.validator.ValidatorCRUD;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class PontosCliente extends ValidatorCRUD {
	private PontosClienteData data;

	public PontosCliente(Conexao conexao){
		super.setConexao(conexao);
		initValues();
	}
	
	/**
	 * Calling this again replaces data with an empty record and discards any code set through
	 * getData.
	 */
	public void initValues() {
		data = new PontosClienteData();
		values = data;
		tabela = "DOTZ_CONDICAO_CLIENTES";
		objeto = "Cadastro de Clientes Dotz";
	}
	
	public ArrayList<TipoCliente> pesquisarTipoClientes () {
		ArrayList<TipoCliente> arrayTiposCliente = new ArrayList<TipoCliente>();
		SQLCreator objSqlCreator = new SQLCreator("CSTCLIENTES_TIPO");
		TipoCliente tipoCliente;
		IRecordSet rst;
		
		objSqlCreator.addCampo("CODIGO");
		objSqlCreator.addCampo("DESCRICAO");
		
		rst = super.getRecordSet(objSqlCreator.getSelect());
		
		while (rst.next()) { 
			tipoCliente = new TipoCliente();
			tipoCliente.setCodigo(rst.getInt("CODIGO"));		
			tipoCliente.setDescricao(rst.getString("DESCRICAO"));
			
			arrayTiposCliente.add(tipoCliente);
		}
		
		Funcoes.closeRecordSet(rst);
		
		return arrayTiposCliente;
	}

	public PontosClienteData getData() {
		return this.data;
	}

	public LinkedHashMap<String,PontosClienteData> pesquisa() {
		LinkedHashMap<String, PontosClienteData> clientes = new LinkedHashMap<String,PontosClienteData>(); 
		IRecordSet rst = null;
		
		// The left join keeps rows whose client type is not registered and labels them 'NÃO
		// CADASTRADO' instead of dropping them.
		rst = getConexao().getRecordSet("SELECT dcc.cliente_tipo, dcc.status_compra, dcc.status_pagto, dcc.tipopontos, dcc.pontos, " + 
				"coalesce(ct.descricao, 'NÃO CADASTRADO') as descricao FROM "+ this.tabela +" dcc  " +
				"left join cstclientes_tipo ct on dcc.cliente_tipo = ct.codigo WHERE dcc.CODIGO = " + super.getConexao().toString(this.data.getCodigo()));
		
		try {
			while(rst.next()) {
				// Keys join the code, client type, purchase status and payment status with pipes,
				// for example 7|2|1|0. The LinkedHashMap keeps query order, and a repeated key
				// replaces the earlier entry.
				clientes.put(data.getCodigo() + "|" + 
								rst.getInt("CLIENTE_TIPO") + "|" + 
								rst.getInt("STATUS_COMPRA") + "|" + 
								rst.getInt("STATUS_PAGTO"),
								new PontosClienteData(
										this.data.getCodigo(), 
										rst.getInt("CLIENTE_TIPO"), 
										rst.getInt("STATUS_COMPRA"), 
										rst.getInt("STATUS_PAGTO"),
										rst.getByte("TIPOPONTOS"),
										rst.getInt("PONTOS"), 
										rst.getString("DESCRICAO")));
			}
		} catch (Exception e) {
			// A read failure records an error and returns the rows gathered so far.
			this.data.getErros().gerarErro("Erro ao consultar " + this.objeto);
			return clientes;
		} finally {
			Funcoes.closeRecordSet(rst);
		}
		
		return clientes;
	}
}
