/*
 * Defines the seven grouping codes the discount report branches on. It also provides two lists for
 * a selection field: the codes in display order, and a map from each code to its message key.
 */
package br.com.brivavel.visualstore.log.relatorio.descontocasadinha;

import br.com.maxicode.i18n.messages.EKeyLanguage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TipoAgrupamento
{
	public static final byte TIPO_AGRUPAMENTO_NENHUM = 0;
	public static final byte TIPO_AGRUPAMENTO_LOJA = 1;
	public static final byte TIPO_AGRUPAMENTO_DIA = 2;
	public static final byte TIPO_AGRUPAMENTO_PDV = 3;
	public static final byte TIPO_AGRUPAMENTO_TIPO = 4;
	public static final byte TIPO_AGRUPAMENTO_PRODUTO = 5;
	public static final byte TIPO_AGRUPAMENTO_CASADINHA = 6;
	
	
	/**
	 * This order differs from the numeric values, since DIA (2) comes before LOJA (1).
	 */
	public static List<Byte> getTipoAgrupamentos()
	{
		List<Byte> list = new ArrayList<Byte>();
		list.add(TIPO_AGRUPAMENTO_NENHUM);
		list.add(TIPO_AGRUPAMENTO_DIA);
		list.add(TIPO_AGRUPAMENTO_LOJA);
		list.add(TIPO_AGRUPAMENTO_PDV);
		list.add(TIPO_AGRUPAMENTO_TIPO);
		list.add(TIPO_AGRUPAMENTO_PRODUTO);
		list.add(TIPO_AGRUPAMENTO_CASADINHA);
		return list;
	}
	
	/**
	 * Keys are the codes as strings, "0" to "6", and values are message keys rather than
	 * translated text. LinkedHashMap keeps insertion order, which puts LOJA before DIA, unlike
	 * getTipoAgrupamentos.
	 */
	public static Map<String, String> getTipoAgrupamentoDesc()
	{
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put(String.valueOf(TIPO_AGRUPAMENTO_NENHUM), EKeyLanguage.NONE.getKey());
		map.put(String.valueOf(TIPO_AGRUPAMENTO_LOJA), EKeyLanguage.STORE.getKey());
		map.put(String.valueOf(TIPO_AGRUPAMENTO_DIA), EKeyLanguage.DAY.getKey());
		map.put(String.valueOf(TIPO_AGRUPAMENTO_PDV), EKeyLanguage.POS.getKey());
		map.put(String.valueOf(TIPO_AGRUPAMENTO_TIPO), EKeyLanguage.TYPE.getKey());
		map.put(String.valueOf(TIPO_AGRUPAMENTO_PRODUTO), EKeyLanguage.PRODUCT.getKey());
		map.put(String.valueOf(TIPO_AGRUPAMENTO_CASADINHA), EKeyLanguage.COMBINED_SALE.getKey());
		return map;
	}
	
}
