/*
 * Reads, inserts, updates, deletes and checks rows of the FINALIZADORA_DET table through
 * SQLCreator, always naming a row by the seven columns LOJA, DATA, NUM_PDV, NUM_CUPOM, TRANSACAO,
 * COD_FINALIZ and SEQUENCIAL. All state sits in the public data field: incluir resets it and marks
 * an insert, editar fills it from a row and marks an edit, and salvar validates, signs and writes
 * it inside a transaction. Before each write, salvar computes a signature from GNF, CCF,
 * NUM_CUPOM, COD_FINALIZ, VALOR, NUMERODEFABRICACAO and the day of DATA, and it stores that
 * signature in ASSINA. The validSignature methods recompute that signature and compare it with a
 * stored one.
 */
package br.com.brivavel.visualstore.tlog.cadastro;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.security.SignatureHash;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.Sistema;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FinalizadoraDet extends Base
{

	/**
	 * Shared by every method; erros collects the messages that a caller must check after a false
	 * or zero result, and the insert or edit mode set here decides what salvar does.
	 */
	public FinalizadoraDetData data;

	public FinalizadoraDet(Conexao banco)
	{
		super();
		this.data = new FinalizadoraDetData();
		// This connection is used by getRecordSet, executeSQL, the transaction calls and existe.
		super.setConexao(banco);
	}

	/**
	 * Clears errors, sets every field listed to zero, an empty string or null, and marks the
	 * record as an insert, so the next salvar runs an INSERT and fails if the key already exists.
	 */
	public void incluir()
	{
		data.erros.inicializar();
		data.setLoja(0);
		data.setData(null);
		data.setNumPdv((short) 0);
		data.setNumCupom(0);
		data.setTransacao((short) 0);
		data.setCodFinaliz((short) 0);
		data.setSequencial(0);
		data.setNsu(0);
		data.setNsuInicial(0);
		data.setHora(null);
		data.setValor(0D);
		data.setBanco(0);
		data.setConteudo01("");
		data.setConteudo02("");
		data.setConteudo03("");
		data.setConteudo04("");
		data.setConteudo05("");
		data.setConteudo06("");
		data.setConteudo07("");
		data.setConteudo08("");
		data.setDatavencimento(null);
		data.setFiscal("");
		data.setCancelado((short) 0);
		data.setCampolista((short) 0);
		data.setTipousuario((short) 0);
		data.setCodigousuario(0);
		data.setCodigorespons(0);
		data.setPlano(0);
		data.setQtde(0);
		data.setValorunitario(0D);
		data.setTipouso((short) 0);
		data.setCmc7("");
		data.setCodigoimpressora((short) 0);
		data.setTipotef((short) 0);
		data.setBin(0D);
		data.setValorCf(0D);
		data.setEventoCupom(0);
		data.setEventoNsu(0);
		data.setGnf(0);
		data.setNumerodefabricacao("");
		data.setCcf(0);
		data.setInclusao();
	}

	/**
	 * The seven key columns are passed with the flag true, as in salvar, excluir and existe, and
	 * the values come from the arguments rather than from data.
	 */
	public boolean editar(int aLoja, Date aData, short aNumPdv, int aNumCupom, short aTransacao, short aCodFinaliz,
			int aSequencial)
	{
		data.erros.inicializar();
		SQLCreator objSqlCreator = new SQLCreator("FINALIZADORA_DET");
		objSqlCreator.addCampo("*");
		objSqlCreator.addCampo("LOJA", toString(aLoja), true);
		objSqlCreator.addCampo("DATA", toString(aData), true);
		objSqlCreator.addCampo("NUM_PDV", toString(aNumPdv), true);
		objSqlCreator.addCampo("NUM_CUPOM", toString(aNumCupom), true);
		objSqlCreator.addCampo("TRANSACAO", toString(aTransacao), true);
		objSqlCreator.addCampo("COD_FINALIZ", toString(aCodFinaliz), true);
		objSqlCreator.addCampo("SEQUENCIAL", toString(aSequencial), true);
		IRecordSet rst = getRecordSet(objSqlCreator.getSelect());
		// When no row matches, data keeps its previous values and mode, and only the error message
		// and the false result show the miss.
		if (!rst.next())
		{
			rst.close();
			data.erros.gerarErro("Item não cadastrado.");
			return false;
		}
		data.setLoja(rst.getInt("LOJA"));
		data.setData(rst.getDate("DATA"));
		data.setNumPdv(rst.getShort("NUM_PDV"));
		data.setNumCupom(rst.getInt("NUM_CUPOM"));
		data.setTransacao(rst.getShort("TRANSACAO"));
		data.setCodFinaliz(rst.getShort("COD_FINALIZ"));
		data.setSequencial(rst.getInt("SEQUENCIAL"));
		data.setNsu(rst.getInt("NSU"));
		data.setNsuInicial(rst.getInt("NSU_INICIAL"));
		data.setHora(rst.getDate("HORA"));
		data.setValor(rst.getDouble("VALOR"));
		data.setBanco(rst.getInt("BANCO"));
		data.setConteudo01(rst.getString("CONTEUDO01"));
		data.setConteudo02(rst.getString("CONTEUDO02"));
		data.setConteudo03(rst.getString("CONTEUDO03"));
		data.setConteudo04(rst.getString("CONTEUDO04"));
		data.setConteudo05(rst.getString("CONTEUDO05"));
		data.setConteudo06(rst.getString("CONTEUDO06"));
		data.setConteudo07(rst.getString("CONTEUDO07"));
		data.setConteudo08(rst.getString("CONTEUDO08"));
		data.setDatavencimento(rst.getDate("DATAVENCIMENTO"));
		data.setFiscal(rst.getString("FISCAL"));
		data.setCancelado(rst.getShort("CANCELADO"));
		data.setCampolista(rst.getShort("CAMPOLISTA"));
		data.setTipousuario(rst.getShort("TIPOUSUARIO"));
		data.setCodigousuario(rst.getInt("CODIGOUSUARIO"));
		data.setCodigorespons(rst.getInt("CODIGORESPONS"));
		data.setPlano(rst.getInt("PLANO"));
		data.setQtde(rst.getInt("QTDE"));
		data.setValorunitario(rst.getDouble("VALORUNITARIO"));
		data.setTipouso(rst.getShort("TIPOUSO"));
		data.setCmc7(rst.getString("CMC7"));
		data.setCodigoimpressora(rst.getShort("CODIGOIMPRESSORA"));
		data.setTipotef(rst.getShort("TIPOTEF"));
		data.setBin(rst.getDouble("BIN"));
		data.setValorCf(rst.getDouble("VALOR_CF"));
		data.setEventoCupom(rst.getInt("EVENTO_CUPOM"));
		data.setEventoNsu(rst.getInt("EVENTO_NSU"));
		data.setGnf(rst.getInt("GNF"));
		data.setNumerodefabricacao(rst.getString("NUMERODEFABRICACAO"));
		data.setCcf(rst.getInt("CCF"));
		// ASSINA is loaded so that validSignature() can compare it with a signature recomputed
		// from the fields just read.
		data.setAssinatura(rst.getString("ASSINA"));
		rst.close();
		rst = null;
		// Edit mode makes a later salvar update this same row.
		data.setEdicao();
		objSqlCreator = null;
		return true;
	}

	/**
	 * Returns the number of rows written, or 0 when validation fails or nothing is written; in
	 * both of those cases data.erros holds the message.
	 */
	public int salvar()
	{
		int retorno = 0;
		// The transaction opens before the existence checks, and every path below ends with
		// exactly one roolbackTrans or commitTrans.
		beginTrans();
		// With no mode set, the database decides: an existing key turns the save into an update,
		// and a missing key turns it into an insert.
		if (data.isNone())
		{
			if (existe(data.getLoja(), data.getData(), data.getNumPdv(), data.getNumCupom(), data.getTransacao(),
					data.getCodFinaliz(), data.getSequencial()))
				data.setEdicao();
			else
				data.setInclusao();
		}
		// critica clears data.erros before it checks, so the duplicate-key check runs after it.
		critica();
		// An insert whose key is already present is refused; an update never reaches this check.
		if (data.isInclusao())
			if (existe(data.getLoja(), data.getData(), data.getNumPdv(), data.getNumCupom(), data.getTransacao(),
					data.getCodFinaliz(), data.getSequencial()))
				data.erros.gerarErro("Finalizadora DET já cadastrado.");
		if (data.erros.getErro())
		{
			roolbackTrans();
			return retorno;
		}

		// NUMERODEFABRICACAO is stored cut to 20 characters and VALOR rounded to 2 places, so both
		// take those values first and the signature covers what the row holds.
		data.setValor(Funcoes.doubleRound(data.getValor(), 2));
		data.setNumerodefabricacao(Funcoes.mid(data.getNumerodefabricacao(), 0, 20));
		data.setAssinatura(generateSignature(data.getGnf(), data.getCcf(), data.getNumCupom(),
				data.getNumerodefabricacao(), data.getCodFinaliz(), data.getValor(), data.getData()));

		// Key columns are passed with true, the rest as plain values; CONTEUDO01 to 08 are cut to
		// 20 characters, FISCAL to 6, CMC7 to 50 and ASSINA to 34.
		SQLCreator objSqlCreator = new SQLCreator("FINALIZADORA_DET");
		objSqlCreator.addCampo("LOJA", toString(data.getLoja()), true);
		objSqlCreator.addCampo("DATA", toString(data.getData()), true);
		objSqlCreator.addCampo("NUM_PDV", toString(data.getNumPdv()), true);
		objSqlCreator.addCampo("NUM_CUPOM", toString(data.getNumCupom()), true);
		objSqlCreator.addCampo("TRANSACAO", toString(data.getTransacao()), true);
		objSqlCreator.addCampo("COD_FINALIZ", toString(data.getCodFinaliz()), true);
		objSqlCreator.addCampo("SEQUENCIAL", toString(data.getSequencial()), true);
		objSqlCreator.addCampo("NSU", toString(data.getNsu()));
		objSqlCreator.addCampo("NSU_INICIAL", toString(data.getNsuInicial()));
		objSqlCreator.addCampo("HORA", toString(data.getHora()));
		// VALOR was already rounded above, so rounding it again writes the same number; for
		// example 10.456 becomes 10.46 at both points.
		objSqlCreator.addCampo("VALOR", toString(Funcoes.doubleRound(data.getValor(), 2)));
		objSqlCreator.addCampo("BANCO", toString(data.getBanco()));
		objSqlCreator.addCampo("CONTEUDO01", toString(Funcoes.mid(data.getConteudo01(), 0, 20)));
		objSqlCreator.addCampo("CONTEUDO02", toString(Funcoes.mid(data.getConteudo02(), 0, 20)));
		objSqlCreator.addCampo("CONTEUDO03", toString(Funcoes.mid(data.getConteudo03(), 0, 20)));
		objSqlCreator.addCampo("CONTEUDO04", toString(Funcoes.mid(data.getConteudo04(), 0, 20)));
		objSqlCreator.addCampo("CONTEUDO05", toString(Funcoes.mid(data.getConteudo05(), 0, 20)));
		objSqlCreator.addCampo("CONTEUDO06", toString(Funcoes.mid(data.getConteudo06(), 0, 20)));
		objSqlCreator.addCampo("CONTEUDO07", toString(Funcoes.mid(data.getConteudo07(), 0, 20)));
		objSqlCreator.addCampo("CONTEUDO08", toString(Funcoes.mid(data.getConteudo08(), 0, 20)));
		objSqlCreator.addCampo("DATAVENCIMENTO", toString(data.getDatavencimento()));
		objSqlCreator.addCampo("FISCAL", toString(Funcoes.mid(data.getFiscal(), 0, 6)));
		objSqlCreator.addCampo("CANCELADO", toString(data.getCancelado()));
		objSqlCreator.addCampo("CAMPOLISTA", toString(data.getCampolista()));
		objSqlCreator.addCampo("TIPOUSUARIO", toString(data.getTipousuario()));
		objSqlCreator.addCampo("CODIGOUSUARIO", toString(data.getCodigousuario()));
		objSqlCreator.addCampo("CODIGORESPONS", toString(data.getCodigorespons()));
		objSqlCreator.addCampo("PLANO", toString(data.getPlano()));
		objSqlCreator.addCampo("QTDE", toString(data.getQtde()));
		objSqlCreator.addCampo("VALORUNITARIO", toString(data.getValorunitario()));
		objSqlCreator.addCampo("TIPOUSO", toString(data.getTipouso()));
		objSqlCreator.addCampo("CMC7", toString(Funcoes.mid(data.getCmc7(), 0, 50)));
		objSqlCreator.addCampo("CODIGOIMPRESSORA", toString(data.getCodigoimpressora()));
		objSqlCreator.addCampo("TIPOTEF", toString(data.getTipotef()));
		objSqlCreator.addCampo("BIN", toString(data.getBin()));
		objSqlCreator.addCampo("VALOR_CF", toString(data.getValorCf()));
		objSqlCreator.addCampo("EVENTO_CUPOM", toString(data.getEventoCupom()));
		objSqlCreator.addCampo("EVENTO_NSU", toString(data.getEventoNsu()));
		objSqlCreator.addCampo("GNF", toString(data.getGnf()));
		objSqlCreator.addCampo("CCF", toString(data.getCcf()));
		objSqlCreator.addCampo("ASSINA", toString(Funcoes.mid(data.getAssinatura(), 0, 34)));
		objSqlCreator.addCampo("NUMERODEFABRICACAO", toString(Funcoes.mid(data.getNumerodefabricacao(), 0, 20)));
		// Edit mode sends an UPDATE and any other mode an INSERT.
		if (data.isEdicao())
			retorno = executeSQL(objSqlCreator.getUpdate());
		else
			retorno = executeSQL(objSqlCreator.getInsert());
		// When 0 or fewer rows are affected the transaction is rolled back.
		if (retorno <= 0)
		{
			roolbackTrans();
			data.erros.gerarErro("Erro de atualização.");
		}
		else
		{
			// After a successful insert the record switches to edit mode, so calling salvar again
			// updates the row instead of failing as a duplicate.
			data.setEdicao();
			commitTrans();
		}
		objSqlCreator = null;
		return retorno;
	}

	/**
	 * Deletes by the given key without a transaction and without reading or changing data's
	 * fields; it returns the number of rows deleted, and 0 when the key is missing.
	 */
	public int excluir(int aLoja, Date aData, short aNumPdv, int aNumCupom, short aTransacao, int aCodFinaliz,
			int aSequencial)
	{
		int retorno = 0;
		data.erros.inicializar();
		// A missing key is reported as an error before any DELETE is built.
		if (!existe(aLoja, aData, aNumPdv, aNumCupom, aTransacao, aCodFinaliz, aSequencial))
		{
			data.erros.gerarErro("Item não cadastrado.");
		}
		if (data.erros.getErro())
		{
			return retorno;
		}

		SQLCreator objSqlCreator = new SQLCreator("FINALIZADORA_DET");
		objSqlCreator.addCampo("LOJA", toString(aLoja), true);
		objSqlCreator.addCampo("DATA", toString(aData), true);
		objSqlCreator.addCampo("NUM_PDV", toString(aNumPdv), true);
		objSqlCreator.addCampo("NUM_CUPOM", toString(aNumCupom), true);
		objSqlCreator.addCampo("TRANSACAO", toString(aTransacao), true);
		objSqlCreator.addCampo("COD_FINALIZ", toString(aCodFinaliz), true);
		objSqlCreator.addCampo("sequencial", toString(aSequencial), true);
		retorno = executeSQL(objSqlCreator.getDelete());
		if (retorno <= 0)
			data.erros.gerarErro("Erro de exclusão.");
		if (data.erros.getErro())
		{
			objSqlCreator = null;
			return retorno;
		}
		objSqlCreator = null;
		return retorno;
	}

	/**
	 * Resets data.erros, so any check that must survive into salvar's error test has to run after
	 * this call.
	 */
	private void critica()
	{
		data.erros.inicializar();
		// only insert (1) and edit (2) operations are accepted
		switch (data.getOperacao())
		{
		case 1:
		case 2:
			break;
		default:
			data.erros.gerarErro("Operação inválida.");
		}
	}

	/**
	 * The values are hashed in the order gnf, ccf, cupom, codigo, valor, numerodefabricacao and
	 * then the date, which differs from the parameter order; any change to this order or to the
	 * date pattern makes every stored signature stop matching.
	 */
	private static String generateSignature(int gnf, int ccf, int cupom, String numerodefabricacao, int codigo,
			double valor, java.util.Date data)
	{
		SignatureHash hash = new SignatureHash();
		java.util.List<Object> list = new java.util.ArrayList<Object>();
		list.add(gnf);
		list.add(ccf);
		list.add(cupom);
		list.add(codigo);
		list.add(valor);
		list.add(numerodefabricacao);
		// Only day, month and year enter the hash, so two Dates on the same day but at different
		// times give the same signature.
		list.add(UtilDate.format(data, "ddMMyyyy"));
		return hash.generate((byte) 1, list);
	}

	/**
	 * Skips the check and returns true whenever Sistema.VALIDA_ASSINATURA_PAF is false; otherwise
	 * assinatura must be non-null, because equals is called on it.
	 */
	public static boolean validSignature(String assinatura, int gnf, int ccf, int cupom, String numerodefabricacao,
			int codigo, double valor, java.util.Date data)
	{
		if (!Sistema.VALIDA_ASSINATURA_PAF)
		{
			return true;
		}

		return assinatura.equals(generateSignature(gnf, ccf, cupom, numerodefabricacao, codigo, valor, data));
	}
	/**
	 * Works only in edit mode, that is after editar or a successful salvar, and throws
	 * IllegalStateException otherwise; unlike the static form, it ignores VALIDA_ASSINATURA_PAF.
	 */
	public boolean validSignature() throws IllegalStateException
	{
		if (!data.isEdicao())
		{
			throw new IllegalStateException();
		}

		// Recomputes from the fields now in data, so changing any signed field after loading makes
		// this return false until salvar signs the record again.
		String assinatura = generateSignature(data.getGnf(), data.getCcf(), data.getNumCupom(), data.getNumerodefabricacao(), data.getCodFinaliz(), data.getValor(), data.getData());
		return data.getAssinatura().equals(assinatura);
	}

	/**
	 * Returns true when a row with all seven key values exists; it reports nothing into
	 * data.erros.
	 */
	public boolean existe(int aLoja, Date aData, short aNumPdv, int aNumCupom, short aTransacao, int aCodFinaliz,
			int aSequencial)
	{
		boolean retorno = false;
		SQLCreator objSqlCreator = new SQLCreator("FINALIZADORA_DET");
		objSqlCreator.addCampo("LOJA", toString(aLoja), true);
		objSqlCreator.addCampo("DATA", toString(aData), true);
		objSqlCreator.addCampo("NUM_PDV", toString(aNumPdv), true);
		objSqlCreator.addCampo("NUM_CUPOM", toString(aNumCupom), true);
		objSqlCreator.addCampo("TRANSACAO", toString(aTransacao), true);
		objSqlCreator.addCampo("COD_FINALIZ", toString(aCodFinaliz), true);
		objSqlCreator.addCampo("sequencial", toString(aSequencial), true);
		retorno = objSqlCreator.getExiste(this.getConexao());
		objSqlCreator = null;
		return retorno;
	}

}
