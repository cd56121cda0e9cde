// Replacement for the missing library br.com.maxicode.html.
package br.com.maxicode.html;

import java.util.ArrayList;
import java.util.List;

/** A grid of text lines under a header of columns; selectedline is the line being edited. */
public class DataGrid {

	public final Header header = new Header();
	public final List<Line> lines = new ArrayList<Line>();
	public Line selectedline;
	private final String name;

	public static class Header {
		private final List<String> labels = new ArrayList<String>();

		public void addcolumn(String label, int alinhamento) {
			labels.add(label);
		}
	}

	public static class Line {
		public String[] values;
		public int index;
		private String tag;

		public String getTag() {
			return tag;
		}

		public void setTag(String tag) {
			this.tag = tag;
		}
	}

	public DataGrid(Form form, String name) {
		this.name = name;
		form.add(this);
	}

	/** Appends an empty line and selects it. */
	public void addline() {
		selectedline = new Line();
		selectedline.values = new String[header.labels.size()];
		selectedline.index = lines.size();
		lines.add(selectedline);
	}

	public void getline(int index) {
		selectedline = lines.get(index);
	}

	@Override
	public String toString() {
		StringBuilder s = new StringBuilder("<table id=\"" + name + "\"><tr>");
		for (String l : header.labels)
			s.append("<th>").append(l).append("</th>");
		s.append("</tr>");
		for (Line l : lines) {
			s.append("<tr>");
			for (String v : l.values)
				s.append("<td>").append(v == null ? "" : v).append("</td>");
			s.append("</tr>");
		}
		return s.append("</table>").toString();
	}
}
