/*
 * Builds the single E3 record from the latest abertura row for the store and PDV in the period.
 * The fiscal printer data from that row is exposed through the public impressoraData field. The
 * record is produced while the object is constructed, so makeBlock only returns the buffer already
 * filled. If no row matches, the buffer stays empty and impressoraData stays null. A separate main
 * method edits and saves each abertura row after a fixed cutoff through Abertura.
 */
package br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.e;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.paf.fiscal.arquivos.EstoqueCalculo;
import br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.Block;
import br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.BlockPafEnum;
import br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.ImpressoraData;
import br.com.brivavel.visualstore.paf.fiscal.utils.Saida;
import br.com.brivavel.visualstore.tlog.cadastro.Abertura;

import java.util.Date;

public class E3 extends Block {
    /**
     * Stays null until pesquisar finds a row, so callers reading it must handle that case.
     */
    public ImpressoraData impressoraData;
    /**
     * Field initializers run after the super constructor, so data is already set when this reads
     * the log connection; both arguments are the same connection.
     */
    private EstoqueCalculo estCalc = new EstoqueCalculo(this.data.getConLog(),this.data.getConLog());
    
    public E3(Saida s, boolean isReducaoZ, Conexao conLog, int loja, boolean validarAssinatura, short pdv, Date data, Date dataFim) {
        super(s, isReducaoZ, conLog, loja, validarAssinatura, pdv, data, dataFim);
        this.estCalc.setAtualizaRegistroInvalido(false);
        // The query runs during construction, so creating an E3 hits the database and fills the
        // buffer exactly once.
        pesquisar();
    }
    
    private void pesquisar() {
        sql = new SQLCreator("abertura");
        sql.addCampo("*");
        sql.addCampo("loja", data.getConLog().toString(data.getLoja()), true);
        sql.addCampo("num_pdv", data.getConLog().toString(data.getPdv()), true);
        // The window starts one day before data and includes dataFim. With data on the 10th and
        // dataFim on the 12th, the search covers the 9th through the 12th.
        sql.addCampo("data", data.getConLog().toString(UtilDate.addDiasData(data.getData(), -1)), true, ">=");
        sql.addCampo("data", data.getConLog().toString(data.getDataFim()), true, "<=");
        // Sorting by date descending makes the first row the latest opening, and only that row is
        // used.
        sql.addSort("data", false);
        rst = data.getConLog().getRecordSet(sql.getSelect());

        if (rst.next()) {
            // An empty mfadicional is replaced by a single space before being fitted to width 1.
            // The model is trimmed and fitted to 20 characters.
            this.impressoraData = new ImpressoraData(data.getLoja(), rst.getDate("DATA"), data.getPdv(), rst.getInt("NUM_CUPOM"), rst.getString("ASSINA"),formatatexto(rst.getString("mfadicional").equals("")?" ":rst.getString("mfadicional"),1),formatatexto(rst.getString("modeloecflido").trim(),20),rst.getInt("NroOrdemUsuario"),rst.getString("NUMERODEFABRICACAO") ,formatatexto(rst.getString("TIPOECFLIDO"),7),formatatexto(rst.getString("MARCAECFLIDO"),20));
            stringBufferAux.append("E3");
            stringBufferAux.append(format(impressoraData.getNumeroDeFabricacao(), 20));
            stringBufferAux.append(impressoraData.getMfAdicional());
            stringBufferAux.append(format(rst.getString("TIPOECFLIDO"), 7));
            stringBufferAux.append(format(rst.getString("MARCAECFLIDO"), 20));
            // When the row is validated, the model is written as already formatted. Otherwise "?"
            // filler is applied only when signature validation is requested.
            if(impressoraData.isValidado()) stringBufferAux.append(impressoraData.getModeloEcf());
            else{
                if(data.isValidarAssinatura()) stringBufferAux.append(format(impressoraData.getModeloEcf(), 20,"?"));
                else stringBufferAux.append(format(impressoraData.getModeloEcf(), 20));
            }            
            stringBufferAux.append(UtilDate.format(rst.getDate("data"), "yyyyMMdd"));
            // Only the time part of hora is written, as HHmmss.
            stringBufferAux.append(UtilDate.format(rst.getDate("hora"), "HHmmss"));
            stringBufferAux.append("\r\n");
        } 
        rst.close();
        
    }     

    /**
     * A standalone utility that loads the named configuration file, then edits and saves each
     * abertura row dated after the fixed cutoff using Abertura.
     */
    public static void main(String[] args) {
        br.com.brivavel.generico.conexao.Application.ArquivoConf="VM_VisualStore_Adm.conf";
        Application.initialize();
        Conexao con = Application.getInstance().getConexaoLog();

        IRecordSet rst = con.getRecordSet("SELECT * FROM abertura where data > '20170701'");
        
        Abertura n = new Abertura(con);
        
        while (rst.next()){
            n.editar(rst.getInt("loja"), rst.getDate("DATA"), rst.getShort("NUM_PDV"), rst.getInt("NUM_CUPOM"));
           n.salvar();
        }        
        rst.close();
    }
    
    @Override
    public StringBuffer makeBlock() {
        // the record is already built by pesquisar() in the constructor
        return stringBufferAux;
    }

    @Override
    public BlockPafEnum getEnumBlock() {
        return BlockPafEnum.E3;
    }
}
