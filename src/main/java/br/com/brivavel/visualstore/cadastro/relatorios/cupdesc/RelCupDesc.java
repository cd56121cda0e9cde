/*
 * Builds a PDF report of discount coupons from CUPDESC_CUPOM, optionally limited to one campaign.
 * loadDocument prints the filter header and then walks the per-status totals from getRst. When it
 * reaches the open-coupon row, it runs getRstCup to add a breakdown of open coupons by validity
 * relative to the reference date. Campaign and reference date come from RelCupDescData and are set
 * before printing. Both queries use the connection that the constructor stores in conDataBsp.
 */
package br.com.brivavel.visualstore.cadastro.relatorios.cupdesc;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.enums.EnmMsgSysi18n;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import com.lowagie.text.Document;

public class RelCupDesc extends RelCupDescData
{
	/**
	 * A new wrapper that the constructor points at the given connection; getRst and getRstCup take
	 * their connection from it.
	 */
	Conexao conDataBsp = new Conexao();
	AutomacaoAuxiliar aux;
	
	
	public RelCupDesc(Conexao conDataBsp)
	{
		super.setPageOrientaton(0);
		this.conDataBsp.setConexao(conDataBsp);
		// The helper is built after conDataBsp is set, so campaign descriptions in the header are
		// read through the same connection.
		aux = new AutomacaoAuxiliar(this.conDataBsp);
		
	super.setTitulo(EKeyLanguageRelCuponsCampanha.TITLE_RELATORIO_CUPONS_CAMPANHA.getKey());
	}
	
	
	
	@Override
	protected void loadDocument(Document document) 
	{
		try 
		{	
			
			gerarCabecalho();
			PdfTable p = null;
			p = new PdfTable(this, 3); 
			p.setHeader(0, EKeyLanguage.DESCRIPTION.getKey(), 150, 0);
			p.setHeader(1, EKeyLanguage.QUANTITY.getKey(), 70, 1);
			p.setHeader(2, EKeyLanguage.VALUE.getKey(), 100, 2);
			p.printHeader();		
			IRecordSet rst = getRst();
			
			while (rst.next())
			{
				// Each row of getRst is one status total. The 'Gerados' row counts every coupon;
				// it is printed bold and followed by a blank line, and the other statuses are
				// printed indented beneath it.
				if(rst.getString("SITUACAO").equals("Gerados"))
				{
					//coloca a linha do titulo em negrito
					p.fonte.setStyle(1);
					p.setValor(0,rst.getString("SITUACAO"));
					p.setValor(1, Funcoes.format(rst.getDouble("Quantidade"),"0"));
					p.setValor(2, Funcoes.format(rst.getDouble("VALOR"),"#####,###,##0.00"));
					p.setAlinhamento(1);			
					p.printLine();
					
					//coloca a linha do titulo em normal
					p.fonte.setStyle(-1);
				    p.setValor(0, "\t");
				    p.setValor(1, "\t");
				    p.setValor(2, "\t");
					p.setAlinhamento(1);			
					p.printLine();
					
				}
				else
				{
					p.setValor(0,"          - "+rst.getString("SITUACAO"));
					p.setValor(1, Funcoes.format(rst.getDouble("Quantidade"),"0"));
					p.setValor(2, Funcoes.format(rst.getDouble("VALOR"),"#####,###,##0.00"));
					p.setAlinhamento(1);			
					p.printLine();

					// Only the open-coupon row gets the breakdown from getRstCup. That breakdown
					// is printed one indent deeper with a bullet and ends with a blank line.
					if (rst.getString("SITUACAO").equals("Abertos"))
					{
						IRecordSet rstCup = getRstCup();
						while (rstCup.next())
						{
							p.setValor(0,"              • "+rstCup.getString("SITUACAO"));
							p.setValor(1, Funcoes.format(rstCup.getDouble("Quantidade"),"0"));
							p.setValor(2, Funcoes.format(rstCup.getDouble("VALOR"),"#####,###,##0.00"));
							p.setAlinhamento(1);			
							p.printLine();
						}
						
				    //coloca a linha em branco
					p.setValor(0, "\t");
					p.setValor(1, "\t");
					p.setValor(2, "\t");
					p.setAlinhamento(1);			
					p.printLine();				
						
					}
					
				}
				
			}
		
			rst.close();
			p.printTable();
		} 
		catch (Exception e) 
		{
			// Any failure is printed and then rethrown as a RuntimeException carrying the
			// translated report-error message.
			e.printStackTrace();
			throw new RuntimeException(getTranslated(EnmMsgSysi18n.ERROR_GENERATING_REPORT.getKey()));
		}
	}
	
	/**
	 * Splits open coupons (SITUACAO 1) by the reference date. Code 97 'Vencidos' is for coupons
	 * whose DATAVALIDADE is before it. Code 98 'Liberados' is for coupons where it lies between
	 * DATAINICIOUSO and DATAVALIDADE inclusive, and 99 'à Liberar' is for coupons whose
	 * DATAINICIOUSO is after it. Values sum valorgerado, and a null sum becomes 0. For example,
	 * with the reference date on the 10th, a coupon usable from the 5th to the 20th counts as 98,
	 * and one starting on the 12th counts as 99.
	 */
	private IRecordSet getRstCup()
	{
		Conexao con = conDataBsp.getConexao();
		
		String sql;
		
		sql = "select case when SITUACAO = 97 then 'Vencidos'" +
				 " when SITUACAO = 98 then 'Liberados'" +
				 " when SITUACAO = 99 then 'à Liberar'" + 		
				 " else 'Indefinido' end as Situacao, SUM(Quantidade) as quantidade, SUM(valor) as valor" +
				 " from " +  
				 " ( " +
				 " select 97 as situacao, COUNT(*) as quantidade, case when sum(valorgerado) is null then 0 else sum(valorgerado) end as valor " +
				 " from CUPDESC_CUPOM " +
				 " where DATAVALIDADE < " + con.toString(getDataRef()) +
				 " and SITUACAO = 1" ;
				 if(getCampanha()>0)
					  sql = sql + " and campanha = " +  con.toString(getCampanha());
				
				sql = sql +
				 " union all " +
				 " select 98 as situacao, COUNT(*) as quantidade, case when sum(valorgerado) is null then 0 else sum(valorgerado) end as valor " +
				 " from CUPDESC_CUPOM " +
				 " where DATAINICIOUSO <=  " + con.toString(getDataRef()) + " and " + con.toString(getDataRef()) + " <= DATAVALIDADE " + " and SITUACAO = 1";
				 if(getCampanha()>0)
					  sql = sql + " and campanha = " +  con.toString(getCampanha());
		
				sql = sql +
				 " union all" +
				 " select 99 as situacao, COUNT(*) as quantidade, case when sum(valorgerado) is null then 0 else sum(valorgerado) end as valor " +
				 " from CUPDESC_CUPOM " +
				 " where DATAINICIOUSO > " + con.toString(getDataRef()) + 
				 " and SITUACAO = 1 " ;
				 if(getCampanha()>0)
					  sql = sql + "and campanha = " +  con.toString(getCampanha());
				sql = sql +
				 ") t group by SITUACAO";
				
			return con.getRecordSet(sql);
	}	
	
	
	
	/**
	 * Returns one total per status with label, quantity and summed valor, where a null sum becomes
	 * 0. The statuses are -1 'Gerados' over all coupons, 1 'Abertos', 2 'Usados' (covering
	 * SITUACAO 2 and 3) and 9 'Cancelados'. Each branch takes the campaign filter only when
	 * campanha is above 0.
	 */
	private IRecordSet getRst()
	{
		Conexao con = conDataBsp.getConexao();
		
		String sql;
		
		sql = "select case when SITUACAO = 2 then 'Usados' " +
				" when SITUACAO = 9 then 'Cancelados' " +
				" when SITUACAO = 1 then 'Abertos' " +
				" when SITUACAO = -1 then 'Gerados'" +
				" else 'Indefinido' end as Situacao, " + 
				" SUM(Quantidade) as quantidade, SUM(valor) as valor " + 
				" from ( " + 
				" select -1 as situacao, COUNT(0) as Quantidade, " + 
				" case when sum(valor) is null then 0 else sum(valor) end as valor " +
				" from cupdesc_cupom ";
				// The first branch has no condition of its own, so the campaign filter opens the
				// where clause here.
				if(getCampanha()>0)
						sql  = sql + "where campanha = " +  con.toString(getCampanha());
						sql = sql + 				
				" union all" +  
				" select 1 as situacao, count(*) as Quantidade, " + 
				" case when sum(valor) is null then 0 else sum(valor) end as valor " + 
				" from cupdesc_cupom where SITUACAO = 1";
				if(getCampanha()>0)
				  sql = sql + " and campanha = " +  con.toString(getCampanha());
				sql = sql +  			
				" union all " +
				" select 2 as situacao, count(*) as Quantidade, " + 
				" case when sum(valor) is null then 0 else sum(valor) end as valor " + 
				" from cupdesc_cupom where SITUACAO in (2,3)";
				if(getCampanha()>0)
				  sql = sql + " and campanha = " +  con.toString(getCampanha());
				sql = sql +  								
				" union all " +
				" select 9 as situacao, count(*) as Quantidade, " + 
				" case when sum(valor) is null then 0 else sum(valor) end as valor " + 
				" from cupdesc_cupom where SITUACAO = 9";
				if(getCampanha()>0)
					  sql = sql + " and campanha = " +  con.toString(getCampanha());
				sql = sql + 					
				"  ) t group by situacao";

		
		return con.getRecordSet(sql);
	}
	
	/**
	 * No validation is done; any campaign and reference date are accepted.
	 */
	@Override
	public boolean critica() 
	{		
		return true;
	}

	/**
	 * Reports data when getRst yields a first row, and closes the recordset right after the check.
	 */
	@Override
	public boolean existeDados() 
	{
		IRecordSet rst = getRst();
		boolean existe = rst.next();rst.close();
		return existe;
	}

	/**
	 * Replaces the filter lines with the campaign as four digits plus its description (7 becomes
	 * "0007-" and the text), or the all-campaigns text when campanha is 0 or less. The reference
	 * date follows as dd/MM/yyyy. Errors are printed and not rethrown.
	 */
	public void gerarCabecalho() 
	{
		
		
		try 
		{
			super.clearFiltros();

	        //Filtros		
			if(getCampanha() > 0) 
				super.addFiltro(getTranslated(EKeyLanguage.CAMPAIGN.getKey()) + ": " + Funcoes.format(getCampanha(),"0000") + "-" + aux.getDescCupDescCampanha(getCampanha()));
			else
				super.addFiltro(getTranslated(EKeyLanguage.ALL_CAMPAIGNS.getKey()));
				
			super.addFiltro(getTranslated(EKeyLanguage.REFERENCE_DATE.getKey()) + ": " + UtilDate.format(getDataRef(), "dd/MM/yyyy"));
			
        super.printFiltros();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Runs the report stand-alone for campaign 1 at the current date and writes the PDF to a local
	 * file.
	 */
	public static void main(String[] args)
	{
		Application.ArquivoConf = "c:/WIndows/system32/VM_VisualStore_Adm.conf";
		Application.initialize();
		
		RelCupDesc rel = new RelCupDesc(Application.getInstance().getConexaoPrincipal());
		
		rel.setDataRef(UtilDate.now());
		rel.setCampanha(1);
		rel.Imprimir("c:/ver.pdf");
	}

}
