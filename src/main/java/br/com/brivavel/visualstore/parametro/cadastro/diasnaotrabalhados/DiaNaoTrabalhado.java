/*
 * Keeps the non-worked days of a store, one per date and store, in table DIAS_NAOTRABALHADOS
 * through the ValidatorCRUD base class, with every field held in the shared data object. After the
 * base save or delete reports a positive result, the same change is copied to a separate Mdb
 * connection, matched on DATA and LOJA. criticar adds checks on top of the base validation: no
 * event logged for that store and date, user permission on the store, and, when a parameter
 * enables it, an intervention for each PDV. All failures go into data.erros, which callers read
 * after each call.
 */
package br.com.brivavel.visualstore.parametro.cadastro.diasnaotrabalhados;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.generico.validator.ValidatorCRUD;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

public class DiaNaoTrabalhado extends ValidatorCRUD
{
    /**
     * The single value holder; the constructor and initValues point the base class's values at it,
     * so base CRUD reads and writes go through this object.
     */
    public DiaNaoTrabalhadoData data = new DiaNaoTrabalhadoData();
    
    public DiaNaoTrabalhado(Conexao con)
    {
        setConexao(con);
        tabela = "DIAS_NAOTRABALHADOS";
        objeto = "Dias Não Trabalhados";
        this.values = data;
    }
    
    public void initValues() { values = data; }
    
    @Override
    public int salvar() {
        int retorno=0;
        // Clears errors left by earlier calls, so any error after this comes from this save or its
        // Mdb copy.
        data.erros.inicializar();
        
        retorno = super.salvar();
        
        // The Mdb copy runs only when the base save returns a positive count; zero or less leaves
        // the Mdb untouched.
        if(retorno>0)
            exportaMdb();
        
        return retorno;
    }
    
    private void exportaMdb()
    {
        // A fresh connection for each copy, closed at the end of the method.
        Conexao ConexaoMdbParam = Application.getInstance().getNovaConexaoMdb();
        if(ConexaoMdbParam == null) {
            // Only records the error; salvar still returns the positive result of the base save.
            data.erros.gerarErro ("Erro conexão com o Mdb Param nula.");
            return;
        }
        
        SQLCreator sql = new SQLCreator("DIAS_NAOTRABALHADOS");
        // DATA and LOJA carry the true flag, the same pair that locates the row on delete;
        // DESCRICAO is only a value.
        sql.addCampo("DATA", ConexaoMdbParam.toString(data.getData()), true);
        sql.addCampo("LOJA", ConexaoMdbParam.toString(data.getLoja()), true);
        sql.addCampo("DESCRICAO", ConexaoMdbParam.toString(data.getDescricao()));
        
        // Insert when no row exists for this date and store, otherwise update it.
        if(!sql.getExiste(ConexaoMdbParam))
            ConexaoMdbParam.executeSQL(sql.getInsert());
        else
            ConexaoMdbParam.executeSQL(sql.getUpdate());
        
        Application.getInstance().closeConexao(ConexaoMdbParam);
    }
    
    @Override
    public int excluir()
    {         
        int retorno=0; 
        retorno = super.excluir();
        // Same gating as salvar: the Mdb row is removed only after a positive base delete.
        if(retorno>0)
            excluirMdb();
        
        return retorno;
    }
    
    private void excluirMdb()
    {
        Conexao ConexaoMdbParam = Application.getInstance().getNovaConexaoMdb();
        if(ConexaoMdbParam == null) {
            data.erros.gerarErro ("Erro conexão com o Mdb Param nula.");
            return;
        }
        
        SQLCreator sql = new SQLCreator("DIAS_NAOTRABALHADOS");
        sql.addCampo("DATA", ConexaoMdbParam.toString(data.getData()), true);
        sql.addCampo("LOJA", ConexaoMdbParam.toString(data.getLoja()), true);
        ConexaoMdbParam.executeSQL(sql.getDelete());
        
        Application.getInstance().closeConexao(ConexaoMdbParam);
    }
    
    @Override
    public void incluir()
    {
        super.incluir();
    }

    @Override
    public void editar()
    {
        // Errors are reset before the base edit loads the record.
        data.erros.inicializar();

        super.editar();
    }

    @Override
    public void criticar()
    {
    	super.criticar();
    	
    	// If base validation already failed, the database queries below are skipped.
    	if (data.erros.getErro()) return;
    	
        Conexao conLog = Application.getInstance().getConexaoLog();
        // Any EVENTO row in the log connection for this store and date is enough to refuse the
        // day.
        IRecordSet rst = conLog.getRecordSet("SELECT 1 FROM EVENTO " +
                                             " WHERE LOJA = " + conLog.toString(data.getLoja()) +
                                             " AND DATA = " + conLog.toString(data.getData()) );
        
        if(rst.next())
            data.erros.gerarErro("Não é possível salvar. Dia informado possui movimento cadastrado.");
        rst.close();
        
        
        if(!AutomacaoAuxiliar.getInstance().isLojaLiberada(getConexao().getUsuario(), data.getLoja()))
        	data.erros.gerarErro("Usuário sem permissão para loja " + data.getLoja() );
        
        // The checks do not stop each other, so one call can record several errors.
        if (this.isIntervencao())
            data.erros.gerarErro("Não é possível salvar. Dia informado não possui todos os PDV's sob intervenção.");
    }
    
    // Indica se há PDV da loja, já incluído na data, sem intervenção registrada nesse dia
    private boolean isIntervencao() {
        boolean intervencao = false;
        // The check runs unless the parameter, default "NAO", starts with N in any case; "SIM"
        // enables it, "nao" disables it.
        if (!Funcoes.getParametro("DIANAOTRABALHADO.CRITICAPDVINTERVENCAO", "NAO").toUpperCase().startsWith("N")) {
            // The left join keeps each component of the store included on or before the date;
            // ci.pdv is null when that PDV has no intervention row for the date.
            IRecordSet rst = this.getRecordSet(
                    "select 1 " +
                    "from componentes c " +
                    "	left join componentes_intervencao ci on ci.loja = c.loja and c.codigo = ci.pdv and ci.data = " + this.toString(this.data.getData()) + " " +
                    "where c.loja = " + this.toString(this.data.getLoja()) + " and " +
                    "c.datainclusao <= " + this.toString(this.data.getData()) + " and " +
                    "ci.pdv is null "); 
            
            try {
                // One such row makes the result true; an exception is printed and leaves it false.
                intervencao = rst.next();
            } catch(Exception ex) {
                ex.printStackTrace();                
            } finally {
                Funcoes.closeRecordSet(rst);
            }
        }
        
        return intervencao;
    }
}
