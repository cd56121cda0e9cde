/*
 * Tests the POS log cadastro classes on the log connection. The helpers reach every class through
 * reflection. incluir sets the key through "set" plus the name. crud runs delete, insert, read,
 * edit, update and delete, and checks the refusals afterwards. duplicado checks that a second
 * insert of the same key is rejected. The other tests cover rounding and signatures, several rows
 * with one code, a failed save on its own connection, and the lookups of a day's reduction.
 */
package br.com.brivavel.visualstore.tlog;

import static org.junit.jupiter.api.Assertions.*;

import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.TesteApp;
import br.com.brivavel.visualstore.tlog.cadastro.*;
import br.com.maxicode.core.BaseData;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.util.UtilDate;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Date;

import org.junit.jupiter.api.Test;

/** CRUD of the POS log rows (tlog/cadastro): include, read back, edit, delete; signatures of the rows. */
class TlogCadastroTest {

	/**
	 * A fixed day used as the Data key by every row these tests write.
	 */
	static final Date DIA = UtilDate.strToDate("15/03/2031", "dd/MM/yyyy");
	/**
	 * PDV 3 and transaction 1 are shorts, so they fit short parameters when passed through
	 * reflection.
	 */
	static final short PDV = 3, T = 1;

	static Conexao log() throws Exception {
		// iniciar runs first so that Application has a log connection to hand out.
		TesteApp.iniciar();
		return Application.getInstance().getConexaoLog();
	}

	/** Calls the public method of that name and argument count that takes these arguments. */
	static Object chamar(Object o, String nome, Object... a) throws Exception {
		// Tries each public method with this name and argument count in turn. Method.invoke
		// unboxes and widens but never narrows. An Integer 2 therefore fits an int or long
		// parameter but not a short one, which is why short key values are cast at the call sites.
		for (Method m : o.getClass().getMethods())
			if (m.getName().equals(nome) && m.getParameterCount() == a.length)
				try {
					// An exception thrown inside the method arrives as InvocationTargetException
					// and is not caught here, so it fails the test.
					return m.invoke(o, a);
				} catch (IllegalArgumentException e) {
					// another overload
				}
		// Reached when no overload accepted the arguments.
		throw new NoSuchMethodException(nome + Arrays.toString(a));
	}

	/** The values of the key's (setter, value) pairs. */
	static Object[] valores(Object... chave) {
		// Takes every second element. ("Loja", 8401, "Data", DIA) gives [8401, DIA]. An odd
		// trailing element is dropped.
		Object[] valores = new Object[chave.length / 2];
		for (int i = 0; i < valores.length; i++) valores[i] = chave[2 * i + 1];
		return valores;
	}

	/** incluir, then the key's setters; answers the cadastro's data. */
	static BaseData incluir(Object cad, Object... chave) throws Exception {
		chamar(cad, "incluir");
		// The cadastro's public data field is read after incluir, so the record filled is the one
		// incluir just prepared.
		BaseData data = (BaseData) cad.getClass().getField("data").get(cad);
		for (int i = 0; i < chave.length; i += 2) chamar(data, "set" + chave[i], chave[i + 1]);
		return data;
	}

	/** incluir with the key (setter, value pairs, in the order of editar's arguments), salvar, editar, salvar again, excluir. */
	static void crud(Object cad, int nEditar, Object... chave) throws Exception {
		Object[] valores = valores(chave);
		// Removes any row left by an earlier failed run. Its count is not checked because there
		// may be none.
		chamar(cad, "excluir", valores);
		BaseData data = incluir(cad, chave);
		assertEquals(1, chamar(cad, "salvar"), data.erros.getMensagem());
		assertTrue((Boolean) chamar(cad, "existe", valores));
		// editar takes only the first nEditar key values. For ImpostoDia, 4 of its 5 values are
		// passed, leaving out NumCupom.
		assertTrue((Boolean) chamar(cad, "editar", Arrays.copyOf(valores, nEditar)), data.erros.getMensagem());
		// A successful editar leaves the record in edit mode, so the next salvar is an update.
		assertTrue(data.isEdicao());
		assertEquals(1, chamar(cad, "salvar"), data.erros.getMensagem());
		assertEquals(1, chamar(cad, "excluir", valores));
		assertFalse((Boolean) chamar(cad, "existe", valores));
		// After the delete, editar fails and leaves the not-found message checked below.
		assertFalse((Boolean) chamar(cad, "editar", Arrays.copyOf(valores, nEditar)));
		// The messages differ only in the item's name. "Redução" and "Total Operador" are mapped
		// to "Item" so one expected text serves every class.
		assertEquals("Item não cadastrado.", data.erros.getMensagem().replace("Redução", "Item").replace("Total Operador", "Item"));
	}

	/** The same key included twice: the second salvar is refused with the error, and excluir finds one row. */
	static void duplicado(Object cad, String erro, Object... chave) throws Exception {
		incluir(cad, chave);
		assertEquals(1, chamar(cad, "salvar"));
		// The same cadastro object gets a fresh record with the same key, so salvar must refuse an
		// insert.
		BaseData data = incluir(cad, chave);
		assertEquals(0, chamar(cad, "salvar"));
		assertEquals(erro, data.erros.getMensagem());
		// The count of 1 shows the refused save added no second row.
		assertEquals(1, chamar(cad, "excluir", valores(chave)));
	}

	@Test
	void abertura() throws Exception {
		Abertura a = new Abertura(log());
		crud(a, 4, "Loja", 8401, "Data", DIA, "NumPdv", PDV, "NumCupom", 7);
		duplicado(a, "Abertura de Caixa já cadastrado.", "Loja", 8401, "Data", DIA, "NumPdv", PDV, "NumCupom", 7);
	}

	@Test
	void cupomNaoFiscal() throws Exception {
		crud(new CupomNaoFiscal(log()), 7, "Loja", 8401, "Data", DIA, "NumPdv", PDV, "NumCupom", 7, "Transacao", T, "Sequencial", 1, "Nsu", 70);
		duplicado(new CupomNaoFiscal(log()), "Cupom não fiscal já cadastrado.", "Loja", 8401, "Data", DIA, "NumPdv", PDV, "NumCupom", 7, "Transacao", T, "Sequencial", 1, "Nsu", 70);
	}

	@Test
	void evento() throws Exception {
		crud(new Evento(log()), 5, "Loja", 8401, "Data", DIA, "Pdv", PDV, "Nsu", 70, "Cupom", 7);
		duplicado(new Evento(log()), "Evento já cadastrado.", "Loja", 8401, "Data", DIA, "Pdv", PDV, "Nsu", 70, "Cupom", 7);
	}

	@Test
	void finalizadoraDet() throws Exception {
		crud(new FinalizadoraDet(log()), 7, "Loja", 8401, "Data", DIA, "NumPdv", PDV, "NumCupom", 7, "Transacao", T, "CodFinaliz", (short) 2, "Sequencial", 1);
		duplicado(new FinalizadoraDet(log()), "Finalizadora DET já cadastrado.", "Loja", 8401, "Data", DIA, "NumPdv", PDV, "NumCupom", 7, "Transacao", T, "CodFinaliz", (short) 2, "Sequencial", 1);
	}

	@Test
	void finalizadoraDetAssinaOValorArredondadoEOFabricacaoCortadoQueGrava() throws Exception {
		FinalizadoraDet f = new FinalizadoraDet(log());
		// Clears store 8411's row through the typed overload. Java widens the int arguments to the
		// declared types.
		f.excluir(8411, DIA, PDV, 7, T, 2, 1);
		incluir(f, "Loja", 8411, "Data", DIA, "NumPdv", PDV, "NumCupom", 7, "Transacao", T, "CodFinaliz", (short) 2, "Sequencial", 1);
		// 10.005 must be read back as exactly 10.01 (delta 0), so rounding to two places happens
		// when the row is saved.
		f.data.setValor(10.005);
		// A fabrication number longer than the test name says is stored. The signature check below
		// must hold against the value as stored.
		f.data.setNumerodefabricacao("BE0101SC5678901234567XYZ");
		assertEquals(1, f.salvar(), f.data.erros.getMensagem());
		FinalizadoraDet lida = new FinalizadoraDet(log());
		assertTrue(lida.editar(8411, DIA, PDV, 7, T, (short) 2, 1));
		assertEquals(10.01, lida.data.getValor(), 0);
		assertTrue(lida.validSignature());
	}

	@Test
	void impostoDia() throws Exception {
		crud(new ImpostoDia(log()), 4, "Loja", 8402, "Data", DIA, "NumPdv", PDV, "CodImposto", (short) 2, "NumCupom", 7);
		duplicado(new ImpostoDia(log()), "Imposto Dia já cadastrado.", "Loja", 8402, "Data", DIA, "NumPdv", PDV, "CodImposto", (short) 2, "NumCupom", 7);
	}

	@Test
	void impostosDeDoisCuponsComOMesmoCodigo() throws Exception {
		Conexao log = log();
		// Coupons 8 and 9 share tax code 2. Each gets its coupon number as its base, so 8 and 9
		// are stored.
		for (int cupom : new int[] { 8, 9 }) {
			ImpostoDia i = new ImpostoDia(log);
			i.excluir(8404, DIA, PDV, (short) 2, cupom);
			incluir(i, "Loja", 8404, "Data", DIA, "NumPdv", PDV, "CodImposto", (short) 2, "NumCupom", cupom);
			i.data.setBaseCalculo(cupom);
			assertEquals(1, i.salvar(), i.data.erros.getMensagem());
		}
		ImpostoDia imp = new ImpostoDia(log);
		// 8 + 9 = 17 only if both rows exist, showing that NumCupom keeps them apart.
		assertEquals(17, imp.getImpostos(8404, DIA, PDV).stream().mapToDouble(i -> i.data.getBaseCalculo()).sum(), 0.001);
		assertEquals(1, imp.excluir(8404, DIA, PDV, (short) 2, 8));
		assertTrue(imp.existe(8404, DIA, PDV, (short) 2, 9));
	}

	@Test
	void impostoLidoConfereAssinaturaComAReducaoDoSeuPdv() throws Exception {
		Conexao log = log();
		// Clears store 8412 in both tables so each PDV ends up with one reduction.
		for (String t : new String[] { "TOTAL_DIA", "IMPOSTO_DIA" }) log.executeSQL("DELETE FROM " + t + " WHERE LOJA = 8412");
		for (short pdv : new short[] { 3, 4 }) {
			// PDV 3 gets reduction 30 and PDV 4 gets 40 (pdv * 10). Each fabrication number ends
			// in its PDV digit.
			log.executeSQL("INSERT INTO TOTAL_DIA (LOJA, DATA, NUM_PDV, NUM_CUPOM, TRANSACAO, NSU, NUM_REDUCAO, NUMERODEFABRICACAO) VALUES (8412, '2031-03-15', " + pdv + ", 50, 1, 9, " + pdv * 10 + ", 'BE0101SC56789012345" + pdv + "')");
			ImpostoDia i = new ImpostoDia(log);
			incluir(i, "Loja", 8412, "Data", DIA, "NumPdv", pdv, "CodImposto", (short) 2, "NumCupom", 50);
			i.data.setAliquota(18);
			i.data.setTributacao("T");
			// Each tax row carries the reduction number and fabrication number of its own PDV's
			// TOTAL_DIA row.
			i.data.setNumRedu(pdv * 10);
			i.data.setNumerodefabricacao("BE0101SC56789012345" + pdv);
			assertEquals(1, i.salvar(), i.data.erros.getMensagem());
		}
		for (short pdv : new short[] { 3, 4 }) {
			ImpostoDia lido = new ImpostoDia(log);
			assertTrue(lido.editar(8412, DIA, pdv, (short) 2));
			// The signature must validate for both PDVs, so each tax row is checked against its
			// own PDV's reduction, not the other one.
			assertTrue(lido.validSignature(), "PDV " + pdv);
		}
	}

	@Test
	void itemDesconto() throws Exception {
		crud(new ItemDesconto(log()), 6, "Loja", 8401, "Data", DIA, "NumPdv", PDV, "NumCupom", 7, "Transacao", T, "Sequencial", (short) 1);
	}

	@Test
	void itemVenda() throws Exception {
		crud(new ItemVenda(log()), 6, "Loja", 8401, "Data", DIA, "NumPdv", PDV, "NumCupom", 7, "Transacao", T, "Sequencial", (short) 1);
		duplicado(new ItemVenda(log()), "Item já cadastrado.", "Loja", 8401, "Data", DIA, "NumPdv", PDV, "NumCupom", 7, "Transacao", T, "Sequencial", (short) 1);
	}

	@Test
	void pagamentos() throws Exception {
		crud(new Pagamentos(log()), 6, "Loja", 8401, "Data", DIA, "NumPdv", PDV, "NumCupom", 7, "Transacao", T, "Sequencial", (short) 1);
	}

	@Test
	void pagamentoQueNaoGravaNaoDeixaTransacaoAberta() throws Exception {
		// A separate connection, closed in finally, so its state cannot reach the shared log
		// connection.
		Conexao nova = Application.getInstance().getNovaConexaoLog();
		try {
			Pagamentos p = new Pagamentos(nova);
			Object[] chave = { "Loja", 8404, "Data", DIA, "NumPdv", PDV, "NumCupom", 7, "Transacao", T, "Sequencial", (short) 1 };
			chamar(p, "excluir", valores(chave));
			incluir(p, chave);
			assertEquals(1, p.salvar());
			// Sequence 2 was never inserted, and setEdicao forces an update of it, so salvar
			// writes 0 rows.
			incluir(p, "Loja", 8404, "Data", DIA, "NumPdv", PDV, "NumCupom", 7, "Transacao", T, "Sequencial", (short) 2).setEdicao();
			assertEquals(0, p.salvar());
			assertEquals(1, chamar(p, "excluir", valores(chave)));
			// A different connection no longer sees the row, so the delete that followed the
			// failed save was committed.
			assertFalse((Boolean) chamar(new Pagamentos(log()), "existe", valores(chave)));
		} finally {
			Application.getInstance().closeConexao(nova);
		}
	}

	@Test
	void reabastecimento() throws Exception {
		crud(new Reabastecimento(log()), 7, "Loja", 8401, "Data", DIA, "NumPdv", PDV, "NumCupom", 7, "CodFinalizadora", (short) 1, "Transacao", T, "Nsu", 70);
		duplicado(new Reabastecimento(log()), "Cupom de reabastecimento já cadastrado.", "Loja", 8401, "Data", DIA, "NumPdv", PDV, "NumCupom", 7, "CodFinalizadora", (short) 1, "Transacao", T, "Nsu", 70);
	}

	@Test
	void retirada() throws Exception {
		crud(new Retirada(log()), 7, "Loja", 8401, "Data", DIA, "NumPdv", PDV, "NumCupom", 7, "CodFinalizadora", (short) 1, "Transacao", T, "Nsu", 70);
		duplicado(new Retirada(log()), "Cupom de retirada já cadastrado.", "Loja", 8401, "Data", DIA, "NumPdv", PDV, "NumCupom", 7, "CodFinalizadora", (short) 1, "Transacao", T, "Nsu", 70);
	}

	@Test
	void tef() throws Exception {
		crud(new Tef(log()), 5, "Loja", 8401, "Data", DIA, "NumPdv", PDV, "NumCupom", 7, "Nsu", 70);
		duplicado(new Tef(log()), "Item já cadastrado.", "Loja", 8401, "Data", DIA, "NumPdv", PDV, "NumCupom", 7, "Nsu", 70);
	}

	@Test
	void totalCupom() throws Exception {
		crud(new TotalCupom(log()), 5, "Loja", 8401, "Data", DIA, "NumPdv", PDV, "NumCupom", 7, "Transacao", T);
	}

	@Test
	void totalDia() throws Exception {
		crud(new TotalDia(log()), 6, "Loja", 8401, "Data", DIA, "NumPdv", PDV, "NumCupom", 7, "Transacao", T, "Nsu", 70);
		duplicado(new TotalDia(log()), "Redução já cadastrado.", "Loja", 8401, "Data", DIA, "NumPdv", PDV, "NumCupom", 7, "Transacao", T, "Nsu", 70);
	}

	@Test
	void totalOper() throws Exception {
		crud(new TotalOper(log()), 6, "Loja", 8401, "Data", DIA, "NumPdv", PDV, "NumCupom", 7, "Transacao", T, "Nsu", 70);
		duplicado(new TotalOper(log()), "Saida de Operador já cadastrado.", "Loja", 8401, "Data", DIA, "NumPdv", PDV, "NumCupom", 7, "Transacao", T, "Nsu", 70);
	}

	@Test
	void totalPagamentos() throws Exception {
		crud(new TotalPagamentos(log()), 5, "Loja", 8401, "Data", DIA, "NumPdv", PDV, "NumCupom", 7, "Transacao", T);
		duplicado(new TotalPagamentos(log()), "Item já cadastrado.", "Loja", 8401, "Data", DIA, "NumPdv", PDV, "NumCupom", 7, "Transacao", T);
	}

	@Test
	void entOperTrocoSoConfereAssinaturaComValidacaoLigada() throws Exception {
		// The flag is static, so it is saved and restored in finally for the other tests.
		Boolean antes = Sistema.VALIDA_ASSINATURA_PAF;
		try {
			Sistema.VALIDA_ASSINATURA_PAF = false;
			// With validation off, validSignature accepts these values. With it on, it rejects the
			// same values.
			assertTrue(EntOperTroco.validSignature("x", 1, 2, "BE0001"));
			Sistema.VALIDA_ASSINATURA_PAF = true;
			assertFalse(EntOperTroco.validSignature("x", 1, 2, "BE0001"));
		} finally {
			Sistema.VALIDA_ASSINATURA_PAF = antes;
		}
	}

	@Test
	void reducaoDoDiaPorCrzEDataEImpostosDaReducao() throws Exception {
		Conexao log = log();
		for (String t : new String[] { "TOTAL_DIA", "IMPOSTO_DIA", "TOTAL_OPER" }) log.executeSQL("DELETE FROM " + t + " WHERE LOJA = 8403");
		// Shared prefix: store 8403, the test day, PDV 3, coupon 50. Each insert appends its
		// remaining columns and ")".
		String v = "(8403, '2031-03-15', 3, 50, ";
		// One reduction, number 12, for the day.
		log.executeSQL("INSERT INTO TOTAL_DIA (LOJA, DATA, NUM_PDV, NUM_CUPOM, TRANSACAO, NSU, NUM_REDUCAO) VALUES " + v + "1, 9, 12)");
		log.executeSQL("INSERT INTO IMPOSTO_DIA (LOJA, DATA, NUM_PDV, NUM_CUPOM, COD_IMPOSTO, BASE_CALCULO) VALUES " + v + "2, 10), " + v + "3, 20)");
		// Two operator rows for the same day, transactions 1 and 2.
		log.executeSQL("INSERT INTO TOTAL_OPER (LOJA, DATA, NUM_PDV, NUM_CUPOM, TRANSACAO, NSU) VALUES " + v + "1, 0), " + v + "2, 0)");
		TotalDia td = new TotalDia(log);
		// Finds the reduction by store, reduction number 12 and PDV 3. Reduction 13 is not found
		// below.
		assertTrue(td.editarCrz(8403, 12, 3));
		assertEquals(50, td.data.getNumCupom());
		assertTrue(td.editar(8403, DIA, 3));
		assertFalse(td.data.erros.getErro());
		assertFalse(td.editarCrz(8403, 13, 3));
		ImpostoDia imp = new ImpostoDia(log);
		assertEquals(12, imp.getReducao(8403, DIA));
		// Both tax rows, codes 2 and 3, belong to that day and PDV.
		assertEquals(2, imp.getImpostos(8403, DIA, PDV).size());
		TotalOper op = new TotalOper(log);
		assertTrue(op.editarOper(8403, DIA, 3));
		// editarOper still returns true, but it leaves this message about more than one Reduction
		// Z.
		assertEquals("Existe mais de uma Redução Z para este dia.", op.data.erros.getMensagem());
	}
}
