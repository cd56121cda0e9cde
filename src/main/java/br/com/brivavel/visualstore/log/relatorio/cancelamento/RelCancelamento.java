/*
 * Builds a cancellation report over sale items whose CANCELADO value is above zero, as a PDF table
 * or as semicolon-separated text on a servlet response. getRst is the one query both outputs read.
 * Its columns, grouping and order follow the grouping type. In the detailed mode, loadDocument and
 * gerarExcel walk the rows with the same change detection, which uses the Capa key kept in a
 * field. That loop prints ticket, day or store, and grand totals. In the grouped modes the PDF
 * path hands the record set to PdfTable, and eventLine rewrites each printed row's value through a
 * per-group query, keeping a running grand total. The CSV path uses the grouped sums as they come.
 */
package br.com.brivavel.visualstore.log.relatorio.cancelamento;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.enums.EnmBancoDadosTipo;
import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.acesso.Usuario;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.generico.relatorios.Calculo;
import br.com.brivavel.generico.relatorios.PdfLabel;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import com.lowagie.text.Document;

import java.awt.Color;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

import javax.servlet.http.HttpServletResponse;

/**
 * Sale items are read through the connection the base class holds (getConexao). Store, operator,
 * product and packaging lookups go through the second connection kept in conDataBsp.
 */
public class RelCancelamento  extends RelCancelamentoData
									{      
	/**
	 * Connection for lookups and for choosing the SQL dialect in getRst. The constructor copies
	 * the caller's connection into this instance with setConexao.
	 */
	Conexao conDataBsp = new Conexao();	
    /**
     * Key of the previous detail row. It is a field, not a local, so a later run starts by
     * comparing against the key the last run left behind; both detailed loops assign it at the
     * end.
     */
    Capa capa = new Capa();
    /**
     * Footer calculator for the total-value column in the grouped PDF modes. It is created in
     * loadDocument before printRecordset, and eventLine writes the running grand total into it, so
     * eventLine needs loadDocument to have set it first.
     */
    Calculo calcValor;
    /**
     * Scratch sum for one group and running grand total, both used by eventLine. Each grouped
     * branch of loadDocument sets valorGeral to 0 before printing so totals do not carry over from
     * an earlier run.
     */
    double valor = 0;
    double valorGeral = 0;

    /**
     * Orientation 1 is passed to the base class before anything is printed. The first connection
     * becomes the base class connection that runs the item queries. The second is copied into
     * conDataBsp for lookups.
     */
    public RelCancelamento(Conexao conLog, Conexao conDataBsp) {
       	super.setPageOrientaton(1);
    	super.setConexao(conLog);
    	this.conDataBsp.setConexao(conDataBsp);
        super.setTitulo(getTranslated(EKeyLanguage.CANCELLATION_REPORT.getKey()));
    }
    
    /**
     * Prints the filter header, then one of six layouts chosen by the grouping type. Only the
     * detailed layout builds rows by hand; the others rely on printRecordset and eventLine. Any
     * exception becomes a RuntimeException carrying only a fixed message.
     */
    protected void loadDocument(Document document) {
        try {

            // The filter summary must be printed before any table so it appears at the top of the
            // document.
            gerarCabecalho();
            PdfTable p = null;

            // Detailed layout: twelve columns with fixed widths. The last argument of each
            // setHeader is passed as 0, 1 or 2 and is kept the same for each column here and in
            // the CSV path.
            if (getTipoAgrupamento() == TIPO_AGRUPAMENTO_NENHUM){
                p = new br.com.brivavel.generico.relatorios.PdfTable(this,12);
                p.setHeader(0,getTranslated(EKeyLanguage.DATE.getKey()), 50, 1);
                p.setHeader(1, getTranslated(EKeyLanguage.STORE.getKey()), 30, 1);
                p.setHeader(2, getTranslated(EKeyLanguage.POS.getKey()), 25, 1);
                p.setHeader(3,getTranslated(EKeyLanguage.TICKET.getKey()), 35, 1);
                p.setHeader(4,getTranslated(EKeyLanguage.HOUR.getKey()), 30, 1);
                p.setHeader(5,getTranslated(EKeyLanguage.PRODUCT.getKey()), 220, 0);
                p.setHeader(6,getTranslated("Resposta"), 70, 0);
                p.setHeader(7,getTranslated(EKeyLanguage.QUANTITY.getKey()), 40, 2);
                p.setHeader(8,getTranslated(EKeyLanguage.STATUS.getKey()), 30, 1);
                p.setHeader(9, getTranslated(EKeyLanguage.USER.getKey()), 90, 0);
                p.setHeader(10, getTranslated(EKeyLanguage.UNIT_VALUE.getKey()), 70, 2);
                p.setHeader(11, Funcoes.getSpace(8) + getTranslated(EKeyLanguage.TOTAL_VALUE.getKey()), 75, 2);

            	// Rows arrive sorted by the separator key, then store or date, POS, ticket and
            	// NSU, as getRst sets up. Every change test below depends on that order.
            	IRecordSet rst = getRst();
            	boolean first = true;

            	p.printHeader();
            	// Trackers for the previous store, ticket and date. Ticket 0 is treated as "no
            	// ticket yet", which keeps the first row from printing a ticket total. The three
            	// sums hold the ticket total, the group total as read, and the group total built
            	// from per-row truncated values.
            	int loja = 0;
            	int cupom = 0;
            	Date data = new Date();
            	double valor = 0;
            	double valorcapa = 0;
            	double valorTotal = 0;
            	double valorGeral = 0;
            	Capa obj = null;
            	// Each row becomes a Capa key so it can be compared with the previous row's key
            	// kept in the capa field.
            	while (rst.next()) {
            		obj = new Capa();
            		obj.data = rst.getDate("DATA");
            		obj.loja = rst.getInt("LOJA");
            		obj.pdv = rst.getInt("NUM_PDV");
            		obj.cupom = rst.getInt("NUM_CUPOM");
            		obj.nsu = rst.getLong("NSU");
            		obj.hora = rst.getDate("HORA");

            		// Clears the row buffer, so columns not set below are printed empty.
            		p.setValores("");

            		// Only rows whose date, store, POS, ticket and NSU all equal the previous
            		// row's skip this block; the hour is not part of the comparison.
            		if (!capa.equals(obj)) {

            			// The first row skips the flush and totals, since nothing has been printed
            			// yet for any ticket or group.
            			if (!first) {
            				// Pending lines are written before any footer so totals appear under
            				// the rows they sum.
            				p.printTable();

            				// Trace for tickets 101, 101, 102 with different NSUs. The second row
            				// finds 101 equal to the tracker, so no total is printed and only the
            				// hour is shown. The third row prints the total for ticket 101 and
            				// resets the ticket sum before 102 starts.
            				if (cupom != 0 && cupom != obj.cupom) {
            					printTotalCapa(p, valorcapa);
            					valorcapa = 0;                                            
            				}

            				boolean separou = false;

            				// With the date separator a change of day closes the group. Any other
            				// separator setting uses the store number instead.
            				if (getTipoSeparador() == TIPO_SEPARADOR_DATA) {
            					if (!data.equals(obj.data)) {
            						// The tiny addend lifts a value stored just below a
            						// two-decimal boundary, such as 0.29 held as
            						// 0.28999999999999998, so that cutting to two places gives
            						// 0.29 rather than 0.28.
            						printTotalData(p, Funcoes.doubleTruncation(valor + 0.000000000001,2));
            						valorGeral += valor;
            						valorTotal = 0;
            						valor = 0;                                            
            						separou = true;
            					}
            				} else if (loja != obj.loja) {                                        
            					printTotalLoja(p, Funcoes.doubleTruncation(valor + 0.000000000001,2));
            					valorGeral += valor;
            					valorTotal = 0;
            					valor = 0;
            					separou = true;
            				}

            				// The table is reset before the blank separator lines so they start a
            				// fresh block after the footers.
            				p.inicializar();

            				if (separou) {
            					p.backgroundOddLineColor = Color.decode("#3f6788");
            					printSeparador(p);
            					printSeparador(p);
            				}

            				// Odd-line coloring is off for the two plain blank lines and back on
            				// for the item rows. This keeps the separators uncolored, while the
            				// group break above uses its own fixed background color.
            				p.setPrintOddColorLine(false);

            				printSeparador(p);

            				printSeparador(p);

            				p.setLinhaDefault();
            				p.setPrintOddColorLine(true);
            			}

            			// The new key becomes the comparison base for the next row. The three sums
            			// take this row's price, the third using the truncated value.
            			first = false;
            			capa = obj;
            			valorcapa += rst.getDouble("PRECO_TOTAL");
            			valor += rst.getDouble("PRECO_TOTAL");
            			valorTotal += Funcoes.doubleTruncation(rst.getDouble("PRECO_TOTAL") + 0.000000000001,2);

            			// Only the tracker for the active separator is updated. The other keeps
            			// its last value and plays no part in the change tests.
            			if (getTipoSeparador() == TIPO_SEPARADOR_DATA)
            				data = capa.data;
            			else
            				loja = capa.loja;

            			// The date, store, POS and ticket columns are filled only on the first row
            			// of a ticket; later rows of the same ticket repeat just the hour.
            			if (cupom != obj.cupom) {
            				p.setValor(0, UtilDate.format(capa.data, "dd/MM/yyyy"));
            				p.setValor(1, Funcoes.format(capa.loja,"0000"));
            				p.setValor(2, Funcoes.format(capa.pdv,"000"));
            				p.setValor(3, Funcoes.format(capa.cupom,"00000"));
            				p.setValor(4, UtilDate.format(capa.hora, "HH:mm"));
            			} else {
            				p.setValor(0, "");
            				p.setValor(1, "");
            				p.setValor(2, "");
            				p.setValor(3, "");
            				p.setValor(4, UtilDate.format(capa.hora, "HH:mm"));
            			}

            		}

            		// Item columns: product text, answer text from the query, quantity with three
            		// decimals, status, user name cut to 21, unit price and the truncated total
            		// price.
            		p.setValor(5, getProduto(rst.getLong("COD_INTERNO"), rst.getInt("SEQUENCIA"), rst.getDouble("QTD_EMBALAGEM")));
            		p.setValor(6, rst.getString("CODIGO_RESPOSTA"));
            		p.setValor(7, Funcoes.format(rst.getDouble("QUANTIDADE"),"0.000"));
            		// The stored CANCELADO byte is mapped through ItemStatus to a short code,
            		// which is then translated.
            		p.setValor(8, getTranslated(ItemStatus.get(rst.getByte("CANCELADO")).getAbreviacao()));
            		p.setValor(9, getUsuario(rst.getInt("RESPONSAVEL"), 21));
            		p.setValor(10, Funcoes.format(rst.getDouble("PRECO_VENDA"), "##,###,##0.00"));
            		p.setValor(11, Funcoes.format(Funcoes.doubleTruncation(rst.getDouble("PRECO_TOTAL") + 0.000000000001,2), "##,###,##0.00"));

            		p.printLine();

            		// Recorded after the line is printed, so the next row's full-versus-hour-only
            		// choice compares against this row's ticket.
            		cupom = capa.cupom;

            	}

            	// After the loop the last ticket and group never saw a change of key, so their
            	// totals are printed here.
            	capa = obj;
            	p.printTable();
            	printTotalCapa(p, valorcapa);
            	p.inicializar();

            	// A single-space row gives one visible empty line before the group footer.
            	p.setValores(" ");
            	p.printLine();

            	p.printTable();

            	// The closing group footer picks store or day by the separator. It shows
            	// valorTotal, the sum of per-row truncated prices since the last break.
            	if (getTipoSeparador() == TIPO_SEPARADOR_LOJA) {
            		printTotalLoja(p, valorTotal);
            	} else {
            		printTotalData(p, valorTotal);
            	}

            	// The grand total is the sum added at each break plus the last group, then printed
            	// once.
            	valorGeral += valorTotal;

            	printTotalGeral(p, valorGeral);

            	p.inicializar();

            	// Two blank rows on the same fixed background color used at group breaks mark the
            	// end of the table.
            	p.backgroundOddLineColor = Color.decode("#3f6788");

            	printSeparador(p);
            	printSeparador(p);

            	p.printTable();

            	valor = 0;

            	// The status legend is added only when no status filter was chosen. It lists every
            	// status as code-description pairs after the fixed label.
            	if (this.getItemStatus() == null) {

            		String legenda = lblLegenda;
            		for(ItemStatus item : ItemStatus.values()) {
            			legenda += getTranslated(item.getAbreviacao())+"-"+getTranslated(item.getDescricao())+ "; ";
            		}
            		PdfLabel.addLabel(this, legenda, 0);
            	}
            }

            // Per-day summary: the query gives one row per date with its record count and summed
            // price. The count column footer sums counts, and the value column footer is the
            // custom text eventLine fills.
            if (getTipoAgrupamento() == TIPO_AGRUPAMENTO_DIA){

                valorGeral = 0;
                // An empty custom calculator is created so eventLine can later set its text to the
                // running grand total.
                calcValor = Calculo.custom("");

                p = new PdfTable(this,3);
                // Each column is bound to a query column name with a display format; the byte
                // argument is 5 for the date column and 3 for the numeric columns.
                p.setHeader(0,getTranslated(EKeyLanguage.DATE.getKey()), 50, 0,"DATA","dd/MM/yyyy",(byte) 5);
                p.setHeader(1,getTranslated(EKeyLanguage.QUANTITY.getKey()), 55, 2, "registros", "0", (byte) 3,Calculo.sum());
                p.setHeader(2,Funcoes.getSpace(6) + getTranslated(EKeyLanguage.TOTAL_VALUE.getKey()), 70, 2,"VALOR","", (byte) 3, calcValor);
                 p.setAlinhamento(1);

                IRecordSet rst = getRst();
                // The record set is printed through the table, and each line's total-value cell is
                // replaced in eventLine before it is written. The record set is closed right
                // after.
                p.printRecordset(rst);
                rst.close();
                valor = 0;
            }

            // Per-store summary. Column 0 holds the raw store number, which eventLine turns into
            // number and store name and uses to query that store's total.
            if (getTipoAgrupamento() == TIPO_AGRUPAMENTO_LOJA){

                valorGeral = 0;
                calcValor = Calculo.custom("");

                p = new PdfTable(this,3);
                p.setHeader(0,getTranslated(EKeyLanguage.STORE.getKey()), 250, 0,"LOJA","0000",(byte) 2);
                p.setHeader(1,getTranslated(EKeyLanguage.QUANTITY.getKey()), 55, 2, "registros", "0", (byte) 3,Calculo.sum());
                p.setHeader(2,Funcoes.getSpace(6) + getTranslated(EKeyLanguage.TOTAL_VALUE.getKey()), 70, 2,"VALOR","", (byte) 3, calcValor);
                p.setAlinhamento(1);

                IRecordSet rst = getRst();
                p.printRecordset(rst);
                rst.close();
                valor = 0;
            }
            // Per-POS summary with store and POS as columns 0 and 1. The total-value column is at
            // index 3, which is where eventLine writes it in this mode.
            if (getTipoAgrupamento() == TIPO_AGRUPAMENTO_PDV){

                valorGeral = 0;
                calcValor = Calculo.custom("");

                p = new PdfTable(this,4);
                p.setHeader(0,getTranslated(EKeyLanguage.STORE.getKey()), 250, 0,"LOJA","0000",(byte) 2);                
                p.setHeader(1,getTranslated(EKeyLanguage.POS.getKey()), 30, 0,"NUM_PDV","000",(byte) 2);
                p.setHeader(2,getTranslated(EKeyLanguage.QUANTITY.getKey()), 55, 2, "registros", "0", (byte) 3,Calculo.sum());
                p.setHeader(3,Funcoes.getSpace(6) + "Valor Total", 70, 2,"VALOR","", (byte) 3, calcValor);
                

                p.setAlinhamento(1);
                IRecordSet rst = getRst();
                p.printRecordset(rst);
                rst.close();
                valor = 0;
            }

            // Per-status summary. Column 0 holds the raw CANCELADO value, which eventLine replaces
            // with code and description.
            if (getTipoAgrupamento() == TIPO_AGRUPAMENTO_TIPO){
                  valorGeral = 0;
                  calcValor = Calculo.custom("");
                  p = new PdfTable(this,3);
                  p.setHeader(0,getTranslated(EKeyLanguage.STATUS.getKey()), 150, 0,"CANCELADO","0",(byte) 2);
                  p.setHeader(1,getTranslated(EKeyLanguage.QUANTITY.getKey()), 55, 2, "registros", "0", (byte) 3,Calculo.sum());
                  p.setHeader(2,Funcoes.getSpace(6) + getTranslated(EKeyLanguage.TOTAL_VALUE.getKey()), 70, 2,"VALOR","", (byte) 3, calcValor);
                  p.setAlinhamento(1);

                  IRecordSet rst = getRst();
                  p.printRecordset(rst);
                  rst.close();
                  valor = 0;
              }

            // Per-user summary. Both column 0 and column 1 are bound to RESPONSAVEL: column 0
            // keeps the padded id, and eventLine replaces column 1 with the user's name.
            if (getTipoAgrupamento() == TIPO_AGRUPAMENTO_USUARIO){
                valorGeral = 0;
                calcValor = Calculo.custom("");
                p = new PdfTable(this,4);
                p.setHeader(0,getTranslated(EKeyLanguage.ID.getKey()), 50, 1,"RESPONSAVEL","000000",(byte) 4);
                p.setHeader(1,getTranslated(EKeyLanguage.NAME.getKey()), 250, 0,"RESPONSAVEL","0",(byte) 4);
                p.setHeader(2,getTranslated(EKeyLanguage.QUANTITY.getKey()), 55, 2, "registros", "0", (byte) 3,Calculo.sum());
                p.setHeader(3,Funcoes.getSpace(6) + getTranslated(EKeyLanguage.TOTAL_VALUE.getKey()), 70, 2,"VALOR","", (byte) 3, calcValor);
                p.setAlinhamento(1);
                IRecordSet rst = getRst();
                p.printRecordset(rst);
                rst.close();
                valor = 0;
            }
        } catch (Exception e) {
            // The caught exception is not attached, so the caller sees only this message.
            throw new RuntimeException("Erro ao gerar relatório.");
        }
    }

    /**
     * Runs only for PdfTable objects and only in the grouped modes. It reads the current line's
     * raw key values and replaces the key text and the total value. It also adds that value to
     * valorGeral and copies the formatted grand total into calcValor for the footer.
     */
    protected void eventLine(Object e, String className) {

        if (e instanceof PdfTable) {

            PdfTable p = (PdfTable) e;

            // Column 1 is read as a Long because it is bound to RESPONSAVEL. It is replaced with
            // the name cut to 200 or the padded id when no name is found.
            if (getTipoAgrupamento() == TIPO_AGRUPAMENTO_USUARIO) {
                long usuario = 0;
                usuario =  (Long) p.getValorLinha(1);
                p.setValor(1, getUsuario(usuario, 200));
                // Each matching item's price is truncated to two places before summing. This makes
                // the row total equal the sum of the values shown in the detailed layout, rather
                // than the query's own sum.
                IRecordSet rst = getRstValorTotalUsuario(usuario);
                while(rst.next()) {
                    valor += Funcoes.doubleTruncation(rst.getDouble("PRECO_TOTAL") + 0.000000000001,2);
                }
                valorGeral +=  valor;
                p.setValor(3,Funcoes.format(valor, "##,###,##0.00"));
                // The footer text is overwritten on every line, so after the last line it holds
                // the total of all rows printed.
                calcValor.setCustom(Funcoes.format(valorGeral, "##,###,##0.00"));

                    valor = 0;
                    rst.close();
               }
            // Store and POS modes share the store lookup from column 0 and differ in the query
            // used and the column that gets the total.
            if (getTipoAgrupamento() == TIPO_AGRUPAMENTO_LOJA | getTipoAgrupamento() == TIPO_AGRUPAMENTO_PDV) {

                // Column 0 holds the raw store number before it is replaced by number and name
                // below.
                int loja =  (Integer) p.getValorLinha(0);
                p.setValor(0, getLoja(loja));
                IRecordSet rst;
                if(getTipoAgrupamento() == TIPO_AGRUPAMENTO_LOJA){
                    rst = getRstValorTotalLoja(loja);
                    while(rst.next()) {
                        valor += Funcoes.doubleTruncation(rst.getDouble("PRECO_TOTAL") + 0.000000000001,2);
                    }
                    valorGeral +=  valor;
                    p.setValor(2,Funcoes.format(valor, "##,###,##0.00"));
                    calcValor.setCustom(Funcoes.format(valorGeral, "##,###,##0.00"));
                    valor = 0;
                    rst.close();
                }else{
                    int pdv =  (Integer) p.getValorLinha(1);
                    // The store and POS number are both passed, so the sum covers this one POS of
                    // this store.
                    rst = getRstValorTotalPdv(loja, pdv);
                    while(rst.next()) {
                        valor += Funcoes.doubleTruncation(rst.getDouble("PRECO_TOTAL") + 0.000000000001,2);
                    }
                    valorGeral +=  valor;
                    p.setValor(3,Funcoes.format(valor, "##,###,##0.00"));
                    calcValor.setCustom(Funcoes.format(valorGeral, "##,###,##0.00"));
                    valor = 0;
                    rst.close();
                }

            }

            // Column 0 is a Date here. That exact date is passed to the per-day query, which
            // compares DATA for equality.
            if (getTipoAgrupamento() == TIPO_AGRUPAMENTO_DIA) {
                Date data =  (Date) p.getValorLinha(0);
                IRecordSet rst = getRstValorTotalData(data);
                while(rst.next()) {
                    valor += Funcoes.doubleTruncation(rst.getDouble("PRECO_TOTAL") + 0.000000000001,2);
                }
                valorGeral +=  valor;
                p.setValor(2,Funcoes.format(valor, "##,###,##0.00"));
                calcValor.setCustom(Funcoes.format(valorGeral, "##,###,##0.00"));
                valor = 0;
                rst.close();
            }

            // The raw CANCELADO value is narrowed to a byte for the ItemStatus lookup and also
            // passed as an int to the per-status query.
            if (getTipoAgrupamento() == TIPO_AGRUPAMENTO_TIPO) {

                int tipo = 0;
                tipo =  (Integer) p.getValorLinha(0);
                ItemStatus item = ItemStatus.get((byte)tipo);
                p.setValor(0, getTranslated(item.getAbreviacao()) + "-" + getTranslated(item.getDescricao()));
                IRecordSet rst = getRstValorTotalTipo(tipo);
                while(rst.next()) {
                    valor += Funcoes.doubleTruncation(rst.getDouble("PRECO_TOTAL") + 0.000000000001,2);
                }
                valorGeral +=  valor;
                p.setValor(2,Funcoes.format(valor, "##,###,##0.00"));
                calcValor.setCustom(Funcoes.format(valorGeral, "##,###,##0.00"));
                valor = 0;
                rst.close();
            }
        }
    }

    /**
     * Store number padded to four digits plus the name looked up on the lookup connection, as in
     * "0012 - name".
     */
    private String getLoja(int loja) {
        AutomacaoAuxiliar obj = new AutomacaoAuxiliar(conDataBsp);
        return Funcoes.format(loja,"0000") + " - " + obj.getNomeLoja(loja);
    }

    /**
     * Operator name for an id, passed to Funcoes.mid with mid as its last argument. When the
     * lookup returns an empty name, the id padded to six digits is returned instead, such as 42
     * giving "000042".
     */
    private String getUsuario(long usuario, int mid) {
        AutomacaoAuxiliar obj = new AutomacaoAuxiliar(conDataBsp);
        String nome = obj.getOperadorNome(usuario);
        if (nome.equals(""))
            return Funcoes.format(usuario,"000000");
        else
            return Funcoes.mid(nome, 0, mid);
    }

	/**
	 * Footer line for one ticket's cancelled total, with the formatted value padded to 24
	 * characters.
	 */
	private void printTotalCapa(PdfTable p, double valor) {
		String totalCancelled = getTranslated(EKeyLanguage.CANCELLED_TOTAL.getKey());
		p.printFooter(totalCancelled + " : " + Funcoes.fill(Funcoes.format(valor, "##,###,##0.00")," ", 24));

	}
	
	/**
	 * CSV form of the ticket total. The ten leading semicolons put the label in the eleventh
	 * column, the unit value, and the amount in the twelfth, the total value.
	 */
	private String printTotalCapaExcel(double valor) {
		String totalCancelled = getTranslated(EKeyLanguage.CANCELLED_TOTAL.getKey());
		return ";;;;;;;;;;" + totalCancelled + " :" + ";" + Funcoes.fill(Funcoes.format(valor, "##,###,##0.00")," ", 24);		
	}

	/**
	 * Prints one line with every column empty.
	 */
	private void printSeparador(PdfTable p) {
		p.setValores("");
		p.printLine();
	}

	/**
	 * Footer for a store group, used when the separator is not the date.
	 */
	private void printTotalLoja(PdfTable p, double valor) {
		String storeTotal = getTranslated(EKeyLanguage.STORE_TOTAL.getKey());
		p.printFooter(storeTotal + " : " + Funcoes.fill(Funcoes.format(valor, "##,###,##0.00")," ", 24));
	}
	
	/**
	 * CSV store total. It has no leading empty cells, so the label and amount share the first
	 * cell, unlike the ticket, day and grand totals.
	 */
	private String printTotalLojaExcel(double valor) {
		String storeTotal = getTranslated(EKeyLanguage.STORE_TOTAL.getKey());
		return storeTotal + " : " + Funcoes.fill(Funcoes.format(valor, "##,###,##0.00")," ", 24);
	}	

	/**
	 * Footer for a day group, used with the date separator.
	 */
	private void printTotalData(PdfTable p, double valor) {
		String totalOfDay = getTranslated(EKeyLanguage.TOTAL_OF_THE_DAY.getKey());
		p.printFooter(totalOfDay + " : " + Funcoes.fill(Funcoes.format(valor, "##,###,##0.00")," ", 24));
	}
	
	/**
	 * CSV day total, placed in the last two columns like the ticket total.
	 */
	private String printTotalDataExcel(double valor) {
		String totalOfDay = getTranslated(EKeyLanguage.TOTAL_OF_THE_DAY.getKey());
		return ";;;;;;;;;;" + totalOfDay + " :" + ";" + Funcoes.fill(Funcoes.format(valor, "##,###,##0.00")," ", 24);
	}	

	/**
	 * Footer for the whole report's grand total.
	 */
	private void printTotalGeral(PdfTable p, double valor) {
		String generalTotal = getTranslated(EKeyLanguage.GENERAL_TOTAL.getKey());
		p.printFooter(generalTotal + " : " + Funcoes.fill(Funcoes.format(valor, "##,###,##0.00")," ", 24));
	}
	
	/**
	 * CSV grand total, placed in the last two columns. The caller writes the line ending itself.
	 */
	private String printTotalGeralExcel(double valor) {
		String generalTotal = getTranslated(EKeyLanguage.GENERAL_TOTAL.getKey());
		return ";;;;;;;;;;" + generalTotal + " :" + ";" + Funcoes.fill(Funcoes.format(valor, "##,###,##0.00")," ", 24);
	}	

	/**
	 * Product code 0 gives a single space. Any other code gives code/sequence, then part of the
	 * product description, then packaging description and quantity in parentheses, with each
	 * number padded by its pattern.
	 */
	private String getProduto(long cod, int seqEmba, double qtdeEmba) {
		if (cod == 0)
			return " ";

		AutomacaoAuxiliar obj = new AutomacaoAuxiliar(conDataBsp);
		return Funcoes.format(cod, "000000") + "/" + Funcoes.format(seqEmba, "000") + " " + Funcoes.mid(obj.getDescProduto(cod), 0, 18) + " (" + getDescEmbalagem(cod, seqEmba) + "/" + Funcoes.format(qtdeEmba,"00") + ")"; 
	}	

	/**
	 * Reads the packaging description for one product and sequence from EMBALAGEM on the lookup
	 * connection. The first row is used, or an empty string when there is none; the record set is
	 * closed before returning.
	 */
	private String getDescEmbalagem(long codProd, int sequencia) {
		SQLCreator sql = new SQLCreator("EMBALAGEM");
		sql.addCampo("PRODUTO_ID", conDataBsp.toString(codProd), true);
		sql.addCampo("SEQUENCIA", conDataBsp.toString(sequencia), true);
		sql.addCampo("DESCRICAO");
		IRecordSet rst = conDataBsp.getRecordSet(sql.getSelect());
		String retorno = "";

		if (rst.next()) {
			retorno = rst.getString("DESCRICAO");
		}

		rst.close();
		return retorno;
	}

    /**
     * Main query on ITEM_VENDA joined to PERGUNTAS, with answer text from PERGUNTAS_RESPOSTAS. Its
     * select list depends on the grouping type, and its filters are shared by every mode. Because
     * the join to PERGUNTAS is inner, an item appears only when it has a PERGUNTAS row for its
     * ticket, POS and store whose SEQUENCIAL matches its sequence or is -1.
     */
    private IRecordSet getRst() {

    	// RESPONSAVEL is wrapped by formatarNumero before the user range comparison; the same
    	// wrapping is used in every per-group query.
    	String castIntResponsavel = AutomacaoAuxiliar.formatarNumero("iv.RESPONSAVEL");
        SQLCreator sql;
        // The answers table lives in another schema. SQL Server needs the extra dbo part in its
        // qualified name, while the other databases use schema.table.
        if(conDataBsp.getTipoConexao() ==  EnmBancoDadosTipo.MSSQLSERVER.getTipo()){
            sql = new SQLCreator("ITEM_VENDA iv INNER JOIN PERGUNTAS p ON p.NUM_CUPOM = iv.NUM_CUPOM AND p.NUM_PDV = iv.NUM_PDV AND p.LOJA = iv.LOJA AND (p.SEQUENCIAL = iv.SEQUENCIA OR p.SEQUENCIAL = -1) LEFT JOIN vm_databsp" +
                   ".dbo.PERGUNTAS_RESPOSTAS pr ON p.RESPOSTA = pr.CODIGO_RESPOSTA AND pr.CODIGO_PERGUNTA = p.PERGUNTA");
        }else{
            sql = new SQLCreator("ITEM_VENDA iv INNER JOIN PERGUNTAS p ON p.NUM_CUPOM = iv.NUM_CUPOM AND p.NUM_PDV = iv.NUM_PDV AND p.LOJA = iv.LOJA AND (p.SEQUENCIAL = iv.SEQUENCIA OR p.SEQUENCIAL = -1) LEFT JOIN vm_databsp" +
                    ".PERGUNTAS_RESPOSTAS pr ON p.RESPOSTA = pr.CODIGO_RESPOSTA AND pr.CODIGO_PERGUNTA = p.PERGUNTA");
        }

        AutomacaoAuxiliar aux = new AutomacaoAuxiliar(conDataBsp);

        // Per-day grouping. The count is of distinct tickets only for the cancelled-ticket status
        // and of items otherwise; VALOR is the sum of PRICE_TOTAL per date.
        if (getTipoAgrupamento() == TIPO_AGRUPAMENTO_DIA) {
            sql.addCampo("iv.DATA");
            // For the cancelled-ticket status, the count is of distinct tickets rather than of
            // items. A null status counts items.
            if (getItemStatus() != null && getItemStatus().getTipo() == ItemStatus.CUPOM_CANCELADO.getTipo())
                sql.addCampo("count(DISTINCT NUM_CUPOM) as REGISTROS");
            else
                sql.addCampo("count(PRECO_TOTAL) as REGISTROS");
                
            sql.addCampo("sum(PRECO_TOTAL) as VALOR");
            sql.addGroupBy("iv.DATA");
        }

        // Per-user grouping. It is the only grouped mode that adds a sort, ordering the rows by
        // RESPONSAVEL ascending.
        if (getTipoAgrupamento() == TIPO_AGRUPAMENTO_USUARIO) {
            sql.addCampo("iv.RESPONSAVEL");
            if (getItemStatus() != null && getItemStatus().getTipo() == ItemStatus.CUPOM_CANCELADO.getTipo())
                sql.addCampo("count(DISTINCT NUM_CUPOM) as REGISTROS");
            else
                sql.addCampo("count(PRECO_TOTAL) as REGISTROS");

            sql.addCampo("sum(PRECO_TOTAL) as VALOR");
            sql.addGroupBy("iv.RESPONSAVEL");
            sql.addSort("iv.RESPONSAVEL", true);
        }

        if (getTipoAgrupamento() == TIPO_AGRUPAMENTO_LOJA) {
            sql.addCampo("iv.loja");
            if (getItemStatus() != null && getItemStatus().getTipo() == ItemStatus.CUPOM_CANCELADO.getTipo())
                sql.addCampo("count(DISTINCT NUM_CUPOM) as REGISTROS");
            else
                sql.addCampo("count(PRECO_TOTAL) as REGISTROS");

            sql.addCampo("sum(PRECO_TOTAL) as VALOR");
            sql.addGroupBy("iv.loja");
        }

        // Store and POS are both grouping keys, so each row is one POS within one store.
        if (getTipoAgrupamento() == TIPO_AGRUPAMENTO_PDV) {
            sql.addCampo("iv.loja");
            sql.addCampo("iv.NUM_PDV");
            if (getItemStatus() != null && getItemStatus().getTipo() == ItemStatus.CUPOM_CANCELADO.getTipo())
                sql.addCampo("count(DISTINCT NUM_CUPOM) as REGISTROS");
            else
                sql.addCampo("count(PRECO_TOTAL) as REGISTROS");

            sql.addCampo("sum(PRECO_TOTAL) as VALOR");
            sql.addGroupBy("iv.loja");
            sql.addGroupBy("iv.NUM_PDV");
        }

        // Groups by the stored status value, giving one row per CANCELADO code present.
        if (getTipoAgrupamento() == TIPO_AGRUPAMENTO_TIPO) {
            sql.addCampo("iv.CANCELADO");
            if (getItemStatus() != null && getItemStatus().getTipo() == ItemStatus.CUPOM_CANCELADO.getTipo())
                sql.addCampo("count(DISTINCT NUM_CUPOM) as REGISTROS");
            else
                sql.addCampo("count(PRECO_TOTAL) as REGISTROS");

            sql.addCampo("sum(PRECO_TOTAL) as VALOR");
            sql.addGroupBy("iv.CANCELADO");
        }

        // Detailed mode returns every item column plus CODIGO_RESPOSTA. With answer 3 and a
        // registered description D it reads "Resposta 3 - D"; with no registered answer it reads
        // "Resposta 3 - Não cadastrada"; the COALESCE fallback is "Não existe resposta". The
        // string syntax differs per database, and the last branch uses a correlated subquery
        // limited to one row.
        if (getTipoAgrupamento() == TIPO_AGRUPAMENTO_NENHUM) {
            if(conDataBsp.getTipoConexao() ==  EnmBancoDadosTipo.MSSQLSERVER.getTipo())
                sql.addCampo("iv.*, COALESCE(CASE WHEN pr.CODIGO_RESPOSTA IS NULL THEN CONCAT('Resposta ', p.RESPOSTA, ' - Não cadastrada') " +
                         "ELSE CONCAT(CONCAT('Resposta ', p.RESPOSTA), ' - ', pr.DESCRICAO) END,'Não existe resposta') AS CODIGO_RESPOSTA");
            else if(conDataBsp.getTipoConexao() ==  EnmBancoDadosTipo.ORACLE.getTipo())
                sql.addCampo("iv.*, COALESCE((CASE WHEN pr.CODIGO_RESPOSTA IS NULL THEN 'Resposta ' || p.RESPOSTA || ' - Não cadastrada' " +
                        "ELSE 'Resposta ' || p.RESPOSTA || ' - ' || pr.DESCRICAO END), 'Não existe resposta') AS CODIGO_RESPOSTA");
            else if(conDataBsp.getTipoConexao() ==  EnmBancoDadosTipo.POSTGRES.getTipo())
                sql.addCampo("iv.*, COALESCE((CASE WHEN pr.CODIGO_RESPOSTA IS NULL THEN 'Resposta ' || p.RESPOSTA || ' - Não cadastrada' " +
                        "ELSE 'Resposta ' || p.RESPOSTA || ' - ' || pr.DESCRICAO END), 'Não existe resposta') AS CODIGO_RESPOSTA");
            else
                sql.addCampo("iv.*, COALESCE((SELECT CASE WHEN pr.CODIGO_RESPOSTA IS NULL THEN 'Resposta ' || p.RESPOSTA || ' - Não cadastrada' " +
                        "ELSE 'Resposta ' || p.RESPOSTA || ' - ' || pr.DESCRICAO END FROM PERGUNTAS p LEFT JOIN vm_databsp.PERGUNTAS_RESPOSTAS pr ON " +
                        "p.RESPOSTA = pr.CODIGO_RESPOSTA WHERE p.NUM_CUPOM = iv.NUM_CUPOM AND p.NUM_PDV = iv.NUM_PDV AND p.LOJA = iv.LOJA FETCH " +
                        "FIRST 1 ROW ONLY), 'Não existe resposta') AS CODIGO_RESPOSTA");
        }

        // Period, store, POS and user ranges are inclusive on both ends.
        sql.addCampo("iv.DATA", getConexao().toString(getPeriodoIni()), true, ">=");
        sql.addCampo("iv.DATA", getConexao().toString(getPeriodoFim()), true, "<=");
        sql.addCampo("iv.LOJA", getConexao().toString(getLojaIni()), true, ">=");
        sql.addCampo("iv.LOJA", getConexao().toString(getLojaFim()), true, "<=");
        sql.addCampo("iv.NUM_PDV", getConexao().toString(getPdvIni()), true, ">=");
        sql.addCampo("iv.NUM_PDV", getConexao().toString(getPdvFim()), true, "<=");
        sql.addCampo( castIntResponsavel, getConexao().toString(String.valueOf(getUsuarioIni())), true, ">=");
        sql.addCampo( castIntResponsavel, getConexao().toString(String.valueOf(getUsuarioFim())), true, "<=");
        if (getItemStatus() != null && getItemStatus() != ItemStatus.TODOS)
            sql.addCampo("iv.CANCELADO", getConexao().toString( getItemStatus().getTipo().byteValue()), true);

        // Every query is restricted to CANCELADO above zero, whatever status was chosen.
        sql.addCampo("iv.CANCELADO", getConexao().toString(0), true, ">");

        // Extra store restriction for the report's user, added as a raw condition only when
        // getFiltroLoja returns text.
        String filtro = aux.getFiltroLoja("iv.LOJA", getUsuario());
        if (!filtro.equals(""))
            sql.addCampo(filtro,"",true,"");

        // Sorting is only needed in detailed mode. The separator key comes first so its changes
        // mark group breaks in the loops. With any other separator value only POS, ticket and NSU
        // order the rows.
        if (getTipoAgrupamento() == TIPO_AGRUPAMENTO_NENHUM) {
            if (getTipoSeparador() == TIPO_SEPARADOR_DATA) {
                sql.addSort("iv.DATA", true);
                sql.addSort("iv.LOJA", true);
            }

            if (getTipoSeparador() == TIPO_SEPARADOR_LOJA) {
                sql.addSort("iv.LOJA", true);
                sql.addSort("iv.DATA", true);
            }

            sql.addSort("iv.NUM_PDV", true);
            sql.addSort("iv.NUM_CUPOM", true);
            sql.addSort("iv.NSU", true);
        }

        // The query runs on the base class connection, not on the lookup connection.
        return getConexao().getRecordSet(sql.getSelect());
    }
    
    /**
     * Prices of the items for one user, used by eventLine to rebuild that user's total. The user
     * range is replaced by equality to this id plus a condition that it is above zero; the other
     * filters match getRst.
     */
    private IRecordSet getRstValorTotalUsuario(long usuario) {

    	AutomacaoAuxiliar aux = new AutomacaoAuxiliar(conDataBsp);
    	
    	String castIntResponsavel = AutomacaoAuxiliar.formatarNumero("RESPONSAVEL");
        SQLCreator sql = new SQLCreator("ITEM_VENDA");
        sql.addCampo("PRECO_TOTAL");

        sql.addCampo("DATA", getConexao().toString(getPeriodoIni()), true, ">=");
        sql.addCampo("DATA", getConexao().toString(getPeriodoFim()), true, "<=");
        sql.addCampo("LOJA", getConexao().toString(getLojaIni()), true, ">=");
        sql.addCampo("LOJA", getConexao().toString(getLojaFim()), true, "<=");
        sql.addCampo("NUM_PDV", getConexao().toString(getPdvIni()), true, ">=");
        sql.addCampo("NUM_PDV", getConexao().toString(getPdvFim()), true, "<=");
        sql.addCampo( castIntResponsavel, getConexao().toString(usuario), true);
        sql.addCampo( castIntResponsavel, getConexao().toString(0), true, ">");
        
        if (getItemStatus() != null && getItemStatus() != ItemStatus.TODOS)
            sql.addCampo("CANCELADO", getConexao().toString( getItemStatus().getTipo().byteValue()), true);

        sql.addCampo("CANCELADO", getConexao().toString(0), true, ">");
        
        String filtro = aux.getFiltroLoja("LOJA", getUsuario());
        if (!filtro.equals(""))
            sql.addCampo(filtro,"",true,"");        

        return getConexao().getRecordSet(sql.getSelect());
    }

    /**
     * Prices of the items for one store, with the same period, POS, user range and status filters
     * as getRst. It also requires RESPONSAVEL above zero.
     */
    private IRecordSet getRstValorTotalLoja(int loja) {

        AutomacaoAuxiliar aux = new AutomacaoAuxiliar(conDataBsp);

        String castIntResponsavel = AutomacaoAuxiliar.formatarNumero("RESPONSAVEL");
        SQLCreator sql = new SQLCreator("ITEM_VENDA");
        sql.addCampo("PRECO_TOTAL");

        sql.addCampo("DATA", getConexao().toString(getPeriodoIni()), true, ">=");
        sql.addCampo("DATA", getConexao().toString(getPeriodoFim()), true, "<=");
        sql.addCampo("LOJA", getConexao().toString(loja), true);
        sql.addCampo("NUM_PDV", getConexao().toString(getPdvIni()), true, ">=");
        sql.addCampo("NUM_PDV", getConexao().toString(getPdvFim()), true, "<=");
        sql.addCampo( castIntResponsavel, getConexao().toString(String.valueOf(getUsuarioIni())), true, ">=");
        sql.addCampo( castIntResponsavel, getConexao().toString(String.valueOf(getUsuarioFim())), true, "<=");
        sql.addCampo( castIntResponsavel, getConexao().toString(0), true, ">");

        if (getItemStatus() != null && getItemStatus() != ItemStatus.TODOS)
            sql.addCampo("CANCELADO", getConexao().toString( getItemStatus().getTipo().byteValue()), true);

        sql.addCampo("CANCELADO", getConexao().toString(0), true, ">");

        String filtro = aux.getFiltroLoja("LOJA", getUsuario());
        if (!filtro.equals(""))
            sql.addCampo(filtro,"",true,"");        

        return getConexao().getRecordSet(sql.getSelect());
    }


    /**
     * Prices of the items for one exact date, with the store, POS, user and status filters of
     * getRst plus RESPONSAVEL above zero.
     */
    private IRecordSet getRstValorTotalData(Date data) {

        AutomacaoAuxiliar aux = new AutomacaoAuxiliar(conDataBsp);

        String castIntResponsavel = AutomacaoAuxiliar.formatarNumero("RESPONSAVEL");
        SQLCreator sql = new SQLCreator("ITEM_VENDA");
        sql.addCampo("PRECO_TOTAL");

        sql.addCampo("DATA", getConexao().toString(data), true);
        sql.addCampo("LOJA", getConexao().toString(getLojaIni()), true, ">=");
        sql.addCampo("LOJA", getConexao().toString(getLojaFim()), true, "<=");
        sql.addCampo("NUM_PDV", getConexao().toString(getPdvIni()), true, ">=");
        sql.addCampo("NUM_PDV", getConexao().toString(getPdvFim()), true, "<=");
        sql.addCampo( castIntResponsavel, getConexao().toString(String.valueOf(getUsuarioIni())), true, ">=");
        sql.addCampo( castIntResponsavel, getConexao().toString(String.valueOf(getUsuarioFim())), true, "<=");
        sql.addCampo( castIntResponsavel, getConexao().toString(0), true, ">");

        if (getItemStatus() != null && getItemStatus() != ItemStatus.TODOS)
            sql.addCampo("CANCELADO", getConexao().toString( getItemStatus().getTipo().byteValue()), true);

        sql.addCampo("CANCELADO", getConexao().toString(0), true, ">");

        String filtro = aux.getFiltroLoja("LOJA", getUsuario());
        if (!filtro.equals(""))
            sql.addCampo(filtro,"",true,"");        

        return getConexao().getRecordSet(sql.getSelect());
    }

    /**
     * Prices of the items for one POS of one store, with the other filters as in the per-store
     * query.
     */
    private IRecordSet getRstValorTotalPdv(int loja, int pdv) {

        AutomacaoAuxiliar aux = new AutomacaoAuxiliar(conDataBsp);

        String castIntResponsavel = AutomacaoAuxiliar.formatarNumero("RESPONSAVEL");
        SQLCreator sql = new SQLCreator("ITEM_VENDA");
        sql.addCampo("PRECO_TOTAL");

        sql.addCampo("DATA", getConexao().toString(getPeriodoIni()), true, ">=");
        sql.addCampo("DATA", getConexao().toString(getPeriodoFim()), true, "<=");
        sql.addCampo("LOJA", getConexao().toString(loja), true);
        sql.addCampo("NUM_PDV", getConexao().toString(pdv), true);
        sql.addCampo( castIntResponsavel, getConexao().toString(String.valueOf(getUsuarioIni())), true, ">=");
        sql.addCampo( castIntResponsavel, getConexao().toString(String.valueOf(getUsuarioFim())), true, "<=");
        sql.addCampo( castIntResponsavel, getConexao().toString(0), true, ">");

        if (getItemStatus() != null && getItemStatus() != ItemStatus.TODOS)
            sql.addCampo("CANCELADO", getConexao().toString( getItemStatus().getTipo().byteValue()), true);

        sql.addCampo("CANCELADO", getConexao().toString(0), true, ">");

        String filtro = aux.getFiltroLoja("LOJA", getUsuario());
        if (!filtro.equals(""))
            sql.addCampo(filtro,"",true,"");        

        return getConexao().getRecordSet(sql.getSelect());
    }
    /**
     * Prices of the items with one CANCELADO value. When a specific status filter is also set,
     * both equality conditions apply, so a different status yields no rows and a zero total.
     */
    private IRecordSet getRstValorTotalTipo(int tipo) {

        AutomacaoAuxiliar aux = new AutomacaoAuxiliar(conDataBsp);

        String castIntResponsavel = AutomacaoAuxiliar.formatarNumero("RESPONSAVEL");
        SQLCreator sql = new SQLCreator("ITEM_VENDA");
        sql.addCampo("PRECO_TOTAL");

        sql.addCampo("DATA", getConexao().toString(getPeriodoIni()), true, ">=");
        sql.addCampo("DATA", getConexao().toString(getPeriodoFim()), true, "<=");
        sql.addCampo("LOJA", getConexao().toString(getLojaIni()), true, ">=");
        sql.addCampo("LOJA", getConexao().toString(getLojaFim()), true, "<=");
        sql.addCampo("NUM_PDV", getConexao().toString(getPdvIni()), true, ">=");
        sql.addCampo("NUM_PDV", getConexao().toString(getPdvFim()), true, "<=");
        sql.addCampo( castIntResponsavel, getConexao().toString(String.valueOf(getUsuarioIni())), true, ">=");
        sql.addCampo( castIntResponsavel, getConexao().toString(String.valueOf(getUsuarioFim())), true, "<=");
        sql.addCampo( castIntResponsavel, getConexao().toString(0), true, ">");

        if (getItemStatus() != null && getItemStatus() != ItemStatus.TODOS)
            sql.addCampo("CANCELADO", getConexao().toString( getItemStatus().getTipo().byteValue()), true);

        sql.addCampo("CANCELADO", getConexao().toString(tipo), true);

        String filtro = aux.getFiltroLoja("LOJA", getUsuario());
        if (!filtro.equals(""))
            sql.addCampo(filtro,"",true,"");

        return getConexao().getRecordSet(sql.getSelect());
    }

    /**
     * Clears and rebuilds the filter summary lines: grouping, period, user, store and POS ranges,
     * status, and the user's allowed stores. It then prints them. Any exception is printed and
     * swallowed, so a failure here does not stop the report.
     */
    public void gerarCabecalho() {
        try {

            // This helper is built on the base class connection, unlike the other lookups, which
            // use the lookup connection.
            AutomacaoAuxiliar aux = new AutomacaoAuxiliar(getConexao());
            super.clearFiltros();

            // The grouping description is looked up by the grouping type as a string key and then
            // translated.
            super.addFiltro(lblAgrupamento + getTranslated(getTipoAgrupamentoDesc().get(String.valueOf(getTipoAgrupamento()))));
            super.addFiltro(lblPeriodo + UtilDate.format(getPeriodoIni(), "dd/MM/yyyy") + " " + lblSeparador + " " + UtilDate.format(getPeriodoFim(), "dd/MM/yyyy"));

            super.addFiltro(lblUsuario + Funcoes.format(getUsuarioIni(),"000000") + " " + lblSeparador + " " + Funcoes.format(getUsuarioFim(),"000000"));
            super.addFiltro(lblLoja + Funcoes.format(getLojaIni(),"0000") + " " + lblSeparador + " " + Funcoes.format(getLojaFim(),"0000"));
            super.addFiltro(lblPdv + Funcoes.format(getPdvIni(),"000") + " " + lblSeparador + " " + Funcoes.format(getPdvFim(),"000"));
            // No status filter is shown as the "all" label; otherwise the translated code and
            // description are shown.
            if(this.getItemStatus() == null ){
                super.addFiltro(lblItemStatus + lblTodos);
            }else {
                super.addFiltro(lblItemStatus + getTranslated(this.getItemStatus().getAbreviacao()) + "-" + getTranslated(this.getItemStatus().getDescricao()));
            }

            // The allowed-store list is added only when there is one for this user.
            String filtro = aux.getFiltroLojasString(usuario);

            if(!filtro.equals("")){
                String userStores = getTranslated(EKeyLanguage.USER_STORES.getKey());
            	addFiltro(userStores + " : " + filtro);
            }

            super.printFiltros();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Key of a detail row, used to decide when a row starts a new header block.
     */
    private class Capa {
        private Date data = new Date();
        private int loja;
        private int pdv;
        private int cupom;
        private long nsu;
        private Date hora = new Date();

        /**
         * Equal only to another Capa with the same date, store, POS, ticket and NSU. The hour is
         * ignored.
         */
        public boolean equals(Object objeto) {
            if (objeto instanceof Capa) {
                Capa obj = (Capa) objeto;
                if (data.equals(obj.data) && loja == obj.loja && pdv == obj.pdv && cupom == obj.cupom && nsu == obj.nsu)
                    return true;
                else
                    return false;
            } else
                return false;
        }
    }
    
    /**
     * Runs the same query the report uses and checks only for a first row, so the answer follows
     * the current grouping and filters.
     */
    public boolean existeDados(){
    	
    	IRecordSet rst = getRst();
    	boolean existe = rst.next();
    	rst.close();
    	
    	return existe;
    }
    
    /**
     * Writes the report as semicolon-separated text on the response. The grouping type decides the
     * columns and a timestamped file name in Content-Disposition. If the writer cannot be
     * obtained, the stack trace is printed and nothing is written.
     */
    public void gerarExcel(HttpServletResponse response) {

    	String linha = "";
		PrintWriter saida = null;
		// The response is reset before the content type and headers are set, which clears anything
		// already buffered.
		response.reset();
        response.setContentType("application/csv");
		
		try {
			saida = response.getWriter();
		} catch (IOException e1) {
			e1.printStackTrace();
			return;
		}

		
		// Detailed CSV uses the same change detection and total rules as the PDF loop, with
		// footers written as CSV lines.
		if (getTipoAgrupamento() == TIPO_AGRUPAMENTO_NENHUM) {
			
			response.addHeader("Content-Disposition","filename=RelTipoVendaAnalitico_"+ (UtilDate.format(UtilDate.now(), "ddMMyyyyHHmmss")) + ".csv;");
						
	        linha = getTranslated(EKeyLanguage.DATE.getKey()) + ";";
	        linha = linha + getTranslated(EKeyLanguage.STORE.getKey()) + ";";
	        linha = linha + getTranslated(EKeyLanguage.POS.getKey()) + ";";
	        linha = linha + getTranslated(EKeyLanguage.TICKET.getKey()) + ";";
	        linha = linha + getTranslated(EKeyLanguage.HOUR.getKey()) + ";";
	        linha = linha + getTranslated(EKeyLanguage.PRODUCT.getKey()) + ";";
	        linha = linha + getTranslated("Resposta") + ";";
	        linha = linha + getTranslated(EKeyLanguage.QUANTITY.getKey()) + ";";
	        linha = linha + getTranslated(EKeyLanguage.STATUS.getKey()) + ";";
	        linha = linha + getTranslated(EKeyLanguage.USER.getKey()) + ";";
	        linha = linha + getTranslated(EKeyLanguage.UNIT_VALUE.getKey()) + ";";
	        linha = linha + getTranslated(EKeyLanguage.TOTAL_VALUE.getKey()) + ";";
						
			// Header cells are joined with semicolons, and each record ends with a carriage return
			// and line feed.
			saida.print(linha + "\r\n");

			IRecordSet rst = getRst();
			boolean first = true;

			int loja = 0;
			int cupom = 0;
			
			Date data = new Date();
			double valor = 0;
			double valorcapa = 0;
			double valorTotal = 0;
			double valorGeral = 0;
			
			Capa obj = null;
			// The trackers start the same way as in loadDocument, so ticket 0 again means "no
			// ticket yet".
			while(rst.next()) {			
				obj = new Capa();
				obj.data = rst.getDate("DATA");
				obj.loja = rst.getInt("LOJA");
				obj.pdv = rst.getInt("NUM_PDV");
				obj.cupom = rst.getInt("NUM_CUPOM");
				obj.nsu = rst.getLong("NSU");
				obj.hora = rst.getDate("HORA");	
			
				
				
				// Same key comparison as the PDF path. The only difference is that there is no
				// table to flush before the totals.
				if(!capa.equals(obj)) {
				
					if (!first) {
						// Ticket total is written when the ticket number changes, except before
						// the first ticket.
						if (cupom != 0 && cupom != obj.cupom) {							
							linha = printTotalCapaExcel(valorcapa);
							saida.print(linha + "\r\n");
							valorcapa = 0;					
						}					
						
						boolean separou = false;
	
						if (getTipoSeparador() == TIPO_SEPARADOR_DATA) {
							if (!data.equals(obj.data)) {								
								linha = printTotalDataExcel(Funcoes.doubleTruncation(valor + 0.000000000001,2));								
								saida.print(linha + "\r\n");
								
								valorGeral += valor;
								valorTotal = 0;
								valor = 0;					
								separou = true;
							}
						} else if (loja != obj.loja) {						
							linha = printTotalLojaExcel(Funcoes.doubleTruncation(valor + 0.000000000001,2));							
							saida.print(linha + "\r\n");
							
							
							valorGeral += valor;
							valorTotal = 0;
							valor = 0;
							separou = true;
						}
						
						
						// Two lines holding a single semicolon separate groups.
						if (separou) {
							linha = ";";
							saida.print(linha + "\r\n");
							linha = ";";
							saida.print(linha + "\r\n");
						}
						
					}
					first = false;
					capa = obj;
					valorcapa += rst.getDouble("PRECO_TOTAL");
					valor += rst.getDouble("PRECO_TOTAL");
					valorTotal += Funcoes.doubleTruncation(rst.getDouble("PRECO_TOTAL") + 0.000000000001,2);
					
					if (getTipoSeparador() == TIPO_SEPARADOR_DATA)
						data = capa.data;
					else
						loja = capa.loja;
					
					// The header cells are written without a line ending, so the item cells below
					// continue the same record.
					if (cupom != obj.cupom){
						linha = UtilDate.format(capa.data, "dd/MM/yyyy") + ";" + 
								Funcoes.format(capa.loja,"0000") + ";" + 
								Funcoes.format(capa.pdv,"000") + ";" + 
								Funcoes.format(capa.cupom,"00000") + ";" + 
								UtilDate.format(capa.hora, "HH:mm") + ";";
								saida.print(linha);
					}else{
						linha = ";;;;" +
								UtilDate.format(capa.hora, "HH:mm") + ";";
								saida.print(linha);
					}						
				}							
				// Item cells follow the header cells, or the empty header cells of a repeated
				// ticket, and this write ends the record.
				linha = getProduto(rst.getLong("COD_INTERNO"), rst.getInt("SEQUENCIA"), rst.getDouble("QTD_EMBALAGEM")) + ";" +
						rst.getString("CODIGO_RESPOSTA") + ";" +
						Funcoes.format(rst.getDouble("QUANTIDADE"),"0.000") + ";" +
						getTranslated(ItemStatus.get(rst.getByte("CANCELADO")).getAbreviacao()) + ";" +
						getUsuario(rst.getInt("RESPONSAVEL"), 21) + ";" +
						Funcoes.format(rst.getDouble("PRECO_VENDA"), "##,###,##0.00") + ";" +
						Funcoes.format(Funcoes.doubleTruncation(rst.getDouble("PRECO_TOTAL") + 0.000000000001,2), "##,###,##0.00") + ";";				
				
				saida.print(linha + "\r\n");				
				
				cupom = capa.cupom;
			}
			
			// Closing totals for the last ticket and group, then the grand total, mirroring the
			// end of the PDF loop.
			rst.close();
			capa = obj;
			linha = printTotalCapaExcel(valorcapa);
    		saida.print(linha + "\r\n");
    		linha = ";" ;	
    		saida.print(linha + "\r\n");
    		
    		
    		
    		// The closing group line depends on the separator; it uses valorTotal, the sum of
    		// truncated per-row prices.
    		if (getTipoSeparador() == TIPO_SEPARADOR_LOJA) {    			
    			linha = printTotalLojaExcel(valorTotal);
        		saida.print(linha + "\r\n");
        		
    		} else {
    			linha = printTotalDataExcel(valorTotal);
        		saida.print(linha + "\r\n");    		
    		}
    		
    		valorGeral += valorTotal;

    		// Two trailing lines holding a single semicolon follow the grand total.
    		linha = printTotalGeralExcel(valorGeral);
    		saida.print(linha);
    		saida.print(";\r\n");
    		saida.print(";\r\n");
    		
    		valor = 0;			
			

		}		
		
       // Per-day CSV takes REGISTROS and VALOR straight from the grouped query. It adds both into
       // totals written on a final line whose first cell is empty.
       if (getTipoAgrupamento() == TIPO_AGRUPAMENTO_DIA) {
    	   
    	   	response.addHeader("Content-Disposition","filename=RelatorioCancelamentoDia_"+ (UtilDate.format(UtilDate.now(), "ddMMyyyyHHmmss")) + ".csv;");
    	   
    	    double valorTotal = 0;
    	   	int quantidade = 0;
    	   		   	    	   
	        linha = getTranslated(EKeyLanguage.DATE.getKey()) + ";";
	        linha = linha + getTranslated(EKeyLanguage.QUANTITY.getKey()) + ";";	        
	        linha = linha + getTranslated(EKeyLanguage.TOTAL_VALUE.getKey()) + ";";  
	        saida.print(linha + "\r\n");
	        
	        IRecordSet rst = getRst();
	        
            // Unlike the other grouped CSV lines, each day line ends without a trailing semicolon.
            while (rst.next()) {
            	linha = UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy") + ";" +
            			rst.getInt("REGISTROS") + ";" +
            			Funcoes.format(rst.getDouble("VALOR"), "##,###,##0.00");
            			saida.print(linha+"\r\n");            			
            			valorTotal += rst.getDouble("VALOR");
            			quantidade += rst.getInt("REGISTROS");
            			
            }
            
            linha =  ";" + quantidade + ";" + Funcoes.format(valorTotal, "##,###,##0.00") + ";";
            saida.print(linha+"\r\n");
            
            rst.close();
            valor = 0;
       
       }
       
       // Per-store CSV with the store number padded to three digits. The final line holds the
       // summed count and value.
       if (getTipoAgrupamento() == TIPO_AGRUPAMENTO_LOJA){

    	   	response.addHeader("Content-Disposition","filename=RelatorioCancelamentoLoja_"+ (UtilDate.format(UtilDate.now(), "ddMMyyyyHHmmss")) + ".csv;");

    	    double valorTotal = 0;
    	   	int quantidade = 0;

			 linha = getTranslated(EKeyLanguage.STORE.getKey()) + ";";
	     	 linha = linha + getTranslated(EKeyLanguage.QUANTITY.getKey()) + ";";
	     	 linha = linha + getTranslated(EKeyLanguage.TOTAL_VALUE.getKey()) + ";";
	     	 saida.print(linha + "\r\n");

	     	 IRecordSet rst = getRst();

	     	 while (rst.next()) {

	     		 linha = Funcoes.format(rst.getInt("LOJA"), "000") + ";" +
	     				 rst.getInt("REGISTROS") + ";" +
	     				 Funcoes.format(rst.getDouble("VALOR"), "##,###,##0.00") + ";";
	     		 saida.print(linha+"\r\n");
	     		 valorTotal += rst.getDouble("VALOR");

	     		 quantidade += rst.getInt("REGISTROS");

	     	 }

            linha =  ";" + quantidade + ";" + Funcoes.format(valorTotal, "##,###,##0.00") + ";";
            saida.print(linha+"\r\n");
            
            rst.close();
            valor = 0;
        }
       
        // Per-POS CSV with store and POS as the first two cells, so the totals line starts with
        // two empty cells.
        if (getTipoAgrupamento() == TIPO_AGRUPAMENTO_PDV){

        	 response.addHeader("Content-Disposition","filename=RelatorioCancelamentoPdv_"+ (UtilDate.format(UtilDate.now(), "ddMMyyyyHHmmss")) + ".csv;");

     	   double valorTotal = 0;
     	   int quantidade = 0;

     	    linha = getTranslated(EKeyLanguage.STORE.getKey()) + ";";
     	    linha = linha + getTranslated(EKeyLanguage.POS.getKey()) + ";";
     	    linha = linha + getTranslated(EKeyLanguage.QUANTITY.getKey()) + ";";
     	    linha = linha + getTranslated(EKeyLanguage.TOTAL_VALUE.getKey()) + ";"; 
     	    saida.print(linha + "\r\n");

     	    IRecordSet rst = getRst();

     	    while (rst.next()) {
     	    	linha = Funcoes.format(rst.getInt("LOJA"), "000") + ";" +
     	    	Funcoes.format(rst.getInt("NUM_PDV"), "000") + ";" +
     	    	rst.getInt("REGISTROS") + ";" +
     	    	Funcoes.format(rst.getDouble("VALOR"), "##,###,##0.00") + ";";
     	    	saida.print(linha+"\r\n");
     	    	valorTotal += rst.getDouble("VALOR");

     	    	quantidade += rst.getInt("REGISTROS");

     	    }

               linha =  ";;" + quantidade + ";" + Funcoes.format(valorTotal, "##,###,##0.00") + ";";
               saida.print(linha+"\r\n");
            
            rst.close();
            valor = 0;
        }
        
        // Per-status CSV writes the raw CANCELADO value rather than its code and description.
        if (getTipoAgrupamento() == TIPO_AGRUPAMENTO_TIPO) {
        	
        	response.addHeader("Content-Disposition","filename=RelatorioCancelamentoTipo_"+ (UtilDate.format(UtilDate.now(), "ddMMyyyyHHmmss")) + ".csv;");
        	
        	 double valorTotal = 0;
        	   	int quantidade = 0;
        	   	
        	   	
	        	   	linha = getTranslated(EKeyLanguage.STATUS.getKey()) + ";";
	        	   	linha = linha + getTranslated(EKeyLanguage.QUANTITY.getKey()) + ";";
	        	   	linha = linha + getTranslated(EKeyLanguage.TOTAL_VALUE.getKey()) + ";";
	        	   	saida.print(linha + "\r\n");
	        	   	
	        	   	IRecordSet rst = getRst();	               
	                
	                while(rst.next()) {
	                	linha = rst.getString("CANCELADO") + ";" +
	                	rst.getInt("REGISTROS") + ";" +
	                	Funcoes.format(rst.getDouble("VALOR"), "##,###,##0.00") + ";";
	                	saida.print(linha+"\r\n");
	                	valorTotal += rst.getDouble("VALOR");
	        	           	
	        	           	quantidade += rst.getInt("REGISTROS");
	                }
	                
	                
            linha =  ";" + quantidade + ";" + Funcoes.format(valorTotal, "##,###,##0.00") + ";"; 
            saida.print(linha+"\r\n");
            
            
            rst.close();
            valor = 0;
        }
        
        // Per-user CSV looks up each user's name through Usuario on the base class connection. It
        // reads the id under the label iv.RESPONSAVEL.
        if (getTipoAgrupamento() == TIPO_AGRUPAMENTO_USUARIO) {
        	
        	response.addHeader("Content-Disposition","filename=RelatorioCancelamentoUsuario_"+ (UtilDate.format(UtilDate.now(), "ddMMyyyyHHmmss")) + ".csv;");
        	
        	double valorTotal = 0;   	    	   
     	   	int quantidade = 0;
        	   	
        	linha = getTranslated(EKeyLanguage.ID.getKey()) + ";";
        	linha = linha + getTranslated(EKeyLanguage.NAME.getKey()) + ";";
        	linha = linha + getTranslated(EKeyLanguage.QUANTITY.getKey()) + ";";
        	linha = linha + getTranslated(EKeyLanguage.TOTAL_VALUE.getKey()) + ";";
        	saida.print(linha + "\r\n");
        	
        	Usuario user = new Usuario(getConexao());
        	
        	IRecordSet rst = getRst();        	   	
        	   		
                
        	while(rst.next()) {
        		// A new Usuario is created for every row, and the name is read from its data.
        		user = new Usuario(getConexao()).getUsuarioById(rst.getLong("iv.RESPONSAVEL"));
			
        		linha = rst.getString("iv.RESPONSAVEL") + ";" +        				
        				user.data.getNome() + ";" +
        				rst.getInt("REGISTROS") + ";" +
        				Funcoes.format(rst.getDouble("VALOR"), "##,###,##0.00") + ";";        				
        				saida.print(linha+"\r\n");
        				valorTotal += rst.getDouble("VALOR");        				
        				quantidade += rst.getInt("REGISTROS");        				
        	}   	
        	   	
            // Two empty cells precede the totals so they line up under the count and value
            // columns.
            linha =  ";;" + quantidade + ";" + Funcoes.format(valorTotal, "##,###,##0.00") + ";";
        	saida.print(linha+"\r\n");
        	
        	rst.close();
        	valor = 0;
        }
       
    }
        
    /**
     * Manual entry point: it loads the application configuration, builds the report on the log and
     * main connections, and asks for a detailed report separated by date. It writes a PDF only
     * when the query finds rows; otherwise it logs a message.
     */
    public static void main(String[] args) {

        Application.ArquivoConf = "C:/java/eclipse/vm_visualstore_adm.conf";
        Application.initialize();

        RelCancelamento relatorio = new RelCancelamento(Application.getInstance().getConexaoLog(), Application.getInstance().getConexaoPrincipal());

    	relatorio.setTipoSeparador(TIPO_SEPARADOR_DATA);
        relatorio.setTipoAgrupamento(TIPO_AGRUPAMENTO_NENHUM);
        relatorio.setPeriodoIni(UtilDate.strToDate("01/04/2010","dd/mm/yyyy"));
    	// Sets the user whose store list gerarCabecalho shows and whose store filter getRst
    	// applies.
    	relatorio.usuario = 1;
    	if (relatorio.existeDados()) {
    		relatorio.Imprimir("c:/teste.pdf");
    	} else
    		Sistema.log.write("Não Possui dados");
}

		     
}
