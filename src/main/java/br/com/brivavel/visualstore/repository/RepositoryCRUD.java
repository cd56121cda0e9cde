/*
 * Maps an entity's @field and @index annotated fields to SQL through a shared SQLCreator, and runs
 * insert, update, read, delete and existence checks against every registered RepositoryCon in
 * turn. Each operation saves the current connection, switches to each repository's connection,
 * rebuilds the statement with sql(tipo, nivel) for that repository's level, and switches back at
 * the end. The level picks which class in the entity's hierarchy supplies the fields, so different
 * stores can map to different classes. The public entry points (enableInsertMode, enableEditMode,
 * save, remove) reset errors and check permission points before calling the private worker
 * methods. Optional logging through Log01 or Log02 is chosen with setTipoLog.
 */
package br.com.brivavel.visualstore.repository;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.Erros;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.generico.validator.ISistema;
import br.com.brivavel.generico.validator.InfoLog01;
import br.com.brivavel.generico.validator.InfoLog02;
import br.com.brivavel.generico.validator.Log01;
import br.com.brivavel.generico.validator.Log02;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;
import br.com.brivavel.visualstore.annotation.ExcludeMdb;
import br.com.brivavel.visualstore.annotation.Table;
import br.com.brivavel.visualstore.cadastro.tipo.generico.TipoSql;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class RepositoryCRUD extends RepositoryBase {

	/**
	 * Action codes passed to verPermissao; 1 to 4 match its cases, and acaoEditar (2) is checked
	 * against PtoSenha_Visualizar.
	 */
	public static int acaoIncluir = 1;
	public static int acaoEditar = 2;
	public static int acaoSalvar = 3;
	public static int acaoExcluir = 4;
	/**
	 * The one statement builder shared by all operations; sql(), getAllFields and existeInRepCon
	 * reinitialize it, so each statement must be read from it before the next of these calls.
	 */
	SQLCreator sql = new SQLCreator();
	/**
	 * Permission points checked by verPermissao; zero or a negative value skips the check for that
	 * action.
	 */
	public int PtoSenha_Incluir = 0;
	public int PtoSenha_Visualizar = 0;
	public int PtoSenha_Alterar = 0;
	public int PtoSenha_Excluir = 0;
	/**
	 * tabela is the table name passed to the log loaders; objeto labels the entity in error
	 * messages.
	 */
	public String tabela = "";
	public String objeto = "";
	public Log02 objLogVB = null;
	public Log01 objLog = null;
	private int Tipolog = 0;
	private ISistema sistema = null;
	private String sqlExecutado = "";
	private boolean UseTrim;
	private Conexao conexaolog = null;
	/**
	 * Target stores in registration order; the first one decides save's insert-or-save permission
	 * check and seeds saveValues' result.
	 */
	private List<RepositoryCon> repositoriesCon;
	boolean disableReplicateToMdb;
	
	//Adiciona repositories
	public void addRepositoryCon(RepositoryCon repository){
		// MDB-level repositories are dropped when replication is disabled, so an instance built
		// with the no-argument constructor, which passes true, never gets an MDB repository.
		boolean isMdbRepository = (repository.getNivel() == NivelData.MDB.getCode());
		if(disableReplicateToMdb && isMdbRepository) return;
		repositoriesCon.add(repository);
	}
	
	public RepositoryCRUD(){
		this(true);
	}
	
	public RepositoryCRUD(boolean disable){
		super();
		this.disableReplicateToMdb = disable;
		UseTrim = false;
		repositoriesCon = new ArrayList<RepositoryCon>();
	}
	
	public String getSqlExecutado() {
		return sqlExecutado;
	}

	@Override
	public Erros getErros() {
		return values.erros;
	}

	public abstract void initValues();

	/**
	 * Unknown action codes fall through to true; on denial the error goes to values.erros, the
	 * same object getErros returns.
	 */
	public boolean verPermissao(int Acao) {
		switch (Acao) {
		case 1:
			if (PtoSenha_Incluir > 0) {
				if (!super.permissao(PtoSenha_Incluir)) {
					values.erros.gerarErro(PtoSenha_Incluir + " - Sem Permissão");
					return false;
				}
			}
			break;
		case 2:
			if (PtoSenha_Visualizar > 0) {
				if (!super.permissao(PtoSenha_Visualizar)) {
					this.getErros().gerarErro(PtoSenha_Visualizar + " - Sem Permissão");
					return false;
				}
			}
			break;
		case 3:
			if (PtoSenha_Alterar > 0) {
				if (!super.permissao(PtoSenha_Alterar)) {
					values.erros.gerarErro(PtoSenha_Alterar + " - Sem Permissão");
					return false;
				}
			}
			break;
		case 4:
			if (PtoSenha_Excluir > 0) {
				if (!super.permissao(PtoSenha_Excluir)) {
					this.getErros().gerarErro(PtoSenha_Excluir + " - Sem Permissão");
					return false;
				}
			}
			break;

		}
		return true;
	}

	/**
	 * The mode is reset to none before the permission check, so a denied call leaves the
	 * repository in no mode and initValues is not run.
	 */
	public void enableInsertMode() {
		this.values.setNone();
		this.getErros().inicializar();
		if (!verPermissao(acaoIncluir))
			return;
		initValues();
		this.values.setInclusao();
	}

	public void enableEditMode() {
		this.values.setNone();
		this.getErros().inicializar();
		if (!verPermissao(acaoEditar))
			return;
		// Edit mode is set only if every readable repository returned the row; readValues records
		// the error otherwise.
		if (this.readValues()) {
			this.values.setEdicao();
		}
	}

	public int remove() {
		int retorno = -1;
		this.values.setNone();
		this.getErros().inicializar();
		if (!verPermissao(acaoExcluir))
			return -1;
		if (this.getErros().getErro())
			return -1;
		// Returns -1 when permission is denied or errors are already set; otherwise it returns
		// deleteValues' result, and zero or less adds a delete error.
		retorno = deleteValues();
		if (retorno <= 0) {
			this.getErros().gerarErro("Erro ao excluir " + objeto);
		}
		return retorno;
	}

	/**
	 * Writes the entity to each repository and chooses UPDATE or INSERT per repository, so a row
	 * missing in one store is inserted there while another store updates it.
	 */
	private int saveValues() {
		int retorno = 0;
		//Mapeia esta conexão
		Conexao conPrim = new Conexao();
		conPrim.setTipoConexao(getConexao().getTipoConexao());	
		conPrim.setConexao(getConexao());
		
		for (RepositoryCon repCon : repositoriesCon){
			//EXECUTA EM TODOS BANCOS/REP
			//MAPEIA CONEXAO
			getConexao().setTipoConexao(repCon.getConexao().getTipoConexao());	
			setConexao(repCon.getConexao());
			
			String query = "";
			// existeInRepCon rebuilds the shared builder with the verify query and sets the mode
			// to none, so the SAVE statement is built and the mode is set only after it.
			boolean isExist = existeInRepCon(repCon);
			
			sql(TipoSql.SAVE.getCode(), repCon.getNivel());
			
			if (isExist) {
				this.values.setEdicao();			
			}else{
				this.values.setInclusao();
			}
			
			query =(this.values.isEdicao()) ? sql.getUpdate() : sql.getInsert();			
			
			// A failure on any connection is kept, so a later success on another one does not
			// hide it.
			int resultado = this.executeSQL(query);
			// With results 1, 0, 1 from three stores, retorno becomes 1, then 0, and then stays 0
			// because it is no longer positive.
			if (repCon == repositoriesCon.get(0) || retorno > 0)
				retorno = resultado;
			
			// Tipolog 1 goes through InfoLog01 and objLog, 2 through InfoLog02 and objLogVB; any
			// other value logs nothing.
			switch (this.Tipolog) {
			case 1:
				if (this.values.isInclusao()) {
					
					InfoLog01.loadSQLCreator(getConexao(), sql, getUsuario(), this.sistema);
				}
				break;
			case 2:
				InfoLog02.loadSQLCreatorEdit(getConexao(), sql, getUsuario(), (short) 0, this.sistema);
				if (this.values.isInclusao())
					InfoLog02.loadSQLCreatorInsert(getConexao(), sql, getUsuario(), (short) 0, this.sistema);
				break;
			}
			// getSelect's result is discarded; it runs before getLastUsedWhere, whose value is
			// passed to carregaRegistro for the insert log (code 1), while updates log with code
			// 2.
			if (this.values.isInclusao()) {
				switch (this.Tipolog) {
				case 1:
					 sql.getSelect();
					this.objLog.carregaRegistro(tabela, sql.getLastUsedWhere());
					this.objLog.geraLogRegistro(1, sql, this.sistema);
					break;
				case 2:

					sql.getSelect();
					this.objLogVB.carregaRegistro(tabela, sql.getLastUsedWhere());
					this.objLogVB.geraLogRegistro(1);

					break;

				}
			} else {
				switch (this.Tipolog) {
				case 1:
					this.objLog.geraLogRegistro(2, sql, this.sistema);
					break;
				case 2:
					this.objLogVB.geraLogRegistro(2);
					break;
				}
			}
		}
		// Switches back to the connection saved before the loop.
		getConexao().setTipoConexao(conPrim.getTipoConexao());
		setConexao(conPrim);
		return retorno;
	}

	/**
	 * Loads the entity from each readable repository in order, so a later store overwrites fields
	 * read from an earlier one; a missing row in any of them fails the whole read.
	 */
	private boolean readValues() {
		
		//Mapeia esta conexão
		Conexao conPrim = new Conexao();
		conPrim.setTipoConexao(getConexao().getTipoConexao());	
		conPrim.setConexao(getConexao());
		
		for (RepositoryCon repo : repositoriesCon){
			// Conexões do tipo 3 não são lidas
			if(repo.getConexao().getTipoConexao() == 3) continue;
			
			getConexao().setTipoConexao(repo.getConexao().getTipoConexao());	
			setConexao(repo.getConexao());
			sql(TipoSql.READ.getCode(), repo.getNivel());
			
			switch (this.Tipolog) {
			case 1:
				InfoLog01.loadSQLCreatorFields(sql);
				break;
			case 2:
				InfoLog02.loadSQLCreatorFields(sql);
				break;
			}
			
			// In READ mode @field values are not passed to the builder; only @index fields pass
			// their current values.
			IRecordSet rst = this.getRecordSet(sql.getSelect(1));
			
			if (rst.next()) {
				String campo = "";
				String vstring;
				Date vdate;
				byte vbyte;
				short vshort;
				int vint;
				long vlong;
				float vfloat;
				double vdouble;

				// initValues resets the fields first, so because of the wasNull checks below a
				// column that comes back NULL keeps the initialized value.
				this.initValues();

				// VOLTAR SUPER
				List<Field> fields = getAllFields(classeNivel(repo.getNivel()));
				
				try {
					for (Field field1 : fields) {
						field1.setAccessible(true);
						for (Annotation annotation : field1.getAnnotations()) {
							Object objeto = field1.get(getThis());
							campo = "";
							if (annotation instanceof field || annotation instanceof index) {
								if (annotation instanceof field)
									campo = ((field) annotation).name();
								else
									campo = ((index) annotation).name();
								// An empty annotation name falls back to the Java field name, e.g.
								// an unnamed @field on preco reads column preco.
								if (campo.equals(""))
									campo = field1.getName();
								// The branch depends on the field's current value after
								// initValues, not on the column's type.
								switch (getType(objeto)) {
								case TO_STRING:
									vstring = rst.getString(campo, UseTrim);
									if (!rst.getResultSet().wasNull())
										field1.set(getThis(), vstring);
									break;
								case TO_BYTE:
									vbyte = rst.getByte(campo);
									if (!rst.getResultSet().wasNull())
										field1.set(getThis(), vbyte);
									break;
								case TO_SHORT:
									vshort = rst.getShort(campo);
									if (!rst.getResultSet().wasNull())
										field1.set(getThis(), vshort);
									break;
								case TO_INTEGER:
									vint = rst.getInt(campo);
									if (!rst.getResultSet().wasNull())
										field1.set(getThis(), vint);
									break;
								case TO_LONG:
									vlong = rst.getLong(campo);
									if (!rst.getResultSet().wasNull())
										field1.set(getThis(), vlong);
									break;
								case TO_FLOAT:
									vfloat = rst.getFloat(campo);
									if (!rst.getResultSet().wasNull())
										field1.set(getThis(), vfloat);
									break;
								case TO_DOUBLE:
									vdouble = rst.getDouble(campo);
									if (!rst.getResultSet().wasNull())
										field1.set(getThis(), vdouble);
									break;
								case TO_DATE:
									vdate = rst.getDate(campo);
									if (!rst.getResultSet().wasNull())
										field1.set(getThis(), vdate);
									break;
								}
							}
						}
					}
				} catch (Exception e) {
					// Any reflection or read failure closes the record set, switches back to the
					// original connection and returns false without adding to the error list.
					e.printStackTrace();
					rst.close();
					getConexao().setTipoConexao(conPrim.getTipoConexao());
					setConexao(conPrim);
					return false;
				}

				// Log data is loaded from the same record set after all fields are set and before
				// it is closed.
				switch (this.Tipolog) {
				case 1:
					InfoLog01.loadData((InfoLog01) getThis(), rst);
					this.objLog.carregaRegistro(tabela, sql.getLastUsedWhere());
					break;
				case 2:
					InfoLog02.loadData((InfoLog02) getThis(), rst);
					this.objLogVB.carregaRegistro(tabela, sql.getLastUsedWhere());
					break;
				}
			} else {
				getErros().gerarErro(objeto + " inexistente");
				rst.close();
				getConexao().setTipoConexao(conPrim.getTipoConexao());
				setConexao(conPrim);
				return false;
			}
			rst.close();
		}
		getConexao().setTipoConexao(conPrim.getTipoConexao());
		setConexao(conPrim);
		return true;
	}

	/**
	 * Deletes the entity in every repository; unlike saveValues, the returned count is the last
	 * repository's result alone.
	 */
	private int deleteValues() {
		
		int retorno = 0;
		
		//Mapeia esta conexão
		Conexao conPrim = new Conexao();
		conPrim.setTipoConexao(getConexao().getTipoConexao());	
		conPrim.setConexao(getConexao());
		
		for (RepositoryCon repCon : repositoriesCon){
			getConexao().setTipoConexao(repCon.getConexao().getTipoConexao());	
			setConexao(repCon.getConexao());
			
			// The READ builder also supplies the DELETE statement; the log record is loaded before
			// the DELETE runs and generated with code 3 after it.
			sql(TipoSql.READ.getCode(), repCon.getNivel());
			switch (Tipolog) {
			case 1:
				sql.getSelect();
				this.objLog.carregaRegistro(tabela, sql.getLastUsedWhere());
				break;
			case 2:
				sql.getSelect();
				this.objLogVB.carregaRegistro(tabela, sql.getLastUsedWhere());
				break;
			}
			// Runs through the repository's own connection object rather than this.executeSQL.
			retorno = repCon.getConexao().executeSQL(sql.getDelete());
			switch (Tipolog) {
			case 1:
				this.objLog.geraLogRegistro(3, sql, this.sistema);
				break;
			case 2:
				this.objLogVB.geraLogRegistro(3);
				break;
			}
		}
		getConexao().setTipoConexao(conPrim.getTipoConexao());
		setConexao(conPrim);
		return retorno;
	}

	private List<Field> getAllFields(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		sql.initialize();
		sql.setTabela("");
		// isAssignableFrom(Object.class) is true only once clazz is Object itself, which ends the
		// climb.
		while (!clazz.isAssignableFrom(Object.class)) {
			Table t = clazz.getAnnotation(Table.class);
			if (t != null && sql.getTabela().equals(""))
				sql.setTabela(t.value());
			for (Field f : clazz.getDeclaredFields()) {
				fields.add(f);
			}
			clazz = clazz.getSuperclass();
		}
		return fields;
	}

	// Climbs one class a level, but only onto a class with @Table: a data class with no MDB subclass
	// serves the main database itself.
	private Class<?> classeNivel(byte nivel) {
		// For C extends B extends A where only B has @Table, level 2 climbs once to B and stops
		// because A lacks it; level -1, as passed by sql(int), keeps the runtime class.
		Class<?> clazz = getThis().getClass();
		for (byte i = 0; i < nivel && clazz.getSuperclass().isAnnotationPresent(Table.class); i++) {
			clazz = clazz.getSuperclass();
		}
		return clazz;
	}

	public void verifyModelData() {
		Class<?> clazz = this.getThis().getClass();
		// Climbs the same way classeNivel does for the MDB level, so the fields checked are those
		// of the MDB-level class and all its superclasses.
		for (byte i = 0; i < NivelData.MDB.getCode() && clazz.getSuperclass().isAnnotationPresent(Table.class); i++) {
			clazz = clazz.getSuperclass();
		}
		List<Field> fields = getAllFields(clazz);
		// CHAMAR VERIFICAR CAMPOS
		verifyFields(fields);
	}

	public void criticarIndex() {
		// existe() leaves the mode at none, so insertion mode is set again afterwards; a found
		// record only adds an error.
		if (this.values.isInclusao()) {
			if (existe()) {
				this.getErros().gerarErro(objeto + " já existente");
			}
			;
			this.values.setInclusao();
		}

	}
	
	public int save() {
		int retorno = 0;
		// Needs at least one registered repository; the first one decides whether the permission
		// check is for insert or for save.
		RepositoryCon repCon = repositoriesCon.get(0);
		this.getErros().inicializar();

		

		if (existeInRepCon(repCon)) {
			this.values.setEdicao();
		} else {
			this.values.setInclusao();
		}

		if (this.values.isInclusao() && !verPermissao(acaoIncluir))
			return retorno;
		if (this.values.isEdicao() && !verPermissao(acaoSalvar))
			return retorno;
		if (this.getErros().getErro())
			return retorno;
		if (this.values.isNone())
			this.getErros().gerarErro("Operação inválida");
		if (this.getErros().getErro())
			return retorno;
		verifyModelData();
		if (this.getErros().getErro())
			return retorno;
		retorno = saveValues();
		// After a successful write the mode is set to edit, so a further save updates.
		if (retorno <= 0)
			this.getErros().gerarErro("Erro de atualização");
		else
			this.values.setEdicao();
		return retorno;
	}

	public void sql(int tipo) {
		// Level -1 makes classeNivel keep the runtime class.
		sql(tipo, (byte) -1);
	}

	@SuppressWarnings("unused")
	private void sql(int tipo, byte nivel) {
		Class<?> clazz = classeNivel(nivel);

		String campo = "";
		int size = -1;
		Object objeto;
		String valor;
		boolean incluicampo = true;

		sql.initialize();
		List<Field> fields = getAllFields(clazz);

		try {
			for (Field field1 : fields) {
				campo = "";
				field1.setAccessible(true);
				// VERIFICAR SE ESTA ANOTADO PARA NÃO PRECISAR COPIAR PARA O MDB
				if (nivel == NivelData.MDB.getCode()) {
					if (field1.isAnnotationPresent(ExcludeMdb.class))
						continue;
				}
				for (Annotation annotation : field1.getAnnotations()) {
					objeto = field1.get(getThis());
					campo = "";
					size = -1;
					if (!(annotation instanceof field) && !(annotation instanceof index))
						continue;
					if (annotation instanceof field) {
						campo = ((field) annotation).name();
						size = ((field) annotation).size();
						if (tipo == TipoSql.READ.getCode() || tipo == TipoSql.QUERY_TO_VERIFY.getCode())
							objeto = null;
					} else {
						campo = ((index) annotation).name();
						size = ((index) annotation).size();
					}
					if (campo.equals(""))
						campo = field1.getName();
					switch (getType(objeto)) {
					case TO_STRING:
						valor = (String) objeto;
						// Strings longer than the annotation size are cut, e.g. size 10 turns
						// ABCDEFGHIJKL into ABCDEFGHIJ; a size of zero or less keeps the whole
						// string.
						if (size > 0 && valor.length() > size)
							valor = valor.substring(0, size);
						// The last argument tells the builder whether the column came from @index.
						sql.addCampo(campo, toString(valor), (annotation instanceof index));
						break;
					case TO_BYTE:
						sql.addCampo(campo, toString((byte) objeto), (annotation instanceof index));
						break;
					case TO_SHORT:
						sql.addCampo(campo, toString((short) objeto), (annotation instanceof index));
						break;
					case TO_INTEGER:
						sql.addCampo(campo, toString((int) objeto), (annotation instanceof index));
						break;
					case TO_LONG:
						sql.addCampo(campo, toString((long) objeto), (annotation instanceof index));
						break;
					case TO_FLOAT:
						sql.addCampo(campo, toString((float) objeto), (annotation instanceof index));
						break;
					case TO_DOUBLE:
						sql.addCampo(campo, toString((double) objeto), (annotation instanceof index));
						break;
					case TO_DATE:
						sql.addCampo(campo, toString((Date) objeto), (annotation instanceof index));
						break;
					case NONE_VALUE:
						// In QUERY_TO_VERIFY only the first column without a value is added,
						// because incluicampo then turns false; other types add every such column.
						if (incluicampo) {
							sql.addCampo(campo);
						}
						if (tipo == TipoSql.QUERY_TO_VERIFY.getCode())
							incluicampo = false;
						break;

					}
				}
			}
		} catch (Exception e) {
			// A failure stops field processing and leaves the builder with the columns added so
			// far.
			e.printStackTrace();
		}
		if (tipo == TipoSql.QUERY_TO_VERIFY.getCode()) {
			// If the verify query has no column list, a constant column 1 is added; e.g. "select
			// from T where" loses its spaces to "selectfromTwhere" and matches.
			if (sql.getSelect().replaceAll(" ", "").contains("selectfrom"))
				sql.addCampo("1");
		}
	}

	/**
	 * Checks every repository but returns only the last one's answer, and leaves the mode at none.
	 */
	public boolean existe() {
		boolean retorno = false;
		this.values.setNone();
		//Mapeia esta conexão
		Conexao conPrim = new Conexao();
		conPrim.setTipoConexao(getConexao().getTipoConexao());	
		conPrim.setConexao(getConexao());
		
		for (RepositoryCon repo : repositoriesCon){
			getConexao().setTipoConexao(repo.getConexao().getTipoConexao());
			setConexao(repo.getConexao());
			sql(TipoSql.QUERY_TO_VERIFY.getCode(), repo.getNivel());
			IRecordSet rst = this.getRecordSet(sql.getSelect());
			retorno = rst.next();
			rst.close();
		}
		getConexao().setTipoConexao(conPrim.getTipoConexao());
		setConexao(conPrim);
		return retorno;
	}
	
	//Verifica se existe no Banco de dados
	public boolean existInSql(){
		// Answers from the first DATABSP-level repository only, and returns false if none is
		// registered.
		for (RepositoryCon repoCon : repositoriesCon){
			if(repoCon.getNivel() == NivelData.DATABSP.getCode()){
				return existeInRepCon(repoCon);
				
			}
		}
		
		return false;
	}
	
	/**
	 * Builds the verify query for repo's level and reports whether it returns a row, then switches
	 * back to the original connection; it also resets the mode to none and replaces the shared
	 * builder's contents.
	 */
	public boolean existeInRepCon (RepositoryCon repo){
		boolean retorno = false;
		values.setNone();
		//Mapeia esta conexão
		Conexao conPrim = new Conexao();
		conPrim.setTipoConexao(getConexao().getTipoConexao());	
		conPrim.setConexao(getConexao());
		
		
		getConexao().setTipoConexao(repo.getConexao().getTipoConexao());
		setConexao(repo.getConexao());
		
		sql(TipoSql.QUERY_TO_VERIFY.getCode(), repo.getNivel());			
		IRecordSet rst = this.getRecordSet(sql.getSelect());
		retorno = rst.next();
		rst.close();
		
		getConexao().setTipoConexao(conPrim.getTipoConexao());
		setConexao(conPrim);
		return retorno;
	}

	 
	public int getTipoLog() {
		return Tipolog;
	}

	public void setTipoLog(int tipolog) {
		// Without a sistema, logging is turned off; otherwise the Log objects receive getConexao()
		// and getConexaolog() as they are at this call, so those must be set first.
		if(this.sistema == null){
			System.err.println("Conexao Log ou Sistema estão nulos. Logo não é possivel definir uso de Log.");
			this.objLogVB = null;
			this.objLog = null;
			this.Tipolog = 0;
			return;
		}
		Tipolog = tipolog;
		
		switch (this.getTipoLog()) {
		case 1:
			this.objLogVB = null;
			this.objLog = new Log01(getConexao(), getConexaolog());

			break;
		case 2:

			this.objLogVB = new Log02(getConexao(), getConexaolog(), this.sistema);
			this.objLog = null;
			break;
		default:
			this.objLogVB = null;
			this.objLog = null;
			break;
		}
	}

	public Conexao getConexaolog() {
		return conexaolog;
	}

	public void setConexaolog(Conexao conexaolog) {
		this.conexaolog = conexaolog;
	}

	public ISistema getSistema() {
		return sistema;
	}

	public void setSistema(ISistema sistema) {
		this.sistema = sistema;
	}
	
	
	public void setUseTrim(boolean useTrim){
		// Passed to getString when readValues loads string columns.
		this.UseTrim = useTrim;
	}

}
