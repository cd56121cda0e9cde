/*
 * Builds the analytic question report either as a PDF table or as semicolon-separated CSV sent
 * through an HTTP response. Both outputs first load the answer map for the chosen question, then
 * split. Questions 400, 401 and 600 go to the Relatorio picked by RelatorioFactory, which reads
 * the Args array. Every other question runs the SQL from getRst and prints one row per record.
 * Filters come from the inherited setters, and setrArgs must copy them into Args before a
 * delegated report is generated.
 */
package br.com.brivavel.visualstore.log.relatorio.pergunta.relanalitico.RelController;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.enums.EnmBancoDadosTipo;
import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.enums.EnmMsgSysi18n;
import br.com.brivavel.visualstore.log.relatorio.pergunta.relanalitico.EKeyLanguageRelPerguntasAnalitico;
import br.com.brivavel.visualstore.log.relatorio.pergunta.relanalitico.Entities.RelAnaliticoData;

import com.lowagie.text.Document;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletResponse;

public class RelAnalitico extends RelAnaliticoData
{
	/**
	 * Positional filters for the delegated Relatorio: slots 0 and 1 hold the store range, 2 and 3
	 * the dates, 4 the PDV, 5 the operator and 6 the question. The slots stay null until setrArgs
	 * runs.
	 */
	Object [] Args = new Object[7];
	private IRecordSet rstQuery;
	private Relatorio relatorio;

	/**
	 * The question code arrives as text and is parsed first, so a non-numeric value throws
	 * NumberFormatException. The Relatorio is initialized only after setConexao has run.
	 */
	public RelAnalitico(Conexao conLog,String pergunta) 
	{
		relatorio = RelatorioFactory.getRelatorio(Integer.parseInt(pergunta));
		super.setPageOrientaton(1);
		super.setConexao(conLog);
		super.setTitulo(EKeyLanguageRelPerguntasAnalitico.TITLE.getKey());
		relatorio.initialize(objConexao);
	}
	
	/**
	 * Takes a snapshot of the getters, so it must run after the last filter setter; setters called
	 * later are not seen by Args.
	 */
	public void setrArgs()
	{
		Args[0] = getLojaInicial();
		Args[1] = getLojaFinal();
		Args[2] = getDataIni();
		Args[3] = getDataFim();
		Args[4] = getPdv();
		Args[5] = getOperador();
		Args[6] = getPergunta();
	}
	
	@Override 
	protected void loadDocument(Document document) 
	{ 
	  try 
	  {
		// The header filters print before the table, and the answer map must be filled before any
		// row calls getResposta.
		gerarCabecalho();
		carregarResposta();
		PdfTable p = null;
		// Question 200, for example, takes this branch, while 401 takes the else branch.
		if(getPergunta()!=401&&getPergunta()!=400&&getPergunta()!=600)
		{
			p = new PdfTable(this,12);
			p.setAlinhamento(1);
			p.setHeader(0, getTranslated(EKeyLanguage.STORE.getKey()), 25, 1);
			p.setHeader(1, getTranslated(EKeyLanguage.DATE.getKey()), 50, 1);
			p.setHeader(2, getTranslated(EKeyLanguage.POS.getKey()), 25, 1);
			p.setHeader(3, getTranslated(EKeyLanguage.COUPON.getKey()), 45, 1);
			p.setHeader(4, getTranslated(EKeyLanguage.PRODUCT.getKey()), 55, 1);
			p.setHeader(5, getTranslated(EKeyLanguage.PRODUCT_DESCRIPTION.getKey()), 100, 0);
			p.setHeader(6, getTranslated(EKeyLanguage.VALUE_ITEM.getKey()), 45, 1);
			p.setHeader(7, getTranslated(EKeyLanguage.DISCOUNT_ITEM.getKey()), 45, 1);
			p.setHeader(8, getTranslated(EKeyLanguage.COUPON_VALUE.getKey()), 45, 1);
			p.setHeader(9, getTranslated(EKeyLanguage.ANSWER.getKey()), 120, 0);
			p.setHeader(10,getTranslated(EKeyLanguage.OPERATOR.getKey()),110, 0);
			p.setHeader(11,getTranslated(EKeyLanguage.RESPONSIBLE.getKey()),110, 0);
			p.printHeader();
		    
			rstQuery = getRst();
			while(rstQuery.next())
			{
				p.setValor(0,Funcoes.format(rstQuery.getInt("LOJA"),"#000"));
				p.setValor(1,UtilDate.format(rstQuery.getDate("DATA"),"dd/MM/yyyy"));
				p.setValor(2,Funcoes.format(rstQuery.getInt("NUM_PDV"),"#000"));
				p.setValor(3,Funcoes.format(rstQuery.getInt("NUM_CUPOM"),"000000").trim());
				p.setValor(4,Funcoes.format(rstQuery.getLong("COD_INTERNO"),"000000000").trim());
				p.setValor(5,rstQuery.getString("DESCRICAO_COMPLETA").trim());
				// Adding 1e-12 lifts a value such as 0.29, held in binary as 0.28999999999999998,
				// to about 0.290000000001 before doubleTruncation keeps two decimals. The discount
				// and coupon value get the same nudge.
				p.setValor(6,Funcoes.format(Funcoes.doubleTruncation(rstQuery.getDouble("PRECO_TOTAL")+1e-12,2),"##,###,#00.00"));
				p.setValor(7,Funcoes.format(Funcoes.doubleTruncation(rstQuery.getDouble("DESCONTO")+1e-12,2),"##,###,#00.00"));
				p.setValor(8,Funcoes.format(Funcoes.doubleTruncation(rstQuery.getDouble("VALOR_CUPOM")+1e-12,2),"##,###,#00.00"));
				// An answer code missing from the map prints the "Não cadastrada" text instead of
				// failing the row.
				p.setValor(9,getResposta(rstQuery.getLong("RESPOSTA")));
				p.setValor(10,Funcoes.format(rstQuery.getLong("OPERADOR"),"000000")+" - "+rstQuery.getString("NOME"));
				p.setValor(11,Funcoes.format(rstQuery.getLong("RESPONSAVEL"),"000000")+" - "+rstQuery.getString("NOME_RESPONSAVEL"));
				p.printLine();
			}
			p.printTable();
			rstQuery.close(); 
		}
		else
		{
			// The eight-column table goes to getPdfHeader, but the table that is printed is the
			// one getPdfBody returns, built from Args.
			p = new PdfTable(this,8);
			p = relatorio.getPdfHeader(p);
			p = relatorio.getPdfBody(Args);
			p.printTable();
		}
	  }
	  catch(Exception e)
	  {
		// Any failure is printed to standard output and replaced by a translated generic error,
		// and the original exception is not attached as its cause.
		System.out.println(e.getMessage());
		throw new RuntimeException(getTranslated(EnmMsgSysi18n.ERROR_GENERATING_REPORT.getKey()));
	  }
	}
	
	/**
	 * Uses its own connection from Application and closes both the record set and that connection
	 * at the end. Answer codes are read as int and widened to the map's long keys, so running it
	 * again overwrites the same entries.
	 */
	private void carregarResposta()
	{
		Conexao con = Application.getInstance().getNovaConexao();
		IRecordSet rst = con.getRecordSet("SELECT CODIGO_PERGUNTA, CODIGO_RESPOSTA,DESCRICAO FROM PERGUNTAS_RESPOSTAS  WHERE CODIGO_PERGUNTA ="+con.toString(getPergunta())+" ORDER BY CODIGO_RESPOSTA");
		while(rst.next())
			setResposta(rst.getInt("CODIGO_RESPOSTA"), rst.getString("DESCRICAO"));
		
		rst.close();
		Application.getInstance().closeConexao(con);
	}
	
	private IRecordSet getRst()
	{
		// The string concatenation operator for the responsible join: || on PostgreSQL and Oracle,
		// + on every other database type.
		String operadorSoma = "+";
		if(getConexao().getTipoBanco() == EnmBancoDadosTipo.POSTGRES || getConexao().getTipoBanco() == EnmBancoDadosTipo.ORACLE)
			operadorSoma = "||";
		
		String query = "";
		// Each table reference is a schema prefix, the connection's link text and the table name.
		// All joins are LEFT, so a question row survives without matches. The responsible join
		// puts '0' in front of the left-trimmed P.RESPONSAVEL before the decimal cast, so ' 12'
		// becomes '012' and matches operator 12, while an empty value becomes '0'. For question
		// 401 the coupon total comes from the previous coupon: P.NUM_CUPOM 1025 joins TC.NUM_CUPOM
		// 1024.
		query =  "VM_LOG"+getConexao().getLinkDataBase()+"PERGUNTAS P" +
				" LEFT JOIN VM_DATABSP"+getConexao().getLinkDataBase()+"LOJAS  L ON (P.LOJA = L.CODIGO)" +
				" LEFT JOIN VM_DATABSP"+getConexao().getLinkDataBase()+"ACESSO_OPERADORES AO ON(CAST(P.OPERADOR AS DECIMAL(14,0)) = CAST(AO.CODIGO AS DECIMAL(14,0)))" +
				" LEFT JOIN VM_LOG"+getConexao().getLinkDataBase()+"ITEM_DESCONTO ID ON (P.LOJA = ID.LOJA) AND (P.DATA = ID.DATA) AND (P.NUM_PDV = ID.NUM_PDV) AND (P.EVENTO_CUPOM = ID.EVENTO_CUPOM) AND (P.EVENTO_NSU = ID.EVENTO_NSU) AND (P.SEQUENCIAL = ID.SEQUENCIAL)" +
				" LEFT JOIN VM_DATABSP"+getConexao().getLinkDataBase()+"ACESSO_OPERADORES AOR ON (CAST('0' "+operadorSoma+" LTRIM(P.RESPONSAVEL) AS DECIMAL(14,0)) = CAST(AOR.CODIGO AS DECIMAL(14,0)))" +
				" LEFT JOIN VM_LOG"+getConexao().getLinkDataBase()+"TOTAL_CUPOM TC ON (P.LOJA = TC.LOJA) AND (P.DATA = TC.DATA) AND (P.NUM_PDV = TC.NUM_PDV) AND (P.NUM_CUPOM - (CASE WHEN P.PERGUNTA = 401 THEN 1 ELSE 0 END)  = TC.NUM_CUPOM)";
		// Question 401 takes its items from the previous coupon, as the total does. Other
		// questions match on coupon event and sequence, and a P.SEQUENCIAL of -1 matches every
		// item of that event, giving one row per item.
		if(getPergunta()==401)
			query += " LEFT JOIN VM_LOG"+getConexao().getLinkDataBase()+"ITEM_VENDA IV ON (P.LOJA = IV.LOJA) AND (P.DATA = IV.DATA) AND (P.NUM_PDV = IV.NUM_PDV) AND (P.NUM_CUPOM - 1 = IV.NUM_CUPOM)";
		else
			query += " LEFT JOIN VM_LOG"+getConexao().getLinkDataBase()+"ITEM_VENDA IV ON (P.LOJA = IV.LOJA) AND (P.DATA = IV.DATA) AND (P.NUM_PDV = IV.NUM_PDV) AND (P.EVENTO_CUPOM = IV.EVENTO_CUPOM) AND (P.SEQUENCIAL = IV.SEQUENCIAL OR P.SEQUENCIAL = -1)";
		query += " LEFT JOIN VM_LOG"+getConexao().getLinkDataBase()+"CUPOM_CANCELADO CC ON (P.LOJA = CC.LOJA) AND (P.DATA = CC.DATA) AND (P.NUM_PDV = CC.NUM_PDV) AND (P.EVENTO_CUPOM = CC.EVENTO_CUPOM) AND (P.EVENTO_NSU = CC.EVENTO_NSU)" +
				" LEFT JOIN VM_DATABSP"+getConexao().getLinkDataBase()+"PRODUTOS PR ON (IV.COD_INTERNO = PR.PRODUTO_ID)";
		
		SQLCreator sql = new SQLCreator(query);
		// Missing product, operator and responsible names become "NÃO CADASTRADO", so these
		// columns are never null.
		sql.addCampo("(CASE WHEN PR.DESCRICAO_COMPLETA  IS NULL THEN 'NÃO CADASTRADO' ELSE PR.DESCRICAO_COMPLETA END) AS DESCRICAO_COMPLETA");
		sql.addCampo("P.DATA");
	    sql.addCampo("P.LOJA");
	    sql.addCampo("L.DESCRICAO");
	    sql.addCampo("P.NUM_PDV");
	    sql.addCampo("P.NUM_CUPOM");
	    sql.addCampo("P.RESPOSTA");
	    // A null or empty operator becomes '99999', and so does the responsible below, so the
	    // later getLong reads a number.
	    sql.addCampo("(CASE WHEN (P.OPERADOR IS NULL OR P.OPERADOR = '') THEN '99999' ELSE P.OPERADOR END) AS OPERADOR");
	    sql.addCampo("(CASE WHEN AO.NOME IS NULL THEN 'NÃO CADASTRADO' ELSE AO.NOME END)","NOME");
	    sql.addCampo("(CASE WHEN (P.RESPONSAVEL IS NULL OR P.RESPONSAVEL = '') THEN '99999' ELSE P.RESPONSAVEL END) AS RESPONSAVEL");
	    sql.addCampo("(CASE WHEN AOR.NOME IS NULL THEN 'NÃO CADASTRADO' ELSE AOR.NOME END) AS NOME_RESPONSAVEL");
	    sql.addCampo("TC.VENDA_BRUTA - TC.DESCONTOS - TC.DESCONTOITEM - TC.CANCELAMENTOS AS VALOR_CUPOM");
	    sql.addCampo("P.LOJA",getConexao().toString(getLojaInicial()),true,">=");
	    sql.addCampo("P.LOJA",getConexao().toString(getLojaFinal()),true,"<=");
	    sql.addCampo("P.DATA",getConexao().toString(getDataIni()),true,">=");
	    sql.addCampo("P.DATA",getConexao().toString(getDataFim()),true,"<=");
	    sql.addCampo("IV.COD_INTERNO");
	    sql.addCampo("IV.PRECO_TOTAL");
	    sql.addCampo("ID.DESCONTO");
	    
	    // A PDV or operator of 0 means no filter; only a non-zero value restricts the rows.
	    if(getPdv()!=0)
	    	sql.addCampo("P.NUM_PDV",getConexao().toString(getPdv()),true);
	    
	    if(getOperador()!=0)
	    	sql.addCampo("P.OPERADOR",getConexao().toString(getOperador()),true);
	    
	    sql.addCampo("P.PERGUNTA",getConexao().toString(getPergunta()),true);
	    // For questions 200 and 300, only rows with P.CANCELADO equal to 0 are kept.
	    if(getPergunta()==200||getPergunta()==300)
	    	sql.addCampo("P.CANCELADO",getConexao().toString(0),true);
	    
	    sql.addSort("DATA,LOJA,NUM_PDV,NUM_CUPOM",true);
	    return getConexao().getRecordSet(sql.getSelect());
	}
	
	/**
	 * Writes the same non-delegated rows as the PDF minus the product description, or the
	 * delegated report's header and body, as one CSV string. The header filters are left out, but
	 * carregarResposta still runs first so the answer column resolves. Errors are printed and not
	 * rethrown.
	 */
	public void gerarExcel(HttpServletResponse response)
	{
		try
		{
			response.reset();
			response.setContentType("application/csv");
			response.addHeader("Content-Disposition", "filename=RelPerguntasAnalitico_" + UtilDate.format(UtilDate.now(),"ddMMyyyy") + "_" + UtilDate.format(UtilDate.now(),"HHmmss") +".csv;");
			PrintWriter saida = response.getWriter();
			String linha = "";
			
			carregarResposta();
			if(getPergunta()!=401&&getPergunta()!=400&&getPergunta()!=600)
			{
				linha = getTranslated(EKeyLanguage.STORE.getKey()) + ";";
				linha += getTranslated(EKeyLanguage.DATE.getKey()) + ";";
				linha += getTranslated(EKeyLanguage.POS.getKey()) + ";";
				linha += getTranslated(EKeyLanguage.COUPON.getKey()) + ";";
				linha += getTranslated(EKeyLanguage.PRODUCT.getKey()) + ";";
				linha += getTranslated(EKeyLanguage.SOURCE_VALUE.getKey()) + ";";
				linha += getTranslated(EKeyLanguage.VALUE_DISCOUNT.getKey()) + ";";
				linha += getTranslated(EKeyLanguage.COUPON_VALUE.getKey()) + ";";
				linha += getTranslated(EKeyLanguage.ANSWER.getKey()) + ";";
				linha += getTranslated(EKeyLanguage.OPERATOR.getKey()) + ";";
				linha += getTranslated(EKeyLanguage.RESPONSIBLE.getKey()) + ";";
				// Each field, including the last, is followed by a semicolon, and each row ends
				// with CRLF.
				linha += "\r\n";
			    
				rstQuery = getRst();
				while(rstQuery.next())
				{
					linha += Funcoes.format(rstQuery.getInt("LOJA"),"#000") + ";";
					linha += UtilDate.format(rstQuery.getDate("DATA"),"dd/MM/yyyy") + ";";
					linha += Funcoes.format(rstQuery.getInt("NUM_PDV"),"#000") + ";";
					linha += Funcoes.format(rstQuery.getInt("NUM_CUPOM"),"000000").trim() + ";";
					linha += Funcoes.format(rstQuery.getInt("COD_INTERNO"),"000000").trim() + ";";
					linha += Funcoes.format(Funcoes.doubleTruncation(rstQuery.getDouble("PRECO_TOTAL")+1e-12,2),"##,###,##0.00") + ";";
					linha += Funcoes.format(Funcoes.doubleTruncation(rstQuery.getDouble("DESCONTO")+1e-12,2),"##,###,##0.00") + ";";
					linha += Funcoes.format(Funcoes.doubleTruncation(rstQuery.getDouble("VALOR_CUPOM")+1e-12,2),"##,###,##0.00") + ";";
					linha += getResposta(rstQuery.getLong("RESPOSTA")) + ";";
					linha += Funcoes.format(rstQuery.getLong("OPERADOR"),"000000")+" - "+rstQuery.getString("NOME") + ";";
					linha += Funcoes.format(rstQuery.getLong("RESPONSAVEL"),"000000")+" - "+rstQuery.getString("NOME_RESPONSAVEL") + ";";
					linha += "\r\n";
				}
			}
			else
			{
				// The delegated body reads Args, so setrArgs must have run first.
				linha = relatorio.getExcelHeader();
				linha += relatorio.getExcelBody(Args);
			}
			
			saida.print(linha); 
		    saida.close();
			rstQuery.close();
		}
		catch(Exception e){e.printStackTrace();}
	}
	
	/**
	 * Returns true without running any query.
	 */
	@Override
	public boolean existeDados() 
	{
			return true;
	}
	
	/**
	 * Prints seven filter lines above the PDF table. Any exception is printed and swallowed, so
	 * loadDocument still goes on to the table.
	 */
	public void gerarCabecalho ()
	{
	  try
	  {
	    super.clearFiltros();
	    addFiltro(getTranslated(EKeyLanguage.QUESTION.getKey()) + ": " + this.lblDescricaoPergunta);
		addFiltro(getTranslated(EKeyLanguage.INITIAL_STORE.getKey()) + ": " + this.getLojaInicial()+ " " + this.DescLoja);
		addFiltro(getTranslated(EKeyLanguage.FINAL_STORE.getKey()) + ": " + this.getLojaFinal()+ " " + this.DescLoja);
		// A PDV of 0 prints the translated word for "all", matching getRst, where 0 adds no PDV
		// filter.
		addFiltro(getTranslated(EKeyLanguage.POS.getKey()) + ": "  + (getPdv()==0? getTranslated(EKeyLanguage.ALL.getKey()) : getPdv()));
		addFiltro(getTranslated(EKeyLanguage.OPERATOR.getKey()) + ": "  + getOperador() +" - "+ this.nomeOper);
		addFiltro(getTranslated(EKeyLanguage.PERIOD.getKey()) + ": " + UtilDate.format(this.getDataIni(),"dd/MM/yyyy")+ " "+ getTranslated(EKeyLanguage.UNTIL.getKey()) + " "+UtilDate.format(this.getDataFim(),"dd/MM/yyyy"));
		addFiltro(getTranslated(EKeyLanguage.USER_STORES.getKey()) + ": " + this.LojasLiberadas);
	    super.printFiltros();
	  }
	  catch(Exception e)
	  {
	    e.printStackTrace();
	  }
	}
}
