/*
 * Computes and stores signatures for issued DAV records and their item lines, then for row counts
 * of both tables. Each DAV_EMITIDO row is read, hashed from four fields with SignatureHash type 4,
 * and written back to its ASSINA column by key. DAV_EMITIDOPROD rows go through the same path with
 * fifteen fields and a three-column key. After that, the row count of each table is hashed with
 * type 2 into a fixed TABELA_ALTERADA record. main runs the row passes before the count passes, so
 * the counts are read after every row has been updated.
 */
package br.com.brivavel.visualstore.cadastro.produto.assinatura;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.ConexaoConsole;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.security.SignatureHash;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.Sistema;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Classe utilizada para gerar assinaturas dos DAVs emitidos
 */
public class GerarAssinaDav {
    
    /**
     * Shared by every pass; assigned only in the constructor.
     */
    Conexao con = null;

    public GerarAssinaDav(Conexao con) {
        
        this.con = con;
    }
    
    /**
     * Reads every DAV_EMITIDO row and signs it in place, one UPDATE per row. The result set stays
     * open while those updates run on the same connection.
     */
    private void assinaDavEmitido() {
        
        SQLCreator sql = new SQLCreator("DAV_EMITIDO");
        sql.addCampo("*");
        IRecordSet rst =this.con.getRecordSet(sql.getSelect());
        while (rst.next()){
            Sistema.log.write("Assinando tabela de DAV_EMITIDO: DAV " + rst.getLong("CODIGO"));
            
            davEmitido(
                rst.getDouble("VALOR"),
                rst.getDate("DATA"),
                rst.getLong("CODIGO"),
                rst.getInt("COO_VENDA")
                );
            
        }
        
        rst.close();
    }
    
    /**
     * Sets ASSINA on the row whose CODIGO matches; CODIGO is flagged with true, which in these
     * calls marks the update's key columns. A zero or negative affected count is only logged, so
     * the pass keeps going.
     */
    private void davEmitido(double valor, Date data, long codigo, int coo_venda) {
        SQLCreator sql = new SQLCreator("DAV_EMITIDO");
        sql.addCampo("ASSINA", this.con.toString(generateDavEmitido(valor, data, codigo, coo_venda)));
        sql.addCampo("CODIGO", this.con.toString(codigo), true);
        
        int rst = this.con.executeSQL(sql.getUpdate());

        if (rst <= 0) {
        	Sistema.log.write("Erro ao Assinar DAV: " + String.valueOf(codigo));
        }
    }
    
    private String generateDavEmitido(double valor, Date data, long codigo, int coo_venda) {
        SignatureHash obj = new SignatureHash();
        
        // A missing date is replaced by the current time before hashing. A row with a null DATA
        // therefore gets a signature that depends on when this runs, and the stored DATA stays
        // null.
        if(data == null) {
            data = UtilDate.now();
        }
        
        List<Object> list = new ArrayList<Object>();
        list.add(valor);
        list.add(data);
        list.add(codigo);
        list.add(coo_venda);
        // The values reach generate in this exact order: value, date, code, sale COO.
        return obj.generate(
            (byte)4,  
            list);
    }
    
    /**
     * Signs each item line of issued DAVs. The automation code it hashes is rebuilt from two
     * columns rather than read as stored.
     */
    private void assinaDavEmitidoProd() {
        
        SQLCreator sql = new SQLCreator("DAV_EMITIDOPROD");
        sql.addCampo("*");
        IRecordSet rst =this.con.getRecordSet(sql.getSelect());
        while (rst.next()){
            long codautomacao = 0;
            Sistema.log.write("Assinando tabela de DAV_EMITIDO: DAV " + rst.getLong("CODIGO"));
            
            // A negative DIGITO_AUTOMACAO means the code is used alone. Otherwise the digit is
            // appended. For example, code 789123 with digit 4 gives 789123 * 10 + 4 = 7891234.
            if(rst.getInt("DIGITO_AUTOMACAO") < 0) {
                codautomacao = rst.getLong("COD_AUTOMACAO");
            } else {
                codautomacao = (rst.getLong("COD_AUTOMACAO") * 10) + rst.getByte("DIGITO_AUTOMACAO");
            }
            
            davEmitidoProd(
                rst.getLong("CODIGO"),
                rst.getLong("loja"),
                rst.getDate("DATA_INCLUSAO"),
                rst.getInt("SEQUENCIAL"),
                codautomacao,
                rst.getString("DESCRICAO"),
                rst.getDouble("QUANTIDADE"),
                rst.getString("DESC_EMBALAGEM"),
                rst.getDouble("VALOR_UNITARIO"),
                rst.getDouble("DESCONTO"),
                rst.getDouble("ACRESCIMO"),
                rst.getDouble("VALOR_LIQUIDO"),
                rst.getString("TRIBUTACAO"),
                rst.getDouble("perc_imposto"),
                rst.getByte("CANCELADO")
                );
            
        }
        
        rst.close();
    }
    
    /**
     * Signs one item line and updates it by CODIGO, LOJA and SEQUENCIAL together. Lines that share
     * a DAV code but differ in store or sequence each get their own signature.
     */
    private void davEmitidoProd(
        long codigo,
        long loja,
        Date data_inclusao,
        int Sequencial,
        long codigoautomacao,
        String descricao,
        double quantidade,
        String descricao_emb,
        double valor_unitario,
        double desconto,
        double acrescimo,
        double valor_liquido,
        String tributacao,
        double perc_imposto,
        int cancelado) {
        SQLCreator sql = new SQLCreator("DAV_EMITIDOPROD");
        sql.addCampo("ASSINA", this.con.toString(
            generateDavEmitidoProd(
                codigo,
                loja,
                data_inclusao,
                Sequencial,
                codigoautomacao,
                descricao,
                quantidade,
                descricao_emb,
                valor_unitario,
                desconto,
                acrescimo,
                valor_liquido,
                tributacao,
                perc_imposto,
                cancelado
                )
            )
        );
        sql.addCampo("CODIGO", this.con.toString(codigo), true);
        sql.addCampo("LOJA", this.con.toString(loja), true);
        sql.addCampo("SEQUENCIAL", this.con.toString(Sequencial), true);
        
        int rst = this.con.executeSQL(sql.getUpdate());

        if (rst <= 0) {
        	// The failure message carries the DAV code and the rebuilt automation code, so a
        	// failed line can be found.
        	Sistema.log.write("Erro ao Assinar DAV_PROD: " + String.valueOf(codigo) + "-"+ String.valueOf(codigoautomacao));
        }
    }
    
    private String generateDavEmitidoProd(
        long codigo,
        long loja,
        Date data_inclusao,
        int Sequencial,
        long codigoautomacao,
        String descricao,
        double quantidade,
        String descricao_emb,
        double valor_unitario,
        double desconto,
        double acrescimo,
        double valor_liquido,
        String tributacao,
        double perc_imposto,
        int cancelado) {
        SignatureHash obj = new SignatureHash();
        
        // Same null-date rule as generateDavEmitido: a missing inclusion date is hashed as the
        // current time.
        if(data_inclusao == null) {
            data_inclusao = UtilDate.now();
        }
        
        // All fifteen values go to generate in parameter order with type 4, the same type used for
        // the DAV header.
        List<Object> list = new ArrayList<Object>();
        list.add(codigo);
        list.add(loja);
        list.add(data_inclusao);
        list.add(Sequencial);
        list.add(codigoautomacao);
        list.add(descricao);
        list.add(quantidade);
        list.add(descricao_emb);
        list.add(valor_unitario);
        list.add(desconto);
        list.add(acrescimo);
        list.add(valor_liquido);
        list.add(tributacao);
        list.add(perc_imposto);
        list.add(cancelado);
        return obj.generate(
            (byte)4,  
            list);
    }
    
    /**
    * Assinatura da tabela DAV_EMITIDO em TABELA_ALTERADA
    */
    private void assinaTabDav() {
        
        // Counts the rows of dav_emitido. A count query returns a single row, so the if branch
        // runs once, even on an empty table, with value 0.
        SQLCreator objSqlCreator=new SQLCreator("dav_emitido");
        objSqlCreator.addCampo("count(*) as valor");
        
        IRecordSet rst = this.con.getRecordSet(objSqlCreator.getSelect());
        
        if(rst.next()) {
            SQLCreator sql=new SQLCreator("TABELA_ALTERADA");
            // Targets the TABELA_ALTERADA record keyed 41. It also resets LOJA and PDV to 0 and
            // stamps DATA with the current time.
            sql.addCampo("CODIGO",this.con.toString(41),true);
            sql.addCampo("LOJA",this.con.toString(0));
            sql.addCampo("PDV", this.con.toString(0));
            sql.addCampo("DATA",this.con.toString(UtilDate.now()));
            // The count is read as a double, so 250 rows are hashed as 250.0.
            sql.addCampo("ASSINA",this.con.toString(generateSignatureTAB(rst.getDouble("valor"))));

            // This is an UPDATE only. If record 41 does not exist, nothing is inserted; the zero
            // result is just logged.
            int retorno=this.con.executeSQL(sql.getUpdate());

            if (retorno<=0) {
                Sistema.log.write("Erro de atualização de Assinatura TAB.DAV");
            }
        }	
        rst.close();	
    }
    
    /**
      * Geracao da Assinatura
     */
    private static String generateSignatureTAB(double valor) {
        // Hashes a single value with SignatureHash type 2, unlike the type 4 used for individual
        // rows. It is static because it uses no connection state.
        SignatureHash obj = new SignatureHash();
        List<Object> list = new ArrayList<Object>();
        list.add(valor);
        return obj.generate(
            (byte)2,  
            list);
    }
    
    /**
     * Assinatura da tabela DAV_EMITIDOPROD em TABELA_ALTERADA
     */
     private void assinaTabDavProd() {
         
         // Same as assinaTabDav for dav_emitidoprod, writing the count signature into
         // TABELA_ALTERADA record 42.
         SQLCreator objSqlCreator=new SQLCreator("dav_emitidoprod");
         objSqlCreator.addCampo("count(*) as valor");
         
         IRecordSet rst = this.con.getRecordSet(objSqlCreator.getSelect());
         
         if(rst.next()) {
             SQLCreator sql=new SQLCreator("TABELA_ALTERADA");
             sql.addCampo("CODIGO",this.con.toString(42),true);
             sql.addCampo("LOJA",this.con.toString(0));
             sql.addCampo("PDV", this.con.toString(0));
             sql.addCampo("DATA",this.con.toString(UtilDate.now()));
             sql.addCampo("ASSINA",this.con.toString(generateSignatureTAB(rst.getDouble("valor"))));

             int retorno=this.con.executeSQL(sql.getUpdate());

             if (retorno<=0) {
                 Sistema.log.write("Erro de atualização de Assinatura TAB.DAVPROD");
             }
         }	
         rst.close();	
     }
    
    
    /**
     * Metodo Main
     */
    public static void main(String[] args) {
        
        // Both paths run the same four passes: row signatures first, then the table-count
        // signatures.
        if (args.length == 0 ) {
            Sistema.log.write("Digite a Conexão para o VM_DATABSP:");
            Conexao conBsp = ConexaoConsole.getConexao("VM_DATABSP");
            Sistema.log.write("Aguarde, processando");
            GerarAssinaDav obj = new GerarAssinaDav(conBsp);
            obj.assinaDavEmitido();
            obj.assinaDavEmitidoProd();
            obj.assinaTabDav();
            obj.assinaTabDavProd();
            Sistema.log.write("Concluído!");
        } else {
            if (args.length < 2) {
                Sistema.log.write("Parametro invalido");
            } else {
                // Only "-conf" sets the configuration file from the second argument; any other
                // pair of arguments still starts with the default configuration.
                if (args[0].equalsIgnoreCase("-conf")) {
                    Application.ArquivoConf = args[1];
                }
                
                // An exception ends the remaining passes, and only its message is logged. The
                // success message below is written either way.
                try {
                    Sistema.log.write("Assinar Produtos");		    
                    Sistema.log.write("Inicio da assinatura");
                    Application.initialize();
                    GerarAssinaDav obj = new GerarAssinaDav(Application.getInstance().getConexaoPrincipal());
                    obj.assinaDavEmitido();
                    obj.assinaDavEmitidoProd();
                    obj.assinaTabDav();
                    obj.assinaTabDavProd();
                } catch (Exception e) {
                    Sistema.log.write("Erro");
                    Sistema.log.write(e.getMessage());
                }
                Sistema.log.write("Assinatura gerada com sucesso");
            }
        }
    }
}
