/*
 * Reads and writes the text value of rows in PARAMETROS_PDV by id, using the database helpers
 * inherited from Base.
 */
package br.com.brivavel.visualstore.draggable;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;

public class DraggableJS extends Base {
	
	/**
	 * Builds an UPDATE through SQLCreator that sets PARAMETRO, with ID added using a true flag.
	 * Any failure is printed and swallowed, so the caller gets no sign that the write did not
	 * happen.
	 */
	public void atualizaParametro(int id, String parametro) {
		try {
			SQLCreator objSqlCreator = new SQLCreator("PARAMETROS_PDV");
			
			objSqlCreator.addCampo("PARAMETRO", toString(parametro));
			objSqlCreator.addCampo("ID", toString(id), true);
			
			executeSQL(objSqlCreator.getUpdate());
			
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the parametro column of the row with store 0, component 0 and the given id, or an
	 * empty string when no row matches. The id is joined straight into the SQL text.
	 */
	public String retornaParametro(int id) {
		System.out.println("" + getConexao() + " " + getUsuario());
		
		System.out.println("select parametro from parametros_pdv where loja = 0 and componente = 0 and id = " + id);
		
		IRecordSet rst = getRecordSet("select parametro from parametros_pdv where loja = 0 and componente = 0 and id = " + id);
		
		// The value is read before the close below, so the recordset is closed on both paths.
		String parametro = "";
		if (rst.next()) {
			parametro = rst.getString("parametro");
		}
		
		rst.close();
		
		return parametro;
	}
}
