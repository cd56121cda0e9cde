/*
 * Writes movement files for each store and PDV. It queries TOTAL_DIA for the loja/pdv pairs that
 * have rows in the date range held in data, optionally limited to one pdv. For each pair it builds
 * a file path, creates the directory and opens a stream that truncates the file for the first row
 * of a group and appends for the rest. The stream goes to a new MovimentacoesR1R4 together with
 * that pair's loja, pdv, dates and item flag, and is closed after print. The caller must fill data
 * before calling execute; failures are collected in erro instead of being thrown.
 */
package br.com.brivavel.visualstore.log.movimentacoes;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.Erros;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.enums.EnmVmixConfAutomacao;
import br.com.brivavel.visualstore.paf.fiscal.arquivos.Movimentacoes;
import br.com.brivavel.visualstore.paf.fiscal.arquivos.MovimentacoesR1R4;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Movimentacao {

    Movimentacoes movimentacao;
    /**
     * The caller sets loja, the date range, the optional pdv and imprimeItem here before calling
     * execute, and execute writes each row's output path back into it.
     */
    public MovimentacaoData data = new MovimentacaoData();
    Conexao conBsp = new Conexao();
    Conexao conLog = new Conexao();
    /**
     * inicializar is called at the start of each execute, so after a run this holds the errors
     * raised by that run.
     */
    public Erros erro = new Erros();

    public Movimentacao(Conexao conLog, Conexao conBsp) {
        movimentacao = new Movimentacoes(conLog, conBsp);
        this.conBsp = conBsp;
        this.conLog = conLog;
    }

    public void execute(){
        erro.inicializar();
        SQLCreator sql = new SQLCreator("TOTAL_DIA");
        sql.addCampo("LOJA");
        sql.addCampo("NUM_PDV");
        // A pdv of 0 turns off the pdv filter, so every pdv of the store in the date range is
        // returned.
        if(data.getPdv() > 0){
            sql.addCampo("NUM_PDV", conLog.toString(data.getPdv()), true, "=");
        }
        sql.addCampo("DATA", conLog.toString(data.getDataIni()), true, ">=");
        sql.addCampo("DATA", conLog.toString(data.getDataFim()), true, "<=");
        sql.addCampo("LOJA", conLog.toString(data.getLoja()), true, "=");
        // Grouping by both columns gives one row per loja/pdv pair, and the loop makes one print
        // call for each pair.
        sql.addGroupBy("LOJA");
        sql.addGroupBy("NUM_PDV");

        IRecordSet rst = conLog.getRecordSet(sql.getSelect());
        int loja = 0;
        int pdv = 0;
        // Set when the current row starts a new file, so its stream truncates the file instead of
        // appending to it.
        boolean isFirst = false;
        while(rst.next()){
            // a new file is started per loja (and per pdv when items are printed); otherwise output is appended
            if(data.isImprimeItem()){
                if(loja != rst.getInt("loja") || pdv != rst.getInt("NUM_PDV")){
                    loja = rst.getInt("loja");
                    pdv = rst.getInt("NUM_PDV");
                    isFirst = true;
                }
            }else{
                if(loja != rst.getInt("loja")){
                    loja = rst.getInt("loja");
                    isFirst = true;
                }
            }
            // For loja 5 and pdv 2 the path is the AUTOMACAO_PATHCOMP parameter plus
            // lj000005/vmix/paf/MOVECF_0005_002_<ini>_<fim>.txt, with both dates in ddMMyyyy.
            data.setPath(Funcoes.getParametro(EnmVmixConfAutomacao.AUTOMACAO_PATHCOMP.getParametro())+"lj"+Funcoes.format(rst.getInt("LOJA"), "000000")+"/vmix/paf/MOVECF_"+Funcoes.format(loja, "0000")+"_"+Funcoes.format(pdv, "000")+"_"+UtilDate.format(data.getDataIni(), "ddMMyyyy")+"_"+UtilDate.format(data.getDataFim(), "ddMMyyyy")+".txt");
            Sistema.log.write("Gerando movimentacoes loja: "+rst.getInt("LOJA")+"; pdv: "+rst.getShort("NUM_PDV"));
            String pathLoja = Funcoes.getParametro(EnmVmixConfAutomacao.AUTOMACAO_PATHCOMP.getParametro())+"lj"+Funcoes.format(rst.getInt("LOJA"), "000000")+"/vmix/paf/";
            File file = new File(pathLoja);
            // Creates the store's directory tree so that the FileOutputStream below can create the
            // file inside it.
            file.mkdirs();
            file = null;
            Sistema.log.write("Caminho: "+data.getPath());

            OutputStream out = null;
            if(isFirst){
                isFirst = false;
                try {
                    out = new FileOutputStream(data.getPath(), false);
                } catch (FileNotFoundException e) {
                    erro.gerarErro(e.getMessage());
                }
            }else{
                try {
                    out = new FileOutputStream(data.getPath(), true);
                } catch (FileNotFoundException e) {
                    erro.gerarErro(e.getMessage());
                }
            }
            // A new writer is made for each row and given the stream that is already open; the
            // stream is closed here once print returns.
            MovimentacoesR1R4 obj = new MovimentacoesR1R4(conLog, conBsp);

            obj.setOut(out);
            obj.setLoja(rst.getInt("LOJA"));
            obj.setPdv(rst.getShort("num_pdv"));
            obj.setData(data.getDataIni());
            obj.setDatafim(data.getDataFim());
            obj.setImprimeItem(data.isImprimeItem());
            try {
                obj.print();
                out.close();
            } catch (IOException e) {
                erro.gerarErro("Erro ao criar o Arquivo de Movimentação LOJA: "+rst.getInt("LOJA")+" PDV: "+rst.getShort("num_pdv"));
            }
         }
         // Closed only after every loja/pdv row has been processed.
         rst.close();
         Sistema.log.write("Geracao concluida");
    }
}
