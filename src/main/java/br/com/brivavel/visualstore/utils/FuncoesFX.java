/*
 * Static helpers for the cash-office screens, all reading through the main connection from
 * Application: code-to-description lookups, loaders that fill ComboBox controls, SQL filter
 * fragments, cheque check digits and edit-permission checks. Finalizadoras, domains,
 * transaction-type maps and stores are cached in static fields. Each cache is loaded on first use
 * and is never reset by any method here, so later database changes are not seen until the class is
 * reloaded. Lookups that find no row return a fixed fallback text or object, never null. Most
 * one-off queries open a record set and close it before returning.
 */
package br.com.brivavel.visualstore.utils;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.html.ComboBox;
import br.com.maxicode.jna.VBDate;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.generico.acesso.Usuario;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.Sistema;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import javax.servlet.ServletRequest;

public class FuncoesFX {
	/**
	 * Loaded from the database on the first call of getFinalizadora or either getFinalizadoras
	 * overload. Every later call reuses the same object.
	 */
	private static Finalizadoras finalizadora = null;
	/**
	 * Returned by getFinalizadora for any code not in the cache. All callers get this same
	 * instance, so changing its fields affects every later miss.
	 */
	private static Finalizadora finDefault = new Finalizadora();
	/**
	 * Loaded on the first getDominios call, which getDominio and getDominiosFinalizadora also go
	 * through.
	 */
	private static Dominios dominio = null;
	private static DominioTes domDefault = new DominioTes();
	/**
	 * Loaded once, keyed by the code formatted with pattern "00". Each later call only adds or
	 * removes the "00" entry, so every caller holds the same map.
	 */
	private static HashMap<String, String> mapaTipoTransacao = null;
	private static HashMap<String, String> mapaTipoTransacaoReduzida = null;
	/**
	 * Store names from CST_LOJAS, loaded on the first getLojas call. carregaComboLojas and
	 * getDescLoja read LOJAS instead.
	 */
	private static HashMap<Integer, String> mapaLojas = null;
	
	/**
	 * Builds a display text for a code, chosen by tipoDominio. Types 1 to 5 look up the cached
	 * domain and may add a debit or credit prefix. Type 47 returns the finalizadora description.
	 * Types 66 and 77 return the padded code joined to a company or conveniado name. Type 78 picks
	 * a table by edicao and then falls through to the shared prefix code below the switch, as type
	 * 88 does. Type 99 formats the value as a date, and 188 does a plain domain lookup. Any other
	 * type returns an empty string.
	 */
	public static String getDescDominio(int tipoDominio, double codigo_dominio,
			byte edicao, int tipoDominioDois) {
		String ret = "";
		double codigo = codigo_dominio;
		switch (tipoDominio) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
			// The prefix is tried only when edicao is 1 and tipoDominioDois is positive. Otherwise
			// the code is looked up unchanged.
			if (edicao == 1 && tipoDominioDois > 0) {
				// The hundreds or thousands digit carries the prefix and is removed before the
				// lookup. For example, 105 gives 105/100 = 1, so the text starts with "Débito - "
				// and the code becomes 5. For 2010, 2010/1000 = 2, so the text starts with
				// "Crédito - " and the code becomes 10.
				if ((int) codigo_dominio / 100 == 1 || (int) codigo_dominio / 1000 == 1) {
					ret = "Débito - ";
					codigo -= codigo_dominio > 999 ? 1000 : 100;
				}
				if ((int) codigo_dominio / 100 == 2 || (int) codigo_dominio / 1000 == 2) {
					ret = "Crédito - ";

					codigo -= codigo_dominio > 999 ? 2000 : 200;
				}
			}
			// getDominio never returns null, so an unknown code appends the default domain's
			// description.
			ret += getDominio(tipoDominio, codigo).descricao;

			return ret;
		case 47:
			// The double is truncated to int before the lookup in the finalizadora cache.
			ret = getFinalizadora((int) codigo_dominio).descricao;

			return ret;
		case 66:
			ret = (Funcoes.format(codigo_dominio, "000")) + "-";
			ret += consultaEmpr(codigo_dominio);
			return ret;
		case 77:
			ret = (Funcoes.format(codigo_dominio, "000"));
			ret += consultaConv(codigo_dominio);
			return ret;
		case 78:
			// edicao picks the DescricaoFormat_ASU_CSC table type (10 gives 2, 11 gives 4, 12
			// gives 5), always with conveniado 0. After the break, control reaches the shared
			// prefix code.
			switch (edicao) {
			case 10:
				ret = DescricaoFormat_ASU_CSC(codigo_dominio, 2, 0);
				break;
			case 11:
				ret = DescricaoFormat_ASU_CSC(codigo_dominio, 4, 0);
				break;
			case 12:
				ret = DescricaoFormat_ASU_CSC(codigo_dominio, 5, 0);
				break;
			default:
				ret = codigo_dominio + " - Não cadatrado";
				break;
			}
			// Leaving the switch by break, instead of returning, sends type 78 into the prefix
			// block below.
			break;
		case 88:
			break;
		case 99:
			// The double is treated as a VBDate serial value and shown as day/month/year.
			ret = Funcoes.format(VBDate.doubletodate(codigo_dominio), "dd/MM/yyyy");
			return ret;
			
		case 188:
			ret = getDominio(tipoDominio, codigo_dominio).descricao;
			return ret;
			
		default:
			return ret;
		}
		// tipos 78 e 88: prefixo conforme a faixa do código e descrição do domínio
		if ((int) codigo_dominio / 100 == 1 || (int) codigo_dominio / 1000 == 1) {
			// These assignments replace whatever ret already held, including the text set by the
			// type-78 branch. With no prefix match, the domain description is appended to it
			// instead.
			ret = "Débito - ";
			codigo -= codigo_dominio > 999 ? 1000 : 100;
		}
		if ((int) codigo_dominio / 100 == 2 || (int) codigo_dominio / 1000 == 2) {
			ret = "Crédito - ";
			codigo -= codigo_dominio > 999 ? 2000 : 200;
		}
		// For this range the lookup code is forced to 90, whatever the lower digits were.
		if ((int) codigo_dominio / 100 == 9 || (int) codigo_dominio / 1000 == 9) {
			ret = "Fininvest - ";
			codigo = 90;
		}
		ret += getDominio(tipoDominio, codigo).descricao;
		return ret;
	}

	
	/**
	 * Reads the TIPO column of DESTINO_DEPOSITOS for the given code. It returns 0 when no row
	 * matches.
	 */
	public static int getTipoDestino(int codigo) {
		int tipo = 0;
		Conexao con = Application.getInstance().getConexaoPrincipal();
		SQLCreator sql = new SQLCreator("DESTINO_DEPOSITOS");
		sql.addCampo("TIPO");
		sql.addCampo("CODIGO", String.valueOf(codigo), true);
		IRecordSet rst = con.getRecordSet(sql.getSelect());
		if (rst.next()) {
			tipo = rst.getInt("tipo");
		}
		rst.close();
		
		return tipo;
	}
	/**
	 * The lazy load happens here. An unknown code returns finDefault, so callers can read
	 * descricao without a null check.
	 */
	public static Finalizadora getFinalizadora(int codigo) {
		if (finalizadora == null) {
			finalizadora = new Finalizadoras(Application.getInstance().getConexaoPrincipal());
		}
		Finalizadora fin = finalizadora.finalizadoras.get(codigo);
		if (fin == null) {
			fin = finDefault;
		}
		return fin;
	}
	
	public static Finalizadoras getFinalizadoras() {
		if (finalizadora == null) {
			finalizadora = new Finalizadoras(Application.getInstance().getConexaoPrincipal());
		}
		return finalizadora;
		
	}

	/**
	 * Builds a new map of code to description from the cache on each call. So, unlike
	 * getTipoTransacao, adding the zero entry does not change shared state.
	 */
	public static HashMap<Integer, String> getFinalizadoras(boolean defaultZero) {
		HashMap<Integer, String> fin = new HashMap<>();
		if (finalizadora == null) {
			finalizadora = new Finalizadoras(Application.getInstance().getConexaoPrincipal());
		}
		for (Finalizadora finaliz : finalizadora.getFinalizadoras().values()) {
			fin.put(finaliz.codigo, finaliz.descricao);
		}

		if (defaultZero) {
			fin.put(0, "Todas as Finalizadoras");
		}
		return fin;
	}
	/**
	 * Calls getDominios only for its lazy-load side effect, then looks up the key built by
	 * DominioTes.getId. An unknown key gives the shared domDefault.
	 */
	public static DominioTes getDominio(int tipoDominio, double codigo_dominio) {
                getDominios();
		DominioTes dom = dominio.dominios.get(DominioTes.getId(tipoDominio, codigo_dominio));
		if (dom == null) {
			dom = domDefault;
		}
		return dom;
	}
	public static Dominios getDominios() {
		if (dominio == null) {
			dominio = new Dominios (Application.getInstance().getConexaoPrincipal());
			}
                
            return dominio;
	}

	/**
	 * Returns the company name from convempresas, or "Não Cadastrada" when no row matches the
	 * code.
	 */
	public static String consultaEmpr(double codigo) {
		String ret = "Não Cadastrada";
		Conexao con = Application.getInstance().getConexaoPrincipal();
		IRecordSet rst = con.getRecordSet("select nome from convempresas where codigo = " + con.toString(codigo));
		if (rst.next()) {
			ret = rst.getString("nome");
		}
		rst.close();
		return ret;
	}
	/**
	 * Same lookup as consultaEmpr, but against convconveniados, with its own fallback text.
	 */
	public static String consultaConv(double codigo) {
		String ret = "Não Cadastrado";
		Conexao con = Application.getInstance().getConexaoPrincipal();
		IRecordSet rst = con.getRecordSet("select nome from convconveniados where codigo = "
				+ con.toString(codigo));
		if (rst.next()) {
			ret = rst.getString("nome");
		}
		rst.close();
		return ret;
	}
	
	public static void carregaComboTransacao(ComboBox cmb) {
		carregaComboTransacao(cmb, 0, false);
	}
	public static void carregaComboTransacao(ComboBox cmb, int todos) {
		carregaComboTransacao(cmb, todos, false);
	}
	public static void carregaComboTransacaoIncluir(ComboBox cmb) {
		carregaComboTransacao(cmb, 0, true);
	}
	
	
	/**
	 * Lists only rows with ATIVO equal to 1, ordered by code. Each item's value is the bare code
	 * and its label is the padded code, a dash and the description.
	 */
	public static void carregaComboTransacao(ComboBox cmb, int todos, boolean incluir) {
		Conexao con = Application.getInstance().getConexaoPrincipal();
		SQLCreator sql = new SQLCreator("TESOURARIA_TIPOTRANSACAO");
		sql.addCampo("CODIGO");
		sql.addCampo("DESCRICAO");
		sql.addCampo("ATIVO", con.getConexao().toString(1), true);
		sql.addSort("CODIGO", true);
		IRecordSet rst = con.getRecordSet(sql.getSelect());
		cmb.clear();
		// Only the exact value 1 adds the "all" entry at position 0. Any other value leaves it
		// out.
		if (todos == 1) {
			cmb.clear();
			cmb.additem("0", "00-Todos os Lançamentos");
		}
		while (rst.next()) {
			cmb.additem(rst.getInt("CODIGO") + "", Funcoes.format(rst.getInt("CODIGO"), "#00") + "-"
					+ rst.getString("DESCRICAO"));
		}
		rst.close();
		if (incluir) {
			cmb.selectitem(-1);
		} else {
			cmb.selectitem(0);
		}
	}

	public static void carregaComboTransacaoVMLog(ComboBox cmb) {
		carregaComboTransacaoVMLog(cmb, 0, false);
	}
	public static void carregaComboTransacaoVMLog(ComboBox cmb, int todos) {
		carregaComboTransacaoVMLog(cmb, todos, false);
	}
	public static void carregaComboTransacaoVMLogIncluir(ComboBox cmb) {
		carregaComboTransacaoVMLog(cmb, 0, true);
	}
	/**
	 * Same layout as carregaComboTransacao, but the rows come from TESOURARIA_TIPOSGENERICOS with
	 * TIPO 22 and no ATIVO filter. getDescTipoPagamentos reads the same rows.
	 */
	public static void carregaComboTransacaoVMLog(ComboBox cmb, int todos, boolean incluir) {
		Conexao con = Application.getInstance().getConexaoPrincipal();
		String sql = "SELECT CODIGO, DESCRICAO FROM TESOURARIA_TIPOSGENERICOS WHERE TIPO = 22 ORDER BY CODIGO";
		
		IRecordSet rst = con.getRecordSet(sql);
		cmb.clear();
		if (todos == 1) {
			cmb.clear();
			cmb.additem("0", "00-Todos os Lançamentos");
		}
		while (rst.next()) {
			cmb.additem(rst.getInt("CODIGO") + "", Funcoes.format(rst.getInt("CODIGO"), "#00") + "-"
					+ rst.getString("DESCRICAO"));
		}
		rst.close();
		if (incluir) {
			cmb.selectitem(-1);
		} else {
			cmb.selectitem(0);
		}
	}
	
	public static void carregaComboPdv(ComboBox cmb, int loja) {
		carregaComboPdv(cmb, loja, 0);
	}
	
	public static void carregaComboPdv(ComboBox cmb, int loja, int todos) {
		Conexao con = Application.getInstance().getConexaoPrincipal();
		SQLCreator sql = new SQLCreator("COMPONENTES");
		sql.addCampo("CODIGO");
		sql.addCampo("LOCALIZACAO");
		sql.addCampo("LOJA", con.getConexao().toString(loja), true);
		sql.addCampo("TIPO", con.getConexao().toString("P"), true);
		sql.addSort("CODIGO", true);
		IRecordSet rst = con.getRecordSet(sql.getSelect());
		cmb.clear();
		if (todos == 1) {
			cmb.clear();
			cmb.additem("0", "00-Todos os Pdvs");
		}
		while (rst.next()) {
			cmb.additem(rst.getInt("codigo") + "", Funcoes.format(rst.getInt("codigo"), "#000") + "-"
					+ rst.getString("localizacao"));
		}
		rst.close();
		cmb.selectitem(0);
	}
	/**
	 * Fixed two-item list with no database access. It passes 1 to selectitem where the other
	 * loaders pass 0.
	 */
	public static void carregaComboSaida(ComboBox cmb) {
		
		cmb.clear();
		
		cmb.additem("28", "28-Retirada");
		cmb.additem("30", "30-Saída de Operador");
		
		cmb.selectitem(1);
	}
	
	/**
	 * Lists only the stores the user is allowed to see. The store codes from Usuario become an IN
	 * list. For example, stores 1 and 3 give "1,3," and then " IN (-1, 1,3)".
	 */
	public static void carregaComboLojas(ComboBox cmb, int todas, int usuario) {
		Conexao con = Application.getInstance().getConexaoPrincipal();
		String lojas = "";
		Usuario objUsuario = new Usuario(con);
		objUsuario.editar(usuario);
		for (int x = 0; x < objUsuario.getLojasLiberado().size(); x++) {
			lojas += objUsuario.getLojasLiberado().get(x) + ",";
		}
		// When the user has no allowed stores, the filter "= -1" is used. Users 999999 and -1 are
		// the exceptions and get ">= 0", which lists every store.
		if (lojas.trim().equals("")) {
			lojas = " = -1";
			if (usuario == 999999) {
				lojas = " >= 0";
			}
			if (usuario == -1) {
				lojas = " >= 0";
			}
		} else {
			// tira a ultima virgula...
			lojas = Funcoes.left(lojas, lojas.length() - 1);
			// ...porque foi inserida mais uma
			lojas = " IN (-1, " + lojas + ")";
		}

		String sql = "SELECT CODIGO, DESCRICAO FROM LOJAS WHERE CODIGO " + lojas + " ORDER BY CODIGO";
		IRecordSet rst = con.getRecordSet(sql);
		cmb.clear();
		if (todas == 1) {
			cmb.additem("0", "000-Todas as Lojas");
		}
		while (rst.next()) {
			cmb.additem(rst.getInt("CODIGO") + "", Funcoes.format(rst.getInt("CODIGO"), "#000") + "-"
					+ rst.getString("DESCRICAO"));
		}
		rst.close();
		cmb.selectitem(0);
	}
	
	/**
	 * Lists every row of CONVEMPRESAS by code, with no filter and no "all" entry.
	 */
	public static void carregaComboEmpresas(ComboBox cmb) {
		Conexao con = Application.getInstance().getConexaoPrincipal();
		SQLCreator sql = new SQLCreator("CONVEMPRESAS");
		sql.addCampo("CODIGO");
		sql.addCampo("NOME");
		sql.addSort("CODIGO", true);
		IRecordSet rst = con.getRecordSet(sql.getSelect());
		cmb.clear();
		while (rst.next()) {
			cmb.additem(rst.getInt("codigo") + "", Funcoes.format(rst.getInt("codigo"), "#00") + "-"
					+ rst.getString("NOME"));
		}
		rst.close();
		cmb.selectitem(0);
	}
	/**
	 * Instance method, unlike the rest. It removes every character that is not an ASCII letter,
	 * digit or space, so "Ação-1" becomes "Ao1".
	 */
	public String soTexto(String texto){
	      return texto.replaceAll("[^A-Za-z0-9 ]","");
	   }

	public static void carregaComboFinalizadora(ComboBox cmb) {
		carregaComboFinalizadora(cmb, 0, -1, false);
	}

	public static void carregaComboFinalizadoraTipo(ComboBox cmb, int todas, int tipo) {
		carregaComboFinalizadora(cmb, todas, tipo, false);
	}

	public static void carregaComboFinalizadora(ComboBox cmb, int todas) {
		carregaComboFinalizadora(cmb, todas, -1, false);
	}
	
	public static void carregaComboFinalizadoraIncluir(ComboBox cmb) {
		carregaComboFinalizadora(cmb, 0, -1, true);
	}

	/**
	 * Fills the combo from the finalizadora cache, not from a query. With tipo -1 every
	 * finalizadora is listed. With any other value, only those whose edicao equals tipo are
	 * listed. vazio selects -1 instead of 0.
	 */
	public static void carregaComboFinalizadora(ComboBox cmb, int todas, int tipo,
			boolean vazio) {
		cmb.clear();

		if (todas == 1) {
			cmb.additem("0", "00-Todas as Finalizadoras");
		}

		for (Finalizadora f : getFinalizadoras().finalizadoras.values()) {
			if (tipo > -1) {
				if (tipo == f.edicao) {
					cmb.additem(f.codigo + "", Funcoes.format(f.codigo, "#00") + "-"
							+ f.descricao);
				}
			} else {
				cmb.additem(f.codigo + "", Funcoes.format(f.codigo, "#00") + "-" + f.descricao);
			}
		}

		if (vazio) {
			cmb.selectitem(-1);
		} else {
			cmb.selectitem(0);
		}
	}

	/**
	 * Returns five strings: code, name, status, integration code and CPF. When no client has this
	 * CPF, it returns the defaults "0", "Não Cadastrado", "0", "0", "0". Name, integration code
	 * and CPF are trimmed.
	 */
	public static String[] consultaClienteCpf(long cpfcgc) {
		String[] ret = new String[5];
		ret[0] = "0";
		ret[1] = "Não Cadastrado";
		ret[2] = "0";
		ret[3] = "0";
		ret[4] = "0";
		
		Conexao con = Application.getInstance().getConexaoPrincipal();
		IRecordSet rst = con
				.getRecordSet("SELECT CODIGO, NOME, STATUS, CODIGOINTEGRACAO, CPF FROM CLIENTES WHERE CPF = "
						+ con.toString(cpfcgc));
		if (rst.next()) {
			ret[0] = rst.getString("CODIGO");
			ret[1] = rst.getString("NOME").trim();
			ret[2] = String.valueOf(rst.getInt("STATUS"));
			ret[3] = rst.getString("CODIGOINTEGRACAO").trim();
			ret[4] = rst.getString("CPF").trim();
		}
		rst.close();
		return ret;
	}
	
	/**
	 * Same five-slot result and defaults as consultaClienteCpf, but the client is found by code.
	 */
	public static String[] consultaClienteCod(long codigo) {
		String[] ret = new String[5];
		ret[0] = "0";
		ret[1] = "Não Cadastrado";
		ret[2] = "0";
		ret[3] = "0";
		ret[4] = "0";
		
		Conexao con = Application.getInstance().getConexaoPrincipal();
		IRecordSet rst = con
				.getRecordSet("SELECT CODIGO, NOME, STATUS, CODIGOINTEGRACAO, CPF FROM CLIENTES WHERE CODIGO = "
						+ con.toString(codigo));
		if (rst.next()) {
			ret[0] = rst.getString("CODIGO");
			ret[1] = rst.getString("NOME").trim();
			ret[2] = String.valueOf(rst.getInt("STATUS"));
			ret[3] = rst.getString("CODIGOINTEGRACAO").trim();
			ret[4] = rst.getString("CPF").trim();
		}
		rst.close();
		return ret;
	}
	
	 /**
	  * Picks the table and column by tipo_dominio, then reads one row by code. Type 2 never
	  * queries and returns the padded conveniado with " - ASU". When no row is found, the text set
	  * for the type is returned.
	  */
	 public static String DescricaoFormat_ASU_CSC(double codigo_dominio, int tipo_dominio,
			int conveniado) {
		String campo = "descricao";
        String tabela = "";
        String ret = " - Conveniado não cadastrado";
        double codigo = codigo_dominio;
        switch (tipo_dominio) {
            case 1: // ASU - 1
                tabela = "asu_conveniados";
                break;
            case 2:
                return Funcoes.format(conveniado, "##0000") + " - ASU";
            case 3: // CSC - 3
                tabela = "csc_conveniados";
                break;
               
            case 4:
                tabela = "csc_empresas";
                ret = " - Empresas não localizadas";
                break;
            case 5: // CELTA_EMPRESAS
                tabela = "celta_empresas";
                ret = " - Empresas não localizadas";
                break;
            case 6:
                tabela = "celta_conveniados";
                // Type 6 looks rows up by a combined key. For example, conveniado 3 and code 42
                // give 3000000042, which is read from the nome column.
                codigo += conveniado * 1000000000L;
                campo = "nome";
                break;
            default:
                break;
        }

        Conexao con = Application.getInstance().getConexaoPrincipal();
        IRecordSet rst = con.getRecordSet("SELECT " + campo + " AS DESC FROM " + tabela
        		+ " where codigo =" + con.toString(codigo));

        if (rst.next()) {
            ret = rst.getString("DESC");
        }
        rst.close();
		return ret;
	}

	/**
	 * Looks up a parcel description by plan domain, with the domain truncated to int, and by
	 * parcel code. The result is the padded parcel code, a dash and the description, or "-não
	 * identificado" when not found.
	 */
	public static String DescricaoPlanosParc(double planoDominio, int planoParc) {
		String ret = Funcoes.format(planoParc, "#00") + "-não identificado";
		Conexao con = Application.getInstance().getConexaoPrincipal();
		String sql = "select descricao from planos_dominio_parc where codigo_dominio = "
				+ con.toString((int) planoDominio) + " and codigo = " + con.toString(planoParc);
		IRecordSet rst = con.getRecordSet(sql);
		if (rst.next()) {
			ret = Funcoes.format(planoParc, "#00") + "-" + rst.getString("DESCRICAO");
		}
		rst.close();
		return ret;
	}

	public static HashMap<String, String> getTipoTransacao() {
		return getTipoTransacao(true);
	}
	/**
	 * The map is filled on the first call. On every call, defaultZero adds or removes the "00"
	 * entry on that shared map, so one caller's choice shows up in maps other callers already
	 * hold.
	 */
	public static HashMap<String, String> getTipoTransacao(boolean defaultZero) {
		if (mapaTipoTransacao == null) {
			
			mapaTipoTransacao = new HashMap<String, String>();
			Conexao con = Application.getInstance().getConexaoPrincipal();
			IRecordSet rst = con
					.getRecordSet("SELECT CODIGO, DESCRICAO FROM TESOURARIA_TIPOTRANSACAO ORDER BY CODIGO");
			while (rst.next()) {
				mapaTipoTransacao.put(Funcoes.format(rst.getInt("CODIGO"), "00"), rst.getString("DESCRICAO"));
			}
			rst.close();
		}

		if (defaultZero) {
			mapaTipoTransacao.put("00", "Todos os Lançamentos");
			
		} else {
			mapaTipoTransacao.remove("00");
		}
		return mapaTipoTransacao;
	}
	/**
	 * Separate cache of the short descriptions, which leaves out code 30. The "00" entry is added
	 * or removed per call, as in getTipoTransacao.
	 */
	public static HashMap<String, String> getTipoTransacaoDescReduzida(boolean defaultZero) {
		if (mapaTipoTransacaoReduzida == null) {
			mapaTipoTransacaoReduzida = new HashMap<String, String>();
			Conexao con = Application.getInstance().getConexaoPrincipal();
			IRecordSet rst = con
					.getRecordSet("SELECT CODIGO, DESCRICAO_REDUZIDA FROM TESOURARIA_TIPOTRANSACAO WHERE CODIGO <> 30 ORDER BY CODIGO");
			while (rst.next()) {
				mapaTipoTransacaoReduzida.put(Funcoes.format(rst.getInt("CODIGO"), "00"), rst.getString("DESCRICAO_REDUZIDA"));
			}
			rst.close();
		}

		if (defaultZero) {
			mapaTipoTransacaoReduzida.put("00", "Todos os Lançamentos");
		} else {
			mapaTipoTransacaoReduzida.remove("00");
		}
		return mapaTipoTransacaoReduzida;
	}
	/**
	 * Builds a new map of PDV code to location for one store on each call. With defaultZero, key 0
	 * holds the "all" label.
	 */
	public static HashMap<Integer, String> getPdv(boolean defaultZero, int loja) {
		HashMap<Integer, String> pdvs = new HashMap<>();
		Conexao con = Application.getInstance().getConexaoPrincipal();
		IRecordSet rst = con
				.getConexao()
				.getRecordSet("SELECT CODIGO, LOCALIZACAO FROM COMPONENTES WHERE TIPO = 'P' AND LOJA = "
						+ con.getConexao().toString(loja));
		while (rst.next()) {
			pdvs.put(rst.getInt("CODIGO"), rst.getString("LOCALIZACAO"));
		}
		rst.close();

		if (defaultZero) {
			pdvs.put(0, "Todos os Pdv");
		}
		return pdvs;
	}
	/**
	 * The first call fills the cache, and every later call returns the same map.
	 */
	public static HashMap<Integer, String> getLojas() {
		if (mapaLojas == null) {
			mapaLojas = new HashMap<Integer, String>();
			Conexao con = Application.getInstance().getConexaoPrincipal();
			IRecordSet rst = con.getRecordSet("SELECT CODIGO, DESCRICAO FROM CST_LOJAS ORDER BY CODIGO");
			while (rst.next()) {
				mapaLojas.put(rst.getInt("CODIGO"), rst.getString("DESCRICAO"));
			}
			rst.close();
		}
		return mapaLojas;
	}
	/**
	 * Returns the operator's NOME, or " Não encontrado" (leading space kept) when no row matches.
	 */
	public static String getNomeOperador(int valor) {
		String nome = " Não encontrado";
		Conexao con = Application.getInstance().getConexaoPrincipal();
		IRecordSet rst = con
				.getRecordSet("SELECT CODIGO, NOME FROM ACESSO_OPERADORES WHERE CODIGO = " + con.toString(valor));
		if (rst.next()) {
			nome = rst.getString("NOME");
		}
		rst.close();
		
		

		return nome;
	}
	/**
	 * Returns the GERENTE column of the store row, not a name looked up elsewhere.
	 */
	public static String getNomeGerente(int valor) {
		String nome = " Não encontrado";
		Conexao con = Application.getInstance().getConexaoPrincipal();
		IRecordSet rst = con
				.getRecordSet("SELECT GERENTE FROM LOJAS WHERE CODIGO = " + con.toString(valor));
		if (rst.next()) {
			nome = rst.getString("GERENTE");
		}
		rst.close();
		
		

		return nome;
	}
	
	
	/**
	 * The query runs even for 0, and the 0 check after it replaces any result with "Todas as
	 * Lojas". A missing store shows its padded code followed by "-Não encontrado".
	 */
	public static String getDescLoja(int valor) {
		String nome = Funcoes.format(valor, "#000") + "-Não encontrado";
		Conexao con = Application.getInstance().getConexaoPrincipal();
		IRecordSet rst = con
				.getRecordSet("SELECT CODIGO, DESCRICAO FROM LOJAS WHERE CODIGO = " + con.toString(valor));
		if (rst.next()) {
			nome = Funcoes.format(rst.getInt("CODIGO"), "##000") + "-" + rst.getString("DESCRICAO");
		}
		if (valor ==0){
			nome = "Todas as Lojas";
		}
		rst.close();
		
		

		return nome;
	}
	public static String getDescPdv(int valor, int loja) {
		String nome = " Não encontrado";
		Conexao con = Application.getInstance().getConexaoPrincipal();
		IRecordSet rst = con
				.getConexao()
				.getRecordSet(
						"SELECT LOCALIZACAO FROM COMPONENTES WHERE TIPO = 'P' AND LOJA = "
								+ con.getConexao().toString(loja) + " AND CODIGO = " + con.getConexao().toString(valor));
		if (rst.next()) {
			nome = rst.getString("LOCALIZACAO");
		}
		if (valor ==0){
			nome = "Todos os Pdv";
		}
		rst.close();
		
		

		return nome;
	}
	public static String getDescOperador(int codigo) {
		String nome = " Não encontrado";
		Conexao con = Application.getInstance().getConexaoPrincipal();
		IRecordSet rst = con
				.getConexao()
				.getRecordSet(
						"SELECT NOME FROM ACESSO_OPERADORES WHERE CODIGO = "
								+ con.getConexao().toString(codigo));
		if (rst.next()) {
			nome = rst.getString("NOME");
		}
		if (codigo ==0){
			nome = "Todos os Operadores";
		}
		rst.close();

		return nome;
	}
	
	/**
	 * Queries FINALIZADORAS directly rather than the cache, so it sees rows added after the cache
	 * was loaded. Code 0 becomes the "all" label.
	 */
	public static String getDescFinaliz(int valor) {
		String nome = " Não encontrado";
		Conexao con = Application.getInstance().getConexaoPrincipal();
		IRecordSet rst = con
				.getConexao()
				.getRecordSet("SELECT DESCRICAO FROM FINALIZADORAS WHERE CODIGO = " + con.getConexao().toString(valor));
		if (rst.next()) {
			nome = rst.getString("DESCRICAO");
		}
		if (valor == 0){
			nome = "Todas as Finalizadoras";
		}
		rst.close();

		return nome;
	}

	public static String getDescTransacao(int valor) {
		String nome = " Não encontrado";
		Conexao con = Application.getInstance().getConexaoPrincipal();
		IRecordSet rst = con
				.getRecordSet("SELECT DESCRICAO FROM TESOURARIA_TIPOTRANSACAO WHERE CODIGO = " + con.toString(valor));
		if (rst.next()) {
			nome = rst.getString("DESCRICAO");
		}
		if (valor == 0){
			nome = "Todos os Lançamentos";
		}
		rst.close();

		return nome;
	}

	/**
	 * Reads the same TIPO 22 rows as carregaComboTransacaoVMLog. No row gives the code followed by
	 * "-Não encontrado".
	 */
	public static String getDescTipoPagamentos(int valor) {
		String nome = valor + "-Não encontrado";
		Conexao con = Application.getInstance().getConexaoPrincipal();
		IRecordSet rst = con
				.getRecordSet("SELECT DESCRICAO FROM TESOURARIA_TIPOSGENERICOS WHERE TIPO = 22 AND CODIGO = " + con.toString(valor));
		if (rst.next()) {
			nome = rst.getString("DESCRICAO");
		}
		rst.close();

		return nome;
	}
	
	/**
	 * Filters the cached domains by tipoDominio into a new map keyed by each domain's getid value.
	 */
	public static HashMap<Double, DominioTes> getDominiosFinalizadora(int tipoFinalizadora) {
		HashMap<Double, DominioTes> dominios = new HashMap<>();
		
		for (DominioTes d : getDominios().getDominios().values()) {
			if (d.tipoDominio == tipoFinalizadora) {
				dominios.put(d.getid(), d);
			}
		}

		return dominios;
	}
	
	/**
	 * Returns a WHERE fragment for the given column. Users 999999 and -1 get ">= 0". Everyone else
	 * gets an IN list that always starts with -1. For example, stores 2 and 5 on column "LOJA"
	 * give "LOJA IN (-1,2,5)", and no stores give "LOJA IN (-1)".
	 */
	public static String getFiltroLoja(String campo, long usuario) {
		Conexao con = Application.getInstance().getConexaoPrincipal();
		String lojas = "-1,";
		if (usuario == 999999) {
			return campo + " >= 0";
		}
		if (usuario == -1) {
			return campo + " >= 0";
		}
		// pega as lojas permitidas para o operador
		Usuario objUsuario = new Usuario(con);
		objUsuario.editar(usuario);
		for (int x = 0; x < objUsuario.getLojasLiberado().size(); x++) {
			lojas += objUsuario.getLojasLiberado().get(x) + ",";
		}
		if (!lojas.trim().equals("")) {
			// tira a ultima virgula
			lojas = Funcoes.left(lojas, lojas.length() - 1);
		}

		return campo + " IN (" + lojas + ")";
	}
	
	/**
	 * Resolves the request's remote host to a host name. An UnknownHostException is printed and
	 * returns an empty string.
	 */
	public static String getNomeComputador (ServletRequest request) {
		try {
			return InetAddress.getByName(request.getRemoteHost()).getHostName();
		} catch (UnknownHostException e) {
			e.printStackTrace();
			return "";
		}
	}
	
	public void critica() {
	}
	
	
	/**
	 * Parses bank, branch, compensation, cheque number and account from fixed positions of the
	 * three CMC7 parts. The result holds three check digits in slots 0 to 2 and the parsed fields
	 * in slots 3 to 7. Any exception is swallowed. A parse failure leaves all eight slots null,
	 * because nothing is stored until every field has parsed.
	 */
	public static  String[] splitCMC7(String cmc7_1, String cmc7_2, String cmc7_3) {
		String[] arg = new String[8];
		try{
			int banco = Integer.parseInt(Funcoes.mid(cmc7_1, 0, 3));
			int agencia = Integer.parseInt(Funcoes.mid(cmc7_1, 3, 7));
		    int comp = Integer.parseInt(Funcoes.mid(cmc7_2, 0, 3));
		    int cheque = Integer.parseInt(Funcoes.mid(cmc7_2, 3, 9));
		    long conta = Integer.parseInt(Funcoes.mid(cmc7_3, 5, 11));

            arg[0] = String.valueOf(getC1(comp, banco, agencia));
            arg[1] = String.valueOf(getC2(conta));
            arg[2] = String.valueOf(getC3(cheque));	
            arg[3] = String.valueOf(banco);
            arg[4] = String.valueOf(agencia);
            arg[5] = String.valueOf(comp);
            arg[6] = String.valueOf(cheque);
            arg[7] = String.valueOf(conta);

        

		}catch(Exception e){
			
		}
        return arg;
	}
    /**
     * Joins compensation (3 digits), bank (3) and branch (4) after a leading dash, giving 11
     * characters that line up with the 11 weights. The i > 1 test skips the dash, so weight index
     * 0 is never used. Each digit is multiplied by its weight and the sum is taken mod 11. A
     * remainder of 0 or 1 gives 0, and any other remainder r gives 11 - r.
     */
    public static byte getC1(int compensacao, int banco, int agencia){
    	float calculo = 0;
    	float[] resultado = new float[11];
        byte[] peso = new byte[] { 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2 };

        String conteudo = "-" + Funcoes.format(compensacao, "000") + Funcoes.format(banco, "000") + Funcoes.format(agencia, "0000");
        
        for ( int i = resultado.length; i > 0; i-- ){
        	if(i > 1){
        		resultado[i-1] = peso[i-1] * Integer.valueOf(conteudo.substring(i-1, i));
        		calculo = calculo + resultado[i-1];  
        	}
        }
        
        // For example, a sum of 100 leaves 1 and gives 0. A sum of 105 leaves 6 and gives 5.
        calculo = calculo % 11;
        
        if (calculo <= 1) {
        	calculo = 0;
        } else {
        	calculo = 11 - calculo;
        }
        
        return (byte) calculo;
    }

    /**
     * Weights all 11 digits of the account, padded to 11. It then applies the same remainder rule
     * as getC1.
     */
    public static byte getC2(long conta){
    	float calculo = 0;
    	float[] resultado = new float[11];
        byte[] peso = new byte[] { 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2 };
        short qtdZeros  = 0;
        String conteudo;
        if (Funcoes.isFloat(String.valueOf(conta))){
        	conteudo = Funcoes.format(conta, "00000000000");
        }else {
        	String zeros = "";
        	qtdZeros = (short) (11 - String.valueOf(conta).trim().length());
        	for ( int i = 1; i < qtdZeros; i++ ){
        		zeros = zeros + "0";
        	}
        	conteudo = zeros + String.valueOf(conta).trim();
        }

        for ( int i = resultado.length; i > 0; i-- ){
        	resultado[i-1] = peso[i-1] * Integer.valueOf(conteudo.substring(i-1, i));
        	calculo = calculo + resultado[i-1];
        }

        calculo = calculo % 11;
        if (calculo <= 1) {
        	calculo = 0;
        } else {
        	calculo = 11 - calculo;
        }
        
        return (byte) calculo;
    }
    
    /**
     * Pads the cheque number to 11 digits and weights only indices 5 to 10, which are its last six
     * digits. For 123456 the sum is 1*7 + 2*6 + 3*5 + 4*4 + 5*3 + 6*2 = 77. Since 77 mod 11 is 0,
     * the digit is 0.
     */
    public static byte getC3(long nroCheque){
    	float calculo = 0;
    	float[] resultado = new float[11];
        byte[] peso = new byte[] { 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2 };

        String conteudo = Funcoes.format(nroCheque, "00000000000");
        
        for ( int i = resultado.length; i > 0; i-- ){
        	if(i > 5){
        		resultado[i-1] = peso[i-1] * Integer.valueOf(conteudo.substring(i-1, i));
        		calculo = calculo + resultado[i-1];
        	}
        }
        calculo = calculo % 11;
        if (calculo <= 1) {
        	calculo = 0;
        } else {
        	calculo = 11 - calculo;
        }
        
        return (byte) calculo;
    }
	/**
	 * Returns true unless the store's closing for that date has status 1. It also returns false
	 * when the matching operation row has status 2. Missing rows count as editable.
	 */
	public static boolean permiteEditarOper (int loja, Date data, int pdv, int cupom, int transacao, int nsu, String operador, byte tipoConf) {
		boolean retorno = true;
		String sql = "";
		IRecordSet rst = null;
		Conexao con = Application.getInstance().getConexaoPrincipal();
		
		sql = "SELECT STATUS FROM FECHAMENTOS WHERE LOJA = "
					+ con.toString(loja) + " AND DATA = " + con.toString(data);

		rst = con.getRecordSet(sql);
		if (rst.next()) {
			retorno = rst.getByte("STATUS") != 1;
			
		}
		rst.close();
		
		// The second check runs only if the day is not closed. tipoConf 1 checks the operator's
		// total for the day. Any other value checks the single operation found by PDV, receipt,
		// transaction and NSU.
		if (retorno) { 	
			if (tipoConf == 1) {
				sql = "SELECT STATUS FROM TOTAL_OPER_OPERADOR WHERE LOJA = "
						+ con.toString(loja) + " AND DATA = "
						+ con.toString(data) + " AND OPERADOR = " + con.toString(operador);
			} else {
				sql = "SELECT STATUS FROM TOTAL_OPER WHERE LOJA = "
						+ con.toString(loja) + " AND DATA = " + con.toString(data)
						+ " AND NUM_PDV = " + con.toString(pdv) + " AND NUM_CUPOM  = "
						+ con.toString(cupom) + " AND TRANSACAO = "
						+ con.toString(transacao) + " AND NSU = " + con.toString(nsu);
			}
			rst = con.getRecordSet(sql);
			if (rst.next()) {
				retorno = rst.getByte("STATUS") != 2;
				
			}
			rst.close();
		} 	
		return retorno;
	}
	/**
	 * Uses the connection passed in, not the main one. It returns the operation's status byte, or
	 * 0 when no row matches.
	 */
	public static byte getStatusOper (Conexao con, int loja, Date data, int pdv, int cupom, int transacao, int nsu) {
		String sql = "";
		IRecordSet rst = null;
		byte retorno = 0;
		
		sql = "select status from total_oper where loja = "
				+ con.toString(loja) + " and data = "
				+ con.toString(data) + " and num_pdv = " + con.toString(pdv) + " and num_cupom  = "
				+ con.toString(cupom) + " and transacao = "
				+ con.toString(transacao) + " and nsu = " + con.toString(nsu);

		rst = con.getRecordSet(sql);
		if (rst.next()) {
			retorno = rst.getByte("STATUS");
			
		}
		rst.close();
		
		return retorno;
	}

	/**
	 * Subtracts the two dates after converting them with VBDate.datetodouble. The cast truncates
	 * toward zero, so 2.5 gives 2 and -2.5 gives -2.
	 */
	public static long diferencaData(Date dia1, Date dia2) {
		double d1 = VBDate.datetodouble(dia1);
		double d2 = VBDate.datetodouble(dia2);
		double t = 0;
		t = d1 - d2;
		return (long) t;
	}
	
	/**
	 * Lists the exchange destinations of a finalizadora, ordered by code, with the origin itself
	 * inserted in sorted position. For example, origin 5 with destinations 2, 7 and 9 gives 2, 5,
	 * 7, 9. The query excludes the origin as a destination, so it appears once.
	 */
	public static void carregaComboFinalizadoraTroca(ComboBox cmb, int finalizadora) {
		String sql = "";
		IRecordSet rst = null;
		boolean isAdd = true;
		Conexao con = Application.getInstance().getConexaoPrincipal();
		
		cmb.clear();
				
		sql = "SELECT DESTINO FROM FINALIZADORASTROCA WHERE ORIGEM = " 
					+ con.toString(finalizadora) + " AND NOT DESTINO = " + con.toString(finalizadora)
					+ " ORDER BY DESTINO";
		rst = con.getRecordSet(sql);
		isAdd = true;
		while (rst.next()) {
			// isAdd makes the origin be inserted only once, just before the first destination
			// above it.
			if (isAdd && rst.getInt("DESTINO") > finalizadora) {
				cmb.additem(finalizadora + "", Funcoes.format(finalizadora, "#00") + "-"
						+ getFinalizadora(finalizadora).descricao);
				isAdd = false;
			}
			cmb.additem(rst.getInt("DESTINO") + "", Funcoes.format(rst.getInt("DESTINO"), "#00") + "-"
					+ getFinalizadora(rst.getInt("DESTINO")).descricao);
		}
		
		// If no destination is above the origin, or there are none, the origin is added last.
		if (isAdd) {
			cmb.additem(finalizadora + "", Funcoes.format(finalizadora, "#00") + "-"
					+ getFinalizadora(finalizadora).descricao);
		}
		
		rst.close();
		cmb.selectitem(0);
		
		
	}
	
	/**
	 * Turns a comma-separated list of numbers and ranges into an OR condition on the column. For
	 * example, "1,3-5" on column X gives "((X = 1) or (X >= 3 AND X <= 5))". The counter adds " or
	 * " before every term after the first. Any empty or non-numeric part makes the whole result an
	 * empty string.
	 */
	public static String condicaoGenerica(String campo, String c) {
		int contador = 0;
		boolean isValido = true;
		String [] orData = c.split(",");
		String texto = "(";
		
		for (int i = 0; i < orData.length; i++) {
			String[] andData = orData[i].split("-");
			for (int j = 0; j < andData.length; j++) {
				if (andData[j].isEmpty()) {
					isValido = false;
				}
				if (!Funcoes.isNumber(andData[j])) { 
					isValido = false;
				}
				if (andData.length == 1) {
					if (contador > 0) {
						texto += " or ";
					}
					texto += "(" + campo + " = " + andData[j] + ")";
					
				} else {
					if (j==0) {
						if (contador > 0) {
							texto += " or ";
						}
						texto += "(" +campo + " >= " + andData[j] + " AND " ;
					} else {
						texto += campo + " <= " + andData[j] + ")" ;
					}
					
				}
				contador++;
			}
		}
		texto += ")";
		if (!isValido) {
			texto = "";
		}
		
		return texto;
	}
	
	/**
	 * Returns 1 January 1980 with the current time of day. Only the day, month and year fields are
	 * changed.
	 */
	public static Date getDataHoraInicio() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.set(Calendar.MONTH, 0);
		c.set(Calendar.YEAR, 1980);
		return c.getTime();
	}
	
	public static void main(String[] args) {
		// "kjk" is not a number, so condicaoGenerica returns an empty string and an empty line is
		// logged.
		Sistema.log.write(condicaoGenerica("data", "1,kjk,26"));
	}
	
	/**
	 * Lists the parcels of the plans of one finalizadora. A dominio of 0 turns the condition into
	 * P.CODIGO = P.CODIGO, which matches every plan of that finalizadora. Item values are the
	 * parcel codes from the joined table.
	 */
	public static void carregaComboPlanos(ComboBox cmb, byte finalizadora, int dominio) {
		Conexao con = Application.getInstance().getConexaoPrincipal();
		String sql = "SELECT P.FINALIZADORA, P.CODIGO, D.CODIGO AS CODIGOPARC, D.PARCELA, D.DESCRICAO"
				+ " FROM PLANOS_DOMINIO P LEFT JOIN PLANOS_DOMINIO_PARC D ON (P.CODIGO = D.CODIGO_DOMINIO)"
				+ " WHERE P.FINALIZADORA = " + con.toString(finalizadora) + " AND P.CODIGO = "
				+ (dominio == 0 ? "P.CODIGO" : con.toString(dominio))
				+ " ORDER BY P.FINALIZADORA, P.CODIGO, D.CODIGO";
		IRecordSet rst = con.getRecordSet(sql);
		cmb.clear();
		while (rst.next()) {
			cmb.additem(rst.getInt("CODIGOPARC") + "", Funcoes.format(rst.getInt("CODIGOPARC"), "#00") + "-"
					+ rst.getString("DESCRICAO"));
		}
		rst.close();
		cmb.selectitem(0);
	}
}
