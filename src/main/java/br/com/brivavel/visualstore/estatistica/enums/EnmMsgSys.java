/*
 * Holds fixed Portuguese user messages for save and delete prompts, success and failure. getNome
 * returns the text, as used when recording ERROSALVAR or ERROEXCLUIR.
 */
package br.com.brivavel.visualstore.estatistica.enums;

public enum EnmMsgSys {

    CONFIRMASALVAR("O sistema está prestes a salvar os dados. Deseja realmente salvá-los?"),
    CONFIRMAEXCLUIR("O sistema está prestes a excluir os dados. Deseja realmente excluí-los?"),
    SALVO("Os dados foram salvos com sucesso."),
    EXCLUIDO("Os dados foram excluídos com sucesso."),
    ERROSALVAR("Ocorreu um erro durante a gravação dos dados."),
    ERROEXCLUIR("Ocorreu um erro durante a deleção dos dados.");

    private final String nome;

    private EnmMsgSys(String pNome) {
        this.nome = pNome;
    }

    public String getNome() {
        return nome;
    }
}
