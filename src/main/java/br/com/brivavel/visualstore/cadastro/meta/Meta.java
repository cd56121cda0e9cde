package br.com.brivavel.visualstore.cadastro.meta;

import br.com.brivavel.generico.conexao.Application;
import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;

/**
 * A goal (META) with its merchandise goals (META_MERCGERAL, through metaGeral); insertMercad copies
 * these into the statistics as rows of type MetaMercProdutoData.TIPO at the goal's date.
 */
public class Meta extends Base {

	public MetaData data = new MetaData();
	public MetaMercProduto metaGeral;

	public Meta(Conexao con, int usuario) {
		setConexao(con);
		setUsuario(usuario);
		// metaGeral gets the same connection and user as the goal.
		metaGeral = new MetaMercProduto(con, usuario);
	}

	/** Loads the goal; an unknown code leaves an error and the goal unloaded. */
	public void editar(int codigo) {
		// Errors are cleared first, so a failed lookup leaves only its own error.
		data.erros.inicializar();
		IRecordSet rst = getRecordSet("SELECT * FROM META WHERE CODIGO = ?", codigo);
		if (rst.next()) {
			data.setCodigo(codigo);
			data.setData(rst.getDate("DATA"));
			// salvarMercModel checks data.isNone() before it saves a line.
			data.setEdicao();
		} else {
			data.erros.gerarErro("Meta inexistente");
		}
		rst.close();
	}

	/** Saves one merchandise goal of the loaded goal (insert or update by its key); errors go to metaGeral.data. */
	public void salvarMercModel(MetaMercProdutoData linha) {
		MetaMercProdutoData d = metaGeral.data;
		d.erros.inicializar();
		// If editar did not find the goal, there is no goal code to attach the line to.
		if (data.isNone()) {
			d.erros.gerarErro("Meta inexistente");
			return;
		}
		// This is called before the fields are copied, because they are set on metaGeral.data, the
		// row that metaGeral saves.
		metaGeral.incluir();
		d.setCodigoMeta(data.getCodigo());
		d.setLoja(linha.getLoja());
		d.setValor(linha.getValor());
		d.setQuantidade(linha.getQuantidade());
		d.setMercad1(linha.getMercad1());
		d.setMercad2(linha.getMercad2());
		d.setMercad3(linha.getMercad3());
		d.setMercad4(linha.getMercad4());
		d.setMercad5(linha.getMercad5());
		// A result of 0 or less counts as a failure.
		if (metaGeral.salvar() <= 0) d.erros.gerarErro("Erro ao salvar a meta da loja " + linha.getLoja() + ".");
	}

	/** Replaces the statistics rows of type 151 at the goal's date of each of the goal's merchandise goals. */
	public void insertMercad() {
		Conexao est = Application.getInstance().getNovaConexaoEstatistica();
		// The read uses this object's connection, while the writes go to est.
		IRecordSet rst = getRecordSet("SELECT * FROM META_MERCGERAL WHERE CODIGOMETA = ?", data.getCodigo());
		while (rst.next()) {
			// Each row is deleted and then inserted, so running insertMercad again replaces the
			// rows instead of doubling them.
			est.executeSQL("DELETE FROM ESTATISTICAS_MERCAD WHERE DATA = ? AND LOJA = ? AND MERCADOLOGICO1 = ? AND MERCADOLOGICO2 = ? AND MERCADOLOGICO3 = ?"
					+ " AND MERCADOLOGICO4 = ? AND MERCADOLOGICO5 = ? AND TIPO = ?", data.getData(), rst.getInt("LOJA"), rst.getInt("MERC1"),
					rst.getInt("MERC2"), rst.getInt("MERC3"), rst.getInt("MERC4"), rst.getInt("MERC5"), MetaMercProdutoData.TIPO);
			// MERC1..5 map to MERCADOLOGICO1..5, QUANTIDADE maps to QUANT_VENDA, and VALOR maps to
			// VALOR_VENDA.
			est.executeSQL("INSERT INTO ESTATISTICAS_MERCAD (DATA, LOJA, MERCADOLOGICO1, MERCADOLOGICO2, MERCADOLOGICO3, MERCADOLOGICO4,"
					+ " MERCADOLOGICO5, TIPO, QUANT_VENDA, VALOR_VENDA) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", data.getData(), rst.getInt("LOJA"),
					rst.getInt("MERC1"), rst.getInt("MERC2"), rst.getInt("MERC3"), rst.getInt("MERC4"), rst.getInt("MERC5"),
					MetaMercProdutoData.TIPO, rst.getDouble("QUANTIDADE"), rst.getDouble("VALOR"));
		}
		rst.close();
		Application.getInstance().closeConexao(est);
	}
}
