/*
 * Declares an empty class with no fields or methods.
 */
package br.com.brivavel.visualstore.log.relatorio.pergunta.relanalitico.RelatorioDAO;

public class PerguntaPadraoDAO {
}
