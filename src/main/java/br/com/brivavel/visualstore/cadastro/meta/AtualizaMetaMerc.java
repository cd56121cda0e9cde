/*
 * Imports a metamercproduto.csv file into the Meta loaded at construction by the process code.
 * proccess checks the file name, splits each non-blank line on semicolons into the single reused
 * MetaMercProdutoData and hands it to Meta.salvarMercModel, stopping at the first error. Only when
 * every line passed does it call insertMercad on that Meta; problems go to erro rather than being
 * thrown, except I/O failures.
 */
package br.com.brivavel.visualstore.cadastro.meta;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.Erros;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.visualstore.Sistema;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.sql.SQLException;

public class AtualizaMetaMerc {

	int lojaTemp;
	Conexao conBsp;
	public Erros erro = new Erros();
	private Meta objMeta;
	double valorTotal = 0;
	String path;
	private int usuario;
	private MetaMercProdutoData lineModel;

	public AtualizaMetaMerc(Conexao conBsp, String arquivo, int usuario, int processo) {
		this.conBsp = conBsp;
		path = arquivo;
		this.usuario = usuario;
		erro.inicializar();

		objMeta = new Meta(this.conBsp, this.usuario);
		objMeta.editar(processo);
		lineModel = new MetaMercProdutoData();
	}

	public void proccess() throws IOException {
		erro.inicializar();

		
		File fPath = new File(path);
		if (!fPath.getName().equals("metamercproduto.csv")) {
			erro.gerarErro("Nome do arquivo divergente do esperado(metamercproduto.csv).");
			return;
		}

		// An exception while handling a line is caught, recorded with the line text and ends the
		// loop, so close still runs in that case.
		BufferedReader buf = new BufferedReader(new FileReader(fPath));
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

		objMeta.insertMercad();

	}

	private void processarLinha(String[] value) {
		// split drops trailing empty strings, so a line such as "a;b;c;d;e;f;g;" gives seven
		// fields and fails this check.
		if (value.length != 8) {
			erro.gerarErro("Quantidade de parâmetros inválido. Esperado 8 parâmetros.");
			return;
		}

		// The same lineModel object is refilled for every line and tagged with the code of the
		// loaded Meta.
		lineModel.setValues(objMeta.data.getCodigo(), value);
		
		if (lineModel.objErro.getErro()) {
			erro.setErro(lineModel.objErro);
			return;
		}
		
		// A save failure is reported through metaGeral's error list, whose message is copied into
		// erro so proccess stops.
		objMeta.salvarMercModel(lineModel);
		if (objMeta.metaGeral.data.erros.getErro()) {
			erro.gerarErro(objMeta.metaGeral.data.erros.getMensagem());
			return;
		}
		
		
	}

	
	public static void main(String[] args) throws SQLException {
		
		
		Sistema.log.write(Funcoes.mid("01/02/2014", 3, "01/02/2014".length()));
	}
	
}
