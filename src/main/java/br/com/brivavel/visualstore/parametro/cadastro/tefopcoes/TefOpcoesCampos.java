/*
 * Edits rows of TEFOPCOES_CAMPOS keyed by CODIGO and CAMPO through the inherited ValidatorCRUD
 * operations, using TefOpcoesCamposData as the shared field holder. Each keyed method writes its
 * arguments into data and then calls the inherited method, so any field it does not pass keeps the
 * value an earlier call left there. ConverteValores turns network, type and status labels into the
 * numeric REDE_TEF, tipo and STATUS that excluirRedeTef then matches on. After each save, the row
 * can be copied to a separate MDB connection.
 */
package br.com.brivavel.visualstore.parametro.cadastro.tefopcoes;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.generico.validator.ValidatorCRUD;

import java.sql.SQLException;

public class TefOpcoesCampos extends ValidatorCRUD {

	public TefOpcoesCamposData data = new TefOpcoesCamposData();

	public void initValues() {
		// Replaces data and repoints values at the new object, so values and the data field keep
		// referring to the same instance.
		data = new TefOpcoesCamposData();

		this.values = data;
	}

	public TefOpcoesCampos(Conexao con) {
		super();
		setConexao(con);
		tabela = "TEFOPCOES_CAMPOS";
		objeto = "TEF Opções Campos";
		this.values = this.data;
	}

	@Override
	public int salvar() {

		int retorno = super.salvar();

		// Replication runs after the save whatever super.salvar returned, and the comparison
		// ignores case, so sim or Sim also replicate.
		if (Funcoes.getParametro("MDB_PARAM.REPLICATE_TO_MDB", "SIM").equalsIgnoreCase("SIM")) {
			this.exportarTefopcoesCamposMdb(this.data.getCodigo(), this.data.getCampo());
		}

		return retorno;
	} // end metodo
	
	public void excluir(long codigo, long campo) {

		data.setCodigo(codigo);
		data.setCampo(campo);

		super.excluir();
	} // end metodo
	
	public void excluirRedeTef() {
		// Matches on codigo, REDE_TEF, tipo and STATUS as they stand on data, so ConverteValores
		// or the setters must run first.
		String strDelete = "delete from TEFOPCOES_CAMPOS where CODIGO = "+data.getCodigo()+" and REDE_TEF = "+data.getREDE_TEF()+" and tipo = "+data.getTipo()+" and Status = "+ data.getSTATUS();
		executeSQL(strDelete);
	}
	
	public void updateRedeTef(String valorRemover) {
		// aspas simples escapadas para uso no literal SQL
		String valorEscapado = valorRemover == null ? null : valorRemover.replace("'", "''");
		// Removes each comma-plus-value occurrence from VALOR. For VALOR 10,20,30 and value 20,
		// the result is 10,30; the first entry has no comma before it, so it is not matched.
		String strDelete = "UPDATE TEFOPCOES_CAMPOS SET VALOR = REPLACE(VALOR, ',"+valorEscapado+"', '')where CODIGO = "+data.getCodigo()+" and CAMPO = "+data.getCampo();
		executeSQL(strDelete);
	}
	
	public void ConverteValores(long codigo,String REDE_TEF, String Tipo, String Status) {

		data.setCodigo(codigo);//tef

		// The label comparisons are exact and case-sensitive, and a null label throws. TecBan
		// copies codigo into REDE_TEF, and any label not listed gets 136.
		if (REDE_TEF.equals("TecBan")) {
			data.setREDE_TEF(codigo);
		} else if (REDE_TEF.equals("Visa")){
			data.setREDE_TEF(4);
		} else if (REDE_TEF.equals("MasterCard")) {
			data.setREDE_TEF(5);
		} else if (REDE_TEF.equals("American Express")) {
			data.setREDE_TEF(6);
		} else if (REDE_TEF.equals("Central Card")) {
			data.setREDE_TEF(38);
		} else  if (REDE_TEF.equals("Visa4")){
			data.setREDE_TEF(125);
		} else {
			data.setREDE_TEF(136);
		} 

		if (Tipo.equals("AUTORIZADA")) {
			data.setTipo((short)131);
		} else if (Tipo.equals("INST.FINANCEIRA")){
			data.setTipo((short)132);
		} else if (Tipo.equals("BIN")) {
			data.setTipo((short)136);
		} else {
			data.setTipo((short)0);
		} 

		// STATUS depends on the tipo set just above, so this block must stay after it. For
		// example, Bloqueado with BIN gives tipo 136 and STATUS 2, while an unknown Tipo gives
		// tipo 0 and STATUS 0.
		if (Status.equals("Liberado") && data.getTipo() == 131) {
			data.setSTATUS(3);
		} else if (Status.equals("Liberado") && data.getTipo() == 132){
			data.setSTATUS(5);
		} else if (Status.equals("Liberado") && data.getTipo() == 136) {
			data.setSTATUS(1);
		} else if (Status.equals("Bloqueado") && data.getTipo() == 131){
			data.setSTATUS(4);
		} else if (Status.equals("Bloqueado") && data.getTipo() == 132) {
			data.setSTATUS(6);
		} else if (Status.equals("Bloqueado") && data.getTipo() == 136) {
			data.setSTATUS(2);
		} else {
			data.setSTATUS(0);
		}
	}
	
	public boolean existeCampos(long codigo, long redeTef) {
		data.setCodigo(codigo);
		data.setREDE_TEF(redeTef);

		return super.existe();
	} // end metodo
	
	/**
	 * The bin argument is stored in tipo; BIN on data is not touched.
	 */
	public boolean existe(long codigo, short bin) {
		data.setCodigo(codigo);
		data.setTipo(bin);

		return super.existe();
	} // end metodo
	
	public boolean existe(long codigo) {
		data.setCodigo(codigo);
		return super.existe();
	} // end metodo

	public void editar(long codigo, long campo) {
		data.setCodigo(codigo);
		data.setCampo(campo);

		super.editar();
	} // end metodo

	@Override
	public void incluir() {
		super.incluir();
	} // end metodo

	public void excluirTodos(long codigoTef) {
		data.erros.inicializar();
		// Deletes every field row of the option in one statement, and unlike salvar, nothing here
		// is sent to the MDB copy.
		executeSQL("delete from TEFOPCOES_CAMPOS where CODIGO =" + getConexao().toString(codigoTef));
	} // end metodo

	@Override
	public void criticar() {
		super.criticar();
		if (getErros().getErro()) {
			return;
		} // end if
	} // end metodo

	public void exportarTefopcoesCamposMdb(long pCodigo, long campo) {
		IRecordSet rstCampos;
		Conexao ConexaoMdbParam = Application.getInstance().getNovaConexaoMdb();
		
		if (ConexaoMdbParam == null){ 
			data.erros.gerarErro("Erro conexão com o Mdb Param nula.");
			return;
		}
		
		try {
			
			// Reads the saved row back from the main connection. Only the first match is copied,
			// and when there is none, nothing is written to the MDB.
			rstCampos = getRecordSet("SELECT * FROM TEFOPCOES_CAMPOS WHERE CODIGO = "+String.valueOf(pCodigo)+" AND CAMPO = "+ campo);

			if (rstCampos.next()) {
				SQLCreator objSqlCreator = new SQLCreator("TEFOPCOES_CAMPOS");
				objSqlCreator.addCampo("CODIGO", ConexaoMdbParam.toString(rstCampos.getInt("CODIGO")), true);
				objSqlCreator.addCampo("CAMPO", ConexaoMdbParam.toString(rstCampos.getInt("CAMPO")),true);
				objSqlCreator.addCampo("TIPO", ConexaoMdbParam.toString(rstCampos.getInt("TIPO")));
				objSqlCreator.addCampo("MAXIMO", ConexaoMdbParam.toString(rstCampos.getString("MAXIMO")));
				objSqlCreator.addCampo("MINIMO", ConexaoMdbParam.toString(rstCampos.getString("MINIMO")));
				objSqlCreator.addCampo("VALOR", ConexaoMdbParam.toString(rstCampos.getString("VALOR")));

				// Inserts on the MDB when getExiste finds no row there and otherwise updates, so
				// repeated saves do not add duplicates.
				if (!objSqlCreator.getExiste(ConexaoMdbParam)){
					ConexaoMdbParam.executeSQL(objSqlCreator.getInsert());
				}else {
					ConexaoMdbParam.executeSQL(objSqlCreator.getUpdate());
				}
				rstCampos.close();
			} //Fim do if
			rstCampos = null;
			
		} catch (Exception e) {
			e.printStackTrace();
			// Failures are recorded in data.erros rather than thrown, so salvar still returns the
			// save result when replication failed.
			data.erros.gerarErro("Erro ao gravar dados no PARAMCENTRAL.");
			rstCampos = null;
		} 
		try {
			// The per-call MDB connection is closed after both the success path and the
			// caught-exception path.
			ConexaoMdbParam.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
	} //Fim do metodo

} // end classe
