/*
 * Exports one finished sale receipt from the sales log into a fixed-width text file, in one of
 * several layouts. Each layout method resets erros and then checks, in order, permission, that a
 * sales log exists for the day, that the receipt is finalized, and that an output folder resolves.
 * It then reads the receipt's grouped item rows, deletes any older file of the same name, and
 * writes one CRLF-ended line per row, with the net value after discounts from ITEM_DESCONTO.
 * Failures are recorded in erros and not thrown, so callers must inspect erros after each call.
 * The Layout6 export hands the work to Layout6, which gets an extra integration connection.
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
import java.util.Date;

public class ExportaCupom2  extends Base{
    
    /**
     * Holds the outcome of the last export call, because the export methods return nothing; each
     * call resets it at its start.
     */
    public Erros erros = new Erros();
    /**
     * Sales-log connection: receipt checks, NFCE keys, ITEM_VENDA and ITEM_DESCONTO reads all run
     * on it, while product digits, the day check and parameters use the base connection.
     */
    private Conexao conLog = new Conexao();
    /**
     * Read only by geraCupomConsinco, so callers set it before that call; it changes the grouping,
     * the discount filter and the line layout there.
     */
    public boolean usaCodigoAutomacao = false;
    
    /**
     * dbsBsp becomes the base connection, dbsLog the sales-log connection, and usuario is used for
     * the permission check and the output-folder lookup.
     */
    public ExportaCupom2(Conexao dbsBsp,Conexao dbsLog,int usuario){
        
         conLog.setConexao(dbsLog);
         super.setConexao(dbsBsp);
         super.setUsuario(usuario);
         
    }
    
    /**
     * Writes one line per product and price group, with a fixed-width layout that starts with "V
     * VND " and ends with the NFC-e key.
     */
    public void geraCupomRMS(int loja, Date data, int pdv, long cupom, long nsuini)
    {
    	IRecordSet rst;
    	double desconto = 0;
    	String pathNota, sql;
    	File arquivo;
    	
    	// Starts as a blank field 44 wide, so lines keep their width when the receipt has no NFCE
    	// row.
    	String chaveNFCe = Funcoes.fill("", " ",44);
    	
    	erros.inicializar();
    	
		// The guards stop at the first failure, leave one message in erros and create no file.
		if (!super.permissao(Pontos_Senha.NOTACONJUGADA_EXPORTAR))
		{
			erros.gerarErro("21113 - Sem Permissão");
			return;
		}
    	
		if (!existeMovto(data, loja))
		{
			erros.gerarErro("Não existe log de venda para este dia.");
			return;
		}
		
		if (!cupomFinalizado(loja, data, pdv, cupom, nsuini))
		{
			erros.gerarErro("Cupom Nº"+cupom+" não finalizado");
			return;
		}
		
    	// The folder string is joined directly to the file name later, so a stored path must
    	// already end with a separator.
    	pathNota = getpathNota(loja, getUsuario());

    	if (pathNota.trim().equals(""))
    	{
    		erros.gerarErro("Caminho não encontrado.");
    		return;
    	}
    	
    	// When more than one row matches, only the first key is used; this read uses the conLog
    	// connection itself, not the receipt query's connection.
    	rst = conLog.getConexao().getRecordSet("SELECT CHAVE FROM NFCE WHERE LOJA = "+conLog.toString(loja)+" AND DATA = "+conLog.toString(data)+" AND NUM_PDV = "+conLog.toString(pdv)+" AND EVENTO_CUPOM = "+conLog.toString(cupom)+" AND TRANSACAO = 144");
    	
    	if (rst.next()) chaveNFCe = Funcoes.fill(rst.getString("CHAVE")," ",44);
    	
    	rst.close();
    	
    	// Items are grouped by code and unit price, so the same product sold at two prices becomes
    	// two output lines.
    	sql = "SELECT COD_INTERNO, COD_AUTOMACAO, DIG_AUTOMACAO, PRECO_VENDA, SUM(QUANTIDADE) AS QUANTIDADE, CANCELADO, ";
    	sql += " (case when sum(PRECO_TOTAL) is null then 0 else sum(PRECO_TOTAL) end) as PRECO_TOTAL, ";
    	sql += " (case when sum(desconto) is null then 0 else sum(desconto) end) as desconto ";
    	sql += " FROM ITEM_VENDA";
    	sql += " WHERE LOJA = "+getConexao().toString(loja); 
    	sql += " AND DATA = "+getConexao().toString(data); 
    	sql += " AND NUM_PDV = "+getConexao().toString(pdv); 
    	sql += " AND NUM_CUPOM = "+getConexao().toString(cupom); 
    	sql += " AND NSUINICIAL = "+getConexao().toString(nsuini); 
    	// Only items with CANCELADO 1 are dropped; rows with 2 or 3 stay so the receipt-level
    	// check below can see them.
    	sql += " AND NOT CANCELADO = 1";
    	sql += " GROUP BY COD_INTERNO, COD_AUTOMACAO, DIG_AUTOMACAO, PRECO_VENDA, CANCELADO";
    	sql += " ORDER BY COD_INTERNO, COD_AUTOMACAO, DIG_AUTOMACAO, PRECO_VENDA, CANCELADO";
    	
    	// The cursor is moved once for the empty test and then rewound with beforeFirst before the
    	// writing loop.
    	rst = conLog.getConexao().getRecordSet(sql, 1005, 1007);
    	
    	if (!rst.next())
    	{
    		// No rows means the NSU and receipt number do not match any items, so nothing is
    		// written.
    		erros.gerarErro("O NSU "+Funcoes.format(nsuini, "0000")+" não corresponde ao Cupom "+Funcoes.format(cupom, "000000"));
    		return;
    	}

		// Example: receipt 123 at PDV 4 gives the file name VP000123.004.
		pathNota += "VP"+Funcoes.format(cupom, "000000")+"."+Funcoes.format(pdv, "000");
		
		arquivo = new File(pathNota);
		
		// The old file is deleted before the cancellation check, so a cancelled receipt leaves no
		// file at all.
		if (arquivo.isFile()) 
			arquivo.delete();

		// Only the first grouped row is tested; CANCELADO 2 or 3 there marks the whole receipt as
		// cancelled.
		if ((rst.getByte("CANCELADO") == 2) || (rst.getByte("CANCELADO") == 3))
		{
    		
    		erros.gerarErro("O Cupom Fiscal "+Funcoes.format(cupom,"000000")+" está cancelado.");
    		
    	}	
    	else
    	{
    		// An IOException is printed and reported through erros, though a partial file may
    		// remain on disk.
    		try {//Não foi possível criar/abrir o arquivo indicado
    			
    			String linha;
    			byte sizeAutomacao;
    			
    			arquivo.createNewFile();
    			FileWriter fstream = new FileWriter(arquivo.getAbsoluteFile());
    			BufferedWriter out = new BufferedWriter(fstream);
    			
    			rst.beforeFirst();
    			
    			// Read once per export from the PDV parameter table, not once per item.
    			sizeAutomacao = this.getTamanhoCodAut(); 
    			long codigoAutomacao;
    			String chaveAnterior = "";
    			
    			while (rst.next())
    			{
    				
    				// The line discount from ITEM_VENDA is added to the item-level discounts in
    				// ITEM_DESCONTO, restricted to non-cancelled rows and counted only on the
    				// product's first row, and the net value is the total minus both.
    				desconto = rst.getDouble("DESCONTO");
    				
    				sql = "select (case when sum(desconto) is null then 0 else sum(desconto) end) as desconto ";
    				sql += " FROM ITEM_DESCONTO";
    				sql += " WHERE LOJA = "+getConexao().toString(loja); 
    				sql += " AND DATA = "+getConexao().toString(data); 
    				sql += " AND NUM_PDV = "+getConexao().toString(pdv); 
    				sql += " AND NUM_CUPOM = "+getConexao().toString(cupom); 
    				sql += " AND NSUINICIAL = "+getConexao().toString(nsuini); 
    				sql += " AND COD_INTERNO = "+rst.getInt("COD_INTERNO"); 
    				sql += " AND COD_AUTOMACAO = "+rst.getLong("COD_AUTOMACAO");
    				sql += " AND CANCELADO = 0";
    				
    				// The ORDER BY keeps rows with the same internal and automation code next to
    				// each other, so comparing with the previous key is enough to spot a repeat.
    				String chave = rst.getInt("COD_INTERNO") + "-" + rst.getLong("COD_AUTOMACAO");
    				IRecordSet rstItemDesconto = conLog.getConexao().getRecordSet(sql);
    				
    				if (rstItemDesconto.next() && !chave.equals(chaveAnterior)) desconto += rstItemDesconto.getDouble("DESCONTO");
    				// Updated on every row, even when no discount row exists, so the next row is
    				// compared with this one.
    				chaveAnterior = chave;
    				
    				rstItemDesconto.close();
    				
    				// A code whose digit count is no more than the parameter length is used
    				// without its check digit; a longer one gets DIG_AUTOMACAO added. Example:
    				// with length 8, a 13-digit code becomes 14 digits.
    				if (Funcoes.format(rst.getDouble("COD_AUTOMACAO"),"0").length() <= sizeAutomacao)
    					codigoAutomacao = Long.parseLong(Funcoes.format(rst.getDouble("COD_AUTOMACAO"),"0000000000000"));
    				else
    					codigoAutomacao = Long.parseLong(Funcoes.format(rst.getDouble("COD_AUTOMACAO"),"0000000000000")+Funcoes.format(rst.getByte("DIG_AUTOMACAO"), "0")); 
    				
    				linha  = "V VND ";
					// The internal code is six digits plus the check digit from PRODUTOS, which is
					// 0 when the product is not found.
					linha += Funcoes.format(rst.getInt("COD_INTERNO"), "000000")+Funcoes.format(buscaDigitoInterno(rst.getInt("COD_INTERNO")), "0")+" ";
					
					// Codes longer than 13 characters, such as the 14-digit result above, are
					// written as a zero barcode field.
					if (this.toString(codigoAutomacao).length() > 13)
						linha += "0000000000000"+" "; /*CODIGO DE BARRAS*/
					else
						linha += Funcoes.format(codigoAutomacao, "0000000000000")+" ";
			
					// Quantity is written in thousandths: 1.5 becomes 000000001500.
					linha += Funcoes.format(rst.getDouble("QUANTIDADE")*1000, "000000000000")+" "; /* QTDE */
					// Net value in cents: a total of 10.00 with a discount of 1.50 gives 850,
					// padded to 11 digits.
					linha += Funcoes.format((rst.getDouble("PRECO_TOTAL")-desconto)*100, "00000000000")+" ";/* VALOR*/
					
					// With a discount, the unit value is the net value divided by quantity (10.00
					// minus 1.00 over 3 gives 300); without one, the list price is used.
					if(desconto > 0)
						linha += Funcoes.format(((rst.getDouble("PRECO_TOTAL")-desconto)/rst.getDouble("QUANTIDADE")) * 100, "00000000000");
					else
						linha += Funcoes.format(rst.getDouble("PRECO_VENDA")*100, "00000000000");/* VALOR UNITARIO*/
					
					linha += " "+chaveNFCe;
					
					out.write(linha+"\r\n");
					
    			}
    			
    			out.close();
    			
    			rst.close();
    			
    		} catch (IOException e) {
    			e.printStackTrace();
    			erros.gerarErro("Não foi possível criar/abrir o arquivo indicado");
    		}
    		
    	}
    	   	
    }
    
    /**
     * The layout depends on tipo and usaCodigoAutomacao; lines hold no separators and no NFC-e
     * key.
     */
    public void geraCupomConsinco(int loja, Date data, int pdv, long cupom, long nsuini, int tipo)
    {
    	IRecordSet rst;
    	double desconto = 0;
    	String pathNota, sql;
    	File arquivo;
    	
    	erros.inicializar();
    	
		if (!super.permissao(Pontos_Senha.NOTACONJUGADA_EXPORTAR))
		{
			erros.gerarErro("21113 - Sem Permissão");
			return;
		}
    	
		if (!existeMovto(data, loja))
		{
			erros.gerarErro("Não existe log de venda para este dia.");
			return;
		}
		
		if (!cupomFinalizado(loja, data, pdv, cupom, nsuini))
		{
			erros.gerarErro("Cupom Nº"+cupom+" não finalizado");
			return;
		}
		
    	pathNota = getpathNota(loja, getUsuario());

    	if (pathNota.trim().equals(""))
    	{
    		erros.gerarErro("Caminho não encontrado.");
    		return;
    	}
    	
    	// QUANTIDADE is scaled by pack size, while QTDEVENDIDA keeps the raw quantity sold; each
    	// branch below uses one of them.
    	sql = "SELECT COD_INTERNO, SUM(QUANTIDADE * QTD_EMBALAGEM)  AS QUANTIDADE, SUM(QUANTIDADE) as QTDEVENDIDA, CANCELADO, ";
    	sql += " (case when sum(PRECO_TOTAL) is null then 0 else sum(PRECO_TOTAL) end) as PRECO_TOTAL, ";
    	sql += " (case when sum(desconto) is null then 0 else sum(desconto) end) as desconto ";
    	
    	if(usaCodigoAutomacao)
    		sql += ", COD_AUTOMACAO, DIG_AUTOMACAO";
    	
    	sql += " FROM ITEM_VENDA";
    	sql += " WHERE LOJA = "+getConexao().toString(loja); 
    	sql += " AND DATA = "+getConexao().toString(data); 
    	sql += " AND NUM_PDV = "+getConexao().toString(pdv); 
    	sql += " AND NUM_CUPOM = "+getConexao().toString(cupom); 
    	sql += " AND NSUINICIAL = "+getConexao().toString(nsuini); 
    	sql += " AND NOT CANCELADO = 1";
    	
    	if(usaCodigoAutomacao)
    		sql += " GROUP BY COD_INTERNO, CANCELADO, cod_automacao, dig_automacao";
    	else
    		sql += " GROUP BY COD_INTERNO, CANCELADO";
    	
    	sql += " ORDER BY COD_INTERNO, CANCELADO";
    		
    	rst = conLog.getConexao().getRecordSet(sql, 1005, 1007);
    	
    	if (!rst.next())
    	{
    		erros.gerarErro("O NSU "+Funcoes.format(nsuini, "0000")+" não corresponde ao Cupom "+Funcoes.format(cupom, "000000"));
    		return;
    	}
    	// Examples for receipt 123, store 7, PDV 4: tipo 3 gives C0000123.007004, tipo 5 gives
    	// C0000123.704, and any other tipo gives C000123.7004.
    	if (tipo == 3)
    	{
    		pathNota += "C"+Funcoes.format(cupom, "0000000")+"."+Funcoes.format(loja, "000")+Funcoes.format(pdv, "000");
    	}
    	else if (tipo == 5)
    	{
    		// The store number is not padded here, so the width of the extension depends on how
    		// many digits it has.
    		pathNota += "C"+Funcoes.format(cupom, "0000000")+"."+loja+Funcoes.format(pdv, "00");
    	}
    	else
    	{
    		pathNota += "C"+Funcoes.format(cupom, "000000")+"."+loja+Funcoes.format(pdv, "000");
    	}
		
		arquivo = new File(pathNota);
		
		if (arquivo.isFile()) 
			arquivo.delete();

		// Same first-row cancellation rule as the RMS export; the old file is already gone by this
		// point.
		if ((rst.getByte("CANCELADO") == 2) || (rst.getByte("CANCELADO") == 3))
		{
    		
    		erros.gerarErro("O Cupom Fiscal "+Funcoes.format(cupom,"000000")+" está cancelado.");
    		
    	}	
    	else
    	{
    		try {//Não foi possível criar/abrir o arquivo indicado
    			
    			String linha;
    			
    			arquivo.createNewFile();
    			FileWriter fstream = new FileWriter(arquivo.getAbsoluteFile());
    			BufferedWriter out = new BufferedWriter(fstream);
    			
    			rst.beforeFirst();
    			
    			while (rst.next())
    			{
    				
    				desconto = rst.getDouble("DESCONTO");
    				
    				sql = "select (case when sum(desconto) is null then 0 else sum(desconto) end) as desconto ";
    				sql += " FROM ITEM_DESCONTO";
    				sql += " WHERE LOJA = "+getConexao().toString(loja); 
    				sql += " AND DATA = "+getConexao().toString(data); 
    				sql += " AND NUM_PDV = "+getConexao().toString(pdv); 
    				sql += " AND NUM_CUPOM = "+getConexao().toString(cupom); 
    				sql += " AND NSUINICIAL = "+getConexao().toString(nsuini); 
    				// Unlike the RMS export, this lookup filters by COD_AUTOMACAO only when rows
    				// are also grouped by automation code, so each grouped row only picks up
    				// discounts for its own barcode.
    				sql += " AND COD_INTERNO = "+rst.getInt("COD_INTERNO"); 
    				if(usaCodigoAutomacao)
    					sql += " AND COD_AUTOMACAO = "+rst.getLong("COD_AUTOMACAO");
    				sql += " AND CANCELADO = 0";
    				
    				IRecordSet rstItemDesconto = conLog.getConexao().getRecordSet(sql);
    				
    				// There is no repeat check here; grouping by internal code, plus barcode when
    				// enabled, gives one row per key anyway.
    				if (rstItemDesconto.next()) desconto += rstItemDesconto.getDouble("DESCONTO");
    				
    				rstItemDesconto.close();
    				
    				if(usaCodigoAutomacao){
    					// Joins code and check digit into one number, e.g. 789123456789 with digit
    					// 5 gives 7891234567895, padded to 14 digits.
    					linha = Funcoes.format(rst.getLong("COD_AUTOMACAO")*10+rst.getInt("DIG_AUTOMACAO"), "00000000000000");
    					// The barcode form writes the raw quantity sold, not the pack-scaled one.
    					linha += Funcoes.format(rst.getDouble("QTDEVENDIDA")*1000, "000000000");
    				}else{
    					// Tipo 5 writes the internal code as seven digits with no check digit; the
    					// other tipos add the PRODUTOS digit to six digits.
    					if (tipo == 5)
    					{
    						linha = Funcoes.format(rst.getInt("COD_INTERNO"), "0000000");
    					}
    					else
    					{
    						linha = Funcoes.format(rst.getInt("COD_INTERNO"), "000000")+Funcoes.format(buscaDigitoInterno(rst.getInt("COD_INTERNO")), "0");
    					}
    					
    					linha += Funcoes.format(rst.getDouble("QUANTIDADE")*1000, "000000000");
    					
    				}
    				
    				// Net value in cents padded to 13 digits, followed by CRLF.
    				linha += Funcoes.format((rst.getDouble("PRECO_TOTAL")-desconto)*100, "0000000000000")+"\r\n";
    				
					out.write(linha);
					
    			}
    			
    			out.close();
    			
    			rst.close();
    			
    		} catch (IOException e) {
    			e.printStackTrace();
    			erros.gerarErro("Não foi possível criar/abrir o arquivo indicado");
    		}
    		
    	}
    	   	
    }
    /**
     * Writes code, pack-scaled quantity, net value, sale date and receipt number per line, with
     * the same file name pattern as tipo 3; tipo is not read.
     */
    public void geraCupomLayout4 (int loja, Date data, int pdv, long cupom, long nsuini, int tipo)
    {
    	IRecordSet rst;
    	double desconto = 0;
    	String pathNota, sql;
    	File arquivo;
    	
    	erros.inicializar();
    	
		if (!super.permissao(Pontos_Senha.NOTACONJUGADA_EXPORTAR))
		{
			erros.gerarErro("21113 - Sem Permissão");
			return;
		}
    	
		if (!existeMovto(data, loja))
		{
			erros.gerarErro("Não existe log de venda para este dia.");
			return;
		}
		
		if (!cupomFinalizado(loja, data, pdv, cupom, nsuini))
		{
			erros.gerarErro("Cupom Nº"+cupom+" não finalizado");
			return;
		}
		
    	pathNota = getpathNota(loja, getUsuario());

    	if (pathNota.trim().equals(""))
    	{
    		erros.gerarErro("Caminho não encontrado.");
    		return;
    	}
    	
    	// DATA and NUM_CUPOM are fixed by the WHERE clause, so grouping by them still gives one
    	// row per internal code; they are selected so each line can carry them.
    	sql = "SELECT DATA, NUM_CUPOM, COD_INTERNO, SUM(QUANTIDADE * QTD_EMBALAGEM)  AS QUANTIDADE, CANCELADO, ";
    	sql += " (case when sum(PRECO_TOTAL) is null then 0 else sum(PRECO_TOTAL) end) as PRECO_TOTAL, ";
    	sql += " (case when sum(desconto) is null then 0 else sum(desconto) end) as desconto ";
    	sql += " FROM ITEM_VENDA";
    	sql += " WHERE LOJA = "+getConexao().toString(loja); 
    	sql += " AND DATA = "+getConexao().toString(data); 
    	sql += " AND NUM_PDV = "+getConexao().toString(pdv); 
    	sql += " AND NUM_CUPOM = "+getConexao().toString(cupom); 
    	sql += " AND NSUINICIAL = "+getConexao().toString(nsuini); 
    	sql += " AND NOT CANCELADO = 1";
    	sql += " GROUP BY DATA, NUM_CUPOM, COD_INTERNO, CANCELADO";
    	sql += " ORDER BY DATA, NUM_CUPOM, COD_INTERNO, CANCELADO";
    	
    	rst = conLog.getConexao().getRecordSet(sql, 1005, 1007);
    	
    	if (!rst.next())
    	{
    		erros.gerarErro("O NSU "+Funcoes.format(nsuini, "0000")+" não corresponde ao Cupom "+Funcoes.format(cupom, "000000"));
    		return;
    	}
		
		pathNota += "C"+Funcoes.format(cupom, "0000000")+"."+Funcoes.format(loja, "000")+Funcoes.format(pdv, "000");
		
		
		arquivo = new File(pathNota);
		
		if (arquivo.isFile()) 
			arquivo.delete();

		if ((rst.getByte("CANCELADO") == 2) || (rst.getByte("CANCELADO") == 3))
		{
    		
    		erros.gerarErro("O Cupom Fiscal "+Funcoes.format(cupom,"000000")+" está cancelado.");
    		
    	}	
    	else
    	{
    		try {//Não foi possível criar/abrir o arquivo indicado
    			
    			String linha;
    			
    			arquivo.createNewFile();
    			FileWriter fstream = new FileWriter(arquivo.getAbsoluteFile());
    			BufferedWriter out = new BufferedWriter(fstream);
    			
    			rst.beforeFirst();
    			
    			while (rst.next())
    			{
    				
    				desconto = rst.getDouble("DESCONTO");
    				
    				sql = "select (case when sum(desconto) is null then 0 else sum(desconto) end) as desconto ";
    				sql += " FROM ITEM_DESCONTO";
    				sql += " WHERE LOJA = "+getConexao().toString(loja); 
    				sql += " AND DATA = "+getConexao().toString(data); 
    				sql += " AND NUM_PDV = "+getConexao().toString(pdv); 
    				sql += " AND NUM_CUPOM = "+getConexao().toString(cupom); 
    				sql += " AND NSUINICIAL = "+getConexao().toString(nsuini); 
    				sql += " AND COD_INTERNO = "+rst.getInt("COD_INTERNO"); 
    				sql += " AND CANCELADO = 0";
    				
    				IRecordSet rstItemDesconto = conLog.getConexao().getRecordSet(sql);
    				
    				if (rstItemDesconto.next()) desconto += rstItemDesconto.getDouble("DESCONTO");
    				
    				rstItemDesconto.close();
    				
    				linha = Funcoes.format(rst.getInt("COD_INTERNO"), "000000")+Funcoes.format(buscaDigitoInterno(rst.getInt("COD_INTERNO")), "0");
    				
    				linha += Funcoes.format(rst.getDouble("QUANTIDADE")*1000, "000000000");
    				
    				linha += Funcoes.format((rst.getDouble("PRECO_TOTAL")-desconto)*100, "0000000000000");
    				
    				// Date as ddMMyyyy, e.g. the 5th of March gives 0503 followed by the
    				// four-digit year.
    				linha += UtilDate.format(rst.getDate("DATA"), "ddMMyyyy");
    				
    				// Receipt number padded to six digits ends the line; the file name uses seven
    				// digits instead.
    				linha += Funcoes.format(rst.getInt("NUM_CUPOM"), "000000")+"\r\n";
    				
    				out.write(linha);
    				
    			}
    			
    			out.close();
    			
    			rst.close();
    			
    		} catch (IOException e) {
    			e.printStackTrace();
    			erros.gerarErro("Não foi possível criar/abrir o arquivo indicado");
    		}
    		
    	}
    	
    }
    
    /**
     * Fills the receipt keys on Layout6's data, prepares its events and runs its export, then
     * copies its errors into erros if it reported any.
     */
    public void geraCupomLayout6(int loja, Date data, int pdv, long cupom, long nsuIni)
    {
    	
    	// Opened before the try and closed after it; because every Exception is caught, the close
    	// line runs whether or not the export fails.
    	Conexao conIntegracao = Application.getInstance().getNovaConexao("INTEGRACAO");
    	
    	try {
    		
    		Layout6 objNegocio = new Layout6(conIntegracao, conLog, getConexao());
    		
    		erros.inicializar();
    		
    		objNegocio.data.setLoja(loja);
    		objNegocio.data.setData(data);
    		objNegocio.data.setPdv(pdv);
    		objNegocio.data.setNumeroCupom(cupom);
    		objNegocio.data.setNsuInicial(nsuIni);
    		
    		objNegocio.setEventos();
    		
    		objNegocio.geraCupomLayout6();
    		
    		if (objNegocio.data.erros.getErro())
    			erros.setErro(objNegocio.data.erros);
    			
    			
    	}catch(Exception e) {
    		
    		// The exception message becomes the error, so a message-less exception is recorded
    		// with a null text.
    		erros.gerarErro(e.getMessage());
    		e.printStackTrace();
    	}
    	
    	Application.getInstance().closeConexao(conIntegracao);
    	
    }
    
    /**
     * Looks up the export folder from most to least specific: this store and user, this store with
     * user 0, store 0 with this user, then store 0 with user 0. It returns an empty string when
     * none match.
     */
    private String getpathNota(int loja, int usuario)
    {
    	// A fresh parameter connection is opened on each call and closed before returning.
    	Conexao ConexaoMdbParam = Application.getInstance().getNovaConexaoMdb();
    	IRecordSet rst;
    	String path = "";
    	
    	String sql = "SELECT CAMINHO FROM PATH_NOTACONJUGADA WHERE LOJA = "+loja+" AND CODIGO = "+usuario;
    	
    	rst = ConexaoMdbParam.getRecordSet(sql);
    	
    	if (!rst.next())
    	{
    		rst.close();
    		sql = "SELECT CAMINHO FROM PATH_NOTACONJUGADA WHERE LOJA = "+loja+" AND CODIGO = 0";
    		
    		rst = ConexaoMdbParam.getRecordSet(sql);
    		
    		if (!rst.next())
    		{
    			rst.close();
    			sql = "SELECT CAMINHO FROM PATH_NOTACONJUGADA WHERE LOJA = 0 AND CODIGO = "+usuario;
    			
    			rst = ConexaoMdbParam.getRecordSet(sql);
    			
    			if (!rst.next())
    			{
    				rst.close();
    				sql = "SELECT CAMINHO FROM PATH_NOTACONJUGADA WHERE LOJA = 0 AND CODIGO = 0";
    				
    				rst = ConexaoMdbParam.getRecordSet(sql);
    				
    				if (rst.next()) path = rst.getString("CAMINHO");
    			}
    			else
    				path = rst.getString("CAMINHO");
    		}
    		else
    			path = rst.getString("CAMINHO");
    	}
    	else
    		path = rst.getString("CAMINHO");
    	
    	rst.close();
    	
    	Application.getInstance().closeConexao(ConexaoMdbParam);
    	
    	return path;
    }
    
    /**
     * Returns 0 when the product has no PRODUTOS row, so the written check digit is then 0.
     */
    private byte buscaDigitoInterno(int produtoId)
    {
    	byte digito = 0;
    	IRecordSet rst;
    	
    	String sql = "SELECT DIGITO_ID FROM PRODUTOS WHERE PRODUTO_ID =  "+produtoId;
    	
    	rst = getConexao().getRecordSet(sql);
    	
    	if (rst.next()) digito = rst.getByte("DIGITO_ID");
    	
    	rst.close();
    	
    	return digito;
    }
    
    /**
     * Checks DIAS_LOG on the base connection for a row with this store and date.
     */
    private boolean existeMovto(Date data, int loja)
	{
		boolean retorno = false;
		
		SQLCreator objSqlCreator = new SQLCreator("DIAS_LOG");
		objSqlCreator.addCampo("LOJA",this.toString(loja),true);
		objSqlCreator.addCampo("DATA",this.toString(data),true);
		
		retorno = objSqlCreator.getExiste(this.getConexao());
		objSqlCreator = null;
		
		return retorno;
		
	}
    
    /**
     * Checks FINALIZADORA_DET on the sales-log connection for a row matching store, date, PDV,
     * receipt and NSU; only the RMS, Consinco and Layout4 exports call it.
     */
    private boolean cupomFinalizado(int loja, Date data, int pdv, long cupom, long nsuini)
	{
		boolean retorno = false;
		
		SQLCreator objSqlCreator = new SQLCreator("FINALIZADORA_DET");
		objSqlCreator.addCampo("LOJA",this.toString(loja),true);
		objSqlCreator.addCampo("DATA",this.toString(data),true);
		objSqlCreator.addCampo("NUM_PDV",this.toString(pdv),true);
		objSqlCreator.addCampo("EVENTO_CUPOM",this.toString(cupom),true); 
		objSqlCreator.addCampo("NSU_INICIAL",this.toString(nsuini),true);
		
		retorno = objSqlCreator.getExiste(conLog);
		objSqlCreator = null;
		
		return retorno;
		
	}
    
    /**
     * Reads the global PDV parameter with store 0 and component 0 and returns the length of its
     * third comma-separated part, with semicolons removed.
     */
    private byte getTamanhoCodAut(){
		
		IRecordSet rst = getRecordSet("SELECT PARAMETRO FROM PARAMETROS_PDV WHERE ID = 2093 AND LOJA = 0 AND COMPONENTE = 0");
		
		if(rst.next()){
			
			String[] p = rst.getString("PARAMETRO").split(",");
			
			rst.close();
			
			// Example: a value of a,b,12345678; gives 8; with fewer than three parts, or with no
			// parameter row, the result is 0.
			return (byte) ( p.length >= 3 ? p[2].replace(";", "").length() : 0 );
			
		}else{
			
			rst.close();
			
			return 0;
		}
			
	}

}
