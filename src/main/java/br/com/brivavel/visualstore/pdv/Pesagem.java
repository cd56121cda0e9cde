/*
 * Imports weighing records from an SQLite file into the main database, grouped under a newly
 * created header row. The constructor opens the SQLite connection and one shared Statement, which
 * every query here reuses. importar must be called afterwards: it reads store and operator from
 * CONTROLE, inserts the header through geraCapa, then writes one PESAGEM_PRODUTO row for each
 * non-zero weight column of each PESAGEM row. The header's situation is marked authorized only
 * when the whole loop finishes, so an empty table or an SQL error leaves the header row with its
 * initial situation.
 */
package br.com.brivavel.visualstore.pdv;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.jna.VBDate;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.cadastro.produto.atualizapeso.PesoCapa;
import br.com.brivavel.visualstore.cadastro.produto.atualizapeso.PesoSituacaoEnum;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class Pesagem extends Base {

	private Connection c = null;
	private Statement stmt = null;
	private String pathBanco;
	/**
	 * -1 until getTotalLinhas succeeds; after that it holds twice the number of PESAGEM rows with
	 * a non-null DIGITOAUTOMACAO.
	 */
	private int totalLinhas = -1;
	private PesoCapa pesoCapa;

	/**
	 * When the driver or connection fails, the error is printed and the connection closed, but
	 * stmt stays null, so a later importar call has no statement to query with.
	 */
	public Pesagem(String pathBanco, Conexao conDataBsp) {
		this.pathBanco = pathBanco;
		this.setConexao(conDataBsp);
		pesoCapa = new PesoCapa(conDataBsp);
		pesoCapa.incluir();
		try {
			Class.forName("org.sqlite.JDBC");
			c = DriverManager.getConnection("jdbc:sqlite:" + pathBanco);
			stmt = c.createStatement();
			Sistema.log.write("Path SQlite: " + pathBanco);
		} catch (Exception e) {
			System.err.println(e.getClass().getName() + ": " + e.getMessage());
			closeConnection();
			return;
		}
		Sistema.log.write("Opened database successfully");
	}

	/**
	 * Steps run in a fixed order: store and operator must be loaded into the header data before
	 * geraCapa, because geraCapa writes those values into the header row.
	 */
	public void importar() {
		// Runs across all source rows and weight columns and advances only when a weight is
		// inserted, so skipped columns leave no gaps in the numbering.
		long sequencia = 1; 
		String line = "";
		ResultSet rst = null;
		Erro.inicializar();

		if (!setLojaOperador()) {
			Erro.gerarErro("Não foi possível localizar informações na tabela CONTROLE. Arquivo: " + pathBanco);
			Sistema.log.write("Não foi possível localizar informações na tabela CONTROLE. Arquivo: " + pathBanco);
			closeConnection();
			return;
		}

		if (!geraCapa()) {
			Erro.gerarErro("Não foi possível importar arquivo. Falha ao gerar capa.");
			Sistema.log.write("Não foi possível importar arquivo. Falha ao gerar capa.");
			return;
		}

		
		try {
			getTotalLinhas();
			rst = stmt.executeQuery("SELECT DATA,HORA,CODIGOAUTOMACAO,DIGITOAUTOMACAO,PESO1,PESO2,PESO3,PESO4,PESO5 FROM PESAGEM");
			if (!rst.next()) {
				rst.close();
				Erro.gerarErro("Não foi possível importar arquivo. Falha ao ler SQlite - PESAGEM.");
				Sistema.log.write("Não foi possível importar arquivo. Falha ao ler SQlite - PESAGEM.");
				return;
			}
			do {
				// Checks PESO1 through PESO5; a weight below 0.01, which includes zero and
				// negative values, gets no row.
				for (int i = 1; i < 6; i++) {
					String namefFielddPeso = "PESO" + i;
					if (rst.getDouble(namefFielddPeso) < 0.01) {
						continue;
					}
					// The automation code is the 12-digit zero-padded code with the check digit
					// appended, parsed back into a number, so leading zeros drop off: if the
					// padded code is 000000000789 and the digit is 5, the stored value is 7895.0.
					// The timestamp comes from the sum of the DATA and HORA columns.
					line = "INSERT INTO PESAGEM_PRODUTO "
		        		+ "(CODIGO, SEQUENCIA, CODIGO_AUTOMACAO, PESO, DATA_HORA_PESO_REAL) VALUES("
		        		+ toString(pesoCapa.data.getCodigo()) + ","
		        		+ toString(sequencia++) + ","
		        		+ toString(Double.parseDouble(Funcoes.format(rst.getDouble("CODIGOAUTOMACAO"), "000000000000") + rst.getInt("DIGITOAUTOMACAO"))) + ","
		        		+ toString(rst.getDouble(namefFielddPeso)) + ","
		        		+ toString(VBDate.doubletodate(rst.getDouble("DATA") + rst.getDouble("HORA"))) + ")";
		        	if (executeSQL(line) < 1) {
		        	}
				}
			} while (rst.next());
			pesoCapa.atualizaSituacao(PesoSituacaoEnum.SITUACAO_AUTORIZADO);
			Sistema.log.write("Arquivo Importado com Sucesso");
		} catch (SQLException e) {
			e.printStackTrace();
			Erro.gerarErro("Não foi possível importar arquivo. Falha ao conectar SQlite.");
			Sistema.log.write("Não foi possível importar arquivo. Falha ao conectar SQlite.");
			return;
		} finally {
			try {
				if (rst != null) {
					rst.close();
				}
			} catch (SQLException e1) {
			}
		}
	}

	/**
	 * Takes a new code for the header table, then inserts it with the current time, store, user,
	 * situation and the file name without its directory. Returns true only when the insert affects
	 * at least one row. The code is kept in pesoCapa.data, and each imported weight row uses it as
	 * its CODIGO.
	 */
	private boolean geraCapa() {
        pesoCapa.data.setCodigo(AutomacaoAuxiliar.getInstance().geraCodigo(pesoCapa.tabela));
        SQLCreator sql = new SQLCreator(pesoCapa.tabela);
        sql.addCampo("CODIGO",      toString(pesoCapa.data.getCodigo()));
        sql.addCampo("DATA",        toString(UtilDate.now()));
        sql.addCampo("LOJA",        toString(pesoCapa.data.getLoja()));
        sql.addCampo("USUARIO",     toString(pesoCapa.data.getUsuario()));
        sql.addCampo("SITUACAO",    toString(pesoCapa.data.getSituacao()));
        sql.addCampo("ARQUIVO",     toString(new File(pathBanco).getName()));
        if (this.executeSQL(sql.getInsert()) > 0) {
        	return true;
        }
        return false;
	}

	/**
	 * A failure here is only printed, which leaves totalLinhas at -1 while the import goes on.
	 */
	private void getTotalLinhas() {
		try {
			ResultSet rst = stmt.executeQuery("SELECT COUNT(DIGITOAUTOMACAO) AS TOTAL FROM PESAGEM");
			rst.next();
			totalLinhas = rst.getInt("TOTAL") * 2;
			rst.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns false if checking fails, including when the connection was never created.
	 */
	public boolean isOpenConnection() {
		try {
			return !c.isClosed();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public void closeConnection() {
		try {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses only the first CONTROLE row; an empty table or an SQL error returns false and leaves
	 * the header data unchanged.
	 */
	private boolean setLojaOperador() {
		ResultSet rst = null;
		try {
			rst = stmt.executeQuery("SELECT LOJA, OPERADOR FROM CONTROLE");
			if (!rst.next()) {
				rst.close();
				return false;
			}
			pesoCapa.data.setLoja(rst.getInt("LOJA"));
			pesoCapa.data.setUsuario(rst.getInt("OPERADOR"));
			rst.close();
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
	}

	public int getTotLinhas() {
		return totalLinhas;
	}
}
