/*
 * Maintains rows of the ECF_COMPONENTE table, keyed by store, code and date, through one shared
 * ECFComponenteData object that every method reads or fills. incluir prepares a blank record in
 * inclusion state; editar or editarCorrespondente load an existing row and switch to edition
 * state; salvar then validates and inserts or updates inside a transaction; excluir deletes the
 * loaded row. Each public operation first checks a permission point, and errors accumulate in
 * data.erros, which callers inspect after a false or 0 result. Loading a row also pulls the
 * model's type, brand and description from ECF_MODELO.
 */
package br.com.brivavel.visualstore.ecf.componente;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.Pontos_Senha;
import br.com.brivavel.visualstore.Sistema;

import java.util.Date;

public class ECFComponente extends Base {
	
	/**
	 * Shared state for all operations; replaced only by the constructor, so one instance edits one
	 * record at a time.
	 */
	public ECFComponenteData data;
	
	public ECFComponente(Conexao banco) {
		super();
		data = new ECFComponenteData();
		super.setConexao(banco);
	}
	
	/**
	 * Resets the shared record to defaults and marks it as an inclusion; store and code are left
	 * at 0, so the caller must fill the key before salvar.
	 */
	public void incluir() { 
		data.erros.inicializar(); 
		if(!super.permissao(Pontos_Senha.COMPONENTE_INCLUIR))
		{
			data.erros.gerarErro("1501 - Sem Permiss\u00e3o");
			return;
		}
		data.setLoja(0); 
		data.setCodigo(0); 
		data.setData(new Date()); 
		data.setNumerofabricacao (""); 
		data.setMfadicional (""); 
		data.setNroordemusuario(0); 
		data.setCootroca(0);
		data.setNroaplicativo(0); 
		data.setVersaopdv (""); 
		data.setMd5exe("");
		data.setVersaosb (""); 
		data.setDatahoragravsb (new Date()); 
		data.setVersaodllfabricante (""); 
		data.setDatahoracadusuario (new Date()); 
		data.setCrocadusuario(0);
		data.setGt(0); 
		// All 20 rate slots must exist because salvar reads keys 1 to 20 with intValue and would
		// fail on a missing entry.
		for(int i=1; i<=20; i++)
		{
			data.seqAliquotas.put(i, 0);
		}
		data.setModelo(0); 
		data.setTipoEcf("");
		data.setMarca("");
		data.setModeloDesc("");
		data.setInclusao();
	} 
	
	/**
	 * Finds the first row for store and code alone, whatever its date, and reloads it through
	 * editar with the full three-part key; editar's permission check and error reset still apply.
	 */
	public boolean editarCorrespondente(int loja, int codigo)
	{
		SQLCreator objSqlCreator = new SQLCreator("ECF_COMPONENTE");
		objSqlCreator.addCampo("*");
		objSqlCreator.addCampo("LOJA", toString(loja), true);
		objSqlCreator.addCampo("CODIGO", toString(codigo), true);
		
		IRecordSet rst = this.getRecordSet(objSqlCreator.getSelect());
		if(!rst.next())
		{
			rst.close();
			data.erros.gerarErro("ECF n\u00e3o cadastrado.");
			return false;
		}
		Date d = rst.getDate("DATA");
		rst.close();
		
		return editar(loja, codigo, d);
	}

	/**
	 * Loads one row by the full key into the shared record; on success the record is in edition
	 * state so a later salvar issues an UPDATE.
	 */
	public boolean editar( int loja, 
					 int codigo,
					 Date pdata)
	{
		data.erros.inicializar();
		
		if(!super.permissao(Pontos_Senha.COMPONENTE_VISUALIZAR))
		{
			data.erros.gerarErro("21102 - Sem Permiss\u00e3o");
			return false;
		}
		
		SQLCreator objSqlCreator = new SQLCreator("ECF_COMPONENTE");
		objSqlCreator.addCampo("*");
		objSqlCreator.addCampo("LOJA", toString(loja), true);
		objSqlCreator.addCampo("CODIGO", toString(codigo), true);
		objSqlCreator.addCampo("DATA", toString(pdata), true);
		IRecordSet rst = this.getRecordSet(objSqlCreator.getSelect());
		if(!rst.next())
		{
			rst.close();
			data.erros.gerarErro("ECF n\u00e3o cadastrado.");
			return false;
		}
		
		data.setLoja(rst.getInt("LOJA")); 
		data.setCodigo(rst.getInt("CODIGO")); 
		data.setData(rst.getDate("DATA")); 
		data.setNumerofabricacao (rst.getString("NUMEROFABRICACAO")); 
		data.setMfadicional (rst.getString("MFADICIONAL")); 
		data.setNroordemusuario(rst.getInt("NROORDEMUSUARIO")); 
		data.setCootroca(rst.getLong("COOTROCA"));
		data.setNroaplicativo(rst.getLong("NROAPLICATIVO")); 
		data.setVersaopdv (rst.getString("VERSAOPDV")); 
		data.setMd5exe(rst.getString("MD5PDV"));
		data.setVersaosb (rst.getString("VERSAOSB")); 
		data.setDatahoragravsb (rst.getDate("DATAHORAGRAVSB")); 
		data.setVersaodllfabricante (rst.getString("VERSAODLLFABRICANTE")); 
		data.setDatahoracadusuario (rst.getDate("DATAHORACADUSUARIO")); 
		data.setCrocadusuario(rst.getLong("CROCADUSUARIO"));
		data.setGt(rst.getFloat("GT")); 
		for(int i=1; i<=20; i++)
		{
			// Columns are named with a two-digit suffix, so i=7 reads SEQALIQ07 and i=20 reads
			// SEQALIQ20.
			data.seqAliquotas.put(i, rst.getInt("SEQALIQ" + Funcoes.format(i, "00")));
		}
		data.setModelo(rst.getLong("MODELO"));
		this.setInfoModelo();
		rst.close();
		rst = null;
		data.setEdicao();
		
		objSqlCreator = null;
		
		return true;
	} 
	
	/**
	 * Fills the model description fields from ECF_MODELO by the record's model ID; if no model row
	 * matches, those fields keep whatever values they had before.
	 */
	private void setInfoModelo()
	{
		SQLCreator objSqlCreator = new SQLCreator("ECF_MODELO");
		objSqlCreator.addCampo("*");
		objSqlCreator.addCampo("ID", toString(data.getModelo()), true);
		IRecordSet rst = this.getRecordSet(objSqlCreator.getSelect());
		if(rst.next())
		{
			data.setTipoEcf(rst.getString("TIPO"));
			data.setMarca(rst.getString("MARCA"));
			data.setModeloDesc(rst.getString("MODELO"));
		}
		rst.close();
	}
	
	
	/**
	 * Returns the affected-row count from the INSERT or UPDATE, or 0 when a check fails; every
	 * path after beginTrans ends in either a rollback or a commit.
	 */
	public int salvar()
	{ 
		int retorno=0;
		this.beginTrans();
		
		data.erros.inicializar();
		// The duplicate-key path rolls back the transaction opened by beginTrans before returning.
		if(data.isInclusao() && this.existe(data.getLoja(), data.getCodigo(), data.getData()))
		{ 
			data.erros.gerarErro("Item j\u00e1 cadastrado.");
			this.roolbackTrans();
			return 0;
		} 
		if(data.isEdicao() && !super.permissao(Pontos_Senha.COMPONENTE_EDITAR))
		{
			data.erros.gerarErro("1502 - Sem Permiss\u00e3o");
		}
		
		if(data.erros.getErro())
		{
			this.roolbackTrans();
			return 0;
		}
		
		// critica resets the error list, so it has to run only after the earlier checks have
		// already returned on error.
		critica();
		
		if(data.erros.getErro())
		{
			this.roolbackTrans();
			return retorno;
		}
		
		// An empty value becomes one space before being cut to its single stored character.
		if(data.getMfadicional().equals("")) data.setMfadicional(" ");
		SQLCreator objSqlCreator = new SQLCreator("ECF_COMPONENTE"); 
		objSqlCreator.addCampo("LOJA", toString(data.getLoja()), true); 
		objSqlCreator.addCampo("CODIGO", toString(data.getCodigo()), true); 
		// The key date is written combined with a 00:00:00 time, so two saves of the same day map
		// to the same key.
		objSqlCreator.addCampo("DATA", toString(UtilDate.getMontaDateHora(data.getData(), UtilDate.strToDate("00:00:00", "HH:mm:ss"))), true); 
		// Text fields are cut to their column widths: 20 for the manufacturing number, 10 for the
		// version fields, 32 for the hash.
		objSqlCreator.addCampo("NUMEROFABRICACAO", toString(Funcoes.mid(data.getNumerofabricacao(), 0, 20))); 
		objSqlCreator.addCampo("MFADICIONAL", toString(Funcoes.mid(data.getMfadicional(), 0, 1))); 
		objSqlCreator.addCampo("NROORDEMUSUARIO", toString(data.getNroordemusuario()));
		objSqlCreator.addCampo("COOTROCA", toString(data.getCootroca())); 
		objSqlCreator.addCampo("NROAPLICATIVO", toString(data.getNroaplicativo())); 
		objSqlCreator.addCampo("VERSAOPDV", toString(Funcoes.mid(data.getVersaopdv(), 0, 10))); 
		objSqlCreator.addCampo("MD5PDV", toString(Funcoes.mid(data.getMd5exe(), 0, 32)));
		objSqlCreator.addCampo("VERSAOSB", toString(Funcoes.mid(data.getVersaosb(), 0, 10))); 
		objSqlCreator.addCampo("DATAHORAGRAVSB", toString(data.getDatahoragravsb())); 
		objSqlCreator.addCampo("VERSAODLLFABRICANTE", toString(Funcoes.mid(data.getVersaodllfabricante(), 0, 10))); 
		objSqlCreator.addCampo("DATAHORACADUSUARIO", toString(data.getDatahoracadusuario())); 
		objSqlCreator.addCampo("CROCADUSUARIO", toString(data.getCrocadusuario())); 
		objSqlCreator.addCampo("GT", toString(data.getGt())); 
		for(int i=1; i<=20; i++)
		{
			objSqlCreator.addCampo("SEQALIQ" + Funcoes.format(i, "00"), toString(data.seqAliquotas.get(i).intValue()));
		}
		objSqlCreator.addCampo("MODELO", toString(data.getModelo())); 
		
		if(data.isEdicao())
			retorno = executeSQL(objSqlCreator.getUpdate());
		else
			retorno = executeSQL(objSqlCreator.getInsert());
		
		// On failure the transaction is rolled back here, and the record keeps its inclusion
		// state so a retry inserts again.
		if(retorno <= 0)
		{
			data.erros.gerarErro("Erro de atualiza\u00e7\u00e3o.");
			this.roolbackTrans();
		}
		else
		{
			data.setEdicao();
			// Keeps the in-memory date aligned with the midnight-based key just written, so a
			// following update, delete or duplicate check matches the stored row.
			data.setData(UtilDate.getDateZeroHMSM(data.getData()));
			this.commitTrans();
		}
		
		objSqlCreator = null;
		return retorno;
	}
	
	/**
	 * Deletes the loaded row by its three-part key without a transaction; returns the deleted-row
	 * count, or 0 when the state or permission check fails.
	 */
	public int excluir()
	{
		int retorno = 0;
		
		if(!data.isEdicao())
		{
			data.erros.gerarErro("Opera\u00e7\u00e3o Inv\u00e1lida.");
		}
		
		if(!super.permissao(Pontos_Senha.COMPONENTE_EXCLUIR))
		{
			data.erros.gerarErro("1503 - Sem Permiss\u00e3o");
		}
		
		if(data.erros.getErro()) return 0;
		
		SQLCreator objSqlCreator = new SQLCreator("ECF_COMPONENTE"); 
		objSqlCreator.addCampo("LOJA", toString(data.getLoja()), true); 
		objSqlCreator.addCampo("CODIGO", toString(data.getCodigo()), true); 
		objSqlCreator.addCampo("DATA", toString(data.getData()), true);
		 
		retorno = executeSQL(objSqlCreator.getDelete());
		
		if(retorno <= 0)
		{
			data.erros.gerarErro("Erro de exclus\u00e3o.");
		}
		
		if(data.erros.getErro()) 
		{
			objSqlCreator = null;
			return retorno;
		}

		objSqlCreator = null;
		return retorno;
	}
	
	/**
	 * Validation before writing: operation code 1 forbids a row for the same store and code with a
	 * later date, code 2 adds no date check, and any other code is rejected; the other rules apply
	 * to both.
	 */
	private void critica()
	{
		data.erros.inicializar();

		switch (data.getOperacao()) 
		{
			case 1:
				if(existeDataMaior())
					data.erros.gerarErro("J\u00e1 existe cadastro com Data maior que a informada.");
				break;
			case 2:
				break;
			default:
				data.erros.gerarErro("Opera\u00e7\u00e3o inv\u00e1lida.");
		}
		
		if(data.getNumerofabricacao().length() < 5)
			data.erros.gerarErro("N\u00famero de Fabrica\u00e7\u00e3o deve possuir no minimo 5 letras ou digitos.");
		
		//Unicidade da Numero de serie com o modelo
		if(existeNumeroSerieModelo())
			data.erros.gerarErro("N\u00famero de S\u00e9rie j\u00e1 cadastrado para outra impressora do mesmo modelo.");
		
		if(data.getNroordemusuario() <= 0)
			data.erros.gerarErro("N\u00famero de Ordem do Usu\u00e1rio deve ser maior que 0");
		
		
	}
	
	private boolean existeDataMaior()
	{
		boolean retorno = false;
		SQLCreator objSqlCreator = new SQLCreator("ECF_COMPONENTE"); 
		objSqlCreator.addCampo("LOJA", toString(data.getLoja()), true); 
		objSqlCreator.addCampo("CODIGO", toString(data.getCodigo()), true); 
		// The extra ">" argument makes this a greater-than comparison on the date instead of
		// equality.
		objSqlCreator.addCampo("DATA", toString(data.getData()), true, ">");
		
		retorno = objSqlCreator.getExiste(getConexao());
		objSqlCreator = null;
		return retorno;
	}
	
	/**
	 * Reports another row sharing model and manufacturing number; the row with this record's own
	 * store, code and date is skipped, so an update does not collide with itself.
	 */
	private boolean existeNumeroSerieModelo()
	{
		SQLCreator objSqlCreator = new SQLCreator("ECF_COMPONENTE");
		objSqlCreator.addCampo("MODELO", toString(data.getModelo()), true);
		objSqlCreator.addCampo("NUMEROFABRICACAO", toString(data.getNumerofabricacao()), true);
		objSqlCreator.addCampo("*");
		IRecordSet rst = super.getRecordSet(objSqlCreator.getSelect());
		
		boolean existe = false;
		while(rst.next())
		{
			if((rst.getInt("LOJA") == data.getLoja() && rst.getInt("CODIGO") == data.getCodigo() && rst.getDate("DATA").equals(data.getData())))
				continue;
			else
			{
				existe = true;
				break;
			}
			 
		}
		rst.close();
		
		return existe;
	}
	
	/**
	 * Checks whether a row with exactly this store, code and date exists; salvar uses it to refuse
	 * duplicate inclusions.
	 */
	public boolean existe( 
					int loja,
					int codigo, 
					Date data)
	{ 
		boolean retorno = false;

		SQLCreator objSqlCreator = new SQLCreator("ECF_COMPONENTE"); 
		objSqlCreator.addCampo("LOJA", toString(loja), true); 
		objSqlCreator.addCampo("CODIGO", toString(codigo), true); 
		objSqlCreator.addCampo("DATA", toString(data), true);
		
		retorno = objSqlCreator.getExiste(getConexao());
		objSqlCreator = null;
		return retorno;
	}
	
	public static void main(String[] args) {
		Sistema.log.write(String.valueOf("teste".length()));
	}
}
