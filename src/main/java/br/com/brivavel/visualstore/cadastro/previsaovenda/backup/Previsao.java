/*
 * Manages a monthly sales forecast for one store, kept as a header row in PREVISAO_CAPA plus value
 * and profit rows per mercadológico in PREVISAO_MERC and value rows per day in PREVISAO_DIA, all
 * tied together by the same CODIGO. The public data object is shared with the ValidatorCRUD base
 * through values. The verifica* checks fill it, salvar writes the header and, for a new record,
 * seeds zero-valued detail rows, and salvarMercadologico, salvarDia and ratear then update those
 * rows. Errors are collected in data.erros instead of thrown; the save, delete and update
 * operations clear them first, while the verifica* checks only add to them. atualizarprevisao, on
 * a record in edit mode, splits each mercadológico's value over its deepest-level entries and over
 * the days in proportion to the daily forecast, then insertMercad replaces that month's tipo 150
 * rows in ESTATISTICAS_MERCAD on a separate statistics connection.
 */
package br.com.brivavel.visualstore.cadastro.previsaovenda.backup;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.html.DataGrid;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.generico.validator.ValidatorCRUD;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.cadastro.previsaovenda.PrevisaoData;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class Previsao extends ValidatorCRUD {
	public PrevisaoData data = new PrevisaoData();

	// Método construtor
	public Previsao(Conexao banco, int usuario) {
		super.setConexao(banco);
		super.setUsuario(usuario);
		// Binding values to data lets the inherited incluir, editar, salvar, excluir and existe
		// work on this object; tabela names the header table they use.
		this.values = this.data;
		this.tabela = "PREVISAO_CAPA";
		this.objeto = "Previsão de Vendas - Capa";
	}

	public void initValues() {
		this.data = new PrevisaoData();
		// values must be rebound whenever data is replaced, or the base class would keep working
		// on the old object.
		this.values = this.data;
	}

	@Override
    public void incluir() {
		super.incluir();
	}

	public void editar(int codigo) {
		// The code and edit flag are placed on the shared data object before super.editar runs.
		this.data.setCodigo(codigo);
		this.data.setEdit(true);
		super.editar();
	}

	@Override
	public int salvar() {
		// Errors from an earlier operation are cleared so getErro below reflects only this save.
		this.data.erros.inicializar();

		if (!this.data.isEdit()) {
			// A new header gets a fresh code before the insert, so the detail rows created below
			// can share it.
			verificaCodigo();
			this.data.setCriacao_usuario(super.getUsuario());
			this.data.setCriacao_data(UtilDate.now());
		}

		if (super.salvar() < 1) {
			this.data.erros.gerarErro("<br />Erro ao salvar Previsão Capa<br />");
		}

		// Detail rows are seeded only for a new header saved without error; edits leave
		// PREVISAO_MERC and PREVISAO_DIA untouched. The day rows are attempted only if the
		// mercadológico step succeeded.
		if (!this.data.isEdit() && !this.data.erros.getErro()) {
			if ((this.data.getNivel() == 0 ? geraTabelaMerc0() : geraTabelaMerc()) < 1) {
				this.data.erros.gerarErro("Erro ao salvar Previsão Mercadológico");
			}

			else if (geraTabelaDia() < 1) {
				this.data.erros.gerarErro("Erro ao salvar Previsão Dia");
			}

		}
		// The result is 0 on every path; callers learn the outcome from data.erros.
		return 0;
	}

	public void excluir(int codigo) {
		this.data.erros.inicializar();
		this.data.setCodigo(codigo);

		IRecordSet rst = super.getRecordSet("SELECT * FROM PREVISAO_CAPA WHERE CODIGO=" + this.data.getCodigo());

		// The detail tables are cleared only when the header row exists and its own delete
		// reported at least one row.
		if (rst.next()) {
			if (super.excluir() > 0) {
				if (excluirMD("PREVISAO_MERC") < 1) {
					this.data.erros.gerarErro("Erro ao excluir Previsão Mercadológico.");
				}

				if (excluirMD("PREVISAO_DIA") < 1) {
					this.data.erros.gerarErro("Erro ao excluir Previsão Dia.");
				}
			}
		}
	}

	public boolean existe(int codigo) {
		this.data.setCodigo(codigo);
		return super.existe();
	}

	public void salvarMercadologico(double valor, double lucro) {
		this.data.erros.inicializar();

		if (isNegative(valor)) {
			this.data.erros.gerarErro("Campo valor inválido.");
		}

		if (isNegative(lucro)) {
			this.data.erros.gerarErro("Campo lucro inválido.");
		}

		if (!this.data.erros.getErro()) {
			// getMercs must yield at least five parts, each a whole number, or mercValor throws.
			if (!this.data.getMerc().equals("")) {
				// The fields added with true are the ones the row is matched on, so the five codes
				// and CODIGO pick the PREVISAO_MERC row whose VALOR and LUCRO are replaced. Only
				// an update is issued, so the row must already exist from salvar.
				SQLCreator sql = new SQLCreator("PREVISAO_MERC");
				sql.addCampo("MERC1", mercValor(this.data.getMercs()[0]), true);
				sql.addCampo("MERC2", mercValor(this.data.getMercs()[1]), true);
				sql.addCampo("MERC3", mercValor(this.data.getMercs()[2]), true);
				sql.addCampo("MERC4", mercValor(this.data.getMercs()[3]), true);
				sql.addCampo("MERC5", mercValor(this.data.getMercs()[4]), true);
				sql.addCampo("CODIGO", toString(this.data.getCodigo()), true);
				sql.addCampo("VALOR", toString(valor));
				sql.addCampo("LUCRO", toString(lucro));

				if (executeSQL(sql.getUpdate()) < 1) {
					this.data.erros.gerarErro("Erro ao salvar valor e lucro.");
				}
			} else {
				this.data.erros.gerarErro("Escolher mercadológico");
			}
		}
	}

	// Atualizações das instrucções SQL para gerar registros em Previsão Mércadologicos
	private int geraTabelaMerc() {

		// Copies every MERCADOLOGICOS row at the chosen nível into PREVISAO_MERC with VALOR and
		// LUCRO at 0; a nível with no entries inserts nothing.
		String sql = "INSERT INTO PREVISAO_MERC(CODIGO,MERC1,MERC2,MERC3,MERC4,MERC5,VALOR,LUCRO,USUARIO,DATA) "
				+ "SELECT " + this.data.getCodigo() + " as CODIGO," 
				+ " MERCADOLOGICO1,MERCADOLOGICO2,MERCADOLOGICO3,MERCADOLOGICO4,MERCADOLOGICO5,0,0,"
				+ super.getUsuario() + " as USUARIO," + toString(UtilDate.now())
				+ " as DATA FROM MERCADOLOGICOS WHERE NIVEL=" + this.data.getNivel();

		return executeSQL(sql);

	}

	/**
	 * At nível 0 a single row with all five codes at 0 is inserted instead of one row per
	 * mercadológico.
	 */
	private int geraTabelaMerc0() {
		String sql = "INSERT INTO PREVISAO_MERC(CODIGO,MERC1,MERC2,MERC3,MERC4,MERC5,VALOR,LUCRO,USUARIO,DATA) "
				+ "values (" + this.data.getCodigo() + ",0,0,0,0,0,0,0," + super.getUsuario() + "," + super.toString(UtilDate.now()) + ")";
		return executeSQL(sql);
	}

	// Somatórias
	public double getSomatoriaLucro() {

		// LUCRO averaged with VALOR as weights: rows (valor 100, lucro 10) and (valor 300, lucro
		// 20) give (1000 + 6000) / 400 = 17.5. With no row or a zero value total it stays 0, which
		// also avoids dividing by zero.
		IRecordSet rst = getRecordSet("SELECT SUM(lucro * valor) as lucro," + "  sum(valor) as valor FROM PREVISAO_MERC WHERE CODIGO=" + toString(this.data.getCodigo()));

		double retorno = 0;
		if (rst.next()) {
			if (rst.getDouble("valor") > 0) {
				retorno = (rst.getDouble("lucro") / rst.getDouble("valor"));
			}
		}
		rst.close();
		rst = null;
		return retorno;
	}


	public double getSomatoriaMerc() {
		IRecordSet rst = getRecordSet("SELECT SUM(valor) as total FROM PREVISAO_MERC WHERE CODIGO="
				+ toString(this.data.getCodigo()));

		double total = 0.0;
		if (rst.next())
			total = rst.getDouble("total");

		return total;
	}

	// Adiciona mercadologicos a variável
	public String setMercadologicos(String mercs) {
		this.data.setMerc(mercs);

		// At nível 0 there is no mercadológico to describe, so a fixed label is returned;
		// otherwise the description is looked up for the five codes at the current nível.
		return this.data.getNivel() == 0 ? "Todas as Lojas" : getDescMerc(this.data.getMercs());
	}

	// Carrega valor e lucro do mercadológico selecionado
	public boolean setValorLucroMerc() {
		boolean bol = true;

		// When a row matches, its VALOR and LUCRO are copied into data and true is returned;
		// otherwise data is left unchanged and false is returned.
		IRecordSet rst = getRecordSet("SELECT VALOR,LUCRO FROM PREVISAO_MERC WHERE CODIGO=" + toString(this.data.getCodigo())
				+ " AND MERC1 = " + mercValor(this.data.getMercs()[0]) + " AND  MERC2 = " + mercValor(this.data.getMercs()[1]) + " AND  MERC3 = "
				+ mercValor(this.data.getMercs()[2]) + " AND  MERC4 = " + mercValor(this.data.getMercs()[3]) + " AND  MERC5 = "
				+ mercValor(this.data.getMercs()[4]));

		if (!rst.next()) {
			bol = false;
		} else {
			this.data.setValorMerc(rst.getDouble("VALOR"));
			this.data.setLucroMerc(rst.getDouble("LUCRO"));
		}

		rst.close();
		rst = null;

		return bol;
	}

	// Pega a descrição do mercadologico
	private String getDescMerc(String[] pM) {
		// Returned when no MERCADOLOGICOS row matches the five codes at the current nível.
		String ret = "Erro ao buscar descrição do mercadológico.";

		IRecordSet rst = getRecordSet("SELECT DESCRICAO FROM MERCADOLOGICOS WHERE       "
				+ "MERCADOLOGICO1 = " + mercValor(pM[0]) + " AND  MERCADOLOGICO2 = " + mercValor(pM[1]) + " AND  MERCADOLOGICO3 = " + mercValor(pM[2])
				+ " AND  MERCADOLOGICO4 = " + mercValor(pM[3]) + " AND  MERCADOLOGICO5 = " + mercValor(pM[4]) + " AND NIVEL ="
				+ toString(this.data.getNivel()));

		if (rst.next())
			ret = rst.getString("DESCRICAO").trim();

		rst.close();
		rst = null;

		return ret;
	}

	// Converte o código de mercadológico em valor numérico para a instrução SQL
	private String mercValor(String valor) {
		// Turns a code part into the SQL form of its integer value, so " 01 " matches as 1; a
		// blank or non-numeric part throws NumberFormatException.
		return toString(Integer.parseInt(valor.trim()));
	}

	private int geraTabelaDia() {

		// Calendar months are zero-based, hence getMes() - 1; getActualMaximum then gives the
		// month's length, such as 29 for February in a leap year, and one zero-valued row is
		// inserted per day from the last day down to 1.
		Calendar c = new GregorianCalendar(this.data.getAno(), this.data.getMes() - 1, 1);

		for (int dia = c.getActualMaximum(Calendar.DAY_OF_MONTH); dia >= 1; dia--) {
			SQLCreator sql = new SQLCreator("PREVISAO_DIA");
			sql.addCampo("CODIGO", toString(this.data.getCodigo()));
			sql.addCampo("DIA", toString(dia));
			sql.addCampo("VALOR", toString(0));
			sql.addCampo("USUARIO", toString(super.getUsuario()));
			sql.addCampo("DATA", toString(UtilDate.now()));

			// The first failed insert stops the loop with -10, leaving the days already inserted
			// in place.
			if (executeSQL(sql.getInsert()) < 1)
				return -10;
		}
		return 1;
	}

	public double getSomatoriaDia() {
		IRecordSet rst = getRecordSet("SELECT SUM(VALOR) as total FROM PREVISAO_DIA WHERE CODIGO="
				+ toString(this.data.getCodigo()));

		double total = 0.0;
		if (rst.next())
			total = rst.getDouble("total");

		rst.close();
		rst = null;
		return total;
	}

	// Salva o valor do dia informado
	public void salvarDia(double valor, int dia) {
		this.data.erros.inicializar();

		if (isNegative(valor)) {
			this.data.erros.gerarErro("Campo valor inválido.");
		} else {
			// Only the row matched on CODIGO and DIA is updated, so it must already exist from
			// geraTabelaDia; DATA and USUARIO are restamped on each save.
			SQLCreator sql = new SQLCreator("PREVISAO_DIA");
			sql.addCampo("DATA", toString(UtilDate.now()));
			sql.addCampo("USUARIO", toString(super.getUsuario()));
			sql.addCampo("DIA", toString(dia), true);
			sql.addCampo("CODIGO", toString(this.data.getCodigo()), true);
			sql.addCampo("VALOR", toString(valor));

			if (executeSQL(sql.getUpdate()) < 1) {
				this.data.erros.gerarErro("Erro ao inserir valor para o dia: " + dia);
			}
		}
	}

	private int excluirMD(String table) {
		// A detail table with no rows for this code counts as success (1), so a header whose
		// details are already gone still deletes without error.
		if (getRecordSet("SELECT * FROM " + table + " WHERE CODIGO=" + this.data.getCodigo()).next()) {
			SQLCreator sql = new SQLCreator(table);
			sql.addCampo("CODIGO", toString(this.data.getCodigo()), true);
			return executeSQL(sql.getDelete());
		}

		return 1;
	}

	public double getValorDia(int dia) {

		IRecordSet rst = getRecordSet("SELECT VALOR FROM PREVISAO_DIA WHERE CODIGO=" + toString(this.data.getCodigo())
				+ " AND DIA=" + toString(dia));

		// A day with no PREVISAO_DIA row reads as 0.
		double valor = 0.0;

		if (rst.next())
			valor = rst.getDouble("VALOR");

		rst.close();
		rst = null;

		return valor;

	}

	// Retorna o maior nível de mercadológico
	private byte retornaMerc() {
		byte valor = 0;

		// MAX(NIVEL) is the deepest level; atualizarprevisao spreads values only over entries at
		// this level.
		IRecordSet rst = super.getRecordSet("SELECT MAX(NIVEL) as VALOR FROM MERCADOLOGICOS");
		if (rst.next())
			valor = rst.getByte("VALOR");

		rst.close();
		rst=null;
		
		return valor;
	}

	public Date getData(int dia, int mes, int ano) {

		// Folds months past 12 into the next year, so mes 13 of year N becomes month 1 of N + 1;
		// this lets callers pass getMes() + 1 for the first day of the next month. Months below 1
		// are not adjusted.
		while (mes > 12) {
			mes -= 12;
			ano++;
		}

		return UtilDate.getDateSerial(String.valueOf(ano), String.valueOf(mes), String.valueOf(dia));
	}
	
	public static void main(String[] args) {
		Application.ArquivoConf = "c:/java/eclipse/VM_VisualStore_Adm.conf";
		Application.initialize();
		// Standalone run: loads the configuration, opens forecast code 1 for editing and rebuilds
		// its statistics, logging start and end.
		Previsao p = new Previsao(Application.getInstance().getConexaoPrincipal(), 999999);
		p.editar(1);
		
		Sistema.log.write("iniciou");
		p.atualizarprevisao();
		Sistema.log.write("acabou");
	}
	
	public void insertMercad(Map<String, Double>[] list) {
		
		// Uses its own statistics connection instead of the base class connection, and closes it
		// at the end.
		Conexao con = Application.getInstance().getNovaConexaoEstatistica();
		
		// Tipo 150 rows for this store from the first of the month up to, but not including, the
		// first of the next month are removed first, so a rerun replaces the month instead of
		// adding to it.
		con.executeSQL("delete from ESTATISTICAS_MERCAD where loja = " + 
					   con.toString(this.data.getLoja()) + 
					   " and tipo = 150 and data >= " + 
					   con.toString(getData(1, this.data.getMes(), this.data.getAno())) +
					   " and data < " + 
					   con.toString(getData(1, this.data.getMes()+1, this.data.getAno())));
		
		
		String sql = "INSERT INTO ESTATISTICAS_MERCAD "
					+"(DATA, LOJA, MERCADOLOGICO1, MERCADOLOGICO2, MERCADOLOGICO3, MERCADOLOGICO4, MERCADOLOGICO5, TIPO,"
					+" QUANT_VENDA, QUANT_EMBALAGEM, VALOR_VENDA, VALOR_CUSTO, RENTAB_VENDA, QUANT_PROM, VALOR_PROM,"
					+" RENTAB_PROM, QUANT_CLUBE, VALOR_CLUBE, RENTAB_CLUBE, PREVISAO, VALOR_ICMS, ATUALIZADO) ";
		
		// The array is indexed by day of month and atualizarprevisao leaves slot 0 unset, so the
		// loop starts at 1.
		for(int i = 1; i < list.length; i++) {
	        Set<String> keys = list[i].keySet();
	        
	        StringBuffer query = new StringBuffer();
	        boolean first = true;
	        int count = 0;
	        for(String key: keys) {
	        	// Only positive amounts become rows; each key is five codes joined by dots, split
	        	// back here into MERCADOLOGICO1 to 5.
	        	if(list[i].get(key) > 0) {
	        		if(first)
	        			first = false;
	        		else
	        			query.append(" Union All ");
	        		
	        		String merc[] = key.split("[.]");
        			// Each entry becomes a SELECT of literals from Controle with VALOR_VENDA
        			// rounded to four places and the other measures fixed; the SELECTs are chained
        			// with UNION ALL under the single INSERT header.
        			query.append(
        					"SELECT "+ 
		        			con.toString(getData(i, this.data.getMes(), this.data.getAno())) +" as Data, " + 
		        			con.toString(this.data.getLoja()) +" as Loja, " +
		        			con.toString(Integer.parseInt(merc[0])) +" as Mercadologico1, " + 
		        			con.toString(Integer.parseInt(merc[1])) +" as Mercadologico2, " +  
		        			con.toString(Integer.parseInt(merc[2])) +" as Mercadologico3, " +  
		        			con.toString(Integer.parseInt(merc[3])) +" as Mercadologico4, " +  
		        			con.toString(Integer.parseInt(merc[4])) +" as Mercadologico5, " +  
		        			"150 as Tipo, " + 
		        			"0 as QUANT_VENDA, " + 
		        			"1 as QUANT_EMBALAGEM, " + 
		        			con.toString(Funcoes.doubleRound(list[i].get(key),4)) +" as VALOR_VENDA, " + 
		        			"0 as VALOR_CUSTO, " + 
		        			"0 as RENTAB_VENDA, " + 
		        			"0 as QUANT_PROM, " + 
		        			"0 as VALOR_PROM, " + 
		        			"0 as RENTAB_PROM, " + 
		        			"0 as QUANT_CLUBE, " + 
		        			"0 as VALOR_CLUBE, " + 
		        			"0 as RENTAB_CLUBE, " + 
		        			"0 as PREVISAO, " +
		        			"0 as VALOR_ICMS, " + 
		        			"0 as ATUALIZADO "+ 
		        			"from Controle "
		        			);
		        	
        			// Every 100 SELECTs the batch is run and restarted, with first reset so the
        			// next batch does not open with UNION ALL; whatever is left for the day is run
        			// below.
        			if(++count == 100) {
        				con.executeSQL(sql + query.toString());
        				count = 0;
        				first = true;
        				query = new StringBuffer();
        			}
	        	}
	        }
			
			if(!query.toString().equals("")) {
				con.executeSQL(sql + query.toString());
			}
		}
		Application.getInstance().closeConexao(con);
	}

	public void atualizarprevisao() {
		this.data.getErros().inicializar();
		// Works only on a record in edit mode; otherwise an error is recorded and nothing is
		// written.
		if (!this.data.isEdicao()) {
			this.data.getErros().gerarErro("Não existe edição ativa.");
			return;
		}

		int nivelmax = retornaMerc();
		int numreg = 0;
		double valordia = 0;
		double valortotal = 0;
		// Arrays are indexed by day 1 to 31 with slot 0 unused. valorTotalDia accumulates what
		// every mercadológico has placed on each day, so earlier PREVISAO_MERC rows limit what
		// later ones can place.
		double[] valorTotalDia = new double[32];
		double[] previsaoDia = new double[32];
		String strsql = "";
		Map<String, Double>[] mercMap = new HashMap[32];
		Map<String, Double>[] mercMapAux = new HashMap[32];
		for(int i = 1; i <= 31; i ++) {
			mercMap[i] = new HashMap<String, Double>();
			valorTotalDia[i] = 0;
			previsaoDia[i] = 0;
		}
		IRecordSet rstdia = this.getConexao().getRecordSet("select * from previsao_dia where codigo = " + this.getConexao().toString(this.data.getCodigo()) + " order by dia");
		while(rstdia.next()) {
			// Days absent from PREVISAO_DIA keep a forecast of 0 and receive nothing below.
			previsaoDia[rstdia.getInt("dia")] = rstdia.getDouble("valor");
		}
		rstdia.close();
		rstdia = null;
		IRecordSet rstmerc = this.getConexao().getRecordSet("select * from previsao_merc where codigo = " + this.getConexao().toString(this.data.getCodigo()));
		while(rstmerc.next()) {
			strsql = " where nivel = " + this.getConexao().toString(nivelmax);
			// Only rows at the deepest level are kept. Above nível 0 they are also matched on as
			// many code parts as the nível says.
			if (this.data.getNivel() > 0) {
				strsql = strsql +
						" and mercadologico1 = " + this.getConexao().toString(rstmerc.getInt("merc1"));
				if (this.data.getNivel() > 1) {
					strsql = strsql + " and mercadologico2 = " + this.getConexao().toString(rstmerc.getInt("merc2"));
					if (this.data.getNivel() > 2) {
						strsql = strsql + " and mercadologico3 = " + this.getConexao().toString(rstmerc.getInt("merc3"));
						if (this.data.getNivel() > 3) {
							strsql = strsql + " and mercadologico4 = " + this.getConexao().toString(rstmerc.getInt("merc4"));
							if (this.data.getNivel() > 4) {
								strsql = strsql + " and mercadologico5 = " + this.getConexao().toString(rstmerc.getInt("merc5"));
							}
						}
					}
				}
			}		
			// numreg counts the deepest-level entries under this PREVISAO_MERC row; with none, the
			// row contributes nothing.
			IRecordSet rst = this.getConexao().getRecordSet("select count(*) as qtde from mercadologicos " + strsql);
			if (rst.next())
				numreg = rst.getInt("qtde");
			else
				numreg = 0;
			rst.close();
			rst = null;
			double totalmerc = 0;
			if (numreg > 0) {
				for(int i = 1; i <= 31; i ++) {
					mercMapAux[i] = new HashMap<String, Double>();
				}
				// Each entry's even share of the row's value, truncated to four places: 1000 over
				// 4 entries gives 250.
				double fatormerc = Funcoes.doubleTruncation((rstmerc.getDouble("valor") / numreg),4);
				rst = this.getConexao().getRecordSet("select * from mercadologicos " + strsql);
				while (rst.next()) {
					for(int i  = 1; i <= 31; i ++) {
						if(previsaoDia[i] > 0) {
							// A day's weight is its forecast over the total forecast value,
							// truncated to four places, and the entry's amount is the product
							// truncated to cents: a day of 300 in a total of 9000 gives 0.0333,
							// and 250 * 0.0333 = 8.325 becomes 8.32. The amount is then capped by
							// what the day and the mercadológico still have left.
							double fatordia = Funcoes.doubleTruncation((previsaoDia[i] / this.data.getValor()), 4);
							valordia = Funcoes.doubleTruncation((fatormerc * fatordia), 2);
							if (valordia > (previsaoDia[i] - valorTotalDia[i]))
								valordia = (previsaoDia[i] - valorTotalDia[i]);
							if (valordia > (rstmerc.getDouble("valor") - totalmerc))
								valordia = (rstmerc.getDouble("valor") - totalmerc);
							valortotal += valordia;
							valorTotalDia[i] += valordia;
							totalmerc += valordia;	
							
							valortotal = Funcoes.doubleRound(valortotal, 2);
							totalmerc = Funcoes.doubleRound(totalmerc, 2);
							valorTotalDia[i] = Funcoes.doubleRound(valorTotalDia[i], 2);
							
							// insertMercad splits this dotted key back into the five codes.
							String merc = rst.getInt("mercadologico1") + "." + rst.getInt("mercadologico2")+ "." + rst.getInt("mercadologico3")+ "." + rst.getInt("mercadologico4")+ "." + rst.getInt("mercadologico5");
							mercMapAux[i].put(merc, valordia);
							
						}						
					}
				}	
				rst.close();
				rst = null;
				//Rateia as sobras
				boolean ajustou = true;
				// Truncation leaves cents unassigned, so one cent at a time goes to each positive
				// entry, day by day, until the mercadológico's value is reached. A day stops
				// taking cents once its total meets its forecast, and a pass that adds nothing
				// ends the loop, so the total can stay short when every day with entries is full.
				while (ajustou && totalmerc < rstmerc.getDouble("valor") && !(totalmerc >= rstmerc.getDouble("valor"))) {
					ajustou = false;
					for(int i  = 1; i <= 31 && !(totalmerc >= rstmerc.getDouble("valor")); i ++) {
						for(String key:mercMapAux[i].keySet()) {
							if(totalmerc >= rstmerc.getDouble("valor") || valorTotalDia[i] >= previsaoDia[i]) {
								break;
							}
							if(mercMapAux[i].get(key) > 0) {
								ajustou = true;
								valordia = Funcoes.doubleRound((mercMapAux[i].get(key) + 0.01), 2);
								mercMapAux[i].put(key, valordia);
								valorTotalDia[i] += 0.01;
								valorTotalDia[i] = Funcoes.doubleRound(valorTotalDia[i], 2);
								valortotal += 0.01;
								valortotal = Funcoes.doubleRound(valortotal, 2);
								totalmerc += 0.01;
								totalmerc = Funcoes.doubleRound(totalmerc, 2);

							}
						} 
					}
				}
				
				// Each PREVISAO_MERC row's amounts are merged into mercMap per day; a key already
				// present takes the later value.
				for(int i = 1; i <= 31; i++) {
			        for(String key:mercMapAux[i].keySet()) {
			        	mercMap[i].put(key, mercMapAux[i].get(key));
					}
				}
			}
		}
		insertMercad(mercMap);
	}

	private int getLastDayOfMonth() {
		Calendar c = Calendar.getInstance();

		try {
			// If parsing fails the calendar keeps the current date, so the current month's length
			// is returned.
			c.setTime(new SimpleDateFormat("dd/MM/yyyy").parse("01/" + this.data.getMes() + "/" + this.data.getAno()));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	public void verificaCodigo() {
		this.data.setCodigo(new AutomacaoAuxiliar(super.getConexao()).geraCodigo("PREVISAO_CAPA"));
	}

	public void verificaLoja(String loja) {

		// Accepts integer text from 1 to 9999; other input adds an error and leaves the store
		// unchanged.
		if (Funcoes.isInt(loja)) {
			if ((Integer.parseInt(loja) >= 1) && (Integer.parseInt(loja) <= 9999)) {
				this.data.setLoja(Integer.parseInt(loja));
			} else {
				this.data.erros.gerarErro("Loja inválida.");
			}
		} else {
			this.data.erros.gerarErro("Campo loja inválido.");
		}
	}

	public void verificaData(String date) {
		// Expects month/year: prefixing 01/ lets it be checked as a full date, then the part
		// before the slash becomes mes and the part after becomes ano.
		if (UtilDate.isDate("01/" + date, "dd/MM/yyyy")) {
			this.data.setAno(Integer.parseInt(date.split("[/]")[1]));
			this.data.setMes(Byte.parseByte(date.split("[/]")[0]));
		} else {
			this.data.erros.gerarErro("Campo data inválido.");
		}
	}

	public void verificaNivel(byte nivel) {
		// Accepts 0 to 5; atualizarprevisao matches on as many code parts as the nível.
		if ((nivel >= 0) && (nivel <= 5)) {
			this.data.setNivel(nivel);
		} else {
			this.data.erros.gerarErro("Campo nível inválido");
		}
	}

	public void verificaValor(double valor) {
		// Zero is accepted; only negative values are rejected.
		if (!isNegative(valor)) {
			this.data.setValor(valor);
		} else {
			this.data.erros.gerarErro("Campo valor inválido");
		}
	}

	public void verificaLucro(double lucro) {
		if (!isNegative(lucro)) {
			this.data.setLucro(lucro);
		} else {
			this.data.erros.gerarErro("Campo lucro inválido");
		}
	}

	public void iniVerificar() {
		// The verifica* checks only add errors, so this clears them before a new round of checks.
		this.data.erros.inicializar();
	}

	public int setLinhaAtual(DataGrid grd, String comparacao) {
		// Selects the first line whose tag equals comparacao and returns its index; when none
		// matches, the result is the number of lines.
		int ilinha = 0;

		for (DataGrid.Line linha : grd.lines)
			if (linha.getTag().equals(comparacao)) {
				grd.getline(ilinha);
				break;
			} else
				ilinha++;

		return ilinha;
	}

	public boolean isNegative(double num) {
		return num < 0;
	}

	public void verificaAtualizacao() {
		SQLCreator sql = new SQLCreator("PREVISAO_CAPA");
		// Status becomes 1 only when some PREVISAO_CAPA row with the same month, year, store and
		// nível has ATUALIZADO = 1.
		this.data.setStatus((byte) 0);
		sql.addCampo("CODIGO");
		sql.addCampo("MES", super.toString(this.data.getMes()), true);
		sql.addCampo("ANO", super.toString(this.data.getAno()), true);
		sql.addCampo("LOJA", super.toString(this.data.getLoja()), true);
		sql.addCampo("NIVEL", super.toString(this.data.getNivel()), true);
		sql.addCampo("ATUALIZADO", super.toString(1), true);
		IRecordSet rst = super.getRecordSet(sql.getSelect());
		if (rst.next())
			this.data.setStatus((byte) 1);
		rst.close();
		rst=null;
		sql = null;
	}

	public void ratear() {

		// The total is formatted to two decimals and any comma replaced by a dot so BigDecimal can
		// parse it.
		BigDecimal valorTotal = new BigDecimal(Funcoes.format(this.data.getValor(), "0.00").replace(",", "."));
		int dias = getLastDayOfMonth();
		int restoRateo = 0;

		BigDecimal[] dia = new BigDecimal[dias];

		BigDecimal valorDia = new BigDecimal(Funcoes.format(valorTotal.divide(new BigDecimal(dias), 2, RoundingMode.HALF_EVEN).doubleValue(), "0.00").replace(",", "."));

		// restoRateo is the leftover in cents: 100.00 over 30 days gives 3.33 a day, 99.90 in all,
		// leaving 10; 200.00 over 30 gives 6.67, 200.10 in all, leaving -10.
		restoRateo = (int) (valorTotal.subtract(valorDia.multiply(new BigDecimal(dias)), MathContext.DECIMAL128).doubleValue() * 100);

		for (int i = 1; i <= dias; i++)
			dia[i - 1] = valorDia;

		// A positive leftover adds a cent to each day from day 1 forward, a negative one takes a
		// cent from each day from the last day backward, so in the examples days 1 to 10 become
		// 3.34, or days 30 down to 21 become 6.66. Each share is off by at most half a cent, so
		// the leftover is at most half the day count and the walk stays within the month.
		int j = restoRateo < 0 ? dias : 1;
		int k = restoRateo < 0 ? 1 : -1;

		// Distribui a sobra do arredondamento de um centavo em um centavo pelos dias
		while (restoRateo != 0) {
			dia[j - 1] = dia[j - 1].add(new BigDecimal(String.valueOf(0.01 * (-1 * k))));
			j = j > dias ? 0 : j < 0 ? dias : j;
			j += (-1 * k);
			restoRateo += k;
		}

		// salvarDia clears data.erros on each call, so after this loop only an error from the last
		// day can remain.
		for(int i = 1; i <= dias ; i++)
			salvarDia(dia[i-1].doubleValue(), i);
		
		dia = null;
		valorTotal = null;
	}
}
