/*
 * Reads and writes CONTROLE_VERSAO rows keyed by an MD5 string through the base CRUD. existe and
 * editar first set the key on the shared data object and then delegate to the base class.
 */
package br.com.brivavel.visualstore.parametro.cadastro.md5;

import br.com.maxicode.core.Conexao;
import br.com.brivavel.generico.validator.ValidatorCRUD;

public class MD5 extends ValidatorCRUD{
    public MD5Data data = new MD5Data();
    
	public MD5(Conexao con){
		setConexao(con);
		tabela = "CONTROLE_VERSAO";
		objeto = "MD5";
		values = data;
	}

	public void initValues() {
		data = new MD5Data();
		values = data;
	}
    
	@Override
    public int salvar() {
        return super.salvar();
    }

    public void excluir(String MD5) {
        super.excluir();
    }

    public boolean existe(String MD5) {
        data.setMD5(MD5);
        return super.existe();
    }

    public void editar(String MD5) {
    	data.setMD5(MD5);
        super.editar();
    }
    
	@Override
	public void incluir() {
		super.incluir();
	}
}
