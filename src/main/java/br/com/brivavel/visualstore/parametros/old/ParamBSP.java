/*
 * Base class for a group of parameters that is stored as one row of PARAMETROS_BSP. The row is
 * keyed by the group code from getValueEnum and by a store number. A subclass supplies the ordered
 * list of elements in defineStruct. find loads the row's PARAMETRO text into those elements by
 * position and marks the object for edit or for insert. salvar writes the values back with an
 * insert or an update depending on that mark, so find should run before salvar.
 */
package br.com.brivavel.visualstore.parametros.old;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;

public abstract class ParamBSP extends Base{
	private static final String TABELA = "PARAMETROS_BSP";	
	
	private ParamBSPData data;

	public ParamBSP(Conexao con){
		this(con, (short)0);	
	}

	public ParamBSP (Conexao con, short loja){
		setConexao(con);
		// defineStruct runs during construction, so an override must build its array without
		// relying on subclass instance fields.
		data = new ParamBSPData(defineStruct(), loja);
	}
	
	public void salvar() throws Exception{
		// Each value is followed by ";", so the values "NAO" and "180" are stored as "NAO;180;".
		StringBuffer p = new StringBuffer();
		for (int i = 0; i < data.getParams().length; i++) {
			p.append(data.getParams()[i].getValor()).append(";");	
		}
		SQLCreator sql = new SQLCreator(TABELA);
		sql.addCampo("ID",getConexao().toString(getValueEnum().getCodigo()),true);
		sql.addCampo("LOJA",getConexao().toString(data.getLoja()),true);
		sql.addCampo("DESCRICAO",getConexao().toString(getValueEnum().getDescricao()));
		sql.addCampo("PARAMETRO",getConexao().toString(p.toString()));
		sql.addCampo("TIPO",getConexao().toString(getValueEnum().getTipo()));
		if (data.isInclusao())
			executeSQL(sql.getInsert());
		else{
			sql.addCampo("LOJA",getConexao().toString(data.getLoja()));
			executeSQL(sql.getUpdate());
		}
	}
	
	public void find(){		
		SQLCreator sql = new SQLCreator(TABELA);
		sql.addCampo("*");
		sql.addCampo("ID",getConexao().toString(getValueEnum().getCodigo()),true);
		sql.addCampo("LOJA",getConexao().toString(getLoja()),true);
		IRecordSet rst = getRecordSet(sql.getSelect());
		// Stored fields fill the elements from position 0 onward. Any element past the last stored
		// field keeps the value it already had, which is normally its default.
		if(rst.next()){
			String[] retornoDoBanco = rst.getString("PARAMETRO").split(getValueEnum().getSeparador());
			for (int i = 0; i < retornoDoBanco.length; i++) {
				data.getParams()[i].setValor(retornoDoBanco[i]);	
			}			
			rst.close();
			editar();
		}else{
			rst.close();
			incluir();
		}		
	}
	public abstract ElementoParametro[] defineStruct();
	
	public abstract ParametroEnum getValueEnum();
	
	public ElementoParametro getParametroAt(byte index){
		return data.getParams()[index];
	}
				
	public short getLoja() {
		return data.getLoja();
	}
	
	public void setLoja(short loja) {
		data.setLoja(loja);
	}
	
	public boolean isIclusao() {
		return data.isInclusao();
	}
	
	public boolean isEdicao() {
		return data.isEdicao();
	}
	
	public void incluir() {
		data.setInclusao();
	}
	
	public void editar() {
		data.setEdicao();
	}
}
