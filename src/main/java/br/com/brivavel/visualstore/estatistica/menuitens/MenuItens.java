/*
 * Builds the statistics menu for one user from the saved-queries table. inicializar fills two
 * parallel lists with one caption and one Event.jsp link per row, and the getters read both lists
 * by the same index. setUsuario must be called before inicializar, because the query filters on
 * the user field, which starts at 0.
 */
package br.com.brivavel.visualstore.estatistica.menuitens;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.Sistema;

import java.util.ArrayList;

public class MenuItens implements br.com.brivavel.generico.menu.MenuItens {

		int usuario = 0;
		ArrayList<String> chamada = new ArrayList<String>();
		ArrayList<String> descricao = new ArrayList<String>();
		/**
		 * Taken from the Application singleton when the object is built, so Application must be
		 * initialized first.
		 */
		public Conexao	conexao = Application.getInstance().getConexaoEstatistica();
		
		public void setUsuario(int usuario) {
			this.usuario = usuario;
		}
		
		public int count() {
			return chamada.size();
		}
		
		/**
		 * After this call, count, the getters and inicializar all throw NullPointerException.
		 */
		public void finalizar() {
			chamada = null;
			descricao = null;
		}
		
		public String getChamada(int Indice) {
			return chamada.get(Indice);
		}
		
		public String getDescricao(int Indice) {
			return descricao.get(Indice);
		}

		/**
		 * Rows are appended without clearing the lists, so a second call lists each query twice.
		 * An exception is only logged, and the rows already added are kept.
		 */
		public void inicializar() {
			
			String sql = "";
			IRecordSet rst = null;
			String chamar = "";
			String classe = "";
			
			try {
				
				sql = "Select * from Estatisticas_Consultas";
				sql = sql + " where menu > 0 and usuario = " + conexao.toString(usuario);
				sql = sql + " order by descricao";
								
				rst = conexao.getRecordSet(sql);
				while (rst.next()) {
					descricao.add(rst.getString("descricao"));	
					
					// Tipo da consulta define a tela aberta pelo item de menu
					classe = "br.com.brivavel";
					// Tipo 1 to 5 each pick a screen class; any other value leaves the bare
					// package prefix as the class in the link.
					switch (rst.getInt("tipo")) {
						case 1 : 
							classe = "br.com.brivavel.visualstore.estatistica.venda.jsptela.Tela";
							break;
						case 2 : 
							classe = "br.com.brivavel.visualstore.estatistica.pdv.jsptela.Tela";
							break;
						case 3 : 
							classe = "br.com.brivavel.visualstore.estatistica.finaliz.jsptela.Tela";
							break;
						case 4 : 
							classe = "br.com.brivavel.visualstore.estatistica.oper.jsptela.Tela";
							break;
						case 5 : 
							classe = "br.com.brivavel.visualstore.estatistica.vendedor.jsptela.Tela";
							break;
						default :	
							break;
					}
					chamar = "Event.jsp?classe=" + classe + "&evento=editar::" + Funcoes.format(rst.getInt("codigo"), "00000000");
					chamada.add(chamar);
				}
				rst.close();
				rst = null;
			} catch (Exception e) {
				Sistema.log.write("Erro ao carregar o pesquisas cadastradas");
				rst = null;
			} finally {
				rst = null;
			}
		
		}
		
}
