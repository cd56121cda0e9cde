/*
 * Works out the log consistency status of one store on one date and returns it in a Mensagem that
 * is reused across calls. consistirLog clears that Mensagem and then calls verificaConsistencia,
 * which reads the DIAS_LOG flag and the list of terminals without sales from the log database.
 * Only when that leaves the status "not consistent" does it run consistir, the full check.
 * consistir records the terminals that ConsisteLog2 reports as consistido 1 and whose estado does
 * not contain "Inter", and the status comes from whether any were recorded.
 */
package br.com.brivavel.visualstore.pdv.consistirlog;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.visualstore.log.consistencia.ConsisteLog2;
import br.com.brivavel.visualstore.log.consistencia.ConsisteLogValores;

import java.util.Date;

public class ConsistirLog {

	private Conexao conDataBsp;
	private Conexao conLog;
	private Date data;
	private int loja;
	/**
	 * Shared by every method in this class and returned to the caller; consistirLog resets it on
	 * each call.
	 */
	private Mensagem msg = new Mensagem();

	public ConsistirLog(Conexao conDataBsp, Conexao conLog, Date data, int loja) {
		this.conDataBsp = conDataBsp;
		this.conLog = conLog;
		this.data = data;
		this.loja = loja;
	}

	/**
	 * Reached only when a DIAS_LOG row exists with no consistent flag and no terminal rows
	 * followed it, so the set of terminals is empty on entry and holds only what this loop adds.
	 */
	private void consistir() {
        ConsisteLog2 objConsisteLog = new ConsisteLog2(conLog, conDataBsp, null);
        objConsisteLog.setNl(loja);
        objConsisteLog.setDt(data);
        objConsisteLog.ConsistirLog();
        
        for (ConsisteLogValores valores : objConsisteLog.valores) {
			if (valores.consistido == 1 && !valores.estado.contains("Inter")) {
				msg.setMensagemPdv(valores.pdv);
			}
		}
        
        if (msg.isMensagemPdv()) {
        	msg.setStatus(StatusEnum.STATUS_NAO_CONSISTIDO);
        } else {
        	msg.setStatus(StatusEnum.STATUS_CONSISTIDO);
        }
	}
	
	/**
	 * The DIAS_LOG row, with PCODIGO 0, comes first when there is one; the rows after it are
	 * terminals with no or zero gross sales that are not under intervention.
	 */
	private void verificaConsistencia() {
        IRecordSet rst = this.conLog.getRecordSet(getQueryConsistencia());
        boolean linha = rst.next();
        // For example, CONSISTIDO 1 sets consistent and returns without reading the terminal rows;
        // CONSISTIDO 0 sets not consistent and moves to the next row.
        if (linha && rst.getInt("PCODIGO") == 0) {
        	if (rst.getByte("CONSISTIDO") == StatusEnum.STATUS_CONSISTIDO.getCodigo()) {
        		msg.setStatus(StatusEnum.STATUS_CONSISTIDO);
        		rst.close();
        		return;
        	} else {
        		msg.setStatus(StatusEnum.STATUS_NAO_CONSISTIDO);
        		linha = rst.next();
        	}
        }

        // Only the DIAS_LOG row (PCODIGO 0) may come before the terminals. When nothing at all
        // was found the status becomes "no store"; a DIAS_LOG row alone stays not consistent.
        if (!linha) {
        	if (msg.getStatus() == null) {
        		msg.setStatus(StatusEnum.STATUS_NAO_POSSUI_LOJA);
        	}
    		rst.close();
    		return;
        }
        
        // Any remaining row is a terminal with no recorded sales, and it overrides not-consistent.
        // For example, rows for terminals 3 and 7 give pending-Z status with terminals {3, 7};
        // this also applies when there was no DIAS_LOG row.
        msg.setStatus(StatusEnum.STATUS_PENDENTE_RZ);
        do {
        	msg.setMensagemPdv(rst.getInt("pcodigo"));
		} while (rst.next());
        
        rst.close();
        return;
	}
	
	/**
	 * Store and date go into the text through conLog.toString. The first SELECT gives the DIAS_LOG
	 * row with fixed zeros. The second joins the terminals of type 'P' with those opened that day,
	 * grouped to remove duplicates, to total_dia for that day. It drops those listed in
	 * COMPONENTES_INTERVENCAO, reached through the main connection's database link, and keeps
	 * those with no total or zero gross sales. ORDER BY applies to the whole union, which puts the
	 * 0 row ahead of positive terminal codes.
	 */
	private String getQueryConsistencia() {
		return "SELECT LOJA, 0 AS PCODIGO, 0 AS ISREDUCAO, 0 AS VENDA_BRUTA, CONSISTIDO FROM DIAS_LOG " +
			" WHERE loja = " + this.conLog.toString(this.loja) + " AND DATA = " + this.conLog.toString(this.data) +
			" UNION ALL " +
			" SELECT pdv.loja AS pLoja, pdv.codigo AS pCodigo, CASE WHEN t.loja IS NULL THEN 0 ELSE 1 END AS isReducao, t.venda_bruta, 0 AS CONSISTIDO FROM ( " + 

			" SELECT codigo, loja FROM ( " + 
			" \tSELECT c.codigo,loja FROM componentes c WHERE  c.loja = " + this.conLog.toString(this.loja) + " AND c.tipo = 'P' " + 
			" \tUNION ALL " + 

			" \tSELECT num_pdv AS codigo, loja FROM abertura a WHERE  a.loja = " + this.conLog.toString(this.loja) + " AND a.data = " + this.conLog.toString(this.data) +
			" ) pdvs " + 
			" GROUP BY codigo, loja " + 
			" ) pdv " + 

			" LEFT JOIN ( " +
			" SELECT DATA, num_pdv, loja, venda_bruta FROM total_dia " + 
			" WHERE  loja = " + this.conLog.toString(this.loja) + " AND data = " + this.conLog.toString(this.data) +
			" ) t ON pdv.loja = t.loja AND pdv.codigo = t.num_pdv " + 

			" WHERE pdv.codigo NOT IN( SELECT pdv FROM vm_databsp" + this.conDataBsp.getLinkDataBase() + "COMPONENTES_INTERVENCAO WHERE loja = " + this.conLog.toString(this.loja) + " AND DATA = " + this.conLog.toString(this.data) + ") " + 
			" \tAND (t.loja IS NULL or t.venda_bruta = 0) " + 
			" ORDER BY pcodigo";
	}
	
	public Mensagem consistirLog() {
		msg.clearMensagem();

		// Verifica status da consistência
		verificaConsistencia();
		// Status is always set by this point, since every path through verificaConsistencia
		// assigns one, so the checks below do not meet a null status.
		if (msg.isNaoPossuiDados() || msg.isPendenteReducaoZ() || msg.isConsistido()) {
			return msg;
		}
		
		consistir();
		return msg;
	}

}
