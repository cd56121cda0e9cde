/*
 * Maintains the header of a wholesale pricing operation by merchandise category in
 * PRECO_ATAC_MER_CAPA on top of ValidatorCRUD. The constructor sets the table, object name, log
 * type and permission points, and points values at data. salvar assigns a new operation code from
 * geraCodigoMax only when data is in inclusion state, and editar falls back to inclusion when no
 * header is found. The class also checks product rows in PRECO_ATAC_MER_ITENS and removes an older
 * wholesale price through Atacado.
 */
package br.com.brivavel.visualstore.cadastro.promatacadomerc;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.brivavel.generico.validator.ValidatorCRUD;
import br.com.brivavel.visualstore.Pontos_Senha;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.VSLogData;
import br.com.brivavel.visualstore.cadastro.atacado.Atacado;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

public class PromAtacadoMerc extends ValidatorCRUD
{
    public PromAtacadoMercData data = new PromAtacadoMercData();
    private VSLogData info;

    public PromAtacadoMerc(Conexao con, VSLogData info)
    {
        this.setConexao(con);
        this.setConexaolog(con);
        this.setSistema(Sistema.getSistema());
        this.setTipoLog(2);
        tabela = "PRECO_ATAC_MER_CAPA";
        objeto = "CAPA";
        values = data;
        // Viewing uses the merchandise-category permission point, while delete, insert and edit
        // use the ATACADOLOTE points.
        PtoSenha_Visualizar = Pontos_Senha.ATACADOLOTEMERCADOLOGICO_VISUALIZAR;
        PtoSenha_Excluir = Pontos_Senha.ATACADOLOTE_EXCLUIR;
        PtoSenha_Incluir = Pontos_Senha.ATACADOLOTE_INCLUIR;
        PtoSenha_Alterar = Pontos_Senha.ATACADOLOTE_EDITAR;
        this.info = info;
    }

    /**
     * Replaces data with a fresh object and re-points values at it, so values and data keep
     * referring to the same instance.
     */
    public void initValues()
    {
        data = new PromAtacadoMercData();
        values = data;
    }

    public void incluir()
    {
        super.incluir();
    }

    public int salvar()
    {
        if(data.isInclusao())
        {
            // The code is computed from the CODIGO_OPERACAO column before the superclass save. An
            // edited header keeps the code it already has.
            data.setCodigoOperacao(AutomacaoAuxiliar.getInstance().geraCodigoMax("PRECO_ATAC_MER_CAPA","CODIGO_OPERACAO"));
        }
        return super.salvar();
    }

    public void excluir(long codigoOperacao)
    {
        data.setCodigoOperacao(codigoOperacao);
        super.excluir();
    }

    /**
     * If no header is found for the code (isNone), the state switches to inclusion. A following
     * salvar then replaces that code with a newly generated one.
     */
    public void editar(long codigoOperacao)
    {
        data.setCodigoOperacao(codigoOperacao);
        super.editar();
        if(data.isNone())
            data.setInclusao();
    }

    public boolean existeProdutoItem(long codigoOperacao, long produto)
    {
        SQLCreator sql = new SQLCreator("PRECO_ATAC_MER_ITENS");

        sql.addCampo("CODIGO_OPERACAO", getConexao().toString(codigoOperacao), true);
        sql.addCampo("PRODUTO_ID", getConexao().toString(produto), true);

        return sql.getExiste(getConexao());
    }

    public void excluirAntigo(int loja, long produto, byte sequencia, byte tipoPreco, byte tipoVenda)
    {
        // Fills the Atacado key with store, product, sequence, price type and sale type, and marks
        // it as an edit so excluir acts on that row. Its errors are then copied into this object's
        // erros.
        Atacado atacado = new Atacado(getConexao(), info);
        atacado.data.setLoja(loja);
        atacado.data.setProdutoid(produto);
        atacado.data.setSequencia(sequencia);
        atacado.data.setTipopreco(tipoPreco);
        atacado.data.setTipovenda(tipoVenda);
        atacado.data.setEdicao();
        atacado.excluir();
        erros.setErro(atacado.data.erros);
    }
}
