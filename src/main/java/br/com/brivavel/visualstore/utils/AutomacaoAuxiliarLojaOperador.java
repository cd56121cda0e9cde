/*
 * Looks up display text for stores, operators, ingredients and the five-level merchandise and
 * domain hierarchies, and fills combo boxes with operator levels and code types. Most lookups
 * build a SELECT by string concatenation, run it through the inherited getRecordSet, read at most
 * one row, and return an empty string when no row matches or when an exception is caught and
 * logged. Store text is built by fmtDescLoja, whose layout comes from the static tipoDescLoja
 * shared by every instance. The getDescLoja overloads all funnel into the four-argument version,
 * which can short-circuit the all-stores codes and can check operator access through
 * isUsuarioValidoLoja.
 */
package br.com.brivavel.visualstore.utils;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.html.ComboBox;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.Sistema;
import java.sql.SQLException;
import br.com.brivavel.visualstore.cadastro.lojas.Lojas;

/** Part of AutomacaoAuxiliar: descriptions of stores, operators, merchandise levels and domains. */
public abstract class AutomacaoAuxiliarLojaOperador extends Base {

	/*
	 * 1 - Exibe código + Descrição da loja
	 * 2 - Exibe código + RazõSocial da loja
	 * 3 - Exibe código + Cidade/UF
	 * 4 - Exibe código + Bairro/Cidade/UF
	 * Valores a partir de 100 usam o mesmo formato (valor - 100), sem o código
	 */
	public static int tipoDescLoja = 1; // variavel de conf.

	/**
	 * Checks that a value is numeric before it is concatenated into SQL. Long.parseLong throws
	 * NumberFormatException for text such as "12a", and trim throws NullPointerException for null;
	 * the catch(Exception) blocks of the callers turn either case into an empty result.
	 */
	private static String numero(String valor) {
		// Only validates; the original string is returned untrimmed, so " 12" passes and " 12"
		// goes into the query.
		Long.parseLong(valor.trim());
		return valor;
	}
	
	/**
	 * Uses its own new connection rather than the inherited one, and closes it after reading
	 * whether or not the query succeeded.
	 */
	public void loadOperadorNivel(ComboBox cmb) {
		Conexao ConexaoMdbParam = Application.getInstance().getNovaConexao();
		
		IRecordSet rst;
		// Cleared first, so a failed query leaves the combo empty or partly filled instead of
		// keeping old entries.
		cmb.clear();
		try {
			String query = "SELECT Codigo, Descricao FROM NIVEIS_OPERADORES order by Descricao ASC";
			
			rst = ConexaoMdbParam.getRecordSet(query);
			
			// Each item's key is the numeric code and its label is the trimmed description, in
			// ascending description order.
			while (rst.next())
				cmb.additem(String.valueOf(rst.getInt("Codigo")), rst.getString("Descricao").trim());
			
			rst.close();
			rst = null;
		} catch (Exception e) {
			// Errors are only logged, so callers cannot tell a failed load from an empty table.
			Sistema.log.write("Exceção Erro ao carregar o nivel dos operadores");
			rst = null;
		}
		
		try {
			ConexaoMdbParam.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same pattern as loadOperadorNivel but on the inherited connection; codes are read as long
	 * and no ORDER BY is given, so item order is whatever the database returns.
	 */
	public void loadAutoTipoCodigo(ComboBox cmb) {
		IRecordSet rst;
		cmb.clear();
		try {
			rst = getRecordSet("SELECT Codigo, Descricao FROM TIPOS_CODIGO ");
			while (rst.next())
				cmb.additem(String.valueOf(rst.getLong("Codigo")), rst.getString("Descricao").trim());
			
			rst.close();
			rst = null;
		} catch (Exception e) {
			Sistema.log.write("Erro ao carregar o tipo de código da embalagem");
			rst = null;
		} finally {
			rst = null;
		}
	}
	
	/**
	 * Level-1 description: the row must match MERCADOLOGICO1 and NIVEL = 1. It returns "" when no
	 * row exists or pM1 is not numeric.
	 */
	public String getDescMercadoLogico1(String pM1) {
		IRecordSet rst;
		String retorno;
		retorno = "";
		try {
			rst = getRecordSet(
					"SELECT DESCRICAO FROM MERCADOLOGICOS WHERE MERCADOLOGICO1 = " + numero(pM1) + " AND NIVEL = 1");
			if (rst.next())
				retorno = rst.getString("DESCRICAO").trim();
			
			rst.close();
			rst = null;
		} catch (Exception e) {
			Sistema.log.write("Erro na Descrição do MercadoLogico1");
			rst = null;
		} finally {
			rst = null;
		}
		return retorno;
	}
	
	/**
	 * The level-2 row is keyed by both parent codes plus NIVEL = 2, so the same MERCADOLOGICO2
	 * under a different MERCADOLOGICO1 is a different entry.
	 */
	public String getDescMercadoLogico2(String pM1, String pM2) {
		IRecordSet rst;
		String retorno;
		retorno = "";
		try {
			rst = getRecordSet("SELECT DESCRICAO FROM MERCADOLOGICOS WHERE MERCADOLOGICO1 = " + numero(pM1)
					+ " AND  MERCADOLOGICO2 = " + numero(pM2) + " AND NIVEL = 2");
			if (rst.next()) {
				retorno = rst.getString("DESCRICAO").trim();
			}
			rst.close();
			rst = null;
		} catch (Exception e) {
			Sistema.log.write("Erro na Descrição do MercadoLogico2");
			rst = null;
		} finally {
			rst = null;
		}
		return retorno;
	}
	
	public String getDescMercadoLogico3(String pM1, String pM2, String pM3) {
		IRecordSet rst;
		String retorno;
		retorno = "";
		try {
			// Unlike the other levels, each validated part is also passed through the inherited
			// toString before concatenation.
			rst = getRecordSet("SELECT DESCRICAO FROM MERCADOLOGICOS WHERE MERCADOLOGICO1 = " + toString(numero(pM1))
					+ " AND  MERCADOLOGICO2 = " + toString(numero(pM2)) + " AND  MERCADOLOGICO3 = " + toString(numero(pM3))
					+ " AND NIVEL = 3");
			if (rst.next())
				retorno = rst.getString("DESCRICAO").trim();
			
			rst.close();
			rst = null;
		} catch (Exception e) {
			Sistema.log.write("Erro na Descrição do MercadoLogico3");
			rst = null;
		} finally {
			rst = null;
		}
		return retorno;
	}
	
	/**
	 * Level 4 needs all four codes; if any one of them fails numero, the whole lookup returns "".
	 */
	public String getDescMercadoLogico4(String pM1, String pM2, String pM3, String pM4) {
		IRecordSet rst;
		String retorno;
		retorno = "";
		try {
			rst = getRecordSet("SELECT DESCRICAO FROM MERCADOLOGICOS WHERE MERCADOLOGICO1 = " + numero(pM1)
					+ " AND  MERCADOLOGICO2 = " + numero(pM2) + " AND  MERCADOLOGICO3 = " + numero(pM3) + " AND  MERCADOLOGICO4 = "
					+ numero(pM4) + " AND NIVEL = 4");
			if (rst.next())
				retorno = rst.getString("DESCRICAO").trim();
			
			rst.close();
			rst = null;
		} catch (Exception e) {
			Sistema.log.write("Erro na Descrição do MercadoLogico4");
			rst = null;
		} finally {
			rst = null;
		}
		return retorno;
	}
	
	/**
	 * The else branch that resets retorno to "" only repeats its initial value.
	 */
	public String getDescMercadoLogico5(String pM1, String pM2, String pM3, String pM4, String pM5) {
		IRecordSet rst;
		String retorno;
		retorno = "";
		try {
			rst = getRecordSet("SELECT DESCRICAO FROM MERCADOLOGICOS WHERE MERCADOLOGICO1 = " + numero(pM1)
					+ " AND  MERCADOLOGICO2 = " + numero(pM2) + " AND  MERCADOLOGICO3 = " + numero(pM3) + " AND  MERCADOLOGICO4 = "
					+ numero(pM4) + " AND  MERCADOLOGICO5 = " + numero(pM5) + " AND NIVEL = 5");
			if (rst.next())
				retorno = rst.getString("DESCRICAO").trim();
			else
				retorno = "";
			
			rst.close();
			rst = null;
		} catch (Exception e) {
			Sistema.log.write("Erro na Descrição do MercadoLogico5");
			rst = null;
		} finally {
			rst = null;
		}
		return retorno;
	}
	
	/**
	 * Same lookup scheme as the merchandise levels, applied to FINALIZ_NIVEIS_DOMINIO with
	 * DOMINIO01..DOMINIO05 and a matching NIVEL.
	 */
	public String getDescDominio1(String pD1) {
		IRecordSet rst;
		String retorno;
		retorno = "";
		try {
			rst = getRecordSet(
					"SELECT DESCRICAO FROM FINALIZ_NIVEIS_DOMINIO WHERE DOMINIO01 = " + numero(pD1) + " AND NIVEL = 1");
			if (rst.next())
				retorno = rst.getString("DESCRICAO").trim();
			
			rst.close();
			rst = null;
		} catch (Exception e) {
			Sistema.log.write("Erro na Descrição do Dominio1");
			rst = null;
		} finally {
			rst = null;
		}
		return retorno;
	}
	
	public String getDescDominio2(String pD1, String pD2) {
		IRecordSet rst;
		String retorno;
		retorno = "";
		try {
			rst = getRecordSet("SELECT DESCRICAO FROM FINALIZ_NIVEIS_DOMINIO WHERE DOMINIO01 = " + numero(pD1)
					+ " AND  DOMINIO02 = " + numero(pD2) + " AND NIVEL = 2");
			if (rst.next())
				retorno = rst.getString("DESCRICAO").trim();
			
			rst.close();
			rst = null;
		} catch (Exception e) {
			Sistema.log.write("Erro na Descrição do Dominio2");
			rst = null;
		} finally {
			rst = null;
		}
		return retorno;
	}
	
	public String getDescDominio3(String pD1, String pD2, String pD3) {
		IRecordSet rst;
		String retorno;
		retorno = "";
		try {
			// As in getDescMercadoLogico3, level 3 wraps each validated code in the inherited
			// toString.
			rst = getRecordSet("SELECT DESCRICAO FROM FINALIZ_NIVEIS_DOMINIO WHERE DOMINIO01 = " + toString(numero(pD1))
					+ " AND  DOMINIO02 = " + toString(numero(pD2)) + " AND  DOMINIO03 = " + toString(numero(pD3)) + " AND NIVEL = 3");
			if (rst.next()) {
				retorno = rst.getString("DESCRICAO").trim();
			}
			rst.close();
			rst = null;
		} catch (Exception e) {
			Sistema.log.write("Erro na Descrição do Dominio3");
			rst = null;
		} finally {
			rst = null;
		}
		return retorno;
	}
	
	public String getDescDominio4(String pD1, String pD2, String pD3, String pD4) {
		IRecordSet rst;
		String retorno;
		retorno = "";
		try {
			rst = getRecordSet("SELECT DESCRICAO FROM FINALIZ_NIVEIS_DOMINIO WHERE DOMINIO01 = " + numero(pD1)
					+ " AND  DOMINIO02 = " + numero(pD2) + " AND  DOMINIO03 = " + numero(pD3) + " AND  DOMINIO04 = " + numero(pD4)
					+ " AND NIVEL = 4");
			if (rst.next())
				retorno = rst.getString("DESCRICAO").trim();
			
			rst.close();
			rst = null;
		} catch (Exception e) {
			Sistema.log.write("Erro na Descrição do Dominio4");
			rst = null;
		} finally {
			rst = null;
		}
		return retorno;
	}
	
	public String getDescDominio5(String pD1, String pD2, String pD3, String pD4, String pD5) {
		IRecordSet rst;
		String retorno;
		retorno = "";
		try {
			rst = getRecordSet("SELECT DESCRICAO FROM FINALIZ_NIVEIS_DOMINIO WHERE DOMINIO01 = " + numero(pD1)
					+ " AND  DOMINIO02 = " + numero(pD2) + " AND  DOMINIO03 = " + numero(pD3) + " AND  DOMINIO04 = " + numero(pD4)
					+ " AND  DOMINIO05 = " + numero(pD5) + " AND NIVEL = 5");
			if (rst.next())
				retorno = rst.getString("DESCRICAO").trim();
			else
				retorno = "";
			
			rst.close();
			rst = null;
		} catch (Exception e) {
			Sistema.log.write("Erro na Descrição do Dominio5");
			rst = null;
		} finally {
			rst = null;
		}
		return retorno;
	}
	
	/**
	 * CGC is read as a number and formatted with the "0" pattern; the result is "" when the store
	 * code has no row.
	 */
	public String getCNPJLoja(long pCod) {
		IRecordSet rst;
		String retorno;
		retorno = "";
		try {
			rst = getRecordSet("SELECT CGC FROM LOJAS WHERE CODIGO = " + toString(pCod));
			if (rst.next())
				retorno = Funcoes.format(rst.getLong("CGC"), "0");
			
			rst.close();
			rst = null;
		} catch (Exception e) {
			Sistema.log.write("Erro ao selecionar a Loja");
			rst = null;
		} finally {
			rst = null;
		}
		return retorno;
	}
	
	
	/**
	 * The company name is returned as stored, without the trim most other lookups apply.
	 */
	public String getOnlyRazaoSocial(long pCod) {
		IRecordSet rst;
		String retorno;
		retorno = "";
		try {
			rst = getRecordSet("SELECT RAZAOSOCIAL FROM LOJAS WHERE CODIGO = " + toString(pCod));
			if (rst.next())
				retorno = rst.getString("RAZAOSOCIAL");
			
			rst.close();
			rst = null;
		} catch (Exception e) {
			Sistema.log.write("Erro ao selecionar a Loja");
		} finally {
			rst = null;
		}
		return retorno;
	}
	
	public String getOnlyDescLoja(long pCod) {
		IRecordSet rst;
		String retorno;
		retorno = "";
		try {
			rst = getRecordSet("SELECT  DESCRICAO FROM LOJAS WHERE CODIGO = " + toString(pCod));
			// Funcoes.mid with 0 and 38 limits how much of the description is returned.
			if (rst.next())
				retorno = Funcoes.mid(rst.getString("DESCRICAO"), 0, 38);
			
			rst.close();
			rst = null;
		} catch (Exception e) {
			Sistema.log.write("Erro ao selecionar a Loja");
			rst = null;
		} finally {
			rst = null;
		}
		return retorno;
	}
	
	/**
	 * The record set must already be on a row that has CODIGO, BAIRRO, CIDADE, UF, RAZAOSOCIAL and
	 * DESCRICAO. For example, with tipoDescLoja 3 and code 7 the result is "0007 - CIDADE/UF";
	 * with 104 it is "BAIRRO/CIDADE/UF" without the code; any mode other than 2, 3 or 4 gives the
	 * description.
	 */
	public String fmtDescLoja(IRecordSet rst){
		String codigo = "";
		int tipodesc = tipoDescLoja;
		
		
		// CODIGO is read and formatted even in modes 100 and up, where the prefix is then
		// discarded.
		codigo = Funcoes.format(rst.getInt("CODIGO"), "0000") + " - ";
		// Reads the static field again instead of the local copy; both hold the same value here.
		if(tipoDescLoja >= 100){
			tipodesc = tipoDescLoja-100;
			codigo = "";
		}
		
		if (tipodesc == 4)
			return codigo + rst.getString("BAIRRO") + "/" + rst.getString("CIDADE") + "/" + rst.getString("UF");
		else if (tipodesc == 3)
			return codigo + rst.getString("CIDADE") + "/" +  rst.getString("UF");
		else if (tipodesc == 2)
			return codigo + rst.getString("RAZAOSOCIAL");
		else
			return codigo + rst.getString("DESCRICAO");
	}
	
	/**
	 * Passing -1 as the operator makes the permission check pass without querying access.
	 */
	public String getDescLoja(long pCod) {
		return getDescLoja(pCod, -1);
	}
	
	public String getDescLoja(long pCod, long codigoUsuario) {
		return getDescLoja(pCod, codigoUsuario, true);
	}
	
	public String getDescLoja(long pCod, long codigoUsuario, boolean usaLoja9999) {
		return getDescLoja(pCod, codigoUsuario, usaLoja9999, true);
	}
	
	/**
	 * With usaLoja9999 true, codes 9999 and 999999 return "Todas as Lojas" without querying.
	 */
	public String getDescLoja(long pCod, long codigoUsuario, boolean usaLoja9999, boolean verificaPermissao) {
		
		if (usaLoja9999) {
			if (pCod == 9999 || pCod == 999999)
				return "Todas as Lojas";
		}  
		
		IRecordSet rst;
		String retorno;
		retorno = "";
		try {
			
			// Short-circuit order: operator -1 or verificaPermissao false skip the access query
			// entirely. Only otherwise does isUsuarioValidoLoja run, and because the 9999 codes
			// already returned above when usaLoja9999 is true, its own shortcut does not fire from
			// here.
			if (codigoUsuario == -1 || !verificaPermissao || isUsuarioValidoLoja(pCod, codigoUsuario, usaLoja9999)) {
			
				// If the store does not exist, the record set is empty and "" is returned, even
				// when access was granted.
				rst = getRecordSet("SELECT CODIGO, BAIRRO, CIDADE, UF, DESCRICAO, RAZAOSOCIAL FROM LOJAS WHERE CODIGO = " + toString(pCod));
				if (rst.next())
						 retorno = fmtDescLoja(rst);
				
				rst.close();
				rst = null;
				return retorno;
			}
			else
				return Funcoes.format(codigoUsuario, "000000") + " - sem permissão para loja " + Funcoes.format(pCod, "0000");
		} 
		catch (Exception e) {
			Sistema.log.write("Erro ao selecionar a Loja");
			rst = null;
		} 
		finally {
			rst = null;
		}
		return retorno;
	}
	
	public boolean isUsuarioValidoLoja(long pCod, long codigoUsuario) {
		return isUsuarioValidoLoja(pCod, codigoUsuario, true);
	}
	
	/**
	 * There is no try here, so query failures reach the caller; inside getDescLoja they are caught
	 * and logged.
	 */
	public boolean isUsuarioValidoLoja(long pCod, long codigoUsuario, boolean usa9999) {
		
		// With usa9999, the all-stores codes count as allowed for any operator.
		if (usa9999 && (pCod == 9999 || pCod == 999999))
			return true;
		
		IRecordSet rst = getRecordSet("SELECT CODIGO FROM ACESSO_OPERADORES_LOJAS WHERE CODIGOOPERADOR = " + toString(codigoUsuario) + " AND CODIGO = " + toString(pCod));
		if (rst.next()) {
			rst.close();
			return true;
		}
		rst.close();
		return false;
			
	}
	
	/**
	 * Always uses the unpadded code plus city and state, whatever tipoDescLoja is set to; for
	 * example, store 7 gives "7 - CIDADE/UF".
	 */
	public String getDescLojaOriginal(long pCod) {
		IRecordSet rst;
		String retorno;
		retorno = "";
		try {
			rst = getRecordSet("SELECT CODIGO, CIDADE, UF FROM LOJAS WHERE CODIGO = " + toString(pCod));
			if (rst.next())
				retorno = String.valueOf(rst.getInt("CODIGO")) + " - " + rst.getString("CIDADE") + "/" + rst.getString("UF");
			
			rst.close();
			rst = null;
		} catch (Exception e) {
			Sistema.log.write("Erro ao selecionar a Loja");
			rst = null;
		} finally {
			rst = null;
		}
		return retorno;
	}
	
	/**
	 * Returns "" for an unknown operator. It has no try block, so query errors propagate.
	 */
	public String getOperadorNome(long p) {
		
		String retorno = "";
		IRecordSet rst = getRecordSet("SELECT NOME FROM ACESSO_OPERADORES WHERE CODIGO = " + toString(p));
		if (rst.next())
			retorno = rst.getString("NOME");
		rst.close();
		rst = null;
		return retorno;
		
	}
	
	/**
	 * Existence is true as soon as any row with the code comes back.
	 */
	public boolean getOperadorExiste(long p) {
		
		boolean retorno = false;
		IRecordSet rst = getRecordSet("SELECT CODIGO FROM ACESSO_OPERADORES WHERE CODIGO = " + toString(p));
		if (rst.next())
			retorno = true;
		rst.close();
		rst = null;
		return retorno;
		
	}
	
	/**
	 * The logged text speaks of a missing ingredient, but it is logged only when an exception
	 * occurs; a missing row just returns "".
	 */
	public String getDescIngrediente(long pCod) {
		IRecordSet rst;
		String retorno;
		retorno = "";
		try {
			rst = getRecordSet("SELECT DESCRICAO FROM INGREDIENTE WHERE CODIGO = " + toString(pCod));
			if (rst.next())
				retorno = rst.getString("DESCRICAO").trim();
			
			rst.close();
			rst = null;
		} catch (Exception e) {
			Sistema.log.write("Não há Ingrediente Cadastrado");
			rst = null;
		} finally {
			rst = null;
		}
		return retorno;
	}
}
