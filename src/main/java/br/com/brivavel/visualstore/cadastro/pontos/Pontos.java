/*
 * Maintains point-earning conditions and exports them, with their product and store rows, to a
 * pipe-delimited text file. The public methods share the data object. incluir fills it with
 * defaults for a new record and editar loads an existing one; each sets the mode that salvar later
 * follows to insert or update. Every operation first clears data.erros and reports problems there.
 * The int methods return the affected row count, or 0 when the operation is rejected.
 */
package br.com.brivavel.visualstore.cadastro.pontos;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.Writer;

public class Pontos extends Base {

	/**
	 * Main condition table. The product and store tables below hold child rows tied to it by the
	 * same CODIGO column.
	 */
	private String tabela     = "DOTZ_CONDICAO";
	private String tabelaprod = "DOTZ_CONDICAO_PRODUTOS";
	private String tabelalojas = "DOTZ_CONDICAO_LOJAS";
	
	public PontosData data = new PontosData();
	
	public Pontos (Conexao banco,int usuario){
		setConexao(banco);
		setUsuario(usuario);
	}

	public void incluir() {

		data.erros.inicializar();
		if (!super.permissao(21598L)){
			data.erros.gerarErro("21598 - Sem Permissão");
			return;
		}

		// Code 0 is only a placeholder; salvar replaces it with one more than the table's highest
		// code.
		data.setCodigo(0);		
		data.setPrioridade((short) 0);		
		data.setDescricao("");
		data.setDataInicio((UtilDate.now()));
		data.setDataFim((UtilDate.now()));
		data.setDiasSemanas("");
		data.setCodigoProm(0);
		data.setInclusao();
	}

	/**
	 * Returns false with a message when permission is denied, the code has no row, or reading
	 * fails. On success the row's columns are copied into data and data switches to edit mode, so
	 * the next salvar updates this row.
	 */
	public boolean editar(int codigo) {

		data.erros.inicializar();

		if (!super.permissao(21597L)){
			data.erros.gerarErro("21597 - Sem Permissão");
			return false;
		}
		
		IRecordSet rst;				
		SQLCreator objSqlCreator = new SQLCreator(this.tabela);

		objSqlCreator.addCampo("*");
		objSqlCreator.addCampo("CODIGO", toString(codigo), true);

		rst = null;
		try {
			rst = getRecordSet( objSqlCreator.getSelect());
			if (!rst.next()){
				data.erros.gerarErro("Pontos não cadastrado.");
				return false;
			}

			data.setCodigo(rst.getInt("CODIGO"));		
			data.setPrioridade(rst.getShort("PRIORIDADE"));		
			data.setDescricao(rst.getString("DESCRICAO"));		
			data.setDataInicio((rst.getDate("DATA_INICIO")));		
			data.setDataFim((rst.getDate("DATA_FIM")));		
			data.setDiasSemanas(rst.getString("DIASSEMANA"));		
			data.setCodigoProm(rst.getInt("CODIGOPROMOCAO"));		
			data.setEdicao();
		} 
		catch (Exception e) {
			e.printStackTrace();
			data.erros.gerarErro("Falha ao atualizar dados.");
			return false;
		}
		finally {
			Funcoes.closeRecordSet(rst);
		}

		return true;
	}

	public int salvar() {
		int retorno = 0;
		IRecordSet rst;

		data.erros.inicializar();

		if (data.isInclusao()){
			// In insert mode the code is still the placeholder from incluir, so this check only
			// blocks when a stored row already has that same code.
			if (existe(data.getCodigo())){
				data.erros.gerarErro("Pontos já cadastrado.");
				return 0;			
			}
		}

		critica();
		// Validation and permission errors accumulate, so the caller gets all of them together
		// before anything is written.
		if (data.isEdicao() && !super.permissao(21599L)) data.erros.gerarErro("21599 - Sem Permissão");

		if (data.erros.getErro()) return retorno;

				
		if (data.isInclusao()){
			rst = null;
			try {
				rst = getConexao().getRecordSet("select max(codigo) as ultimo from "+this.tabela);

				// New codes follow the current highest: with a maximum of 41 the insert uses 42.
				// The else branch covers a query that returns no row and gives 1.
				if (rst.next())
					data.setCodigo(rst.getInt("ultimo") + 1);
				else 
					data.setCodigo(1);

			} catch (Exception e) {
				e.printStackTrace();
				data.erros.gerarErro("Erro de atualização.");
				return retorno;
			}
			finally {
				Funcoes.closeRecordSet(rst);
			}
			
			if (existe(data.getCodigo()))  data.erros.gerarErro("Pontos já cadastrado.");
		}

		beginTrans();	
		SQLCreator objSqlCreator = new SQLCreator(this.tabela);

		objSqlCreator.addCampo("CODIGO", toString(data.getCodigo()),true);
		objSqlCreator.addCampo("PRIORIDADE", toString(data.getPrioridade()));
		objSqlCreator.addCampo("DESCRICAO", toString(Funcoes.mid(data.getDescricao(),0,50)));
		objSqlCreator.addCampo("DATA_INICIO", toString(data.getDataInicio()));
		objSqlCreator.addCampo("DATA_FIM", toString(data.getDataFim()));
		objSqlCreator.addCampo("DIASSEMANA", toString(data.getDiasSemanas()));
		objSqlCreator.addCampo("CODIGOPROMOCAO", toString(data.getCodigoProm()));

		if ( data.isEdicao()) 
			retorno = executeSQL(objSqlCreator.getUpdate());
		else
			retorno = executeSQL(objSqlCreator.getInsert());

		// A count of 0 or less means nothing was written, so the transaction is rolled back and
		// that count is returned.
		if (retorno  <= 0) {
			data.erros.gerarErro("Erro de atualização.");
			roolbackTrans();
			return retorno;
		}

		// Switching to edit mode makes a repeated salvar update this row rather than insert a
		// second one.
		data.setEdicao();
		commitTrans();

		objSqlCreator = null;
		return retorno;
	}
	
	/**
	 * Deletes the condition first, then its product and store rows; a condition with no product or
	 * store rows is deleted without error.
	 */
	public int excluir(int codigo) {
		int retorno = 0;
		data.erros.inicializar();

		// Both checks run before the early return, so a missing permission and a missing code are
		// reported together.
		if (!super.permissao(21600L)) data.erros.gerarErro("21600 - Sem Permissão");
		
		if (!existe(codigo))  data.erros.gerarErro("Pontos não cadastrado.");

		if (data.erros.getErro()) return retorno;

		SQLCreator objSqlCreator = new SQLCreator(this.tabela);

		objSqlCreator.addCampo("CODIGO", toString(codigo),true);
		
		retorno = executeSQL(objSqlCreator.getDelete());
		
		if (retorno  <= 0) data.erros.gerarErro("Erro de exclusão.");

		objSqlCreator = new SQLCreator(this.tabelaprod);
		objSqlCreator.addCampo("CODIGO", toString(codigo),true);
		if (executeSQL(objSqlCreator.getDelete()) < 0) data.erros.gerarErro("Erro de exclusão em produtos.");

		objSqlCreator = new SQLCreator(this.tabelalojas);
		objSqlCreator.addCampo("CODIGO", toString(codigo),true);
		if (executeSQL(objSqlCreator.getDelete()) < 0) data.erros.gerarErro("Erro de exclusão em lojas.");

		// Returns the delete count for the main row.
		return retorno;
	}
	
	/**
	 * Adds one message per broken rule and never stops early. The mode must be 1 or 2, the
	 * priority must be 0 to 32767, and the description must be non-blank after trimming. The end
	 * date must not fall before the start date, so equal dates pass.
	 */
	private void critica() {
		switch (data.getOperacao()){
		case 1:
		case 2:
			break;
		default:
			data.erros.gerarErro("Operação inválida.");
			break;
		}
		if ((data.getPrioridade() < 0) || (data.getPrioridade() > 32767 )) data.erros.gerarErro("Prioridade fora do intervalo válido [0 a 32767].");

		if (data.getDescricao().trim().toString().equals("")) data.erros.gerarErro("Descrição inválida. Deve ser preenchida.");
		
		if (data.getDataFim().before(data.getDataInicio())) data.erros.gerarErro("Data Final dever ser maior ou igual a Data Inicial.");;
	}
	
	/**
	 * Returns true when the condition table has a row with this code; both salvar and excluir call
	 * it before writing.
	 */
	private boolean existe(int codigo) {
		SQLCreator objSqlCreator = new SQLCreator(this.tabela);
		
		objSqlCreator.addCampo("CODIGO", toString(codigo),true);
		return objSqlCreator.getExiste(getConexao());
	}

	/**
	 * Exportar dados para txt conforme layout do dotz.
	 * @param arquivo nome do arquivo a ser gerado.
	 * @return true em caso de sucesso, false em caso de falha.
	 */
	public boolean exportar(String arquivo){

		// Rebuilds the file with one H line holding the current date and time, then a C line per
		// condition, a P line per product row and an L line per store row. A final T line closes
		// it. Each section is sorted by code, and every line ends with a pipe followed by CRLF.
		try {

			int cont = 0;
			Writer output = null;
			String linha = "";
			String crlf = "|\r\n";
			
			File file = new File(arquivo);
			file.delete();
			output = new BufferedWriter(new FileWriter(file));
			
			linha = "H|"+UtilDate.format(UtilDate.now(),"dd/MM/yyyy")+"|"+UtilDate.format(UtilDate.now(),"HH:mm:ss");
			output.write(linha+crlf);
			
			SQLCreator objSqlCreator = new SQLCreator(this.tabela);
			IRecordSet rst;
			
			objSqlCreator.addCampo("*");

			objSqlCreator.addSort("codigo", true);
			
			rst = getRecordSet(objSqlCreator.getSelect());

			while (rst.next()){
				linha = "C|"+Funcoes.format(rst.getInt("codigo"),"0000000000")+
								"|"+rst.getString("descricao")+
								"|"+UtilDate.format(rst.getDate("data_inicio"),"dd/MM/yyyy")+
								"|"+UtilDate.format(rst.getDate("data_fim"),"dd/MM/yyyy")+
								"|"+rst.getString("diassemana")+
								"|"+Funcoes.format(rst.getInt("codigopromocao"),"000000000000000");
				cont += 1;
				output.write(linha+crlf);
			}
			
			Funcoes.closeRecordSet(rst);
			
			objSqlCreator = new SQLCreator(this.tabelaprod);			
			objSqlCreator.addCampo("*");
			objSqlCreator.addSort("codigo", true);			
			rst = getRecordSet(objSqlCreator.getSelect());

			while (rst.next()){
				// For quantity and points, any comma the formatter produces becomes a dot and
				// surrounding spaces are trimmed, so no comma reaches the file in these two
				// fields.
				linha = "P|"+Funcoes.format(rst.getInt("codigo"),"0000000000")+
						"|"+Funcoes.format(rst.getInt("sequencial"),"000000")+
						"|"+Funcoes.format(rst.getInt("tipo"),"00")+
						"|"+Funcoes.format(rst.getInt("fabricante"),"0000000000")+
						"|"+Funcoes.format(rst.getInt("merc1"),"000000")+
						"|"+Funcoes.format(rst.getInt("merc2"),"000000")+
						"|"+Funcoes.format(rst.getInt("merc3"),"000000")+
						"|"+Funcoes.format(rst.getInt("merc4"),"000000")+
						"|"+Funcoes.format(rst.getInt("merc5"),"000000")+
						"|"+Funcoes.format(rst.getInt("produto_id"),"000000000000000")+
						"|"+Funcoes.format(rst.getInt("embalagem"),"0000")+
						"|"+Funcoes.format(rst.getDouble("quantidade"),"###########0.000").replace(',', '.').trim()+
						"|"+Funcoes.format(rst.getInt("tipopontos"),"00")+
						"|"+Funcoes.format(rst.getDouble("pontos"),"############0.000").replace(',', '.').trim();
				cont += 1;
				output.write(linha+crlf);
			}

			Funcoes.closeRecordSet(rst);

			objSqlCreator = new SQLCreator(this.tabelalojas);			
			objSqlCreator.addCampo("*");
			objSqlCreator.addSort("codigo", true);			
			rst = getRecordSet(objSqlCreator.getSelect());
			
			while (rst.next()){
				linha = "L|"+Funcoes.format(rst.getInt("codigo"),"0000000000")+
					"|"+Funcoes.format(rst.getInt("loja"),"000000");
				cont += 1;
				output.write(linha+crlf);				
			}
			
			
			// cont counts only C, P and L lines, not the header or the trailer: 2 conditions, 5
			// product rows and 3 stores give T|0000000010.
			linha = "T|"+Funcoes.format(cont,"0000000000");
			output.write(linha+crlf);

			
			Funcoes.closeRecordSet(rst);

			output.close();
			
		} catch (Exception e) {
			// Any failure returns false, and the lines written before it may remain in the file.
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
	
	/**
	 * Initializes the application from a configuration file and runs one export.
	 */
	public static void main(String[] args) {
		Application.ArquivoConf =  "C:/Java/eclipse/VM_VisualStore_Adm.conf";
				Application.initialize();
				Pontos p = new Pontos(Application.getInstance().getConexaoPrincipal(),999999);
				p.exportar("c:/lixo/pontos.txt");
	}
}
