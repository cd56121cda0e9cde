/*
 * Reorders touch-button rows in a DataGrid by swapping a row's displayed values and tag with a
 * neighbouring line, and writes the ORDEM column of the table named at construction. A row arrives
 * as a ";"-separated tag: code;text;icon;order;sequence;function, while line values hold code,
 * text, icon, function, order in that order. Both swaps leave each line's own sequence field in
 * its tag, so only the content moves between positions. update is a separate call; the swaps
 * change only the grid.
 */
package br.com.brivavel.visualstore.cadastro.touchbotoes;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.html.DataGrid;

public class TouchBotoesOrdenar extends Base {
/**
 * Table name joined directly into the UPDATE built by update.
 */
public String tabela;
	
	public TouchBotoesOrdenar(Conexao banco, int usuario, String tab_param) {
		super.setConexao(banco);
		super.setUsuario(usuario);
		this.tabela = tab_param;
	}
	
	public void update(int cod, int ordem ) {
		// Sets ORDEM for the row whose CODIGO matches, with both numbers formatted by the
		// inherited toString.
		super.getConexao().executeSQL("UPDATE " + tabela + " set ORDEM = " + toString(ordem) + " WHERE CODIGO = " + toString(cod));
	}
	
	public void prioridadeUp (DataGrid dtg, String valor){
		
		// Each field comes from its own split of valor, so valor must have at least six ";" parts
		// or an index is out of bounds.
		String codigo = valor.split(";")[0];
		String texto = valor.split(";")[1];
		String icone = valor.split(";")[2];
		String ordem = valor.split(";")[3];
		String funcao = valor.split(";")[5];
		// Target is the line whose tag sequence is one less; for sequence 3 that is the line
		// tagged 2. A first row with sequence 1 finds no line tagged 0, so nothing changes.
		int sequenciaAnt = Integer.parseInt(valor.split(";")[4]) - 1;
			
		String auxCodigo = "";
		String auxTexto = "";
		String auxIcone = "";
		String auxOrdem = "";
		String auxFuncao = "";
		
		for (DataGrid.Line line : dtg.lines){
			// Until the previous line is found, lines are only inspected; the found line saves its
			// content in aux and takes the selected row.
			if (auxCodigo.equals("")){
				if (Integer.parseInt(line.getTag().split(";")[4]) == sequenciaAnt){
					auxCodigo = line.values[0];
					auxTexto = line.values[1];
					auxIcone = line.values[2];
					auxFuncao = line.values[3];
					auxOrdem = line.values[4];
					
					line.values[0] = codigo;
					line.values[1] = texto;
					line.values[2] = icone;
					line.values[3] = funcao;
					line.values[4] = ordem;
					line.setTag(codigo + ";" + texto + ";" + icone + ";" + ordem + ";" + line.getTag().split(";")[4] + ";" + funcao);
				}
			} else {
				// The line right after the found one is taken as the selected row's position and
				// receives the displaced content, then the loop stops.
				line.values[0] = auxCodigo;
				line.values[1] = auxTexto;
				line.values[2] = auxIcone;
				line.values[3] = auxFuncao;
				line.values[4] = auxOrdem;
				line.setTag(auxCodigo + ";" + auxTexto + ";" + auxIcone + ";" + auxOrdem + ";" + line.getTag().split(";")[4] + ";" + auxFuncao);
				break;
			}
		}		
	}
	
	/**
	 * Swaps the row in valor with the grid line after it; does nothing if the row is last.
	 */
	public void prioridadeDown (DataGrid dtg, String valor){
		
		String codigo = valor.split(";")[0];
		String texto = valor.split(";")[1];
		String icone = valor.split(";")[2];
		String ordem = valor.split(";")[3];
		String funcao = valor.split(";")[5];
			
		String auxCodigo = "";
		String auxTexto = "";
		String auxIcone = "";
		String auxOrdem = "";
		String auxFuncao = "";
		
		// The original sequence is kept so the second loop can find the selected row's line by its
		// tag after the first loop has overwritten it.
		int seq = Integer.parseInt(valor.split(";")[4]);
		boolean bol = false;
		
		for (DataGrid.Line line : dtg.lines){
			if (!bol){
				// The selected row is found by its code in values[0], and its content is reloaded
				// from that line, replacing what valor carried.
				if (line.values[0].equals(codigo)){
					codigo = line.values[0];
					texto = line.values[1];
					icone = line.values[2];
					funcao = line.values[3];
					ordem = line.values[4];
					bol = true;
				}
			} else {
				// The first line after the match saves its content in aux and takes the selected
				// row, keeping its own sequence in the tag.
				auxCodigo = line.values[0];
				auxTexto = line.values[1];
				auxIcone = line.values[2];
				auxFuncao = line.values[3];
				auxOrdem = line.values[4];			
				
				line.values[0] = codigo;
				line.values[1] = texto;
				line.values[2] = icone;
				line.values[3] = funcao;
				line.values[4] = ordem;
				line.setTag(codigo + ";" + texto + ";" + icone + ";" + ordem + ";" + line.getTag().split(";")[4] + ";" + funcao);
				break;
			}
		}
		
		for (DataGrid.Line line : dtg.lines){
			// Writes the displaced row into the line holding the original sequence, once a
			// following line was found.
			if (!auxCodigo.equals("") && Integer.parseInt(line.getTag().split(";")[4]) == seq){
				line.values[0] = auxCodigo;
				line.values[1] = auxTexto;
				line.values[2] = auxIcone;
				line.values[3] = auxFuncao;
				line.values[4] = auxOrdem;
				line.setTag(auxCodigo + ";" + auxTexto + ";" + auxIcone + ";" + auxOrdem + ";" + seq + ";" + auxFuncao);
				break;
		
			}
		}
	}
}
