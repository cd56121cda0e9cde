package br.com.brivavel.visualstore.utils;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.html.ComboBox;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.Sistema;
import br.com.maxicode.core.SQLCreator;
import java.util.Date;
import br.com.maxicode.html.DataGrid;
import br.com.brivavel.visualstore.enums.DiscountType;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Part of AutomacaoAuxiliar: log consistency, dates, new codes, existence checks and merchandise combos. */
public abstract class AutomacaoAuxiliarConsistenciaCodigo extends AutomacaoAuxiliarComponenteEmpresa {

	/**
	 * Metodo para saber se a loja e o dia foi consistido
	 * 0 - consistido
	 * 1 - informacao nao consistida
	 * 2 - informacao de consisteme inexistente
	 * @param loja
	 * @param data
	 * @return status
	 */
	public int  isLogConsistido(int loja, Date data) {
		// Returns 2 when no row matches, 0 when every matching row has consistido = 1, and 1 as
		// soon as any row does not.
		IRecordSet rst = null;
		int retorno    = 2;
		String filtroloja = "";
		
		// A loja of zero or less drops the store filter, so the day is checked across all stores.
		if (loja > 0) {
			filtroloja = " and loja = " + toString(loja);
		}
		
		try {
			rst = getRecordSet("select consistido from dias_log where data = "+toString(data) + filtroloja);
			// O primeiro registro nao consistido encerra a leitura
			while(rst.next()){
				if(rst.getInt("consistido")==1)
					retorno = 0;
				else {
					retorno = 1;
					break;
				}
			}
			// If the query or read throws, the status read so far is returned, and the record set
			// is not closed on that path.
			rst.close();
			rst = null;
		}catch(Exception e) {
			rst = null;
		}
		
		return retorno;
	}
	
	/**
	 * Metodo para saber se a loja e o dia foi consistido
	 * 0 - consistido
	 * 1 - informacao nao consistida
	 * 2 - informacao de consisteme inexistente
	 * @param loja
	 * @param data
	 * @return status
	 */
	public int  isEstatisticaConsistida(int loja, Date data) {
		IRecordSet rst = null;
		// Status 2 stays when the query finds no row or throws. Unlike isLogConsistido, the store
		// filter is always applied, so a loja of 0 does not widen the search to every store.
		int retorno    = 2;
		try {
			// Only the first matching row is read. Later rows for the same store and day are
			// ignored.
			rst = getRecordSet("select estatistica from dias_log where loja = "+toString(loja)+" and data = "+toString(data));
			if(rst.next()){
				if(rst.getInt("estatistica") == 1 )
					retorno = 0;
				else
					retorno = 1;
			}
			rst.close();
			rst = null;
		}catch(Exception e) {
			rst = null;
		}
		
		return retorno;
	}
	
	/**
	 * Metodo para converter uma data padrao na data do cotepe
	 * @param data
	 * @return String data cotepe
	 */
	public static String  fmtDataCotepe(Date data) {
		
		// Each date part picks one character from this table: day d takes position d-1, Calendar
		// month (0-based) takes its own position, and year y takes position y-2001. Example: 15
		// March 2012 gives 'F' (position 14), '3' (position 2) and 'C' (position 11), so "F3C".
		String retorno  = "";
		String valores = "123456789ABCDEFGHIJKLMNOPQRSTUVXYZ";
		
		Calendar cal = Calendar.getInstance();
		cal.setTime(data);
		
		// Dia
		retorno = Funcoes.mid(valores,cal.get(Calendar.DAY_OF_MONTH)-1,cal.get(Calendar.DAY_OF_MONTH));		// DIA
		// Mes
		retorno += Funcoes.mid(valores,cal.get(Calendar.MONTH),cal.get(Calendar.MONTH)+1);					// MES
		// Ano
		retorno += Funcoes.mid(valores,cal.get(Calendar.YEAR)-2000-1,cal.get(Calendar.YEAR)-2000);			// ANO
		
		return retorno;
	}
	
	/**
     * Metodo para validar uma data publica
     * @param data
     * @return data completa
     */
	public String toDate(String data){
		
        // Returns "" for null. Input that cannot be completed into a valid dd/MM/yyyy date is
        // returned as given.
        String retorno = data;
        if(data == null)
            return "";

        if (UtilDate.isDate(data, "dd/MM/yyyy")) {
            // When the typed year is not four characters, getAnos yields "" and the pattern
            // "dd/MM/" formats no year. The check below then fails and the input is returned
            // unchanged.
            retorno = UtilDate.format(UtilDate.strToDate(data, "dd/MM/yyyy"), "dd/MM/"+getAnos(data));
            return UtilDate.isDate(retorno, "dd/MM/yyyy") ? retorno : data;
        }
        if (UtilDate.isDate(data, "dd/MM/yy")) {
            retorno = UtilDate.format(UtilDate.strToDate(data, "dd/MM/yyyy"), "dd/MM/"+getAnos(data));
            return UtilDate.isDate(retorno, "dd/MM/yyyy") ? retorno : data;
        }
        
        // From here on, only digit-only strings of 6 (ddMMyy) or 8 (ddMMyyyy) characters are
        // rebuilt. Anything else is returned without slashes.
        data = data.replace("/", "");

        if(data.trim().isEmpty())
            return data;

        if (!Funcoes.isNumber(data)) {
            return data;
        }

        if(data.length() != 8 && data.length() != 6) {
            return data;
        }

        // A six-digit value always gets the century 20. Example: "150312" becomes "15/03/2012".
        if(data.length() == 6) {
            data = Funcoes.format(data, "##/##/##");
            String[] c = data.split("/");
            data = c[0]+"/"+c[1]+"/20"+c[2];
        }
        else
            data = Funcoes.format(data, "##/##/####");
        
        // O ano e obtido da data ainda com as barras
        data = Funcoes.format(data.replace("/", ""), "##/##/"+getAnos(data));
        // A rebuilt value that is not a valid date leaves retorno holding the input as first
        // given, slashes included, rather than the slash-free digits worked on above.
        if (UtilDate.isDate(data, "dd/MM/yyyy"))
        {
            retorno = data;
        }
        return retorno;
    }
    
	/**
	 * Metodo que corrige os anos de uma data
	 * @param data
	 * @return ano corrigido 
	 */
    private static String getAnos(String data) {
    	
        // The string must contain at least two slashes, or indexing the third part throws. A year
        // that is not exactly four characters after trimming yields "".
        String[] retorno = data.split("/");
        retorno[2] = retorno[2].trim().length() == 4 ? retorno[2].trim() : "";

        return retorno[2];
    }
    
    /**
     * Metodo para saber se o ano da data é composto por 4 caracteres
     * @param data
     * @return true se for, false se não
     */
    public boolean verificaAnoData(Date data) {
    	String[] ano = UtilDate.format(data, "dd/MM/yyyy").split("[/]");
    	// Years with fewer than four digits once leading zeros are dropped, for example 0999,
    	// return false.
    	if (String.valueOf(Funcoes.getVal(ano[2])).length() < 4) {
    		return false;
    	}
    	return true;
    }
    
    /**
	 * Metodo generico para geracao de novos codigos
	 * Deve-se passar o nome da tabela
	 * retornara o codigo calculado .
	 * Atencao : O campo deve conter o nome <b>CODIGO<b> na base de dados
	 * @param tabela
	 * @return codigo
	 **/
	public int geraCodigo(String tabela){
		
		// Returns MAX(CODIGO)+1, or 1 when the select gives no row. If the query throws, it
		// returns 0, so callers should treat 0 as a failure.
		int codigo = 0;
		IRecordSet rst = null;
		
		try{
			
			SQLCreator objSCreator = new SQLCreator(tabela);
			objSCreator.addCampo("MAX(CODIGO)","CODIGO");
			
			rst = super.getConexao().getRecordSet(objSCreator.getSelect());
			if (rst.next()){
				codigo = rst.getInt("CODIGO")+1;
			}else{
				codigo = 1;
			}
			
			objSCreator = null;
		}catch (Exception e){
			e.printStackTrace();
		}
		// The close sits after the catch, so a record set opened before a failure is still
		// released. The three generators below follow the same order.
		if (rst != null) {
			rst.close();
		}
		
		return codigo;
	}
	
	/**
	 * Metodo generico para geracao de novos codigos
	 * Deve-se passar o nome da tabela, o nome do campo e o valor para filtrar a coluna
	 * retornara o codigo calculado .
	 * Atencao : O nome da coluna deve ser CODIGO
	 * @param tabela
	 * @return codigo
	 */
	public int geraCodigoComFiltro (String tabela, String coluna, String valor) {
		// Same contract as geraCodigo: MAX(CODIGO)+1 among the filtered rows, 1 when the select
		// gives no row, and 0 when the query throws.
		int codigo = 0;
		IRecordSet rst = null;
		
		try {
			SQLCreator objSCreator = new SQLCreator(tabela);
			objSCreator.addCampo("MAX(CODIGO)","CODIGO");
			// Only rows whose coluna equals valor count toward the maximum.
			objSCreator.addCampo(coluna, super.getConexao().toString(valor), true);
			
			rst = super.getConexao().getRecordSet(objSCreator.getSelect());
			if (rst.next()) {
				codigo = rst.getInt("CODIGO")+1;
			} else {
				codigo = 1;
			}
			
			objSCreator = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (rst != null) {
			rst.close();
		}
		return codigo;
	}
	
	/**
	 * Metodo para buscar o codigo para novo registro
	 * @param tabela
	 * @param chavePrimaria : Nome do campo que será incrementado
	 * @return
	 */
	public int geraCodigoMax(String tabela, String chavePrimaria) {
		
		// The same rule applies to any key column. The alias matches the column name so the value
		// can be read back under chavePrimaria.
		int codigo = 0;
		IRecordSet rst = null;
		
		try {
			SQLCreator objSCreator = new SQLCreator(tabela);
			objSCreator.addCampo("MAX("+chavePrimaria+")", chavePrimaria);
			
			rst = super.getConexao().getRecordSet(objSCreator.getSelect());
			if (rst.next()) {
				codigo = rst.getInt(chavePrimaria)+1;
			} else {
				codigo = 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (rst != null) {
			rst.close();
		}
		return codigo;
		
	}
	
	/**
	 * Metodo para buscar o codigo para novo registro
	 * @param tabela
	 * @param chavePrimaria : Nome do campo que será incrementado
	 * @param filtro : Nome do campo que será utilizado como filtro
	 * @param valorFiltro : Valor para filtrar o campo
	 * @return
	 */
	public int geraCodigoMaxComFiltro(String tabela, String chavePrimaria, String filtro, String valorFiltro) {
		
		// Counts only rows where filtro equals valorFiltro. It gives 1 when the select returns no
		// row and 0 when the query throws, so callers should treat 0 as a failure.
		int codigo = 0;
		IRecordSet rst = null;
		
		try {
			SQLCreator objSCreator = new SQLCreator(tabela);
			objSCreator.addCampo("MAX("+chavePrimaria+")", chavePrimaria);
			// Here valorFiltro is passed without the connection's toString quoting, unlike
			// geraCodigoComFiltro.
			objSCreator.addCampo(filtro, valorFiltro, true);
			
			rst = super.getConexao().getRecordSet(objSCreator.getSelect());
			if (rst.next()) {
				codigo = rst.getInt(chavePrimaria)+1;
			} else {
				codigo = 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (rst != null) {
			rst.close();
		}
		
		return codigo;
		
	}
	
	/**
	 * Busca o index da linha no daragrid com determinada tag
	 * @param grid
	 * @param comparacao
	 * @return true se encontrou a linha
	 */
	public boolean getLinhaDataGrid(DataGrid grid, String comparacao) {
		
		// Moves the grid to the first line whose tag equals comparacao. Every line must have a
		// non-null tag for equals to be called.
		int ilinha = 0;
		for (DataGrid.Line linha:grid.lines) {
			if (linha.getTag().equals(comparacao)) {
				grid.getline(ilinha);
				return true;
			}
			ilinha++;
		}
		return false;
	}
	
	/**
	 * Metodo para atualizar o index das linhas do datagrid
	 * @param grid
	 */
	public void atualizaIndex(DataGrid grid) {
		// Renumbers lines 0..n-1 in list order, so index matches position again after lines are
		// added or removed.
		int i = 0;
		for (DataGrid.Line linha:grid.lines) {
			linha.index = i;
			i++;
		}
	}
	
	/**
	 * Método para verificar se o codigo do componente já existe
	 * @param codigo
	 * @return true ou false
	 */
	public boolean existeComponente(int codigo, int loja) {
		
		// A component code is checked together with its store, so the same code registered under
		// another store does not count as existing here.
		SQLCreator sql = new SQLCreator("COMPONENTES");
		sql.addCampo("CODIGO");
		sql.addCampo("CODIGO", super.getConexao().toString(codigo), true);
		sql.addCampo("LOJA", super.getConexao().toString(loja), true);
		
		boolean existe = sql.getExiste(getConexao()); 
		
		return existe;
	}
	
	/**
	 * Método para verificar se já existe uma loja cadastrada
	 * @param codigo
	 * @return
	 */
	public boolean existeLoja(int codigo) {
		
		SQLCreator sql = new SQLCreator("LOJAS");
		sql.addCampo("CODIGO");
		sql.addCampo("CODIGO", super.getConexao().toString(codigo), true);
		
		boolean existe = sql.getExiste(getConexao()); 
		
		return existe;
	}
	
	/**
	 * Método para verificar se já existe um produto com este código
	 * @param codigo
	 * @return
	 */
	public boolean existeProduto(long codigo) {
		
		SQLCreator sql = new SQLCreator("PRODUTOS");
		sql.addCampo("produto_id");
		sql.addCampo("produto_id", super.getConexao().toString(codigo), true);
		
		boolean existe = sql.getExiste(getConexao()); 
		
		return existe;
	}
	
	/**
	 * Método para saber se já existe uma embalagem com a sequencia para produto
	 * @param codigo
	 * @param sequencia
	 * @return
	 */
	public boolean existeEmbalagem(long codigo, int sequencia) {
		
		// Packages are keyed by product and sequence, so the same sequence under a different
		// product does not count as existing.
		SQLCreator sql = new SQLCreator("EMBALAGEM");
		sql.addCampo("produto_id");
		sql.addCampo("produto_id", super.getConexao().toString(codigo), true);
		sql.addCampo("sequencia", super.getConexao().toString(sequencia), true);
		
		boolean existe = sql.getExiste(getConexao()); 
		
		return existe;
	}
	
	/**
	 * Método para Verificar se uma camapanha existe
	 * @param codigo
	 * @return
	 */
	public boolean existeCampanha(int codigo) {
		
		SQLCreator sql = new SQLCreator("CUPDESC_CAMPANHA");
		sql.addCampo("CODIGO");
		sql.addCampo("CODIGO", super.getConexao().toString(codigo), true);
		
		boolean existe = sql.getExiste(getConexao()); 
		
		return existe;
	}
	
	/**
	 * Método para retornar a descrição de um usuário
	 * @param codigo
	 * @return
	 */
	public String getDescUsuario(int codigo) {
		
		String nome = "";
		
		SQLCreator sql = new SQLCreator("ACESSO_OPERADORES");
		sql.addCampo("NOME");
		sql.addCampo("CODIGO",getConexao().toString(codigo), true);
		
		IRecordSet rst = super.getConexao().getRecordSet(sql.getSelect());
		
		if (rst.next()) {
			// The name is cut to 35 characters. An unknown code yields a fixed text instead of "".
			nome = Funcoes.mid(rst.getString("NOME"), 0, 35);
		} else {
			nome = "Usuário inexistente";
		}
		rst.close();
		return nome;
	}
	
	/**
	 * Método para retornar Descrição Cupdesc campanha
	 * @param codigo
	 * @return
	 */
	public String getDescCupDescCampanha(int codigo) {
		
		String nome = "";
		
		SQLCreator sql = new SQLCreator("CUPDESC_CAMPANHA");
		sql.addCampo("DESCRICAO");
		sql.addCampo("CODIGO",getConexao().toString(codigo), true);
		
		IRecordSet rst = super.getConexao().getRecordSet(sql.getSelect());
		if (rst.next()) {
			// The description is cut to 50 characters, and "" is returned when the campaign is
			// missing.
			nome = Funcoes.mid(rst.getString("DESCRICAO"), 0, 50);
		} else {
			nome = "";
		}
		rst.close();
		return nome;
	}

	/**
	 * Only active stores are listed, in ascending code order. The list is empty, never null, when
	 * no store is active.
	 */
	public static List<Integer> getTodasasLojas(Conexao conexao) {
		List<Integer> retorno = new ArrayList<Integer>();
		IRecordSet rst = conexao.getRecordSet("select codigo from lojas where ativo = 1 order by codigo");
		while (rst.next()) {
			retorno.add(rst.getInt("codigo"));
		}
		rst.close();
		
		return retorno;
	}
	
	public static String getTodasasLojas(Conexao conexao, String sep) {
		StringBuffer s = new StringBuffer();
		
		IRecordSet rst = conexao.getRecordSet("select codigo from lojas where ativo = 1 order by codigo");
		// The first code is written without a separator, so the result has no leading or trailing
		// sep. No active store gives "".
		if (rst.next()) {
			s.append(rst.getInt("codigo"));
		} else {
			rst.close();
			return "";
		}
		while (rst.next()) {
			s.append(sep + rst.getInt("codigo"));
		}
		rst.close();
		
		return s.toString();
	}
	
	public void loadCupDescTipoDesc(ComboBox cmb) {
		try {
			// If any step throws, the error is only logged, and the combo may be left cleared or
			// holding just the first item.
			cmb.clear();
			// The combo values "0" and "1" are the stored codes for these two discount types.
			cmb.additem("0",DiscountType.TICKET_GENERATION_CALC.getKey());
			cmb.additem("1",DiscountType.TICKET_UTILIZATION_CALC.getKey());
			cmb.selectitem(0);
		} catch (Exception e) {
			Sistema.log.write("Exceção ao carregar tipo de desconto cupdesc");
		}
	}
	
	/**
	 * Método para carregar mercadologicos do primeiro nivel 
	 * @param cmb
	 */
	public void carregaComboMercadologicos(ComboBox cmb) {
		cmb.clear();
		cmb.additem("0","0-Todos");
		
		SQLCreator sql = new SQLCreator("MERCADOLOGICOS");
		sql.addCampo("MERCADOLOGICO1");
		sql.addCampo("DESCRICAO");
		// A first-level row is one whose codes for levels 2 to 5 are all 0.
		sql.addCampo("MERCADOLOGICO2",getConexao().toString(0), true);
		sql.addCampo("MERCADOLOGICO3",getConexao().toString(0), true);
		sql.addCampo("MERCADOLOGICO4",getConexao().toString(0), true);
		sql.addCampo("MERCADOLOGICO5",getConexao().toString(0), true);
		sql.addSort("DESCRICAO", true);
		
		IRecordSet rst = getConexao().getRecordSet(sql.getSelect());
		while (rst.next()) {
			cmb.additem(String.valueOf(rst.getInt("MERCADOLOGICO1")),rst.getString("DESCRICAO"));
		}
		
		cmb.selectitem("0");
		rst.close();
	}
	
	public void admpLoadMercadologico(ComboBox m1, ComboBox m2, ComboBox m3, ComboBox m4, ComboBox m5, int nivel) {

		IRecordSet rst = null;
		ComboBox cmb = null;
		// A level outside 1..5 leaves every combo untouched.
		if (nivel >= 1 && nivel <= 5) {
			if (nivel <= 1) {
				m1.clear();
				m1.additem("0","0-Todos");
			}
			if (nivel <= 2) {
				m2.clear();
			}
			if (nivel <= 3) {
				m3.clear();
			}
			if (nivel <= 4) {
				m4.clear();
			}
			if (nivel <= 5) {
				m5.clear();
			}

			switch (nivel) {
			case 1:
				cmb = m1;
				break;
			case 2:
				cmb = m2;
				break;
			case 3:
				cmb = m3;
				break;
			case 4:
				cmb = m4;
				break;
			case 5:
				cmb = m5;
				break;
			}

			try {
				String sql = "SELECT * FROM MERCADOLOGICOS WHERE NIVEL = "+ getConexao().toString(nivel) +" ";
				if (nivel > 1) {
					// If a parent combo has no selection, the method returns early, leaving the
					// target combo empty after the clear above.
					if (m1.getListIndex() < 0) return;
					// A value such as "x-7" uses the part after the first dash. A plain value is
					// parsed whole.
					if (m1.getValue().indexOf("-") >= 0) {
						String[] colunas = m1.getValue().split("-");
						sql += " AND MERCADOLOGICO1 = "+ Integer.parseInt(colunas[1]);
					} else {
						sql += " AND MERCADOLOGICO1 = "+ Integer.parseInt(m1.getValue());
					}
				}

				if (nivel > 2) {
					if (m2.getListIndex() < 0) return;
					if (m2.getValue().indexOf("-") >= 0) {
						String[] colunas = m2.getValue().split("-");
						sql += " AND MERCADOLOGICO2 = "+ Integer.parseInt(colunas[1]);
					} else {
						sql += " AND MERCADOLOGICO2 = "+ Integer.parseInt(m2.getValue());
					}
				}

				if (nivel > 3) {
					if (m3.getListIndex() < 0) return;
					if (m3.getValue().indexOf("-") >= 0) {
						String[] colunas = m3.getValue().split("-");
						sql += " AND MERCADOLOGICO3 = "+ Integer.parseInt(colunas[1]);
					} else {
						sql += " AND MERCADOLOGICO3 = "+ Integer.parseInt(m3.getValue());
					}
				}

				if (nivel > 4) {
					if (m4.getListIndex() < 0) return;
					if (m4.getValue().indexOf("-") >= 0) {
						String[] colunas = m4.getValue().split("-");
						sql += " AND MERCADOLOGICO4 = "+ Integer.parseInt(colunas[1]);
					} else {
						sql += " AND MERCADOLOGICO4 = "+ Integer.parseInt(m4.getValue());
					}
				}

				// Sorted by description here, while loadMercadoLogico sorts by the level codes.
				sql += " order by DESCRICAO asc";

				rst = getConexao().getRecordSet(sql);
				while (rst.next()) {
					// The code column is picked by level, for example MERCADOLOGICO3 when nivel is
					// 3.
					cmb.additem(String.valueOf(rst.getInt("MERCADOLOGICO"+Funcoes.format(nivel, "0"))),rst.getString("DESCRICAO").trim());
				}
				rst.close();
				rst = null;
			} catch (Exception e) {
				// A parent value that fails to parse lands here. The message names level 1
				// whatever nivel was, and the target combo may be left partly filled.
				rst = null;
				Sistema.log.write("Erro ao carregar o Mercadologico1");
			}
		}
	}
	
	/**
	 * Método para buscar a descrição do mercadologico + o codigo do mercadologico
	 * @param nivel
	 * @param m1
	 * @param m2
	 * @param m3
	 * @param m4
	 * @param m5
	 * @param concCodigo
	 * @return
	 */
	public String getDescMercadoLogicos(int nivel, int m1, int m2, int m3, int m4, int m5, boolean concCodigo) {
		String retorno = "";
		
		String codMerc1 = "";
		String codMerc2 = "";
		String codMerc3 = "";
		String codMerc4 = "";
		String codMerc5 = "";
		String merc = "";
		// Codes are padded to five digits, and the dash is added only when concCodigo is set.
		// Example with nivel 2: "00001-ALIMENTOS/00002-BEBIDAS".
		if (concCodigo) {
			codMerc1 = Funcoes.format(m1, "00000")+"-";
			codMerc2 = Funcoes.format(m2, "00000")+"-";
			codMerc3 = Funcoes.format(m3, "00000")+"-";
			codMerc4 = Funcoes.format(m4, "00000")+"-";
			codMerc5 = Funcoes.format(m5, "00000")+"-";
		}
		// A nivel of 0 or less skips the loop and returns "". Levels above 5 match no case and add
		// nothing. Example: nivel 1 with concCodigo false gives only the trimmed description.
		for (int x = 1; x <= nivel; x++) {
			switch (x) {
			case 1:
				merc = getDescMercadoLogico1(Funcoes.format(m1,"00000")).trim();
				// When a level has no description, its code prefix is dropped too. Levels after
				// the first still add their "/".
				codMerc1 = merc.equals("") ? "" : codMerc1;
				retorno += codMerc1+merc;
				break;
			case 2:
				merc = getDescMercadoLogico2(Funcoes.format(m1,"00000"),Funcoes.format(m2,"00000")).trim();
				codMerc2 = merc.equals("") ? "" : codMerc2;
				retorno += "/"+ codMerc2+merc;
				break;
			case 3:
				merc = getDescMercadoLogico3(Funcoes.format(m1,"00000"),Funcoes.format(m2,"00000"),Funcoes.format(m3,"00000")).trim();
				codMerc3 = merc.equals("") ? "" : codMerc3;
				retorno += "/"+ codMerc3+ merc;
				break;
			case 4:
				merc = getDescMercadoLogico4(Funcoes.format(m1,"00000"),Funcoes.format(m2,"00000"),Funcoes.format(m3,"00000"),Funcoes.format(m4,"00000")).trim();
				codMerc4 = merc.equals("") ? "" : codMerc4;
				retorno += "/"+ codMerc4+merc;
				break;
			case 5:
				merc = getDescMercadoLogico5(Funcoes.format(m1,"00000"),Funcoes.format(m2,"00000"),Funcoes.format(m3,"00000"),Funcoes.format(m4,"00000"),Funcoes.format(m5,"00000")).trim();
				codMerc5 = merc.equals("") ? "" : codMerc5;
				retorno += "/"+ codMerc5+merc;
				break;
			}
		}
		
		return retorno;
	}
	
	public String getDescMercadoLogicos(int nivel, int m1, int m2, int m3, int m4, int m5) {
		
		// This form never prefixes the codes.
		return getDescMercadoLogicos(nivel, m1, m2, m3, m4, m5, false);
	}
	
	/**
	 * Metodo para carregar a descricao dos componentes
	 * 
	 * @param tabela
	 * @param campoValor
	 * @param campoDescricao
	 * @param campoWhere
	 * 
	 * @return String descrição componentes
	 */
	public String carregarDescricao(String tabela, String campoValor, String campoDescricao, String campoWhere) {
		// Returns the description of the first matching row, or "" when nothing matches.
		String retorno = "";
		SQLCreator objSqlCreator = new SQLCreator(tabela);
		objSqlCreator.addCampo(campoDescricao);

		// Numeric input has its leading zeros removed so "007" matches 7. A lone "0" is kept.
		if (Funcoes.isNumber(campoWhere)) {
			if (!campoWhere.equals(String.valueOf(0))) {
				campoWhere = String.valueOf(removeAllFirstChar(campoWhere,"0"));
			}
			objSqlCreator.addCampo(campoValor, String.valueOf(campoWhere), true);
		} else {
			// Non-numeric input matches by prefix, and single quotes are doubled to stay inside
			// the SQL literal.
			objSqlCreator.addCampo(campoValor, " like'" + campoWhere.replace("'", "''") + "%'", true, "");
		}
		IRecordSet rst = getRecordSet(objSqlCreator.getSelect());
		if (rst.next()) {
			retorno = rst.getString(campoDescricao);
		} else {
			rst.close();
			rst = null;
			objSqlCreator = null;

			return retorno;
		}
		rst.close();
		rst = null;
		objSqlCreator = null;
		return retorno;
	}
	
	/**
	 * The character is used as a regular expression by replaceFirst. The loop stops at the first
	 * position that does not start with it.
	 */
	public static String removeAllFirstChar(String texto,String caractere) {
		
		String[] x = texto.split("");
		for (int i = 1; i < x.length-1; i++) {
			if (!x[i].startsWith(caractere)) {
				break;
			}
			texto = texto.replaceFirst(caractere, "");
		}
		return texto;
	}
	
	public int getMerc(ComboBox cmb)  {
		 // Returns 0 when nothing is selected. Otherwise it follows the same dash rule as
		 // admpLoadMercadologico.
		 if (cmb.getListIndex() < 0) {
			return 0;
		} else if (cmb.getValue().indexOf("-") >= 0) {
			String[] colunas = cmb.getValue().split("-");
			return Integer.parseInt(colunas[1]);
		} else {
			return Integer.parseInt(cmb.getValue());
		}
	}
}
