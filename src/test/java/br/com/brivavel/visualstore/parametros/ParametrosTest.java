/*
 * Tests the parameter editors on PARAMETROS_BSP and PARAMETROS_PDV. ParameterBspDAO splits one
 * stored string into typed sub-parameters described by PARAMETROS_BSP_CONFIG and reassembles it on
 * save. ParameterPdvDAO keys rows by id, store and component. The fixed editors for BSP parameters
 * 1001 to 1003 read their values from positional fields, or use defaults when no row exists.
 * enterEditMode returns false when the key exists and true when it does not. Store 0 is the
 * general row, which these tests never delete.
 */
package br.com.brivavel.visualstore.parametros;

import static br.com.brivavel.visualstore.TesteApp.USUARIO;
import static br.com.brivavel.visualstore.parametro.TesteParametro.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.devolucao.cadastro.devol.ClienteIdentificacaoEnum;
import br.com.brivavel.visualstore.model.parameter.parameter.bsp.ParameterBsp;
import br.com.brivavel.visualstore.model.parameter.parameter.sub.TypeParameter;
import br.com.brivavel.visualstore.parametros.old.ParamBsp1001;
import br.com.brivavel.visualstore.parametros.old.ParamBsp1002;
import br.com.brivavel.visualstore.parametros.old.ParamBsp1003;
import br.com.brivavel.visualstore.parametros.old.ParamPdv;
import org.junit.jupiter.api.Test;

/** Parameter editors over PARAMETROS_BSP and PARAMETROS_PDV. */
class ParametrosTest {

	@Test
	void parametroBspPorSubParametros() throws Exception {
		// Parameter 9001 is stored as 'SIM;30;1,2,3;'. Its three config rows map sequences 1 to 3
		// onto YES_NOT, INTEGER and LIST_NUMBER, each ending at ';'.
		sql("DELETE FROM PARAMETROS_BSP WHERE ID = 9001", "DELETE FROM PARAMETROS_BSP_CONFIG WHERE PARAM_BSP_ID = 9001",
				"INSERT INTO PARAMETROS_BSP (ID, LOJA, DESCRICAO, PARAMETRO) VALUES (9001, 0, 'TESTE', 'SIM;30;1,2,3;')",
				"INSERT INTO PARAMETROS_BSP_CONFIG (PARAM_BSP_ID, SEQUENCE, TYPE_ID, SEPARATOR, DESCRIPTION) VALUES "
						+ "(9001, 1, " + TypeParameter.YES_NOT.getId() + ", ';', 'USA'), (9001, 2, " + TypeParameter.INTEGER.getId()
						+ ", ';', 'DIAS'), (9001, 3, " + TypeParameter.LIST_NUMBER.getId() + ", ';', 'LOJAS')");
		ParameterBspDAO d = new ParameterBspDAO(con(), USUARIO); assertFalse(d.enterEditMode(9001, 0));
		// Sub-parameters are indexed from 0 in sequence order, so index 2 is the list field 1,2,3.
		ParameterBsp p = d.getData(); assertEquals("1,2,3", p.getParameters().get(2).getValue());
		// A value containing its own separator ';' would split into extra fields, and save rejects
		// it.
		p.getParameters().get(1).setValue("3;0"); assertFalse(d.save(), "valor com separador");
		p.getParameters().get(1).setValue("45"); assertTrue(d.save());
		// The rebuilt content appends each value followed by its separator: SIM, 45 and 1,2,3 give
		// 'SIM;45;1,2,3;'. Switching to store 901 makes the next save write a store-specific row.
		assertEquals("SIM;45;1,2,3;", d.findAllByParamId(9001).get(0).getContent()); p.setStoreId(901);
		assertTrue(d.save(), "parâmetro específico da loja"); assertTrue(d.delete()); assertFalse(d.isExist());
		// With store 0 selected, delete returns false: the general row is not removable.
		p.setStoreId(0); assertFalse(d.delete(), "o geral não se exclui");
	}

	@Test
	void parametroPdvPorComponente() throws Exception {
		sql("DELETE FROM PARAMETROS_PDV WHERE ID = 9002",
				"INSERT INTO PARAMETROS_PDV (ID, LOJA, COMPONENTE, DESCRICAO, PARAMETRO) VALUES (9002, 0, 0, 'BALANCA', 'NAO')");
		ParameterPdvDAO d = new ParameterPdvDAO(con(), USUARIO); assertFalse(d.enterEditMode(9002, 0, 0));
		// Changing component and store before saving writes a second row instead of overwriting
		// the loaded one, giving two rows for id 9002.
		d.getData().setComponentId(3); d.getData().setStoreId(901); d.getData().setContent("SIM"); assertTrue(d.save());
		assertEquals(2, d.findAllByParamId(9002).size()); assertFalse(d.enterEditMode(9002, 901, 3));
		assertEquals("SIM", d.getData().getContent()); assertTrue(d.delete());
		// After the delete, enterEditMode on the same key returns true, meaning the row no longer
		// exists.
		assertTrue(d.enterEditMode(9002, 901, 3), "excluído");
	}

	@Test
	void replicaPdvPelaChaveInteira() throws Exception {
		// Both the main table and its vm_mdb copy are cleared so the copy's counts start at zero.
		sql("DELETE FROM PARAMETROS_PDV WHERE ID = 9005", "DELETE FROM vm_mdb.PARAMETROS_PDV WHERE ID = 9005",
				"INSERT INTO PARAMETROS_PDV (ID, LOJA, COMPONENTE, DESCRICAO, PARAMETRO) VALUES (9005, 0, 0, 'BALANCA', 'NAO')");
		// Saving the unchanged general row also places it in vm_mdb.
		ParameterPdvDAO d = new ParameterPdvDAO(con(), USUARIO); assertFalse(d.enterEditMode(9005, 0, 0)); assertTrue(d.save());
		d.getData().setStoreId(901); d.getData().setContent("SIM"); assertTrue(d.save());
		// The copy keeps the store-0 'NAO' row beside the store-901 'SIM' row, so the store save
		// did not overwrite a row matched by id alone.
		assertEquals(1, num("SELECT COUNT(*) FROM vm_mdb.PARAMETROS_PDV WHERE ID = 9005 AND LOJA = 0 AND PARAMETRO = 'NAO'"));
		assertEquals(1, num("SELECT COUNT(*) FROM vm_mdb.PARAMETROS_PDV WHERE ID = 9005 AND LOJA = 901 AND PARAMETRO = 'SIM'"));
	}

	@Test
	void parametrosBspFixos() throws Exception {
		// Only 1003 is seeded, as four ';'-terminated fields. Store 901 has no 1001 or 1002 row,
		// so those editors start in inclusion mode.
		sql("DELETE FROM PARAMETROS_BSP WHERE ID IN (1001, 1002, 1003) AND LOJA IN (0, 901)",
				"INSERT INTO PARAMETROS_BSP (ID, LOJA, PARAMETRO) VALUES (1003, 0, 'SIM;30;NAO;9000;')");
		ParamBsp1001 p = new ParamBsp1001(con(), (short) 901); p.find(); assertTrue(p.isIclusao());
		p.setTipoDocumento(ParamBsp1001.PAPEL_A4); p.setTipoVia(ParamBsp1001.VIA_CLIENTE);
		p.setQuantidadeDiasVoucher((short) 30); p.setQuantidadeDiasRegasteCupom((short) 10); p.setIdentCliente((byte) 0);
		// A fresh editor rereads the saved row, proving the values came from the database and not
		// from the old object.
		p.setFiltroCpfCnpj((byte) 0); p.salvar(); p = new ParamBsp1001(con(), (short) 901); p.find();
		assertEquals(30, p.getQuantidadeDiasVoucher()); assertEquals(ParamBsp1001.VIA_CLIENTE, p.getTipoVia());
		assertEquals(ClienteIdentificacaoEnum.getEnum((byte) 0), p.getIdentCliente());
		ParamBsp1002 i = new ParamBsp1002(con(), (short) 901); i.find(); i.setNomeImpressora("EPSON"); i.salvar();
		// findImpressora(901) returns the printer name just saved through the 1002 editor.
		assertEquals("EPSON", p.findImpressora(901)); ParamBsp1003 g = new ParamBsp1003(con()); g.find();
		// The stored 30 in the second field is reported as 60: the inactivity time is raised to a
		// 60-second minimum. The fourth field 9000 becomes the pooling port.
		assertTrue(g.isUsaGerenciadorPooling()); assertEquals(60, g.getTempoInativo(), "no mínimo 60 segundos");
		assertEquals(9000, g.getPortaPooling());
	}

	@Test
	void parametroBspSemLinhaUsaOPadrao() throws Exception {
		sql("DELETE FROM PARAMETROS_BSP WHERE ID = 1001 AND LOJA = 902");
		// With no row for store 902, find stays in inclusion mode and the getters return defaults:
		// 60 voucher days and voucher emission on authorisation.
		ParamBsp1001 p = new ParamBsp1001(con(), (short) 902); p.find(); assertTrue(p.isIclusao());
		assertEquals(60, p.getQuantidadeDiasVoucher()); assertTrue(p.isEmiteVoucherAoAutorizar());
	}

	@Test
	void parametroPdvAntigo() throws Exception {
		sql("DELETE FROM PARAMETROS_PDV WHERE ID = 9004",
				"INSERT INTO PARAMETROS_PDV (ID, LOJA, COMPONENTE, DESCRICAO, PARAMETRO) VALUES (9004, 0, 0, 'GAVETA', '0')");
		Application a = Application.getInstance();
		// It writes the PARAMCENTRAL copy inside its open transaction: on the main database itself that waits forever.
		assumeFalse(a.getParametro("CONEXAO.MDB.URL").equals(a.getParametro("CONEXAO.PRINCIPAL.URL")));
		// The old editor works on (id, store, component). Only id, store and content are set, and
		// the component stays 0.
		ParamPdv p = new ParamPdv(con(), USUARIO); p.incluir(); p.data.setId(9004); p.data.setLoja(901);
		// The description was never set on p.data, so 'GAVETA' comes from the store-0 row seeded
		// with the same id.
		p.data.setConteudo("1"); assertEquals(1, p.salvar()); assertTrue(p.editar(9004, 901, 0));
		assertEquals("GAVETA", p.data.getDescricao()); assertEquals(1, p.excluir(9004, 901, 0));
		assertFalse(p.editar(9004, 901, 0));
	}
}
