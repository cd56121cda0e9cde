/*
 * Keeps one store component in step across the COMPONENTES table, the COMPONENT_POS table and a
 * set of component files (Comp, UPL, UPT) written through the VisualStore service. incluir or
 * editar must run first, because they set the mode (inclusion or edition) that salvar and excluir
 * read to choose between insert, update or refusal. Validation failures are mostly collected in
 * data.erros rather than thrown, so callers must check that list after each call. The contingency
 * ticket series is validated against a store-level range supplied by StateRulesManager before
 * anything is written.
 */
package br.com.brivavel.visualstore.cadastro.componente;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.jna.VBDate;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.Pontos_Senha;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.cadastro.componente.service.ContingencyRange;
import br.com.brivavel.visualstore.cadastro.componente.service.StateRulesManager;
import br.com.brivavel.visualstore.enums.EnmAutoCompTipo;
import br.com.brivavel.visualstore.servico.UtilAsService;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Componente extends Base{
	/**
	 * Public record and error holder that callers fill before salvar and read after editar; its
	 * mode flag decides whether salvar inserts or updates.
	 */
	public ComponenteData 			data = new ComponenteData();
	/**
	 * Ticket series values stored in COMPONENT_POS; they are kept apart from data and can be
	 * replaced wholesale through setDataPOS.
	 */
	private ComponentPOSData 		componentPosData = new ComponentPOSData();
	/**
	 * Built on the same connection as this object; it tells whether a store has a contingency rule
	 * and gives that rule's min and max.
	 */
	private StateRulesManager 		stateRulesManager;
	
	public Componente(Conexao con, int userId) {
		setConexao(con);
		setUsuario(userId);
		stateRulesManager = new StateRulesManager(con);
	}
	
	/**
	 * Resets errors, checks the inclusion permission and fills every field with an empty default,
	 * then sets inclusion mode so salvar will run the duplicate check and an INSERT.
	 */
	public void incluir() {
		
		data.erros.inicializar();
		if(!super.permissao(Pontos_Senha.COMPONENTE_INCLUIR)) {
			data.erros.gerarErro("1501 - Sem Permissão");
			return;
		}
		
		data.setLoja(0);
		data.setCodigo(0);
		data.setTipo("");
		data.setLocalizacao("");
		data.setVasilhame((byte)0);
		data.setDataInclusao(UtilDate.now(this));
		data.setIntervencao((byte)0);
		data.setSerie("");
		data.setDataDesativacao(UtilDate.now(this));
		data.setModeloCupom("");
		data.setModeloEcf("");
		data.setEstado((byte)0);
		data.setUPP((short)0);
		data.setFlagParametros(false);
		data.setFlagProdutos(false);
		data.setFlagImagens(false);
		data.setFlagMidia(false);
		data.setFlagClientes(false);
		data.setFlagLogs(false);
		data.setLogsDiaInicial((byte)0);
		data.setLogsDiaFinal((byte)0);
		data.setVersao("");
		data.setSeqProdutos((short)0);
		data.setSeqParametros((short)0);
		data.setSeqClientes((short)0);
		data.setHora("");
		data.setData(new VBDate(0.0));
		data.setRegVendaGerados(0);
		data.setRegVendaEnviados(0);
		data.setRegVendaProcessados(0);
		data.setRegFechtoGerados(0);
		data.setRegFechtoEnviados(0);
		data.setRegFechtoProcessados(0);
		data.setRetirada((byte)0);
		data.setVersaoAdic("");
		data.setCompilacao("");
		data.setAmbiente("");
		data.setFlagVersao(false);
		data.setVersaoCliSitef("");
		data.setVersaoCliSitefI("");
		data.setIp("");
		
		data.setTipoarredmapa((byte)0);
		data.setNfce((byte)0);
		data.setCodintegracao("");
		data.setFuncao(0);
		
		// With zero series, a save of an NFC-e component in a store with a contingency rule is
		// rejected, because the allowed ranges start at 1 or higher.
		componentPosData.setSerialTicket(0);
		componentPosData.setSerialTicketContingency(0);
		data.setInclusao();

	}
	
	public ComponentPOSData getDataPOS() {
		return componentPosData;
	}
	
	public void setDataPOS(ComponentPOSData posData) {
		this.componentPosData = posData;
	}
	
	/**
	 * Lists the codes of one store, then builds a separate Componente per row and calls editar on
	 * it, so each row costs further queries. Objects whose editar failed are still added, with the
	 * failure left in their data.erros.
	 */
	public static List<Componente> getComponentes(Conexao con, int loja) {
		
		List<Componente> componentes = new ArrayList<>();
		
		SQLCreator sql = new SQLCreator("COMPONENTES");
		sql.addCampo("*");
		sql.addCampo("LOJA", con.toString(loja), true);
		
		IRecordSet rst = con.getRecordSet(sql.getSelect());
		while(rst.next()) {
			Componente obj = new Componente(con, 999999);
			obj.editar(loja, rst.getInt("CODIGO"));
			componentes.add(obj);
		}
		rst.close();
		
		return componentes;
	}
	
	/**
	 * Loads the COMPONENTES row, then the COMPONENT_POS row, then the Comp file structure. A
	 * missing row, a denied permission or a database exception returns early without entering
	 * edition mode. A thrown Comp read error is recorded but still falls through to setEdicao.
	 */
	public void editar(int pLoja, long pComponente) {
		
		SQLCreator objSqlCreator = null;
		IRecordSet rst=null;

		try {	
			
			data.erros.inicializar();
			if(!super.permissao(Pontos_Senha.COMPONENTE_VISUALIZAR)) {
				data.erros.gerarErro("21102 - Sem Permissão");
				return;
			}
			
			objSqlCreator = new SQLCreator("COMPONENTES");
			objSqlCreator.addCampo("*");
			objSqlCreator.addCampo("LOJA ", this.toString(pLoja),true);
			objSqlCreator.addCampo("CODIGO ", this.toString(pComponente),true);
			rst = this.getRecordSet(objSqlCreator.getSelect());
			if(rst.next()) {
				data.setLoja(rst.getInt("LOJA"));
				data.setCodigo(rst.getInt("CODIGO"));
				data.setTipo(rst.getString("TIPO"));
				data.setFuncao(rst.getInt("FUNCAO"));
				data.setLocalizacao(rst.getString("LOCALIZACAO"));
				data.setVasilhame(rst.getByte("VASILHAME"));
				data.setDataInclusao(rst.getDate("DATAINCLUSAO"));
				data.setIntervencao(rst.getByte("INTERVENCAO"));
				data.setSerie(rst.getString("SERIE"));
				data.setDataDesativacao(rst.getDate("DATADESATIVACAO"));
				data.setModeloCupom(rst.getString("MODELOCUPOM"));
				data.setModeloEcf(rst.getString("MODELOECF"));
				data.setIp(rst.getString("IP"));
				data.setTipoarredmapa(rst.getByte("tipoarredmapa"));
				data.setNfce(rst.getByte("NFCE"));
				data.setCodintegracao(rst.getString("codintegracao"));
			} else {
				data.erros.gerarErro("Componente inexistente");
				rst.close();
				return;
			}	
			rst.close();
			
			objSqlCreator = new SQLCreator("COMPONENT_POS");
			objSqlCreator.addCampo("*");
			objSqlCreator.addCampo("ID", this.toString(pComponente), true);
			objSqlCreator.addCampo("STORE_ID ", this.toString(pLoja), true);
			rst.close();
			rst = this.getRecordSet(objSqlCreator.getSelect());
			if(rst.next()) {
				componentPosData.setId(rst.getInt("ID"));
				componentPosData.setStoreId(rst.getInt("STORE_ID"));
				componentPosData.setSerialTicket(rst.getInt("SERIAL_TICKET"));
				componentPosData.setSerialTicketContingency(rst.getInt("SERIAL_TICKET_CONTINGENCY"));
			} else {
				componentPosData.setId(data.getCodigo());
				componentPosData.setStoreId(data.getLoja());
				componentPosData.setSerialTicket(data.getCodigo());
				componentPosData.setSerialTicketContingency(data.getCodigo());
			}
			rst.close();
			rst = null;
			objSqlCreator = null;
		} catch(Exception e) {
			Sistema.log.write("Exceção ao carregar registros de componente da tabela Componentes: " + e);
			data.erros.gerarErro("Exceção ao carregar registros de componente da tabela Componentes");
			rst = null;
			objSqlCreator = null;
			return;
		}
		
		// The Comp structure is a shared object that is taken with getStructComponente and handed
		// back in finally, so it is returned whether reading succeeds or fails; keep this get/set
		// pairing around any new use.
		ComponenteData.StructureComponente c = null;
		try {
			c = ComponenteData.getStructComponente();
			data.lerComp(c);
			data.loadStructtoData(c);			
			if(data.erros.getErro())
				return;
		} catch (Exception e) {
			data.erros.gerarErro("Erro ao ler arquivo Comp para a loja " + data.getLoja() + " e componente " + data.getCodigo());
		} finally {
			ComponenteData.setStructComponente(c);			
		}
		
		data.setEdicao();
	}
	
	/**
	 * Validation steps record errors before returning so several problems are reported together.
	 * Only after all checks pass is the UPT file written, then COMPONENTES, then COMPONENT_POS,
	 * then the Comp, UPL and second UPT writes. Exceptions are recorded and rethrown.
	 */
	public void salvar() throws Exception {
		
		AutomacaoAuxiliar aux = new AutomacaoAuxiliar(getConexao());
		SQLCreator objSqlCreator = null;
		int retorno = 0;
		
		try {			
			
			data.erros.inicializar();
			if(data.isNone()) {
				data.erros.gerarErro("Operação inválida");
			}
			
			if(!aux.isLojaLiberada(getUsuario(), data.getLoja()))
				data.erros.gerarErro("Loja não esta liberada para o Usuário");
			
			if(data.isEdicao() && (!super.permissao(Pontos_Senha.COMPONENTE_EDITAR) && !super.permissao(Pontos_Senha.COMPONENTE_LIBERARCARGAS))){
				data.erros.gerarErro("1502 - Sem Permissão");
			}
			
			if(data.erros.getErro())
				return;

			// The duplicate check applies only in inclusion mode; an update of an existing key
			// skips it.
			if(data.isInclusao() && existe(data.getLoja(), data.getCodigo())){
				data.erros.gerarErro("Componente já existente");
				return;
			}
			
			// Applies only to NFC-e components (flag 1) in stores with a contingency rule.
			// Example: with a store range of 900 to 999, series 5 and contingency 950 pass the
			// range checks, and then 950 must not be used by another component of the same store.
			if(data.getNfce() == 1 && stateRulesManager.hasSerialTicketContingency(data.getLoja())) {
				int min = stateRulesManager.findRangeOfContingency(data.getLoja(), ContingencyRange.MIN);
				int max = stateRulesManager.findRangeOfContingency(data.getLoja(), ContingencyRange.MAX);
				
				if(!isSerialTicketInRange(componentPosData.getSerialTicket())) {
					data.erros.gerarErro("Série Nota deve estar entre 1 a 890.");
					return;
				} 
				if(!isSerialTicketInRange(componentPosData.getSerialTicketContingency(), min, max)) {
					data.erros.gerarErro("Série Nota Contingência deve estar entre "+min+" a "+max);
					return;
				} 
				boolean isAvaliable = isSerialTicketContingencyAvaliable(componentPosData.getSerialTicketContingency());
				if(!isAvaliable) {
					// The availability check has already recorded the error with the conflicting
					// PDV id. Nothing has been written yet at this point.
					return;
				}
			}
			
	    	/* Salvar arquivo UPT
	    	 * Esta sendo salvo primeiro porque caso ocorra exceção o registro nao seja alterado na tabela COMPONENTES
	    	 */	    		    	
	    	gravarCompUpt();
	    	
			// The fields added with true form the store and code key, and the remaining fields are
			// the values written by the UPDATE or INSERT chosen below.
			objSqlCreator = new SQLCreator("COMPONENTES");    	
			objSqlCreator.addCampo("LOJA", this.toString(data.getLoja()), true);
			objSqlCreator.addCampo("CODIGO", this.toString(data.getCodigo()), true);
			objSqlCreator.addCampo("TIPO", this.toString(data.getTipo()));
			objSqlCreator.addCampo("LOCALIZACAO", this.toString(data.getLocalizacao()));
			objSqlCreator.addCampo("VASILHAME", this.toString(data.getVasilhame()));
			objSqlCreator.addCampo("DATAINCLUSAO", this.toString(data.getDataInclusao()));
			objSqlCreator.addCampo("INTERVENCAO", this.toString(data.getIntervencao()));	
			objSqlCreator.addCampo("SERIE", this.toString(data.getSerie()));
			objSqlCreator.addCampo("DATADESATIVACAO", this.toString(data.getDataDesativacao()));
			objSqlCreator.addCampo("MODELOCUPOM", this.toString(data.getModeloCupom()));
			objSqlCreator.addCampo("MODELOECF", this.toString(data.getModeloEcf()));
			objSqlCreator.addCampo("IP", this.toString(data.getIp()));
			
			objSqlCreator.addCampo("TIPOARREDMAPA", this.toString(data.getTipoarredmapa()));
			objSqlCreator.addCampo("NFCE", this.toString(data.getNfce()));
			objSqlCreator.addCampo("CODINTEGRACAO", this.toString(data.getCodintegracao()));
			objSqlCreator.addCampo("FUNCAO", this.toString(data.getFuncao()));
			
			retorno = 0;
			if(data.isEdicao())
				retorno = executeSQL(objSqlCreator.getUpdate());
			else
				retorno = executeSQL(objSqlCreator.getInsert());
			
			// A count of zero or less means no row was written, so the POS row and the files are
			// not touched.
			if(retorno<=0) {
				data.erros.gerarErro("Erro de atualização");
				return;
			}
						
			// Looks up an existing POS row for this store and code only to decide between UPDATE
			// and INSERT below.
			SQLCreator query = new SQLCreator("COMPONENT_POS");
			query.addCampo("*");
			query.addCampo("ID", this.toString(data.getCodigo()), true);
			query.addCampo("STORE_ID", this.toString(data.getLoja()), true);
			
			Conexao conexao = super.getConexao();
			IRecordSet rst = conexao.getRecordSet(query.getSelect());
			boolean canUpdate = rst.next();
			
			query = new SQLCreator("COMPONENT_POS");
			query.addCampo("ID", this.toString(data.getCodigo()), true);
			query.addCampo("STORE_ID", this.toString(data.getLoja()), true);
			query.addCampo("SERIAL_TICKET", this.toString(componentPosData.getSerialTicket()));
			query.addCampo("SERIAL_TICKET_CONTINGENCY", this.toString(componentPosData.getSerialTicketContingency()));
			
			// Only PDV-type components get a POS row written; for other types retorno still holds
			// the COMPONENTES result, so the following check passes.
			boolean isPdvType = data.getTipo().equals(EnmAutoCompTipo.PDV.getValor());
			if (isPdvType && canUpdate)
				retorno = executeSQL(query.getUpdate());
			else if(isPdvType) 
				retorno = executeSQL(query.getInsert());
			
			if(isPdvType && retorno<=0) {
				data.erros.gerarErro("Erro de atualização");
				return;
			}
			
		} catch (Exception e) {
			data.erros.gerarErro("Exceção ao salvar componente");
			throw e;
		} finally {
			objSqlCreator = null;
		}
		
    	/* Salvar arquivo Comp */
    	
		ComponenteData.StructureComponente c = null;		
		// Same borrow-and-return pattern on the shared Comp structure as in editar, here copying
		// data into it before the file is written.
		try {
			c = ComponenteData.getStructComponente();
			data.loadDatatoStructure(c);
			data.gravarComp(c);
		} catch(Exception e) {
			data.erros.gerarErro("Erro ao salvar arquivo Comp para a loja " + data.getLoja() + " e componente " + data.getCodigo());
			throw e;
		} finally {
			ComponenteData.setStructComponente(c);			
		}
		
    	/* Salvar arquivo UPL */
    	try {
    		// Runs only after the database and Comp writes succeeded; a failure is recorded and
    		// rethrown, leaving the database rows already saved.
    		UtilAsService.getVisualStoreService().saveUpl(data.getLoja(), data.getCodigo());
		} catch (Exception e) {
			data.erros.gerarErro("Exceção ao salvar arquivo UPL para loja " +  data.getLoja() + " e componente " + data.getCodigo());
			throw e;
		}
    	
    	/* Salvar arquivo UPT */    		    	
    	gravarCompUpt();    	
    	
    	// Switching to edition mode makes a repeated salvar on this object issue an UPDATE and
    	// skip the duplicate check.
    	data.setEdicao();
	    	
	}

	/**
	 * Fixed range for the normal series, 1 to 890 inclusive, matching the error message in salvar.
	 */
	public boolean isSerialTicketInRange(int serialTicket) {
		return isSerialTicketInRange(serialTicket, 1, 890);
	}
	
	/**
	 * Both bounds are inclusive; if min is greater than max no value passes.
	 */
	public boolean isSerialTicketInRange(int serialTicket, int min, int max) {
		
		if(serialTicket >= min && serialTicket <= max) {
			return true;
		}
		return false;
	}

	/**
	 * Searches the same store for another component (ID different from this code) holding the same
	 * contingency series. On a hit it records an error naming the first conflicting ID and returns
	 * false. The record set is closed in finally on both paths.
	 */
	private boolean isSerialTicketContingencyAvaliable(int serialId) {
		
		SQLCreator query = new SQLCreator("COMPONENT_POS");
		query.addCampo("*");
		query.addCampo("STORE_ID", this.toString(data.getLoja()), true);
		query.addCampo("SERIAL_TICKET_CONTINGENCY", this.toString(serialId), true);
		query.addCampo("ID", this.toString(data.getCodigo()), true, "!=");
		
		IRecordSet rst = this.getConexao().getRecordSet(query.getSelect());
		try {
			if(!rst.next()) {
				return true;
			}
			
			data.erros.gerarErro("Serial Nota Contingencia já utilizado pelo PDV "+rst.getInt("ID"));
			return false;
		} finally {
			rst.close();
		}
	}

	/**
	 * Only IOException is recorded in data.erros before being rethrown; any other exception from
	 * the service propagates with no error entry.
	 */
	private void gravarCompUpt() throws Exception {
		
    	try {
			UtilAsService.getVisualStoreService().saveCompUpt(data.getLoja(), data.getCodigo());
			return;
		} catch (IOException e) {
			data.erros.gerarErro("Exceção ao salvar arquivo UPT para a loja " + data.getLoja() + " e componente " + data.getCodigo());
			throw e;
		}
    	
	}
	
	/**
	 * Requires edition mode, so editar or a successful salvar must come first. Deletes the
	 * COMPONENTES row, then removes the Comp and UPL files; each file failure is recorded without
	 * stopping the other removal.
	 */
	public void excluir() {
		data.erros.inicializar();
		
		if(!data.isEdicao())
			data.erros.gerarErro("Não há edição ativa");
		if(!super.permissao(Pontos_Senha.COMPONENTE_EXCLUIR))
			data.erros.gerarErro("1503 - Sem Permissão");
		
		if(data.erros.getErro())
			return;
		
		SQLCreator objSqlCreator = new SQLCreator("COMPONENTES");
		objSqlCreator.addCampo("*");
		objSqlCreator.addCampo("LOJA ", this.toString(data.getLoja()),true);
		objSqlCreator.addCampo("CODIGO ", this.toString(data.getCodigo()),true);
		executeSQL(objSqlCreator.getDelete());
		objSqlCreator = null;
		
		try {
			UtilAsService.getVisualStoreService().removeComp(data.getLoja(), data.getCodigo());
		} catch (Exception e) {
			data.erros.gerarErro("Exceção ao excluir arquivo comp da loja " + data.getLoja() + " e componente " + data.getCodigo());
		}
		
		try {
			UtilAsService.getVisualStoreService().deleteUpl(data.getLoja(), data.getCodigo());
		} catch (Exception e) {
			data.erros.gerarErro("Exceção ao excluir arquivo upl da loja " + data.getLoja() + " e componente " + data.getCodigo());
		}
		
	}
	
	/**
	 * True when a COMPONENTES row exists for this store and code; used by salvar to block
	 * duplicate inclusions.
	 */
	public boolean existe(long pLoja, long pComponente) {
		boolean retorno = false;
		
		/* Montagem da Pesquisa: Verifica se Existe*/
		SQLCreator objSqlCreator = new SQLCreator("COMPONENTES");
		objSqlCreator.addCampo("*");
		objSqlCreator.addCampo("LOJA ", this.toString(pLoja),true);
		objSqlCreator.addCampo("CODIGO ", this.toString(pComponente),true);
		retorno = objSqlCreator.getExiste(getConexao());
		
		objSqlCreator = null;
		
		return retorno;
	}

	/**
	 * Writes one random UUID to the system log and does nothing else.
	 */
	public static void main(String[] args) throws Exception {
		Sistema.log.write(String.valueOf(UUID.randomUUID()));
	}

	/**
	 * Uses the store of the record currently loaded in data, so it reflects whatever editar or the
	 * caller last set.
	 */
	public boolean hasRuleSerialTicketContingency() {
		return hasRuleSerialTicketContingency(data.getLoja());
	}
	
	/**
	 * Delegates to the rules manager for an arbitrary store.
	 */
	public boolean hasRuleSerialTicketContingency(int storeId) {
		return stateRulesManager.hasSerialTicketContingency(storeId);
	}	
}
