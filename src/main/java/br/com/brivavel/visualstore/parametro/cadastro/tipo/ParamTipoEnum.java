/*
 * Lists the parameter-type tables, with each constant carrying a display title, a table name and
 * the name of its key column; getEnum finds a constant by its exact name.
 */
package br.com.brivavel.visualstore.parametro.cadastro.tipo;

/**
 * Enumeration para atender os Tipos
 */
public enum ParamTipoEnum {
	
	TIPO_TRANSFERENCIA("Tipo Transferência", "TIPOS_TRANSFERENCIA", "CODIGO"),
	TIPO_PROMOCAO("Tipo Promoção", "TIPOS_PROMOCAO", "CODIGO"),
	TIPO_PRODUTO("Tipo Produto", "TIPOS_PRODUTOS", "CODIGO"),
	TIPO_PRODUCAO("Tipo Produção", "TIPOS_PRODUCAO", "CODIGO"),
	TIPO_LOJA("Tipo Loja", "TIPOS_LOJA", "CODIGO"),
	TIPO_CX_ENTREGA("Tipo Caixa para Entrega", "CAIXA_ENTREGA", "CODIGO"),
	TIPO_PAGAMENTO("Tipo Pagamento", "TIPO_PAGAMENTO", "CODIGO"),
	;
	
    /**
     * All seven constants pass CODIGO as the key column name.
     */
    private String titulo;
    private String tabela;
    private String indice;

    private ParamTipoEnum(String titulo, String tabela, String indice) {
        this.titulo = titulo;
        this.tabela = tabela;
        this.indice = indice;
    }

    public String getTitulo() {
        return titulo;
    }
    
    public String getTabela() {
        return tabela;
    }
    
    public String getIndice() {
        return indice;
    }
    
    /**
     * Obtém um ParamTipoEnum através da string pelo seu nome, ou null se não existir
     */
    public static ParamTipoEnum getEnum(String name) {
		// valueOf is case-sensitive and throws for an unknown or null name, and both cases return
		// null here; for example, getEnum("TIPO_LOJA") gives TIPO_LOJA, but getEnum("tipo_loja")
		// gives null.
		try{
		   return ParamTipoEnum.valueOf(name);
		}catch(Exception e){
			return null;
		}
	}
}
