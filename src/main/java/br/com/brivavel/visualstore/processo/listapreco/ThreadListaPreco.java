/*
 * Runs a price-list refresh over a queue of stores as a scheduled task. run picks the promotion or
 * club process from tipoPreco. For each store in turn it optionally resets defaults, fetches
 * prices and writes them, then publishes one result line per store plus a total on the Tarefa.
 */
package br.com.brivavel.visualstore.processo.listapreco;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.utils.IProcesso;
import br.com.brivavel.visualstore.utils.Tarefa;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class ThreadListaPreco implements IProcesso {

    private Conexao conexao;
    /**
     * tipoPreco values: 1 selects ProcessoListaPrecoPromocao, 2 selects ProcessoListaPrecoClube.
     */
    private final int PRECO_PROMOCAO = 1;
    private final int PRECO_CLUBE = 2;
    private int tipoPreco;
    /**
     * Filled from the constructor list and drained by run, so a second run processes no store.
     */
    private Queue<Integer> lojas = new LinkedList<>();

    public ThreadListaPreco(Conexao conexao, int tipoPreco, List<Integer> lojas) {
        this.conexao = conexao;
        this.tipoPreco = tipoPreco;
        
        for (Integer loja : lojas) {
            this.lojas.add(loja);
        }
    }    

    @Override
    public void run(Tarefa container) {
        int totalProcessados = 0;
        List<String> lojasProcessos = new ArrayList<>();
        
        container.setEtapa("Iniciando");
        
        Sistema.log.write("ProcessoListaPreco - " + tipoPreco + " - Iniciado Thread.");
        
        ProcessoListaPreco processo = null;
        
        if (tipoPreco == PRECO_PROMOCAO) {
            processo = new ProcessoListaPrecoPromocao(conexao);
        } else if (tipoPreco == PRECO_CLUBE) {
            processo = new ProcessoListaPrecoClube(conexao);
        } else {
            Sistema.log.write("ProcessoListaPreco - " + tipoPreco + " - Erro, tipo não existe.");
        }       
        
        Integer loja;
        
        // poll returns null once the queue is empty, which ends the loop; stores run one after
        // another on this thread.
        while ((loja = lojas.poll()) != null) {
            container.setEtapa("Processando - Loja " + loja);  
            
            Sistema.log.write("ProcessoListaPreco - " + tipoPreco + " - Loja: " + loja + " - Iniciado.");
            
            // The reset must come before atualizaPreco, or it would erase the prices just written.
            // When UPDATE_VALOR_PADRAO does not start with S, rows with no active header keep
            // their old values.
            if (Funcoes.getParametro("LISTA_PROMOCAO.UPDATE_VALOR_PADRAO", "SIM").trim().toUpperCase().startsWith("S")) {
                processo.updatePrecoPadraoEmbalagem(loja);            
            }

            Sistema.log.write("ProcessoListaPreco - " + tipoPreco + " - Loja: " + loja + " - Consultando lista preços.");
            IRecordSet rst = processo.getPrecos(loja);         

            Sistema.log.write("ProcessoListaPreco - " + tipoPreco + " - Loja: " + loja + " - Atualizando lista preços.");
            int totalProcessadosLoja = processo.atualizaPreco(rst, loja);
            
            Sistema.log.write("ProcessoListaPreco - " + tipoPreco + " - Loja: " + loja + " - Finalizado, total de produtos da loja atualizados: " + totalProcessadosLoja);
            
            totalProcessados += totalProcessadosLoja;
            
            lojasProcessos.add("Loja " + loja + " - Total de produtos atualizados: " + totalProcessadosLoja);
        }
                              
        // Example: stores 3 and 8 with 10 and 4 updates give results 0 and 1 for the stores and
        // result 2 for "Total: 14".
        int i = 0;
            
        for (String resultadoLoja : lojasProcessos) {
            container.setResultado(i++, resultadoLoja);
        }
            
        container.setResultado(i++, "Total: " + totalProcessados);
    }

    @Override
    public boolean isExists(Tarefa container, Tarefa tarefa) {
        return false;
    }

    /**
     * A fixed label that does not depend on the queued stores.
     */
    public String getDescricao() {
        String nomeprocesso = "Atualização de lista preço";
        
        nomeprocesso += " (Todas as Lojas importadas)";
        
        return nomeprocesso;
    }
}
