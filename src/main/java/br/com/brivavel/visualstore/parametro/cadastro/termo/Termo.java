/*
 * Maintains a header row in TERMO_CAPA and keeps its layout items and vale records in step with
 * it. The public TermoData field is the working record: incluir or copiar put it in insert mode,
 * editar loads a row into it in edit mode, and salvar or excluir then act on that state. salvar
 * writes the header and then copies its Exclusivo flag onto the TERMO_LAYOUT rows of the same
 * header code. excluir first removes the dependent layout and vale rows through the two helper
 * objects, then deletes the header.
 */
package br.com.brivavel.visualstore.parametro.cadastro.termo;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

public class Termo extends Base {

	// propriedades
	public TermoData data = new TermoData();
	/**
	 * Layout items of this header; they share the header's connection and user so excluir can
	 * remove them by header code.
	 */
	public TermoLayout termoItens;
    public TermoVale termoVale;	
	/**
	 * Generates new header codes for inserts in salvar.
	 */
	private AutomacaoAuxiliar aux;

	// atributos privados
	private final String TABELA = "TERMO_CAPA";

	// construtores
	public Termo(Conexao banco, int usuario) {
		setConexao(banco);
		setUsuario(usuario);
		aux = new AutomacaoAuxiliar(banco);
		termoItens = new TermoLayout(getConexao(), getUsuario());
		termoVale = new TermoVale (getConexao(), getUsuario());
	}

	/**
	 * Blanks the working record and sets insert mode, so the next salvar inserts a new row under a
	 * generated code.
	 */
	public void incluir() {
		data.erros.inicializar();

		data.setCodigo(0);
		data.setDescricao("");
		data.setTipo(0);
		data.setPosicao(0);
		data.setExclusivo(false);

		data.setInclusao();
	}

	/**
	 * Keeps the loaded values but switches to insert mode, so the next salvar stores them as a new
	 * header with a fresh code instead of updating the loaded one.
	 */
	public void copiar() {
        data.erros.inicializar();

        data.setInclusao();
    }
	
	/**
	 * Returns the row count reported by executeSQL for the header write, or 0 when validation
	 * fails.
	 */
	public int salvar() {
		int retorno = 0;
		data.erros.inicializar();
		criticar();

		if (data.isNone()) {
			data.erros.gerarErro("Operação inválida");
		}
		if (data.erros.getErro()) {
			return retorno;
		}
		if (data.erros.getErro()) {
			return retorno;
		}

		SQLCreator objSqlCreator = new SQLCreator(TABELA);

		objSqlCreator.addCampo("TIPO", toString(data.getTipo()));
        objSqlCreator.addCampo("DESCRICAO", toString(data.getDescricao()));         
        objSqlCreator.addCampo("POSICAO", toString(data.getPosicao()));
        objSqlCreator.addCampo("Exclusivo", toString(data.isExclusivo()));      
        // In edit mode CODIGO is passed as a key field, so the update targets the row loaded by
        // editar.
        if (data.isEdicao()){
            // atualizacao
            objSqlCreator.addCampo("CODIGO", toString(data.getCodigo()),true);
            retorno = executeSQL(objSqlCreator.getUpdate());
        }else{
            // insercao
            data.setCodigo(aux.geraCodigo(TABELA));
            objSqlCreator.addCampo("CODIGO", toString(data.getCodigo()));
            retorno = executeSQL(objSqlCreator.getInsert());
        }
        
        if (retorno<=0) {
            // erro de atualizacao            
            data.erros.gerarErro("Erro de atualização");
        } else {
            // Switching to edit mode makes a repeated salvar update this row instead of inserting
            // another.
            data.setEdicao();
        }

        objSqlCreator = null;
        
        
        
        // Pushes the header's Exclusivo flag to every layout item keyed by this CODIGO_CAPA; its
        // result is not checked, and a header with no items updates no rows.
        SQLCreator objSqlCreatorAux = new SQLCreator("TERMO_LAYOUT");
        objSqlCreatorAux.addCampo("Exclusivo", toString(data.isExclusivo()));      
        objSqlCreatorAux.addCampo("CODIGO_CAPA", toString(data.getCodigo()),true);
        executeSQL(objSqlCreatorAux.getUpdate());
		
		
		return retorno;	
	}

	/**
	 * Loads the header with the given code; when no row matches, the error is set and the mode is
	 * left as it was.
	 */
	public void editar(int codigo) {

		IRecordSet rst = null;
		SQLCreator objSqlCreator = null;

		try {

			data.erros.inicializar();

			objSqlCreator = new SQLCreator(TABELA);
            objSqlCreator.addCampo("*");            
            objSqlCreator.addCampo("CODIGO", toString(codigo), true);
			
			rst = super.getRecordSet(objSqlCreator.getSelect());
			if (rst.next()) {
				data.setCodigo(rst.getInt("CODIGO"));
				data.setDescricao(rst.getString("DESCRICAO"));
				data.setTipo(rst.getInt("TIPO"));
				data.setPosicao(rst.getInt("POSICAO"));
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

	public boolean existe(int codigo) {

		boolean retorno = false;
		SQLCreator objSqlCreator = new SQLCreator(TABELA);
		objSqlCreator.addCampo("CODIGO", toString(codigo), true);
		retorno = objSqlCreator.getExiste(getConexao());
		objSqlCreator = null;
		return retorno;

	}

	/**
	 * Only negative codes are rejected; zero passes.
	 */
	public void criticar() {
		if (data.getCodigo() < 0) {
			data.erros.gerarErro("Código não pode ser negativo.");
		}
	}

	public int excluir() {
		int retorno = 0;

		data.erros.inicializar();
		criticar();
		if (data.isNone()) {
			data.erros.gerarErro("Operação inválida");
		}

		if (data.erros.getErro()) {
			return retorno;
		}
		if (data.erros.getErro()) {
			return retorno;
		}

		// Children go first, keyed by the header code; each result is overwritten, so only the
		// header delete decides success.
		retorno = termoItens.excluirPorCapa(data.getCodigo());
		retorno = termoVale.excluirPorCodigoCapa(data.getCodigo());
				
				
		SQLCreator objSqlCreator = new SQLCreator(TABELA);

		objSqlCreator.addCampo("CODIGO", toString(data.getCodigo()), true);
		retorno = executeSQL(objSqlCreator.getDelete());

		if (retorno <= 0) {
			// erro de exclusao
			data.erros.gerarErro("Erro de Exclusão");
		} else {
			// After a delete the record returns to insert mode, so a later salvar would insert it
			// again.
			data.setInclusao();
		}

		objSqlCreator = null;
		return retorno;
	}
}
