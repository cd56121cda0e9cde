/*
 * Lists the TipoIndustrializacao values, each carrying a fixed display description returned by
 * getDescricao; NAO_ESPECIFICADO is declared first, so its ordinal is 0.
 */
package br.com.brivavel.visualstore.cadastro.embalagemloja;

public enum TipoIndustrializacao
{
    NAO_ESPECIFICADO("Não especificado"),
    CALANDRA("Calandra"),
    CHAPA_CORTADA("Chapa Cortada"),
    CHAPA_DOBRADA("Chapa Dobrada"),
    CHAPA_LISA("Chapa Lisa"),
    CHAPA_PLASMA("Chapa Plasma"),
    TELAS_SOB_MEDIDA("Tela Sob Medida"),
    TRIANGULO("Triangulo"),
    VIGA("Viga"),
    TELHA("Telha");
    
    private String descricao;
    
    TipoIndustrializacao(String descricao)
    {
        this.descricao = descricao;
    }
    
    public String getDescricao()
    {
        return descricao;
    }
}
