/*
 * Helpers for AutomacaoAuxiliar cover several jobs: building numeric SQL per database type,
 * listing allowed stores, reading a few parameters, checking kit and combo-product rows, filling
 * ComboBox controls from tender, domain and packaging tables, and looking up a postcode online.
 * Most methods open a record set, read its rows in order and close it. The three tender helpers
 * open a connection of their own and use the MDB copy when MDB_PARAM.REPLICATE_TO_MDB is SIM,
 * which is also its default.
 */
package br.com.brivavel.visualstore.utils;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.factory.Factoryi18n;
import br.com.maxicode.html.ComboBox;
import br.com.maxicode.html.Folder;
import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.Sistema;
import java.util.HashMap;
import java.util.Map;
import java.sql.SQLException;
import br.com.maxicode.core.SQLCreator;
import java.util.Date;
import br.com.maxicode.html.Form;
import br.com.brivavel.correios.consulta.ConsultaCEP;
import br.com.brivavel.correios.modelos.EnderecoCorreios;
import br.com.brivavel.visualstore.parametro.cadastro.descontos.TipoDescontoParam;
import br.com.brivavel.visualstore.parametro.cadastro.descontos.TipoDescontoParamData;

/** Part of AutomacaoAuxiliar: number formats, postcodes, tenders, domains and combos. */
public abstract class AutomacaoAuxiliarCepFinalizadora extends AutomacaoAuxiliarIntegracaoArquivo {

	/**
     * @param campo
     * @return campo convertido para número, conforme o tipo de banco de dados.
     */
    public static String formatarNumero(String campo) {
        String retorno = campo;

        // For a field "A.COD", connection types 1 and 5 give "CAST(A.COD AS INT)", type 2 gives
        // "TO_NUMBER(A.COD)" and types 3 and 6 give "VAL(A.COD)". Any other type returns campo
        // unchanged.
        switch (AutomacaoAuxiliar.getConexaoDefault().getTipoConexao()) {
        
        case 1:
            retorno = "CAST(" + campo + " AS INT)";
            break;
        case 5:
            retorno = "CAST(" + campo + " AS INT)";
            break;
        case 2:
            retorno = "TO_NUMBER(" + campo + ")";
            break;
        case 3:
        case 6:
            retorno = "VAL(" + campo + ")";
            break;
            
        }

        return retorno;
    }

    public static String getLojasPermitidasPorEstado(Conexao con, int lojaIni, int lojaFim, String uf) {
        String inLojasPermitidas = AutomacaoAuxiliar.getLojasPermitidas(con, lojaIni, lojaFim).trim();
        // An empty allowed-store list is replaced by -1, so the IN clause is never empty.
        inLojasPermitidas = inLojasPermitidas.length() == 0 ? "-1" : inLojasPermitidas;
        IRecordSet rst = con.getRecordSet("SELECT CODIGO FROM LOJAS WHERE CODIGO IN (" + inLojasPermitidas
                + ") AND UF = " + con.toString(uf) + " ORDER BY CODIGO ");
        // "-1" garante uma lista IN válida mesmo sem lojas encontradas
        String lojasUfPermitidas = "-1, ";
        while (rst.next()) {
            lojasUfPermitidas = lojasUfPermitidas + rst.getInt("codigo") + ", ";
        }
        Funcoes.closeRecordSet(rst);
        // Removes the trailing ", ". With no rows the result is "-1"; with stores 3 and 7 it is
        // "-1, 3, 7".
        return lojasUfPermitidas.substring(0, lojasUfPermitidas.length() - 2);
    }
	
	public static String getMaskMercCuponagem() {
		// Falls back to "000" when parameter 88 has no row for store 0. If several rows are
		// returned, the last one read wins.
		String defaultMask = "000";
        
		SQLCreator sql = new SQLCreator("PARAMETROS_BSP");
		sql.addCampo("PARAMETRO");
		sql.addCampo("ID", "88", true);
		sql.addCampo("LOJA", "0", true);
		
		IRecordSet rst = Application.getInstance().getConexaoPrincipal().getRecordSet(sql.getSelect());
		while(rst.next()) {
			defaultMask = rst.getString("PARAMETRO");
		}
		rst.close();
		
		// An empty value becomes "0". A value longer than five characters is cut to its first
		// four, so "ABCDEF" becomes "ABCD", while a five-character value is kept whole.
		defaultMask = (defaultMask.length() < 1) ? "0" : defaultMask;
		defaultMask = (defaultMask.length() > 5) ? defaultMask.substring(0, 4) : defaultMask;
		
		return defaultMask;
	}

	/**
	 * Returns true when at least one kit of store codLoja with code codKit contains the product;
	 * only the first row is looked at. produto must not be null, because longValue is called on
	 * it.
	 */
	public boolean existeKitItem(Long produto, String codKit, int codLoja) {
        IRecordSet t = this.getConexao().getRecordSet(
        		"SELECT KC.CODIGO FROM KITCAPA KC INNER JOIN KITITENS KI ON KC.CODIGO = KI.CODIGO" +
        		"\tWHERE KI.PRODUTO_ID = " +
        		this.getConexao().toString(produto.longValue()) +
        		" AND KC.CODIGO = " +
        		this.getConexao().toString(codKit) + 
        		" AND KC.LOJA = " +
        		this.getConexao().toString(codLoja)
        		);
        
        if (t.next()) {
            t.close();
            return true;
        }
        else {
            t.close();
            return false;
        }
    }
	
	/**
     * Recupera os parâmetros do tipo de desconto informado.
     */
    
    public static TipoDescontoParamData getTipoDescontoParam(int tipo)
			throws Exception {
		// Loads the discount type with TipoDescontoParam.editar on a fresh connection and returns
		// its data. Any error flagged by getErros becomes a plain Exception with no message.
		Conexao con = Application.getInstance().getNovaConexao();
		TipoDescontoParam obj = new TipoDescontoParam(con);
	    obj.editar(tipo);
	    
	    if (obj.getErros().getErro()) {
	        throw new Exception();
	    }
	    
	    /**
	     * Sempre deve fechar a conexão após lê-la.
	     */
	    Application.getInstance().closeConexao(con);
	    
	    return obj.data;
	}
    
    public Map<Long, String> carregaProdPai(long produto, long codigoCasadinha, Conexao con) {
        IRecordSet rst = null;
        
        Map<Long, String> mapProdPai = new HashMap<Long, String>();
        // Key 0 always maps to "0 - NORMAL", so the map holds that entry even when the query fails
        // or finds nothing.
        mapProdPai.put(0L, "0 - NORMAL");
        
        try {
            // Lists the other products of the same combo, leaving out produto itself, in code
            // order. Each entry becomes "code - description"; code 123 with PROD_DESC "X" becomes
            // "123 - X".
            rst = con.getRecordSet("SELECT CODIGOPRODUTO, SEQUENCIA, PROD_DESC "
                                   + " FROM CSTCASADINHA_PRODUTOS "
                                   + " WHERE CODIGOCASADINHA = " + getConexao().toString(codigoCasadinha) 
                                   + " AND CODIGOPRODUTO <> " + getConexao().toString(produto)
                                   + " ORDER BY CODIGOPRODUTO");
            
            while (rst.next()) {
                mapProdPai.put(rst.getLong("CODIGOPRODUTO"), String.valueOf(rst.getLong("CODIGOPRODUTO")) + " - "
                                                             + rst.getString("PROD_DESC") );
            }
            
            rst.close();
            
        }
        
        catch (Exception e) {
            // A failure is only logged, and the caller still receives the map with at least the 0
            // entry.
            Sistema.log.write("Erro ao carregar os produtos origem");
        }
        
        finally {
            // Closing here as well covers the case where reading failed before the close in the
            // try block.
            if (rst != null) {
                rst.close();
            }
        }
        
        return mapProdPai;
    }
    
    
    public boolean verificaProdutoOrigem(int id, Conexao conexao, double quantidade) {
        IRecordSet rst = null;
        boolean produto = true;
        int existe = 0;
        
        
        rst = conexao.getRecordSet("SELECT * FROM CASADINHA_PRODUTOS WHERE CODIGOCASADINHA = " + id);
        
        
        // Any row sets existe. produto ends true only if some row has QUANTIDADE of 1 or more, and
        // the loop stops at that row.
        while (rst.next()) {
            produto = false;
            existe = 1;
                if (rst.getInt("QUANTIDADE") >= 1){
                	
                	produto = true;
                    break;
                }
                    
        }
        
        // Sem regra cadastrada, o resultado depende apenas da quantidade informada
        if (existe == 0){
        	
        	if(quantidade == 0){
             	 produto = false;
             }
        } 
        
        else if (quantidade != 0){
   
        	// When rows exist, a non-zero quantidade gives true whatever the loop found. With
        	// quantidade 0 the loop result stands, so rows whose QUANTIDADE values are all 0 give
        	// false.
        	produto = true;
        } 
        
        rst.close();
        return produto;
    }
    
   
    
    /**
     * Clears the combo, then adds one item per tender in code order. The item value is the code
     * and the text is "code - description", with a null description passed through nulltostr.
     */
    public static void carregaComboFinalizadoras(ComboBox cmbTipo) {
        IRecordSet rst = null;
        cmbTipo.clear();
        
        try {
        	Conexao conexao;
        	
        	// REPLICATE_TO_MDB defaults to SIM, so when the parameter is absent the MDB connection
        	// is used.
        	if(Funcoes.getParametro("MDB_PARAM.REPLICATE_TO_MDB","SIM").equalsIgnoreCase("SIM")) {
        		conexao = Application.getInstance().getNovaConexaoMdb();
        	} else {
        		conexao = Application.getInstance().getNovaConexao();
        	}
        	
            rst = conexao.getRecordSet("SELECT CODIGO, DESCRICAO FROM FINALIZADORAS ORDER BY CODIGO");
            
            while (rst.next()) {
                cmbTipo.additem(String.valueOf(rst.getInt("CODIGO")), 
                                	String.valueOf(rst.getInt("CODIGO")) + " - " + Funcoes.nulltostr(rst.getString("DESCRICAO")));
            }
            rst.close();
            
			// A failure to close the connection is only printed; by then the combo already holds
			// its items.
			try {
				conexao.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
        }
        
        catch (Exception e) {
            // Any other failure is logged, and the combo keeps whatever items were added before
            // it.
            Sistema.log.write("Erro ao carregar a Finalizadora");
        }
        
        finally {
            rst = null;
        }
    }
    
    public static void carregaComboDominios(ComboBox cmbTipo, final int codFinalizadora, final Form tela) {
        IRecordSet rst = null;
        IRecordSet rstCritica = null;
        int critica = 0;
        
        cmbTipo.clear();        	
        try {
        	Conexao conexao;
            
            if(Funcoes.getParametro("MDB_PARAM.REPLICATE_TO_MDB","SIM").equalsIgnoreCase("SIM")) {
            	conexao = Application.getInstance().getNovaConexaoMdb();
            } else {
            	conexao = Application.getInstance().getNovaConexao();
            }
            
            rstCritica = conexao.getRecordSet("SELECT CRITICA01 FROM FINALIZADORAS WHERE CODIGO = " + codFinalizadora);
            
            if(rstCritica.next()) {
            	critica = rstCritica.getInt("CRITICA01");
            } else {
            	critica = 0;
            }
            
            rstCritica.close();
    		
            // CRITICA01 values 12 to 17 map to domain codes 1 to 6, so 13 gives 2. Any other
            // value, or a tender that is not found, gives 0.
            switch(critica) {
            	case 12:
            		critica = 1;
            		break;
            	case 13:
            		critica = 2;
            		break;
            	case 14:
            		critica = 3;
            		break;
            	case 15:
            		critica = 4;
            		break;
            	case 16:
            		critica = 5;
            		break;
            	case 17:
            		critica = 6;
            		break;
            	default:
            		critica = 0;
            		break;
            }
            
            rst = conexao.getRecordSet("SELECT CONTEUDO, DESCRICAO FROM FINALIZADORASDOMINIO "
            		+ " WHERE CODIGO = " + conexao.toString(critica)
                    + " ORDER BY CONTEUDO");
            
            while (rst.next()) {
                // CONTEUDO is read as a double and cut at the dot, so 5.0 becomes "5". The same
                // text serves as the item value and as the start of its label.
                cmbTipo.additem(String.valueOf(rst.getDouble("CONTEUDO")).split("\\.")[0], 
                        			String.valueOf(rst.getDouble("CONTEUDO")).split("\\.")[0] + " - " + Funcoes.nulltostr(rst.getString("DESCRICAO")));
            }
            
            rst.close();       
        	
            try {
				conexao.close();
            } catch (SQLException e) {
				e.printStackTrace();
			}
        }
        catch (Exception e) {
            Sistema.log.write("Erro ao carregar o Domínio");
        }
        
        finally {
            rst = null;
        }
    }

    /**
     * Returns the tender's DESCRICAO without trimming, or an empty string when the code is not
     * found or any error occurs.
     */
    public static String getDescricaoFinalizadora(final int idFinalizadora) {
        IRecordSet rst = null;
        String desc = "";
        
        try {
        	Conexao conexao;
            
            if(Funcoes.getParametro("MDB_PARAM.REPLICATE_TO_MDB","SIM").equalsIgnoreCase("SIM")) {
            	conexao = Application.getInstance().getNovaConexaoMdb();
            } else {
            	conexao = Application.getInstance().getNovaConexao();
            }
            
            rst = conexao.getRecordSet("SELECT CODIGO, DESCRICAO FROM FINALIZADORAS"
                                    + " WHERE CODIGO = "+ conexao.toString(idFinalizadora) +" ORDER BY CODIGO");
            
            if (rst.next()) {
            	desc = rst.getString("DESCRICAO");
            }  
            
            rst.close();
            
            try {
				conexao.close();
            } catch (SQLException e) {
				e.printStackTrace();
			} 
        }
        
        catch (Exception e) {
            Sistema.log.write("Erro ao carregar a Finalizadora");
        }
        
        finally {
            rst = null;
        }
        return desc;
    }
    
    /**
     * Starts with item 0, labelled "000-" plus the translated all-packaging text with "Todas" as
     * fallback. Then it adds one item per distinct SEQUENCIA formatted to three digits, so 7 shows
     * as "007".
     */
    public void loadComboEmbalagem(final ComboBox cmbEmbalagem) {
        final SQLCreator sql = new SQLCreator("EMBALAGEM");
        sql.addCampo("SEQUENCIA");
        sql.addGroupBy("SEQUENCIA");
        sql.addSort("SEQUENCIA", true);
        
        try {
            cmbEmbalagem.clear();
            cmbEmbalagem.additem("0", "000-" + Factoryi18n.getInstance()
                                	                      .getLanguage((short) new Folder().getLanguageId())
                                	                      .getTranslate(EKeyLanguage.ALLPACKING.getKey(), "Todas"));
            
            final IRecordSet rst = this.getConexao().getRecordSet(sql.getSelect());
            
            while (rst.next()) {
                cmbEmbalagem.additem(String.valueOf(rst.getInt("SEQUENCIA")), Funcoes.format(rst.getInt("SEQUENCIA"), "000"));
            }
            rst.close();
            
            // If the table gave no sequences, only the first item is present and the count is
            // below 2, so the fixed values 1 to 10 are added as "001" to "010".
            if (cmbEmbalagem.getCount() < 2) {
                for (int i = 1; i < 11; ++i) {
                    cmbEmbalagem.additem(String.valueOf(i), Funcoes.format(i, "000"));
                }
            }
        }
        
        catch (Exception e) {
            Sistema.log.write("Erro ao carregar a Embalagem");
        }
    }
    
    /**
     * Looks up the NFC-e number on the log connection by store, date, PDV and coupon. It returns
     * "0" when no row matches, or else NUMERONOTA trimmed.
     */
    public static String getNumeroNota(int loja, Date data, short pdv, int coo) {
    	String retorno = "0";
    	
    	IRecordSet rst = AutomacaoAuxiliar.getConexaoLog().getRecordSet(
    			"SELECT NUMERONOTA FROM NFCE WHERE" +
    			" LOJA = " + AutomacaoAuxiliar.getConexaoLog().toString(loja) +
    			" AND DATA = " + AutomacaoAuxiliar.getConexaoLog().toString(data) +
    			" AND NUM_PDV = " + AutomacaoAuxiliar.getConexaoLog().toString(pdv) +
    			" AND NUM_CUPOM = " + AutomacaoAuxiliar.getConexaoLog().toString(coo)
    			);
    	
    	if (rst.next()) {
    		retorno = rst.getString("NUMERONOTA").trim();
    	}
    	
    	rst.close();
    	return retorno;
    }
    
    /**
     * Holds the result of a postcode lookup. It is a non-static inner class, so getDadosCepOnline
     * can set its private fields directly, and it fills only uf, cidade, bairro, logradouro,
     * complemento, tipo and existe.
     */
    public class DadosCep {

        private String uf = "";
        private String cidade = "";
        private String bairro = "";
        private String logradouro = "";
        /**
         * existe stays false unless an online lookup returns an address.
         */
        private boolean existe;
        /**
         * codIBGE has a setter, but getDadosCepOnline does not fill it, so it stays 0 unless a
         * caller sets it.
         */
        private double codIBGE;
        private String complemento = "";

        /**
         * tipologradouro and numero are never assigned in this file, so they stay empty and 0.
         */
        private String tipologradouro = "";
        private int numero = 0;
        private byte tipo = 0;

        public boolean isExiste() {
            return this.existe;
        }

        public String getUf() {
            return this.uf;
        }

        public String getCidade() {
            return this.cidade;
        }

        public String getBairro() {
            return this.bairro;
        }

        public String getLogradouro() {
            return this.logradouro;
        }

        public String getComplemento() {
            return this.complemento;
        }

        public void setCodIBGE(final double codIBGE) {
            this.codIBGE = codIBGE;
        }

        public double getCodIBGE() {
            return this.codIBGE;
        }

        public String getTipoLogradouro() {
            return this.tipologradouro;
        }

        public int getNumero() {
            return this.numero;
        }

        public byte getTipo() {
            return this.tipo;
        }
    }
    
    /**
     * Always returns an instance. A blank or "0" postcode, an exception from the lookup, or a null
     * address leaves existe false and the strings empty.
     */
    public static DadosCep getDadosCepOnline(String cep) {
        boolean consultaOnline = true;
        EnderecoCorreios endereco = null;
        // DadosCep needs an enclosing instance, so an AutomacaoAuxiliar on the default connection
        // is built just to create it.
        DadosCep instance = new AutomacaoAuxiliar(AutomacaoAuxiliar.getConexaoDefault()).new DadosCep();
        if (!cep.trim().equals("") && !cep.trim().equals("0")) {
			try {
				endereco = ConsultaCEP.buscarEndereco(cep);
			} catch (Exception e) {
				consultaOnline = false;
			}

			if (consultaOnline && endereco != null) {
				instance.uf = endereco.getUf();
				instance.cidade = endereco.getCidade();
				instance.bairro = endereco.getBairro();
				instance.logradouro = endereco.getEndereco();
				instance.complemento = endereco.getComplemento();
				// Only this path sets tipo, to 99; in every other case it stays 0.
				instance.tipo = 99;
				instance.existe = true;
			}
		}

		return instance;
    }
    
    /**
     * Builds the query from table and column names passed as text, so they must be valid
     * identifiers. Returns the trimmed value from the first row, or an empty string when no row
     * matches or an error occurs.
     */
    public String getCampoTabela(String campoCodigoFiltro, int codigoFiltro, String tabela, String campoRetorno) {
        String retorno = "";
        IRecordSet rst = null;
        try {
            rst = this.getRecordSet("SELECT " + campoRetorno
                                     + " FROM " + tabela + " "
                                     + " WHERE " + campoCodigoFiltro + " = " + this.toString(codigoFiltro));
            
            if (rst.next()) {
                retorno = rst.getString(campoRetorno).trim();
            }
            rst.close();
        }
        catch (Exception ex) {
            Sistema.log.write("Erro ao buscar por código.");
        }
        finally {
            if (rst != null) {
                rst.close();
            }
	        rst = null;
        }
        return retorno;
    }

	/**
	 * Clears the combo and adds every row of the table, with no filter or sort, in the order the
	 * database returns them. Errors are only printed.
	 */
	public void carregarComboSemFiltro(ComboBox cmb, String tabela, String campoId, String campoDescricao) {
		cmb.clear();
		int cont = 0;
		SQLCreator sql = new SQLCreator(tabela);
		sql.addCampo(campoId);
		sql.addCampo(campoDescricao);
		try {
			IRecordSet rst = getConexao().getRecordSet(sql.getSelect());
			while (rst.next()) {
				cont++;
				cmb.additem(rst.getString(campoId), rst.getString(campoDescricao));
			}
			rst.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the value of the first item whose description equals desc exactly, case included, or
	 * an empty string when no item matches.
	 */
	public String getValueComboPorDescricao(ComboBox cmb, String desc) {
		for (ComboBox.Item item : cmb.getItems()) {
	        if (item.getDescricao().equals(desc)) {
	            return item.getValor();
	        }
	    }
		return "";
	}
	
	/**
	 * Returns the trimmed FUNCAO for the id, "-*-" when no row exists, and an empty string on an
	 * error.
	 */
	public String getDescricaoFuncaoPdv(int id) {
		String retorno = "";
		IRecordSet rst = null;
		try {
			rst = getRecordSet("SELECT FUNCAO FROM COMPONENTES_FUNCAO WHERE ID = " + id);
			if (rst.next()) {
				retorno = rst.getString("FUNCAO").trim();
			} else {
				retorno = "-*-";
			}
			rst.close();
		} catch (Exception ex) {
			Sistema.log.write("Erro ao buscar por id.");
		} finally {
			if (rst != null) {
				rst.close();
			}
			rst = null;
		}
		return retorno;
	}
	
	/**
	 * Adds the TIPOSGENERICOS rows of type 20 in code order without clearing the combo first, so
	 * calling it twice on the same combo repeats the items.
	 */
	public void carregarComboTipoRecebimento(ComboBox cmb) {
		IRecordSet rst = getConexao().getRecordSet("SELECT * FROM TIPOSGENERICOS WHERE TIPO = 20 ORDER BY CODIGO");
		while(rst.next()) {
			cmb.additem(rst.getString("CODIGO"), rst.getString("DESCRICAO"));
		}
		rst.close();
	}
}
