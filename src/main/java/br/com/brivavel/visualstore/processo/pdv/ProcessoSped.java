/*
 * Generates a SPED file as a task for one store and a date period, writing it under that store's
 * vmix/temp folder. isExists is called against running tasks and reports a conflict with another
 * Sped task of the same store whose period overlaps this one, leaving the message in erro. run
 * fills a Sped object from the same fields and writes the file at the path that getPathSped
 * builds. loja, the two dates and path must be set before either call.
 */
package br.com.brivavel.visualstore.processo.pdv;

import br.com.maxicode.core.Erros;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.paf.fiscal.arquivos.Sped;
import br.com.brivavel.visualstore.utils.IProcesso;
import br.com.brivavel.visualstore.utils.Tarefa;

import java.io.FileOutputStream;
import java.util.Date;

public class ProcessoSped implements IProcesso{
	
	int loja;
	Date dataIni;
	Date dataFim;
	String path;
	public Erros erro = new Erros();

	@Override
	public boolean isExists(Tarefa container, Tarefa tarefa) {
		// Cleared on every check so erro holds only the latest conflict message.
		this.erro.inicializar();
		if (tarefa.getTipo()!=Sistema.Processo_Sped) return false;
		ProcessoSped processo = (ProcessoSped)tarefa.getProcesso();
		if (this.loja!=processo.loja) return false;
		// Conflito quando a data inicial ou final cai dentro do periodo do processo em andamento
		if ((!this.dataIni.after(processo.dataIni) && !this.dataIni.equals(processo.dataIni)) || (!this.dataIni.before(processo.dataFim) && !this.dataIni.equals(processo.dataFim))){
			if ((!this.dataFim.after(processo.dataIni) && !this.dataFim.equals(processo.dataIni)) || (!this.dataFim.before(processo.dataFim) && !this.dataFim.equals(processo.dataFim))){
				return false;
			}
		}
		erro.gerarErro("Já existe um processo rodando para a Loja " + Funcoes.format(processo.loja, "#000"));
		return true;
	}

	@Override
	public void run(Tarefa container) {
		try{
			Sped obj = new Sped();
			obj.setData(this.dataIni);
			obj.setDataFim(this.dataFim);
			obj.setLoja(this.loja);
			obj.setOut(new FileOutputStream(getPathSped()));
			obj.print();
			
			// Success uses result slots 1 and 2, and failure uses slots 999 and 998.
			container.setResultado(1, "Sped gerado com sucesso!");
			container.setResultado(2, getPathSped());
		}catch (Exception e){
			e.printStackTrace();
			container.setResultado(999, "Erro ao gerar Sped");
			container.setResultado(998, e.getMessage());
		}
		
	}
	
	private String getPathSped(){
		// path must end with a separator; store 1 gives "lj000001/vmix/temp/sped" followed by both
		// dates as ddMMyyyy, joined by "-" and ending in ".txt".
		return this.path+"lj"+Funcoes.format(this.loja, "000000")+"/vmix/temp/sped"+UtilDate.format(this.dataIni, "ddMMyyyy")+"-"+UtilDate.format(this.dataFim, "ddMMyyyy")+".txt";
	}
	
	/**
	 * Only logs the path built for store 1 with the current date under a test folder; no file is
	 * written.
	 */
	public static void main(String[] args) {
		ProcessoSped obj = new ProcessoSped();
		obj.setLoja(1);
		obj.dataIni=new Date();
		obj.dataFim=new Date();
		obj.path="C:/TESTE/";
		Sistema.log.write(obj.getPathSped());

	}

	public String getDescricao() {
		String nomeprocesso = "Geração de Sped";
		// A store of 0 or less is labelled as all stores.
		if (this.loja>0) {
			nomeprocesso+=" (Loja "+ Funcoes.format(this.loja, "#000") +")";
		}else {
			nomeprocesso+=" (Todas as Lojas)";
		}
		return nomeprocesso;
	}

	public int getLoja() {
		return loja;
	}

	public void setLoja(int loja) {
		this.loja = loja;
	}

	public Date getDataIni() {
		return dataIni;
	}

	public void setDataIni(Date dataIni) {
		this.dataIni = dataIni;
	}

	public Date getDataFim() {
		return dataFim;
	}

	public void setDataFim(Date dataFim) {
		this.dataFim = dataFim;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	
	
}
