/*
 * Walks every row of the product-related tables and passes each one back through its own entity
 * class, so each record goes through that class's save path. Four passes run in a fixed order:
 * products, packagings, per-store packagings and automation codes. Each pass reads the whole
 * table, handles rows one at a time and closes its result set when the loop ends. One shared
 * connection feeds all passes. It comes either from a console prompt or from the application's
 * main connection after initialization.
 */
package br.com.brivavel.visualstore.cadastro.produto.assinatura;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.ConexaoConsole;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.VSLogData;
import br.com.brivavel.visualstore.cadastro.automacao.Automacao;
import br.com.brivavel.visualstore.cadastro.embalagem.Embalagem;
import br.com.brivavel.visualstore.cadastro.embalagemloja.EmbalagemLoja;
import br.com.brivavel.visualstore.cadastro.produto.Produto;

/**
 * Classe utilizada para gerar assinaturas dos Produtos
 */
public class GerarAssina {
    
    /**
     * Set once by the constructor and used by every pass; the object keeps no other state.
     */
    Conexao con = null;

    public GerarAssina(Conexao con) {
        
        this.con = con;
    }
    
    /**
     * Selects all columns of PRODUTOS. For each row it builds a fresh Produto with empty log data,
     * calls editar with the row's PRODUTO_ID and then salvar. An empty table just closes the
     * result set.
     */
    private void assinaProd() {
        
        SQLCreator sql = new SQLCreator("PRODUTOS");
        sql.addCampo("*");
        IRecordSet rst =this.con.getRecordSet(sql.getSelect());
        while (rst.next()){
            Sistema.log.write("Assinando tabela de Produtos: Produto " + rst.getLong("PRODUTO_ID"));
            Produto prod = new Produto(this.con, VSLogData.getEmpty());
            prod.editar(rst.getLong("PRODUTO_ID"));
            prod.salvar();
        }
        
        rst.close();
    }
    
    /**
     * Same loop as assinaProd, but an Embalagem row is identified by two values: PRODUTO_ID plus
     * SEQUENCIA, read as a byte.
     */
    private void assinaEmbalagem() {
        
        SQLCreator sql = new SQLCreator("Embalagem");
        sql.addCampo("*");
        IRecordSet rst =this.con.getRecordSet(sql.getSelect());
        while (rst.next()){
            Sistema.log.write("Assinando tabela de Embalagem: Embalagem do Produto " + rst.getLong("PRODUTO_ID"));
            Embalagem emb = new Embalagem(this.con, VSLogData.getEmpty());
            emb.editar(rst.getLong("PRODUTO_ID"), rst.getByte("SEQUENCIA"));
            emb.salvar();
        }
        
        rst.close();
    }
    
    /**
     * Per-store packagings need a three-part key (PRODUTO_ID, SEQUENCIA, LOJA) before salvar is
     * called.
     */
    private void assinaEmbalagemLoja() {
        
        SQLCreator sql = new SQLCreator("Embalagem_Loja");
        sql.addCampo("*");
        IRecordSet rst =this.con.getRecordSet(sql.getSelect());
        while (rst.next()){        
            Sistema.log.write("Assinando tabela de Embalagem_Loja: Embalagem Loja do Produto " + rst.getLong("PRODUTO_ID"));
            EmbalagemLoja emb = new EmbalagemLoja(this.con, VSLogData.getEmpty());
            emb.editar(rst.getLong("PRODUTO_ID"), rst.getByte("SEQUENCIA"), rst.getInt("LOJA"));
            emb.salvar();
        }
        rst.close();
    }
    
    /**
     * Automacao rows are keyed only by CODIGO_AUTOMACAO. The constructor here takes a number
     * rather than log data.
     */
    private void assinaAutomacao() {
        
        SQLCreator sql = new SQLCreator("Automacao");
        sql.addCampo("*");
        IRecordSet rst =this.con.getRecordSet(sql.getSelect());
        while (rst.next()){
            Sistema.log.write("Assinando tabela de Automacao: Automacao " + rst.getLong("CODIGO_AUTOMACAO"));
            Automacao emb = new Automacao(this.con, 999999);
            emb.editar(rst.getLong("CODIGO_AUTOMACAO"));
            emb.salvar();
        }
        
        rst.close();
    }
    
    /**
     * Metodo Main
     */
    public static void main(String[] args) {
        
        // Interactive path: asks for the VM_DATABSP connection on the console and runs all four
        // passes with no exception handling.
        if (args.length == 0 ) {
		    Sistema.log.write("Digite a Conexão para o VM_DATABSP:");
		    Conexao conBsp = ConexaoConsole.getConexao("VM_DATABSP");
		    Sistema.log.write("Aguarde, processando");
            GerarAssina obj = new GerarAssina(conBsp);
            obj.assinaProd();
            obj.assinaEmbalagem();
            obj.assinaEmbalagemLoja();
            obj.assinaAutomacao();
            Sistema.log.write("Concluído!");
		} else {
	        // Scripted path: needs at least two arguments. Only a first argument of "-conf" makes
	        // the second one the configuration file; any other first argument keeps the default
	        // configuration.
	        if (args.length < 2) {
                Sistema.log.write("Parametro invalido");
            } else {
                if (args[0].equalsIgnoreCase("-conf")) {
                    Application.ArquivoConf = args[1];
                }
                
                // An exception from initialization or any pass stops the remaining passes and only
                // its message is logged.
                try {
                    Sistema.log.write("Assinar Produtos");		    
                    Sistema.log.write("Inicio da assinatura");
                    Application.initialize();
                    GerarAssina obj = new GerarAssina(Application.getInstance().getConexaoPrincipal());
                	obj.assinaProd();
                    obj.assinaEmbalagem();
                    obj.assinaEmbalagemLoja();
                    obj.assinaAutomacao();
                } catch (Exception e) {
                    Sistema.log.write("Erro");
                    Sistema.log.write(e.getMessage());
                }
                // Logged after the try block, whether or not the passes finished.
                Sistema.log.write("Assinatura gerada com sucesso");
            }
        }
	}
}
