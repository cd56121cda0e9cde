/*
 * Copies weighing readings from the log connection into a weighing batch on the main connection.
 * It only picks readings for products whose registered minimum and maximum weight are both zero.
 * processar reads grouped rows for the date range held in data, then writes one PESAGEM header.
 * The header takes its date, store and operator from the first row only. Each row then adds two
 * PESAGEM_PRODUTO rows, one for the minimum weight and one for the weight read. If a detail insert
 * fails, excluirProcesso deletes the whole batch by its code. Callers must fill dataIni and
 * dataFim in data before calling processar.
 */
package br.com.brivavel.visualstore.cadastro.produto.importapeso;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.generico.validator.ValidatorCRUD;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import java.util.Date;

public class ImportaPeso extends ValidatorCRUD{
	
	/**
	 * The superclass holds this same object as values, so initValues replaces both together to
	 * keep them pointing at one instance.
	 */
	public ImportaPesoData data = new ImportaPesoData();
	
	public ImportaPeso(Conexao pConexao,int usuario){
		this.setConexao(pConexao);
		this.setConexaolog(Application.getInstance().getConexaoLog());
		
		this.setUsuario(usuario);
		this.values = this.data;
		
		// Besides naming the header table, this value is the prefix of the detail table name and
		// the table passed to code generation.
		this.tabela    = "PESAGEM";
		this.objeto    = "Importação de Peso";
	}
	
	public void initValues(){
		this.data      = new ImportaPesoData();
		this.values    = this.data;
	}
	
	// CRUD ...........................................................................................................
	
	public void incluir() {
		super.incluir();
	}	
	
	// BUSCAR AS PESAGENS REGISTRADAS NA AUTOMACAO ....................................................................................................
	
	public void processar(){
		// The code is taken for column CODIGO of the header table and becomes the key of the
		// header, of every detail row and of the cleanup deletes.
		this.data.setCodigo(AutomacaoAuxiliar.getInstance().geraCodigoMax(this.tabela, "CODIGO"));
		
		// Grouping by every identifying column with MAX on both weights turns repeated rows of one
		// sale item into a single row. The two date bounds are inclusive and are rendered by the
		// main connection.
		String select = "SELECT i.LOJA, i.DATA, i.HORA, i.OPERADOR, i.COD_AUTOMACAO, i.SEQUENCIA, i.COD_INTERNO, "+
				 " MAX(i.PESO_MINIMO) AS PESO_MINIMO, MAX(i.PESO_LIDO) AS PESO_LIDO "+
				 " FROM ITEM_VENDA_COMP i "+
				 " INNER JOIN PRODUTOS p "+
				 " ON i.COD_INTERNO = p.PRODUTO_ID "+
				 " WHERE i.DATA >= "+this.getConexao().toString(this.data.getDataIni())+
				 " AND i.DATA <= "+this.getConexao().toString(this.data.getDataFim())+
				 " AND p.PESO_MINIMO = 0 "+
				 " AND p.PESO_MAXIMO = 0 "+
				 " GROUP BY i.LOJA, i.DATA, i.HORA, i.OPERADOR, i.COD_AUTOMACAO, i.SEQUENCIA, i.COD_INTERNO ";
		
		IRecordSet rst = this.getConexaolog().getRecordSet(select);
		
		// This first next already places the cursor on the first row, which the header reads and
		// the do-while loop then processes before it calls next again.
		if(!rst.next()){
			this.data.erros.gerarErro("Não há registros para serem processados.");
			rst.close();
			return;
		}
		
		SQLCreator sql = new SQLCreator(this.tabela);
		
		sql.initialize();
		sql.addCampo("CODIGO"            ,String.valueOf(this.data.getCodigo())); 
		sql.addCampo("DATA",this.getConexao().toString(rst.getDate("DATA")));
		sql.addCampo("LOJA",String.valueOf(rst.getLong("LOJA")));
		sql.addCampo("USUARIO"           ,String.valueOf(rst.getLong("OPERADOR")));

		// A failed header insert returns before any detail is written, so nothing has to be
		// deleted.
		if(this.getConexao().executeSQL(sql.getInsert())<1){
			this.data.erros.gerarErro("Erro ao processar pesagem.");
			rst.close();
			return;
		}
		
		// Each source row uses two numbers: the first row gets 1 (minimum) and 2 (read), the
		// second row gets 3 and 4, and so on.
		long sequencia = 1l;
		
		do{
			//MONTANDO PESO (MINIMO)
			if(!this.incluirProduto(sql, sequencia++, rst.getLong("COD_AUTOMACAO"), rst.getDouble("PESO_MINIMO"), rst.getDate("HORA"))){
				this.data.erros.gerarErro("Erro ao processar produtos.");
				// Deletes the header and any detail rows already inserted for this code.
				this.excluirProcesso();
				rst.close();
				return;
			}
			
			//MONTANDO PESO LIDO
			if(!this.incluirProduto(sql, sequencia++, rst.getLong("COD_AUTOMACAO"), rst.getDouble("PESO_LIDO"), rst.getDate("HORA"))){
				this.data.erros.gerarErro("Erro ao processar produtos.");
				this.excluirProcesso();
				rst.close();
				return;
			}
		}while(rst.next());
		
		rst.close();
	}
	
	/**
	 * Reuses the header's SQLCreator, so it must clear it and switch its table before adding
	 * fields. Returns true only when the insert reports at least one affected row.
	 */
	private boolean incluirProduto(SQLCreator sql, long sequencia, long codAutomacao, double peso, Date dataHora){
		sql.initialize();
		sql.setTabela(this.tabela+"_PRODUTO");
		
		sql.addCampo("CODIGO"            ,String.valueOf(this.data.getCodigo())); 
		sql.addCampo("SEQUENCIA"         ,String.valueOf(sequencia));
		sql.addCampo("CODIGO_AUTOMACAO"  ,String.valueOf(codAutomacao));
		sql.addCampo("PESO"              ,this.getConexao().toString(peso));
		sql.addCampo("DATA_HORA_PESO_REAL",this.getConexao().toString(dataHora));

		return this.getConexao().executeSQL(sql.getInsert())>0;
	}
	
	private void excluirProcesso(){
		this.getConexao().executeSQL("DELETE FROM "+this.tabela+" WHERE CODIGO = "+this.data.getCodigo());
		this.getConexao().executeSQL("DELETE FROM "+this.tabela+"_PRODUTO WHERE CODIGO = "+this.data.getCodigo());
	}
}
