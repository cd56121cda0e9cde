/*
 * Pooling-manager parameter group of four positions. Its only constructor passes through to the
 * base class with store 0.
 */
package br.com.brivavel.visualstore.parametros.old;

import br.com.maxicode.core.Conexao;

public class ParamBsp1003 extends ParamBSP{
	
	public ParamBsp1003(Conexao con){
		super(con);
	}
	
	@Override
	public  ElementoParametro[] defineStruct(){
		ElementoParametro[] parametros= new ElementoParametro[4];
		parametros[0] = new ElementoParametro(TipoParametroEnum.BOOLEAN, "Usa gerenciador pooling java", "NAO");
		parametros[1] = new ElementoParametro(TipoParametroEnum.INTEIRO, "Tempo gerenciador inativo(segundos)", "180");
		parametros[2] = new ElementoParametro(TipoParametroEnum.BOOLEAN, "Usa pooling estatistica java", "NAO");
		parametros[3] = new ElementoParametro(TipoParametroEnum.INTEIRO, "Porta local Pooling", "");
		return parametros;
	}
	
	@Override
	public ParametroEnum getValueEnum(){
		return ParametroEnum.GERENCIADOR_POOLING;
	}

	public boolean isUsaGerenciadorPooling(){
		return getParametroAt((byte)0).getValor().toUpperCase().startsWith("S");
	}
	
	// Tempo minimo de inatividade: 60 segundos
	public int getTempoInativo(){
		int tempo = Integer.parseInt(getParametroAt((byte)1).getValor());
		// A stored "30" returns 60, and a stored "180" returns 180.
		return tempo<60? 60 : tempo;
	}
	
	public boolean isUsaEstatistica(){
		return getParametroAt((byte)2).getValor().toUpperCase().startsWith("S");
	}
	
	public long getPortaPooling(){
		// The default for this position is an empty string, so Long.parseLong throws
		// NumberFormatException until a port number has been stored.
		return Long.parseLong(getParametroAt((byte)3).getValor());
	}
}
