/*
 * Integration tests for background tasks. Each task is queued through Tarefas.addProcesso as the
 * screens do; the test then polls PROCESSOS until that task finishes and reads its joined
 * PROCESSOS_RESULTADO lines. simulados sets the shared connection con, installs a stub program
 * under each program name in vmix/exec and starts the simulated central services once per JVM.
 * valor, ultima, resultado and tarefa all run on that connection. Each test seeds its own rows
 * under distinct store and record codes, and some check generated PDFs or files written under the
 * central path.
 */
package br.com.brivavel.visualstore.processo;

import static org.junit.jupiter.api.Assertions.*;

import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.TesteApp;
import br.com.brivavel.visualstore.cadastro.email.notificacao.Notificacao;
import br.com.brivavel.visualstore.processo.automatico.integracao.AIntegracao;
import br.com.brivavel.visualstore.processo.automatico.integracao.IntegracaoUtil;
import br.com.brivavel.visualstore.processo.automatico.resumo.ControladorMapaResumo;
import br.com.brivavel.visualstore.processo.automatico.resumo.Processo;
import br.com.brivavel.visualstore.processo.automatico.resumo.ProcessoResumoEnum;
import br.com.brivavel.visualstore.processo.automatico.resumo.ResumoGerenciador;
import br.com.brivavel.visualstore.processo.automatico.resumo.SituacaoProcessoEnum;
import br.com.brivavel.visualstore.processo.carga.gateway.offline.CargaOffline;
import br.com.brivavel.visualstore.processo.exportacaoproduto.ExportacaoProduto;
import br.com.brivavel.visualstore.processo.listapreco.ThreadListaPreco;
import br.com.brivavel.visualstore.processo.logIndisponiblilidade.RelLogIndisponibilidade;
import br.com.brivavel.visualstore.processo.monitoramento.logs.LogManager;
import br.com.brivavel.visualstore.processo.monitoramento.logs.LogMonitora;
import br.com.brivavel.visualstore.processo.pdv.gerenciadorPooling.GerenciadorPooling;
import br.com.brivavel.visualstore.utils.IProcesso;
import br.com.brivavel.visualstore.utils.Tarefa;
import br.com.brivavel.visualstore.utils.Tarefas;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.standin.processos.CpflCentral;
import br.com.brivavel.standin.processos.ServicosCentral;
import br.com.brivavel.visualstore.processo.pdv.*;

import java.io.RandomAccessFile;
import java.nio.file.*;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.zip.ZipFile;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.util.PDFTextStripper;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Tarefas de processo, enfileiradas como as telas fazem, contra os programas e serviços simulados (stubs/processos). */
public class ProcessoTest {

	/**
	 * Every helper uses this connection, and it stays null until simulados runs.
	 */
	static Conexao con;
	/**
	 * Fixed working date for the store tasks, 1 February 2024.
	 */
	public static final Date DIA = UtilDate.strToDate("01/02/2024", "dd/MM/yyyy");

	/** Copia o programa simulado das lojas para vmix/exec e sobe os serviços simulados, uma vez por execução. */
	@BeforeAll
	public static synchronized void simulados() throws Exception {
		// The connection is taken before the guard so every class run gets con, even when another
		// class in the same JVM already started the services.
		con = TesteApp.iniciar();
		// The property is set only after every step below succeeds, so a failed start is tried
		// again by the next class; synchronized keeps two classes from running the setup at once.
		if (System.getProperty("pc.simulados") != null) return;
		Path exec = Files.createDirectories(Paths.get(Funcoes.getParametro("GERAL.PATHCENTRAL") + "vmix/exec"));
		for (String n : new String[] { "visualstore", "VisualStoreKill", "INTERFACE", "INTERFACE.exe", "vm_synchroexp", "PoolingVendasCentral.exe" }) {
			// Every name gets the same stub content, overwritten on each run, and is marked
			// executable so the tasks can launch it.
			Files.copy(Paths.get("stubs/processos/visualstore"), exec.resolve(n), StandardCopyOption.REPLACE_EXISTING);
			exec.resolve(n).toFile().setExecutable(true);
		}
		ServicosCentral.iniciar(Integer.parseInt(Funcoes.getParametro("PROCESS.PORT")));
		CpflCentral.iniciar(Integer.parseInt(Funcoes.getParametro("GERAL.PORTA_CPFL")));
		System.setProperty("pc.simulados", "1");
	}

	/**
	 * Returns the first column of the first row as text, or null when there is no row or the value
	 * is SQL NULL; the record set is closed before returning.
	 */
	public static String valor(String sql) {
		IRecordSet r = con.getRecordSet(sql);
		Object v = r.next() ? r.getObject(1) : null;
		r.close();
		return v == null ? null : v.toString();
	}

	/** Número da última tarefa gravada; as tarefas que o teste enfileira depois dele têm número maior. */
	public static int ultima() {
		// MAX over an empty table yields NULL, which maps to 0.
		String n = valor("SELECT MAX(NUMERO) FROM PROCESSOS");
		return n == null ? 0 : Integer.parseInt(n);
	}

	/** Espera a tarefa com essa descrição, posterior a desde, terminar e devolve seus resultados separados por " / ". */
	public static String resultado(String descricao, int desde) throws Exception {
		String numero = null;
		// Polls every 200 ms for up to 150 rounds, about 30 s. Any nonzero SITUACAO counts as
		// finished, and MAX picks the newest matching task when the description repeats. The
		// assignment inside the condition leaves numero null on timeout.
		for (int i = 0; i < 150 && (numero = valor("SELECT MAX(NUMERO) FROM PROCESSOS WHERE SITUACAO <> 0 AND NUMERO > " + desde + " AND DESCRICAO = " + con.toString(descricao))) == null; i++)
			Thread.sleep(200);
		assertNotNull(numero, descricao);
		// Result lines are joined in SEQUENCIAL order; a finished task with no lines gives null.
		return valor("SELECT STRING_AGG(DESCRICAO, ' / ' ORDER BY SEQUENCIAL) FROM PROCESSOS_RESULTADO WHERE NUMERO = " + numero);
	}

	/**
	 * The high-water mark is read before queuing, so older tasks with the same description are
	 * ignored. addProcesso must return -1 here, and the call then waits until the task ends or the
	 * poll times out.
	 */
	public static String tarefa(IProcesso p, int tipo, String descricao, int loja) throws Exception {
		int desde = ultima();
		assertEquals(-1, Tarefas.addProcesso(p, tipo, TesteApp.USUARIO, descricao, loja));
		return resultado(descricao, desde);
	}

	@Test
	void listaDePrecoPromocaoEClube() throws Exception {
		// Store 41 gets list 41 (TIPO 1, 8.50) and list 42 (TIPO 2, 7.25), both open from
		// yesterday to tomorrow and both holding only product 4101. Product 4102 starts at
		// promotion and club 5 with no list.
		TesteApp.sql("DELETE FROM PRECO_IMEDIATO_CAPA WHERE CODIGO IN (41, 42)", "DELETE FROM PRECO_IMEDIATO_ITENS WHERE CODIGO_CAPA IN (41, 42)",
				"DELETE FROM PRECO_IMEDIATO_LOJA WHERE CODIGO_CAPA IN (41, 42)", "DELETE FROM EMBALAGEM_LOJA WHERE LOJA = 41",
				"INSERT INTO PRECO_IMEDIATO_CAPA (CODIGO, TIPO, STATUS, DATA_INICIAL, DATA_FINAL) VALUES (41, 1, 1, CURRENT_DATE - 1, CURRENT_DATE + 1), (42, 2, 1, CURRENT_DATE - 1, CURRENT_DATE + 1)",
				"INSERT INTO PRECO_IMEDIATO_ITENS (CODIGO_CAPA, PRODUTO_ID, SEQ_EMBALAGEM, PRECO_VENDA) VALUES (41, 4101, 1, 8.5), (42, 4101, 1, 7.25)",
				"INSERT INTO PRECO_IMEDIATO_LOJA (CODIGO_CAPA, CODIGO_LOJA) VALUES (41, 41), (42, 41)",
				"INSERT INTO EMBALAGEM_LOJA (LOJA, PRODUTO_ID, SEQUENCIA, PRECO_VENDA, PRECO_PROMOCAO, PRECO_CLUBE) VALUES (41, 4101, 1, 10, 0, 0), (41, 4102, 1, 10, 5, 5)");
		assertEquals("Loja 41 - Total de produtos atualizados: 1 / Total: 1", tarefa(new ThreadListaPreco(con, 1, Arrays.asList(41)), 53, "PC04 promocao", 41));
		assertEquals("Loja 41 - Total de produtos atualizados: 1 / Total: 1", tarefa(new ThreadListaPreco(con, 2, Arrays.asList(41)), 53, "PC04 clube", 41));
		// Pairs are ordered by product. 4101 ends with promotion 8.5 from the TIPO 1 list and club
		// 7.25 from the TIPO 2 list, while 4102, in no list, drops from 5 and 5 to 0 and 0.
		assertEquals("8.5|7.25|0|0", valor("SELECT STRING_AGG(PRECO_PROMOCAO || '|' || PRECO_CLUBE, '|' ORDER BY PRODUTO_ID) FROM EMBALAGEM_LOJA WHERE LOJA = 41"));
	}

	@Test
	void processosDaLojaPeloProgramaDaLoja() throws Exception {
		ProcessosPdv p = new ProcessosPdv(con);
		p.setAcao(ProcessosPdv.Acoes.Abertura.getAcao());
		// The opening date is passed as ddMMyyyy text, here 1 February 2024.
		p.dataabertura = "01022024";
		p.setLoja(61);
		p.setPath(Funcoes.getParametro("GERAL.PATHCENTRAL"));
		assertEquals("abertura gerado com Sucesso", tarefa(p, 1, p.getDescricao(), 61));
		ThreadPoolProcessoPdv pool = new ThreadPoolProcessoPdv(con);
		int desde = ultima();
		// desde is taken before queuing because the pool creates one task per store. Each
		// description embeds the store number padded to three digits, so 62 becomes Loja 062.
		pool.putProcessOnList(new LinkedList<>(Arrays.asList(62, 63)), ProcessosPdv.Acoes.Produtos.getAcao(), "", TesteApp.USUARIO);
		// run is called directly, not start, so the pool finishes on the test thread before its
		// errors are read.
		pool.run();
		assertEquals(0, pool.getErros().getQtdeErros());
		assertEquals("produtos gerado com Sucesso", resultado("Geração de Produtos p/ Dia Atual (Loja 062)", desde));
		assertEquals("produtos gerado com Sucesso", resultado("Geração de Produtos p/ Dia Atual (Loja 063)", desde));
	}

	@Test
	void tarefasDoProgramaDaLoja() throws Exception {
		ConverterPdv c = new ConverterPdv();
		c.loja = 81;
		c.data = DIA;
		// Store 81 has no PDV registered, so the conversion ends with this message; it still logs
		// operations for the store, the highest being 4.
		assertEquals("Não existe pdv cadastrado para conversão.", tarefa(c, 2, c.getDescricao(), 81));
		assertEquals("4", valor("SELECT MAX(ID_OPERACAO) FROM PROCESSO_LOG_OPER WHERE LOJA = 81"));
		ConverterEstatistica e = new ConverterEstatistica();
		e.loja = 91;
		e.data = DIA;
		assertEquals("Conversão realizada com sucesso", tarefa(e, 3, e.getDescricao(), 91));
		Integracao i = new Integracao();
		i.tipo = 1;
		i.loja = 111;
		i.data = DIA;
		i.usuario = TesteApp.USUARIO;
		assertTrue(i.canRun());
		assertEquals("Conversão realizada com sucesso", tarefa(i, 5, i.getDescricao(), 111));
		// The digger and the reintegration run from the central path, where simulados placed the
		// stub programs.
		GerarVendasDigger d = new GerarVendasDigger(con, Funcoes.getParametro("GERAL.PATHCENTRAL"));
		d.loja = 141;
		d.data = DIA;
		assertEquals("Geração realizada com Sucesso.", tarefa(d, 8, d.getDescricao(), 141));
		ReintegrarPdv r = new ReintegrarPdv(con, Funcoes.getParametro("GERAL.PATHCENTRAL"));
		r.loja = 151;
		r.pdv = 2;
		r.data = DIA;
		assertEquals("Integração realizada com Sucesso.", tarefa(r, 7, r.getDescricao(), 151));
	}

	@Test
	void vendasDiggerSemArquivoDeRetorno() throws Exception {
		GerarVendasDigger d = new GerarVendasDigger(con, "target/pc14/"); // no program there, so no return file
		d.loja = 142;
		d.data = DIA;
		assertEquals("Erro na Execução. Não Existe arquivo de retorno.", tarefa(d, 8, d.getDescricao(), 142));
	}

	@Test
	void conversaoDePdvsDentroDeOutraEmAndamento() throws Exception {
		ConverterPdv emAndamento = new ConverterPdv();
		emAndamento.loja = 81;
		emAndamento.pdvinicial = 1;
		emAndamento.pdvfinal = 10;
		ConverterPdv c = new ConverterPdv();
		c.loja = 81;
		c.pdvinicial = 4;
		c.pdvfinal = 4;
		// No task is queued here. isExists compares the new request, PDVs 4 to 4, with one already
		// running for PDVs 1 to 10 of the same store; 4 falls within that range, so it returns
		// true.
		assertTrue(c.isExists(new Tarefa(c, 2, TesteApp.USUARIO, "", 81), new Tarefa(emAndamento, 2, TesteApp.USUARIO, "", 81)));
		// The message shows the running range and the store padded to three digits: 1 becomes 001,
		// 10 becomes 010 and 81 becomes 081.
		assertEquals("Ja existe uma conversão para os pdv´s 001 a 010 da loja 081", c.mensagemretorno);
	}

	/** Texto de um PDF gerado. */
	public static String pdf(String arquivo) throws Exception {
		try (PDDocument d = PDDocument.load(new java.io.File(arquivo))) {
			return new PDFTextStripper().getText(d);
		}
	}

	@Test
	void exportacaoAutomaticaSynchroSemeiaResumo() throws Exception {
		Date dia = UtilDate.strToDate("01/03/2024", "dd/MM/yyyy");
		TesteApp.sql("DELETE FROM RESUMO_PROCESSOAUTOMATICO WHERE DATAEXECUCAO = '2024-03-01'", "DELETE FROM LOJASAUTOMATICO WHERE CODIGO = 11",
				"DELETE FROM LOJAS WHERE CODIGO = 11", "INSERT INTO LOJAS (CODIGO, DESCRICAO, DATAABERTURA, ATIVO) VALUES (11, 'LOJA 11', '2020-01-01', 1)",
				"INSERT INTO LOJASAUTOMATICO (CODIGO, TIPO, CHAVE, HORACONSISTENCIA) VALUES (11, 0, 0, '08:00')");
		// Building the integration for store 11 and 1 March 2024 already creates its summary row
		// of TIPO 23 with SITUACAO 0, as checked next; the deletes above make that a fresh row.
		AIntegracao a = IntegracaoUtil.getAIntegracao(con, 11, dia);
		assertEquals("0", valor("SELECT SITUACAO FROM RESUMO_PROCESSOAUTOMATICO WHERE LOJA = 11 AND TIPO = 23 AND DATAEXECUCAO = '2024-03-01'"));
		a.setLojaInicial(11);
		a.setLojaFinal(11);
		a.setUsuario(TesteApp.USUARIO);
		a.setDataInicial(dia);
		a.setDataFinal(dia);
		a.integrar(true);
		assertFalse(a.isErroIntegracao());
		// The result pads the store to four digits, 11 to 0011, and is joined with '/' here rather
		// than ' / '.
		assertEquals("Loja 0011 a 0011/- Integração realizada com Sucesso.", valor("SELECT STRING_AGG(DESCRICAO, '/' ORDER BY SEQUENCIAL) FROM PROCESSOS_RESULTADO WHERE NUMERO = " + a.getNumeroTarefa()));
	}

	@Test
	void resumoDosProcessosAutomaticosPorEmailComPdf() throws Exception {
		TesteApp.sql("DELETE FROM RESUMO_PROCESSOAUTOMATICO WHERE DATAEXECUCAO = '2024-03-02'", "DELETE FROM LOJAS WHERE CODIGO IN (21, 22)",
				"INSERT INTO LOJAS (CODIGO, DESCRICAO, ATIVO) VALUES (21, 'LOJA VINTE E UM', 1), (22, 'LOJA VINTE E DOIS', 1)", "DELETE FROM NOTIFICAR WHERE TIPO IN (22, 23)");
		Date dia = UtilDate.strToDate("02/03/2024", "dd/MM/yyyy");
		ResumoGerenciador g = ResumoGerenciador.getInstance();
		// One Processo is added for store 21 as processed, then changed to store 22, still
		// processing, and added again. While store 22 is unfinished, gerarEmailResumo leaves no
		// TIPO 23 notification.
		Processo p = new Processo(21, dia,
				SituacaoProcessoEnum.SITUACAO_PROCESSADO, ProcessoResumoEnum.PROCESSO_EXPORTACAO);
		g.addProcesso(p);
		p.setLoja(22);
		p.setSituacao(SituacaoProcessoEnum.SITUACAO_PROCESSANDO);
		g.addProcesso(p);
		g.gerarEmailResumo(7, dia, p.getTipo(), 0);
		assertNull(valor("SELECT ID FROM NOTIFICAR WHERE TIPO = 23"));
		// Once store 22 is marked as an error with a description, the summary produces a pending
		// notification. Its PDF attachment carries that description, and its body reports the
		// export as not concluded.
		p.setSituacao(SituacaoProcessoEnum.SITUACAO_PROCESSADOERRO);
		p.setDescricao("Falha ao exportar a loja 22");
		g.addProcesso(p);
		g.gerarEmailResumo(7, dia, p.getTipo(), 0);
		String id = valor("SELECT ID FROM NOTIFICAR WHERE TIPO = 23 AND SITUACAO = 0");
		assertTrue(pdf(Notificacao.geraPathAnexo(Integer.parseInt(id)) + "/LOG000020240302.pdf").contains("Falha ao exportar a loja 22"));
		assertTrue(valor("SELECT STRING_AGG(DESCRICAO, '' ORDER BY SEQUENCIAL) FROM NOTIFICAR_CORPO WHERE ID = " + id).contains("Exportação não concluida"));
		TesteApp.sql("DELETE FROM RESUMO_PROCESSOAUTOMATICO WHERE DATAEXECUCAO = '2000-01-02'", "DELETE FROM LOJASAUTOMATICO WHERE CODIGO = 21",
				"UPDATE LOJAS SET DATAABERTURA = '1999-01-01' WHERE CODIGO = 21", "INSERT INTO LOJASAUTOMATICO (CODIGO, TIPO, CHAVE, HORACONSISTENCIA) VALUES (21, 20, 20000102, '08:00')");
		// Creating the controller for store 21 and 2 January 2000 creates a TIPO 22 summary row
		// with SITUACAO 0. After it is marked processed, its summary mail reports the map as
		// consistent.
		ControladorMapaResumo m = new ControladorMapaResumo(con, 21, UtilDate.strToDate("02/01/2000", "dd/MM/yyyy"));
		assertEquals("0", valor("SELECT SITUACAO FROM RESUMO_PROCESSOAUTOMATICO WHERE LOJA = 21 AND TIPO = 22 AND DATAEXECUCAO = '2000-01-02'"));
		m.data.setSituacao(SituacaoProcessoEnum.SITUACAO_PROCESSADO);
		g.addProcesso(m.data);
		m.gerarEmailResumo(8, m.data.getData());
		id = valor("SELECT ID FROM NOTIFICAR WHERE TIPO = 22 AND SITUACAO = 0");
		assertTrue(valor("SELECT STRING_AGG(DESCRICAO, '' ORDER BY SEQUENCIAL) FROM NOTIFICAR_CORPO WHERE ID = " + id).contains("Mapa Resumo consistido com sucesso."));
	}

	@Test
	void relatorioDeIndisponibilidadeEmPdf() throws Exception {
		// Two outages are seeded: 51 on 1 February with one affected process, and 52 on 3 February
		// with none. A report for 1 February alone must list 51 with its process and leave out 52.
		TesteApp.sql("DELETE FROM SERV_DISP WHERE CODIGO IN (51, 52)", "DELETE FROM SERV_DISP_PROCESSO WHERE CODIGO_SERVICO IN (51, 52)",
				"INSERT INTO SERV_DISP (CODIGO, TIPO_SERVICO, DATA_ULTIMO_TESTE, DATA_REINICIO) VALUES (51, 'banco de dados', '2024-02-01 10:00', '2024-02-01 10:05'), (52, 'pooling', '2024-02-03 09:00', '2024-02-03 09:30')",
				"INSERT INTO SERV_DISP_PROCESSO (CODIGO_SERVICO, LOJA, NOME, DATA_AGENDAMENTO) VALUES (51, 5, 'Abertura de dia', '2024-02-01 10:02')");
		RelLogIndisponibilidade r = new RelLogIndisponibilidade(con);
		r.getData().setLoja(999999);
		r.getData().setDataInicial(DIA);
		r.getData().setDataFinal(DIA);
		Files.createDirectories(Paths.get("target/pc"));
		r.Imprimir("target/pc/pc05.pdf");
		String t = pdf("target/pc/pc05.pdf");
		// Service types appear in upper case in the PDF, so 'banco de dados' is searched as BANCO
		// DE DADOS.
		assertTrue(t.contains("BANCO DE DADOS") && t.contains("Abertura de dia") && !t.contains("POOLING"), t);
	}

	@Test
	void exportaPrecosEImpostosDeUmaLojaParaOutra() throws Exception {
		// Store 221 has products 2201 and 2202, while store 222 has only 2202, at price 1 and rate
		// 0. The export must therefore insert 2201 and overwrite 2202 in both tables.
		TesteApp.sql("DELETE FROM EMBALAGEM_LOJA WHERE LOJA IN (221, 222)", "DELETE FROM IMPOSTO_LOJA WHERE LOJA IN (221, 222)",
				"INSERT INTO EMBALAGEM_LOJA (LOJA, PRODUTO_ID, SEQUENCIA, PRECO_VENDA) VALUES (221, 2201, 1, 9.9), (221, 2202, 1, 4.5), (222, 2202, 1, 1)",
				"INSERT INTO IMPOSTO_LOJA (LOJA, PRODUTO_ID, SEQUENCIA, ALIQUOTA) VALUES (221, 2201, 1, 18), (221, 2202, 1, 7), (222, 2202, 1, 0)");
		ExportacaoProduto e = new ExportacaoProduto(con);
		e.data.setLojaOrigem(221);
		e.data.setLojaDestino(222);
		e.data.setQueryProdutos("SELECT PRODUTO_ID FROM EMBALAGEM_LOJA WHERE LOJA = 221");
		e.salvar();
		// The return text lists insert counts for packages and taxes, then update counts. Each
		// line ends in <br/> and names the destination store padded to four digits.
		assertEquals("1 linhas foram inclusas na embalagem para a loja 0222<br/>1 linhas foram inclusas no imposto para a loja 0222<br/>2 linhas foram atualizadas na embalagem para a loja 0222<br/>2 linhas foram atualizadas no imposto para a loja 0222<br/>", e.getRetorno());
		assertEquals("9.9|4.5", valor("SELECT STRING_AGG(PRECO_VENDA || '', '|' ORDER BY PRODUTO_ID) FROM EMBALAGEM_LOJA WHERE LOJA = 222"));
		assertEquals("18|7", valor("SELECT STRING_AGG(ALIQUOTA || '', '|' ORDER BY PRODUTO_ID) FROM IMPOSTO_LOJA WHERE LOJA = 222"));
	}

	@Test
	void exportaSequenciaQueOutraLojaNaoTem() throws Exception {
		// Product 2203 has sequences 1 and 2 in store 223 but only sequence 1 in store 224. The
		// export must create the missing sequence 2 with its price 49.5 and rate 18.
		TesteApp.sql("DELETE FROM EMBALAGEM_LOJA WHERE LOJA IN (223, 224)", "DELETE FROM IMPOSTO_LOJA WHERE LOJA IN (223, 224)",
				"INSERT INTO EMBALAGEM_LOJA (LOJA, PRODUTO_ID, SEQUENCIA, PRECO_VENDA) VALUES (223, 2203, 1, 9.9), (223, 2203, 2, 49.5), (224, 2203, 1, 1)",
				"INSERT INTO IMPOSTO_LOJA (LOJA, PRODUTO_ID, SEQUENCIA, ALIQUOTA) VALUES (223, 2203, 1, 18), (223, 2203, 2, 18), (224, 2203, 1, 0)");
		ExportacaoProduto e = new ExportacaoProduto(con);
		e.data.setLojaOrigem(223);
		e.data.setLojaDestino(224);
		e.data.setQueryProdutos("SELECT PRODUTO_ID FROM EMBALAGEM_LOJA WHERE LOJA = 223");
		e.salvar();
		assertEquals("9.9|49.5", valor("SELECT STRING_AGG(PRECO_VENDA || '', '|' ORDER BY SEQUENCIA) FROM EMBALAGEM_LOJA WHERE LOJA = 224"));
		assertEquals("18|18", valor("SELECT STRING_AGG(ALIQUOTA || '', '|' ORDER BY SEQUENCIA) FROM IMPOSTO_LOJA WHERE LOJA = 224"));
	}

	@Test
	void cargaOfflineCadastroLojasEDownload() throws Exception {
		CargaOffline c = new CargaOffline(con, TesteApp.USUARIO);
		c.incluir();
		c.data.setDescricao("ab");
		// A two-letter description is refused with two errors and salvar returns 0; a longer one,
		// with produtos set to 1, saves.
		assertEquals(0, c.salvar());
		assertEquals(2, c.data.erros.getQtdeErros());
		c.data.setDescricao("Carga da loja 201");
		c.data.setProdutos((byte) 1);
		assertEquals(1, c.salvar());
		int codigo = c.data.getCodigo();
		// initValues clears the form, so editar must reload the description from the database by
		// code.
		c.initValues();
		c.data.setCodigo(codigo);
		c.editar();
		assertEquals("Carga da loja 201", c.data.getDescricao());
		c.data.setDescricao("Carga offline 201");
		assertEquals(1, c.salvar());
		assertEquals(1, c.addLoja(codigo, 201, (short) 0).salvar(c.data.getLojas()));
		// The per-store produtos folder gets one file, so gerarDownload has content to pack for
		// store 201.
		Path prod = Files.createDirectories(Paths.get(Funcoes.getParametro("GERAL.PATHCENTRAL") + "lj000201/vmix/dataisp/linux/produtos"));
		Files.write(prod.resolve("produtos.txt"), "P|1|".getBytes());
		c.gerarDownload();
		assertFalse(c.erros.getErro(), c.erros.getMensagem());
		List<String> nomes = new ArrayList<>();
		try (ZipFile z = new ZipFile(c.data.fileZip)) {
			z.stream().forEach(e -> nomes.add(e.getName()));
		}
		// The zip must hold InfoHash.bin and a per-store archive named with the store padded to
		// six digits; the download counter for that store becomes 1.
		assertTrue(nomes.contains("InfoHash.bin") && nomes.stream().anyMatch(n -> n.endsWith("_lj000201_cargaoffline.zip")), nomes.toString());
		assertEquals("1", valor("SELECT QTDE_DOWNLOAD FROM CARGAOFFLINE_LOJA WHERE LOJA = 201 AND CODIGO = " + codigo));
		assertEquals(1, c.excluir());
		// excluir also deletes the cover's store links.
		assertNull(valor("SELECT LOJA FROM CARGAOFFLINE_LOJA WHERE CODIGO = " + codigo));
	}

	@Test
	void threadsDeFundoPoolingEMonitoracaoDeLog() throws Exception {
		TesteApp.sql("DELETE FROM POOL_VENDA WHERE CODIGO = 17", "DELETE FROM POOL_VENDA_LOJAS WHERE POOLING = 17", "INSERT INTO POOL_VENDA (CODIGO, SITUACAO) VALUES (17, 1)",
				"INSERT INTO POOL_VENDA_LOJAS (POOLING, LOJA) VALUES (17, 171), (17, 179)");
		// Pooling 17 covers stores 171 and 179, and its program copy is named with both codes
		// padded to four digits.
		Path copia = Paths.get(Funcoes.getParametro("GERAL.PATHCENTRAL") + "vmix/exec/PoolingVendasCentral_0171_0179.exe");
		Files.deleteIfExists(copia);
		// The manager runs on its own thread with a new connection, and the loop below waits up to
		// 50 × 200 ms = 10 s for the copy to appear.
		new GerenciadorPooling(Application.getInstance().getNovaConexao()).start();
		for (int i = 0; i < 50 && !Files.exists(copia); i++) Thread.sleep(200);
		assertTrue(Files.exists(copia));
		assertEquals("1", valor("SELECT TIPO FROM INFO_POOLING WHERE LOJAINICIAL = 171 AND LOJAFINAL = 179"));
		Path logs = Files.createDirectories(Paths.get(Funcoes.getParametro("GERAL.PATHCENTRAL") + "vmix/tomcat/visualstore/logs"));
		try (RandomAccessFile f = new RandomAccessFile(logs.resolve("stdout_pc23.log").toFile(), "rw")) {
			// 95L << 20 is 95 × 1,048,576 bytes, which the notification reports as 95.0 MB.
			f.setLength(95L << 20);
		}
		TesteApp.sql("DELETE FROM NOTIFICAR WHERE TIPO = 32");
		// The monitor gets a single HH:mm:ss time 1.5 s ahead, and the test then polls for up to
		// 10 s for its TIPO 32 notification.
		new LogMonitora(new String[] { new SimpleDateFormat("HH:mm:ss").format(new Date(System.currentTimeMillis() + 1500)) }).start();
		String id = null;
		for (int i = 0; i < 50 && (id = valor("SELECT ID FROM NOTIFICAR WHERE TIPO = 32")) == null; i++) Thread.sleep(200);
		assertTrue(valor("SELECT STRING_AGG(DESCRICAO, '' ORDER BY SEQUENCIAL) FROM NOTIFICAR_CORPO WHERE ID = " + id).contains("stdout_pc23.log</b> esta com <b style =\"color:red;\">95.0 MB"));
		// geraAnt zips the log into an _ant_ file stamped with today's ddMMyyyy date and removes
		// the original.
		new LogManager(logs.resolve("stdout_pc23.log").toFile()).geraAnt();
		assertTrue(Files.exists(logs.resolve("stdout_pc23_ant_" + new SimpleDateFormat("ddMMyyyy").format(new Date()) + ".zip")));
		assertFalse(Files.exists(logs.resolve("stdout_pc23.log")));
	}

	@Test
	void logNumaPastaComPontoNoNome() throws Exception {
		// The folder name contains a dot. The expected zip name shows the _ant_ suffix goes after
		// the file's own name, stdout, not at the dot in the folder name.
		Path logs = Files.createDirectories(Paths.get("target/pc/logs.central"));
		Path zip = logs.resolve("stdout_ant_" + new SimpleDateFormat("ddMMyyyy").format(new Date()) + ".zip");
		Files.deleteIfExists(zip);
		Files.write(logs.resolve("stdout.log"), "linha\n".getBytes());
		new LogManager(logs.resolve("stdout.log").toFile()).geraAnt();
		assertTrue(Files.exists(zip));
		assertFalse(Files.exists(logs.resolve("stdout.log")));
	}
}
