/*
 * Holds a flat table of named numeric codes as public static final fields, grouped by a shared
 * prefix with suffixes such as VISUALIZAR, INCLUIR, ALTERAR or EXCLUIR. The class has no methods
 * and no state beyond these fields, so callers read the constants directly and nothing here
 * checks, derives or translates a code. Each field is a primitive with a constant initializer, so
 * the compiler copies its value into every class that reads it; a changed number only reaches
 * those callers once they are recompiled. Codes in a group are neither contiguous nor ordered by
 * suffix, and several names share one value.
 */
package br.com.brivavel.visualstore;


/**
 * Only static constants are declared here, so reading a code never needs an instance of this type.
 */
public class Pontos_Senha {

	/**
	 * A group's VISUALIZAR code often sits in the 21xxx range while its other codes form a short
	 * run elsewhere, as here: 21101 against 551 to 553. Pick each code by its name, never by an
	 * offset from a sibling.
	 */
	public final static long PRODUTO_VISUALIZAR = 21101;
	public final static long PRODUTO_INCLUIR = 551;
	public final static long PRODUTO_ALTERAR = 552;
	public final static long PRODUTO_EXCLUIR = 553;
	
	/**
	 * EMBALAGEM follows PRODUTO with a one-number gap, 551–553 then 555–557, and AUTOMACAO
	 * continues at 558 and 559.
	 */
	public final static long EMBALAGEM_INCLUIR = 555;
	public final static long EMBALAGEM_ALTERAR = 556;
	public final static long EMBALAGEM_EXCLUIR = 557;
	
	/**
	 * ATACADO takes 21550–21552 and EMBALAGEMLOJA follows straight on at 21553–21555, so the two
	 * groups touch without sharing a value.
	 */
	public final static long ATACADO_INCLUIR = 21550;
	public final static long ATACADO_ALTERAR = 21551;
	public final static long ATACADO_EXCLUIR = 21552;
	
	public final static long EMBALAGEMLOJA_INCLUIR = 21553;
	public final static long EMBALAGEMLOJA_ALTERAR = 21554;
	public final static long EMBALAGEMLOJA_EXCLUIR = 21555;

	/**
	 * Written in hex, unlike its neighbours: 0x0202 is 514 in decimal, which is the number a
	 * stored value or debugger will show.
	 */
	public final static long PROMRELAMPAGO_ACESSO = 0x0202;

	public final static long MERCADOLOGICO_VISUALIZAR = 1200;
	public final static long MERCADOLOGICO_INCLUIR = 1201;
	public final static long MERCADOLOGICO_ALTERAR = 1202;
	public final static long MERCADOLOGICO_EXCLUIR = 1203;

	/**
	 * Same split as PRODUTO: VISUALIZAR is 21405 while the other three codes are 1701 to 1703.
	 */
	public final static long FORNECEDOR_VISUALIZAR = 21405;
	public final static long FORNECEDOR_INCLUIR = 1701;
	public final static long FORNECEDOR_ALTERAR = 1702;
	public final static long FORNECEDOR_EXCLUIR = 1703;

	public final static long KIT_VISUALIZAR = 2204;
	public final static long KIT_INCLUIR = 2210;
	public final static long KIT_ALTERAR = 2211;
	public final static long KIT_EXCLUIR = 2212;

	/**
	 * Number order differs from declaration order here: ALTERAR 2401, INCLUIR 2402, EXCLUIR 2403,
	 * VISUALIZAR 2404, then DESATIVAR, IMPORTAR and ATIVAR at 2405–2407, so sorting these values
	 * ascending reorders the names.
	 */
	public final static long CASADINHA_VISUALIZAR = 2404;
	public final static long CASADINHA_INCLUIR = 2402;
	public final static long CASADINHA_ALTERAR = 2401;
	public final static long CASADINHA_EXCLUIR = 2403;
	public final static long CASADINHA_DESATIVAR = 2405;
	public final static long CASADINHA_IMPORTAR = 2406;
	public final static long CASADINHA_ATIVAR = 2407;

	public final static long AUTOMACAO_INCLUIR = 558;
	public final static long AUTOMACAO_EXCLUIR = 559;

	public final static long COMPONENTE_VISUALIZAR = 21102;
	public final static long COMPONENTE_INCLUIR = 1501;
	/**
	 * Suffixes vary between groups (EDITAR here, ALTERAR in PRODUTO), so a field name cannot be
	 * built from a prefix plus one fixed suffix.
	 */
	public final static long COMPONENTE_EDITAR = 1502;
	public final static long COMPONENTE_EXCLUIR = 1503;

	public final static long CADASTRO_COMPONENTE_IGNORAR_GATEWAY_VISUALIZAR = 21117;

	public final static long COMPONENTE_LIBERARCARGAS = 21118;
	public final static long LOG_GERAFZAUTOMATICO = 21119;

	public final static long INTERVENCAO_VISUALIZAR = 21406;
	/**
	 * Hex again: 0x05e4 equals 1508, just above COMPONENTE_EXCLUIR (1503) and distinct from it.
	 */
	public final static long INTERVENCAO_ACESSO = 0x05e4;

	public final static long DADOSLOJA_VISUALIZAR = 21409;
	public final static long DADOSLOJA_ACESSO = 1002;

	public final static long GRUPOS_VISUALIZAR = 21407;

	public final static long LOJAS_VISUALIZAR = 21404;

	public final static long LOJAAUTOMATICO_CONFIGURACAO_ACESSO = 21207;
	public final static long LOJAAUTOMATICO_EXPORTACAO = 21472;

	public final static long RELVENDA_DESCONTO_VISUALIZAR = 21473;
	
	public final static long RELVENDA_PIS_VISUALIZAR = 21474;
	
	public final static long RELTIPO_VENDA_PDV_VISUALIZAR = 21475;
	
	/**
	 * These long DEVOLUCAO_* codes (21500–21508, plus REIMPRESSAO at 21653) are a separate set
	 * from the int DEVOLUCAO_* codes further down, which start at 21641; DEVOLUCAO_VISUALIZACAO
	 * and DEVOLUCAO_VISUALIZAR differ only in their ending and hold different values.
	 */
	public final static long DEVOLUCAO_VISUALIZACAO = 21500;
	public final static long DEVOLUCAO_INCLUSAO = 21507;
	public final static long DEVOLUCAO_EDICAO = 21508;
	public final static long DEVOLUCAO_PENDENTES_VISUALIZAR = 21501;
	public final static long DEVOLUCAO_UTILIZAR = 21504;
	public final static long DEVOLUCAO_DESFAZER = 21505;
	public final static long DEVOLUCAO_CANCELAR = 21506;
	public final static long DEVOLUCAO_REIMPRESSAO = 21653;

	public final static long DEVOLUCAOPRODUTOS_INCLUSAO = 21509;
	public final static long DEVOLUCAOPRODUTOS_EDICAO = 21510;
	public final static long DEVOLUCAOPRODUTOS_EXCLUSAO = 21511;

	public final static long RELDEVOLUCAOSAC_PESQUISAR = 21502;

	public final static long DEVOLUCAOMOTIVOS_VISUALIZACAO = 21503;
	public final static long DEVOLUCAOMOTIVOS_INCLUSAO = 21512;
	public final static long DEVOLUCAOMOTIVOS_EDICAO = 21513;
	public final static long DEVOLUCAOMOTIVOS_EXCLUSAO = 21514;

	public final static long ECF_MODELOS = 21104;

	public final static long VENDASPDV_VISUALIZAR = 21105;
	public final static long VENDASPDV_INCLUSAO = 21106;
	public final static long VENDASPDV_EDICAO = 21107;

	public final static long PROCESSOS_GERAR_VMEST = 21108;

	/**
	 * These extend EMBALAGEMLOJA at 21558–21563, with ALTERAR_PONTO jumping to 21626;
	 * EMBALAGEMLOJA_ALTERAR itself stays 21554, so none of these is derived from it.
	 */
	public final static long EMBALAGEMLOJA_ALTERAR_PRECO = 21558;
	public final static long EMBALAGEMLOJA_ALTERAR_PROMOCAO = 21559;
	public final static long EMBALAGEMLOJA_ALTERAR_CLUBE = 21560;
	public final static long EMBALAGEMLOJA_ALTERAR_CUSTO = 21561;
	public final static long EMBALAGEMLOJA_ALTERAR_TRIBUTOS = 21562;
	public final static long EMBALAGEMLOJA_ALTERAR_GONDOLA = 21563;
	public final static long EMBALAGEMLOJA_ALTERAR_PONTO = 21626;
	
	public final static long PRECPROMOCAO_MANUTENCAOCATEGORIA = 21634;

	public final static long DIASLOG_VISUALIZAR = 21109;
	public final static long DIASLOG_INCLUSAO = 21110;
	public final static long DIASLOG_EDICAO = 21111;

	public final static long NOTACONJUGADA_VISUALIZAR = 21112;
	public final static long NOTACONJUGADA_EXPORTAR = 21113;

	public final static long INDICETECNICO_INCLUIR = 21564;
	public final static long INDICETECNICO_ALTERAR = 21565;
	public final static long INDICETECNICO_EXCLUIR = 21566;

	public final static long NOTAMANUAL_VISUALIZAR = 21114;
	public final static long NOTAMANUAL_INCLUIR = 21115;
	public final static long NOTAMANUAL_ALTERAR = 21116;

	public final static long AUTOR_VISUALIZAR = 21567;
	public final static long AUTOR_INCLUIR = 21568;
	public final static long AUTOR_ALTERAR = 21569;
	public final static long AUTOR_EXCLUIR = 21570;

	public final static long ESTATISTICAFINALIZ_PESQUISAR = 1912;

	public final static long ESTATISTICAFLASH_PESQUISAR = 21420;

	public final static long ESTATISTICAOPER_PESQUISAR = 1909;

	public final static long ESTATISTICAPDV_PESQUISAR = 1911;

	public final static long ESTATISTICAVENDA_PESQUISAR = 1907;

	public final static long CONSISTEEVENTOS_CONSISTE = 21411;

	/**
	 * The ESTATISTICAS codes are spread out, 21605, 21606, 21613, 21627, 21628 and 21649, with
	 * other groups taking the numbers in between.
	 */
	public final static long ESTATISTICAS_VERTODASASLOJAS = 21605;
	public final static long ESTATISTICAS_BLOQUEARMARGEMERENTABILIDADE = 21606;
	public final static long ESTATISTICAS_VENDASPORLOJAS = 21613;
	public final static long ESTATISTICAS_MANUTENCAOHTMLVENDALOJACOMP = 21627;
	public final static long ESTATISTICAS_VISUALIZARPAINELVENDASLOJACOMP = 21628;
	public final static long ESTATISTICAS_TEMPO_ATUALIZ_COMP = 21649;

	public final static long CONSISTELOG_CONSISTE = 21410;
	
	public final static long CONSISTELOG_PDV_EXCLUIR_EVENTO = 21461;
	public final static long CONSISTELOG_PDV_CANCELAR_EVENTO = 21462;

	public final static long CONSISTE_INTEGRACAO = 21463;

	/**
	 * 45001 is the largest value in the table; every other code is at most 21824, so a range check
	 * that stops there leaves this one out.
	 */
	public final static long CONSISTE_TOTALIZA = 45001;

	public final static long RELCANCELAMENTO_PESQUISAR = 21416;

	public final static long RELDESCONTO_PESQUISAR = 21414;

	public final static long RELDEVOLUCAO_PESQUISAR = 21415;

	public final static long RELIMPOSTOS_PESQUISAR = 21413;

	/**
	 * Holds 21413, the same value as RELIMPOSTOS_PESQUISAR, so the two names are interchangeable
	 * wherever the value is compared.
	 */
	public final static long RELIMPOSTOSDETALHADO_PESQUISAR = 21413;

	public final static long RELMOEDAESTRANGEIRA_PESQUISAR = 21421;

	public final static long CONVERTEESTATISTICA_CONVERTER = 21412;

	public final static long CONVERTELOG_CONVERTER = 21403;

	public final static long CONVERTELOG_OPERADORCONSITENCIA = 21402;

	public final static long PROCESSOS_GERAR = 21200;

	/**
	 * INTERFACE_* codes and RELLOG_ERROS_VISUALIZAR use two-digit values from 78 to 86, apart from
	 * INTERFACE_EXPORTACAO_ESTOQUEONLINE at 21005.
	 */
	public final static long INTERFACE_VISUALIZAR = 78;

	public final static long RELDESCONTO_SACOLAS_VISUALIZAR = 21417;

	public final static long RELPRODUTOS_ALTERADOS_VISUALIZAR = 21422;

	public final static long RELTRANSACOES_VISUALIZAR = 21424;

	public final static long RELLOG_ERROS_VISUALIZAR = 79;

	/**
	 * PROCESSOSPDV takes 21201–21206 and LOJAAUTOMATICO_CONFIGURACAO_ACESSO continues the run at
	 * 21207, while PROCESSOS_GERAR sits just before it at 21200.
	 */
	public final static long PROCESSOSPDV_NEGATIVADOS_VISUALIZAR = 21201;
	public final static long PROCESSOSPDV_ATUALIZARESTOQUE_VISUALIZAR = 21202;
	public final static long PROCESSOSPDV_PRODNOVO_VISUALIZAR = 21203;
	public final static long PROCESSOSPDV_ABERTURA_VISUALIZAR = 21204;
	public final static long PROCESSOSPDV_PRODUTOS_VISUALIZAR = 21205;
	public final static long PROCESSOSPDV_LIBPICTURE_VISUALIZAR = 21206;

	public final static long LOG_FORCALIBERACAO = 1420;

	public final static long PRECO_IMEDIATO_VISUALIZAR = 501;

	public final static long PRECO_LISTA_VISUALIZAR = 21575;
	public final static long PRECO_LISTA_MANUTENCAO = 21576;
	public final static long PRECO_LISTA_APLICAR = 21577;
	public final static long PRECO_LISTA_DESFAZER = 21578;

	public final static long PRECO_PROMOCAO_VISUALIZAR = 21608;

	public final static long PRECO_CLUBE_VISUALIZAR = 21609;

	public final static long PRECO_ATACADO_VISUALIZAR = 21610;

	/**
	 * Although PRECO_IMEDIATO_VISUALIZAR is 501, this sibling is 21701, far from it.
	 */
	public final static long PRECO_IMEDIATO_BLOQUEAPRECOVENDA = 21701;

	public final static long MAPARESUMO_VISUALIZAR = 1410;

	/**
	 * MAPARESUMO spans 1410 for VISUALIZAR and 21399–21400 for the other two codes.
	 */
	public final static long MAPARESUMO_CONSISTIR = 21399;

	public final static long MAPARESUMO_HABILITA_DESCONSISTIR = 21400;

	public final static long PERCENTUAL_DESCONTO_VISUALIZAR = 21579;
	public final static long PERCENTUAL_DESCONTO_INCLUIR = 21580;

	public final static long COMPRADOR_VISUALIZAR = 21571;
	public final static long COMPRADOR_INCLUIR = 21572;
	public final static long COMPRADOR_EDITAR = 21573;
	public final static long COMPRADOR_EXCLUIR = 21574;

	public final static long RELRECEB_PDV_VISUALIZAR = 21425;

	public final static long INTERFACE_IMPORTACAO_PRODUTOS = 80;

	public final static long INTERFACE_EXPORTACAO_LOG_VENDAS = 81;

	public final static long INTERFACE_IMPORTACAO_CLIENTES = 83;

	public final static long INTERFACE_EXPORTACAO_FINACEIRO = 86;

	public final static long INTERFACE_EXPORTACAO_ESTOQUEONLINE = 21005;

	/**
	 * LOTE (21051) is declared before AVULSO (21050), the reverse of their numeric order.
	 */
	public final static long MATABURRO_LOTE_VISUALIZAR = 21051;
	public final static long MATABURRO_AVULSO_VISUALIZAR = 21050;

	public final static long RELCANCEL_MOD1_VISUALIZAR = 21426;

	public final static long RELPROM_RELAMPAGO_VISUALIZAR = 21433;

	public final static long RELDESC_CANC_PDVS_VISUALIZAR = 21434;

	public final static long DESCONTO_ESPECIAL_VISUALIZAR = 21581;
	public final static long DESCONTO_ESPECIAL_INCLUIR = 21582;
	public final static long DESCONTO_ESPECIAL_EDITAR = 21583;
	public final static long DESCONTO_ESPECIAL_EXCLUIR = 21584;

	public final static long AUTORIZACAO_CREDITO_VISUALIZAR = 21585;
	public final static long AUTORIZACAO_CREDITO_INCLUIR = 21586;
	public final static long AUTORIZACAO_CREDITO_EDITAR = 21587;
	public final static long AUTORIZACAO_CREDITO_EXCLUIR = 21588;

	public final static long PARCELAMENTO_PLANO_VISUALIZAR = 21589;
	public final static long PARCELAMENTO_PLANO_INCLUIR = 21590;
	public final static long PARCELAMENTO_PLANO_EDITAR = 21591;
	public final static long PARCELAMENTO_PLANO_EXCLUIR = 21592;

	public final static long PARCELAMENTO_CONDICAO_VISUALIZAR = 21593;
	public final static long PARCELAMENTO_CONDICAO_INCLUIR = 21594;
	public final static long PARCELAMENTO_CONDICAO_EDITAR = 21595;
	public final static long PARCELAMENTO_CONDICAO_EXCLUIR = 21596;

	public final static long PARCELAMENTO_TABELA_VISUALIZAR = 21597;
	public final static long PARCELAMENTO_TABELA_INCLUIR = 21598;
	public final static long PARCELAMENTO_TABELA_EDITAR = 21599;
	public final static long PARCELAMENTO_TABELA_EXCLUIR = 21600;
	
	public final static long PREV_VENDA_VENDEDOR_VISUALIZAR = 21601;
	public final static long PREV_VENDA_VENDEDOR_INCLUIR = 21602;
	public final static long PREV_VENDA_VENDEDOR_EDITAR = 21603;
	public final static long PREV_VENDA_VENDEDOR_EXCLUIR = 21604;
	
	/**
	 * From here on the constants are int, not long. They widen to long when compared with the
	 * fields above, so mixed comparisons still hold, but only these int fields can be case labels,
	 * since Java does not allow a switch on a long.
	 */
	public final static int PROMVASILHAME_VISUALIZAR = 21515;
	
	public final static int PAINEL_CONFIGURACAO_VISUALIZAR = 21750;
	
	public final static int LOCAIS_INCLUIR = 21618;
	public final static int LOCAIS_ALTERAR = 21619;
	public final static int LOCAIS_EXCLUIR = 21620;
	
	public final static int LOCAISPRODUTO_INCLUIR = 21622;
	public final static int LOCAISPRODUTO_ALTERAR = 21623;
	public final static int LOCAISPRODUTO_EXCLUIR = 21624;
	
	/**
	 * CLIENTESNFCE_CERTIFICADO (21150) lies well away from the 21631–21633 of its group.
	 */
	public final static int CLIENTESNFCE_INCLUIR = 21631;
	public final static int CLIENTESNFCE_ALTERAR = 21632;
	public final static int CLIENTESNFCE_EXCLUIR = 21633;
	public final static int CLIENTESNFCE_CERTIFICADO = 21150;
	
	public final static int ATACADOLOTE_VISUALIZAR = 21636;
	public final static int ATACADOLOTE_INCLUIR = 21637;
	public final static int ATACADOLOTE_EDITAR = 21638;
	public final static int ATACADOLOTE_EXCLUIR = 21639;
	public final static int ATACADOLOTE_GERAR = 21640;
	
	public final static int ATACADOLOTEMERCADOLOGICO_VISUALIZAR = 21817;
	
	/**
	 * The int DEVOLUCAO_* set spans 21641–21647 and then 21818–21821 for the four declared last.
	 */
	public final static int DEVOLUCAO_VISUALIZAR = 21641;
	public final static int DEVOLUCAO_SALVAR = 21642;
	public final static int DEVOLUCAO_PROCESSOAUTORIZAR = 21643;
	public final static int DEVOLUCAO_PROCESSODESFAZER = 21644;
	public final static int DEVOLUCAO_PROCESSOUTILIZAR = 21645;
	public final static int DEVOLUCAO_PROCESSOCANCELAR = 21646;
	public final static int DEVOLUCAO_ITEMAVULSO = 21647;
	public final static int DEVOLUCAO_IMPRIMIR = 21818;
	public final static int DEVOLUCAO_VISUALIZARVOUCHER = 21819;
	public final static int DEVOLUCAO_INCLUIR_TODAS_LOJAS = 21820;
	public final static int DEVOLUCAO_LIBERAR_VENCTO = 21821;
	
	/**
	 * Takes 2008–2011, the run right after CUPONAGEM (2000–2003) and ESTRUTURA_MERCADOLOGICA
	 * (2004–2007).
	 */
	public final static int TIPO_CX_ENTREGA_VISUALIZAR = 2008;
	public final static int TIPO_CX_ENTREGA_INCLUIR = 2009;
	public final static int TIPO_CX_ENTREGA_EDITAR = 2010;
	public final static int TIPO_CX_ENTREGA_EXCLUIR = 2011;
	
	public final static int CUPONAGEM_VISUALIZAR = 2000;
	public final static int CUPONAGEM_INCLUIR = 2001;
	public final static int CUPONAGEM_ALTERAR = 2002;
	public final static int CUPONAGEM_EXCLUIR = 2003;
	
	/**
	 * 5 is the only single-digit value in the table; the sole smaller values are the zeros of
	 * TIPOS_VENDA.
	 */
	public final static int PARAMETER_PDV_OPEN = 5;
	
	public final static int ESTRUTURA_MERCADOLOGICA_VISUALIZAR = 2004;
	public final static int ESTRUTURA_MERCADOLOGICA_INCLUIR = 2005;
	public final static int ESTRUTURA_MERCADOLOGICA_ALTERAR = 2006;
	public final static int ESTRUTURA_MERCADOLOGICA_EXCLUIR = 2007;

	/**
	 * Each TIPO_ group from TIPO_CX_ENTREGA through TIPO_TRANSFERENCIA repeats 2008–2011, so eight
	 * names share each value. A switch can list only one of them per case, since duplicate case
	 * labels do not compile, and a lookup by value cannot tell these groups apart.
	 */
	public final static int TIPO_PRAZO_VISUALIZAR = 2008;
	public final static int TIPO_PRAZO_INCLUIR = 2009;
	public final static int TIPO_PRAZO_EDITAR = 2010;
	public final static int TIPO_PRAZO_EXCLUIR = 2011;

	public final static int TIPO_LOJA_VISUALIZAR = 2008;
	public final static int TIPO_LOJA_INCLUIR = 2009;
	public final static int TIPO_LOJA_ALTERAR = 2010;
	public final static int TIPO_LOJA_EXCLUIR = 2011;

	public final static int TIPO_PAGAMENTO_VISUALIZAR = 2008;
	public final static int TIPO_PAGAMENTO_INCLUIR = 2009;
	public final static int TIPO_PAGAMENTO_ALTERAR = 2010;
	public final static int TIPO_PAGAMENTO_EXCLUIR = 2011;

	public final static int TIPO_PRODUCAO_VISUALIZAR = 2008;
	public final static int TIPO_PRODUCAO_INCLUIR = 2009;
	public final static int TIPO_PRODUCAO_ALTERAR = 2010;
	public final static int TIPO_PRODUCAO_EXCLUIR = 2011;

	public final static int TIPO_PRODUTO_VISUALIZAR = 2008;
	public final static int TIPO_PRODUTO_INCLUIR = 2009;
	public final static int TIPO_PRODUTO_ALTERAR = 2010;
	public final static int TIPO_PRODUTO_EXCLUIR = 2011;

	public final static int TIPO_PROMOCAO_VISUALIZAR = 2008;
	public final static int TIPO_PROMOCAO_INCLUIR = 2009;
	public final static int TIPO_PROMOCAO_ALTERAR = 2010;
	public final static int TIPO_PROMOCAO_EXCLUIR = 2011;

	public final static int TIPO_TRANSFERENCIA_VISUALIZAR = 2008;
	public final static int TIPO_TRANSFERENCIA_INCLUIR = 2009;
	public final static int TIPO_TRANSFERENCIA_ALTERAR = 2010;
	public final static int TIPO_TRANSFERENCIA_EXCLUIR = 2011;
	
	/**
	 * FINALIZADORAS uses 1800–1803, while FINALIZADORASDOMINIO sits at 21813–21816, just before
	 * ATACADOLOTEMERCADOLOGICO (21817) and the last DEVOLUCAO codes (21818–21821).
	 */
	public final static int FINALIZADORAS_VISUALIZAR = 1800;
	public final static int FINALIZADORAS_INCLUIR = 1801;
	public final static int FINALIZADORAS_EDITAR = 1802;
	public final static int FINALIZADORAS_EXCLUIR = 1803;
	
	public final static int FINALIZADORASDOMINIO_VISUALIZAR = 21813;
	public final static int FINALIZADORASDOMINIO_INCLUIR = 21814;
	public final static int FINALIZADORASDOMINIO_EDITAR = 21815;
	public final static int FINALIZADORASDOMINIO_EXCLUIR = 21816;
	
	/**
	 * All four codes are 0, so they equal one another and also the default value of a long or int
	 * field that was never assigned. A comparison against any of them matches such an unset field
	 * as well.
	 */
	public final static int TIPOS_VENDA_VISUALIZAR = 0;
	public final static int TIPOS_VENDA_INCLUIR = 0;
	public final static int TIPOS_VENDA_EDITAR = 0;
	public final static int TIPOS_VENDA_EXCLUIR = 0;
	
	/**
	 * This code (21822) and the two RELATORIO_VALETROCA codes (21823, 21824) continue the run
	 * after DEVOLUCAO_LIBERAR_VENCTO, making 21824 the highest 21xxx value in the table.
	 */
	public final static int LIBERAR_PARAMETROS_COM_CARGA = 21822;

	public final static int RELATORIO_VALETROCA_VISUALSTORE = 21823;
	public final static int RELATORIO_VALETROCA_PDV = 21824;

}
