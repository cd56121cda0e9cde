/*
 * Manages one product package row in the EMBALAGEM table through the public data object. incluir
 * or editar fill data and set its mode, the caller changes fields, salvar writes the row, and
 * excluir deletes the row being edited. Each action resets data.erros first and reports problems
 * there. salvar has no catch of its own. After a load, a new record or a successful save, setDatax
 * copies the editable fields into the private datax snapshot. isAlterado compares data against
 * that snapshot to decide whether salvar flags the row as altered, and successful writes are
 * logged.
 */
package br.com.brivavel.visualstore.cadastro.embalagem;

import br.com.brivavel.visualstore.Pontos_Senha;
import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.log.Log;
import br.com.maxicode.log.LogData;
import br.com.maxicode.util.UtilDate;

public class Embalagem extends Base
{
    /**
     * Working copy that the caller reads and fills. It also carries the mode (inclusion, edition
     * or none) and the error list that each public action resets.
     */
    public EmbalagemData data = new EmbalagemData();
    /**
     * Snapshot of the editable fields from the last load, new record or successful save. Only
     * setDatax writes it and only isAlterado reads it.
     */
    private EmbalagemData datax = new EmbalagemData();

    /**
     * Records the SQL of each successful insert, update or delete, using the same connection and
     * login data as the class.
     */
    private Log log;

    public Embalagem(Conexao banco, LogData logData)
    {
        this.setConexao(banco);
        this.setUsuario(logData.getUsuario());
        // The log takes the connection through getConexao, so setConexao has to run first.
        this.log = new Log(this.getConexao(), logData);
    }

    /**
     * Copies every field that isAlterado compares. Product id, sequence, change date and the
     * altered flag are left out because the comparison does not use them. Call it only once data
     * holds the values that should count as unchanged.
     */
    public void setDatax()
    {
        datax.setQtdProduto(data.getQtdProduto());         
        datax.setDescricao(data.getDescricao());           
        datax.setDescricaoCompleta(data.getDescricaoCompleta());  
        datax.setFaixaPrecoId(data.getFaixaPrecoId());        
        datax.setFaixaClubeId(data.getFaixaClubeId());        
        datax.setTipoEtiquetaProduto(data.getTipoEtiquetaProduto());   
        datax.setTipoEtiquetaGondola(data.getTipoEtiquetaGondola());   
        datax.setDigitaPreco(data.getDigitaPreco());           
        datax.setFatorSugestaoPreco(data.getFatorSugestaoPreco());     
        datax.setTara(data.getTara());                  
        datax.setPerDescontoSmart(data.getPerDescontoSmart());       
        datax.setValDescontoSmart(data.getValDescontoSmart());       
        datax.setPrazoValidade(data.getPrazoValidade());          
        datax.setTipoPrazoValidade(data.getTipoPrazoValidade());       
        datax.setRelacionaFator(data.getRelacionaFator());          
        datax.setImagem(data.getImagem());                 
        datax.setEmiteEtiqueta(data.getEmiteEtiqueta());         
        datax.setTransfere(data.getTransfere());               
        datax.setIngredientes(data.getIngredientes());          
        datax.setCestaBasica(data.getCestaBasica());            
        datax.setEmiteVale(data.getEmiteVale());               
        datax.setNutricional(data.getNutricional());           
        datax.setReceita(data.getReceita());                 
        datax.setPesoEmbalagem(data.getPesoEmbalagem());        
        datax.setQtdmultiplo(data.getQtdmultiplo());           
        datax.setPesoMin(data.getPesoMin());                 
        datax.setPesoMax(data.getPesoMax());                 
        datax.setTaraMin(data.getTaraMin());                 
        datax.setTaraMax(data.getTaraMax());                 
    }

    /**
     * Compares data with the snapshot field by field and returns at the first difference. A new
     * record always counts as changed, so an insert always gets ALTERADO = 1. Text fields use
     * equals and the rest compare by value. For example, changing Tara from 0.5 to 0.75 returns
     * true, but setting it back to 0.5 before saving returns false.
     */
    public boolean isAlterado()
    {
        if (data.isInclusao())
            return true;
        if (datax.getQtdProduto() != data.getQtdProduto())
            return true;
        if (!datax.getDescricao().equals(data.getDescricao()))
            return true;
        if (!datax.getDescricaoCompleta().equals(data.getDescricaoCompleta()))
            return true;
        if (datax.getFaixaPrecoId() != data.getFaixaPrecoId())
            return true;
        if (datax.getFaixaClubeId() != data.getFaixaClubeId())
            return true;
        if (datax.getTipoEtiquetaProduto() != data.getTipoEtiquetaProduto())
            return true;
        if (datax.getTipoEtiquetaGondola() != data.getTipoEtiquetaGondola())
            return true;
        if (datax.getDigitaPreco() != data.getDigitaPreco())
            return true;
        if (datax.getFatorSugestaoPreco() != data.getFatorSugestaoPreco())
            return true;
        if (datax.getTara() != data.getTara())
            return true;
        if (datax.getPerDescontoSmart() != data.getPerDescontoSmart())
            return true;
        if (datax.getValDescontoSmart() != data.getValDescontoSmart())
            return true;
        if (datax.getPrazoValidade() != data.getPrazoValidade())
            return true;
        if (datax.getTipoPrazoValidade() != data.getTipoPrazoValidade())
            return true;
        if (datax.getRelacionaFator() != data.getRelacionaFator())
            return true;
        if (!datax.getImagem().equals(data.getImagem()))
            return true;
        if (datax.getEmiteEtiqueta() != data.getEmiteEtiqueta())
            return true;
        if (datax.getTransfere() != data.getTransfere())
            return true;
        if (datax.getIngredientes() != data.getIngredientes())
            return true;
        if (datax.getCestaBasica() != data.getCestaBasica())
            return true;
        if (datax.getEmiteVale() != data.getEmiteVale())
            return true;
        if (datax.getNutricional() != data.getNutricional())
            return true;
        if (datax.getReceita() != data.getReceita())
            return true;
        if (datax.getPesoEmbalagem() != data.getPesoEmbalagem())
            return true;
        if (datax.getQtdmultiplo() != data.getQtdmultiplo())
            return true;
        if (datax.getPesoMin() != data.getPesoMin())
            return true;
        if (datax.getPesoMax() != data.getPesoMax())
            return true;
        if (datax.getTaraMin() != data.getTaraMin())
            return true;
        if (datax.getTaraMax() != data.getTaraMax())
            return true;
        return false;
    }

    /**
     * Starts a new package for product pId after checking the include permission. It blanks every
     * field and sets sequence 0 so that salvar picks the next free one, then takes the snapshot.
     * Nothing reaches the database until salvar runs.
     */
    public void incluir(long pId)
    {
        data.erros.inicializar();
        if (!super.permissao(Pontos_Senha.EMBALAGEM_INCLUIR))
            data.erros.gerarErro("555 - Sem Permissão");
        else
        {
            data.setProdutoId(pId);
            data.setSequencia((byte)0);
            data.setQtdProduto(0.0f);
            data.setDescricao("");
            data.setDescricaoCompleta("");
            data.setFaixaPrecoId(0);
            data.setFaixaClubeId(0);
            data.setTipoEtiquetaProduto((byte)0);
            data.setTipoEtiquetaGondola((byte)0);
            data.setDigitaPreco((byte)0);
            data.setFatorSugestaoPreco(0);
            data.setTara(0);
            data.setPerDescontoSmart((byte)0);
            data.setValDescontoSmart(0);
            data.setPrazoValidade(0);
            data.setTipoPrazoValidade((byte)0);
            data.setRelacionaFator((byte)0);
            data.setImagem("");
            // This change date is the one salvar writes, since salvar does not stamp the date
            // again.
            data.setDataAlteracao(UtilDate.now());
            data.setAlterado((byte)0);
            data.setEmiteEtiqueta((byte)0);
            data.setTransfere((byte)0);
            data.setIngredientes(0);
            data.setCestaBasica((byte)0);
            data.setEmiteVale(0);
            data.setNutricional(0);
            data.setReceita(0);
            data.setPesoEmbalagem(0);
            data.setQtdmultiplo(0);
            data.setPesoMin(0);
            data.setPesoMax(0);
            data.setTaraMin(0);
            data.setTaraMax(0);
            // Inclusion mode makes salvar run the sequence and duplicate checks and build an
            // INSERT.
            data.setInclusao();
            this.setDatax();
        }
    }

    /**
     * Loads one package by product and sequence into data and enters edition mode. Needs
     * permission 21101. When no row matches, only the error "Embalagem inexistente" is set, and
     * the mode is left unchanged. Any exception is caught and recorded as an error in data.erros.
     */
    public void editar(long pProdutoId, byte pSequencia)
    {
        SQLCreator objSqlCreator = null;
        IRecordSet rst = null;
        try
        {
            data.erros.inicializar();
            if (super.permissao(Pontos_Senha.PRODUTO_VISUALIZAR))
            {
                objSqlCreator = new SQLCreator("EMBALAGEM");
                objSqlCreator.addCampo("*");
                // Product id and sequence go in with the true flag, the same way salvar, excluir
                // and existe pass them to identify one package.
                objSqlCreator.addCampo("PRODUTO_ID", toString(pProdutoId), true);
                objSqlCreator.addCampo("SEQUENCIA", toString(pSequencia), true);
                rst = this.getRecordSet(objSqlCreator.getSelect());
                // Only the first row returned is read.
                if (rst.next())
                {
                    data.setProdutoId(rst.getLong("PRODUTO_ID"));
                    data.setSequencia(rst.getByte("SEQUENCIA"));
                    data.setQtdProduto(rst.getFloat("QTD_PRODUTO"));
                    data.setDescricao(rst.getString("DESCRICAO"));
                    data.setDescricaoCompleta(rst.getString("DESCRICAO_COMPLETA"));
                    data.setFaixaPrecoId(rst.getInt("FAIXA_PRECO_ID"));
                    data.setFaixaClubeId(rst.getInt("FAIXA_CLUBE_ID"));
                    data.setTipoEtiquetaProduto(rst.getByte("TIPO_ETIQUETA_PRODUTO"));
                    data.setTipoEtiquetaGondola(rst.getByte("TIPO_ETIQUETA_GONDOLA"));
                    data.setDigitaPreco(rst.getByte("DIGITA_PRECO"));
                    data.setFatorSugestaoPreco(rst.getFloat("FATOR_SUGESTAO_PRECO"));
                    data.setTara(rst.getFloat("TARA"));
                    data.setPerDescontoSmart(rst.getByte("PER_DESCONTO_SMART"));
                    data.setValDescontoSmart(rst.getDouble("VAL_DESCONTO_SMART"));
                    data.setPrazoValidade(rst.getInt("PRAZO_VALIDADE"));
                    data.setTipoPrazoValidade(rst.getByte("TIPO_PRAZO_VALIDADE"));
                    data.setRelacionaFator(rst.getByte("RELACIONA_FATOR"));
                    data.setImagem(rst.getString("IMAGEM"));
                    data.setDataAlteracao(rst.getDate("DATAALTERACAO"));
                    data.setAlterado(rst.getByte("ALTERADO"));
                    data.setEmiteEtiqueta(rst.getByte("EMITEETIQUETA"));
                    data.setTransfere(rst.getByte("TRANSFERE"));
                    data.setIngredientes(rst.getInt("INGREDIENTES"));
                    data.setCestaBasica(rst.getByte("CESTABASICA"));
                    data.setEmiteVale(rst.getInt("EMITEVALE"));
                    data.setNutricional(rst.getLong("NUTRICIONAL"));
                    data.setReceita(rst.getByte("RECEITA"));
                    data.setPesoEmbalagem(rst.getFloat("PESO_EMBALAGEM"));
                    // These last five columns use lowercase names here, the same spelling salvar
                    // writes them with.
                    data.setQtdmultiplo(rst.getFloat("qtd_multiplo"));
                    data.setPesoMin(rst.getFloat("peso_minimo"));
                    data.setPesoMax(rst.getFloat("peso_maximo"));
                    data.setTaraMin(rst.getFloat("tara_minimo"));
                    data.setTaraMax(rst.getFloat("tara_maximo"));
                    // The record set is closed before switching to edition and taking the
                    // snapshot, so isAlterado starts out false for the loaded values.
                    rst.close();
                    data.setEdicao();
                    this.setDatax();
                }
                else
                {
                    data.erros.gerarErro("Embalagem inexistente");
                    rst.close();
                }
                rst = null;
                objSqlCreator = null;
            }
            else
                data.erros.gerarErro("21101 - Sem Permissão");
        }
        catch (Exception e)
        {
            // A failure partway through the reads leaves data holding the fields set so far, while
            // mode and snapshot keep their earlier values.
            data.erros.gerarErro("Exceção ao carregar Embalagem");
            rst = null;
            objSqlCreator = null;
        }
        finally
        {
            rst = null;
            objSqlCreator = null;
        }
    }

    /**
     * Writes data as an INSERT in inclusion mode or an UPDATE in edition mode. Only edition needs
     * the alter permission here, since incluir already checked the include permission. On success
     * the record switches to edition and the snapshot is retaken, so a second call updates rather
     * than inserts.
     */
    public void salvar()
    {
        int retorno = 0;
        SQLCreator objSqlCreator = null;
        IRecordSet rst;
        String strSql;
        data.erros.inicializar();
        if (data.isNone())
            data.erros.gerarErro("Operação inválida");
        if ((data.isEdicao()) && (!super.permissao(Pontos_Senha.EMBALAGEM_ALTERAR)))
            data.erros.gerarErro("556 - Sem Permissão");
        // Both checks above run before the error flag is read. Any error from them skips all
        // database work.
        if (!data.erros.getErro())
        {
            if (data.isInclusao())
            {
                // Sequence 0 means none was chosen. The next one is the product's highest sequence
                // plus one, so with 1, 2 and 3 already saved the new package gets 4. The byte cast
                // keeps the result in byte range, so a highest value of 127 gives -128.
                if (data.getSequencia() == 0)
                {
                    strSql = "SELECT MAX(SEQUENCIA) AS MAXSEQUENCIA FROM EMBALAGEM " +
                             "WHERE PRODUTO_ID = " + this.toString(data.getProdutoId());
                    rst = this.getRecordSet(strSql);
                    if (!rst.next())
                        data.setSequencia((byte)1);
                    else
                        data.setSequencia((byte)(rst.getByte("MAXSEQUENCIA") + 1));
                    rst.close();
                    rst = null;
                }
                // This duplicate check also covers a sequence the caller set by hand. On a match
                // the method returns with the error and writes nothing.
                if (this.existe(data.getProdutoId(), data.getSequencia()))
                {
                    data.erros.gerarErro("Embalagem já existente");
                    return;
                }
            }
            objSqlCreator = new SQLCreator("EMBALAGEM");
            // Product id and sequence are the two columns flagged true, the same pair editar,
            // excluir and existe use to pick the row.
            objSqlCreator.addCampo("PRODUTO_ID", this.toString(data.getProdutoId()),true);
            objSqlCreator.addCampo("SEQUENCIA", this.toString(data.getSequencia()),true);
            objSqlCreator.addCampo("QTD_PRODUTO", this.toString(data.getQtdProduto()));
            objSqlCreator.addCampo("DESCRICAO", this.toString(data.getDescricao()));
            objSqlCreator.addCampo("DESCRICAO_COMPLETA", this.toString(data.getDescricaoCompleta()));
            objSqlCreator.addCampo("FAIXA_PRECO_ID", this.toString(data.getFaixaPrecoId()));
            objSqlCreator.addCampo("FAIXA_CLUBE_ID", this.toString(data.getFaixaClubeId()));
            objSqlCreator.addCampo("TIPO_ETIQUETA_PRODUTO", this.toString(data.getTipoEtiquetaProduto()));
            objSqlCreator.addCampo("TIPO_ETIQUETA_GONDOLA", this.toString(data.getTipoEtiquetaGondola()));
            objSqlCreator.addCampo("DIGITA_PRECO", this.toString(data.getDigitaPreco()));
            objSqlCreator.addCampo("FATOR_SUGESTAO_PRECO", this.toString(data.getFatorSugestaoPreco()));
            objSqlCreator.addCampo("TARA", this.toString(data.getTara()));
            objSqlCreator.addCampo("PER_DESCONTO_SMART", this.toString(data.getPerDescontoSmart()));
            objSqlCreator.addCampo("VAL_DESCONTO_SMART", this.toString(data.getValDescontoSmart()));
            objSqlCreator.addCampo("PRAZO_VALIDADE", this.toString(data.getPrazoValidade()));
            objSqlCreator.addCampo("TIPO_PRAZO_VALIDADE", this.toString(data.getTipoPrazoValidade()));
            objSqlCreator.addCampo("RELACIONA_FATOR", this.toString(data.getRelacionaFator()));
            objSqlCreator.addCampo("IMAGEM", this.toString(data.getImagem()));
            // The stored change date is whatever data holds: the time of incluir for new records,
            // or the loaded value for edited ones.
            objSqlCreator.addCampo("DATAALTERACAO", this.toString(data.getDataAlteracao()));
            objSqlCreator.addCampo("EMITEETIQUETA", this.toString(data.getEmiteEtiqueta()));
            objSqlCreator.addCampo("TRANSFERE", this.toString(data.getTransfere()));
            objSqlCreator.addCampo("INGREDIENTES", this.toString(data.getIngredientes()));
            objSqlCreator.addCampo("CESTABASICA", this.toString(data.getCestaBasica()));
            objSqlCreator.addCampo("EMITEVALE", this.toString(data.getEmiteVale()));
            objSqlCreator.addCampo("NUTRICIONAL", this.toString(data.getNutricional()));
            objSqlCreator.addCampo("RECEITA", this.toString(data.getReceita()));
            objSqlCreator.addCampo("PESO_EMBALAGEM", this.toString(data.getPesoEmbalagem()));
            objSqlCreator.addCampo("qtd_multiplo", this.toString(data.getQtdmultiplo()));
            objSqlCreator.addCampo("peso_minimo", this.toString(data.getPesoMin()));
            objSqlCreator.addCampo("peso_maximo", this.toString(data.getPesoMax()));
            objSqlCreator.addCampo("tara_minimo", this.toString(data.getTaraMin()));
            objSqlCreator.addCampo("tara_maximo", this.toString(data.getTaraMax()));
            // ALTERADO is added only when something changed, so an update with no change leaves
            // the stored flag as it is.
            if (this.isAlterado()) {
            	objSqlCreator.addCampo("ALTERADO", this.toString(1));
                if((data.isEdicao()) && (data.isEdicao()))
                {
                    // For an edited package, the embalagem_loja rows with the same product and
                    // sequence are flagged as altered too. This runs before the main statement,
                    // and its row count is not checked.
                    super.executeSQL("update embalagem_loja set alterado = 1 where produto_id = "+this.toString(data.getProdutoId()) +
                    		" and sequencia = "+this.toString(data.getSequencia()));
                }
            }
            // The mode decides the statement: edition builds an UPDATE and inclusion an INSERT,
            // from the same column list.
            if (data.isEdicao())
                retorno = super.executeSQL(objSqlCreator.getUpdate());
            else
                retorno = super.executeSQL(objSqlCreator.getInsert());
            // A count of zero or less counts as failure. Nothing is logged and mode and snapshot
            // stay as they were, so the next salvar repeats the same statement.
            if (retorno <= 0)
                data.erros.gerarErro("Erro de atualização");
            else
            {
                // Only after a successful write are the statement logged, the mode moved to
                // edition and the snapshot retaken. Later isAlterado calls then compare against
                // the saved values.
                log.gravarLog(objSqlCreator);
                data.setEdicao();
                this.setDatax();
            }
            objSqlCreator = null;
        }
    }

    /**
     * Deletes the row for the product and sequence now in data. It needs an active edition and the
     * delete permission, and both are checked before the error flag is read. data keeps its values
     * and its edition mode after the delete.
     */
    public void excluir()
    {
        int retorno = 0;
        SQLCreator objSqlCreator = null;
        data.erros.inicializar();
        // operação 2 = edição
        if (data.getOperacao() != 2)
            data.erros.gerarErro("Não há edição ativa");
        if (!super.permissao(Pontos_Senha.EMBALAGEM_EXCLUIR))
            data.erros.gerarErro("557 - Sem Permissão");
        if (!data.erros.getErro())
        {
            // This builder is set up with initialize and setTabela instead of the table
            // constructor used elsewhere in the class.
            objSqlCreator = new SQLCreator();
            objSqlCreator.initialize();
            objSqlCreator.setTabela("EMBALAGEM");
            objSqlCreator.addCampo("PRODUTO_ID", this.toString(data.getProdutoId()),true);
            objSqlCreator.addCampo("SEQUENCIA", this.toString(data.getSequencia()),true);
            retorno = super.executeSQL(objSqlCreator.getDelete());
            // Zero rows deleted, for example when the row is already gone, is reported as an error
            // and nothing is logged.
            if (retorno <= 0)
                data.erros.gerarErro("Erro ao excluir a embalagem");
            else
                log.gravarLog(objSqlCreator);
        }
        if (!data.erros.getErro())
            objSqlCreator = null;
        else
            objSqlCreator = null;
    }

    /**
     * Asks the database, through the current connection, whether a row with this product and
     * sequence exists. It does not touch data or its errors, and salvar uses it to refuse
     * duplicate inserts.
     */
    public boolean existe(long pProdutoId, byte pSequencia)
    {
        boolean retorno = false;
        SQLCreator objSqlCreator = new SQLCreator("EMBALAGEM");
        objSqlCreator.addCampo("PRODUTO_ID", this.toString(pProdutoId),true);
        objSqlCreator.addCampo("SEQUENCIA", this.toString(pSequencia),true);
        retorno = objSqlCreator.getExiste(this.getConexao());
        objSqlCreator = null;
        return retorno;
    }
} // fim da classe
