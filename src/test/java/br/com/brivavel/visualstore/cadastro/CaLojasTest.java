package br.com.brivavel.visualstore.cadastro;

import static br.com.brivavel.visualstore.cadastro.CaTeste.*;
import static org.junit.jupiter.api.Assertions.*;

import br.com.brivavel.visualstore.GeTeste;
import br.com.brivavel.visualstore.TesteApp;
import br.com.brivavel.visualstore.VSLogData;
import br.com.brivavel.visualstore.cadastro.chamadopdv.ChamadoOper;
import br.com.brivavel.visualstore.cadastro.componente.Componente;
import br.com.brivavel.visualstore.cadastro.componente.CompsDia;
import br.com.brivavel.visualstore.cadastro.componente.RelComponente;
import br.com.brivavel.visualstore.cadastro.componente.TbCompsInfo;
import br.com.brivavel.visualstore.cadastro.lojaip.LojaIp;
import br.com.brivavel.visualstore.cadastro.lojas.Lojas;
import br.com.brivavel.visualstore.cadastro.lojas.LojasInfo;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;
import br.com.maxicode.util.UtilDate;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import javax.servlet.http.HttpServletResponse;
import org.junit.jupiter.api.Test;

/** Stores, their IP ranges, terminals' status and interventions of part CA. */
class CaLojasTest {
	static final int U = TesteApp.USUARIO;
	static final VSLogData LOG = new VSLogData(U, 0, "127.0.0.1");

	public static void loja(int codigo) throws Exception {
		sql("DELETE FROM LOJAS WHERE CODIGO = " + codigo, "DELETE FROM COMPONENTES WHERE LOJA = " + codigo,
				"INSERT INTO LOJAS (CODIGO, RAZAOSOCIAL, ATIVO) VALUES (" + codigo + ", 'L" + codigo + "', 1)",
				"INSERT INTO COMPONENTES (LOJA, CODIGO, TIPO, IP, LOCALIZACAO) VALUES (" + codigo + ", 1, 'P', '', '')",
				"DELETE FROM ACESSO_OPERADORES_LOJAS WHERE CODIGOOPERADOR = " + U + " AND CODIGO = " + codigo,
				"INSERT INTO ACESSO_OPERADORES_LOJAS (CODIGOOPERADOR, CODIGO) VALUES (" + U + ", " + codigo + ")");
	}

	@Test
	void ca73_lojaAssinadaCriticaExclusao() throws Exception {
		sql("DELETE FROM LOJAS WHERE CODIGO = 903");
		Lojas l = new Lojas(con(1002), U, LOG);
		l.incluir();
		l.data.setCodigo(903);
		l.data.setRazaosocial("MERCADO 903");
		l.salvar();
		assertTrue(l.data.erros.getErro(), "campos obrigatórios");
		for (String s : new String[] { "Descricao", "Endereco", "Bairro", "Cidade", "Inscestadual", "Inscmunicipal", "Telefone", "Cae", "Gerente" })
			l.data.getClass().getMethod("set" + s, String.class).invoke(l.data, "X");
		l.data.setCep("01310-100");
		l.data.setCnae("4711-3/02");
		l.data.setCgc(12345678000199L);
		l.data.setM2(500);
		l.data.setFuncionarios(20);
		assertEquals(1, l.salvar(), l.data.erros.getMensagem());
		Lojas m = new Lojas(con(), U, LOG);
		assertTrue(m.editar(12345678000199L));
		assertTrue(m.validSignature());
		assertEquals("SP", m.data.getTypeUf().name());
		sql("INSERT INTO COMPONENTES (LOJA, CODIGO, TIPO) VALUES (903, 1, 'P')");
		assertEquals(0, m.excluir(903), "loja com componentes");
		sql("DELETE FROM COMPONENTES WHERE LOJA = 903");
		assertEquals(1, m.excluir(903));
	}

	@Test
	void ca72_faixasDeIpDaLoja() throws Exception {
		sql("DELETE FROM LOJA_IP WHERE LOJA IN (904, 905)");
		LojaIp ip = new LojaIp(con(1002, 21404), LOG);
		ip.incluir(904);
		ip.data.setIpinicial("10.0.4.1");
		ip.data.setIpfinal("10.0.4.99");
		assertEquals(1, ip.salvar(), ip.data.erros.getMensagem());
		ip.incluir(905);
		ip.data.setIpinicial("10.0.4.50");
		ip.data.setIpfinal("10.0.5.1");
		assertEquals(0, ip.salvar(), "faixa em conflito com a loja 904");
		assertTrue(ip.isIpLoja(904, "10.0.4.20"));
		assertFalse(LojaIp.isIpLoja(ip.data.erros, con(), 904, "10.0.5.20"));
		assertEquals(1, ip.excluir(904, "10.0.4.1"));
	}

	@Test
	void ca17_ca18_ca74_ca19_situacaoDosTerminais() throws Exception {
		loja(906);
		Path dir = Paths.get("target/pathcentral/lj000906/vmix/dataisp");
		Files.createDirectories(dir);
		Files.write(dir.resolve("produtos.vmx"), "[GERAL]\nDATAGERACAO=20240501\n".getBytes());
		Files.write(dir.resolve("infcx001.txt"), "[GERAL]\nDATA PRODUTOS=20240430\nVERSAO=5.1\nESPACO DISCO CPU=1000/950\n".getBytes());
		sql("DELETE FROM COMPS_INFO WHERE LOJA = 906");
		TbCompsInfo t = new TbCompsInfo(con());
		t.incluir();
		t.data.setLoja(906);
		t.data.setTipo(TbCompsInfo.PERC_HD);
		assertEquals(0, t.salvar(), "valor vazio");
		t.data.setValor("90");
		assertEquals(1, t.salvar());
		LojasInfo i = new LojasInfo(con(21102), U);
		i.carregar(906);
		assertEquals(1, i.data.qtdePdvs);
		assertEquals(1, i.data.qtdeCompDesat_Produtos, "data de produtos do PDV difere da loja");
		assertEquals(1, i.data.qtdePercDiscoCpuUsado, "95% acima do limite de 90%");
		assertEquals(0, i.data.qtdePdvsOff);
		assertEquals("90 %", i.getConfiguracao(TbCompsInfo.PERC_HD));
		ByteArrayOutputStream csv = new ByteArrayOutputStream();
		HttpServletResponse r = GeTeste.resposta(csv);
		new RelComponente().gerarExcel(r, i, AutomacaoAuxiliar.getInstance(), 906);
		r.getWriter().flush();
		assertTrue(csv.toString().contains("20240501;"), csv.toString());
		sql("DELETE FROM COMPONENTES_DIA WHERE LOJA = 906");
		CompsDia d = new CompsDia(con());
		d.incluir();
		d.data.setLoja(906);
		d.data.setComponente(1);
		d.data.setDtFim(UtilDate.addDiasData(UtilDate.now(), 1));
		d.salvar();
		ok(d.data.erros);
		d.incluir();
		d.data.setLoja(906);
		d.data.setComponente(1);
		d.data.setDtFim(UtilDate.addDiasData(UtilDate.now(), 2));
		d.salvar();
		assertTrue(d.data.erros.getErro(), "período sobrepõe outro");
	}

	@Test
	void ca16_componenteEArquivosComp() throws Exception {
		loja(908);
		sql("DELETE FROM COMPONENTES WHERE LOJA = 908", "DELETE FROM COMPONENT_POS WHERE STORE_ID = 908");
		Files.createDirectories(Paths.get("target/pathcentral/lj000908/vmix/dataisp"));
		Componente c = new Componente(con(1501, 1502, 1503, 21102), U);
		c.incluir();
		c.data.setLoja(908);
		c.data.setCodigo(3);
		c.data.setTipo("P");
		c.data.setLocalizacao("CAIXA 3");
		c.getDataPOS().setSerialTicket(3);
		c.salvar();
		ok(c.data.erros);
		assertTrue(Files.size(Paths.get("target/pathcentral/lj000908/vmix/dataisp/comp003")) > 0);
		assertEquals(1, Componente.getComponentes(con(), 908).size());
		Componente e = new Componente(con(), U);
		e.editar(908, 3);
		assertEquals("CAIXA 3", e.data.getLocalizacao());
		assertEquals(3, e.getDataPOS().getSerialTicket());
		e.excluir();
		assertFalse(e.existe(908, 3));
	}

	@Test
	void ca12_chamadoDoOperador() throws Exception {
		ChamadoOper c = new ChamadoOper(con());
		c.incluir();
		c.data.setLoja(1);
		c.data.setMensagem("TROCO");
		assertEquals(1, c.salvar(), c.getErros().getMensagem());
		long id = c.data.getCodigo();
		c.baixaChamado(id, ChamadoOper.SITUACAO_CHAMADO_CANCELADO, U);
		c.editar(id);
		assertEquals(ChamadoOper.SITUACAO_CHAMADO_CANCELADO, c.data.getSituacao());
		c.excluir(id);
		assertFalse(c.existe(id));
	}
}
