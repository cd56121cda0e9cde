/*
 * Uses the base voucher renderer unchanged, passing the connection and capa data straight to
 * VasilhameValeModelo.
 */
package br.com.brivavel.visualstore.cadastro.vasilhame.impressao;

import br.com.maxicode.core.Conexao;
import br.com.brivavel.visualstore.devolucao.vasilhame.VasilhameCapaData;

public class VasilhameValeDefault extends VasilhameValeModelo {

	public VasilhameValeDefault(Conexao conDataBsp, VasilhameCapaData vasilhameData) {
		super(conDataBsp, vasilhameData);
	}
}
