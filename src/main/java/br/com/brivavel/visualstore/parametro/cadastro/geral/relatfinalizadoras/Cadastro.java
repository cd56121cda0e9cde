/*
 * Maintains the RELAT_BORDERO rows of a finalizadora, each identified by COD_FINALIZ and
 * SEQUENCIA. incluir clears data for a new row. salvar validates through criticar, then updates or
 * inserts according to data's metodo, checking duplicates with existe and optionally generating
 * the sequence. excluirSequencia deletes the row named by data. getListRegistros reads every row
 * of data's finalizadora into new CadastroData objects. Outcomes are reported through data.erros
 * and the int results of salvar and excluirSequencia.
 */
package br.com.brivavel.visualstore.parametro.cadastro.geral.relatfinalizadoras;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import java.util.ArrayList;
import java.util.List;

public class Cadastro extends Base {

	public CadastroData data = new CadastroData();
    private final String TABELA = "RELAT_BORDERO";
    private AutomacaoAuxiliar aux;
    
    public Cadastro(Conexao banco, int usuario) {
    	setConexao(banco);
    	setUsuario(usuario);
    	// The helper shares this connection and is used by salvar to generate sequences.
    	this.aux = new AutomacaoAuxiliar(banco);
    }
    
	public void incluir() {
	    data.erros.inicializar();
	    
	    data.setFinalizadora(0);
	    data.setSequencia(0);
	    data.setCabecalho("");
	    data.setCampo("");
	    data.setTamanho(0);
	    data.setFormato("");
	    data.setData(false);
	    data.setTotalizar(false);
	    data.setClassificar(false);
	    // Metodo 0 makes salvar take the insert path.
	    data.setMetodo(0);
	    data.setInclusao();
	}

	public int salvar() {
		int retorno = 0;
		
		data.erros.inicializar();

    	criticar();

        if (data.erros.getErro()) return retorno;
        
        if (data.erros.getErro()) return retorno;
    	
        SQLCreator objSqlCreator = new SQLCreator(TABELA);
        objSqlCreator.addCampo("CAMPO", toString(data.getCampo()));
        objSqlCreator.addCampo("CABECALHO", toString(data.getCabecalho()));
        objSqlCreator.addCampo("TAMANHO", toString(data.getTamanho()));
        objSqlCreator.addCampo("FORMATO", toString(data.getFormato()));
        objSqlCreator.addCampo("DATA", toString(data.isData()));
        objSqlCreator.addCampo("TOTALIZAR", toString(data.isTotalizar()));
        objSqlCreator.addCampo("CLASSIFICAR", toString(data.isClassificar()));

        // Metodo 2 updates the row keyed by COD_FINALIZ and SEQUENCIA; any other value inserts.
        // The key fields are therefore added only after the mode is known.
        if (data.getMetodo() == 2) {
	        objSqlCreator.addCampo("COD_FINALIZ", toString(data.getFinalizadora()), true);
        	objSqlCreator.addCampo("SEQUENCIA", toString(data.getSequencia()), true);
	        retorno = executeSQL(objSqlCreator.getUpdate());
        } else {
	        // The duplicate check runs on the sequence as given, before any generation, so with -1
	        // it looks for a row whose SEQUENCIA is -1.
	        if (existe(data.getFinalizadora(), data.getSequencia())) {
	        	data.erros.gerarErro("Esta sequencia já existe para a finalizadora. Entre com uma nova sequencia.");
		    	return retorno;
	        }
	        
	        // Sequencia -1 gera a proxima sequencia da finalizadora
	        int sequencia = data.getSequencia() == -1 ? aux.geraCodigoMaxComFiltro(TABELA, "SEQUENCIA", "COD_FINALIZ", String.valueOf(data.getFinalizadora())) : data.getSequencia(); 
	        
	        // The generated value is written back into data, so after a successful insert data
	        // names the new row for a later update or excluirSequencia.
	        data.setSequencia(sequencia);
	        objSqlCreator.addCampo("COD_FINALIZ", toString(data.getFinalizadora()));
			objSqlCreator.addCampo("SEQUENCIA", toString(data.getSequencia()));
	        retorno = executeSQL(objSqlCreator.getInsert());
        }
        
        // The result is the affected-row count. Zero or less adds an error and leaves data's mode
        // unchanged.
        if (retorno <= 0) {
        	data.erros.gerarErro("Erro de atualização");
        } else {
        	data.setEdicao();
        }
        
        objSqlCreator = null;
        
        return retorno;
    }    
	
	public int excluirSequencia() {
		int retorno = 0;
		
		try {
			SQLCreator objSqlCreator = new SQLCreator(TABELA);
	        objSqlCreator.addCampo("COD_FINALIZ", toString(data.getFinalizadora()), true);
	        objSqlCreator.addCampo("SEQUENCIA", toString(data.getSequencia()), true);
	        retorno = executeSQL(objSqlCreator.getDelete());

	    	// A DELETE that matches no row is reported in data.erros and returns 0. An exception
	    	// is printed and also returns 0, without an error entry.
	    	if (retorno <= 0) {
	    		data.erros.gerarErro("Erro de atualização");
	    	}
			
	        objSqlCreator = null;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
        return retorno;
	}
	
    public List<CadastroData> getListRegistros () {
    	IRecordSet rst = null;
        List<CadastroData> listRegistros = new ArrayList<CadastroData>();
        SQLCreator objSqlCreator;
        
    	try {
    		CadastroData registro;
    		
            data.erros.inicializar();
            
	        objSqlCreator = new SQLCreator(TABELA);
            objSqlCreator.addCampo("*");
	        // Only rows of the finalizadora currently in data are selected; the other fields of
	        // data do not filter.
	        objSqlCreator.addCampo("COD_FINALIZ", toString(data.getFinalizadora()), true);

	        rst = getRecordSet(objSqlCreator.getSelect());
        
            // An exception while reading is swallowed, so the caller receives the rows read so
            // far, possibly none, with no error in data.erros.
            while (rst.next()) {
        		registro = new CadastroData();

		        registro.setFinalizadora(rst.getInt("COD_FINALIZ"));
		        registro.setSequencia(rst.getInt("SEQUENCIA"));
		        registro.setCampo(rst.getString("CAMPO"));
		        registro.setCabecalho(rst.getString("CABECALHO", false));
		        registro.setTamanho(rst.getInt("TAMANHO"));
		        registro.setFormato(rst.getString("FORMATO"));
		        registro.setData(rst.getBoolean("DATA"));
		        registro.setTotalizar(rst.getBoolean("TOTALIZAR"));
		        registro.setClassificar(rst.getBoolean("CLASSIFICAR"));
		
		        listRegistros.add(registro);
            }
        } catch (Exception e) {
	    
        } finally {
            // If getRecordSet threw, rst is still null here and is not closed.
            if (rst != null) rst.close();
            rst = null;
            objSqlCreator = null;
        }
        
        return listRegistros;
    }
    
    public boolean existe(int codigo, int sequencia) {
		boolean retorno = false;
        
        SQLCreator objSqlCreator = new SQLCreator(TABELA);
		objSqlCreator.addCampo("COD_FINALIZ", toString(codigo), true);
		objSqlCreator.addCampo("SEQUENCIA", toString(sequencia), true);
		// The existence query runs on this object's connection and does not change data.
		retorno = objSqlCreator.getExiste(getConexao());
		objSqlCreator = null;
	    
        return retorno;
    }

    public void criticar() {
		// Only a negative finalizadora is rejected; zero passes, as does any sequence.
		if (data.getFinalizadora() < 0) {
			data.erros.gerarErro("Código não pode ser negativo.");
		}
    }
}
