/*
 * Reads and writes menu entries of CONFIG_MENU_FUNC_PDV, each identified by GRUPO, SUBGRUPO and
 * CODIGO, through one ConfigMenuPDVData held in data. Callers fill data via getData and may call a
 * defineMax method to pick the next number. They then call save, which inserts or updates by mode;
 * edit swaps in a stored row, and delete removes the row of data's key. Errors go to data.erros
 * and SQL to the Log.
 */
package br.com.brivavel.visualstore.cadastro.menupdv;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.Erros;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.log.Log;
import br.com.maxicode.log.LogData;

import java.util.LinkedList;
import java.util.List;

public class ConfigMenuPDV extends Base {

	private static final String TABLE = "CONFIG_MENU_FUNC_PDV";
	private ConfigMenuPDVData data;
	private Log log;

	public ConfigMenuPDV(Conexao con, int usuario, LogData log) {
		super();
		data = new ConfigMenuPDVData();
		data.setInclusao();
		setConexao(con);
		this.log = new Log(con,log);
	}

	public void setInclusao() {
		data.setInclusao();
	}

	public boolean isInclusao() {
		return data.isInclusao();
	}

	public boolean isEdicao() {
		return data.isEdicao();
	}

	public void setEdicao() {
		data.setEdicao();
	}

	public Erros getErros() {
		return data.erros;
	}
	
	/**
	 * Reads the highest SUBGRUPO in data's group among rows whose SUBGRUPO is 0, adds one and
	 * stores it; with no row read, the subgroup becomes -1.
	 */
	public void defineMaxSubGrupoFunction(){
		int ret = -1;
		String sql = "SELECT "+
				"   MAX(SUBGRUPO) AS SUB "+
				"FROM "+
				"	CONFIG_MENU_FUNC_PDV "+
				"WHERE "+
				"	GRUPO = "+getConexao().toString(data.getGrupo())+
				"   AND SUBGRUPO = 0";
		IRecordSet rst = getConexao().getRecordSet(sql);
		if (rst.next()){
			ret = rst.getInt("SUB") + 1;
		}
		rst.close();
		data.setSubGrupo(ret);
		
		return;
	}
	

	/**
	 * Finds the next code within data's group, so the group must be set first: a maximum CODIGO of
	 * 7 gives 8, and with no row read the code becomes -1.
	 */
	public void defineMaxSequencialCodigo(){
		int ret = -1;
		String sql = "SELECT "+
				"	MAX(CODIGO) AS RESULTADO "+
				"FROM "+
				"	CONFIG_MENU_FUNC_PDV "+
				"WHERE "+
				"	GRUPO = "+getConexao().toString(data.getGrupo());
		IRecordSet rst = getConexao().getRecordSet(sql);
		if (rst.next()){
			ret = rst.getInt("RESULTADO")+1;
		}
		rst.close();
		data.setCodigo(ret);
		
		return;
	}

	/**
	 * Finds the next subgroup across every row with FUNCAO 0, whatever the group. A maximum of 4
	 * gives 5; when no row is read, ret stays -1 and the floor of 1 is used.
	 */
	public void defineMaxSubGrupoMenu() {
		int ret = -1;
		String sql =
					  "SELECT "
					+ "	MAX(SUBGRUPO) AS RESULT "
					+ "FROM "
					+ "	CONFIG_MENU_FUNC_PDV "
					+ "WHERE "
					+ "	FUNCAO = 0";
		
		IRecordSet rst = getConexao().getRecordSet(sql);
		if (rst.next()) {
			ret = rst.getInt("RESULT") + 1;
		}

		rst.close();
		data.setSubGrupo((ret > 0) ? ret : 1);
	}

	public void save() {
		data.erros.inicializar();

		int r = 0;
		SQLCreator sql = new SQLCreator(TABLE);
		sql.addCampo("SUBGRUPO", getConexao().toString(data.getSubGrupo()));
		sql.addCampo("CODIGO", getConexao().toString(data.getCodigo()));
		sql.addCampo("DESCRICAO", getConexao().toString(data.getDescricao()));
		sql.addCampo("FUNCAO", getConexao().toString(data.getFuncao()));
		sql.addCampo("GRUPO", getConexao().toString(data.getGrupo()));

		// Inclusion inserts; edit mode updates the row of the key GRUPO + SUBGRUPO + CODIGO.
		if ( data.isInclusao() ) {
			r = getConexao().executeSQL(sql.getInsert());
		} else if (data.isEdicao()) {
			r = getConexao().executeSQL(sql.getUpdate() + " WHERE GRUPO = ? AND SUBGRUPO = ? AND CODIGO = ?", data.getGrupo(), data.getSubGrupo(), data.getCodigo());
		}

		// Only a negative result is an error, so zero rows (an update matching nothing, or data in
		// neither mode) pass silently. The log is written after the statement whatever its result.
		if (r < 0)
			data.erros.gerarErro("Erro ao salvar");
		
		log.gravarLog(sql);
	}

	/** Loads the row of the key CODIGO + SUBGRUPO of the group in data for save to update. */
	public void edit(int codigo, int subgrupo) {
		data.erros.inicializar();
		// The lookup needs data.getGrupo set beforehand; if several rows match, the last one wins.
		ConfigMenuPDVData achado = null;
		for (ConfigMenuPDVData d : getMenus("CODIGO", String.valueOf(codigo)))
			if (d.getSubGrupo() == subgrupo && d.getGrupo() == data.getGrupo()) achado = d;
		if (achado == null) {
			data.erros.gerarErro("Menu não cadastrado.");
			return;
		}
		// data becomes a new object, so references taken earlier from getData or getErros no
		// longer reflect this object's state.
		data = achado;
		setEdicao();
	}

	public void delete() {
		data.erros.inicializar();

		int r = 0;
		SQLCreator sql = new SQLCreator(TABLE);
		// The log is written before the statement runs, so a failed delete is still logged.
		sql.addCampo("SUBGRUPO", getConexao().toString(data.getSubGrupo()),true);
		sql.addCampo("CODIGO", getConexao().toString(data.getCodigo()),true);
		sql.addCampo("GRUPO", getConexao().toString(data.getGrupo()),true);

		log.gravarLog(sql);
		
		r = getConexao().executeSQL(sql.getDelete());

		if (r < 0)
			data.erros.gerarErro("Erro ao deletar");
	}

	public List<ConfigMenuPDVData> getMenus() {
		return getMenus("FUNCAO","0");
	}
	
	public List<ConfigMenuPDVData> getAllMenus(){
		List<ConfigMenuPDVData> listMenus = new LinkedList<ConfigMenuPDVData>();
		SQLCreator sql = new SQLCreator(TABLE);
		sql.addCampo("*");
		// Returns every row whose SUBGRUPO differs from -1; an empty table gives an empty list.
		sql.addCampo("SUBGRUPO","-1",true,"<>");
		
		IRecordSet rst = getConexao().getRecordSet(sql.getSelect());
		ConfigMenuPDVData pointer = null;
		while (rst.next()) {
			pointer = new ConfigMenuPDVData();
			pointer.setCodigo(rst.getInt("CODIGO"));
			pointer.setDescricao(rst.getString("DESCRICAO"));
			pointer.setSubGrupo(rst.getInt("SUBGRUPO"));
			pointer.setFuncao(rst.getInt("FUNCAO"));
			pointer.setGrupo(rst.getInt("GRUPO"));
			listMenus.add(pointer);
		}
		rst.close();
		return listMenus;
	}

	/**
	 * Builds one ConfigMenuPDVData per row matching field and value; getMenus() uses it for FUNCAO
	 * 0 and edit for CODIGO.
	 */
	private List<ConfigMenuPDVData> getMenus(String field , String value) {
		
		List<ConfigMenuPDVData> listMenus = new LinkedList<ConfigMenuPDVData>();
		SQLCreator sql = new SQLCreator(TABLE);
		sql.addCampo("*");
		sql.addCampo(field,getConexao().toString(value),true);
		
		IRecordSet rst = getConexao().getRecordSet(sql.getSelect());
		ConfigMenuPDVData pointer = null;
		while (rst.next()) {
			pointer = new ConfigMenuPDVData();
			pointer.setCodigo(rst.getInt("CODIGO"));
			pointer.setDescricao(rst.getString("DESCRICAO"));
			pointer.setSubGrupo(rst.getInt("SUBGRUPO"));
			pointer.setFuncao(rst.getInt("FUNCAO"));
			pointer.setGrupo(rst.getInt("GRUPO"));
			listMenus.add(pointer);
		}
		rst.close();
		return listMenus;
	}

	public ConfigMenuPDVData getData() {
		return data;
	}
}
