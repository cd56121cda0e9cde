/*
 * Exports one finished sales coupon in one of several layouts. Most layouts write a fixed-width
 * text file; one is handed to Layout6, and one only updates a row in the integration database.
 * Every file generator first resets erros and then runs the same gates in order: the user's
 * permission, a DIAS_LOG row for the day, a FINALIZADORA_DET row for the coupon, and a configured
 * output path. It then reads the coupon's items from ITEM_VENDA, grouped per product, on the log
 * connection. It adds each item's ITEM_DESCONTO discounts and writes one CRLF-ended line per
 * group. Callers read the outcome from the public erros field after each call.
 */
package br.com.brivavel.visualstore.notaconjugada.exportacao;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.Erros;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.Pontos_Senha;
import br.com.brivavel.visualstore.notaconjugada.exportacao.layout.Layout6;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.ResultSet;
import java.util.Date;

/**
 * Three connections are kept: the inherited base connection for permissions, DIAS_LOG, PRODUTOS
 * and PDV parameters; conLog for the sales log; and conInt for the integration database.
 */
public class ExportaCupom extends Base {
    /**
     * Public so callers can inspect it after a call; each generator clears it first, but
     * exportaBancoABanco only adds to it.
     */
    public Erros erros = new Erros();
    private Conexao conLog = new Conexao();
    private Conexao conInt = new Conexao();
    /**
     * Read only by geraCupomConsinco; callers must set it before calling that method.
     */
    public boolean usaCodigoAutomacao = false;

    /**
     * dbsBsp becomes the inherited connection; the user number drives both the permission check
     * and the output path lookup.
     */
    public ExportaCupom(Conexao dbsBsp, Conexao dbsLog, Conexao dbsInt, int usuario) {
        super();
        this.conLog.setConexao(dbsLog);
        this.conInt.setConexao(dbsInt);
        super.setConexao(dbsBsp);
        super.setUsuario(usuario);
    }

    /**
     * Writes the coupon items in the layout with prefix "V VND", one fixed-width line per grouped
     * product, ending in CR LF. Every outcome is reported through erros, never by exception; write
     * failures are printed and reported too.
     */
    public void geraCupomRMS(int loja, Date data, int pdv, long cupom, long nsuini) {
    	double desconto = 0d;
		String sql = "";
		// Stays nine zeros when the coupon has no NFCE row with transaction 144.
		String numeroNota = "000000000";

		erros.inicializar();
		if (!super.permissao(Pontos_Senha.NOTACONJUGADA_EXPORTAR)) {
			erros.gerarErro("21113 - Sem Permissão");
			return;
		}
		if (!existeMovto(data, loja)) {
			erros.gerarErro("Não existe log de venda para este dia.");
			return;
		}
		if (!cupomFinalizado(loja, data, pdv, cupom, nsuini)) {
			erros.gerarErro("Cupom Nº" + cupom + " não finalizado");
			return;
		}

		String pathNota = this.getpathNota(loja, this.getUsuario());
		if (pathNota.trim().equals("")) {
			erros.gerarErro("Caminho não encontrado.");
			return;
		}

		// The coupon number is matched against EVENTO_CUPOM; only the first matching NUMERONOTA is
		// used.
		IRecordSet r = this.conLog.getConexao().getRecordSet("SELECT NUMERONOTA FROM NFCE WHERE LOJA = "+conLog.toString(loja)+" AND DATA = "+conLog.toString(data)+" AND NUM_PDV = "+conLog.toString(pdv)+" AND EVENTO_CUPOM = "+conLog.toString(cupom)+" AND TRANSACAO = 144");
		if (r.next()) {
			numeroNota = Funcoes.format(r.getLong("NUMERONOTA"), "000000000");
		}
		r.close();
		
		sql = "SELECT COD_INTERNO, COD_AUTOMACAO, DIG_AUTOMACAO, PRECO_VENDA, SUM(QUANTIDADE) AS QUANTIDADE, CANCELADO, ";
		sql += " (case when sum(PRECO_TOTAL) is null then 0 else sum(PRECO_TOTAL) end) as PRECO_TOTAL, ";
		sql += " (case when sum(desconto) is null then 0 else sum(desconto) end) as desconto ";

		// Consulta os produtos daquela compra
		sql += " FROM ITEM_VENDA";
		sql += " WHERE LOJA = " + this.getConexao().toString(loja);
		sql += " AND DATA = " + this.getConexao().toString(data);
		sql += " AND NUM_PDV = " + this.getConexao().toString(pdv);
		sql += " AND NUM_CUPOM = " + this.getConexao().toString(cupom);
		sql += " AND NSUINICIAL = " + this.getConexao().toString(nsuini);
		// Only CANCELADO = 1 items are dropped here; values 2 and 3 survive so the
		// cancelled-coupon check below can see them.
		sql += " AND NOT CANCELADO = 1";
		
		// Grouping merges repeated sales of one product at one price into a single line. The same
		// product sold at two prices still gives two adjacent rows, which is what chaveAnterior
		// handles.
		sql += " GROUP BY COD_INTERNO, COD_AUTOMACAO, DIG_AUTOMACAO, PRECO_VENDA, CANCELADO";
		sql += " ORDER BY COD_INTERNO, COD_AUTOMACAO, DIG_AUTOMACAO, PRECO_VENDA, CANCELADO";

		// Scrollable so the first row can be inspected here and the cursor rewound with
		// beforeFirst before writing.
		IRecordSet rst = this.conLog.getConexao().getRecordSet(sql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
		// Also reached when every item of the coupon has CANCELADO = 1, since the query then
		// returns nothing.
		if (!rst.next()) {
			erros.gerarErro("O NSU " + Funcoes.format(nsuini, "0000") + " não corresponde ao Cupom " + Funcoes.format(cupom, "000000"));
			return;
		}
		// The name is appended straight to the configured path, so that path must end with a
		// separator. Example: cupom 1234 and pdv 5 give "VP001234.005".
		pathNota += "VP" + Funcoes.format(cupom, "000000") + "." + Funcoes.format(pdv, "000");

		File arquivo = new File(pathNota);
		// An older export is removed before anything else, even when the coupon then turns out to
		// be cancelled and no new file is written.
		if (arquivo.isFile()) {
			arquivo.delete();
		}

		// Only the first row in sort order is tested; if it has CANCELADO 2 or 3, the whole coupon
		// is rejected.
		if (rst.getByte("CANCELADO") != 2 && rst.getByte("CANCELADO") != 3) {

			try {
				String linha;

				arquivo.createNewFile();
				FileWriter fstream = new FileWriter(arquivo.getAbsoluteFile());
				BufferedWriter out = new BufferedWriter(fstream);
				
				rst.beforeFirst();
				byte sizeAutomacao = this.getTamanhoCodAut();
				// Rows arrive ordered by COD_INTERNO and COD_AUTOMACAO, so rows of the same
				// product are adjacent. Comparing each row with the previous key finds the
				// product's first row.
				String chaveAnterior = "";
				while (rst.next()) {
					// The item's own discount from ITEM_VENDA is added to the discounts recorded
					// for the same item in ITEM_DESCONTO, counted only on the product's first
					// row; both are subtracted from the total below.
					desconto = rst.getDouble("DESCONTO");
					sql = "select (case when sum(desconto) is null then 0 else sum(desconto) end) as desconto ";
					sql += " FROM ITEM_DESCONTO";
					sql += " WHERE LOJA = " + this.getConexao().toString(loja);
					sql += " AND DATA = " + this.getConexao().toString(data);
					sql += " AND NUM_PDV = " + this.getConexao().toString(pdv);
					sql += " AND NUM_CUPOM = " + this.getConexao().toString(cupom);
					sql += " AND NSUINICIAL = " + this.getConexao().toString(nsuini);
					sql += " AND COD_INTERNO = " + rst.getInt("COD_INTERNO");
					sql += " AND COD_AUTOMACAO = " + rst.getLong("COD_AUTOMACAO");
					sql += " AND CANCELADO = 0";
					
					String chave = rst.getInt("COD_INTERNO") + "-" + rst.getLong("COD_AUTOMACAO");
					IRecordSet rstItemDesconto = this.conLog.getConexao().getRecordSet(sql);
					if(rstItemDesconto.next() && !chave.equals(chaveAnterior)) {
						desconto  += rstItemDesconto.getDouble("DESCONTO");
					}
					chaveAnterior = chave;
					rstItemDesconto.close();
					
					long codigoAutomacao = 0;
					// A code whose digit count fits the configured size is used as is; a longer
					// one gets its check digit appended. Example with size 8: code 123456789 and
					// digit 7 become 1234567897.
					if (Funcoes.format(rst.getDouble("COD_AUTOMACAO"),"0").length() <= sizeAutomacao) {
						codigoAutomacao = Long.parseLong(Funcoes.format(rst.getDouble("COD_AUTOMACAO"),"0000000000000"));
					}
					else
					{
						codigoAutomacao = Long.parseLong(Funcoes.format(rst.getDouble("COD_AUTOMACAO"),"0000000000000") + Funcoes.format(rst.getByte("DIG_AUTOMACAO"),"0"));
					}
					
					linha="V VND ";
					// Internal code as six digits plus the check digit from PRODUTOS, e.g. product
					// 4521 with digit 3 gives "0045213".
					linha +=  Funcoes.format(rst.getInt("COD_INTERNO"),"000000") + Funcoes.format(this.buscaDigitoInterno(rst.getInt("COD_INTERNO")),"0") + " ";
					
					// A code longer than 13 digits, which can happen after a digit is appended, is
					// written as thirteen zeros so the field width stays fixed.
					if (this.toString(codigoAutomacao).length() > 13) {
						linha += "0000000000000";
					}
					else {
						linha += Funcoes.format(codigoAutomacao,"0000000000000");
					}
					
					linha += " ";
					// Quantity in thousandths: 1.5 becomes "000000001500".
					linha += Funcoes.format(rst.getDouble("QUANTIDADE")*1000,"000000000000") + " ";
					// Net total in cents: total 10.00 minus discount 1.50 gives "00000000850".
					linha += Funcoes.format((rst.getDouble("PRECO_TOTAL")-desconto)*100,"00000000000");
					linha += " ";
					// With a discount, the unit price is recomputed from the net total: 8.50 over
					// quantity 2 gives 425. Without one, the list price PRECO_VENDA is written.
					if (desconto > 0) {
						linha += Funcoes.format(((rst.getDouble("PRECO_TOTAL")-desconto)/rst.getDouble("QUANTIDADE"))*100,"00000000000");
					}
					else {
						linha += Funcoes.format(rst.getDouble("PRECO_VENDA")*100,"00000000000");
					}
					linha += " " + numeroNota;
					
					out.write(linha + "\r\n");
				}
				out.close();
				rst.close();
			} catch (IOException e) {
				e.printStackTrace();
				erros.gerarErro("Não foi possível criar/abrir o arquivo indicado");
			}
		}
		else {
			erros.gerarErro("O Cupom Fiscal " + Funcoes.format(cupom, "000000") + " está cancelado.");
		}
    }
    
    /**
     * Writes lines with no separators, made of code, quantity and net total in cents. tipo chooses
     * the file name pattern; tipo 5 also switches the internal code to seven digits without a
     * check digit. usaCodigoAutomacao switches the code to barcode plus digit and the quantity to
     * units sold.
     */
    public void geraCupomConsinco(int loja, Date data, int pdv, long cupom, long nsuini, int tipo) {
    	double desconto = 0d;
		String sql = "";

		erros.inicializar();
		if (!super.permissao(Pontos_Senha.NOTACONJUGADA_EXPORTAR)) {
			erros.gerarErro("21113 - Sem Permissão");
			return;
		}
		if (!existeMovto(data, loja)) {
			erros.gerarErro("Não existe log de venda para este dia.");
			return;
		}
		if (!cupomFinalizado(loja, data, pdv, cupom, nsuini)) {
			erros.gerarErro("Cupom Nº" + cupom + " não finalizado");
			return;
		}

		String pathNota = this.getpathNota(loja, this.getUsuario());
		if (pathNota.trim().equals("")) {
			erros.gerarErro("Caminho não encontrado.");
			return;
		}

		// QUANTIDADE counts base units (quantity times package size), while QTDEVENDIDA is the raw
		// quantity sold; each code mode writes one of the two.
		sql = "SELECT COD_INTERNO, SUM(QUANTIDADE * QTD_EMBALAGEM)  AS QUANTIDADE, SUM(QUANTIDADE) as QTDEVENDIDA, CANCELADO, ";
		sql += " (case when sum(PRECO_TOTAL) is null then 0 else sum(PRECO_TOTAL) end) as PRECO_TOTAL, ";
		sql += " (case when sum(desconto) is null then 0 else sum(desconto) end) as desconto ";
		// The barcode columns are selected and grouped only in barcode mode, giving one line per
		// barcode of a product instead of one per product.
		if (this.usaCodigoAutomacao)
		{
			sql += ", COD_AUTOMACAO, DIG_AUTOMACAO";
		}

		// Consulta os produtos daquela compra
		sql += " FROM ITEM_VENDA";
		sql += " WHERE LOJA = " + this.getConexao().toString(loja);
		sql += " AND DATA = " + this.getConexao().toString(data);
		sql += " AND NUM_PDV = " + this.getConexao().toString(pdv);
		sql += " AND NUM_CUPOM = " + this.getConexao().toString(cupom);
		sql += " AND NSUINICIAL = " + this.getConexao().toString(nsuini);
		sql += " AND NOT CANCELADO = 1";

		if (this.usaCodigoAutomacao) {
    		sql += " GROUP BY COD_INTERNO, CANCELADO, cod_automacao, dig_automacao";
		}
		else {
    		sql += " GROUP BY COD_INTERNO, CANCELADO";
		}

		sql += " ORDER BY COD_INTERNO, CANCELADO";

		IRecordSet rst = this.conLog.getConexao().getRecordSet(sql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
		if (!rst.next()) {
			erros.gerarErro("O NSU " + Funcoes.format(nsuini, "0000") + " não corresponde ao Cupom " + Funcoes.format(cupom, "000000"));
			return;
		}
		// tipo 3 names the file after the NFC-e number when one exists, else after the coupon.
		// Example: note 4567, loja 12, pdv 3 give "C0004567.012003".
		if (tipo == 3) {
			
			String nota = "0000000";
			IRecordSet r = this.conLog.getConexao().getRecordSet("SELECT NUMERONOTA FROM NFCE WHERE LOJA = "+conLog.toString(loja)+" AND DATA = "+conLog.toString(data)+" AND NUM_PDV = "+conLog.toString(pdv)+" AND EVENTO_CUPOM = "+conLog.toString(cupom)+" AND TRANSACAO = 144");
			if (r.next()) {
				// The seven-zero default doubles as the format pattern, so the note number is
				// padded to seven digits.
				nota = Funcoes.format(r.getLong("NUMERONOTA"), nota);
			}
			else {
				nota = Funcoes.format(cupom, "0000000");
			}
			r.close();
			
			pathNota += "C" + nota + "." + Funcoes.format(loja, "000") + Funcoes.format(pdv, "000");
		}
		else if (tipo == 5) {
			// Example: cupom 1234, loja 12, pdv 3 give "C0001234.1203". The store number is not
			// padded and the PDV takes two digits.
			pathNota += "C" + Funcoes.format(cupom, "0000000") + "." + (loja) + Funcoes.format(pdv, "00");
		}
		else {
			// Example: cupom 1234, loja 12, pdv 3 give "C001234.12003".
			pathNota += "C" + Funcoes.format(cupom, "000000") + "." + (loja) + Funcoes.format(pdv, "000");
		}

		File arquivo = new File(pathNota);
		if (arquivo.isFile()) {
			arquivo.delete();
		}

		if (rst.getByte("CANCELADO") != 2 && rst.getByte("CANCELADO") != 3) {

			try {
				String linha;

				arquivo.createNewFile();
				FileWriter fstream = new FileWriter(arquivo.getAbsoluteFile());
				BufferedWriter out = new BufferedWriter(fstream);
				
				rst.beforeFirst();
				while (rst.next()) {
					desconto = rst.getDouble("DESCONTO");
					sql = "select (case when sum(desconto) is null then 0 else sum(desconto) end) as desconto ";
					sql += " FROM ITEM_DESCONTO";
					sql += " WHERE LOJA = " + this.getConexao().toString(loja);
					sql += " AND DATA = " + this.getConexao().toString(data);
					sql += " AND NUM_PDV = " + this.getConexao().toString(pdv);
					sql += " AND NUM_CUPOM = " + this.getConexao().toString(cupom);
					sql += " AND NSUINICIAL = " + this.getConexao().toString(nsuini);
					sql += " AND COD_INTERNO = " + rst.getInt("COD_INTERNO");
					if (this.usaCodigoAutomacao) {
						sql += " AND COD_AUTOMACAO = " + rst.getLong("COD_AUTOMACAO");
					}
					sql += " AND CANCELADO = 0";
					
					IRecordSet rstItemDesconto = this.conLog.getConexao().getRecordSet(sql);
					// Unlike geraCupomRMS, the ITEM_DESCONTO sum is added on every row. Without
					// barcode mode it is filtered by COD_INTERNO alone.
					if(rstItemDesconto.next()) {
						desconto  += rstItemDesconto.getDouble("DESCONTO");
					}
					rstItemDesconto.close();					
					
					if (this.usaCodigoAutomacao) {
						// The check digit becomes the last digit: code 789123456789 with digit 4
						// gives "07891234567894".
						linha = Funcoes.format(rst.getLong("COD_AUTOMACAO")*10 + rst.getInt("DIG_AUTOMACAO"), "00000000000000");
						linha += Funcoes.format(rst.getDouble("QTDEVENDIDA")*1000, "000000000");
					}
					else {
						if (tipo == 5) {
							linha = Funcoes.format(rst.getInt("COD_INTERNO"),"0000000");
						}
						else {
							linha = Funcoes.format(rst.getInt("COD_INTERNO"),"000000") + Funcoes.format(this.buscaDigitoInterno(rst.getInt("COD_INTERNO")),"0");
						}
						
						linha += Funcoes.format(rst.getDouble("QUANTIDADE")*1000,"000000000");
					}
					
					// The net total is 13 digits in cents, computed as in geraCupomRMS.
					linha += Funcoes.format((rst.getDouble("PRECO_TOTAL")-desconto)*100,"0000000000000") + "\r\n";
					
					out.write(linha);
				}
				out.close();
				rst.close();
			} catch (IOException e) {
				e.printStackTrace();
				erros.gerarErro("Não foi possível criar/abrir o arquivo indicado");
			}
		}
		else {
			erros.gerarErro("O Cupom Fiscal " + Funcoes.format(cupom, "000000") + " está cancelado.");
		}
    }
    
    /**
     * Same gates and discount handling as geraCupomConsinco without barcode mode. Each line also
     * carries the sale date and coupon number, and the file name always uses a seven-digit coupon
     * with three-digit store and PDV.
     */
    public void geraCupomLayout4(int loja, Date data, int pdv, long cupom, long nsuini, int tipo) {
    	double desconto = 0d;
		String sql = "";

		erros.inicializar();
		if (!super.permissao(Pontos_Senha.NOTACONJUGADA_EXPORTAR)) {
			erros.gerarErro("21113 - Sem Permissão");
			return;
		}
		if (!existeMovto(data, loja)) {
			erros.gerarErro("Não existe log de venda para este dia.");
			return;
		}
		if (!cupomFinalizado(loja, data, pdv, cupom, nsuini)) {
			erros.gerarErro("Cupom Nº" + cupom + " não finalizado");
			return;
		}

		String pathNota = this.getpathNota(loja, this.getUsuario());
		if (pathNota.trim().equals("")) {
			erros.gerarErro("Caminho não encontrado.");
			return;
		}

		// DATA and NUM_CUPOM are fixed by the WHERE clause, so grouping stays per product and
		// CANCELADO; they are selected only to be written on each line.
		sql = "SELECT DATA, NUM_CUPOM, COD_INTERNO, SUM(QUANTIDADE * QTD_EMBALAGEM)  AS QUANTIDADE, CANCELADO, ";
		sql += " (case when sum(PRECO_TOTAL) is null then 0 else sum(PRECO_TOTAL) end) as PRECO_TOTAL, ";
		sql += " (case when sum(desconto) is null then 0 else sum(desconto) end) as desconto ";
		
		sql += " FROM ITEM_VENDA";
		sql += " WHERE LOJA = " + this.getConexao().toString(loja);
		sql += " AND DATA = " + this.getConexao().toString(data);
		sql += " AND NUM_PDV = " + this.getConexao().toString(pdv);
		sql += " AND NUM_CUPOM = " + this.getConexao().toString(cupom);
		sql += " AND NSUINICIAL = " + this.getConexao().toString(nsuini);
		sql += " AND NOT CANCELADO = 1";
		sql += " GROUP BY DATA, NUM_CUPOM, COD_INTERNO, CANCELADO";
		sql += " ORDER BY DATA, NUM_CUPOM, COD_INTERNO, CANCELADO";

		IRecordSet rst = this.conLog.getConexao().getRecordSet(sql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
		if (!rst.next()) {
			erros.gerarErro("O NSU " + Funcoes.format(nsuini, "0000") + " não corresponde ao Cupom " + Funcoes.format(cupom, "000000"));
			return;
		}

		
		// Example: cupom 1234, loja 12, pdv 3 give "C0001234.012003".
		pathNota += "C" + Funcoes.format(cupom, "0000000") + "." + Funcoes.format(loja, "000") + Funcoes.format(pdv, "000");

		File arquivo = new File(pathNota);
		if (arquivo.isFile()) {
			arquivo.delete();
		}

		if (rst.getByte("CANCELADO") != 2 && rst.getByte("CANCELADO") != 3) {

			try {
				String linha;

				arquivo.createNewFile();
				FileWriter fstream = new FileWriter(arquivo.getAbsoluteFile());
				BufferedWriter out = new BufferedWriter(fstream);
				
				rst.beforeFirst();
				while (rst.next()) {
					desconto = rst.getDouble("DESCONTO");
					sql = "select (case when sum(desconto) is null then 0 else sum(desconto) end) as desconto ";
					sql += " FROM ITEM_DESCONTO";
					sql += " WHERE LOJA = " + this.getConexao().toString(loja);
					sql += " AND DATA = " + this.getConexao().toString(data);
					sql += " AND NUM_PDV = " + this.getConexao().toString(pdv);
					sql += " AND NUM_CUPOM = " + this.getConexao().toString(cupom);
					sql += " AND NSUINICIAL = " + this.getConexao().toString(nsuini);
					sql += " AND COD_INTERNO = " + rst.getInt("COD_INTERNO");
					sql += " AND CANCELADO = 0";
					
					IRecordSet rstItemDesconto = this.conLog.getConexao().getRecordSet(sql);
					if(rstItemDesconto.next()) {
						desconto  += rstItemDesconto.getDouble("DESCONTO");
					}
					rstItemDesconto.close();					
					

					// Each line holds a 7-digit code, 9-digit quantity in thousandths, 13-digit
					// net cents, ddMMyyyy date and 6-digit coupon, which is 43 characters before
					// CRLF.
					linha = Funcoes.format(rst.getInt("COD_INTERNO"), "000000") + Funcoes.format(this.buscaDigitoInterno(rst.getInt("COD_INTERNO")),"0");
					
					linha += Funcoes.format(rst.getDouble("QUANTIDADE")*1000,"000000000");
					linha += Funcoes.format((rst.getDouble("PRECO_TOTAL")-desconto)*100,"0000000000000");
					linha += UtilDate.format(rst.getDate("DATA"), "ddMMyyyy");
					linha += Funcoes.format(rst.getInt("NUM_CUPOM"), "000000");
					linha += "\r\n";
					
					out.write(linha);
				}
				out.close();
				rst.close();
			} catch (IOException e) {
				e.printStackTrace();
				erros.gerarErro("Não foi possível criar/abrir o arquivo indicado");
			}
		}
		else {
			erros.gerarErro("O Cupom Fiscal " + Funcoes.format(cupom, "000000") + " está cancelado.");
		}
    }

    /**
     * Hands the export to Layout6 on a new INTEGRACAO connection instead of conInt, along with the
     * log and base connections. The coupon fields must be set on its data object before setEventos
     * and geraCupomLayout6 run.
     */
    public void geraCupomLayout6(int loja, Date data, int pdv, long cupom, long nsuIni) {

    	Conexao conIntegracao = Application.getInstance().getNovaConexao("INTEGRACAO");
    	try {

        	Layout6 objNegocio = new Layout6(conIntegracao, conLog, this.getConexao());

        	this.erros.inicializar();

        	objNegocio.data.setLoja(loja);
        	objNegocio.data.setData(data);
        	objNegocio.data.setPdv(pdv);
        	objNegocio.data.setNumeroCupom(cupom);
        	objNegocio.data.setNsuInicial(nsuIni);
        	
        	objNegocio.setEventos();
        	objNegocio.geraCupomLayout6();
        	
        	// Errors are copied only when Layout6 flags one; otherwise erros stays as cleared
        	// above.
        	if (objNegocio.data.erros.getErro()) {
        		this.erros.setErro(objNegocio.data.erros);
        	}


    	} catch (Exception e) {
    		this.erros.gerarErro(e.getMessage());
			e.printStackTrace();
		}
    	// Reached on success and after a caught exception alike, since the catch does not rethrow,
    	// so the new connection is always released.
    	Application.getInstance().closeConexao(conIntegracao);
    }
    
	/**
	 * Looks up the output directory in PATH_NOTACONJUGADA on a new parameter connection, from most
	 * to least specific: this store and user, this store for any user, any store for this user,
	 * then the global row. It returns "" when none matches, which the callers reject.
	 */
	private String getpathNota(int loja, int usuario) {
		Conexao ConexaoMdbParam = Application.getInstance().getNovaConexaoMdb();

		String path = "";
		String sql = "SELECT CAMINHO FROM PATH_NOTACONJUGADA WHERE LOJA = " + loja + " AND CODIGO = " + usuario;
		IRecordSet rst = ConexaoMdbParam.getRecordSet(sql);
		if (!rst.next()) {
			rst.close();

			sql = "SELECT CAMINHO FROM PATH_NOTACONJUGADA WHERE LOJA = " + loja + " AND CODIGO = 0";
			rst = ConexaoMdbParam.getRecordSet(sql);
			if (!rst.next()) {
				rst.close();

				sql = "SELECT CAMINHO FROM PATH_NOTACONJUGADA WHERE LOJA = 0 AND CODIGO = " + usuario;
				rst = ConexaoMdbParam.getRecordSet(sql);
				if (!rst.next()) {
					rst.close();

					sql = "SELECT CAMINHO FROM PATH_NOTACONJUGADA WHERE LOJA = 0 AND CODIGO = 0";
					rst = ConexaoMdbParam.getRecordSet(sql);
					if (rst.next()) {
						path = rst.getString("CAMINHO");
					}
				} else {
					path = rst.getString("CAMINHO");
				}
			} else {
				path = rst.getString("CAMINHO");
			}
		} else {
			path = rst.getString("CAMINHO");
		}
		// Closes whichever record set was opened last.
		rst.close();
		Application.getInstance().closeConexao(ConexaoMdbParam);

		return path;
	}
	
    /**
     * Reads the internal check digit from PRODUTOS on the base connection; a missing product
     * yields 0.
     */
    private byte buscaDigitoInterno(int produtoId) {
    	byte digito = 0;

		String sql = "SELECT DIGITO_ID FROM PRODUTOS WHERE PRODUTO_ID =  " + produtoId;
		IRecordSet rst = getConexao().getRecordSet(sql);
		if (rst.next()) {
			digito = rst.getByte("DIGITO_ID");
		}
		rst.close();
    	
    	return digito;
    }


	/**
	 * Asks SQLCreator whether DIAS_LOG, on the base connection, has a row for this store and date.
	 */
	private boolean existeMovto(Date data, int loja) {
		boolean retorno = false;

		SQLCreator objSqlCreator = new SQLCreator("DIAS_LOG");
		objSqlCreator.addCampo("LOJA", this.toString(loja), true);
		objSqlCreator.addCampo("DATA", this.toString(data), true);
		retorno = objSqlCreator.getExiste(this.getConexao());
		objSqlCreator = null;

		return retorno;
	}

	/**
	 * Checked on the log connection. The coupon is matched as EVENTO_CUPOM, and the NSU column
	 * here is NSU_INICIAL rather than ITEM_VENDA's NSUINICIAL.
	 */
	private boolean cupomFinalizado(int loja, Date data, int pdv, long cupom, long nsuini) {
		boolean retorno = false;

		SQLCreator objSqlCreator = new SQLCreator("FINALIZADORA_DET");
		objSqlCreator.addCampo("LOJA", this.toString(loja), true);
		objSqlCreator.addCampo("DATA", this.toString(data), true);
		objSqlCreator.addCampo("NUM_PDV", this.toString(pdv), true);
		objSqlCreator.addCampo("EVENTO_CUPOM", this.toString(cupom), true);
		objSqlCreator.addCampo("NSU_INICIAL", this.toString(nsuini), true);
		retorno = objSqlCreator.getExiste(this.conLog);
		objSqlCreator = null;

		return retorno;
	}

	
	

	/**
	 * Sends an UPDATE built by SQLCreator to EXPORTACAO on the integration connection. It sets
	 * VALOR5 = 1 and DATA_INCLUSAO = now, with store, date, PDV (VALOR1) and coupon (VALOR2) as
	 * the fields flagged true.
	 */
	public void exportaBancoABanco(int loja, Date data, int pdv, long cupom) {
		
		SQLCreator objSqlCreator = new SQLCreator("EXPORTACAO");
		objSqlCreator.addCampo("VALOR5", "1", false, "=");
        objSqlCreator.addCampo("DATA_INCLUSAO", this.conInt.toString(UtilDate.now()), false, "=");
		objSqlCreator.addCampo("LOJA", conInt.toString(loja), true, "=");
		objSqlCreator.addCampo("DATA1", conInt.toString(data), true, "=");
		objSqlCreator.addCampo("VALOR1", conInt.toString(pdv), true, "=");
		objSqlCreator.addCampo("VALOR2", conInt.toString(cupom), true, "=");
		int ret = conInt.executeSQL(objSqlCreator.getUpdate());

		// Only a negative result is reported; an update that touches zero rows is not treated as
		// an error.
		if (ret < 0) {
			this.erros.gerarErro("Erro ao exportar cupom banco  a banco.");
		}
	}
	
	
    /**
     * Reads PDV parameter 2093 for store 0 and component 0, splits it on commas, and returns the
     * length of the third item without semicolons. Example: "a,b,12345678;" gives 8. A missing row
     * or fewer than three items gives 0, which sends every code in geraCupomRMS down the
     * appended-digit branch.
     */
    private byte getTamanhoCodAut() {
        IRecordSet rst = this.getRecordSet("SELECT PARAMETRO FROM PARAMETROS_PDV WHERE ID = 2093 AND LOJA = 0 AND COMPONENTE = 0");
        if (!rst.next()) { rst.close(); return 0; }
        String[] p = rst.getString("PARAMETRO").split(",");
        rst.close();
        return (byte) (p.length >= 3 ? p[2].replace(";", "").length() : 0);
    }
}
