/*
 * Stores and reads per-store key/value records in the COMPS_INFO table, keyed by store, numeric
 * type code and sequence number. An instance owns one TbCompsInfoData in data: incluir prepares it
 * for a new row, editar loads an existing one, and salvar validates it through critica and writes
 * it as an insert or update inside a transaction. The list methods build one TbCompsInfo per
 * matching row and return each one's loaded data. The excluir overloads delete by store, by store
 * and type, or by the full key, reporting problems through data.erros.
 */
package br.com.brivavel.visualstore.cadastro.componente;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;

import java.util.ArrayList;
import java.util.List;

public class TbCompsInfo extends Base {

    /**
     * Type codes written to the TIPO column. They are not declared in numeric order. critica
     * checks only a subset of them, so the other codes may carry any value, including empty text.
     */
    public static final int MD5                    = 0x00000001;
    public static final int MD5_ARQ                = 0x00000002;
    public static final int COMPILACAO             = 0x00000004;
    public static final int VERSAO_SB              = 0x00000005;
    public static final int VERSAO_TEF             = 0x00000006;
    public static final int PARAMETRO              = 0x0000000C;
    public static final int VERSAO_CLIENT_NFCE     = 0x0000000D;
    public static final int VERSAO_VMX_SAT         = 0x0000000E;
    public static final int VERSAO_DLL_ECF         = 0x00000010;
    public static final int VERSAO_CLIS_TEF        = 0x00000011;
    public static final int VERSAO_LIB_VMIX        = 0x00000012;
    public static final int FUNCTION               = 0x00000013;
    public static final int VERSAO_COMPONENTE_PDV  = 0x00000003;
    public static final int VERSAO_COMPONENTE_TOTEM = 0x00000009;
    public static final int VERSAO_COMPONENTE_MATABURRO = 0x0000000A;
    public static final int VERSAO_COMPONENTE_GATEWAY   = 0x0000000B;
    public static final int PERC_HD                = 0x00000007;
    public static final int PERC_MFD               = 0x00000008;
    public static final int BACKUP_XML             = 0x0000000F;
    public static final int PRODUTOS               = 0x00000032;
    public static final int PARAM                  = 0x00000033;
    public static final int PICTURES               = 0x00000034;
    public static final int CLIENTES               = 0x00000035;
    public static final int PRODUTOSNOVO           = 0x00000036;
    public static final int PARAMNOVO              = 0x00000037;
    public static final int STATUS_PINPAD          = 0x0000003C;
    public static final int STATUS_SCANNER         = 0x0000003D;
    public static final int STATUS_IMPRESSORA      = 0x0000003E;
    public static final int STATUS_BALANCA         = 0x0000003F;
    public static final int SAT_DH_ULTIMA          = 0x00000046;
    public static final int SAT_MT_TOTAL           = 0x00000047;
    public static final int SAT_MT_USADA           = 0x00000048;
    public static final int SAT_NIVEL_BATERIA      = 0x00000049;
    public static final int SAT_ESTADO_OPERACAO    = 0x0000004A;
    public static final int SAT_N_SERIE            = 0x0000004B;
    public static final int SAT_TIPO_LAN           = 0x0000004C;
    public static final int SAT_LAN_IP             = 0x0000004D;
    public static final int SAT_LAN_MAC            = 0x0000004E;
    public static final int SAT_LAN_MASK           = 0x0000004F;
    public static final int SAT_LAN_GW             = 0x00000050;
    public static final int SAT_LAN_DNS_1          = 0x00000051;
    public static final int SAT_LAN_DNS_2          = 0x00000052;
    public static final int SAT_STATUS_LAN         = 0x00000053;
    public static final int SAT_DH_ATUAL           = 0x00000054;
    public static final int SAT_VER_SB             = 0x00000055;
    public static final int SAT_VER_LAYOUT         = 0x00000056;
    public static final int SAT_ULTIMO_CFESAT      = 0x00000057;
    public static final int SAT_LISTA_INICIAL      = 0x00000058;
    public static final int SAT_LISTA_FINAL        = 0x00000059;
    public static final int SAT_DH_CFE             = 0x0000005A;
    public static final int SAT_CERT_EMISSAO       = 0x0000005B;
    public static final int SAT_CERT_VENCIMENTO    = 0x0000005C;
    public static final int SAT_DT_ATUAL           = 0x0000005D;
    public static final int SAT_CODIGO             = 0x0000005E;
    public static final int SAT_MENSAGEMCODIGO     = 0x0000005F;
    public static final int SAT_CODIGOSEFAZ        = 0x00000060;
    public static final int SAT_MENSAGEMSEFAZ      = 0x00000061;
    public static final int SAT_NSERIE             = 0x00000062;
    public static final int REDUCOES_RESTANTES     = 0x00000063;

    /**
     * The record this instance works on. incluir and editar fill it, salvar writes it, and the
     * list methods hand it to callers, so each listed element comes from its own TbCompsInfo.
     */
    public TbCompsInfoData data = new TbCompsInfoData();

    /**
     * Base keeps the connection and uses it for every query and statement here. The list methods
     * pass it on to each helper instance they create.
     */
    public TbCompsInfo(Conexao conexao){
        super.setConexao(conexao);
    }

    /**
     * Resets the record for a new row: clears errors, zeroes store and type, sets the value to
     * empty text and marks it as an inclusion, so salvar inserts and checks for duplicates. The
     * sequence number is not reset and keeps whatever it held before.
     */
    public void incluir(){
        data.erros.inicializar();  
        data.setLoja(0);
        data.setTipo(0);
        data.setValor("");
        data.setInclusao();
    }

    /**
     * Lists every row of one store. The select supplies TIPO and SEQUENCIAL, then each row is
     * reloaded by a separate editar call on a new instance, so a store with n rows costs n + 1
     * queries. Returns an empty list when the store has no rows.
     */
    public List<TbCompsInfoData> getAllTbCompsInfo(int p_loja) {
        List<TbCompsInfoData> lista = new ArrayList<TbCompsInfoData>();
        IRecordSet rst;
        SQLCreator         objSqlCreator  = new SQLCreator("COMPS_INFO");
        objSqlCreator.addCampo("*");
        objSqlCreator.addCampo("LOJA",toString(p_loja),true,"=");
        rst = getRecordSet(objSqlCreator.getSelect());

        // editar is given p_loja rather than the row's LOJA; the two match because the select
        // filters on that store.
        while (rst.next()) {
            TbCompsInfo obj = new TbCompsInfo(super.getConexao());
            obj.editar(p_loja,rst.getInt("TIPO"),rst.getInt("SEQUENCIAL"));
            lista.add(obj.data);
        }
        rst.close(); 
        return lista;
    }
    
    /**
     * Works like the one-store listing but also filters by TIPO, so it returns every sequence
     * number of one type code for the store.
     */
    public List<TbCompsInfoData> getAllTbCompsInfo(int p_loja, int tipo) {
        List<TbCompsInfoData> lista = new ArrayList<TbCompsInfoData>();
        IRecordSet rst;
        SQLCreator         objSqlCreator       = new SQLCreator("COMPS_INFO");
        objSqlCreator.addCampo("*");
        objSqlCreator.addCampo("LOJA",toString(p_loja),true);
        objSqlCreator.addCampo("TIPO",toString(String.valueOf(tipo)),true);
        rst = getRecordSet(objSqlCreator.getSelect());

        while (rst.next()) {
            TbCompsInfo obj = new TbCompsInfo(super.getConexao());
            obj.editar(p_loja,rst.getInt("TIPO"),rst.getInt("SEQUENCIAL"));
            lista.add(obj.data);
        }
        rst.close(); 
        return lista;
    }

    /**
     * Loads the row with this store, type and sequence into data and marks it for edit, so a later
     * salvar updates instead of inserting. It returns true whether or not a row was found; with no
     * match the fields keep their previous values.
     */
    public boolean editar(int p_loja, int p_tipo, int p_sequencial) {
        IRecordSet  rst;
        data.erros.inicializar();  
        SQLCreator         objSqlCreator       = new SQLCreator("COMPS_INFO");
        objSqlCreator.addCampo("*");
        objSqlCreator.addCampo("LOJA",toString(p_loja),true);
        objSqlCreator.addCampo("TIPO",toString(String.valueOf(p_tipo)),true);
        objSqlCreator.addCampo("sequencial",toString(p_sequencial),true);
        objSqlCreator.addCampo("LOJA",toString(p_loja),true,"=");
        rst = getRecordSet(objSqlCreator.getSelect());

        // Only the first matching row is read.
        if(rst.next()){

            data.setLoja(rst.getInt("LOJA"));
            data.setTipo(rst.getInt("TIPO"));
            data.setSequencial(rst.getInt("SEQUENCIAL"));
            data.setValor(rst.getString("VALOR"));
        }
        rst.close();
        rst = null;

        data.setEdicao();
        objSqlCreator = null;
        return true;
    }

    /**
     * Returns the number of rows written, or 0 when validation fails. Example: a new record with
     * tipo MD5 and an empty valor gets "MD5 não pode ser vazio" from critica, so the transaction
     * is rolled back and 0 is returned with no insert or update run.
     */
    public int salvar() {
        int retorno = 0;
        data.erros.inicializar();
        beginTrans();
        // The duplicate check runs only for inclusions. Editing an existing key skips it and goes
        // straight to the update.
        if(data.isInclusao() && existe(data.getLoja(),data.getTipo(), data.getSequencial())){
            data.erros.gerarErro("Item já cadastrado.");  
        }
        // critica adds to the same error list, so a duplicate key and an empty value are both
        // reported in one call.
        critica();
        if (data.erros.getErro()) {
            roolbackTrans();
            return retorno;
        }
       
        SQLCreator objSqlCreator = new SQLCreator("COMPS_INFO");

        // The fields flagged true are the same columns the other queries here use as filters;
        // VALOR is passed without the flag, after going through Funcoes.mid with 0 and 250.
        objSqlCreator.addCampo("LOJA"            , toString(data.getLoja())           , true  );
        objSqlCreator.addCampo("TIPO"            , toString(String.valueOf(data.getTipo()))           , true  );
        objSqlCreator.addCampo("SEQUENCIAL"      , toString(data.getSequencial())     , true  );
        objSqlCreator.addCampo("VALOR"           , toString(Funcoes.mid(data.getValor(),0,250) ) );

        if (data.isEdicao()) {
            retorno = executeSQL(objSqlCreator.getUpdate());
        } else {
            retorno = executeSQL(objSqlCreator.getInsert());
        }
       
        // When no rows are affected, the error is recorded and the transaction is rolled
        // back.
        if (retorno<=0) {
            data.erros.gerarErro("Erro de atualização.");
            roolbackTrans();
        } else {
            // Marking the record as an edit after a successful insert makes a second salvar on the
            // same instance update the row instead of failing the duplicate check.
            data.setEdicao();
            commitTrans();
        }
        objSqlCreator = null;
        return retorno;
    }
    
    /**
     * Adds an error when valor is empty for the listed type codes; every other code passes
     * unchecked. It calls equals on valor, so valor must be non-null here, which incluir ensures
     * by setting it to empty text.
     */
    public void critica() {
        switch(data.getTipo()){
            case TbCompsInfo.MD5:
                if(data.getValor().equals("")){
                    data.erros.gerarErro("MD5 não pode ser vazio");    
                }            
                break;        
            case TbCompsInfo.MD5_ARQ:
                if(data.getValor().equals("")){
                    data.erros.gerarErro("MD5 Arquivo não pode ser vazio");    
                }            
                break;        
            case TbCompsInfo.VERSAO_COMPONENTE_PDV:
                if(data.getValor().equals("")){
                    data.erros.gerarErro("Versão Pdv não pode ser vazio");    
                }            
                break;        
            case TbCompsInfo.COMPILACAO:
                if(data.getValor().equals("")){
                    data.erros.gerarErro("Compilação não pode ser vazio");    
                }            
                break;        
            case TbCompsInfo.VERSAO_SB:
                if(data.getValor().equals("")){
                    data.erros.gerarErro("Versão SB não pode ser vazio");    
                }                
                break;      
            case TbCompsInfo.VERSAO_TEF:
                if(data.getValor().equals("")){
                    data.erros.gerarErro("Versão TEF não pode ser vazio");    
                }                
                break;       
            case TbCompsInfo.PERC_HD:
                if(data.getValor().equals("")){
                    data.erros.gerarErro("Perc. HD não pode ser vazio");    
                }                
                break;   
            case TbCompsInfo.PERC_MFD:
                if(data.getValor().equals("")){
                    data.erros.gerarErro("Perc. MFD não pode ser vazio");    
                }                 
                break;       
            case TbCompsInfo.VERSAO_COMPONENTE_TOTEM:
                if(data.getValor().equals("")){
                    data.erros.gerarErro("Versão Totem não pode ser vazio");    
                }                 
                break;       
            case TbCompsInfo.VERSAO_COMPONENTE_MATABURRO:
                if(data.getValor().equals("")){
                    data.erros.gerarErro("Versão Mata Burro não pode ser vazio");    
                }                 
                break;      
            case TbCompsInfo.VERSAO_COMPONENTE_GATEWAY:
                if(data.getValor().equals("")){
                    data.erros.gerarErro("Versão Gateway não pode ser vazio");    
                }                 
                break;        
            case TbCompsInfo.PARAMETRO:
                if(data.getValor().equals("")){
                    data.erros.gerarErro("Parâmetro não pode ser vazio");    
                }                 
                break;     
            case TbCompsInfo.VERSAO_CLIENT_NFCE:
                if(data.getValor().equals("")){
                    data.erros.gerarErro("Versão Cliente NFCE não pode ser vazio");    
                }                 
                break;      
            case TbCompsInfo.VERSAO_VMX_SAT:
                if(data.getValor().equals("")){
                    data.erros.gerarErro("Versão VMX Sat não pode ser vazio");    
                }                 
                break;      
            case TbCompsInfo.VERSAO_DLL_ECF:
                if(data.getValor().equals("")){
                    data.erros.gerarErro("Versão DLL ECF não pode ser vazio");    
                }                 
                break;      
            case TbCompsInfo.VERSAO_CLIS_TEF:
                if(data.getValor().equals("")){
                    data.erros.gerarErro("Versão CLIS TEF não pode ser vazio");    
                }                 
                break;    
            case TbCompsInfo.VERSAO_LIB_VMIX:
                if(data.getValor().equals("")){
                    data.erros.gerarErro("Versão LIB VMIX não pode ser vazio");    
                }                 
                break;   
       }
    }

    /**
     * Deletes every row of the store with no transaction. When nothing was deleted, including when
     * the store has no rows, it records "Erro de exclusão." Errors are not reset first, so one
     * left from an earlier call also stays set. Returns the deleted row count either way.
     */
    public int excluir(int p_loja) {
        int retorno = 0;
        SQLCreator         objSqlCreator = new SQLCreator("COMPS_INFO");
        objSqlCreator.addCampo("LOJA",toString(p_loja),true);
        retorno = executeSQL(objSqlCreator.getDelete());

        if (retorno<=0) {
                data.erros.gerarErro("Erro de exclusão.");
        }
        if (data.erros.getErro()) {
                objSqlCreator = null;
                return retorno;
        }

        objSqlCreator = null;
        return retorno;
    }
    /**
     * Deletes all rows of one type for the store and returns the count. It records no error when
     * the count is 0.
     */
    public int excluir(int p_loja, int p_tipo) {
        
        int retorno = 0;
        SQLCreator         objSqlCreator = new SQLCreator("COMPS_INFO");
        objSqlCreator.addCampo("LOJA",toString(p_loja),true);
        objSqlCreator.addCampo("TIPO",toString(String.valueOf(p_tipo)),true);
        retorno = executeSQL(objSqlCreator.getDelete());
        objSqlCreator = null;
        return retorno;
    }

    /**
     * Deletes the single row with this key. It first calls existe, so a missing row yields "Item
     * não cadastrado." and returns 0 without running a delete. A delete that still affects no rows
     * records "Erro de exclusão."
     */
    public int excluir(int p_loja, int p_tipo, int p_sequencial) {
        
        int retorno = 0;
        data.erros.inicializar();  

        if(!existe(p_loja,p_tipo, p_sequencial)){
            data.erros.gerarErro("Item não cadastrado.");  
        }
              

        if (data.erros.getErro()) 
            return retorno;
        
        
        SQLCreator objSqlCreator = new SQLCreator("COMPS_INFO");

        objSqlCreator.addCampo("LOJA"     ,toString(p_loja),true);
        objSqlCreator.addCampo("TIPO"     ,toString(String.valueOf(p_tipo)),true);
        objSqlCreator.addCampo("SEQUENCIAL" ,toString(p_sequencial),true);
       
        retorno = executeSQL(objSqlCreator.getDelete());

        if (retorno <=0 ) {
            data.erros.gerarErro("Erro de exclusão.");
        }

        if (data.erros.getErro()) {
            objSqlCreator = null;
            return retorno;
        }
        
        objSqlCreator = null;
        return retorno;
    }
     
    /**
     * Asks SQLCreator.getExiste, over this instance's connection, whether any row matches all
     * three key columns.
     */
    public boolean existe(int p_loja, int p_tipo, int p_sequencial){
        boolean retorno = false;
        SQLCreator objSqlCreator = new SQLCreator("COMPS_INFO");
        objSqlCreator.addCampo("LOJA"       ,toString(p_loja),true);
        objSqlCreator.addCampo("TIPO"       ,toString(String.valueOf(p_tipo)),true);
        objSqlCreator.addCampo("SEQUENCIAL"   ,toString(p_sequencial),true);
        retorno = objSqlCreator.getExiste(getConexao());
        objSqlCreator = null;
        return retorno;
    }
}
