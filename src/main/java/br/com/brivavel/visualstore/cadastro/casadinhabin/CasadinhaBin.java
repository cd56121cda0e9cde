/*
 * Stores, deletes and reads CASADINHA_BINS rows that pair a casadinha code with a bin and a cartao
 * text. One CasadinhaBinData in data, also handed to the base class as values, carries the current
 * row. incluir or editar fill its key, salvar rejects a repeated pair on insert and otherwise runs
 * an INSERT or UPDATE built by SQLCreator, and excluir deletes by that key. importarBin copies one
 * code's bins to another by calling incluir and salvar for each row.
 */
package br.com.brivavel.visualstore.cadastro.casadinhabin;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.generico.validator.ValidatorCRUD;

import java.util.ArrayList;
import java.util.List;

public class CasadinhaBin extends ValidatorCRUD {
    
    public static final byte TIPOORIGEM = 1;
    
    public CasadinhaBinData data = new CasadinhaBinData();
    
    public CasadinhaBin(Conexao banco, int usuario){
        super.setConexao(banco);
        super.setUsuario(usuario);
        super.values = data;
        tabela = "CASADINHA_BINS";
        objeto = "Casadinha Bins";
    }

    /**
     * Both data and values must be replaced together; reassigning only data would leave the base
     * class working on the old object.
     */
    public void initValues() {
        data = new CasadinhaBinData();
        values = data;
    }
    
    /**
     * The base incluir runs first and the key fields are written after it, while editar does the
     * reverse, setting them before super.editar().
     */
    public void incluir(int codigo, String bin) {
        super.incluir();
        data.setCodigocasadinha(codigo);
        data.setBin(bin);
    }
    
    public void editar(int codigo, String bin)
    {
        data.setCodigocasadinha(codigo);
        data.setBin(bin);
        super.editar();
    }
    
    /**
     * Returns 0 without touching the table when an insert would repeat an existing code and bin
     * pair, after recording the error on data.erros; otherwise returns what executeSQL gives for
     * the generated statement.
     */
    @Override
    public int salvar() {
        
        
        int retorno = 0;
        
        // The duplicate check belongs to inclusion; an edit updates the row of its own key.
        if (!data.isEdicao() && existe()){
            data.erros.gerarErro("Código bin e casadinha já existem!");
            return retorno;
        }
        
        SQLCreator objSqlCreator = new SQLCreator("CASADINHA_BINS");
        
        // The pair CODIGOCASADINHA + BIN is the key, so an update touches only its own row.
        objSqlCreator.addCampo("CODIGOCASADINHA", toString(data.getCodigocasadinha()), true);
        objSqlCreator.addCampo("BIN", toString(data.getBin()), true);
        objSqlCreator.addCampo("CARTAO", toString(data.getCartao()));
        
        if( data.isEdicao() )
        {
            retorno = this.executeSQL(objSqlCreator.getUpdate());
        }
        else
        {
            retorno = this.executeSQL(objSqlCreator.getInsert());
        }        
        
        return retorno;
    }
    
    /**
     * True when at least one row matches the current code and bin. A null bin is concatenated as
     * the text null, so the query then looks for bin = 'null'.
     */
    @Override
    public boolean existe() {
        
        boolean existe = false;
        
        // single quotes in the bin are doubled so the value stays inside the SQL literal
        String bin = data.getBin() == null ? null : data.getBin().replace("'", "''");
        
        IRecordSet rst = getConexao().getRecordSet("select * from CASADINHA_BINS where CODIGOCASADINHA = "
                + getConexao().toString(data.getCodigocasadinha())
                + " and bin = '"+bin+"'");
        
        
        if (rst.next())
        {
           existe = true;
        }
        
        rst.close();
        
        return existe;
    }

    public void excluir(long codigo, String bin){
        
        data.setCodigocasadinha(codigo);
        data.setBin(bin);
        
        SQLCreator objSqlCreator = new SQLCreator("CASADINHA_BINS");
        
        objSqlCreator.addCampo("CODIGOCASADINHA", toString(data.getCodigocasadinha()), true);
        objSqlCreator.addCampo("BIN", toString(data.getBin()), true);
        
        
        executeSQL(objSqlCreator.getDelete());
        
    }
    
    /**
     * Loads the pair into data and defers to the base-class existe, not the override above.
     */
    public boolean existe(int codigo, String bin){
        data.setCodigocasadinha(codigo);
        data.setBin(bin);
        return super.existe();
    }
    
    /**
     * Builds one new CasadinhaBinData per returned row; the list is empty, never null, when the
     * code has no bins.
     */
    public List<CasadinhaBinData> getListBinsByCodCasadinha(long codigo) {
        IRecordSet rst = getConexao().getRecordSet("select * from CASADINHA_BINS where CODIGOCASADINHA = '" + getConexao().toString(codigo)+" '");
        List<CasadinhaBinData> listCasadinhaBin = new ArrayList<CasadinhaBinData>();
        while (rst.next()) {
            CasadinhaBinData casadinhaBin = new CasadinhaBinData();
            casadinhaBin.setCodigocasadinha(rst.getLong("CODIGOCASADINHA"));
            casadinhaBin.setBin(rst.getString("BIN"));
            casadinhaBin.setCartao(rst.getString("Cartao"));
            listCasadinhaBin.add(casadinhaBin);
        }
        rst.close();
        return listCasadinhaBin;
    }    
    
    /**
     * Each bin of the previous code is set on data under the new code with its cartao and saved,
     * so salvar's duplicate check runs row by row. Error messages gather in a local string with
     * carriage returns turned into <br />.
     */
    public void importarBin(int codigoCasadinhaAnterior, int codigoCasadinhaNova) {
        
        String erro = "";
        
        IRecordSet rst = getConexao().getRecordSet("SELECT * FROM CASADINHA_BINS WHERE CODIGOCASADINHA = " + getConexao().toString(codigoCasadinhaAnterior));
        
        
        while (rst.next()) {
            incluir();
            data.setCodigocasadinha(codigoCasadinhaNova);
            
            data.setCartao(rst.getString("CARTAO"));
            data.setBin(rst.getString("BIN"));
            
            salvar();
            
            if (data.erros.getErro()) {
                erro += data.erros.getMensagem().replace(Funcoes.chr(13), "<br />");
            }
 
        }
        
        rst.close();

    }    
    
}
