/*
 * Restores dynamic report definitions into the REL_CAPA, REL_COLUNAS, REL_CAMPOS and REL_QUERY
 * tables from CSV readers that callers place in CsvRestoreData. startRestore clears old errors and
 * checks that the needed readers are present with isRestoreOK. It then parses either the combined
 * files, whose sections are split by @@finalCapa@@, @@finalColunas@@ and @@finalCampos@@ markers,
 * or four separate per-table files. Every row goes through persistCSV, which splits it on ';' and
 * hands a typed object to an insert method that falls back to an update when executeSQL returns
 * -1. Counts are kept in the shared data object, exceptions are printed rather than rethrown, and
 * the readers are closed when a load ends.
 */
package br.com.brivavel.visualstore.cadastro.relatoriodinamico.restore;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.visualstore.cadastro.relatoriodinamico.RelCapa;
import br.com.brivavel.visualstore.cadastro.relatoriodinamico.RelQuery;
import br.com.brivavel.visualstore.cadastro.relatoriodinamico.backup.CsvBackup;
import br.com.brivavel.visualstore.cadastro.relatoriodinamico.csv.CsvCampos;
import br.com.brivavel.visualstore.cadastro.relatoriodinamico.csv.CsvCapa;
import br.com.brivavel.visualstore.cadastro.relatoriodinamico.csv.CsvColunas;
import br.com.brivavel.visualstore.cadastro.relatoriodinamico.csv.CsvQuery;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;
import br.com.brivavel.visualstore.utils.VStringBuilder;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.List;

public class CsvRestore extends Base {
	/**
	 * Built once, when the class loads, from the GERAL.PATHCENTRAL parameter plus vmix, backup and
	 * relatoriodinamico, each followed by the separator from AutomacaoAuxiliar, so the value ends
	 * with a separator and a file name can be appended directly.
	 */
	public static final String pathBackups = Funcoes.getParametro("GERAL.PATHCENTRAL") + "vmix" + AutomacaoAuxiliar.getInstance().getPATH_SEPARATOR() + "backup" + AutomacaoAuxiliar.getInstance().getPATH_SEPARATOR() + "relatoriodinamico" + AutomacaoAuxiliar.getInstance().getPATH_SEPARATOR();

	/**
	 * CSV_REL_CAPA through CSV_REL_QUERY name the per-table files; readMultipleCSV puts them in
	 * its error messages.
	 */
	public static final String CSV_REL_CAPA = "REL_CAPA.csv";
	public static final String CSV_REL_COLUNAS = "REL_COLUNAS.csv";
	public static final String CSV_REL_CAMPOS = "REL_CAMPOS.csv";
	public static final String CSV_REL_QUERY = "REL_QUERY.csv";

	public static final String CSV_REL_DINAMICO = "REL_DINAMICO.csv";

	/**
	 * Shared with callers: they fill in the readers before startRestore and read the errors and
	 * counters afterwards.
	 */
	public CsvRestoreData data;
	public RelQuery relQuery;
	public RelCapa relCapa;

	/**
	 * relQuery and relCapa are built with the same connection and user as this object.
	 */
	public CsvRestore(Conexao conn, int user) {
		this.setConexao(conn);
		this.setUsuario(user);
		this.data = new CsvRestoreData();
		this.relQuery = new RelQuery(conn, user);
		this.relCapa = new RelCapa(conn, user);
	}

	public void startRestore(byte csvType) {
		// Errors from an earlier run are cleared first, so the check below reflects only this
		// call.
		data.erros.inicializar();

		this.isRestoreOK(csvType);
		if (data.erros.getErro()) {
			return;
		}

		// types 0 and 2 use the single dynamic CSV, the others use one CSV per table
		if (csvType == CsvBackup.ONECSVFILE || csvType == CsvBackup.FILESPERREPORT) {
			this.loadCSV();
		} else {
			this.loadMultiplesCSV();
		}

	}

	/**
	 * Records one error for each missing input instead of stopping at the first, so a caller sees
	 * every missing file at once; it returns nothing, and startRestore reads the outcome from
	 * data.erros.
	 */
	public void isRestoreOK(byte csvType) {
		if (csvType == CsvBackup.ONECSVFILE || csvType == CsvBackup.FILESPERREPORT) {
			if (data.getFilesDinamico().size() <= 0) {
				data.erros.gerarErro("CSV Dinâmico está faltando.");
			}
		} else {
			if (data.getFileCapa() == null) {
				data.erros.gerarErro("CSV Capa está faltando.");
			}
			if (data.getFileColunas() == null) {
				data.erros.gerarErro("CSV Colunas está faltando.");
			}
			if (data.getFileCampos() == null) {
				data.erros.gerarErro("CSV Campos está faltando.");
			}
			if (data.getFileQuery() == null) {
				data.erros.gerarErro("CSV Query está faltando.");
			}
		}
	}

	/**
	 * Each combined file is read fully into memory, and getCsvQuery extracts its code and query.
	 * The file is restored with readCSV only when relCapa does not report that query as already
	 * present in the database.
	 */
	public void loadCSV() {
		List<FileReader> filesDinamico = data.getFilesDinamico();
		try {
			String queryFromCsv;
			for (FileReader fileReader : filesDinamico) {
				BufferedReader leitor = new BufferedReader(fileReader);
				StringBuilder conteudo = new StringBuilder();
				int c;
				while ((c = leitor.read()) != -1) {
					conteudo.append((char) c);
				}
				BufferedReader csvDinamico = new BufferedReader(new StringReader(conteudo.toString()));
				// The mark lets reset() rewind to the start after getCsvQuery has consumed the
				// stream. The whole file is held in memory and the mark covers all of it.
				csvDinamico.mark(conteudo.length() + 1);

				queryFromCsv = getCsvQuery(csvDinamico);

				csvDinamico.reset();
				// getCsvQuery returns "code;query", so element 0 is the report code that relCapa
				// loads and element 1 is the query text.
				String[] sequentialAndQuery = queryFromCsv.split(";");

				relCapa.editar(Integer.parseInt(sequentialAndQuery[0]));
				// Removes newlines, spaces and tabs, and turns **@** back into a single quote, so
				// the comparison ignores layout; for example "SELECT a\n FROM t" becomes
				// "SELECTaFROMt".
				String queryToCompare = sequentialAndQuery[1].replaceAll("\n", " ").replaceAll(" ", "").replace("**@**", "'").replaceAll("\t", "");
				if (relCapa.isExistQueryInDatabase(queryToCompare)) {
					continue;
				}

				// reset() has put the stream back at the top of the file, so readCSV sees the capa
				// section first.
				this.readCSV(csvDinamico);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// Runs even when the loop above stopped on an exception, so the readers of files that
			// were never processed are closed too.
			for (FileReader fileReader : filesDinamico) {
				fileReader.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * getMaxID is called once, so every row of all four files is inserted under the same code.
	 */
	public void loadMultiplesCSV() {
		try {
			BufferedReader csvCapa = new BufferedReader(data.getFileCapa());
			BufferedReader csvColunas = new BufferedReader(data.getFileColunas());
			BufferedReader csvCampos = new BufferedReader(data.getFileCampos());
			BufferedReader csvQuery = new BufferedReader(data.getFileQuery());

			int id = this.getMaxID();
			this.readMultipleCSV(csvCapa, csvColunas, csvCampos, csvQuery, id);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// readMultipleCSV has already closed the BufferedReaders that wrap these readers when
		// their reads succeeded; this block closes the underlying FileReaders again.
		try {
			data.getFileCapa().close();
			data.getFileCampos().close();
			data.getFileColunas().close();
			data.getFileQuery().close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String getCsvQuery(BufferedReader csv) throws IOException {
		String line = "";
		StringBuilder b = new StringBuilder();

		while ((line = csv.readLine()) != null) {
			if (line.contains("@@finalCampos@@")) {
				StringBuilder query = new StringBuilder();
				while (line != null) {
					query.append(line);
					line = csv.readLine();
				}

				String[] queryCsv = query.toString().replace("@@finalCampos@@", "").replace("@@fim@@", "").split(";");
				if (queryCsv.length >= 1) {
					b.append(queryCsv[0]).append(";");
				}
				// The loop reads index i + 2, so the number of parts must be a multiple of three.
				for (int i = 0; i < queryCsv.length; i += 3) {
					b.append(queryCsv[i + 2].replace("<br/>", Funcoes.chr(10)));
				}
				break;
			}
		}
		return b.toString();
	}

	private void readCSV(BufferedReader csv) {
		try {
			String line;
			int id = this.getMaxID();
			while ((line = csv.readLine()) != null) {
				if (line.contains("@@finalCapa@@")) {
					while (!line.contains("@@finalColunas@@")) {
						persistCSV(line.replace("@@finalCapa@@", ""), (byte) 1, id);
						// The mark is set before each read, so reset() returns to the line that
						// ended the section and the outer loop reads it again into the next
						// branch; that line must be shorter than 65544 characters for reset() to
						// work.
						csv.mark(65544);
						line = csv.readLine();
					}
					csv.reset();
					continue;
				}

				if (line.contains("@@finalColunas@@")) {
					while (!line.contains("@@finalCampos@@")) {
						persistCSV(line.replace("@@finalColunas@@", ""), (byte) 2, id);
						csv.mark(65544);
						line = csv.readLine();
					}
					csv.reset();
					continue;
				}

				// A query row can span several lines, so the rest of the file is joined and split
				// on ';' into triples, and each triple is rebuilt as one line for persistCSV; the
				// return ends the method after this last section.
				if (line.contains("@@finalCampos@@")) {

					StringBuilder query = new StringBuilder();
					while (line != null) {
						query.append(line);
						line = csv.readLine();
					}

					String[] queryCsv = query.toString().replace("@@finalCampos@@", "").replace("@@fim@@", "").split(";");

					for (int i = 0; i < queryCsv.length; i += 3) {
						persistCSV(queryCsv[i] + ";" + queryCsv[i + 1] + ";" + queryCsv[i + 2].replace("<br/>", Funcoes.chr(10)), (byte) 3, id);
					}

					return;
				}

				this.persistCSV(line.replace("@@finalCapa@@", ""), (byte) 0, id);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the four files in a fixed order, as row types 0 to 3. Each file has its own try block,
	 * so a failure in one table is printed and the remaining tables are still read.
	 */
	private void readMultipleCSV(BufferedReader csvCapa, BufferedReader csvColunas, BufferedReader csvCampos, BufferedReader csvQuery, int id) {
		String line = "";
		try {
			line = csvCapa.readLine();
			while (line != null) {
				this.persistCSV(line, (byte) 0, id);
				line = csvCapa.readLine();
			}

			csvCapa.close();

		} catch (Exception e) {
			System.out.println("Erro ao tentar restaurar o csv das capas - " + CSV_REL_CAPA);
			e.printStackTrace();
		}

		try {
			line = csvColunas.readLine();
			while (line != null) {
				this.persistCSV(line, (byte) 1, id);
				line = csvColunas.readLine();
			}

			csvColunas.close();

		} catch (Exception e) {
			System.out.println("Erro ao tentar restaurar o csv das colunas - " + CSV_REL_COLUNAS);
			e.printStackTrace();
		}

		try {
			line = csvCampos.readLine();
			while (line != null) {
				this.persistCSV(line, (byte) 2, id);
				line = csvCampos.readLine();
			}

			csvCampos.close();

		} catch (Exception e) {
			System.out.println("Erro ao tentar restaurar o csv dos campos - " + CSV_REL_CAMPOS);
			e.printStackTrace();
		}

		try {
			line = csvQuery.readLine();
			while (line != null) {
				// Line breaks inside a query are stored in the file as <br/> and turned back into
				// Funcoes.chr(10) here.
				this.persistCSV(line.replace("<br/>", Funcoes.chr(10)), (byte) 3, id);
				line = csvQuery.readLine();
			}

			csvQuery.close();

		} catch (Exception e) {
			System.out.println("Erro ao tentar restaurar o csv das querys - " + CSV_REL_QUERY);
			e.printStackTrace();
		}
	}

	// type: 0 = capa, 1 = colunas, 2 = campos, 3 = query
	private void persistCSV(String line, byte type, int id) {
		// Turns each non-overlapping ";;" into "; ;", so an empty field between two separators
		// arrives as a single space; for example "3;;1" becomes "3; ;1" and splits into "3", " "
		// and "1".
		if (line.contains(";;")) {
			line = line.replace(";;", "; ;");
		}
		String[] field = line.split(";");

		switch (type) {
			case 0:
				// The file's code in field 0 is kept on the CsvCapa for the update path; field 4
				// is parsed after its dots are removed, so "1.234" becomes 1234.
				CsvCapa relCapa = new CsvCapa(Integer.parseInt(field[0]), field[1], Byte.parseByte(field[2]), Byte.parseByte(field[3]), Integer.parseInt(field[4].replace(".", "")));

				this.persistCapa(relCapa, id);
				break;
			case 1:
				// Fields 4 and 5 carry "$pv$" in place of semicolons, because ';' is the file's
				// separator, and get their semicolons back here.
				CsvColunas relColunas = new CsvColunas(Integer.parseInt(field[0]), Byte.parseByte(field[1]), field[2], Byte.parseByte(field[3]), field[4].replace("$pv$", ";"), field[5].replace("$pv$", ";"), Byte.parseByte(field[6]), Byte.parseByte(field[7]));

				this.persistColunas(relColunas, id);
				break;
			case 2:
				CsvCampos relCampos = new CsvCampos(Integer.parseInt(field[0]), field[1], Byte.parseByte(field[2]), field[3], Byte.parseByte(field[4]), field[5], Byte.parseByte(field[6]));

				this.persistCampos(relCampos, id);

				break;
			case 3:
				CsvQuery relQuery = new CsvQuery(Integer.parseInt(field[0]), Byte.parseByte(field[1]), field[2]);

				persistQuery(relQuery, id);
				break;
			// Any other type value is ignored.
			default:
		}
	}

	private void persistCapa(CsvCapa csv, int codigo) {
		// Inserts using the code passed in. If executeSQL returns -1, updateCapa runs instead,
		// matching on the code read from the file and on PONTOSENHA. Only a successful insert adds
		// the description to novosRelatorios, prefixed with "<br />", and raises the insert
		// counter.
		VStringBuilder query = new VStringBuilder().append("INSERT INTO REL_CAPA VALUES (").append(getConexao().toString(codigo)).append(", ").append(getConexao().toString(csv.getDescricao())).append(", ").append(getConexao().toString(csv.getAtivo())).append(", ").append(getConexao().toString(csv.getOrientacao())).append(", ").append(getConexao().toString(csv.getPontoSenha())).append(")");
		if (getConexao().executeSQL(query.toString()) == -1) {
			this.updateCapa(csv);
		} else {
			data.setNovosRelatorios(data.getNovosRelatorios() + "<br />" + csv.getDescricao());
			data.setLinhasInseridasCapa(data.getLinhasInseridasCapa() + 1);
		}
	}

	private void updateCapa(CsvCapa csv) {
		VStringBuilder query = new VStringBuilder().append("UPDATE REL_CAPA SET DESCRICAO = ").append(getConexao().toString(csv.getDescricao())).append(", ATIVO = ").append(getConexao().toString(csv.getAtivo())).append(", ORIENTACAO = ").append(getConexao().toString(csv.getOrientacao())).append(" WHERE CODIGO = ").append(getConexao().toString(csv.getCodigo())).append(" AND PONTOSENHA = ").append(getConexao().toString(csv.getPontoSenha()));
		// Counts 1 whenever executeSQL returns 1 or more, whatever the exact number.
		data.setLinhasAtualizadasCapa(data.getLinhasAtualizadasCapa() + ((getConexao().executeSQL(query.toString()) >= 1 ? 1 : 0)));
	}

	private void persistColunas(CsvColunas csv, int codigo) {
		// Follows the same insert-or-update pattern, with the update keyed on code and ORDEM;
		// doubled single quotes are removed from the mask before it is quoted again.
		VStringBuilder query = new VStringBuilder().append("INSERT INTO REL_COLUNAS VALUES (").append(getConexao().toString(codigo)).append(",").append(getConexao().toString(csv.getOrdem())).append(",").append(getConexao().toString(csv.getNome())).append(",").append(getConexao().toString(csv.getTipo())).append(",").append(getConexao().toString(csv.getTitulo())).append(",").append(getConexao().toString(csv.getMascara().replace("''", ""))).append(",").append(getConexao().toString(csv.getTotaliza())).append(",").append(getConexao().toString(csv.getOrdenacao())).append(")");
		if (getConexao().executeSQL(query.toString()) == -1) {
			this.updateColunas(csv);
		} else {
			data.setLinhasInseridasColunas(data.getLinhasInseridasColunas() + 1);
		}
	}

	private void updateColunas(CsvColunas csv) {
		VStringBuilder query = new VStringBuilder().append("UPDATE REL_COLUNAS SET NOME = ").append(getConexao().toString(csv.getNome())).append(", TIPO = ").append(getConexao().toString(csv.getTipo())).append(", TITULO = ").append(getConexao().toString(csv.getTitulo())).append(", MASCARA = ").append(getConexao().toString(csv.getMascara().replace("''", ""))).append(", TOTALIZA = ").append(getConexao().toString(csv.getTotaliza())).append(" WHERE CODIGO = ").append(getConexao().toString(csv.getCodigo())).append(" AND ORDEM = ").append(getConexao().toString(csv.getOrdem()));
		data.setLinhasAtualizadasColunas(data.getLinhasAtualizadasColunas() + ((getConexao().executeSQL(query.toString()) >= 1 ? 1 : 0)));
	}

	private void persistCampos(CsvCampos csv, int codigo) {
		// The last column is filled with a single-space string, not taken from the file.
		VStringBuilder query = new VStringBuilder().append("INSERT INTO REL_CAMPOS VALUES (").append(getConexao().toString(codigo)).append(", ").append(getConexao().toString(csv.getCampo())).append(", ").append(getConexao().toString(csv.getOrdem())).append(", ").append(getConexao().toString(csv.getLabel())).append(", ").append(getConexao().toString(csv.getTipo())).append(", ").append(getConexao().toString(csv.getPadrao())).append(", ").append(getConexao().toString(csv.getEditavel())).append(",").append(getConexao().toString(" ")).append(")");
		if (getConexao().executeSQL(query.toString()) == -1) {
			this.updateCampos(csv);
		} else {
			data.setLinhasInseridasCampos(data.getLinhasInseridasCampos() + 1);
		}
	}

	private void updateCampos(CsvCampos csv) {
		VStringBuilder query = new VStringBuilder().append("UPDATE REL_CAMPOS SET CAMPO = ").append(getConexao().toString(csv.getCampo())).append(", LABEL = ").append(getConexao().toString(csv.getLabel())).append(", TIPO = ").append(getConexao().toString(csv.getTipo())).append(", PADRAO = ").append(getConexao().toString(csv.getPadrao())).append(", EDITAVEL = ").append(getConexao().toString(csv.getEditavel())).append(" WHERE CODIGO = ").append(getConexao().toString(csv.getCodigo())).append(" AND  ORDEM = ").append(getConexao().toString(csv.getOrdem()));
		data.setLinhasAtualizadasCampos(data.getLinhasAtualizadasCampos() + ((getConexao().executeSQL(query.toString()) >= 1 ? 1 : 0)));
	}

	private void persistQuery(CsvQuery csv, int codigo) {
		// Follows the same insert-or-update pattern, with the update keyed on code and ORDEM,
		// counting inserts and updates separately.
		VStringBuilder query = new VStringBuilder().append("INSERT INTO REL_QUERY VALUES (").append(getConexao().toString(codigo)).append(", ").append(getConexao().toString(csv.getOrdem())).append(", ").append(getConexao().toString(csv.getConsulta())).append(")");
		if (getConexao().executeSQL(query.toString()) == -1) {
			this.updateQuery(csv);
		} else {
			data.setLinhasInseridasQuery(data.getLinhasInseridasQuery() + 1);
		}
	}

	private void updateQuery(CsvQuery csv) {
		VStringBuilder query = new VStringBuilder().append("UPDATE REL_QUERY SET CONSULTA = ").append(getConexao().toString(csv.getConsulta())).append(" WHERE CODIGO = ").append(getConexao().toString(csv.getCodigo())).append(" AND ORDEM = ").append(getConexao().toString(csv.getOrdem()));
		data.setLinhasAtualizadasQuery(data.getLinhasAtualizadasQuery() + (getConexao().executeSQL(query.toString()) >= 1 ? 1 : 0));
	}

	/**
	 * Asks AutomacaoAuxiliar for a code based on REL_CAPA.CODIGO. Callers read it once per file or
	 * per multi-file run, so all rows read in that pass share it.
	 */
	private int getMaxID() {
		return AutomacaoAuxiliar.getInstance().geraCodigoMax("REL_CAPA", "CODIGO");
	}

}
