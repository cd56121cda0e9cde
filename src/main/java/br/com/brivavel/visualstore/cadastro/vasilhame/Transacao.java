/*
 * Handles text messages about container-deposit tickets: it parses a "|"-separated request, runs a
 * sale, confirm or undo action against Vasilhame, and returns a reply line "R|code|message|<br/>"
 * followed by optional detail lines. executar resets the error and complemento, fills data, opens
 * a new connection for the action and closes it before building the reply. erro, complemento, data
 * and conexao are instance fields shared by the action methods, set anew on each call.
 */
package br.com.brivavel.visualstore.cadastro.vasilhame;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.Erros;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.generico.log.InfoLog;
import br.com.brivavel.visualstore.Sistema;

import java.util.Date;

public class Transacao {
	/**
	 * Compared with the hashCode of the trimmed, lowercased action name in executar, so each value
	 * must equal the hash of its action string.
	 */
	protected final static int VASILHAME_VENDA       = 1269093241;
	protected final static int VASILHAME_DESFAZ      = 172011088;
	protected final static int VASILHAME_CONFIRMACAO = 493278564;
	
	/**
	 * Static, so Application is configured once per class loader, on the first instance, unless the
	 * program that runs it has already initialised it.
	 */
	private static boolean inicializou = false;
	/**
	 * Text appended after the reply header; reset to a single space on each call and filled with
	 * item lines by a sale.
	 */
	String complemento = " ";
	Conexao conexao = null;
	Erros erro = new Erros();
	TransacaoData data = new TransacaoData();
	
	public Transacao() {
		super();
		InfoLog.setIdExeOperacao_sistema((byte) Sistema.SISTEMA_CODIGO);
		InfoLog.setNomeExeOperacao_sistema("Visual Store");
		InfoLog.setVrsExeOperacao_sistema(Sistema.VERSAO_APP);
		if (!inicializou && !Application.Inicializou) {
			Application.ArquivoConf = "VM_VisualStore_Adm.conf";
			Application.initialize();
			inicializou = true;
		}
	}
	
	public String executar(String tipo, String dados){
		// Lowercasing before hashing makes action names match regardless of case.
		tipo = tipo.trim().toLowerCase();
		erro.inicializar();
		complemento = " ";
		
		preencherCampos(dados);
		// Invalid input returns code 01 before any connection is opened.
		if (erro.getErro()) return trataResposta(1,erro.getMensagem());
		
		conexao = Application.getInstance().getNovaConexao();
		// Any name whose hash matches no case sets "ACAO INVALIDA.", which becomes a code 01
		// reply.
		switch (tipo.hashCode()) {
		case Transacao.VASILHAME_VENDA: {vasilhame_venda(); break;}		
		case Transacao.VASILHAME_CONFIRMACAO: {vasilhame_confirmacao(); break;}
		case Transacao.VASILHAME_DESFAZ: {vasilhame_desfazer(); break;}										
		default:
			erro.gerarErro("ACAO INVALIDA.");
			break;
		}
		
		// Closed after the action whether or not it raised an error.
		Application.getInstance().closeConexao(conexao);
		if (erro.getErro()) return trataResposta(1,erro.getMensagem()); 
		return trataResposta(0,"OK");
	}
	
	
	/**
	 * A sale is allowed only for a LIBERADO ticket; it lists the ticket's items, creates or loads
	 * the control row, and saves it as EMUSO. A save error clears the item list so the reply
	 * carries only the error.
	 */
	public void vasilhame_venda(){
		Vasilhame objNegocio = new Vasilhame(conexao);
		byte situacao = objNegocio.getSituacaoTicket(data.getTicket());
		if (situacao == objNegocio.LIBERADO){
			
			//CONSULTAR PRODUTOS COM VASILHAME
			complemento = carregaLista();
			// complemento starts as a space, so the trim is needed to detect an empty list.
			if (complemento.trim().equals("")){
				erro.gerarErro("CUPOM_NAO_ENCONTRADO");
				return;
			}
			
			if (objNegocio.existe(data.getTicket())){
				objNegocio.editar(data.getTicket());
			} else {
				objNegocio.incluir();
			}
			objNegocio.data.setTicket(data.getTicket());
			objNegocio.data.setLoja(data.getLoja());
			objNegocio.data.setPdv(data.getPdv());
			objNegocio.data.setCupom(data.getCupom());
			objNegocio.data.setHora(data.getHora());
			objNegocio.data.setData(UtilDate.now());
			objNegocio.data.setSituacao(objNegocio.EMUSO);
			objNegocio.salvar();
			if (objNegocio.getErros().getErro()){
				erro.gerarErro(objNegocio.getErros().getMensagem());
				complemento = "";
			}
		} else {
			erro.gerarErro(situacao == objNegocio.EMUSO ? "EM_USO" : "CUPOM_JA_FINALIZADO");
		}
		
	}

	/**
	 * Confirm and undo both require EMUSO; LIBERADO and any other status are answered with
	 * distinct error codes.
	 */
	public void vasilhame_confirmacao(){
		Vasilhame objNegocio = new Vasilhame(conexao);
		byte situacao = objNegocio.getSituacaoTicket(data.getTicket());
		if (situacao == objNegocio.EMUSO){
			objNegocio.confirmar(data.getTicket());
		} else {
			erro.gerarErro(situacao == objNegocio.LIBERADO ? "LIBERADO" : "CUPOM_JA_FINALIZADO");
		}
		
	}
	
	public void vasilhame_desfazer(){
		Vasilhame objNegocio = new Vasilhame(conexao);
		byte situacao = objNegocio.getSituacaoTicket(data.getTicket());
		if (situacao == objNegocio.EMUSO){
			objNegocio.desfazer(data.getTicket());
		} else {
			erro.gerarErro(situacao == objNegocio.LIBERADO ? "LIBERADO" : "CUPOM_JA_FINALIZADO");
		}
		
	}
	
	/**
	 * Expects loja|pdv|cupom|hora|date|ticket: loja and pdv must be integers, hora and date
	 * non-empty, and the ticket at least 12 characters; cupom is not checked. Each failure sets
	 * "MENSAGEM INVALIDA" and stops.
	 */
	private void preencherCampos(String linha){
		String msgErro = "MENSAGEM INVALIDA";
		erro.inicializar();
		String[] campos = linha.split("[|]");
		if (campos.length < 6){
			erro.gerarErro(msgErro);
			return;
		}
		if (!Funcoes.isInt(campos[0])){
			erro.gerarErro(msgErro);
			return;
		}
		if (!Funcoes.isInt(campos[1])){
			erro.gerarErro(msgErro);
			return;
		}
		if (campos[3].equals("")){
			erro.gerarErro(msgErro);
			return;
		}
		if (campos[4].equals("")){
			erro.gerarErro(msgErro);
			return;
		}
		if (campos[5].length() < 12){
			erro.gerarErro(msgErro);
			return;
		}
		
		data.setLoja(Integer.parseInt(campos[0]));
		data.setPdv(Integer.parseInt(campos[1]));
		data.setCupom(campos[2]);
		data.setHora(campos[3]);
		// The date field is cut into three slices, joined with "/" and parsed as dd/MM/yyyy.
		data.setDataTicket(UtilDate.strToDate(Funcoes.mid(campos[4],0,2) + "/" +
											  Funcoes.mid(campos[4],2,4) + "/" +
											  Funcoes.mid(campos[4],4,8), "dd/MM/yyyy"));
		data.setTicket(campos[5]);
		// The ticket's first 12 characters are fixed-width numbers: 3 for store, 3 for pdv, 6 for
		// cupom, so "001002000123" gives store 1, pdv 2, cupom 123.
		data.setTicketLoja(Integer.parseInt(campos[5].substring(0,3)));
		data.setTicketPdv(Integer.parseInt(campos[5].substring(3,6)));
		data.setTicketCupom(Long.parseLong(campos[5].substring(6,12)));
	}
	
	/**
	 * The code is padded to two digits and the message has its accents removed and is uppercased:
	 * with complemento " ", trataResposta(0,"OK") returns "R|00|OK|<br/> ".
	 */
	public String trataResposta(int tresp, String mensagem) {
		String retorno = "";
		mensagem = Funcoes.removerAcento(mensagem.trim());
		mensagem = mensagem.toUpperCase();
		retorno = "R|";
		retorno += Funcoes.format(tresp, "00") + "|" + mensagem + "|<br/>";
		retorno += complemento;
		return retorno;		
	}
	
	public static void main(String[] args) {
		
	}
	//MONTA OS ITENS COM VASILHAME DENTRO DE UMA VENDA
	private String carregaLista(){
		// Formatting and reparsing now drops the time of day; if today has no items, the previous
		// day is searched.
		Date data = UtilDate.strToDate(UtilDate.format(UtilDate.now(),"dd/MM/yyyy"),"dd/MM/yyyy");
		String retorno = carregaLista(data);
		if (retorno.equals("")){
			retorno = carregaLista(UtilDate.addDiasData(data, -1));
		}
		return retorno;
	}
	
	/**
	 * Sums QUANTIDADE*QTD_EMBALAGEM per COD_INTERNO in ITEM_VENDA_VAS for the ticket's store, pdv,
	 * cupom and date, through the log connection, and emits one "D|code|qty|<br/>" line per item.
	 */
	private String carregaLista(Date dt){
		String retorno = "";
		
		erro.inicializar();
		Conexao con = Application.getInstance().getConexaoLog();
		SQLCreator sql = new SQLCreator("ITEM_VENDA_VAS");
		sql.addCampo("COD_INTERNO");
		sql.addCampo("SUM(QUANTIDADE*QTD_EMBALAGEM)","qtd");
		sql.addCampo("LOJA", con.toString(data.getTicketLoja()),true);
		sql.addCampo("DATA", con.toString(dt),true);
		sql.addCampo("NUM_PDV", con.toString(data.getTicketPdv()),true);
		sql.addCampo("NUM_CUPOM", con.toString(data.getTicketCupom()),true);
		sql.addGroupBy("COD_INTERNO");
		IRecordSet rst = con.getRecordSet(sql.getSelect());
		while (rst.next()){
			retorno += "D|" + 
                       rst.getLong("COD_INTERNO") + "|" +
                       rst.getLong("qtd") + "|<br/>";
		}
		sql = null;
		rst.close();
		
		Application.getInstance().closeConexao(con);
		return retorno;
	}
	
}
