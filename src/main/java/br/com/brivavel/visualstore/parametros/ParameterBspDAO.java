/*
 * Reads, checks and writes PARAMETROS_BSP rows keyed by ID and LOJA, along with each row's ordered
 * sub-parameter settings from PARAMETROS_BSP_CONFIG. One shared ParameterBsp model holds the
 * current record and its erros state. The find methods fill that model, save and delete act on it,
 * and callers read it through getData. Each config row becomes a typed SubParameter through a map
 * of types to classes built in the constructor. save picks insert or update, validates, then
 * rebuilds the content text from the sub-parameters before running any SQL.
 */
package br.com.brivavel.visualstore.parametros;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.model.parameter.parameter.bsp.ParameterBsp;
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

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ParameterBspDAO extends Base
{

	/********************************************************************************/
	/* FIELDS */
	/********************************************************************************/

	private ParameterBsp parameterBsp = new ParameterBsp();
	/**
	 * findAllByParamId clears and refills this list, then returns it directly, so each call
	 * replaces what an earlier caller got back.
	 */
	private List<ParameterBsp> parameterBsps = new LinkedList<>();
	/**
	 * newInstance is called reflectively on these classes, so each needs a no-arg constructor. A
	 * TYPE_ID with no entry here makes map.get return null, and the NullPointerException lands in
	 * the generic catch of findParameterConfigByParamId.
	 */
	private Map<TypeParameter, Class<? extends SubParameter>> map = new HashMap<>();

	/********************************************************************************/
	/* CONSTRUCTOR */
	/********************************************************************************/

	public ParameterBspDAO()
	{
		map.put(TypeParameter.NOT_USED, SubParameterNotUsed.class);
		map.put(TypeParameter.COLOR, SubParameterColor.class);
		map.put(TypeParameter.TEXT, SubParameterText.class);
		map.put(TypeParameter.DATE, SubParameterDate.class);
		map.put(TypeParameter.CURRENCY, SubParameterCurrency.class);
		map.put(TypeParameter.DOUBLE, SubParameterDouble.class);
		map.put(TypeParameter.INTEGER, SubParameterInteger.class);
		map.put(TypeParameter.PERCENTUAL, SubParameterPercentual.class);
		map.put(TypeParameter.LIST_NUMBER, SubParameterListNumber.class);
		map.put(TypeParameter.LIST_TEXT, SubParameterListText.class);
		map.put(TypeParameter.IP_ADDRESS, SubParameterIpAddress.class);
		map.put(TypeParameter.YES_NOT, SubParameterYesNo.class);
	}

	/**
	 * this() runs first so the type map is filled before the connection and user are set on Base.
	 */
	public ParameterBspDAO(Conexao con, int userId)
	{
		this();
		super.setConexao(con);
		super.setUsuario(userId);
	}

	/**
	 * Fills the shared model and returns the error flag, so true means the record could not be
	 * loaded.
	 */
	public boolean enterEditMode(int paramId, int storeId)
	{
		findByParamIdAndStoreIdAndComponentId(paramId, storeId);
		return parameterBsp.erros.getErro();
	}

	/**
	 * The store filter is skipped here, so this returns one entry per store for the given ID. When
	 * no row matches, the result holds only the shared model carrying the not-found error, and
	 * callers must check its erros.
	 */
	public List<ParameterBsp> findAllByParamId(int paramId)
	{
		parameterBsps.clear();
		parameterBsp.erros.inicializar();

		String query = generateSelect(paramId, DynamicQuery.IGNORE.getCode());

		IRecordSet rst = null;

		try
		{
			rst = getRecordSet(query);
			if (!rst.next())
			{
				parameterBsp.erros.gerarErro("Parametro BSP [" + paramId + "] não encontrado.");
				parameterBsps.add(parameterBsp);
				return parameterBsps;
			}

			// do-while because the first rst.next() above already moved onto the first row.
			do
			{
				// This local shadows the field, so each row gets a fresh object, while errors from
				// sub-parameter loading still go to the shared field.
				ParameterBsp parameterBsp = new ParameterBsp();
				parameterBsp.setId(rst.getInt("ID"));
				parameterBsp.setStoreId(rst.getInt("LOJA"));
				parameterBsp.setDetail(rst.getString("DESCRICAO"));
				parameterBsp.setContent(rst.getString("PARAMETRO"));
				parameterBsp.setEdicao();
				parameterBsp.setParameters(findParameterConfigByParamId(parameterBsp.getId()));
				parameterBsps.add(parameterBsp);
			}
			while (rst.next());
		}
		catch (Exception e)
		{
			e.printStackTrace();
			parameterBsp.erros.gerarErro("Falha ao buscar dados do Parametro BSP [" + paramId + "]");
		}
		finally
		{
			Funcoes.closeRecordSet(rst);
		}
		return parameterBsps;
	}

	/**
	 * Writes into the shared model in place. On a miss it keeps the requested ID and store and
	 * sets empty content, so the model can then be saved as a new record even though the error
	 * flag is set.
	 */
	public ParameterBsp findByParamIdAndStoreIdAndComponentId(int paramId, int storeId)
	{
		parameterBsp.erros.inicializar();
		String query = generateSelect(paramId, storeId);

		IRecordSet rst = null;
		try
		{
			rst = getRecordSet(query);
			if (!rst.next())
			{
				parameterBsp.setId(paramId);
				parameterBsp.setStoreId(storeId);
				parameterBsp.setDetail("Parametro BSP não encontrado.");
				parameterBsp.setContent("");
				parameterBsp.erros.gerarErro("Parametro BSP [" + paramId + "/" + storeId + "] não encontrado.");
				return parameterBsp;
			}
			parameterBsp.setEdicao();
			parameterBsp.setId(rst.getInt("ID"));
			parameterBsp.setStoreId(rst.getInt("LOJA"));
			parameterBsp.setDetail(rst.getString("DESCRICAO"));
			parameterBsp.setContent(rst.getString("PARAMETRO"));
			parameterBsp.setParameters(findParameterConfigByParamId(parameterBsp.getId()));
		}
		catch (Exception e)
		{
			e.printStackTrace();
			parameterBsp.erros.gerarErro("Falha ao buscar dados do Parametro BSP [" + paramId + "/" + storeId + "]");
		}
		finally
		{
			Funcoes.closeRecordSet(rst);
		}
		return parameterBsp;
	}

	/**
	 * Returns the rows sorted by SEQUENCE. With no rows it returns an immutable empty list. If an
	 * exception is thrown, it returns the sub-parameters read up to that point and flags an error
	 * on the shared model.
	 */
	public List<SubParameter> findParameterConfigByParamId(int paramId)
	{
		List<SubParameter> parameters = new LinkedList<>();

		SQLCreator sqlCreator = new SQLCreator("PARAMETROS_BSP_CONFIG");
		sqlCreator.addCampo("*");
		sqlCreator.addCampo("PARAM_BSP_ID", toString(paramId), true);
		sqlCreator.addSort("SEQUENCE", true);

		IRecordSet rst = null;
		try
		{
			rst = getRecordSet(sqlCreator.getSelect());
			if (!rst.next())
			{
				return Collections.emptyList();
			}

			SubParameter parameter = null;

			do
			{
				parameter = newParameterInstance(TypeParameter.findById(rst.getInt("TYPE_ID")));
				parameter.setParamId(rst.getInt("PARAM_BSP_ID"));
				parameter.setSequence(rst.getInt("SEQUENCE"));
				parameter.setSeparator(rst.getString("SEPARATOR"));
				parameter.setDescription(rst.getString("DESCRIPTION"));
				parameter.setOptions(rst.getString("OPTIONS"));
				parameters.add(parameter);

				// a list parameter ends the configuration
				if (parameter.getType() == TypeParameter.LIST_NUMBER || parameter.getType() == TypeParameter.LIST_TEXT)
				{
					break;
				}
			}
			while (rst.next());
		}
		catch (Exception e)
		{
			e.printStackTrace();
			parameterBsp.erros.gerarErro("Falha ao tentar pegar detalhes do parametro.");
			return parameters;
		}
		finally
		{
			Funcoes.closeRecordSet(rst);
		}

		return parameters;
	}

	private SubParameter newParameterInstance(TypeParameter typeParameter) throws InstantiationException, IllegalAccessException
	{
		return map.get(typeParameter).newInstance();
	}

	/**
	 * Delete checks run under code 3, so they need an existing row and a nonzero store. An update
	 * count of zero or less is reported as a failure.
	 */
	public boolean delete()
	{
		parameterBsp.erros.inicializar();
		verifyModelData(3);
		if (parameterBsp.erros.getErro())
		{
			return false;
		}

		SQLCreator sqlCreator = new SQLCreator("PARAMETROS_BSP");
		sqlCreator.addCampo("id", toString(parameterBsp.getId()), true);
		sqlCreator.addCampo("loja", toString(parameterBsp.getStoreId()), true);

		String query = "";
		query = sqlCreator.getDelete();

		// The SQL is logged before it runs, so failed statements still show up in the log.
		Sistema.log.write(query);

		int result = executeSQL(query);
		if (result <= 0)
		{
			parameterBsp.erros.gerarErro("Erro ao deletar.");
			return false;
		}
		return true;
	}

	/**
	 * Store 0 marks the general record; getStoreDescription shows it as all stores. A negative
	 * store is neither general nor specific.
	 */
	public boolean isNormalParameter()
	{
		return parameterBsp.getStoreId() == 0;
	}
	public boolean isSpecificParameter()
	{
		return parameterBsp.getStoreId() > 0;
	}

	/**
	 * Store 0 is always updated. Any other store is updated when its row exists and inserted
	 * otherwise. For example, store 5 with no row is an inclusion, and the code-1 check passes
	 * because no row exists and 5 is greater than 0.
	 */
	public boolean save()
	{
		parameterBsp.erros.inicializar();

		if (isNormalParameter() || isExist())
		{
			parameterBsp.setEdicao();
		}
		else
		{
			parameterBsp.setInclusao();
		}

		// verifyParametersValue resets the errors itself, so running it only when no error is set
		// keeps model errors from being wiped.
		verifyModelData();
		if (!parameterBsp.erros.getErro())
		{
			verifyParametersValue();
		}
		// Content is rebuilt from the sub-parameters even when validation failed, so the model
		// reflects the edited values either way.
		refreshContent();
		if (parameterBsp.erros.getErro())
		{
			return false;
		}

		SQLCreator sqlCreator = new SQLCreator("PARAMETROS_BSP");
		sqlCreator.addCampo("id", toString(parameterBsp.getId()), true);
		sqlCreator.addCampo("loja", toString(parameterBsp.getStoreId()), true);
		sqlCreator.addCampo("descricao", toString(parameterBsp.getDetail()));
		// The tipo column is always written as 0.
		sqlCreator.addCampo("tipo", toString(0));
		sqlCreator.addCampo("parametro", toString(parameterBsp.getContent()));

		String query = "";
		if (parameterBsp.isInclusao())
		{
			query = sqlCreator.getInsert();
		}
		else if (parameterBsp.isEdicao())
		{
			query = sqlCreator.getUpdate();
		}
		else
		{
			parameterBsp.erros.gerarErro("Não foi possivel salvar/atualizar.");
			return false;
		}

		Sistema.log.write(query);

		int result = executeSQL(query);
		if (result <= 0)
		{
			parameterBsp.erros.gerarErro("Erro ao salvar/atualizar.");
			return false;
		}
		return true;
	}

	public ParameterBsp getData()
	{
		return parameterBsp;
	}

	private void verifyModelData()
	{
		verifyModelData(parameterBsp.getOperacao());
	}
	/**
	 * Errors are cleared first, and one case can raise two messages. Case 1 needs no existing row
	 * and a store above 0. Case 2 needs an existing row and a store of at least 0. Case 3 needs an
	 * existing row and a store other than 0.
	 */
	private void verifyModelData(int codeOperacao)
	{
		parameterBsp.erros.inicializar();
		switch (codeOperacao)
		{
			case 1:
				if (isExist())
				{
					parameterBsp.erros.gerarErro("Parametro especifico já existe.");
				}
				if (!isSpecificParameter())
				{
					parameterBsp.erros.gerarErro("Loja ou Componente deve ser maior ou igual a um.");
				}
				break;
			case 2:
				if (!isExist())
				{
					parameterBsp.erros.gerarErro("Parametro não existe.");
				}
				if (parameterBsp.getStoreId() < 0)
				{
					parameterBsp.erros.gerarErro("Loja deve ser maior que zero.");
				}
				break;
			case 3:
				if (!isExist())
				{
					parameterBsp.erros.gerarErro("Parametro não existe.");
				}
				if (isNormalParameter())
				{
					parameterBsp.erros.gerarErro("Parametro não pode ser deletado. Somente parametros especificos podem ser deletados.");
				}
				break;
			default:
				parameterBsp.erros.gerarErro("Operação inválida.");
				break;
		}

	}

	private void verifyParametersValue()
	{
		// This resets the error state, so save() calls it only when verifyModelData raised no
		// error.
		parameterBsp.erros.inicializar();
		// List types are skipped. Every other value must not contain the kind separator anywhere,
		// since the regex is wrapped in .* on both sides. For example, with a ';' separator the
		// value 'a;b' fails, and the loop stops at the first failing value.
		for (SubParameter parameter : parameterBsp.getParameters())
		{
			if (parameter.getType() == TypeParameter.LIST_TEXT || parameter.getType() == TypeParameter.LIST_NUMBER)
			{
				continue;
			}
			boolean notAllowed = parameter.getValue().matches(".*" + parameterBsp.getKindSeparatorAsRegex() + ".*");
			if (notAllowed)
			{
				parameterBsp.erros.gerarErro("Caracteres inválidos [" + parameterBsp.getKindSeparator().toString() + "] no valor " + parameter.getValue());
				break;
			}
		}
	}

	/**
	 * The lookup uses the connection's record set directly instead of getRecordSet. For store 0
	 * without a LOJAS row it returns the all-stores label, and for any other miss it returns the
	 * missing-store label.
	 */
	public String getStoreDescription(int storeId)
	{
		String storeDescription = "";
		SQLCreator sql = new SQLCreator("LOJAS");
		sql.addCampo("RAZAOSOCIAL");
		sql.addCampo("CODIGO", getConexao().toString(storeId), true);
		IRecordSet rst = super.getConexao().getRecordSet(sql.getSelect());
		if (rst.next())
		{
			storeDescription = rst.getString("RAZAOSOCIAL");
		}
		else if (storeId == 0)
		{
			storeDescription = "Todas as lojas";
		}
		else
		{
			storeDescription = "Loja inexistente";
		}
		rst.close();
		return storeDescription;
	}
	/**
	 * Works the same way as getStoreDescription, but reads TIPO from COMPONENTES, with 0 meaning
	 * all components.
	 */
	public String getComponentDescription(int componentId)
	{
		String componentDescription = "";
		SQLCreator sql = new SQLCreator("COMPONENTES");
		sql.addCampo("TIPO");
		sql.addCampo("CODIGO", getConexao().toString(componentId), true);
		IRecordSet rst = super.getConexao().getRecordSet(sql.getSelect());
		if (rst.next())
		{
			componentDescription = rst.getString("TIPO");
		}
		else if (componentId == 0)
		{
			componentDescription = "Todos os componentes.";
		}
		else
		{
			componentDescription = "Componente inexistente.";
		}
		rst.close();
		return componentDescription;
	}
	/**
	 * Checks the ID and store of the shared model, so the model must be filled before save or
	 * delete call this.
	 */
	public boolean isExist()
	{
		SQLCreator sqlCreator = new SQLCreator("PARAMETROS_BSP");
		sqlCreator.addCampo("ID", toString(parameterBsp.getId()), true);
		sqlCreator.addCampo("LOJA", toString(parameterBsp.getStoreId()), true);
		return sqlCreator.getExiste(getConexao());
	}

	/**
	 * Each key equal to the IGNORE code is left out of the WHERE clause, so passing IGNORE for the
	 * store selects every store's row for that ID.
	 */
	private String generateSelect(int paramId, int storeId)
	{
		SQLCreator sqlCreator = new SQLCreator("PARAMETROS_BSP");
		sqlCreator.addCampo("*");
		if (paramId != DynamicQuery.IGNORE.getCode())
		{
			sqlCreator.addCampo("ID", toString(paramId), true);
		}
		if (storeId != DynamicQuery.IGNORE.getCode())
		{
			sqlCreator.addCampo("LOJA", toString(storeId), true);
		}
		return sqlCreator.getSelect();
	}

	/**
	 * Overwrites the loaded PARAMETRO text with the string built from the current sub-parameters.
	 */
	public void refreshContent()
	{
		parameterBsp.setContent(parameterBsp.getParametersAsString());
	}

}
