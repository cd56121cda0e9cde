/*
 * Handles one consistency request whose parameters are a store number and a dd/MM/yyyy date.
 * executar validates them, gets the main and log connections from Application, runs ConsistirLog
 * and records the outcome in codigo, retorno and corpo, which callers read through the getters
 * once it returns. On any failure corpo stays empty, codigo holds 1 or 99 and retorno holds the
 * message.
 */
package br.com.brivavel.visualstore.pdv.consistirlog;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;

import java.util.Date;

public class TransacaoConsistirLog {
 
    private String[] mensagem;
    private int codigo;
    private String retorno;
    private String corpo = "";

    public TransacaoConsistirLog(String[] mensagem) {
        this.mensagem = mensagem;
    }

    public void executar() {
    	Conexao conDataBsp;
    	Conexao conLog;
        // Verifica os parâmetros.
        try {
            // The message of the first check that fails becomes retorno.
            validaParametros();
        } catch (Exception e) {
        	codigo = CodigoMensagemEnum.MENSAGEM_ERRO.getCodigo();
        	retorno = e.getMessage();
            return;
        }

        conDataBsp = null;
        conLog = null;
        // A failure to obtain either connection is reported with code 99 rather than the generic
        // error code.
        try {
        	conDataBsp = Application.getInstance().getConexaoPrincipal();
        	conLog = Application.getInstance().getConexaoLog();
        } catch (Exception e) {
        	codigo = CodigoMensagemEnum.MENSAGEM_ERRO_COMINUCACAO.getCodigo();            
            retorno = "Erro ao se conectar ao banco de dados. " + e.getMessage();
            return;
        }
        
        // Validation has already checked that the first entry is an integer and the second a
        // dd/MM/yyyy date; any entries after the second are ignored.
        int loja = Integer.parseInt(mensagem[0]);
        Date data = UtilDate.strToDate(mensagem[1], "dd/MM/yyyy");
        Mensagem msg;
        ConsistirLog cLog = new ConsistirLog(conDataBsp, conLog, data, loja);
        
        try {
        	msg = cLog.consistirLog();
		} catch (Exception e) {
        	codigo = CodigoMensagemEnum.MENSAGEM_ERRO.getCodigo();            
            retorno = "Erro ao consistir log. " + e.getMessage();
            return;
		}
        
        // A finished check always replies OK, even when the status inside corpo is not consistent
        // or pending.
        codigo = CodigoMensagemEnum.MENSAGEM_OK.getCodigo();
        retorno = CodigoMensagemEnum.MENSAGEM_OK.getMensagem();
        corpo = msg.geraStatus();
    }

    /**
     * Checks run in order: fewer than two entries, a non-integer store, then a bad date. For
     * example, {"12", "x"} fails on the date with its format message.
     */
    private void validaParametros() throws Exception {
        if (mensagem.length < 2) {
            throw new Exception("Quantidade de parâmetros inválidos.");
        }

        if (!Funcoes.isInt(mensagem[0])) {
            throw new Exception("Parâmetro loja deve ser numérico.");
        }

        if (!UtilDate.isDate(mensagem[1], "dd/MM/yyyy")) {
            throw new Exception("Parâmetro data deve ser no formato dd/MM/yyyy.");
        }
    }

    public String[] getMensagem() {
        return mensagem;
    }

    public int getCodigo() {
        return codigo;
    }

    public String getRetorno() {
        return retorno;
    }
    
    public String getCorpo() {
    	return corpo;
    }
}
