/*
 * Writes a fixed-width product export for one store: a P1 header with the store's CNPJ, state and
 * municipal registrations and corporate name, one P2 line per packaging row that has an automation
 * code and a store tax row, and a P9 trailer with the P2 count. The store is loaded through Lojas,
 * then a joined query over products, store packaging, automation codes and store taxes supplies
 * the P2 rows in automation-code order. Each row runs a chain of signature checks, and a failure
 * changes how its packaging field is printed. setLoja and optionally setTipoCalc go before print
 * or run, and run also closes the Saida output.
 */
package br.com.brivavel.visualstore.paf.fiscal.arquivos;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.ConexaoConsole;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.visualstore.cadastro.automacao.Automacao;
import br.com.brivavel.visualstore.cadastro.embalagemloja.EmbalagemLoja;
import br.com.brivavel.visualstore.cadastro.lojas.Lojas;
import br.com.brivavel.visualstore.cadastro.produto.Produto;
import br.com.brivavel.visualstore.paf.fiscal.utils.PafGenerico;
import br.com.brivavel.visualstore.paf.fiscal.utils.Saida;

import java.io.IOException;

public class Produtos extends Saida implements Runnable {

	/**
	 * Used both for the store lookup and for the product query; the constructor replaces this
	 * default instance.
	 */
	private Conexao conBsp = new Conexao();
	int loja = 0;
	/**
	 * An empty value makes each P2 line take the row's own TIPO_CALCULO; any other value is
	 * printed in that one-character field on every line.
	 */
	String tipoCalc = "";

	public Produtos(Conexao conBsp) {
		this.conBsp = conBsp;
	}

	public void print() throws IOException {
		int cont = 0;
		String cnpj = "";
		String inscEst = "";
		String inscMuni = "";
		Lojas lojaInfo = new Lojas(conBsp, 999999);
		// A failed load aborts the whole export with the message held by the store record's error
		// holder, before anything is written.
		if (!lojaInfo.editar(getLoja())) {
			throw new RuntimeException(lojaInfo.data.erros.getMensagem());
		}
		inscEst = lojaInfo.data.getInscestadual();
		inscMuni = lojaInfo.data.getInscmunicipal();
		// Removes dots, slashes and hyphens, so "123.456/789-0" becomes "1234567890" before it is
		// printed in a 14-character field.
		inscEst = inscEst.replaceAll("[./-]", "");
		inscMuni = inscMuni.replaceAll("[./-]", "");

		// Zero-pads the CGC to 14 digits and keeps the first 14 characters; the same value heads
		// every P1, P2 and P9 line.
		cnpj = Funcoes.mid(Funcoes.format(lojaInfo.data.getCgc(), "00000000000000"), 0, 14);
		boolean isTabelaAlterada = PafGenerico.isTabelaAlterada(conBsp, 0, 0, null, null, 2);

		super.print("P1");
		super.print(cnpj);
		super.print(inscEst, 14);
		super.print(inscMuni, 14);
		// The result of isTabelaAlterada only selects which print variant writes the corporate
		// name, plain or the one given "?".
		if (isTabelaAlterada) {
			super.print(lojaInfo.data.getRazaosocial(), 50);
		} else {
			super.print(lojaInfo.data.getRazaosocial(), 50, "?");
		}
		super.print("\r\n");

		// The inner joins drop products lacking store packaging, an automation code or a store tax
		// row; the left join keeps rows with no EMBALAGEM description.
		SQLCreator sql = new SQLCreator("PRODUTOS PP " + //
				"INNER JOIN EMBALAGEM_LOJA P ON PP.PRODUTO_ID = P.PRODUTO_ID " + //
				"INNER JOIN AUTOMACAO AT ON AT.PRODUTO_ID = PP.PRODUTO_ID AND AT.SEQ_EMBALAGEM = P.SEQUENCIA " + //
				"LEFT JOIN EMBALAGEM E ON E.PRODUTO_ID = PP.PRODUTO_ID AND E.SEQUENCIA = P.SEQUENCIA " + //
				"INNER JOIN IMPOSTO_LOJA IL ON IL.PRODUTO_ID = P.PRODUTO_ID AND IL.SEQUENCIA = P.SEQUENCIA");

		sql.addCampo("AT.CODIGO_AUTOMACAO");
		sql.addCampo("AT.DIGITO_AUTOMACAO");
		sql.addCampo("AT.ASSINA as ASSINA_AT");
		sql.addCampo("PP.PRODUTO_ID");
		sql.addCampo("PP.DESCRICAO_COMPLETA");
		sql.addCampo("PP.DESCRICAO_REDUZIDA");
		sql.addCampo("E.DESCRICAO AS EMBALAGEM");
		sql.addCampo("PP.FABRICACAO_PROPRIA");
		sql.addCampo("IL.TIPO_ALIQUOTA");
		sql.addCampo("IL.ALIQUOTA");
		sql.addCampo("IL.ASSINA as ASSINA_IL");
		sql.addCampo("P.PRECO_VENDA");
		sql.addCampo("P.PRECO_PROMOCAO");
		sql.addCampo("P.PRECO_CLUBE");
		sql.addCampo("P.TIPO_CALCULO");
		sql.addCampo("P.ASSINA as ASSINA_P");
		sql.addCampo("PP.ASSINA as ASSINA_PP");
		sql.addCampo("P.TIPO_CALCULO");
		// Both price and tax rows are bound to the same store code, so one P2 line exists per
		// packaging row of this store.
		sql.addCampo("P.LOJA", conBsp.toString(loja), true);
		sql.addCampo("IL.LOJA", conBsp.toString(loja), true);

		sql.addSort("AT.CODIGO_AUTOMACAO", true);
		IRecordSet rst = conBsp.getRecordSet(sql.getSelect());
		while (rst.next()) {
			// Each check only runs while all earlier ones passed, so the first failing signature
			// settles validSig and skips the rest.
			boolean validSig = true;
			if (validSig) {
				validSig = Produto.validSignature(rst.getString("ASSINA_PP"), rst.getString("DESCRICAO_COMPLETA"),
						rst.getString("DESCRICAO_REDUZIDA"), rst.getLong("PRODUTO_ID"));
			}
			if (validSig) {
				validSig = Automacao.validSignature(rst.getString("ASSINA_AT"), rst.getByte("DIGITO_AUTOMACAO"),
						rst.getLong("CODIGO_AUTOMACAO"));
			}
			if (validSig) {
				validSig = EmbalagemLoja.validSignatureImposto(rst.getString("ASSINA_IL"), rst.getDouble("ALIQUOTA"),
						rst.getString("TIPO_ALIQUOTA"));
			}
			if (validSig) {
				validSig = EmbalagemLoja.validSignatureEmbalagem(rst.getString("ASSINA_P"), rst.getDouble("PRECO_CLUBE"),
						rst.getDouble("PRECO_PROMOCAO"), rst.getDouble("PRECO_VENDA"));
			}
			super.print("P2");
			super.print(cnpj);
			// Appends the check digit to the automation code: code 789123456789 with digit 5 gives
			// 7891234567895, zero-padded to 13 digits and printed in a 14-wide field.
			super.print(Funcoes.format(rst.getLong("CODIGO_AUTOMACAO") * 10 + rst.getShort("DIGITO_AUTOMACAO"),
					"0000000000000"), 14);
			super.print(rst.getString("DESCRICAO_COMPLETA"), 50);
			if (validSig) {
				super.print(rst.getString("EMBALAGEM"), 6);
			} else {
				super.print(rst.getString("EMBALAGEM"), 6, "?");
			}
			if (tipoCalc.equals("")) {
				super.print(rst.getString("TIPO_CALCULO"), 1);
			} else {
				super.print(tipoCalc, 1);
			}
			if (rst.getBoolean("FABRICACAO_PROPRIA")) {
				super.print("P");
			} else {
				super.print("T");
			}
			super.print(Funcoes.mid(rst.getString("TIPO_ALIQUOTA"), 0, 1));
			// Rate and price go out in hundredths with no separator: a rate of 18 gives "1800", a
			// price of 12.5 gives "000000001250".
			super.print(Funcoes.format(rst.getFloat("ALIQUOTA") * 100, "0000"));
			super.print(Funcoes.format(rst.getFloat("PRECO_VENDA") * 100, "000000000000"));
			super.print("\r\n");
			// Counts P2 lines only; the P9 trailer reports this total.
			cont++;
		}
		rst.close();
		super.print("P9");
		super.print(cnpj);
		super.print(inscEst, 14);
		super.print(Funcoes.format(cont, "000000"));
		super.print("\r\n");
	}

	public int getLoja() {
		return loja;
	}

	public void setLoja(int loja) {
		this.loja = loja;
	}

	public String getTipoCalc() {
		return tipoCalc;
	}

	public void setTipoCalc(String tipoCalc) {
		this.tipoCalc = tipoCalc;
	}

	@Override
	public void run() {
		// An IOException is only printed to stderr, while a RuntimeException from a failed store
		// lookup escapes run.
		try {
			this.print();
			super.getOut().close();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	protected static Conexao getConBsp() {
		// Looks up the console connection keyed by EstoqueCalculo's canonical name plus "BSP".
		return ConexaoConsole.getConexao(EstoqueCalculo.class.getCanonicalName() + "BSP");
	}

	public static void main(String[] args) throws IOException {

		Produtos obj = new Produtos(getConBsp());
		obj.setLoja(1);
		obj.setTipoCalc("A");
		obj.run();

	}

}
