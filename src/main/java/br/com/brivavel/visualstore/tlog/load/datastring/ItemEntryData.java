/*
 * Holds the nine TLogFieldData values of one item entry as independent mutable slots. Each getter
 * returns whatever its setter last stored, or null before any set. No field is validated, copied
 * or checked against another, so a loader may fill them in any order, and readers must cope with
 * fields that were never set.
 */
package br.com.brivavel.visualstore.tlog.load.datastring;

import br.com.brivavel.visualstore.tlog.load.TLogFieldData;

public class ItemEntryData {
	private TLogFieldData itemCode;
	private TLogFieldData extendedPrice;
	private TLogFieldData departament;
	/**
	 * familyNuCurrent and familyNuPrevious are separate slots. Setting one never changes the
	 * other, so a caller that needs both must set both.
	 */
	private TLogFieldData familyNuCurrent;
	private TLogFieldData familyNuPrevious;
	/**
	 * The four indicat slots are unrelated to each other in this class. Only indicat4's accessors
	 * come before the others; the order has no effect.
	 */
	private TLogFieldData indicat1;
	private TLogFieldData indicat2;
	private TLogFieldData indicat3;
	private TLogFieldData indicat4;
	
	public TLogFieldData getFamilyNuCurrent() {
		return familyNuCurrent;
	}
	public void setFamilyNuCurrent(TLogFieldData familyNuCurrent) {
		this.familyNuCurrent = familyNuCurrent;
	}
	public TLogFieldData getFamilyNuPrevious() {
		return familyNuPrevious;
	}
	public void setFamilyNuPrevious(TLogFieldData familyNuPrevious) {
		this.familyNuPrevious = familyNuPrevious;
	}
	public TLogFieldData getIndicat4() {
		return indicat4;
	}
	public void setIndicat4(TLogFieldData indicat4) {
		this.indicat4 = indicat4;
	}
	public TLogFieldData getItemCode() {
		return itemCode;
	}
	public void setItemCode(TLogFieldData itemCode) {
		this.itemCode = itemCode;
	}
	public TLogFieldData getExtendedPrice() {
		return extendedPrice;
	}
	public void setExtendedPrice(TLogFieldData extendedPrice) {
		this.extendedPrice = extendedPrice;
	}
	public TLogFieldData getDepartament() {
		return departament;
	}
	public void setDepartament(TLogFieldData departament) {
		this.departament = departament;
	}

	public TLogFieldData getIndicat1() {
		return indicat1;
	}
	public void setIndicat1(TLogFieldData indicat1) {
		this.indicat1 = indicat1;
	}
	public TLogFieldData getIndicat2() {
		return indicat2;
	}
	public void setIndicat2(TLogFieldData indicat2) {
		this.indicat2 = indicat2;
	}
	public TLogFieldData getIndicat3() {
		return indicat3;
	}
	public void setIndicat3(TLogFieldData indicat3) {
		this.indicat3 = indicat3;
	}
	
	
	
	
}
