/*
 * Applies one wholesale price change to an Atacado record. incluir resets the request in data, the
 * caller fills it in, and salvar sends it through Atacado. salvar calls atacado.editar with the
 * keys from data, writes valor and tipoDesconto into the one of five numbered slots named by
 * descValor, saves, and copies Atacado's error state back into data.erros.
 */
package br.com.brivavel.visualstore.precoimediato.atacado;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.log.LogData;
import br.com.brivavel.visualstore.cadastro.atacado.Atacado;

/**
 * Rotinas para alteracao de precos de Atacado.
 */
public class PrecoAtacado {
	/**
	 * Request filled by the caller before salvar; after salvar it also carries the errors.
	 */
	public PrecoAtacadoData data = new PrecoAtacadoData();
	private Atacado atacado;

	public PrecoAtacado(Conexao con, LogData logData) {
		this.atacado = new Atacado(con, logData);
	}

	/**
	 * Resets keys and value to the same defaults the data class starts with; descValor and
	 * tipoPreco keep their previous values.
	 */
	public void incluir() {
		data.setProduto(0);
		data.setLoja(0);
		data.setValor(0);
		data.setSequencia((byte) 1);
		data.setTipoDesconto((byte) 0);
		data.setTipoVenda((byte) 1);
	}

	public void salvar() {
		// Both error holders are cleared first so a failure from an earlier call is not reported
		// again.
		atacado.data.erros.inicializar();
		data.erros.inicializar();
		atacado.editar(data.getLoja(), data.getProduto(), data.getSequencia(), data.getTipoPreco(), data.getTipoVenda());
		// When editar reports an error, nothing is written or saved, but the error still reaches
		// data.erros at the end.
		if (atacado.data.erros.getErro()) {}
		else {
			// Only an exact match on VALOR01 to VALOR05 selects a slot; e.g. VALOR03 with valor
			// 12.5 and tipoDesconto 1 calls setValor03(12.5) and setTipo03(1). Any other text,
			// including the empty default, changes no slot, yet atacado.salvar still runs.
			if (data.getDescValor().equals("VALOR01")) {
				atacado.data.setValor01(data.getValor());
				atacado.data.setTipo01(data.getTipoDesconto());
			}
			if (data.getDescValor().equals("VALOR02")) {
				atacado.data.setValor02(data.getValor());
				atacado.data.setTipo02(data.getTipoDesconto());
			}
			if (data.getDescValor().equals("VALOR03")) {
				atacado.data.setValor03(data.getValor());
				atacado.data.setTipo03(data.getTipoDesconto());
			}
			if (data.getDescValor().equals("VALOR04")) {
				atacado.data.setValor04(data.getValor());
				atacado.data.setTipo04(data.getTipoDesconto());
			}
			if (data.getDescValor().equals("VALOR05")) {
				atacado.data.setValor05(data.getValor());
				atacado.data.setTipo05(data.getTipoDesconto());
			}
			atacado.salvar();
		}
		data.erros.setErro(atacado.data.erros);
	}

}
