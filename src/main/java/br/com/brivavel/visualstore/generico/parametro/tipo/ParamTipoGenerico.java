/*
 * Runs the add, edit, save and delete flow for a parameter table keyed by one column, as described
 * by the subclass's ParamTipoEnum. It works on the shared data object the subclass creates in
 * initData. Each public operation first clears data.erros, checks the permission codes from
 * PermissoesCRUD and reports problems as messages there instead of throwing. The expected order is
 * incluir or editar to set the state, then salvar, which validates, checks whether the key exists
 * as the state requires, runs an INSERT or UPDATE, logs it and leaves the state as edit. find
 * reads every row into copies of data.
 */
package br.com.brivavel.visualstore.generico.parametro.tipo;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.log.Log;
import br.com.maxicode.log.LogData;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.visualstore.generico.interfaces.PermissoesCRUD;
import br.com.brivavel.visualstore.parametro.cadastro.tipo.ParamTipoEnum;

import java.util.ArrayList;

public abstract class ParamTipoGenerico extends Base implements PermissoesCRUD {

    /**
     * Assigned by initData; every operation reads and writes it, including its state and its error
     * list.
     */
    public ParamTipoGenericoData data;
    private Log log; // OBJETO DE LOG

    public ParamTipoGenerico(Conexao conexao, LogData logData) {
        // The connection must be set before initData and before the Log, which takes getConexao().
        setConexao(conexao);
        initData();
        log = new Log(getConexao(), logData);
    }

    public abstract void initData();

    public abstract ParamTipoEnum getEnum();

    public void incluir() {
        data.erros.inicializar();
        // Only the view permission is checked here; the insert permission is checked later in
        // salvar.
        if (!permissao(getPontoSenhaVisualizar())) {
            gerarErroDePermissao(getPontoSenhaVisualizar());
            return;
        }

        // RESETA VARIAVEIS E MUDA O STATE PARA INCLUSAO
        data.reset();
        data.setInclusao();
    }

    public boolean editar() {
        data.erros.inicializar();
        if (!permissao(getPontoSenhaVisualizar())) {
            gerarErroDePermissao(getPontoSenhaVisualizar());
            return false;
        }

        if (!permissao(getPontoSenhaEditar())) {
            gerarErroDePermissao(getPontoSenhaEditar());
            return false;
        }

        // Selects all columns of the row whose key equals data.getIndice(), so the caller must put
        // the key in data first.
        SQLCreator objSql = criarSql();
        adicionarCamposEditar(objSql);

        IRecordSet rst = getRecordSet(objSql.getSelect());
        if ( rst != null && rst.next() ) {
            // Copies the row into data and switches to edit state, so a following salvar runs an
            // UPDATE.
            data.setAll(rst);
            rst.close();
            data.setEdicao();
            return true;
        }
        Funcoes.closeRecordSet(rst);
        gerarErroDeBusca(false);
        return false;
    }

    private SQLCreator criarSql() {
        SQLCreator objSql = new SQLCreator(getEnum().getTabela());
        // The key column is the only field at this point; existe, DELETE and the WHERE side of
        // UPDATE locate the row by it, while salvar adds the remaining columns through the
        // subclass.
        objSql.addCampo(getEnum().getIndice(), toString(data.getIndice()), true);
        return objSql;
    }

    public abstract void adicionarCamposSalvar(SQLCreator objSql);

    private void adicionarCamposEditar(SQLCreator objSql) {
    	objSql.addCampo("*");
    }

    public int salvar() {
        data.erros.inicializar();
        int retorno = 0;

        // CRITICAS
        criticar();
        // Validation errors stop the save before any permission or database check.
        if (data.erros.getErro()) {
            return retorno;
        }

        // INCLUSAO OU EDICAO
        if (data.isInclusao()) {
            if (!permissao(getPontoSenhaIncluir())) {
                gerarErroDePermissao(getPontoSenhaIncluir());
                return retorno;
            }
            // An insert needs the key to be absent and an update needs it present; true yields the
            // "já cadastrado" message.
            if (existe()) {
                gerarErroDeBusca(true);
                return retorno;
            }
        } else {
            if (!permissao(getPontoSenhaEditar())) {
                gerarErroDePermissao(getPontoSenhaEditar());
                return retorno;
            }
            if (!existe()) {
                gerarErroDeBusca(false);
                return retorno;
            }
        }

        // MONTA SALVAR
        SQLCreator objSql = criarSql();
        adicionarCamposSalvar(objSql);

        // EXECUTA
        if (data.isInclusao()) {
            retorno = executeSQL(objSql.getInsert());
        } else {
            retorno = executeSQL(objSql.getUpdate());
        }

        // ERROS DE ATUALIZACAO ?
        if (retorno <= 0) {
            gerarErroDeAtualizacao();
        } else {
            // LOG
            log.gravarLog(objSql);
            // After a successful insert the state becomes edit, so saving again updates the same
            // row.
            data.setEdicao();
        }

        return retorno;
    }

    private boolean existe() {
        return criarSql().getExiste(getConexao());
    }

    public int excluir() {
        data.erros.inicializar();
        int retorno = 0;

        if (!permissao(getPontoSenhaExcluir())) {
            gerarErroDePermissao(getPontoSenhaExcluir());
            return retorno;
        }

        if (!existe()) {
            gerarErroDeBusca(false);
            return retorno;
        }

        // MONTA EXCLUIR
        SQLCreator objSql = criarSql();

        // LOG
        log.gravarLog(objSql);

        // EXECUTA
        retorno = executeSQL(objSql.getDelete());

        // ERROS DE ATUALIZACAO ?
        if (retorno <= 0) {
            gerarErroExclusao();
            return retorno;
        }

        return retorno;
    }

    private void criticar() {
        data.erros.inicializar();

        // OPERACAO: 1 E 2 SAO AS OPERACOES VALIDAS
        switch ( data.getOperacao() ) {
            case 1:
            case 2:
                break;
            default:
                data.erros.gerarErro("Operação inválida.");
                break;
        }

        // Criticas do objeto
        data.criticar();
    }

    private void gerarErroDePermissao(long pontoSenha) {
        data.erros.gerarErro(pontoSenha + " - Sem permissão");
    }

    private void gerarErroDeBusca(boolean isFound) {
        // With true, a title T gives "T já cadastrado.", with false "T não cadastrado."
        data.erros.gerarErro(getEnum().getTitulo() + (isFound ? " já " : " não ") + "cadastrado.");
    }

    private void gerarErroDeAtualizacao() {
        data.erros.gerarErro("Erro de atualização.");
    }

    private void gerarErroExclusao() {
        data.erros.gerarErro("Erro de exclusão.");
    }

    
    /**
	 * Método responsável por carregar uma lista de tipos genéricos com
	 * todos os campos setados
	 * 
	 * @return ArrayList<ParamTipoGenericoData>, ou null em caso de erro
	 */
    public ArrayList<ParamTipoGenericoData> find() {

		// INSTANCIA UM ARRAYLIST DE TIPOS
		ArrayList<ParamTipoGenericoData> datas = new ArrayList<>();

		// MONTA A QUERY
		IRecordSet rst = getConexao().getRecordSet("SELECT * FROM " + this.data.getEnum().getTabela() + " ORDER BY " + this.data.getEnum().getIndice());

		try {

			while (rst.next()) {

				// this.data serves as a template: each row gets its own clone, which is reset and
				// then filled. The local name shadows the field.
				ParamTipoGenericoData data = (ParamTipoGenericoData) this.data.clone();
				data.reset();

				data.setIndice(rst.getInt(data.getEnum().getIndice()));

				data.setCampos(rst);

				// ADD NO ARRAY
				datas.add(data);
			}
		} catch (Exception e) {
			// Any failure while reading discards the partial list; the finally block still closes
			// the record set.
			return null;
		} finally {
			if (rst != null) {
				rst.close();
			}
		}

		// RETORNO
		return datas;
	}

}
