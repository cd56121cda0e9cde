/*
 * Maintains one net-sales row per store, PDV and date in VENDAS_PDV. That row is read and written
 * through a separate log connection, while the DIAS_LOG lookup and the component queries use the
 * main connection. The usual sequence is incluir or editar to load the shared VendasPdvData, then
 * salvar, which validates and writes inside a transaction. Two flags in the data object are packed
 * into VENDA_LIQUIDA as markers: -1 for a broken PDV and -2 for a PDV without sales.
 * getVendasPdvInfo lists a store's PDV components, each paired with its sales row for a date.
 */
package br.com.brivavel.visualstore.log.vendaspdv;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.visualstore.Pontos_Senha;
import br.com.brivavel.visualstore.cadastro.componente.Componente;
import br.com.brivavel.visualstore.cadastro.componente.ComponenteData;
import br.com.brivavel.visualstore.enums.EnmAutoCompTipo;

import java.util.Date;
import java.util.Vector;

public class VendasPdv extends Base
{

	/**
	 * Shared state between calls: incluir and editar fill it and salvar reads it. incluir, editar
	 * and salvar reset data.erros first.
	 */
	public VendasPdvData data = new VendasPdvData();
        
        // Mantem a conexao do LOG separada da conexão sem log.
        private Conexao conlog = new Conexao();

	/**
	 * dbsLog is wrapped in its own Conexao so that VENDAS_PDV statements go to it. dbsBsp becomes
	 * the inherited connection returned by getConexao.
	 */
	public VendasPdv(Conexao dbsBsp, Conexao dbsLog, int usuario)
	{
		// Mantem a conexao do LOG separada da conexão sem log.
                conlog.setConexao(dbsLog);
                super.setConexao(dbsBsp);
		super.setUsuario(usuario);
	}

	/*
	 * Inicializa os dados para uma nova inclusão. 
	 * Parâmetros: Data a ser informada.
	 *             Número do PDV.
	 *             Loja do PDV.
	*/
	public void incluir(int loja, Date pData, short pdv)
	{
		data.erros.inicializar();

		if (!super.permissao(Pontos_Senha.VENDASPDV_INCLUSAO))
		{
			data.erros.gerarErro("21106 - Sem Permissão");
			return;
		}
		
		data.setLoja(loja);
                data.setNumPdv(pdv);                
		data.setData(pData);
		data.setVendaLiquida(0.0);	
                data.setObservacao("");
                data.setPdvQuebrado(false);
                data.setPdvSemVenda(false);
                // Must run after setLoja and setData, because the DIAS_LOG lookup reads the store
                // and date just set; a consolidated day then makes critica reject the save.
                setLogPdvConsistido();
		data.setInclusao();
	}

	/*
	 * Inicializa os dados para a edição de um registro existente. 
	 * Parâmetros: Cod. loja
	 *             Num. PDV
	 *             Data
	*/
	public boolean editar(int loja, int numPdv, Date pData)
	{		
		data.erros.inicializar();

		if (!super.permissao(Pontos_Senha.VENDASPDV_VISUALIZAR))
		{
			data.erros.gerarErro("21105 - Sem Permissão");
			return false;
		}

		// Selects by the full key LOJA, NUM_PDV, DATA on the log connection, and only the first
		// returned row is read.
		SQLCreator objSqlCreator = new SQLCreator("VENDAS_PDV");
		objSqlCreator.addCampo("*");
		objSqlCreator.addCampo("LOJA", toString(loja), true);		
		objSqlCreator.addCampo("NUM_PDV", toString(numPdv), true);
                objSqlCreator.addCampo("DATA", toString(pData), true);

		IRecordSet rst = conlog.getRecordSet(objSqlCreator.getSelect());
		if (!rst.next())
		{
			rst.close();
			data.erros.gerarErro("Item não cadastrado.");
			return false;
		}
		
                data.setLoja(rst.getInt("LOJA"));
                data.setNumPdv(rst.getInt("NUM_PDV"));
                data.setData(rst.getDate("DATA"));                
		data.setVendaLiquida(rst.getDouble("VENDA_LIQUIDA"));
                data.setObservacao(rst.getString("OBSERVACAO").trim());
                
                // Flags are reset before decoding the stored markers so values from a previous
                // load do not survive. Example: a stored -1 sets pdvQuebrado and zeroes the
                // amount, so the -2 test below sees 0 and leaves pdvSemVenda false; a stored -2
                // skips the first test and sets pdvSemVenda.
                data.setPdvQuebrado(false);
                data.setPdvSemVenda(false);
                
                // Verifica se o PDV está quebrado.
                if (data.getVendaLiquida() == -1)
                {
                    data.setPdvQuebrado(true);
                    data.setVendaLiquida(0.0);
                }

                // Verifica se o PDV está sem venda.
                if (data.getVendaLiquida() == -2)
                {
                    data.setPdvSemVenda(true);
                    data.setVendaLiquida(0.0);
                }
                
                // Runs after the row's store and date are copied into data, so consistido reflects
                // the day being edited.
                setLogPdvConsistido();
                
		rst.close();
		rst = null;
		
		data.setEdicao();
		objSqlCreator = null;

		return true;
	}
        
        /**
         * Reads CONSISTIDO from DIAS_LOG for data's date and store through the main connection.
         * Only the value 1 counts as consolidated, and a missing day row counts as not
         * consolidated.
         */
        private void setLogPdvConsistido()
        {
            SQLCreator sql = new SQLCreator("DIAS_LOG");
            sql.addCampo("*");
            sql.addCampo("DATA", this.getConexao().toString(data.getData()), true);
            sql.addCampo("LOJA", this.getConexao().toString(data.getLoja()), true);
            IRecordSet rst = this.getConexao().getRecordSet(sql.getSelect());
            if (rst.next())
                data.consistido = (rst.getByte("CONSISTIDO")==1);            
            else
                data.consistido = false;
            rst.close();
        }

	/*
	 * Salva inserção/edição.
	*/
	public int salvar()
	{
		double valor = 0.0;
		int retorno = 0;
		data.erros.inicializar();

		// Validação de Segurança
		if (data.isEdicao() && !super.permissao(Pontos_Senha.VENDASPDV_EDICAO))
		{
			data.erros.gerarErro("21107 - Sem Permissão");
			return 0;
		}

		// The transaction starts before the duplicate check, so every error path from here on
		// rolls back before returning.
		beginTrans();

                // Only inclusions check for an existing key. The error is recorded, but critica
                // still runs, so all validation messages are collected before the single rollback.
                if (data.isInclusao() && existe(data.getLoja(), data.getNumPdv(), data.getData()))
                        data.erros.gerarErro("Item já cadastrado.");
		
		critica();
		if (data.erros.getErro())
		{
			roolbackTrans();
			return retorno;
		}

		SQLCreator objSqlCreator = new SQLCreator("VENDAS_PDV");
		objSqlCreator.addCampo("LOJA", toString(data.getLoja()), true);
		objSqlCreator.addCampo("NUM_PDV", toString(data.getNumPdv()), true);
		objSqlCreator.addCampo("DATA", toString(data.getData()), true);

                // The markers override the amount. With both flags set, the quebrado test runs
                // last, so -1 is stored. Example: vendaLiquida 150.0 with pdvSemVenda true stores
                // -2.
                valor = data.getVendaLiquida();
                
                if (data.isPdvSemVenda())
                    valor = -2;
                
                if (data.isPdvQuebrado())
                    valor = -1;
                
		objSqlCreator.addCampo("VENDA_LIQUIDA", toString(valor));
		// A blank observation is stored as a single space; otherwise the trimmed text passes
		// through Funcoes.mid with 0 and 100 before being quoted.
		objSqlCreator.addCampo("OBSERVACAO", toString(Funcoes.mid((data.getObservacao().trim().equals("")?" ":data.getObservacao().trim()), 0, 100)));

		if (data.isEdicao())
			retorno = conlog.executeSQL(objSqlCreator.getUpdate());
		else
		{
			retorno = conlog.executeSQL(objSqlCreator.getInsert());
		}


		// When no row is affected the error is raised and the transaction is rolled back.
		if (retorno <= 0)
		{
			data.erros.gerarErro("Erro de atualização.");
			roolbackTrans();
		}
		else
		{
			// After a successful insert the object switches to edit mode, so calling salvar again
			// updates the same row instead of inserting it again.
			data.setEdicao();
			commitTrans();
		}

		objSqlCreator = null;
		return retorno;
	}

	/*
	 * Valida a operação e se o log do dia já foi consistido.
	*/
	private void critica()
	{

		
		// Valida Operação
		switch (data.getOperacao()) 
		{
			// Only operation codes 1 and 2 pass; any other value adds an error.
			case 1:
			case 2:
				break;
			default:
				data.erros.gerarErro("Operação inválida.");
				break;
		} // SWITCH valor de operação.
                
                // consistido was loaded by setLogPdvConsistido during incluir or editar, so a
                // consolidated day blocks both inclusion and edition.
                if (data.isConsistido())
                    data.erros.gerarErro("Log Consistido, não altera valor.");

	} // Fim da rotina de crítica.
	
	/**
	 * Pairs a PDV component with its sales data. vendas stays null when editar reports an error,
	 * such as no VENDAS_PDV row for that date.
	 */
	public class VendasPdvInfo
	{
		public ComponenteData pdv;
		public VendasPdvData vendas;
	}
        
        /**
         * Queries COMPONENTES of type PDV for the store, ordered by CODIGO, and loads each one
         * through Componente.editar, skipping those that report an error. A denied permission
         * records the error here and returns an empty vector.
         */
        public Vector<VendasPdvInfo> getVendasPdvInfo(int loja, Date pData)
        {
            Vector<VendasPdvInfo> obj = new Vector<VendasPdvInfo>();
            
            if (!super.permissao(Pontos_Senha.VENDASPDV_VISUALIZAR))
            {
                data.erros.gerarErro("21105 - Sem Permissão");
                return obj;
            }
           
            SQLCreator sql = new SQLCreator("COMPONENTES");
            sql.addCampo("*");
            sql.addCampo("LOJA", this.getConexao().toString(loja), true);
            sql.addCampo("TIPO", this.getConexao().toString(EnmAutoCompTipo.PDV.getValor()), true);
            sql.addSort("CODIGO", true);
            IRecordSet rst = this.getConexao().getRecordSet(sql.getSelect());
            while (rst.next())
            {
                // Each component and each sales lookup uses a fresh object created with user code
                // 999999 and the same connections, so this object's data is not overwritten by the
                // loop.
                Componente comp = new Componente(this.getConexao(), 999999);
                comp.editar(loja, rst.getLong("CODIGO"));
                if (!comp.data.erros.getErro())
                {
                    VendasPdvInfo info = this.new VendasPdvInfo();
                    info.pdv = comp.data;
                    
                    VendasPdv vendas = new VendasPdv(this.getConexao(), this.conlog, 999999);
                    // Errors from editar stay inside the temporary VendasPdv, so a PDV without a
                    // sales row is still added, only without vendas.
                    vendas.editar(loja, info.pdv.getCodigo(), pData);
                    if (!vendas.data.erros.getErro())
                        info.vendas = vendas.data;                    
                    
                    obj.add(info);
                }
            }
            rst.close();
            return obj;
        }

       
        /**
         * Checks the full key on the log connection; salvar calls it inside its transaction, and
         * only for inclusions.
         */
        public boolean existe(int loja, int numPdv, Date data)
        {
            boolean retorno = false;
            SQLCreator objSqlCreator = new SQLCreator("VENDAS_PDV");
            objSqlCreator.addCampo("LOJA", toString(loja), true);
            objSqlCreator.addCampo("NUM_PDV", toString(numPdv), true);
            objSqlCreator.addCampo("DATA", toString(data), true);

            retorno = objSqlCreator.getExiste(this.conlog);
            objSqlCreator = null;

            return retorno;
        }

}
