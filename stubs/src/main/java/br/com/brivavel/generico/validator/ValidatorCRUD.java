// Replacement for the missing library br.com.brivavel.generico.validator.
package br.com.brivavel.generico.validator;

import br.com.brivavel.generico.log.InfoLog;
import br.com.maxicode.core.Base;
import br.com.maxicode.core.BaseData;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.Erros;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * CRUD of table tabela whose columns are the @index (key) and @field fields of the record in
 * values. Each operation checks its permission point (PtoSenha_*, 0 = free) and reports into the
 * record's erros; salvar validates the @range/@inTable/@function annotations (criticar) and, with
 * setTipoLog(2), stamps the InfoLog columns and writes the audit trail (Log02).
 */
public abstract class ValidatorCRUD extends Base {
	public String tabela = "";
	public String objeto = "";
	public BaseData values;
	public Erros erros = new Erros();
	public int PtoSenha_Incluir, PtoSenha_Alterar, PtoSenha_Excluir, PtoSenha_Visualizar;
	/** Inserts without first refusing a key that already exists. */
	public boolean forceInsert;
	private ISistema sistema;
	private Conexao conexaolog;
	private Log02 log;

	/** Puts a new record in values (and in the subclass's data). */
	public abstract void initValues();

	public Erros getErros() {
		return values == null ? erros : values.erros;
	}

	/** Works as the connection's user until setUsuario says otherwise. */
	@Override
	public void setConexao(Conexao conexao) {
		super.setConexao(conexao);
		setUsuario(conexao.getUsuario());
	}

	public Conexao getConexaolog() {
		return conexaolog;
	}

	public void setConexaolog(Conexao conexaolog) {
		this.conexaolog = conexaolog;
	}

	public void setSistema(ISistema sistema) {
		this.sistema = sistema;
	}

	/** Type 2 (after setSistema and setConexaolog) keeps the audit trail; any other type, or no sistema, none. */
	public void setTipoLog(int tipoLog) {
		log = tipoLog == 2 && sistema != null ? new Log02(this, conexaolog, sistema) : null;
	}

	private boolean permitido(int ponto) {
		if (ponto <= 0 || permissao(ponto)) return true;
		getErros().gerarErro(ponto + " - Sem Permissão");
		return false;
	}

	public void incluir() {
		getErros().inicializar();
		if (!permitido(PtoSenha_Incluir)) return;
		initValues();
		values.setInclusao();
	}

	/** Loads the row of the key fields already in values. */
	public void editar() {
		values.setNone();
		getErros().inicializar();
		if (!permitido(PtoSenha_Visualizar)) return;
		IRecordSet rst = getRecordSet(montar(true).getSelect());
		try {
			if (rst == null || !rst.next()) {
				getErros().gerarErro(objeto + " inexistente");
				return;
			}
			for (Field f : campos())
				if (f.isAnnotationPresent(index.class) || f.isAnnotationPresent(field.class)) ler(f, rst);
			if (carimbar()) InfoLog.loadData((InfoLog) values, rst);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		} finally {
			if (rst != null) rst.close();
		}
		values.setEdicao();
	}

	/** Inserts (inclusao) or updates (edicao) the record; the number of rows written, 0 on refusal. */
	public int salvar() {
		getErros().inicializar();
		if (values.isNone()) {
			getErros().gerarErro("Operação inválida");
			return 0;
		}
		boolean inclusao = values.isInclusao();
		if (!permitido(inclusao ? PtoSenha_Incluir : PtoSenha_Alterar)) return 0;
		criticar();
		if (getErros().getErro()) return 0;
		inclusao = values.isInclusao();
		SQLCreator sql = montar(false);
		if (carimbar()) {
			if (inclusao) InfoLog.loadSQLCreatorInsert(this, sql, getUsuario(), log.getLoja());
			InfoLog.loadSQLCreatorEdit(this, sql, getUsuario(), log.getLoja());
		}
		if (log != null) {
			sql.getSelect();
			log.carregaRegistro(tabela, sql.getLastUsedWhere());
		}
		int retorno = executeSQL(inclusao ? sql.getInsert() : sql.getUpdate());
		if (retorno <= 0) {
			getErros().gerarErro("Erro de atualização");
			return retorno;
		}
		if (log != null) log.geraLogRegistro(inclusao ? 1 : 2);
		values.setEdicao();
		return retorno;
	}

	public int excluir() {
		getErros().inicializar();
		if (!permitido(PtoSenha_Excluir)) return 0;
		int retorno = deleteValues();
		if (retorno <= 0) getErros().gerarErro("Erro ao excluir " + objeto);
		else values.setNone();
		return retorno;
	}

	/** Deletes the row of the key fields, without permission check. */
	protected int deleteValues() {
		SQLCreator sql = montar(true);
		if (log != null) {
			sql.getSelect();
			log.carregaRegistro(tabela, sql.getLastUsedWhere());
		}
		int retorno = executeSQL(sql.getDelete());
		if (log != null && retorno > 0) log.geraLogRegistro(3);
		return retorno;
	}

	public boolean existe() {
		return montar(true).getExiste(this);
	}

	/** Validates the annotated fields and, on inclusao (unless forceInsert), that the key is new. */
	public void criticar() {
		try {
			for (Field f : campos())
				for (Annotation a : f.getAnnotations())
					validar(f, a, f.get(values));
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		if (values.isInclusao() && !forceInsert && existe()) getErros().gerarErro(objeto + " já existente");
	}

	private void validar(Field f, Annotation a, Object v) throws ReflectiveOperationException {
		DecimalFormat n = new DecimalFormat("#,##0.##");
		if (a instanceof rangeLong) {
			rangeLong r = (rangeLong) a;
			long x = ((Number) v).longValue();
			if (x < r.min() || x > r.max()) fora(rotulo(r.name(), f), n.format(x), n.format(r.min()), n.format(r.max()));
		} else if (a instanceof rangeDouble) {
			rangeDouble r = (rangeDouble) a;
			double x = v == null ? Double.NaN : ((Number) v).doubleValue();
			if (!(x >= r.min() && x <= r.max())) fora(rotulo(r.name(), f), n.format(x), n.format(r.min()), n.format(r.max()));
		} else if (a instanceof rangeDate) {
			rangeDate r = (rangeDate) a;
			SimpleDateFormat d = new SimpleDateFormat("dd/MM/yyyy");
			try {
				Date x = (Date) v, min = d.parse(r.min()), max = d.parse(r.max());
				if (x == null || x.before(min) || x.after(max))
					fora(rotulo(r.name(), f), x == null ? "" : d.format(x), r.min(), r.max());
			} catch (java.text.ParseException e) {
				throw new IllegalArgumentException(e);
			}
		} else if (a instanceof rangeString) {
			rangeString r = (rangeString) a;
			String x = v == null ? "" : (String) v;
			if (!r.zerolength() && x.trim().isEmpty())
				getErros().gerarErro(rotulo(r.name(), f) + " Inválido. Não pode ser vazio.");
			else if (x.length() < r.min() || x.length() > r.max())
				getErros().gerarErro(rotulo(r.name(), f) + " Inválido. Tamanho fora do intervalo " + r.min() + "-" + r.max() + ".");
		} else if (a instanceof inTable) {
			inTable t = (inTable) a;
			SQLCreator sql = new SQLCreator(t.table());
			sql.addCampo(t.field().isEmpty() ? f.getName() : t.field(), literal(v), true);
			if (!sql.getExiste(this)) getErros().gerarErro(rotulo(t.name(), f) + " " + v + " Não Existe.");
		} else if (a instanceof function) {
			String texto = (String) values.getClass().getMethod(((function) a).call()).invoke(values);
			if (texto != null && !texto.isEmpty()) getErros().gerarErro(texto);
		}
	}

	private void fora(String nome, String valor, String min, String max) {
		getErros().gerarErro(nome + " " + valor + " Inválido. Fora do intervalo " + min + " a " + max + ".");
	}

	private static String rotulo(String nome, Field f) {
		return (nome.isEmpty() ? f.getName() : nome).toUpperCase();
	}

	private boolean carimbar() {
		return log != null && values instanceof InfoLog;
	}

	/** The fields of the record's class and its superclasses. */
	private List<Field> campos() {
		List<Field> lista = new ArrayList<>();
		for (Class<?> c = values.getClass(); c != Object.class; c = c.getSuperclass())
			for (Field f : c.getDeclaredFields()) {
				f.setAccessible(true);
				lista.add(f);
			}
		return lista;
	}

	private static String coluna(Field f) {
		String nome = f.isAnnotationPresent(index.class) ? f.getAnnotation(index.class).name() : f.getAnnotation(field.class).name();
		return nome.isEmpty() ? f.getName() : nome;
	}

	/** The key fields as conditions and, unless soChave, the other columns with their values. */
	private SQLCreator montar(boolean soChave) {
		SQLCreator sql = new SQLCreator(tabela);
		try {
			for (Field f : campos()) {
				boolean chave = f.isAnnotationPresent(index.class);
				if (chave || !soChave && f.isAnnotationPresent(field.class)) sql.addCampo(coluna(f), literal(f.get(values)), chave);
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return sql;
	}

	private String literal(Object v) {
		if (v instanceof Date) return toString((Date) v);
		if (v instanceof Float) return toString((float) v);
		if (v instanceof Double) return toString((double) v);
		if (v instanceof Number) return toString(((Number) v).longValue());
		return toString((String) v);
	}

	/** Sets the field from its column; a NULL column keeps the field's value. */
	private void ler(Field f, IRecordSet rst) throws Exception {
		String coluna = coluna(f);
		Object v = rst.getResultSet().getObject(coluna);
		if (v == null) return;
		Class<?> t = f.getType();
		if (t == String.class) v = rst.getString(coluna);
		else if (t == Date.class) v = new Date(((Date) v).getTime());
		else {
			Number x = v instanceof Number ? (Number) v : v instanceof Boolean ? (Number) ((Boolean) v ? 1 : 0) : new BigDecimal(v.toString().trim());
			v = t == byte.class ? (Object) x.byteValue() : t == short.class ? (Object) x.shortValue() : t == int.class ? (Object) x.intValue()
					: t == long.class ? (Object) x.longValue() : t == float.class ? (Object) x.floatValue() : (Object) x.doubleValue();
		}
		f.set(values, v);
	}
}
