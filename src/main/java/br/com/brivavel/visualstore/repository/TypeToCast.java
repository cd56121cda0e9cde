/*
 * Lists the value kinds RepositoryCRUD switches on when mapping annotated fields to columns, each
 * with a numeric code that findByCode looks up.
 */
package br.com.brivavel.visualstore.repository;

public enum TypeToCast {
	
	NONE_VALUE(-1),
	TO_NOTHING(0),
	TO_STRING(1),
	TO_BYTE(101),
	TO_SHORT(102),
	TO_INTEGER(104),
	TO_LONG(108),
	TO_FLOAT(204),
	TO_DOUBLE(208),
	TO_DATE(308);
	
	
	private int code;
	
	private TypeToCast(int code){
		this.code = code;
	}
	
	public int getCode(){
		return this.code;
	}
	
	/**
	 * An instance method, so it is called on any constant; an unknown code yields NONE_VALUE.
	 */
	public TypeToCast findByCode(int code){
		for(TypeToCast type: TypeToCast.values()){
			if(type.getCode() == code){
				return type;
			}
		}
		
		return TypeToCast.NONE_VALUE;
	}
	
}
