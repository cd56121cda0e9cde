/*
 * Manages MARCA rows keyed by CODIGO through the MarcaData in the public data field. incluir or
 * editar put data into inclusion or edit mode, salvar inserts or updates inside a transaction, and
 * excluir deletes by code. incluir, editar, salvar and excluir each clear data.erros first and
 * report failures there, so callers read it after each call.
 */
package br.com.brivavel.visualstore.cadastro.marca;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;

public class Marca extends Base {

    public MarcaData data = new MarcaData();

    public Marca(Conexao banco, int usuario) {
        super();
        setConexao(banco);
        setUsuario(usuario);
    }

    /**
     * Inicializa o objeto para a inclusão
     */
    public void incluir() {
        data.erros.inicializar();

        if (!super.permissao(1002)) {
            data.erros.gerarErro("1002 - Sem Permissão");
            return;
        }

        data.setCodigo(0);
        data.setDescricao("");
        data.setInclusao();
    }

    /**
     * Inicializa o objeto para a edição.
     */
    public boolean editar(long codigo) {
        data.erros.inicializar();
        if (!super.permissao(21567)) {
            data.erros.gerarErro("21567 - Sem Permissão");
            return false;
        }

        SQLCreator objSqlCreator = new SQLCreator("MARCA");
        objSqlCreator.addCampo("*");
        objSqlCreator.addCampo("CODIGO", toString(codigo), true);

        IRecordSet rst = getRecordSet(objSqlCreator.getSelect());
                
        // A missing code closes the record set, sets an error and returns false, without changing
        // data or its mode.
        if (!rst.next()) {
            rst.close();
            
            data.erros.gerarErro("Marca não cadastrado.");
            return false;
        }

        data.setCodigo(rst.getInt("CODIGO"));
        data.setDescricao(rst.getString("DESCRICAO"));
        
        rst.close();
        rst = null;
        
        // Edit mode is set only after a row is loaded, so the next salvar runs an UPDATE for it.
        data.setEdicao();
        objSqlCreator = null;
        return true;
    }

    /**
     * Salva as informações do objeto conforme a operação.
     */
    public int salvar() {

        int retorno = 0;
        data.erros.inicializar();
        beginTrans();
        // The duplicate check runs inside the transaction and only for inclusion; an existing code
        // rolls back at once and returns 0.
        if (data.isInclusao() && existe(data.getCodigo())) {
            data.erros.gerarErro("Marca já cadastrado.");
            roolbackTrans();
            return 0;
        }

        // critica clears data.erros itself, so it must run before the permission check below, or
        // that error would be wiped.
        critica();
        // Only edit mode is checked against permission 1002 here.
        if (data.isEdicao()) {
            if (!super.permissao(1002)) {
                data.erros.gerarErro("1002 - Sem Permissão");
            }
        }

        if (data.erros.getErro()) {
            roolbackTrans();
            return retorno;
        }

        SQLCreator objSqlCreator = new SQLCreator("MARCA");
        objSqlCreator.addCampo("CODIGO", toString(data.getCodigo()), true);
        objSqlCreator.addCampo("DESCRICAO", toString(Funcoes.mid(data.getDescricao(),0,30)));

        if (data.isEdicao()) {
            retorno = executeSQL(objSqlCreator.getUpdate());
        } else {
            retorno = executeSQL(objSqlCreator.getInsert());
        }

        // Zero rows count as a failure just like a negative result. After a successful insert the
        // object switches to edit mode, so calling salvar again updates the same CODIGO.
        if (retorno <= 0) {
            data.erros.gerarErro("Erro de atualização.");
            roolbackTrans();
        } else {
            data.setEdicao();
            commitTrans();

        }

        objSqlCreator = null;
        return retorno;
    }

    /**
     * Exclui o Marca informado
     * @return <b>(int)</b>
     */
    public int excluir(long codigo) {
        int retorno = 0;
        data.erros.inicializar();

        // Both checks run before returning, so data.erros can hold two messages; no transaction is
        // opened here.
        if (!super.permissao(1002)) {
            data.erros.gerarErro("1002 - Sem Permissão");
        }

        if (!existe(codigo)) {
            data.erros.gerarErro("Marca não cadastrado.");
        }

        if (data.erros.getErro()) {
            return retorno;
        }

        SQLCreator objSqlCreator = new SQLCreator("MARCA");
        objSqlCreator.addCampo("CODIGO", toString(codigo), true);

        retorno = executeSQL(objSqlCreator.getDelete());
        if (retorno <= 0) {
            data.erros.gerarErro("Erro de exclusão.");
        }

        if (data.erros.getErro()) {
            objSqlCreator = null;
            return retorno;
        }

        objSqlCreator = null;
        return retorno;
    }

    /**
     * Accepts only operation codes 1 and 2 from data.getOperacao; any other code adds an error
     * that makes salvar roll back.
     */
    private void critica() {
        data.erros.inicializar();
        switch (data.getOperacao()) {
        case 1:
        case 2:
            break;
        default:
            data.erros.gerarErro("Operação inválida.");
        }
    }

    /**
     * Função para validar a existência de uma Marca.
     */
    private boolean existe(long codigo) {
    	
        boolean retorno = false;
        
        SQLCreator objSqlCreator = new SQLCreator("MARCA");
        objSqlCreator.addCampo("CODIGO", toString(codigo), true);

        retorno = objSqlCreator.getExiste(getConexao());
        objSqlCreator = null;
        
        return retorno;
    }
    
    /**
     * Função feita para retornar um objeto do tipo Marca.<br>
     * @return <b>(Marca)</b>
     */
    public Marca getMarca(long codigo){
    	// Loads the description into data without clearing errors or changing the mode. With no
    	// matching row, data keeps its old values, and this is returned either way so calls can be
    	// chained.
    	IRecordSet rst = getConexao().getRecordSet("SELECT * from MARCA WHERE CODIGO = "+getConexao().toString(codigo));
    	if (rst.next()){
    		data.setCodigo(codigo);
    		data.setDescricao(rst.getString("DESCRICAO"));
    	}
    	rst.close();
    	
        return this;
    }

}
