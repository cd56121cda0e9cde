/*
 * Builds a report of cancelled coupons, either as a PDF table or as semicolon-separated text
 * written to an HTTP response. Both outputs run the same query in getRstPrincipal, whose store,
 * PDV and date filters come from the data object; gerarCabecalho prints those same values as
 * header filters. gerarPdf fills the table p that gerarPdfTable creates and appends totals, while
 * imprimeExcel writes one text line per row.
 */
package br.com.brivavel.visualstore.log.relatorio.cancelamentocupom;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.log.relatorio.modelo.RelatorioModeloGenerico;
import br.com.brivavel.visualstore.log.relatorio.vasilhamemovimento.RelVasilhameMovimentoData;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import javax.servlet.http.HttpServletResponse;

public class RelCancelCupom extends RelatorioModeloGenerico {

	public RelVasilhameMovimentoData data = new RelVasilhameMovimentoData();
	
	public RelCancelCupom(Conexao conLog){
		super(conLog, "Relatório Cancelamentos Cupons", (byte) 0);
	}
	
	@Override
	public void gerarCabecalho(){
		clearFiltros();
		// A store value of 9999 or 999999 stands for all stores, so the caption then lists every
		// permitted store between 0 and 9999; any other value lists just that store.
		addFiltro((data.getLoja() == 9999 || data.getLoja() == 999999) ? "Lojas : "+AutomacaoAuxiliar.getLojasPermitidas(Application.getInstance().getConexaoPrincipal(), 0, 9999) : "Loja : "+AutomacaoAuxiliar.getLojasPermitidas(Application.getInstance().getConexaoPrincipal(), data.getLoja(), data.getLoja()));
		addFiltro("PDV: "+data.getNumPdv()+" a "+data.getNumPdvFinal());
		addFiltro("Data : " + UtilDate.format(data.getDataIni(), "dd/MM/yyyy") + " a " + UtilDate.format(data.getDataFim(), "dd/MM/yyyy"));
        
		printFiltros();
	}
	
	@Override
	public void gerarPdf(){
		try
		{
			IRecordSet rst = getRstPrincipal();
			// The first next() both checks for data and positions on the first row, which is why
			// the loop is a do-while. An empty result takes the else branch and prints a single
			// "no records" row.
			if (rst.next())
			{
				double somaVenda = 0.0;
				int quantLinhas = 0;
				do
				{
					somaVenda += rst.getDouble("VENDA_BRUTA");
					quantLinhas ++;
					
					p.setValor(0, Funcoes.format(rst.getInt("LOJA"), "0000"));
					p.setValor(1, UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy") + " " + UtilDate.format(rst.getDate("HORA"), "HH:mm:ss"));
					p.setValor(2, Funcoes.format(rst.getShort("NUM_PDV"), "000"));
					p.setValor(3, Funcoes.format(rst.getLong("NUM_CUPOM"), "000000"));
					p.setValor(4, Funcoes.format(rst.getDouble("VENDA_BRUTA"), "###,###,##0.00"));
					p.setValor(5, Funcoes.format(rst.getInt("RESPOSTA"), "0"));
					p.setValor(6, Funcoes.format(rst.getLong("OPERADOR"), "000000") + " - " + rst.getString("NOME"));					
					p.setValor(7, Funcoes.format(rst.getLong("RESPONSAVEL"), "000000") + " - " + rst.getString("NOME_RESP"));
					
					p.printLine();
				} while (rst.next());
				rst.close();
				
				// The totals block is a blank row, then a title row, then the sum in the sale
				// column and the row count in the coupon column, clearing the sale column first.
				// Rows of 10.00, 5.50 and 4.50 give Soma 20.00 and Ocorrência 3.
				p.setValores("");
				p.printLine();
				p.setValores("");
				p.setValor(1, "Totais Gerais");
				p.printLine();
				
				p.setValor(1, "            Soma:");
				p.setValor(4, Funcoes.format(somaVenda, "###,###,##0.00"));
				p.printLine();
				p.setValor(1, "    Ocorrência:");
				p.setValor(4, "");
				p.setValor(3, Funcoes.format(quantLinhas, "0"));
				p.printLine();
				p.printTable();
			}
			else
			{
				rst.close();
				p.setValor(1, "Não existem registros");
				p.printLine();
				p.printTable();
				return;
			}
		}
		catch (Exception e)
		{
			// Any failure, whether from the query or the table, surfaces as a RuntimeException
			// with a generic message.
			throw new RuntimeException("Erro ao gerar o relatório.");
		}
	}

	@Override
	public void gerarPdfTable(){
		p = new PdfTable(this, 9);		
		p.setHeader(0, "Loja", 35, 1);
		p.setHeader(1, "Data", 100, 1);
		p.setHeader(2, "PDV", 30, 1);
		p.setHeader(3, "Cupom", 40, 1);
		p.setHeader(4, "Venda", 52, 2);
		p.setHeader(5, "Motivo", 35, 1);
		p.setHeader(6, "Operador", 150, 0);
		p.setHeader(7, "Responsável", 150, 0);
		p.setAlinhamento(1);
		
		p.printHeader();
	}

	/**
	 * Cancelled coupons are those with CANCELADO other than zero. Left joins keep a coupon even
	 * without a registered operator, responsible or answer, and those gaps become 'Não Cadastrado'
	 * or 0. PDV and date bounds are inclusive, the connection turns each value into SQL text, and
	 * rows are ordered by store, then newest date first.
	 */
	public IRecordSet getRstPrincipal(){
		return getConexao().getRecordSet(
			"SELECT t.LOJA, t.DATA, t.HORA, t.NUM_PDV, " +
			"t.NUM_CUPOM, t.VENDA_BRUTA, " +
			"CASE WHEN p.RESPOSTA IS NULL THEN 0 ELSE p.RESPOSTA END AS RESPOSTA, " +
			"t.OPERADOR, " +
			"CASE WHEN a.NOME IS NULL THEN 'Não Cadastrado' ELSE a.NOME END AS NOME, " +
			"t.RESPONSAVEL, " +
			"CASE WHEN ao.NOME IS NULL THEN 'Não Cadastrado' ELSE ao.NOME END AS NOME_RESP " +
			"FROM TOTAL_CUPOM t " +
			"LEFT JOIN ACESSO_OPERADORES a ON (t.OPERADOR = a.CODIGO) " +
			"LEFT JOIN ACESSO_OPERADORES ao ON (t.RESPONSAVEL = ao.CODIGO) " +
			"LEFT JOIN PERGUNTAS p ON(t.LOJA = p.LOJA AND t.DATA = p.DATA AND " +
			"t.NUM_PDV = p.NUM_PDV AND t.EVENTO_CUPOM = p.EVENTO_CUPOM AND t.EVENTO_NSU = p.EVENTO_NSU) " + 
			"WHERE t.CANCELADO <> 0 AND "+ 
			(data.getLoja() == 9999 || data.getLoja() == 999999 ? "t.LOJA in("+AutomacaoAuxiliar.getLojasPermitidas(Application.getInstance().getConexaoPrincipal(), 0, 9999) +")" : " t.LOJA = " + getConexao().toString(data.getLoja())) +
			" AND t.NUM_PDV >= " + getConexao().toString(data.getNumPdv()) +
			" AND t.NUM_PDV <= " + getConexao().toString(data.getNumPdvFinal()) +
			" AND t.DATA >= " + getConexao().toString(data.getDataIni()) +
			" AND t.DATA <= " + getConexao().toString(data.getDataFim()) +
			" ORDER BY t.LOJA, t.DATA DESC"
		);
	}
	
	@Override
	public String getFileNameCSV(){
		return "RelatorioCancCupom";
	}

	/**
	 * Escreve o relatório em formato CSV no response
	 * 
	 * @param response resposta HTTP que recebe o CSV
	 */
	@Override
	public void imprimeExcel(HttpServletResponse response){
		try
		{
			// If the writer cannot be obtained, the error is only printed and nothing is written.
			saida = response.getWriter();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return;
		}
		saida.print("Loja;Data;PDV;Cupom;Venda;Motivo;Operador;Nome Oper;Responsável");
		saida.print("\r\n");
		// With no rows, only the header line is written; the record set and writer are closed
		// either way.
		IRecordSet rst = getRstPrincipal();
		if (rst.next())
		{
			do
			{
				StringBuilder linha = new StringBuilder();

				// The store is padded to six digits here, so 12 becomes 000012, while the PDF uses
				// four.
				linha.append(Funcoes.format(rst.getInt("LOJA"), "000000") + ";");
				linha.append(UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy") + " " + UtilDate.format(rst.getDate("HORA"), "HH:mm:ss") + ";");
				linha.append(Funcoes.format(rst.getShort("NUM_PDV"), "000") + ";");
				linha.append(Funcoes.format(rst.getLong("NUM_CUPOM"), "000000") + ";");
				linha.append(Funcoes.format(rst.getDouble("VENDA_BRUTA"), "###,###,##0.00") + ";");
				linha.append(Funcoes.format(rst.getInt("RESPOSTA"), "0") + ";");
				linha.append(Funcoes.format(rst.getLong("OPERADOR"), "000000") + ";");
				linha.append(Funcoes.format(rst.getLong("OPERADOR"), "000000") + " - " + rst.getString("NOME") + ";");
				linha.append(Funcoes.format(rst.getLong("RESPONSAVEL"), "000000") + " - " + rst.getString("NOME_RESP") + ";");
				
				saida.println(linha);
			} while (rst.next());
		}
		rst.close();
		saida.close();
	}
}
