package br.com.brivavel.visualstore.tlog.cadastro;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.security.SignatureHash;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.Sistema;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Holds one row of the ABERTURA table in the public field data. The row is keyed by LOJA, DATA,
 * NUM_PDV and NUM_CUPOM. The same four values drive editar, salvar, excluir and existe, so the key
 * must be set before any of them is called.
 */
public class Abertura extends Base {

    /**
     * Construtor resposavel em criar o objeto abertura.
     *
     * @param banco Objeto Conexao.
     *
     */
    public Abertura(Conexao banco) {
        // The connection is stored in the base class, and getRecordSet, executeSQL and the
        // transaction calls all use it, so it must be set before any other method runs.
        super.setConexao(banco);
    }

    /**
     * Dados da tabela Abertura.
     */
    public AberturaData data = new AberturaData();

    /**
     * Método resposavel em preparar o objeto para inclusão.
     *
     *
     */
    public void incluir() {
        // Clears errors left by an earlier operation so that they cannot block the next salvar.
        data.erros.inicializar();

        data.setLoja(0);
        data.setData(null);
        data.setNumPdv((short) 0);
        data.setNumCupom(0);
        data.setTransacao((short) 0);
        data.setNsu(0);
        data.setHora(null);
        // Text fields start as empty strings rather than null, while Date fields start as null.
        // The signature built in salvar reads several of these text fields.
        data.setResponsavel("");
        data.setNumReducao(0);
        data.setGtInicial(0);
        data.setNumerodefabricacao("");
        data.setMfadicional("");
        data.setNroordemusuario((short) 0);
        data.setModelo(0);
        data.setVersaopdv("");
        data.setVersaosb("");
        data.setDatahoragravsb(null);
        data.setVersaodllfabr("");
        data.setDatahoracadusuario(null);
        data.setCrocadusuario(0);
        data.setTipoecf((short) 0);
        data.setCro(0);
        data.setGnf(0);
        data.setCdc(0);
        data.setGnc(0);
        data.setGrg(0);
        data.setCcf(0);
        data.setCfc(0);
        data.setDataemissao(null);
        data.setGcn(0);
        data.setGcr(0);
        data.setEventoCupom(0);
        data.setEventoNsu(0);
        data.setVendaBruta(0);
        data.setDescontos(0);
        data.setCancelamentos(0);
        data.setFiscal(0);
        data.setGtInicialFz(0);
        data.setGtFinalFz(0);
        data.setQtCuponsCanc(0);
        data.setTipoEcfLido("");
        data.setModeloEcfLido("");
        data.setMarcaEcfLido("");

        // Marks the object as a new row. salvar will then insert it and report an error if the key
        // already exists.
        data.setInclusao();
    }

    /**
     * Método resposavel em preparar o objeto para edição.
     *
     *
     * @param loja Código do campo $loja.
     * @param pdata Código do campo $data.
     * @param numPdv Código do campo $numPdv.
     * @param numCupom Código do campo $numCupom.
     *
     * @return true em caso de sucesso ou false.
     */
    public boolean editar(int loja, Date pdata, short numPdv, int numCupom) {
        // Clears errors first, so a failed lookup leaves exactly one error, "Item não
        // cadastrado.".
        data.erros.inicializar();

        SQLCreator objSqlCreator = new SQLCreator("ABERTURA");
        // Selects every column, because all of them are copied into data below.
        objSqlCreator.addCampo("*");

        // The trailing true marks a key field. The four key fields form the WHERE condition, so at
        // most one row matches.
        objSqlCreator.addCampo("LOJA", toString(loja), true);
        objSqlCreator.addCampo("DATA", toString(pdata), true);
        objSqlCreator.addCampo("NUM_PDV", toString(numPdv), true);
        objSqlCreator.addCampo("NUM_CUPOM", toString(numCupom), true);

        IRecordSet rst = getRecordSet(objSqlCreator.getSelect());

        // When no row matches, the record set is closed and data keeps whatever values it held
        // before the call.
        if (!rst.next()) {
            rst.close();
            data.erros.gerarErro("Item não cadastrado.");
            return false;
        }

        data.setLoja(rst.getInt("LOJA"));
        data.setData(rst.getDate("DATA"));
        data.setNumPdv(rst.getShort("NUM_PDV"));
        data.setNumCupom(rst.getInt("NUM_CUPOM"));
        data.setTransacao(rst.getShort("TRANSACAO"));
        data.setNsu(rst.getInt("NSU"));
        data.setHora(rst.getDate("HORA"));
        data.setResponsavel(rst.getString("RESPONSAVEL"));
        data.setNumReducao(rst.getInt("NUM_REDUCAO"));
        data.setGtInicial(rst.getDouble("GT_INICIAL"));
        data.setNumerodefabricacao(rst.getString("NUMERODEFABRICACAO"));
        data.setMfadicional(rst.getString("MFADICIONAL"));
        data.setNroordemusuario(rst.getShort("NROORDEMUSUARIO"));
        data.setModelo(rst.getInt("MODELO"));
        data.setVersaopdv(rst.getString("VERSAOPDV"));
        data.setVersaosb(rst.getString("VERSAOSB"));
        data.setDatahoragravsb(rst.getDate("DATAHORAGRAVSB"));
        data.setVersaodllfabr(rst.getString("VERSAODLLFABR"));
        data.setDatahoracadusuario(rst.getDate("DATAHORACADUSUARIO"));
        data.setCrocadusuario(rst.getInt("CROCADUSUARIO"));
        data.setTipoecf(rst.getShort("TIPOECF"));
        data.setCro(rst.getInt("CRO"));
        data.setGnf(rst.getInt("GNF"));
        data.setCdc(rst.getInt("CDC"));
        data.setGnc(rst.getInt("GNC"));
        data.setGrg(rst.getInt("GRG"));
        data.setCcf(rst.getInt("CCF"));
        data.setCfc(rst.getInt("CFC"));
        data.setDataemissao(rst.getDate("DATAEMISSAO"));
        data.setGcn(rst.getInt("GCN"));
        data.setGcr(rst.getInt("GCR"));
        data.setEventoCupom(rst.getInt("EVENTO_CUPOM"));
        data.setEventoNsu(rst.getInt("EVENTO_NSU"));
        data.setVendaBruta(rst.getDouble("VENDA_BRUTA"));
        data.setDescontos(rst.getDouble("DESCONTOS"));
        data.setCancelamentos(rst.getDouble("CANCELAMENTOS"));
        data.setFiscal(rst.getInt("FISCAL"));
        data.setGtInicialFz(rst.getDouble("GT_INICIAL_FZ"));
        data.setGtFinalFz(rst.getDouble("GT_FINAL_FZ"));
        data.setQtCuponsCanc(rst.getInt("QT_CUPONS_CANC"));
        // These three values are read back here; salvar writes them into their own columns and
        // into the ASSINA signature.
        data.setTipoEcfLido(rst.getString("TIPOECFLIDO"));
        data.setModeloEcfLido(rst.getString("MODELOECFLIDO"));
        data.setMarcaEcfLido(rst.getString("MARCAECFLIDO"));

        rst.close();
        rst = null;
        // Switches the object to edit mode, so the next salvar issues an UPDATE on the same key
        // instead of an INSERT.
        data.setEdicao();
        objSqlCreator = null;
        return true;
    }

    /**
     * Método resposavel em salvar as informações realizadas modicações.
     *
     *
     * @return Inteiro indicando o código de erro.
     */
    public int salvar() {
        // Stays 0 when validation fails. Callers must treat 0 or less as failure and read
        // data.erros for the reason.
        int retorno = 0;
        beginTrans();

        // When no operation was chosen, the mode is picked from the database: an existing key
        // means update, otherwise insert.
        if (data.isNone()) {
            if (existe(data.getLoja(), data.getData(),
                    data.getNumPdv(), data.getNumCupom())) {
                data.setEdicao();
            } else {
                data.setInclusao();
            }
            this.critica();
        } else {
            this.critica();
            // An explicit insert on an existing key records a duplicate error instead of being
            // switched to an update.
            if (data.isInclusao()) {
                if (existe(data.getLoja(), data.getData(),
                        data.getNumPdv(), data.getNumCupom())) {
                    data.erros.gerarErro("Abertura de Caixa já cadastrado.");
                }
            }
        }

        // critica, called above, accepts only operation codes 1 and 2. Any other mode stops the
        // save before SQL is built.

        // The transaction opened above is rolled back on validation errors, so no statement runs.
        if (data.erros.getErro()) {
            roolbackTrans();
            return retorno;
        }

        SQLCreator objSqlCreator = new SQLCreator("ABERTURA");
        objSqlCreator.addCampo("LOJA", toString(data.getLoja()), true);
        objSqlCreator.addCampo("DATA", toString(data.getData()), true);
        objSqlCreator.addCampo("NUM_PDV", toString(data.getNumPdv()), true);
        objSqlCreator.addCampo("NUM_CUPOM", toString(data.getNumCupom()), true);
        objSqlCreator.addCampo("TRANSACAO", toString(data.getTransacao()));
        objSqlCreator.addCampo("NSU", toString(data.getNsu()));
        objSqlCreator.addCampo("HORA", toString(data.getHora()));
        // Text columns go through Funcoes.mid with fixed lengths (6, 20, 1, 10 and 8), so longer
        // values are not written whole.
        objSqlCreator.addCampo("RESPONSAVEL", toString(Funcoes.mid(data.getResponsavel(), 0, 6)));
        objSqlCreator.addCampo("NUM_REDUCAO", toString(data.getNumReducao()));
        objSqlCreator.addCampo("GT_INICIAL", toString(data.getGtInicial()));
        objSqlCreator.addCampo("NUMERODEFABRICACAO", toString(Funcoes.mid(data.getNumerodefabricacao(), 0, 20)));
        objSqlCreator.addCampo("MFADICIONAL", toString(Funcoes.mid(data.getMfadicional(), 0, 1)));
        objSqlCreator.addCampo("NROORDEMUSUARIO", toString(data.getNroordemusuario()));
        objSqlCreator.addCampo("MODELO", toString(data.getModelo()));
        objSqlCreator.addCampo("VERSAOPDV", toString(Funcoes.mid(data.getVersaopdv(), 0, 10)));
        objSqlCreator.addCampo("VERSAOSB", toString(Funcoes.mid(data.getVersaosb(), 0, 10)));
        objSqlCreator.addCampo("DATAHORAGRAVSB", toString(data.getDatahoragravsb()));
        objSqlCreator.addCampo("VERSAODLLFABR", toString(Funcoes.mid(data.getVersaodllfabr(), 0, 8)));
        objSqlCreator.addCampo("DATAHORACADUSUARIO", toString(data.getDatahoracadusuario()));
        objSqlCreator.addCampo("CROCADUSUARIO", toString(data.getCrocadusuario()));
        objSqlCreator.addCampo("TIPOECF", toString(data.getTipoecf()));
        objSqlCreator.addCampo("CRO", toString(data.getCro()));
        objSqlCreator.addCampo("GNF", toString(data.getGnf()));
        objSqlCreator.addCampo("CDC", toString(data.getCdc()));
        objSqlCreator.addCampo("GNC", toString(data.getGnc()));
        objSqlCreator.addCampo("GRG", toString(data.getGrg()));
        objSqlCreator.addCampo("CCF", toString(data.getCcf()));
        objSqlCreator.addCampo("CFC", toString(data.getCfc()));
        objSqlCreator.addCampo("DATAEMISSAO", toString(data.getDataemissao()));
        objSqlCreator.addCampo("GCN", toString(data.getGcn()));
        objSqlCreator.addCampo("GCR", toString(data.getGcr()));
        objSqlCreator.addCampo("EVENTO_CUPOM", toString(data.getEventoCupom()));
        objSqlCreator.addCampo("EVENTO_NSU", toString(data.getEventoNsu()));
        objSqlCreator.addCampo("VENDA_BRUTA", toString(data.getVendaBruta()));
        objSqlCreator.addCampo("DESCONTOS", toString(data.getDescontos()));
        objSqlCreator.addCampo("CANCELAMENTOS", toString(data.getCancelamentos()));
        objSqlCreator.addCampo("FISCAL", toString(data.getFiscal()));
        objSqlCreator.addCampo("GT_INICIAL_FZ", toString(data.getGtInicialFz()));
        objSqlCreator.addCampo("GT_FINAL_FZ", toString(data.getGtFinalFz()));
        objSqlCreator.addCampo("QT_CUPONS_CANC", toString(data.getQtCuponsCanc()));
        objSqlCreator.addCampo("TIPOECFLIDO", toString(data.getTipoEcfLido()));
        objSqlCreator.addCampo("MODELOECFLIDO", toString(data.getModeloEcfLido()));
        objSqlCreator.addCampo("MARCAECFLIDO", toString(data.getMarcaEcfLido()));
        // The signature is computed from the untruncated getter values, not the shortened column
        // values. validSignature must receive the same inputs, in the same order, to match.
        objSqlCreator.addCampo("ASSINA", toString(generateSignature(
                data.getLoja(),
                data.getData(),
                data.getNumPdv(),
                data.getNumCupom(),
                data.getTipoEcfLido(),
                data.getModeloEcfLido(),
                data.getMarcaEcfLido(),
                data.getMfadicional(),
                data.getNroordemusuario(),
                data.getNumerodefabricacao()
        )));

        // Edit mode issues an UPDATE keyed on the four key fields. Every other mode that reached
        // this point issues an INSERT.
        if (data.isEdicao()) {
            retorno = executeSQL(objSqlCreator.getUpdate());
        } else {
            retorno = executeSQL(objSqlCreator.getInsert());
        }

        // executeSQL reports affected rows. Zero or a negative value records an error and rolls
        // back the transaction.
        if (retorno <= 0) {
            data.erros.gerarErro("Erro de atualização.");
            roolbackTrans();
        } else {
            // After a successful write the object is in edit mode, so saving again updates the
            // same row instead of inserting a duplicate.
            data.setEdicao();
            commitTrans();
        }

        objSqlCreator = null;
        return retorno;
    }

    /**
     * Método responsável por excluir uma informação associadas a chave primária.
     *
     * @param loja Chave primária referente a loja.
     * @param pdata Chave primária referente ao data.
     * @param numPdv Chave primária referente ao numPdv.
     * @param numCupom Chave primária referente ao numCupom.
     *
     * @return Inteiro indicando o código de erro.
     */
    public int excluir(int loja, Date pdata, short numPdv, int numCupom) {
        int retorno = 0;

        data.erros.inicializar();

        // Checks existence first, so a missing key reports "Item não cadastrado." and no DELETE is
        // sent.
        if (!existe(loja, pdata, numPdv, numCupom)) {
            data.erros.gerarErro("Item não cadastrado.");
        }

        // Returns 0 when the row was not found.
        if (data.erros.getErro()) {
            return retorno;
        }

        SQLCreator objSqlCreator = new SQLCreator("ABERTURA");
        objSqlCreator.addCampo("LOJA", toString(loja), true);
        objSqlCreator.addCampo("DATA", toString(pdata), true);
        objSqlCreator.addCampo("NUM_PDV", toString(numPdv), true);
        objSqlCreator.addCampo("NUM_CUPOM", toString(numCupom), true);

        // The DELETE is keyed on all four key fields, so it removes at most the one matching row.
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
     * Método resposavel em fazer a critica dos dados realizadas modicações.
     *
     *
     */
    private void critica() {

        // Clears the error list before its own checks, so errors left by earlier operations do not
        // block salvar.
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
     * Verifica se o registro Abertura existe.
     *
     * @param loja Chave primária referente a loja.
     * @param data Chave primária referente ao data.
     * @param numPdv Chave primária referente ao numPdv.
     * @param numCupom Chave primária referente ao numCupom.
     *
     * @return true em caso de sucesso ou false.
     */
    public boolean existe(int loja, Date data, short numPdv, int numCupom) {
        // Inside this method, data is the Date parameter and not the AberturaData field.
        boolean retorno = false;

        SQLCreator objSqlCreator = new SQLCreator("ABERTURA");
        objSqlCreator.addCampo("LOJA", toString(loja), true);
        objSqlCreator.addCampo("DATA", toString(data), true);
        objSqlCreator.addCampo("NUM_PDV", toString(numPdv), true);
        objSqlCreator.addCampo("NUM_CUPOM", toString(numCupom), true);

        // Asks the database whether any row matches the four key fields. No row data is loaded.
        retorno = objSqlCreator.getExiste(getConexao());

        objSqlCreator = null;
        return retorno;
    }

    /**
     * Valida a assinatura dos campos.
     *
     * @param assinatura Assinatura.
     * @param loja Loja.
     * @param data Data de Validação.
     * @param pdv Número do PDV.
     * @param cupom Número do Cupom.
     * @param tipoEcfLido Tipo de ECF Lido.
     * @param modeloEcfLido Modelo de ECF Lido.
     * @param marcaEcfLido Marca de ECF Lido.
     * @param mfAdicional MF Adicional.
     * @param nroOrdemUsuario Número de Ordem do Usuário.
     * @param numeroDabricacao Número de Fabricação.
     *
     * @return true se a assinatura confere ou se a validação estiver desativada.
     */
    public static boolean validSignature(
            String assinatura,
            int loja,
            Date data,
            int pdv,
            int cupom,
            String tipoEcfLido,
            String modeloEcfLido,
            String marcaEcfLido,
            String mfAdicional,
            int nroOrdemUsuario,
            String numeroDabricacao
    ) {
        // When Sistema.VALIDA_ASSINATURA_PAF is false, every signature is accepted, including a
        // null one. When it is true, a null assinatura throws NullPointerException from equals.
        if (Sistema.VALIDA_ASSINATURA_PAF) {
            return assinatura.equals(generateSignature(
                    loja,
                    data,
                    pdv,
                    cupom,
                    tipoEcfLido,
                    modeloEcfLido,
                    marcaEcfLido,
                    mfAdicional,
                    nroOrdemUsuario,
                    numeroDabricacao
            ));
        }

        return true;
    }

    /**
     * Gera a assinatura com os dados fornecidos.
     *
     * @param loja Loja.
     * @param data Data de Validação.
     * @param pdv Número do PDV.
     * @param cupom Número do Cupom.
     * @param tipoEcfLido Tipo de ECF Lido.
     * @param modeloEcfLido Modelo de ECF Lido.
     * @param marcaEcfLido Marca de ECF Lido.
     * @param mfAdicional MF Adicional.
     * @param nroOrdemUsuario Número de Ordem do Usuário.
     * @param numeroDabricacao Número de Fabricação.
     *
     * @return String
     */
    private static String generateSignature(
            int loja,
            Date data,
            int pdv,
            int cupom,
            String tipoEcfLido,
            String modeloEcfLido,
            String marcaEcfLido,
            String mfAdicional,
            int nroOrdemUsuario,
            String numeroDabricacao
    ) {
        // The order in which values are added is part of the signature. Reordering, adding or
        // removing an entry makes every stored ASSINA value fail validation.
        SignatureHash signatureHash = new SignatureHash();
        List<Object> list = new ArrayList<>();
        list.add(loja);
        // The date is reduced to day, month and four-digit year with no separators, so the time of
        // day does not affect the signature.
        list.add(UtilDate.format(data, "ddMMyyyy"));
        list.add(pdv);
        list.add(cupom);
        list.add(tipoEcfLido);
        list.add(modeloEcfLido);
        list.add(marcaEcfLido);
        list.add(mfAdicional);
        list.add(nroOrdemUsuario);
        list.add(numeroDabricacao);

        // The same byte argument must be passed wherever this signature is generated or compared.
        return signatureHash.generate((byte) 1, list);
    }

}
