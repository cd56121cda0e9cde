/*
 * Holds the filter and ordering state for the product situation report, set by callers through
 * setters and read by the subclass when it builds the query and the header. The nested EnmSituacao
 * maps one-letter situation codes to display text, and main logs one lookup through Sistema.log.
 */
package br.com.brivavel.visualstore.cadastro.relatorios.produtosituacao;

import br.com.brivavel.generico.relatorios.BaseRelPdf;
import br.com.brivavel.visualstore.Sistema;

public abstract class RelProdutosSituacaoData extends BaseRelPdf {	
	
	/**
	 * In the subclass, a value of 0 here means no market filter, while levels 2 to 5 use -1 for
	 * unfiltered.
	 */
	private int mercadologico1;
	private int mercadologico2;
	private int mercadologico3;
	private int mercadologico4;
	private int mercadologico5;
	private long codigoProd;
	/**
	 * A, D, E and R filter the query; any other value leaves situation unfiltered.
	 */
	private String situacao;
	/**
	 * The SQL column is inserted as-is after order by, while ordenarByCampo is only shown in the
	 * report header.
	 */
	private String ordenarBySQLCampo;
	private String ordenarByCampo;
	private boolean asc;
	
	
	public int getMercadologico1() {
		return mercadologico1;
	}
	public void setMercadologico1(int mercadologico1) {
		this.mercadologico1 = mercadologico1;
	}
	public int getMercadologico2() {
		return mercadologico2;
	}
	public void setMercadologico2(int mercadologico2) {
		this.mercadologico2 = mercadologico2;
	}
	public int getMercadologico3() {
		return mercadologico3;
	}
	public void setMercadologico3(int mercadologico3) {
		this.mercadologico3 = mercadologico3;
	}
	public int getMercadologico4() {
		return mercadologico4;
	}
	public void setMercadologico4(int mercadologico4) {
		this.mercadologico4 = mercadologico4;
	}
	public int getMercadologico5() {
		return mercadologico5;
	}
	public void setMercadologico5(int mercadologico5) {
		this.mercadologico5 = mercadologico5;
	}
	public long getCodigoProd() {
		return codigoProd;
	}
	public void setCodigoProd(long codigoProd) {
		this.codigoProd = codigoProd;
	}
	public String getSituacao() {
		return situacao;
	}
	public void setSituacao(String situacao) {
		this.situacao = situacao;
	}
	public String getOrdenarByCampo() {
		return ordenarByCampo;
	}
	public void setOrdenarByCampo(String ordenarByCampo) {
		this.ordenarByCampo = ordenarByCampo;
	}
	public String getOrdenarBySQLCampo() {
		return ordenarBySQLCampo;
	}
	public void setOrdenarBySQLCampo(String ordenarByCampo) {
		this.ordenarBySQLCampo = ordenarByCampo;
	}
	public boolean isAsc() {
		return asc;
	}
	public void setAsc(boolean asc) {
		this.asc = asc;
	}
	
	
	protected enum EnmSituacao
	{
	
		ATIVO("A", "Ativo"),
		DESCONTINUADO("D", "Descontinuado"),
		EXCLUIDO("E", "Excluído"),
		USO_INTERNO("R", "Uso interno"),
		TODOS("T", "Todos");
		
	
		
		public String valor;
		public String descricao;
		
		EnmSituacao(String valor, String descricao)
		{
			this.valor = valor;
			this.descricao = descricao;
		}
		
		public String getValor() {
			return valor;
		}
		
		public String getDescricao() {
			return descricao;
		}
		
		/**
		 * Compares the code with A, D, E, R and T in turn and returns "Não encontrado" for
		 * anything else. A null code throws NullPointerException at sigla.equals.
		 */
		public static String getDescricao(String sigla){
        	if (sigla.equals("A")) {
        		return ATIVO.getDescricao();
        	}
        	else
        	{
        		if (sigla.equals("D")) {
        			return EnmSituacao.DESCONTINUADO.getDescricao();
        		}
        		else {
        			if (sigla.equals("E")) {
        				return EnmSituacao.EXCLUIDO.getDescricao();
        			}
        			else if (sigla.equals("R")) {
        				return EnmSituacao.USO_INTERNO.getDescricao();
        			}
        			else if (sigla.equals("T")) {
        				return EnmSituacao.TODOS.getDescricao();
        			}
        			
        		}
        	}
					 
            return "Não encontrado";
        }
	
		
	}

	
	/**
	 * Logs the lookup for "B", which matches no constant, so it writes "Não encontrado".
	 */
	public static void main(String[] args) {
		Sistema.log.write(RelProdutosSituacaoData.EnmSituacao.getDescricao("B"));
	}
}
