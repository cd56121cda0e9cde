/*
 * Loads, validates, saves and deletes rows of the PARAMETROS_PDV table, keyed by parameter id,
 * store and component, and reads each parameter's sub-parameter layout from PARAMETROS_PDV_CONFIG.
 * Every single-row operation works on one shared ParameterPdv held by the DAO: a caller loads it
 * with findByParamIdAndStoreIdAndComponentId or enterEditMode, edits it through getData, then
 * calls save or delete. Failures are reported through that object's erros rather than thrown. A
 * row with store 0 and component 0 is the normal parameter, while rows with a positive store or
 * component are specific ones that may be inserted and deleted. After a successful save, the row
 * can be copied into a separate MDB database.
 */
package br.com.brivavel.visualstore.parametros;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.model.parameter.parameter.pdv.ParameterPdv;
import br.com.brivavel.visualstore.model.parameter.parameter.sub.SubParameter;
import br.com.brivavel.visualstore.model.parameter.parameter.sub.SubParameterColor;
import br.com.brivavel.visualstore.model.parameter.parameter.sub.SubParameterCurrency;
import br.com.brivavel.visualstore.model.parameter.parameter.sub.SubParameterDate;
import br.com.brivavel.visualstore.model.parameter.parameter.sub.SubParameterDouble;
import br.com.brivavel.visualstore.model.parameter.parameter.sub.SubParameterInteger;
import br.com.brivavel.visualstore.model.parameter.parameter.sub.SubParameterIpAddress;
import br.com.brivavel.visualstore.model.parameter.parameter.sub.SubParameterListNumber;
import br.com.brivavel.visualstore.model.parameter.parameter.sub.SubParameterListText;
import br.com.brivavel.visualstore.model.parameter.parameter.sub.SubParameterNotUsed;
import br.com.brivavel.visualstore.model.parameter.parameter.sub.SubParameterPercentual;
import br.com.brivavel.visualstore.model.parameter.parameter.sub.SubParameterText;
import br.com.brivavel.visualstore.model.parameter.parameter.sub.SubParameterYesNo;
import br.com.brivavel.visualstore.model.parameter.parameter.sub.TypeParameter;

import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ParameterPdvDAO extends Base {
	/**
	 * Shared state for every single-row method: finds overwrite it, save and delete read its keys,
	 * and getData hands out this same instance, so edits made by the caller are what save writes.
	 */
	private ParameterPdv parameterPdv = new ParameterPdv();
	/**
	 * Reused result list: findAllByParamId clears and returns this same object, so a later call
	 * empties a list the caller may still hold.
	 */
	private List<ParameterPdv> parameterPdvs = new LinkedList<>();
	/**
	 * Maps each TypeParameter to the SubParameter subclass that newParameterInstance instantiates;
	 * a type missing here has no class to build.
	 */
	private Map<TypeParameter, Class<? extends SubParameter>> map = new HashMap<>();
	
	public ParameterPdvDAO() {
		this.map.put(TypeParameter.NOT_USED, SubParameterNotUsed.class);
		this.map.put(TypeParameter.COLOR, SubParameterColor.class);
		this.map.put(TypeParameter.TEXT, SubParameterText.class);
		this.map.put(TypeParameter.DATE, SubParameterDate.class);
		this.map.put(TypeParameter.CURRENCY, SubParameterCurrency.class);
		this.map.put(TypeParameter.DOUBLE, SubParameterDouble.class);
		this.map.put(TypeParameter.INTEGER, SubParameterInteger.class);
		this.map.put(TypeParameter.PERCENTUAL, SubParameterPercentual.class);
		this.map.put(TypeParameter.LIST_NUMBER, SubParameterListNumber.class);
		this.map.put(TypeParameter.LIST_TEXT, SubParameterListText.class);
		this.map.put(TypeParameter.IP_ADDRESS, SubParameterIpAddress.class);
		this.map.put(TypeParameter.YES_NOT, SubParameterYesNo.class);
	}
	
	/**
	 * this() must run first so the type map is filled before any configuration is read.
	 */
	public ParameterPdvDAO(Conexao con,int userId) {
		this();
		setConexao(con);
		setUsuario(userId);
	}
	
	/**
	 * Returns true when loading failed (no matching row or a query error), because it returns the
	 * error flag, not a success flag; the loaded row is then available through getData.
	 */
	public boolean enterEditMode(int paramId, int storeId, int componentId){
		findByParamIdAndStoreIdAndComponentId(paramId, storeId, componentId);
		return parameterPdv.erros.getErro();
	}

	/**
	 * Passing IGNORE for store and component drops those filters, so every store and component
	 * variant of the parameter is returned, one new ParameterPdv per row.
	 */
	public List<ParameterPdv> findAllByParamId(int paramId){
		parameterPdvs.clear();
		parameterPdv.erros.inicializar();
		final String query = generateSelect(paramId, 
				DynamicQuery.IGNORE.getCode(), 
				DynamicQuery.IGNORE.getCode());
		IRecordSet rst = null;
		
		try {
			rst = getRecordSet(query);
			if (!rst.next()) {
				// With no rows, the returned list holds just the shared parameterPdv carrying the
				// not-found error, so callers find the error on its single element.
				parameterPdv.erros.gerarErro("Parametro PDV ["+ paramId + "] não encontrado.");
				parameterPdvs.add(parameterPdv);
				return parameterPdvs;
			}
			do {		
					ParameterPdv parameterPdv = new ParameterPdv();
								
					parameterPdv.setId(rst.getInt("ID"));
					parameterPdv.setStoreId(rst.getInt("LOJA"));
					parameterPdv.setComponentId(rst.getInt("COMPONENTE"));
					parameterPdv.setDetail(rst.getString("DESCRICAO"));
					parameterPdv.setContent(rst.getString("PARAMETRO"));
					parameterPdv.setType(rst.getInt("TIPO"));
					parameterPdv.setEditable(rst.getInt("EDITA"));
					parameterPdv.setEdicao();
					parameterPdvs.add(parameterPdv);
			} while (rst.next());
		} catch (Exception e) {
			e.printStackTrace();
			// A failure part-way leaves the rows read so far in the list; the error is recorded on
			// the shared parameterPdv, not on those elements.
			parameterPdv.erros.gerarErro("Falha ao buscar dados do Parametro PDV [" + paramId + "]");

		} finally {
			Funcoes.closeRecordSet(rst);
		}
		return parameterPdvs;
	}
	
	/**
	 * Only the first matching row is used. The result is always the shared parameterPdv, filled
	 * either from the database or with the requested keys.
	 */
	public ParameterPdv findByParamIdAndStoreIdAndComponentId(int paramId, int storeId,int componentId){
		parameterPdv.erros.inicializar();
		final String query = generateSelect(paramId, storeId,componentId);
		IRecordSet rst = null;
		try {
			rst = getRecordSet(query);
			// Not found still fills in the requested keys, a placeholder detail and empty content,
			// so a caller can show or insert the row it asked for; the error flag tells the two
			// cases apart.
			if (!rst.next()) {
				parameterPdv.setId(paramId);
				parameterPdv.setStoreId(storeId);
				parameterPdv.setComponentId(componentId);
				parameterPdv.setDetail("Parametro PDV não encontrado.");
				parameterPdv.setContent("");
				parameterPdv.erros.gerarErro("Parametro PDV ["
						+ paramId + "/" + storeId + "/" + componentId
						+ "] não encontrado.");
				return parameterPdv;
			}
				// A row that was found is marked as an edit, so a later save issues an UPDATE
				// unless save re-decides the operation.
				parameterPdv.setEdicao();
				parameterPdv.setId(rst.getInt("ID"));
				parameterPdv.setStoreId(rst.getInt("LOJA"));
				parameterPdv.setComponentId(rst.getInt("COMPONENTE"));
				parameterPdv.setDetail(rst.getString("DESCRICAO"));
				parameterPdv.setContent(rst.getString("PARAMETRO"));
				parameterPdv.setType(rst.getInt("TIPO"));
				parameterPdv.setEditable(rst.getInt("EDITA"));
		} catch (Exception e) {
			e.printStackTrace();
			parameterPdv.erros.gerarErro("Falha ao buscar dados do Parametro PDV ["+ paramId + "/" + storeId + "/" + componentId + "]");

		} finally {
			Funcoes.closeRecordSet(rst);
		}
		return parameterPdv;

	}
	
	/**
	 * Builds one SubParameter per configuration row, typed by TYPE_ID and ordered by SEQUENCE.
	 * With no rows it returns Collections.emptyList(), which cannot be added to.
	 */
	public List<SubParameter> findParameterConfigByParamId(int paramId){
		List<SubParameter> parameters = new LinkedList<>();
		SQLCreator sqlCreator = new SQLCreator("PARAMETROS_PDV_CONFIG");
		sqlCreator.addCampo("*");
		sqlCreator.addCampo("PARAM_PDV_ID", toString(paramId), true);
		sqlCreator.addSort("SEQUENCE", true);
		IRecordSet rst = null;
		try {
			rst = getRecordSet(sqlCreator.getSelect());
			if(!rst.next()){
				return Collections.emptyList();
			}
			SubParameter parameter;
			// a list-type sub-parameter ends the configuration
			do{
				parameter = newParameterInstance(TypeParameter.findById(rst.getInt("TYPE_ID")));
				parameter.setParamId(rst.getInt("PARAM_PDV_ID"));
				parameter.setSequence(rst.getInt("SEQUENCE"));
				parameter.setSeparator(rst.getString("SEPARATOR"));
				parameter.setDescription(rst.getString("DESCRIPTION"));
				parameter.setOptions(rst.getString("OPTIONS"));
				parameters.add(parameter);
			}while(parameter.getType() != TypeParameter.LIST_NUMBER && 
					parameter.getType() != TypeParameter.LIST_TEXT && rst.next());
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the sub-parameters already built are still returned, and the error goes
			// to the shared parameterPdv.
			parameterPdv.erros.gerarErro("Falha ao tentar pegar detalhes do parametro.");
		}finally{
			Funcoes.closeRecordSet(rst);
		}
		return parameters;
	}
	
	/**
	 * Creates the subclass through its no-argument constructor by reflection, which is why the
	 * reflection exceptions are declared; the caller's catch turns them into an error message.
	 */
	private SubParameter newParameterInstance(TypeParameter typeParameter) throws InstantiationException, IllegalAccessException{
		SubParameter parameter = this.map.get(typeParameter).newInstance();
		return parameter;
	}
	
	/**
	 * Forces delete checking (code 3) whatever operation parameterPdv carries: the row must exist
	 * and must not be the normal store 0 / component 0 row.
	 */
	public boolean delete(){
		parameterPdv.erros.inicializar();
		verifyModelData(3);
		if (parameterPdv.erros.getErro())
			return false;
		SQLCreator sqlCreator = new SQLCreator("PARAMETROS_PDV");
		// The DELETE is restricted by all three key columns, so it removes at most the one
		// id/store/component row held in parameterPdv.
		sqlCreator.addCampo("id", toString(parameterPdv.getId()), true);
		sqlCreator.addCampo("loja", toString(parameterPdv.getStoreId()), true);
		sqlCreator.addCampo("componente", toString(parameterPdv.getComponentId()), true);
		String query = "";
		query = sqlCreator.getDelete();
		
		Sistema.log.write(query);
		
		int result = executeSQL(query);
		// A count of zero means no row matched, which is reported as a failed delete.
		if (result <= 0) {
				parameterPdv.erros.gerarErro("Erro ao deletar.");
				return false;
		}
		return true;
	}
	
	/**
	 * Only store 0 with component 0 counts as normal. Negative ids satisfy neither this nor
	 * isSpecificParameter.
	 */
	public boolean isNormalParameter() {
		return parameterPdv.getStoreId() == 0 && parameterPdv.getComponentId() == 0;
	}
	
	/**
	 * Example: store 0 and component 5 is specific, and so is store 3 with component 0.
	 */
	public boolean isSpecificParameter() {
		return parameterPdv.getStoreId() > 0 || parameterPdv.getComponentId() > 0;
	}


	public boolean save() {
		parameterPdv.erros.inicializar();
		
		// The normal row and any row already present are updated; anything else is inserted.
		// Example: param 10, store 3, component 0 with no stored row becomes an insert, and
		// verifyModelData then requires it to be specific and not yet present.
		if(isNormalParameter() || isExist()){
			parameterPdv.setEdicao();
		}else{
			parameterPdv.setInclusao();
		}
		// Each check calls erros.inicializar first, so an error raised by verifyModelData stops
		// the save before the value check runs.
		verifyModelData();
		if (parameterPdv.erros.getErro())
			return false;
		verifyParametersValue();
		refreshContent();
		if (parameterPdv.erros.getErro())
			return false;
		
		SQLCreator sqlCreator = new SQLCreator("PARAMETROS_PDV");
		sqlCreator.addCampo("id", toString(parameterPdv.getId()), true);
		sqlCreator.addCampo("loja", toString(parameterPdv.getStoreId()), true);
		sqlCreator.addCampo("componente", toString(parameterPdv.getComponentId()), true);
		sqlCreator.addCampo("descricao", toString(parameterPdv.getDetail()));
		// The tipo column is written as 0 on every insert and update, whatever type parameterPdv
		// holds.
		sqlCreator.addCampo("tipo", toString(0));
		sqlCreator.addCampo("parametro", toString(parameterPdv.getContent()));
		String query = "";
		if (parameterPdv.isInclusao()) {
			query = sqlCreator.getInsert();
		} else if (parameterPdv.isEdicao()) {
			query = sqlCreator.getUpdate();
		} else {
			parameterPdv.erros.gerarErro("Não foi possivel salvar/atualizar.");
			return false;
		}
		
		Sistema.log.write(query);
		
		int result = executeSQL(query);
		if (result <= 0) {
				parameterPdv.erros.gerarErro("Erro ao salvar/atualizar.");
				return false;
		}
		
		// Replication runs by default, since a missing setting falls back to SIM. An export
		// failure is recorded in erros, yet save still returns true because the main write
		// succeeded.
		if (Funcoes.getParametro("MDB_PARAM.REPLICATE_TO_MDB", "SIM").equalsIgnoreCase("SIM"))
			exportarParametroPdvMdb(parameterPdv.getId(), parameterPdv.getComponentId(), parameterPdv.getStoreId());
			
		return true;
	}
	
	public ParameterPdv getData() {
		return parameterPdv;
	}
	
	/**
	 * Checks against the operation chosen in save, insert or edit, so the rules applied depend on
	 * that decision.
	 */
	private void verifyModelData() {
		verifyModelData(parameterPdv.getOperacao());
	}
	
	private void verifyModelData(int codeOperacao) {
		// Errors left from earlier steps are cleared here, so only this check's findings decide
		// whether the caller stops.
		parameterPdv.erros.inicializar();

		switch (codeOperacao) {
		case 1: //inclusao
			if (isExist()){
				parameterPdv.erros.gerarErro("Parametro especifico já existe.");
			}
			if(!isSpecificParameter()){
				parameterPdv.erros.gerarErro("Loja ou Componente deve ser maior ou igual a um.");
			}
			break;
		case 2: //edicao
			// An edit must target an existing row. Store and component may be zero here, unlike an
			// insert, which needs at least one of them positive.
			if (!isExist()){
				parameterPdv.erros.gerarErro("Parametro não existe.");
			}
			if (parameterPdv.getStoreId() < 0){
				parameterPdv.erros.gerarErro("Loja deve ser maior que zero.");
			}
			if (parameterPdv.getComponentId() < 0){
				parameterPdv.erros.gerarErro("Componente deve ser maior ou igual a zero.");
			}
			break;
		case 3: //exclusao
			if (!isExist()){
				parameterPdv.erros.gerarErro("Parametro não existe.");
			}
			// Deleting the normal row is refused so the general value for all stores and
			// components stays in place.
			if (isNormalParameter()){
				parameterPdv.erros.gerarErro("Parametro não pode ser deletado. Somente parametros especificos podem ser deletados.");
			}
			break;
		default: //operacao invalida
			parameterPdv.erros.gerarErro("Operação inválida.");
			break;
		}
	}
	
	/**
	 * List-type sub-parameters are skipped; every other value is rejected if it contains a match
	 * of the separator pattern anywhere, since the pattern is wrapped in .* on both sides.
	 */
	private void verifyParametersValue() {
		parameterPdv.erros.inicializar();
		for (SubParameter parameter : parameterPdv.getParameters()) {
			if(parameter.getType() == TypeParameter.LIST_TEXT || 
					parameter.getType() == TypeParameter.LIST_NUMBER){
				continue;
			}
			boolean notAllowed = parameter.getValue()
					.matches(".*" + parameterPdv.getKindSeparatorAsRegex() + ".*");
			if (notAllowed) {
				parameterPdv.erros.gerarErro("Caracteres inválidos [" + 
						parameterPdv.getKindSeparator().toString() + "] no valor " + parameter.getValue());
				// Stops at the first offending value, so only one invalid value is reported per
				// save.
				break;
			}
		}
	}
	
	/**
	 * Looks the store up in LOJAS. With no match, id 0 yields "Todas as lojas" and any other id
	 * "Loja inexistente".
	 */
	public String getStoreDescription(int storeId) {
		String storeDescription = "";
		SQLCreator sql = new SQLCreator("LOJAS");
		sql.addCampo("RAZAOSOCIAL");
		sql.addCampo("CODIGO",getConexao().toString(storeId),true);
		IRecordSet rst = super.getConexao().getRecordSet(sql.getSelect());
		if (rst.next()) {
			storeDescription = rst.getString("RAZAOSOCIAL");
		}else{
			if(storeId == 0) {
				storeDescription = "Todas as lojas";
			}else {
				storeDescription = "Loja inexistente";
			}
		}
		rst.close();
		return storeDescription;
	}

	public String getComponentDescription(int componentId) {
		String componentDescription = "";
		SQLCreator sql = new SQLCreator("COMPONENTES");
		sql.addCampo("TIPO");
		sql.addCampo("CODIGO",getConexao().toString(componentId),true);
		IRecordSet rst = super.getConexao().getRecordSet(sql.getSelect());
		if (rst.next()) {
			componentDescription = rst.getString("TIPO");
		}else{
			if(componentId == 0) {
				componentDescription = "Todos os componentes.";
			}else {
				componentDescription = "Componente inexistente.";
			}
		}
		rst.close();
		return componentDescription;
	}
	
	/**
	 * Tests existence by the three key columns of the current parameterPdv, so the same id under
	 * another store or component does not count.
	 */
	public boolean isExist() {
		SQLCreator sqlCreator = new SQLCreator("PARAMETROS_PDV");
		sqlCreator.addCampo("ID", toString(parameterPdv.getId()), true);
		sqlCreator.addCampo("LOJA", toString(parameterPdv.getStoreId()), true);
		sqlCreator.addCampo("COMPONENTE", toString(parameterPdv.getComponentId()), true);
		return sqlCreator.getExiste(getConexao());
	}

	/**
	 * Each argument equal to the IGNORE code leaves its column out of the WHERE clause; any other
	 * value, including 0, filters on that exact value.
	 */
	private String generateSelect(int paramId,int storeId,int componentId) {
		SQLCreator sqlCreator = new SQLCreator("PARAMETROS_PDV");
		sqlCreator.addCampo("*");
		if (paramId != DynamicQuery.IGNORE.getCode())
			sqlCreator.addCampo("ID", toString(paramId),true);
		if (storeId != DynamicQuery.IGNORE.getCode())
			sqlCreator.addCampo("LOJA", toString(storeId),true);
		if (componentId != DynamicQuery.IGNORE.getCode())
			sqlCreator.addCampo("COMPONENTE", toString(componentId), true);
		return sqlCreator.getSelect();
	}
	
	/**
	 * The component filter is fixed at 0, so this form selects only the store-wide row.
	 */
	private String generateSelect(int paramId,int storeId) {
		return generateSelect(paramId, storeId, 0);
	}
	
	/**
	 * Store and component are both fixed at 0, which selects just the normal row of the parameter.
	 */
	private String generateSelect(int paramId) {
		return generateSelect(paramId, 0, 0);
	}

	public void refreshContent() {
	}
	
	
	/**
	 * Re-reads the just-saved row from the main connection and copies all its columns into
	 * PARAMETROS_PDV of a newly opened MDB connection. Arguments arrive as id, component, store,
	 * the order save passes them.
	 */
	private void exportarParametroPdvMdb(int id, int componente, int loja) {
		IRecordSet rstParametros = null;
		Conexao ConexaoMdbParam = Application.getInstance().getNovaConexaoMdb();
		// Without an MDB connection nothing is copied and only an error is recorded.
		if (ConexaoMdbParam == null) {
			parameterPdv.erros.gerarErro("Erro conexão com o Mdb Param nula.");
			return;
		}
		
		try {
			rstParametros = getRecordSet("SELECT * FROM PARAMETROS_PDV WHERE id =" + String.valueOf(id) + " AND COMPONENTE = " +
					componente + " AND LOJA = " + loja);
			
			if (rstParametros.next()) {
				SQLCreator objSqlCreator = new SQLCreator("PARAMETROS_PDV");
				// ID, COMPONENTE and LOJA are key columns here, the same three-column key used in
				// the main table.
				objSqlCreator.addCampo("ID",ConexaoMdbParam.toString(rstParametros.getInt("ID")),true);
				objSqlCreator.addCampo("COMPONENTE",ConexaoMdbParam.toString(rstParametros.getInt("COMPONENTE")),true);
				objSqlCreator.addCampo("LOJA",ConexaoMdbParam.toString(rstParametros.getInt("LOJA")),true);
				objSqlCreator.addCampo("DESCRICAO",ConexaoMdbParam.toString(rstParametros.getString("DESCRICAO")));
				objSqlCreator.addCampo("PARAMETRO",ConexaoMdbParam.toString(rstParametros.getString("PARAMETRO")));
				objSqlCreator.addCampo("TIPO",ConexaoMdbParam.toString(rstParametros.getString("TIPO")));
				objSqlCreator.addCampo("EDITA",ConexaoMdbParam.toString(rstParametros.getByte("EDITA")));

				// Existence is checked on the MDB side by the three key columns, choosing an
				// INSERT for a new row and an UPDATE otherwise.
				if (!objSqlCreator.getExiste(ConexaoMdbParam)) {
					ConexaoMdbParam.executeSQL(objSqlCreator.getInsert());
				} else {
					ConexaoMdbParam.executeSQL(objSqlCreator.getUpdate());
				}

				rstParametros.close();
			}
			rstParametros = null;

		} catch (Exception e) {
			e.printStackTrace();
			parameterPdv.erros.gerarErro("Erro ao gravar dados no PARAMCENTRAL.");
		} finally {
			rstParametros = null;
		}
		// Kept outside the main try so the MDB connection is closed both after a copy and after a
		// caught failure.
		try {
			ConexaoMdbParam.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
