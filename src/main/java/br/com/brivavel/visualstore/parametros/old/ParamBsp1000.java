/*
 * Log-monitoring parameter group with two positions: a yes/no flag and a list of check times kept
 * as one pipe-separated string.
 */
package br.com.brivavel.visualstore.parametros.old;

import br.com.maxicode.core.Conexao;

public class ParamBsp1000 extends ParamBSP{
	
	public ParamBsp1000(Conexao con, short loja){
		super(con,loja);
	}
	
	public ParamBsp1000(Conexao con){
		super(con,(short)0);
	}
	
	@Override
	public ElementoParametro[] defineStruct() {
		ElementoParametro[] parametros= new ElementoParametro[2];
		parametros[0] = new ElementoParametro(TipoParametroEnum.BOOLEAN, "Usar parâmetro monitoramento de size dos Log's de sistema", "NAO");
		parametros[1] = new ElementoParametro(TipoParametroEnum.STRING, "Horários de verificação", "13:00|14:00|15:00|16:00|17:00");
		return parametros;
	}
	
	@Override
	public ParametroEnum getValueEnum(){
		return ParametroEnum.LOG;
	}

	public boolean getNotificarLog(){
		// Any value that starts with S, in either case, counts as true, so "SIM" gives true and
		// the default "NAO" gives false.
		return getParametroAt((byte)0).getValor().toUpperCase().startsWith("S");
	}
	
	public String[] getHoraAtivar(){
		// The pipe sits inside a character class because a bare | means alternation in a regex.
		// The default value splits into five times.
		return getParametroAt((byte)1).getValor().split("[|]");
	}
	
	public void setHoraAtivar(String[] horas){
		String horario = "";
		for (int i = 0; i < horas.length; i++) {
			horario += horas[i]+"|";
		}
		// Drops the trailing pipe that the loop adds, so {"13:00", "14:00"} is stored as
		// "13:00|14:00".
		horario = horario.substring(0, horario.length()-1);
		getParametroAt((byte)1).setValor(horario);
	}
	
	public void setNotificarLog(boolean valor){
		getParametroAt((byte)0).setValor((valor? "SIM" : "NAO"));
	}

	
}
