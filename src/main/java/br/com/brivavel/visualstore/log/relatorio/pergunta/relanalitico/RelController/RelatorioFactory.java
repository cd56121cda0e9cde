/*
 * Maps a numeric question code to a new Relatorio instance on every call; codes 400, 401 and 600
 * each get their own class.
 */
package br.com.brivavel.visualstore.log.relatorio.pergunta.relanalitico.RelController;

import br.com.brivavel.visualstore.log.relatorio.pergunta.relanalitico.Service.Pergunta400;
import br.com.brivavel.visualstore.log.relatorio.pergunta.relanalitico.Service.Pergunta401;
import br.com.brivavel.visualstore.log.relatorio.pergunta.relanalitico.Service.PerguntaAnalitico600;
import br.com.brivavel.visualstore.log.relatorio.pergunta.relanalitico.Service.PerguntaPadrao;

public class RelatorioFactory {
    public static Relatorio getRelatorio(int Pergunta){
        switch (Pergunta) {
            case 400:return new Pergunta400(); 
            case 401:return new Pergunta401(); 
            case 600:return new PerguntaAnalitico600();
        }
        // Any other code, such as 0 or 402, falls through the switch to the default report.
        return new PerguntaPadrao();
    }
    
}
