/*
 * Builds a PDF report of rows in per-process staging tables that fail validation and are not yet
 * approved. loadDocument prints the header filters first, then inicializaRelatorio loads the
 * merchandising level count, confirms the process exists and picks SQL fragments for the
 * connection type; if any of these raised an error, the report ends there. Otherwise a legend
 * table is printed and geraRelatorio visits each staging table named with the process-number
 * suffix, calling one section method per table that queries rejected rows and prints one line each
 * with semicolon-separated codes in the Erro column. The section queries depend on nomeBanco,
 * linkBanco, LeftLpadBanco and nivelMercadologico being set beforehand.
 */
package br.com.brivavel.visualstore.log.relatorio.ocorrenciaimportacao;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.Erros;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.enums.EnmBancoDadosTipo;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import com.lowagie.text.Document;

import java.awt.Color;

public class RelImportacao extends RelImportacaoData {

	/**
	 * Second connection, used for the merchandising level count, the header's user store filter
	 * and the schema choice; staging and catalog queries go through getConexao instead.
	 */
	Conexao           conBsp;
	/**
	 * Collects failures from the initialization steps; inicializaRelatorio resets it and then
	 * reads getErro to decide whether to stop.
	 */
	public Erros      erro          = new Erros();
	/**
	 * Schema prefix for catalog tables, joined with linkBanco, so on SQL Server PRODUTOS becomes
	 * VM_DATABSP.dbo.PRODUTOS.
	 */
	private String    nomeBanco     = "";

	/**
	 * The schema name is chosen from conBsp's database type, while linkBanco and LeftLpadBanco are
	 * later chosen from conInt's type.
	 */
	public RelImportacao(Conexao conInt, Conexao conBsp) {
		super.setPageOrientaton(0);
		super.setConexao(conInt);
		this.conBsp = conBsp;
		super.setTitulo("Ocorrências na Integração");
		if (conBsp.getTipoConexao() == EnmBancoDadosTipo.IBM_DB2_AS400.getTipo() 
			|| conBsp.getTipoConexao() == EnmBancoDadosTipo.IBM_DB2.getTipo())
			nomeBanco = "VM_DATA";
		else
			nomeBanco = "VM_DATABSP";
	}
	
	/**
	 * Header runs before initialization so the filters appear even when the process is invalid;
	 * any exception is rethrown as a RuntimeException with a generic message.
	 */
	protected void loadDocument(Document document) {
		try {
			this.gerarCabecalho();
			
			PdfTable p = null;
			// Four columns with widths 110, 105, 236 and 138; section methods fill them by index
			// as table, key, description and error codes.
			p = new PdfTable(this, 4);
			p.setHeader(0, "Tabela"    , 110, 0, "TABELA", "", (byte) 6);
			p.setHeader(1, "Código"    , 105, 0, "CODIGO", "", (byte) 6);
			p.setHeader(2, "Descrição" , 236, 0, "DESCRICAO", "", (byte) 6);
			p.setHeader(3, "Erro"      , 138, 0, "ERRO", "", (byte) 6);
			p.setAlinhamento(1);
			
			// A true result means an initialization error, so the column header, legend and body
			// are all skipped.
			if (inicializaRelatorio())
				return;

			p.printHeader();
			
			geraLegenda();
			
			geraRelatorio(p);
			
			p.printTable();
			
		} catch (Exception e) {
			throw new RuntimeException("Erro ao gerar relatório.");
		}
	}

	/**
	 * Order matters: setVariaveisEspecificas must finish before any section query, since each one
	 * concatenates linkBanco and LeftLpadBanco into its SQL.
	 */
	private boolean inicializaRelatorio() {
		erro.inicializar(); 
		setNivelMercadologico();
		verificaProcesso();
		setVariaveisEspecificas();
		return erro.getErro();
	}

	/**
	 * table always holds the current section's table name so the catch can name it; an exception
	 * in one section ends the walk, so later sections are not printed, and a red line is written
	 * instead.
	 */
	private void geraRelatorio(PdfTable p) {
		String table = "";
		
		try {
			table = "FABRICANTE_" + getProcesso();
			if (existeTabela(table, p))
				geraFabricante(p);
			
			// The merchandising section runs before products because geraMercadologio sets
			// nivelMercadologico to 5, which then changes how geraProdutos matches categories.
			table = "MERCADOLOGICO_" + getProcesso();
			if (existeTabela("MERCADOLOGICO_" + getProcesso(), p))
				geraMercadologio(p);
	
			table = "PRODUTO_" + getProcesso();
			if (existeTabela("PRODUTO_" + getProcesso(), p))
				geraProdutos(p);
	
			table = "EMBALAGEM_" + getProcesso();
			if (existeTabela("EMBALAGEM_" + getProcesso(), p))
				geraEmbalagem(p);
	
			table = "EMBALAGEM_LOJA_" + getProcesso();
			if (existeTabela(table, p))
				geraEmbalagemLoja(p);
	
			table = "AUTOMACAO_" + getProcesso();
			// AUTOMACAO is still checked, so an empty or missing table prints its status line, but
			// no section follows.
			if (existeTabela("AUTOMACAO_" + getProcesso(), p))
				;
	
			table = "LOJAS_" + getProcesso();
			if (existeTabela("LOJAS_" + getProcesso(), p))
				geraLoja(p);
	
			table = "EMBALAGEM_PRECO_" + getProcesso();
			if (existeTabela("EMBALAGEM_PRECO_" + getProcesso(), p))
				geraEmbalagemPreco(p);
	
			table = "KIT_CAPA_" + getProcesso();
			if (existeTabela("KIT_CAPA_" + getProcesso(), p))
				geraKitCapa(p);
	
			table = "KIT_ITENS_" + getProcesso();
			if (existeTabela("KIT_ITENS_" + getProcesso(), p))
				geraKitItem(p);
	
			table = "KIT_LOJAS_" + getProcesso();
			if (existeTabela("KIT_LOJAS_" + getProcesso(), p))
				geraKitLoja(p);
		} catch (Exception e) {
			p.setValores("");
			p.backgroundLineColor = Color.RED;
			p.setValor(0, table);
			p.setValor(2, "Erro tabela " + table);
			p.setValor(3, " Analisar log do sistema.");
			p.printLine();
			e.printStackTrace();
		} 
	}
	/**
	 * Returns true only when the table has at least one row; an empty table prints a "Sem
	 * informação" line and a failing query, such as for a missing table, prints "Não localizada",
	 * so every checked table gets at most one status line.
	 */
	private boolean existeTabela(String tabela, PdfTable p) {
		boolean ret = false;
		try {
			IRecordSet rst = getConexao().getRecordSet("SELECT COUNT(*) as tot FROM " + tabela);
			if (rst.next()){
				if (rst.getLong("tot") > 0){
					ret = true;
				} else {
					p.setValores("");
					p.setValor(0, tabela);
					p.setValor(2, "Sem informação");				
					p.printLine();
				}
			}
			rst.close();
		} catch (Exception e) {
			p.setValores("");
			p.setValor(0, tabela);
			p.setValor(2, "Não localizada");
			p.printLine();
		}

		return ret; 
	}
	
	/**
	 * Returns true whenever the select runs, even on an empty table, and false on any exception;
	 * used by getCountProdInvalidos, which has no table to print into.
	 */
	public boolean existeTabela(String tabela) {
		IRecordSet rst = null;
		try {
			rst = getConexao().getRecordSet("SELECT 1 FROM " + tabela);
			rst.next();
			
			return true;
		} catch (Exception e) {
			return false;
		}
		finally {
			if (rst != null)
				rst.close();
		}
	}
	
	private void geraFabricante(PdfTable p) {
		// The CASE expressions turn a null name into a blank so null and blank names are both
		// selected.
		IRecordSet rst = getConexao().getRecordSet("SELECT CODIGO_INTEGRACAO, RAZAOSOCIAL, NOMEFANTASIA  FROM  FABRICANTE_" + getProcesso() + 
				   " WHERE (CASE WHEN ltrim(rtrim(razaosocial)) IS NULL THEN ' ' ELSE razaosocial END = ' '  OR CASE WHEN ltrim(rtrim(nomefantasia)) IS NULL THEN ' ' ELSE nomefantasia END = ' ') AND APROVADO <> 1");
		while (rst.next()){
			p.setValor(0, "FABRICANTE");
			p.setValor(1, rst.getString("CODIGO_INTEGRACAO"));
			p.setValor(2, rst.getString("RAZAOSOCIAL"));
			// Code 01 marks a blank legal name and 02 a blank trade name; both can apply, giving
			// "01;02;".
			if (rst.getString("RAZAOSOCIAL").trim().equals(""))
				p.setValor(3, "01;");
			if (rst.getString("NOMEFANTASIA").trim().equals(""))
				p.setValor(3, p.getValorLinha(3) == null ? "02;" : p.getValorLinha(3) + "02;");
			p.printLine();
			// Clears the row after printing, since column 3 is only set when a code applies and
			// would otherwise carry the previous row's codes.
			p.setValores(" ");
		}
		rst.close();
	}

	private void geraMercadologio(PdfTable p) {
		// Selects categories whose level is not between 1 and nivelMercadologico; each gets code
		// 03.
		IRecordSet rst = getConexao().getRecordSet("SELECT MERCADOLOGICO1, MERCADOLOGICO2, MERCADOLOGICO3, MERCADOLOGICO4, MERCADOLOGICO5, DESCRICAO, NIVEL FROM MERCADOLOGICO_" + getProcesso() + " WHERE (nivel <= 0 OR nivel > "+ nivelMercadologico + ") AND APROVADO <> 1");
		while (rst.next()){
			p.setValor(0, "MERCADOLOGICO");
			// Key joins the five levels, each padded to 5 digits, so levels 1, 2, 0, 0, 0 become
			// 00001.00002.00000.00000.00000.
			p.setValor(1,  Funcoes.format(rst.getLong("MERCADOLOGICO1"), "00000") + "." + 
						   Funcoes.format(rst.getLong("MERCADOLOGICO2"), "00000") + "." +
						   Funcoes.format(rst.getLong("MERCADOLOGICO3"), "00000") + "." +
						   Funcoes.format(rst.getLong("MERCADOLOGICO4"), "00000") + "." +
						   Funcoes.format(rst.getLong("MERCADOLOGICO5"), "00000"));
	
			p.setValor(2, rst.getString("DESCRICAO"));
			p.setValor(3, "03;");
			p.printLine();
			p.setValores(" ");
		}
		rst.close();
		// Forces five levels for the sections that run afterwards.
		nivelMercadologico = 5;
	}
	private void geraProdutos(PdfTable p) {
		// The merc subquery counts catalog categories matching the product's first
		// nivelMercadologico levels; deeper levels drop out through their "OR n < k" clause. With
		// nivelMercadologico 3, the level 4 and 5 clauses are true through 3 < 4 and 3 < 5, so
		// only levels 1 to 3 must match; with 0, the first clause is false and the count is always
		// 0.
		IRecordSet rst = getConexao().getRecordSet("SELECT PRODUTO_ID, DESCRICAO_COMPLETA, DESCRICAO_REDUZIDA, PESO_VARIAVEL, SITUACAO,  p.MERCADOLOGICO1, p.MERCADOLOGICO2, p.MERCADOLOGICO3, p.MERCADOLOGICO4, p.MERCADOLOGICO5, (SELECT COUNT(*) FROM " + nomeBanco + linkBanco + "MERCADOLOGICOS m  WHERE " +
													  " (" + nivelMercadologico + "  >= 1 AND m.MERCADOLOGICO1 = p.MERCADOLOGICO1) AND " +
													  "  ((" + nivelMercadologico + " >= 2 AND m.MERCADOLOGICO2  = p.MERCADOLOGICO2) OR " + nivelMercadologico + " < 2) AND " +
													  "  ((" + nivelMercadologico + " >= 3 AND m.MERCADOLOGICO3  = p.MERCADOLOGICO3) OR " + nivelMercadologico + " < 3) AND " +
													  "  ((" + nivelMercadologico + " >= 4 AND m.MERCADOLOGICO4  = p.MERCADOLOGICO4) OR " + nivelMercadologico + " < 4) AND " +
													  "  ((" + nivelMercadologico + " >= 5 AND m.MERCADOLOGICO5  = p.MERCADOLOGICO5) OR " + nivelMercadologico + " < 5)) AS merc  " +
													  "FROM PRODUTO_" + getProcesso() + " p " +
													  "WHERE (" +
													  "(PESO_VARIAVEL <> 0 AND PESO_VARIAVEL <> 1) OR " +
													  "  (SITUACAO <> 'A' AND SITUACAO <> 'D' AND SITUACAO <> 'E') OR " +
													  " CASE WHEN ltrim(rtrim(DESCRICAO_REDUZIDA)) IS NULL THEN ' ' ELSE DESCRICAO_REDUZIDA END  = ' ' OR " +
													  " CASE WHEN ltrim(rtrim(DESCRICAO_COMPLETA)) IS NULL THEN ' ' ELSE DESCRICAO_COMPLETA END = ' ' OR " +
													  " (NOT EXISTS (SELECT * FROM " + nomeBanco + linkBanco + "MERCADOLOGICOS m  WHERE " +
													  " (" + nivelMercadologico + "  >= 1 AND m.MERCADOLOGICO1 = p.MERCADOLOGICO1) AND " +
													  "  ((" + nivelMercadologico + " >= 2 AND m.MERCADOLOGICO2  = p.MERCADOLOGICO2) OR " + nivelMercadologico + " < 2) AND " +
													  "  ((" + nivelMercadologico + " >= 3 AND m.MERCADOLOGICO3  = p.MERCADOLOGICO3) OR " + nivelMercadologico + " < 3) AND " +
													  "  ((" + nivelMercadologico + " >= 4 AND m.MERCADOLOGICO4  = p.MERCADOLOGICO4) OR " + nivelMercadologico + " < 4) AND " +
													  "  ((" + nivelMercadologico + " >= 5 AND m.MERCADOLOGICO5  = p.MERCADOLOGICO5) OR " + nivelMercadologico + " < 5)))) AND APROVADO <> 1"
													  );
		while (rst.next()){
			// A fresh buffer per row keeps codes from leaking between rows, so no setValores reset
			// is needed here.
			StringBuffer erro = new StringBuffer();
			p.setValor(0, "PRODUTO");
			p.setValor(1, Funcoes.format(rst.getLong("PRODUTO_ID"), "000000"));
			p.setValor(2, rst.getString("DESCRICAO_COMPLETA"));
			// Codes: 04 weight flag not 0 or 1, 05 status not A, D or E, 06 blank short
			// description, 07 blank full description, 08 no matching catalog category.
			if (rst.getByte("PESO_VARIAVEL") != 0 && rst.getByte("PESO_VARIAVEL") != 1)
				erro.append("04;");
			if (!rst.getString("SITUACAO").trim().equals("A") && !rst.getString("SITUACAO").trim().equals("D") && !rst.getString("SITUACAO").trim().equals("E"))
				erro.append("05;");
			if (rst.getString("DESCRICAO_REDUZIDA").trim().equals(""))
				erro.append("06;");
			if (rst.getString("DESCRICAO_COMPLETA").trim().equals(""))
				erro.append("07;");
			if (rst.getByte("MERC") == 0)
				erro.append("08;");

			p.setValor(3, erro.toString());
			p.printLine();
		}
		rst.close();
	}

	private void geraEmbalagem(PdfTable p) {
		// prod counts catalog products with the package's id; rows are selected for a blank
		// description, a missing product or a maximum weight below the minimum.
		IRecordSet rst = getConexao().getRecordSet("SELECT PRODUTO_ID, SEQUENCIA, DESCRICAO, PESO_MAXIMO, PESO_MINIMO, " +
																"(SELECT count(*) FROM " + nomeBanco + linkBanco + "PRODUTOS p " +
																"WHERE e.produto_id = p.produto_id) AS prod " +
																" FROM EMBALAGEM_" + getProcesso() + " e " +
																" WHERE (CASE WHEN ltrim(rtrim(descricao)) IS NULL THEN '' ELSE descricao END = '' " +
																" OR (NOT EXISTS (SELECT * FROM " + nomeBanco + linkBanco + "PRODUTOS p WHERE e.produto_id = p.produto_id)) " +
																"OR e.peso_maximo < e.peso_minimo) AND aprovado <> 1");
		while (rst.next()){
			StringBuffer erro = new StringBuffer();
			p.setValor(0, "EMBALAGEM");
			// Key is the padded product id and the sequence, so product 123 sequence 2 prints
			// 000123/2.
			p.setValor(1, Funcoes.format(rst.getLong("PRODUTO_ID"), "000000") + "/" + rst.getLong("SEQUENCIA"));
			p.setValor(2, rst.getString("DESCRICAO"));
			// Codes: 33 product missing from the catalog, 11 blank description, 20 maximum weight
			// below minimum.
			if (rst.getLong("PROD") == 0)
				erro.append("33;");
			if (rst.getString("DESCRICAO").trim().equals(""))
				erro.append(p.getValorLinha(3) == null ? "11;" : p.getValorLinha(3) + "11;"); 
			if (rst.getDouble("peso_maximo") < rst.getDouble("peso_minimo"))
				erro.append("20;");

			p.setValor(3, erro.toString());
			p.printLine();
			p.setValores(" ");
		}
		rst.close();
	}
	
	private void geraEmbalagemPreco(PdfTable p) {
		// Rows are selected when the catalog lacks the product, the package, the price table type
		// or the store package.
		IRecordSet rst = getConexao().getRecordSet("SELECT e.PRODUTO_ID, e.SEQUENCIA, e.TABELA, e.LOJA " +
				"FROM EMBALAGEM_PRECO_" + getProcesso() + " e " +
				"WHERE (NOT EXISTS(SELECT * FROM " + nomeBanco + linkBanco + " PRODUTOS WHERE produto_id = e.produto_id)" +
				"OR NOT EXISTS(SELECT * FROM " + nomeBanco + linkBanco + " EMBALAGEM WHERE produto_id = e.produto_id and sequencia = e.sequencia)" +
				"OR NOT EXISTS(SELECT * FROM " + nomeBanco + linkBanco + " TIPO_TABELA_PRECO WHERE codigo = e.tabela) " +
				"OR NOT EXISTS(SELECT * FROM " + nomeBanco + linkBanco + " EMBALAGEM_LOJA WHERE produto_id = e.produto_id and sequencia = e.sequencia and loja = e.loja)) and aprovado <> 1");
		while (rst.next()){
			StringBuffer erro = new StringBuffer();
			p.setValor(0, "EMBALAGEM_PRECO_"+getProcesso());
			p.setValor(1, Funcoes.format(rst.getLong("PRODUTO_ID"), "000000") + "/" + rst.getLong("SEQUENCIA"));
			// Codes come from zero key values in the staging row, not from the existence tests: 09
			// product 0, 10 sequence 0, 32 table 0, 22 store 0. A row selected only because a
			// catalog row is missing, with all keys nonzero, prints an empty Erro column.
			if (rst.getLong("PRODUTO_ID") == 0)
				erro.append("09;");
			if (rst.getByte("SEQUENCIA") == 0)
				erro.append("10;");
			if (rst.getLong("TABELA") == 0)
				erro.append("32;");
			if (rst.getByte("LOJA") == 0)
				erro.append("22;");
			p.setValor(3, erro.toString());
			p.printLine();
		}
		rst.close();
	}
	
	private void geraLoja(PdfTable p) {
		// Selects stores with any listed column null or blank after trimming.
		IRecordSet rst = getConexao().getRecordSet("SELECT CODIGO, RAZAOSOCIAL, DESCRICAO, ENDERECO, CIDADE, BAIRRO, UF, GERENTE, CEP, CNAE, " +
				"CAE, NUM_ENDERECO, INSCMUNICIPAL, INSCESTADUAL FROM LOJAS_" + getProcesso() + " " +
				"WHERE (LTRIM(RTRIM(RAZAOSOCIAL)) IS NULL OR  LTRIM(rTRIM(RAZAOSOCIAL)) = '' OR " +
				"RTRIM(DESCRICAO) IS NULL OR RTRIM(DESCRICAO) = '' OR " +
				"RTRIM(ENDERECO) IS NULL OR RTRIM(ENDERECO) = '' OR " +
				"RTRIM(CIDADE) IS NULL OR RTRIM(CIDADE) = '' OR " +
				"RTRIM(BAIRRO) IS NULL OR RTRIM(BAIRRO) = '' OR " +
				"RTRIM(UF) IS NULL OR RTRIM(UF) = '' OR " +
				"RTRIM(GERENTE) IS NULL OR RTRIM(GERENTE) = '' OR " +
				"RTRIM(CEP) IS NULL OR RTRIM(CEP) = '' OR " +
				"RTRIM(CNAE) IS NULL OR RTRIM(CNAE) = '' OR " +
				"RTRIM(CAE) IS NULL OR RTRIM(CAE) = '' OR " +
				"RTRIM(NUM_ENDERECO) IS NULL OR RTRIM(NUM_ENDERECO) = '' OR " +
				"RTRIM(INSCMUNICIPAL) IS NULL OR RTRIM(INSCMUNICIPAL) = '' OR " +
				"RTRIM(INSCESTADUAL) IS NULL OR RTRIM(INSCESTADUAL) = '') AND aprovado <> 1");
		
		
		while (rst.next()){
			StringBuffer erro = new StringBuffer();
			p.setValor(0, "LOJAS_"+getProcesso());
			p.setValor(1, Funcoes.format(rst.getLong("CODIGO"), "000000"));
			p.setValor(2, rst.getString("DESCRICAO"));
			// Each blank column appends its own code; GERENTE and CEP are tested in SQL but have
			// no code here, so a row selected only for those prints an empty Erro column.
			if (rst.getString("RAZAOSOCIAL").trim().equals(""))
				erro.append("01;");
			if (rst.getString("DESCRICAO").trim().equals(""))
				erro.append("16;");
			if (rst.getString("ENDERECO").trim().equals(""))
				erro.append("23;");
			if (rst.getString("CIDADE").trim().equals(""))
				erro.append("24;");
			if (rst.getString("BAIRRO").trim().equals(""))
				erro.append("25;");
			if (rst.getString("UF").trim().equals(""))
				erro.append("26;");
			if (rst.getString("CNAE").trim().equals(""))
				erro.append("27;");
			if (rst.getString("CAE").trim().equals(""))
				erro.append("28;");
			if (rst.getString("NUM_ENDERECO").trim().equals(""))
				erro.append("29;");
			if (rst.getString("INSCMUNICIPAL").trim().equals(""))
				erro.append("30;");
			if (rst.getString("INSCESTADUAL").trim().equals(""))
				erro.append("31;");
			p.setValor(3, erro.toString()); 
			p.printLine();
		}
		rst.close();
	}
	
	private void geraEmbalagemLoja(PdfTable p) {
		// aliq counts catalog tax rates whose type equals the first character of TIPO_ALIQUOTA,
		// through LEFT or LPAD from LeftLpadBanco, and whose percentage equals perc_imposto cast
		// to REAL; emb counts matching catalog packages. The LEFT JOIN keeps rows whose product is
		// absent from the catalog, with a null description.
		IRecordSet rst = getConexao().getRecordSet("SELECT LOJA, e.PRODUTO_ID, SEQUENCIA, PRECO_PROMOCAO, DATA_INICIO_PROM, DATA_FIM_PROM,PRECO_VENDA, " +
				"e.PERC_IMPOSTO, (SELECT count(*) FROM " + nomeBanco + linkBanco + "ALIQUOTAS a  WHERE a.TIPO = " + LeftLpadBanco + "(e.TIPO_ALIQUOTA,1) AND a.percentual =  CAST(e.perc_imposto AS REAL)) AS aliq, "+
				"(SELECT count(*) FROM " + nomeBanco + linkBanco + "EMBALAGEM e1 " +
				"  WHERE e.PRODUTO_ID = e1.PRODUTO_ID  AND   e.SEQUENCIA  = e1.SEQUENCIA) AS emb," +
				"p.DESCRICAO_COMPLETA  " +
				"FROM EMBALAGEM_LOJA_" + getProcesso() + " e  " +
				"LEFT JOIN " + nomeBanco + linkBanco + "PRODUTOS  p ON(e.PRODUTO_ID = p.PRODUTO_ID)" +
				"WHERE ((PRECO_PROMOCAO > 0 AND DATA_INICIO_PROM > DATA_FIM_PROM) OR " +
				"PRECO_PROMOCAO < 0  OR " +
				"preco_venda    <= 0 OR " +
				"preco_venda < PRECO_PROMOCAO OR " +
				"(NOT EXISTS (SELECT * FROM " + nomeBanco + linkBanco + "ALIQUOTAS a  WHERE a.TIPO = " + LeftLpadBanco + " (e.TIPO_ALIQUOTA,1) AND a.PERCENTUAL = CAST(e.perc_imposto AS REAL)))  OR " +
				"(NOT EXISTS (SELECT * FROM " + nomeBanco + linkBanco + "EMBALAGEM e1 WHERE e.PRODUTO_ID = e1.PRODUTO_ID AND e.SEQUENCIA  = e1.SEQUENCIA)) OR PERC_DESPESAS > 100 AND aprovado <> 1) AND aprovado <> 1");	                                        	
  		// Key adds the store, so product 123 sequence 1 in store 5 prints 000123/1 - Lj.5.
  		while (rst.next()){
			StringBuffer erro = new StringBuffer();
			p.setValor(0, "EMBALAGEM_LOJA");
			p.setValor(1, 	  Funcoes.format(rst.getLong("PRODUTO_ID"), "000000") + "/" + 
							  rst.getLong("SEQUENCIA") + " - Lj." + rst.getInt("LOJA"));
			p.setValor(2, rst.getString("DESCRICAO_COMPLETA"));
			
			// Codes: 12 when comparaDatas on the promotion dates returns -1, 13 negative promotion
			// price or sale price below it, 14 sale price not positive, 15 no matching tax rate,
			// 10 no catalog package.
			if ( UtilDate.comparaDatas(rst.getDate("DATA_INICIO_PROM"), rst.getDate("DATA_FIM_PROM")) == -1)
				erro.append("12;");
			if (rst.getDouble("PRECO_PROMOCAO") < 0 || rst.getDouble("preco_venda") < rst.getDouble("PRECO_PROMOCAO"))
				erro.append("13;");
			if (rst.getDouble("PRECO_VENDA") <= 0 )
				erro.append("14;");
			if (rst.getDouble("aliq")== 0)
				erro.append("15;");
			if (rst.getByte("emb") == 0)
				erro.append("10;");

			p.setValor(3, erro.toString());
			p.printLine();
		}
		rst.close();
	}
	
	/**
	 * erro is cleared at the end of each row so codes never carry over.
	 */
	private void geraKitCapa(PdfTable p) {
		String erro = "";
		IRecordSet rst = getConexao().getRecordSet("SELECT k.CODIGO,c.CODIGO AS KIT,(CASE WHEN k.DESCRICAO IS NULL THEN ' ' ELSE k.descricao END) AS DESCRICAO, el.PRODUTO_ID " +
				"FROM KIT_CAPA_" + getProcesso() + " k " +
				"LEFT JOIN  " + nomeBanco + linkBanco + "EMBALAGEM_LOJA el ON(k.CODIGO = el.PRODUTO_ID) " +
				"LEFT JOIN  " + nomeBanco + linkBanco + "KITCAPA c ON(k.CODIGO = c.CODIGO) " +
				"WHERE (CASE WHEN ltrim(rtrim(k.descricao)) IS NULL THEN '' ELSE k.descricao END  = '' OR NOT EXISTS(SELECT * FROM " + nomeBanco + linkBanco + " PRODUTOS WHERE produto_id = k.codigo)) AND aprovado <> 1");
		while (rst.next()){
			p.setValor(0, "KITCAPA");
			p.setValor(1, Funcoes.format(rst.getLong("CODIGO"), "000000"));
			// Codes: 09 when no catalog store package joined, 16 blank description, 18 kit code
			// absent from catalog KITCAPA; 09 assigns rather than appends, which is equivalent
			// because erro starts empty.
			if (rst.getLong("PRODUTO_ID") == 0 )
				erro = "09;";
			if (rst.getString("DESCRICAO").trim().equals(""))
				erro += "16;";
			if (rst.getLong("KIT") == 0)
				erro += "18;";
			p.setValor(2, rst.getString("DESCRICAO"));
			p.setValor(3, erro);
			p.printLine();
			p.setValores(" ");
			erro = "";
		}
		rst.close();
	}
	
	private void geraKitItem(PdfTable p) {
		String erro = "";
		// Selects kit items with a price type other than 1 or 2, a kit absent from the catalog, or
		// a product absent from the catalog.
		IRecordSet rst = getConexao().getRecordSet("SELECT c.CODIGO,el.PRODUTO_ID,i.TIPOPRECO " + 
				"FROM KIT_ITENS_" + getProcesso() + " i  " + 
				"LEFT JOIN " + nomeBanco + linkBanco + "KITCAPA c on(i.CODIGO = c.CODIGO) " +
				"LEFT JOIN " + nomeBanco + linkBanco + "EMBALAGEM_LOJA el ON(i.PRODUTO_ID = el.PRODUTO_ID and i.SEQUENCIA = el.SEQUENCIA) " +
				"WHERE ((tipopreco <> 1 AND tipopreco <> 2) OR " +
				"NOT EXISTS(SELECT * FROM " + nomeBanco + linkBanco + "KITCAPA kc WHERE kc.codigo = c.codigo) OR " + 
				"NOT EXISTS(SELECT * FROM " + nomeBanco + linkBanco + "PRODUTOS WHERE produto_id = el.produto_id)) AND aprovado <> 1");
		while (rst.next()){
			p.setValor(0, "KITITENS");
			p.setValor(1, Funcoes.format(rst.getLong("PRODUTO_ID"), "000000"));
			// Codes: 09 no joined store package, 17 kit not in catalog, 19 price type not 1 or 2;
			// the key column shows the joined product id, not the staging one.
			if (rst.getLong("PRODUTO_ID") == 0)
				erro = "09;";
			if (rst.getLong("CODIGO") == 0)
				erro += "17;";
			if (rst.getInt("TIPOPRECO") != 1 &&
			    rst.getInt("TIPOPRECO") != 2)
				erro += "19;";

			p.setValor(3, erro);
			p.printLine();
			p.setValores(" ");
			erro = "";
		}
		rst.close();
	}
	
	private void geraKitLoja(PdfTable p) {
		IRecordSet rst = getConexao().getRecordSet("SELECT l.CODIGO " +
				"FROM KIT_LOJAS_" + getProcesso() + " l  " + 
				"LEFT JOIN " + nomeBanco + linkBanco + "KITCAPA c on(l.CODIGO = c.CODIGO) " +
				"WHERE c.CODIGO IS NULL AND l.aprovado <> 1");
		while (rst.next()){
			p.setValor(0, "KITLOJAS");
			// Kit-store rows without a catalog kit are printed with code 17. Kit codes are padded to 4 digits here
			// but to 6 in the other sections.
			p.setValor(1, Funcoes.format(rst.getLong("CODIGO"), "0000"));
			p.setValor(3, "17;");
			p.printLine();
			p.setValores(" ");
		}
		rst.close();
	}

	/**
	 * Prints legend entries in three columns, row i showing entries i, i+k and i+2k where k is
	 * getSizeLegenda()/3 + 1. With 10 entries k is 4, giving four rows, the first showing 1, 5 and
	 * 9.
	 */
	private void geraLegenda() {
		PdfTable p = null;
		p = new PdfTable(this, 3);
		p.setHeader(0, "Legenda",  216, 0, "", "", (byte) 6);
		p.setHeader(1, "",  163, 0, "", "", (byte) 6);
		p.setHeader(2, "",  210, 0, "", "", (byte) 6);
		p.setAlinhamento(1);
		
		p.printHeader();
		
		// Legend entries are spread over three columns
		for (int i = 1; i <= (getSizeLegenda() / 3) + 1; i++) {
			// The empty catch lets an out-of-range lookup stop filling that row, which is still
			// printed.
			try {
				p.setValor(0, getLegenda(i));
				p.setValor(1, getLegenda(i + (getSizeLegenda() / 3) + 1));
				p.setValor(2, getLegenda(i + ((getSizeLegenda() / 3) + 1) * 2));
			} catch(Exception e) {}
			
			p.printLine();
		}

		p.printTable();
	}

	/**
	 * Always true, so callers always proceed to printing.
	 */
	public boolean existeDados() {
		return true;
	}
	
	/**
	 * Looks up a PROCESSOS row for the current store, date and process number that is not marked
	 * deleted; with no match the error makes loadDocument stop.
	 */
	private void verificaProcesso() {
		SQLCreator sql = new SQLCreator("PROCESSOS");
		sql.addCampo("LOJA");
		sql.addCampo("LOJA"   	, getConexao().toString(getLoja()), true);
		sql.addCampo("DATA"   	, getConexao().toString(getData()), true);
		sql.addCampo("NUMERO"   , getConexao().toString(getProcesso()), true);
		sql.addCampo("EXCLUIDO" , getConexao().toString(0), true);
		IRecordSet rst = getConexao().getRecordSet(sql.getSelect());
		if (!rst.next())
			erro.gerarErro("Processo inválido!!!");
		rst.close();
	}
		
	/**
	 * Filters show the date as dd/MM/yyyy, the store as 4 digits, the process as 3 digits (7
	 * prints 007), the user's stores when any exist, and the invalid product count as 7 digits.
	 * Exceptions are printed and swallowed so the report still continues.
	 */
	public void gerarCabecalho() {
		String filtro = "";
		
		try {
			AutomacaoAuxiliar aux = new AutomacaoAuxiliar(conBsp.getConexao());

			super.clearFiltros();
			super.addFiltro(lblData          + UtilDate.format(getData(), "dd/MM/yyyy"));
			super.addFiltro(lblLoja          + Funcoes.format(getLoja(), "0000"));
			super.addFiltro(lblProcesso      + Funcoes.format(getProcesso(), "000"));

			filtro = aux.getFiltroLojasString(getUsuario());
			if (!filtro.equals(""))
				addFiltro("Lojas do Usuário: " + filtro);

			super.addFiltro(lblInvalidos + Funcoes.format(getCountProdInvalidos(), "0000000"));
			super.printFiltros();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Chooses from the integration connection: SQL Server gets ".dbo." and LEFT, other databases
	 * "." and LPAD; both are concatenated into the catalog queries.
	 */
	private void setVariaveisEspecificas() {
		if (super.getConexao().getTipoConexao() == EnmBancoDadosTipo.MSSQLSERVER.getTipo()) {
			linkBanco        = ".dbo.";
			LeftLpadBanco    = "LEFT";
		} else {
			linkBanco        = ".";
			LeftLpadBanco    = "LPAD";
		} 
	}
	
	/**
	 * Reads QTD_NIVEIS from the first row only; an empty table raises an error that stops the
	 * report.
	 */
	private void setNivelMercadologico() {
		IRecordSet rst = conBsp.getRecordSet("SELECT QTD_NIVEIS FROM MERCAD_DESCRICAO");
		if (rst.next()) {
			nivelMercadologico = rst.getByte("QTD_NIVEIS");
		} else {
			erro.gerarErro("Não existe nível mercadológico definido na tabela MERCAD_DESCRICAO.");
		}
		rst.close();
	}

	public static void main(String[] args) {
		Sistema.log.write("SELECT PRODUTO_ID, DESCRICAO_COMPLETA, DESCRICAO_REDUZIDA, PESO_VARIAVEL, SITUACAO,  p.MERCADOLOGICO1, p.MERCADOLOGICO2, p.MERCADOLOGICO3, p.MERCADOLOGICO4, p.MERCADOLOGICO5, (SELECT COUNT(*) FROM VM_DATABSP.MERCADOLOGICOS m  WHERE  (0  >= 1 AND m.MERCADOLOGICO1 = p.MERCADOLOGICO1) AND   ((1 >= 2 AND m.MERCADOLOGICO2  = p.MERCADOLOGICO2) OR 1 < 2) AND   ((2 >= 3 AND m.MERCADOLOGICO3  = p.MERCADOLOGICO3) OR 2 < 3) AND   ((3 >= 4 AND m.MERCADOLOGICO4  = p.MERCADOLOGICO4) OR 3 < 4) AND   ((4 >= 5 AND m.MERCADOLOGICO5  = p.MERCADOLOGICO5) OR 4 < 5)) AS merc  FROM PRODUTO_39918 p WHERE (PESO_VARIAVEL <> 0 AND PESO_VARIAVEL <> 1) OR   (SITUACAO <> 'A' AND SITUACAO <> 'D' AND SITUACAO <> 'E') OR  CASE WHEN ltrim(rtrim(DESCRICAO_REDUZIDA)) IS NULL THEN ' ' ELSE DESCRICAO_REDUZIDA END  = ' ' OR  CASE WHEN ltrim(rtrim(DESCRICAO_COMPLETA)) IS NULL THEN ' ' ELSE DESCRICAO_COMPLETA END = ' ' OR  (NOT EXISTS (SELECT * FROM vm_databsp.MERCADOLOGICOS m  WHERE  (1  >= 1 AND m.MERCADOLOGICO1 = p.MERCADOLOGICO1) AND   ((2 >= 2 AND m.MERCADOLOGICO2  = p.MERCADOLOGICO2) OR 1 < 2) AND   ((3 >= 3 AND m.MERCADOLOGICO3  = p.MERCADOLOGICO3) OR 2 < 3) AND   ((4 >= 4 AND m.MERCADOLOGICO4  = p.MERCADOLOGICO4) OR 3 < 4) AND   ((5 >= 5 AND m.MERCADOLOGICO5  = p.MERCADOLOGICO5) OR 4 < 5)))");		
		
		System.exit(0);
		
		Application.ArquivoConf = "C:\\java\\eclipse\\vm_visualstore_adm.conf";
		Application.initialize();

		RelImportacao relatorio = new RelImportacao(Application.getInstance().getConexaoLog(), Application.getInstance().getConexaoLog());
		relatorio.setData(UtilDate.strToDate("01/04/2010", "dd/mm/yyyy"));
		relatorio.setUsuario(999999);
		if (relatorio.existeDados())
			relatorio.Imprimir("c:\\teste.pdf");
		else 
			Sistema.log.write("Não Possui dados"); 
	}

	/**
	 * Counts distinct unapproved products in EMBALAGEM_LOJA for the header; when that table cannot
	 * be queried it raises an error and returns 0.
	 */
	private long getCountProdInvalidos() {
		long countProd = 0;
		if (!existeTabela("EMBALAGEM_LOJA_" + getProcesso())) {
			erro.gerarErro("Tabela EMBALAGEM_LOJA_" + getProcesso() + " Não existe.");
			return countProd;
		}
		IRecordSet rst = getConexao().getRecordSet("SELECT COUNT(DISTINCT(produto_id)) AS CONT FROM EMBALAGEM_LOJA_" + getProcesso() + " WHERE aprovado <> 1");
		if (rst.next()) {
			countProd = rst.getLong("CONT");
		}
		rst.close();

		return countProd;
	}
}
