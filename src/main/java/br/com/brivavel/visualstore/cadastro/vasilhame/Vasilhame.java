/*
 * Keeps one CONTROLE_VASILHAME row per ticket string, whose status goes from LIBERADO to EMUSO on
 * sale and to UTILIZADO on confirmation. getSituacaoTicket reads the status and reports LIBERADO
 * when no row exists, which is what lets a new ticket be sold. confirmar sets UTILIZADO; desfazer
 * returns the row to LIBERADO unless it is already UTILIZADO.
 */
package br.com.brivavel.visualstore.cadastro.vasilhame;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.generico.validator.ValidatorCRUD;

public class Vasilhame extends ValidatorCRUD {
	public VasilhameData data = new VasilhameData();
	/**
	 * These values are compared with the stored SITUACAO byte.
	 */
	public final byte LIBERADO = 0;
	public final byte EMUSO = 1;
	public final byte UTILIZADO = 2;
	
	public Vasilhame(Conexao banco) {
		super.setConexao(banco);		
		values = data;
		tabela = "CONTROLE_VASILHAME";
		objeto = "Controle Vasilhame";
	}
	
	public void initValues() {
		data = new VasilhameData();
		values = data;		
	}
	
	public void editar(String ticket_id){
		data.setTicket(ticket_id);
		super.editar();
	}

	@Override
	public int salvar() {
		return super.salvar();
	}
	
	public void excluir(String ticket){
		data.setTicket(ticket);
		super.excluir();
	}
	
	public boolean existe(String ticket){
		data.setTicket(ticket);
		return super.existe();
	}
	
	public void confirmar(String ticket){
		SQLCreator sql = new SQLCreator("CONTROLE_VASILHAME");
		sql.addCampo("CODIGO",super.toString(ticket),true);
		sql.addCampo("SITUACAO",toString(UTILIZADO));
		executeSQL(sql.getUpdate());
	}

	public void desfazer(String ticket){
		// A used ticket stays UTILIZADO; undo leaves it unchanged.
		if (getSituacaoTicket(ticket) == UTILIZADO){
			return;
		}
		SQLCreator sql = new SQLCreator("CONTROLE_VASILHAME");
		sql.addCampo("CODIGO",super.toString(ticket),true);
		sql.addCampo("SITUACAO",toString(LIBERADO));
		executeSQL(sql.getUpdate());
	}
	
	public byte getSituacaoTicket(String ticket){
		byte situacao = LIBERADO;
		SQLCreator sql = new SQLCreator("CONTROLE_VASILHAME");
		sql.addCampo("CODIGO",super.toString(ticket),true);
		sql.addCampo("SITUACAO");
		IRecordSet rst = super.getRecordSet(sql.getSelect());
		// With no row, the LIBERADO default is returned.
		if (rst.next()){
			situacao = rst.getByte("SITUACAO");
		}
		rst.close();
		sql = null;
		return situacao;
	}

}
