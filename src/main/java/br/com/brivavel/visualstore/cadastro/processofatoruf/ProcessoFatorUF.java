/*
 * Create, edit and delete for process records in PROCESSO_FATOR_UF, with the fields held in data
 * and shared with the ValidatorCRUD base through super.values. A process's factor rows live in
 * PROCESSO_FATOR_UF_PRODUTO and are deleted before the process itself.
 * processarTransferenciaProcessoEmbalagem copies them into EMBALAGEM_LOJA_UF, setting the status
 * to in progress while it runs. It ends as imported, or goes back to pending if either statement
 * fails.
 */
package br.com.brivavel.visualstore.cadastro.processofatoruf;

import br.com.maxicode.core.Conexao;
import br.com.brivavel.generico.validator.ValidatorCRUD;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

public class ProcessoFatorUF  extends ValidatorCRUD {

    public static final int STATUS_PENDENTE = 1;
    public static final int STATUS_EM_ANDAMENTO = 2;
    public static final int STATUS_IMPORTADO = 3;

    public ProcessoFatorUFData data = new ProcessoFatorUFData();

    public static boolean processando = false;
    public static long idProcessando = 0;

    public ProcessoFatorUF(Conexao banco,int usuario) {
        super.setConexao(banco);
        super.setUsuario(usuario);
        super.values = data;
        tabela = "PROCESSO_FATOR_UF";
        objeto = "Cadastro de Processo Fator UF";
    }

    /**
     * super.values must point at the new data object, or the base class would keep working on the
     * old one.
     */
    public void initValues() {
        data = new ProcessoFatorUFData();
        super.values = data;
    }

    public void incluir() {
         super.incluir();
    }

    public int salvar() {
        // New processes take their ID from geraCodigoMax on ID_PROCESSO before the base save
        // writes the row.
        if (data.isInclusao()) data.setIdProcesso(AutomacaoAuxiliar.getInstance().geraCodigoMax(tabela, "ID_PROCESSO"));
        return super.salvar();
    }

    public void editar(int codigo) {
        data.setIdProcesso(codigo);
        super.editar();
    }

    public int excluir() {
        // Product rows are deleted first, keyed on the current data.getIdProcesso().
        excluirProcessoFatorUFProduto();
        return super.excluir();
    }

    public void excluirProcessoFatorUFProduto() {
        getConexao().executeSQL("DELETE FROM PROCESSO_FATOR_UF_PRODUTO WHERE ID_PROCESSO = " + data.getIdProcesso());
    }

    public void processarTransferenciaProcessoEmbalagem()  {
        // An already imported process is refused, so its factors are not transferred twice.
        if (data.getStatus() == STATUS_IMPORTADO) {
            data.erros.gerarErro("Processo já importado.");
            return;
        }
        // The in-progress status is stored before the transfer starts.
        data.setStatus(STATUS_EM_ANDAMENTO);
        alterarStatus(data.getStatus());
        // Builds insert and update statements from PROCESSO_FATOR_UF_PRODUTO into
        // EMBALAGEM_LOJA_UF, joined on product, store and UF and limited to this process through
        // the alias o.
        TransferenciaProcessoEmbalagem objTransferencia = new TransferenciaProcessoEmbalagem();
        objTransferencia.addCampos("ID_PRODUTO", "ID_PRODUTO",(byte) 1,(byte) 1);
        objTransferencia.addCampos("ID_LOJA", "ID_LOJA",(byte) 1,(byte) 1);
        objTransferencia.addCampos("UF_DESTINO", "UF_DESTINO",(byte) 1,(byte) 1);
        objTransferencia.addCampos("FATOR", "FATOR",(byte) 0,(byte) 1);
        objTransferencia.addWhereAdicional(" o.ID_PROCESSO = " + data.getIdProcesso());
        objTransferencia.addJoins("ID_PRODUTO", "ID_PRODUTO");
        objTransferencia.addJoins("ID_LOJA", "ID_LOJA");
        objTransferencia.addJoins("UF_DESTINO", "UF_DESTINO");
        objTransferencia.setTabelas("PROCESSO_FATOR_UF_PRODUTO", "EMBALAGEM_LOJA_UF");

        // A result of -1 from executeSQL counts as failure; the update still runs after a failed
        // insert.
        if (getConexao().executeSQL(objTransferencia.getInsert()) == -1) data.erros.gerarErro("Falha ao inserir dados destino.");
        if (getConexao().executeSQL(objTransferencia.getUpdate(getConexao().getTipoConexao())) == -1) data.erros.gerarErro("Falha ao atualizar dados destino.");
        // Any recorded error puts the process back to pending so the transfer can be run again.
        data.setStatus(data.erros.getErro() ? STATUS_PENDENTE : STATUS_IMPORTADO);
        alterarStatus(data.getStatus());
    }

    public void alterarStatus(int status) {
        getConexao().executeSQL("UPDATE PROCESSO_FATOR_UF  SET STATUS = " + status + " WHERE ID_PROCESSO = " + data.getIdProcesso());
    }
}
