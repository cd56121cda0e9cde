/*
 * Maintains the GRUPO table of groups, guarded by permission checks against the current user.
 * incluir prepares data for a new record. editar loads an existing one and switches data to edit
 * mode. salvar inserts or updates inside a transaction, depending on that mode. excluir deletes a
 * group, but only when no row in LOJAS refers to it. Every step reports problems through
 * data.erros, which each public method clears on entry.
 */
package br.com.brivavel.visualstore.cadastro.grupos;

import br.com.brivavel.visualstore.Pontos_Senha;
import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.Funcoes;

public class Grupos extends Base {
	
	public GruposData data = new GruposData();
    
    public Grupos(Conexao pConn, int pUsuario) {
        this.setConexao(pConn);
        this.setUsuario(pUsuario);
    }
    
    /**
     * Checks the DADOSLOJA_ACESSO permission, then resets data to code 1 with an empty description
     * and switches it to inclusion mode.
     */
    public void incluir() {
        data.erros.inicializar();
        if (!super.permissao(Pontos_Senha.DADOSLOJA_ACESSO)) {
            data.erros.gerarErro("1002 - Sem Permissão");
            return;
        }
        
        data.setCodigo(1);
        data.setDescricao("");
        data.setInclusao();
    }


    /**
     * Returns false, with an error set, when the user lacks GRUPOS_VISUALIZAR or no row has the
     * given code. On success, data holds the row and is in edit mode.
     */
    public boolean editar(int pCodigo) {
    	IRecordSet rst;
    	data.erros.inicializar();
        if (!super.permissao(Pontos_Senha.GRUPOS_VISUALIZAR)) {
            data.erros.gerarErro("21407 - Sem Permissão");
            return false;
        }
        SQLCreator objSqlCreator = new SQLCreator("GRUPO");
        objSqlCreator.addCampo("*");
        objSqlCreator.addCampo("CODIGO",toString( pCodigo), true);

        rst = getRecordSet(objSqlCreator.getSelect());
        if (!rst.next()) {
        	rst.close();
            data.erros.gerarErro("Item não cadastrado.");
            return false;
        }
        data.setCodigo(rst.getInt("CODIGO"));
        data.setDescricao(rst.getString("DESCRICAO"));
        rst.close();
        rst = null;

        data.setEdicao();
        objSqlCreator = null;
        return true;
    }


    public int salvar() {
    	int retorno = 0;
    	data.erros.inicializar();

    	beginTrans();

    	// A duplicate code on inclusion rolls back and returns 0 before critica runs.
    	if (data.isInclusao() && existe(data.getCodigo())) {
    		data.erros.gerarErro("Grupo já cadastrado.");
    		roolbackTrans();
    		return 0;
    	} else {
    		 critica();
    	}

    	// In edit mode, the DADOSLOJA_ACESSO permission is checked here as well. Its error is
    	// added to any error from critica, and both lead to a rollback below.
    	if (data.isEdicao()) {
    		if (!super.permissao(Pontos_Senha.DADOSLOJA_ACESSO)) {
    			data.erros.gerarErro("1002 - Sem Permissão");
    		}
    	}

    	if (data.erros.getErro()) {
    		roolbackTrans();
    		return retorno;
    	}

    	SQLCreator objSqlCreator = new SQLCreator("GRUPO");
    	objSqlCreator.addCampo("CODIGO", toString(data.getCodigo()), true);
    	// The description passes through Funcoes.mid with 0 and 30 before it is stored.
    	objSqlCreator.addCampo("DESCRICAO", toString(Funcoes.mid(data.getDescricao(), 0, 30)));
    	if (data.isEdicao()) {
    		retorno = executeSQL(objSqlCreator.getUpdate());
    	} else {
    		retorno = executeSQL(objSqlCreator.getInsert());
    	}
    	// A result of zero or less counts as a failure. On success, data switches to edit mode, so
    	// a second salvar updates the row instead of inserting it again.
    	if (retorno <= 0) {
    		data.erros.gerarErro("Erro de atualização.");
    		roolbackTrans();
    	}
    	else {
    		data.setEdicao();
    		commitTrans();
    	}
    	objSqlCreator = null;
    	return retorno;
    }


    /**
     * All three checks run before the method returns, so data.erros can hold several reasons at
     * once. The method returns the row count of the delete, or 0 when a check failed.
     */
    public int excluir(int pCodigo) {
    	int retorno=0;
    	data.erros.inicializar();
    	if (!super.permissao(Pontos_Senha.DADOSLOJA_ACESSO)) {
    		data.erros.gerarErro("1002 - Sem Permissão");
    	}
    	if (!existe(pCodigo)) {
    		data.erros.gerarErro("Grupo não cadastrado.");
    	}
    	if (existeLojaGrupo(pCodigo)) {
    		data.erros.gerarErro("Grupo com Loja cadastrada.");
    	}

    	if (data.erros.getErro()) {
    		return retorno;
    	}

    	SQLCreator objSqlCreator = new SQLCreator("GRUPO");
    	objSqlCreator.addCampo("CODIGO",toString( pCodigo), true);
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
     * A code below 1 raises an error and returns at once. Otherwise the errors are cleared and
     * only operation values 1 and 2 pass.
     */
    private void critica() {
    	if (data.getCodigo() < 1) {
    		data.erros.gerarErro(EKeyLanguage.MUST_BE_GREATER_THAN_ZERO.getKey());
    		return;
    	}

    	data.erros.inicializar();
    	switch (data.getOperacao()) {
    	case 1:
    		break;
    	case 2:
    		break;
    	default:
    		data.erros.gerarErro("Operação inválida.");
    	}
    }


    private boolean existe(int pCodigo) {

        boolean retorno=false;

        SQLCreator objSqlCreator = new SQLCreator("GRUPO");
        objSqlCreator.addCampo("CODIGO",toString( pCodigo), true);

        retorno=(objSqlCreator.getExiste(getConexao()));
        objSqlCreator=null;
        return retorno;
    }


    /**
     * True when some row in LOJAS has GRUPO equal to the given code. excluir uses this to block
     * deleting a group that is still in use.
     */
    private boolean existeLojaGrupo(int pCodigo) {


        boolean retorno=false;

        SQLCreator objSqlCreator = new SQLCreator("LOJAS");
        objSqlCreator.addCampo("GRUPO",toString( pCodigo), true);

        retorno=(objSqlCreator.getExiste(getConexao()));
        objSqlCreator=null;
        return retorno;
    }
}
