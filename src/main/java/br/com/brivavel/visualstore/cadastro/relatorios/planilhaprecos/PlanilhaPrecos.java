/*
 * Exports a price sheet as semicolon-separated CSV over an HTTP response, with one row per product
 * and sequence and one price column per selected store. The stores, filters and mode flags come
 * from the inherited PlanilhaPrecosData state, which must be filled before gerarExcel or
 * existeDados is called. Both of those run the same pivot query built by getRstEmbalagemLoja.
 */
package br.com.brivavel.visualstore.cadastro.relatorios.planilhaprecos;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletResponse;

public class PlanilhaPrecos extends PlanilhaPrecosData
{
	Conexao con = new Conexao();
	String linha = "";
	
	public PlanilhaPrecos(Conexao conDataBsp)
	{
		super.setPageOrientaton(1);
		con.setConexao(conDataBsp);
		super.setTitulo(EKeyLanguageRelPlanilhaPrecos.TITLE_PLANILHA_PRECOS.getKey());
	}

	public void gerarExcel(HttpServletResponse response)
	{
		PrintWriter saida = null;
		// The header and every data row loop over this count, in the same set order that numbers
		// PRECO0, PRECO1 and so on in the query.
		int qtdLojas = getLojas().size();
		
		response.reset();
		response.setContentType("application/csv");
		response.addHeader("Content-Disposition", "filename=PlanilhaPrecos_"+UtilDate.format(UtilDate.now(), "ddMMyyyy")+"_"+UtilDate.format(UtilDate.now(), "HHmmss")+".csv;");		
		try {
			saida = response.getWriter();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		
		linha = getTranslated(EKeyLanguage.ID.getKey()) + ";";
		linha += getTranslated(EKeyLanguage.PROD_DESC.getKey()) + ";";
		
		// Store codes are padded to four digits, so store 12 is shown as 0012.
		for (int i = 0; i < qtdLojas; i++)
			linha += getTranslated(EKeyLanguage.STORE.getKey()) + " " + Funcoes.format(getLoja(i), "0000") + ";";
		
		saida.print(linha + "\r\n");
		
		IRecordSet rst = getRstEmbalagemLoja();
		
		while (rst.next())
		{
			// The key column joins a nine-digit product id and a three-digit sequence, so 123 and
			// 4 give 000000123/004. Semicolons in the description become spaces so they cannot
			// shift the columns.
			linha = Funcoes.format(rst.getLong("PRODUTO_ID"), "000000000") + "/" + Funcoes.format(rst.getInt("SEQUENCIA"), "000") + ";";
			linha += rst.getString("descricao").replace(";", " ") + ";";			
			
			for (int i = 0; i < qtdLojas; i++)
			{ 
				linha += Funcoes.format(rst.getDouble("PRECO"+i), "#####,###,##0.00") + ";";
				
				// Outside sale mode, each store gets two blank columns and then its validity
				// range, or a blank when the store or price is not positive.
				if(! this.isTipoVenda()){
					linha += " ; ;";
					if (getLoja(i) > 0 && rst.getDouble("PRECO"+i) > 0)
						linha += UtilDate.format(rst.getDate("INICIO"+i), "dd/MM/yy") + " a " + UtilDate.format(rst.getDate("FIM"+i), "dd/MM/yy") + ";";
					else
						linha += " ;";
				}
				
			}
			
			saida.print(linha + "\r\n");
		}
		rst.close();
	}

	private IRecordSet getRstEmbalagemLoja()
	{
		String lojas = "";
		String select = "";
		String sqlLoja = "";
		String sqlData = "";
		String preco = "PRECO_VENDA";		
		String tipodata = "";
		// This default date fills INICIO/FIM for stores that have no row for the product.
		String datanula = con.toString(UtilDate.strToDate("01/01/1900", "dd/MM/yyyy"));
		
		
		if (isTipoClube()){
			preco = "PRECO_CLUBE";
			tipodata = "CLUBE";
		}
		// Promotion is checked after club, so with both flags set the promotion columns win. With
		// neither set, PRECO_VENDA is used and no date columns are built.
		if (isTipoPromocao()){
			preco = "PRECO_PROMOCAO";
			tipodata = "PROM";
		}
			
		for (int i = 0; i < getLojas().size(); i++)
		{
			lojas += getLoja(i) + ",";
			// Turns per-store rows into columns. For stores {1, 5}, PRECO0 holds store 1's price
			// and PRECO1 store 5's, with 0 where the store has no row.
			sqlLoja += "max(case when e.LOJA = " + con.toString(getLoja(i)) + " then e." + preco + " else 0 end) as PRECO" + i + ",";
			if (! tipodata.equals("") ) {
				sqlData += (sqlData.equals("") ? "" : ",") + "max(case when e.LOJA = " + con.toString(getLoja(i)) + " then e.DATA_INICIO_"+tipodata+" else " + datanula + " end) as INICIO" + i;
				sqlData += ",max(case when e.LOJA = " + con.toString(getLoja(i)) + " then e.DATA_FIM_"+tipodata+" else " + datanula + " end) as FIM" + i;
			}
		}
			
		// At least one store must be selected, since an empty list makes this substring throw.
		lojas = lojas.substring(0, lojas.length() - 1);

		// The trailing comma of sqlLoja is kept only when date columns follow, because there it
		// separates the two lists.
		sqlLoja = sqlData.equals("") ? sqlLoja.substring(0, sqlLoja.length() - 1) : sqlLoja;

		select = "select e.PRODUTO_ID, e.SEQUENCIA, min(p.DESCRICAO_COMPLETA) as DESCRICAO, ";
		select += sqlLoja + sqlData;
		select += " from EMBALAGEM_LOJA e ";
		select += " inner join PRODUTOS p on e.PRODUTO_ID = p.PRODUTO_ID ";
		select += " where e.LOJA in (" + lojas + ") ";
	
		// A value of -1 turns off the filter for that level. Any other value, including the
		// default 0, is applied.
		if (this.getMercadologico1() != -1){
			select += " and P.MERCADOLOGICO1 = " + con.toString(getMercadologico1()) + "";
		}
		if (this.getMercadologico2() != -1){
			select += " and P.MERCADOLOGICO2 = " + con.toString(getMercadologico2()) + "";
		}
		if (this.getMercadologico3() != -1){
			select += " and P.MERCADOLOGICO3 = " + con.toString(getMercadologico3()) + "";
		}
		if (this.getMercadologico4() != -1){
			select += " and P.MERCADOLOGICO4 = " + con.toString(getMercadologico4()) + "";
		}
		if (this.getMercadologico5() != -1){
			select += " and P.MERCADOLOGICO5 = " + con.toString(getMercadologico5()) + "";
		}
		
		
		// Club and promotion runs keep only items with a positive price whose period ends on or
		// after getDataFim.
		if (isTipoClube()){
			select += " and e.PRECO_CLUBE > 0 ";
			select += " and e.DATA_FIM_CLUBE >= " + con.toString(getDataFim());
		}
		if (isTipoPromocao()){
			select += " and e.PRECO_PROMOCAO > 0 ";
			select += " and e.DATA_FIM_PROM >= " + con.toString(getDataFim());
		}
		
		select += " group by e.PRODUTO_ID, e.SEQUENCIA order by e.PRODUTO_ID, e.SEQUENCIA";		
		return con.getRecordSet(select, 1005, 1007);
	}

	/**
	 * Runs the full export query just to see whether it yields any row.
	 */
	public boolean existeDados()
	{
		boolean existe = false;		
		IRecordSet rst = getRstEmbalagemLoja();
		if (rst.next()) existe = true;
		rst.close();
		return existe;
	}
}
