/*
 * Keeps one product record of the PRODUTOS table: it resets it for a new entry, loads it by id,
 * checks and writes it, soft-deletes it, and checks the signature of its descriptions. The public
 * data object is the working copy the caller edits; datax is a private snapshot of the last loaded
 * or saved values, and isAlterado compares the two to decide whether to raise the ALTERADO flag.
 * The expected order is incluir or editar first, then changes to data, then salvar or excluir.
 * Each step reports problems in data.erros rather than by throwing. A product marked as fuel also
 * has its fuel record loaded and saved through ProdutoCombustivel.
 */
package br.com.brivavel.visualstore.cadastro.produto;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.log.Log;
import br.com.maxicode.security.SignatureHash;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.Pontos_Senha;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.VSLogData;
import br.com.brivavel.visualstore.cadastro.classeterapeutica.ClasseTerapeutica;
import br.com.brivavel.visualstore.cadastro.classificacao.Classificacao;
import br.com.brivavel.visualstore.cadastro.dcb.Dcb;
import br.com.brivavel.visualstore.cadastro.marca.Marca;
import br.com.brivavel.visualstore.cadastro.produtoreferencia.ProdutoReferencia;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import java.util.ArrayList;
import java.util.List;

/**
 * Business object for a single product, bound to the connection and user held by Base. Methods
 * read and write the shared data and datax fields, so one instance handles one product at a time.
 */
public class Produto extends Base {

    /**
     * Working copy read by callers and filled by incluir and editar; salvar writes from it and its
     * erros collects every validation and database message.
     */
    public ProdutoData data = new ProdutoData();
    /**
     * Snapshot of data taken by setDatax after a new record is set up, after a load and after a
     * save. isAlterado compares data against it, so it must be refreshed whenever the database
     * matches data again.
     */
    private ProdutoData datax = new ProdutoData();
    /**
     * Built from the same connection and user log data; it receives the statement builder after
     * each successful save or soft delete.
     */
    private Log log;
    /**
     * Helper on the same connection, asked whether product codes are numbered automatically and
     * whether a family code exists.
     */
    private AutomacaoAuxiliar objAux;

    /**
     * Stores the connection and the user from logData in Base before building log and objAux,
     * because both read the connection back through getConexao.
     */
    public Produto(Conexao banco, VSLogData logData) {
        super.setConexao(banco);
        super.setUsuario(logData.getUsuario());
        log = new Log(super.getConexao(), logData);
        objAux = new AutomacaoAuxiliar(super.getConexao());
    }

    /**
     * Copies every field that isAlterado checks, plus a few more such as brand and shelf life,
     * from data into the snapshot. It runs at the end of incluir, editar and salvarProdutoDefault
     * so that later changes are measured against what was last loaded or saved.
     */
    private void setDatax() {
        datax.setDescricaoReduzida(data.getDescricaoReduzida());
        datax.setDescricaoCompleta(data.getDescricaoCompleta());
        datax.setDescricaoGondola(data.getDescricaoGondola());
        datax.setMargemTeorica(data.getMargemTeorica());
        datax.setPesoVariavel(data.getPesoVariavel());
        datax.setPrePesado(data.getPrePesado());
        datax.setQtdDecimal(data.getQtdDecimal());
        datax.setMercadologico1(data.getMercadologico1());
        datax.setMercadologico2(data.getMercadologico2());
        datax.setMercadologico3(data.getMercadologico3());
        datax.setMercadologico4(data.getMercadologico4());
        datax.setMercadologico5(data.getMercadologico5());
        datax.setVasProdutoId(data.getVasProdutoId());
        datax.setVasSequencia(data.getVasSequencia());
        datax.setSituacao(data.getSituacao());
        datax.setFornecedor(data.getFornecedor());
        datax.setFator(data.getFator());
        datax.setKit(data.getKit());
        datax.setEmiteEtiqueta(data.getEmiteEtiqueta());
        datax.setTransfere(data.getTransfere());
        datax.setObs(data.getObs());
        datax.setTipoKit(data.getTipoKit());
        datax.setTipoProduto(data.getTipoProduto());
        datax.setConvenioRefeicao(data.getConvenioRefeicao());
        datax.setDescricaoBalanca(data.getDescricaoBalanca());
        datax.setTipoBaixa(data.getTipoBaixa());
        datax.setEntrega(data.getEntrega());
        datax.setDescRespUnit(data.getDescRespUnit());
        datax.setFatorRespUnit(data.getFatorRespUnit());
        datax.setFabricacaoPropria(data.getFabricacaoPropria());
        datax.setVendaKit(data.getVendaKit());
        datax.setCodigoNcm(data.getCodigoNcm());
        datax.setCodComprador(data.getCodComprador());
        datax.setDigitoId(data.getDigitoId());
        datax.setAutorId(data.getAutorId());
        datax.setTipovenda(data.getTipovenda());
        datax.setTipoNroSerie(data.getTipoNroSerie());
        datax.setMarca(data.getMarca());
        datax.setPrazoValidade(data.getPrazoValidade());
        datax.setStPis(data.getStPis());
        datax.setPercPis(data.getPercPis());
        datax.setStCofins(data.getStCofins());
        datax.setPercCofins(data.getPercCofins());
        datax.setReferencia(data.getReferencia());
        datax.setTipoProducao(data.getTipoProducao());
        datax.setEspessura(data.getEspessura());
        datax.setComprimento(data.getComprimento());
        datax.setLargura(data.getLargura());
        datax.setPesoEspecifico(data.getPesoEspecifico());
        datax.setPercRetalhoMin(data.getPercRetalhoMin());
        datax.setPercRetalhoMax(data.getPercRetalhoMax());
        datax.setCompProdutoId(data.getCompProdutoId());
        datax.setCompSequencia(data.getCompSequencia());
        datax.setTipoServico(data.getTipoServico());
        datax.setBebidaalcoolica(data.getBebidaalcoolica());
        datax.setExtipi(data.getExtipi());
        datax.setOrigem(data.getOrigem());
        datax.setTipovasilhame(data.getTipovasilhame());
        datax.setPesoMin(data.getPesoMin());
        datax.setPesoMax(data.getPesoMax());
        datax.setLote(data.getLote());
        datax.setRetiraTag(data.getRetiraTag());
        datax.setLocalProducao(data.getLocalProducao());
        datax.setCest(data.getCest());
        datax.setFamilia(data.getFamilia());
        
        // Operation mode is copied too, and isAlterado compares it, so a mode change by itself
        // counts as a change.
        datax.setOperacao(data.getOperacao());
        datax.setCombustivel(data.getCombustivel());
        datax.setGtinPrincipal(data.getGtinPrincipal());
        datax.setConsignado(data.getConsignado());
    }

    /**
     * Returns true as soon as one checked field differs between data and the snapshot, and false
     * only if all of them match. Strings are compared with equals and numbers with exact !=, so a
     * margin of 10.0 in the snapshot against 10.5 in data gives true, while 10.0 against 10.0
     * gives false. Fields left out of these checks never trigger the flag by themselves.
     */
    private boolean isAlterado() {
        // A new record always counts as changed, so the first insert always writes ALTERADO as 1.
        if (data.isInclusao()) {
            return true;
        }

        // equals is called on the snapshot's value, so the snapshot strings must be non-null,
        // which the empty strings set by incluir or the values read by editar provide.
        if (!datax.getDescricaoReduzida().equals(data.getDescricaoReduzida())) {
            return true;
        }

        if (!datax.getDescricaoCompleta().equals(data.getDescricaoCompleta())) {
            return true;
        }

        if (!datax.getDescricaoGondola().equals(data.getDescricaoGondola())) {
            return true;
        }

        // Float fields are compared exactly, so even a tiny rounding difference from the UI marks
        // the product as altered.
        if (datax.getMargemTeorica() != data.getMargemTeorica()) {
            return true;
        }

        if (datax.getPesoVariavel() != data.getPesoVariavel()) {
            return true;
        }

        if (datax.getPrePesado() != data.getPrePesado()) {
            return true;
        }

        if (datax.getQtdDecimal() != data.getQtdDecimal()) {
            return true;
        }

        if (datax.getMercadologico1() != data.getMercadologico1()) {
            return true;
        }

        if (datax.getMercadologico2() != data.getMercadologico2()) {
            return true;
        }

        if (datax.getMercadologico3() != data.getMercadologico3()) {
            return true;
        }

        if (datax.getMercadologico4() != data.getMercadologico4()) {
            return true;
        }

        if (datax.getMercadologico5() != data.getMercadologico5()) {
            return true;
        }

        if (datax.getVasProdutoId() != data.getVasProdutoId()) {
            return true;
        }

        if (datax.getVasSequencia() != data.getVasSequencia()) {
            return true;
        }

        if (!datax.getSituacao().equals(data.getSituacao())) {
            return true;
        }

        if (datax.getFornecedor() != data.getFornecedor()) {
            return true;
        }

        if (datax.getFator() != data.getFator()) {
            return true;
        }

        if (datax.getKit() != data.getKit()) {
            return true;
        }

        if (datax.getEmiteEtiqueta() != data.getEmiteEtiqueta()) {
            return true;
        }

        if (datax.getTransfere() != data.getTransfere()) {
            return true;
        }

        if (!datax.getObs().equals(data.getObs())) {
            return true;
        }

        if (datax.getTipoKit() != data.getTipoKit()) {
            return true;
        }

        if (datax.getTipoProduto() != data.getTipoProduto()) {
            return true;
        }

        if (datax.getConvenioRefeicao() != data.getConvenioRefeicao()) {
            return true;
        }

        if (!datax.getDescricaoBalanca().equals(data.getDescricaoBalanca())) {
            return true;
        }

        if (datax.getTipoBaixa() != data.getTipoBaixa()) {
            return true;
        }

        if (datax.getEntrega() != data.getEntrega()) {
            return true;
        }

        if (!datax.getDescRespUnit().equals(data.getDescRespUnit())) {
            return true;
        }

        if (datax.getFatorRespUnit() != data.getFatorRespUnit()) {
            return true;
        }

        if (datax.getFabricacaoPropria() != data.getFabricacaoPropria()) {
            return true;
        }

        if (datax.getVendaKit() != data.getVendaKit()) {
            return true;
        }

        if (datax.getCodigoNcm() != data.getCodigoNcm()) {
            return true;
        }

        if (datax.getCodComprador() != data.getCodComprador()) {
            return true;
        }

        if (datax.getDigitoId() != data.getDigitoId()) {
            return true;
        }

        if (datax.getAutorId() != data.getAutorId()) {
            return true;
        }

        if (datax.getTipovenda() != data.getTipovenda()) {
            return true;
        }

        if (datax.getTipoNroSerie() != data.getTipoNroSerie()) {
            return true;
        }

        if (datax.getStPis() != data.getStPis()) {
            return true;
        }

        if (datax.getPercPis() != data.getPercPis()) {
            return true;
        }

        if (datax.getStCofins() != data.getStCofins()) {
            return true;
        }

        if (datax.getPercCofins() != data.getPercCofins()) {
            return true;
        }

        if (!datax.getReferencia().equals(data.getReferencia())) {
            return true;
        }

        if (datax.getTipoProducao() != data.getTipoProducao()) {
            return true;
        }

        if (datax.getEspessura() != data.getEspessura()) {
            return true;
        }

        if (datax.getComprimento() != data.getComprimento()) {
            return true;
        }

        if (datax.getLargura() != data.getLargura()) {
            return true;
        }

        if (datax.getPesoEspecifico() != data.getPesoEspecifico()) {
            return true;
        }

        if (datax.getPercRetalhoMin() != data.getPercRetalhoMin()) {
            return true;
        }

        if (datax.getPercRetalhoMax() != data.getPercRetalhoMax()) {
            return true;
        }

        if (datax.getCompProdutoId() != data.getCompProdutoId()) {
            return true;
        }

        if (datax.getCompSequencia() != data.getCompSequencia()) {
            return true;
        }

        if (datax.getTipoServico() != data.getTipoServico()) {
            return true;
        }

        if (datax.getBebidaalcoolica() != data.getBebidaalcoolica()) {
            return true;
        }

        if (datax.getExtipi() != data.getExtipi()) {
            return true;
        }

        if (datax.getOrigem() != data.getOrigem()) {
            return true;
        }

        if (datax.getTipovasilhame() != data.getTipovasilhame()) {
            return true;
        }

        if (datax.getPesoMin() != data.getPesoMin()) {
            return true;
        }

        if (datax.getPesoMax() != data.getPesoMax()) {
            return true;
        }

        if (datax.getLote() != data.getLote()) {
            return true;
        }

        if (datax.getRetiraTag() != data.getRetiraTag()) {
            return true;
        }

        if (datax.getLocalProducao() != data.getLocalProducao()) {
            return true;
        }

        if (datax.getCest() != data.getCest()) {
            return true;
        }

        if (!datax.getFamilia().equals(data.getFamilia())) {
            return true;
        }

        if (datax.getOperacao() != data.getOperacao()) {
            return true;
        }

        if (datax.getCombustivel() != data.getCombustivel()) {
            return true;
        }

        if (datax.getGtinPrincipal() != data.getGtinPrincipal()) {
            return true;
        }

        if (datax.getConsignado() != data.getConsignado()) {
            return true;
        }

        // Reached only when every compared field is equal, and then salvar leaves ALTERADO out of
        // the written columns.
        return false;
    }

    /**
     * Prepares data for a new product: it checks the permission, picks the id, resets every field
     * to empty or zero, marks the record as an inclusion and takes the snapshot. Nothing is
     * written to the database until salvar.
     */
    public void incluir() {
        data.erros.inicializar();
        // Without permission the method returns right after reporting the error, leaving data and
        // the snapshot as they were.
        if (!super.permissao(Pontos_Senha.PRODUTO_INCLUIR)) {
            data.erros.gerarErro("551 - Sem Permissão");
            return;
        }

        // With automatic numbering the id is the current highest PRODUTO_ID plus one; for example,
        // if the highest is 1500 the new product gets 1501.
        if (objAux.UsaCodAutomatico()) {
            data.setProdutoId(retProdutoId());
        } else {
            // Without automatic numbering the id starts at 0, and the caller is expected to fill
            // it in before salvar.
            data.setProdutoId(0);
        }

        // Strings are reset to empty rather than null, because isAlterado and the validations call
        // equals and toString on them.
        data.setDescricaoReduzida("");
        data.setDescricaoCompleta("");
        data.setDescricaoGondola("");
        data.setMargemTeorica(0f);
        data.setPesoVariavel((byte) 0);
        data.setPrePesado((byte) 0);
        data.setQtdDecimal((byte) 0);
        data.setMercadologico1(0);
        data.setMercadologico2(0);
        data.setMercadologico3(0);
        data.setMercadologico4(0);
        data.setMercadologico5(0);
        data.setVasProdutoId(0);
        data.setVasSequencia((byte) 0);
        data.setSituacao("");
        data.setFornecedor(0);
        // The change date is set to the current moment at preparation time, and salvar writes this
        // same value unless the caller changes it.
        data.setDataAlteracao(UtilDate.now());
        data.setFator(0f);
        data.setKit((byte) 0);
        data.setAlterado((byte) 0);
        data.setEmiteEtiqueta((byte) 0);
        data.setTransfere((byte) 0);
        data.setObs("");
        data.setTipoKit((byte) 0);
        data.setTipoProduto((byte) 0);
        data.setConvenioRefeicao((byte) 0);
        data.setDescricaoBalanca("");
        data.setTipoBaixa((byte) 0);
        data.setEntrega((byte) 0);
        data.setDescRespUnit("");
        data.setFatorRespUnit(0f);
        data.setFabricacaoPropria((byte) 0);
        data.setVendaKit((byte) 0);
        data.setCodigoNcm(0.0);
        data.setCodComprador(0);
        data.setDigitoId((byte) 0);
        data.setAutorId(0);
        data.setTipovenda((byte) 0);
        data.setTipoNroSerie((byte) 0);
        data.setStPis((short) 0);
        data.setStCofins((short) 0);
        data.setPercPis(0f);
        data.setPercCofins(0f);
        data.setCodIntegracao("");
        data.setReferencia("");
        data.setTipoProducao(0);
        data.setEspessura(0);
        data.setComprimento(0);
        data.setLargura(0);
        data.setPesoEspecifico(0);
        data.setPercRetalhoMin(0);
        data.setPercRetalhoMax(0);
        data.setCompProdutoId(0);
        data.setCompSequencia((byte) 0);
        data.setBebidaalcoolica((byte) 0);
        data.setTipovasilhame((byte) 0);
        data.setExtipi((byte) 0);
        data.setOrigem((byte) 0);
        data.setTipoServico((byte) 0);
        data.setPesoMin(0);
        data.setPesoMax(0);
        data.setLote((byte) 0);
        data.setRetiraTag((byte) 0);
        data.setLocalProducao((short) 0);
        data.setCest(0);

        data.setFamilia("");
        data.setMarca(0);
        data.setPrazoValidade(0);

        // Inclusion mode makes isAlterado return true and makes salvarProdutoDefault insert the
        // row and check the id for duplicates.
        data.setInclusao();

        data.setCombustivel((byte)0);
        data.setGtinPrincipal(0);
        data.setConsignado((byte)0);
        
        // The snapshot is taken after all fields are reset, so it holds the blank record.
        setDatax();
    }

    /**
     * Loads the product with the given id into data, then its fuel record when the product is
     * flagged as fuel, and ends by refreshing the snapshot. Missing permission, a missing row or
     * any exception are reported in data.erros instead of being thrown.
     */
    public void editar(long pIdProduto) {
        IRecordSet rst = null;
        try {
            data.erros.inicializar();
            // Loading only needs the view permission; the change permission is checked later, in
            // salvarProdutoDefault.
            if (super.permissao(Pontos_Senha.PRODUTO_VISUALIZAR)) {
                // Select of all columns from PRODUTOS, with PRODUTO_ID passed with the true flag
                // as the key for the lookup.
                SQLCreator objSqlCreator = new SQLCreator("PRODUTOS");
                objSqlCreator.addCampo("*");
                objSqlCreator.addCampo("PRODUTO_ID", super.toString(pIdProduto), true);
                rst = super.getConexao().getRecordSet(objSqlCreator.getSelect());
                // Only the first row is read; PRODUTO_ID is used as the key, so at most one row is
                // expected.
                if (rst.next()) {
                    data.setProdutoId(rst.getLong("PRODUTO_ID"));
                    data.setDescricaoReduzida(rst.getString("DESCRICAO_REDUZIDA"));
                    data.setDescricaoCompleta(rst.getString("DESCRICAO_COMPLETA"));
                    data.setDescricaoGondola(rst.getString("DESCRICAO_GONDOLA"));
                    data.setMargemTeorica(rst.getFloat("MARGEM_TEORICA"));
                    data.setPesoVariavel(rst.getByte("PESO_VARIAVEL"));
                    data.setPrePesado(rst.getByte("PRE_PESADO"));
                    data.setQtdDecimal(rst.getByte("QTD_DECIMAL"));
                    data.setMercadologico1(rst.getInt("MERCADOLOGICO1"));
                    data.setMercadologico2(rst.getInt("MERCADOLOGICO2"));
                    data.setMercadologico3(rst.getInt("MERCADOLOGICO3"));
                    data.setMercadologico4(rst.getInt("MERCADOLOGICO4"));
                    data.setMercadologico5(rst.getInt("MERCADOLOGICO5"));
                    data.setVasProdutoId(rst.getLong("VAS_PRODUTO_ID"));
                    data.setVasSequencia(rst.getByte("VAS_SEQUENCIA"));
                    data.setSituacao(rst.getString("SITUACAO"));
                    data.setFornecedor(rst.getInt("FORNECEDOR"));
                    data.setDataAlteracao(rst.getDate("DATAALTERACAO"));
                    data.setFator(rst.getFloat("FATOR"));
                    data.setKit(rst.getByte("KIT"));
                    data.setAlterado(rst.getByte("ALTERADO"));
                    data.setEmiteEtiqueta(rst.getByte("EMITEETIQUETA"));
                    data.setTransfere(rst.getByte("TRANSFERE"));
                    data.setObs(rst.getString("OBS"));
                    data.setTipoKit(rst.getByte("TIPOKIT"));
                    data.setTipoProduto(rst.getByte("TIPOPRODUTO"));
                    data.setConvenioRefeicao(rst.getByte("CONVENIOREFEICAO"));
                    data.setDescricaoBalanca(rst.getString("DESCRICAO_BALANCA"));
                    data.setTipoBaixa(rst.getByte("TIPOBAIXA"));
                    data.setEntrega(rst.getByte("ENTREGA"));
                    data.setDescRespUnit(rst.getString("DESCRESPUNIT"));
                    data.setFatorRespUnit(rst.getFloat("FATORESPUNIT"));
                    data.setFabricacaoPropria(rst.getByte("FABRICACAO_PROPRIA"));
                    data.setVendaKit(rst.getByte("VENDAKIT"));
                    data.setCodigoNcm(rst.getDouble("CODIGONCM"));
                    data.setCodComprador(rst.getFloat("CODCOMPRADOR"));
                    data.setDigitoId(rst.getByte("DIGITO_ID"));
                    data.setCodIntegracao(rst.getString("CODIGOINTEGRACAO"));
                    data.setAssinatura(rst.getString("ASSINA"));
                    data.setAutorId(rst.getByte("AUTOR_ID"));
                    data.setTipovenda(rst.getByte("TIPOVENDA"));
                    data.setTipoNroSerie(rst.getByte("TIPONROSERIE"));
                    data.setStPis(rst.getShort("ST_PIS"));
                    data.setMarca(rst.getLong("CODIGOMARCA"));
                    data.setPrazoValidade(rst.getInt("PRAZOVALIDADE"));
                    data.setStCofins(rst.getShort("ST_COFINS"));
                    data.setPercPis(rst.getFloat("PERC_PIS"));
                    data.setPercCofins(rst.getFloat("PERC_COFINS"));
                    data.setReferencia(rst.getString("REFERENCIA"));
                    data.setTipoProducao(rst.getInt("TIPOPRODUCAO"));
                    data.setEspessura(rst.getDouble("ESPESSURA"));
                    data.setComprimento(rst.getLong("COMPRIMENTO"));
                    data.setLargura(rst.getLong("LARGURA"));
                    data.setPesoEspecifico(rst.getDouble("PESOESPECIFICO"));
                    data.setPercRetalhoMin(rst.getDouble("PERCRETALHOMIN"));
                    data.setPercRetalhoMax(rst.getDouble("PERCRETALHOMAX"));
                    data.setCompProdutoId(rst.getLong("COMP_PRODUTO_ID"));
                    data.setCompSequencia(rst.getByte("COMP_SEQUENCIA"));
                    data.setBebidaalcoolica(rst.getByte("BEBIDAALCOOLICA"));
                    data.setExtipi(rst.getByte("EXTIPI"));
                    data.setOrigem(rst.getByte("ORIGEM"));
                    data.setTipovasilhame(rst.getByte("TIPOVASILHAME"));
                    data.setTipoServico(rst.getByte("TIPOSERVICO"));
                    data.setPesoMin(rst.getDouble("PESO_MINIMO"));
                    data.setPesoMax(rst.getDouble("PESO_MAXIMO"));
                    data.setLote(rst.getByte("LOTE"));
                    data.setRetiraTag(rst.getByte("retiratag"));
                    data.setLocalProducao(rst.getShort("LOCALPRODUCAO"));
                    data.setCest(rst.getInt("CEST"));
                    data.setFamilia(rst.getString("FAMILIA"));

                    data.setCombustivel(rst.getByte("COMBUSTIVEL"));
                    // The fuel data gets this product's id before the fuel record is loaded, so
                    // ProdutoCombustivel.editar looks up the right product.
                    data.getDataCombustivel().setProdutoId(data.getProdutoId());
                    data.setGtinPrincipal(rst.getLong("GTIN_PRINCIPAL"));
                    data.setConsignado(rst.getByte("CONSIGNADO"));

                    data.setInclusao();

                    // The record set is closed before the fuel lookup opens its own query on the
                    // same connection.
                    rst.close();

                    // The record is in edit mode from here on, so isAlterado compares field by
                    // field and salvar runs an update.
                    data.setEdicao();

                    // Fuel details live in their own record, loaded through ProdutoCombustivel
                    // only when the product's fuel flag is set.
                    if (data.isCombustivel()) {
                        final ProdutoCombustivel p = new ProdutoCombustivel(super.getConexao(), data.getDataCombustivel());
                        p.editar();
                        // Fuel load errors are copied to this product's error list, and the method
                        // returns before setDatax, so the snapshot still holds the earlier values.
                        if (p.data.getErros().getErro()) {
                            data.erros.setErro(p.data.getErros());
                            return;
                        }
                        // The loaded fuel data replaces the object held in data, so a later salvar
                        // writes what was read.
                        data.setDataCombustivel(p.data);
                    }
                    // The snapshot is refreshed only after a full load, so a save made right after
                    // editar with no edits leaves ALTERADO out.
                    setDatax();
                } else {
                    // An unknown id leaves data with whatever values it held before and the
                    // snapshot untouched.
                    data.erros.gerarErro("Produto inexistente");
                    rst.close();
                }
            } else {
                data.erros.gerarErro("21101 - Sem Permissão");
            }
        } catch (Exception e) {
            // falhas de leitura são registradas como erro
            data.erros.gerarErro("Erro ao carregar o produto: " + e.getMessage());
            // rst is null when the query itself failed, so the close is guarded.
            if (rst != null) {
                rst.close();
            }
        }
    }

    /**
     * Writes the product row first and writes the fuel record only if that succeeded, so a
     * rejected product never leaves fuel data saved on its own.
     */
    public void salvar() {
        salvarProdutoDefault();
        // salvarProdutoDefault restarts the error list, so this check sees only errors from this
        // save.
        if (!data.erros.getErro()) {
            salvarCombustivel();
        }
    }

    /**
     * Validates data, writes it with an insert or an update, and on success logs the statement,
     * switches to edit mode, refreshes the snapshot and re-signs the product table. Most checks
     * only add to data.erros, so one failed save reports every problem at once; the duplicate id
     * check comes later and is reported only when all earlier checks passed.
     */
    private void salvarProdutoDefault() {
        int retorno = 0;

        // Errors are cleared here, so leftover messages from editar or an earlier save are lost.
        data.erros.inicializar();
        // The check does not return, so validation goes on and gathers further messages.
        if (data.isNone()) {
            data.erros.gerarErro("Operação inválida");
        }
        // An empty full description is rejected; the reduced description is not checked, though
        // both go into the signature.
        if (data.getDescricaoCompleta().toString().equals("")) {
            data.erros.gerarErro("Descrição completa inválida");
        }
        // Each rate must lie in the range 0 to just under 100: 99.99 passes, while 100 or -1 is
        // rejected.
        if ((data.getPercCofins() >= 100) || (data.getPercCofins() < 0)) {
            data.erros.gerarErro("Percentual CONFINS inválido.");
        }
        if ((data.getPercPis() >= 100) || (data.getPercPis() < 0)) {
            data.erros.gerarErro("Percentual PIS inválido.");
        }

        // Change permission is required only for updates; inserts rely on the permission already
        // checked in incluir.
        if (data.isEdicao()) {
            if (!super.permissao(Pontos_Senha.PRODUTO_ALTERAR)) {
                data.erros.gerarErro("552 - Sem Permissão");
            }
        }

        // This check comes before the range test, so a product whose id and container id are both
        // 0 also gets this error.
        if ((data.getProdutoId() == data.getVasProdutoId())) {
            data.erros.gerarErro("Código vasilhame igual ao codigo do produto.");
        } else if ((data.getVasProdutoId() > 0)) {
            if (!existeEmbalagem(data.getVasProdutoId(), data.getVasSequencia())) {
                data.erros.gerarErro("Produto Vasilhame não existe.");
            } else if (!isVasilhame(data.getVasProdutoId())) {
                data.erros.gerarErro("Produto associado como vasilhame não é um vasilhame.");
            } else if ((data.getTipovasilhame() == 1)) {
                data.erros.gerarErro("Produto Vasilhame " + data.getProdutoId() + " não pode ser vinculado com o produto vasilhame " + data.getVasProdutoId());
            }
        } else {
            // With no container, the id and sequence are reset to 0 so a negative id or a leftover
            // sequence is never stored.
            data.setVasProdutoId(0);
            data.setVasSequencia((byte) 0);
        }

        // The complementary product must exist as a packaging row; the self-reference check runs
        // only in edit mode, when the product's id is final.
        if (data.getCompProdutoId() > 0) {
            if (data.isEdicao()) {
                if (data.getProdutoId() == data.getCompProdutoId()) {
                    data.erros.gerarErro("Produto Complementar não pode ser o próprio produto.");
                }
            }
            if (!existeEmbalagem(data.getCompProdutoId(), data.getCompSequencia())) {
                 data.erros.gerarErro("Produto Complementar não existe.");
            }
        } else {
            // As with the container, no link means both the id and the sequence are stored as 0.
            data.setCompProdutoId(0);
            data.setCompSequencia((byte) 0);
        }
        
        if (data.getCest() < 0) {
            data.erros.gerarErro("CEST inválido.");
        }
        
        // An empty family is allowed; a non-empty one must already exist according to objAux.
        if (!data.getFamilia().equals("") && !objAux.existFamilia(data.getFamilia())) {
            data.erros.gerarErro("Familia '" + data.getFamilia() + "' não existe.");
        }
        
        // The main barcode must not belong to any other product; the product's own row is
        // excluded, so saving it again with the same barcode passes.
        if (existeGtinPrincipal(data.getProdutoId(), data.getGtinPrincipal())) {
            data.erros.gerarErro("GTIN Principal já existe.");
        }
        
        // Writing stops only here, after all checks above have added their messages.
        if (data.erros.getErro()) {
            return;
        }

        // For inserts the id is checked separately, so a manually typed id that is already in use
        // is rejected instead of failing at the insert.
        if (data.isInclusao()) {
            if (existe(data.getProdutoId())) {
                data.erros.gerarErro("Produto já existente");
                return;
            }
        }

        // The signature is built from the full description, the reduced description and the id, in
        // that order; validSignature rebuilds it the same way.
        data.setAssinatura(generateSignature(data.getDescricaoCompleta(), data.getDescricaoReduzida(), data.getProdutoId()));

        // PRODUTO_ID is passed with the true flag as the key, and the same builder later makes
        // either the update or the insert statement.
        SQLCreator objSqlCreator = new SQLCreator("PRODUTOS");
        objSqlCreator.addCampo("PRODUTO_ID", super.toString(data.getProdutoId()), true);
        objSqlCreator.addCampo("DESCRICAO_REDUZIDA", super.toString(data.getDescricaoReduzida()));
        objSqlCreator.addCampo("DESCRICAO_COMPLETA", super.toString(data.getDescricaoCompleta()));
        objSqlCreator.addCampo("DESCRICAO_GONDOLA", super.toString(data.getDescricaoGondola()));
        objSqlCreator.addCampo("MARGEM_TEORICA", super.toString(data.getMargemTeorica()));
        objSqlCreator.addCampo("PESO_VARIAVEL", super.toString(data.getPesoVariavel()));
        objSqlCreator.addCampo("PRE_PESADO", super.toString(data.getPrePesado()));
        objSqlCreator.addCampo("QTD_DECIMAL", super.toString(data.getQtdDecimal()));
        objSqlCreator.addCampo("MERCADOLOGICO1", super.toString(data.getMercadologico1()));
        objSqlCreator.addCampo("MERCADOLOGICO2", super.toString(data.getMercadologico2()));
        objSqlCreator.addCampo("MERCADOLOGICO3", super.toString(data.getMercadologico3()));
        objSqlCreator.addCampo("MERCADOLOGICO4", super.toString(data.getMercadologico4()));
        objSqlCreator.addCampo("MERCADOLOGICO5", super.toString(data.getMercadologico5()));
        objSqlCreator.addCampo("VAS_PRODUTO_ID", super.toString(data.getVasProdutoId()));
        objSqlCreator.addCampo("VAS_SEQUENCIA", super.toString(data.getVasSequencia()));
        objSqlCreator.addCampo("SITUACAO", super.toString(data.getSituacao()));
        objSqlCreator.addCampo("FORNECEDOR", super.toString(data.getFornecedor()));
        objSqlCreator.addCampo("DATAALTERACAO", super.toString(data.getDataAlteracao()));
        objSqlCreator.addCampo("FATOR", super.toString(data.getFator()));
        objSqlCreator.addCampo("KIT", super.toString(data.getKit()));
        objSqlCreator.addCampo("EMITEETIQUETA", super.toString(data.getEmiteEtiqueta()));
        objSqlCreator.addCampo("TRANSFERE", super.toString(data.getTransfere()));
        objSqlCreator.addCampo("OBS", super.toString(data.getObs()));
        objSqlCreator.addCampo("TIPOKIT", super.toString(data.getTipoKit()));
        objSqlCreator.addCampo("TIPOPRODUTO", super.toString(data.getTipoProduto()));
        objSqlCreator.addCampo("CONVENIOREFEICAO", super.toString(data.getConvenioRefeicao()));
        objSqlCreator.addCampo("DESCRICAO_BALANCA", super.toString(data.getDescricaoBalanca()));
        objSqlCreator.addCampo("TIPOBAIXA", super.toString(data.getTipoBaixa()));
        objSqlCreator.addCampo("ENTREGA", super.toString(data.getEntrega()));
        objSqlCreator.addCampo("DESCRESPUNIT", super.toString(data.getDescRespUnit()));
        objSqlCreator.addCampo("FATORESPUNIT", super.toString(data.getFatorRespUnit()));
        objSqlCreator.addCampo("FABRICACAO_PROPRIA", super.toString(data.getFabricacaoPropria()));
        objSqlCreator.addCampo("VENDAKIT", super.toString(data.getVendaKit()));
        objSqlCreator.addCampo("CODIGONCM", super.toString(data.getCodigoNcm()));
        objSqlCreator.addCampo("CODCOMPRADOR", super.toString(data.getCodComprador()));
        objSqlCreator.addCampo("DIGITO_ID", super.toString(data.getDigitoId()));
        // The stored signature is trimmed with Funcoes.mid to the range 0 to 34 before it is
        // written.
        objSqlCreator.addCampo("ASSINA", super.toString(Funcoes.mid(data.getAssinatura(), 0, 34)));
        objSqlCreator.addCampo("AUTOR_ID", super.toString(data.getAutorId()));
        objSqlCreator.addCampo("TIPOVENDA", super.toString(data.getTipovenda()));
        objSqlCreator.addCampo("TIPONROSERIE", super.toString(data.getTipoNroSerie()));
        objSqlCreator.addCampo("ST_PIS", super.toString(data.getStPis()));
        objSqlCreator.addCampo("ST_COFINS", super.toString(data.getStCofins()));
        objSqlCreator.addCampo("PERC_PIS", super.toString(data.getPercPis()));
        objSqlCreator.addCampo("PERC_COFINS", super.toString(data.getPercCofins()));
        objSqlCreator.addCampo("CODIGOMARCA", super.toString(data.getMarca()));
        objSqlCreator.addCampo("PRAZOVALIDADE", super.toString(data.getPrazoValidade()));
        objSqlCreator.addCampo("CODIGOINTEGRACAO", super.toString(data.getCodIntegracao()));
        objSqlCreator.addCampo("REFERENCIA", super.toString(data.getReferencia()));
        objSqlCreator.addCampo("TIPOPRODUCAO", super.toString(data.getTipoProducao()));
        objSqlCreator.addCampo("ESPESSURA", super.toString(data.getEspessura()));
        objSqlCreator.addCampo("COMPRIMENTO", super.toString(data.getComprimento()));
        objSqlCreator.addCampo("LARGURA", super.toString(data.getLargura()));
        objSqlCreator.addCampo("PESOESPECIFICO", super.toString(data.getPesoEspecifico()));
        objSqlCreator.addCampo("PERCRETALHOMIN", super.toString(data.getPercRetalhoMin()));
        objSqlCreator.addCampo("PERCRETALHOMAX", super.toString(data.getPercRetalhoMax()));
        objSqlCreator.addCampo("COMP_PRODUTO_ID", super.toString(data.getCompProdutoId()));
        objSqlCreator.addCampo("COMP_SEQUENCIA", super.toString(data.getCompSequencia()));
        objSqlCreator.addCampo("BEBIDAALCOOLICA", super.toString(data.getBebidaalcoolica()));
        objSqlCreator.addCampo("EXTIPI", super.toString(data.getExtipi()));
        objSqlCreator.addCampo("ORIGEM", super.toString(data.getOrigem()));
        objSqlCreator.addCampo("TIPOVASILHAME", super.toString(data.getTipovasilhame()));
        objSqlCreator.addCampo("TIPOSERVICO", super.toString(data.getTipoServico()));
        objSqlCreator.addCampo("PESO_MINIMO", super.toString(data.getPesoMin()));
        objSqlCreator.addCampo("PESO_MAXIMO", super.toString(data.getPesoMax()));
        objSqlCreator.addCampo("LOTE", super.toString(data.getLote()));
        objSqlCreator.addCampo("RETIRATAG", super.toString(data.getRetiraTag()));
        objSqlCreator.addCampo("LOCALPRODUCAO", super.toString(data.getLocalProducao()));
        objSqlCreator.addCampo("CEST", super.toString(data.getCest()));
        objSqlCreator.addCampo("FAMILIA", super.toString(data.getFamilia()));
        
        objSqlCreator.addCampo("COMBUSTIVEL", super.toString(data.getCombustivel()));
        objSqlCreator.addCampo("GTIN_PRINCIPAL", super.toString(data.getGtinPrincipal()));
        objSqlCreator.addCampo("CONSIGNADO", super.toString(data.getConsignado()));
        
        // Must run before setDatax below, since once the snapshot is refreshed the comparison
        // would find nothing changed.
        if (isAlterado()) {
            // ALTERADO is only ever raised here; when nothing changed the column is left out, so
            // the stored value is not touched.
            objSqlCreator.addCampo("ALTERADO", super.toString(1));

            if (data.isEdicao()) {
                // On an update that changed something, every store's packaging rows for this
                // product are flagged too; new products have no such rows yet.
                executeSQL("update embalagem_loja set alterado = 1 where produto_id = " + super.toString(data.getProdutoId()));
            }
        }

        // The mode set by incluir or editar decides between update and insert.
        if (data.isEdicao()) {
            retorno = super.executeSQL(objSqlCreator.getUpdate());
        } else {
            retorno = super.executeSQL(objSqlCreator.getInsert());
        }

        // Zero affected rows counts as failure, for example an update whose id no longer exists;
        // the method then returns before logging and before the snapshot changes.
        if (retorno <= 0) {
            data.erros.gerarErro("Erro de atualização");
            return;
        }
        
        // Only successful writes reach the log.
        log.gravarLog(objSqlCreator);
        // After a successful save the object is in edit mode, so a second salvar updates the row it just
        // inserted.
        data.setEdicao();

        // The snapshot now matches what was written, so saving again with no edits leaves ALTERADO
        // out.
        setDatax();
        // Every successful save re-signs the table because the product count it signs may have
        // changed.
        assinaTabProd();
        objSqlCreator = null;
    }

    /**
     * Tells whether the given id is a product marked as a container (TIPOVASILHAME 1), by
     * selecting its id with both conditions.
     */
    private boolean isVasilhame(long vasProdutoId) {
        // This shortcut reads the container id held in data, not the argument;
        // salvarProdutoDefault only calls it when that id is above 0.
        if (data.getVasProdutoId() == 0) {
            return true;
        }
        final SQLCreator sql = new SQLCreator("PRODUTOS");
        sql.addCampo("PRODUTO_ID");
        sql.addCampo("PRODUTO_ID", super.getConexao().toString(vasProdutoId), true);
        sql.addCampo("TIPOVASILHAME", super.getConexao().toString(1), true);
        final IRecordSet rst = super.getConexao().getRecordSet(sql.getSelect());
        // The finally block closes the record set whether next returns or throws.
        try {
            return rst.next();
        } finally {
            rst.close();
        }
    }

    /**
     * Keeps the fuel record in step with the product's fuel flag: it saves the fuel data when the
     * flag is set and deletes an existing fuel record when it is cleared.
     */
    private void salvarCombustivel() {
        final ProdutoCombustivel p = new ProdutoCombustivel(super.getConexao(), data.getDataCombustivel());
        if (data.isCombustivel()) {
            p.salvar();
        } else if (p.existe()) {
            p.excluir();
        }
        // Errors from either path end up in the product's error list, where the caller of salvar
        // sees them.
        if (p.data.getErros().getErro()) {
            data.getErros().setErro(p.data.getErros());
        }
    }

    /**
     * Records a signature of the current product count in TABELA_ALTERADA, under CODIGO 24 with
     * store and terminal 0. It is called after every save and soft delete, so a count that no
     * longer matches its signature shows a change made outside this class.
     */
    public void assinaTabProd() {
        SQLCreator objSqlCreator = new SQLCreator("PRODUTOS");
        // The count covers every row in PRODUTOS, soft-deleted ones included, since excluir only
        // changes SITUACAO.
        objSqlCreator.addCampo("count(*) as valor");

        IRecordSet rst = super.getRecordSet(objSqlCreator.getSelect());
        if (rst.next()) {
            SQLCreator sql = new SQLCreator("TABELA_ALTERADA");
            sql.addCampo("CODIGO", super.toString(24), true);
            sql.addCampo("LOJA", super.toString(0));
            sql.addCampo("PDV", super.toString(0));
            sql.addCampo("DATA", super.toString(UtilDate.now()));
            sql.addCampo("ASSINA", super.toString(generateSignatureTAB(rst.getDouble("valor"))));
            // Update first; if no row matched, the same values are inserted, so the first call
            // creates the row and later calls overwrite it.
            int retorno = super.executeSQL(sql.getUpdate());

            if (retorno <= 0) {
                retorno = super.executeSQL(sql.getInsert());
            }

            // Failure adds to data.erros even after a successful save, so salvar can report an
            // error once the product row is already written.
            if (retorno <= 0) {
                data.erros.gerarErro("Erro de atualização de Assinatura PROD");
            }
        }
        rst.close();

    }

    /**
     * Signs a single number, the product count, with the same generator and the same first
     * argument as generateSignature.
     */
    private static String generateSignatureTAB(double valor) {
        SignatureHash obj = new SignatureHash();
        List<Object> list = new ArrayList<>();
        list.add(valor);
        return obj.generate((byte) 2, list);
    }

    /**
     * Public entry point for deletion; the work is done in excluirDefault.
     */
    public void excluir() {
        excluirDefault();
    }

    /**
     * Soft-deletes the loaded product: it requires the operation mode checked below and the delete
     * permission, then updates SITUACAO and re-signs the table.
     */
    private void excluirDefault() {
        int retorno = 0;
        // Only operation value 2 is accepted; any other value stops the deletion with this
        // message.
        if (data.getOperacao() != 2) {
            data.erros.gerarErro("Não há edição ativa");
        }
        if (!super.permissao(Pontos_Senha.PRODUTO_EXCLUIR)) {
            data.erros.gerarErro("553 - Sem Permissão");
        }

        // Both checks above add their messages before this single return, so both can be reported
        // together.
        if (data.erros.getErro()) {
            return;
        }

        SQLCreator objSql = new SQLCreator("PRODUTOS");
        objSql.addCampo("PRODUTO_ID", super.toString(data.getProdutoId()), true);
        // Only SITUACAO is written, set to "E"; the row and all its other columns stay in place.
        objSql.addCampo("SITUACAO", super.toString("E"));

        // Zero affected rows, for example an id that no longer exists, is reported as a delete
        // failure and nothing is logged.
        retorno = super.executeSQL(objSql.getUpdate());
        if (retorno <= 0) {
            data.erros.gerarErro("Erro ao excluir o produto");
        } else {
            log.gravarLog(objSql);
        }
        objSql = null;
        // The table signature is rewritten even when the update failed, since this call sits
        // outside the success branch.
        assinaTabProd();
    }

    /**
     * Order matters: full description, reduced description, then id. Swapping any of them yields a
     * different signature, and stored rows would stop matching.
     */
    private static String generateSignature(String desccomp, String descred, long prodid) {
        final SignatureHash obj = new SignatureHash();
        final List<Object> list = new ArrayList<>();
        list.add(desccomp);
        list.add(descred);
        list.add(prodid);
        return obj.generate((byte) 2, list);
    }

    /**
     * Checks a signature given by the caller against one rebuilt from the three values, so rows
     * can be checked without loading a Produto.
     */
    public static boolean validSignature(String assinatura, String desccomp, String descred, long prodid) {
        // When the system flag turns this check off, every signature is accepted, including a
        // wrong one.
        if (!Sistema.VALIDA_ASSINATURA_PAF) {
            return true;
        }
        return assinatura.equals(generateSignature(desccomp, descred, prodid));
    }

    /**
     * Checks the signature of the loaded product; it throws IllegalStateException unless the
     * record is in edit mode, because only then does data hold a signature read from ASSINA.
     */
    public boolean validSignature() throws IllegalStateException {
        if (!data.isEdicao()) {
            throw new IllegalStateException();
        }
        // The signature is rebuilt from the values now in data, so editing either description or
        // the id without saving makes the check fail.
        String assinatura = generateSignature(data.getDescricaoCompleta(), data.getDescricaoReduzida(), data.getProdutoId());
        return (data.getAssinatura().equals(assinatura));
    }

    /**
     * True when a packaging row exists for this product id and sequence; both are passed as keys,
     * so the same id with another sequence does not match.
     */
    public boolean existeEmbalagem(long pProdutoId, byte sequencia) {
        boolean retorno = false;
        SQLCreator objSqlCreator = new SQLCreator("EMBALAGEM");
        objSqlCreator.addCampo("PRODUTO_ID", super.toString(pProdutoId), true);
        objSqlCreator.addCampo("SEQUENCIA", super.toString(sequencia), true);
        retorno = objSqlCreator.getExiste(super.getConexao());
        objSqlCreator = null;
        return retorno;
    }

    /**
     * True when some other product already uses this main barcode; used by salvarProdutoDefault to
     * keep barcodes unique.
     */
    public boolean existeGtinPrincipal(long pProdutoId, long gtinPrincipal) {
        // 0 means no main barcode, so any number of products may have it.
        if (gtinPrincipal == 0)return false;
        final SQLCreator objSqlCreator = new SQLCreator("PRODUTOS");
        // The <> operator on PRODUTO_ID leaves the product's own row out; for example, product 10
        // saving barcode 789 clashes only if a product other than 10 has 789.
        objSqlCreator.addCampo("PRODUTO_ID", super.toString(pProdutoId), true, "<>");
        objSqlCreator.addCampo("GTIN_PRINCIPAL", super.toString(gtinPrincipal), true);
        return objSqlCreator.getExiste(super.getConexao());
    }

    /**
     * True when any PRODUTOS row, soft-deleted ones included, has this id; salvarProdutoDefault
     * uses it to block duplicate inserts.
     */
    public boolean existe(long pIdProduto) {
        boolean retorno = false;
        SQLCreator objSqlCreator = new SQLCreator("PRODUTOS");
        objSqlCreator.addCampo("PRODUTO_ID", super.toString(pIdProduto), true);
        retorno = objSqlCreator.getExiste(super.getConexao());
        objSqlCreator = null;
        return retorno;
    }

    /**
     * Looks in PRODUTOS_GARANTIA by a column chosen from tipo.
     */
    public boolean existeGarantia(long pIdProduto, byte tipo) {
        boolean retorno = false;
        // tipo 1 searches the warranty column GARANTIA_ID; any other value, such as 0 or 2,
        // searches PRODUTO_ID.
        final String campo = ((tipo == 1) ? "GARANTIA_ID" : "PRODUTO_ID");
        SQLCreator sql = new SQLCreator("PRODUTOS_GARANTIA");
        sql.addCampo(campo, super.toString(pIdProduto), true);
        retorno = sql.getExiste(super.getConexao());
        sql = null;
        return retorno;
    }

    /**
     * Gives the next id as the current highest PRODUTO_ID plus one, and 1 when the query returns
     * no row.
     */
    private long retProdutoId() {
        long retorno = 1;
        String sql = "";
        sql = "SELECT MAX(PRODUTO_ID) AS PRODUTO_ID FROM PRODUTOS";
        IRecordSet rst = super.getConexao().getRecordSet(sql);
        // An aggregate query returns one row even on an empty table, so the result there depends
        // on how getLong reads a null maximum.
        if (rst.next()) {
            retorno = rst.getLong("PRODUTO_ID") + 1;
        }
        rst.close();
        return retorno;
    }

    /**
     * Looks the brand up through Marca on the same connection and user and returns only its
     * description.
     */
    public String getDescMarca(long codigo) {
        Marca marca = new Marca(super.getConexao(), super.getUsuario());
        marca = marca.getMarca(codigo);
        return marca.data.getDescricao();
    }

    /**
     * Same pattern as getDescMarca, through Dcb with a string code.
     */
    public String getDescDcb(String codigo) {
        Dcb dcb = new Dcb(super.getConexao(), super.getUsuario());
        dcb = dcb.getDcb(codigo);
        return dcb.data.getDescricao_dcb();
    }

    /**
     * Same pattern as getDescMarca, through Classificacao.
     */
    public String getDescClassificacao(String codigo) {
        Classificacao classificacao = new Classificacao(super.getConexao(), super.getUsuario());
        classificacao = classificacao.getClassificacao(codigo);
        return classificacao.data.getDescricao_Classificacao();
    }

    /**
     * Same pattern as getDescMarca, through ClasseTerapeutica.
     */
    public String getDescClasseTerapeutica(String codigo) {
        ClasseTerapeutica classeterapeutica = new ClasseTerapeutica(super.getConexao(), super.getUsuario());
        classeterapeutica = classeterapeutica.getClasseTerapeutica(codigo);
        return classeterapeutica.data.getDescricao_Classe_Terapeutica();
    }

    /**
     * Same pattern as getDescMarca, through ProdutoReferencia.
     */
    public String getDescProdutoReferencia(String codigo) {
        ProdutoReferencia produtoreferencia = new ProdutoReferencia(super.getConexao(), super.getUsuario());
        produtoreferencia = produtoreferencia.getProdutoReferencia(codigo);
        return produtoreferencia.data.getDescricao_Produto_Referencia();
    }
}
