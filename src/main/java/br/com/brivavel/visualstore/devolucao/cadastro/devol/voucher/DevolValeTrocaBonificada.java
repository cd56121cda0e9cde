/*
 * Bonus variant of the default voucher: it reuses the parent setup, then replaces both titles and
 * the product section.
 */
package br.com.brivavel.visualstore.devolucao.cadastro.devol.voucher;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.visualstore.devolucao.cadastro.devol.DevolData;
import br.com.brivavel.visualstore.devolucao.cadastro.devol.voucher.impressao.ProdDevolValeTrocaBonificada;
import br.com.brivavel.visualstore.parametros.old.ParamBsp1001;

public class DevolValeTrocaBonificada extends DevolValeTrocaDefault {

	
	public DevolValeTrocaBonificada(Conexao conDataBsp,DevolData devolData,ParamBsp1001 devolParam) {
		
		super(conDataBsp,devolData,devolParam);
		// A nonzero getGerado() marks a reprint, for example "VALE-BONIFICADO - REIMPRESSÃO" with
		// the fallback title.
		String gerado = (devolData.getGerado() == 0)?"":" - REIMPRESSÃO";
		data.setTitulo(Funcoes.getParametro("DEVOLUCAO.TITULOLISTABONIFICADA","VALE-BONIFICADO") + gerado);
		// Must follow the previous line, since it reads the title just set.
		data.setTitulo2("COMPROVANTE DE "+data.getTitulo());
		super.devolProd =  new ProdDevolValeTrocaBonificada();
	}

	
}
