// Replacement for the missing library br.com.brivavel.configdatabase.table.
package br.com.brivavel.configdatabase.table;

/** Display masks of document columns; each '#' stands for one digit (see Funcoes.format(String, String)). */
public enum MaskEnum {
    CPF("###.###.###-##"), CNPJ("##.###.###/####-##"), CEP("#####-###"), RG("##.###.###-#");

    private final String mask;

    MaskEnum(String mask) {
        this.mask = mask;
    }

    public String getMask() {
        return mask;
    }
}
