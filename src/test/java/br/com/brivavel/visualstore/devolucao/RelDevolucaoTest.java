/*
 * Prints the SAC returns report into an in-memory PDF through a connection granted permission
 * 21502 and checks the extracted text, once with a full period and once with no final date.
 */
package br.com.brivavel.visualstore.devolucao;

import static org.junit.jupiter.api.Assertions.*;

import br.com.brivavel.visualstore.TesteGeral;
import br.com.brivavel.visualstore.TesteApp;
import br.com.brivavel.visualstore.devolucao.relatorio.RelDevolucaoSac;
import br.com.maxicode.util.UtilDate;
import java.io.ByteArrayOutputStream;
import org.junit.jupiter.api.Test;

class RelDevolucaoTest {
	/** The returns of the period are listed with their value and total, under permission 21502. */
	@Test
	void relatorioDevolucoes() throws Exception {
		// The negative code and ON CONFLICT DO NOTHING keep a single row across reruns; the period
		// from yesterday to now is expected to include it, and 12.5 prints as 12,50.
		TesteApp.sql("INSERT INTO DEVOLUCAO (CODIGO, CLIENTE_CPF_CNPJ, CLIENTE_NOME, SITUACAO, VALORDEVOLUCAO) VALUES (-11, '12345678909', 'CLIENTE GE11', 0, 12.5) ON CONFLICT DO NOTHING");
		RelDevolucaoSac r = new RelDevolucaoSac(TesteGeral.con(21502), TesteApp.USUARIO);
		r.setPeriodoInicial(UtilDate.addDiasData(UtilDate.now(), -1));
		r.setPeriodoFinal(UtilDate.now());
		// A final store of 9999 widens the store range.
		r.setLojaFinal(9999);
		r.setSituacao((byte) -1);
		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		r.Imprimir(pdf);
		String t = TesteGeral.textoPdf(pdf.toByteArray());
		assertTrue(t.contains("CLIENTE GE11") && t.contains("12,50"), t);
	}

	/** A report asked without a final date reports that date as invalid instead of failing. */
	@Test
	void relatorioDevolucoesSemPeriodoFinal() throws Exception {
		RelDevolucaoSac r = new RelDevolucaoSac(TesteGeral.con(21502), TesteApp.USUARIO);
		r.setPeriodoInicial(UtilDate.addDiasData(UtilDate.now(), -1));
		r.setLojaFinal(9999);
		r.setSituacao((byte) -1);
		// Imprimir returns without throwing; the missing final date is left as a message in
		// r.erros.
		r.Imprimir(new ByteArrayOutputStream());
		assertTrue(r.erros.getMensagem().contains("Período final inválido."), r.erros.getMensagem());
	}
}
