/*
 * Keeps the code and description rows of NIVEIS_VENDEDORES. salvar decides between edit and insert
 * by whether the code exists. salvarLista runs each item through the shared data object and
 * deletes items whose description is empty. getListaNiveisVendedores loads all rows into separate
 * objects.
 */
package br.com.brivavel.visualstore.parametro.cadastro.niveisoperadoresvendedores;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.generico.validator.ValidatorCRUD;

import java.util.ArrayList;
import java.util.List;

public class NiveisVendedores extends ValidatorCRUD{
    public NiveisVendedoresData data = new NiveisVendedoresData();
    public List<NiveisVendedoresData> listaData = new ArrayList<>();
    
	public NiveisVendedores(Conexao con){
		setConexao(con);	
		tabela = "NIVEIS_VENDEDORES";
		objeto = "Níveis de Operadores/Vendedores";
		values = data;
	}

	public void initValues() {
		data = new NiveisVendedoresData();
		values = data;
	}
    
	@Override
    public int salvar() {
        // existe writes the same code back into data, then the result chooses setEdicao or
        // setInclusao before the base save.
        if (existe(data.getCodigo())) 
            data.setEdicao();  
        else
            data.setInclusao();
        
        return super.salvar();
    }
    
    /**
     * Code and description from each item overwrite the shared data. With [(5,"X"),(6,"")], code 5
     * is saved and code 6 is deleted. The loop returns 0 at the first save that returns 0 or less,
     * leaving earlier writes in place, and returns 1 otherwise, including for an empty list.
     */
    public int salvarLista(List<NiveisVendedoresData> vendedores){
        for (NiveisVendedoresData vendedor : vendedores) {
        	data.setCodigo(vendedor.getCodigo());
        	data.setDescricao(vendedor.getDescricao());
        	if (data.getDescricao().equals(""))
        		excluir(vendedor.getCodigo());
        	else
        		if (salvar() <= 0)
        			return 0;
		}
        return 1;
    }

    /**
     * deleteValues takes the key from data, so the code has to be set first.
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
	 * Each row becomes a new NiveisVendedoresData with only CODIGO and DESCRICAO. Any exception is
	 * reported through getErros and returns null. The record set is closed in finally either way.
	 */
	public List<NiveisVendedoresData> getListaNiveisVendedores(){
		 SQLCreator sql = new SQLCreator("NIVEIS_VENDEDORES");
		 sql.addCampo("*");
		 List<NiveisVendedoresData> listaRodape = new ArrayList<NiveisVendedoresData>();
		 IRecordSet rst = null;
		 try{
			rst = getConexao().getRecordSet(sql.getSelect());
			while(rst.next()){
				NiveisVendedoresData niveisVendedores = new NiveisVendedoresData();
			    niveisVendedores.setCodigo(rst.getShort("CODIGO"));
			    niveisVendedores.setDescricao(rst.getString("DESCRICAO"));
			    listaRodape.add(niveisVendedores);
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
