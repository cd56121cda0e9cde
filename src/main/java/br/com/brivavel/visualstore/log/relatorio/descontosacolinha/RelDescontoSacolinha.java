package br.com.brivavel.visualstore.log.relatorio.descontosacolinha;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.Calculo;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.enums.EnmMsgSysi18n;
import br.com.brivavel.visualstore.log.consistencia.VerificarConsistencia;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import com.lowagie.text.Document;

import java.util.Date;

/**
 * Gera o relatório de Descontos na Sacolinha.
 */
public class RelDescontoSacolinha extends RelDescontoSacolinhaData {

	/**
	 * Conexão para o banco de dados do backoffice - bsp
	 */
	Conexao conDataBsp = new Conexao();; 
	
	/**
	 * Construtor padrão da classe
	 */
	public RelDescontoSacolinha(Conexao conLog, Conexao conDataBsp){
			 
		//ajustes do objeto documento para criação do arquivo pdf
		setPageOrientaton(0);
		// The log connection is the one used by getRst to query discounts. The backoffice
		// connection is used only to look up store and operator names.
		super.setConexao(conLog);
		this.conDataBsp.setConexao(conDataBsp);
			
		//título do relatório devidamente traduzido para o idioma informado
		super.setTitulo(getTranslated(EKeyLanguageRelDescontoSacolinha.TITLE.getKey()));
			
	}
	
	/**
	 * Método que carrega todo o conteúdo do documento.<br/>
	 * 
	 * @param document Objeto de documento PDF utilizado na criação do relatório.
	 */
	@Override
	protected void loadDocument(Document document) {
			
		try {
			//área para definição do cabeçalho do relatório
			//-	Logo do relatório (configurado na classe base)
			//-	Título do relatório (configurado na classe base)
			//-	Filtros (configurado/ajustado na classe base)
			gerarCabecalho();

			//tabela que conterá os dados do relatório com calculos e 
			//cabeçalho já decorado para impressão(Header)
			PdfTable p = null;
			
			//agrupamento por PDV
			if(this.getTipoAgrupamento() == TIPO_AGRUPAMENTO_PDV) {
				// Four columns in every grouping. The value and quantity columns (2 and 3) get sum
				// totals, and column 1 also gets a record count.
				p = new PdfTable(this, 4);
				//LOJA
				p.setHeader(0, getTranslated(EKeyLanguage.STORE.getKey()),220, 0, "LOJA","0000", (byte) 2);
				//PDV
				p.setHeader(1, getTranslated(EKeyLanguage.POS.getKey()),75, 1, "NUM_PDV","000", (byte) 2);
				//VALOR
				p.setHeader(2, getTranslated(EKeyLanguage.DISCOUNT_VALUE.getKey()),75, 2, "VALOR","###,###,##0.00", (byte) 3, Calculo.sum());
				//QUANTIDADE
				p.setHeader(3, getTranslated(EKeyLanguage.QUANTITY.getKey()),80, 2, "QUANTIDADE","#####0", (byte) 3, Calculo.sum());
				
				//contagem do total de linhas
				p.addCalculo(1, Calculo.count(getTranslated(EKeyLanguage.RECORDS_TOTAL.getKey()) + ": "));
			}
			
			//agrupamento por DATA
			if(this.getTipoAgrupamento() == TIPO_AGRUPAMENTO_DATA) {
				p = new PdfTable(this, 4);
				//LOJA
				p.setHeader(0, getTranslated(EKeyLanguage.STORE.getKey()),220, 0, "LOJA","0000", (byte) 2);
				//DATA
				p.setHeader(1, getTranslated(EKeyLanguage.DATE.getKey()),75, 1, "DATA","dd/MM/yyyy", (byte) 5);
				//VALOR
				p.setHeader(2, getTranslated(EKeyLanguage.DISCOUNT_VALUE.getKey()),75, 2, "VALOR","###,###,##0.00", (byte) 3, Calculo.sum());
				//QUANTIDADE
				p.setHeader(3, getTranslated(EKeyLanguage.QUANTITY.getKey()),80, 2, "QUANTIDADE","#####0", (byte) 3, Calculo.sum());
				
				//contagem do total de linhas
				p.addCalculo(1, Calculo.count(getTranslated(EKeyLanguage.RECORDS_TOTAL.getKey()) + ": "));
			}

			//agrupamento por OPERADOR
			if(this.getTipoAgrupamento() == TIPO_AGRUPAMENTO_OPERADOR) {
				p = new PdfTable(this, 4);
				//LOJA
				p.setHeader(0, getTranslated(EKeyLanguage.STORE.getKey()),220, 0, "LOJA","0000", (byte) 2);
				//OPERADOR
				p.setHeader(1, getTranslated(EKeyLanguage.OPERATOR.getKey()),100, 1, "OPERADOR","#####0", (byte) 4);
				//VALOR
				p.setHeader(2, getTranslated(EKeyLanguage.DISCOUNT_VALUE.getKey()),75, 2, "VALOR","###,###,##0.00", (byte) 3, Calculo.sum());
				//QUANTIDADE
				p.setHeader(3, getTranslated(EKeyLanguage.QUANTITY.getKey()),80, 2, "QUANTIDADE","#####0", (byte) 3, Calculo.sum());
				
				//contagem do total de linhas
				p.addCalculo(1, Calculo.count(getTranslated(EKeyLanguage.RECORDS_TOTAL.getKey()) + ": "));
			}
					
			//ajuste padrão de alinhamento
			p.setAlinhamento(1);
			
			//recordset responsável por trazer os dados conforme critérios selecionados
			//pelo usuário
			IRecordSet rst = getRst();
				
			//metodo de impressao da tabela
			p.printRecordset(rst);
						
			//fechando o recordset
			rst.close();
				
		} catch (Exception e) {
				
			// Any failure while building the table ends report generation with an unchecked
			// exception.
			throw new RuntimeException("Erro ao gerar relatório.");
			
		}
				
	}
		
	/**
	 * Método que permite, para cada linha impressa no relatório, 
	 * atualizar qualquer campo conforme regras específicas.
	 * 
	 * @param className Nome da classe de impressão utilizada.
	 * @param e Objeto que está atualmente sendo impresso.
	 */
	@Override
	protected void eventLine(Object e, String className) {
			
		// Only table lines are rewritten. Any other printed object passes through untouched.
		if (e instanceof PdfTable) {
			
			//realiza o cast sobre o objeto recebido via parametro
			PdfTable p = (PdfTable)e;
				
				long usuario = 0;
				
				// Column 0 holds the LOJA value from the query as an Integer. Here it is replaced
				// by its display text, so totals and counts never use this column.
				int loja = (Integer)p.getValorLinha(0);
				p.setValor(0, getLoja(loja));
				
				if(getTipoAgrupamento() == TIPO_AGRUPAMENTO_OPERADOR) {
					
					// Only the operator grouping reads column 1 as a Long and swaps it for the
					// operator name. In the other groupings column 1 is the PDV number or the date
					// and is printed as it stands.
					usuario = (Long)p.getValorLinha(1);
					p.setValor(1, getUsuario(usuario));
					
				} 
				
			}
		
	}
	
	/**
	 * Obtém a loja formatada
	 * 
	 * @return Número e nome da loja formatados
	 */
	private String getLoja(int loja) {
		
		//obtém o nome da loja no banco do backoffice
		AutomacaoAuxiliar obj = new AutomacaoAuxiliar(this.conDataBsp);
		
		// Four-digit store number plus name, for example 12 becomes "0012 - " followed by the
		// name.
		return Funcoes.format(loja, "0000") + " - " + obj.getNomeLoja(loja);
		
	}
	
	/**
	 * Verifica a consistencia do log
	 * 
	 * @return <b>true</b> caso o log esteja consistido no período e lojas informados
	 */
	private boolean getConsistido(Date dataIni, Date dataFim, int lojaIni, int lojaFim) {
		
		VerificarConsistencia objConsiste = new VerificarConsistencia();

		boolean consistido = objConsiste.VerificarLog(dataIni, dataFim, lojaIni, lojaFim);  
		
		return consistido;
		
	}
	
	/**
	 * Obtém o usuário formatado
	 * 
	 * @return Código e nome do usuário formatados
	 */
	private String getUsuario(long usuario) {
			
		//obtém o nome do operador no banco do backoffice
		AutomacaoAuxiliar obj = new AutomacaoAuxiliar(this.conDataBsp);
		
		String nome = obj.getOperadorNome(usuario);
		// An operator with no name found shows a six-digit code instead, for example 42 becomes
		// "000042". A found name is cut to its first 25 characters to fit the column.
		if(nome.equals(""))
			return Funcoes.format(usuario, "000000");
		else
			return Funcoes.mid(nome, 0,25);
			
		}
	
	
	/**
	 * Método responsável por carregar o recordset com os dados que serão impressos.<br/>
	 * 
	 * @return O recordset após soliticação ao banco de dados.
	 */
	private IRecordSet getRst() {
		
		//gerador do select para atividades
		SQLCreator sql = new SQLCreator("DESCONTOS");
		
		//obtém uma cópia da conexão utilizada pelo relatório
		Conexao con = super.getConexao();
		
		//obtém a condição para a instrução Where relacionada às lojas.
		AutomacaoAuxiliar aux = new AutomacaoAuxiliar(getConexao());
		
		//Agrupamento por PDV
		if(this.getTipoAgrupamento() == TIPO_AGRUPAMENTO_PDV) {
		
			sql.addCampo("loja");
			sql.addCampo("num_pdv");
			// Constant placeholder columns keep the same set of column names in every grouping.
			// Only the grouped columns carry real values.
			sql.addCampo("0 as data");
			sql.addCampo("0 as operador");
			
			sql.addCampo("sum(valor) as valor");
			sql.addCampo("sum(quantidade) as quantidade");
			
			//para agrupar valor e quantidade
			sql.addGroupBy("loja");
			sql.addGroupBy("num_pdv");
			
			//ordenar
			sql.addSort("num_pdv", true);
			// Sort keys are added in this order, PDV first and store second. They mirror the date
			// and operator groupings below.
			sql.addSort("loja", true);

		}
		
		//Agrupamento por Data
		if(this.getTipoAgrupamento() == TIPO_AGRUPAMENTO_DATA) {
		
			sql.addCampo("loja");
			sql.addCampo("data");
			sql.addCampo("0 as num_pdv");
			sql.addCampo("0 as operador");
			
			sql.addCampo("sum(valor) as valor");
			sql.addCampo("sum(quantidade) as quantidade");
			
			//para agrupar valor e quantidade
			sql.addGroupBy("loja");
			sql.addGroupBy("data");
			
			//ordenar
			sql.addSort("data", true);
			sql.addSort("loja", true);

		}
		
		//Agrupamento por OPERADOR
		if(this.getTipoAgrupamento() == TIPO_AGRUPAMENTO_OPERADOR) {
		
			sql.addCampo("loja");
			sql.addCampo("operador");
			sql.addCampo("0 as data");
			sql.addCampo("0 as num_pdv");
			
			sql.addCampo("sum(valor) as valor");
			sql.addCampo("sum(quantidade) as quantidade");
			
			//para agrupar valor e quantidade
			sql.addGroupBy("loja");
			sql.addGroupBy("operador");
			
			//ordenar
			sql.addSort("operador", true);
			sql.addSort("loja", true);

		}
		
		 //where
		sql.addCampo("cancelado", "0", true, "=");
		// Only rows with codigo 9999 are selected. The rows must also be not cancelled (cancelado
		// = 0).
		sql.addCampo("codigo", "9999", true, "=");
		
		// Both period bounds are inclusive. The end date defaults to the current date and time, so
		// rows later today are left out unless the end is set further ahead.
		sql.addCampo("data", con.toString(getPeriodoIni()), true, ">=");
		sql.addCampo("data", con.toString(getPeriodoFim()), true, "<=");
				
		//filtros adicionados pelo usuário em tela que devem ser 
		//aplicados sobre a query de seleção de dados do relatório
		sql.addCampo("loja", con.toString(getLojaIni()), true, ">=");
		sql.addCampo("loja", con.toString(getLojaFim()), true, "<=");
				
		sql.addCampo("num_pdv", con.toString(getPdvIni()), true, ">=");
		sql.addCampo("num_pdv", con.toString(getPdvFim()), true, "<=");
		
		//lojas de acesso do usuário
		String filtro = aux.getFiltroLoja("loja", getUsuario());
		// An empty filter adds no store restriction. A non-empty one is appended as a raw
		// condition with no value or operator.
		if (!filtro.equals("")){
			sql.addCampo(filtro, "", true, "");
		}
		
		//retorna o resultado da query de seleção de dados do relatório.
		return con.getRecordSet(sql.getSelect());
			
	}
		
	/**
	 * Verifica se existe dados a serem mostrados no relatório
	 * 
	 * @return  <b>true</b> caso existam dados a serem exibidos
	 * 			<b>false</b> caso contrário
	 */
	public boolean existeDados() {

		//adquire o recordset com os dados definitivos que serão mostrados
		IRecordSet rst = getRst();
		
		//indica se existe registros à exibir
		boolean existe = rst.next();
			
		//fecha o recordset
		rst.close();	
			
		//retorna o resultado ao chamador do método
		return existe;
			
	}
	
	/**
	 * Define e exibe o cabeçalho do relatório
	 * 
	 */
	public void gerarCabecalho() {
		
		try {
			
		AutomacaoAuxiliar aux = new AutomacaoAuxiliar(getConexao());
		
		// Filters are cleared first so that calling the header again does not repeat lines left
		// from an earlier run.
		super.clearFiltros();
		// The grouping code is turned into its string key, for example 3 becomes "3", and looked
		// up in the description map. That key is then translated.
		super.addFiltro(this.lblAgrupamento + getTranslated(getTipoAgrupamentoDesc().get(String.valueOf(getTipoAgrupamento()))));
		super.addFiltro(this.lblPeriodo + UtilDate.format(getPeriodoIni(), "dd/MM/yyyy") + this.lblSeparador + UtilDate.format(getPeriodoFim(), "dd/MM/yyyy"));
		super.addFiltro(this.lblLoja + Funcoes.format(getLojaIni(),"0000") + lblSeparador + Funcoes.format(getLojaFim(), "0000"));
		super.addFiltro(this.lblPdv + Funcoes.format(getPdvIni(),"000") + lblSeparador + Funcoes.format(getPdvFim(), "000"));
		
		// Lojas
		String filtro = aux.getFiltroLojasString(getUsuario());
		if (!filtro.equals("")){
			super.addFiltro(getTranslated(EKeyLanguage.USER_STORES.getKey()) + ": " + filtro);
		}
		
		//se houver dias inconsistentes no log, informa no cabeçalho
		if(!getConsistido(getPeriodoIni(), getPeriodoFim(), getLojaIni(), getLojaFim()))
			super.addFiltro(getTranslated(EnmMsgSysi18n.THERE_ARE_INCOSISTENT_DAYS.getKey()));
		
		super.printFiltros();
		
		}catch(Exception e) {
			
			// Any failure while building the header is only printed. Report generation then goes
			// on with whatever header lines were already added.
			e.printStackTrace();
			
		}
		
	}
		
}
