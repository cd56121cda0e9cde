// Replacement for the missing library br.com.brivavel.generico.log.
package br.com.brivavel.generico.log;

import br.com.maxicode.core.BaseData;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;

import java.util.Date;

/**
 * Audit columns a record keeps on its own row: who, from which store and when it was included and
 * last altered (DATAINCLUSAO, USUARIOINCLUSAO, LOJAINCLUSAO, DATAALTERACAO, USUARIOALTERACAO,
 * LOJAALTERACAO); also the program that the requests come from, set once by the request handlers.
 */
public class InfoLog extends BaseData {
	static byte idExe;
	static String nomeExe = "";
	static int vrsExe;

	private Date dataInclusao, dataAlteracao;
	private int usuarioInclusao, lojaInclusao;

	public InfoLog() {
	}

	public InfoLog(int usuario, int loja) {
		usuarioInclusao = usuario;
		lojaInclusao = loja;
	}

	public static void setIdExeOperacao_sistema(byte id) {
		idExe = id;
	}

	public static void setNomeExeOperacao_sistema(String nome) {
		nomeExe = nome;
	}

	public static void setVrsExeOperacao_sistema(int versao) {
		vrsExe = versao;
	}

	/** Takes the inclusion user and store of another record. */
	public void setInfoLog(InfoLog info) {
		usuarioInclusao = info.usuarioInclusao;
		lojaInclusao = info.lojaInclusao;
	}

	public Date getDataInclusao() {
		return dataInclusao;
	}

	public Date getDataAlteracao() {
		return dataAlteracao;
	}

	public void setDataAlteracao(Date dataAlteracao) {
		this.dataAlteracao = dataAlteracao;
	}

	public static void loadData(InfoLog info, IRecordSet rst) {
		info.dataInclusao = rst.getDate("DATAINCLUSAO");
		info.usuarioInclusao = rst.getInt("USUARIOINCLUSAO");
		info.lojaInclusao = rst.getInt("LOJAINCLUSAO");
		info.dataAlteracao = rst.getDate("DATAALTERACAO");
	}

	public static void loadSQLCreatorFields(SQLCreator sql) {
		for (String campo : new String[] { "DATAINCLUSAO", "USUARIOINCLUSAO", "LOJAINCLUSAO", "DATAALTERACAO" })
			sql.addCampo(campo);
	}

	public static void loadSQLCreatorInsert(Conexao con, SQLCreator sql, int usuario, int loja) {
		carimbar(con, sql, "INCLUSAO", usuario, loja);
	}

	public static void loadSQLCreatorEdit(Conexao con, SQLCreator sql, int usuario, int loja) {
		carimbar(con, sql, "ALTERACAO", usuario, loja);
	}

	private static void carimbar(Conexao con, SQLCreator sql, String quando, int usuario, int loja) {
		sql.addCampo("DATA" + quando, con.toString(new Date()));
		sql.addCampo("USUARIO" + quando, con.toString(usuario));
		sql.addCampo("LOJA" + quando, con.toString(loja));
	}
}
