// Replacement for the missing library br.com.brivavel.generico.dav.
package br.com.brivavel.generico.dav;

import br.com.maxicode.security.SignatureHash;

import java.util.Arrays;
import java.util.Date;

/** PAF signatures (ASSINA) of the issued DAVs (DAV_EMITIDO) and of their products (DAV_EMITIDOPROD). */
public class DavEmitidoSignature {
	public static String generate(double valor, Date data, long codigo, int coo) {
		return assinar(valor, data, codigo, coo);
	}

	public static boolean valid(String assina, double valor, Date data, long codigo, int coo) {
		return confere(assina, valor, data, codigo, coo);
	}

	public static boolean produto_valid(String assina, long codigo, long loja, Date data, int sequencial, long codAutomacao,
			String descricao, double quantidade, String embalagem, double valorUnitario, double desconto, double acrescimo,
			double valorLiquido, String tributacao, double percImposto, byte cancelado) {
		return confere(assina, codigo, loja, data, sequencial, codAutomacao, descricao, quantidade, embalagem, valorUnitario,
				desconto, acrescimo, valorLiquido, tributacao, percImposto, cancelado);
	}

	protected static String assinar(Object... valores) {
		return new SignatureHash().generate((byte) 1, Arrays.asList(valores));
	}

	protected static boolean confere(String assina, Object... valores) {
		return assina != null && assina.trim().equals(assinar(valores));
	}
}
