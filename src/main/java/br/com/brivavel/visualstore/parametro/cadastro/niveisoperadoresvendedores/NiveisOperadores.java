/*
 * Keeps the code and description rows of NIVEIS_OPERADORES. salvar picks edit or insert depending
 * on whether the code exists. salvarLista pushes each item through the single shared data object,
 * deleting the ones with an empty description. getListaNiveisOperadores loads every row into new
 * objects.
 */
package br.com.brivavel.visualstore.parametro.cadastro.niveisoperadoresvendedores;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.generico.validator.ValidatorCRUD;

import java.util.ArrayList;
import java.util.List;

public class NiveisOperadores extends ValidatorCRUD{
    public NiveisOperadoresData data = new NiveisOperadoresData();
    public List<NiveisOperadoresData> listaData = new ArrayList<>();
    
	public NiveisOperadores(Conexao con){
		setConexao(con);	
		tabela = "NIVEIS_OPERADORES";
		objeto = "Níveis de Operadores/Vendedores";
		values = data;
	}

	public void initValues() {
		data = new NiveisOperadoresData();
		values = data;
	}
    
	@Override
    public int salvar() {
        // existe sets data's code to the value it already holds, then chooses between setEdicao
        // and setInclusao.
        if (existe(data.getCodigo())) 
            data.setEdicao();  
        else
            data.setInclusao();
        
        return super.salvar();
    }
    
    /**
     * Each item's code and description are copied into the shared data. With [(1,"A"),(2,"")],
     * code 1 is saved and code 2 is deleted. The first save that returns 0 or less stops the loop
     * and returns 0, and rows already written stay written. An empty list returns 1.
     */
    public int salvarLista(List<NiveisOperadoresData> operadores){
        for (NiveisOperadoresData operador : operadores) {
        	data.setCodigo(operador.getCodigo());
        	data.setDescricao(operador.getDescricao());
        	if (data.getDescricao().equals(""))
        		excluir(operador.getCodigo());
        	else
        		if (salvar() <= 0)
        			return 0;
		}
        return 1;
    }

    /**
     * The key is set before deleteValues, because the base delete reads it from data.
     */
    public void excluir(short codigo) {
        data.setCodigo(codigo);
        super.deleteValues();
    }

    public boolean existe(short codigo) {
        data.setCodigo(codigo);
        return super.existe();
    }

    public void editar(short codigo) {
    	data.setCodigo(codigo);
        super.editar();
    }
    
	@Override
	public void incluir() {
		super.incluir();
	}
	
	/**
	 * Selects every column and keeps only CODIGO and DESCRICAO for each row. If anything fails, it
	 * reports through getErros and returns null instead of a partial list. finally closes the
	 * record set on both paths.
	 */
	public List<NiveisOperadoresData> getListaNiveisOperadores(){
		 SQLCreator sql = new SQLCreator("NIVEIS_OPERADORES");
		 sql.addCampo("*");
		 List<NiveisOperadoresData> listaRodape = new ArrayList<NiveisOperadoresData>();
		 IRecordSet rst = null;
		 try{
			rst = getConexao().getRecordSet(sql.getSelect());
			while(rst.next()){
				NiveisOperadoresData niveisOperadores = new NiveisOperadoresData();
			    niveisOperadores.setCodigo(rst.getShort("CODIGO"));
			    niveisOperadores.setDescricao(rst.getString("DESCRICAO"));
			    listaRodape.add(niveisOperadores);
			}
		}catch(Exception e){
			getErros().gerarErro("Não foi possivel processar ação. " + e.getMessage());
			return null;
		}finally{
			if (rst != null)
				rst.close();
		}
		 return listaRodape;
	}
}
