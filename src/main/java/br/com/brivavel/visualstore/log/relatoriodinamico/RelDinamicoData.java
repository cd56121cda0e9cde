/*
 * Abstract base for dynamic PDF reports built on BaseRelPdf: it holds a cover code, an SQL query
 * text and an ordered map of filters, plus integer codes for filter field types, calculation types
 * and alignments. Two static helpers translate those codes: one maps a filter field type to the
 * value type used by the connection, and the other maps a calculation code to a Calculo instance.
 */
package br.com.brivavel.visualstore.log.relatoriodinamico;

import br.com.brivavel.generico.relatorios.BaseRelPdf;
import br.com.brivavel.generico.relatorios.Calculo;

import java.util.LinkedHashMap;

public abstract class RelDinamicoData extends BaseRelPdf
{
    private int codigoCapa = 0;
    private String query = "";
    /**
     * Null until setListaFiltro is called, and getListaFiltro returns it as is; being a
     * LinkedHashMap, the filters keep their insertion order.
     */
    private LinkedHashMap<String, String> listaFiltro = null;
    
    // Tipos de Dados para gerar o Filtro.    
    public static final int CAMPO_TEXTO               =  1;
    public static final int CAMPO_NUMERO              =  2;
    public static final int CAMPO_MOEDA               =  3;
    public static final int CAMPO_DATA                =  4;
    public static final int CAMPO_PESQUISA_LOJA       =  5;
    public static final int CAMPO_PESQUISA_PRODUTO    =  6;
    public static final int CAMPO_PESQUISA_USUARIO    =  7;
    public static final int CAMPO_PESQUISA_MERC_01    =  8;
    public static final int CAMPO_PESQUISA_MERC_02    =  9;
    public static final int CAMPO_PESQUISA_MERC_03    = 10;
    public static final int CAMPO_PESQUISA_MERC_04    = 11;
    public static final int CAMPO_PESQUISA_MERC_05    = 12;
    public static final int CAMPO_COMBOBOX            = 13;

    // Tipos de Dados para geração do campo IN na query
    public static final int CAMPO_TEXTO_IN            = 14;
    public static final int CAMPO_NUMERO_IN           = 15;
    public static final int CAMPO_MOEDA_IN            = 16;
    public static final int CAMPO_DATA_IN             = 17;


    // Tipos de Calculos
    public static final int CALCULO_SOMA              = 1;
    public static final int CALCULO_CONTADOR          = 2;
    public static final int CALCULO_MEDIA             = 3;

    // Alinhamentos
    public static final int ALINHAMENTO_ESQUERDA = 0;
    public static final int ALINHAMENTO_CENTRO   = 1;
    public static final int ALINHAMENTO_DIREITA  = 2;


    public int getCodigoCapa() {
        return codigoCapa;
    }

    public void setCodigoCapa(int codigoCapa) {
        this.codigoCapa = codigoCapa;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public LinkedHashMap<String, String> getListaFiltro() {
        return listaFiltro;
    }

    public void setListaFiltro(LinkedHashMap<String, String> listaFiltro) {
        this.listaFiltro = listaFiltro;
    }
    
    // Converte o tipo de campo do filtro no tipo de valor usado pela conexão.
    public static byte getTipoValorCorrespondente(byte tipo) {
        
        // Several field types share a result. Number and the store, product and user lookups all
        // give 4. Any other code also reaches the default 4, including the MERC lookups, the combo
        // box and the IN types. Example: CAMPO_DATA (4) returns 5, and CAMPO_COMBOBOX (13) returns
        // 4.
        switch (tipo) {
          case RelDinamicoData.CAMPO_TEXTO:
            return 6;
          case RelDinamicoData.CAMPO_NUMERO:
          case RelDinamicoData.CAMPO_PESQUISA_LOJA:
          case RelDinamicoData.CAMPO_PESQUISA_PRODUTO:
          case RelDinamicoData.CAMPO_PESQUISA_USUARIO:
            return 4;
          case RelDinamicoData.CAMPO_MOEDA:
            return 3;
          case RelDinamicoData.CAMPO_DATA:
            return 5;
          default:
            return 4;
        }
    }
    
    /**
     * Codes 1, 2 and 3 give sum, count and average; any other code returns null, so callers get no
     * Calculo for an unknown type.
     */
    public static Calculo getTipoCalculo(byte tipo) {  
      
      switch (tipo) {
        case RelDinamicoData.CALCULO_SOMA:
          return Calculo.sum();
        case RelDinamicoData.CALCULO_CONTADOR:
          return Calculo.count();
        case RelDinamicoData.CALCULO_MEDIA:
          return Calculo.average();
      }
      
      return null;
    }
}
