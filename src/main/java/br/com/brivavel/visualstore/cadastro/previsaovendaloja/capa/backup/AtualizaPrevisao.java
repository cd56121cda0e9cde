/*
 * Imports a daily sales forecast for one process number from a text file with one
 * semicolon-separated line per day. proccess first deletes every PREVISAO_CAPA header tied to the
 * process. It then reads the file line by line and finally asks each header of the process to
 * recompute its forecast, timing each of the three steps with a BenchMarkJob. processarLinha keeps
 * the current store and its running total in the loja and valorTotal fields, so lines are handled
 * strictly in file order. Failures go into the shared erro object, and later steps run only while
 * it holds no error.
 */
package br.com.brivavel.visualstore.cadastro.previsaovendaloja.capa.backup;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.Erros;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.cadastro.previsaovenda.Previsao;
import br.com.brivavel.visualstore.cadastro.previsaovendaloja.capa.PrevisaoLoja;
import br.com.brivavel.visualstore.utils.BenchMark;
import br.com.brivavel.visualstore.utils.BenchMarkJob;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Date;

/*
 * Dados de Entrada (uma linha por dia, separada por ';')
 Loja;Data previsao (dd/MM/yyyy);Valor
 */
public class AtualizaPrevisao {

	Conexao conBsp;
	String pathArquivo;
	/**
	 * Public so callers can read the outcome once proccess returns. The constructor clears it, and
	 * any failing step leaves its message here.
	 */
	public Erros erro = new Erros();
	private Previsao objPrevisao;
	private int nrProcesso;
	private int usuario;
	
	/**
	 * Store of the last line processed. Starting at 0 makes the first line open a header unless
	 * its store number is 0.
	 */
	int loja = 0;
	/**
	 * Sum of the values read so far for the current store. It is reset to 0 each time the store
	 * changes.
	 */
	double valorTotal = 0;

	public AtualizaPrevisao(Conexao conBsp,String arquivo,int usuario,int processo)
	{
		this.conBsp = conBsp;
		this.pathArquivo = arquivo;
		this.usuario = usuario;
		this.erro.inicializar();
		this.objPrevisao = new Previsao(this.conBsp,this.usuario);
		this.nrProcesso = processo;
	}
	
	public void proccess() throws IOException
	{		
		BenchMark benchMark = new BenchMark();
		BenchMarkJob jobA = new BenchMarkJob("Sales Forecast. Step A - isExist");
		BenchMarkJob jobB = new BenchMarkJob("Sales Forecast. Step B - processFileLine");
		BenchMarkJob jobC = new BenchMarkJob("Sales Forecast. Step C - updateForecast");
		benchMark.addJobs(jobA, jobB, jobC);
		
		// Verifica se existe esse processo para apagar o antigo
		jobA.startJob();
		jobA.printMessage("A. check if the process exist start");
		// Runs before any line is read, so headers left by an earlier run of this process are
		// deleted before new ones are created.
		this.existeProcesso(this.nrProcesso);
		jobA.printMessage("A. check if the process exist end");
		jobA.finishJob();
		if(this.erro.getErro()) return;
		
		BufferedReader buf = new BufferedReader(new FileReader(pathArquivo));
		String value = "";
		jobB.startJob();
		jobB.printMessage("B. process file lines start");
		while((value=buf.readLine())!=null)
		{
			// An exception from a line, such as fewer than three columns or an unparseable number,
			// is recorded with the line text and ends the import. The reader is closed on each
			// exit path.
			try {
				processarLinha(value);	
				if(!this.erro.getErro()) continue;
				buf.close();
				return;
			} catch (Exception e) {
				this.erros("Erro ao Converter a linha: "+value);
				Sistema.log.write("Erro: "+value);
				buf.close();
				return;
			}
		}	
		buf.close();
		jobB.printMessage("B. process file lines end");
		jobB.finishJob();
		
		
		jobC.startJob();
		jobC.printMessage("C. update sales forecast start");
		// ATUALIZA AS PREVISOES DO PROCESSO
		this.atualizaProcesso(this.nrProcesso);
		jobC.printMessage("C. update sales forecast end");
		jobC.finishJob();
		
		if(this.erro.getErro()) return;
		
		benchMark.reportOfJobsSlim();
		
	}
	
	public void erros(String erros)
	{
		this.erro.gerarErro(erros);
	}
	
	private void processarLinha(String value)
	{
		
		String colunas[] = value.split("[;]");
		
		/// 1° insere a previsao quando muda a loja
		if(loja!=Integer.valueOf(colunas[0]))
		{
			// When the store changes, a new header is started and saved with zero value and zero
			// profit before its first day is added. If iniVerificar leaves the object out of edit
			// mode, store, date, level 0 and process number are set first.
			this.objPrevisao.incluir();
			this.objPrevisao.iniVerificar();
			if(!this.objPrevisao.data.isEdit())
			{
				// data e dia
				this.objPrevisao.verificaLoja(colunas[0]);
				this.objPrevisao.verificaData(Funcoes.mid(colunas[1],3,colunas[1].length()));
				/// NIVEL
				this.objPrevisao.verificaNivel((byte)0);
				/// PRCESSO
				this.objPrevisao.data.setProcesso(nrProcesso);
			}
			this.objPrevisao.verificaValor(0.0);
			this.objPrevisao.verificaLucro(0.0);
			
			this.objPrevisao.salvar();
			if(this.objPrevisao.data.erros.getErro())
			{
				this.erros(this.objPrevisao.data.erros.getMensagem());
				return;
			}
			
			// Reset only after a successful header save, so the running total counts only this
			// store's days.
			valorTotal = 0;
			loja =  Integer.valueOf(colunas[0]);
			
		}
		
		Date data = UtilDate.strToDate(colunas[1], "dd/MM/yyyy");
		
		// Values use a dot for thousands and a comma for decimals: "1.234,56" becomes "1234,56"
		// and then "1234.56", adding 1234.56 to the total.
		this.valorTotal += Double.valueOf(colunas[2].replace(".","").replace(",","."));
		/// ATUALIZAR VALOR DA PREVISAO
		this.salvaValorCapa(this.objPrevisao.data.getCodigo(),this.valorTotal); 
		// The header value was just overwritten with the running total, so after a store's last
		// line it holds the sum of all its days.
		if(this.erro.getErro()) return;
		
		// Saves only this line's value under its day of month: a date on the 5th formats as "05"
		// and gives day 5.
		this.objPrevisao.salvarDia(Double.valueOf(colunas[2].replace(".","").replace(",",".")),Integer.valueOf(UtilDate.format(data,"dd")));
		if(this.objPrevisao.data.erros.getErro())
		{
			this.erros(this.objPrevisao.data.erros.getMensagem());
			return;
		}
		// The running total is passed here, not the day's value, with profit 0.0.
		this.objPrevisao.data.setMerc("0|0|0|0|0");
		this.objPrevisao.salvarMercadologico(this.valorTotal,0.0);
		if(this.objPrevisao.data.erros.getErro())
		{
			this.erros(this.objPrevisao.data.erros.getMensagem());
			return;
		}
		
		/// Salva Agregado
		this.salvaValorLoja(this.nrProcesso,loja,this.valorTotal);
					
	}
	
	/**
	 * Builds a fresh PrevisaoLoja on each call, loads the process with editar, then stores the
	 * store's running total, so the aggregate follows the total after each line.
	 */
	private void salvaValorLoja(int processo,int loja,double valor)
	{
		PrevisaoLoja obj = new PrevisaoLoja(this.conBsp,this.usuario);
		obj.editar(processo);
		obj.salvarLoja(valor,loja);
	}
	
	/**
	 * Updates only the valor column of the header whose codigo matches. If no row is updated, the
	 * error that stops the import is set.
	 */
	private void salvaValorCapa(int codigo,double valor)
	{
		SQLCreator sql = new SQLCreator("PREVISAO_CAPA");
		sql.addCampo("codigo",this.conBsp.toString(codigo),true);
		sql.addCampo("valor",this.conBsp.toString(valor));
		
		if(this.conBsp.executeSQL(sql.getUpdate()) < 1)
		{
			this.erro.gerarErro("Erro ao salvar valor e lucro na CAPA.");
		}
	}

	/**
	 * Deletes every header with this process number. The first failed deletion records its message
	 * and ends the loop after the record set is closed.
	 */
	private void existeProcesso(int processo)
	{
		SQLCreator sql = new SQLCreator("PREVISAO_CAPA");
		sql.addCampo("processo",this.conBsp.toString(processo),true);
		sql.addCampo("codigo");
		
		IRecordSet rst = this.conBsp.getRecordSet(sql.getSelect());
		while(rst.next())
		{
			this.objPrevisao.editar(rst.getInt("codigo"));
			this.objPrevisao.excluir(rst.getInt("codigo"));
			if(this.objPrevisao.data.erros.getErro())
			{
				this.erros(this.objPrevisao.data.erros.getMensagem());
				rst.close();
				return;
			}
		}
		rst.close();
	}
	
	/**
	 * Runs atualizarprevisao on each header of the process and stops at the first one that reports
	 * an error.
	 */
	private void atualizaProcesso(int processo)
	{
		SQLCreator sql = new SQLCreator("PREVISAO_CAPA");
		sql.addCampo("processo",this.conBsp.toString(processo),true);
		sql.addCampo("codigo");
		
		IRecordSet rst = this.conBsp.getRecordSet(sql.getSelect());
		while(rst.next())
		{
			this.objPrevisao.editar(rst.getInt("codigo"));
			this.objPrevisao.atualizarprevisao();
			if(this.objPrevisao.data.erros.getErro())
			{
				this.erros(this.objPrevisao.data.erros.getMensagem());
				rst.close();
				return;
			}
		}
		rst.close();
	}
	
	/**
	 * Writes the result of Funcoes.mid on a sample string to the system log; proccess never calls
	 * it.
	 */
	public static void main(String[] args) throws SQLException
	{
		Sistema.log.write(Funcoes.mid("01/02/2014",3,"01/02/2014".length()));
	}
	
}
