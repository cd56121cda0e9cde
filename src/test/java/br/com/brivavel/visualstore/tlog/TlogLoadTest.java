/*
 * Runs the TLOG importer end to end for store 8410. It seeds one ECF_COMPONENTE row through
 * TesteApp.sql, empties that store's rows in seven log tables, writes the TLOG lines to a file and
 * calls Transaction.main with the settings file, store and path. Each assertion then reads one
 * table through linha, which joins one column per row. A table's whole content for the store is
 * therefore compared as one string, so rows left by earlier runs would break it; the deletes must
 * run before the import.
 */
package br.com.brivavel.visualstore.tlog;

import static org.junit.jupiter.api.Assertions.*;

import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.TesteApp;
import br.com.brivavel.visualstore.tlog.load.Transaction;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** A store's TLOG file (a sale, a cash refill, a Z reduction) imported into the log tables. */
class TlogLoadTest {

	/**
	 * Written to the file one per line, in array order; the test never reads the fields itself and
	 * checks only the rows the import leaves.
	 */
	static final String[] TLOG = { "00:3:101:3103151030:00:5:OP1:0:1500:0:0:0:0", "99:30:20:123:45", "99:30:12:12345678909",
			"01:78912345678901:1000:1:0:0:0:0:0", "02:0:0:0:2:500:2:0", "99:30:10:1:01T1800:A", "01:12:500:1:0:0:0:8:0", "99:30:10:2:02F:T",
			"03:0:0:100:0:0:0:0:0:0:0:0:0:0:0:0:0:0:0:0:0:0:0", "06:1:200", "99:30:16:0:1:DINHEIRO:2:CHEQUE",
			"00:3:102:3103151100:07:0:OP1:0:0:0:0:0:0", "20:3:102:3103151100:0:OP1:3:5000:124:0:1:3103151101",
			"00:3:103:3103152200:90:0:OP1:0:0:0:0:0:0", "99:30:20:125:0",
			"99:30:30:BE0123456789:1:FISCAL:BEMATECH:MP4000:10203:3101011200:1:12345678000190:123456:0105:abcdef:1",
			"99:30:40:12:125:3:3103150800:3103152201:1500:0:100000:100:0:0:0", "99:30:41:01T1800:1400:02F:0" };

	/**
	 * Collects column V of every row the query returns, each followed by ';', so rows a and b give
	 * "a;b;" and no row gives an empty string; every query below therefore aliases its
	 * concatenated columns as V.
	 */
	static String linha(Conexao con, String sql) {
		IRecordSet r = con.getRecordSet(sql);
		StringBuilder sb = new StringBuilder();
		while (r.next()) sb.append(r.getString("V")).append(';');
		r.close();
		return sb.toString();
	}

	@Test
	void importaTlogDaLoja() throws Exception {
		// Resets the store's component row so COOTROCA starts at 41; the ECF_COMPONENTE assertion
		// after the import expects 42.
		TesteApp.sql("DELETE FROM ECF_COMPONENTE WHERE LOJA = 8410", "INSERT INTO ECF_COMPONENTE (LOJA, CODIGO, DATA, NUMEROFABRICACAO, NROORDEMUSUARIO, COOTROCA, MODELO, MFADICIONAL)"
						+ " VALUES (8410, 3, '2031-01-01', 'BE0123456789', 1, 41, 0, ' ')");
		Conexao log = Application.getInstance().getConexaoLog();
		// Clears store 8410 in every log table asserted below, so each assertion sees only the
		// rows this import writes.
		for (String t : new String[] { "TOTAL_CUPOM", "ITEM_VENDA", "CUPOM_NAOFISCAL", "REABASTECIMENTO", "TOTAL_DIA", "ABERTURA", "IMPOSTO_DIA" })
			log.executeSQL("DELETE FROM " + t + " WHERE LOJA = 8410");
		File f = new File("target/fi/TLOG8410.DAT");
		// Files.write does not create missing folders, so target/fi is made first.
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), Arrays.asList(TLOG));
		// Calls the importer as its command line would: settings file, store code, TLOG path.
		Transaction.main(new String[] { Application.ArquivoConf, "8410", f.getPath() });

		// The manufacture number expected here is the one seeded into ECF_COMPONENTE above.
		assertEquals("123 15 1 2 45 12345678909 BE0123456789;", linha(log, "SELECT NUM_CUPOM || ' ' || VENDA_BRUTA || ' ' || DESCONTOS || ' ' || TROCO"
				+ " || ' ' || NROCCF || ' ' || CPFCNPJCLIENTE || ' ' || NUMERODEFABRICACAO AS V FROM TOTAL_CUPOM WHERE LOJA = 8410"));
		// ORDER BY 1 sorts on SEQUENCIAL, so the two items compare in a fixed order; only the
		// second ends with CANCELADO 1.
		assertEquals("1 7891234567890 1 2 5 10 18 01T 0;2 1 2 1 5 5 0 F 1;", linha(log, "SELECT SEQUENCIAL || ' ' || COD_AUTOMACAO || ' ' || DIG_AUTOMACAO"
				+ " || ' ' || QUANTIDADE || ' ' || PRECO_VENDA || ' ' || PRECO_TOTAL || ' ' || PERC_IMPOSTO || ' ' || TRIBUTACAO || ' ' || CANCELADO AS V FROM ITEM_VENDA WHERE LOJA = 8410 ORDER BY 1"));
		assertEquals("124 7 42;", linha(log, "SELECT NUM_CUPOM || ' ' || TIPO || ' ' || GNF AS V FROM CUPOM_NAOFISCAL WHERE LOJA = 8410"));
		// COOTROCA moved from the seeded 41 to 42, the same value as the GNF of the non-fiscal
		// coupon checked just above.
		assertEquals("42;", linha(log, "SELECT COOTROCA AS V FROM ECF_COMPONENTE WHERE LOJA = 8410"));
		assertEquals("50 0;", linha(log, "SELECT VALOR || ' ' || GNF AS V FROM REABASTECIMENTO WHERE LOJA = 8410"));
		assertEquals("12 125 15 1000 BEMATECH;", linha(log, "SELECT NUM_REDUCAO || ' ' || NUM_CUPOM || ' ' || VENDA_BRUTA || ' ' || GT_FINAL || ' ' || MARCAECFLIDO AS V FROM TOTAL_DIA WHERE LOJA = 8410"));
		assertEquals("123;", linha(log, "SELECT NUM_CUPOM AS V FROM ABERTURA WHERE LOJA = 8410"));
		assertEquals("01T 14 125;", linha(log, "SELECT TRIBUTACAO || ' ' || BASE_CALCULO || ' ' || NUM_CUPOM AS V FROM IMPOSTO_DIA WHERE LOJA = 8410"));
	}
}
