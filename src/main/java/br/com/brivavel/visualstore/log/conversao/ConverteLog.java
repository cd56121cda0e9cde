/*
 * Checks that a point of sale's log for a store and date needs converting, converts it by running
 * the external VisualStore executable, and collects the executable's errors from a return file.
 * Callers set loja, pdv and dataLog through the setters before calling ConverterLog. Every path
 * returns 0, so success or failure must be read from hasErro and getErroMessage afterwards. Both
 * ConverterLog overloads run the same guard sequence and then call lerErros, which resets the
 * messages and fills them from the return file. The class also runs direct queries on total_cupom
 * to reassign a client and to list the date and store pairs for given clients.
 */
package br.com.brivavel.visualstore.log.conversao;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.Erros;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.enums.EnmVmixConfAutomacao;
import br.com.brivavel.visualstore.log.consistencia.ConsisteLog2;
import br.com.brivavel.visualstore.processo.pdv.ProcessosPdv;
import br.com.brivavel.visualstore.utils.GravaLogExecucao;

import com.jacob.activeX.ActiveXComponent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ConverteLog implements ConversaoLog {
    
    ActiveXComponent objConverteLog = null;
    ActiveXComponent objCampo = null;                    
    ActiveXComponent erro = null;
    
    /**
     * Used only by alterarCliente and getDiasVenda; ConverterLog opens and closes its own LOG and
     * default connections instead.
     */
    Conexao conexao = null;
    
    /**
     * Holds the outcome of the last call; each ConverterLog resets it at the start.
     */
    public Erros mensagens = new Erros();
            
    private int loja; 
    private Date dataLog;    
    private int pdv;
    /**
     * Sent unchanged as the fifth pipe-separated field of the executable's argument.
     */
    private int t = 2;
    
    /**
     * Base directory from configuration, joined by plain concatenation with the executable name
     * and with vmix/temp/, so it must end with a path separator.
     */
    public String path = Funcoes.getParametro(EnmVmixConfAutomacao.AUTOMACAO_PATHCOMP.getParametro());
    /**
     * True only when the GERAL.RECONSISTIR parameter equals SIM, ignoring case; when the parameter
     * is absent it defaults to NAO, so an already consistent pdv is refused.
     */
    private boolean reconsistir  = Funcoes.getParametro("GERAL.RECONSISTIR", "NAO").equalsIgnoreCase("SIM");
   
    
    public ConverteLog(Conexao pconexao){
        conexao = pconexao;
    }
    
    public void initialize() {                
    }
    
    public void finalize() { 
    }

    
    
    /**
     * Runs the executable named in configuration, or a per-process copy of it when
     * ProcessosPdv.USAVSDINAMICO is set, in which case the copy is removed after the run.
     */
    public int ConverterLog(int nroprocesso){                           
        mensagens.inicializar();
        
        if (this.pdv<=0){
            mensagens.gerarErro("Numero do Pdv deve ser maior que Zero.");
            return 0;
        }
        
        // Both connections are closed right after ConsistirLog, before the external process
        // starts.
        Conexao conLog = Application.getInstance().getNovaConexao("LOG");
        Conexao conBsp = Application.getInstance().getNovaConexao();
        
        ConsisteLog2 consiste =  new ConsisteLog2(conLog , conBsp, null);
        consiste.setDt(this.dataLog);
        consiste.setNl(this.loja);
        consiste.setPdv(this.pdv);
        consiste.ConsistirLog();
        Application.getInstance().closeConexao(conBsp);        
        Application.getInstance().closeConexao(conLog);        
                
        // Exactly one consistency row is expected for the store, pdv and date; zero or several
        // rows abort the conversion.
        if (consiste.valores.size()!=1){
            mensagens.gerarErro("Não foi possível realizar consistência do pdv.");
            return 0;
        }
        // A consistidoex of 0 marks the pdv as already consistent; the conversion then goes ahead
        // only when reconsistir is enabled.
        if (consiste.valores.get(0).consistidoex == 0 && !reconsistir){
            mensagens.gerarErro("Pdv já está consistente para data informada.");
            return 0;    
        }
                        

        int Usuario = 0; 
        
	    File processTask = null;
	    if(ProcessosPdv.USAVSDINAMICO){
	    	processTask = ProcessosPdv.copyVisualStoreExe(path+Sistema.getVisualStoreExe(), nroprocesso);
	    }else{
	    	processTask = new File(path+Sistema.getVisualStoreExe());

	    }        
		// The whole command is one argument made of pipe-separated fields; for process 15, store 3
		// and pdv 2 it reads execute|converte_log|15|0|2|3|2| followed by the date as dd/MM/yyyy.
		ProcessBuilder pBuilder = new ProcessBuilder(processTask.getAbsolutePath(), "execute|converte_log|" + String.valueOf(nroprocesso) +
				"|" + String.valueOf(Usuario) + "|" + String.valueOf(t) + "|" + String.valueOf(loja) + "|" 
				+ String.valueOf(pdv) + "|" + UtilDate.format(dataLog, "dd/MM/yyyy"));
		// Merging stderr into stdout lets the single read loop drain both streams, so the child
		// cannot block on a full error pipe.
		pBuilder.redirectErrorStream(true);
		try {
			Process p = pBuilder.start();
			String line = null;
	        BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
	        // Reads until the process closes its output, then waitFor collects the exit; any
	        // exception is only printed, and the method still goes on to lerErros.
	        while((line = reader.readLine()) != null) {
	            Sistema.log.write("retorno: " + line);
	        }
			p.waitFor();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	    if(ProcessosPdv.USAVSDINAMICO){
	    	// aguarda antes de remover o executável copiado
		    synchronized (this) {
				try {
					// wait requires holding this object's monitor, which the enclosing
					// synchronized block provides; it pauses up to two seconds before the copy is
					// deleted.
					wait(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				} 
			}
		    // A failed delete is only logged; copyAndDeleteProcessLog still runs afterwards.
		    if (!processTask.delete()) {
                GravaLogExecucao.getInstance().writeSistema("Erro ao deletar: " + processTask.getAbsolutePath() + "[ProcessoPdv.java][Produtos()][199]");
            }
		    ProcessosPdv.copyAndDeleteProcessLog(path, processTask);
	    }
        
        // Runs even if starting the executable failed, so a missing return file then reports the
        // error.
        lerErros(nroprocesso);                      
        
        return 0;
    }
    
    
    /**
     * Same guards and arguments as the other overload, but runs the executable the caller supplies
     * and neither copies nor deletes it.
     */
    public int ConverterLog(int nroprocesso, File processTask){                           
        mensagens.inicializar();
        
        if (this.pdv<=0){
            mensagens.gerarErro("Numero do Pdv deve ser maior que Zero.");
            return 0;
        }
        
        Conexao conLog = Application.getInstance().getNovaConexao("LOG");
        Conexao conBsp = Application.getInstance().getNovaConexao();
        
        ConsisteLog2 consiste =  new ConsisteLog2(conLog , conBsp, null);
        consiste.setDt(this.dataLog);
        consiste.setNl(this.loja);
        consiste.setPdv(this.pdv);
        consiste.ConsistirLog();
        Application.getInstance().closeConexao(conBsp);        
        Application.getInstance().closeConexao(conLog);        
                
        if (consiste.valores.size()!=1){
            mensagens.gerarErro("Não foi possível realizar consistência do pdv.");
            return 0;
        }
        if (consiste.valores.get(0).consistidoex == 0 && !reconsistir){
            mensagens.gerarErro("Pdv já está consistente para data informada.");
            return 0;    
        }
                        

        int Usuario = 0; 
        
		ProcessBuilder pBuilder = new ProcessBuilder(processTask.getAbsolutePath(), "execute|converte_log|" + String.valueOf(nroprocesso) +
				"|" + String.valueOf(Usuario) + "|" + String.valueOf(t) + "|" + String.valueOf(loja) + "|" 
				+ String.valueOf(pdv) + "|" + UtilDate.format(dataLog, "dd/MM/yyyy"));
		pBuilder.redirectErrorStream(true);
		try {
			Process p = pBuilder.start();
			String line = null;
	        BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
	        while((line = reader.readLine()) != null) {
	            Sistema.log.write("retorno: " + line);
	        }
			p.waitFor();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

        lerErros(nroprocesso);                      
        
        return 0;
    }
    
    /**
     * Reads the executable's return file for the process, turns each line into an error message,
     * and deletes the file after a full read.
     */
    private void lerErros(int processo){
        
        mensagens.inicializar();
        
        // The process number is zero-padded to ten digits, so process 15 reads
        // visualstore_0000000015 under vmix/temp of path.
        File file = new File(path+"vmix/temp/visualstore_"+Funcoes.format(processo, "0000000000"));
        // Without a return file the run counts as failed.
        if (!file.exists()){
            mensagens.gerarErro("Erro na Execução. Não Existe arquivo de retorno.");
            return; 
        }
        try{
            // Any read error is swallowed; the file is then kept and the messages hold whatever
            // lines were read before the failure.
            BufferedReader in = new BufferedReader(new FileReader(file));                    
            String str;        
            // An existing but empty file adds no message.
            while ((str = in.readLine()) != null) {
                mensagens.gerarErro(str);
            }        
            in.close();
            
            // Deleted only after every line was read and the reader closed; the result of delete
            // is ignored.
            file.delete();
        }
        catch(Exception e){
            
        }
    }
    
    public boolean hasErro(){
       return  mensagens.getErro();
    }
    
    public String getErroMessage(){
       return  mensagens.getMensagem();
    }

    
    /**
     * Manual run that loads a configuration, lists the sale days of three sample clients,
     * reassigns one client to itself, and converts statistics for store 1 on the current date.
     */
    public static void main(String[] args) {
        Application.ArquivoConf = "c:\\java\\eclipse\\VM_VisualStore_Adm.conf";
        Application.initialize();
        
        Conexao conexao = Application.getInstance().getNovaConexao("VMLOG");
                
        ConverteLog objLog = new ConverteLog(conexao);
        
        List<Long> clientes = new ArrayList<Long>();
        clientes.add(66062L);
        clientes.add(1L);
        clientes.add(2L);
        
        List<DiasVenda> diasvenda = objLog.getDiasVenda(clientes);
        
        for(int x=0;x<diasvenda.size();x++){
            Sistema.log.write(diasvenda.get(x).data+" "+diasvenda.get(x).loja);
        }
        //Alterar Cliente
        Sistema.log.write(String.valueOf(objLog.alterarCliente(66062, 66062)));
        
        //Converter estatística
        ConverteEstatistica converteestatistica =  new ConverteEstatistica(null);
        converteestatistica.setDataLog(UtilDate.now());
        converteestatistica.setLoja(1);
        converteestatistica.converterEstatistica();
        Application.getInstance().closeConexao(conexao);
    }

    public int getPdv() {
        return pdv;
    }


    public void setPdv(int pdv) {
        this.pdv = pdv;
    }


    public int getLoja() {
        return loja;
    }


    public void setLoja(int loja) {
        this.loja = loja;
    }


    public Date getDataLog() {
        return dataLog;
    }


    public void setDataLog(Date dataLog) {
        this.dataLog = dataLog;
    }
    
    /**
     * Reassigns the matching total_cupom rows of the old client to the new one and returns
     * executeSQL's result, or -1 when the old code is not positive or either code has more than
     * ten digits.
     */
    public int alterarCliente(long clienteantigo,long clientenovo){
        if (clienteantigo<=0) 
           return -1;
        if (clienteantigo>9999999999l)
            return -1;
        if (clientenovo>9999999999l)
            return -1;

        // The old client is matched in both its zero-padded and unpadded forms, so rows in either
        // form are caught; 66062 matches 0000066062 or 66062, while the new code is always written
        // padded.
        String sql = "update total_cupom set cliente = " + conexao.toString(Funcoes.format(clientenovo,"0000000000")) 
                   + " where cliente = " + conexao.toString(Funcoes.format(clienteantigo,"0000000000")) 
                   + " or cliente = "+ conexao.toString(Funcoes.format(clienteantigo,"#########0").trim());
        Sistema.log.write(sql);        
        return conexao.executeSQL(sql);        
    }
    
    /**
     * Returns each distinct date and store pair in total_cupom for the given clients, ordered by
     * date and then by store.
     */
    public List<DiasVenda> getDiasVenda(List<Long> clientes){
        String filtro =""; 
        List<DiasVenda> diasvenda = new ArrayList<DiasVenda>();

        
        for(int x=0;x<clientes.size();x++){
            // Codes that are not positive are skipped; each kept code adds its padded and unpadded
            // forms, each followed by a comma.
            if (clientes.get(x)>0) 
               filtro +=  conexao.toString(Funcoes.format(clientes.get(x).longValue(),"0000000000"))+","+conexao.toString(Funcoes.format(clientes.get(x).longValue(),"#########0").trim())+",";
        }
        // The final '@' closes the trailing comma and keeps the IN list non-empty when no code was
        // kept, so the query stays valid SQL.
        filtro += "'@'";
        
        String sql = "select data, loja from total_cupom where cliente in ("+filtro+") group by data, loja order by data, loja";
        IRecordSet rst = conexao.getRecordSet(sql);
        while(rst.next()){
            DiasVenda diavenda = new DiasVenda();
            diavenda.data = rst.getDate("data");
            diavenda.loja = rst.getInt("loja");
            diasvenda.add(diavenda);
        }
        rst.close();
        
        return diasvenda;
    }
}
