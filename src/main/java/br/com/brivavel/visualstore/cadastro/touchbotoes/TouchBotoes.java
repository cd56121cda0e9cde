/*
 * Builds the touch-screen sales terminal layout files from the TOUCH_BOTOES, TOUCH_FINALIZ,
 * touch_param and parametros_pdv tables, and handles create, edit and delete of TOUCH_BOTOES rows
 * through the ValidatorCRUD base. gerarxml() first loads the style values and product-code
 * settings into instance fields. It then writes configw.xml with the index 0 values and
 * configl.xml with the index 1 values. Each file holds one button panel per terminal state, the
 * right-hand finalization panel and a list of product files. In the index 1 pass, gerarprodutos
 * writes one .tsc product list per type 2 button. These writers read the style arrays and flags
 * that gerarxml() filled, so they should run only after it.
 */
package br.com.brivavel.visualstore.cadastro.touchbotoes;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.generico.validator.ValidatorCRUD;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.sql.ResultSet;

public class TouchBotoes extends ValidatorCRUD {
	/**
	 * Base directory for every file that gerarxml and gerarprodutos write; it is public, so a
	 * caller can change it before generating.
	 */
	public String path = "c:/visualstore/vmix/pictures/";
	/**
	 * Record bound to the base class as values; the key setters below write into it before
	 * delegating to the base operations.
	 */
	public TouchBotoesData data = new TouchBotoesData();
	
	/**
	 * Style arrays hold the valor_win value at index 0 and the valor_lnx value at index 1,
	 * matching the tipo argument of the writers. The literals are defaults until gerarxml()
	 * overwrites them from touch_param, and overwritten values persist on this instance.
	 */
	private String[] BotaoFonte = {"Arial", "Arial"};

	private String[] BotaoSize = {"7", "9"};
	private String[] BotaoCorLetra = {"0", "0"};
	private String[] BotaoSizeSemImg =  {"10", "12"};

	private String[] TecladoFonte = {"Arial", "Arial"};
	private String[] TecladoSize = {"25", "35"};
	private String[] TecladoCorLetra = {"", ""};
	private String[] TecladoCorFundo = {"", ""};
	private String[] TecladoBold = {"", ""};	
	
	private String[] CupomFonte = {"Arial", "Arial"};
	private String[] CupomSize = {"10", "10"};	
	private String[] CupomCorLetra = {"", ""};
	private String[] CupomCorFundo = {"", ""};
	private String[] CupomBold = {"", ""};	

	private String[] DisplayFonte = {"", ""};
	private String[] DisplaySize = {"", ""};	
	private String[] DisplayCorLetra = {"", ""};
	private String[] DisplayCorFundo = {"", ""};
	private String[] DisplayBold = {"", ""};	
	
	private String[] NavegadoresCorLetra = {"", ""};
	private String[] NavegadoresCorFundo = {"", ""};
	
	/**
	 * Filled from parametros_pdv by gerarxml(). When the flag is false, codes below the threshold
	 * are written without their check digit.
	 */
	private boolean parinformadigito = true;
	private int parvalinfdigito = 9999;
	
	/**
	 * values must point at the same object as data, or base operations would act on a record that
	 * the setters never touch.
	 */
	public TouchBotoes(Conexao banco, int usuario) {
		super.setConexao( banco );
		super.setUsuario(usuario);
		super.values = data;
		tabela = "TOUCH_BOTOES";
		objeto = "Parâmetros de botão pdv touch ";		
	}

	/**
	 * Replaces the record and rebinds super.values to it; without the rebinding, the base would
	 * keep acting on the old instance.
	 */
	public void initValues() {
		data = new TouchBotoesData();
		super.values = data;
	}	
	/**
	 * Maps the state indexes 0 to 14 (estado_max is 15) to tag names; any other index yields
	 * PADRAO.
	 */
	public String getDescEstado(int tipo) {
		switch (tipo) {
			case 0: return	"ABERTURA" ;
			case 1: return	"FECHADOPARCIAL" ;
			case 2: return	"DISPONIVEL" ;
			case 3: return	"VENDA" ;
			case 4: return	"RECEBIMENTO" ;
			case 5: return	"PAUSA" ;
			case 6: return	"FECHADO" ;
			case 7: return	"RETIRADA" ;
			case 8: return	"ABASTECIMENTO" ;
			case 9: return	"LOTE" ;
			case 10: return	"CARGA" ;
			case 11: return	"PLANO" ;
			case 12: return	"CALCULADORA" ;
			case 13: return	"CONSULTA" ;
			case 14: return	"PAGAMENTO" ;
			default: return "PADRAO";
		}
	}
	
	/**
	 * Returns one semicolon-separated <BOTAO> record whose tipo index selects the style values (0
	 * or 1; other values throw). The funcao value is formatted with the "##000" pattern.
	 */
	public String getBotao(int tipo, int funcao, String texto, String icone) {
		String retorno = "";
		
		// Colon-split text is rebuilt into colon-prefixed lines, with empty lines added in front.
		// For example, "A:B" becomes ":::A:B" and "X" becomes "::::X". Lines after the fifth are
		// dropped.
		String[] linhas = texto.split(":");
		String textoaux = "";
		
		for (int x=0;x<5;x++) {
			if (linhas.length > x) { textoaux += ":" + linhas[x]; } else { if (x<4) { textoaux = ":" + textoaux; } } 
		}
		
		retorno += "<BOTAO>";
		retorno += "B;";
		retorno += "F|"+Funcoes.format(funcao, "##000").trim()+";";
		retorno += "ts_botao.bmp;";
		// A button with a blank icon keeps its raw text and uses the no-image font size; a button
		// with an icon uses the padded text and the normal size.
		if (icone.trim().equals("")) {
			retorno += texto + ";";
			retorno += BotaoSizeSemImg[tipo] + ";";
		} else { 
			retorno += textoaux + ";";
			retorno += BotaoSize[tipo] + ";";
		}
		retorno += ";";
		retorno += ";";
		retorno += BotaoCorLetra[tipo] +  ";"; 
		retorno += icone +  ";";
		retorno += ";";
		retorno += ";";	
		retorno += BotaoFonte[tipo] + ";";
		retorno += "</BOTAO>";
		
		
		return retorno;
	}

	/**
	 * Uses the same record layout as getBotao, but the action field points at the vmxprod product
	 * list numbered by contador. Contador must match the count that gerarxml uses when naming the
	 * tprd files.
	 */
	public String getBotaoProdutos(int tipo, int contador, String texto, String icone) {
		String retorno = "";
		
		String[] linhas = texto.split(":");
		String textoaux = "";
		
		for (int x=0;x<5;x++) {
			if (linhas.length > x) { textoaux += ":" + linhas[x]; } else { if (x<4) { textoaux = ":" + textoaux; } } 
		}
		
		retorno += "<BOTAO>";
		retorno += "B;";
		retorno += "P|vmxprod"+Funcoes.format(contador, "0000").trim()+"0001:ESQUERDA|vmxprod"+Funcoes.format(contador, "0000").trim()+":DIREITA;";
		retorno += "ts_botao.bmp;";
		if (icone.trim().equals("")) {
			retorno += texto + ";";
			retorno += BotaoSizeSemImg[tipo] + ";";
		} else { 
			retorno += textoaux + ";";
			retorno += BotaoSize[tipo] + ";";
		}
		retorno += ";";
		retorno += ";";
		retorno += BotaoCorLetra[tipo] +  ";"; 
		retorno += icone +  ";";
		retorno += ";";
		retorno += ";";	
		retorno += BotaoFonte[tipo] + ";";
		retorno += "</BOTAO>";
		

		return retorno;
	}	

	/**
	 * Reads the settings from parametros_pdv, then the touch_param style codes, and then writes
	 * both layout files. If the parametros_pdv row is missing, the current flag values stay in
	 * place.
	 */
	public void gerarxml() {

		IRecordSet rst = getConexao().getRecordSet("select parametro from parametros_pdv where loja = 0 and componente = 0 and id = 2093"); 
		if (rst.next()) {
			// Uses the field that Funcoes.midi extracts at position 2 with a comma separator: any
			// value starting with N, in any case, turns the check digit off.
			if (Funcoes.midi(rst.getString("parametro"), 2, ",").toUpperCase().trim().startsWith("N")) {
				parinformadigito = false;
			} else {
				parinformadigito = true;
			}
			// The threshold changes only when the third field parses as an int; otherwise the
			// previous value stays.
			if (Funcoes.isInt(Funcoes.midi(rst.getString("parametro"), 3, ",").trim())) {
				parvalinfdigito  = Integer.parseInt(Funcoes.midi(rst.getString("parametro"), 3, ",").trim());
			}
		}
		rst.close();

		// Each known codigo overwrites one style pair (valor_win into index 0, valor_lnx into
		// index 1); unknown codes are ignored, and a later row with the same code wins.
		rst = getConexao().getRecordSet("select * from touch_param");
		while (rst.next()) {
			switch (rst.getInt("codigo")) {
			case 101:
				BotaoFonte[0] = rst.getString("valor_win").trim().trim();
				BotaoFonte[1] = rst.getString("valor_lnx").trim().trim();
				break;
			case 102:
				BotaoSize[0] = rst.getString("valor_win").trim();
				BotaoSize[1] = rst.getString("valor_lnx").trim();
				break;
			case 103:
				BotaoCorLetra[0] = rst.getString("valor_win").trim();
				BotaoCorLetra[1] = rst.getString("valor_lnx").trim();
				break;
			case 104:
				BotaoSizeSemImg[0] = rst.getString("valor_win").trim();
				BotaoSizeSemImg[1] = rst.getString("valor_lnx").trim();
				break;			
			case 201:
				TecladoFonte[0] = rst.getString("valor_win").trim();
				TecladoFonte[1] = rst.getString("valor_lnx").trim();
				break;
			case 202:
				TecladoSize[0] = rst.getString("valor_win").trim();
				TecladoSize[1] = rst.getString("valor_lnx").trim();
				break;
			case 203:
				TecladoCorLetra[0] = rst.getString("valor_win").trim();
				TecladoCorLetra[1] = rst.getString("valor_lnx").trim();
				break;
			case 204:
				TecladoCorFundo[0] = rst.getString("valor_win").trim();
				TecladoCorFundo[1] = rst.getString("valor_lnx").trim();
				break;				
			case 205:
				TecladoBold[0] = rst.getString("valor_win").trim();
				TecladoBold[1] = rst.getString("valor_lnx").trim();
				break;				

				
			case 301:
				CupomFonte[0] = rst.getString("valor_win").trim();
				CupomFonte[1] = rst.getString("valor_lnx").trim();
				break;
			case 302:
				CupomSize[0] = rst.getString("valor_win").trim();
				CupomSize[1] = rst.getString("valor_lnx").trim();
				break;
			case 303:
				CupomCorLetra[0] = rst.getString("valor_win").trim();
				CupomCorLetra[1] = rst.getString("valor_lnx").trim();
				break;
			case 304:
				CupomCorFundo[0] = rst.getString("valor_win").trim();
				CupomCorFundo[1] = rst.getString("valor_lnx").trim();
				break;				
			case 305:
				CupomBold[0] = rst.getString("valor_win").trim();
				CupomBold[1] = rst.getString("valor_lnx").trim();
				break;				

				
			case 401:
				DisplayFonte[0] = rst.getString("valor_win").trim();
				DisplayFonte[1] = rst.getString("valor_lnx").trim();
				break;
			case 402:
				DisplaySize[0] = rst.getString("valor_win").trim();
				DisplaySize[1] = rst.getString("valor_lnx").trim();
				break;
			case 403:
				DisplayCorLetra[0] = rst.getString("valor_win").trim();
				DisplayCorLetra[1] = rst.getString("valor_lnx").trim();
				break;
			case 404:
				DisplayCorFundo[0] = rst.getString("valor_win").trim();
				DisplayCorFundo[1] = rst.getString("valor_lnx").trim();
				break;				
			case 405:
				DisplayBold[0] = rst.getString("valor_win").trim();
				DisplayBold[1] = rst.getString("valor_lnx").trim();
				break;

			case 501:
				NavegadoresCorLetra[0] = rst.getString("valor_win").trim();
				NavegadoresCorLetra[1] = rst.getString("valor_lnx").trim();
				break;
			case 502:
				NavegadoresCorFundo[0] = rst.getString("valor_win").trim();
				NavegadoresCorFundo[1] = rst.getString("valor_lnx").trim();
				break;

			}

		}

		rst.close();
		
		
		
		// Both passes use the style arrays that were just loaded; only the second pass writes the
		// product .tsc files.
		gerarxml(0);
		gerarxml(1);
		
		
	}

	/**
	 * Builds an OR of prefix LIKE tests, one per character. For example, campo "d" and valor "AB"
	 * gives " (d like 'A%') or  (d like 'B%') ". An empty valor returns "".
	 */
	private String formatarlike(String campo, String valor) {
		String retorno = "";
		
		if (valor.length() < 1) { return ""; }
		
		for (int x=0;x<valor.length();x++) {
			retorno += " (" + campo + " like '"+ valor.charAt(x) +"%') or ";
		}
		
		// Removes the trailing "or " that the last loop pass appends.
		return retorno.substring(0, retorno.length() - 3);
	}
	
	private void gerarprodutos(int tipo, int contador, String arquivo, String where) {

		String[] letras = {"AB", "CD", "EF", "GH", "IJK", "LM", "NO", "PQ", "RS", "TU", "VW", "XYZ"};
		
		
		try {

			FileWriter outFile = new FileWriter(path + arquivo + ".tsc");

			PrintWriter out = new PrintWriter(outFile);
			// The header carries both style sets (W from index 0, L from index 1) whatever the
			// tipo value is.
			out.println("C|W|"+BotaoFonte[0]+"|"+BotaoCorLetra[0]+"|"+BotaoSize[0]+"|"+BotaoSizeSemImg[0]+"|");
			out.println("C|L|"+BotaoFonte[1]+"|"+BotaoCorLetra[1]+"|"+BotaoSize[1]+"|"+BotaoSizeSemImg[1]+"|");
			
			for (int x=0;x<letras.length;x++) {
				String strsql = "select a.codigo_automacao, a.digito_automacao, p.produto_id, p.descricao_completa from produtos p inner join automacao a on a.produto_id = p.produto_id  where  ("+formatarlike("descricao_completa", letras[x])+") and "+
				                "p.produto_id in (select produto_id from produtos where " + where + ")  order by descricao_completa";
				IRecordSet rst = getConexao().getRecordSet(strsql);
				out.println("I|" + letras[x]);
				// A row whose produto_id equals the one on the previous row is skipped, so only
				// the first automacao row of a run of rows for the same product is written.
				int prodant = -1;
				while (rst.next()) {
					if (prodant != rst.getInt("produto_id")) {
						// The code is joined with its check digit: code 789123 and digit 4 give
						// 7891234. With the flag off and the default threshold 9999, code 123 is
						// written as 123.
						long eanl = (rst.getLong("codigo_automacao")*10)+rst.getLong("digito_automacao");
						if ((!parinformadigito) && (rst.getLong("codigo_automacao") < parvalinfdigito )) {
							eanl = rst.getLong("codigo_automacao");
						}
						out.println("P|" + Funcoes.format(eanl, "###############0").trim() + "|"+rst.getString("descricao_completa").trim()+"|P"+Funcoes.format(rst.getLong("produto_id"), "0000000")+".png");
					}
					prodant = rst.getInt("produto_id");
				}
				rst.close();
			}
			
			out.println(" ");
			out.println(" ");
			
			out.close();
			outFile.close();
			
		} catch (Exception e) {
			// Exceptions are only printed, so a failure leaves a partly written file and the
			// caller is not told.
			e.printStackTrace();
		}
		
	}
	
	
	/**
	 * Writes one layout file; tipo 1 selects configl.xml and the index 1 styles, and any other
	 * value is turned into 0.
	 */
	private void gerarxml(int tipo) {
		String arquivo = "configw.xml";
		
		int contproduto = 0;
		int contbotoes = 0;
		
		TouchBotoesData dataaux = new TouchBotoesData();
		
		if (tipo == 1) {
			arquivo = "configl.xml";
		} else {
			tipo = 0;
			arquivo = "configw.xml";
		}
		
		try {

			FileWriter outFile = new FileWriter(path + arquivo);

			PrintWriter out = new PrintWriter(outFile);
			
			// Needs a scroll-insensitive result because it is rewound with beforeFirst once per
			// state and once more for the product section.
			IRecordSet rst = getConexao().getRecordSet("select * from TOUCH_BOTOES order by ordem, codigo", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			IRecordSet rstfin = getConexao().getRecordSet("select * from TOUCH_FINALIZ order by ordem");

			out.println("<CONFIG>");
			out.println("<LOJA0000>");
			out.println("  <PDV0000>");
			out.println("     <GERAL>");
			out.println("        <IP>127.0.0.1</IP>");
			out.println("        <PORTA>8081</PORTA>");
			out.println("        <TOP>0</TOP>");
			out.println("        <LEFT>0</LEFT>");
			out.println("        <WIDTH>800</WIDTH>");
			out.println("        <HEIGHT>600</HEIGHT>");
			out.println("        <DIREITA>160</DIREITA>");
			out.println("     </GERAL>");
			out.println("     <CUPOM>");
			out.println("	     <BACKCOLOR>"	+CupomCorFundo[tipo]+"</BACKCOLOR>");
			out.println("        <FONTNAME>"+CupomFonte[tipo]+"</FONTNAME>");
			out.println("        <FONTSIZE>"+CupomSize[tipo]+"</FONTSIZE>");
			out.println("        <FONTCOLOR>"+CupomCorLetra[tipo]+"</FONTCOLOR>");
			out.println("        <FONTBOLD>"+CupomBold[tipo]+"</FONTBOLD>");
			out.println("     </CUPOM>");
			out.println("     <DISPLAY>");
			out.println("	     <BACKCOLOR>"	+DisplayCorFundo[tipo]+"</BACKCOLOR>");
			out.println("        <FONTNAME>"+DisplayFonte[tipo]+"</FONTNAME>");
			out.println("        <FONTSIZE>"+DisplaySize[tipo]+"</FONTSIZE>");
			out.println("        <FONTCOLOR>"+DisplayCorLetra[tipo]+"</FONTCOLOR>");
			out.println("        <FONTBOLD>"+DisplayBold[tipo]+"</FONTBOLD>");
			out.println("     </DISPLAY>");
			out.println("     <TECLADO>");
			out.println("	    <BACKCOLOR>"	+TecladoCorFundo[tipo]+"</BACKCOLOR>");
			out.println("        <FONTNAME>"+TecladoFonte[tipo]+"</FONTNAME>");
			out.println("        <FONTSIZE>"+TecladoSize[tipo]+"</FONTSIZE>");
			out.println("        <FONTCOLOR>"+TecladoCorLetra[tipo]+"</FONTCOLOR>");
			out.println("        <FONTBOLD>"+TecladoBold[tipo]+"</FONTBOLD>");			
			out.println("     </TECLADO>");
			out.println("     <NAVEGADORES>");
			out.println("	    <BACKCOLOR>"	+NavegadoresCorFundo[tipo]+"</BACKCOLOR>");
			out.println("        <FONTCOLOR>"+NavegadoresCorLetra[tipo]+"</FONTCOLOR>");
			
			out.println("     </NAVEGADORES>");
			
			
			
			out.println("     <ESQUERDA>");
			out.println("        <ESTADO>");
			// The default left panel is state 6 (FECHADO); every state then maps to a panel with
			// its own name.
			out.println("           <PADRAO>"+getDescEstado(6)+"</PADRAO>");
			for (int x=0;x<TouchBotoesData.estado_max;x++) {
		        out.println("           <"+getDescEstado(x)+">"+getDescEstado(x)+"</"+getDescEstado(x)+">");
			}
			out.println("        </ESTADO>");
			out.println("        <PAINEIS>");

			for (int x=0;x<TouchBotoesData.estado_max;x++) {
				out.println("           <"+getDescEstado(x)+">");
				rst.beforeFirst();
				contproduto = 0;
				
				while (rst.next()) {
					contbotoes = 1;
					// Padding with estado_max spaces keeps substring(x, x+1) in range for short or
					// empty estado strings; a non-space character at position x shows the button
					// in state x.
					String estado = rst.getString("estado") + Funcoes.getSpace(TouchBotoesData.estado_max);
					// Type 2 buttons are counted before the state filter, so a given button gets
					// the same number in every panel and in the PRODUTOS section below.
					if (rst.getInt("tipo") == 2) {
						contproduto++;
					}
					if (!estado.substring(x, x+1).trim().equals("")) {
						
						if (rst.getInt("tipo") == 2) {
							out.println("              " + getBotaoProdutos(tipo, contproduto, rst.getString("texto"), rst.getString("icone")));							
						} else {
							out.println("              " + getBotao(tipo, rst.getInt("funcao"), rst.getString("texto"), rst.getString("icone")));
						}
					}
				}

				out.println("           </"+getDescEstado(x)+">");
			}
			out.println("        </PAINEIS>");
			out.println("     </ESQUERDA>");
			out.println("     <DIREITA>");
			
			out.println("        <ESTADO>");
			// Every state on the right side uses the single PADRAO panel, which is built from the
			// TOUCH_FINALIZ rows in ordem.
			out.println("           <PADRAO>PADRAO</PADRAO>");
			
			for (int x=0;x<TouchBotoesData.estado_max;x++) {
				out.println("           <"+getDescEstado(x)+">PADRAO</"+getDescEstado(x)+">");
			}
			out.println("        </ESTADO>");
			
			
			
			out.println("        <PAINEIS>");
			out.println("           <PADRAO>");			
			while (rstfin.next()) {
				out.println("              " + getBotao(tipo, rstfin.getInt("funcao"), rstfin.getString("texto"), rstfin.getString("icone")));
			}
			out.println("           </PADRAO>");
			out.println("        </PAINEIS>");
			out.println("     </DIREITA>");
			
			// Restarts the count so that the tprd file numbers match the vmxprod numbers written
			// in the panels.
			rst.beforeFirst();
			contproduto = 0;
			
			out.println("     <PRODUTOS>");
			while (rst.next()) {
				
				if (rst.getInt("tipo") == 2) {
					
					contproduto++;
					
					String arqprod = "tprd" + Funcoes.format(contproduto, "0000").trim();
					
					out.println("        <ARQUIVO>"+ arqprod + "</ARQUIVO>");
					
					// Round trip through the data record: any ' or # in the stored filter comes
					// back as ', and the result is used as the SQL where clause.
					dataaux.setParametro(rst.getString("parametro"));				
					
					// The product files are written only in the tipo 1 pass, so each gerarxml()
					// call writes them once.
					if (tipo == 1) {
						
						gerarprodutos(tipo, contproduto, arqprod, dataaux.getParametro());
					}
				}
			}
			out.println("     </PRODUTOS>");
			
			out.println("  </PDV0000>");
			out.println("</LOJA0000>");
			out.println("</CONFIG>");
			
			
			out.close();
			rstfin.close();
			rst.close();
			
			// contbotoes becomes 1 as soon as any TOUCH_BOTOES row is read, so the file is deleted
			// after writing only when that table is empty.
			if (contbotoes == 0) {
				File file = new File(path+arquivo);
				file.delete();
			}
		
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Checks a product filter by running it inside a COUNT query; it clears the errors on data
	 * first and records at most one error.
	 */
	public void validaWhere(String where) {
		data.erros.inicializar();
		IRecordSet rst = null;

		try {
			String sql = "";
			long valor = 0;

			try {
				sql = "SELECT COUNT(*) AS QTDE FROM PRODUTOS WHERE " + where;
				rst = getConexao().getRecordSet(sql);

				if (rst.next()) {
					valor = rst.getLong("QTDE");
				}

				// More than 500 matching products is reported with the total; a count of exactly
				// 500 passes.
				if (valor > 500) {
					data.erros.gerarErro("Retorno do filtro informado excedeu o limite de 500 registros<br/>Total de registros: "
									+ valor + ".");
				}

				rst.close();
				rst = null;
			} catch (Exception e) {
				// Any failure, including SQL that the where text breaks, is reported as an invalid
				// filter rather than thrown.
				data.erros.gerarErro("Filtro informado inválido.");
				rst = null;
			}
		} finally {
			rst = null;
		}
	}

	@Override
	public void incluir() {
		super.incluir();
	}

	public void editar(int codigo) {
		data.setCodigo(codigo);
		super.editar();
	}

	@Override
	public int salvar() {
		return super.salvar();
	}

	public void excluir(int codigo) {
		data.setCodigo(codigo);
		super.excluir();
	}

	public boolean existe(int codigo) {
		data.setCodigo(codigo);
		return super.existe();
	}

	/**
	 * Seeds codes 1 to 9 as type 1 buttons with funcao equal to the code, visible in every state.
	 * It inserts a code when it is absent and edits it otherwise, then generates the files.
	 */
	public static void main(String[] args) {
		Application.ArquivoConf =
			"c:/java/eclipse/VM_VisualStore_Adm.conf";
		Application.initialize();
		
		TouchBotoes t = new TouchBotoes(
				Application.getInstance().getConexaoPrincipal(), 999999);
				
		for(int x=1; x<10; x++) {
			if (!t.existe(x)) {
				t.incluir();
			} else {
				t.editar(x);
			}
			
			t.data.setCodigo(x);
			t.data.setFuncao(x);
			t.data.setTipo(1);
			
			for (int e=0;e<TouchBotoesData.estado_max;e++) {
				t.data.setEstado(e,1);
			}
			t.data.setIcone("ts_menufiscal.png");
			t.data.setTexto("opcao "+String.valueOf(x));
			
			t.salvar();
		}
		
		t.gerarxml();
		
	}

}
