/*
 * Holds one sold item's entry line plus its optional extension and fiscal lines, and writes them
 * as an ItemVenda row. load fills data, while loadExtension and loadFiscal each create their
 * object, so extension and fiscal stay null until those lines are read. salvar needs fiscal
 * loaded, since it reads the ordinal number and totalizer code unconditionally; a missing
 * extension only means quantity 1 at the extended price. The row is enriched from the product
 * lookup when the automation code is found.
 */
package br.com.brivavel.visualstore.tlog.load;

import br.com.maxicode.util.Funcoes;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.tlog.cadastro.ItemVenda;
import br.com.brivavel.visualstore.tlog.load.datastring.FiscalSalesItemData;
import br.com.brivavel.visualstore.tlog.load.datastring.ItemEntryData;
import br.com.brivavel.visualstore.tlog.load.datastring.ItemEntryExtensionData;
import br.com.brivavel.visualstore.utils.AutomacaoFast;

public class ItemEntry {
	public ItemEntryData data = new ItemEntryData();
	public ItemEntryExtensionData extension;
	public FiscalSalesItemData fiscal;

	public void load(TLogTransactionLineBaseData colunas) {
		data.setItemCode(colunas.get(1));
		data.setExtendedPrice(colunas.get(2));
		data.setDepartament(colunas.get(3));
		data.setFamilyNuCurrent(colunas.get(4));
		data.setIndicat1(colunas.get(5));
		data.setIndicat2(colunas.get(6));
		data.setIndicat3(colunas.get(7));
		data.setIndicat4(colunas.get(8));
	}

	public void loadExtension(TLogTransactionLineBaseData colunas) {
		extension = new ItemEntryExtensionData();
		extension.setMpgroup(colunas.get(1));
		extension.setDealquan(colunas.get(2));
		extension.setMethod(colunas.get(3));
		extension.setSalequan(colunas.get(4));
		extension.setSalepric(colunas.get(5));
		extension.setQtyorwgtorvol(colunas.get(6));
		extension.setIndicat1(colunas.get(7));
	}

	public void loadFiscal(TLogTransactionLineBaseData colunas) {
		fiscal = new FiscalSalesItemData();
		fiscal.setOrdinalNumber(colunas.get(3));
		fiscal.setPartialTotalizerCode(colunas.get(4));
		fiscal.setRoundingIndicator(colunas.get(5));
	}

	public void salvar(Transaction t) {
		ItemVenda obj = new ItemVenda(t.getConLog());
		obj.incluir();
		obj.data.setNone();
		obj.data.setLoja(t.getLoja());
		obj.data.setNumPdv(t.getPdv());
		obj.data.setData(t.getHeader().data.getDateTime().getDate());
		obj.data.setNumCupom(t.getHeader().fiscalInf.getCooNumber().getInt());
		obj.data.setSequencial(fiscal.getOrdinalNumber().getInt());
		obj.data.setHora(t.getHeader().data.getDateTime().getTime());

		String itemCode = data.getItemCode().get();

		// the last character of the item code is its check digit
		if (itemCode.length() == 1)
			itemCode += "0";
		// Example: "78912345" gives code 7891234 and digit 5; a one-character code "7" is padded
		// to "70", giving code 7 and digit 0.
		long codAutomacao = Long.valueOf(itemCode.substring(0, itemCode.length() - 1));
		obj.data.setCodAutomacao(codAutomacao);
		obj.data.setDigAutomacao(Short.valueOf(itemCode.substring(itemCode.length() - 1, itemCode.length())));
		String ptot = fiscal.getPartialTotalizerCode().getString();
		float percImposto = 0;

		// When the code at Funcoes.mid(ptot, 2, 3) is T or S, the characters from index 3 on hold
		// a rate in hundredths, e.g. "1800" becomes 18.0; any other code leaves the rate at 0.
		if (Funcoes.mid(ptot, 2, 3).equalsIgnoreCase("T") || Funcoes.mid(ptot, 2, 3).equalsIgnoreCase("S")) {
			percImposto = Float.valueOf(ptot.substring(3, ptot.length()));
			percImposto = percImposto / 100;
		}

		obj.data.setPercImposto(percImposto);
		// The first two characters must be digits, or Short.valueOf throws NumberFormatException.
		obj.data.setAliqReducao(Short.valueOf(Funcoes.mid(ptot, 0, 2)));

		if (Funcoes.mid(ptot, 2, 3).equalsIgnoreCase("T") || Funcoes.mid(ptot, 2, 3).equalsIgnoreCase("S"))
			obj.data.setTributacao(Funcoes.mid(ptot, 0, 3));
		else
			obj.data.setTributacao(Funcoes.mid(ptot, 2, 5));

		// With an extension line, quantity and unit price come from it, e.g. a weighed quantity of
		// 1250 becomes 1.25; without one the item counts as a single unit at its extended price.
		if (extension != null) {
			// bit 14 of indicat1 marks a weighed item, quantity comes in thousandths
			if ((data.getIndicat1().getInt() & (1 << 14)) == (1 << 14))
				obj.data.setQuantidade(extension.getQtyorwgtorvol().getFloat() / 1000);
			else
				obj.data.setQuantidade(extension.getQtyorwgtorvol().getFloat());
			obj.data.setPrecoVenda(extension.getSalepric().getMoneyInFloat());
		} else {
			obj.data.setQuantidade(1);
			obj.data.setPrecoVenda(data.getExtendedPrice().getMoneyInFloat());
		}

		// The total is the extended price whichever branch set the quantity.
		obj.data.setPrecoTotal(data.getExtendedPrice().getMoneyInFloat());
		obj.data.setNroccf(t.getHeader().fiscalInf.getCcfNumber().getFloat());

		obj.data.setRegracalculo(fiscal.getRoundingIndicator().getString());

		obj.data.setPercReducao(0);
		obj.data.setDesconto(0);

		// An indicat3 starting with '8' or '3' sets c1; together with transaction type "16" this
		// gives Cancelado 0 (neither), 1 (c1 only), 2 (type 16 only) or 3 (both). The string must
		// be non-empty for charAt(0).
		boolean c1 = (data.getIndicat3().get().charAt(0) == '8') | (data.getIndicat3().get().charAt(0) == '3');

		if (c1) {
			if (t.getHeader().data.getTranType().get().equals("16"))
				obj.data.setCancelado((short) 3);
			else
				obj.data.setCancelado((short) 1);
		} else {
			if (t.getHeader().data.getTranType().get().equals("16"))
				obj.data.setCancelado((short) 2);
			else
				obj.data.setCancelado((short) 0);
		}
		// The product is looked up by the automation code without its check digit and by store;
		// internal code, packaging sequence and quantity, and tax rate are copied only when it
		// exists.
		AutomacaoFast autFast = new AutomacaoFast(t.getConBsp());
		AutomacaoFast.Automacao aut = autFast.getProdutoAutomacao(codAutomacao, t.getLoja());

		if (aut.isExiste()) {
			obj.data.setCodInterno(aut.getProduto().getCodigo());
			obj.data.setSequencia(aut.getEmbalagem().getSequencia());
			obj.data.setQtdEmbalagem(aut.getEmbalagem().getQtdProduto());
			obj.data.setAliquota(aut.getEmbalagem().getAliquota().getCodigo());
		}
		obj.salvar();
	}

	/**
	 * Checks bit 14 on a sample value: 1028 is 1024 + 4, so bit 14 (16384) is clear and "Não é
	 * Peso" is logged.
	 */
	public static void main(String[] args) {
		TLogFieldData t = new TLogFieldData("1028");
		
		int v = t.getInt();
		
		if ((v & (1 << 14)) == (1 << 14)) {
			Sistema.log.write("Peso");
		} else {
			Sistema.log.write("Não é Peso");
		}
	}
}
