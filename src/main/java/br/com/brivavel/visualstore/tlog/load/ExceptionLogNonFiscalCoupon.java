/*
 * Turns a non-fiscal coupon line of the transaction log into database records. load copies columns
 * 1 to 11 into the data holder, and salvar, which relies on those values, writes a CupomNaoFiscal
 * through the transaction's log connection and updates the terminal's ECF record through the BSP
 * connection. Depending on the transaction type it then adds a Reabastecimento or a Retirada row.
 * Both helpers reuse the same parsed terminal, COO, date and amount and look up the cash tender
 * code.
 */
package br.com.brivavel.visualstore.tlog.load;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.visualstore.ecf.componente.ECFComponente;
import br.com.brivavel.visualstore.tlog.cadastro.CupomNaoFiscal;
import br.com.brivavel.visualstore.tlog.cadastro.Reabastecimento;
import br.com.brivavel.visualstore.tlog.cadastro.Retirada;
import br.com.brivavel.visualstore.tlog.load.datastring.ExceptionNonFiscalCouponData;

public class ExceptionLogNonFiscalCoupon {

	public ExceptionNonFiscalCouponData data = new ExceptionNonFiscalCouponData();

	public void load(TLogTransactionLineBaseData colunas) {
		data.setTerminalNumber(colunas.get(1));
		data.setTransNumber(colunas.get(2));
		data.setDate(colunas.get(3));
		data.setCode(colunas.get(4));
		data.setOperator(colunas.get(5));
		data.setTransactionType(colunas.get(6));
		data.setGrossAmount(colunas.get(7));
		data.setCoo(colunas.get(8));
		data.setCounter(colunas.get(9));
		data.setDenominationValue(colunas.get(10));
		data.setPrintDateTime(colunas.get(11));
	}

	public void salvar(Transaction transac) {
		CupomNaoFiscal obj = new CupomNaoFiscal(transac.getConLog());
		obj.incluir();
		obj.data.setNone();
		obj.data.setLoja(transac.getLoja());
		obj.data.setNumPdv(data.getTerminalNumber().getShort());
		// The coupon number and the COO are both filled from the same COO column.
		obj.data.setNumCupom(data.getCoo().getInt());
		obj.data.setCoo(data.getCoo().getInt());
		
		//tipo do cupom conforme o valor de denominacao
		if (data.getDenominationValue().getShort() == 1){
			obj.data.setTipo((short)7);
			obj.data.setGnf(data.getCounter().getInt());
		}
		
		// Denominations 1, 2 and 3 each pick a type and store the counter column in a different
		// field (Gnf, Grg or Cdc); only denomination 1 fills Gnf.
		if (data.getDenominationValue().getShort() == 2){
			obj.data.setTipo((short)9);
			obj.data.setGrg(data.getCounter().getInt());
		}
		
		if (data.getDenominationValue().getShort() == 3){
			obj.data.setTipo((short)6);
			obj.data.setCdc(data.getCounter().getInt());
		}
		
		//se o GNF vier zerado, usar o proximo valor do contador do ECF
		if (obj.data.getGnf() == 0){
			// When Gnf is still zero, the next value comes from the terminal's ECF record: a
			// stored Cootroca of 41 gives Gnf 42, and 42 is written back so the next such coupon
			// gets 43. The ECF row is saved before the coupon itself.
			Conexao con = new Conexao();
			con.setConexao(transac.getConBsp());
			con.setUsuario(999999);
			ECFComponente ecf = new ECFComponente(con);
			ecf.editarCorrespondente(transac.getLoja(), data.getTerminalNumber().getShort());
			obj.data.setGnf((int)ecf.data.getCootroca() + 1);
			ecf.data.setCootroca(obj.data.getGnf());
			ecf.salvar();
		} else {
			// With a GNF taken from the line, the ECF record's Cootroca is set to that value so
			// the stored counter follows the coupon.
			Conexao con = new Conexao();
			con.setConexao(transac.getConBsp());
			con.setUsuario(999999);
			ECFComponente ecf = new ECFComponente(con);
			ecf.editarCorrespondente(transac.getLoja(), data.getTerminalNumber().getShort());
			ecf.data.setCootroca(obj.data.getGnf());
			ecf.salvar();
		}
		
		// Denominations 4, 5 and 6 never fill Gnf from the line, so they reach the ECF branch
		// above whenever Gnf starts at zero; their type is assigned only after that step.
		if (data.getDenominationValue().getShort() == 4){
			obj.data.setTipo((short)3);
		}
		
		if (data.getDenominationValue().getShort() == 5){
			obj.data.setTipo((short)1);
		}
		
		if (data.getDenominationValue().getShort() == 6){
			obj.data.setTipo((short)8);
		}
		
		// Coupon date and hour both come from the Date column, while the closing date-time comes
		// from the print date-time column.
		obj.data.setDatafechamento(data.getPrintDateTime().getDateTime());
		obj.data.setData(data.getDate().getDate());
		obj.data.setHora(data.getDate().getTime());
		obj.salvar();
		
		//inserir no cadastro de reabastecimento
		if (data.getTransactionType().get().equals("22") || data.getTransactionType().get().equals("3")){
			// Transaction types are compared as exact strings; the coupon row is already saved
			// before either extra row is written.
			salvarReabastecimento(transac);
		}
		
		if (data.getTransactionType().get().equals("4")){
			salvarRetirada(transac);
		}
	}

	/**
	 * Writes a refill row for the same store, terminal, COO and date; unlike salvarRetirada it
	 * also stores the counter column as Gnf.
	 */
	protected void salvarReabastecimento(Transaction t) {
		Reabastecimento obj = new Reabastecimento(t.getConLog());
		obj.incluir();
		obj.data.setNone();
		obj.data.setLoja(t.getLoja());
		obj.data.setNumPdv(data.getTerminalNumber().getShort());
		obj.data.setData(data.getDate().getDate());
		obj.data.setNumCupom(data.getCoo().getInt());
		obj.data.setHora(data.getDate().getTime());
		obj.data.setCodFinalizadora(getFinalizDinheiro(t.getConBsp()));
		obj.data.setGnf(data.getCounter().getInt());
		obj.data.setValor(data.getGrossAmount().getMoneyInFloat());
		obj.salvar();
	}
	
	protected void salvarRetirada(Transaction t) {
		Retirada obj = new Retirada(t.getConLog());
		obj.incluir();
		obj.data.setNone();
		obj.data.setLoja(t.getLoja());
		obj.data.setNumPdv(data.getTerminalNumber().getShort());
		obj.data.setData(data.getDate().getDate());
		obj.data.setNumCupom(data.getCoo().getInt());
		obj.data.setHora(data.getDate().getTime());
		obj.data.setCodFinalizadora(getFinalizDinheiro(t.getConBsp()));
		obj.data.setValor(data.getGrossAmount().getMoneyInFloat());
		obj.salvar();
	}

	/**
	 * Builds a select on FINALIZADORAS keyed by DESCRICAO = DINHEIRO and returns CODIGO from the
	 * first row read, or 1 if nothing is returned; the record set is closed before returning.
	 */
	private short getFinalizDinheiro(Conexao con) {
		SQLCreator sql = new SQLCreator("FINALIZADORAS");
		sql.addCampo("CODIGO");
		sql.addCampo("DESCRICAO", con.toString("DINHEIRO"), true);
		IRecordSet rst = con.getRecordSet(sql.getSelect());
		short retorno = 1;
		if (rst.next()) {
			retorno = rst.getShort("CODIGO");
		}
		rst.close();
		return retorno;
	}

}
