/*
 * Reads a metaservicooper.csv file line by line and saves each non-blank, semicolon-separated line
 * as a new MetaServico row under the meta code given to the constructor. Processing stops at the
 * first line whose parsing or saving records an error, and that error is copied into erro.
 */
package br.com.brivavel.visualstore.cadastro.meta;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.Erros;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class AtualizaServico {

	public Erros erro = new Erros();
	private MetaServico objServico;
	File path;

	public AtualizaServico(Conexao conBsp, String arquivo, int usuario, int codMeta) {
		path = new File(arquivo);
		erro.inicializar();

		objServico = new MetaServico(conBsp, usuario);
		objServico.data.setCodigoMeta(codMeta);

	}

	public void proccess() throws IOException {

		if (!path.getName().equals("metaservicooper.csv")) {
			erro.gerarErro("Nome do arquivo divergente do esperado(metaservicooper.csv).");
			return;
		}

		BufferedReader buf = new BufferedReader(new FileReader(path));

		String value = "";
		while ((value = buf.readLine()) != null) {
			try {
				if (value.trim().length() == 0) {
					continue;
				}

				processarLinha(value.split("[;]"));
				if (erro.getErro()) {
					break;
				}
			} catch (Exception e) {
				erro.gerarErro("Erro ao Converter a linha: " + value);
				break;
			}
		}
		buf.close();
		if (erro.getErro()) {
			return;
		}
	}

	private void processarLinha(String[] value) {

		// Setting inclusion before each line makes every row an insert, whatever mode the previous
		// line's salvar left behind.
		objServico.data.setInclusao();
		objServico.data.setValues(value);

		if (objServico.data.erros.getErro()) {
			erro.setErro(objServico.data.erros);
			return;
		}

		objServico.salvar();

		if (objServico.data.erros.getErro()) {
			erro.setErro(objServico.data.erros);
			return;
		}
	}
}
