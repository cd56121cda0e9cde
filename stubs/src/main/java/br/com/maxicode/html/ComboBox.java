// Replacement for the missing library br.com.maxicode.html.
package br.com.maxicode.html;

import java.util.ArrayList;
import java.util.List;

/** A select box: its items (ordered by value unless type 0 keeps insertion order) and the selected one. */
public class ComboBox {

	private final List<Item> items = new ArrayList<Item>();
	private byte type = 1;
	private int listIndex = -1;

	public static class Item {
		private final String valor, descricao;

		Item(String valor, String descricao) {
			this.valor = valor;
			this.descricao = descricao;
		}

		public String getValor() {
			return valor;
		}

		public String getDescricao() {
			return descricao;
		}
	}

	public void setType(byte type) {
		this.type = type;
	}

	public void additem(String texto) {
		additem(texto, texto);
	}

	public void additem(String valor, String descricao) {
		items.add(new Item(valor, descricao));
		if (type != 0)
			items.sort((a, b) -> {
				try {
					return Double.compare(Double.parseDouble(a.valor), Double.parseDouble(b.valor));
				} catch (NumberFormatException e) {
					return a.valor.compareTo(b.valor);
				}
			});
	}

	public void clear() {
		items.clear();
		listIndex = -1;
	}

	public List<Item> getItems() {
		return items;
	}

	public int getCount() {
		return items.size();
	}

	public int getListIndex() {
		return listIndex;
	}

	/** Selects by position; -1 selects nothing. */
	public void selectitem(int index) {
		listIndex = index < items.size() ? index : -1;
	}

	/** Selects the item with this value (none when absent). */
	public void selectitem(String valor) {
		listIndex = -1;
		for (int i = 0; i < items.size(); i++)
			if (items.get(i).valor.equals(valor))
				listIndex = i;
	}

	public void selectValue(String valor) {
		selectitem(valor);
	}

	public void selectValue(int valor) {
		selectitem(String.valueOf(valor));
	}

	/** Value of the selected item, "" when none is. */
	public String getValue() {
		return listIndex < 0 ? "" : items.get(listIndex).valor;
	}

	@Override
	public String toString() {
		StringBuilder s = new StringBuilder("<select>");
		for (int i = 0; i < items.size(); i++)
			s.append("<option value=\"").append(items.get(i).valor).append(i == listIndex ? "\" selected>" : "\">").append(items.get(i).descricao).append("</option>");
		return s.append("</select>").toString();
	}
}
