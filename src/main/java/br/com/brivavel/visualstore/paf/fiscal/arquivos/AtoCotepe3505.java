/*
 * Builds a pipe-delimited fiscal file for one store and period, writing each record through the
 * inherited print of Saida and ending every line with a carriage return and line feed. print first
 * loads the store's registration fields, then writes blocks 0, A, B, C, D, E, H and 9 in that
 * fixed order, pulling products, manual notes, receipts and their items from the database through
 * con. Each block ends with a closing record that states that block's own line count. A running
 * counter is reset between blocks and added into a grand total, and separate per-record counters
 * feed the 9900 summary lines and the final 9999 total. The caller sets the store and both dates,
 * then calls run.
 */
package br.com.brivavel.visualstore.paf.fiscal.arquivos;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.paf.fiscal.utils.Saida;

import java.io.IOException;
import java.util.Date;

/**
 * Implements Runnable so the export can run on its own thread; run writes the whole file and then
 * closes the output stream taken from Saida.
 */
public class AtoCotepe3505 extends Saida implements Runnable
{
    /**
     * The period and store are read by every query and by the 0000 header, so setData, setDataFim
     * and setLoja must all be called before run or print. data is the inclusive start of the
     * period and dataFim is its last day.
     */
    private Date data = null;
    private Date dataFim = null;
    private int  loja = 0;
    
    /**
     * The constructor copies the caller's connections into these two instances. Every query runs
     * through con. conDataBsp is used only to turn values into SQL literals in the 0200 query.
     */
    private Conexao con      = new Conexao();
    private Conexao conDataBsp  = new Conexao();    
        
    /**
     * Store registration data is loaded by buscaDadosLoja at the start of print. If the Lojas
     * table has no row for the store, these fields keep their empty initial values, and the 0000
     * and 0005 records are still written with blank fields.
     */
    private String razaoSocial = "";
    private String cnpj = "";
    private String estado = "";
    private String IE = "";
    private String IM = "";
    private String cep = "";
    private String logradouro = "";
    private String bairro = "";
    private String telefone = "";
    
    /**
     * Counts the lines written in the block that is currently open. Each X990 closing record
     * prints this count, including the closing line itself, so print sets it back to zero after
     * every block.
     */
    private int contador = 0;
    /**
     * Per-record counters that are never reset inside print. printBloco_9_900 reads them to report
     * how many lines each record type produced. A second print on the same instance would start
     * from the totals left by the first.
     */
    private int contador0200 = 0;
    private int contadorC020 = 0;
    private int contadorC300 = 0;
    private int contadorC550 = 0;
    private int contadorC555 = 0;
    private int contadorC600 = 0;
    private int contadorC605 = 0;
    private int contador9900 = 0;
    /**
     * Grand total of lines in blocks 0 through H, plus block 9 once print finishes.
     * printBloco_9_999 reads it before block 9's own lines have been added to it.
     */
    private int contadorGeral = 0;
    
    /**
     * The new Conexao instances receive the given connections through setConexao. The fields are
     * not replaced by the arguments.
     */
    public AtoCotepe3505( Conexao con, Conexao conBsp)
    {
        this.con.setConexao(con);
        this.conDataBsp.setConexao(conBsp);
    }

    /**
     * Writes the whole file in the fixed block order. The C blocks must run before
     * printBloco_9_900, because the 9900 lines report the counters that those blocks raise. Each
     * block's closing record depends on contador having been reset to zero right before that
     * block's opening record.
     */
    public void print() throws IOException
    {
        // This call must come before the header lines, because the header and the 0005 record
        // print the store fields it fills.
        buscaDadosLoja(loja);
        
        super.print("|0000|");
        super.print("LFPD|");
        super.print("1004|");
        super.print("|");
        super.print("|");
        // Both period bounds are printed as day, month and four-digit year with no separators,
        // taken straight from the fields set by the caller.
        super.print(UtilDate.format(data,"ddMMyyyy")+ "|");
        super.print(UtilDate.format(dataFim,"ddMMyyyy") + "|");
        super.print("0|");
        super.print("0|");
        super.print(razaoSocial+ "|");
        super.print(cnpj+"|");
        super.print("|");
        super.print("|");
        super.print(estado+"|");
        super.print(IE+"|");
        super.print("3505708|");
        super.print(IM+"|");
        super.print("|");
        super.print("0|");
        super.print("\r\n");
        // Counts the 0000 header line as part of block 0, so the 0990 total includes it.
        contador++;
        printBloco_0_001();
        printBloco_0_005();
        printBloco_0_020();
        printBloco_0_100();
        printBloco_0_200();
        printBloco_0_990();
        // Moves block 0's count into the grand total and zeroes contador, so that A990 will count
        // only A001 and itself.
        contadorGeral += contador;
        contador = 0;        
        printBloco_A_001();
        printBloco_A_990();
        contadorGeral += contador;
        contador = 0;
        printBloco_B_001();
        printBloco_B_990();
        contadorGeral += contador;
        contador = 0;
        printBloco_C_001();
        printBloco_C_020();
        printBloco_C_550();
        printBloco_C_600();
        printBloco_C_990();
        contadorGeral += contador;      
        contador = 0;        
        printBloco_D_001();
        printBloco_D_990();
        contadorGeral += contador;
        contador = 0;
        printBloco_E_001();
        printBloco_E_990();
        contadorGeral += contador;  
        contador = 0;        
        printBloco_H_001();
        printBloco_H_990();
        contadorGeral += contador;
        contador = 0;
        // Block 9 is not reset after it finishes. Its count is still in contador when 9999 adds it
        // to contadorGeral, and it is added to the grand total again at the end of print.
        printBloco_9_001();
        printBloco_9_900();
        printBloco_9_990();
        printBloco_9_999();
        contadorGeral += contador;
    }

    /**
     * Opens block 9. The count it adds to contador is part of what 9990 and 9999 report.
     */
    private void printBloco_9_001() throws IOException
    {
        super.print("|9001|");
        super.print("0|");
        super.print("\r\n");
        contador++;       
    }

    /**
     * Writes one 9900 line per record type, giving the record code and how many times that record
     * appears. Most records always appear once, so their counts are fixed at 1. 0200, C020, C300,
     * C550, C555, C600 and C605 use the counters raised while those records were printed. Every
     * line here raises contador, so the block 9 totals include them.
     */
    private void printBloco_9_900() throws IOException
    {
        super.print("|9900|");
        super.print("0000|1|");
        super.print("\r\n");
        contador++;
        contador9900++;
        super.print("|9900|");
        super.print("0001|1|");
        super.print("\r\n");
        contador++;
        contador9900++;
        super.print("|9900|");
        super.print("0005|1|");
        super.print("\r\n");
        contador++;
        contador9900++;
        super.print("|9900|");
        super.print("0020|1|");
        super.print("\r\n");
        contador++;
        contador9900++;
        super.print("|9900|");
        super.print("0100|1|");
        super.print("\r\n");
        contador++;
        contador9900++;
        super.print("|9900|");
        // When no product matched the period, contador0200 is zero and this line reports a count
        // of 0.
        super.print("0200|" + contador0200 + "|");
        super.print("\r\n");
        contador++;
        contador9900++;
        super.print("|9900|");
        super.print("0990|1|");
        super.print("\r\n");
        contador++;
        contador9900++;
        super.print("|9900|");
        super.print("A001|1|");
        super.print("\r\n");
        contador++;
        contador9900++;
        super.print("|9900|");
        super.print("A990|1|");
        super.print("\r\n");
        contador++;
        contador9900++;
        super.print("|9900|");
        super.print("B001|1|");
        super.print("\r\n");
        contador++;
        contador9900++;
        super.print("|9900|");
        super.print("B990|1|");
        super.print("\r\n");
        contador++;
        contador9900++;
        super.print("|9900|");
        super.print("C001|1|");
        super.print("\r\n");
        contador++;
        contador9900++;
        super.print("|9900|");
        super.print("C020|" + contadorC020 + "|");
        super.print("\r\n");
        contador++;
        contador9900++;
        
        super.print("|9900|");
        super.print("C300|" + contadorC300 + "|");
        super.print("\r\n");
        contador++;
        contador9900++;
        
        super.print("|9900|");
        super.print("C550|" + contadorC550 + "|");
        super.print("\r\n");
        contador++;
        contador9900++;
        
        super.print("|9900|");
        super.print("C555|" + contadorC555 + "|");
        super.print("\r\n");
        contador++;
        contador9900++;
        
        super.print("|9900|");
        super.print("C600|" + contadorC600 + "|");
        super.print("\r\n");
        contador++;
        contador9900++;
        
        super.print("|9900|");
        super.print("C605|" + contadorC605 + "|");
        super.print("\r\n");
        contador++;
        contador9900++;
        
        super.print("|9900|");
        super.print("C990|1|");
        super.print("\r\n");
        contador++;
        contador9900++;
        super.print("|9900|");
        super.print("D001|1|");
        super.print("\r\n");
        contador++;
        contador9900++;
        super.print("|9900|");
        super.print("D990|1|");
        super.print("\r\n");
        contador++;
        contador9900++;
        super.print("|9900|");
        super.print("E001|1|");
        super.print("\r\n");
        contador++;
        contador9900++;
        super.print("|9900|");
        super.print("E990|1|");
        super.print("\r\n");
        contador++;
        contador9900++;
        super.print("|9900|");
        super.print("H001|1|");
        super.print("\r\n");
        contador++;
        contador9900++;
        super.print("|9900|");
        super.print("H990|1|");
        super.print("\r\n");
        contador++;
        contador9900++;
        super.print("|9900|");
        super.print("9001|1|");
        super.print("\r\n");
        contador++;
        contador9900++;
        super.print("|9900|");
        // Each 9900 line above raised contador9900, 26 in all, so this prints 26 + 3 = 29. This
        // line and the 9990 and 9999 lines below do not raise contador9900.
        super.print("9900|" + (contador9900 + 3) + "|");
        super.print("\r\n");
        contador++;
        super.print("|9900|");
        super.print("9990|1|");
        super.print("\r\n");
        contador++;
        super.print("|9900|");
        super.print("9999|1|");
        super.print("\r\n");
        contador++;        
    }

    /**
     * Counts the 9990 line itself and then adds one more for the 9999 line that has not been
     * written yet. Example: 9001 plus 29 lines of 9900 leaves contador at 30; the increment makes
     * it 31, and the line prints 32, which is every line of block 9.
     */
    private void printBloco_9_990() throws IOException
    {
        contador++;
        super.print("|9990|" + (contador + 1) + "|");
        super.print("\r\n");
    }

    /**
     * Example: if blocks 0 through H produced 60 lines, contador holds 31 at this point (9001, 29
     * lines of 9900 and 9990), so the line prints 60 + 31 + 1 = 92. The 9999 line does not
     * increment contador.
     */
    private void printBloco_9_999() throws IOException
    {
        // At this point contadorGeral holds only blocks 0 through H, so the block 9 lines counted
        // so far in contador are added here; the +1 is this 9999 line.
        super.print("|9999|" + (contadorGeral + contador + 1) + "|");
        super.print("\r\n");
    }

    /**
     * Opens block 0 and raises contador, so 0990 counts this line.
     */
    private void printBloco_0_001() throws IOException
    {
        super.print("|0001|");
        super.print("0|");
        super.print("\r\n");
        contador++;
    }

    /**
     * Writes the store's name, postal code, trimmed street and district, and phone. These come
     * from the fields loaded by buscaDadosLoja, and the empty fields in between are kept as bare
     * delimiters.
     */
    private void printBloco_0_005() throws IOException
    {
        super.print("|0005|");
        super.print(razaoSocial + "|");
        super.print(cep + "|");
        super.print(logradouro.trim() + "|");
        super.print("|");
        super.print("|");
        super.print(bairro+"|");
        super.print("|");
        super.print("|");
        super.print(telefone+"|");
        super.print("|");
        super.print("|");
        super.print("\r\n");
        contador++;
    }

    /**
     * Writes a single record made only of fixed literals. No data from the database goes into it,
     * but the line is still counted in block 0.
     */
    private void printBloco_0_020() throws IOException
    {
        super.print("|0020|");
        super.print("DF001|");
        super.print("DF001|");
        super.print("\r\n");
        contador++;        
    }

    /**
     * Writes a single record of fixed literal values, not read from the database. It is still
     * counted in block 0, and 9900 reports it once.
     */
    private void printBloco_0_100() throws IOException
    {
        super.print("|0100|");
        super.print("EMPRESA EXEMPLO|");
        super.print("|");
        super.print("00000000000|");
        super.print("01278|");
        super.print("|");
        super.print("|");
        super.print("|");
        super.print("|");
        super.print("|");
        super.print("|");
        super.print("|");
        super.print("|");
        super.print("|");
        super.print("|");
        super.print("suporte@empresa.example|");
        super.print("\r\n");
        contador++;        
    }

    /**
     * Lists each product that appears either in a non-cancelled sale of the store within the
     * period or in one of the store's manual notes within the period. UNION merges the two code
     * lists and removes duplicate codes, and the result is ordered by code. The inner joins keep
     * only products that have a package with sequence 1, an automation code for that package, and
     * a tax row in imposto_loja for this store. A product missing any of those is left out of
     * 0200.
     */
    private void printBloco_0_200() throws IOException
    {
        String sql = "";
        sql  = "select automacao.codigo_automacao, automacao.digito_automacao, produtos.descricao_completa, ";
        sql += "produtos.peso_variavel, embalagem.descricao, imposto_loja.Aliquota  from produtos inner join embalagem on ";
        sql += " produtos.Produto_ID = Embalagem.Produto_ID and Embalagem.Sequencia = 1 ";
        sql += " inner join automacao on ";
        sql += " embalagem.produto_id = automacao.produto_id and ";
        sql += " Embalagem.Sequencia = Automacao.seq_embalagem " ;
        sql += " inner join imposto_loja on ";
        sql += " embalagem.produto_id = imposto_loja.produto_id and ";
        sql += " embalagem.sequencia = imposto_loja.sequencia and ";
        // conDataBsp only formats the store number as an SQL literal here. The statement as a
        // whole is sent through con.
        sql += " imposto_loja.loja = " + conDataBsp.toString(loja);
        sql += " where automacao.codigo_automacao in ( ";
        sql += " select item_venda.cod_automacao as codproduto "; 
        sql += " From item_venda "; 
        // Sales are matched with an inclusive end bound of dataFim.
        sql += " where item_venda.data >= " + con.toString(data);
        sql += " and item_venda.data <= " + con.toString(dataFim);
        sql += " and item_venda.loja = " + con.toString(loja);
        sql += " and item_venda.cancelado = 0 ";
        sql += " Union select nota_manual_prod.codigoproduto as codproduto from nota_manual_prod ";
        sql += " inner join nota_manual on nota_manual_prod.Codigo = nota_manual.Codigo ";
        sql += " where nota_manual.data >= " + conDataBsp.toString(data);
        // Manual notes use an exclusive end bound built from UtilDate.addDiasData(dataFim, 1),
        // unlike the inclusive dataFim used for sales just above.
        sql += " and nota_manual.data < " + conDataBsp.toString(UtilDate.addDiasData(dataFim,1));
        sql += " and nota_manual.loja = " + conDataBsp.toString(loja) + ") ";
        sql += " order by automacao.codigo_automacao";
        IRecordSet rst = con.getRecordSet(sql);
        while(rst.next())
        {
            super.print("|0200|");
            // The item code is printed as the automation code followed directly by its check
            // digit, with no separator, so "78912" and "3" print as "789123".
            super.print(rst.getString("codigo_automacao")+rst.getString("digito_automacao") + "|");
            super.print(rst.getString("descricao_completa")+"|");
            super.print("|");
            super.print("|");
            super.print("\r\n");
            contador++;
            contador0200++;
        }
        rst.close();        
    }

    /**
     * Counts itself before printing. Example: the header, 0001, 0005, 0020 and 0100 make 5 lines;
     * with 3 product lines contador reaches 8, and this line raises it to 9 and prints 9.
     */
    private void printBloco_0_990() throws IOException
    {
        contador++;
        super.print("|0990|");
        super.print(contador + "|");
        super.print("\r\n");        
    }

    /**
     * Block A holds only its opening and closing records. Because contador was zeroed just before,
     * A990 always prints 2. Blocks B, D, E and H follow the same pattern.
     */
    private void printBloco_A_001() throws IOException
    {
        super.print("|A001|");
        super.print("1|");
        super.print("\r\n");
        contador++;
    }

    private void printBloco_A_990() throws IOException
    {
        contador++;
        super.print("|A990|");
        super.print(contador + "|");
        super.print("\r\n");        
    }

    private void printBloco_B_001() throws IOException
    {
        super.print("|B001|");
        super.print("1|");
        super.print("\r\n");
        contador++;        
    }

    private void printBloco_B_990() throws IOException
    {
        contador++;
        super.print("|B990|");
        super.print(contador + "|");
        super.print("\r\n");
    }

    /**
     * Opens block C. C990 later counts this line together with every C020, C300, C550, C555, C600
     * and C605 line.
     */
    private void printBloco_C_001() throws IOException
    {
        super.print("|C001|");
        super.print("0|");
        super.print("\r\n");
        contador++;
    }

    /**
     * Writes one C020 line per note of the store that has Situacao 1 within the period. Each C020
     * line is followed at once by that note's C300 item lines. The notes are written in two
     * passes, one per group of TipoNota values, and each pass gives a different pair of flag
     * fields and a different tipo to C300.
     */
    private void printBloco_C_020() throws IOException
    {
        String sql = "";
        sql = "Select C.Nota,Min(C.CLIENTE_CODIGO) as CodigoCliente,Min(C.Data) as Data, ";
        sql += "Sum(I.PrecoLiquido) as ValorProdutos,min(C.VALORFINAL) as TotalDaNota, ";
        sql += "min(C.TIPONOTA) as TIPONOTA, min(NFE_CHAVE) as chaveNfe, ";
        // The base sums the net price of every item with a rate above zero, while the tax is
        // summed only over items of type T. Example: a T item of 50.00 at 18 and an F item of
        // 30.00 at 0 give ValorProdutos 80.00, BaseCalculo 50.00 and ValorIcms 9.00.
        sql += " sum(case when i.perc_aliquota > 0 then i.precoliquido else 0 end) as BaseCalculo,";
        sql += " Sum(Case When I.Tipo_Aliquota = 'T' Then ((I.PrecoLiquido * I.Perc_Aliquota) / 100) Else 0 End) as ValorIcms ";
        sql += " From Nota_Manual C Inner Join Nota_Manual_Prod I on I.Codigo = C.Codigo ";
        sql += " Where C.Loja = " + con.toString(loja);
        sql += "   And C.Data >= " + con.toString(data) + " And C.Data < " + con.toString(UtilDate.addDiasData(dataFim,1));
        sql += "   And C.Situacao = 1"; 
        // This first pass takes TipoNota 0 and 3, writes the flag fields as 0 then 1, and calls
        // C300 with tipo 0.
        sql += "   And C.TipoNota IN (0, 3) ";
        sql += " Group By C.Loja,C.Nota ";
        sql += " Order By C.Loja,C.Nota Asc ";
        IRecordSet rst = con.getRecordSet(sql);
        while(rst.next())
        {
            super.print("|C020|");
            super.print("0|");  
            super.print("1|");
            super.print(rst.getString("CodigoCliente")+"|");  
            super.print("01|");  
            super.print("00|");
            super.print("|");
            // Min over the header columns yields one value per note number, since the join repeats
            // the header on every item row.
            super.print(Funcoes.format(rst.getInt("Nota"),"##0000")+"|");  
            // The note date is printed twice, in two fields in a row.
            super.print(UtilDate.format(rst.getDate("Data"),"ddMMyyyy")+"|");  
            super.print(UtilDate.format(rst.getDate("Data"),"ddMMyyyy")+"|");              
            super.print("|");  
            super.print(Funcoes.format(rst.getDouble("TotalDaNota"),"#########0.00")+"|");  
            super.print("0|");  
            super.print("|");  
            super.print(Funcoes.format(rst.getDouble("ValorProdutos"),"#########0.00")+"|");              
            super.print("1|"); 
            super.print("|");  
            super.print("|");  
            super.print("|");  
            super.print(Funcoes.format(rst.getDouble("BaseCalculo"),"#########0.00")+"|");              
            super.print(Funcoes.format(rst.getDouble("ValorIcms"),"#########0.00")+"|");              
            super.print(Funcoes.format(0,"#########0.00")+"|");              
            super.print(Funcoes.format(0,"#########0.00")+"|");              
            super.print(Funcoes.format(0,"#########0.00")+"|");  
            super.print("|");  
            super.print("\r\n");
            contador++;   
            contadorC020++;
            // Called inside the loop, so the item lines of each note follow directly after its
            // C020 line and are counted in both contador and contadorC300.
            printBloco_C_300(rst.getInt("Nota"),(short)0);
        }
        rst.close();
        
        sql = "Select C.Nota,Min(C.CLIENTE_CODIGO) as CodigoCliente,Min(C.Data) as Data, ";
        sql += "Sum(I.PrecoLiquido) as ValorProdutos,min(C.VALORFINAL) as TotalDaNota, " ; 
        sql += "min(C.TIPONOTA) as TIPONOTA, min(NFE_CHAVE) as chaveNfe, ";
        sql += " sum(case when i.perc_aliquota > 0 then i.precoliquido else 0 end) as BaseCalculo,";
        sql += " Sum(Case When I.Tipo_Aliquota = 'T' Then ((I.PrecoLiquido * I.Perc_Aliquota) / 100) Else 0 End) as ValorIcms ";
        sql += " From Nota_Manual C Inner Join Nota_Manual_Prod I on I.Codigo = C.Codigo ";
        sql += " Where C.Loja = " + con.toString(loja);
        sql += "   And C.Data >= " + con.toString(data) + " And C.Data < " + con.toString(UtilDate.addDiasData(dataFim,1));
        sql += "   And C.Situacao = 1"; 
        // This second pass takes TipoNota 1 and 4. Its query otherwise matches the first pass
        // exactly.
        sql += "   And C.TipoNota IN (1, 4) ";
        sql += " Group By C.Loja,C.Nota ";
        sql += " Order By C.Loja,C.Nota Asc ";
        rst = con.getRecordSet(sql);
        while(rst.next())
        {
            super.print("|C020|");
            // Flags are reversed from the first pass: 1 then 0.
            super.print("1|");  
            super.print("0|");
            super.print(rst.getString("CodigoCliente")+"|");  
            super.print("01|");  
            super.print("00|");
            super.print("|");
            super.print(Funcoes.format(rst.getInt("Nota"),"##0000")+"|");  
            super.print(UtilDate.format(rst.getDate("Data"),"ddMMyyyy")+"|");  
            super.print(UtilDate.format(rst.getDate("Data"),"ddMMyyyy")+"|");              
            super.print("|");  
            super.print(Funcoes.format(rst.getDouble("TotalDaNota"),"#########0.00")+"|");  
            super.print("0|");  
            super.print("|");  
            super.print(Funcoes.format(rst.getDouble("ValorProdutos"),"#########0.00")+"|");              
            super.print("1|");  
            super.print("|");  
            super.print("|");  
            super.print("|");  
            super.print(Funcoes.format(rst.getDouble("BaseCalculo"),"#########0.00")+"|");              
            super.print(Funcoes.format(rst.getDouble("ValorIcms"),"#########0.00")+"|");              
            super.print(Funcoes.format(0,"#########0.00")+"|");              
            super.print(Funcoes.format(0,"#########0.00")+"|");              
            super.print(Funcoes.format(0,"#########0.00")+"|");  
            super.print("|");   
            super.print("\r\n");
            contador++;
            contadorC020++;
            // tipo 1 makes C300 print the second code of each code pair.
            printBloco_C_300(rst.getInt("Nota"),(short)1);            
        }
        rst.close();        
    }

    /**
     * Writes one C300 line per item of the note numbered numNota. The query filters by note number,
     * store and period. tipo 0 picks the first code of each pair, any other
     * value the second.
     */
    private void printBloco_C_300(int numNota, short tipo) throws IOException
    {
        // Item numbering restarts at 1 for every note and rises by one per line written.
        int sequencial = 1;        
        String sql = "";
        sql = "Select I.Cod_Automacao, I.Preco_Unitario,I.DESCPRODUTO,";
        // The quantity is the unit count times the units per box. Example: 2 boxes of 12 gives
        // 24.000.
        sql += "(I.Quantidade * I.QtdeCaixa) as Quantidade, E.Descricao as unidade,";
        sql += "(I.PrecoLiquido) as PrecoProduto, I.Dig_Automacao, I.Tipo_Aliquota, ";
        sql += "(Case When I.Tipo_Aliquota = 'T' Then I.PrecoLiquido Else 0 End) as BaseTributada, ";
        sql += "(I.Perc_Aliquota) as AliquotaIcms, ";
        sql += "(Case When I.Tipo_Aliquota = 'T' Then ((I.PrecoLiquido * I.Perc_Aliquota) / 100) Else 0 End) as ValorIcms, ";        
        sql += "0 as BaseIcmsRetido,0 as ValorICMSRetido ";
        sql += " From Nota_Manual C ";
        // The unit description comes from package sequence 1 of the item's product. An item whose
        // product has no such package is dropped by the inner join.
        sql += " Inner join Nota_Manual_Prod I on I.Codigo = C.Codigo Inner Join Embalagem E on E.Produto_Id = I.CodigoProduto ";
        sql += "And E.Sequencia = 1 ";
        // The note number is written into the SQL as a literal through con.toString. Store, start
        // date and end bound are passed as bound parameters in the order given in the getRecordSet
        // call below.
        sql += " Where C.Nota = " + con.toString(numNota) + " And C.Loja = ?";
        sql += "   And C.Data >= ? And C.Data < ?";
        sql += " Order By C.Loja,I.CodigoProduto Asc ";
        
        IRecordSet rst = con.getRecordSet(sql, loja, data, UtilDate.addDiasData(dataFim,1));
        while(rst.next())
        {
            super.print("|C300|");
            super.print(sequencial + "|");
            super.print(rst.getString("Cod_Automacao")+rst.getString("Dig_Automacao")+"|");
            super.print(Funcoes.format(rst.getDouble("Preco_Unitario"),"#########0.00")+"|");
            super.print(Funcoes.format(rst.getDouble("Quantidade"),"#########0.000")+"|");
            super.print(rst.getString("unidade") + "|");
            super.print(Funcoes.format(rst.getDouble("PrecoProduto"),"#########0.00")+"|");
            super.print("|");
            super.print("0|"); 
            super.print("|"); 
            super.print("|"); 
            super.print("|");                         
            if(rst.getString("Tipo_Aliquota").equalsIgnoreCase("F"))
            {
                super.print("060|");
                if(tipo==0)
                    super.print("1405|");
                else
                    super.print("5405|");
            }
            else if(rst.getString("Tipo_Aliquota").equalsIgnoreCase("S"))
            {
                super.print("000|");
                if(tipo==0)
                    super.print("1102|");
                else
                    super.print("5102|");
            }
            else if(rst.getString("Tipo_Aliquota").equalsIgnoreCase("I"))
            {
                super.print("040|");
                if(tipo==0)
                    super.print("1102|");
                else
                    super.print("5102|");
            }
            else if(rst.getString("Tipo_Aliquota").equalsIgnoreCase("N"))
            {
                super.print("041|");
                if(tipo==0)
                    super.print("1102|");
                else
                    super.print("5102|");
            }
            else
            {
                // Any other type, including T, is written like S: 000, and then 1102 or 5102.
                super.print("000|");
                if(tipo==0)
                    super.print("1102|");
                else
                    super.print("5102|");
            }            
            super.print(Funcoes.format(rst.getDouble("BaseTributada"),"#########0.00")+"|");
            super.print(Funcoes.format(rst.getDouble("AliquotaIcms"),"##0.00")+"|");
            super.print(Funcoes.format(rst.getDouble("ValorIcms"),"#########0.00")+"|");
            super.print(Funcoes.format(rst.getDouble("BaseIcmsRetido"),"#########0.00")+"|");
            super.print("|");
            super.print(Funcoes.format(rst.getDouble("ValorICMSRetido"),"#########0.00")+"|");
            super.print("|");   
            super.print("|");   
            super.print("|");   
            super.print("|");   
            super.print("\r\n");
            contador++;
            contadorC300++;
            sequencial++;
        }
        rst.close();        
    }

    /**
     * Writes one C550 line per note, with the same filters and the same two passes as C020. Here
     * the customer column is CLIENTE_CPF_CNPJ, read as a number, and each note's lines are
     * followed by its C555 lines.
     */
    private void printBloco_C_550() throws IOException
    {
        String sql = "";
        sql = "Select C.Nota,Min(C.CLIENTE_CPF_CNPJ) as CodigoCliente,Min(C.Data) as Data, ";
        sql += "Sum(I.PrecoLiquido) as ValorProdutos,min(C.VALORFINAL) as TotalDaNota, ";
        sql += "min(C.TIPONOTA) as TIPONOTA, min(NFE_CHAVE) as chaveNfe, ";
        sql += " sum(case when i.perc_aliquota > 0 then i.precoliquido else 0 end) as BaseCalculo,";
        sql += " Sum(Case When I.Tipo_Aliquota = 'T' Then ((I.PrecoLiquido * I.Perc_Aliquota) / 100) Else 0 End) as ValorIcms ";        
        sql += " From Nota_Manual C Inner Join Nota_Manual_Prod I on I.Codigo = C.Codigo ";
        sql += " Where C.Loja = " + con.toString(loja);
        sql += "   And C.Data >= " + con.toString(data) + " And C.Data < " + con.toString(UtilDate.addDiasData(dataFim,1));
        sql += "   And C.Situacao = 1"; 
        sql += "   And C.TipoNota IN (0, 3) ";
        sql += " Group By C.Loja,C.Nota ";
        sql += " Order By C.Loja,C.Nota Asc ";
        IRecordSet rst = con.getRecordSet(sql);
        while(rst.next())
        {
            super.print("|C550|");
            // A value above 99999999999 (twelve or more digits) goes into the second field and
            // leaves the first empty. A smaller value goes into the first field. Example:
            // 12345678901 fills the first field, while 12345678000190 fills the second.
            if(rst.getLong("CodigoCliente")> 99999999999L)
            {
                super.print("|");
                super.print(rst.getLong("CodigoCliente") + "|");                
            }
            else
            {
                super.print(rst.getLong("CodigoCliente") + "|");
                super.print("|");                
            }
            super.print("01|");
            super.print("00|");
            super.print("|");            
            super.print("|");            
            super.print(rst.getInt("Nota") + "|");
            super.print(UtilDate.format(rst.getDate("Data"),"ddMMyyyy")+"|");
            super.print(Funcoes.format(rst.getDouble("TotalDaNota"),"#########0.00")+"|");
            super.print("|");
            super.print(Funcoes.format(rst.getDouble("ValorProdutos"),"#########0.00")+"|");
            super.print(Funcoes.format(rst.getDouble("BaseCalculo"),"#########0.00")+"|");
            super.print(Funcoes.format(rst.getDouble("ValorIcms"),"#########0.00")+"|");
            super.print("|");
            super.print("\r\n");
            contador++;
            contadorC550++;
            // Pass 0 covers TipoNota 0 and 3. The second loop below calls with tipo 1 for TipoNota
            // 1 and 4.
            printBloco_C_555(rst.getInt("Nota"),(short)0);
        }
        rst.close();
        sql = "Select C.Nota,Min(C.CLIENTE_CPF_CNPJ) as CodigoCliente,Min(C.Data) as Data, ";
        sql += "Sum(I.PrecoLiquido) as ValorProdutos,min(C.VALORFINAL) as TotalDaNota, ";
        sql += "min(C.TIPONOTA) as TIPONOTA, min(NFE_CHAVE) as chaveNfe, ";
        sql += " sum(case when i.perc_aliquota > 0 then i.precoliquido else 0 end) as BaseCalculo,";
        sql += " Sum(Case When I.Tipo_Aliquota = 'T' Then ((I.PrecoLiquido * I.Perc_Aliquota) / 100) Else 0 End) as ValorIcms ";        
        sql += " From Nota_Manual C Inner Join Nota_Manual_Prod I on I.Codigo = C.Codigo ";
        sql += " Where C.Loja = " + con.toString(loja);
        sql += "   And C.Data >= " + con.toString(data) + " And C.Data < " + con.toString(UtilDate.addDiasData(dataFim,1));
        sql += "   And C.Situacao = 1"; 
        sql += "   And C.TipoNota IN (1, 4) ";
        sql += " Group By C.Loja,C.Nota ";
        sql += " Order By C.Loja,C.Nota Asc ";
        rst = con.getRecordSet(sql);
        while(rst.next())
        {
            super.print("|C550|");
            if(rst.getLong("CodigoCliente")> 99999999999L)
            {
                super.print("|");
                super.print(rst.getLong("CodigoCliente")+"|");                
            }
            else
            {
                super.print(rst.getLong("CodigoCliente")+"|");
                super.print("|");                
            }
            super.print("01|");
            super.print("00|");            
            super.print("|");            
            super.print("|");            
            super.print(rst.getInt("Nota")+"|");
            super.print(UtilDate.format(rst.getDate("Data"),"ddMMyyyy")+"|");
            super.print(Funcoes.format(rst.getDouble("TotalDaNota"),"#########0.00")+"|");
            super.print("|");
            super.print(Funcoes.format(rst.getDouble("ValorProdutos"),"#########0.00")+"|");
            super.print(Funcoes.format(rst.getDouble("BaseCalculo"),"#########0.00")+"|");
            super.print(Funcoes.format(rst.getDouble("ValorIcms"),"#########0.00")+"|");
            super.print("|");
            super.print("\r\n");
            contador++;    
            contadorC550++;
            printBloco_C_555(rst.getInt("Nota"),(short)1);
        }
        rst.close();
    }

    /**
     * Writes one C555 line per item of the given note. It uses the same item query and the same
     * tax-type mapping as C300, but writes fewer fields and ends each line after the tax value.
     */
    private void printBloco_C_555(int numNota, short tipo) throws IOException
    {
        int sequencial = 1; 
        String sql = "";
        sql = "Select I.Cod_Automacao, I.Preco_Unitario,I.DESCPRODUTO,";
        sql += "(I.Quantidade * I.QtdeCaixa) as Quantidade, E.Descricao as unidade,";
        sql += "(I.PrecoLiquido) as PrecoProduto, I.Dig_Automacao, I.Tipo_Aliquota, ";
        sql += "(Case When I.Tipo_Aliquota = 'T' Then I.PrecoLiquido Else 0 End) as BaseTributada, ";
        sql += "(I.Perc_Aliquota) as AliquotaIcms, ";
        sql += "(Case When I.Tipo_Aliquota = 'T' Then ((I.PrecoLiquido * I.Perc_Aliquota) / 100) Else 0 End) as ValorIcms, ";        
        sql += "0 as BaseIcmsRetido,0 as ValorICMSRetido ";
        sql += " From Nota_Manual C ";
        sql += " Inner join Nota_Manual_Prod I on I.Codigo = C.Codigo Inner Join Embalagem E on E.Produto_Id = I.CodigoProduto ";
        sql += "And E.Sequencia = 1 ";
        sql += " Where C.Nota = " + con.toString(numNota) + " And C.Loja = ?";
        sql += "   And C.Data >= ? And C.Data < ?";
        sql += " Order By C.Loja,I.CodigoProduto Asc ";
        
        IRecordSet rst = con.getRecordSet(sql, loja, data, UtilDate.addDiasData(dataFim,1));
        while(rst.next())
        {
            super.print("|C555|");
            super.print(sequencial + "|");
            super.print(rst.getString("Cod_Automacao")+rst.getString("Dig_Automacao")+"|");
            super.print(Funcoes.format(rst.getDouble("Preco_Unitario"),"#########0.00")+"|");
            super.print(Funcoes.format(rst.getDouble("Quantidade"),"#########0.000")+"|");
            super.print(rst.getString("unidade") + "|");
            super.print(Funcoes.format(rst.getDouble("PrecoProduto"),"#########0.00")+"|");
            super.print("|");                         
            if(rst.getString("tipo_aliquota").equalsIgnoreCase("F"))
            {
                super.print("060|");
                if(tipo == 0)
                    super.print("1405|");
                else
                    super.print("5405|");
            }
            else if(rst.getString("tipo_aliquota").equalsIgnoreCase("S"))
            {
                super.print("000|");
                if(tipo == 0)
                    super.print("1102|");
                else
                    super.print("5102|");
            }
            else if(rst.getString("tipo_aliquota").equalsIgnoreCase("I"))
            {
                super.print("040|");
                if(tipo == 0)
                    super.print("1102|");
                else
                    super.print("5102|");
            }
            else if(rst.getString("tipo_aliquota").equalsIgnoreCase("N"))
            {
                super.print("041|");
                if(tipo == 0)                
                    super.print("1102|");                
                else
                    super.print("5102|");
            }
            else
            {
                super.print("000|");
                if(tipo == 0)                
                    super.print("1102|");                
                else
                    super.print("5102|");
            }          
            super.print(Funcoes.format(rst.getDouble("BaseTributada"),"#########0.00")+"|");
            super.print(Funcoes.format(rst.getDouble("AliquotaIcms"),"##0.00")+"|");
            super.print(Funcoes.format(rst.getDouble("ValorIcms"),"#########0.00")+"|");            
            super.print("\r\n");
            contador++;       
            contadorC555++;
            sequencial++;
        }
        rst.close();
    }

    /**
     * Writes one C600 line per non-cancelled receipt in TOTAL_CUPOM for the store, grouped by
     * store, date, terminal and the two event numbers. The bounds are data and dataFim, both
     * inclusive. Each receipt line is followed by its C605 item lines. Left joins keep a receipt
     * even when it has no items or no matching COMPONENTES row.
     */
    private void printBloco_C_600() throws IOException
    {
        String sql = "";
        sql = "SELECT t.LOJA, t.DATA, t.NUM_PDV, t.EVENTO_CUPOM, t.EVENTO_NSU, ";
        sql += "MIN(t.CPFCNPJCLIENTE) as CpfCnpj, MIN(c.SERIE) as NumFabricacao, ";
        sql += "max(VENDA_BRUTA) as VendaBruta, max(DESCONTOS) as Descontos, max(CANCELAMENTOS) as Cancelamentos, ";
        // The base and the tax use the receipt totals, repeated on every joined item row, so max
        // takes them once. Example: gross 100.00, no cancellations or discounts, and two items at
        // 18 give a base of 100.00.
        sql += "max(case when i.PERC_IMPOSTO > 0 then (t.VENDA_BRUTA -(t.CANCELAMENTOS + (t.DESCONTOS + t.DESCONTOITEM))) else 0 end) as BaseCalculo,";
        // The highest item rate is applied to the receipt's whole net total. Example: a net of
        // 100.00 with items at 18 and 7 gives 18.00. A receipt with no items has a null rate, so
        // both base and tax come out as 0.
        sql += "Max(Case When i.PERC_IMPOSTO > 0 Then (((t.VENDA_BRUTA -(t.CANCELAMENTOS + (t.DESCONTOS + t.DESCONTOITEM))) * I.PERC_IMPOSTO) / 100) Else 0 End) as ValorIcms ";
        sql += "  FROM TOTAL_CUPOM t ";
        sql += "  left join ITEM_VENDA i ";
        sql += "  on t.LOJA = i.LOJA and t.DATA = i.DATA and t.NUM_PDV = i.NUM_PDV and ";
        sql += "  t.EVENTO_CUPOM = i.EVENTO_CUPOM and t.EVENTO_NSU = i.EVENTO_NSU ";
        sql += "  left join COMPONENTES c ";
        // NumFabricacao is the SERIE of the COMPONENTES row whose CODIGO equals the receipt's
        // terminal number in the same store.
        sql += "  on t.LOJA = c.LOJA and t.NUM_PDV = c.CODIGO ";
        sql += "  where t.LOJA = " + con.toString(loja) + " ";
        sql += " and t.DATA >= " + con.toString(data) + " and t.DATA <= " + con.toString(dataFim) + " "; 
        sql += " and t.cancelado = 0 ";
        sql += " group by t.LOJA, t.DATA, t.NUM_PDV, t.EVENTO_CUPOM, t.EVENTO_NSU";
        IRecordSet rst = con.getRecordSet(sql);
        while(rst.next())
        {
            super.print("|C600|");
            if(rst.getLong("CpfCnpj")> 99999999999L)
            {
                super.print("|");
                super.print(rst.getLong("CpfCnpj")+"|");                
            }
            else
            {
                super.print(rst.getLong("CpfCnpj")+"|");
                super.print("|");                
            }            
            super.print("2D|");
            super.print("00|");
            // The terminal number is padded to three digits and the receipt number to six, by the
            // patterns given to Funcoes.format.
            super.print(Funcoes.format(rst.getInt("num_pdv"),"000") + "|");
            super.print(rst.getString("NumFabricacao") + "|");
            super.print("|");
            super.print("|");
            super.print(Funcoes.format(rst.getInt("Evento_cupom"),"000000") + "|");
            super.print(UtilDate.format(rst.getDate("Data"),"ddMMyyyy") + "|");
            super.print(Funcoes.format(rst.getDouble("VendaBruta"),"#########0.00")+"|");
            super.print(Funcoes.format(0,"#########0.00")+"|");
            // The cancellation total fills two fields in a row.
            super.print(Funcoes.format(rst.getDouble("Cancelamentos"),"#########0.00")+"|");
            super.print(Funcoes.format(rst.getDouble("Cancelamentos"),"#########0.00")+"|");
            // A negative discount total fills the last three of these six fields and zeroes the
            // first three; otherwise the order is reversed. Example: -5.00 prints 0.00, 0.00,
            // 0.00, -5.00, -5.00, -5.00.
            if(rst.getDouble("Descontos") < 0)
            {
                super.print(Funcoes.format(0,"#########0.00")+"|");
                super.print(Funcoes.format(0,"#########0.00")+"|");                
                super.print(Funcoes.format(0,"#########0.00")+"|");
                super.print(Funcoes.format(rst.getDouble("Descontos"),"#########0.00")+"|");
                super.print(Funcoes.format(rst.getDouble("Descontos"),"#########0.00")+"|");
                super.print(Funcoes.format(rst.getDouble("Descontos"),"#########0.00")+"|");
            }
            else
            {
                super.print(Funcoes.format(rst.getDouble("Descontos"),"#########0.00")+"|");
                super.print(Funcoes.format(rst.getDouble("Descontos"),"#########0.00")+"|");                
                super.print(Funcoes.format(rst.getDouble("Descontos"),"#########0.00")+"|");
                super.print(Funcoes.format(0,"#########0.00")+"|");
                super.print(Funcoes.format(0,"#########0.00")+"|");
                super.print(Funcoes.format(0,"#########0.00")+"|");
            }
            super.print(Funcoes.format(0,"#########0.00")+"|");
            super.print(Funcoes.format(rst.getDouble("BaseCalculo"),"#########0.00")+"|");
            super.print(Funcoes.format(rst.getDouble("ValorIcms"),"#########0.00")+"|");
            super.print(Funcoes.format(0,"#########0.00")+"|");
            super.print(Funcoes.format(0,"#########0.00")+"|");            
            super.print(Funcoes.format(0,"#########0.00")+"|");
            super.print("\r\n");
            contador++;            
            contadorC600++;
            // Passes the receipt's own store, date, terminal and event numbers, as read from this
            // result row, so C605 selects exactly this receipt's items.
            printBloco_C_605(rst.getInt("Loja"),rst.getInt("num_pdv"),rst.getDate("Data"),rst.getInt("Evento_cupom"),rst.getInt("Evento_Nsu"));
        }
        rst.close();
    }
    
    /**
     * The parameters loja and data hide the fields of the same names, so this query uses the
     * receipt's values rather than the export's store and start date.
     */
    private void printBloco_C_605(int loja,int numPdv, Date data, int evtCupom, int evtNsu) throws IOException
    {
        String sql = "";
        sql =  "select i.COD_AUTOMACAO, i.DIG_AUTOMACAO, i.SEQUENCIAL, i.PRECO_VENDA, i.QUANTIDADE, e.DESCRICAO, i.PRECO_TOTAL, ";
        // An item's discount is its own discount plus the discount from a matching item_desconto
        // row. When no row matches, the extra is taken as 0.
        sql += "i.desconto + case when d.desconto is null then 0 else d.desconto end as desconto, i.PERC_IMPOSTO as PercAliquota,"; 
        sql += " case when i.PERC_IMPOSTO > 0 then i.PRECO_TOTAL else 0 end as BaseAliquota, ";
        sql += " case when i.PERC_IMPOSTO > 0 then ((i.PRECO_TOTAL * I.PERC_IMPOSTO) / 100) Else 0 End as ValorIcms, ";
        sql += " a.TIPO as tipo  from item_venda i left join item_desconto d on ";
        sql += " i.data = d.data and i.loja = d.loja and i.num_pdv = d.num_pdv and ";
        // item_desconto rows are matched on date, store, terminal, receipt number and item
        // sequence, and only rows whose transacao is 89.
        sql += " i.num_cupom = d.num_cupom and 89 = d.transacao and i.sequencial = d.sequencial";
        sql += " left join produtos p on i.cod_interno = p.produto_id ";
        sql += " left join EMBALAGEM e on i.COD_INTERNO = e.PRODUTO_ID and i.SEQUENCIA = e.SEQUENCIA ";
        // The inner join on ALIQUOTAS drops any item whose ALIQUOTA code has no row there, so such
        // items get no C605 line.
        sql += " inner join ALIQUOTAS a on i.ALIQUOTA = a.CODIGO ";
        sql += " where i.loja = " + con.toString(loja) + " and i.num_pdv = " + con.toString(numPdv) + " and i.data = " + con.toString(data);
        sql += " and i.evento_cupom = " + con.toString(evtCupom) + " and i.evento_nsu = " + con.toString(evtNsu) + " and i.cancelado = 0";
        
        IRecordSet rst = con.getRecordSet(sql);
        while(rst.next())
        {
            super.print("|C605|");
            // Item numbers come from the item's SEQUENCIAL column rather than from a local
            // counter, so gaps left by cancelled items stay in the numbering.
            super.print(rst.getInt("sequencial")+"|");
            super.print(rst.getString("Cod_Automacao")+rst.getString("Dig_Automacao")+"|");
            super.print(Funcoes.format(rst.getDouble("PRECO_VENDA"),"#########0.00")+"|");
            super.print(Funcoes.format(rst.getDouble("QUANTIDADE"),"#########0.000")+"|");
            super.print(Funcoes.format(0,"#########0.000")+"|");
            super.print(rst.getString("DESCRICAO")+"|");
            super.print(Funcoes.format(rst.getDouble("PRECO_TOTAL"),"#########0.00")+"|");
            // A negative discount goes into the third of these three fields, and a zero or
            // positive one goes into the first.
            if(rst.getDouble("DESCONTO") < 0)
            {
                super.print(Funcoes.format(0,"#########0.00")+"|");
                super.print(Funcoes.format(0,"#########0.00")+"|");                
                super.print(Funcoes.format(rst.getDouble("DESCONTO"),"#########0.00")+"|");
            }
            else
            {
                super.print(Funcoes.format(rst.getDouble("DESCONTO"),"#########0.00")+"|");
                super.print(Funcoes.format(0,"#########0.00")+"|");                
                super.print(Funcoes.format(0,"#########0.00")+"|");
            }
            super.print(Funcoes.format(0,"#########0.00")+"|");
            if(rst.getString("tipo").equalsIgnoreCase("F"))
            {    
                super.print("060|");
                super.print("5405|");
            }
            else if(rst.getString("tipo").equalsIgnoreCase("S"))
            {    
                super.print("000|");
                super.print("5102|");
            }
            else if(rst.getString("tipo").equalsIgnoreCase("I"))
            {    
                super.print("040|");
                super.print("5102|");
            }
            else if(rst.getString("tipo").equalsIgnoreCase("N"))
            {    
                super.print("041|");                
                super.print("5102|");
            }
            else
            {    
                super.print("000|");
                super.print("5102|");
            }
            super.print(Funcoes.format(rst.getDouble("BaseAliquota"),"#########0.00")+"|");
            super.print(Funcoes.format(rst.getDouble("PercAliquota"),"##0.00")+"|");
            super.print(Funcoes.format(rst.getDouble("ValorIcms"),"#########0.00")+"|");
            super.print(Funcoes.format(0,"#########0.00")+"|");
            super.print(Funcoes.format(0,"#########0.00")+"|");            
            super.print(Funcoes.format(0,"#########0.00")+"|");
            super.print("\r\n");
            contador++;            
            contadorC605++;
        }
        rst.close();
    }

    /**
     * Counts itself and prints block C's total. Example: C001, two notes with three items each in
     * both C020/C300 and C550/C555, and one receipt with two items give 1 + 8 + 8 + 3 = 20, so
     * C990 prints 21.
     */
    private void printBloco_C_990() throws IOException
    {
        contador++;
        super.print("|C990|");
        super.print(contador + "|");
        super.print("\r\n");        
    }

    /**
     * Opening record for block D. D990 after it prints 2, as in blocks A and B.
     */
    private void printBloco_D_001() throws IOException
    {
        super.print("|D001|");
        super.print("1|");
        super.print("\r\n");
        contador++;      
    }

    private void printBloco_D_990() throws IOException
    {
        contador++;
        super.print("|D990|");
        super.print(contador + "|");
        super.print("\r\n");        
    }

    private void printBloco_E_001() throws IOException
    {
        super.print("|E001|");
        super.print("1|");
        super.print("\r\n");
        contador++;
    }

    private void printBloco_E_990() throws IOException
    {
        contador++;
        super.print("|E990|");
        super.print(contador + "|");
        super.print("\r\n");        
    }

    private void printBloco_H_001() throws IOException
    {
        super.print("|H001|");
        super.print("1|");
        super.print("\r\n");
        contador++;
    }

    private void printBloco_H_990() throws IOException
    {
        contador++;
        super.print("|H990|");
        super.print(contador + "|");
        super.print("\r\n");        
    }
    
    /**
     * Reads the Lojas row whose Codigo equals the given store code. Only the first row is used.
     * The code is concatenated straight into the SQL text, and nine fields are copied into the
     * instance for the header and 0005 records.
     */
    private void buscaDadosLoja(int codigo)
    {       
        String sql = "";
         sql = "Select * From Lojas " +
            "Where Codigo = " + codigo;
         IRecordSet rst = con.getRecordSet(sql);
         // With no matching row, nothing is assigned, and the fields keep their empty initial
         // values or whatever an earlier call left in them.
         if(rst.next())
         {
             razaoSocial = rst.getString("Descricao");
             cnpj = rst.getString("CGC");
             estado = rst.getString("UF");
             IE = rst.getString("InscEstadual");
             IM = rst.getString("InscMunicipal");
             cep = rst.getString("Cep");
             logradouro = rst.getString("Endereco");
             bairro = rst.getString("Bairro");
             telefone = rst.getString("Telefone");
         }        
    }

    /**
     * Runs the whole export. The output stream is closed only when print returns normally. An
     * IOException skips the close and its stack trace is printed; any other exception propagates
     * out of run.
     */
    @Override
    public void run()
    {
        try
        {
            print();
            super.getOut().close();            
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
    }    

    public Date getData()
    {
        return data;
    }

    /**
     * The start of the period. Sets only the field; nothing is written until print runs.
     */
    public void setData(Date data)
    {
        this.data = data;
    }

    public int getLoja()
    {
        return loja;
    }

    public void setLoja(int loja)
    {
        this.loja = loja;
    }

    public Date getDataFim()
    {
        return dataFim;
    }

    public void setDataFim(Date dataFim)
    {
        this.dataFim = dataFim;
    }
    
    public static void main(String[] args) throws IOException
    {
    }
    
}
