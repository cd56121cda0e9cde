/*
 * Persists one sale item, held in the inherited data object, as a row of ITEM_VENDA in place of
 * the inherited salvar. It stamps the record as an insertion, copies each data field into an
 * SQLCreator, and asks that creator whether the row already exists on the inherited connection. It
 * inserts only when the row does not exist. After a successful insert the record is switched to
 * edit state; after a failed one an error is added to data.erros.
 */
package br.com.brivavel.visualstore.log.cadastro.fechamentoX;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.visualstore.tlog.cadastro.ItemVenda;

public class ItemVendaX extends ItemVenda {

    public ItemVendaX(Conexao banco) {
        super(banco);
    }

    /**
     * Returns 0 both when the row already exists and when the insert reports no rows. Only the
     * failure case records an error, so callers that must tell the two apart have to check
     * data.erros. Otherwise the count returned by executeSQL is passed back.
     */
    @Override
    public int salvar() {
        int retorno = 0;
        // The record is marked as an insertion before any field is read, so it keeps that state
        // even when the row turns out to exist and nothing is written.
        data.setInclusao();
        SQLCreator objSqlCreator = new SQLCreator("ITEM_VENDA");
        // The first six fields, LOJA through SEQUENCIAL, pass true as a third argument; every
        // later field uses the two-argument form.
        objSqlCreator.addCampo("LOJA", toString(data.getLoja()), true);
        objSqlCreator.addCampo("DATA", toString(data.getData()), true);
        objSqlCreator.addCampo("NUM_PDV", toString(data.getNumPdv()), true);
        objSqlCreator.addCampo("NUM_CUPOM", toString(data.getNumCupom()), true);
        objSqlCreator.addCampo("TRANSACAO", toString(data.getTransacao()), true);
        objSqlCreator.addCampo("SEQUENCIAL", toString(data.getSequencial()), true);
        objSqlCreator.addCampo("NSU", toString(data.getNsu()));
        objSqlCreator.addCampo("HORA", toString(data.getHora()));
        // OPERADOR and RESPONSAVEL go through Funcoes.mid with start 0 and 6, and REGRACALCULO,
        // TRIBUTACAO and NUMERODEFABRICACAO with 1, 3 and 20; the other values are converted with
        // toString only.
        objSqlCreator.addCampo("OPERADOR", toString(Funcoes.mid(data.getOperador(), 0, 6)));
        objSqlCreator.addCampo("COD_AUTOMACAO", toString(data.getCodAutomacao()));
        objSqlCreator.addCampo("DIG_AUTOMACAO", toString(data.getDigAutomacao()));
        objSqlCreator.addCampo("COD_INTERNO", toString(data.getCodInterno()));
        objSqlCreator.addCampo("SEQUENCIA", toString(data.getSequencia()));
        objSqlCreator.addCampo("MERCADOLOGICO1", toString(data.getMercadologico1()));
        objSqlCreator.addCampo("MERCADOLOGICO2", toString(data.getMercadologico2()));
        objSqlCreator.addCampo("MERCADOLOGICO3", toString(data.getMercadologico3()));
        objSqlCreator.addCampo("MERCADOLOGICO4", toString(data.getMercadologico4()));
        objSqlCreator.addCampo("MERCADOLOGICO5", toString(data.getMercadologico5()));
        objSqlCreator.addCampo("PRECO_CUSTO", toString(data.getPrecoCusto()));
        objSqlCreator.addCampo("PRECO_CADASTRO", toString(data.getPrecoCadastro()));
        objSqlCreator.addCampo("PRECO_VENDA", toString(data.getPrecoVenda()));
        objSqlCreator.addCampo("QUANTIDADE", toString(data.getQuantidade()));
        objSqlCreator.addCampo("QTD_EMBALAGEM", toString(data.getQtdEmbalagem()));
        objSqlCreator.addCampo("PRECO_TOTAL", toString(data.getPrecoTotal()));
        objSqlCreator.addCampo("ALIQUOTA", toString(data.getAliquota()));
        objSqlCreator.addCampo("PERC_IMPOSTO", toString(data.getPercImposto()));
        objSqlCreator.addCampo("ALIQ_REDUCAO", toString(data.getAliqReducao()));
        objSqlCreator.addCampo("PERC_REDUCAO", toString(data.getPercReducao()));
        objSqlCreator.addCampo("RESPONSAVEL", toString(Funcoes.mid(data.getResponsavel(), 0, 6)));
        objSqlCreator.addCampo("TIPOPRECO", toString(data.getTipopreco()));
        objSqlCreator.addCampo("CANCELADO", toString(data.getCancelado()));
        objSqlCreator.addCampo("VENDEDOR", toString(data.getVendedor()));
        objSqlCreator.addCampo("DESCONTO", toString(data.getDesconto()));
        objSqlCreator.addCampo("VALOR_FATURAMENTO", toString(data.getValorFaturamento()));
        objSqlCreator.addCampo("NSUINICIAL", toString(data.getNsuinicial()));
        objSqlCreator.addCampo("NUMEROPREVENDA", toString(data.getNumeroprevenda()));
        objSqlCreator.addCampo("TIPO_PRODUTO", toString(data.getTipoProduto()));
        objSqlCreator.addCampo("VALOR_IMPOSTO", toString(data.getValorImposto()));
        objSqlCreator.addCampo("NROCCF", toString(data.getNroccf()));
        objSqlCreator.addCampo("REGRACALCULO", toString(Funcoes.mid(data.getRegracalculo(), 0, 1)));
        objSqlCreator.addCampo("VERSAOPRECO", toString(data.getVersaopreco()));
        objSqlCreator.addCampo("CODIGOKIT", toString(data.getCodigokit()));
        objSqlCreator.addCampo("TRIBUTACAO", toString(Funcoes.mid(data.getTributacao(), 0, 3)));
        objSqlCreator.addCampo("EVENTO_CUPOM", toString(data.getEventoCupom()));
        objSqlCreator.addCampo("EVENTO_NSU", toString(data.getEventoNsu()));
        objSqlCreator.addCampo("NUMERODEFABRICACAO", toString(Funcoes.mid(data.getNumerodefabricacao(), 0, 20)));
        // ASSINA takes no value from data: it is built from Funcoes.getSpace(35) passed through
        // Funcoes.mid(…, 0, 34).
        objSqlCreator.addCampo("ASSINA", toString(Funcoes.mid(Funcoes.getSpace(35), 0, 34)));
        // The existence check runs on getConexao() before any insert, so a call for an item the
        // check finds leaves the table unchanged and returns 0.
        if (objSqlCreator.getExiste(getConexao())) {
            retorno = 0;
        } else {
            retorno = executeSQL(objSqlCreator.getInsert());
            // A non-positive result from executeSQL counts as failure; the record stays in
            // insertion state and an error message is added.
            if (retorno <= 0) {
                data.erros.gerarErro("Erro de atualização.");
            } else {
                data.setEdicao();
            }
        }
        objSqlCreator = null;

        return retorno;
    }
}
