package br.com.brivavel.visualstore.cadastro.previsaovenda;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.html.DataGrid;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.generico.validator.ValidatorCRUD;
import br.com.brivavel.visualstore.cadastro.previsaovendaloja.service.SalesForecastService;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Previsao extends ValidatorCRUD {
	
	/**
	 * Objeto para a previsão de vendas.
	 */
	public PrevisaoData data = new PrevisaoData();
	
	/**
	 * Construtor para Previsão de vendas.
	 * 
	 * @param banco Conexão com o banco de dados.
	 * @param usuario Código do usuário.
	 */
	public Previsao(Conexao banco, int usuario) {
		super.setConexao(banco);
		super.setUsuario(usuario);
		// The base class reads and writes through values, so it must point at the same object as
		// data.
		super.values = data;
		tabela = "PREVISAO_CAPA";
		objeto = "Previsão de Vendas - Capa";
	}
	
	/**
	 * Inicializa objeto.
	 */
	public void initValues() {
		// Both fields are reassigned together to keep the base class bound to the new object.
		data = new PrevisaoData();
		values = data;
	}
	
	@Override
	public void incluir() {
		super.incluir();
	}
	
	/**
	 * Editar dados para uma previsão de vendas.
	 * 
	 * @param codigo Código da previsão de vendas.
	 */
	public void editar(int codigo) {
		data.setCodigo(codigo);
		data.setEdit(true);
		super.editar();
	}
	
	/**
	 * Salvar previsão de vendas.
	 */
	@Override
	public int salvar() {
		data.erros.inicializar();
		if (!data.isEdit()) {
			// A new code is generated before the header is saved, so the detail rows below share
			// it. Creation user and date are set only on insert.
			verificaCodigo();
			data.setCriacao_usuario(getUsuario());
			data.setCriacao_data(UtilDate.now());
		}
		if (super.salvar() < 1) {
			data.erros.gerarErro("<br />Erro ao salvar Previsão Capa<br />");
		}
		// Detail rows are generated only on insert and only if the header saved. Editing never
		// regenerates them.
		if (!data.isEdit() && !data.erros.getErro()) {
			// Level 0 gets a single all-zero mercadologico row; other levels copy every
			// mercadologico of that level with zero value and profit.
			if ((data.getNivel() == 0 ? geraTabelaMerc0() : geraTabelaMerc()) < 1) {
				data.erros.gerarErro("Erro ao salvar Previsão Mercadológico");
			} else {
				// Day rows are created only when the mercadologico rows succeeded.
				if (geraTabelaDia() < 1) {
					data.erros.gerarErro("Erro ao salvar Previsão Dia");
				}
			}
		}
		// Always returns 0; the outcome is read from data.erros.
		return 0;
	}

	/**
	 * Excluir previsão de vendas.
	 * 
	 * @param codigo Código da previsão de vendas.
	 */
	public void excluir(int codigo) {
		data.erros.inicializar();
		data.setCodigo(codigo);
		if (getRecordSet("SELECT * FROM PREVISAO_CAPA WHERE CODIGO=" + data.getCodigo()).next()) {
			// Detail rows are removed only after the header delete reports affected rows.
			if (super.excluir() > 0) {
				if (excluirMD("PREVISAO_MERC") < 1) {
					data.erros.gerarErro("Erro ao excluir Previsão Mercadológico.");
				}
				if( excluirMD("PREVISAO_DIA") < 1) {
					data.erros.gerarErro("Erro ao excluir Previsão Dia.");
				}
			}
		}
	}

	/**
	 * Verifica se existe a previsão de vendas.
	 * 
	 * @param codigo Código da previsão de vendas.
	 * @return True caso encontre alguma previsão, false caso contrário.
	 */
	public boolean existe(int codigo) {
		data.setCodigo(codigo);
		return super.existe();
	}

	/**
	 * Salvar previsão do mercadologico.
	 * 
	 * @param valor Valor.
	 * @param lucro Lucro.
	 */
	public void salvarMercadologico(double valor, double lucro) {
		data.erros.inicializar();
		if (isNegative(valor)) {
				data.erros.gerarErro("Campo valor inválido.");
		}
		if (isNegative(lucro)) {
			data.erros.gerarErro("Campo lucro inválido.");
		}
		if (!data.erros.getErro()) {
			// Requires a mercadologico chosen; getMercs must then hold five numeric codes, which
			// key the update together with CODIGO.
			if (!data.getMerc().equals("")) {
				SQLCreator sql = new SQLCreator("PREVISAO_MERC");
				sql.addCampo("MERC1", mercToQuery(data.getMercs()[0]), true);
				sql.addCampo("MERC2", mercToQuery(data.getMercs()[1]), true);
				sql.addCampo("MERC3", mercToQuery(data.getMercs()[2]), true);
				sql.addCampo("MERC4", mercToQuery(data.getMercs()[3]), true);
				sql.addCampo("MERC5", mercToQuery(data.getMercs()[4]), true);
				sql.addCampo("CODIGO", toString(data.getCodigo()), true);
				sql.addCampo("VALOR", toString(valor));
				sql.addCampo("LUCRO", toString(lucro));
				if( executeSQL(sql.getUpdate()) < 1) {
					data.erros.gerarErro("Erro ao salvar valor e lucro.");
				}
			} else {
				data.erros.gerarErro("Escolher mercadológico");
			}
		}
	}

	/**
	 * Gerar tabela de acordo com o nivel do mercadologico informado. 
	 */
	private int geraTabelaMerc() {
		String sql =
				"INSERT INTO PREVISAO_MERC(CODIGO,MERC1,MERC2,MERC3,MERC4,MERC5,VALOR,LUCRO,USUARIO,DATA) " +
				"SELECT " + data.getCodigo() + " as CODIGO, " +
				"MERCADOLOGICO1,MERCADOLOGICO2,MERCADOLOGICO3,MERCADOLOGICO4,MERCADOLOGICO5,0,0," + super.getUsuario() + " as USUARIO," + toString(UtilDate.now()) + " as DATA " +
				"FROM MERCADOLOGICOS " +
				"WHERE NIVEL=" + data.getNivel();
		return executeSQL(sql);
	}

	/**
	 * Gerar tabela para todos mercadologicos.
	 */
	private int geraTabelaMerc0() {
		String sql =
				"INSERT INTO PREVISAO_MERC(CODIGO,MERC1,MERC2,MERC3,MERC4,MERC5,VALOR,LUCRO,USUARIO,DATA) " +
				"values (" +
				data.getCodigo() + "," +
				"0,0,0,0,0,0,0," + super.getUsuario() + "," + super.toString(UtilDate.now()) +
				")";
		return executeSQL(sql);
	}

	/**
	 * Somatoria de lucro.
	 */
	public double getSomatoriaLucro() {
		// Profit weighted by value. Example: rows (valor 100, lucro 10) and (300, 20) give (1000 +
		// 6000) / 400 = 17.5. A zero or negative total returns 0.
		IRecordSet rst = getRecordSet("SELECT SUM(lucro * valor) as lucro,  sum(valor) as valor FROM PREVISAO_MERC WHERE CODIGO=" + toString(data.getCodigo()));
		double retorno = 0;
		if (rst.next()) {
			if (rst.getDouble("valor") > 0) retorno = rst.getDouble("lucro") / rst.getDouble("valor");
		}
		rst.close();
		return retorno;
	}

	/**
	 * Somatoria de mercadologicos.
	 */
	public double getSomatoriaMerc() {
		IRecordSet rst = getRecordSet("SELECT SUM(valor) as total FROM PREVISAO_MERC WHERE CODIGO=" + toString(data.getCodigo()));
		double total = 0;
		if (rst.next()) {
			total = rst.getDouble("total");
		}
		return total;
	}
	
	public String setMercadologicos(String mercs) {
		data.setMerc(mercs);
		// Level 0 has no mercadologico to describe, so a fixed label is returned.
		return (data.getNivel() == 0 ? "Todas as Lojas" : getDescMerc(data.getMercs()));
	}

	public boolean setValorLucroMerc() {
		boolean bol = true;
		IRecordSet rst =
				getRecordSet("SELECT VALOR,LUCRO FROM PREVISAO_MERC " +
						"WHERE CODIGO=" + toString(data.getCodigo()) + " " +
						"AND MERC1 = " + mercToQuery(data.getMercs()[0]) + " AND " +
						" MERC2 = " + mercToQuery(data.getMercs()[1]) + " AND " +
						" MERC3 = " + mercToQuery(data.getMercs()[2]) + " AND " +
						" MERC4 = " + mercToQuery(data.getMercs()[3]) + " AND " +
						" MERC5 = " + mercToQuery(data.getMercs()[4]));
		// Returns false and leaves the value and profit unchanged when no detail row matches.
		if (!rst.next()) {
			bol = false;
		} else {
			data.setValorMerc(rst.getDouble("VALOR"));
			data.setLucroMerc(rst.getDouble("LUCRO"));
		}
		rst.close();
		return bol;
	}
	
	/**
	 * Descrição do mercadologico a partir dos códigos.
	 * 
	 * @param mercs Array de String de mercadologicos.
	 * @return Descrição do mercadologico.
	 */
	private String getDescMerc(String[] mercs) {
		String ret = "Erro ao buscar descrição do mercadológico.";
		IRecordSet rst =
				getRecordSet("SELECT DESCRICAO FROM MERCADOLOGICOS WHERE " +
						"      MERCADOLOGICO1 = " + mercToQuery(mercs[0]) +
						" AND  MERCADOLOGICO2 = " + mercToQuery(mercs[1]) +
						" AND  MERCADOLOGICO3 = " + mercToQuery(mercs[2]) +
						" AND  MERCADOLOGICO4 = " + mercToQuery(mercs[3]) +
						" AND  MERCADOLOGICO5 = " + mercToQuery(mercs[4]) +
						" AND NIVEL =" + toString(data.getNivel()));
		if (rst.next()) {
			ret = rst.getString("DESCRICAO").trim();
		}
		rst.close();
		return ret;
	}

	/**
	 * Obtem todos os dias que vão compor a previsão de vendas de acordo com a data.
	 */
	private int geraTabelaDia() {
		Calendar c = new GregorianCalendar(data.getAno(), data.getMes() - 1, 1);
		int dia = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		
		// One row per day of the chosen month, inserted from the last day down; the month is
		// 1-based, hence the -1 for Calendar.
		for (; dia >= 1; dia--) {
			SQLCreator sql = new SQLCreator("PREVISAO_DIA");
			sql.addCampo("CODIGO", toString(data.getCodigo()));
			sql.addCampo("DIA", toString(dia));
			sql.addCampo("VALOR", toString(0));
			sql.addCampo("USUARIO", toString(getUsuario()));
			sql.addCampo("DATA", toString(UtilDate.now()));
			if (executeSQL(sql.getInsert()) < 1) {
				// Stops at the first failed insert and returns -10; rows already inserted remain.
				return -10;
			}
		}
		return 1;
	}

	/**
	 * Obter soma da previsão de vendas.
	 */
	public double getSomatoriaDia() {
		IRecordSet rst = getRecordSet("SELECT SUM(VALOR) as total FROM PREVISAO_DIA WHERE CODIGO=" + toString(data.getCodigo()));
		double total = 0;
		if (rst.next()) {
			total = rst.getDouble("total");
		}
		rst.close();
		return total;
	}

	/**
	 * Preencher dados da tabela de previsão de vendas.
	 * 
	 * @param valor Valor a ser atribuido nas vendas.
	 * @param dia Dia para ser inserido.
	 */
	public void salvarDia(double valor, int dia) {
		data.erros.inicializar();
		if (isNegative(valor)) {
			data.erros.gerarErro("Campo valor inválido.");
		} else {
			SQLCreator sql = new SQLCreator("PREVISAO_DIA");
			sql.addCampo("DATA", toString(UtilDate.now()));
			sql.addCampo("USUARIO", toString(getUsuario()));
			sql.addCampo("DIA", toString(dia), true);
			sql.addCampo("CODIGO", toString(data.getCodigo()), true);
			sql.addCampo("VALOR", toString(valor));
			if (executeSQL(sql.getUpdate()) < 1) {
				data.erros.gerarErro("Erro ao inserir valor para o dia: " + dia);
			}
		}
	}

	/**
	 * Exclui dados mestre-detalhe. Verifica se existem valores para o código informado e, caso existam, executa a query para excluir.
	 * 
	 * @param table Tabela a ser manipulada.
	 */
	private int excluirMD(String table) {
		// Returns 1 when the table has no rows for the code, so an absent detail is not reported
		// as an error.
		if (getRecordSet("SELECT * FROM " + table + " WHERE CODIGO=" + data.getCodigo()).next()) {
			SQLCreator sql = new SQLCreator(table);
			sql.addCampo("CODIGO", toString(data.getCodigo()), true);
			return executeSQL(sql.getDelete());
		}
		return 1;
	}

	/**
	 * Obter valor para o dia informado.
	 * 
	 * @param dia Dia a ser obtido valor.
	 * @return Valor do dia.
	 */
	public double getValorDia(int dia) {
		IRecordSet rst = getRecordSet("SELECT VALOR FROM PREVISAO_DIA WHERE CODIGO=" + toString(data.getCodigo()) + " AND DIA=" + toString(dia));
		double valor = 0;
		if (rst.next()) {
			valor = rst.getDouble("VALOR");
		}
		rst.close();
		return valor;
	}
	
	/**
	 * Retorna o maior nível cadastrado de mercadologico.
	 * 
	 * @return Maior nível de mercadologico.
	 */
	private byte retornaMerc() {
		byte valor = 0;
		IRecordSet rst = super.getRecordSet("SELECT MAX(NIVEL) as VALOR FROM MERCADOLOGICOS");
		if (rst.next()) {
			valor = rst.getByte("VALOR");
		}
		rst.close();
		return valor;
	}
	
	/**
	 * Gera data.
	 * 
	 * @param dia Dia do mês.
	 * @param mes Mês.
	 * @param ano Ano.
	 * @return Data.
	 */
	public Date getData(int dia, int mes, int ano) {
		// Normalizes months above 12 by carrying into the year. Example: month 14 becomes month 2
		// of ano + 1.
		while (mes > 12) {
			mes -= 12;
			ano++;
		}
		return UtilDate.getDateSerial(String.valueOf(ano), String.valueOf(mes), String.valueOf(dia));
	}
	
	/**
	 * Insere na base a previsão calculada por mercadologico e dia.
	 * 
	 * @param list Valores por dia, indexados pelo dia, com a chave do mercadologico.
	 */
	public void insertMercad(List<Map<String, Double>> list) {
		Conexao con = Application.getInstance().getNovaConexaoEstatistica();
		// Clears type-150 rows of this store for the whole month first, so running again replaces
		// the month rather than duplicating it. The upper bound is day 1 of the next month;
		// getData carries month 13 into the next year.
		con.executeSQL("delete from ESTATISTICAS_MERCAD where loja = " + con.toString(data.getLoja()) + " and tipo = 150 and data >= " + con.toString(getData(1, data.getMes(), data.getAno())) + " and data < " + con.toString(getData(1, data.getMes()+1, data.getAno())));
		final String sql = "INSERT INTO ESTATISTICAS_MERCAD (DATA, LOJA, MERCADOLOGICO1, MERCADOLOGICO2, MERCADOLOGICO3, MERCADOLOGICO4, MERCADOLOGICO5, TIPO, QUANT_VENDA, QUANT_EMBALAGEM, VALOR_VENDA, VALOR_CUSTO, RENTAB_VENDA, QUANT_PROM, VALOR_PROM, RENTAB_PROM, QUANT_CLUBE, VALOR_CLUBE, RENTAB_CLUBE, PREVISAO, VALOR_ICMS, ATUALIZADO) ";
		// Index 0 of the list is never read; days start at 1. Only values above zero become rows.
		for (int dayId = 1; dayId < list.size(); dayId++) {
			Set<String> keys = list.get(dayId).keySet();
			StringBuffer query = new StringBuffer();
			boolean first = true;
			int count = 0;
			for(String key : keys) {
				if (list.get(dayId).get(key) > 0) {
					if (first) {
						first = false;
					} else {
						query.append(" Union All ");
					}
					// Keys must have at least five dot-separated integer parts, MERC1 to MERC5;
					// anything else throws while parsing.
					String[] merc = key.split("[.]");
					query.append("SELECT " + con.toString(getData(dayId, data.getMes(), data.getAno())) + " as Data, " + con.toString(data.getLoja()) + " as Loja, " + con.toString(Integer.parseInt(merc[0])) + " as Mercadologico1, " +
							con.toString(Integer.parseInt(merc[1])) + " as Mercadologico2, " + con.toString(Integer.parseInt(merc[2])) + " as Mercadologico3, " +
							con.toString(Integer.parseInt(merc[3])) + " as Mercadologico4, " + con.toString(Integer.parseInt(merc[4])) + " as Mercadologico5, 150 as Tipo, " +
							"0 as QUANT_VENDA, 1 as QUANT_EMBALAGEM, " + con.toString(Funcoes.doubleRound(list.get(dayId).get(key), 4)) + " as VALOR_VENDA, 0 as VALOR_CUSTO, 0 as RENTAB_VENDA, " +
							"0 as QUANT_PROM, 0 as VALOR_PROM, 0 as RENTAB_PROM, 0 as QUANT_CLUBE, 0 as VALOR_CLUBE, 0 as RENTAB_CLUBE, 0 as PREVISAO, 0 as VALOR_ICMS, " +
							"0 as ATUALIZADO from Controle ");
					
					// Rows go out in batches of at most 100 SELECTs joined by UNION ALL, so a
					// single statement never grows without limit.
					if ((++count) == 100) {
						con.executeSQL(sql + query.toString());
						count = 0;
						first = true;
						query = new StringBuffer();
					}
				}
			}
			// Flushes the last partial batch of the day. An empty buffer means nothing was added
			// since the last flush.
			if (!query.toString().equals("")) {
				con.executeSQL(sql + query.toString());
			}
		}
		Application.getInstance().closeConexao(con);
	}

	/**
	 * Transformação do valor para ser inserido em uma string de SQL.
	 * 
	 * @param value Valor a ser transformar.
	 * @return Valor transformado em texto.
	 */
	private String convertToQuery(int value) {
		return getConexao().toString(value);
	}

	/**
	 * Converte o código de mercadologico em valor numérico para a query.
	 * 
	 * @param merc Código do mercadologico.
	 * @return Código formatado para a query.
	 */
	private String mercToQuery(String merc) {
		// Surrounding spaces are trimmed; a non-numeric code throws NumberFormatException.
		return toString(Integer.parseInt(merc.trim()));
	}
	
	/**
	 * Processo principal de acordo com a previsão de vendas.
	 */
	public void atualizarprevisao() {
		data.getErros().inicializar();
		// Only runs with an active edit; otherwise it just records the error.
		if (!data.isEdicao()) {
			data.getErros().gerarErro("Não existe edição ativa.");
			return;
		}
		
		final SalesForecastService forecastService = new SalesForecastService();
		
		forecastService.getForecastMerc().setMercMaxLevel(retornaMerc());
		String queryPreDia = "select * from previsao_dia where codigo = " + getConexao().toString(data.getCodigo()) + " order by dia";
		IRecordSet rstPreDia = getConexao().getRecordSet(queryPreDia);
		while (rstPreDia.next()) {
			// Day values are loaded once and shared by every forecast row.
			forecastService.getForecastDay().addDayForecastValue(rstPreDia.getInt("dia"), rstPreDia.getDouble("valor"));
		}
		rstPreDia.close();
		String queryPreMerc = "select * from previsao_merc where codigo = " + getConexao().toString(data.getCodigo());
		IRecordSet rstPreMerc = getConexao().getRecordSet(queryPreMerc);
		while (rstPreMerc.next()) {
			// Totals are reset per forecast row so each row is distributed on its own.
			forecastService.getForecastMerc().setMercTotalValue(0.0);
			forecastService.getForecastMerc().setMercQuantity(0);
			
			StringBuilder filterQuery = new StringBuilder();
			// Only rows at the highest level are matched. Above nivel 0 they are also matched on
			// the first nivel codes of the forecast row.
			filterQuery.append(" where nivel = ").append(convertToQuery(forecastService.getForecastMerc().getMercMaxLevel()));
			if (data.getNivel() > 0) {
				filterQuery.append(" and mercadologico1 = ").append(convertToQuery(rstPreMerc.getInt("merc1")));
				if (data.getNivel() > 1) {
					filterQuery.append(" and mercadologico2 = ").append(convertToQuery(rstPreMerc.getInt("merc2")));
					if (data.getNivel() > 2) {
						filterQuery.append(" and mercadologico3 = ").append(convertToQuery(rstPreMerc.getInt("merc3")));
						if (data.getNivel() > 3) {
							filterQuery.append(" and mercadologico4 = ").append(convertToQuery(rstPreMerc.getInt("merc4")));
							if (data.getNivel() > 4) {
								filterQuery.append(" and mercadologico5 = ").append(convertToQuery(rstPreMerc.getInt("merc5")));
							}
						}
					}
				}
			}
			
			IRecordSet rstMercQtd = getConexao().getRecordSet("select count(*) as qtde from mercadologicos " + filterQuery.toString());
			if (rstMercQtd.next()) {
				forecastService.getForecastMerc().setMercQuantity(rstMercQtd.getInt("qtde"));
			}
			rstMercQtd.close();
			
			// Caso não exista mercadologico para o filtro, não atualizar!
			if (forecastService.getForecastMerc().getMercQuantity() > 0) {
				forecastService.getForecastMerc().clearMercDaysForecast();
				forecastService.calcMercFactor(rstPreMerc.getDouble("valor"), 4);
				
				IRecordSet rstMercs = getConexao().getRecordSet("select * from mercadologicos " + filterQuery.toString());
				while (rstMercs.next()) {
					forecastService.resetDayFactorTotal();
					for (int dayId = 1; dayId <= 31; dayId++) {
						if (forecastService.getForecastDay().findDayForecastValue(dayId) > 0) {
							forecastService.calcDayFactor(dayId, data.getValor());
							forecastService.calcDayValue();
							
							if (forecastService.isForecastDayValueInvalid(dayId)) {
								forecastService.calcForecastDayValue(dayId);
							}
							
							if (forecastService.isForecastDayValueInvalid(rstPreMerc.getDouble("valor"))) {
								forecastService.calcDayValueWithMercValue(rstPreMerc.getDouble("valor"));
							}
							
							forecastService.sumTotalValue();
							
							forecastService.sumMercTotalValue();
							forecastService.sumDayTotalValue(dayId);
							
							forecastService.roundValueTotal();
							forecastService.roundMercTotalValue();
							forecastService.roundDayTotalValue(dayId);
							
							forecastService.getForecastMerc().buildMercName(
									rstMercs.getInt("mercadologico1"),
									rstMercs.getInt("mercadologico2"),
									rstMercs.getInt("mercadologico3"),
									rstMercs.getInt("mercadologico4"),
									rstMercs.getInt("mercadologico5")
							);
							forecastService.getForecastMerc().addMercDayForecastInMap(dayId, forecastService.getForecastDay().getDayValue());
						}
					}
				}
				rstMercs.close();
				
				// Distribui os centavos restantes até atingir o valor do mercadologico
				double mercTotalValueFromDb = rstPreMerc.getDouble("valor");
				// Adds cents until the summed values reach the row's value read from the database.
				// It stops early on a day once that day's total is reached, and only rows with a
				// positive value receive a cent. It gives up when a whole pass adds no cent.
				boolean ajustou = true;
				while (
					ajustou &&
					forecastService.getForecastMerc().getMercTotalValue() < mercTotalValueFromDb &&
					!forecastService.isMercTotalValueValid(mercTotalValueFromDb)
				) {
					ajustou = false;
					for (int dayId = 1; dayId <= 31 && !forecastService.isMercTotalValueValid(mercTotalValueFromDb); dayId++) {
						for (String mercKeyId : forecastService.getForecastMerc().findMercDayForecast(dayId).keySet()) {
							if (forecastService.isMercTotalValueValid(mercTotalValueFromDb) || forecastService.isDayTotalValueValid(dayId)) {
								break;
							}
							if (forecastService.isMercDayForecastPositive(dayId, mercKeyId)) {
								ajustou = true;
								forecastService.increaseCentMercForecast(dayId, mercKeyId);
								forecastService.increaseCentDayValueTotal(dayId);
								forecastService.increaseCentTotalValue();
								forecastService.increaseCentMercValueTotal();
							}
						}
					}
				}
				
				for (int dayId = 1; dayId <= 31; dayId++) {
					forecastService.updateMercDayValue(dayId);
				}
			}
		}
		
		// Writes everything accumulated by the service in one pass; this replaces the stored
		// month, as insertMercad shows.
		insertMercad(forecastService.getForecastMerc().getMercDaysValues());
	}
	
	
	/**
	 * Pega o último dia do mês da data informada no form.
	 * 
	 * @return Último dia do mês.
	 */
	private int getLastDayOfMonth() {
		Calendar c = Calendar.getInstance();
		
		try {
			// On a parse failure the calendar keeps the current date, so the current month's
			// length is returned.
			c.setTime(new SimpleDateFormat("dd/MM/yyyy").parse("01/" + data.getMes() + "/" + data.getAno()));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}
	
	/**
	 * Gera o código da previsão.
	 */
	public void verificaCodigo() {
		data.setCodigo(new AutomacaoAuxiliar(super.getConexao()).geraCodigo("PREVISAO_CAPA"));
	}
	
	/**
	 * Faz a validação da loja.
	 * 
	 * @param loja Loja informada no form.
	 */
	public void verificaLoja(String loja) {
		if (Funcoes.isInt(loja)) {
			// Store codes are accepted only from 1 to 9999.
			if (Integer.parseInt(loja) >= 1 && Integer.parseInt(loja) <= 9999) {
				data.setLoja(Integer.parseInt(loja));
			} else {
				data.erros.gerarErro("Loja inválida.");
			}
		} else {
			data.erros.gerarErro("Campo loja inválido.");
		}
	}
	
	/**
	 * Faz a validação da data.
	 * 
	 * @param date Data informado no form.
	 */
	public void verificaData(String date) {
		// Expects "MM/yyyy"; day 01 is prefixed so the text can be checked as a full date.
		if (UtilDate.isDate("01/" + date, "dd/MM/yyyy")) {
			data.setAno(Integer.parseInt(date.split("[/]")[1]));
			data.setMes(Byte.parseByte(date.split("[/]")[0]));
		} else {
			data.erros.gerarErro("Campo data inválido.");
		}
	}
	
	/**
	 * Faz a validação do nivel.
	 * 
	 * @param nivel Nível informado no form.
	 */
	public void verificaNivel(byte nivel) {
		// Levels 0 to 5 are accepted, matching the five MERC columns plus level 0 for all.
		if (nivel >= 0 && nivel <= 5) {
			data.setNivel(nivel);
		} else {
			data.erros.gerarErro("Campo nível inválido");
		}
	}
	
	/**
	 * Faz a validação do valor.
	 * 
	 * @param valor Valor informado no form.
	 */
	public void verificaValor(double valor) {
		if (!isNegative(valor)) {
			data.setValor(valor);
		} else {
			data.erros.gerarErro("Campo valor inválido");
		}
	}
	
	/**
	 * Faz a validação do lucro.
	 * 
	 * @param lucro Lucro informado no form.
	 */
	public void verificaLucro(double lucro) {
		if (!isNegative(lucro)) {
			data.setLucro(lucro);
		} else {
			data.erros.gerarErro("Campo lucro inválido");
		}
	}
	
	/**
	 * Iniciar erros.
	 */
	public void iniVerificar() {
		data.erros.inicializar();
	}
	
	/**
	 * Seta a linha atual do form.
	 * 
	 * @param grd Instância de um DataGrid.
	 * @param comparacao Dado para ser obtido qual linha será utilizada.
	 * @return Qual é a linha desejada.
	 */
	public int setLinhaAtual(DataGrid grd, String comparacao) {
		int ilinha = 0;
		
		// Returns the number of lines when no tag matches.
		for (DataGrid.Line linha : grd.lines) {
			if (linha.getTag().equals(comparacao)) {
				grd.getline(ilinha);
				break;
			}
			ilinha++;
		}
		
		return ilinha;
	}
	
	/**
	 * Avalia se o valor informado é negativo.
	 * 
	 * @param num Valor a ser avaliado.
	 * @return True caso seja menor que zero, false caso contrário. 
	 */
	public boolean isNegative(double num) {
		return (num < 0);
	}
	
	public void verificaAtualizacao() {
		SQLCreator sql = new SQLCreator("PREVISAO_CAPA");
		data.setStatus((byte) 0);
		sql.addCampo("CODIGO");
		sql.addCampo("MES", toString(data.getMes()), true);
		sql.addCampo("ANO", toString(data.getAno()), true);
		sql.addCampo("LOJA", toString(data.getLoja()), true);
		sql.addCampo("NIVEL", toString(data.getNivel()), true);
		sql.addCampo("ATUALIZADO", toString(1) , true);
		IRecordSet rst = super.getRecordSet(sql.getSelect());
		// Status 1 means a header with the same month, year, store and level is already marked
		// ATUALIZADO = 1.
		if (rst.next()) {
			data.setStatus((byte) 1);
		}
		rst.close();
		sql = null;
	}
	
	/**
	 * Rateia o valor total da previsão entre os dias do mês.
	 */
	public void ratear() {
		// The total is first formatted to two decimals, so every split works in whole cents.
		BigDecimal valorTotal = new BigDecimal(Funcoes.format(data.getValor(), "0.00").replace(",", "."));
		int dias = getLastDayOfMonth();
		
		int restoRateo = 0;
		
		BigDecimal[] dia = new BigDecimal[dias];
		
		BigDecimal valorDia = new BigDecimal(Funcoes.format(valorTotal.divide(new BigDecimal(dias), 2, RoundingMode.HALF_EVEN).doubleValue(), "0.00").replace(",", "."));
		
		// Remainder in cents between the total and the rounded daily share times the number of
		// days. Example: 100.00 over 30 days gives 3.33 × 30 = 99.90, so the remainder is +10 and
		// days 1 to 10 get 3.34.
		restoRateo = (int) (valorTotal.subtract((valorDia.multiply(new BigDecimal(dias))), MathContext.DECIMAL128).doubleValue() * 100);
		
		for (int i = 1; i <= dias; i++) {
			dia[i-1] = valorDia;
		}
		
		// The start position and direction depend on the sign of the remainder: from the end
		// downward for a negative one, from the start upward for a positive one.
		int j = (restoRateo < 0 ? dias : 1);
		int k = (restoRateo < 0 ? 1 : -1);
		
		while (restoRateo != 0) {
			// Spreads the remainder one cent per day. A negative remainder starts at the last day
			// and subtracts 0.01 walking backward. A positive one starts at day 1 and adds 0.01
			// walking forward. Example: 100.00 over 31 days gives 3.23 per day, a total of 100.13
			// and a remainder of -13, so days 19 to 31 become 3.22 and the sum is back to 100.00.
			dia[j-1] = dia[j-1].add(new BigDecimal(String.valueOf(0.01 * (k*-1))));
			// Brings the index back into range before the step, so the walk wraps around the month
			// when the remainder is larger than the number of days.
			j = (j > dias ? 0 : (j < 0 ? dias : j));
			j = j + (k == -1 ? 1 : -1);
			restoRateo = restoRateo + k;
		}
		
		for (int i = 1; i <= dias; i++) {
			salvarDia(dia[i-1].doubleValue(), i);
		}
	}
}
