/*
 * Finds sale coupons whose discount totals fall in a range, limited to the stores the user may
 * see. pesquisar first builds a store list from either all stores or the user's released stores,
 * clipped to lojaIni..lojaFim. It then runs one grouped query over sold items and their discount
 * rows on the log connection and turns each result row into a DescontoFuncionarioItem in itens.
 * Callers set the public filter fields before calling pesquisar, and each call replaces itens.
 */
package br.com.brivavel.visualstore.log.relatorio.descontofuncionario;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.generico.acesso.Usuario;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.Pontos_Senha;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import java.util.Date;
import java.util.List;
import java.util.Vector;

public class DescontoFuncionario {

	/**
	 * Result of the last pesquisar call, one entry per coupon; null until pesquisar runs.
	 */
	public Vector<DescontoFuncionarioItem> itens;
	
	public Date dataIni;
	public Date dataFim;
	/**
	 * The store and discount bounds are inclusive.
	 */
	public int lojaIni;
	public int lojaFim;
	public double descIni;
	public double descFim;
	public Conexao conexaoLog = null;
	/**
	 * Comma-separated store codes placed into the SQL IN clause, rebuilt on each search.
	 */
	public String lojas = "";
	public int Usuario = 999999;
	public int tipo = 0;

	public DescontoFuncionario(Conexao conexaoLog, int user) {
		this.conexaoLog = conexaoLog;
		this.Usuario = user;
	}

	/**
	 * Takes the log connection from the application singleton and keeps the default user code.
	 */
	public DescontoFuncionario() {
		this.conexaoLog = br.com.brivavel.generico.conexao.Application.getInstance().getConexaoLog();
	}
	
	public void pesquisar() {
		itens = new Vector<DescontoFuncionarioItem>(0);
		Usuario objUsuario = new Usuario(br.com.brivavel.generico.conexao.Application.getInstance().getConexaoPrincipal(), this.Usuario);
		objUsuario.editar(this.Usuario);		
		// Seeding with -1 keeps the IN clause non-empty when no store falls in range.
		this.lojas = "-1,";
		
		if (objUsuario.permissao(Pontos_Senha.ESTATISTICAS_VERTODASASLOJAS)) {
			List<Integer> lista = AutomacaoAuxiliar.getTodasasLojas(br.com.brivavel.generico.conexao.Application.getInstance().getConexaoPrincipal());
			for (int x = 0 ; x < lista.size() ; x++) {
				if (lista.get(x) >= this.lojaIni && lista.get(x) <= this.lojaFim)
					this.lojas += String.valueOf(lista.get(x)) + ",";			
			}			
		} else {
			for (int x = 0 ; x < objUsuario.getLojasLiberado().size() ; x++) {
				if (objUsuario.getLojasLiberado().get(x) >= this.lojaIni && objUsuario.getLojasLiberado().get(x) <= this.lojaFim)
					this.lojas += String.valueOf(objUsuario.getLojasLiberado().get(x)) + ",";			
			}			
		}
		// The seed makes this branch always run, e.g. "-1,3,7," becomes "-1,3,7".
		if (!this.lojas.trim().equals(""))
			this.lojas = Funcoes.left(this.lojas, this.lojas.length()-1);

		String sql = "select i.loja, i.data, i.num_pdv, i.EVENTO_CUPOM, i.evento_nsu, \t\t" +
			"case when SUM(i.PRECO_TOTAL) is null then 0 else SUM(i.PRECO_TOTAL) end as VALORCUPOM,\t\t" +
			"case when SUM(i.DESCONTO) is null then 0 else SUM(i.DESCONTO) end as DESCONTO,\t\t" +
			"case when SUM(d.DESCONTO) is null then 0 else SUM(d.DESCONTO) end as DESCONTOITEM\t " +
			"from ITEM_VENDA i left join ITEM_DESCONTO d " +
			"\t\ton i.LOJA = d.LOJA and i.DATA = d.DATA and i.NUM_PDV = d.NUM_PDV and i.EVENTO_CUPOM = d.EVENTO_CUPOM and\t\ti.EVENTO_NSU = d.EVENTO_NSU and i.SEQUENCIAL = d.SEQUENCIAL\t" +
			"where i.LOJA in (" + this.lojas + ") and i.DATA >= " + this.conexaoLog.toString(this.dataIni) + " and i.DATA <= " + this.conexaoLog.toString(this.dataFim) + " " +
			"\t\tand i.CANCELADO = 0";

		// Testing d columns in the WHERE drops items without a matching discount row, so only rows
		// the report labels as employee discounts on own or third-party products are summed.
		if (this.tipo > 0)
			sql += " and d.tipopreco = 3 and d.tipo_produto IN (5,6)";

		// Each bound passes if either the item discount sum or the discount-row sum meets it, and
		// the two bounds are tested separately: with sums 2.00 and 50.00 and a range of 10 to 20,
		// both clauses hold.
		sql += "\tgroup by i.loja, i.data, i.num_pdv, i.EVENTO_CUPOM, i.evento_nsu\t" +
			"having (SUM(i.DESCONTO) >= " + this.conexaoLog.toString(this.descIni) + " or       " +
			"\tSUM(d.DESCONTO) >= " + this.conexaoLog.toString(this.descIni) + ") AND " +
			"\t(SUM(i.DESCONTO) <= " + this.conexaoLog.toString(this.descFim) + " or       " +
			"\tSUM(d.DESCONTO) <= " + this.conexaoLog.toString(this.descFim) + ")";

		IRecordSet rst = this.conexaoLog.getRecordSet(sql);
		
		while (rst.next()) {
			DescontoFuncionarioItem item = new DescontoFuncionarioItem();
			item.loja = rst.getInt("LOJA");
			item.data = rst.getDate("data");
			item.numPdv = rst.getInt("num_pdv");
			item.numCupom = rst.getInt("evento_cupom");
			
			item.valorCupom = rst.getDouble("VALORCUPOM");
			// The discount adds both sums, so 100.00 with 5.00 and 3.00 gives 8.00 and a net value
			// of 92.00.
			item.valorDesconto = rst.getDouble("DESCONTO") + rst.getDouble("DESCONTOITEM");
			item.valorLiquido = item.valorCupom - item.valorDesconto;
			item.evento = rst.getInt("evento_nsu");
			itens.add(item);
		}
	
	}

	public static void main(String[] args) {
	}
}
