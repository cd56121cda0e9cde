/*
 * Maintains rows of the ALIQUOTAS_NF table through the shared data record. incluir resets that
 * record, and getTableValues loads one row by code. salvar validates the record and inserts or
 * updates it, and excluirSequencia deletes by code. getListRegistros returns every row as a new
 * record. Failures are recorded in data.erros rather than thrown, and most entry methods clear
 * data.erros first, so callers check it after each call.
 */
package br.com.brivavel.visualstore.parametro.cadastro.aliquotasnotafisc;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import java.util.ArrayList;
import java.util.List;

public class Cadastro extends Base {
	public CadastroData data = new CadastroData();
	
	private final String TABELA = "ALIQUOTAS_NF";
	private AutomacaoAuxiliar aux;
	
	public Cadastro(Conexao banco, int usuario) {		
		setConexao(banco);
		setUsuario(usuario);	
		aux = new AutomacaoAuxiliar(banco);
	}
	
	public void incluir() {
		// Clears earlier errors and zeroes every field before marking the record as new.
		data.erros.inicializar();
		
		data.setCodigo(0);
		data.setDescricao("");
		data.setPorcentagem(0);		
		data.setBaseNormal(0);
		data.setReducao(0);
		data.setBaseReduzida(0);
		
		data.setInclusao();		
	}
	
	/**
	 * Returns the executeSQL result. It returns 0 when validation fails or the code already
	 * exists, and any result of 0 or less also records "Erro de atualização". After a successful
	 * write, setEdicao switches the record to edit state.
	 */
	public int salvar()
	{
		int retorno  = 0;
		
		data.erros.inicializar();
		criticar();

		if (data.erros.getErro()) return retorno;
		
		if (data.erros.getErro()) return retorno;
		
		SQLCreator objSqlCreator = new SQLCreator(TABELA);
		
		objSqlCreator.addCampo("DESCRICAO", toString(data.getDescricao()));
		objSqlCreator.addCampo("PERCENTUAL", toString(data.getPorcentagem()));		
		objSqlCreator.addCampo("REDUCAO", toString(data.getReducao()));
		objSqlCreator.addCampo("CODIGOBASENORMAL", toString(data.getBaseNormal()));
		objSqlCreator.addCampo("CODIGOBASEREDUZIDA", toString(data.getBaseReduzida()));
		
		// 2 = registro em edição
		if (data.getMetodo() == 2) 
		{
			objSqlCreator.addCampo("CODIGO", toString(data.getCodigo()), true);
			retorno = executeSQL(objSqlCreator.getUpdate());
		} 
		else 
		{
			// Only inserts check for a duplicate code; an update matches the row on CODIGO.
			if (existe(data.getCodigo())) 
			{
				data.erros.gerarErro("Esse código já existe. Entre com um novo código.");
				return retorno;
			}
			
			objSqlCreator.addCampo("CODIGO", toString(data.getCodigo()));
			retorno = executeSQL(objSqlCreator.getInsert());
		}
		
		if (retorno <= 0) data.erros.gerarErro("Erro de atualização");
		else data.setEdicao();
		
		objSqlCreator = null;
		return retorno;
	}
	
	/**
	 * Deletes the row whose code is in data; an exception is printed, the method returns 0, and no
	 * entry is added to data.erros.
	 */
	public int excluirSequencia() {
		int retorno  = 0;
		SQLCreator objSqlCreator;

		try {
			objSqlCreator = new SQLCreator(TABELA);	 
			objSqlCreator.addCampo("CODIGO", toString(data.getCodigo()), true);
			retorno = executeSQL(objSqlCreator.getDelete());
			if (retorno <= 0) data.erros.gerarErro("Erro de atualização");	   	   	
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		objSqlCreator = null;
		return retorno;
	}
	
	/**
	 * Builds a fresh CadastroData per row. Exceptions are swallowed, returning the rows read so
	 * far, possibly none. The result set is closed in finally.
	 */
	public List<CadastroData> getListRegistros() {
		IRecordSet rst = null;
		CadastroData registro;
		List<CadastroData> listRegistros = new ArrayList<CadastroData>();
		SQLCreator objSqlCreator;
		
		try {
			data.erros.inicializar();
			
			objSqlCreator = new SQLCreator(TABELA);
			objSqlCreator.addCampo("*");
			rst = getRecordSet(objSqlCreator.getSelect());
			
			while (rst.next()) {
				registro = new CadastroData();
				registro.setCodigo(rst.getInt("CODIGO"));
				registro.setDescricao(rst.getString("DESCRICAO"));
				registro.setPorcentagem(rst.getFloat("PERCENTUAL"));
				registro.setReducao(rst.getFloat("REDUCAO"));
				registro.setBaseNormal(rst.getInt("CODIGOBASENORMAL"));
				registro.setBaseReduzida(rst.getInt("CODIGOBASEREDUZIDA"));
				
				listRegistros.add(registro);
			}
		} catch (Exception e) {
		} finally {
			if (rst != null) rst.close();
			objSqlCreator = null;
		}
		
		return listRegistros;
	}
	
	public boolean existe(int codigo) {
		boolean retorno = false;
		SQLCreator objSqlCreator = new SQLCreator(TABELA);
		
		objSqlCreator.addCampo("CODIGO", toString(codigo), true);
		// Checks on the current connection whether a row with this CODIGO exists.
		retorno = objSqlCreator.getExiste(getConexao());
		
		objSqlCreator = null;
		return retorno;
	}
	
	/**
	 * Only a negative code is rejected; zero passes.
	 */
	public void criticar() {
		if (data.getCodigo() < 0) 
			data.erros.gerarErro("Código não pode ser negativo.");
	}
	
	/**
	 * Fills the shared data record. If several rows match, the last one wins, and if none match,
	 * data keeps its earlier values. Exceptions are swallowed.
	 */
	public void getTableValues(int codigo) {
		IRecordSet rst = null;
		SQLCreator objSqlCreator;
		
		try {
			data.erros.inicializar();			
			
			objSqlCreator = new SQLCreator(TABELA);
			objSqlCreator.addCampo("*");
			objSqlCreator.addCampo("CODIGO", toString(codigo), true);
			
			rst = getRecordSet(objSqlCreator.getSelect());
			
			while (rst.next()) {				
				data.setCodigo(rst.getInt("CODIGO"));
				data.setDescricao(rst.getString("DESCRICAO"));
				data.setPorcentagem(rst.getFloat("PERCENTUAL"));
				data.setReducao(rst.getFloat("REDUCAO"));
				data.setBaseNormal(rst.getInt("CODIGOBASENORMAL"));
				data.setBaseReduzida(rst.getInt("CODIGOBASEREDUZIDA"));
			}
			
		} catch (Exception e) {
		} finally {
			if (rst != null) rst.close();
			objSqlCreator = null;
		}
	}
}
