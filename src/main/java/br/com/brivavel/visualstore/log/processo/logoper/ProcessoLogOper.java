/*
 * Writes one PROCESSO_LOG_OPER row saying that a user ran a given process for a store, PDV and
 * date. The static incluir helper builds an instance on the application's main connection, fills
 * the shared ProcessoLogOperData and calls salvar. On an insert, salvar picks the next code and
 * stamps the action time before the base class stores the row.
 */
package br.com.brivavel.visualstore.log.processo.logoper;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.generico.validator.ValidatorCRUD;

import java.util.Date;

public class ProcessoLogOper extends ValidatorCRUD{
		
	public static final int RECUPERACAO_REDUCAOZ = 1;
	public static final int CONVERSAO_COTEPE = 2;
	public static final int AJUSTE_CUPOMNAOFISCAL = 3;
	public static final int CONVERSAO_LVLF = 4;
	public static final int CONVERSAO_ESTATISTICA = 5;
	public static final int CONSISTENCIA_OPERADOR = 6;
	
	public ProcessoLogOperData data = new ProcessoLogOperData();
	
	public static void incluir(int usuario, int operacao, Date data, int loja, int pdv, int processo ){
		
		Conexao conexao = Application.getInstance().getConexaoPrincipal();
		ProcessoLogOper log = new ProcessoLogOper(conexao, usuario);
		log.incluir();
		
		log.data.setId_operacao(operacao);
		log.data.setData(data);
		log.data.setLoja(loja);
		log.data.setNum_pdv(pdv);
		log.data.setUsuario_acao(usuario);
		log.data.setProcesso(processo);
		
		log.salvar();
	}

	public ProcessoLogOper(Conexao bancoLog, int usuario){
		super();
		super.setConexao(bancoLog);
		super.setUsuario(usuario);
		// The base class works through values, so values must be the same object as data;
		// initValues reassigns both together to keep that true.
		super.values= data;
		super.tabela = "PROCESSO_LOG_OPER";
		super.objeto = "Processos de log operador";
	}
	
	public void initValues() {
		data = new ProcessoLogOperData();
		super.values= data;
	}
	
	@Override
	public void incluir() {
		super.incluir();
		
	}
	
	/**
	 * The key is stored in data first because super.editar() takes no argument and can reach the
	 * row only through values.
	 */
	public void editar(int codigo){
		data.setCodigo(codigo);
		super.editar();
	}
	
	@Override
	public int salvar() {
		
		if(data.isInclusao()){
			// Próximo código sequencial da tabela
			IRecordSet rst = super.getRecordSet("SELECT MAX(CODIGO) AS CODIGO FROM " + super.tabela);
			// Example: if the largest stored CODIGO is 41, the new row gets 42; if no row comes
			// back, codigo keeps its current value.
			if (rst.next()){
				data.setCodigo(rst.getLong("CODIGO") +1 );
			}
			
			rst.close();
			
			// Stamped only on insert, so saving an edit leaves data_hora_acao as it already is in
			// data.
			data.setData_hora_acao(UtilDate.now());
		}
		
		return super.salvar();
		
	}
	
}
