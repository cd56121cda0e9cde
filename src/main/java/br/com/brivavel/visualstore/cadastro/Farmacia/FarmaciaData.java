/*
 * Values object for the pharmacy record: produto_Id carries the @index mark and the two string
 * fields are mapped to named columns through @field, with the rest of the state inherited from
 * InfoLog02.
 */
package br.com.brivavel.visualstore.cadastro.Farmacia;

import br.com.brivavel.generico.validator.InfoLog02;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;

/**
 * Value Object - Farmácia
 */

public class FarmaciaData extends InfoLog02{
	@index
	private long produto_Id;
	@field(name="CODIGO_ANVISA")
	private String cod_Anvisa;
	@field(name="PDV_MOTIVO_ISENCAO_ANVISA")
	private String pdv_Motivo_Isencao_Anvisa;
	
	/**
	 * Defaults are id 0, code "0" rather than empty, and an empty exemption reason.
	 */
	public FarmaciaData(){
		produto_Id = 0L;
		cod_Anvisa = "0";
		pdv_Motivo_Isencao_Anvisa = "";
	}
	
	/**
	 * The accessor name Id_Produto differs from the field name produto_Id.
	 */
	public long getId_Produto(){
		return produto_Id;
	}
	
	public void setId_Produto(long id_Produto){
		this.produto_Id=id_Produto;
	}
	
	public String getPdv_Motivo_Isencao_Anvisa(){
		return pdv_Motivo_Isencao_Anvisa;
	}
	
	public void setPdv_Motivo_Isencao_Anvisa(String pdv_Motivo_Isencao_Anvisa){
		this.pdv_Motivo_Isencao_Anvisa=pdv_Motivo_Isencao_Anvisa;
	}
	
	public String getCod_Anvisa(){
		return cod_Anvisa;
	}
	
	public void setCod_Anvisa(String cod_Anvisa){
		this.cod_Anvisa=cod_Anvisa;
	}
}
