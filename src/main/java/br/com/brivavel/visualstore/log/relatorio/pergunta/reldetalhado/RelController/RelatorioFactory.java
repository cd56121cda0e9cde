/*
 * Maps a pergunta code to its report implementation and creates a new instance on each call.
 */
package br.com.brivavel.visualstore.log.relatorio.pergunta.reldetalhado.RelController;

import br.com.brivavel.visualstore.log.relatorio.pergunta.reldetalhado.services.Pergunta401;
import br.com.brivavel.visualstore.log.relatorio.pergunta.reldetalhado.services.Pergunta402;

public class RelatorioFactory {
    public static Relatorio getRelatorio(int Pergunta){
        switch (Pergunta) {
            case 401:
                return new Pergunta401();
            case 402:
                return new Pergunta402();
            // Any code other than 402, such as 0 or 999, falls back to the 401 report instead of
            // failing.
            default:
                return new Pergunta401();
        }
    }
}
