/*
 * Maintains transfer types in table TIPOS_TRANSFERENCIA using the same pattern as TipoPromocao:
 * SQLCreator builds the statements, and the mode held by data, a TipoTransferenciaMdbData, chooses
 * between UPDATE and INSERT. editar loads CODIGO and DESCRICAO and enters edit mode on success,
 * salvar writes those two columns and switches to edit mode when rows were affected, and failures
 * are recorded in data.erros. excluir builds no SQL here; it sets the key and hands removal to the
 * base class's remove.
 */
package br.com.brivavel.visualstore.parametro.cadastro.geral.tipo.tranferencias;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.model.register.type.transferencia.TipoTransferenciaMdbData;
import br.com.brivavel.visualstore.repository.NivelData;
import br.com.brivavel.visualstore.repository.RepositoryCRUD;
import br.com.brivavel.visualstore.repository.RepositoryCon;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

public class TipoTransferencia extends RepositoryCRUD {
	
	public TipoTransferenciaMdbData data=new TipoTransferenciaMdbData();

    private Conexao conMdb;

    public TipoTransferencia(Conexao con) {
        setConexao(con);

        tabela = "TIPOS_TRANSFERENCIA";
        objeto = "TipoTransferencia";
        values = data;

        conMdb = Application.getInstance().getNovaConexaoMdb();
        addRepositoryCon(new RepositoryCon(con, NivelData.DATABSP.getCode()));

        // Replaces the initial data object; unlike in TipoPromocao, initValues here leaves tabela
        // and objeto as the constructor set them.
        initValues();
    }

    @Override
    public void initValues() {
    	data= new TipoTransferenciaMdbData();
        // Rebinding values makes the inherited field refer to the new object rather than the one
        // just replaced.
        values = data;

    }

    public boolean existe(short id) {
        data.setCodigo(id);
        return super.existe();
    }


    /**
     * Loads one row into data. A missing row records an error and skips edit mode. An exception is
     * logged, records an error and skips edit mode.
     */
    public void editar(int pCodigo) {
        IRecordSet rst = null;
        SQLCreator objSqlCreator = null;
        try {
            data.erros.inicializar();

            objSqlCreator = new SQLCreator("TIPOS_TRANSFERENCIA");

            objSqlCreator.addCampo("*");
            objSqlCreator.addCampo("CODIGO", this.toString(pCodigo), true);

            rst = getRecordSet(objSqlCreator.getSelect());

            if (!rst.next()) {
                // The row's columns are not read on this path, so data keeps whatever values it
                // held before the call.
                data.erros.gerarErro("Tipo inexistente");

                rst.close();
                rst = null;
                objSqlCreator = null;

                return;
            }

            // Only CODIGO and DESCRICAO are copied into data, even though every column is
            // selected.
            data.setCodigo(rst.getInt("CODIGO"));
            data.setDescricao(rst.getString("DESCRICAO"));


            rst.close();
            rst = null;
            objSqlCreator = null;

        }
        catch (Exception e) {
            Sistema.log.write("Exceção ao carregar registros da tabela TIPOS_TRANSFERENCIA");
            data.erros.gerarErro("Exceção ao carregar Tipo de Transferência");
            rst = null;
            objSqlCreator = null;

            return;
        }
        finally {
            rst = null;
            objSqlCreator = null;
        }

        data.setEdicao();
    }



    public void salvar() throws Exception {
        SQLCreator objSqlCreator;

        int retorno;

        new AutomacaoAuxiliar(getConexao());

        try {
            data.erros.inicializar();


            if (data.erros.getErro())
                return;

            objSqlCreator = new SQLCreator("TIPOS_TRANSFERENCIA");

            objSqlCreator.addCampo("CODIGO", this.toString(data.getCodigo()), true);
            objSqlCreator.addCampo("DESCRICAO", this.toString(data.getDescricao()));

            retorno = 0;
            // The mode picks the statement: a record started with incluir is inserted, and once
            // that returns a positive count the mode becomes edit, so saving it again updates the
            // same CODIGO.
            if (data.isEdicao()) {
                retorno = executeSQL(objSqlCreator.getUpdate());

            } else {
                retorno = executeSQL(objSqlCreator.getInsert());

            }

            // A count of zero or less counts as failure; the error is recorded and the mode is
            // left unchanged.
            if (retorno <= 0) {
                data.erros.gerarErro("Erro de atualização");
                return;

            } else {
                data.setEdicao();

            }
        }
        catch (Exception e){
            data.erros.gerarErro("Exceção ao salvar Tipo de Transferência");
            // The error is recorded on data before rethrowing, so callers that catch the exception
            // or read data.erros both see the failure.
            throw e;
        } finally {
            objSqlCreator = null;
        }
    }


    public void excluir(int codigo) {
        // Only the key is set here; unlike TipoPromocao.excluir, there is no mode check and no
        // switch back to insert mode.
        data.setCodigo(codigo);
        super.remove();
    }

    public void incluir(){
        super.enableInsertMode();
    }


}
