/*
 * Maintains the ordered items of a header in TERMO_LAYOUT, each keyed by the header code
 * (CODIGO_CAPA) and a SEQUENCIA position within that header. The public TermoLayoutData field is
 * the working record: incluir and editar prepare it, salvar writes it, and the sequence helpers
 * read its CODIGO_CAPA and SEQUENCIA to pick the rows they touch. On save, an item takes its
 * Exclusivo flag from its header row in TERMO_CAPA. Deleting from the list closes the gap by
 * moving later items down one position. copiar reuses salvar row by row to duplicate one header's
 * items under another header code.
 */
package br.com.brivavel.visualstore.parametro.cadastro.termo;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Cadastro do layout dos termos
 */
public class TermoLayout extends Base {
	
    // propriedades
    public TermoLayoutData data = new TermoLayoutData();
    
    // atributos privados
    private final String TABELA = "TERMO_LAYOUT";
    /**
     * Computes the next sequence when salvar is asked to insert with sequence -1.
     */
    private AutomacaoAuxiliar aux;

    // construtores
    public TermoLayout(Conexao banco, int usuario) {
        setConexao(banco);
        setUsuario(usuario);
        aux = new AutomacaoAuxiliar(banco);
    }

    /**
     * Leaves header code and sequence at 0; the caller sets them before salvar, using -1 as the
     * sequence to have one generated.
     */
    public void incluir() {
        data.erros.inicializar();

        data.setCodigoCapa(0);
        data.setSequencia(0);

        data.setLabel("");
        data.setCampo(0);
        data.setEspaco(0);
        data.setFormato("");
        data.setTotaliza(false);
        data.setTrunca(false);
        data.setExclusivo(false);
        data.setInclusao();
    }        
    
    /**
     * Returns the row count from executeSQL, or 0 when validation fails.
     */
    public int salvar() {
        int retorno = 0;
        data.erros.inicializar();

        criticar();
        if (data.erros.getErro()) {
            return retorno;
        }

        if (data.erros.getErro()) {
            return retorno;
        }

        
        // Reads the Exclusivo flag of the owning header so the item can inherit it.
        SQLCreator objSqlCreatorAUX = new SQLCreator("TERMO_CAPA");
        objSqlCreatorAUX.addCampo("EXCLUSIVO");
        objSqlCreatorAUX.addCampo("CODIGO", toString(data.getCodigoCapa()), true);
        IRecordSet rst = super.getConexao().getRecordSet(objSqlCreatorAUX.getSelect());        
        
        SQLCreator objSqlCreator = new SQLCreator(TABELA);
        
        objSqlCreator.addCampo("LABEL", toString(data.getLabel()));
        objSqlCreator.addCampo("CAMPO", toString(data.getCampo()));
        objSqlCreator.addCampo("ESPACO", toString(data.getEspaco()));
        objSqlCreator.addCampo("FORMATO", toString(data.getFormato()));
        objSqlCreator.addCampo("TOTALIZA", toString(data.isTotaliza()));
        objSqlCreator.addCampo("TRUNCA", toString(data.isTrunca()));
        
        // o item herda o exclusivo da capa
        if (rst.next()){
            objSqlCreator.addCampo("EXCLUSIVO", toString(rst.getBoolean("Exclusivo")));
        }
        rst.close();
        
        // Header code and sequence are both key fields here, so an update can never change an
        // item's position.
        if (data.isEdicao()) {
            
            // atualizacao
            objSqlCreator.addCampo("CODIGO_CAPA", toString(data.getCodigoCapa()), true);
            objSqlCreator.addCampo("SEQUENCIA", toString(data.getSequencia()), true);
            
            retorno = executeSQL(objSqlCreator.getUpdate());
        } else {
            // With -1 the sequence comes from aux, computed over the SEQUENCIA values of this
            // header's rows only.
            if (data.getSequencia() == -1){
                data.setSequencia(aux.geraCodigoMaxComFiltro(TABELA, "SEQUENCIA", "CODIGO_CAPA", String.valueOf(data.getCodigoCapa())));
            }
            
            objSqlCreator.addCampo("CODIGO_CAPA", toString(data.getCodigoCapa()));
            objSqlCreator.addCampo("SEQUENCIA", toString(data.getSequencia()));
            
            retorno = executeSQL(objSqlCreator.getInsert());           
            
        }

        if (retorno <= 0) {
            // erro de atualizacao            
            data.erros.gerarErro("Erro de atualização");
        } else {
            data.setEdicao();
        }

        objSqlCreator = null;

        return retorno;
    }

    /**
     * Deletes the item at the working record's sequence and shifts every later item down one. With
     * items 1,2,3,4 and sequence 2: item 2 is deleted, then 3 moves to 2 and 4 moves to 3. The
     * ascending order matters because each move lands in the slot freed just before it. If no item
     * has that sequence, nothing is deleted or moved.
     */
    public void excluirAtualizandoLista() {
        
        List<TermoLayoutData> listaTermoData = this.getListTermoLayout();
        boolean achadoSequencia = false;
        
        // getListTermoLayout returns the items ordered by SEQUENCIA, as the renumbering needs.
        for(TermoLayoutData termoData : listaTermoData){
            
            if(!achadoSequencia){
                
                if (termoData.getSequencia() == data.getSequencia()){
                    achadoSequencia = true;

                    this.excluirSequencia();
                }
            
            }else{                
                
                this.atualizaRegistro(termoData.getSequencia() - 1, termoData.getSequencia());                
                
            }
            
        }
        
        
    }
    
    /**
     * Moves one item of the working header from oldSequencia to newSequencia, using the header
     * code and the old sequence as keys. Errors are reset on each call, so after a series of moves
     * only the last call's failure remains. Exceptions are printed and give 0.
     */
    private int atualizaRegistro(int newSequencia, int oldSequencia){
        data.erros.inicializar();
        
        
        SQLCreator objSqlCreator = null;
        
        int retorno = 0;
        
        try {
            objSqlCreator = new SQLCreator(TABELA);
            objSqlCreator.addCampo("SEQUENCIA", toString(newSequencia));

            objSqlCreator.addCampo("CODIGO_CAPA", toString(data.getCodigoCapa()), true);
            objSqlCreator.addCampo("SEQUENCIA", toString(oldSequencia), true);
            retorno = executeSQL(objSqlCreator.getUpdate());

            if (retorno <= 0) {
                // erro de atualizacao            
                data.erros.gerarErro("Erro de atualização");
            } else {
                data.setEdicao();
            }
        } catch (Exception exception) {

            exception.printStackTrace();
        }

        objSqlCreator = null;            

        
        return retorno; 
    }
    
    /**
     * Deletes only the item matching the working record's header code and sequence; it does no
     * renumbering.
     */
    public int excluirSequencia() {
        int retorno = 0;
        SQLCreator objSqlCreator = null;
        try {
            objSqlCreator = new SQLCreator(TABELA);

            objSqlCreator.addCampo("CODIGO_CAPA", toString(data.getCodigoCapa()), true);
            objSqlCreator.addCampo("SEQUENCIA", toString(data.getSequencia()), true);
            
            retorno = executeSQL(objSqlCreator.getDelete());

            if (retorno <= 0) {
                // erro de atualizacao            
                data.erros.gerarErro("Erro de atualização");
            }
        } catch (Exception exception) {

            exception.printStackTrace();
        }

        objSqlCreator = null;            

        
        return retorno;        
    }
    
	/**
	 * Deletes all items of the given header. criticar checks the working record's header code, not
	 * the codigoCapa argument. A header with no items returns 0.
	 */
	public int excluirPorCapa(int codigoCapa) {
        int retorno = 0;
        data.erros.inicializar();
        criticar();
        
        if (data.erros.getErro()) {
            return retorno;
        }

        if (data.erros.getErro()) {
            return retorno;
        }

        SQLCreator objSqlCreator = new SQLCreator(TABELA);

        objSqlCreator.addCampo("CODIGO_CAPA", toString(codigoCapa), true);
        retorno = executeSQL(objSqlCreator.getDelete());

        objSqlCreator = null;
        return retorno;
    }
	

	/**
	 * Frees a slot at the working record's sequence and returns it. If that sequence is past the
	 * current maximum, it returns max+1; for example, items 1..3 with sequence 5 give 4. Otherwise
	 * every item from that sequence up moves one higher; with items 1..4 and sequence 2, the moves
	 * are 4→5, 3→4 and 2→3, and the method returns 2.
	 */
	private int getNextId(){
	    IRecordSet rst = null;
	    try {
	        SQLCreator objSqlCreator = new SQLCreator(TABELA);
	        objSqlCreator.addCampo("MAX(SEQUENCIA) AS NEW_SEQUENCIA");
	        
	        objSqlCreator.addCampo("CODIGO_CAPA", toString(data.getCodigoCapa()), true);
	        rst = getRecordSet(objSqlCreator.getSelect());
	        
	        if (rst.next()) {
	            int newSequencia = rst.getInt("NEW_SEQUENCIA");
	            
	            if (newSequencia < data.getSequencia()){
	                return rst.getInt("NEW_SEQUENCIA") + 1;
	            }
	            

	            // desloca uma posicao os itens a partir da sequencia atual
	            List<TermoLayoutData> listaTermoLayout = this.getListTermoLayout();
	            List<TermoLayoutData> listaNewTermoLayout = new ArrayList<>();
	            
	            boolean achadoSequencia = false;
	            
	            for(TermoLayoutData termoData : listaTermoLayout){
	            
	                if(!achadoSequencia){
	                    
	                    if (termoData.getSequencia() == data.getSequencia()){
	                        achadoSequencia = true;
	                        listaNewTermoLayout.add(termoData);
	                    }
	                
	                }else{
	                    listaNewTermoLayout.add(termoData);
	                }
	                
	            }
	            
	            // The moves run highest first, so each item moves into a slot that is already
	            // empty.
	            Collections.reverse(listaNewTermoLayout);
	            
	            for(TermoLayoutData termoData : listaNewTermoLayout){
	                
	                this.atualizaRegistro(termoData.getSequencia() + 1, termoData.getSequencia());
	                
	            }
	            

	            return data.getSequencia();
	        }
	    } catch (Exception exception) {
	        exception.printStackTrace();
	    } finally {
	        rst.close();
	    }
	    return 1;
	}
	
	
	/**
	 * Loads one item by its full key: header code plus sequence. When no row matches, the error is
	 * set and the mode is left as it was.
	 */
	public void editar(int codigo, int sequencia) {

		IRecordSet rst = null;
		SQLCreator objSqlCreator = null;

		try {

			data.erros.inicializar();

			objSqlCreator = new SQLCreator(TABELA);
            objSqlCreator.addCampo("*");            
            // The item is found by its full key: header code and sequence.
            objSqlCreator.addCampo("CODIGO_CAPA", toString(codigo), true);
            objSqlCreator.addCampo("SEQUENCIA", toString(sequencia), true);
			
			rst = super.getRecordSet(objSqlCreator.getSelect());
			if (rst.next()) {
				data.setCodigoCapa(rst.getInt("CODIGO_CAPA"));
				data.setSequencia(rst.getInt("SEQUENCIA"));
				data.setLabel(rst.getString("LABEL", false));
				data.setCampo(rst.getInt("CAMPO"));
				data.setEspaco(rst.getInt("ESPACO"));
				data.setFormato(rst.getString("FORMATO"));
				data.setTotaliza(rst.getBoolean("TOTALIZA"));
				data.setTrunca(rst.getBoolean("TRUNCA"));
				data.setExclusivo(rst.getBoolean("EXCLUSIVO"));
				rst.close();
                data.setEdicao();
			} else {
				data.erros.gerarErro("Cadastro inexistente");
				rst.close();
			}

		} catch (Exception e) {
			data.erros.gerarErro("Erro ao carregar cadastro: " + e.getMessage());
			rst = null;
			objSqlCreator = null;
		} finally {
			rst = null;
			objSqlCreator = null;
		}
	}

    /**
     * Builds new data objects, sorted ascending by SEQUENCIA, for every item of the working
     * record's header; the working record itself is not changed apart from its errors being reset.
     * If an exception occurs, it returns the items read up to that point.
     */
    public List<TermoLayoutData> getListTermoLayout(){
        
        IRecordSet rst = null;
        SQLCreator objSqlCreator = null;

        List<TermoLayoutData> listTermoLayout = new ArrayList<>();
        
        try {
        
            data.erros.inicializar();
            
            objSqlCreator = new SQLCreator(TABELA);
            objSqlCreator.addCampo("*");            
            objSqlCreator.addCampo("CODIGO_CAPA", toString(data.getCodigoCapa()), true);
            objSqlCreator.addSort("SEQUENCIA", true);
            
            rst = super.getRecordSet(objSqlCreator.getSelect());
            while (rst.next()) {

                TermoLayoutData termo = new TermoLayoutData();
                
                termo.setCodigoCapa(rst.getInt("CODIGO_CAPA"));
                termo.setSequencia(rst.getInt("SEQUENCIA"));
                termo.setLabel(rst.getString("LABEL", false));
                termo.setCampo(rst.getInt("CAMPO"));
                termo.setEspaco(rst.getInt("ESPACO"));
                termo.setFormato(rst.getString("FORMATO"));
                termo.setTotaliza(rst.getBoolean("TOTALIZA"));
                termo.setTrunca(rst.getBoolean("TRUNCA"));
                termo.setExclusivo(rst.getBoolean("EXCLUSIVO"));                
                
                listTermoLayout.add(termo);
            }

            return listTermoLayout;
            
        
        } catch (Exception exception) {

            return listTermoLayout;
            
        } finally {
            rst.close();
            objSqlCreator = null;            
        }        
        
    }
	
	public boolean existe(int codigo, int sequencia) {

		boolean retorno = false;
		SQLCreator objSqlCreator = new SQLCreator(TABELA);

		objSqlCreator.addCampo("CODIGO_CAPA", toString(codigo), true);
		objSqlCreator.addCampo("SEQUENCIA", toString(sequencia), true);

		retorno = objSqlCreator.getExiste(getConexao());

		objSqlCreator = null;
		return retorno;
	}

	public void criticar() {
		// Only a negative header code is rejected.
		if (data.getCodigoCapa() < 0) {
			data.erros.gerarErro("Cï¿½digo nï¿½o pode ser negativo.");
		}
	}

	/**
	 * Retorna o formato a partir da descricao do qual se tem o layout
	 * @param descricao Descricao tirada da tabela TERMO_CAMPOS
	 */
	public String Formato(String descricao) {
	    // Looks the format up by description in TERMO_CAMPOS. When several rows match, the last
	    // one read wins; when none match, the result is an empty string.
	    String retorno = "";	    
	    
	    // Single quotes are doubled so the description stays inside the SQL string literal.
	    IRecordSet rst = getConexao().getRecordSet("SELECT * FROM TERMO_CAMPOS where DESCRICAO = '" + String.valueOf(descricao).replace("'", "''") +"'");
	    
	    while (rst.next()) {
	       retorno = rst.getString("FORMATO");
	    }    
	    
	    rst.close();
	    
	    return retorno;
	}

	/**
	 * Copies every item of the old header into the new one and keeps each sequence, so the copy
	 * keeps the same order. The working record is replaced for each row and set to insert mode
	 * before salvar. Because salvar reads Exclusivo from the new header, that header's flag
	 * replaces the copied one when the header exists. Afterwards data holds the last item
	 * processed.
	 */
	public void copiar(int codigoCapaAntigo, int codigoCapaNovo) {
	    IRecordSet rst = null;
	    
	    int retorno;
	    SQLCreator objSqlCreator = null;
	       
	    try
	    {
	        objSqlCreator = new SQLCreator(TABELA);
	        objSqlCreator.addCampo("*");            
	        objSqlCreator.addCampo("CODIGO_CAPA", toString(codigoCapaAntigo), true);
            
	        rst = super.getRecordSet(objSqlCreator.getSelect());
	    
	        while(rst.next() )
	        {
	            data =  new TermoLayoutData();
	            data.erros.inicializar();
	             
	            data.setInclusao();
	                            
	            data.setCodigoCapa(codigoCapaNovo);
	            data.setSequencia(rst.getInt("SEQUENCIA"));
	            data.setLabel(rst.getString("LABEL"));
	            data.setCampo(rst.getInt("CAMPO"));
	            data.setEspaco(rst.getInt("ESPACO"));
	            data.setFormato(rst.getString("FORMATO"));
	            data.setTotaliza(rst.getBoolean("TOTALIZA"));
	            data.setTrunca(rst.getBoolean("TRUNCA"));
	            data.setExclusivo(rst.getBoolean("EXCLUSIVO"));
	                 
	            retorno = salvar ();
	            
	            // The first failed insert stops the copy, leaving the items already inserted in
	            // place.
	            if (!(retorno > 0)){
	                data.erros.gerarErro("Erro de Inclusao");
	                break;
	            }
	                 
	        }    
	    }
	    catch(Exception e)
	    {
	        e.printStackTrace();
	        data.erros.gerarErro("Erro de Inclusao");
	    }
	}
}
