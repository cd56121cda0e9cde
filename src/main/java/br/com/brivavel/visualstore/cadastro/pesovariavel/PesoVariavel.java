/*
 * Widens each product's stored weight range using average weights read from a separate SQLite
 * file. converter walks every row of that file's pesagem table and reads the matching product's
 * current minimum and maximum through the main connection inherited from Base. It then passes the
 * widened pair to updateProduto, which writes it back with an UPDATE. A failure prints its stack
 * trace and ends the run, and the SQLite connection is closed in the finally block either way.
 */
package br.com.brivavel.visualstore.cadastro.pesovariavel;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class PesoVariavel extends Base {
	private String caminho = "";

	public PesoVariavel(Conexao con,String caminho) {
		super.setConexao(con);
		this.caminho = caminho;
		
	}
	
	public void converter(){

		Connection conn = null;
		ResultSet rst;
		IRecordSet rst1;
		Statement stmt;
		double min;
		double max;
		
		
		min = 0;
		max = 0;

		try {
			// abrir a base sqlite do arquivo informado
			Class.forName("org.sqlite.JDBC");
			conn = DriverManager.getConnection("jdbc:sqlite:"+caminho);

			stmt = conn.createStatement();
			stmt.setQueryTimeout(30); // definir o timeout para 30 segundos
			rst = stmt.executeQuery("select codigointerno , pesomedio from pesagem order by codigointerno");
			while (rst.next()){
				rst1 = super.getRecordSet("SELECT PESO_MINIMO, PESO_MAXIMO FROM PRODUTOS WHERE PRODUTO_ID = "+super.toString(rst.getInt("codigointerno")));
				// A code with no matching PRODUTO_ID is skipped, and no update is sent for it.
				if (rst1.next()){
					min = rst1.getDouble("PESO_MINIMO");
					max = rst1.getDouble("PESO_MAXIMO");

					// The range only grows. With minimum 0.9, maximum 1.1 and average 1.25, the
					// minimum stays 0.9 and the maximum becomes 1.25.
					if (min > rst.getDouble("pesomedio")) min = rst.getDouble("pesomedio");
					if (max < rst.getDouble("pesomedio")) max = rst.getDouble("pesomedio");
					
					updateProduto(rst.getInt("codigointerno"), min, max);
					
				}
				min = 0;
				max = 0;
				
				rst1.close();
			}
			rst.close();
			
		} 
		catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		catch (SQLException e) {
			e.printStackTrace();
		} finally {
			try {
				if (conn != null)
					conn.close();
			} catch (SQLException e) {
				System.err.println(e);
			}
		}
		
		
	}
	
	private void updateProduto(long id, double min, double max){
		SQLCreator sql;
		sql = new SQLCreator("PRODUTOS");
		// The true flag marks PRODUTO_ID as the key field, as in every SQLCreator use in these
		// files.
		sql.addCampo("PRODUTO_ID", super.toString(id),true);
		sql.addCampo("PESO_MINIMO", super.toString(min));
		sql.addCampo("PESO_MAXIMO", super.toString(max));
		super.executeSQL(sql.getUpdate());
		sql = null;
	}
	
}
