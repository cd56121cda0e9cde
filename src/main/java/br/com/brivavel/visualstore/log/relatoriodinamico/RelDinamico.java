/*
 * Renders a user-defined report. Its columns are the REL_COLUNAS rows for the code from
 * getCodigoCapa, taken in ORDEM order, and its data comes from the stored query in getQuery. For
 * PDF, loadDocument reads the column rows to set up a PdfTable and turns ##NOME## placeholders in
 * the query into sort fragments. It then lists the sorted columns among the filters, prints the
 * header and hands the query result to the table. gerarExcel writes the same data as CSV, with an
 * optional totals row. Each helper opens and closes its own record set on con, filtered by the
 * same code, so column positions line up.
 */
package br.com.brivavel.visualstore.log.relatoriodinamico;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.enums.EnmOrdenacao;

import com.lowagie.text.Document;
import com.lowagie.text.Element;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

public class RelDinamico extends RelDinamicoData {

	/**
	 * Receives the caller's connection through setConexao; every query in this class runs on it.
	 */
	public Conexao						con						= new Conexao();
	private int							tamanhoFonteAtual		= 10;
	/**
	 * Read by column position and must hold one width per column before loadDocument runs. The
	 * one-argument constructor leaves it empty.
	 */
	private ArrayList<Integer>			listaLarguras			= new ArrayList<Integer>();

	/**
	 * Construtor da classe passando a conexão, o título, a orientação do papel, a fonte e as larguras das colunas.
	 */
	public RelDinamico(Conexao con, String titulo, int orientacao, int tamanhoFonteAtual, ArrayList<Integer> listaLarguras) {
		this.setTitulo(titulo);
		this.setPageOrientaton(orientacao);
		this.con.setConexao(con);
		this.listaLarguras = listaLarguras;
		this.tamanhoFonteAtual = tamanhoFonteAtual;
	}

	/**
	 * Sets only the connection, which is enough for gerarExcel and isQueryInvalida because neither
	 * reads the widths or font size.
	 */
	public RelDinamico(Conexao con) {
		this.con.setConexao(con);
	}

	@Override
	protected void loadDocument(Document document) {

		try {

			// The column count comes from COUNT(*) and must equal the column rows read below,
			// since header indexes run from 0 upward.
			PdfTable p = new PdfTable(this, this.getQuantidadeColunas());
			p.setAlinhamento(Element.ALIGN_CENTER);
			p.fonte.setSize(this.tamanhoFonteAtual);

			int i = 0;
			String mascara = "";
			String[] camposAlinhamento = this.getCamposAlinhamento();
			IRecordSet rst = this.getRstColunas();

			StringBuilder nomeCrescente = new StringBuilder();
			StringBuilder nomeDecrescente = new StringBuilder();

			EnmOrdenacao e = null;

			while (rst.next()) {
				// Text columns get no mask; every other type uses the stored MASCARA.
				mascara = (rst.getByte("TIPO") == CAMPO_TEXTO) ? "" : rst.getString("MASCARA");
				// Index i walks the widths and alignments in parallel with the column rows. All of
				// them come from the same code in ORDEM order, so entry i belongs to the same
				// column.
				p.setHeader(i, rst.getString("TITULO"), this.listaLarguras.get(i), Integer.parseInt(camposAlinhamento[i]), rst.getString("NOME"), mascara, RelDinamicoData.getTipoValorCorrespondente(rst.getByte("TIPO")), RelDinamicoData.getTipoCalculo(rst.getByte("TOTALIZA")));

				e = EnmOrdenacao.getEnum(rst.getByte("ORDENAR"));

				// For a sorted column, its title joins the ascending or descending list, and
				// ##NOME## in the query becomes the column name plus the enum's ordering text. The
				// stored query is changed in place, so this must happen before getRstValores runs
				// it.
				if (e != EnmOrdenacao.SEM_ORDENAR) {
					if (e == EnmOrdenacao.CRESCENTE) {
						nomeCrescente.append(",").append(rst.getString("TITULO"));
					} else {
						nomeDecrescente.append(",").append(rst.getString("TITULO"));
					}
					this.setQuery(this.getQuery().replace("##" + rst.getString("NOME") + "##", rst.getString("NOME") + " " + e.getOrdenacao()));
				}

				i++;
			}

			rst.close();

			// substring(1) drops the leading comma, so ",A,B" becomes "A,B".
			if (nomeCrescente.length() > 0) {
				this.getListaFiltro().put("Ordenação Crescente", nomeCrescente.substring(1));
			}

			if (nomeDecrescente.length() > 0) {
				this.getListaFiltro().put("Ordenação Decrescente", nomeDecrescente.substring(1));
			}

			// The header is printed after the sort entries are added, so they show up in it.
			this.gerarCabecalho();

			rst = this.getRstValores();

			p.printRecordset(rst);

			rst.close();

		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("Erro ao gerar o relatório.");
		}

	}

	/**
	 * Appends each placeholder whose column is SEM_ORDENAR yet still appears in the query, since
	 * loadDocument would never replace it. Returns true when the list ends non-empty, so entries
	 * already in it also count.
	 */
	public boolean isQueryInvalida(List<String> lista) {

		IRecordSet rst = this.getRstColunas();

		EnmOrdenacao e = null;

		while (rst.next()) {
			e = EnmOrdenacao.getEnum(rst.getByte("ORDENAR"));
			if (e == EnmOrdenacao.SEM_ORDENAR && this.getQuery().contains("##" + rst.getString("NOME") + "##")) {
				lista.add("##" + rst.getString("NOME") + "##");
			}
		}

		rst.close();

		return lista.size() > 0;
	}

	private void gerarCabecalho() {
		this.clearFiltros();

		// The report code goes first with a six-digit mask, then each filter entry in the map's
		// insertion order.
		this.addFiltro("Relatório nº: " + Funcoes.format(this.getCodigoCapa(), "000000"));

		for (String valueCampo : this.getListaFiltro().keySet()) {
			this.addFiltro(valueCampo + ": " + this.getListaFiltro().get(valueCampo));
		}

		this.printFiltros();
	}

	private IRecordSet getRstValores() {
		return this.con.getRecordSet(this.getQuery());
	}

	/**
	 * Builds one alignment code per column: 0 for text, 1 for date and 2 otherwise. These match
	 * iText's ALIGN_LEFT, ALIGN_CENTER and ALIGN_RIGHT. For example, "0|1|2|" splits to
	 * ["0","1","2"], because split drops the trailing empty string.
	 */
	private String[] getCamposAlinhamento() {
		String camposAlinhamento = "";
		IRecordSet rst = this.con.getRecordSet("SELECT TIPO FROM REL_COLUNAS  WHERE CODIGO = " + this.con.toString(this.getCodigoCapa()) + " ORDER BY ORDEM");
		while (rst.next()) {
			switch (rst.getInt("TIPO")) {
				case CAMPO_TEXTO:
					camposAlinhamento += "0|";
					break;
				case CAMPO_DATA:
					camposAlinhamento += "1|";
					break;
				default:
					camposAlinhamento += "2|";
					break;
			}
		}
		rst.close();
		return camposAlinhamento.split("[|]");
	}

	private IRecordSet getRstColunas() {
		return this.con.getRecordSet("SELECT NOME, TIPO, TITULO, MASCARA, TOTALIZA,ORDENAR FROM REL_COLUNAS  WHERE CODIGO = " + this.con.toString(this.getCodigoCapa()) + " ORDER BY ORDEM", 1004, 1007);
	}

	private int getQuantidadeColunas() {
		int quantidade = 0;
		IRecordSet rst = this.con.getRecordSet("SELECT COUNT(*) AS QUANTIDADE FROM REL_COLUNAS  WHERE CODIGO = " + this.con.toString(this.getCodigoCapa()));
		// Returns 0 when the count query yields no row.
		if (rst.next()) {
			quantidade = rst.getInt("QUANTIDADE");
		}
		rst.close();
		return quantidade;
	}

	public void gerarExcel(HttpServletResponse response) {
		// Every line starts with ";". The first CSV column is therefore empty in the header and
		// data rows, and holds "Total" in the totals row.
		String linha = ";";
		PrintWriter saida = null;

		response.reset();
		response.setContentType("application/csv");
		response.addHeader("Content-Disposition", "filename=RelDinamico" + this.getCodigoCapa() + "_" + UtilDate.format(UtilDate.now(), "ddMMyyyy-HHmmss") + ".csv;");

		try {
			saida = response.getWriter();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}

		IRecordSet rst = this.getRstColunas();
		boolean usaTotaliza = false;
		ArrayList<String> listaMascaras = new ArrayList<String>();
		ArrayList<String> listaCampos = new ArrayList<String>();
		ArrayList<Integer> listaTipos = new ArrayList<Integer>();
		ArrayList<Integer> listaTotaliza = new ArrayList<Integer>();
		LinkedHashMap<Integer, Integer> hashValorMediaTotaliza = new LinkedHashMap<Integer, Integer>();

		// The four lists are parallel and indexed by column position, matching the title order of
		// the header line.
		while (rst.next()) {
			linha += rst.getString("TITULO") + ";";
			listaMascaras.add(rst.getString("MASCARA"));
			listaCampos.add(rst.getString("NOME"));
			listaTipos.add(rst.getInt("TIPO"));
			listaTotaliza.add(rst.getInt("TOTALIZA"));

		}

		rst.close();

		saida.print(linha + "\r\n");

		rst = this.getRstValores();

		if (!rst.next()) {
			saida.print("Não há registros;\r\n");
			rst.close();
			return;
		}

		// TOTALIZA: 1 = soma, 2 = contagem, 3 = média
		boolean printTotaliza = listaTotaliza.contains(CALCULO_SOMA) || listaTotaliza.contains(CALCULO_CONTADOR) || listaTotaliza.contains(CALCULO_MEDIA);

		// One accumulator per column. The totals row is written only if some column sums, counts
		// or averages.
		double[] valorTotaliza = new double[listaTotaliza.size()];
		int[] quantidadeMediaTotaliza = new int[listaTotaliza.size()];

		do {
			linha = ";";

			for (int i = 0; i < listaCampos.size(); i++) {
				// usaTotaliza gates the number and money branches; text and date columns only
				// support counting.
				usaTotaliza = listaTotaliza.get(i) == CALCULO_SOMA || listaTotaliza.get(i) == CALCULO_CONTADOR || listaTotaliza.get(i) == CALCULO_MEDIA;

				switch (listaTipos.get(i)) {
					case CAMPO_TEXTO:
						linha += rst.getString(listaCampos.get(i)) + ";";
						if (listaTotaliza.get(i) == CALCULO_CONTADOR) {
							valorTotaliza[i]++;
						}
						break;
					case CAMPO_NUMERO:
						// Number columns are read with getLong for display and sums, which drops
						// fractions, while the mean reads getDouble.
						linha += Funcoes.format(rst.getLong(listaCampos.get(i)), listaMascaras.get(i)) + ";";
						if (usaTotaliza) {
							if (listaTotaliza.get(i) == CALCULO_SOMA) {
								valorTotaliza[i] = valorTotaliza[i] + rst.getLong(listaCampos.get(i));
							} else if (listaTotaliza.get(i) == CALCULO_CONTADOR) {
								valorTotaliza[i]++;
							} else if (listaTotaliza.get(i) == CALCULO_MEDIA) {
								// Stores the count before incrementing, so after n rows the map
								// holds n-1 and the totals step divides by that plus one. For
								// values 10, 20 and 30 the map holds 2 and the sum is 60, giving
								// 60/3 = 20.00.
								hashValorMediaTotaliza.put(i, quantidadeMediaTotaliza[i]++);
								valorTotaliza[i] = valorTotaliza[i] + rst.getDouble(listaCampos.get(i));
							}

						}
						break;
					case CAMPO_MOEDA:
						linha += Funcoes.format(rst.getDouble(listaCampos.get(i)), listaMascaras.get(i)) + ";";
						if (usaTotaliza) {
							if (listaTotaliza.get(i) == CALCULO_SOMA) {
								valorTotaliza[i] = valorTotaliza[i] + rst.getDouble(listaCampos.get(i));
							} else if (listaTotaliza.get(i) == CALCULO_CONTADOR) {
								valorTotaliza[i]++;
							} else if (listaTotaliza.get(i) == CALCULO_MEDIA) {
								hashValorMediaTotaliza.put(i, quantidadeMediaTotaliza[i]++);
								valorTotaliza[i] = valorTotaliza[i] + rst.getDouble(listaCampos.get(i));
							}

						}
						break;
					case CAMPO_DATA:
						linha += UtilDate.format(rst.getDate(listaCampos.get(i)), listaMascaras.get(i)) + ";";
						if (listaTotaliza.get(i) == CALCULO_CONTADOR) {
							valorTotaliza[i]++;
						}
						break;
					// Unknown types add no cell, which shifts the later cells left under the
					// header.
					default:
						break;
				}

			}

			saida.print(linha + "\r\n");

		} while (rst.next());

		rst.close();

		// The totals row follows a blank line. Mean columns use mask 0.00. Other columns print the
		// raw double, so a count of 3 shows "3.0", and a total of zero or less leaves the cell
		// empty.
		if (printTotaliza) {
			String saidaTotaliza = "Total;";
			for (int i = 0; i < valorTotaliza.length; i++) {
				if (hashValorMediaTotaliza.containsKey(i)) {
					saidaTotaliza += Funcoes.format(valorTotaliza[i] / (hashValorMediaTotaliza.get(i) + 1), "0.00") + ";";
				} else {
					saidaTotaliza += ((valorTotaliza[i] > 0) ? valorTotaliza[i] + ";" : ";");
				}
			}

			saida.print("\r\n" + saidaTotaliza);
		}

	}
}
