/*
 * Names two configuration parameters, each holding the dotted parameter string returned by
 * getParametro.
 */
package br.com.brivavel.visualstore.enums;

public enum EnmVmixConfAutomacao {
    AUTOMACAO_PATHCOMP("GERAL.PATHCENTRAL"),
    INTERFACE_NOME("INTERFACE.NOME");

    private final String parametro;

    private EnmVmixConfAutomacao(String pValor) {
        this.parametro = pValor;
    }

    public String getParametro() {
        return parametro;
    }

}
