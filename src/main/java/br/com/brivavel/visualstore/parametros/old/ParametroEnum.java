/*
 * Lists four parameters, each with a numeric code, a description, a separator and a type. All four
 * use ";" as separator and 0 as type.
 */
package br.com.brivavel.visualstore.parametros.old;

public enum ParametroEnum {

    NOME_IMPRESSORA_VOUCHER(1002, "Nome da impressora para o voucher", ";", 0),
    DEVOLUCAO(1001, "Configuração padrão voucher devolução", ";", 0),
    LOG(1000, "Configuração de monitoramento de log", ";", 0),
    GERENCIADOR_POOLING(1003, "Configuração de gerenciador pooling", ";", 0);

    private int codigo;
    private String descricao;
    private int tipo;
    private String separador;

    /**
     * The parameters take separator before tipo, so each constant lists code, description,
     * separator and type in that order.
     */
    ParametroEnum(int codigo, String descricao, String separador, int tipo) {
        this.codigo = codigo;
        this.descricao = descricao;
        this.separador = separador;
        this.tipo = tipo;
    }

    public int getCodigo() {
        return codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getSeparador() {
        return separador;
    }

    public int getTipo() {
        return tipo;
    }
}
