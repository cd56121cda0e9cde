/*
 * Reads, validates and saves one return header with its customer data, and moves it through a
 * status lifecycle. Callers fill `data` through incluir or editar, then call salvar, which
 * validates, recomputes totals from the item rows and runs an insert or update inside a
 * transaction. The situacao* methods change status on a separately loaded instance and save it
 * without validation: 0 to 1, 1 to 0, 1 to 2, or 0/1 to 9. ratear spreads the header discount and
 * surcharge over the item rows in cents, using the desc and acres fields as running totals shared
 * between ratearValores and ratear.
 */
package br.com.brivavel.visualstore.devolucao.cadastro.devolucao;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.log.InfoLog;
import br.com.brivavel.visualstore.Pontos_Senha;
import br.com.brivavel.visualstore.devolucao.cadastro.devolucao.produtos.DevolucaoProdutos;
import br.com.brivavel.visualstore.devolucao.cadastro.motivos.DevolucaoMotivos;
import br.com.brivavel.visualstore.devolucao.enums.EnmCodigos;
import br.com.brivavel.visualstore.devolucao.util.Auxiliar;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class Devolucao extends Base {

    /**
     * Shared state for every method; its erros collects permission and validation messages that
     * callers read after each call, since most methods signal failure only there and by returning
     * 0 or false.
     */
    public DevolucaoData data = new DevolucaoData();

    //variaveis para calculo de rateio
    long desc = 0;

    /**
     * Like desc, holds the sum of the truncated per-item cents from ratearValores; ratear zeroes
     * both first so repeated calls do not accumulate.
     */
    long acres = 0;

    public Devolucao(Conexao banco, int usuario) {
        setConexao(banco);
        setUsuario(usuario);

    }

    /**
     * Resets every field to insert defaults and switches to insert mode; only the reference date
     * gets a real value (now). Without permission, data and its mode are left as they were.
     */
    public void incluir() {
        data.erros.inicializar();

        if (!super.permissao(Pontos_Senha.DEVOLUCAO_INCLUSAO)) {
            data.erros.gerarErro("21507 - Sem Permissão");
            return;
        }

        // Code 0 is only a placeholder; salvar assigns the real code through RetornaCodigo while
        // in insert mode.
        data.setCodigo(0);
        data.setDesconto(0);
        data.setAcrescimo(0);
        data.setMotivo((short) 0);
        data.setObservacao("");

        data.setSituacao((short) 0);
        data.setSituacaoData(null);
        data.setSituacaoLoja((short) 0);
        data.setSituacaoPdv((short) 0);
        data.setSituacaoCOO(0);

        data.setClienteCodigo(0);
        data.setClienteCpfCnpj("");
        data.setClienteNome("");
        data.setClienteEndereco("");
        data.setClienteBairro("");
        data.setClienteCidade("");
        data.setClienteUF("");

        data.setValorProdutos(0);
        data.setValorDevolucao(0);

        data.setLoja(0);
        data.setDataReferencia(UtilDate.now());

        data.setInclusao();
    }

    /**
     * Returns false when permission is missing or no row matches. A row in any status other than 0
     * still loads and returns true, but with an error coded 1 so callers can see it is not
     * editable.
     */
    public boolean editar(int pCodigo) {
        data.erros.inicializar();

        if (!super.permissao(Pontos_Senha.DEVOLUCAO_VISUALIZACAO)) {
            data.erros.gerarErro("21500 - Sem Permissão");
            return false;
        }

        SQLCreator objSqlCreator = new SQLCreator(EnmCodigos.DEVOLUCAO.getTabela());
        objSqlCreator.addCampo("*");
        objSqlCreator.addCampo("CODIGO", toString(pCodigo), true);
        IRecordSet rst = getRecordSet(objSqlCreator.getSelect());
        if (!rst.next()) {
            rst.close();
            data.erros.gerarErro("Devolução não cadastrada.");
            return false;
        }

        data.setCodigo(rst.getInt("Codigo"));
        data.setDesconto(rst.getFloat("Desconto"));
        data.setAcrescimo(rst.getFloat("Acrescimo"));
        data.setMotivo(rst.getShort("Motivo"));
        data.setObservacao(rst.getString("Observacao"));

        data.setSituacao(rst.getShort("Situacao"));
        // Detail columns are read only for non-zero statuses; for status 0 they are forced to
        // null/zero, matching how salvar writes them as SQL null.
        if (data.getSituacao() != 0) {
            data.setSituacaoData(rst.getDate("Situacao_Data"));
            data.setSituacaoLoja(rst.getShort("Situacao_Loja"));
            data.setSituacaoPdv(rst.getShort("Situacao_Pdv"));
            data.setSituacaoCOO(rst.getInt("Situacao_COO"));
        } else {
            data.setSituacaoData(null);
            data.setSituacaoLoja((short) 0);
            data.setSituacaoPdv((short) 0);
            data.setSituacaoCOO(0);
        }

        data.setLoja(rst.getInt("LOJA"));

        data.setClienteCodigo(rst.getInt("Cliente_Codigo"));
        data.setClienteCpfCnpj(rst.getString("Cliente_Cpf_Cnpj"));
        data.setClienteNome(rst.getString("Cliente_Nome"));
        data.setClienteEndereco(rst.getString("Cliente_Endereco"));
        data.setClienteBairro(rst.getString("Cliente_Bairro"));
        data.setClienteCidade(rst.getString("Cliente_Cidade"));
        data.setClienteUF(rst.getString("Cliente_UF"));

        data.setDataReferencia(rst.getDate("DATAREFERENCIA"));

        // Totals are recomputed from the item rows for the code set above rather than read from
        // the stored value columns, so this must follow setCodigo.
        atualizaValorDevolucao();

        InfoLog.loadData(data, rst);

        rst.close();
        rst = null;

        data.setEdicao();
        objSqlCreator = null;

        if (data.getSituacao() != 0) {
            data.erros.gerarErro(1, "Situação da devolução inválida.");
        }

        return true;
    }

    public int salvar() {
        return salvar(false);
    }

    /**
     * isInterno skips critica; the situacao* methods use it to save a status change on a row that
     * critica would reject for not being in status 0.
     */
    private int salvar(boolean isInterno) {
        int retorno = 0;
        super.beginTrans();
        if (data.isInclusao()) {
            // The code is taken after beginTrans, so a rollback below also covers this allocation
            // step.
            data.setCodigo((int) RetornaCodigo(EnmCodigos.DEVOLUCAO.getTabela(), 30, EnmCodigos.DEVOLUCAO.getCodigo()));
        }

        if (!isInterno) {
            // critica reinitializes erros, so it must run before the edit-permission check below
            // or that error would be wiped.
            critica();
        }

        atualizaValorDevolucao();

        if (data.isEdicao() && !super.permissao(Pontos_Senha.DEVOLUCAO_EDICAO)) {
            data.erros.gerarErro("21508 - Sem Permissão");
        }

        // Any accumulated error, from validation or permission, rolls back and returns 0 with
        // nothing written.
        if (data.erros.getErro()) {
            super.roolbackTrans();
            return retorno;
        }

        SQLCreator objSqlCreator = new SQLCreator(EnmCodigos.DEVOLUCAO.getTabela());
        objSqlCreator.addCampo("Codigo", toString(data.getCodigo()), true);
        objSqlCreator.addCampo("ValorProdutos", toString(data.getValorProdutos()));
        objSqlCreator.addCampo("Desconto", toString(data.getDesconto()));
        objSqlCreator.addCampo("Acrescimo", toString(data.getAcrescimo()));
        objSqlCreator.addCampo("ValorDevolucao", toString(data.getValorDevolucao()));
        objSqlCreator.addCampo("Motivo", toString(data.getMotivo()));
        // Funcoes.mid from position 0 keeps only the leading characters, cutting text to the
        // column width, here 250.
        objSqlCreator.addCampo("Observacao", toString(Funcoes.mid(data.getObservacao(), 0, 250)));
        objSqlCreator.addCampo("Situacao", toString(data.getSituacao()));
        if (data.getSituacao() != 0) {
            objSqlCreator.addCampo("Situacao_Data", toString(data.getSituacaoData()));
            objSqlCreator.addCampo("Situacao_Loja", toString(data.getSituacaoLoja()));
            objSqlCreator.addCampo("Situacao_Pdv", toString(data.getSituacaoPdv()));
            objSqlCreator.addCampo("Situacao_COO", toString(data.getSituacaoCOO()));
        } else {
            objSqlCreator.addCampo("Situacao_Data", "null");
            objSqlCreator.addCampo("Situacao_Loja", "null");
            objSqlCreator.addCampo("Situacao_Pdv", "null");
            objSqlCreator.addCampo("Situacao_COO", "null");
        }
        objSqlCreator.addCampo("Cliente_Codigo", toString(data.getClienteCodigo()));
        objSqlCreator.addCampo("Cliente_Cpf_Cnpj", toString(data.getClienteCpfCnpj()));
        objSqlCreator.addCampo("Cliente_Nome", toString(Funcoes.mid(data.getClienteNome(), 0, 50)));
        objSqlCreator.addCampo("Cliente_Endereco", toString(Funcoes.mid(data.getClienteEndereco(), 0, 60)));
        objSqlCreator.addCampo("Cliente_Bairro", toString(Funcoes.mid(data.getClienteBairro(), 0, 60)));
        objSqlCreator.addCampo("Cliente_Cidade", toString(Funcoes.mid(data.getClienteCidade(), 0, 30)));
        objSqlCreator.addCampo("Cliente_UF", toString(Funcoes.mid(data.getClienteUF(), 0, 2)));

        objSqlCreator.addCampo("DATAREFERENCIA", toString(data.getDataReferencia()));
        objSqlCreator.addCampo("LOJA", toString(data.getLoja()));

        // Edit mode produces an UPDATE keyed on Codigo (the field flagged true above); insert mode
        // produces an INSERT.
        if (data.isEdicao()) {
            retorno = executeSQL(objSqlCreator.getUpdate());
        } else {
            retorno = executeSQL(objSqlCreator.getInsert());
        }

        // retorno is the affected-row count; on success the object switches to edit mode so a
        // later salvar updates instead of inserting again.
        if (retorno <= 0) {
            data.erros.gerarErro("Erro de atualização.");
            super.roolbackTrans();
        } else {
            data.setEdicao();
            super.commitTrans();
        }

        objSqlCreator = null;
        return retorno;
    }

    /**
     * Example: products 100.00, surcharge 5.00, discount 20.00 gives 85.00; a discount of 120.00
     * gives 105 - 120 < 0, so the value becomes 0. The result is never negative.
     */
    public void atualizaValorDevolucao() {
        data.setValorProdutos(DevolucaoProdutos.getValorProdutos(super.getConexao(), data.getCodigo(), super.getUsuario()));
        float valorDevolucao = data.getValorProdutos() + data.getAcrescimo();
        if (valorDevolucao - data.getDesconto() > 0) {
            valorDevolucao -= data.getDesconto();
        } else {
            valorDevolucao = 0;
        }
        // Formatting with "0.00" rounds to two decimals; replacing a comma decimal separator with
        // a dot lets Float.valueOf parse it.
        data.setValorDevolucao(Float.valueOf(Funcoes.format(valorDevolucao, "0.00").replace(",", ".")));
    }

    /**
     * Loads the target into a fresh instance under user 999999, so this object's data is untouched
     * apart from erros. Moves status 0 to 1, recording date, store, PDV and COO, and returns the
     * affected-row count or 0.
     */
    public int situacaoEmUso(int pDevolucao, Date situacaoData, short situacaoLoja, short situacaoPdv, int situacaoCOO) {
        int retorno = 0;
        data.erros.inicializar();

        Devolucao devolucao = new Devolucao(super.getConexao(), 999999);
        devolucao.editar(pDevolucao);

        try {
            // Errors coded 9999 on the loaded instance are copied here and abort; an exception in
            // this check only records a message and the change continues.
            if (Auxiliar.existeCodigoErro(devolucao.data.erros, 9999)) {
                data.erros.setErro(devolucao.data.erros);
                return retorno;
            }
        } catch (Exception e) {
            data.erros.gerarErro("Erro ao analisar critica de situacao em uso");
        }

        // Clears errors from editar, including the code-1 error for a non-zero status, because
        // salvar(true) skips critica and would otherwise roll back on them.
        devolucao.data.erros.inicializar();
        if (devolucao.data.getSituacao() != 0) {
            data.erros.gerarErro("Situação inválida.");
            return retorno;
        }

        devolucao.data.setSituacao((short) 1);
        devolucao.data.setSituacaoData(situacaoData);
        devolucao.data.setSituacaoLoja(situacaoLoja);
        devolucao.data.setSituacaoPdv(situacaoPdv);
        devolucao.data.setSituacaoCOO(situacaoCOO);
        retorno += devolucao.salvar(true);
        return retorno;
    }

    /**
     * Moves status 1 back to 0; since the new status is 0, salvar writes the situation detail
     * columns as null.
     */
    public int situacaoLancada(int pDevolucao) {
        int retorno = 0;
        data.erros.inicializar();

        if (!super.permissao(Pontos_Senha.DEVOLUCAO_DESFAZER)) {
            data.erros.gerarErro("21505 - Sem Permissão");
            return 0;
        }

        Devolucao devolucao = new Devolucao(super.getConexao(), 999999);
        devolucao.editar(pDevolucao);

        try {
            if (Auxiliar.existeCodigoErro(devolucao.data.erros, 9999)) {
                data.erros.setErro(devolucao.data.erros);
                return retorno;
            }
        } catch (Exception e) {
            data.erros.gerarErro("Erro ao analisar critica de situacao em uso");
        }

        devolucao.data.erros.inicializar();
        if (devolucao.data.getSituacao() != 1) {
            data.erros.gerarErro("Situação inválida.");
            return retorno;
        }

        devolucao.data.setSituacao((short) 0);
        retorno += devolucao.salvar(true);
        return retorno;
    }

    /**
     * Moves status 1 to 2, replacing the recorded date, store, PDV and COO with the given ones.
     */
    public int situacaoUtilizada(int pDevolucao, Date situacaoData, short situacaoLoja, short situacaoPdv, int situacaoCOO) {
        int retorno = 0;
        data.erros.inicializar();

        if (!super.permissao(Pontos_Senha.DEVOLUCAO_UTILIZAR)) {
            data.erros.gerarErro("21504 - Sem Permissão");
            return 0;
        }

        Devolucao devolucao = new Devolucao(super.getConexao(), 999999);
        devolucao.editar(pDevolucao);

        try {
            if (Auxiliar.existeCodigoErro(devolucao.data.erros, 9999)) {
                data.erros.setErro(devolucao.data.erros);
                return retorno;
            }
        } catch (Exception e) {
            data.erros.gerarErro("Erro ao analisar critica de situacao em uso");
        }

        devolucao.data.erros.inicializar();
        if (devolucao.data.getSituacao() != 1) {
            data.erros.gerarErro("Situação inválida.");
            return retorno;
        }

        devolucao.data.setSituacao((short) 2);
        devolucao.data.setSituacaoData(situacaoData);
        devolucao.data.setSituacaoLoja(situacaoLoja);
        devolucao.data.setSituacaoPdv(situacaoPdv);
        devolucao.data.setSituacaoCOO(situacaoCOO);
        retorno += devolucao.salvar(true);
        return retorno;
    }

    /**
     * Cancels to status 9 from status 0 or 1; for example, a return already in 2 or 9 is rejected.
     */
    public int situacaoCancelada(int pDevolucao, Date situacaoData, short situacaoLoja, short situacaoPdv, int situacaoCOO) {
        int retorno = 0;
        data.erros.inicializar();

        if (!super.permissao(Pontos_Senha.DEVOLUCAO_CANCELAR)) {
            data.erros.gerarErro("21506 - Sem Permissão");
            return 0;
        }

        Devolucao devolucao = new Devolucao(super.getConexao(), 999999);
        devolucao.editar(pDevolucao);

        try {
            if (Auxiliar.existeCodigoErro(devolucao.data.erros, 9999)) {
                data.erros.setErro(devolucao.data.erros);
                return retorno;
            }
        } catch (Exception e) {
            data.erros.gerarErro("Erro ao analisar critica de situacao em uso");
        }

        devolucao.data.erros.inicializar();
        if (devolucao.data.getSituacao() != 0 & devolucao.data.getSituacao() != 1) {
            data.erros.gerarErro("Situação inválida.");
            return retorno;
        }

        devolucao.data.setSituacao((short) 9);
        devolucao.data.setSituacaoData(situacaoData);
        devolucao.data.setSituacaoLoja(situacaoLoja);
        devolucao.data.setSituacaoPdv(situacaoPdv);
        devolucao.data.setSituacaoCOO(situacaoCOO);
        retorno += devolucao.salvar(true);
        return retorno;
    }

    /**
     * Operation 1 (insert) requires the code not to exist; operation 2 (edit) reloads the stored
     * row and requires stored status 0. Later checks add errors without stopping, so every failed
     * rule is reported.
     */
    private void critica() {
        data.erros.inicializar();

        switch (data.getOperacao()) {
            case 1:
                if (existe(data.getCodigo())) {
                    data.erros.gerarErro("Devolução já cadastrada.");
                }
                break;
            case 2:
                Devolucao obj = new Devolucao(super.getConexao(), super.getUsuario());
                obj.editar(data.getCodigo());
                if (obj.data.getSituacao() != 0) {
                    data.erros.gerarErro("Situação inválida.");
                }
                break;
            default:
                data.erros.gerarErro("Operação inválida.");
                break;
        }

        if (!DevolucaoMotivos.existe(super.getConexao(), data.getMotivo())) {
            data.erros.gerarErro("Motivo inválido.");
        }

        if (data.getDesconto() < 0) {
            data.erros.gerarErro("Desconto inválido.");
        }

        if (data.getAcrescimo() < 0) {
            data.erros.gerarErro("Acréscimo inválido.");
        }

        if (!getSituacao().containsKey(String.valueOf(data.getSituacao()))) {
            data.erros.gerarErro("Situação inválida.");
        }

        if (!Funcoes.getValidaCNPJ_CPF(data.getClienteCpfCnpj())) {
            data.erros.gerarErro("CPF/CNPJ inválido.");
        }

        // Rejects an empty or "0" document separately from the format check above.
        if (data.getClienteCpfCnpj().equals("") | data.getClienteCpfCnpj().equals("0")) {
            data.erros.gerarErro("CPF/CNPJ inválido.");
        }

    }

    /**
     * Looks up the header table by code only, through this instance's connection.
     */
    public boolean existe(int pCodigo) {
        boolean retorno = false;
        SQLCreator objSqlCreator = new SQLCreator(EnmCodigos.DEVOLUCAO.getTabela());
        objSqlCreator.addCampo("Codigo", toString(pCodigo), true);
        retorno = objSqlCreator.getExiste(getConexao());
        objSqlCreator = null;
        return retorno;
    }

    /**
     * Uses a throwaway instance with user 0 just to reach the connection.
     */
    public static boolean existe(Conexao banco, int pCodigo) {
        Devolucao obj = new Devolucao(banco, 0);
        return obj.existe(pCodigo);
    }

    /**
     * Builds a new map on each call in order 0, 1, 2, 9; keys are strings, so critica looks up
     * String.valueOf(situacao).
     */
    public static Map<String, String> getSituacao() {
        Map<String, String> data = new LinkedHashMap<String, String>();

        data.put("0", "Lançada");
        data.put("1", "Em Uso");
        data.put("2", "Utilizada");
        data.put("9", "Cancelada");
        return data;
    }

    /**
     * Each item's share in cents is PRECOLIQUIDO / ValorProdutos * amount * 100, truncated.
     * Example: three items of 33.33 out of 99.99 with discount 10.00 give 333 cents each, 999 in
     * all, leaving 1 cent for ajustaRateio. Needs ValorProdutos already set by atualizaCapa.
     */
    private void ratearValores(ArrayList<Long> desc, ArrayList<Long> acres, ArrayList<Short> seq) {

        long des = 0;
        long asc = 0;

        IRecordSet rst = getRecordSet("SELECT SEQUENCIAL, PRECOLIQUIDO FROM DEVOLUCAO_PRODUTOS WHERE CODIGO = " + toString(data.getCodigo()) + " ORDER BY SEQUENCIAL");

        while (rst.next()) {

            // The parameter desc shadows the field, so this.desc is the running total while desc
            // is the per-item list.
            des = (long) ((rst.getDouble("PRECOLIQUIDO") / data.getValorProdutos()) * (data.getDesconto()) * 100);
            this.desc += des;
            asc = (long) ((rst.getDouble("PRECOLIQUIDO") / data.getValorProdutos()) * (data.getAcrescimo()) * 100);
            this.acres += asc;

            desc.add(des);
            acres.add(asc);
            seq.add(rst.getShort("SEQUENCIAL"));

        }
        rst.close();
    }

    /**
     * Hands out the leftover cents one at a time, round-robin from the first item: a remainder of
     * 2 over 3 items adds 1 to the first two. A zero or negative remainder leaves the list
     * unchanged.
     */
    private void ajustaRateio(long rateio, ArrayList<Long> itens) {

        int i = 0;
        while (rateio >= 1) {
            rateio = rateio - 1;
            itens.set(i, (itens.get(i) + 1));
            i = i + 1;
            if (itens.size() == i) {
                i = 0;
            }
        }

    }

    /**
     * Writes the item sum to the header's VALORPRODUTOS and data, and the item sum plus surcharge
     * minus discount to VALORDEVOLUCAO.
     */
    private void atualizaCapa() {

        // Also stores the sum in data, which ratearValores divides by; unlike
        // atualizaValorDevolucao, this VALORDEVOLUCAO is neither clamped at zero nor rounded.
        IRecordSet rst = getRecordSet("SELECT SUM(PRECOLIQUIDO)AS SOMA FROM DEVOLUCAO_PRODUTOS WHERE CODIGO =" + toString(data.getCodigo()));

        if (rst.next()) {
            super.executeSQL("UPDATE DEVOLUCAO SET VALORPRODUTOS = " + toString(rst.getFloat("SOMA")) + ", VALORDEVOLUCAO = " + toString(rst.getFloat("SOMA") + data.getAcrescimo() - data.getDesconto()) + " WHERE CODIGO = " + toString(data.getCodigo()));
            data.setValorProdutos(rst.getFloat("SOMA"));
        }
        rst.close();

    }

    /**
     * The fields are zeroed and the header refreshed before splitting; no beginTrans or
     * commitTrans is called here.
     */
    public void ratear() {

        desc = 0;
        acres = 0;
        atualizaCapa();

        ArrayList<Long> acrescimo = new ArrayList<Long>();
        ArrayList<Long> desconto = new ArrayList<Long>();
        ArrayList<Short> sequencial = new ArrayList<Short>();

        ratearValores(desconto, acrescimo, sequencial);
        // Leftover is the header amount rounded to cents minus the truncated shares: a surcharge
        // of 1.00 over three equal items gives 100 - 99 = 1, so the first item gets 34 cents.
        ajustaRateio(Math.round(data.getAcrescimo() * 100) - acres, acrescimo);
        ajustaRateio(Math.round(data.getDesconto() * 100) - desc, desconto);

        // The three lists share one index because ratearValores fills them in the same pass,
        // ordered by SEQUENCIAL.
        for (int i = 0; i < sequencial.size(); i++) {
            super.executeSQL("UPDATE DEVOLUCAO_PRODUTOS SET \tDESCRATEADO= " + toString((desconto.get(i) / 100.0)) + " , ACRESCRATEADO = " + toString((acrescimo.get(i) / 100.0)) + "  WHERE   CODIGO = " + toString(data.getCodigo()) + " AND SEQUENCIAL = " + toString(sequencial.get(i)));
        }
    }

}
