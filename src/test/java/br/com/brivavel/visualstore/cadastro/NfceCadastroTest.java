/*
 * Drives the NFC-e registrations on the main and log connections. These cover authorizer jobs with
 * parameters, operations and per-state SEFAZ URLs, customers with extra addresses, notes kept in
 * the log schema, and starting note and coupon numbers. Each test first deletes its own rows. It
 * adds shared lookup rows with ON CONFLICT DO NOTHING, so reruns neither fail nor duplicate them.
 * Assertions check return counts, the erros flag and values read back through val.
 */
package br.com.brivavel.visualstore.cadastro;

import static br.com.brivavel.visualstore.cadastro.TesteCadastro.*;
import static br.com.brivavel.visualstore.cadastro.TesteProduto.*;
import static org.junit.jupiter.api.Assertions.*;

import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.cadastro.nfce.*;
import br.com.brivavel.visualstore.cadastro.nfce.clientes.*;
import br.com.brivavel.visualstore.cadastro.nfce.cupom.CupomNFCe;
import br.com.brivavel.visualstore.cadastro.nfce.numeroinicial.NumeroInicial;
import br.com.maxicode.util.UtilDate;
import java.util.Date;
import org.junit.jupiter.api.Test;

/** NFC-e registrations: authorizer jobs, SEFAZ URLs, customers, issued notes, starting numbers. */
class NfceCadastroTest {

	@Test
	void jobComParametrosOperacoesEUrlsSefaz() throws Exception {
		// Jobs 901 and 902 and the AC and AM URLs are cleared. Operation 1, parameter 7103 and
		// model 31 are lookup rows the job refers to.
		sql("DELETE FROM NFCE_JOB WHERE ID_JOB IN (901, 902)", "DELETE FROM NFCE_JOB_PARAMETRO WHERE ID_JOB = 901", "DELETE FROM NFCE_JOB_OPERACAO WHERE ID_JOB = 901",
				"DELETE FROM NFCE_SEFAZ_URL WHERE UF IN ('AC', 'AM')", "INSERT INTO NFCE_OPERACAO VALUES (1, 'AUTORIZACAO') ON CONFLICT DO NOTHING",
				"INSERT INTO NFCE_PARAMETRO VALUES (7103, 'URL', 1) ON CONFLICT DO NOTHING", "INSERT INTO NFCE_MODELO_AUTORIZADOR VALUES (31, 'MODELO 31') ON CONFLICT DO NOTHING");
		Job j = new Job(con());
		// Job 901 uses port 9901, model 31 and state AC.
		j.setData(new JobData(901, "JOB", true, 9901, 31, "AC", (short) 2));
		j.getData().setParametro(new Parametro(7103, true, "http://x", true));
		j.getData().getOperacoes().put(1, new Operacao(1, "AUTORIZACAO", true));
		j.salvar();
		ok(j.getData().erros);
		Job k = new Job(con());
		k.getData().setIdJob(902);
		k.getData().setPorta(9901);
		k.salvar();
		// Job 902 only sets 901's port 9901, and the test expects salvar to flag an error.
		assertTrue(k.getData().erros.getErro());
		// Loading 901 into k makes the later save update 901 instead of inserting 902.
		k.editar(901);
		assertTrue(k.getData().isStatus() && k.getData().getOperacoes().containsKey(1));
		k.getData().setDescricao("JOB EDITADO");
		k.salvar();
		ok(k.getData().erros);
		assertEquals("JOB EDITADO", val("SELECT DESCRICAO FROM NFCE_JOB WHERE ID_JOB = 901"));
		assertEquals("http://x", k.getData().getParametroDefault(7103));
		assertEquals("MODELO 31", k.getModelos().get(31).getDescricao());
		SeFaz s = k.findSefaz("AC");
		// No AC URL is stored yet, so the production side comes back without a state.
		assertNull(s.producaoData.getUf());
		s.producaoData = new ProducaoData("AC", "c", "q", "n", "i", "e", "s", "http://prod", (short) 1);
		s.homologacaoData = new HomologacaoData("AC", "c", "q", "n", "i", "e", "s", "http://homolog", (short) 2);
		s.salvar();
		// The test expects the AC production URL to be saved into job 901's parameter 7103 as
		// well.
		assertEquals("http://prod", val("SELECT PARAMETRO FROM NFCE_JOB_PARAMETRO WHERE ID_JOB = 901 AND ID_PARAMETRO = 7103"));
		assertEquals("http://homolog", k.findSefaz("AC").homologacaoData.getUrlAutorizacao());
		k.deleteSefaz();
		// deleteSefaz is expected to remove all of job 901's parameter rows.
		assertNull(val("SELECT 1 FROM NFCE_JOB_PARAMETRO WHERE ID_JOB = 901"));
		s = k.findSefaz("AM");
		s.producaoData.setUf("AM");
		s.producaoData.setUrlAutorizacao("http://prod");
		s.homologacaoData.setUf("AM");
		s.homologacaoData.setUrlAutorizacao("http://homolog");
		s.salvar();
		assertEquals("1", val("SELECT NFCE_TIPOAMBIENTE FROM NFCE_SEFAZ_URL WHERE UF = 'AM' AND NFCE_URL_AUTORIZACAO = 'http://prod'"));
		// NFCE_TIPOAMBIENTE is 1 for the production row and 2 for the homologation row.
		assertEquals("2", val("SELECT NFCE_TIPOAMBIENTE FROM NFCE_SEFAZ_URL WHERE UF = 'AM' AND NFCE_URL_AUTORIZACAO = 'http://homolog'"));
	}

	@Test
	void clienteNfceComEnderecoExtraETrocaDeCpf() throws Exception {
		sql("DELETE FROM NFCE_CLIENTES WHERE CPF IN (11144477735, 52998224725)", "DELETE FROM NFCE_CLIENTESCOMP WHERE CPF IN (11144477735, 52998224725)");
		ClientesNFCe c = new ClientesNFCe(con());
		c.incluir();
		c.data.setCpfCnpj(11144477735L);
		c.salvar();
		// A customer with only a CPF is expected to fail validation.
		assertTrue(c.data.erros.getErro());
		c.data.setNome("JOSÉ DA SILVA");
		c.data.setEndereco("RUA A");
		c.data.setBairro("CENTRO");
		c.data.setMunicipio("SAO PAULO");
		c.data.setUf("SP");
		// The DDD is given as "(11)" and read back as "11", so only the digits are stored.
		c.data.setDDD("(11)");
		assertEquals(1, c.salvar());
		assertEquals(1, c.salvar());
		assertEquals("11", val("SELECT DDDTELEFONE FROM NFCE_CLIENTES WHERE CPF = 11144477735"));
		// The second field is 0 here, yet the complement is later read back as item 1.
		ClientesNFCeComplementoData d = new ClientesNFCeComplementoData(11144477735L, (short) 0, "FILIAL", "RUA B", 10, "", "BAIRRO", 3550308, "SAO PAULO",
				"SP", "", 1058, 1058, "BRASIL", "BRASIL", "", "", "", false);
		d.setInclusao();
		assertEquals(1, c.salvarComplemento(new ClientesNFCeComplemento(con(), d)));
		// editar takes the CPF as a double.
		c.editar(11144477735.0);
		assertEquals("FILIAL", c.getItem((short) 1).data.getNome());
		c.data.setCpfCnpj(52998224725L);
		assertEquals(1, c.salvar());
		// Changing the CPF of the edited customer is expected to move the complement to the new
		// CPF.
		assertEquals("1", val("SELECT COUNT(*) FROM NFCE_CLIENTESCOMP WHERE CPF = 52998224725"));
		// The cast makes the stored code come back as plain integer text.
		assertEquals("3550308", val("SELECT CODIGOIBGE::bigint FROM NFCE_CLIENTESCOMP WHERE CPF = 52998224725"));
		c.editar(52998224725.0);
		c.excluir(52998224725.0);
		assertNull(val("SELECT 1 FROM NFCE_CLIENTES WHERE CPF = 52998224725"));
	}

	@Test
	void cupomNfceLidoEEditadoNaBaseDeLog() throws Exception {
		// The date matches DATA '2020-01-02' in the inserted row.
		Date d = UtilDate.strToDate("02/01/2020", "dd/MM/yyyy");
		sql("DELETE FROM VM_LOG.NFCE WHERE LOJA = 901", LOJA,
				"INSERT INTO VM_LOG.NFCE (LOJA, DATA, NUM_PDV, TRANSACAO, NSU, NUM_CUPOM, OPERADOR, NUMERONOTA) VALUES (901, '2020-01-02', 1, 1, 1, 1, '" + USUARIO + "', 150)",
				"INSERT INTO NOTIFICAR_TIPOS VALUES (1, 'EMAIL') ON CONFLICT DO NOTHING");
		con();
		// The notes live in VM_LOG, so this registration uses the log connection.
		CupomNFCe c = new CupomNFCe(Application.getInstance().getConexaoLog(), USUARIO);
		// Store 901 and the inserted date; every other key value is 1, as in the row.
		c.editar(901, d, 1, 1, (short) 1, 1);
		assertEquals(150, c.data.getNumeroNota());
		// The note stores only the operator code, and the name is expected to be the operator name
		// inserted for USUARIO.
		assertEquals("TESTE", c.data.getNomeOperador());
		c.data.setSituacao(2);
		assertEquals(1, c.salvar());
		assertEquals("2", val("SELECT SITUACAO FROM VM_LOG.NFCE WHERE LOJA = 901"));
		assertEquals("EMAIL", c.getTipoNotificacao().get((short) 1));
		c.incluir();
		// Saving a note started by incluir returns -1.
		assertEquals(-1, c.salvar());
	}

	@Test
	void numeroInicialNfceAssinadoComCodigoDeRegistro() throws Exception {
		// Store 901, PDV 2 has note 500 in series 3. Its POS row pairs series 3 with contingency
		// series 903.
		sql("DELETE FROM NFCE_NUM_INIC WHERE LOJA = 901", "DELETE FROM VM_LOG.NFCE WHERE LOJA = 901 AND NUM_PDV = 2",
				"INSERT INTO VM_LOG.NFCE (LOJA, DATA, NUM_PDV, TRANSACAO, NSU, NUM_CUPOM, NUMERONOTA, SERIENOTA) VALUES (901, '2020-01-02', 2, 1, 1, 1, 500, 3)",
				LOJA, "DELETE FROM COMPONENT_POS WHERE STORE_ID = 901",
				"INSERT INTO COMPONENT_POS (ID, STORE_ID, SERIAL_TICKET, SERIAL_TICKET_CONTINGENCY) VALUES (2, 901, 3, 903)",
				"INSERT INTO STATE_RULES VALUES (35, 1) ON CONFLICT DO NOTHING");
		NumeroInicial n = new NumeroInicial(con(), Application.getInstance().getConexaoLog());
		n.incluir();
		n.data.setLoja(901);
		n.data.setPdv((short) 2);
		n.pesquisarNfce();
		assertEquals(500, n.data.getNumeroNota());
		// pesquisarNfce fills in the last note and the contingency series from the log and POS
		// rows.
		assertEquals(903, n.data.getSerieContingencia());
		n.data.setNumeroNota(499);
		// 499 is below the last issued note 500, so nothing is saved.
		assertEquals(0, n.salvar());
		n.data.setNumeroNota(501);
		assertEquals(1, n.salvar());
		String cod = n.data.getCodRegistro();
		assertEquals(25, cod.length());
		// The code is 25 characters long. It ends with store 901 padded to "0901", PDV 2 padded to
		// "0002", note 501 padded to ten digits, and then one final character.
		assertTrue(cod.endsWith("09010002" + "0000000501" + cod.charAt(24)));
		assertFalse(n.data.getAssinatura().isEmpty());
		n.incluir();
		n.data.setLoja(901);
		n.data.setPdv((short) 2);
		n.data.setNumeroNota(600);
		n.salvar();
		// A second starting number for the same store and PDV is rejected.
		assertTrue(n.getErros().getErro());
	}

	@Test
	void numeroInicialDeCupom() throws Exception {
		sql("DELETE FROM CONTROLECOOINIC WHERE LOJA = 901", "DELETE FROM VM_LOG.EVENTO WHERE LOJA = 901",
				LOJA,
				"INSERT INTO VM_LOG.EVENTO (LOJA, PDV, DATA, CUPOM) VALUES (901, 3, '2015-05-05', 77)");
		// The full name is needed because another NumeroInicial class, for NFC-e, is imported.
		br.com.brivavel.visualstore.cadastro.numeroinicial.cupom.NumeroInicial n = new br.com.brivavel.visualstore.cadastro.numeroinicial.cupom.NumeroInicial(con(),
				Application.getInstance().getConexaoLog());
		n.incluir();
		n.data.setLoja(901);
		n.data.setPdv((short) 3);
		n.pesquisarCupom();
		// The last coupon, 77, comes from the event row for PDV 3.
		assertEquals(77, n.data.getNumeroCupom());
		n.data.setNumeroCupom(76);
		// 76 is below the last coupon, so the save returns 0.
		assertEquals(0, n.salvar());
		n.data.setNumeroCupom(78);
		assertEquals(1, n.salvar());
		n.editar(n.data.getCodigo());
		assertEquals(25, n.data.getCodRegistro().length());
		assertEquals(78, n.data.getNumeroCupom());
	}
}
