/*
 * Keeps the IMPOSTO_DIA rows for one store, day, PDV, tax code and coupon in the shared
 * ImpostoDiaData object. editar loads a row into it, and salvar writes it back, either inserting
 * or updating. The choice between insert and update comes from the operation state that incluir,
 * editar and salvar set on that object. excluir and existe work straight from key arguments, not
 * from the loaded object. A SignatureHash signature is built over aliquota, tributacao, reduction
 * number and manufacture number; validSignature recomputes it to check a loaded row.
 */
package br.com.brivavel.visualstore.tlog.cadastro;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.security.SignatureHash;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.visualstore.Sistema;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ImpostoDia extends Base implements Comparable<ImpostoDia> {
	/**
	 * State shared by every method: editar fills it, salvar reads it, and its operation flag
	 * decides insert versus update.
	 */
	public ImpostoDiaData data = new ImpostoDiaData();

	public ImpostoDia(Conexao conexao) {
		super();
		setConexao(conexao);
	}

	/**
	 * Resets the fields to defaults and marks inclusion, so salvar will insert or report a
	 * duplicate; numRedu and assina are left as they were.
	 */
	public void incluir() {
		data.erros.inicializar();
		data.setLoja(0);
		data.setData(null);
		data.setNumPdv((short) 0);
		data.setNumCupom(0);
		data.setTransacao((short) 0);
		data.setCodImposto((short) 0);
		data.setNsu(0);
		data.setHora(null);
		data.setBaseCalculo(0);
		data.setImposto(0);
		data.setTributacao("");
		data.setAliquota(0);
		data.setEventoCupom(0);
		data.setEventoNsu(0);
		data.setNumerodefabricacao("");
		data.setInclusao();
	}

	/**
	 * Each matched row costs one more query, because every object reloads itself through editar.
	 * The list keeps the record set's order; sort it with compareTo to order it by tax code.
	 */
	public List<ImpostoDia> getImpostos(int loja, Date data, short numPdv) {
		List<ImpostoDia> ret = new ArrayList<ImpostoDia>();
		SQLCreator sql = new SQLCreator("IMPOSTO_DIA");

		sql.addCampo("*");

		sql.addCampo("LOJA", toString(loja), true);
		sql.addCampo("DATA", toString(data), true);
		sql.addCampo("NUM_PDV", toString(numPdv), true);

		IRecordSet rst = getRecordSet(sql.getSelect());
		while (rst.next()) {
			ImpostoDia obj = new ImpostoDia(this);
			// numCupom is passed too, so each object reloads its own coupon's row.
			obj.editar(loja, data, numPdv, rst.getShort("COD_IMPOSTO"), rst.getInt("NUM_CUPOM"));
			ret.add(obj);
		}
		rst.close();

		return ret;

	}

	/**
	 * With no coupon in the filter, whichever matching row the record set returns first is loaded
	 * when several coupons share the key.
	 */
	public boolean editar(int loja, Date data, short numPdv, short codImposto) {
		return editar(loja, data, numPdv, codImposto, null);
	}

	/**
	 * On success the row's values are copied into data and edit mode is set; on a miss an error is
	 * recorded and false is returned.
	 */
	private boolean editar(int loja, Date data, short numPdv, short codImposto, Integer numCupom) {
		this.data.erros.inicializar();

		SQLCreator objSqlCreator = new SQLCreator("IMPOSTO_DIA");

		objSqlCreator.addCampo("*");

		objSqlCreator.addCampo("LOJA", toString(loja), true);
		objSqlCreator.addCampo("DATA", toString(data), true);
		objSqlCreator.addCampo("NUM_PDV", toString(numPdv), true);
		objSqlCreator.addCampo("COD_IMPOSTO", toString(codImposto), true);
		if (numCupom != null) {
			objSqlCreator.addCampo("NUM_CUPOM", toString(numCupom.intValue()), true);
		}

		IRecordSet rst = this.getRecordSet(objSqlCreator.getSelect());
		if (!rst.next()) {
			rst.close();
			this.data.erros.gerarErro("Item não cadastrado.");
			return false;
		} else {
			this.data.setLoja(rst.getInt("LOJA"));
			this.data.setData(rst.getDate("DATA"));
			this.data.setNumPdv(rst.getShort("NUM_PDV"));
			this.data.setNumCupom(rst.getInt("NUM_CUPOM"));
			this.data.setTransacao(rst.getShort("TRANSACAO"));
			this.data.setCodImposto(rst.getShort("COD_IMPOSTO"));
			this.data.setNsu(rst.getInt("NSU"));
			// numerodefabricacao and numRedu are not read back here, so those fields keep
			// whatever values they held before this call.
			this.data.setAssina(rst.getString("ASSINA"));
			this.data.setHora(rst.getDate("HORA"));
			this.data.setBaseCalculo(rst.getDouble("BASE_CALCULO"));
			this.data.setImposto(rst.getDouble("IMPOSTO"));
			this.data.setTributacao(rst.getString("TRIBUTACAO"));
			this.data.setAliquota(rst.getDouble("ALIQUOTA"));
			this.data.setEventoCupom(rst.getInt("EVENTO_CUPOM"));
			this.data.setEventoNsu(rst.getInt("EVENTO_NSU"));
		}

		rst.close();
		rst = null;
		this.data.setEdicao();

		objSqlCreator = null;

		return true;
	}

	/**
	 * Returns the executeSQL count, or 0 when checks fail; the transaction opened here is
	 * committed or rolled back on every path past this point.
	 */
	public int salvar() {
		int retorno = 0;
		this.data.erros.inicializar();

		this.beginTrans();

		// With no operation chosen, existence decides: an existing row is updated, a new one
		// inserted.
		if (this.data.isNone()) {
			if (existe(data.getLoja(), data.getData(), data.getNumPdv(), data.getCodImposto(),
					data.getNumCupom())) {
				this.data.setEdicao();
			} else {
				this.data.setInclusao();
			}
		} else {
			// An explicit inclusion of a key that already exists becomes an error, which the
			// critica check below turns into a rollback.
			if ((this.data.isInclusao())
					&& (existe(data.getLoja(), data.getData(), data.getNumPdv(), data.getCodImposto(),
							data.getNumCupom())))
				this.data.erros.gerarErro("Imposto Dia já cadastrado.");
		}

		this.critica();
		if (this.data.erros.getErro()) {
			this.roolbackTrans();
			return retorno;
		}

		// The signature is built before the columns so the stored ASSINA matches the values being
		// saved; it is cut with Funcoes.mid(…, 0, 34) below.
		this.data.setAssina(generateSignature(data.getAliquota(), data.getTributacao(), data.getNumRedu(), data
				.getNumerodefabricacao()));

		SQLCreator objSqlCreator = new SQLCreator("IMPOSTO_DIA");

		objSqlCreator.addCampo("LOJA", toString(this.data.getLoja()), true);
		objSqlCreator.addCampo("DATA", toString(this.data.getData()), true);
		objSqlCreator.addCampo("NUM_PDV", toString(this.data.getNumPdv()), true);
		objSqlCreator.addCampo("NUM_CUPOM", toString(this.data.getNumCupom()), true);
		objSqlCreator.addCampo("TRANSACAO", toString(this.data.getTransacao()));
		objSqlCreator.addCampo("COD_IMPOSTO", toString(this.data.getCodImposto()), true);
		objSqlCreator.addCampo("NSU", toString(this.data.getNsu()));
		objSqlCreator.addCampo("HORA", toString(this.data.getHora()));
		// On update BASE_CALCULO is added to the stored value instead of replacing it: stored
		// 10.00 plus data 5.50 gives 15.50. Every other column is overwritten.
		if (this.data.isEdicao()) {
			objSqlCreator.addCampo("BASE_CALCULO", "BASE_CALCULO + " + toString(this.data.getBaseCalculo()));
		} else {
			objSqlCreator.addCampo("BASE_CALCULO", toString(this.data.getBaseCalculo()));
		}
		objSqlCreator.addCampo("IMPOSTO", toString(this.data.getImposto()));
		// Tributacao is written through Funcoes.mid(…, 0, 3), not in full.
		objSqlCreator.addCampo("TRIBUTACAO", toString(Funcoes.mid(this.data.getTributacao(), 0, 3)));
		objSqlCreator.addCampo("ALIQUOTA", toString(this.data.getAliquota()));
		objSqlCreator.addCampo("EVENTO_CUPOM", toString(this.data.getEventoCupom()));
		objSqlCreator.addCampo("EVENTO_NSU", toString(this.data.getEventoNsu()));
		objSqlCreator.addCampo("ASSINA", toString(Funcoes.mid(this.data.getAssina(), 0, 34)));

		if (this.data.isEdicao()) {
			retorno = this.executeSQL(objSqlCreator.getUpdate());
		} else {
			retorno = this.executeSQL(objSqlCreator.getInsert());
		}

		// On failure the transaction is rolled back.
		if (retorno <= 0) {
			this.data.erros.gerarErro("Erro de atualização.");
			this.roolbackTrans();
		} else {
			// Marking edit mode after success means a second salvar on the same object updates the
			// row and adds the base again.
			this.data.setEdicao();
			this.commitTrans();
		}

		objSqlCreator = null;

		return retorno;
	}

	/**
	 * Checks and deletes with numCupom, so only this coupon's row with the given loja, data, PDV
	 * and tax code is removed.
	 */
	public int excluir(int loja, Date data, short numPdv, short codImposto, int numCupom) {
		// Runs without beginTrans/commitTrans; an absent row is reported as an error and nothing
		// is deleted.
		int retorno = 0;

		this.data.erros.inicializar();

		if (!existe(loja, data, numPdv, codImposto, numCupom)) {
			this.data.erros.gerarErro("Item não cadastrado.");
		}

		if (this.data.erros.getErro()) {
			return retorno;
		}

		SQLCreator objSqlCreator = new SQLCreator("IMPOSTO_DIA");

		objSqlCreator.addCampo("LOJA", toString(loja), true);
		objSqlCreator.addCampo("DATA", toString(data), true);
		objSqlCreator.addCampo("NUM_PDV", toString(numPdv), true);
		objSqlCreator.addCampo("COD_IMPOSTO", toString(codImposto), true);
		objSqlCreator.addCampo("NUM_CUPOM", toString(numCupom), true);

		// The returned count is what the caller receives; a count of 0 or less also records an
		// error.
		retorno = this.executeSQL(objSqlCreator.getDelete());

		if (retorno <= 0)
			this.data.erros.gerarErro("Erro de exclusão.");

		if (this.data.erros.getErro()) {
			objSqlCreator = null;
			return retorno;
		}

		objSqlCreator = null;

		return retorno;
	}

	/**
	 * Only operation codes 1 and 2 pass; any other value, such as one left unresolved, stops
	 * salvar with an error.
	 */
	private void critica() {
		switch (this.data.getOperacao()) {
		case 1:

			break;
		case 2:

			break;
		default:
			this.data.erros.gerarErro("Operação inválida.");
			break;
		}
	}

	/**
	 * Values go in a fixed order under type byte 1; validation must pass them in the same order to
	 * get the same hash.
	 */
	private static String generateSignature(double aliquota, String tributacao, int reducao, String nrofab) {
		SignatureHash obj = new SignatureHash();

		List<Object> values = new ArrayList<Object>();
		values.add(aliquota);
		values.add(tributacao);
		values.add(reducao);
		values.add(nrofab);
		return obj.generate((byte) 1, values);
	}

	/**
	 * Returns true without comparing when Sistema.VALIDA_ASSINATURA_PAF is off; otherwise the
	 * given assinatura must match the recomputed one.
	 */
	public static boolean validSignature(String assinatura, double aliquota, String tributacao, int reducao,
			String nrofab) {
		if (!Sistema.VALIDA_ASSINATURA_PAF) {
			return true;
		}
		return assinatura.equals(generateSignature(aliquota, tributacao, reducao, nrofab));
	}

	/**
	 * Throws IllegalStateException unless the object is in edit mode, checked after the query
	 * runs. With no TOTAL_DIA row, reduction 0 and the object's own manufacture number are used.
	 */
	public boolean validSignature() throws IllegalStateException {
		// The reduction and the manufacture number are read from this row's own TOTAL_DIA row
		// (same store, day, PDV and coupon), as editar loads neither.
		IRecordSet rst = getRecordSet("SELECT NUM_REDUCAO, NUMERODEFABRICACAO FROM TOTAL_DIA WHERE LOJA = ? AND DATA = ? AND NUM_PDV = ? AND NUM_CUPOM = ?",
				data.getLoja(), data.getData(), data.getNumPdv(), data.getNumCupom());
		boolean achou = rst.next();
		int red = achou ? rst.getInt("NUM_REDUCAO") : 0;
		String nrofab = achou ? rst.getString("NUMERODEFABRICACAO") : data.getNumerodefabricacao();
		rst.close();
		if (!data.isEdicao()) {
			throw new IllegalStateException();
		}
		String assinatura = generateSignature(data.getAliquota(), data.getTributacao(), red, nrofab);

		return data.getAssina().equals(assinatura);
	}

	/**
	 * Compares key and tax fields only; nsu, hora, imposto and assina are ignored. The doubles are
	 * compared exactly.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		if (obj instanceof ImpostoDia) {
			ImpostoDia o = (ImpostoDia) obj;
			if (!data.getData().equals(o.data.getData())) {
				return false;
			}
			if (data.getLoja() != o.data.getLoja()) {
				return false;
			}
			if (data.getNumCupom() != o.data.getNumCupom()) {
				return false;
			}
			if (data.getNumPdv() != o.data.getNumPdv()) {
				return false;
			}
			if (data.getTransacao() != o.data.getTransacao()) {
				return false;
			}
			if (data.getCodImposto() != o.data.getCodImposto()) {
				return false;
			}
			if (data.getAliquota() != o.data.getAliquota()) {
				return false;
			}
			if (data.getBaseCalculo() != o.data.getBaseCalculo()) {
				return false;
			}
			if (!data.getTributacao().equals(o.data.getTributacao())) {
				return false;
			}

			return true;
		}

		return false;
	}

	/**
	 * Counts a row as existing only on a match of all five key columns, coupon included.
	 */
	public boolean existe(int loja, Date data, short numPdv, short codImposto, int numCupom) {
		boolean retorno = false;

		SQLCreator objSqlCreator = new SQLCreator("IMPOSTO_DIA");

		objSqlCreator.addCampo("LOJA", toString(loja), true);
		objSqlCreator.addCampo("DATA", toString(data), true);
		objSqlCreator.addCampo("NUM_PDV", toString(numPdv), true);
		objSqlCreator.addCampo("COD_IMPOSTO", toString(codImposto), true);
		objSqlCreator.addCampo("NUM_CUPOM", toString(numCupom), true);
		retorno = objSqlCreator.getExiste(getConexao());

		objSqlCreator = null;

		return retorno;
	}

	/**
	 * Joins TOTAL_DIA with IMPOSTO_DIA on day, store, coupon and PDV, and returns the NUM_REDUCAO
	 * of the first joined row, or 0 when the day has none.
	 */
	public int getReducao(int loja, Date data) {
		int retorno = 0;

		SQLCreator sql = new SQLCreator();

		sql.addCampo("T.NUM_REDUCAO");
		sql.setTabela("TOTAL_DIA T INNER JOIN IMPOSTO_DIA I ON T.DATA = I.DATA AND T.LOJA = I.LOJA  AND T.NUM_CUPOM = I.NUM_CUPOM AND T.NUM_PDV = I.NUM_PDV");
		sql.addCampo("T.loja", toString(loja), true);
		sql.addCampo("T.Data", toString(data), true);

		IRecordSet rst = getRecordSet(sql.getSelect());
		if (rst.next()) {
			retorno = rst.getInt("T.NUM_REDUCAO");
		}
		rst.close();

		return retorno;
	}

	/**
	 * Orders by tax code alone, so two objects with the same code compare as 0 even when equals is
	 * false.
	 */
	@Override
	public int compareTo(ImpostoDia o) {
		return Short.valueOf(data.getCodImposto()).compareTo(Short.valueOf(o.data.getCodImposto()));
	}

}
