/*
 * Single-position group that holds the voucher printer name, stored under NOME_IMPRESSORA_VOUCHER.
 * ParamBsp1001.findImpressora reads it for each store.
 */
package br.com.brivavel.visualstore.parametros.old;

import br.com.maxicode.core.Conexao;

public class ParamBsp1002 extends ParamBSP{	
	
	public ParamBsp1002(Conexao con, short loja){
		super(con,loja);
	}
	
	public ParamBsp1002(Conexao con){
		super(con,(short)0);
	}
	
	@Override
	public  ElementoParametro[] defineStruct(){
		ElementoParametro[] e = new ElementoParametro[1];
		// The default is empty, so a store with no saved row yields an empty name.
		e[0] = new ElementoParametro(TipoParametroEnum.STRING, "nome da Impressora","");
		return e;
	}
	
	@Override
	public ParametroEnum getValueEnum(){
		return ParametroEnum.NOME_IMPRESSORA_VOUCHER;		
	}
	
	public String getNomeImpressora(){
		return getParametroAt((byte)0).getValor();
	}

	public void setNomeImpressora(String ip){
		getParametroAt((byte)0).setValor(ip);
	}


}
