/*
 * Enumerates the kinds of automatic email the system sends, pairing each with a numeric code and a
 * display description.
 */
package br.com.brivavel.visualstore.cadastro.email.notificacao;

/**
 * The codes are not contiguous (1 to 3, 10 to 13, 30 to 35, 40, 50, 60), and all of them fit in a
 * signed byte, whose maximum is 127. The four comparison sales entries share one description, so
 * getTipo, not getDescricao, tells them apart.
 */
public enum TipoEmailEnvio {
    INICIODEDIA((byte)1,"Início de dia"),
    CONSISTENCIALOG((byte)2,"Consistência do Log"),
    VENDASPORLOJA((byte)3,"Vendas por Loja"),
    VENDASPORLOJACOMP((byte)10,"Vendas por Loja(Comp)"),
    VENDASPORLOJACOMP2((byte)11,"Vendas por Loja(Comp)"),
    VENDASPORLOJACOMP3((byte)12,"Vendas por Loja(Comp)"),
    VENDASPORLOJACOMP4((byte)13,"Vendas por Loja(Comp)"),
    SITUACAO_NOTAS_NFCE_LOJA ((byte) 30,"Situação Notas NFC-e(Loja)"),
    SITUACAO_NOTAS_NFCE_GERAL((byte) 31,"Situação Notas NFC-e(Geral)"),
    SITUACAO_LOG_GERAL((byte) 32,"Processo Automático - Monitoramento de Log"),
    CONSITENCIA_MAPA_LOJA((byte) 33,"Consistência de Mapa Resumo por loja"),
    SITUACAO_BLOCOX_GERAL_REDUCAOZ((byte) 34,"Situação Bloco X - Redução Z (Geral)"),
    SITUACAO_BLOCOX_GERAL_ESTOQUE((byte) 35,"Situação Bloco X - Estoque (Geral)"),
    LOG_INDISPONIBILIDADE((byte) 40,"Log de Indisponibilidade"),
    GERAR_PRODUTOS((byte) 50, "Gerar Produtos"),
    GERAR_PARAMETROS((byte) 60, "Gerar Parametros");

    private final byte tipo;
    private final String descricao;

    TipoEmailEnvio(byte eTipo, String eDescricao){
        this.tipo = eTipo;
        this.descricao = eDescricao;
    }
    
    public String getDescricao(){
        return this.descricao;
    }
    
    public byte getTipo(){
        return this.tipo;
    }    
}
