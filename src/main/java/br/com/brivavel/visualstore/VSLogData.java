/*
 * Carries the user, store and IP address of one log entry, taking the system name and version from
 * Sistema. The user name and database version are looked up only once Application.Inicializou is
 * set; before that they come back as "" and 0.
 */
package br.com.brivavel.visualstore;

import br.com.maxicode.core.ClientInfo;
import br.com.maxicode.log.LogData;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.generico.utils.GenericoAuxiliar;

import java.util.Date;

public class VSLogData implements LogData {

	private String ipAddress;
	private int loja;
	private int usuario;

	public VSLogData(int usuario, int loja, String ipAddress) {
		this.usuario = usuario;
		this.loja = loja;
		this.ipAddress = ipAddress;
	}

	/**
	 * Placeholder with user 999999, store 0 and a blank IP, for entries that have no client.
	 */
	public static VSLogData getEmpty() {
		return new VSLogData(999999,0,"");
	}

	/**
	 * The store is always 0 here; only user and IP come from the client.
	 */
	public static VSLogData get(ClientInfo client) {
		return new VSLogData(client.getUSUARIO(), 0, client.getIPADDRESS());
	}

	/**
	 * Gives the time of each call, not the time the object was created.
	 */
	public Date getData() {
		return UtilDate.now();
	}

	public String getIpAddress() {
		return this.ipAddress;
	}

	public int getLoja() {
		return this.loja;
	}

	public String getNomeSistema() {
		return Sistema.SISTEMA_NOME;
	}

	public String getNomeUsuario() {
		if (!Application.Inicializou) return "";
		return GenericoAuxiliar.getNomeUsuario(this.usuario);
	}

	@Override
	public int getUsuario() {
		return this.usuario;
	}

	public int getVrsBanco() {
		if (!Application.Inicializou) return 0;
		return GenericoAuxiliar.getVrsBanco();
	}

	public int getVrsSistema() {
		return Sistema.VERSAO_APP;
	}

}
