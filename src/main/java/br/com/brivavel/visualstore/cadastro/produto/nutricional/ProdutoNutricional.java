/*
 * Manages nutritional information for a product in the produtos_nutricional table. The CRUD work
 * is delegated to ValidatorCRUD, which holds data as values. Each wrapper stores the product id in
 * data and then calls the superclass method. The exception is incluir, which calls the superclass
 * first and sets the id afterwards. The static lookups turn a numeric index into a display label
 * and return null for any index outside their cases. main is a manual run that creates, edits and
 * saves record 1 and writes the errors of each save to the system log.
 */
package br.com.brivavel.visualstore.cadastro.produto.nutricional;

import br.com.maxicode.core.Conexao;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.generico.validator.ValidatorCRUD;
import br.com.brivavel.visualstore.Sistema;

public class ProdutoNutricional extends ValidatorCRUD {

	// ...................................................................................................................................................
	// Atributos
	// ...................................................................................................................................................
	public ProdutoNutricionalData data = new ProdutoNutricionalData();

	// ...................................................................................................................................................
	// Construtores
	// ...................................................................................................................................................

	public ProdutoNutricional(Conexao pConexao, int usuario){
		
		
		super.setConexao(pConexao);
		// The same connection serves as the log connection, unlike ImportaPeso, which takes its
		// log connection from Application.
		super.setConexaolog(pConexao);
		super.setUsuario(usuario);
		
		// The superclass works on values, so this alias is what links the CRUD calls to data;
		// initValues renews both together.
		super.values = this.data;
		
		this.tabela  	   = "produtos_nutricional";
		this.objeto   	   = "Inf.Nutricional";
		// The system comes from Sistema and the log type is set to 2 for this object.
		this.setSistema(Sistema.getSistema());
		this.setTipoLog(2);
	}

	public void initValues(){
		this.data = new ProdutoNutricionalData();
		this.values = this.data;
	}

	// ...................................................................................................................................................
	// CRUD
	// ...................................................................................................................................................

	public void incluir(double produto_id){
		
		
		
        super.incluir();
        // The id is set after super.incluir returns, so this is the value left in data for the new
        // record.
        this.data.setProduto_Id(produto_id);
	
	}

	public void editar(double produto_id){
		
		
		
        // data is the object the superclass holds as values, so the id stored here is what that
        // instance carries when super.editar runs.
        this.data.setProduto_Id(produto_id);
        super.editar();
	}

	public int salvar(){
		
		
		
		return super.salvar();
	}

	public void excluir(double produto_Id){
		
		
		
        // Same pattern as editar: the id goes into data first, then the superclass delete runs.
        this.data.setProduto_Id(produto_Id);
        super.excluir();
	}

	public boolean existe(double produto_id){
		
		
		// This overwrites the product id in data, so checking another id also changes the record
		// currently held.
		this.data.setProduto_Id(produto_id);
		
		return super.existe();
	}
	//...................................................................................................................................................
	// Tabela Auxiliar - Descrição do tipo da porcao
	//...................................................................................................................................................									
    public static String descTipoPorcao(int index){  
				
						// Valid indices are 0 to 5; for example, 2 gives "Kg", while -1 or 6 fall
						// through to null.
						switch (index){
							case 0: return "Gr";
							case 1: return "Mg";
							case 2: return "Kg";
							case 3: return "Ml";
							case 4: return "Lt";
							case 5: return "Kcal";
							
						}
		
						return null;
			   }
	//...................................................................................................................................................				
	// Tabela Auxiliar - Descrição do campo 'Fração de Medida Caseira'
	//...................................................................................................................................................									
	public static String descFracaoMedidaCaseira(int index){  
		
		
						// Indices 0 to 5 map to fraction labels, for example 3 gives "1/2"; any
						// other index gives null.
						switch (index){		
							case 0: return "0";								      
							case 1: return "1/4";									  
							case 2: return "1/3";     
							case 3: return "1/2";
							case 4: return "2/3";
							case 5: return "3/4";
						}
					
					return null;
	}
	//...................................................................................................................................................				
	// Tabela Auxiliar - Descrição do campo 'Medida Caseira de Refêrencia'
	//...................................................................................................................................................									
	public static String descMedidaCaseira(int index) { 
		
		         
						// Indices 0 to 26 have labels, for example 15 gives "Copo(s)"; 27 or more,
						// or a negative index, gives null.
						switch (index){
							
							case 0: return "Colher(es) de Sopa";
							case 1: return "Colher(es) de Café";
							case 2: return "Colher(es) de Chá";
							case 3: return "Xícara(s)";
							case 4: return "De Xícara(s)";
							case 5: return "Unidade(s)";
							case 6: return "Pacote(s)";
							case 7: return "Fatia(s)";
							case 8: return "Fatia(s) Fina(s)";
							case 9: return "Pedaço(s)";
							case 10: return "Folha(s)";
							case 11: return "Pão(es)";
							case 12: return "Biscoito(s)";
							case 13: return "Bisnaguinha(s)";
							case 14: return "Disco(s)";
							case 15: return "Copo(s)";
							case 16: return "Porção(ões)";
							case 17: return "Tablete(s)";
							case 18: return "Sachê(s)";
							case 19: return "Almôndega(s)";
							case 20: return "Bife(s)";
							case 21: return "Filé(s)"; 
							case 22: return "Concha(s)";
							case 23: return "Bala(s)";
							case 24: return "Prato(s) Fundo(s)";
							case 25: return "Pintada(s)";
							case 26: return "Lata(s)";
							
						}
			
						
						return null;
	}
	//...................................................................................................................................................				
	// Tabela Auxiliar - Tipo da Medida (normal | Menor que | Qtde Nao Significativa | Nao Disponivel | Alto)
	//...................................................................................................................................................									
	public static String descTipo(int index){  
		
		
		
						// Indices 0 to 4 map to the measure kinds, for example 1 gives "Menor
						// Que"; any other index gives null.
						switch (index){
							case 0: return "Normal";									  
							case 1: return "Menor Que";     
							case 2: return "Qtde Nao Significativa";
							case 3: return "Nao Disponivel";
							case 4: return "Alto";
					    
						}
		
						return null;
			   }
	//...................................................................................................................................................				
	// Tabela Auxiliar - Descrição do campo  Qtd Refêrencia
	//...................................................................................................................................................									
	public static String descTipoQtdade(int index){  
		
		
				
						// Uses the same index-to-unit table as descTipoPorcao, with null outside 0
						// to 5.
						switch (index){
							case 0: return "Gr";
							case 1: return "Mg";
							case 2: return "Kg";
							case 3: return "Ml";
							case 4: return "Lt";
							case 5: return "Kcal";
							
						}
		
						return null;
			   }

	// ...................................................................................................................................................
	// TESTES
	// ...................................................................................................................................................

	public static void main(String[] args){
		
		
		// The configuration file is assigned before Application.initialize, and the main
		// connection used below comes from the initialized instance.
		Application.ArquivoConf = "C:/Java/eclipse/VM_VisualStore_Adm.conf";
		Application.initialize();
		
		ProdutoNutricional m = new ProdutoNutricional(Application.getInstance().getConexaoPrincipal(),999999);
		
		// This calls the superclass's no-argument incluir, so the product id is set by hand on the
		// next line.
		m.incluir();
		m.data.setProduto_Id(1);
		m.salvar();
		
		// Joins all collected error messages with line breaks and writes them to the system log.
		Sistema.log.write(m.data.erros.getMensagem("\n"));
		
		// Reloads record 1, changes only its layout field and saves again, logging that save's
		// errors the same way.
		m.editar(1);
		m.data.setLayout("layout2xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx");
		m.salvar();
		
		Sistema.log.write(m.data.erros.getMensagem("\n"));
	}
}
