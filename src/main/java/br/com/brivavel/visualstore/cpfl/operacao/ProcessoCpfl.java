/*
 * Runs bill payments and their reversals against the CPFL service and keeps each one as a
 * TransCPFL record whose status moves step by step. pagamento first settles any pending
 * transaction through pendencias. It then sends a request, saves the record as ABERTO, sends the
 * confirmation and marks it PENDENTE. pagamentoConfirmacao then moves it to FINALIZADO. estorno
 * moves a PENDENTE or FINALIZADO record to ESTORNO_PENDENTE, and estornoConfirmacao moves it to
 * ESTORNO_FINALIZADO. Failures are written to the shared Erros object rather than thrown, and each
 * method checks its flag after each step and returns early when it is set.
 */
package br.com.brivavel.visualstore.cpfl.operacao;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.Erros;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.visualstore.cpfl.cadastro.InfoCpfl;
import br.com.brivavel.visualstore.cpfl.cadastro.TransCPFL;
import br.com.brivavel.visualstore.cpfl.wsclient.CPFLCentral;
import br.com.brivavel.visualstore.cpfl.wsclient.Confirmacao;
import br.com.brivavel.visualstore.cpfl.wsclient.ConfirmacaoResponse;
import br.com.brivavel.visualstore.cpfl.wsclient.Estorno;
import br.com.brivavel.visualstore.cpfl.wsclient.EstornoResponse;
import br.com.brivavel.visualstore.cpfl.wsclient.Header;
import br.com.brivavel.visualstore.cpfl.wsclient.Pendencia;
import br.com.brivavel.visualstore.cpfl.wsclient.PendenciaResponseData;
import br.com.brivavel.visualstore.cpfl.wsclient.Solicitacao;
import br.com.brivavel.visualstore.cpfl.wsclient.SolicitacaoResponse;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class ProcessoCpfl {
	
	/**
	 * Passed to every TransCPFL and InfoCpfl created by this class.
	 */
	Conexao conexao = null;	
	/**
	 * Failures are recorded here instead of being thrown, so callers must check it after each
	 * public call.
	 */
	Erros erro = null;
	/**
	 * One client per instance. Each operation brackets its service calls between inicializar and
	 * finalizar.
	 */
	CPFLCentral cpfl = null;

	/**
	 * Layout version that loadHeader writes into every header.
	 */
	private final int VERSAO_LAYOUT = 20101130;
	
	/**
	 * Reads host, port and timeout from the GERAL parameters. A missing or non-numeric port or
	 * timeout makes Integer.valueOf throw NumberFormatException.
	 */
	public ProcessoCpfl(final Conexao banco,final Erros erro){
		this(
				banco,
				erro,
				Funcoes.getParametro("GERAL.IP_CPFL"),
				Integer.valueOf(Funcoes.getParametro("GERAL.PORTA_CPFL")),
				Integer.valueOf(Funcoes.getParametro("GERAL.TIMEOUT_CPFL"))
		);	
	}
	
	public ProcessoCpfl(final Conexao banco,final Erros erro,final String ip,final int porta,int timeout) {
		this.conexao = banco;
		this.erro = erro;
		cpfl = new CPFLCentral(ip,porta,timeout);
	}
	
	/**
	 * On success the receipt is returned in comprovantePagamento. On failure erro is set and the
	 * returned object has no receipt. The request and the confirmation share one inicializar
	 * session, so every exit after the request is sent calls finalizar first.
	 */
	public PagamentoResponseData pagamento(final PagamentoData dados) {		
		// A non-null result means a pending transaction for this store and PDV was handled,
		// whether it succeeded or failed, so the new payment is not sent in this call. Null means
		// there is nothing pending.
		PagamentoResponseData pendencia = pendencias(dados);
		
		if(pendencia != null) {
			return pendencia;
		}
		
		Solicitacao solicitacao = new Solicitacao();
		PagamentoResponseData retorno = new PagamentoResponseData();		
		TransCPFL transCpfl = new TransCPFL(conexao);		
				
		// Se já estiver gravado, apenas responde por erro, pois o pagamento é feito somente uma vez.
		if(transCpfl.existe(dados.loja,dados.dataCupom,dados.pdv,dados.numCupom)) {
			erro.gerarErro(42, "Transação CPFL já existente para este cupom.");			
			return retorno;
		}
		
		// Carrega o cabecalho necessario, através da loja e pdv. Caso tenha um erro, retorna o processo.
		loadHeader(dados.loja,dados.pdv,solicitacao);
		// On a lookup error loadHeader sets erro and leaves the header unfilled, so returning here
		// keeps an incomplete request from being sent.
		if(erro.getErro() == true) {
			return retorno;
		}

		// The sequential is taken from the stored transactions for this store, PDV and coupon
		// date. It is reused for the confirmation and kept in the record.
		solicitacao.setSequencial(transCpfl.getNextSequencial(dados.loja,dados.pdv,dados.dataCupom));		
		solicitacao.setCodBarras(dados.codBarras);
		solicitacao.setFormaCaptura(dados.formaLeitura);
		solicitacao.setValor(dados.valorBoleto);
		solicitacao.setFormaPgto(dados.formaPagamento);
				
		SolicitacaoResponse respostaSolicitacao = null;
		try {
			// Opens the session that the confirmation below also uses. It is closed after
			// confirmacao or on an error path.
			cpfl.inicializar();
			respostaSolicitacao = cpfl.solicitacao(solicitacao);			
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			erro.gerarErro(91, "Erro no parser do XML CPFL");
		} catch (SAXException e) {
			e.printStackTrace();
			erro.gerarErro(91, "Erro no parser do XML CPFL");
		} catch (IOException e) {
			e.printStackTrace();
			erro.gerarErro(91, "Erro comunicação CPFL");
		}
		
		// After a parser or I/O error respostaSolicitacao is still null, so this return must come
		// before it is read.
		if(erro.getErro() == true) {
			try {
				cpfl.finalizar();
			} catch(Exception e) {
				e.printStackTrace();
			}
			
			return retorno;
		}
		
		// Only response code 3 counts as accepted. Any other code is copied into erro together
		// with the service's message.
		if(respostaSolicitacao.getCodResposta() != 3) {
			erro.gerarErro(respostaSolicitacao.getCodResposta(), respostaSolicitacao.getMensagemResposta());			
				
			try {
				cpfl.finalizar();
			} catch(Exception e) {
				e.printStackTrace();
			}
			
			return retorno;
		} else {
			// The record is saved as ABERTO before the confirmation is sent, and pendencias
			// handles records left in that status.
			transCpfl.incluir();
			transCpfl.data.setLoja(dados.loja);
			transCpfl.data.setData(dados.dataCupom);
			transCpfl.data.setNumPdv(dados.pdv);
			transCpfl.data.setNumCupom(dados.numCupom);
			// The transaction date is the header time set by loadHeader, not the coupon date.
			transCpfl.data.setDataTransacao(solicitacao.getData());
			transCpfl.data.setSequencialTransacao(solicitacao.getSequencial());
			transCpfl.data.setNsuTransacao(respostaSolicitacao.getNsuTransacao());
			transCpfl.data.setCodigoBarras(dados.codBarras);
			transCpfl.data.setFormaCaptura((short)dados.formaLeitura);
			transCpfl.data.setFormaPagamento((short)dados.formaPagamento);
			transCpfl.data.setValorTransacao(respostaSolicitacao.getValor());
			transCpfl.data.setDataContabil(respostaSolicitacao.getDataContabil());
			// The CPFL PDV comes from the InfoCpfl header that loadHeader filled, not from
			// dados.pdv.
			transCpfl.data.setPdvCpfl(solicitacao.getPdv());
			transCpfl.data.setStatus(TransCPFL.STATUS_ABERTO);
			transCpfl.salvar();
			
			// If the save fails, its errors are copied into erro and the payment stops before the
			// confirmation is sent.
			if(transCpfl.data.erros.getErro() == true) {				
				erro.setErro(transCpfl.data.erros);
							
				try {
					cpfl.finalizar();
				} catch(Exception e) {
					e.printStackTrace();
				}				
				
				return retorno;
			}
		}
					
		// The confirmation gets a fresh header with a new timestamp, but it carries the request's
		// sequential and NSU.
		Confirmacao confirmacao = new Confirmacao();
		loadHeader(dados.loja,dados.pdv,confirmacao);
		if(erro.getErro() == true) {
			try {
				cpfl.finalizar();
			} catch(Exception e) {
				e.printStackTrace();
			}
			
			return retorno;
		}

		confirmacao.setSequencial(solicitacao.getSequencial());
		confirmacao.setcodResposta(0);
		confirmacao.setNsuTransacao(respostaSolicitacao.getNsuTransacao());
		
		ConfirmacaoResponse respostaConfirmacao = null;
		try {
			// finalizar is inside the try, so a failure there is reported like a communication
			// error, and finalizar is tried once more below.
			respostaConfirmacao = cpfl.confirmacao(confirmacao);						
			cpfl.finalizar();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			erro.gerarErro(91, "Erro no parser do XML CPFL");
		} catch (SAXException e) {
			e.printStackTrace();
			erro.gerarErro(91, "Erro no parser do XML CPFL");
		} catch (IOException e) {
			e.printStackTrace();
			erro.gerarErro(91, "Erro comunicação CPFL");
		}
		
		if(erro.getErro() == true) {
			try {
				cpfl.finalizar();
			} catch(Exception e) {
				e.printStackTrace();
			}
			
			return retorno;
		}
		
		// A positive code is an error and the record stays ABERTO. Zero or a negative code is
		// treated as success.
		if(respostaConfirmacao.getCodResposta() > 0) {
			erro.gerarErro(respostaConfirmacao.getCodResposta(), respostaConfirmacao.getMensagemResposta());
						
			return retorno;
		} else {
			// PENDENTE means the service has confirmed the payment, and pagamentoConfirmacao must
			// still move it to FINALIZADO.
			transCpfl.data.setComprovante(respostaConfirmacao.getComprovante());
			transCpfl.data.setStatus(TransCPFL.STATUS_PENDENTE);
			transCpfl.salvar();
		}
		
		retorno.comprovantePagamento = respostaConfirmacao.getComprovante();
		
		return retorno;
	}
	
	/**
	 * Examines only the first transaction returned. Null comes back only when the list is empty or
	 * the service answers code 1 for an ABERTO record. Every other path returns a non-null object,
	 * which makes pagamento stop before it sends a new request.
	 */
	private PagamentoResponseData pendencias(final PagamentoData dados) {		
		PagamentoResponseData retorno = new PagamentoResponseData();
						
		// Verifica as transações pendentes do PDV de Check Out.
		List<TransCPFL> transacoes = TransCPFL.getAllTransacoes(conexao, dados.loja, dados.pdv, 3);

		// Não há transações pendentes.
		if(transacoes.size() == 0) {
			return null;
		}

		TransCPFL transacao = transacoes.get(0);
		
		// Já foi realizado confirmação
		if(transacao.data.getStatus() == TransCPFL.STATUS_PENDENTE) {				
			// A PENDENTE transaction for a different barcode blocks the new payment with error 50.
			// The same barcode is treated as a retry: the stored receipt is returned and the
			// transaction is saved again under the new coupon.
			if(transacao.data.getCodigoBarras().equals(dados.codBarras) == false) {
				erro.gerarErro(50, "Bloqueado - Existe transação pendente");
			} else {								
				retorno.comprovantePagamento = transacao.data.getComprovante();
				
				// Copies the pending record under the current coupon's key, keeping its
				// sequential, NSU, status and receipt, so pagamentoConfirmacao and estorno can
				// find it by the new coupon.
				TransCPFL transCpfl = new TransCPFL(transacao.getConexao());
				transCpfl.incluir();
				transCpfl.data.setLoja(dados.loja);
				transCpfl.data.setData(dados.dataCupom);
				transCpfl.data.setNumPdv(dados.pdv);
				transCpfl.data.setNumCupom(dados.numCupom);
				transCpfl.data.setDataTransacao(transacao.data.getDataTransacao());
				transCpfl.data.setSequencialTransacao(transacao.data.getSequencialTransacao());
				transCpfl.data.setNsuTransacao(transacao.data.getNsuTransacao());
				transCpfl.data.setCodigoBarras(transacao.data.getCodigoBarras());
				transCpfl.data.setFormaCaptura(transacao.data.getFormaCaptura());
				transCpfl.data.setFormaPagamento(transacao.data.getFormaPagamento());
				transCpfl.data.setValorTransacao(transacao.data.getValorTransacao());
				transCpfl.data.setDataContabil(transacao.data.getDataContabil());
				transCpfl.data.setPdvCpfl(transacao.data.getPdvCpfl());
				transCpfl.data.setStatus(transacao.data.getStatus());
				transCpfl.data.setComprovante(transacao.data.getComprovante());
				transCpfl.salvar();
				
				if(transCpfl.data.erros.getErro() == true) {
					erro.setErro(transCpfl.data.erros);
				} else {
					// The old record is marked DESFEITO only after the copy has saved, so a failed
					// copy leaves the original PENDENTE.
					transacao.data.setStatus(TransCPFL.STATUS_DESFEITO);
					transacao.salvar();
				}				
			}			
		} 
		// Ainda depende de confirmação
		else if(transacao.data.getStatus() == TransCPFL.STATUS_ABERTO) {
			// An ABERTO record was never confirmed, so the service is asked about it by its NSU in
			// a separate session.
			Pendencia pendencia = new Pendencia();		
			loadHeader(dados.loja,dados.pdv,pendencia);
						
			if(erro.getErro() == true) {
				return retorno;
			}
			
			pendencia.setNsuTransacao(transacao.data.getNsuTransacao());
			
			PendenciaResponseData respostaPendencia = null;			
			try {								
				cpfl.inicializar();
				respostaPendencia = cpfl.pendencia(pendencia);
				cpfl.finalizar();				
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
				erro.gerarErro(91, "Erro no parser do XML CPFL");
			} catch (SAXException e) {
				e.printStackTrace();
				erro.gerarErro(91, "Erro no parser do XML CPFL");
			} catch (IOException e) {
				e.printStackTrace();
				erro.gerarErro(91, "Erro comunicação CPFL");
			}
			
			if(erro.getErro() == true) {
				try {
					cpfl.finalizar();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				return retorno;
			}
			
			if(respostaPendencia.getCodResposta() > 0) {
				// Code 1 deletes the local record and returns null, which lets pagamento go on
				// with the new payment.
				if(respostaPendencia.getCodResposta() == 1) {									
					// Resposta 1: remove a pendência local.
					transacao.excluir();
					
					return null;
				} else {						
					erro.gerarErro(respostaPendencia.getCodResposta(), respostaPendencia.getMensagemResposta());					
				}
			}
			
			// Stores the service's receipt and marks the record PENDENTE, the same state a
			// completed confirmation leaves.
			transacao.data.setComprovante(respostaPendencia.getComprovante());
			transacao.data.setStatus(TransCPFL.STATUS_PENDENTE);
			transacao.salvar();
			retorno.comprovantePagamento = respostaPendencia.getComprovante();					
		}
		
		return retorno;
	}

	/**
	 * Moves a PENDENTE record to FINALIZADO. A record that is already FINALIZADO returns without
	 * error, so calling it again changes nothing. Any other status gives error 16.
	 */
	public void pagamentoConfirmacao(final PagamentoConfirmacaoData dados) {
		TransCPFL transCpfl = new TransCPFL(conexao);
		// Looks the record up by store, coupon date, PDV and coupon number. A failed lookup is
		// reported through data.erros.
		transCpfl.editar(dados.loja,dados.dataCupom,dados.pdv,dados.numCupom);
		
		if(transCpfl.data.erros.getErro() == true) {
			erro.setErro(transCpfl.data.erros);
			return;
		}		
				
		// Já está confirmada
		if(transCpfl.data.getStatus() == TransCPFL.STATUS_FINALIZADO) {
			return;
		}
		// Status inválido
		else if(transCpfl.data.getStatus() != TransCPFL.STATUS_PENDENTE) {
			erro.gerarErro(16, "A transação não pode ser realizada pois o status é inválido para este processo");
			return;
		}
		
		transCpfl.data.setStatus(TransCPFL.STATUS_FINALIZADO);
		transCpfl.salvar();
	}
	
	/**
	 * Reverses a PENDENTE or FINALIZADO payment, found by numCupomEstornado. A record already at
	 * ESTORNO_PENDENTE returns its stored receipt without calling the service, so a repeated
	 * request gets the same receipt. Any other status gives error 17.
	 */
	public EstornoResponseData estorno(final EstornoData dados) {
		Estorno estorno = new Estorno();
		EstornoResponseData retorno = new EstornoResponseData();
		TransCPFL transCpfl = new TransCPFL(conexao);
		transCpfl.editar(dados.loja,dados.dataCupom,dados.pdv,dados.numCupomEstornado);
		
		if(transCpfl.data.erros.getErro() == true) {
			erro.setErro(transCpfl.data.erros);
			return retorno;
		}		
		
		// Já está estornada
		if(transCpfl.data.getStatus() == TransCPFL.STATUS_ESTORNO_PENDENTE) {
			retorno.comprovantePagamento = transCpfl.data.getComprovante();
			return retorno;
		}
		else if((transCpfl.data.getStatus() != TransCPFL.STATUS_FINALIZADO) && (transCpfl.data.getStatus() != TransCPFL.STATUS_PENDENTE)) {
			erro.gerarErro(17, "A transação não pode ser realizada pois o status é inválido para este processo");
			return retorno;
		}
		
		loadHeader(dados.loja,dados.pdv,estorno);
		if(erro.getErro() == true) {
			return retorno;
		}
	
		// Sequential, barcode and value come from the stored record, not from dados, so the
		// reversal carries the original payment's values.
		estorno.setSequencial(transCpfl.data.getSequencialTransacao());
		estorno.setCodBarras(transCpfl.data.getCodigoBarras());
		estorno.setValor(transCpfl.data.getValorTransacao());

		EstornoResponse respostaEstorno = null;
		try {
			cpfl.inicializar();
			respostaEstorno = cpfl.estorno(estorno);			
			cpfl.finalizar();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			erro.gerarErro(91, "Erro no parser do XML CPFL");
		} catch (SAXException e) {
			e.printStackTrace();
			erro.gerarErro(91, "Erro no parser do XML CPFL");
		} catch (IOException e) {
			e.printStackTrace();
			erro.gerarErro(91, "Erro comunicação CPFL");
		}
		
		if(erro.getErro() == true) {
			try {
				cpfl.finalizar();
			} catch (IOException e) {				
				e.printStackTrace();
			}
			
			return retorno;
		}
		
		// A positive code leaves the status unchanged, so the record still qualifies for another
		// estorno call.
		if(respostaEstorno.getCodResposta() > 0) {
			erro.gerarErro(respostaEstorno.getCodResposta(), respostaEstorno.getMensagemResposta());						
			return retorno;
		}
		
		// The reversal receipt replaces the payment receipt in the record.
		transCpfl.data.setComprovante(respostaEstorno.getComprovante());
		transCpfl.data.setStatus(TransCPFL.STATUS_ESTORNO_PENDENTE);
		transCpfl.salvar();
		retorno.comprovantePagamento = respostaEstorno.getComprovante();

		return retorno;
	}
	
	/**
	 * Moves ESTORNO_PENDENTE to ESTORNO_FINALIZADO. A reversal that is already finalized returns
	 * without error, and any other status gives error 15.
	 */
	public void estornoConfirmacao(final EstornoConfirmacaoData dados) {
		TransCPFL transCpfl = new TransCPFL(conexao);
		transCpfl.editar(dados.loja,dados.dataCupom,dados.pdv,dados.numCupomEstornado);
		
		if(transCpfl.data.erros.getErro() == true) {
			erro.setErro(transCpfl.data.erros);
			return;
		}
		
		if(transCpfl.data.getStatus() == TransCPFL.STATUS_ESTORNO_FINALIZADO) {
			return;
		}
		else if(transCpfl.data.getStatus() != TransCPFL.STATUS_ESTORNO_PENDENTE) {
			erro.gerarErro(15, "A transação não pode ser realizada pois o status é inválido para este processo");
			return;
		}
		
		transCpfl.data.setStatus(TransCPFL.STATUS_ESTORNO_FINALIZADO);
		transCpfl.salvar();
	}
	
	/**
	 * Fills the common header fields of any request type from the InfoCpfl row for the store and
	 * PDV. On a lookup error the header is left unfilled and only erro is set, so callers must
	 * check erro before sending.
	 */
	private void loadHeader(final int loja,final int pdv, Header header) {
		InfoCpfl obj = new InfoCpfl(conexao);
		obj.editar(loja,pdv);
		
		if(obj.data.erros.getErro() == true) {
			erro.setErro(obj.data.erros);
			return;
		}
		
		header.setVersaoLayout(VERSAO_LAYOUT);
		// Stamped with the current time on each call, so each request keeps its own header time.
		header.setData(new Date());
		header.setAgente(obj.data.getAgente());		
		header.setRegiao(obj.data.getRegiao());
		header.setPdv(obj.data.getPdvCpfl());
		header.setIdRede(obj.data.getIdRede());
		header.setCodtrnValue(obj.data.getCodtrnValue());
	}
}
