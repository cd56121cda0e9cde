/*
 * Maintains promotion list items in PROCPRECOPROM_ITEM, where each item is identified by header
 * code, product, packaging sequence, store and kit code. Before validation, save and delete, a
 * filled EAN is resolved through AutomacaoAuxiliar into a product id and packaging sequence that
 * overwrite those fields in data. Each save and each delete also inserts an audit row into
 * PROCPRECOPROM_LOG, with PROCESSO 1 or 2 and the promotional price, before the base operation
 * runs. Validation requires the store and the product to exist. The existe helpers each run one
 * lookup and close their cursor in a finally block.
 */
package br.com.brivavel.visualstore.preco.lista.promocao;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.validator.ValidatorCRUD;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

/**
 *
 * Item de Produto LOJA
 */
public class ItemProdutoLoja extends ValidatorCRUD
  {
    /**
     * Shared with the base class through values; initValues replaces both together.
     */
    public ItemProdutoLojaData data = new ItemProdutoLojaData();

    public ItemProdutoLoja(Conexao banco)
      {
        super.setConexao(banco);
        super.values = data;
        super.setConexaolog(banco);
        tabela = "PROCPRECOPROM_ITEM";
        objeto = "Item";
        setSistema(Sistema.getSistema());
        setTipoLog(2);

      }

    public void initValues()
      {
        // Limpa valores do item
        data = new ItemProdutoLojaData();
        values = data;
      }



    @Override
    public void editar()
      {
        super.editar();
      }

    @Override
    public int salvar()
      {
        // GERA CODIGO DO PRODUTO ATRAVES DO EAN
        String[] codigoProd =
                new String[2];

        // The lookup runs only when the EAN's text form has at least two characters. The EAN is
        // passed with a leading "*".
        if (this.getConexao().toString(data.getEan()).length() >= 2)
          {
            // Entry 0 of the result is parsed into the product id and entry 1 into the packaging
            // sequence, each after a check against the empty string.
            codigoProd =
                    AutomacaoAuxiliar.
                    getInstance().
                    getProdutoId("*" + data.getEan());

            if (codigoProd[0] != "")
              {
                data.setProdutoID(Integer.parseInt(codigoProd[0]));
              }



            if (codigoProd[1] != "")
              {
                data.setEmbalagem(Integer.parseInt(codigoProd[1]));
              }
          }

        // Gerar log da inclusão ou edição do item
        
        SQLCreator objSqlCreator = new SQLCreator("PROCPRECOPROM_LOG");
        // Rows are keyed by header, store, product and packaging, with PROCESSO 1. The row is
        // inserted before the base save and its result is not checked, so it is written even if
        // that save then fails.
        objSqlCreator.addCampo("CODIGO_CAPA", this.getConexao().toString(data.getCodigoCapa()), true);
        objSqlCreator.addCampo("LOJA", this.getConexao().toString(data.getLoja()), true);
        objSqlCreator.addCampo("PRODUTO_ID", this.getConexao().toString(data.getProdutoID()), true);
        objSqlCreator.addCampo("SEQ_EMBALAGEM", this.getConexao().toString(data.getEmbalagem()), true);
        objSqlCreator.addCampo("DATA", this.getConexao().toString(UtilDate.now()));
        objSqlCreator.addCampo("USUARIO", this.getConexao().toString(this.getConexao().getUsuario()));
        objSqlCreator.addCampo("PROCESSO", this.getConexao().toString(1));
        objSqlCreator.addCampo("PRECOPROMOCAO", this.getConexao().toString(data.getPreco()));
        this.getConexao().executeSQL(objSqlCreator.getInsert());
        

        // Salva o item
        return super.salvar();
      }
    
    /**
     * The id argument is ignored; the item deleted is the one keyed by data's current fields.
     */
    public void excluir(String id)
      {
        // Deleta item
        super.excluir();
      }

    @Override
    public int excluir()
      {
        // GERA CODIGO DO PRODUTO ATRAVES DO EAN
        String[] codigoProd =
                new String[2];

        if (this.getConexao().toString(data.getEan()).length() >= 2)
          {
            codigoProd =
                    AutomacaoAuxiliar.
                    getInstance().
                    getProdutoId("*" + data.getEan());

            if (codigoProd[0] != "")
              {
                data.setProdutoID(Integer.parseInt(codigoProd[0]));
              }


            if (codigoProd[1] != "")
              {
                data.setEmbalagem(Integer.parseInt(codigoProd[1]));
              }
          }

        
        
        // Reads the stored price of the exact item, kit code included, so the deletion log records
        // the price being removed. If no row matches, data's own price is logged.
        String sql = "SELECT PRECO FROM " + tabela
                + " WHERE CODIGO_CAPA = " + this.getConexao().toString(data.getCodigoCapa())
                + " AND PRODUTO_ID = " + this.getConexao().toString(data.getProdutoID())
                + " AND SEQ_EMBALAGEM = " + this.getConexao().toString(data.getEmbalagem())
                + " AND LOJA = " + this.getConexao().toString(data.getLoja())
                + " AND CODIGO_KIT = " + this.getConexao().toString(data.getCodigoKit());
        
        IRecordSet rst =
        getConexao().getRecordSet(sql);

        if (rst.next())
          {
            data.setPreco(rst.getDouble("PRECO"));
          }

        rst.close();
        
        
         // GerarLOG da Exclusao do item
        SQLCreator objSqlCreator = new SQLCreator("PROCPRECOPROM_LOG");
        objSqlCreator.addCampo("CODIGO_CAPA", this.getConexao().toString(data.getCodigoCapa()), true);
        objSqlCreator.addCampo("LOJA", this.getConexao().toString(data.getLoja()), true);
        objSqlCreator.addCampo("PRODUTO_ID", this.getConexao().toString(data.getProdutoID()), true);
        objSqlCreator.addCampo("SEQ_EMBALAGEM", this.getConexao().toString(data.getEmbalagem()), true);
        objSqlCreator.addCampo("DATA", this.getConexao().toString(UtilDate.now()));
        objSqlCreator.addCampo("USUARIO", this.getConexao().toString(this.getConexao().getUsuario()));
        // PROCESSO 2 marks a deletion; the other columns match the log written by salvar.
        objSqlCreator.addCampo("PROCESSO", this.getConexao().toString(2));
        objSqlCreator.addCampo("PRECOPROMOCAO", this.getConexao().toString(data.getPreco()));
        this.getConexao().executeSQL(objSqlCreator.getInsert());
          
          
        
        // Deleta item
        return super.excluir();
      }

    public boolean existe(String id)
      {
        return super.existe();
      }

    @Override
    public void criticar()
      {
        super.criticar();

        // Further checks run only when base validation raised no error.
        if (getErros().getErro())
          {
            return;
          }

        // GERA CODIGO DO PRODUTO ATRAVES DO EAN
        String[] codigoProd =
                new String[2];

        // The EAN is resolved before the existence checks, so existeProduto tests the looked-up
        // product id.
        if (this.getConexao().toString(data.getEan()).length() >= 2)
          {
            codigoProd =
                    AutomacaoAuxiliar.
                    getInstance().
                    getProdutoId("*" + data.getEan());

            if (codigoProd[0] != "")
              {
                data.setProdutoID(Integer.parseInt(codigoProd[0]));
              }


            if (codigoProd[1] != "")
              {
                data.setEmbalagem(Integer.parseInt(codigoProd[1]));
              }
          }




        // Both checks always run, so a missing store and a missing product yield two errors.
        if (!existeLoja())
          {
            getErros().gerarErro("Loja não cadastrada");
          }

        if (!existeProduto())
          {
            getErros().gerarErro("Produto não cadastrado");
          }

      }

    /**
     * Returns true when LOJAS has a row with the item's store code; the cursor is closed in
     * finally even though the value is returned from try.
     */
    public boolean existeLoja()
      {
        IRecordSet rst = null;

        try
          {
            String sql = "select CODIGO FROM LOJAS WHERE CODIGO = " + this.
                    getConexao().toString(data.getLoja());

            rst = getConexao().getRecordSet(sql);

            return rst.next();
          }

        finally
          {
            if (rst != null)
              {
                rst.close();
              }
          }
      }

    /**
     * Returns true when PRODUTOS has the item's product id.
     */
    public boolean existeProduto()
      {
        IRecordSet rst = null;

        try
          {
            String sql =
                    "select PRODUTO_ID FROM PRODUTOS WHERE PRODUTO_ID = " +
                    this.getConexao().toString(data.getProdutoID());

            rst = getConexao().getRecordSet(sql);
            return rst.next();
          }

        finally
          {
            if (rst != null)
              {
                rst.close();
              }
          }
      }

    /**
     * Matches header, product, packaging and store but not the kit code, unlike the price lookup
     * in excluir.
     */
    public boolean existeRegistro()
      {
        IRecordSet rst = null;

        try
          {
            String sql =
                    "select CODIGO_CAPA FROM PROCPRECOPROM_ITEM WHERE CODIGO_CAPA = " +
                    this.getConexao().toString(data.getCodigoCapa()) +
                    " AND PRODUTO_ID = " +
                    this.getConexao().toString(data.getProdutoID()) +
                    " AND SEQ_EMBALAGEM = " +
                    this.getConexao().toString(data.getEmbalagem()) +
                    " AND LOJA = " +
                    this.getConexao().toString(data.getLoja());


            rst = getConexao().getRecordSet(sql);
            return rst.next();
          }

        finally
          {
            if (rst != null)
              {
                rst.close();
              }
          }
      }

    public boolean existeEan()
      {
        IRecordSet rst = null;

        try
          {
            String sql =
                    "select PRODUTO_ID FROM PRODUTOS WHERE PRODUTO_ID = " +
                    this.getConexao().toString(data.getEan());

            rst = getConexao().getRecordSet(sql);
            return rst.next();
          }

        finally
          {
            if (rst != null)
              {
                rst.close();
              }
          }
      }
  }
