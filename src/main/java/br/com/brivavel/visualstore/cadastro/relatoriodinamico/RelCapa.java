/*
 * Maintains dynamic report headers in REL_CAPA and publishes them as menu entries. A new header
 * gets the next CODIGO on save; editar loads the header and rebuilds its SQL from REL_QUERY
 * pieces, decoding stored quote and backslash markers. gerarMenu writes the report's menu and
 * menu-item rows, the shared "Dinâmico Unificado" entry at sequence 0 and an access point numbered
 * 900000 plus the code. deletarMenu removes the report's rows and drops the shared entry once no
 * report is left.
 */
package br.com.brivavel.visualstore.cadastro.relatoriodinamico;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.configdatabase.builder.Builder;
import br.com.brivavel.configdatabase.dataupdate.builder.TableDataUpdate;
import br.com.brivavel.generico.validator.ValidatorCRUD;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import java.util.ArrayList;

public class RelCapa extends ValidatorCRUD {

	/**
	 * Markers stored in REL_QUERY in place of a single quote and a backslash; carregarConsulta
	 * turns them back.
	 */
	public static final String REPLACE_ASPAS_SIMPLES  = "**@**";
    public static final String BARRA_INVERTIDA_DUPLA_ZERO = "**%**";
    public RelCapaData data = new RelCapaData();

    public RelCapa(Conexao banco, int usuario){
        super.setConexao(banco);
        super.setUsuario(usuario);
        super.values = data;
        tabela = "REL_CAPA";
        objeto = "Cadastro de Relatório Dinâmico - Capa";
    }

    public void initValues(){
        data = new RelCapaData();
        values = data;
    }

    @Override
    public void incluir(){
        super.incluir();
    }

    @Override
    public int salvar(){
        // Only a new header gets a code, from geraCodigoMax on CODIGO; an edited header keeps its
        // own.
        if (data.isInclusao())
            data.setCodigo(AutomacaoAuxiliar.getInstance().geraCodigoMax(tabela, "CODIGO"));

        return super.salvar();
    }

    /**
     * The code is set first because the base editar and carregarConsulta both run on data's code;
     * the query is loaded separately, as it carries no field annotation.
     */
    public void editar(int codigo){
        data.setCodigo(codigo);
        super.editar();
        this.carregarConsulta();
    }

    public void carregarConsulta(){
        StringBuffer sb = new StringBuffer();
        // The query text is split across REL_QUERY rows with this code and joined back in ORDEM
        // order; with no rows it comes back empty.
        IRecordSet rst = this.getConexao().getRecordSet("SELECT CONSULTA FROM REL_QUERY WHERE CODIGO = " + toString(data.getCodigo()) + " ORDER BY ORDEM");
        while (rst.next()){
            sb.append(rst.getString("CONSULTA", false));
        }
        rst.close();

        // Decoding order: "**@**" and "\01" become a single quote, and "**%**" and "\00" become a
        // backslash, so a stored "X = **@**A**@**" comes back as "X = 'A'".
        data.setQuery(sb.toString().replace(REPLACE_ASPAS_SIMPLES, "'").replace(BARRA_INVERTIDA_DUPLA_ZERO, "\\").replace("\\01", "'").replace("\\00", "\\"));
    }

    /**
     * Returns the empty string when no header has this code.
     */
    public String getDescricao(int codigo){
        String descricao =  "";
        IRecordSet rst = this.getConexao().getRecordSet("SELECT DESCRICAO FROM " + tabela + " WHERE CODIGO = " + codigo);
        if (rst.next()){
            descricao = rst.getString("DESCRICAO");
        }
        rst.close();

        return descricao;
    }

    public void gerarMenu(){
        // The access-point number is 900000 plus the code, so report 15 gets 900015; it is also
        // the permission of the menu item written below.
        long pontoSenha = 900000 + data.getCodigo();
        Builder builder = new Builder(this.getConexao());
        // Each menu row is deleted before it is inserted, so running gerarMenu again for the same
        // code replaces the entries instead of adding copies.
        String sql = "";

        //apaga o item do menu dinâmico
        this.getConexao().executeSQL("DELETE FROM CONFIG_MENU WHERE NOME = " + this.getConexao().toString("MenuRelDinamico") + " AND SEQUENCIAL = " + data.getCodigo());
        //insere o item do menu dinâmico
        sql = "INSERT INTO config_menu (nome, sequencial, tipochamada, parametro, texto) values (";
        sql += this.getConexao().toString("MenuRelDinamico") + ",";
        // The menu sequence is the report code, giving each report its own row, and the parameter
        // names its item "itmRelDinamico" plus the code.
        sql += this.getConexao().toString(data.getCodigo()) + ",";
        sql += this.getConexao().toString(2) + ",";
        sql += this.getConexao().toString("itmRelDinamico" + data.getCodigo()) + ",";
        sql += this.getConexao().toString(data.getDescricao()) + ")";
        this.getConexao().executeSQL(sql);

        //apaga o sub-item  do menu dinâmico
        this.getConexao().executeSQL("DELETE FROM CONFIG_MENU_ITENS WHERE NOME = " + this.getConexao().toString("itmRelDinamico" + data.getCodigo()));
        //insere o sub-item  do menu dinâmico
        sql = "INSERT INTO config_menu_itens (nome, chamada, permissoes, texto) values (";
        sql += this.getConexao().toString("itmRelDinamico" + data.getCodigo()) + ",";
        // The item opens the report screen with evento editar:: followed by the code.
        sql += this.getConexao().toString("Event.jsp?classe=br.com.brivavel.visualstore.log.relatorio.cadastro.relatoriodinamico.jsptela.Tela&evento=editar::"+data.getCodigo()) + ",";
        sql += this.getConexao().toString(pontoSenha) + ",";
        sql += this.getConexao().toString(data.getDescricao()) + ")";
        this.getConexao().executeSQL(sql);

        this.criaMenuUnificado();

        //insere ou atualiza o ponto de senha
        TableDataUpdate update = new TableDataUpdate(builder, "acesso_pontosSenha");
        update.setIfExiste((byte) 2);
        // The access-point row is keyed by CODIGO equal to the access-point number, with the
        // module name, a " - Visualizar" description and zeroed flags.
        update.addChave("CODIGO", pontoSenha);
        update.addColuna("MODULO", "Visual Store - Relatórios Dinâmicos");
        update.addColuna("DESCRICAO", data.getDescricao() + " - Visualizar");
        update.addColuna("TIPOSENHA", 0L);
        update.addColuna("PARAMETROS", "0");
        update.addColuna("ATIVO", 0L);
        update.addColuna("TIPO", 0L);
        update.addColuna("MOTIVO", 0L);
        update.addColuna("BLOQUEADO", 0L);
        builder.addItem(update);

        builder.executar();

		// The number is kept both on data and in the header row, which marks the report as
		// published; deletarMenu sets it back to 0.
		this.data.setPontoSenha(pontoSenha);
		this.getConexao().executeSQL("UPDATE " + tabela + " SET PONTOSENHA = " + pontoSenha +" WHERE CODIGO = " + data.getCodigo());
    }

    private void criaMenuUnificado(){
		// The combined-reports entry is only built when it is not yet in the menu, so it goes in
		// once, under menu sequence 0.
		IRecordSet rstUnificado = this.getConexao().getRecordSet("SELECT COUNT(*) AS QTD FROM CONFIG_MENU WHERE NOME = ? AND SEQUENCIAL = ?", "MenuRelDinamico", 0);
		// A missing result row counts as the entry being absent.
		boolean existeUnificado = rstUnificado.next() && rstUnificado.getInt("QTD") > 0;
		rstUnificado.close();
		if (existeUnificado)
			return;
		String sql = "";

		//apaga o sub-item  do menu dinâmico
        this.getConexao().executeSQL("DELETE FROM CONFIG_MENU_ITENS WHERE NOME = " + this.getConexao().toString("itmRelDinamicoUnificado"));
        //insere o sub-item  do menu dinâmico
        sql = "INSERT INTO config_menu_itens (nome, chamada, permissoes, texto) values (";
        sql += this.getConexao().toString("itmRelDinamicoUnificado") + ",";
        sql += this.getConexao().toString("Event.jsp?classe=br.com.brivavel.visualstore.cadastro.relatoriodinamico.jsppesquisa.Tela&evento=iniViewFiltro") + ",";
        sql += this.getConexao().toString(999299) + ",";//número fixo
        sql += this.getConexao().toString("Dinâmico Unificado") + ")";
        this.getConexao().executeSQL(sql);

    	//apaga o item do menu dinâmico
        this.getConexao().executeSQL("DELETE FROM CONFIG_MENU WHERE NOME = " + this.getConexao().toString("MenuRelDinamico") + " AND SEQUENCIAL = 0");
        //insere o item do menu dinâmico
        sql = "INSERT INTO config_menu (nome, sequencial, tipochamada, parametro, texto) values (";
        // Sequence 0 is held by the shared entry, and deleteMenuUnificado relies on that.
        sql += this.getConexao().toString("MenuRelDinamico") + ",";
        sql += this.getConexao().toString(0) + ",";
        sql += this.getConexao().toString(2) + ",";
        sql += this.getConexao().toString("itmRelDinamicoUnificado") + ",";
        sql += this.getConexao().toString("Dinâmico Unificado") + ")";
        this.getConexao().executeSQL(sql);
    }

    public void deletarMenu(){
        data.erros.inicializar();
        //apaga o sub-item  do menu dinâmico
        this.getConexao().executeSQL("DELETE FROM CONFIG_MENU_ITENS WHERE NOME = " + this.getConexao().toString("itmRelDinamico" + data.getCodigo()));
        //apaga o item do menu dinâmico
        this.getConexao().executeSQL("DELETE FROM CONFIG_MENU WHERE NOME = " + this.getConexao().toString("MenuRelDinamico") + " AND SEQUENCIAL = " + this.getConexao().toString(data.getCodigo()));
        // Undoes what gerarMenu recorded on the header by setting PONTOSENHA back to 0.
        this.getConexao().executeSQL("UPDATE " + tabela + " SET PONTOSENHA = 0 WHERE CODIGO = " + this.getConexao().toString(data.getCodigo()));

        //Navegar no menu inteiro para ver se existe pelo menos um item inserido, se não houver deleta o item do unificado.
        this.deleteMenuUnificado();
    }

	private void deleteMenuUnificado() {
    	// The highest sequence shows whether any report is left: with rows at 0 and 7 it is 7 and
    	// nothing changes; once 7 is deleted it is 0, so the shared item and all MenuRelDinamico
    	// rows are removed.
    	IRecordSet rst = this.getConexao().getRecordSet("SELECT max(sequencial) AS seq FROM CONFIG_MENU WHERE NOME = " + this.getConexao().toString("MenuRelDinamico"));
    	rst.next();
    	if(rst.getInt("SEQ") == 0){
    		this.getConexao().executeSQL("DELETE FROM CONFIG_MENU_ITENS WHERE NOME = " + this.getConexao().toString("itmRelDinamicoUnificado"));
    		this.getConexao().executeSQL("DELETE FROM CONFIG_MENU WHERE NOME = " + this.getConexao().toString("MenuRelDinamico"));
    	}
    	
    	rst.close();
	}
	
	/**
	 * Loads each stored query by switching data's code, strips newlines, spaces and tabs, turns
	 * "**@**" into a quote, and looks for an exact match, so queryFromCsv must already be in the
	 * same form; any exception is printed and gives false.
	 */
	public boolean isExistQueryInDatabase(String queryFromCsv){
		int oldId = data.getCodigo();
		
		try{
			ArrayList<Integer> ids = new ArrayList<Integer>();
			ArrayList<String> querys = new ArrayList<String>(); 
			IRecordSet rst = getConexao().getRecordSet("SELECT DISTINCT CODIGO FROM REL_QUERY");
			
			while( rst.next() ) ids.add(rst.getInt("CODIGO"));
			
			for(Integer id : ids ){
				data.setCodigo(id);
				this.carregarConsulta();
				
				// getQuery has already turned each U+0001 character into a quote before this
				// normalising.
				querys.add(data.getQuery()
							.replaceAll("\n", " ")
							.replaceAll(" ", "")
							.replace("**@**", "'")
							.replaceAll("\t", ""));
				
			}
			
			// Restores the caller's code, since carregarConsulta works on data's code.
			data.setCodigo(oldId);
			
			for(String query : querys)
				if(query.equals(queryFromCsv))
					return true;
		}catch(Exception e){
			System.err.println(e.getMessage());
		}
		
		return false;
	}

}
