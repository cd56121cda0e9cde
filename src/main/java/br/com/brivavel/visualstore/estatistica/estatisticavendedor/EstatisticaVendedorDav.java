/*
 * Builds, runs and formats a grouped statistics query over the Estatisticas_Vendedor table, with
 * selectable groupings by date period or seller, summed value columns, range filters and ordering.
 * The constructor fills catalogs of groups, value fields, filters and join fragments; callers pick
 * entries by catalog index with addGrupo, addCampo and addFiltro, then call pesquisar. pesquisar
 * assembles the select, from, where, group by and order by text, opens a grouped record set (rst)
 * and a single-row totals record set (rsttotal), and records the result columns in
 * camposrecordset. getValue and getValueTotal read a column of those record sets by its position
 * in camposrecordset and format it by its type. addOrdem indexes camposrecordset, which only
 * exists after a pesquisar call, so an explicit order needs a prior search, as main shows.
 */
package br.com.brivavel.visualstore.estatistica.estatisticavendedor;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.Sistema;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Extends Conexao so the inner Filtro can render SQL literals through getConexao(), and the query
 * runs on the connection set in the constructor.
 */
public class EstatisticaVendedorDav extends Conexao {

	/**
	 * One output column: an aggregated expression over an aliased table column, with display
	 * metadata used when reading results.
	 */
	public class Campo {
		
		//Constantes relativas aos tipos de dados
		public static final int tipoNumero = 0;
		public static final int tipoTexto = 1;
		public static final int tipoMoney = 2;
		public static final int tipoData = 3;
		public static final int tipoBoolean = 4;
		
		//Relativo a informação do campo
		public int tipo = tipoNumero;
		public String nome = "";
		public String campo = "";
		/**
		 * SQL aggregate applied in getCampo and getOrder; an empty string makes getOrder use the
		 * bare column.
		 */
		public String agregador = "min";
		/**
		 * Format pattern handed to Funcoes.format or UtilDate.format when the value is read.
		 */
		public String mascara = "";
		/**
		 * Table alias, matching a key of the outer joins map so pesquisar can add the needed from
		 * fragment.
		 */
		public String join = "";
		public int alinhamento = 0;
		/**
		 * 1 means the column is computed; 0 means it is replaced by a constant 0 in the query and
		 * shown as "-*-".
		 */
		public int ver = 1;
		/**
		 * 1 sorts descending; any other value sorts ascending.
		 */
		public int ordem = 0;

		//Grupos nos quais o campo é exibido (vazio = todos)
		ArrayList<String> grupos = new ArrayList<String>();
		
		/**
		 * ver and ordem are not set here and keep their defaults until verGrupo or addOrdem change
		 * them.
		 */
		public Campo(String pnome, String pcampo, String pagregador, int ptipo, String pmascara, String pjoin, int palinhamento) {
			nome = pnome;
			agregador = pagregador;
			tipo = ptipo ;
			mascara = pmascara;
			join = pjoin;
			campo = pcampo;
			alinhamento = palinhamento;
		}
		
		public String getCampo() {
			if (ver == 0) {
				// A hidden column still keeps its alias, so the column list and the result names
				// stay aligned.
				return " 0 as " + join + "_" + campo ;
			}
			// For example venda_bruta with sum on alias a gives "sum(a.venda_bruta) as
			// a_venda_bruta".
			return agregador + "(" +  join + "." + campo + ") as " + join + "_" + campo ;
		}

		public String getOrder() {
			String direcao = " asc";
			if (ordem == 1) {
				direcao = " desc";
			}
			if (agregador.equals("")) {
				return join + "." +  campo + direcao;
			}
			// Sorting by the aggregate is what lets the order by be valid in a grouped query; e.g.
			// "min(a.data) asc".
			return agregador + "(" + join + "." +  campo + ")" + direcao;
		}
		
		/**
		 * Same alias as produced by getCampo, used to fetch the column by name from the record
		 * set.
		 */
		public String getCampoRst() {
			return join + "_" + campo ;
		}		
		
		/**
		 * Decides visibility for one selected group name: an empty grupos list means visible in
		 * every group, otherwise visible only if the name is listed.
		 */
		public void verGrupo(String nome) {
			if (grupos.size() < 1) {
				ver = 1;
				return;
			}
			// Each call starts from hidden, so when pesquisar calls this per selected group the
			// last group decides.
			ver = 0;
			for(int x = 0; x < grupos.size(); x++) {
				if (grupos.get(x).equals(nome)) {
					ver = 1;
					return ;
				}
			}
		}
		
	}

	/**
	 * One grouping choice: the expression added to group by plus the columns displayed for it.
	 */
	public class Grupo {

		public ArrayList<Campo> campos = new ArrayList<Campo>();
		public String nome = "";
		/**
		 * Column grouped on; it may sit on a different alias than the displayed fields, e.g.
		 * Semana groups by e.agrupamento while showing min(a.data).
		 */
		public String campo = "";
		public String join = "";

		public Grupo(String pnome, String pcampo, String pjoin) {
			nome = pnome;
			campo = pcampo;
			join = pjoin;
		}

		/**
		 * Text added to the group by clause, e.g. "e.agrupamento".
		 */
		public String getGrupo() {
			return join + "." + campo;
		}

	}

	/**
	 * One filterable column; each addFiltro call stores a parenthesised condition that pesquisar
	 * combines into the where clause.
	 */
	public class Filtro {
		
		//Constantes relativas aos tipos de dados
		public static final int tipoNumero = 0;
		public static final int tipoTexto = 1;
		public static final int tipoMoney = 2;
		public static final int tipoData = 3;
		public static final int tipoBoolean = 4;
		
		//Informações relativas a janela de filtro.
		public String nome = "" ;
		public String campo = "";
		public String join = "";
		public int tipo = tipoNumero;
		/**
		 * Lookup name passed through unchanged; nothing in this class reads it.
		 */
		public String ajuda = "";
		public String campoajuda = "";
		/**
		 * Display width; not used by the query building.
		 */
		public int tamanho = 50;
		
		public Filtro(String pnome, String pcampo, String pjoin, int ptipo, String pajuda, String pcampoajuda, int ptamanho) {
			nome = pnome;
			campo = pcampo;
			join = pjoin;
			tipo = ptipo;
			ajuda = pajuda;
			campoajuda = pcampoajuda;
			tamanho = ptamanho;
		}
		
		/**
		 * Conditions added for this filter; pesquisar ORs them together and clearFiltro empties
		 * them.
		 */
		private ArrayList<String> filtros = new ArrayList<String>();
		
		private String getCampo() {
			return  join + "." + campo ;
		}
		
		/**
		 * Widens Integer and Byte to long; any other object is cast to Long, so a different boxed
		 * type raises ClassCastException and null raises NullPointerException on unboxing.
		 */
		public long getLong(Object valor) {
			if (valor instanceof Integer) {
				return ((Integer)valor).intValue(); 
			} else if (valor instanceof Byte) {
				return ((Byte)valor).byteValue(); 			
			} 
			return (Long)valor;
		}
		
		/**
		 * Turns a value pair into SQL by type, rendering literals through the outer connection's
		 * toString overloads.
		 */
		public void addFiltro(Object inicio, Object fim) {
			String filtro = null;
			switch (tipo) {
			case tipoNumero:
				// Inclusive range: "a.vendedor>=5 and a.vendedor<=9" for inicio 5 and fim 9.
				filtro =	getCampo() + ">=" + getConexao().toString(getLong(inicio)) + 
																					" and " + 
						getCampo() + "<=" + getConexao().toString(getLong(fim));
						  break; 
			case tipoTexto:
				// Text uses equality on inicio only; fim is ignored.
				filtro =	getCampo() + "=" + getConexao().toString((String)inicio); 						
				break;  
			case tipoMoney:
				filtro =	getCampo() + ">=" + getConexao().toString(((Double)inicio).doubleValue()) + 
						" and " + 
						getCampo() + "<=" + getConexao().toString(((Double)fim).doubleValue());					
				break;  
			case tipoData:
				filtro =	getCampo() + ">=" + getConexao().toString((Date)inicio) +
																					" and " + 
						getCampo() + "<=" + getConexao().toString((Date)fim);	
				break;  
			case tipoBoolean:
				filtro =	getCampo() + ">=" + getConexao().toString(((Boolean)inicio).booleanValue()) + 
						" and " + 
						getCampo() + "<=" + getConexao().toString(((Boolean)fim).booleanValue());
				break;
			default:
				break;
			}
			// An unknown tipo leaves filtro null, so nothing is stored.
			if (filtro != null) {
				filtros.add("( " + filtro + ") ");
			}
		}
		
	}


	/**
	 * Alias to from-clause fragment; alias a is the base table and the rest are left joins keyed
	 * on it.
	 */
	public Hashtable<String,String> joins = new Hashtable<String,String>();
	/**
	 * Catalog of available groupings; addGrupo indexes this list.
	 */
	public ArrayList<Grupo> grupos = new ArrayList<Grupo>();
	/**
	 * Catalog of value columns; addCampo indexes this list.
	 */
	public ArrayList<Campo> campos = new ArrayList<Campo>();
	/**
	 * Filter catalog; addFiltro and clearFiltro work on these same objects.
	 */
	public ArrayList<Filtro> filtros = new ArrayList<Filtro>();


	public ArrayList<Campo> camposselecionados = new ArrayList<Campo>();
	/**
	 * Columns chosen for order by; the Campo objects are shared with the catalogs, so the ordem
	 * set here persists across searches.
	 */
	public ArrayList<Campo> orderselecionados = new ArrayList<Campo>();
	public ArrayList<Grupo> gruposselecionados = new ArrayList<Grupo>();

	/**
	 * Result columns of the last loadSelect: fields of each selected group in selection order,
	 * then the selected value fields; every index-based getter reads this list.
	 */
	public ArrayList<Campo> camposrecordset = new ArrayList<Campo>();

	/**
	 * Grouped, scrollable, read-only result; left before the first row, so callers must call
	 * next().
	 */
	public IRecordSet rst = null; 
	/**
	 * Same select and where without group by, giving one row of totals over all filtered rows.
	 */
	public IRecordSet rsttotal = null;


	private void criarjoin() {
		joins.put("a", " Estatisticas_Vendedor a ");
		// Each datas_tipo join matches on the date with its own tipo value, so several period
		// lookups can join at once under distinct aliases.
		joins.put("b", " left join datas_tipo b on a.data = b.data and 1 = b.tipo ");
		joins.put("c", " left join acesso_operadores c on a.vendedor = c.codigo ");
		joins.put("e", " left join datas_tipo e on a.data = e.data and 2 = e.tipo ");
		joins.put("f", " left join datas_tipo f on a.data = f.data and 3 = f.tipo ");
		joins.put("g", " left join datas_tipo g on a.data = g.data and 4 = g.tipo ");
		joins.put("h", " left join datas_tipo h on a.data = h.data and 5 = h.tipo ");
	}


	/**
	 * Both filters use alias a, and pesquisar adds every filter's join even when it has no ranges,
	 * so the base table always reaches the from clause.
	 */
	private void criarfiltros() {
		//Adicionando os possiveis filtros
		filtros.add(new Filtro("Data", "data", "a", EstatisticaVendedorDav.Filtro.tipoData,"","",10));
		filtros.add(new Filtro("Vendedor", "vendedor", "a", EstatisticaVendedorDav.Filtro.tipoNumero,"cstVendedor","",10));
	}	

	
	private void criaragrupos() {
		
		//Adicionando os possiveis agrupamentos
		Grupo grupo;
		
		// The Data grouping groups by b.data but displays min(a.data) from the base table.
		grupo = new Grupo("Data", "data", "b"); 
		grupo.campos.add(new Campo("Data", "data", "min", EstatisticaVendedorDav.Campo.tipoData, "dd/MM/yyyy", "a", 1));
		grupo.campos.add(new Campo("Descrição Data", "descricao", "min", EstatisticaVendedorDav.Campo.tipoTexto, "01:50", "b", 0));
		grupos.add(grupo);
		
		// Semana, Decândio, Quinzena and Mês group on the agrupamento column of their own
		// datas_tipo alias and show the earliest a.data in each group.
		grupo = new Grupo("Semana", "agrupamento", "e"); 
		grupo.campos.add(new Campo("Semana", "data", "min", EstatisticaVendedorDav.Campo.tipoData, "dd/MM/yyyy", "a", 1));
		grupo.campos.add(new Campo("Descrição Semana", "descricao", "min", EstatisticaVendedorDav.Campo.tipoTexto, "01:50", "e", 0));
		grupos.add(grupo);
		
		grupo = new Grupo("Decândio", "agrupamento", "f"); 
		grupo.campos.add(new Campo("Decândio", "data", "min", EstatisticaVendedorDav.Campo.tipoData, "dd/MM/yyyy", "a", 1));
		grupo.campos.add(new Campo("Descrição Decândio", "descricao", "min", EstatisticaVendedorDav.Campo.tipoTexto, "01:50", "f", 0));
		grupos.add(grupo);
		
		grupo = new Grupo("Quinzena", "agrupamento", "g"); 
		grupo.campos.add(new Campo("Quinzena", "data", "min", EstatisticaVendedorDav.Campo.tipoData, "dd/MM/yyyy", "a", 1));
		grupo.campos.add(new Campo("Descrição Quinzena", "descricao", "min", EstatisticaVendedorDav.Campo.tipoTexto, "01:50", "g", 0));
		grupos.add(grupo);
		
		grupo = new Grupo("Mês", "agrupamento", "h"); 
		grupo.campos.add(new Campo("Mês", "data", "min", EstatisticaVendedorDav.Campo.tipoData, "dd/MM/yyyy", "a", 1));
		grupo.campos.add(new Campo("Descrição Mês", "descricao", "min", EstatisticaVendedorDav.Campo.tipoTexto, "01:50", "h", 0));
		grupos.add(grupo);
		
		// Seller grouping needs alias c only for the name column, which pulls in the
		// acesso_operadores join.
		grupo = new Grupo("Vendedor", "vendedor", "a");
		grupo.campos.add(new Campo("Vendedor", "vendedor", "min", EstatisticaVendedorDav.Campo.tipoNumero, "####0", "a", 2));
		grupo.campos.add(new Campo("Descrição Vendedor", "nome", "min", EstatisticaVendedorDav.Campo.tipoTexto, "01:50", "c", 0));
		grupos.add(grupo);
									
	}

	
	/**
	 * All value columns are sums over the base table, shown with a money mask and alignment 2.
	 */
	private void criarcampos() {
		campos.add(new Campo("Valor Venda", "venda_bruta", "sum", EstatisticaVendedorDav.Campo.tipoMoney, "###,###,##0.00", "a", 2));
		campos.add(new Campo("Rentabilidade", "rentabilidade", "sum", EstatisticaVendedorDav.Campo.tipoMoney, "###,###,##0.00", "a", 2));
		Campo campo = new Campo("Previsao", "previsao", "sum", EstatisticaVendedorDav.Campo.tipoMoney, "###,###,##0.00", "a", 2);
		campos.add(campo);
	}

	
	/**
	 * The catalog builders only fill lists and maps, so their order does not matter.
	 */
	public EstatisticaVendedorDav(Conexao banco, int usuario) {
		setConexao(banco);
		setUsuario(usuario);
		criaragrupos();
		criarcampos();
		criarfiltros();
		criarjoin();
	}	

	
	public void addCampo(int indice) {
		// Out-of-range indices are ignored; the same index twice adds the same column twice.
		if (indice >= campos.size() || indice < 0) {
			return ;
		}

		camposselecionados.add(campos.get(indice));
	}


	public void clearCampo() {
		camposselecionados.clear();
	}


	/**
	 * Index refers to camposrecordset, which is empty until pesquisar has run, so calls made
	 * before the first search do nothing.
	 */
	public void addOrdem(int indice, int ordem) {
		if (indice >= camposrecordset.size() || indice < 0) {
			return ;
		}
		
		// Mutates the shared Campo, so the catalog entry keeps this direction for later searches.
		camposrecordset.get(indice).ordem = ordem;
		orderselecionados.add(camposrecordset.get(indice));

	}


	public void clearOrdem() {
		orderselecionados.clear();
	}


	public void addGrupo(int indice) {
		if (indice >= grupos.size() || indice < 0) {
			return ;
		}

		gruposselecionados.add(grupos.get(indice));
	}


	public void clearGrupo() {
		gruposselecionados.clear();
	}


	/**
	 * Removes the stored ranges from every filter but keeps the filter catalog itself.
	 */
	public void clearFiltro() {
		for(int x=0; x<filtros.size(); x++) {
			filtros.get(x).filtros.clear();	
		}
	}	


	/**
	 * Delegates to the chosen Filtro; an invalid index is silently ignored.
	 */
	public void addFiltro(int indice, Object inicio, Object fim) {
		if (indice >= filtros.size() || indice < 0) {
			return ;
		}

		filtros.get(indice).addFiltro(inicio, fim);
	}	


	/**
	 * Rebuilds the result column list; group fields come first so they lead in the select and in
	 * getValue indices.
	 */
	public void loadSelect() {
		camposrecordset.clear();
		for(int x = 0; x<gruposselecionados.size(); x++) {
			for(int y = 0; y<gruposselecionados.get(x).campos.size(); y++) {
				camposrecordset.add(gruposselecionados.get(x).campos.get(y));
			}
		}

		for(int x = 0; x<camposselecionados.size(); x++) {
			camposrecordset.add(camposselecionados.get(x));
		}

	}	


	/**
	 * Each close has its own try so a failure closing one record set still lets the other be
	 * closed; errors are discarded.
	 */
	private void fecharRecordset() {
		try { 
			if (rsttotal != null) {
				rsttotal.close();
			}
		} catch (Exception e) {	
		}
		
		try { 
			if (rst != null) {
				rst.close();
			}
		} catch (Exception e) {	
		}
	}


	/**
	 * With ordenacao false the query is ordered by the first result column ascending and the
	 * temporary order is dropped afterwards; with true the current orderselecionados list is used.
	 */
	public void pesquisar(boolean ordenacao) {
		String select = "select ";
		String join = "";
		String group = "";
		String filtro = "";
		String order = "";
		Hashtable<String,String> joinx = new Hashtable<String,String>();

		//Fechando o recordSet
		fecharRecordset();

		//Criando o grupo de regras....
		group = " group by ";
		// Each selected group adds its alias to joinx, its expression to group by, and
		// re-evaluates visibility of the selected value fields.
		for(int x=0; x< gruposselecionados.size(); x++) {

			String joinaux = joins.get(gruposselecionados.get(x).join);
			if (joinaux != null) {
				joinx.put(gruposselecionados.get(x).join, joinaux);
			}

			group = group + gruposselecionados.get(x).getGrupo() + ", ";
			
			//Checando setup dos campos que serão selecionados.
			for(int y=0; y< camposselecionados.size(); y++) {
				camposselecionados.get(y).verGrupo(gruposselecionados.get(x).nome);
			}

		}


		//Criando as regras de select e carregando o recordset
		loadSelect();

		//Criando agora o comando de select.....
		for(int x=0; x< camposrecordset.size(); x++) {
			
			// joinx is keyed by alias, so a join referenced by several columns is added only once.
			String joinaux = joins.get(camposrecordset.get(x).join);
			if (joinaux != null) {
				joinx.put(camposrecordset.get(x).join, joinaux);
			}

			// Each entry is followed by ", ", removed after the loop.
			select = select + camposrecordset.get(x).getCampo() + ", ";
		}

		//Criando a ordenação
		order = "";
		//Caso não haja ordenação então crie uma padrão.
		if (!ordenacao) {
			orderselecionados.clear();
			// Column 0 of camposrecordset is the first field of the first selected group; if no
			// column exists nothing is added and no order by is produced.
			addOrdem(0, 0);
		}

		//Criando regras de ordenação
		for(int x=0; x< orderselecionados.size(); x++) {

			String joinaux = joins.get(orderselecionados.get(x).join);
			if (joinaux != null) {
				joinx.put(orderselecionados.get(x).join, joinaux);
			}

			order = order	+ orderselecionados.get(x).getOrder() + ", ";
		}	

		//Criando regras do filtro
		filtro = "";
		for(int x=0; x< filtros.size(); x++) {

			// The join is recorded whether or not the filter holds any condition.
			String joinaux = joins.get(filtros.get(x).join);
			if (joinaux != null) {
				joinx.put(filtros.get(x).join, joinaux);
			}

			String linha = "";
			// Conditions of one filter are ORed; different filters are ANDed below.
			for(int y=0; y< filtros.get(x).filtros.size(); y++){
				 linha = linha + "(" + filtros.get(x).filtros.get(y) +  ") or ";				
			}
			
			if (!linha.equals("")) {
				// Drops the trailing " or " (4 characters) and appends " and " for the next
				// filter.
				filtro = filtro + linha.substring(0,linha.length() - 4) + " and ";
			}
		}

		//Ligações necessarias e agora processando.....
		join = " from ";
		Vector<String> v = new Vector<String>(joinx.keySet());
		// Sorting the aliases puts the base table a first so every left join follows it; Hashtable
		// key order alone does not guarantee that.
		Collections.sort(v);
		Iterator<String> it = v.iterator();
		String element;
		while(it.hasNext()){
			element = it.next();
			join = join + " " + joinx.get(element);
		}

		//Criando a query....  e soh completar tudo.
		group = group.substring(0, group.length() - 2);
		select = select.substring(0, select.length() - 2);

		
		if (!filtro.equals("")) {
			// Removes the final " and " (5 characters) left by the filter loop.
			filtro = " where " + filtro.substring(0, filtro.length() - 5);
		}
		
		if (!order.equals("")) {
			order = " order by " + order.substring(0, order.length() - 2);
		}

		//Caso n foi para ordenar então limpe tudo...
		if (!ordenacao) {
			// The default order added above is discarded so it does not leak into a later
			// pesquisar(true).
			orderselecionados.clear();
			
		}
		
		//Executando a query já editada.... finalmente...
		rst = getConexao().getRecordSet(select + " " + join + " " +
				filtro + " " +  group + " " + order, ResultSet.TYPE_SCROLL_INSENSITIVE,  ResultSet.CONCUR_READ_ONLY);


		//Montando o total 
		rsttotal = getConexao().getRecordSet(select + " " + join + " " +
			filtro);
		// Positions rsttotal on its only row so getValueTotal can read it directly.
		rsttotal.next(); 

		
		// Logs the full grouped query text.
		Sistema.log.write(select + " " + join + " " +
				filtro + " " +  group + " " + order);

	}	


	/**
	 * Valid after pesquisar or loadSelect; matches the number of columns in rst.
	 */
	public int getCampoCount() {
		return camposrecordset.size();
	}	
	

	public String getCampoTitulo(int indice) {
		return camposrecordset.get(indice).nome;
	}


	public int getCampoAlinhamento(int indice) {
		return camposrecordset.get(indice).alinhamento;
	}


	/**
	 * Reads the totals row; value columns sum all filtered rows, while group columns use min, so
	 * they show the smallest value overall.
	 */
	public String getValueTotal(int indice) {
		Campo campo = camposrecordset.get(indice);
		// Hidden columns hold a constant 0 in the query, so a placeholder is shown instead.
		if (campo.ver == 0) {
			return "-*-";
		}
		
		switch (campo.tipo) {
		case EstatisticaVendedorDav.Campo.tipoNumero:
			return Funcoes.format(rsttotal.getLong(campo.getCampoRst()), campo.mascara);
		case EstatisticaVendedorDav.Campo.tipoTexto:
			return rsttotal.getString(campo.getCampoRst());
		case EstatisticaVendedorDav.Campo.tipoMoney:
			return Funcoes.format(rsttotal.getDouble(campo.getCampoRst()), campo.mascara);
		case EstatisticaVendedorDav.Campo.tipoData:
			return UtilDate.format(rsttotal.getDate(campo.getCampoRst()), campo.mascara);
		case EstatisticaVendedorDav.Campo.tipoBoolean:
			// Booleans are shown as "Sim" or "Nao".
			if (rsttotal.getBoolean(campo.getCampoRst())) {
				return "Sim";
			}
			return "Nao";
		default:
			return rsttotal.getString(campo.getCampoRst());
		}
	}
	

	/**
	 * Reads the current row of rst; the caller must have moved it with next() first.
	 */
	public String getValue(int indice) {
		Campo campo = camposrecordset.get(indice);
		if (campo.ver == 0) {
			return "-*-";
		}
		
		switch (campo.tipo) {
		case EstatisticaVendedorDav.Campo.tipoNumero:
			return Funcoes.format(rst.getLong(campo.getCampoRst()), campo.mascara);
		case EstatisticaVendedorDav.Campo.tipoTexto:
			return rst.getString(campo.getCampoRst());
		case EstatisticaVendedorDav.Campo.tipoMoney:
			return Funcoes.format(rst.getDouble(campo.getCampoRst()), campo.mascara);
		case EstatisticaVendedorDav.Campo.tipoData:
			return UtilDate.format(rst.getDate(campo.getCampoRst()), campo.mascara);
		case EstatisticaVendedorDav.Campo.tipoBoolean:
			if (rst.getBoolean(campo.getCampoRst())) {
				return "Sim";
			}
			return "Nao";
		default:
			return rst.getString(campo.getCampoRst());
		}
	}

	
	/**
	 * Returns the text unchanged.
	 */
	public String FormatFiltroData(String data) {
		return data;
	}

	/**
	 * Sample run: three value columns grouped by Semana with one date range, a first search to
	 * fill camposrecordset, then an ordered search whose titles and row values are written to the
	 * log.
	 */
	public static void main(String[] args) {
		Application.ArquivoConf = "C:/Java/eclipse/VM_VisualStore_Adm.conf";
		Application.initialize();
		EstatisticaVendedorDav e = new EstatisticaVendedorDav(Application.getInstance().getConexaoEstatistica(), 0);
		e.addCampo(0);
		e.addCampo(1);
		e.addCampo(2);
		e.addGrupo(1);
		e.addFiltro(0, UtilDate.strToDate("0/01/1980", "dd/MM/yyyy"), UtilDate.now());
		e.pesquisar(false);
		// Orders by the first two result columns ascending, possible only because the previous
		// pesquisar filled camposrecordset.
		e.addOrdem(0, 0);
		e.addOrdem(1, 0);
		e.pesquisar(true);
		for(int x=0; x< e.getCampoCount(); x++) {
			Sistema.log.write(e.getCampoTitulo(x));
		}

		while(e.rst.next()) {
			for(int x=0; x< e.getCampoCount(); x++) {
				Sistema.log.write(e.getValue(x));
			}
		}
	}
	
	/**
	 * Closes any open record sets when the object is collected; errors from the superclass
	 * finalize are discarded.
	 */
	@Override
	public void finalize() {
		fecharRecordset();
		try {
			super.finalize();
		} catch (Throwable e) {
		}
	}
}
