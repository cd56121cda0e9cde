/*
 * Converts a text mirror of fiscal-printer memory into updates of a store's transaction log
 * database. The file is read line by line and split into coupon blocks, and each block is
 * classified by the tags it contains and passed to a processing routine. Fiscal coupons stamp
 * existing sale rows with a new event and the operator. Non-fiscal coupons load their payment rows
 * into memory, and a following management report decides how those pending payments are typed and
 * saved. State carried between blocks lives in lastCF, lastCNF, operador and eventoNsu, so blocks
 * must be handled in file order, and the store, PDV and date fields must be set before proccess.
 */
package br.com.brivavel.visualstore.log.cadastro.fechamento;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.ConexaoConsole;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.tlog.cadastro.Evento;
import br.com.brivavel.visualstore.tlog.cadastro.FinalizadoraDet;
import br.com.brivavel.visualstore.tlog.cadastro.ImpostoDia;
import br.com.brivavel.visualstore.tlog.cadastro.ImpostoDiaData;
import br.com.brivavel.visualstore.tlog.cadastro.Pagamentos;
import br.com.brivavel.visualstore.tlog.cadastro.TotalDia;
import br.com.brivavel.visualstore.tlog.cadastro.TotalDiaData;
import br.com.brivavel.visualstore.tlog.cadastro.TotalPagamentos;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ConversaoEspelhoMFD {
	
	/**
	 * Log database. It holds EVENTO, the sale tables that get updated, and the payment tables that
	 * are read and saved.
	 */
	private Conexao conLog;
	/**
	 * Second database, used only by getIdOperByCPFMaia to look up operators by CPF.
	 */
	private Conexao conDatabsp;
	/**
	 * Store, PDV and date of the run are the key values for every query and new record, not the
	 * date read from each coupon header. Set all three before proccess.
	 */
	public int loja;
	public short pdv;
	public Date data;
	
	private File espelhoFile;
	/**
	 * Last fiscal coupon seen. onCupom clears it after each management report, so a title receipt
	 * links only to the fiscal coupon just before it.
	 */
	private ReceitasFiscais lastCF;
	/**
	 * Pending non-fiscal coupon whose payments are saved later by a management report. It is
	 * dropped when a new fiscal coupon starts.
	 */
	private ReceitasNaoFiscais lastCNF;
	
	/**
	 * Operator code taken from the last operator-entry report, written into new events and updated
	 * rows.
	 */
	private int operador = 0;
	/**
	 * Running event counter that starts at the largest NSU in EVENTO; createEvento increments it.
	 */
	private int eventoNsu = 0;
	
	public ConversaoEspelhoMFD(Conexao conLog, Conexao conDatabsp,	File fileMfd) {
		this.conLog = conLog;
		this.conDatabsp = conDatabsp;
		this.espelhoFile = fileMfd;
	}
	
	/**
	 * Order matters here. The NSU seed must be read before any coupon creates an event, and the
	 * operator is reset so a second run on the same object does not start with the previous
	 * operator.
	 */
	public void proccess() throws IOException {
		eventoNsu = getEventoNsu();
		operador = 0;
		proccessFile();
	}

	/**
	 * Gathers the lines of one coupon block and calls onCupom when the end-tag line is read,
	 * passing that line's number in the file.
	 */
	private void proccessFile() throws IOException {
		BufferedReader buf = new BufferedReader(new FileReader(espelhoFile));
		String cupomValue = "";
		String valor = "";
		int line = 0;
		boolean isOpen = false;
		while ((valor = buf.readLine()) != null) {
			line++;
			
			// A start tag opens a new block only when none is open; a start tag inside an open
			// block is appended like any other line.
			if ( (Funcoes.mid(valor, 0, 5).equalsIgnoreCase(EnmEspelhoTags.CUPOM_INI.tag())) && (!isOpen)) {
				isOpen = true;
				cupomValue = valor + "\r\n";
			} else{
				// Lines between an end tag and the next start tag are appended too, but they are
				// discarded when the next start tag resets the text.
				cupomValue +=  valor + "\r\n";
			}
			
			if (Funcoes.mid(valor, 0, 4).equalsIgnoreCase(EnmEspelhoTags.CUPOM_FIM.tag())) {
				isOpen = false;
				// A failure in any block stops the whole conversion: the reader is closed and the
				// cause is rethrown unchecked, while blocks already handled keep their database
				// changes.
				try {
					onCupom(cupomValue, line);
				} catch (Exception e) {
					buf.close();
					throw new RuntimeException(e);
				}
			}
		}
		buf.close();
	}
	
	/**
	 * Returns 0 when the query yields no row, so the first event of the day gets NSU 1.
	 */
	private int getEventoNsu() {
		SQLCreator sql = new SQLCreator("EVENTO");
		sql.addCampo("max(evento_nsu) as evento_nsu");
		sql.addCampo("loja", conLog.toString(loja), true);
		sql.addCampo("pdv", conLog.toString(pdv), true);
		sql.addCampo("data", conLog.toString(data), true);
		IRecordSet rst = conLog.getRecordSet(sql.getSelect());
		int retorno = 0;
		if (rst.next()) {
			retorno = rst.getInt("evento_nsu");
		}
		rst.close();
		return retorno;
	}
	
	protected void onCupom(String valor, int line) throws Exception {
		String[] linhas = valor.split("\r\n");
		String cabecalho = linhas[find(linhas, "----") + 1];
		int cbdDataIni = Integer.valueOf(EnmEspelhoTags.CABECALHO_DATA_POSIC.tag());
		int cbdHoraIni = Integer.valueOf(EnmEspelhoTags.CABECALHO_HORA_POSIC.tag());
		Date dtCupom = UtilDate.strToDate(cabecalho.substring(cbdDataIni, cbdDataIni + EnmEspelhoTags.FORMATO_DATA.tag().length()), EnmEspelhoTags.FORMATO_DATA.tag());
		Date horaCupom = UtilDate.strToDate(cabecalho.substring(cbdHoraIni, cbdHoraIni + EnmEspelhoTags.FORMATO_HORA.tag().length()), EnmEspelhoTags.FORMATO_HORA.tag());
		
//		01/10/2007 COO:000333 08:06
//		01234567890123456789012345678
//			    78       17        27
//		Loja:0001      Maq#7       Oper.:3
//		Tit.Ass.:00000000       TIT: 474
//		CO:GT:08:06                  COO: 333	PAF-ECF: US2M000007		22/04/2008
		
		CupomData cupomData = new CupomData();
		cupomData.cupom = getValueInt(cabecalho, EnmEspelhoTags.CUPOM_COO.tag());
		cupomData.data = dtCupom;
		cupomData.hora = horaCupom;
		// Holds the file line number of the block's end tag, not an event NSU.
		cupomData.nsu = line;
		
		Sistema.log.write("-------------------------------");
		Sistema.log.write("Loja:" + Funcoes.format(loja, "0000") + "               Ecf:" + Funcoes.format(pdv, "000"));
		Sistema.log.write("Cupom:" + Funcoes.format(cupomData.cupom, "000000") + "    Data:" + UtilDate.format(cupomData.data, "dd/MM/yyyy"));
		
		// Tags are tested in this order and only the first match is handled, so a block carrying
		// several type tags is treated as the earliest type in the chain.
		if ( find(linhas, EnmEspelhoTags.CUPOM_TIPO_LEITURAX.tag()) >= 0) {
			processarLeituraX(linhas, cupomData);
			
		} else if ( find(linhas, EnmEspelhoTags.CUPOM_TIPO_FZ.tag()) >= 0) {
			
		} else if ( find(linhas, EnmEspelhoTags.CUPOM_TIPO_RELATGERENCIAL.tag()) >= 0) {
			processarRelatGerencial(linhas, cupomData);
			// Clearing lastCF after every management report keeps a fiscal coupon linkable by the
			// next report only.
			this.lastCF = null;
		
		} else if ( find(linhas, EnmEspelhoTags.CUPOM_TIPO_CUPOMFISCAL.tag()) >= 0) {
			processarCupomFiscal(linhas, cupomData);
			
		} else if ( find(linhas, EnmEspelhoTags.CUPOM_TIPO_CDC.tag()) >= 0) {
			processarCdc(linhas, cupomData);
			
		} else if ( find(linhas, EnmEspelhoTags.CUPOM_TIPO_COMPNAOFISCAL.tag()) >= 0) {
			processarCupomNaoFiscal(linhas, cupomData);
		}
	}

	protected void processarLeituraX(String[] linhas, CupomData cupom) {
		Sistema.log.write("LEITURA X");
	}

	/**
	 * Handles the reports that follow coupons. An operator-entry report sets operador for later
	 * events. Receipt reports take the payments held in lastCNF, set their type, code and value
	 * fields from the report text, stamp them with an event and save both. These receipt branches
	 * need lastCNF to have been loaded by an earlier non-fiscal coupon.
	 */
	protected void processarRelatGerencial(String[] linhas, CupomData cupom) {
		Sistema.log.write("RELATORIO GERENCIAL");
		
		if ( (find(linhas, EnmEspelhoTags.GRG_ENTRADA_OPER.tag()) >= 0) ) {
			operador = getValueInt(linhas, EnmEspelhoTags.GRG_ENTRADA_OPER_MATRICULA.tag());
		
		} else if ( (find(linhas, EnmEspelhoTags.GRG_TOTAIS_OPER.tag()) >= 0)) {
			
		} else if ( (find(linhas, EnmEspelhoTags.GRG_SAIDA_OPER.tag()) >= 0) ) {
			
		} else if ( (find(linhas, EnmEspelhoTags.GRG_SANGRIA.tag()) >= 0) ) {
			
		} else if ( (find(linhas, EnmEspelhoTags.GRG_REABASTECIMENTO.tag()) >= 0) ) {
			
		} else if ( (find(linhas, EnmEspelhoTags.GRG_RECEBIMENTO_TITULOCFCNF.tag()) >= 0) ) {
			// With a pending fiscal coupon, the payments join that coupon's event rather than a
			// new one. The non-fiscal header then takes the coupon's DAV as its order code.
			if (lastCF!=null) {
				Evento evento = lastCF.evento;
				
				if (lastCNF!=null) {
					List<Pagamentos> itens = lastCNF.itens;
					for (Pagamentos pagamentos : itens) {
						pagamentos.data.setTipo((short) 1);
					}
					lastCNF.capa.data.setCodigopedido(lastCF.dav);
					lastCNF.setEvento(evento);
					lastCNF.salvar();
				}
				// Self-service events were already saved by processarCupomFiscal, so only an
				// assisted-sale event is saved here, after the receipt report.
				if (lastCF.evento.data.getTipoevento() == Evento.VENDA_ASSISTIDA) {
					evento.salvar();
				}
				
			} else {
				// Without a pending fiscal coupon, a new receipt event is made and the order code
				// is read from the "DAV:" line.
				Evento evento = createEvento(cupom);
				evento.data.setTipoevento(Evento.RECEBTO_DIVERSOS);
				
				lastCNF.capa.data.setCodigopedido(getValueLong(linhas, "DAV:"));
				lastCNF.salvar();
				evento.salvar();
			}
			
		} else if ( (find(linhas, EnmEspelhoTags.GRG_RECEBIMENTO_DIVERSOS.tag()) >= 0) ) {
			// The event takes the coupon number and time of the non-fiscal coupon rather than of
			// this report, because it is built from lastCNF.cupomData.
			Evento evento = createEvento(lastCNF.cupomData);
			evento.data.setTipoevento(Evento.RECEBTO_DIVERSOS);
			List<Pagamentos> itens = lastCNF.itens;
			for (Pagamentos pagamentos : itens) {
				pagamentos.data.setValor01(getValueDouble(linhas, "Valor/Titulo"));
				pagamentos.data.setValor02(getValueDouble(linhas, "Valor/Multa"));
				pagamentos.data.setValor03(getValueDouble(linhas, "Valor/Juros"));
				pagamentos.data.setCodigousuario(getValueInt(linhas, "Tipo Titulo -"));
			
				pagamentos.data.setTipo((short) 94);
				pagamentos.data.setCodigo((short) 1);
			}
			lastCNF.setEvento(evento);
			
			lastCNF.salvar();
			evento.salvar();
		
		} else if ( (find(linhas, EnmEspelhoTags.GRG_CORRESPONDENTE_BANCARIO.tag()) >= 0) ) {
			Evento evento = createEvento(lastCNF.cupomData);
			evento.data.setTipoevento(Evento.RECEBIMENTO_CB);
			List<Pagamentos> itens = lastCNF.itens;
			for (Pagamentos pagamentos : itens) {
				pagamentos.data.setTipo((short) 3); 
				pagamentos.data.setCodigo((short) 1);
			}
			lastCNF.setEvento(evento);
			
			lastCNF.salvar();
			evento.salvar();
		
		} else if ( (find(linhas, EnmEspelhoTags.GRG_RECARGA_CELULAR.tag()) >= 0) ) {
			// A mobile top-up only stamps the pending payments with the event; their other fields
			// are saved as loaded.
			Evento evento = createEvento(lastCNF.cupomData);
			evento.data.setTipoevento(Evento.RECARGA_CELULAR);
			
			lastCNF.setEvento(evento);
			
			lastCNF.salvar();
			evento.salvar();
		
		} else if ( (find(linhas, EnmEspelhoTags.GRG_PAGAMENTO_DESPESA.tag()) >= 0) ) {
			Evento evento = createEvento(lastCNF.cupomData);
			evento.data.setTipoevento(Evento.PAGTO_DESPESA);
			List<Pagamentos> itens = lastCNF.itens;
			for (Pagamentos pagamentos : itens) {
				pagamentos.data.setTipo((short) 91);
				pagamentos.data.setCodigo((short) 1);
				pagamentos.data.setValor01(getValueDouble(linhas, "Valor Pagamento"));
				pagamentos.data.setValor02(getValueDouble(linhas, "Autorizacao -"));
			}
			lastCNF.setEvento(evento);
			
			lastCNF.salvar();
			evento.salvar();
		} else if ( (find(linhas, EnmEspelhoTags.GRG_RECEBIMENTO_CARNE.tag()) >= 0) ) {
			Evento evento = createEvento(lastCNF.cupomData);
			evento.data.setTipoevento(Evento.RECEBTO_CARNE);
			List<Pagamentos> itens = lastCNF.itens;
			for (Pagamentos pagamentos : itens) {
				pagamentos.data.setTipo((short) 93);
				pagamentos.data.setCodigo((short) 0);
				pagamentos.data.setValor01(getValueDouble(linhas, "Valor/Recebido"));
				pagamentos.data.setValor02(getValueDouble(linhas, "Valor/Multa"));
				pagamentos.data.setValor03(getValueDouble(linhas, "Valor/Juros"));
				pagamentos.data.setValor04(getValueDouble(linhas, "Valor/Desconto"));
				pagamentos.data.setValor05(getValueDouble(linhas, "Loja"));
				pagamentos.data.setValor06(getValueDouble(linhas, "Num.Carnet -"));
				pagamentos.data.setValor07(getValueDouble(linhas, "Parcela:"));
				// Stores the four-digit year of the run date field data, not of the coupon header
				// date.
				pagamentos.data.setValor08(Integer.valueOf(UtilDate.format(data, "yyyy")));
				
			}
			lastCNF.setEvento(evento);
			
			lastCNF.salvar();
			evento.salvar();
		}
	}

	/**
	 * Opens a new pending fiscal coupon with a fresh event. It then stamps the event keys,
	 * operator and time onto the existing ITEM_VENDA, TOTAL_CUPOM, FINALIZADORA_DET and
	 * ITEM_DESCONTO rows of this coupon number. A DAV line marks an assisted sale, whose seller is
	 * read from the coupon. Otherwise the seller is found by CPF and is 0 when no operator
	 * matches.
	 */
	protected void processarCupomFiscal(String[] linhas, CupomData cupom) {
		Sistema.log.write("CUPOM FISCAL");
		// A new fiscal coupon drops any non-fiscal payments still pending, so those are not saved.
		lastCNF = null;
		lastCF = new ReceitasFiscais();
		Evento evento = createEvento(cupom);
		lastCF.evento = evento;
		lastCF.cupomData = cupom;
		
		long dav = 0;
		long vendedor = 0;
	
		if ( (find(linhas, EnmEspelhoTags.CUPOM_FISCAL_DAV.tag()) >= 0) ) {
			evento.data.setTipoevento(Evento.VENDA_ASSISTIDA);
			dav = getValueLong(linhas, EnmEspelhoTags.CUPOM_FISCAL_DAV.tag());
			vendedor = getValueLong(linhas, EnmEspelhoTags.CUPOM_FISCAL_VENDEDOR_ID.tag());
		} else {
			evento.data.setTipoevento(Evento.VENDA_AUTO_SERVICO);
			vendedor = getIdOperByCPFMaia(getValueLong(linhas, EnmEspelhoTags.CUPOM_FISCAL_VENDEDOR_CPF.tag()));
		}

		lastCF.dav = dav;
		
		// Rows are matched on the run date field data, so the header date parsed in onCupom does
		// not change which rows are updated.
		SQLCreator sql = new SQLCreator("ITEM_VENDA");
		sql.addCampo("loja", conLog.toString(loja), true);
		sql.addCampo("num_pdv", conLog.toString(pdv), true);
		sql.addCampo("data", conLog.toString(data), true);
		sql.addCampo("num_cupom", conLog.toString(cupom.cupom), true);
		sql.addCampo("evento_cupom", conLog.toString(evento.data.getEventoCupom()));
		sql.addCampo("evento_nsu", conLog.toString(evento.data.getEventoNsu()));
		sql.addCampo("NUMEROPREVENDA", conLog.toString(dav));
		sql.addCampo("VENDEDOR", conLog.toString(vendedor));
		sql.addCampo("OPERADOR", conLog.toString(String.valueOf(operador)));
		sql.addCampo("HORA", conLog.toString(cupom.hora));
		conLog.executeSQL(sql.getUpdate());
			
		sql = new SQLCreator("TOTAL_CUPOM");
		sql.addCampo("loja", conLog.toString(loja), true);
		sql.addCampo("num_pdv", conLog.toString(pdv), true);
		sql.addCampo("data", conLog.toString(data), true);
		sql.addCampo("num_cupom", conLog.toString(cupom.cupom), true);
		sql.addCampo("evento_cupom", conLog.toString(evento.data.getEventoCupom()));
		sql.addCampo("evento_nsu", conLog.toString(evento.data.getEventoNsu()));
		sql.addCampo("OPERADOR", conLog.toString(String.valueOf(operador)));
		sql.addCampo("HORA", conLog.toString(cupom.hora));
		conLog.executeSQL(sql.getUpdate());
		
		sql = new SQLCreator("FINALIZADORA_DET");
		sql.addCampo("loja", conLog.toString(loja), true);
		sql.addCampo("num_pdv", conLog.toString(pdv), true);
		sql.addCampo("data", conLog.toString(data), true);
		sql.addCampo("num_cupom", conLog.toString(cupom.cupom), true);
		sql.addCampo("evento_cupom", conLog.toString(evento.data.getEventoCupom()));
		sql.addCampo("evento_nsu", conLog.toString(evento.data.getEventoNsu()));
		sql.addCampo("CODIGOUSUARIO", conLog.toString(operador));
		sql.addCampo("HORA", conLog.toString(cupom.hora));
		conLog.executeSQL(sql.getUpdate());
		
		sql = new SQLCreator("ITEM_DESCONTO");
		sql.addCampo("loja", conLog.toString(loja), true);
		sql.addCampo("num_pdv", conLog.toString(pdv), true);
		sql.addCampo("data", conLog.toString(data), true);
		sql.addCampo("num_cupom", conLog.toString(cupom.cupom), true);
		sql.addCampo("evento_cupom", conLog.toString(evento.data.getEventoCupom()));
		sql.addCampo("evento_nsu", conLog.toString(evento.data.getEventoNsu()));
		sql.addCampo("OPERADOR", conLog.toString(String.valueOf(operador)));
		sql.addCampo("HORA", conLog.toString(cupom.hora));
		conLog.executeSQL(sql.getUpdate());
		
		// Only the self-service event is saved here; the assisted-sale event waits in lastCF for
		// the receipt report.
		if (evento.data.getTipoevento() == Evento.VENDA_AUTO_SERVICO) {
			evento.salvar();
		}
	}
	
	/**
	 * Returns the CODIGO of the operator with that CPF in the run's store, or 0 when none is
	 * found.
	 */
	protected long getIdOperByCPFMaia(long cpf) {
		SQLCreator sql = new SQLCreator("AUTOMACAO_OPERADOR");
		sql.addCampo("CODIGO");
		sql.addCampo("CPF", conDatabsp.toString(cpf), true);
		sql.addCampo("ID_LOJA", conDatabsp.toString(loja), true);
		IRecordSet rst = conDatabsp.getRecordSet(sql.getSelect());
		long retorno = 0;
		if (rst.next()) {
			retorno = rst.getLong("CODIGO");
		}
		rst.close();
		return retorno;
	}

	/**
	 * Handled exactly like a management report, except that onCupom does not clear lastCF
	 * afterwards.
	 */
	protected void processarCdc(String[] linhas, CupomData cupom) {
		Sistema.log.write("COMPROVANTE DE CREDITO E DEBITO");
		
		processarRelatGerencial(linhas, cupom);
	}

	/**
	 * Loads, but does not save, the payment header, payment rows and tender rows for this coupon
	 * number under sequence 0, setting the coupon time on each. The next management report decides
	 * their event and saves them.
	 */
	protected void processarCupomNaoFiscal(String[] linhas, CupomData cupom) {
		Sistema.log.write("CUPOM NAO-FISCAL");
		lastCNF = new ReceitasNaoFiscais();
		lastCNF.cupomData = cupom;
		lastCNF.capa = new TotalPagamentos(conLog);
		lastCNF.itens.clear();
		lastCNF.capa.editar(loja, data, pdv, cupom.cupom, (short) 0);
		lastCNF.capa.data.setHora(cupom.hora);
		lastCNF.finalizadoras.clear();
		
		SQLCreator sql = new SQLCreator("PAGAMENTOS");
		sql.addCampo("*");
		sql.addCampo("loja", conLog.toString(loja), true);
		sql.addCampo("data", conLog.toString(data), true);
		sql.addCampo("num_pdv", conLog.toString(pdv), true);
		sql.addCampo("num_cupom", conLog.toString(cupom.cupom), true);
		IRecordSet rst = conLog.getRecordSet(sql.getSelect());
		while (rst.next()) {
			Pagamentos pag = new Pagamentos(conLog);
			pag.editar(loja, data, pdv, cupom.cupom, (short) 0, rst.getInt("sequencial"));
			pag.data.setHora(cupom.hora);
			lastCNF.itens.add(pag);
		}
		rst.close();
		
		sql = new SQLCreator("FINALIZADORA_DET");
		sql.addCampo("*");
		sql.addCampo("loja", conLog.toString(loja), true);
		sql.addCampo("data", conLog.toString(data), true);
		sql.addCampo("num_pdv", conLog.toString(pdv), true);
		sql.addCampo("num_cupom", conLog.toString(cupom.cupom), true);
		rst = conLog.getRecordSet(sql.getSelect());
		while (rst.next()) {
			FinalizadoraDet finaliz = new FinalizadoraDet(conLog);
			finaliz.editar(loja, data, pdv, cupom.cupom, (short) 0, rst.getShort("COD_FINALIZ"), rst.getInt("sequencial"));
			finaliz.data.setHora(cupom.hora);
			lastCNF.finalizadoras.add(finaliz);
		}
		rst.close();
	}

	/**
	 * Builds a daily total record and an FZ event from Z-reduction lines. Amounts use Brazilian
	 * number format and become 0 when a tag is missing or unreadable.
	 */
	protected void processarReducaoZ(String[] linhas, CupomData cupom) {
		Sistema.log.write("REDUCAO Z");
		TotalDia dia = new TotalDia(conLog);
		Evento evento = createEvento(cupom);
		evento.data.setTipoevento(Evento.FECHAMENTO_Z);
		dia.incluir();
		dia.data.setData(data);
		dia.data.setHora(cupom.hora);
		dia.data.setLoja(loja);
		dia.data.setNsu(0);
		dia.data.setNumCupom(cupom.cupom);
		dia.data.setNumPdv(pdv);
		dia.data.setTransacao(TotalDiaData.TRANSACAO);
		
		// Replaces the coupon time set above with a fixed 23:00.
		dia.data.setHora(UtilDate.strToDate("23:00","HH:mm"));
		dia.data.setDataemissao(data);
		dia.data.setResponsavel(String.valueOf(operador));
		dia.data.setVendaBruta(getValueDouble(linhas, EnmEspelhoTags.REDUCAO_VENDA_BRUTA.tag()));
		dia.data.setDescontos(getValueDouble(linhas, EnmEspelhoTags.REDUCAO_DESCONTO_ICMS.tag()));
		dia.data.setCancelamentos(getValueDouble(linhas, EnmEspelhoTags.REDUCAO_CANCELAMENTO_ICMS.tag()));
		// The initial grand total is the final total minus the gross sale; for example, a total of
		// 1000,00 with a gross of 300,00 gives 700,00.
		dia.data.setGtInicial(getValueDouble(linhas, EnmEspelhoTags.REDUCAO_GT.tag()) - getValueDouble(linhas, EnmEspelhoTags.REDUCAO_VENDA_BRUTA.tag()));
		dia.data.setGtFinal(getValueDouble(linhas, EnmEspelhoTags.REDUCAO_GT.tag()));
		dia.data.setRecebimentos(getValueDoubleColuna(linhas, EnmEspelhoTags.REDUCAO_RECEBIMENTO.tag(), Integer.valueOf(EnmEspelhoTags.REDUCAO_RECEBIMENTO_COLUNA.tag())));
		dia.data.setPagamentos(getValueDoubleColuna(linhas, EnmEspelhoTags.REDUCAO_PAGAMENTO.tag(), Integer.valueOf(EnmEspelhoTags.REDUCAO_PAGAMENTO_COLUNA.tag())));
		
		dia.data.setNumReducao(getValueInt(linhas, EnmEspelhoTags.REDUCAO_CRZ.tag()));
		dia.data.setNumerodefabricacao(getValue(linhas, EnmEspelhoTags.REDUCAO_FABRICACAO.tag()));
		dia.data.setCro(getValueInt(linhas, EnmEspelhoTags.REDUCAO_CRO.tag()));
		dia.data.setModeloecflido(EnmEspelhoTags.REDUCAO_MODELO.tag());
		dia.data.setMarcaecflido(EnmEspelhoTags.REDUCAO_MARCA.tag());
		dia.data.setTipoecflido(EnmEspelhoTags.REDUCAO_TIPO.tag());
		dia.data.setNomepaf(EnmEspelhoTags.REDUCAO_NOME_ECF.tag());
		try {
			// Strips dots, dashes and slashes before parsing the CNPJ; a missing or non-numeric
			// value falls back to 0.
			dia.data.setCnpjusuario(Long.valueOf(getValue(linhas, EnmEspelhoTags.REDUCAO_CNPJ.tag()).replace(".","").replace("-","").replace("/","")));
		} catch (Exception e) {
			dia.data.setCnpjusuario(0L);
		}
		dia.data.setMfadicional(" ");
		dia.data.setNroordemusuario((short) 1);
		dia.data.setVersaopdv("0");
		dia.data.setVersaosb("0");
		dia.data.setMd5exec("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF");
		dia.data.setEventoCupom(evento.data.getEventoCupom());
		dia.data.setEventoNsu(evento.data.getEventoNsu());
	}

	/**
	 * Writes one tax row from the tag's line, reading rate, base and tax from columns 0, 1 and 2
	 * after the tag. The rate drops the percent sign and turns the comma into a point, so "17,00%"
	 * becomes 17.0.
	 */
	protected void makeImpNaoTributados(String[] linhas, Evento evento, CupomData cupom, TotalDia dia, String tag) {
		ImpostoDia imp = createImpDia(evento, cupom, dia);
		imp.data.setTributacao(tag);
		imp.data.setAliquota(Double.valueOf(getValueColuna(linhas, tag, 0).replace("%","").replace(",",".")));
		imp.data.setBaseCalculo(getValueDoubleColuna(linhas, tag, 1));
		imp.data.setImposto(getValueDoubleColuna(linhas, tag, 2));
		imp.data.setCodImposto((short) 0);
		imp.salvar();
	}


	/**
	 * Writes one tax row with rate and tax set to 0 and the base taken from the value after the
	 * tag.
	 */
	protected void makeImpTributados(String[] linhas, Evento evento, CupomData cupom, TotalDia dia, String tag) {
		ImpostoDia imp = createImpDia(evento, cupom, dia);
		imp.data.setTributacao(tag);
		imp.data.setAliquota(0.0);
		imp.data.setBaseCalculo(getValueDouble(linhas, tag));
		imp.data.setImposto(0.00);
		imp.data.setCodImposto((short) 0);
		imp.salvar();
	}

	/**
	 * Creates a new tax row keyed like the event and copies the fabrication and reduction numbers
	 * from dia, so dia must be filled before this is called.
	 */
	private ImpostoDia createImpDia(Evento evento, CupomData cupom,
			TotalDia dia) {
		ImpostoDia imp = new ImpostoDia(conLog);
		imp.incluir();
		imp.data.setData(data);
		imp.data.setHora(cupom.hora);
		imp.data.setLoja(loja);
		imp.data.setNumPdv(pdv);
		imp.data.setNsu(0);
		imp.data.setNumCupom(cupom.cupom);
		imp.data.setEventoCupom(evento.data.getEventoCupom());
		imp.data.setEventoNsu(evento.data.getEventoNsu());
		imp.data.setNumerodefabricacao(dia.data.getNumerodefabricacao());
		imp.data.setNumRedu(dia.data.getNumReducao());
		imp.data.setTransacao(ImpostoDiaData.TRANSACAO);
		return imp;
	}
	
	/**
	 * Returns the CODIGO of the rate with that percentage and type, or 0 when none matches.
	 */
	protected byte getCodAliquota (double perc, String tipo) {
		SQLCreator sql = new SQLCreator("Aliquotas");
		sql.addCampo("CODIGO");
		sql.addCampo("PERCENTUAL", conLog.toString(perc), true);
		sql.addCampo("TIPO", conLog.toString(tipo), true);
		IRecordSet rst = conLog.getRecordSet(sql.getSelect());
		byte retorno = 0;
		if (rst.next()) {
			retorno = rst.getByte("CODIGO");
		}
		rst.close();
		return retorno;
	}

	/**
	 * Starts a new EVENTO record for the run's store, PDV and date with the current operator, and
	 * the coupon number doubles as the event coupon key. The event is not saved here; callers
	 * decide when to call salvar.
	 */
	private Evento createEvento(CupomData cupomData) {
		Evento evento = new Evento(conLog);
		evento.incluir();
		evento.data.setCupom(cupomData.cupom);
		evento.data.setData(data);
		evento.data.setLoja(loja);
		evento.data.setNsu(0);
		evento.data.setPdv(pdv);
		evento.data.setOperador(String.valueOf(operador));
		evento.data.setEventoCupom(cupomData.cupom);
		// Each event takes the next NSU after the largest one already in EVENTO for this store,
		// PDV and date, so events are numbered in the order the coupons appear in the file.
		evento.data.setEventoNsu(++eventoNsu);
		evento.data.setProcessamento(1);
		evento.data.setHora(cupomData.hora);
		return evento;
	}
	
	/**
	 * Parses Brazilian notation by removing thousands dots and turning the decimal comma into a
	 * point, so "1.638,00" becomes 1638.0. A missing tag or unreadable text gives 0.
	 */
	protected double getValueDouble(String linha, String tag) {
		try {
			return Double.valueOf(getValue(linha, tag).replace(".","").replace(",","."));
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Returns 0 when the tag is missing or the text is not a whole number. Leading zeros are
	 * accepted, so "000333" gives 333.
	 */
	protected long getValueLong(String linha, String tag) {
		try {
			return Long.valueOf(getValue(linha, tag));
		} catch (Exception e) {
			return 0;
		}
	}

	protected int getValueInt(String linha, String tag) {
		try {
			return Integer.valueOf(getValue(linha, tag));
		} catch (Exception e) {
			return 0;
		}
	}
	
	/**
	 * Uses the same parsing as the single-line version, applied to the first line that contains
	 * the tag.
	 */
	protected double getValueDouble(String[] linhas, String tag) {
		try {
			return Double.valueOf(getValue(linhas, tag).replace(".","").replace(",","."));
		} catch (Exception e) {
			return 0;
		}
	}
	
	/**
	 * For "Pagamentos:    563,44    1358,00", column 1 gives 1358.0. A missing tag or a column
	 * index past the last value gives 0.
	 */
	protected double getValueDoubleColuna(String[] linhas, String tag, int coluna) {
		try {
			return Double.valueOf(getValueColuna(linhas, tag, coluna).replace(".","").replace(",","."));
		} catch (Exception e) {
			return 0;
		}
	}

	protected long getValueLong(String[] linhas, String tag) {
		try {
			return Long.valueOf(getValue(linhas, tag));
			
		} catch (Exception e) {
			return 0;
		}
	}

	protected int getValueInt(String[] linhas, String tag) {
		try {
			return Integer.valueOf(getValue(linhas, tag));
		} catch (Exception e) {
			return 0;
		}
	}
	
	/**
	 * Reads only the first line containing the tag and returns null when no line has it.
	 */
	protected String getValue(String[] linhas, String tag) {
		int linha = find(linhas, tag);
		if (linha >= 0) {
			return getValue(linhas[linha], tag);
		} else {
			return null;
		}
	}
	
	protected String getValueColuna(String[] linhas, String tag, int coluna) {
		int linha = find(linhas, tag);
		if (linha >= 0) {
			return getValueColuna(linhas[linha], tag, coluna);
		} else {
			return null;
		}
	}
	
	/**
	 * Returns the first space-free word after the first occurrence of the tag, skipping leading
	 * blanks. With tag "COO:", the text "COO:000333 08:06" gives "000333". When nothing follows
	 * the tag, the result is an empty string.
	 */
	protected String getValue(String linha, String tag) {
		int index = linha.indexOf(tag);
		if (index >= 0) {
			String valor = linha.substring(index + tag.length());
			valor = valor.trim();
			if (valor.indexOf(" ") >= 0) {
				valor = valor.substring(0, valor.indexOf(" "));
			}
			return valor;
		} else {
			return null;
		}
	}
	
	/**
	 * Returns the given zero-based column of the blank-separated values after the tag, with runs
	 * of spaces counting as one separator. A column past the last value throws
	 * ArrayIndexOutOfBoundsException.
	 */
	protected String getValueColuna(String linha, String tag, int coluna) {
//		Redução Z:x
//		Grande Total:            679,90
//		Recebimentos:          1638,00            0,00
//		0             0         12905        19572         64        31375
//		Redução Z:x
//		Grande Total:        1175710,56
//		Recebimentos:         33990,18            0,00
//		0             0         11914         1475         47         7390
//		Pagamentos:            563,44         1358,00         5014,80            0,00
//		Número do PAF:         NS032798A200000022
		int index = linha.indexOf(tag);
		if (index >= 0) {
			String valor = linha.substring(index + tag.length());
			valor = valor.trim();
			String[] colunas = colunasNoEmpty(valor.split("[ ]"));
			return colunas[coluna].trim();
		} else {
			return null;
		}
	}

	/**
	 * Drops the blank pieces left by splitting on single spaces and keeps the remaining pieces in
	 * order.
	 */
	private String[] colunasNoEmpty(String[] valor) {
		List<String> list = new ArrayList<String>();
		for (String string : valor) {
			if (!string.trim().equals("")) {
				list.add(string);
			}
		}
		String[] t = new String[list.size()];
		return list.toArray(t);
	}

	/**
	 * Returns the index of the first line containing the tag anywhere in it, or -1 when none does;
	 * the match is case-sensitive.
	 */
	private int find(String[] linhas, String tag) {
		int index = -1;
		for (int i = 0; i < linhas.length; i++) {
			String linha = linhas[i];
			if (linha.contains(tag)) {
				index = i;
				break;
			}
		}
		return index;
	}
	
	/**
	 * Parsed header data of one coupon block.
	 */
	private class CupomData {
		int cupom;
		int nsu;
		Date data;
		Date hora;
	}
	
	/**
	 * Pending fiscal coupon, kept so a later receipt report can attach payments to its event and
	 * DAV.
	 */
	private class ReceitasFiscais {
		CupomData cupomData;
		Evento evento;
		long dav;
	}
	
	/**
	 * Pending non-fiscal coupon: its header, payment rows and tender rows are loaded together and
	 * saved together.
	 */
	private class ReceitasNaoFiscais {
		CupomData cupomData;
		TotalPagamentos capa;
		List<Pagamentos> itens = new ArrayList<Pagamentos>();
		List<FinalizadoraDet> finalizadoras = new ArrayList<FinalizadoraDet>();
		
		/**
		 * Saves the header first, then every payment row, then every tender row.
		 */
		void salvar() {
			capa.salvar();
			for (Pagamentos item : itens) {
				item.salvar();
			}
			for (FinalizadoraDet item : finalizadoras) {
				item.salvar();
			}
		}
		
		/**
		 * Gives the header and every loaded row the same event coupon and NSU, so call it before
		 * salvar.
		 */
		void setEvento(Evento evento) {
			capa.data.setEventoCupom(evento.data.getEventoCupom());
			capa.data.setEventoNsu(evento.data.getEventoNsu());
			for (Pagamentos pag : itens) {
				pag.data.setEventoCupom(evento.data.getEventoCupom());
				pag.data.setEventoNsu(evento.data.getEventoNsu());
			}
			for (FinalizadoraDet finaliz : finalizadoras) {
				finaliz.data.setEventoCupom(evento.data.getEventoCupom());
				finaliz.data.setEventoNsu(evento.data.getEventoNsu());
			}
		}
	}
	
	/**
	 * Sample run on two console connections. Store, PDV and date are set before proccess because
	 * getEventoNsu reads them.
	 */
	public static void main(String[] args) throws IOException, SQLException {
		Conexao conLog = ConexaoConsole.getConexao("VM_LOG");
		Conexao conDataBsp = ConexaoConsole.getConexao("VM_DATABSP");
		ConversaoEspelhoMFD obj = new ConversaoEspelhoMFD(conLog, conDataBsp, new File("C:/espelhomfd_data.txt"));
		obj.loja = 1;
		obj.pdv = 8;
		obj.data = UtilDate.strToDate("05/02/2011", "dd/MM/yyyy");
		obj.proccess();
		conLog.close();
		conDataBsp.close();
	}
}
