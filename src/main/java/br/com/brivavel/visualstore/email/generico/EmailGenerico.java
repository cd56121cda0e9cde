/*
 * Turns a layout file chosen by a type code into a saved notification. carregarEmail has
 * LeitorEmailGenerico fill the shared data with subject, store and body. gerarEmail copies these
 * into a new Notificacao, saves it and, when saving raised no errors, calls updateEnviar.
 * gerarEmail does not load the layout itself, so carregarEmail runs first.
 */
package br.com.brivavel.visualstore.email.generico;

import br.com.maxicode.core.Conexao;
import br.com.brivavel.visualstore.cadastro.email.notificacao.Notificacao;
import br.com.brivavel.visualstore.cadastro.email.notificacao.NotificacaoData;

import java.util.HashMap;

public class EmailGenerico {

	private EmailGenericoData data;
	private Conexao conn;
	
	public EmailGenerico(Conexao conn, short tipo, HashMap<String, String> parametros) {
		this.conn = conn;
		this.data = new EmailGenericoData(tipo, parametros);
	}
	
	public void carregarEmail(){
		LeitorEmailGenerico leitor = new LeitorEmailGenerico(this.data);
		leitor.carregarLayout();
	}
	
	public void gerarEmail(){
		Notificacao notifica = new Notificacao(this.conn, this.conn.getUsuario());
		notifica.data.setInclusao();
		notifica.data.setAssunto(this.data.getAssunto());
		notifica.data.setLoja(this.data.getLoja());
		notifica.data.setSituacao(NotificacaoData.Situacao.Cancelado.getSituacao());
		notifica.data.setNivel(NotificacaoData.Nivel.Normal.getNivel());
		notifica.data.setTipo(this.data.getTipo());
		notifica.data.setMensagem(this.data.getMensagem());
		notifica.salvar();
		// The save errors are copied into this email's error list and updateEnviar is skipped.
		if (notifica.data.getErros().getErro()){
			this.data.getErros().setErro(notifica.data.getErros());
			return;
		}
		notifica.updateEnviar();
	}

	public EmailGenericoData getData() {
		return data;
	}

	public void setData(EmailGenericoData data) {
		this.data = data;
	}

}
