/*
 * Checks that Sistema.inicializar loads a currency setting from the database into static fields.
 */
package br.com.brivavel.visualstore;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class SistemaTest {

	/** The start reads its settings from the database. */
	@Test
	void inicializarLeParametros() throws Exception {
		TesteApp.sql("UPDATE CONTROLE SET PRODUTOS = 1",
				"DELETE FROM PARAMETROS_BSP WHERE ID = 150", "INSERT INTO PARAMETROS_BSP (ID, PARAMETRO) VALUES (150, 'US$ ')");
		Sistema.inicializar();
		// The row holds 'US$ ' with a trailing space, so this expects the value trimmed.
		assertEquals("US$", Sistema.SimboloMoeda);
		assertTrue(Sistema.self);
	}
}
