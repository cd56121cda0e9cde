/*
 * Validates the fields of a record by reading their validation annotations through reflection and
 * adds each failure message to an Erros collector instead of throwing. The record can be this
 * repository or the object in values, and getThis and getErros pick that target. verifyFields goes
 * through the given fields and sends each annotation to its validator, which uses the range, list
 * and table-lookup helpers here. Errors build up over the whole pass. getType sorts a value into a
 * TypeToCast constant.
 */
package br.com.brivavel.visualstore.repository;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.BaseData;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.Erros;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.validator.function;
import br.com.brivavel.generico.validator.inTable;
import br.com.brivavel.generico.validator.rangeDate;
import br.com.brivavel.generico.validator.rangeDouble;
import br.com.brivavel.generico.validator.rangeLong;
import br.com.brivavel.generico.validator.rangeString;
import br.com.brivavel.visualstore.Sistema;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

//classe base para todas as regras e inserts/updates
public class RepositoryBase extends Base {

	/**
	 * When set, fields are read from this object and errors are stored in its own erros, not in
	 * the repository's.
	 */
	public BaseData values = null;
	public Erros erros = new Erros();

	/**
	 * Returns true when the query finds at least one row whose key column equals valor. Any
	 * exception is printed and gives false, so a failed query counts as a missing value. The
	 * finally block closes the record set on every path.
	 */
	private boolean inTableFinal(String valor, Conexao conexao, String tabela, String chave) {

		// valor goes into the SQL exactly as given, which is why the public overloads pass it
		// through conexao.toString first.
		String sql = "select " + chave + " from " + tabela + " where " + chave + " = " + valor;
		IRecordSet rst = null;

		try {
			rst = conexao.getRecordSet(sql);
			return rst.next();
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		} finally {
			try {
				if (rst != null) {
					rst.close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * The three overloads differ only in the value type they hand to conexao.toString.
	 */
	public boolean inTable(String valor, Conexao conexao, String tabela, String chave) {
		return this.inTableFinal(conexao.toString(valor), conexao, tabela, chave);
	}

	public boolean inTable(long valor, Conexao conexao, String tabela, String chave) {
		return this.inTableFinal(conexao.toString(valor), conexao, tabela, chave);
	}

	public boolean inTable(double valor, Conexao conexao, String tabela, String chave) {
		return this.inTableFinal(conexao.toString(valor), conexao, tabela, chave);
	}

	/**
	 * Both bounds are inclusive, so 5 with min 1 and max 5 is in range.
	 */
	public boolean inRange(long valor, long min, long max) {
		return (valor >= min && valor <= max);
	}

	public boolean inRange(double valor, double min, double max) {
		// Because the comparisons are negated, a NaN valor passes: NaN < min and NaN > max are
		// both false.
		return !(valor < min) && !(valor > max);
	}

	public boolean inRange(Date valor, Date min, Date max) {
		// A null value is out of range. A null bound makes before or after throw
		// NullPointerException.
		if (valor == null)
			return false;
		return !valor.before(min) && !valor.after(max);
	}

	public boolean inList(long valor, long valores[]) {
		// Linear scan; an empty array always gives false.
		for (int x = 0; x < valores.length; x++) {
			if (valor == valores[x])
				return true;
		}
		return false;
	}

	public boolean inList(double valor, double valores[]) {
		for (int x = 0; x < valores.length; x++) {
			// Uses exact == comparison, so 0.1 + 0.2 does not match 0.3, and NaN never matches.
			if (valor == valores[x])
				return true;
		}
		return false;
	}

	public boolean inList(Date valor, Date valores[]) {
		for (int x = 0; x < valores.length; x++) {
			// Comparing references first lets a null value match a null entry; otherwise equals
			// decides.
			if (valor == valores[x] || (valor != null && valor.equals(valores[x])))
				return true;
		}
		return false;
	}

	public boolean inList(String valor, String valores[]) {

		for (int x = 0; x < valores.length; x++) {
			// A null valor throws NullPointerException; null entries never match a non-null value.
			if (valor.equals(valores[x]))
				return true;
		}
		return false;
	}

	/**
	 * Errors go to the object being validated, so callers read them from that same record.
	 */
	public Erros getErros() {
		if (this.values == null) {
			return this.erros;
		}

		return this.values.erros;
	}

	/**
	 * The object whose fields are read and whose named methods are invoked during validation.
	 */
	public Object getThis() {
		if (this.values == null) {
			return this;
		}

		return this.values;
	}

	private void validarRange(Field method, rangeLong range) {
		// The label in error messages is the annotation name in upper case, or the field name when
		// the annotation name is empty; every validator below does the same.
		String name = range.name().toUpperCase();
		if (name.equals(""))
			name = method.getName().toUpperCase();
		try {
			Object objeto = method.get(this.getThis());
			Long retorno = 0L;

			// Integer, Byte and Short are widened to long. Any other type is cast to Long, so a
			// different type throws ClassCastException and null fails on unboxing. The catch below
			// logs both cases and adds no error.
			if (objeto instanceof Integer) {
				retorno = (long) (((Integer) objeto).intValue());
			} else if (objeto instanceof Byte) {
				retorno = (long) (((Byte) objeto).byteValue());
			} else if (objeto instanceof Short) {
				retorno = (long) (((Short) objeto).shortValue());
			} else {
				retorno = (Long) objeto;
			}

			method.getName();

			// Only values outside the range produce a message, which shows the value and both
			// bounds with the same number pattern.
			if (!this.inRange(retorno.longValue(), range.min(), range.max())) {
				String min = Funcoes.format(range.min(), "###,###,###.##");
				String max = Funcoes.format(range.max(), "###,###,###.##");
				String result = Funcoes.format(retorno.longValue(), "###,###,###.##");
				this.getErros().gerarErro(name + " " + result + " Inválido. Fora do intervalo " + min + " a " + max + ".");
			}

		} catch (Exception e) {
			Sistema.log.write(name.toString());
			e.printStackTrace();
		}

	}

	private void validarRange(Field method, rangeDouble range) {
		String name = range.name().toUpperCase();
		if (name.equals(""))
			name = method.getName().toUpperCase();
		try {
			Object objeto = method.get(this.getThis());
			double retorno = 0.0;

			// Float is widened to double, and anything else is cast to Double, with the same
			// failure handling as the long validator.
			if (objeto instanceof Float) {
				retorno = ((Float) objeto).floatValue();
			} else {
				retorno = ((Double) objeto).doubleValue();
			}
			if (!this.inRange(retorno, range.min(), range.max())) {
				String min = Funcoes.format(range.min(), "###,###,###.##");
				String max = Funcoes.format(range.max(), "###,###,###.##");
				String result = Funcoes.format(retorno, "###,###,###.##");
				this.getErros().gerarErro(name + " " + result + " Inválido. Fora do intervalo " + min + " a " + max + ".");
			}

		} catch (Exception e) {
			Sistema.log.write(name.toString());
			e.printStackTrace();
		}

	}

	private Date convertedata(String data) {
		// The string "now" becomes today formatted as dd/MM/yyyy, so it parses to midnight of the
		// current day. A null argument throws here, before the try.
		if (data.equals("now"))
			data = UtilDate.format(new Date(), "dd/MM/yyyy");
		try {
			DateFormat formatter;
			Date date;
			formatter = new SimpleDateFormat("dd/MM/yyyy");
			date = formatter.parse(data);
			return date;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private void validarRange(Field method, rangeDate range) {
		String name = range.name().toUpperCase();
		if (name.equals(""))
			name = method.getName().toUpperCase();
		try {
			Date retorno = (Date) method.get(this.getThis());
			Date datamin = convertedata(range.min());
			Date datamax = convertedata(range.max());
			// If a bound failed to parse it is null, and the NullPointerException from inRange is
			// caught and logged with the label.
			if (!this.inRange(retorno, datamin, datamax)) {
				this.getErros().gerarErro(name + " " + UtilDate.format(retorno, "dd/MM/yyyy") + " Inválida. Fora do intervalo "
						+ UtilDate.format(datamin, "dd/MM/yyyy") + " a " + UtilDate.format(datamax, "dd/MM/yyyy") + ".");
			}

		} catch (Exception e) {
			Sistema.log.write(name.toString());
			e.printStackTrace();
		}

	}

	private void validarRange(Field method, rangeString range) {
		String name = range.name().toUpperCase();
		if (name.equals(""))
			name = method.getName().toUpperCase();
		try {
			String retorno = (String) method.get(this.getThis());

			// When zerolength is false, a blank or whitespace-only value is rejected. The return
			// stops the same field from also getting a length error.
			if (!range.zerolength()) {
				if (retorno.trim().equals("")) {
					this.getErros().gerarErro(name + " Inválido. Não pode ser vazio.");
					return;
				}
			}

			// Length is checked on the untrimmed value with inclusive bounds; with min 1 and max
			// 3, "abcd" (length 4) fails.
			if ((retorno.length() < range.min()) || (retorno.length() > range.max())) {
				this.getErros().gerarErro(name + " Inválido. Tamanho fora do intervalo " + range.min() + "-" + range.max() + ".");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void validartable(Field method, inTable intable) {
		String name = intable.name().toUpperCase();
		if (name.equals(""))
			name = method.getName().toUpperCase();

		// Column to look up, defaulting to the upper-cased field name, while the table comes
		// straight from the annotation.
		String field = intable.field();
		if (field.equals(""))
			field = method.getName().toUpperCase();

		try {
			Long retornol = null;
			Double retornod = null;
			String retornos = null;
			Object objeto = method.get(this.getThis());
			// Integral types are tried as long first, then Float and Double as double, then
			// String. Each branch returns, so exactly one lookup runs.
			if (objeto instanceof Integer) {
				retornol = (long) (((Integer) objeto).intValue());
			} else if (objeto instanceof Byte) {
				retornol = (long) (((Byte) objeto).byteValue());
			} else if (objeto instanceof Short) {
				retornol = (long) (((Short) objeto).shortValue());
			} else if (objeto instanceof Long) {
				retornol = (Long) objeto;
			}

			if (retornol != null) {
				if (!this.inTable(retornol, this.getConexao(), intable.table(), field)) {
					this.getErros().gerarErro("" + name + " " + retornol + " Não Existe.");
				}
				return;
			}

			if (objeto instanceof Float) {
				retornod = (Float) objeto + 0.0;
			} else if (objeto instanceof Double) {
				retornod = (Double) objeto;
			}

			if (retornod != null) {
				if (!this.inTable(retornod, this.getConexao(), intable.table(), field)) {
					this.getErros().gerarErro("" + name + " " + retornod + " Não Existe.");
				}
				return;
			}

			if (objeto instanceof String) {
				retornos = ((String) objeto).toString();
				if (!this.inTable(retornos, this.getConexao(), intable.table(), field)) {
					this.getErros().gerarErro("" + name + " " + retornos + " Não Existe.");
				}
				return;
			}

			// Any other type, null included, is reported as not existing; retornol is null here,
			// so the message shows null after the label.
			this.getErros().gerarErro("" + name + " " + retornol + " Não Existe.");

		} catch (Exception e) {
			Sistema.log.write(name.toString());
			e.printStackTrace();
		}

	}

	public void validafunction(Field field, function annotation) {
		String name = annotation.name().toUpperCase();
		if (name.equals(""))
			name = field.getName().toUpperCase();
		try {
			// getMethod finds only public no-argument methods. A missing method or an exception
			// thrown by the call is logged and adds no error.
			Method method = this.getThis().getClass().getMethod(annotation.call());
			String texto = (String) method.invoke(this.getThis());
			// An empty returned string means valid, and any other text becomes the error message
			// itself, with no label.
			if (!texto.equals("")) {
				Erros erro = this.getErros();
				erro.gerarErro(texto);
			}
		} catch (Exception e) {
			Sistema.log.write(name.toString());
			e.printStackTrace();
		}
	}

	// valida cada campo conforme as anotações de validação presentes nele
	public void verifyFields(List<Field> fields) {
		for (Field field : fields) {
			// Lets validators read private fields of the target.
			field.setAccessible(true);
			// Annotations are checked independently, so a field with several validation
			// annotations runs each validator in turn, and one failure does not stop the rest.
			for (Annotation annotation : field.getAnnotations()) {

				if (annotation instanceof rangeLong)
					this.validarRange(field, (rangeLong) annotation);

				if (annotation instanceof rangeDouble)
					this.validarRange(field, (rangeDouble) annotation);

				if (annotation instanceof rangeDate)
					this.validarRange(field, (rangeDate) annotation);

				if (annotation instanceof inTable)
					this.validartable(field, (inTable) annotation);

				if (annotation instanceof rangeString)
					this.validarRange(field, (rangeString) annotation);

				if (annotation instanceof function)
					this.validafunction(field, (function) annotation);
			}
		}
	}

	/**
	 * Subclasses of Date map to TO_DATE through instanceof, null gives NONE_VALUE, and any type
	 * not listed gives TO_NOTHING.
	 */
	public TypeToCast getType(Object objeto) {
		if (objeto == null)
			return TypeToCast.NONE_VALUE;
		if (objeto instanceof String)
			return TypeToCast.TO_STRING;
		if (objeto instanceof Byte)
			return TypeToCast.TO_BYTE;
		if (objeto instanceof Short)
			return TypeToCast.TO_SHORT;
		if (objeto instanceof Integer)
			return TypeToCast.TO_INTEGER;
		if (objeto instanceof Long)
			return TypeToCast.TO_LONG;
		if (objeto instanceof Float)
			return TypeToCast.TO_FLOAT;
		if (objeto instanceof Double)
			return TypeToCast.TO_DOUBLE;
		if (objeto instanceof Date)
			return TypeToCast.TO_DATE;
		return TypeToCast.TO_NOTHING;

	}
}
