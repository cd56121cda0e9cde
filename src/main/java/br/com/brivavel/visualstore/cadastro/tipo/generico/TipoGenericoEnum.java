/*
 * Lists the generic type-maintenance screens, each with a title, a permitted code range,
 * description length bounds and the DAO that stores it. findByName turns a constant name into its
 * enum value and returns null instead of throwing. getInstance builds a new DAO bound to the given
 * connection on every call, so callers own each instance. Nothing in this enum checks the limits
 * it carries.
 */
package br.com.brivavel.visualstore.cadastro.tipo.generico;

import br.com.maxicode.core.Conexao;
import br.com.brivavel.visualstore.cadastro.tipo.caixaentrega.CaixaEntregaDAO;
import br.com.brivavel.visualstore.cadastro.tipo.loja.TipoLojaDAO;
import br.com.brivavel.visualstore.cadastro.tipo.producao.TipoProducaoDAO;
import br.com.brivavel.visualstore.cadastro.tipo.produto.TipoProdutoDAO;
import br.com.brivavel.visualstore.cadastro.tipo.promocao.TipoPromocaoDAO;
import br.com.brivavel.visualstore.cadastro.tipo.transferencia.TipoTransferenciaDAO;
import br.com.brivavel.visualstore.cadastro.tipo.venda.TiposVendaDAO;
import br.com.brivavel.visualstore.model.register.type.generic.TipoGenericoData;
import br.com.brivavel.visualstore.repository.IRepositoryCRUD;

public enum TipoGenericoEnum {

    /**
     * Arguments are title, minimum code, maximum code, minimum and maximum description length; for
     * example TIPO_TRANSFERENCIA allows codes 1 to 999 with descriptions of 1 to 40 characters.
     */
    TIPO_TRANSFERENCIA("Manutenção de Tipos Transferência", 1, 999, 1, 40),
    TIPO_PROMOCAO("Manutenção de Tipos Promoção", 1, 999, 1, 40),
    TIPO_PRODUTOS("Manutenção de Tipos Produto", 1, 999, 1, 30),
    TIPO_PRODUCAO("Manutenção de Tipos Produção", 1, 999, 1, 20),
    TIPO_LOJAS("Manutenção de Tipos Loja", 1, 999, 1, 30),
    /**
     * These last two allow five-digit codes, 1 to 99999, and descriptions up to 50 characters.
     */
    CAIXA_ENTREGA("Manutenção de Caixa para Entrega", 1, 99999, 1, 50),
    TIPOS_VENDA("Manutenção de Tipos de Venda", 1, 99999, 1, 50);

    private String titulo;
    private int minCodigo, maxCodigo, tamMinDescricao, tamMaxDescricao;

    TipoGenericoEnum(String titulo, int minCodigo, int maxCodigo, int tamMinDescricao, int tamMaxDescricao) {
        this.titulo = titulo;
        this.minCodigo = minCodigo;
        this.maxCodigo = maxCodigo;
        this.tamMinDescricao = tamMinDescricao;
        this.tamMaxDescricao = tamMaxDescricao;
    }

    public String getTitulo() {
        return titulo;
    }

    public int getMinCodigo() {
        return minCodigo;
    }

    public int getMaxCodigo() {
        return maxCodigo;
    }

    public int getTamMinDescricao() {
        return tamMinDescricao;
    }

    public int getTamMaxDescricao() {
        return tamMaxDescricao;
    }

    public static TipoGenericoEnum findByName(String name) {
        try {
            // valueOf throws for a null or unknown name and the catch turns both into null;
            // matching is case-sensitive, so "tipo_lojas" also gives null.
            return TipoGenericoEnum.valueOf(name);
        } catch (Exception e) {
            return null;
        }
    }

    public IRepositoryCRUD<? extends TipoGenericoData> getInstance(Conexao con) {
        switch (this) {
            case TIPO_TRANSFERENCIA:
                return new TipoTransferenciaDAO(con);
            case TIPO_PROMOCAO:
                return new TipoPromocaoDAO(con);
            case TIPO_PRODUTOS:
                return new TipoProdutoDAO(con);
            case TIPO_PRODUCAO:
                return new TipoProducaoDAO(con);
            case TIPO_LOJAS:
                return new TipoLojaDAO(con);
            case CAIXA_ENTREGA:
                return new CaixaEntregaDAO(con);
            case TIPOS_VENDA:
                return new TiposVendaDAO(con);
            // Only reached by a constant that has no case above.
            default:
                return null;
        }
    }
}
