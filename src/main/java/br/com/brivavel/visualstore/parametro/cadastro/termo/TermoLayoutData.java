package br.com.brivavel.visualstore.parametro.cadastro.termo;

import br.com.maxicode.core.BaseData;

/**
 * Data TERMO_LAYOUT
 */
public class TermoLayoutData extends BaseData{
	/**
	 * Together with sequencia this is the item's key in TERMO_LAYOUT.
	 */
	private int codigoCapa = 0;	
        /**
         * Position of the item within its header. -1 on insert asks TermoLayout.salvar for the
         * next free number.
         */
        private int sequencia = 0;	
	private String label = "";		
	private int campo = 0;			
	private int espaco = 0;
	private String formato = "";	
	private boolean totaliza = false;
	private boolean trunca = false;
        /**
         * Copied from the header's EXCLUSIVO when the item is saved, so a value set here is
         * overwritten if the header exists.
         */
        private boolean exclusivo = false;
	

    /**	
	 * Codigo da capa
     */	
	public int getCodigoCapa(){
	  return  codigoCapa  ;
	}
	
    /**	
	 * Codigo da capa
     */	
	public void setCodigoCapa(int value){
	 codigoCapa=value ;
	}

   /**	
	 * Sequencia do layout do termo
     */	
	public int getSequencia(){
	  return  sequencia  ;
	}
	
    /**	
	 * sequencia do item
     */	
	public void setSequencia(int value){
	 sequencia=value ;
	}


   /**	
	 * Identificador do item
     */	
	public String getLabel(){
	  return  label  ;
	}
	
    /**	
	 * Identificador do item
     */	
	public void setLabel(String value){
	 label=value ;
	}


   /**	
	 * Campo a ser considerado
     */	
	public int getCampo(){
	  return  campo  ;
	}
	
    /**	
	 * Campo a ser considerado
     */	
	public void setCampo(int value){
	 campo=value ;
	}


   /**	
	 * Formato
     */	
	public String getFormato(){
	  return  formato  ;
	}
	
    /**	
	 * Formato
     */	
	public void setFormato(String value){
	 formato=value ;
	}


   /**	
	 * Se o item deve ser totalizado
     */	
	public boolean isTotaliza(){
	  return  totaliza  ;
	}
	
    /**	
	 * Se o item deve ser totalizado
     */	
	public void setTotaliza(boolean value){
	 totaliza=value ;
	}


   /**	
	 * Se o item deve ser truncado
     */	
	public boolean isTrunca(){
	  return  trunca  ;
	}
	
    /**	
	 * Se o item deve ser truncado
     */	
	public void setTrunca(boolean value){
	 trunca=value ;
	}

    public boolean isExclusivo(){
	  return exclusivo;
	}
	
    /**	
    * Se o item e exclusivo
    */	
    public void setExclusivo(boolean value){
        exclusivo = value ;
    }

   /**	
	 * Definindo espaçamento em um campo
     */	
	public int getEspaco(){
	  return  espaco  ;
	}
	
    /**	
	 * Definindo espaçamento em um campo
     */	
	public void setEspaco(int value){
	 espaco=value ;
	}
}
