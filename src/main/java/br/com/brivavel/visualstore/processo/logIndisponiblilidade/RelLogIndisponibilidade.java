/*
 * Builds a PDF report of service unavailability records whose restart date falls in a chosen
 * period, and under each one lists the store processes linked to it. loadDocument prints the
 * filter header, sets up a six-column table, runs the query from getRst and walks the rows. The
 * query left-joins processes onto services, so one service can come back as several rows. Its
 * outage line and process sub-header are printed only when the codigo differs from the previous
 * row, and each non-empty loja row adds one process line.
 */
package br.com.brivavel.visualstore.processo.logIndisponiblilidade;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.BaseRelPdf;
import br.com.brivavel.generico.relatorios.PdfTable;

import com.lowagie.text.Document;

public class RelLogIndisponibilidade extends BaseRelPdf {
	
    private Conexao conexao;
    private RelLogIndisponibilidadeData data;
    
    public RelLogIndisponibilidade(Conexao con) {
        super();
        
        conexao = con;
        
        setTitulo("Relatório de Processo Automatico Log");

        data = new RelLogIndisponibilidadeData();

        setPageOrientaton(1);

        setConexao(con);
    }
    
    public RelLogIndisponibilidadeData getData() {
        return this.data;
    }

    public void setData(RelLogIndisponibilidadeData d) {
        data = d;
    }
    
    @Override
    protected void loadDocument(Document document) {
    	
        try {
        	
        	gerarCabecalho();
        	
        	PdfTable p = null;
        	
        	// Columns 0 to 2 hold the outage data; columns 3 to 5 have blank headers and are
        	// filled only by the process sub-header and process lines.
        	p = new PdfTable(this, 6);
        	p.setHeader(0, "Ultimo Teste", 80, 1);
			p.setHeader(1, "Dt Reinicio", 80, 1);
			p.setHeader(2, "Indisponibilidade", 100, 0);
			p.setHeader(3, " ", 80, 0);
			p.setHeader(4, " ", 80, 0);
			p.setHeader(5, " ", 80, 0);
			
        	p.printHeader();

            // "asc" replaces both @ordem@ placeholders in getRst.
            IRecordSet rst = getRst("asc");

            // With no rows, a single message line is printed and the table is closed before
            // returning, so the report is never left empty.
            if (!rst.next()) {
            	p.setValor(0, "Não há registros");
                p.printLine();
                p.printTable();
                rst.close();
                return;
            }
            
            // Starting at 0 makes the first row print its outage line, provided its codigo is not
            // 0.
            long codigoAnterior = 0;
            
            do { 
            	if(codigoAnterior != rst.getLong("codigo")) {
            		// Columns 3 to 5 are blanked so that values from an earlier process line do
            		// not carry over into the outage line.
            		p.setValores(UtilDate.format(rst.getDate("data_Ultimo_Teste"), "dd/MM/yyyy HH:mm"));
    				p.setValor(1, UtilDate.format(rst.getDate("data_Reinicio"), "dd/MM/yyyy HH:mm"));
    				p.setValor(2, rst.getString("tipo_servico").toUpperCase());
    				p.setValor(3, "");
    				p.setValor(4, "");
    				p.setValor(5, "");
    				p.setAlinhamento(1);
    				p.printLine();
            	}
            	
            	// A service with no process comes back from the left join with an empty loja, so
            	// only its outage line appears.
            	if(!rst.getString("loja").equals("")) {
            		// The sub-header goes before the first process of each service only; later
            		// rows with the same codigo add just their process line.
            		if(codigoAnterior != rst.getLong("codigo")) {
            			geraCabecalhoProcesso(p);
            		}
					mostraProcesso(p, rst);
            	}
				codigoAnterior = rst.getLong("codigo");
            	} while (rst.next());
            
            p.printTable();

            rst.close();
        } catch (Exception e) {
            // Any failure, including a query error, ends as this generic RuntimeException, and the
            // original exception is not attached.
            throw new RuntimeException("Erro ao gerar relatório.");
        }
    }
    
	/**
	 * Fills only columns 3 to 5 with labels and changes the font style for this one line. It
	 * resets the style afterwards so the process lines that follow print normally.
	 */
	private void geraCabecalhoProcesso(PdfTable p) {
		p.setValores("");
		
		p.fonte.setStyle(1);
		p.setValor(3, "Loja");
		p.setValor(4, "Processo");
		p.setValor(5, "Dt Agendamento");
		p.setAlinhamento(1);
		p.printLine();
		
		p.fonte.setStyle(-1);		
	}
	
	private void mostraProcesso(PdfTable p, IRecordSet rst) {
		
		p.setValores("");
		
		p.setValor(3, rst.getString("loja"));
		p.setValor(4, rst.getString("nome"));
		p.setValor(5, UtilDate.format(rst.getDate("data_Agendamento"), "dd/MM/yyyy HH:mm"));
		p.setAlinhamento(1);
		p.printLine();
	}
	
    public IRecordSet getRst(String ordem) {
        String sql = " select sd.data_Ultimo_Teste, sd.data_Reinicio, sd.tipo_servico, sdp.loja, " +
        		" sdp.nome , sdp.data_Agendamento, sd.codigo "+
        		" from serv_disp sd"+
        		" left join serv_disp_processo sdp"+ 
        		" on sd.codigo  = sdp.codigo_Servico "+
        		" where data_Reinicio between @dataReinicioDe@ and @dataReinicioAte@";

        if (data.getLoja() != 999999){
        	sql += "    and (sdp.loja  = @Loja@ or sdp.loja is null )";
        }

        sql += "  order by sd.data_Ultimo_Teste @ordem@, sdp.data_Agendamento @ordem@, sdp.loja";
        
        sql = sql.replace("@Loja@", Long.toString(data.getLoja()));
        
        // The start is moved to 00:00:00 and the end to 23:59:59, so the whole final day is
        // included whatever time the chosen dates carry.
        sql = sql.replace("@dataReinicioDe@", conexao.toString(UtilDate.strToDate(UtilDate.format(data.getDataInicial(), "dd/MM/yyyy") + " 00:00:00", "dd/MM/yyyy HH:mm:ss")));
        sql = sql.replace("@dataReinicioAte@", conexao.toString(UtilDate.strToDate(UtilDate.format(data.getDataFinal(), "dd/MM/yyyy") + " 23:59:59", "dd/MM/yyyy HH:mm:ss")));
        sql = sql.replace("@ordem@", ordem);
        
        return this.getConexao().getRecordSet(sql);
    }
    
    /**
     * Shows "Todas as Lojas" for 999999 or 9999, and otherwise the store padded to six digits, for
     * example 42 becomes "000042". Errors are only printed, so the report still builds without
     * filters.
     */
    public void gerarCabecalho() {
		// Adiciona Filtros
		try {
			clearFiltros();
			addFiltro("Loja: " + 
					(data.getLoja() == 999999 || data.getLoja() == 9999 ? "Todas as Lojas" : Funcoes.format(data.getLoja(), "000000")));
			
			addFiltro("Data: " + UtilDate.format(data.getDataInicial(), "dd/MM/yyyy")
					+ " a " + UtilDate.format(data.getDataFinal(), "dd/MM/yyyy"));
			printFiltros();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
}
