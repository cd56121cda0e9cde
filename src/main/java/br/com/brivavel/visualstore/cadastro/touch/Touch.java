/*
 * Maintains touch-screen button rows in TOUCH, each identified by grupo, nome (the subgroup) and
 * sequencia, and helps the screen that edits them. Key setters write all three fields into the
 * shared data object before calling the base edit, delete or existence check. Other methods fill
 * combo boxes with groups and subgroups, compute the next sequencia and close gaps after a
 * removal. The two priority methods swap a button with its neighbour. The validation methods run
 * user-supplied filter and order text against PRODUTOS and record problems in data.erros.
 */
package br.com.brivavel.visualstore.cadastro.touch;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.html.ComboBox;
import br.com.brivavel.generico.validator.ValidatorCRUD;
import br.com.brivavel.visualstore.Sistema;

public class Touch extends ValidatorCRUD {
	public TouchData data = new TouchData();	
	public Touch(Conexao banco,int usuario) {
		super.setConexao(banco);
		super.setUsuario(usuario);
		super.values = data;
		tabela = "TOUCH";
		objeto = "Parâmetros de botão pdv touch ";
	}

	public void initValues() {
		data = new TouchData();
		values = data;
	}

	@Override
	public void incluir() {
		super.incluir();
	}

	/**
	 * The three fields together identify a button, so all of them are set before the base call.
	 */
	public void editar(String grupo,String nome,int sequencia) {
		data.setGrupo(grupo);
		data.setNome(nome);
		data.setSequencia(sequencia);
		super.editar();
	}
	
	@Override
	public int salvar() {
		return super.salvar();
	}

	public void excluir(String grupo,String nome,int sequencia) {
		data.setGrupo(grupo);
		data.setNome(nome);
		data.setSequencia(sequencia);
		super.excluir();
	}
	
	public boolean existe(String grupo,String nome,int sequencia) {
		data.setGrupo(grupo);
		data.setNome(nome);
		data.setSequencia(sequencia);
		return super.existe();
	}

	/**
	 * Every button in the same grupo and subgroup with a sequencia above the given one moves down
	 * by one; for example, after removing 3 from 1 to 5, buttons 4 and 5 become 3 and 4.
	 */
	public void atualizaSequencia(String grupo,String subGrupo,int sequencia) {
		SQLCreator sql = new SQLCreator("TOUCH");
		// This field is added without the key flag and without toString, so it becomes the SET
		// expression itself.
		sql.addCampo("SEQUENCIA", "SEQUENCIA - 1");
		sql.addCampo("GRUPO", super.getConexao().toString(grupo), true);
		sql.addCampo("NOME", super.getConexao().toString(subGrupo), true);
		sql.addCampo("SEQUENCIA", super.getConexao().toString(sequencia), true, ">"); 
		super.executeSQL(sql.getUpdate()) ;	
	}
	
	public void carregaGrupos(ComboBox cmb) {
		cmb.clear();
		IRecordSet rst = null;
		
		try{
			// PADRAO is added first and excluded from the query, so it appears once and always at
			// the top.
			cmb.additem("PADRAO", "PADRAO");
			SQLCreator sql = new SQLCreator("TOUCH");
			sql.addCampo("GRUPO");
			sql.addCampo("GRUPO", super.getConexao().toString("PADRAO"), true, "<>");
			sql.addGroupBy("GRUPO");
			rst = super.getConexao().getRecordSet(sql.getSelect());
			while (rst.next()) {
				cmb.additem(rst.getString("GRUPO").trim(), rst.getString("GRUPO").trim());
			}
			rst.close();
		}catch (Exception e)    {
			// Failures are only logged, and the combo keeps whatever items were added before the
			// error.
			Sistema.log.write("Erro ao carregar combo de grupos.");
		}finally{
			rst = null;
		}
	}
	
	public void carregarSubGrupos(ComboBox cmb,String grupo,boolean externo,String subGrupo) {
		cmb.clear();
		IRecordSet rst = null;
		
		try{
			SQLCreator sql = new SQLCreator("TOUCH");
			sql.addCampo("NOME");
			sql.addCampo("GRUPO", super.getConexao().toString(grupo), true);
			// When externo is true, the subGrupo passed in is left out of the list.
			if(externo){
				sql.addCampo("NOME", super.getConexao().toString(subGrupo), true,"<>");
			}
			sql.addGroupBy("NOME");
			rst = super.getConexao().getRecordSet(sql.getSelect());
			while (rst.next()) {
				cmb.additem(rst.getString("NOME").trim(), rst.getString("NOME").trim());
			}
			rst.close();
			// The first entry is selected only when loading succeeded.
			cmb.selectitem(0);
		}catch (Exception e)    {
			Sistema.log.write("Erro ao carregar combo de Subgrupos.");
		}finally{
			rst = null;
		}
	}
	
	/**
	 * The result is the highest sequencia for the grupo and subgroup plus one. It is 1 if the
	 * query returns no row, and it stays 0, with the error logged, if an exception occurs.
	 */
	public int geraSequencia(String grupo, String subgrupo) {
		int sequencia = 0;
		IRecordSet rst = null;
		try {

			SQLCreator objSCreator = new SQLCreator("TOUCH");
			objSCreator.addCampo("MAX(SEQUENCIA)", "SEQUENCIA");
			objSCreator.addCampo("GRUPO", getConexao().toString(grupo), true);
			objSCreator.addCampo("NOME", getConexao().toString(subgrupo), true);

			rst = super.getConexao().getRecordSet(objSCreator.getSelect());

			if (rst.next()) {
				sequencia = rst.getInt("SEQUENCIA") + 1;
			} else {
				sequencia = 1;
			}
			objSCreator = null;
		}
		catch (Exception e)
		{
			Sistema.log.write("Erro ao gerar sequencia.");
		}
		rst.close();
		return sequencia;
	}
	
	/**
	 * Swaps the current button with the one at sequencia minus one, using -1 as a holding value so
	 * the two rows never share a position. For example, the button at 4 moves to 3 and the old 3
	 * moves to 4. data must already hold grupo, nome and sequencia, as left by editar or existe.
	 */
	public void prioridadeUp(){

		//seta sequencia atual = -1
		super.executeSQL("UPDATE TOUCH SET SEQUENCIA = -1 "+" WHERE SEQUENCIA = "
				+ super.toString(data.getSequencia()) + " AND GRUPO = "
				+ super.toString(data.getGrupo()) + " AND NOME = "
				+ super.toString(data.getNome()));

		//atualiza item anterior para sequencia atual
		super.executeSQL("UPDATE TOUCH SET SEQUENCIA =  " + super.toString(data.getSequencia()) +
				" WHERE SEQUENCIA = " + super.toString(data.getSequencia() - 1) + " AND GRUPO = "
				+ super.toString(data.getGrupo()) + " AND NOME = "
				+ super.toString(data.getNome()));

		//seta sequencia anterior para item atual
		super.executeSQL("UPDATE TOUCH SET SEQUENCIA =  " + super.toString(data.getSequencia() - 1) +
				" WHERE SEQUENCIA = -1  AND GRUPO = "
				+ super.toString(data.getGrupo()) + " AND NOME = "
				+ super.toString(data.getNome()));

	}
	
	/**
	 * This mirrors prioridadeUp using sequencia plus one: the button at 4 moves to 5 and the old 5
	 * moves to 4. When no row is at 5, the button still ends at 5.
	 */
	public void prioridadeDown(){

		//seta sequencia atual = -1
		super.executeSQL("UPDATE TOUCH SET SEQUENCIA = -1 "+" WHERE SEQUENCIA = "
				+ super.toString(data.getSequencia()) + " AND GRUPO = "
				+ super.toString(data.getGrupo()) + " AND NOME = "
				+ super.toString(data.getNome()));

		//atualiza proximo item para sequencia atual
		super.executeSQL("UPDATE TOUCH SET SEQUENCIA =  " + super.toString(data.getSequencia()) +
				" WHERE SEQUENCIA = " + super.toString(data.getSequencia() + 1) + " AND GRUPO = "
				+ super.toString(data.getGrupo()) + " AND NOME = "
				+ super.toString(data.getNome()));

		//seta proxima sequencia para item atual
		super.executeSQL("UPDATE TOUCH SET SEQUENCIA =  " + super.toString(data.getSequencia() + 1) +
				" WHERE SEQUENCIA = -1  AND GRUPO = "
				+ super.toString(data.getGrupo()) + " AND NOME = "
				+ super.toString(data.getNome()));

	}
	//Metodo validação de where de atualização
	public void validaWhere(String where){
		IRecordSet rst = null;
		String sql = "";
		long valor = 0;
		try{
			// The where text is appended as given; more than 500 matching products records an
			// error that shows the total, for example 650.
			sql="SELECT COUNT(*) AS QTDE FROM PRODUTOS WHERE " + where;

			rst = super.getConexao().getRecordSet(sql);
			// An empty result leaves valor at 0, which passes the check.
			if (rst.next()){
				valor = rst.getLong("QTDE");
			}
			//seta erro maxicode
			if (valor > 500){
				data.erros.gerarErro("Retorno do filtro informado excedeu o limite de 500 registros<br/>Total de registros: "+ valor +".");
			}
			rst.close();
		}catch (Exception e)    {
			// Any query failure is reported as an invalid filter, whatever its cause.
			data.erros.gerarErro("Filtro informado invalido.");
		}
		finally {
			rst = null;
		}
	}

	public void validaOrder(String order) {

		IRecordSet rst = null;
		String sql = "";
		try {
			// Blank text is accepted without running a query. Otherwise the ORDER BY runs once,
			// only to see whether the database accepts it.
			if (!order.trim().equals("")) {
				sql = "SELECT PRODUTO_ID  FROM PRODUTOS ORDER BY " + order;
				rst = super.getConexao().getRecordSet(sql);
				if (rst.next()) {
				}
				rst.close();
			}
		} catch (Exception e) {
			data.erros.gerarErro("Ordem informada invalida.");
		} finally {
			rst = null;
		}
	}

}
