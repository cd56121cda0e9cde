/*
 * Watches one log file against a size limit in MB, reports its size and its level relative to that
 * limit, and emails a warning. At construction it creates a Notificacao record and fills its fixed
 * fields. enviarEmail later adds the dates and message and saves it. geraAnt moves the current log
 * into a zip named for the day, and merges it with any zip already made that day.
 */
package br.com.brivavel.visualstore.processo.monitoramento.logs;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.cadastro.email.notificacao.Notificacao;
import br.com.brivavel.visualstore.cadastro.email.notificacao.NotificacaoData;
import br.com.brivavel.visualstore.cadastro.email.notificacao.TipoEmailEnvio;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;
import br.com.brivavel.visualstore.utils.Zipper;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.zip.ZipException;

public class LogManager {
	
	/**
	 * The limit is in MB, the same unit getLength returns.
	 */
	public static final int SIZEMAX_DEFAULT = 100; // 100mb
	
	
	
	private File fileLog;
	private double sizeMax;
	private Notificacao notificacaoEmail;
	
	/**
	 * Uses the application's main connection for the notification.
	 */
	public LogManager(File file){
		this(Application.getInstance().getConexaoPrincipal(),file,SIZEMAX_DEFAULT);
	}
	
	public LogManager(File file,long sizeMax){
		this(Application.getInstance().getConexaoPrincipal(),file,sizeMax);
	}
	
	
	public LogManager(Conexao con,File fileLog, long sizeMax){
		this.fileLog = fileLog;
		this.sizeMax = sizeMax;
		// A notification record is created and initialised for every LogManager, so building one
		// already calls incluir on it.
		notificacaoEmail = new Notificacao(con,999999);
		initNotificacao();
		
	}
	
	public File getFile() {
		return fileLog;
	}
	/*
	 * Retorna o tamanho do arquivo atual cujo é observado monitorado como log servidor
	 * em Mb;
	 */
	public double getLength(){
		// Converts bytes to MB, for example 52,428,800 bytes gives 50.0.
		return this.fileLog.length() / 1_048_576d;
	}
	
	/*
	 * Limite criado automatico ou conforme inserido manual
	 */
	public double getSizeMax() {
		return sizeMax;
	}
	
	public void setSizeMax(long sizeMax) {
		this.sizeMax = sizeMax;
	}
	
	/**
	 * Renames the log to "<base>_ant_<ddMMyyyy>_<HHmmss>", with no extension, next to the zip
	 * "<base>_ant_<ddMMyyyy>.zip". If that zip already exists, the renamed file and the zip's old
	 * contents are gathered in LOGAUXILIAR and zipped again, so every run on the same day adds to
	 * one zip. Otherwise only the renamed file is zipped. In both cases the loose copy is then
	 * removed.
	 */
	public void geraAnt() throws ZipException, IOException{
		//tornar o arquivo acessível
		fileLog.setExecutable(true);
		
		//criação do utilitario zip
		Zipper zipper = new Zipper();
				
		//criação do arquivo zip 
		String nomeLog = fileLog.getName();
		// Keeps the text before the first dot, for example "stdout_a.b.log" becomes "stdout_a".
		String baseLog = nomeLog.indexOf(".") < 0 ? nomeLog : nomeLog.substring(0,nomeLog.indexOf("."));
		File fileZip = new File(fileLog.getAbsoluteFile().getParentFile(), baseLog+"_ant_"+UtilDate.format(UtilDate.now(),"ddMMyyyy")+".zip");
		
		//trocar nome arquivo log para log com hora HHmmss
		File fileMove = new File(fileZip.getAbsolutePath().substring(0,fileZip.getAbsolutePath().lastIndexOf("."))+"_"+UtilDate.format(UtilDate.now(),"HHmmss"));
		// fileLog still points to the original path after the rename.
		fileLog.renameTo(fileMove.getAbsoluteFile());
		
		
		if(fileZip.exists()){
			//extrair para pasta temporaria
			File fileAux = new File(fileLog.getParent()+File.separator+"LOGAUXILIAR");
			fileAux.mkdir();
			//call copy to move file log to dir tmp
			AutomacaoAuxiliar.copiarFile( fileMove, fileAux.getAbsolutePath());
			fileMove.delete();
			//mover arquivo para extrair outros zipados
			fileMove = fileAux;
			
			//extrair o arquivo anteriormente
			zipper.extrairZip(fileZip, fileMove);
			
			
			//excluir o anterior
			fileZip.delete();
			zipper.criarZip( fileZip , fileMove.listFiles());
			deleteDir(fileMove);
		}else{
			zipper.criarZip(fileZip, fileMove);
			fileMove.delete();
		}
	
	}
	
	/**
	 * Reuses the single record made in the constructor, so each call overwrites its dates and
	 * message with the current size before salvar.
	 */
	public void enviarEmail(){
		Date data = UtilDate.now();
		notificacaoEmail.data.setDataCriacao(data);
		notificacaoEmail.data.setDataEnvio(data);
		notificacaoEmail.data.setMensagem(
			"O arquivo <b>"+fileLog.getName()+ "</b> esta com <b style =\"color:red;\">"+  getLength() +" MB </b> <br/> <br/>Enviado por VisualStore." 
		);
		notificacaoEmail.salvar();
	}

	/**
	 * incluir runs before the fields are set. The subject and type come from SITUACAO_LOG_GERAL,
	 * and loja is set to 0.
	 */
	private void initNotificacao() {
		notificacaoEmail.incluir();
		notificacaoEmail.data.setAssunto(TipoEmailEnvio.SITUACAO_LOG_GERAL.getDescricao());
		notificacaoEmail.data.setLoja(0);
		notificacaoEmail.data.setTipo(TipoEmailEnvio.SITUACAO_LOG_GERAL.getTipo());
		notificacaoEmail.data.setNivel(NotificacaoData.Nivel.Normal.getNivel());
		notificacaoEmail.data.setSituacao(NotificacaoData.Situacao.Enviar.getSituacao());
	}

	/**
	 * Deletes only the direct children and then the folder. This is enough for LOGAUXILIAR as
	 * geraAnt fills it.
	 */
	private void deleteDir(File dir) {
		for(File f: dir.listFiles()){
			f.delete();
		}
		dir.delete();
		
		
	}
	
	/**
	 * With sizeMax 100, a file of 69.9 MB is LOW, 75 MB is MEDIUM, and 90 MB or more is HIGH.
	 */
	public CriticSizeLogEnum getCriticSizeLog() {
		if( getLength()<(sizeMax * 0.7)) {
			return CriticSizeLogEnum.LOW;
		}else if(getLength() < (sizeMax * 0.9)) {
			return CriticSizeLogEnum.MEDIUM;
		}else {
			return CriticSizeLogEnum.HIGH;
		}
	}
	
	/**
	 * A 50 MB file with a limit of 100 gives 50.0.
	 */
	public double getPercSize() {
		return (getLength()*100)/sizeMax;
	}

}
