package br.com.brivavel.visualstore.cadastro;

import static br.com.brivavel.visualstore.cadastro.CaTeste.*;
import static org.junit.jupiter.api.Assertions.*;

import br.com.brivavel.standin.cadastroa.AtualizadorCentralLocal;
import br.com.brivavel.visualstore.TesteApp;
import br.com.brivavel.visualstore.cadastro.carga.Carga;
import br.com.brivavel.visualstore.cadastro.carga.atualizador.CargaData;
import br.com.brivavel.visualstore.cadastro.carga.componente.CargaComponente;
import br.com.maxicode.util.UtilDate;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.jupiter.api.Test;

/** Version loads: old-style packages with their components, and the update server's packages (CA-05 … CA-07). */
class CaCargaTest {
	static final int U = TesteApp.USUARIO;

	@Test
	void ca05_ca06_cargaComZipValidado() throws Exception {
		sql("DELETE FROM CARGA_PROCESSO WHERE CODIGO = 901", "DELETE FROM CARGA_PROCESSO_COMP WHERE CODIGO = 901");
		Files.createDirectories(Paths.get("target/pathcentral/vmix/versao"));
		try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream("target/pathcentral/vmix/versao/v1.win"))) {
			z.putNextEntry(new ZipEntry("downzip.vmx"));
			z.write("[ARQUIVOS]\nARQUIVO=vs.exe,1,3\n".getBytes());
			z.putNextEntry(new ZipEntry("vs.exe"));
			z.write("abc".getBytes());
		}
		Carga c = new Carga(con(), U);
		c.incluir();
		c.data.setCodigo(901);
		c.data.setArqwindows("v1.win");
		assertTrue(c.validarExtensaoArq("v1.win", (byte) 0) && c.existeArquivo("v1.win", (byte) 0));
		assertTrue(c.validaArquivo("v1.win", "target/tmpcarga"));
		assertFalse(Files.exists(Paths.get("target/tmpcarga")));
		assertEquals(1, c.salvar(), c.getErros().getMensagem());
		c.alteraSituacao(901, Carga.LIBERADO);
		c.atualiza_log(901, Carga.LIBERADO);
		c.editar(901);
		assertEquals(Carga.LIBERADO, c.data.getSituacao());
		assertEquals(U, c.data.getLiberacao_usuario());
		CargaComponente k = new CargaComponente(con(), U);
		k.incluir();
		k.data.setCodigo(901);
		k.data.setLoja(7);
		k.data.setComponente(2);
		assertEquals(1, k.salvar());
		assertEquals(0, k.salvar(), "componente já cadastrado");
		k.deletarTodosComponentes(901);
		assertFalse(k.existe(901, 7, 2));
	}

	@Test
	void ca07_pacoteEnviadoAoServidorDeAtualizacao() throws Exception {
		AtualizadorCentralLocal servidor = new AtualizadorCentralLocal(Paths.get("target/atualizador"), 8095, 8096);
		br.com.brivavel.visualstore.cadastro.carga.atualizador.Carga c = new br.com.brivavel.visualstore.cadastro.carga.atualizador.Carga(con(), U);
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
		c.data.setComponente(3, "P", "127.0.0.1", 9000);
		c.data.getLoja().setCodigo(7);
		assertEquals(1, c.salvarComponente());
		assertEquals(0, c.gerarXml(), c.data.getErros().getMensagem());
		Files.createDirectories(Paths.get(CargaData.pathCarga));
		Files.write(Paths.get(CargaData.pathCarga, "vs.zip"), "PK-zip".getBytes());
		c.uploadViaSocket();
		for (int i = 0; i < 50 && c.data.getCapa().getSituacao() != 5; i++) Thread.sleep(100);
		assertEquals("PK-zip", new String(Files.readAllBytes(Paths.get("target/atualizador/vs.zip"))));
		assertEquals(0, c.requisitarConsulta());
		c.lerXmlStatus();
		assertEquals(1, c.salvarLog());
		assertEquals("1", val("SELECT STATUS FROM ATUALIZADORCOMPONENTE WHERE CODIGOCAPA = " + c.data.getCodigo() + " AND CODIGOCOMPONENTE = 3"));
		assertEquals("1", val("SELECT STATUSUPLOAD FROM ATUALIZADORLOG WHERE CODIGOCAPA = " + c.data.getCodigo()));
		servidor.parar();
	}
}
