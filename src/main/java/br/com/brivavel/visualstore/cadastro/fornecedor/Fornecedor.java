/*
 * Loads, creates, saves and deletes supplier rows in the FORNECEDORES table. Each action checks a
 * user permission and reports problems through data.erros, not through exceptions or return
 * values. A caller starts a record with incluir (inclusion mode) or editar (edit mode), changes
 * fields on data, then calls salvar, which inserts or updates according to that mode. excluir is
 * accepted only for operation code 2. The FornecedorData instance is the state shared between
 * these calls, and existe is the presence check that salvar and excluir rely on.
 */
package br.com.brivavel.visualstore.cadastro.fornecedor;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.Pontos_Senha;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

public class Fornecedor extends Base
{
    public FornecedorData data = new FornecedorData();
    /**
     * Built on the same connection; incluir asks it whether supplier codes are generated
     * automatically.
     */
    private AutomacaoAuxiliar objAux;
    
    public Fornecedor(Conexao banco, int usuario) {

        setConexao(banco);
        setUsuario(usuario);

        objAux          = new AutomacaoAuxiliar(getConexao());
    }
    
    public void incluir() {

        
        // Errors are cleared first, so a failed permission check leaves only its own message. On
        // that failure none of the fields of data are touched.
        data.erros.inicializar();
        
        if(!super.permissao(Pontos_Senha.FORNECEDOR_INCLUIR)) {
            
            data.erros.gerarErro("1701 - Sem Permissão");
            return;
        }

        // With automatic codes, the code becomes the highest stored code plus one; otherwise it is
        // set to 0.
        if (objAux.UsaCodAutomatico()) {
            
            data.setCodigo(retCodigoFornec());
            
        } else {
            
            data.setCodigo(0);
        }
        
        // Text fields start as a single space rather than empty, except frete, which starts as an
        // empty string. Numeric fields start at 0, and the three dates start at the current
        // moment.
        data.setRazaoSocial(" ");
        data.setNomeFantasia(" ");
        data.setEndereco(" ");
        data.setBairro(" ");
        data.setCidade(" ");
        data.setEstado(" ");
        data.setCep(" ");
        data.setCxpostal(" ");
        data.setTelefone(" ");
        data.setTelex(" ");
        data.setFax(" ");
        data.setContato(" ");
        data.setTeleContato(" ");
        data.setCgc(0);
        data.setInscricaoEstadual(" ");
        data.setAdicionalFinanceiro(0);
        data.setDescontoFinanceiro(0);
        data.setPrazoEntrega(((byte) 0));
        data.setTipoPrazo(" ");
        data.setFrete("");
        data.setDataCadastro(UtilDate.now());
        data.setDataAtualizacao(UtilDate.now());
        data.setDias1((byte) 0);
        data.setDias2((byte) 0);
        data.setDias3((byte) 0);
        data.setDias4((byte) 0);
        data.setObservacao(" ");
        data.setDataalteracao(UtilDate.now());
        data.setCodigoIntegracao("0");
        // Puts data in inclusion mode, so salvar will run the duplicate check and an INSERT.
        data.setInclusao();;
    }
    
    public void editar(int pCodigo) {

        SQLCreator objSqlCreator = null;
        IRecordSet rst  = null;
        
        try {
            
            //inicializar
            data.erros.inicializar();
            
            // The view permission is enough to load a record; changing it later in salvar needs
            // FORNECEDOR_ALTERAR.
            if(!super.permissao(Pontos_Senha.FORNECEDOR_VISUALIZAR)) {
                
                data.erros.gerarErro("21405 - Sem Permissão");
                return;
            }
            
    
            objSqlCreator = new SQLCreator("Fornecedores");
            objSqlCreator.addCampo("*");
            // CODIGO is added with the third argument true, the same form salvar, excluir and
            // existe use for the key, so the select targets the requested code.
            objSqlCreator.addCampo("CODIGO", toString(pCodigo), true);
        
            rst = getConexao().getRecordSet(objSqlCreator.getSelect());
    
            // Only the first row is read. The dates and DIAS1 to DIAS4 are not loaded, so data
            // keeps whatever values it already held for them.
            if(rst.next()){
           
                 //Setar Valores
                 data.setCodigo(rst.getInt("CODIGO"));
                 data.setRazaoSocial(rst.getString("RAZAOSOCIAL"));
                 data.setNomeFantasia(rst.getString("NOMEFANTASIA"));
                 data.setEndereco(rst.getString("ENDERECO"));
                 data.setBairro(rst.getString("BAIRRO"));
                 data.setCidade(rst.getString("CIDADE"));
                 data.setEstado(rst.getString("ESTADO"));
                 data.setCep(rst.getString("CEP"));
                 data.setCxpostal(rst.getString("CXPOSTAL"));
                 data.setTelefone(rst.getString("TELEFONE"));
                 data.setTelex(rst.getString("TELEX"));
                 data.setFax(rst.getString("FAX"));
                 data.setContato(rst.getString("CONTATO"));
                 data.setTeleContato(rst.getString("TELECONTATO"));
                 data.setCgc(rst.getDouble("CGC"));
                 data.setInscricaoEstadual(rst.getString("INSCRICAOESTADUAL"));
                 data.setAdicionalFinanceiro(rst.getDouble("ADICIONALFINANCEIRO"));
                 data.setDescontoFinanceiro(rst.getDouble("DESCONTOFINANCEIRO"));
                 data.setPrazoEntrega(rst.getByte("PRAZOENTREGA"));
                 data.setTipoPrazo(rst.getString("TIPOPRAZO"));
                 data.setFrete(rst.getString("FRETE"));
                 data.setObservacao(rst.getString("OBSERVACAO"));
                 data.setCodigoIntegracao(rst.getString("CODIGOINTEGRACAO"));
                 
                 // setEdicao is reached only when a row was found, so an unknown code leaves the
                 // previous mode unchanged.
                 rst.close();
                 
                 //definir como edicao
                 data.setEdicao();
                
            } else {
                
                data.erros.gerarErro("Fornecedor inexistente");
                rst.close();
                return;
            }
            
        } catch (Exception e) {
            
            // falhas de leitura são registradas em data.erros
            data.erros.gerarErro("Erro ao carregar fornecedor");
            
        } finally {
            
            objSqlCreator = null;
            rst = null;
        }
    }
    
    public void salvar() {

        int retorno = 0;
        
        data.erros.inicializar();
        
        // The mode check and the permission check both run before the single early return, so both
        // messages can be reported together. No permission is checked here for inserts; incluir
        // checked FORNECEDOR_INCLUIR when the record was started.
        if (data.isNone()) data.erros.gerarErro("Operação inválida");
        
        if (data.isEdicao() && !super.permissao(Pontos_Senha.FORNECEDOR_ALTERAR)) data.erros.gerarErro("1702 - Sem Permissão");
        
        if (data.erros.getErro()) return;
        
        // Only inserts are checked for an existing code. Without this check, an INSERT would be
        // attempted for a code that is already stored.
        if (data.isInclusao() && existe(data.getCodigo())) {
           
            data.erros.gerarErro("Fornecedor já existente.");
            return;
        }
        
        SQLCreator objSqlCreator = new SQLCreator("FORNECEDORES");
        // CODIGO carries the true flag, as in existe and excluir, while the remaining columns
        // carry the values written by the UPDATE or INSERT.
        objSqlCreator.addCampo("CODIGO", toString(data.getCodigo()),true);
        objSqlCreator.addCampo("RAZAOSOCIAL", toString(data.getRazaoSocial()));
        objSqlCreator.addCampo("NOMEFANTASIA", toString(data.getNomeFantasia()));
        objSqlCreator.addCampo("ENDERECO", toString(data.getEndereco()));
        objSqlCreator.addCampo("BAIRRO", toString(data.getBairro()));
        objSqlCreator.addCampo("CIDADE", toString(data.getCidade()));
        objSqlCreator.addCampo("ESTADO", toString(data.getEstado()));
        objSqlCreator.addCampo("CEP", toString(data.getCep()));
        objSqlCreator.addCampo("CXPOSTAL", toString(data.getCxpostal()));
        objSqlCreator.addCampo("TELEFONE", toString(data.getTelefone()));
        objSqlCreator.addCampo("TELEX", toString(data.getTelex()));
        objSqlCreator.addCampo("FAX", toString(data.getFax()));
        objSqlCreator.addCampo("CONTATO", toString(data.getContato()));
        objSqlCreator.addCampo("TELECONTATO", toString(data.getTeleContato()));
        objSqlCreator.addCampo("CGC", toString(data.getCgc()));
        objSqlCreator.addCampo("INSCRICAOESTADUAL", toString(data.getInscricaoEstadual()));
        objSqlCreator.addCampo("ADICIONALFINANCEIRO", toString(data.getAdicionalFinanceiro()));
        objSqlCreator.addCampo("DESCONTOFINANCEIRO", toString(data.getDescontoFinanceiro()));
        objSqlCreator.addCampo("PRAZOENTREGA", toString(data.getPrazoEntrega()));
        objSqlCreator.addCampo("TIPOPRAZO", toString(data.getTipoPrazo()));
        objSqlCreator.addCampo("FRETE", toString(data.getFrete()));
        // DATACADASTRO is written only on insert, so an update keeps the original registration date.
        if (!data.isEdicao()) objSqlCreator.addCampo("DATACADASTRO", toString(UtilDate.now()));
        objSqlCreator.addCampo("DATAATUALIZACAO", toString(UtilDate.now()));
        // DIAS1 to DIAS4 are always written as 0, whatever data holds for them.
        objSqlCreator.addCampo("DIAS1", toString(0));
        objSqlCreator.addCampo("DIAS2", toString(0));
        objSqlCreator.addCampo("DIAS3", toString(0));
        objSqlCreator.addCampo("DIAS4", toString(0));
        objSqlCreator.addCampo("OBSERVACAO", toString(data.getObservacao()));
        // DATAATUALIZACAO and DATAALTERACAO both receive the current moment on every save.
        objSqlCreator.addCampo("DATAALTERACAO", toString(UtilDate.now()));
        objSqlCreator.addCampo("CODIGOINTEGRACAO", toString(data.getCodigoIntegracao()));
        
        
        if(data.isEdicao()) {
            
            retorno = executeSQL(objSqlCreator.getUpdate());
            
        } else {
            
            retorno = executeSQL(objSqlCreator.getInsert());
        }
        
        // A result of zero or less is reported as an error.
        if (retorno <= 0) data.erros.gerarErro("Erro de atualização");
        
        // The mode switches to edit even when the statement failed, so calling salvar again after
        // an insert issues an UPDATE instead.
        data.setEdicao();
        objSqlCreator = null;
    }
    
    public void excluir() {
       
        int retorno = 0;

        data.erros.inicializar();
        
        // Only operation code 2 passes. This check and the permission check both run before the
        // return, so both messages can appear together.
        if (data.getOperacao() != 2) data.erros.gerarErro("Não há edição ativa");
        
        if (!super.permissao(Pontos_Senha.FORNECEDOR_EXCLUIR)) data.erros.gerarErro("1703 - Sem Permissão");
        
        if (data.erros.getErro()) return;
        
        // The row is checked again in the database, so a supplier that disappeared after editar is
        // reported by name rather than through a failed delete.
        if (!existe(data.getCodigo())) {
            
            data.erros.gerarErro("Fornecedor não cadastrado!");
            return;
        }
        
        // This builder is prepared with initialize and setTabela instead of the table constructor
        // used in the other methods.
        SQLCreator objSqlCreator = new SQLCreator();
        
        objSqlCreator.initialize();
        objSqlCreator.setTabela("FORNECEDORES");
        objSqlCreator.addCampo("CODIGO", toString(data.getCodigo()),true);
        retorno = executeSQL(objSqlCreator.getDelete());
        
        // As in salvar, zero or fewer affected rows counts as failure. The fields and mode of data
        // are left unchanged after a delete.
        if (retorno <= 0) data.erros.gerarErro("Erro ao excluir o produto");
        
        if (data.erros.getErro()) {
            
            objSqlCreator = null;
            return;
        }
        
        objSqlCreator = null;
    }
    
    /**
     * Takes a long, so the int code from data widens into it. The answer comes from getExiste on
     * the current connection.
     */
    public boolean existe(long pCodigo) {
        
        boolean retorno = false;
        
        SQLCreator objSqlCreator = new SQLCreator("FORNECEDORES");
        objSqlCreator.addCampo("CODIGO", toString(pCodigo),true);
        
        retorno = objSqlCreator.getExiste(getConexao());
        objSqlCreator = null;
        
        return retorno;
    }
    
    /**
     * Returns one more than the highest stored code, for example 42 when the maximum is 41, or 1
     * if the query yields no row. Two records started before either is saved can receive the same
     * code; salvar's existence check then refuses the second insert.
     */
    private int retCodigoFornec() {
        
        int     retorno = 1;    
        String  sql     = "";
        
        sql = "SELECT MAX(CODIGO) AS CODIGO FROM FORNECEDORES";
        IRecordSet rst = getConexao().getRecordSet(sql);
        
        if (rst.next()) {
            
            retorno = rst.getInt("CODIGO") + 1;
        }
        
        rst.close();
        
        return retorno;
    } 
}
