/*
 * Tests for the store registry, store IP ranges, terminal status reports, components, operator
 * calls, PDV interventions and version loads, run against the database and against files under
 * target/pathcentral. Each test first deletes the rows it will create, so a rerun starts from the
 * same state. Records follow one cycle: incluir, set fields on data, then salvar, which the tests
 * expect to return 1 when accepted and 0 when refused, with the reason in erros. The last test
 * also starts a local update server and waits for an asynchronous upload to reach it.
 */
package br.com.brivavel.visualstore.cadastro;

import static br.com.brivavel.visualstore.cadastro.TesteCadastro.*;
import static org.junit.jupiter.api.Assertions.*;

import br.com.brivavel.standin.cadastro.AtualizadorCentralLocal;
import br.com.brivavel.visualstore.TesteGeral;
import br.com.brivavel.visualstore.cadastro.carga.Carga;
import br.com.brivavel.visualstore.cadastro.carga.atualizador.CargaData;
import br.com.brivavel.visualstore.cadastro.carga.componente.CargaComponente;
import br.com.brivavel.visualstore.cadastro.chamadopdv.ChamadoOper;
import br.com.brivavel.visualstore.cadastro.intervencao.Intervencao;
import br.com.brivavel.visualstore.cadastro.intervencaoperiodo.PeriodoIntervencaoPdv;
import br.com.brivavel.visualstore.cadastro.lojaip.LojaIp;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;
import br.com.maxicode.util.UtilDate;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.servlet.http.HttpServletResponse;
import br.com.brivavel.visualstore.cadastro.componente.*;
import br.com.brivavel.visualstore.cadastro.lojas.*;
import org.junit.jupiter.api.Test;

/** Stores, terminals, interventions and version loads. */
class LojasTest {

	@Test
	void lojaAssinadaCriticaExclusao() throws Exception {
		// Removing store 903 first keeps a rerun from failing on a duplicate code.
		sql("DELETE FROM LOJAS WHERE CODIGO = 903");
		Lojas l = new Lojas(con(1002), USUARIO, LOG);
		l.incluir();
		l.data.setCodigo(903);
		l.data.setRazaosocial("MERCADO 903");
		// With only code and name set, the save must be refused with the error flag raised.
		l.salvar();
		assertTrue(l.data.erros.getErro());
		// Each required text field is filled through its String setter found by reflection, so a
		// renamed setter makes getMethod throw instead of leaving the field empty.
		for (String s : new String[] { "Descricao", "Endereco", "Bairro", "Cidade", "Inscestadual", "Inscmunicipal", "Telefone", "Cae", "Gerente" })
			l.data.getClass().getMethod("set" + s, String.class).invoke(l.data, "X");
		l.data.setCep("01310-100");
		l.data.setCnae("4711-3/02");
		l.data.setCgc(90390390000190L);
		l.data.setM2(500);
		l.data.setFuncionarios(20);
		assertEquals(1, l.salvar(), l.data.erros.getMensagem());
		// A fresh instance loads the store by its CGC number, which proves the row was written,
		// then checks the stored signature and the UF the store ended up with.
		Lojas m = new Lojas(con(), USUARIO, LOG);
		assertTrue(m.editar(90390390000190L));
		assertTrue(m.validSignature());
		assertEquals("SP", m.data.getTypeUf().name());
		// While a component row points at store 903, deletion is refused on both connections; it
		// succeeds only after that row is removed.
		sql("INSERT INTO COMPONENTES (LOJA, CODIGO, TIPO) VALUES (903, 1, 'P')");
		assertEquals(0, m.excluir(903));
		assertEquals(0, new Lojas(con(1002), USUARIO, LOG).excluir(903));
		sql("DELETE FROM COMPONENTES WHERE LOJA = 903");
		assertEquals(1, m.excluir(903), m.data.erros.getMensagem());
	}

	@Test
	void faixasDeIpDaLoja() throws Exception {
		sql("DELETE FROM LOJA_IP WHERE LOJA IN (904, 905)");
		LojaIp ip = new LojaIp(con(1002, 21404), LOG);
		ip.incluir(904);
		ip.data.setIpinicial("10.0.4.1");
		ip.data.setIpfinal("10.0.4.99");
		assertEquals(1, ip.salvar(), ip.data.erros.getMensagem());
		ip.incluir(905);
		ip.data.setIpinicial("10.0.4.50");
		ip.data.setIpfinal("10.0.5.1");
		assertEquals(0, ip.salvar());
		assertTrue(ip.isIpLoja(904, "10.0.4.20"));
		assertFalse(LojaIp.isIpLoja(ip.data.erros, con(), 904, "10.0.5.20"));
		assertEquals(1, ip.excluir(904, "10.0.4.1"));
	}

	@Test
	void situacaoDosTerminais() throws Exception {
		loja(906);
		// The product file says it was generated on 20240501 while terminal 1 reports products
		// from 20240430, so that terminal is expected to count as having outdated products.
		Path dir = Paths.get("target/pathcentral/lj000906/vmix/dataisp");
		Files.createDirectories(dir);
		Files.write(dir.resolve("produtos.vmx"), "[GERAL]\nDATAGERACAO=20240501\n".getBytes());
		Files.write(dir.resolve("infcx001.txt"), "[GERAL]\nDATA PRODUTOS=20240430\nVERSAO=5.1\nESPACO DISCO CPU=1000/950\n".getBytes());
		sql("DELETE FROM COMPS_INFO WHERE LOJA = 906");
		TbCompsInfo t = new TbCompsInfo(con());
		t.incluir();
		t.data.setLoja(906);
		t.data.setTipo(TbCompsInfo.PERC_HD);
		// A configuration row with no value is refused; it is accepted once the value 90 is set.
		assertEquals(0, t.salvar());
		t.data.setValor("90");
		assertEquals(1, t.salvar());
		LojasInfo i = new LojasInfo(con(21102), USUARIO);
		i.carregar(906);
		assertEquals(1, i.data.qtdePdvs);
		assertEquals(1, i.data.qtdeCompDesat_Produtos);
		assertEquals(1, i.data.qtdePercDiscoCpuUsado);
		assertEquals(0, i.data.qtdePdvsOff);
		// The stored value is returned formatted with a percent sign, "90" becoming "90 %".
		assertEquals("90 %", i.getConfiguracao(TbCompsInfo.PERC_HD));
		ByteArrayOutputStream csv = new ByteArrayOutputStream();
		HttpServletResponse r = TesteGeral.resposta(csv);
		new RelComponente().gerarExcel(r, i, AutomacaoAuxiliar.getInstance(), 906);
		// The writer must be flushed before the byte stream is read, or the report text may not
		// have reached it yet.
		r.getWriter().flush();
		// The report must carry the generation date 20240501 followed by the ';' field separator.
		assertTrue(csv.toString().contains("20240501;"), csv.toString());
		sql("DELETE FROM COMPONENTES_DIA WHERE LOJA = 906");
		CompsDia d = new CompsDia(con());
		d.incluir();
		d.data.setLoja(906);
		d.data.setComponente(1);
		// Day periods for the same component: the first ends tomorrow and is accepted, and the
		// second ends in two days with no start set, so it is expected to clash with the first.
		d.data.setDtFim(UtilDate.addDiasData(UtilDate.now(), 1));
		d.salvar();
		ok(d.data.erros);
		d.incluir();
		d.data.setLoja(906);
		d.data.setComponente(1);
		d.data.setDtFim(UtilDate.addDiasData(UtilDate.now(), 2));
		d.salvar();
		assertTrue(d.data.erros.getErro());
		d.incluir();
		d.data.setLoja(906);
		d.data.setComponente(1);
		// A period from day 10 to day 20 ahead is accepted, and the later one from day 12 to day
		// 15 lies inside it and is refused.
		d.data.setDtInicio(UtilDate.addDiasData(UtilDate.now(), 10));
		d.data.setDtFim(UtilDate.addDiasData(UtilDate.now(), 20));
		d.salvar();
		ok(d.data.erros);
		d.incluir();
		d.data.setLoja(906);
		d.data.setComponente(1);
		d.data.setDtInicio(UtilDate.addDiasData(UtilDate.now(), 12));
		d.data.setDtFim(UtilDate.addDiasData(UtilDate.now(), 15));
		d.salvar();
		assertTrue(d.data.erros.getErro());
	}

	@Test
	void componenteEArquivosComp() throws Exception {
		loja(908);
		sql("DELETE FROM COMPONENTES WHERE LOJA = 908", "DELETE FROM COMPONENT_POS WHERE STORE_ID = 908");
		// The directory must exist before salvar, since saving the POS component writes its file
		// comp003 there.
		Files.createDirectories(Paths.get("target/pathcentral/lj000908/vmix/dataisp"));
		Componente c = new Componente(con(1501, 1502, 1503, 21102), USUARIO);
		c.incluir();
		c.data.setLoja(908);
		c.data.setCodigo(3);
		c.data.setTipo("P");
		c.data.setLocalizacao("CAIXA 3");
		c.getDataPOS().setSerialTicket(3);
		c.data.setUPP((short) 1);
		c.salvar();
		ok(c.data.erros);
		assertTrue(Files.size(Paths.get("target/pathcentral/lj000908/vmix/dataisp/comp003")) > 0);
		assertEquals(1, Componente.getComponentes(con(), 908).size());
		Componente e = new Componente(con(), USUARIO);
		// Reloading the component from scratch shows that location, ticket serial and UPP were all
		// persisted.
		e.editar(908, 3);
		assertEquals("CAIXA 3", e.data.getLocalizacao());
		assertEquals(3, e.getDataPOS().getSerialTicket());
		assertEquals(1, e.data.getUPP());
		e.excluir();
		assertFalse(e.existe(908, 3));
	}

	@Test
	void chamadoDoOperador() throws Exception {
		ChamadoOper c = new ChamadoOper(con());
		c.incluir();
		c.data.setLoja(1);
		c.data.setMensagem("TROCO");
		assertEquals(1, c.salvar(), c.getErros().getMensagem());
		// The code is read after salvar, so it is the one assigned when the call was saved.
		long id = c.data.getCodigo();
		// The call is marked cancelled by the user; editar reloads it to confirm the stored
		// situation.
		c.baixaChamado(id, ChamadoOper.SITUACAO_CHAMADO_CANCELADO, USUARIO);
		c.editar(id);
		assertEquals(ChamadoOper.SITUACAO_CHAMADO_CANCELADO, c.data.getSituacao());
		c.excluir(id);
		assertFalse(c.existe(id));
	}

	@Test
	void intervencoes() throws Exception {
		loja(907);
		sql("DELETE FROM COMPONENTES_INTERVENCAO WHERE LOJA = 907", "DELETE FROM COMPONENTES_GERARINTER WHERE LOJA = 907");
		Intervencao i = new Intervencao(con(1508, 21406, 21102), USUARIO, LOG);
		i.incluir();
		i.data.setLoja(907);
		i.data.setPdv(2);
		// PDV 2 is refused for store 907 while PDV 1 is accepted.
		i.salvar();
		assertTrue(i.data.erros.getErro());
		i.data.setPdv(1);
		// The date is cut to midnight so the existe lookup with the same zeroed date finds the
		// row.
		i.data.setData(UtilDate.getDateZeroHMSM(UtilDate.now()));
		i.salvar();
		ok(i.data.erros);
		assertTrue(i.existe(907, UtilDate.getDateZeroHMSM(UtilDate.now()), 1));
		PeriodoIntervencaoPdv p = new PeriodoIntervencaoPdv(con(), USUARIO, LOG);
		p.incluir();
		p.data.setLoja(907);
		p.data.setPdv(1);
		p.data.setDataInicio(UtilDate.getDateZeroHMSM(UtilDate.now()));
		// The period runs from today to today plus 2, three days; today already has an
		// intervention, so the count of 3 shows one row per day and no duplicate for today.
		p.data.setDataFim(UtilDate.addDiasData(p.data.getDataInicio(), 2));
		p.salvar();
		ok(p.data.erros);
		assertEquals("3", val("SELECT COUNT(*) FROM COMPONENTES_INTERVENCAO WHERE LOJA = 907"));
		PeriodoIntervencaoPdv q = new PeriodoIntervencaoPdv(con(), USUARIO, LOG);
		// The period is reopened by the code found for store 907, and after the edit there is
		// still one period row, now carrying the note.
		q.editar(Integer.parseInt(val("SELECT CODIGO FROM COMPONENTES_GERARINTER WHERE LOJA = 907")));
		q.data.setObservacao("REVISADO");
		q.salvar();
		ok(q.data.erros);
		assertEquals("1|REVISADO", val("SELECT COUNT(*) || '|' || MAX(OBSERVACAO) FROM COMPONENTES_GERARINTER WHERE LOJA = 907"));
		// Moving the end to day 9 must be refused.
		p.data.setDataFim(UtilDate.addDiasData(p.data.getDataInicio(), 9));
		p.salvar();
		assertTrue(p.data.erros.getErro());
	}

	@Test
	void periodoExcluidoLevaOsDias() throws Exception {
		loja(907);
		sql("DELETE FROM COMPONENTES_INTERVENCAO WHERE LOJA = 907", "DELETE FROM COMPONENTES_GERARINTER WHERE LOJA = 907");
		PeriodoIntervencaoPdv p = new PeriodoIntervencaoPdv(con(1508, 21102), USUARIO, LOG);
		p.incluir();
		p.data.setLoja(907);
		p.data.setPdv(1);
		p.data.setDataInicio(UtilDate.getDateZeroHMSM(UtilDate.now()));
		p.data.setDataFim(UtilDate.addDiasData(p.data.getDataInicio(), 1));
		p.salvar();
		ok(p.data.erros);
		// Deleting the period must also delete the two day rows it created, today and tomorrow.
		p.excluir();
		ok(p.data.erros);
		assertEquals("0", val("SELECT COUNT(*) FROM COMPONENTES_INTERVENCAO WHERE LOJA = 907"));
	}

	@Test
	void cargaComZipValidado() throws Exception {
		sql("DELETE FROM CARGA_PROCESSO WHERE CODIGO = 901", "DELETE FROM CARGA_PROCESSO_COMP WHERE CODIGO = 901");
		Files.createDirectories(Paths.get("target/pathcentral/vmix/versao"));
		// The archive holds a downzip.vmx manifest that lists vs.exe, plus a three-byte vs.exe
		// entry.
		try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream("target/pathcentral/vmix/versao/v1.win"))) {
			z.putNextEntry(new ZipEntry("downzip.vmx"));
			z.write("[ARQUIVOS]\nARQUIVO=vs.exe,1,3\n".getBytes());
			z.putNextEntry(new ZipEntry("vs.exe"));
			z.write("abc".getBytes());
		}
		Carga c = new Carga(con(), USUARIO);
		c.incluir();
		c.data.setCodigo(901);
		c.data.setArqwindows("v1.win");
		assertTrue(c.validarExtensaoArq("v1.win", (byte) 0) && c.existeArquivo("v1.win", (byte) 0));
		// validaArquivo unpacks into the given folder, and the test expects that folder to be gone
		// afterwards.
		assertTrue(c.validaArquivo("v1.win", "target/tmpcarga"));
		assertFalse(Files.exists(Paths.get("target/tmpcarga")));
		assertEquals(1, c.salvar(), c.getErros().getMensagem());
		// Releasing the load must store both the new situation and the releasing user.
		c.alteraSituacao(901, Carga.LIBERADO);
		c.atualiza_log(901, Carga.LIBERADO);
		c.editar(901);
		assertEquals(Carga.LIBERADO, c.data.getSituacao());
		assertEquals(USUARIO, c.data.getLiberacao_usuario());
		CargaComponente k = new CargaComponente(con(), USUARIO);
		k.incluir();
		k.data.setCodigo(901);
		k.data.setLoja(7);
		k.data.setComponente(2);
		assertEquals(1, k.salvar());
		// Saving the same load, store and component triple again is refused.
		assertEquals(0, k.salvar());
		k.deletarTodosComponentes(901);
		assertFalse(k.existe(901, 7, 2));
	}

	@Test
	void pacoteEnviadoAoServidorDeAtualizacao() throws Exception {
		// A local update server on ports 8095 and 8096 stores what it receives under
		// target/atualizador; it is stopped at the end of the test.
		AtualizadorCentralLocal servidor = new AtualizadorCentralLocal(Paths.get("target/atualizador"), 8095, 8096);
		br.com.brivavel.visualstore.cadastro.carga.atualizador.Carga c = new br.com.brivavel.visualstore.cadastro.carga.atualizador.Carga(con(), USUARIO);
		c.incluir();
		c.data.getAtualizadorArquivo().setNome("VS PDV");
		c.data.getAtualizadorArquivo().setVersao("5.1");
		c.data.getAtualizadorArquivo().setDataCompilacao(UtilDate.now());
		c.data.getAtualizadorArquivo().setProcessoServico("vspdv");
		c.data.getAtualizadorArquivo().setPath("vs.zip");
		c.data.getAtualizadorArquivo().setTipoArquivo("EXE");
		c.data.setDataAplicacao(UtilDate.addDiasData(UtilDate.now(), 1));
		c.data.setPathAplicacao("/opt/vs");
		assertEquals(1, c.salvar(), c.data.getErros().getMensagem());
		// The component is set after the header is saved, then saved on its own, and the header is
		// saved again.
		c.data.setComponente(3, "P", "127.0.0.1", 9000);
		c.data.getLoja().setCodigo(7);
		assertEquals(1, c.salvarComponente());
		assertEquals(1, c.salvar(), c.data.getErros().getMensagem());
		// gerarXml returns 0 on success, unlike salvar.
		assertEquals(0, c.gerarXml(), c.data.getErros().getMensagem());
		Files.createDirectories(Paths.get(CargaData.pathCarga));
		// The package file is placed under the load folder with the name given by setPath.
		Files.write(Paths.get(CargaData.pathCarga, "vs.zip"), "PK-zip".getBytes());
		c.uploadViaSocket();
		// The upload runs in the background, so the test polls up to 50 times every 100 ms, about
		// 5 seconds, for situation 5.
		for (int i = 0; i < 50 && c.data.getCapa().getSituacao() != 5; i++) Thread.sleep(100);
		assertEquals("PK-zip", new String(Files.readAllBytes(Paths.get("target/atualizador/vs.zip"))));
		// After the status query, the status XML is read and logged, and the test checks the
		// component and upload status columns.
		assertEquals(0, c.requisitarConsulta());
		c.lerXmlStatus();
		assertEquals(1, c.salvarLog());
		assertEquals("1", val("SELECT STATUS FROM ATUALIZADORCOMPONENTE WHERE CODIGOCAPA = " + c.data.getCodigo() + " AND CODIGOCOMPONENTE = 3"));
		assertEquals("1", val("SELECT STATUSUPLOAD FROM ATUALIZADORLOG WHERE CODIGOCAPA = " + c.data.getCodigo()));
		servidor.parar();
	}
}
