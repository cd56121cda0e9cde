/*
 * Builds a PDF report of payment totals per finalizadora, with a count and a value, for a period,
 * a store range and a PDV range; change given is subtracted from the finalizadora it was paid in.
 * The constructor loads every finalizadora from the configuration MDB and decides once whether any
 * is foreign-currency; that flag adds a second table, limited to foreign codes, with
 * received-amount and index columns. loadDocument prints the filter header and then each table
 * from getRst's SQL, while eventLine swaps each row's code for its description. existeDados runs
 * the same queries limited to one row, so callers can skip empty reports.
 */
package br.com.brivavel.visualstore.log.relatorio.finalizadoras;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.generico.relatorios.Calculo;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.enums.EnmMsgSysi18n;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import com.lowagie.text.Document;

import java.sql.SQLException;
import java.util.Vector;

/**
 * Relatorio de finalizadoras
 *
 */
public class RelFinalizadoras extends RelFinalizadorasData{
	/**
	 * Set once in the constructor after carregaFinalizadoras, and true when at least one loaded
	 * finalizadora is flagged estrangeira. It gates the second table, the foreign SQL and the
	 * second check in existeDados.
	 */
	private final boolean USA_MOEDA_ESTRANGEIRA;
	/**
	 * Filled only by carregaFinalizadoras; description lookups and the foreign code list scan it
	 * in load order.
	 */
	private Vector<Finalizadora> finalizadoras= new Vector<Finalizadora>();

	/**
	 * Construtor
	 * @param conLog
	 */
	public RelFinalizadoras(Conexao conLog){
		super();
		super.setPageOrientaton(0);
		super.setConexao(conLog);
		super.setTitulo(EKeyLanguageRelFinalizadoras.TITLE.getKey());
		// Must run before the loop below, because USA_MOEDA_ESTRANGEIRA is computed from the
		// loaded list. The vector already exists here, since field initializers run right after
		// super().
		carregaFinalizadoras();
		boolean usaMoedaEstrangeira = false;
		for (Finalizadora finaliz : finalizadoras)
		{
			if (finaliz.estrangeira)
			{
				usaMoedaEstrangeira = true;
				break;
			}
		}
		USA_MOEDA_ESTRANGEIRA = usaMoedaEstrangeira;
	}
	@Override
	protected void loadDocument(Document document){
		try
		{
			gerarCabecalho();
			PdfTable p = null;
			p = new PdfTable(this,3);//3 colunas
			// Column 0 is bound to the COD_FINALIZ alias and holds the numeric code until
			// eventLine replaces it with the description. The count and value columns carry
			// Calculo.sum() totals.
			p.setHeader(0,getTranslated(EKeyLanguage.FINISHER.getKey())  ,200,0,"COD_FINALIZ",""  ,(byte)2 );
	        p.setHeader(1,getTranslated(EKeyLanguage.QUANTITY.getKey()) ,55,2,"registros","#####0",(byte)3 ,Calculo.sum());
	        p.setHeader(2,getTranslated(EKeyLanguage.TOTAL_VALUE.getKey()) ,100,2,"VALOR","###,###,###,##0.00",(byte)3 ,Calculo.sum());
			p.setAlinhamento(1);
			// Runs the general query over all finalizadoras, with no row limit.
			IRecordSet rst = getRst(false,false);
			p.printRecordset(rst);
			rst.close();
			if (USA_MOEDA_ESTRANGEIRA)
			{
				p = new PdfTable(this,5);//5 colunas
				// Resets the filter block and prints two blank entries and a caption, which
				// separates the foreign-currency table from the first one.
				super.clearFiltros();
				super.addFiltro(" ");
				super.addFiltro(" ");
				super.addFiltro(getTranslated(EKeyLanguage.FOREIGN_CURRENCY_DETAILING.getKey()));
				super.printFiltros();
				p.setHeader(0,getTranslated(EKeyLanguage.FINISHER.getKey())  ,200,0,"COD_FINALIZ",""  ,(byte)2 );
				p.setHeader(1,getTranslated(EKeyLanguage.QUANTITY.getKey()) ,55,2,"registros","#####0",(byte)3 ,Calculo.sum());
				p.setHeader(2,getTranslated(EKeyLanguage.RECEIVE.getKey()) ,100,2,"VLRMOEDA","###,###,###,##0.00",(byte)3 ,Calculo.sum());
				// INDICE has no Calculo.sum(), so the index column gets no total.
				p.setHeader(3,getTranslated(EKeyLanguage.AVERAGE_INDEX.getKey()) ,100,2,"INDICE","###,###,###,##0.00",(byte)3);
				p.setHeader(4,getTranslated(EKeyLanguage.CONVERTED_VALUE.getKey()) ,100,2,"VALOR","###,###,###,##0.00",(byte)3 ,Calculo.sum());
				p.setAlinhamento(1);
				rst = getRst(true,false);
				p.printRecordset(rst);
				rst.close();
			}
		}
		catch(Exception e){
			throw new RuntimeException(EnmMsgSysi18n.ERROR_GENERATING_REPORT.getKey());
		}
	}
	protected void eventLine(Object e, String className)
	{
		// Reads column 0 as an Integer, so it relies on COD_FINALIZ arriving as an integer value;
		// other event sources are ignored.
		if (e instanceof PdfTable){
			PdfTable p = (PdfTable) e;
    		int codFinaliz= (Integer)p.getValorLinha(0);
    		p.setValor(0,getDescFinalizadora(codFinaliz));
		}
	}
	/**
	 * Retorna os dados de Finalizadoras através de um recordset
	 *  <BR>	 
	 * @return
	 */
	private IRecordSet getRst(boolean moedaEstrangOnly,boolean oneLine){
		// moedaEstrangOnly selects the foreign-only SQL only when USA_MOEDA_ESTRANGEIRA is true.
		// Otherwise the general SQL is built, so a request for foreign rows when no finalizadora
		// is foreign returns the general totals.
		Conexao con  = super.getConexao();
		String str="";
		// Stays true unless the foreign branch ran, and it decides whether the general SQL is
		// built.
		boolean finalizadora = true;
		// In this branch the finalizadora_det part and the two troco parts are limited to
		// foreign-currency codes.
		if (USA_MOEDA_ESTRANGEIRA && moedaEstrangOnly)
		{
			// The IN lists are never empty here, because this branch needs USA_MOEDA_ESTRANGEIRA,
			// and getFinalizEstrangeiraCV then has at least one code. INDICE is the average of
			// conteudo02 per code from finalizadora_det, which yields one row per code; the change
			// parts add 0, so the outer SUM keeps that average. VLRMOEDA sums conteudo01.
			str="select f.codigo as cod_finaliz, sum(f.valor) as valor , sum(f.qtde) as registros, SUM(indice) as indice, SUM(vlrmoeda) as vlrmoeda"
					//todas as finalizadoras do intervalo informado
					+" from  (select cod_finaliz as codigo, sum(valor) as valor, count(*) as qtde,  avg(cast(conteudo02 as bigint)) as indice,"
					+ "  sum(cast(conteudo01 as bigint) )as vlrmoeda "
					+" from finalizadora_det where loja >= " + con.toString(getLojaIni())
					+" and loja <= " + con.toString(getLojaFim())
					+" and data >= " + con.toString(getPeriodoIni())
					+" and data <= " + con.toString(getPeriodoFim())
					+" and num_pdv >= " + con.toString(getPdvIni())
					+" and num_pdv <= " + con.toString(getPdvFim())
					+" and cancelado = 0 "
					+" and COD_FINALIZ in (" + getFinalizEstrangeiraCV() +" ) "
					+" group by cod_finaliz "
					//troco
					+" union all "
					+" select finaliz_troco as codigo, sum(troco) * -1 as valor, sum(0) as qtde, sum(0) as indice, SUM(0) as vlrmoeda "
					+" from total_cupom where loja >= " + con.toString(getLojaIni())
					+" and finaliz_troco in (" + getFinalizEstrangeiraCV() +" ) "
					+" and loja <= " + con.toString(getLojaFim())
					+" and data >= " + con.toString(getPeriodoIni())
					+" and data <= " + con.toString(getPeriodoFim())
					+" and num_pdv >= " + con.toString(getPdvIni())
					+" and num_pdv <= " + con.toString(getPdvFim())
					+" and cancelado = 0 "
					+" group by finaliz_troco "
					//troco Automatizacao
					+" union all "
					+" select finalizadoratroco as codigo, sum(troco) * -1 as valor, sum(0) as qtde , sum(0) as indice, SUM(0) as vlrmoeda "
					+" from total_pagamentos where loja >= " + con.toString(getLojaIni())
					+" and finalizadoratroco in (" + getFinalizEstrangeiraCV() +" ) "
					+" and loja <= " + con.toString(getLojaFim())
					+" and data >= " + con.toString(getPeriodoIni())
					+" and data <= " + con.toString(getPeriodoFim())
					+" and num_pdv >= " + con.toString(getPdvIni())
					+" and num_pdv <= " + con.toString(getPdvFim())
					+"  and troco > 0 "
					+" group by finalizadoratroco) "
					+" f " //fechando a union da finalizadora 
					+" group by f.codigo ";
			finalizadora = false;
		}
		if (finalizadora)
		{

			// Three parts are unioned and then summed per code. finalizadora_det gives the value
			// and row count of non-cancelled payments, while total_cupom and total_pagamentos give
			// change as negative values with a count of 0. For example, if code 1 takes 50.00 in
			// two payments and gives 8.00 change in total_cupom, the row shows 2 registros and
			// 42.00. The total_pagamentos part filters on troco > 0 rather than on cancelado.
			// Store, date and PDV bounds are all inclusive.
			str="select f.codigo as COD_FINALIZ, sum(f.valor) as VALOR, sum(f.qtde) as REGISTROS"
					//todas as finalizadoras do intervalo informado
					+" from (select cod_finaliz as codigo, sum(valor) as valor, count(*) as qtde"
					+" from finalizadora_det where loja >= " + con.toString(getLojaIni())
					+" and loja <= " + con.toString(getLojaFim())
					+" and data >= " + con.toString(getPeriodoIni())
					+" and data <= " + con.toString(getPeriodoFim())
					+" and num_pdv >= " + con.toString(getPdvIni())
					+" and num_pdv <= " + con.toString(getPdvFim())
					+" and cancelado = 0 "
					+" group by cod_finaliz "
					//troco
					+" union all "
					+" select finaliz_troco as codigo, sum(troco) * -1 as valor, sum(0) as qtde"
					+" from total_cupom where loja >= " + con.toString(getLojaIni())
					+" and loja <= " + con.toString(getLojaFim())
					+" and data >= " + con.toString(getPeriodoIni())
					+" and data <= " + con.toString(getPeriodoFim())
					+" and num_pdv >= " + con.toString(getPdvIni())
					+" and num_pdv <= " + con.toString(getPdvFim())
					+" and cancelado = 0 "
					+" group by finaliz_troco "
					//troco Automatizacao
					+" union all "
					+" select finalizadoratroco as codigo, sum(troco) * -1 as valor, sum(0) as qtde"
					+" from total_pagamentos where loja >= " + con.toString(getLojaIni())
					+" and loja <= " + con.toString(getLojaFim())
					+" and data >= " + con.toString(getPeriodoIni())
					+" and data <= " + con.toString(getPeriodoFim())
					+" and num_pdv >= " + con.toString(getPdvIni())
					+" and num_pdv <= " + con.toString(getPdvFim())
					+"  and troco > 0 "
					+" group by finalizadoratroco)"
					+" f " //fechando a union da finalizadora
					+" group by f.codigo ";
		}
		// oneLine passes a limit of 1 to getRecordSetTop, which is enough for existeDados to test
		// whether any row exists.
		if (!oneLine){
			return con.getRecordSet(str);
		}
		else{
			return con.getRecordSetTop(str,1);
		}
	}
	/**
	 * Obtem finalizadoras de moedas estrangeiras de automacao
	 * <BR>	 
	 * @return
	 */
	private String getFinalizEstrangeiraCV(){
		// Builds the comma-separated code list for the SQL IN clauses; for example, foreign codes
		// 5 and 12 give "5,12", with a comma added only after the first code. It returns an empty
		// string when no finalizadora is foreign.
		String retorno="";
		for (Finalizadora finaliz : finalizadoras)
		{
			if (finaliz.estrangeira)
			{
				if (!retorno.equals(""))
				{
					retorno+=",";
				}
				retorno+=finaliz.codigo;
			}
		}
		return retorno;
	}
	/**
	 * Retorna verdadeiro quando existirem dados, falso caso contrário
	 */
	public boolean existeDados(){
		// Checks the general query first; the foreign query is tried only when that one is empty
		// and foreign finalizadoras exist.
		IRecordSet rst= getRst(false,true);
		boolean existe = rst.next();
		rst.close();
		if (!existe && USA_MOEDA_ESTRANGEIRA)
		{
			rst= getRst(true,true);
			existe = rst.next();
			rst.close();
		}
		return existe;
	}
	/**
	 * Retorna a descrição da finalizadora passada por parâmetro
	 * <BR>
	 * @param cod
	 * @return
	 */
	private String getDescFinalizadora(int cod){
		// Scans the whole list, so if a code appears twice the last name wins. An unknown code, or
		// a name that is empty, falls back to the code formatted with the pattern "000".
		String retorno = "";
		for (Finalizadora finaliz : finalizadoras)
		{
			if (finaliz.codigo == cod)
			{
				retorno = finaliz.nome.toUpperCase();
			}
		}
		if (retorno.equals(""))
		{
			retorno = Funcoes.format(cod,"000");
		}
		return retorno;
	}
	/**
	 * Imprime cabeçalhos do relatório de Finalizadoras com os filtros
	 */
	public void gerarCabecalho(){
		// Clears earlier filters, then adds the period, store and PDV lines. The user-store line
		// appears only when AutomacaoAuxiliar returns a non-empty filter for the current user. Any
		// exception is printed and swallowed, so the report goes on with a partial header.
		try{
			AutomacaoAuxiliar aux = new AutomacaoAuxiliar(getConexao());
			super.clearFiltros();
			super.addFiltro(this.lblPeriodo + UtilDate.format(getPeriodoIni(),"dd/MM/yyyy")  + lblSeparador + UtilDate.format(getPeriodoFim(),"dd/MM/yyyy"));
			super.addFiltro(this.lblLoja + Funcoes.format(getLojaIni(),"0000") + lblSeparador + Funcoes.format(getLojaFim(),"0000"));
			super.addFiltro(this.lblPdv + Funcoes.format(getPdvIni(),"000") + lblSeparador + Funcoes.format(getPdvFim(),"000"));
			String filtro = aux.getFiltroLojasString(getUsuario());
			if (!filtro.equals("")){
				addFiltro(getTranslated(EKeyLanguage.USER_STORES.getKey()) +": " + filtro); 
			}
			super.printFiltros();
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	private void carregaFinalizadoras()
	{
		//cria uma conexão com o mdb de configuração da automação
		Conexao ConexaoMdbParam = Application.getInstance().getNovaConexaoMdb();
		//préinstala a descrição das finalizadoras
		SQLCreator sql = new SQLCreator("FINALIZADORAS");
        // Reads every column of FINALIZADORAS, although only CODIGO, DESCRICAO and TROCOADICIONAL
        // are used.
        sql.addCampo("*");
        //cria recordset
        IRecordSet rst = ConexaoMdbParam.getRecordSet(sql.getSelect());
        try{
        	// A failure partway through the read is printed, and the finalizadoras read so far are
        	// kept; foreign detection then covers only those.
        	while (rst.next()){
	        	Finalizadora finaliz = new Finalizadora();
	        	finaliz.codigo = rst.getInt("CODIGO");
	        	finaliz.nome = rst.getString("DESCRICAO");
	        	// TROCOADICIONAL is narrowed to a byte before the comparison below.
	        	finaliz.trocoAdicional = (byte)rst.getInt("TROCOADICIONAL");
	        	//tipos de finalizadora em moeda estrangeira
	        	if (finaliz.trocoAdicional == 29 
	        			|| finaliz.trocoAdicional == 30)
	        	{
	        		finaliz.estrangeira = true;
	        	}
	        	finalizadoras.add(finaliz);
        	}
        }catch(Exception e){
        	e.printStackTrace();
        }
        finally{
        	// Closes the recordset and the MDB connection whether or not reading succeeded. That
        	// connection is opened here, apart from the report's own connection.
        	rst.close();
	    	try {
				ConexaoMdbParam.close();
			} catch (SQLException e) {
				e.printStackTrace();
			};
        }
	}
	/**
	 * Holds one row of FINALIZADORAS plus the derived estrangeira flag.
	 */
	private class Finalizadora {
		int codigo;
		String nome;
		byte trocoAdicional;
		boolean estrangeira;
	}
	/**
	 * Runs the report by hand. It initializes Application from a configuration file, builds the
	 * report on the log connection and sets the start date and a user code. It writes the PDF only
	 * when existeDados finds rows, and otherwise logs that there is no data.
	 */
	public static void main(String[] args)
	{
		Application.ArquivoConf = "C:\\java\\eclipse\\vm_visualstore_adm.conf";
        Application.initialize();
		RelFinalizadoras relatorio = new RelFinalizadoras(Application.getInstance().getConexaoLog());
		relatorio.setPeriodoIni(UtilDate.strToDate("01/04/2010", "dd/mm/yyyy"));
		relatorio.setUsuario(999999);
		if (relatorio.existeDados())
		{
			relatorio.Imprimir("c:\\teste.pdf");
		}
		else
		{
			Sistema.log.write("Não Possui dados");
		}
	}

}
