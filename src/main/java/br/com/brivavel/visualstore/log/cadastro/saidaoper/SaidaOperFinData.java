/*
 * Holds one Codigo with three quantity-and-value pairs (Recebida, Retirada, Reabastecida) as plain
 * fields behind getters and setters. It is the element type of SaidaOperData's Finalizadoras list.
 */
package br.com.brivavel.visualstore.log.cadastro.saidaoper;

public class SaidaOperFinData {
    /**
     * Field names start in upper case, so setters such as setCodigo assign without this. The
     * lower-case parameter is a different identifier in Java and does not shadow the field.
     */
    int Codigo;

    /**
     * Each Qtde_ int is stored apart from its Valor_ double; nothing here keeps the two
     * consistent.
     */
    int Qtde_Recebida;
    double Valor_Recebido;

    int Qtde_Retirada;
    double Valor_Retirada;

    int Qtde_Reabastecida;
    double Valor_Reabastecida;

    public int getCodigo() {
        return Codigo;
    }

    public void setCodigo(int codigo) {
        Codigo = codigo;
    }

    public int getQtde_Recebida() {
        return Qtde_Recebida;
    }

    public void setQtde_Recebida(int qtde_Recebida) {
        Qtde_Recebida = qtde_Recebida;
    }

    public double getValor_Recebido() {
        return Valor_Recebido;
    }

    public void setValor_Recebido(double valor_Recebido) {
        Valor_Recebido = valor_Recebido;
    }

    public int getQtde_Retirada() {
        return Qtde_Retirada;
    }

    public void setQtde_Retirada(int qtde_Retirada) {
        Qtde_Retirada = qtde_Retirada;
    }

    public double getValor_Retirada() {
        return Valor_Retirada;
    }

    public void setValor_Retirada(double valor_Retirada) {
        Valor_Retirada = valor_Retirada;
    }

    public int getQtde_Reabastecida() {
        return Qtde_Reabastecida;
    }

    public void setQtde_Reabastecida(int qtde_Reabastecida) {
        Qtde_Reabastecida = qtde_Reabastecida;
    }

    public double getValor_Reabastecida() {
        return Valor_Reabastecida;
    }

    public void setValor_Reabastecida(double valor_Reabastecida) {
        Valor_Reabastecida = valor_Reabastecida;
    }

}
