/*
 * Maintains flash-promotion rows in the PROMOCOES_RELAMPAGO table, one per store and automation
 * code, for a screen that edits one promotion across several stores. incluir or editar fill data
 * and then copy it into datax, and isAlterado compares the two to decide whether a save sets the
 * ALTERADO column. salvar(Set) is the entry point for saving: it validates through critica, writes
 * one row per checked store through salvar(), then deletes the rows of unchecked stores. getLojas
 * supplies that store set, marking a store as checked when a row already exists for the current
 * code. Errors are not thrown to callers; they are collected in data.erros.
 */
package br.com.brivavel.visualstore.cadastro.promrelampago;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.log.Log;
import br.com.maxicode.log.LogData;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.Pontos_Senha;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import java.util.LinkedHashSet;
import java.util.Set;

public class PromRelampago extends Base {

    /**
     * Working copy that the caller edits and that salvar() writes.
     */
    public PromRelampagoData data = new PromRelampagoData();
    /**
     * Snapshot of data, retaken by setDatax after each inclusion, load or save; isAlterado
     * compares data against it.
     */
    public PromRelampagoData datax = new PromRelampagoData();
    private Log log;
    /**
     * Read in salvar(): when nonzero, an update also generates a lot through AutomacaoAuxiliar,
     * while an insert generates one regardless. It is separate from data's own alterado value.
     */
    public short alterado = 0;

    public PromRelampago(Conexao banco, LogData logData) {
        setConexao(banco);
        setUsuario(logData.getUsuario());
        log = new Log(getConexao(), logData);
    }

    /**
     * Copies every field except alterado and dataAlteracao, so a change to those two alone does
     * not make isAlterado return true.
     */
    public void setDatax() {

        datax.setLoja(data.getLoja());
        datax.setCodigoAutomacao(data.getCodigoAutomacao());
        datax.setDigitoAutomacao(data.getDigitoAutomacao());
        datax.setProdutoId(data.getProdutoId());
        datax.setSequencia(data.getSequencia());
        datax.setDataInicio(data.getDataInicio());
        datax.setDataFim(data.getDataFim());
        datax.setPreco(data.getPreco());
        datax.setQuantidademaxima(data.getQuantidademaxima());
        datax.setTipoetiquetagondola(data.getTipoetiquetagondola());
        datax.setTipoetiquetaproduto(data.getTipoetiquetaproduto());
        datax.setAtiva(data.getAtiva());

    }

    /**
     * Returns true for any inclusion; otherwise returns true as soon as one field copied by
     * setDatax differs from the snapshot. Because salvar() retakes the snapshot after writing, in
     * salvar(Set) each later store with a different number differs at least in loja, so its row
     * also gets ALTERADO = 1.
     */
    public boolean isAlterado() {

        if (data.isInclusao()) {
            return true;
        }

        if (datax.getAtiva() != data.getAtiva()) {
            return true;
        }

        if (datax.getCodigoAutomacao() != data.getCodigoAutomacao()) {
            return true;
        }

        if (datax.getDataFim() != data.getDataFim()) {
            return true;
        }

        if (datax.getDataInicio() != data.getDataInicio()) {
            return true;
        }

        if (datax.getDigitoAutomacao() != data.getDigitoAutomacao()) {
            return true;
        }

        if (datax.getLoja() != data.getLoja()) {
            return true;
        }

        if (datax.getPreco() != data.getPreco()) {
            return true;
        }

        if (datax.getProdutoId() != data.getProdutoId()) {
            return true;
        }

        if (datax.getQuantidademaxima() != data.getQuantidademaxima()) {
            return true;
        }

        if (datax.getSequencia() != data.getSequencia()) {
            return true;
        }

        if (datax.getTipoetiquetagondola() != data.getTipoetiquetagondola()) {
            return true;
        }

        if (datax.getTipoetiquetaproduto() != data.getTipoetiquetaproduto()) {
            return true;
        }

        return false;
    }

    /**
     * Prepares a blank inclusion for product id: store, code, price and flags are zero and both
     * dates are now. The snapshot is then taken so the form starts unmodified. Without the access
     * permission only the error is recorded, and data is left as it was.
     */
    public void incluir(long id) {

        data.erros.inicializar();

        if (!super.permissao(Pontos_Senha.PROMRELAMPAGO_ACESSO)) {
            data.erros.gerarErro("514 - Sem Permissão");
            return;
        }

        data.setLoja(0);
        data.setCodigoAutomacao(0d);
        data.setDigitoAutomacao((short)0);
        data.setProdutoId(id);
        data.setSequencia((short)0);
        data.setDataInicio(UtilDate.now());
        data.setDataFim(UtilDate.now());
        data.setPreco(0d);
        data.setQuantidademaxima(0);
        data.setTipoetiquetagondola((short)0);
        data.setTipoetiquetaproduto((short)0);
        data.setAtiva((short)0);
        data.setAlterado((short)0);
        data.setDataAlteracao(UtilDate.now());

        data.setInclusao();
        setDatax();
    }

    /**
     * Loads the row for the given store and automation code and switches data to edit mode. A
     * missing row reports an error. Any exception is reported as an error in data.erros.
     */
    public void editar(int ploja, double pAutomacao) {

        try {
            
            data.erros.inicializar();

            // Viewing needs the product-view permission, not the promotion access permission used
            // by incluir, critica and excluir.
            if (!super.permissao(Pontos_Senha.PRODUTO_VISUALIZAR)) {
                data.erros.gerarErro("21101 - Sem Permissão");
                return;
            }
            SQLCreator objSqlCreator = new SQLCreator("PROMOCOES_RELAMPAGO");
            objSqlCreator.addCampo("*");
            objSqlCreator.addCampo("LOJA", toString(ploja), true);
            objSqlCreator.addCampo("CODIGO_AUTOMACAO", toString(pAutomacao), true);
            IRecordSet rst = getConexao().getRecordSet(objSqlCreator.getSelect());

            if (rst.next()) {
                data.setLoja(rst.getInt("LOJA"));
                data.setCodigoAutomacao(rst.getDouble("CODIGO_AUTOMACAO"));
                data.setDigitoAutomacao((short)rst.getByte("DIGITO_AUTOMACAO"));
                data.setProdutoId(rst.getLong("PRODUTO_ID"));
                data.setSequencia((short)rst.getByte("SEQUENCIA"));
                data.setDataInicio(rst.getDate("DATA_INICIO"));
                data.setDataFim(rst.getDate("DATA_FIM"));
                data.setPreco(rst.getDouble("PRECO"));
                data.setQuantidademaxima(rst.getInt("QUANTIDADEMAXIMA"));
                data.setTipoetiquetagondola((short)rst.getByte("TIPOETIQUETAGONDOLA"));
                data.setTipoetiquetaproduto((short)rst.getByte("TIPOETIQUETAPRODUTO"));
                data.setAtiva((short)rst.getByte("ATIVA"));
                data.setAlterado(rst.getShort("ALTERADO"));
                data.setDataAlteracao(rst.getDate("DATAALTERACAO"));

                rst.close();
                // The snapshot is taken only when a row was found; on a miss data keeps its
                // previous contents and mode.
                data.setEdicao();
                setDatax();
            } else {
                data.erros.gerarErro("Promoção Relampago inexistente");
                rst.close();
            }
            objSqlCreator = null;
            rst = null;
        } catch (Exception e) {
            data.erros.gerarErro("Erro ao carregar Promoção Relampago: " + e.getMessage());
        }
    }

    /**
     * Writes the row for data's current store: an update when existe finds it, otherwise an
     * insert. It neither validates nor checks permissions; salvar(Set) runs critica first. Whether
     * or not the write succeeds, it logs the statement, switches to edit mode and retakes the
     * snapshot, so callers learn of a failure only through data.erros.
     */
    public void salvar() {

        int retorno = 0;

        SQLCreator objSqlCreator = new SQLCreator("PROMOCOES_RELAMPAGO");
        // CODIGO_AUTOMACAO and LOJA are passed with the true flag, the same pair that existe() and
        // editar() look up by.
        objSqlCreator.addCampo("CODIGO_AUTOMACAO", toString(data.getCodigoAutomacao()), true);
        objSqlCreator.addCampo("LOJA", toString(data.getLoja()), true);
        objSqlCreator.addCampo("PRODUTO_ID", toString(data.getProdutoId()));
        objSqlCreator.addCampo("SEQUENCIA", toString(data.getSequencia()));
        objSqlCreator.addCampo("DIGITO_AUTOMACAO", toString(data.getDigitoAutomacao()));
        objSqlCreator.addCampo("DATA_INICIO", toString(data.getDataInicio()));
        objSqlCreator.addCampo("DATA_FIM", toString(data.getDataFim()));
        objSqlCreator.addCampo("PRECO", toString(data.getPreco()));
        objSqlCreator.addCampo("QUANTIDADEMAXIMA", toString(data.getQuantidademaxima()));
        objSqlCreator.addCampo("TIPOETIQUETAGONDOLA", toString(data.getTipoetiquetagondola()));
        objSqlCreator.addCampo("TIPOETIQUETAPRODUTO", toString(data.getTipoetiquetaproduto()));
        objSqlCreator.addCampo("ATIVA", toString(data.getAtiva()));
        objSqlCreator.addCampo("DATAALTERACAO", toString(data.getDataAlteracao()));

        AutomacaoAuxiliar objAux = new AutomacaoAuxiliar(getConexao());

        // ALTERADO is added only when something changed; otherwise the column is left out of the
        // statement.
        if (this.isAlterado()) {
            objSqlCreator.addCampo("ALTERADO", toString(1));
        }

        // The code is cast to long for this lookup only, e.g. 789.0 becomes 789; the statement
        // itself uses the double value.
        if (this.existe(data.getLoja(), (long) data.getCodigoAutomacao())) {
            retorno = executeSQL(objSqlCreator.getUpdate());

            if (this.alterado != 0) {
                objAux.geraLote(data.getProdutoId(), (byte) data.getSequencia(), data.getLoja());
            }

        } else {
            retorno = executeSQL(objSqlCreator.getInsert());

            objAux.geraLote(data.getProdutoId(), (byte) data.getSequencia(), data.getLoja());
        }
        // A result of zero or less from executeSQL is treated as no row written.
        if (retorno <= 0) {
            data.erros.gerarErro("Erro de atualização");
        }
        log.gravarLog(objSqlCreator);

        data.setEdicao();
        setDatax();

    }

    /**
     * Returns true when the save must stop, with the reason in data.erros, and clears earlier
     * errors first. Example: an inclusion with quantidademaxima 10000 and an unused code passes
     * the duplicate checks and then fails on the 9999 limit.
     */
    private boolean critica(Set<PromRelampagoLoja> lojas) {
        data.erros.inicializar();

        if (data.isNone()) {
            data.erros.gerarErro("Operação inválida");
            return true;
        }

        // Only the edit path checks the access permission here; the other path relies on the check
        // in incluir.
        if (data.isEdicao()) {
            if (!super.permissao(Pontos_Senha.PROMRELAMPAGO_ACESSO)) {
                data.erros.gerarErro("514 - Sem Permissão");
                return true;
            }
        } else {

            // Outside edit mode, a code already present in the AUTOMACAO table is rejected.
            if (this.existeCodigoAutomacao(data.getCodigoAutomacao())) {
                data.erros.gerarErro("Codigo Automacao já existente");
                return true;
            }

            //valida se o codigo de barras ja existe para as lojas sendo incluidas
            if (data.isInclusao()) {
                // Only checked stores count, so an existing row for an unchecked store does not
                // block the inclusion.
                for (PromRelampagoLoja loja : lojas) {
                    if (this.existeCadastroRelampago(data.getCodigoAutomacao(), loja.getLoja())
                            && loja.isChecked()) {
                        data.erros.gerarErro("Já existe o Codigo Automacao cadastrado para a Loja:  " + loja.getLoja());
                        return true;
                    }
                }
            }
        }

        if (data.getQuantidademaxima() > 9999) {
            data.erros.gerarErro("Qtde. Máxima dever ser menor ou igual a 9999");
            return true;
        }

        return false;
    }

    /**
     * Deletes the promotion's rows for every store, not only for data's store. Both checks run
     * before the return so both messages can be recorded. Errors are not cleared first, so an
     * error left from an earlier call also blocks the delete. No log entry is written.
     */
    public void excluir() {
        if (data.getOperacao() != 2) {
            data.erros.gerarErro("Não há edição ativa");
        }

        if (!super.permissao(Pontos_Senha.PROMRELAMPAGO_ACESSO)) {
            data.erros.gerarErro("514 - Sem Permissão");
        }
        if (data.erros.getErro()) {
            return;
        }

        this.executeSQL(excluirTodos().getDelete());
    }

    private SQLCreator excluirTodos() {
        SQLCreator objSqlCreator = new SQLCreator();
        objSqlCreator.initialize();
        objSqlCreator.setTabela("PROMOCOES_RELAMPAGO");
        objSqlCreator.addCampo("CODIGO_AUTOMACAO", toString(data.getCodigoAutomacao()), true);

        return objSqlCreator;
    }

    /**
     * Narrows the delete to the stores in lojas, a comma-separated list placed in parentheses
     * after IN.
     */
    private SQLCreator excluirTodos(String lojas) {
        SQLCreator objSqlCreator = excluirTodos();
        objSqlCreator.addCampo("LOJA", " ( " + lojas + " ) ", true, " in ");
        return objSqlCreator;
    }

    /**
     * Checks PROMOCOES_RELAMPAGO for the store and code pair; existeCadastroRelampago runs the
     * same check with a double code.
     */
    public boolean existe(int ploja, long pAutomacao) {
        boolean retorno = false;

        SQLCreator objSqlCreator = new SQLCreator("PROMOCOES_RELAMPAGO");
        objSqlCreator.addCampo("CODIGO_AUTOMACAO", toString(pAutomacao), true);
        objSqlCreator.addCampo("LOJA", toString(ploja), true);
        retorno = objSqlCreator.getExiste(this.getConexao());
        objSqlCreator = null;

        return retorno;
    }

    /**
     * Looks in the AUTOMACAO table, not the promotion table.
     */
    public boolean existeCodigoAutomacao(double pAutomacao) {
        boolean retorno = false;

        SQLCreator objSqlCreator = new SQLCreator("AUTOMACAO");
        objSqlCreator.addCampo("CODIGO_AUTOMACAO", toString(pAutomacao), true);
        retorno = objSqlCreator.getExiste(this.getConexao());
        objSqlCreator = null;

        return retorno;
    }
    
    public boolean existeCadastroRelampago(double pAutomacao, int loja) {
        boolean retorno = false;

        SQLCreator objSqlCreator = new SQLCreator("PROMOCOES_RELAMPAGO");
        objSqlCreator.addCampo("CODIGO_AUTOMACAO", toString(pAutomacao), true);
        objSqlCreator.addCampo("LOJA", toString(loja), true);
        retorno = objSqlCreator.getExiste(this.getConexao());
        objSqlCreator = null;

        return retorno;
    }

    public void setAlterado(short alterado) {
        this.alterado = alterado;
    }
    
    /**
     * Returns true when at least one store is checked; returns false for an empty set.
     */
    private boolean isLojaChecked(Set<PromRelampagoLoja> lojas){
        for (PromRelampagoLoja loja : lojas) {
            if (loja.isChecked()) {
                return true;
            }
        }
        return false;
    }

    

    /**
     * Validation runs before the at-least-one-store check, so for an empty set a critica error is
     * reported first.
     */
    public void salvar(Set<PromRelampagoLoja> lojas) {
        if (critica(lojas)) {
            return;
        }
        
        if(!isLojaChecked(lojas)){
            this.data.getErros().gerarErro("Deve selecionar ao menos uma loja.");
            return;
        }
        
        // The list of unchecked stores begins and ends with -1 so it stays valid SQL when no store
        // is unchecked. Example: store 1 checked and stores 3 and 5 unchecked build "-1, 3,5,-1";
        // with no unchecked store the list is "-1, -1".
        String lojasRemover = "-1, ";

        for (PromRelampagoLoja loja : lojas) {
            if (!loja.isChecked()) {
                lojasRemover += "" + loja.getLoja() + ",";
            } else {
                // data.loja is overwritten for each store, so after the loop data holds the last
                // checked store.
                this.data.setLoja(loja.getLoja());
                this.salvar();

                // The first failed save ends the method: later stores are not written and the rows
                // of unchecked stores are not deleted.
                if (this.data.getErros().getErro()) {
                    return;
                }
            }
        }

        this.executeSQL(excluirTodos(lojasRemover + "-1").getDelete());
    }

    /**
     * Lists every store the current user may access, ordered by store code, each flagged as
     * checked when a PROMOCOES_RELAMPAGO row exists for data's code and that store. Grouping
     * collapses duplicate access rows into one store, and min(pr.loja) is non-null exactly when a
     * matching row was joined.
     */
    public LinkedHashSet<PromRelampagoLoja> getLojas() {
        IRecordSet rst = this.getRecordSet(" select l.codigo, l.descricao, "
                + "case when min(pr.loja) is not null then 1 else 0 end as checked from acesso_operadores_lojas lo "
                + "\tinner join lojas l on l.codigo = lo.codigo "
                + "\tleft join promocoes_relampago pr on pr.codigo_automacao = " + toString(this.data.getCodigoAutomacao())
                + " and pr.loja = l.codigo "
                + " where lo.codigooperador = " + toString(this.getUsuario())
                + " group by l.codigo, l.descricao  order by l.codigo, l.descricao ");

        LinkedHashSet<PromRelampagoLoja> lojas = new LinkedHashSet<>();
        
        try {
            while (rst.next()) {
                lojas.add(
                    new PromRelampagoLoja(
                        rst.getInt("codigo"),
                        rst.getString("descricao"),
                        rst.getBoolean("checked")
                    )
                );
            }    
        } finally {
            // Closes the record set even when reading a row throws.
            Funcoes.closeRecordSet(rst);
        }
        
        return lojas;
    }

}
