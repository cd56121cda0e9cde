/*
 * Reads, validates and writes rows of the LOJA table through one shared DadosLojaData object.
 * incluir fills data with defaults and marks it as an inclusion. editar loads a row and marks it
 * as an edit. salvar then inserts or updates according to that mode, inside a transaction. Each
 * public operation first resets data.erros and reports failures there, so callers check the errors
 * after every call.
 */
package br.com.brivavel.visualstore.cadastro.dadosloja;

import br.com.brivavel.visualstore.Pontos_Senha;
import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;

public class DadosLoja extends Base {

    public DadosLojaData data = new DadosLojaData();

    public DadosLoja(Conexao banco, int usuario) {
        setConexao(banco);
        setUsuario(usuario);
    }

    public void incluir() {
        data.erros.inicializar();
        // Preparing a new record needs the access permission, while editar only needs the view
        // permission.
        if (!super.permissao(Pontos_Senha.DADOSLOJA_ACESSO)) {
            data.erros.gerarErro("1002 - Sem Permissão");
            return;
        }

        // The code defaults to 0, so salvar reports a duplicate if a LOJA row with CODIGO 0
        // already exists and the caller has not set another code.
        data.setCodigo(0);
        data.setNumeroloja(0);
        data.setRazaosocial("");
        data.setEndereco("");
        data.setBairro("");
        data.setCidade("");
        data.setEstado("");
        data.setCep("");
        data.setCgc(0L);
        data.setInscestadual("");
        data.setTelefone("");
        data.setPis((float) 0);
        data.setConfins((float) 0);
        data.setAliqicmsecao((short) 0);
        data.setCae("");
        data.setDataabertura(UtilDate.now());
        data.setTipobalanca((short) 0);
        data.setFuncionarios(0);
        data.setM2((float) 0);
        data.setUltimosequencial(0);
        data.setDataAltPis(UtilDate.now());
        // The IP fields default to a single space rather than an empty string.
        data.setIploja(" ");
        data.setIpcentral(" ");
        data.setCodigointegracao("0");
        // Setting the inclusion mode last is what makes salvar choose an INSERT.
        data.setInclusao();
    }

    public boolean editar(int codigo) {
        data.erros.inicializar();

        if (!super.permissao(Pontos_Senha.DADOSLOJA_VISUALIZAR)) {
            data.erros.gerarErro("21409 - Sem Permissão");
            return false;
        }

        SQLCreator objSqlCreator = new SQLCreator("LOJA");
        objSqlCreator.addCampo("*");
        // CODIGO is the only field added with the true flag. It is the same field that the update,
        // delete and existence checks use.
        objSqlCreator.addCampo("CODIGO", toString(codigo), true);

        IRecordSet rst = getRecordSet(objSqlCreator.getSelect());
        // If no row matches, data keeps its previous contents and mode, and the method returns
        // false.
        if (!rst.next()) {
            rst.close();
            data.erros.gerarErro("Item não cadastrado.");
            return false;
        }

        data.setCodigo(rst.getInt("CODIGO"));
        data.setNumeroloja(rst.getInt("NUMEROLOJA"));
        data.setRazaosocial(rst.getString("RAZAOSOCIAL"));
        data.setEndereco(rst.getString("ENDERECO"));
        data.setBairro(rst.getString("BAIRRO"));
        data.setCidade(rst.getString("CIDADE"));
        data.setEstado(rst.getString("ESTADO"));
        data.setCep(rst.getString("CEP"));
        data.setCgc(rst.getLong("CGC"));
        data.setInscestadual(rst.getString("INSCESTADUAL"));
        data.setTelefone(rst.getString("TELEFONE"));
        data.setPis(rst.getFloat("PIS"));
        data.setConfins(rst.getFloat("CONFINS"));
        data.setAliqicmsecao(rst.getShort("ALIQICMSECAO"));
        data.setCae(rst.getString("CAE"));
        data.setDataabertura(rst.getDate("DATAABERTURA"));
        data.setTipobalanca(rst.getShort("TIPOBALANCA"));
        data.setFuncionarios(rst.getInt("FUNCIONARIOS"));
        data.setM2(rst.getFloat("M2"));
        data.setUltimosequencial(rst.getInt("ULTIMOSEQUENCIAL"));
        data.setDataAltPis(rst.getDate("DATA_ALT_PIS"));
        data.setIploja(rst.getString("IPLOJA"));
        data.setIpcentral(rst.getString("IPCENTRAL"));
        data.setCodigointegracao(rst.getString("CODIGOINTEGRACAO"));

        rst.close();
        rst = null;
        // After loading, the edit mode makes a later salvar issue an UPDATE on this CODIGO.
        data.setEdicao();

        objSqlCreator = null;
        return true;
    }

    public int salvar() {
        data.erros.inicializar();
        int retorno = 0;

        // The transaction opens before validation, so every early exit below must roll it back.
        beginTrans();
        // Errors accumulate rather than returning at once, so one call can report a duplicate, an
        // invalid mode and a missing permission together.
        if (data.isInclusao() && existe(data.getCodigo())) {
            data.erros.gerarErro("Loja já cadastrada.");
        }

        critica();

        // The access check applies to edits only. Inclusions were already checked in incluir.
        if (data.isEdicao() && !super.permissao(Pontos_Senha.DADOSLOJA_ACESSO)) {
            data.erros.gerarErro("1002 - Sem Permissão");
        }

        if (data.erros.getErro()) {
            roolbackTrans();
            // On a validation failure this returns 0, the same value a failed update would give.
            return retorno;
        }

        //Atualizando o Banco...
        SQLCreator objSqlCreator = new SQLCreator("LOJA");
        objSqlCreator.addCampo("CODIGO", toString(data.getCodigo()), true);
        objSqlCreator.addCampo("NUMEROLOJA", toString(data.getNumeroloja()));
        // Each text field goes through Funcoes.mid with start 0 and a per-column limit: 40 for the
        // company name and address, 20 for the district, city, phone and IPs, 10 for the postal
        // code and CAE, and 2 for the state.
        objSqlCreator.addCampo("RAZAOSOCIAL", toString(Funcoes.mid(data.getRazaosocial(), 0, 40)));
        objSqlCreator.addCampo("ENDERECO", toString(Funcoes.mid(data.getEndereco(), 0, 40)));
        objSqlCreator.addCampo("BAIRRO", toString(Funcoes.mid(data.getBairro(), 0, 20)));
        objSqlCreator.addCampo("CIDADE", toString(Funcoes.mid(data.getCidade(), 0, 20)));
        objSqlCreator.addCampo("ESTADO", toString(Funcoes.mid(data.getEstado(), 0, 2)));
        objSqlCreator.addCampo("CEP", toString(Funcoes.mid(data.getCep(), 0, 10)));
        objSqlCreator.addCampo("CGC", toString(data.getCgc()));
        objSqlCreator.addCampo("INSCESTADUAL", toString(Funcoes.mid(data.getInscestadual(), 0, 20)));
        objSqlCreator.addCampo("TELEFONE", toString(Funcoes.mid(data.getTelefone(), 0, 20)));
        objSqlCreator.addCampo("PIS", toString(data.getPis()));
        objSqlCreator.addCampo("CONFINS", toString(data.getConfins()));
        objSqlCreator.addCampo("ALIQICMSECAO", toString(data.getAliqicmsecao()));
        objSqlCreator.addCampo("CAE", toString(Funcoes.mid(data.getCae(), 0, 10)));
        objSqlCreator.addCampo("DATAABERTURA", toString(data.getDataabertura()));
        objSqlCreator.addCampo("TIPOBALANCA", toString(data.getTipobalanca()));
        objSqlCreator.addCampo("FUNCIONARIOS", toString(data.getFuncionarios()));
        objSqlCreator.addCampo("M2", toString(data.getM2()));
        objSqlCreator.addCampo("ULTIMOSEQUENCIAL", toString(data.getUltimosequencial()));
        objSqlCreator.addCampo("DATA_ALT_PIS", toString(data.getDataAltPis()));
        objSqlCreator.addCampo("IPLOJA", toString(Funcoes.mid(data.getIploja(), 0, 20)));
        objSqlCreator.addCampo("IPCENTRAL", toString(Funcoes.mid(data.getIpcentral(), 0, 20)));
        // CODIGOINTEGRACAO is written without a length limit, unlike the other text fields.
        objSqlCreator.addCampo("CODIGOINTEGRACAO", toString(data.getCodigointegracao()));

        if (data.isEdicao()) {
            retorno = executeSQL(objSqlCreator.getUpdate());
        } else {
            retorno = executeSQL(objSqlCreator.getInsert());
        }

        // A count of zero or less is treated as failure. For example, an UPDATE whose CODIGO no
        // longer exists affects 0 rows and is rolled back.
        if (retorno <= 0) {
            data.erros.gerarErro("Erro de atualização.");
            roolbackTrans();
        } else {
            // After a successful insert, the mode switches to edit, so saving again updates the
            // same row instead of inserting a duplicate.
            data.setEdicao();
            commitTrans();
        }

        objSqlCreator = null;
        return retorno;
    }

    /**
     * Deletes by the given code, not by data's code, and runs without a transaction.
     */
    public int excluir(int codigo) {
        int retorno = 0;

        data.erros.inicializar();
        if (!existe(codigo)) {
            data.erros.gerarErro("Loja não cadastrada.");
        }
        // Both checks run before returning, so a missing store and a missing permission can be
        // reported together.
        if (!super.permissao(Pontos_Senha.DADOSLOJA_ACESSO)) {
            data.erros.gerarErro("1002 - Sem Permissão");
        }

        if (data.erros.getErro()) {
            return retorno;
        }

        //Atualizando o Banco...
        SQLCreator objSqlCreator = new SQLCreator("LOJA");
        objSqlCreator.addCampo("CODIGO", toString(codigo), true);
        retorno = executeSQL(objSqlCreator.getDelete());

        // Zero affected rows, for example when another session deleted the row first, is reported
        // as an error.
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
     * Only mode 1 (inclusion) and mode 2 (edit) pass. A data object that never went through
     * incluir or editar fails here.
     */
    private void critica() {
        // 1 = inclusão, 2 = edição
        switch (data.getOperacao()) {
            case 1:
            case 2:
                break;
            default:
                data.erros.gerarErro("Operação inválida.");
                break;
        }
    }

    /**
     * Checks LOJA for a row with the given CODIGO. Both salvar and excluir use it.
     */
    public boolean existe(int codigo) {
        boolean retorno = false;

        SQLCreator objSqlCreator = new SQLCreator("LOJA");
        objSqlCreator.addCampo("CODIGO", toString(codigo), true);
        retorno = objSqlCreator.getExiste(getConexao());

        objSqlCreator = null;
        return retorno;
    }
}
