/*
 * Writes a retail price change into an EmbalagemLoja record for one product, sequence and store.
 * The tipoPreco fixed at construction picks what salvar writes: the club price and dates, or the
 * promotion price and dates plus the sale price when the blocking permission is absent.
 * salvarPlanilha writes only the promotion fields. Each save clears both error holders, calls
 * embLoja.editar, and copies EmbalagemLoja's errors into data.erros.
 */
package br.com.brivavel.visualstore.precoimediato.varejo;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.log.LogData;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.Pontos_Senha;
import br.com.brivavel.visualstore.cadastro.embalagemloja.EmbalagemLoja;

public class PrecoVarejo {
	/**
	 * Request filled by the caller; incluir resets it and salvar reads it.
	 */
	public PrecoVarejoData data;

	private EmbalagemLoja embLoja;
	// Tipo de Preco para Promocao
	public static final byte PRECO_PROMOCAO = 2;
	public static final byte PRECO_CLUBE = 1;
	/**
	 * Set once in the constructor; any value other than PRECO_CLUBE or PRECO_PROMOCAO makes salvar
	 * fail.
	 */
	private byte tipoPreco = 0;

	public PrecoVarejo(Conexao con, LogData logData, byte tipoPreco) {
		embLoja = new EmbalagemLoja(con, logData);
		this.data = new PrecoVarejoData();
		this.tipoPreco = tipoPreco;
	}

	/**
	 * Zeros keys and prices, sets sequencia to 1, and gives all four date fields the same fixed
	 * base date so none is left null.
	 */
	public void incluir() {
		data.setCodigoProduto(0);
		data.setLoja(0);
		data.setSequencia((byte) 1);
		data.setPrecoVenda(0);
		data.setPrecoPromocao(0);
		data.setDataIniProm(UtilDate.getDateSerial("1980", "01", "01"));
		data.setDataFimProm(UtilDate.getDateSerial("1980", "01", "01"));
		data.setPrecoClube(0);
		data.setDataIniClube(UtilDate.getDateSerial("1980", "01", "01"));
		data.setDataFimClube(UtilDate.getDateSerial("1980", "01", "01"));

	}

	public void salvar() {
		data.erros.inicializar();
		embLoja.data.erros.inicializar();
		embLoja.editar(data.getCodigoProduto(), data.getSequencia(), data.getLoja());
		// An editar error skips all writes and the save; the error is still copied to data.erros
		// at the end.
		if (embLoja.data.erros.getErro()) {}
		else {
			switch (tipoPreco) {
				case PRECO_CLUBE:
					embLoja.data.setPrecoClube(data.getPrecoClube());
					embLoja.data.setDataInicioClube(data.getDataIniClube());
					embLoja.data.setDataFimClube(data.getDataFimClube());
					break;
				case PRECO_PROMOCAO:
					// O preço de venda só é alterado sem a permissão 21701
					if (!embLoja.permissao(Pontos_Senha.PRECO_IMEDIATO_BLOQUEAPRECOVENDA))
						embLoja.data.setPrecoVenda(data.getPrecoVenda());
					embLoja.data.setPrecoPromocao(data.getPrecoPromocao());
					embLoja.data.setDataInicioProm(data.getDataIniProm());
					embLoja.data.setDataFimProm(data.getDataFimProm());
					break;
				// Returns before the final copy, so data.erros holds only this message and
				// embLoja.salvar is not called.
				default:
					data.erros.gerarErro("Tipo de Preço para alterar inválido.");
					return;
			}
			embLoja.salvar();
		}
		data.erros.setErro(embLoja.data.erros);
	}

	/**
	 * Ignores tipoPreco and the permission check: only the promotion price and dates are written,
	 * and precoVenda is never touched here.
	 */
	public void salvarPlanilha() {
		data.erros.inicializar();
		embLoja.data.erros.inicializar();
		embLoja.editar(data.getCodigoProduto(), data.getSequencia(), data.getLoja());
		// Returns early on an editar error, copying the error first, the same way salvar does.
		if (embLoja.data.erros.getErro()) {
			data.erros.setErro(embLoja.data.erros);
			return;
		}
		embLoja.data.setPrecoPromocao(data.getPrecoPromocao());
		embLoja.data.setDataInicioProm(data.getDataIniProm());
		embLoja.data.setDataFimProm(data.getDataFimProm());
		embLoja.salvar();
		data.erros.setErro(embLoja.data.erros);

	}
}
