/*
 * Maintains the header of a store promotion price list in PROCPRECOPROM_CAPA on top of the generic
 * CRUD base, which works on the same object as data through the values reference. New headers get
 * a code above 900000000 when saved. An edit that changes the date range first writes a row to
 * PROCPRECOPROM_LOG, and deleting a header first deletes its items. aplicar turns an open header
 * into one PRECO_IMEDIATO_CAPA per store, each with its items and store row, records every link in
 * PROCPRECOPROM_GERADOS and marks the header applied. cancelar uses those links to set the
 * generated headers to status 2 and then marks this header cancelled, following the 0/1/2
 * situations that getDescStatus names.
 */
package br.com.brivavel.visualstore.preco.lista.promocao;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.validator.ValidatorCRUD;
import br.com.brivavel.visualstore.Pontos_Senha;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 *
 * Capa de Produto LOJA
 */
public class CapaProdutoLoja extends ValidatorCRUD 
  {
    /**
     * Header fields; the base class reads and writes them through values, so any replacement of
     * data must also reassign values, as initValues does.
     */
    public CapaProdutoLojaData data = new CapaProdutoLojaData();

    public CapaProdutoLoja(Conexao banco)
      {
        setConexao(banco);
        // The base CRUD operates on values, so it must be the same object as data for the getters
        // and setters here to take effect.
        values = data;
        setConexaolog(banco);
        // Used as the table name by the date lookup in salvar and by gerarCodigoCSV.
        tabela = "PROCPRECOPROM_CAPA";
        objeto = "Capa";
        setSistema(Sistema.getSistema());
        setTipoLog(2);
      }

    public void initValues()
      {
        // LIMPA VALORES
        data = new CapaProdutoLojaData();
        // Without this, values would still point at the old instance and the base class would keep
        // the previous header's fields.
        values = data;
      }

    @Override
    public void incluir()
      {
        super.incluir();
      }

    @Override
    public void editar()
      {
        super.editar();
      }

    /**
     * The key is set before the base edit runs, so the base edit works on the header with this
     * code.
     */
    public void editar(int codigo)
      {
        data.setCodigo(codigo);
        super.editar();
      }

    @Override
    public int salvar()
      {
        // A new header gets its code here, before the base save inserts it.
        if (data.isInclusao())
          {
            data.setCodigo(gerarCodigoCSV());
          }

        else
          {
            // On an edit, reads the dates stored before this save so that a change of range can be
            // detected and logged.
            String sql = "SELECT DATA_INICIAL, DATA_FINAL FROM " + tabela
                    + " WHERE CODIGO = " + getConexao().toString(data.getCodigo());

            IRecordSet rst = getConexao().getRecordSet(sql);
            Date dataInicialAntiga = null;
            Date dataFinalAntiga = null;

            // If no row is found, both previous dates stay null.
            if (rst.next())
              {
                dataInicialAntiga = rst.getDate("DATA_INICIAL");
                dataFinalAntiga = rst.getDate("DATA_FINAL");
              }

            rst.close();

            // The ranges are compared as day-level text, so a change only in the time of day is
            // not logged; for example, 01/03/2024 à 10/03/2024 against 01/03/2024 à 15/03/2024
            // differs and produces a log row.
            String data1 = UtilDate.format(dataInicialAntiga, "dd/MM/yyyy")
                    + " à " + UtilDate.format(dataFinalAntiga, "dd/MM/yyyy");

            String data2 = UtilDate.format(data.getDataInicial(), "dd/MM/yyyy") +
                        " à " + UtilDate.format(data.getDataFinal(), "dd/MM/yyyy");

            if (!data1.equals(data2))
              {
                // A log row with PROCESSO 3 for a date change; ItemProdutoLoja writes 1 for an
                // item save and 2 for an item deletion into the same table.
                SQLCreator objSqlCreator = new SQLCreator(
                        "PROCPRECOPROM_LOG");
                objSqlCreator.addCampo("CODIGO_CAPA", this.getConexao().
                        toString(data.getCodigo()), true);
                objSqlCreator.addCampo("DATA", this.getConexao().toString(UtilDate.now()));
                objSqlCreator.addCampo("USUARIO", this.getConexao().toString(
                        this.getConexao().getUsuario()));
                objSqlCreator.addCampo("PROCESSO", this.getConexao().toString(
                        3));
                objSqlCreator.addCampo("DATAINICIOANTERIOR",
                                       this.getConexao().
                                       toString(dataInicialAntiga));
                objSqlCreator.addCampo("DATAFIMANTERIOR", this.getConexao().
                                       toString(dataFinalAntiga));
                objSqlCreator.addCampo("DATAINICIOATUAL", this.getConexao().
                                       toString(data.getDataInicial()));
                objSqlCreator.addCampo("DATAFIMATUAL", this.getConexao().
                                       toString(data.getDataFinal()));
                // The count returned by the log insert is not inspected, so the save proceeds
                // either way.
                this.getConexao().executeSQL(objSqlCreator.getInsert());
              }
          }

        // The base save's integer result is returned unchanged; cancelar treats a value below 1 as
        // failure.
        return super.salvar();
      }

    @Override
    public int excluir()
      {
        // Items are removed before the header; if this delete reports a negative count, the header
        // is kept and -1 is returned.
        String sql = "DELETE FROM PROCPRECOPROM_ITEM WHERE CODIGO_CAPA = "
                + getConexao().toString(data.getCodigo());

        if (getConexao().executeSQL(sql) < 0)
          {
            getErros().gerarErro("Ocorreu um erro ao excluir a capa");
            return - 1;
          }

        return super.excluir();
      }

    /**
     * The id argument is ignored; the check uses whatever key data currently holds.
     */
    public boolean existe(String id)
      {
        return super.existe();
      }

    @Override
    public void criticar()
      {
        // Date rules run only when base validation has raised no error.
        super.criticar();



        if (data.getErros().getErro())
          {
            return;
          }
        
        // Cancelled headers (situation 2) skip the date rules, so cancelar can save a header whose
        // start date is already past.
        if (data.getSituacao() == 2)
          {
            return;
          }

        
        
        // For example, a start of 10/03 and an end of 05/03 is rejected.
        if (data.getDataInicial().after(data.getDataFinal()))
          {
            data.getErros().gerarErro("Data inicial maior que final");
            return;
          }
        
        // Compared with today at midnight through getSoData, so a start date of today passes even
        // late in the day, while yesterday fails.
        if (data.getDataInicial().before(getSoData(UtilDate.now())))
        {
          data.getErros().gerarErro("Data inicial menor que data atual");
          return;
        }
        
        
        
      }

    /**
     *
     * Gera o código da Capa
     */
    private int gerarCodigoCSV()
      {
        // The code is the highest existing code plus one, with a floor: a maximum of 12 gives
        // 900000001, and a maximum of 900000005 gives 900000006.
        int maior = 0;
        String sql = "SELECT MAX(CODIGO) AS CODIGO FROM " + tabela;

        IRecordSet rst = getConexao().getRecordSet(sql);

        if (rst.next())
          {
            maior = rst.getInt("CODIGO");

            // CODIGOS COMECAM ACIMA DE 900000000
            if (maior < 900000000)
              {
                maior = 900000000;
              }
          }

        rst.close();

        return maior + 1;
      }

    /**
     *
     * Gera as capas na Loja
     */
    public boolean aplicar()
      {
        // Verifica se lista ta aberta
        if (data.getSituacao() != 0)
          {
            // Only open headers (situation 0) can be applied; applied (1) and cancelled (2)
            // headers are refused.
            this.getErros().gerarErro("Lista não pode ser aplicada");
            return false;
          }
        // Seleciona loja associadas a capa
        SQLCreator sql = new SQLCreator("PROCPRECOPROM_ITEM");
        // Lists each store of this header's non-kit items (CODIGO_KIT 0) once, through GROUP BY,
        // so each store gets exactly one generated header.
        sql.addCampo("LOJA");
        sql.addCampo("CODIGO_CAPA", this.getConexao().toString(data.getCodigo()),
                     true);
        sql.addCampo("CODIGO_KIT", this.getConexao().toString(0), true);
        sql.addGroupBy("LOJA");

        IRecordSet rstLojas = null;

        try
          {

            rstLojas = getConexao().getRecordSet(sql.getSelect());
            while (rstLojas.next())
              {
                // Cadastra na preco_imediato_capa
                sql = new SQLCreator("PRECO_IMEDIATO_CAPA");
                // The code for the generated header comes from AutomacaoAuxiliar for the
                // PRECO_IMEDIATO_CAPA table, not from gerarCodigoCSV.
                int codCapa = AutomacaoAuxiliar.getInstance().geraCodigo(sql.getTabela());
                sql.addCampo("CODIGO",
                             this.getConexao().toString(codCapa));
                // The description is the header description plus the store number padded to four
                // digits; for example, "Natal" for store 7 becomes "Natal 0007".
                sql.addCampo("DESCRICAO",
                             this.getConexao().toString(data.getDescricao() +
                                                        " " +
                                                        Funcoes.format(
                    rstLojas.getInt("LOJA"), "0000")));
                sql.addCampo("TIPO", this.getConexao().toString(data.getTipo()));
                // Generated headers start with status 1; cancelar later sets them to 2.
                sql.addCampo("STATUS",
                             this.getConexao().toString(1));
                sql.addCampo("DATA_INICIAL",
                             this.getConexao().toString(data.getDataInicial()));
                sql.addCampo("DATA_FINAL",
                             this.getConexao().toString(data.getDataFinal()));
                sql.addCampo("DATA_INCLUSAO", this.getConexao().toString(UtilDate.
                    now()));
                sql.addCampo("USUARIO_INCLUSAO",
                             this.getConexao().toString(this.getUsuario()));

                // Each insert must report a positive count. On the first failure the method
                // returns false, and rows already written for earlier stores and earlier steps
                // stay in place.
                if (getConexao().executeSQL(sql.getInsert()) > 0)
                  {
                    // Cadastra capa que originou a preco_imediato
                    String strSQL =
                            "INSERT INTO PROCPRECOPROM_GERADOS (CAPA_PROMOCAO, CAPA_IMEDIATO) VALUES ("
                            + this.getConexao().toString(data.getCodigo()) +
                            ", " +
                            this.getConexao().toString(codCapa) +
                            ")";

                    // The link row is what cancelar uses to find the generated headers. Next, the
                    // store's non-kit items are copied with PRECO as the new price and 0 as the
                    // previous price.
                    if (getConexao().executeSQL(strSQL) > 0)
                      {
                    // Cadastra itens da capa da promocao
                        strSQL = "INSERT INTO PRECO_IMEDIATO_ITENS "
                                + "(CODIGO_CAPA, PRODUTO_ID, SEQUENCIA, "
                                + "PRECO_VENDA, PRECO_VENDA_ANTERIOR, "
                                + "DATA_ATUALIZACAO, SEQ_EMBALAGEM) "
                                + "SELECT " + this.getConexao().toString(codCapa)
                                + " AS COD, PRODUTO_ID, SEQUENCIA, "
                                + "PRECO, 0, "
                                +
                                this.getConexao().toString(UtilDate.now()) +
                                " AS DATA_ATUALIZACAO, "
                                + "SEQ_EMBALAGEM FROM PROCPRECOPROM_ITEM "
                                + "WHERE CODIGO_CAPA = "
                                + this.getConexao().toString(data.getCodigo()) +
                                " AND LOJA = " + rstLojas.getString("LOJA")
                                + " AND CODIGO_KIT = 0";


                        // The store was found through its items, so at least one item row is
                        // expected here.
                        if (getConexao().executeSQL(strSQL) > 0)
                          {
                    // Cadastra precos lojas
                            strSQL =
                                    "INSERT INTO PRECO_IMEDIATO_LOJA(CODIGO_CAPA, CODIGO_LOJA, DATA_ATUALIZACAO) "
                                    +
                                    "VALUES (" +
                                    this.getConexao().toString(codCapa) +
                                    ", " +
                                    this.getConexao().toString(rstLojas.getInt("LOJA")) +
                                    ", " +
                                    this.getConexao().toString(UtilDate.now()) +
                                    ")";

                            if (getConexao().executeSQL(strSQL) > 0)
                              {
                                // Moves on to the next store once all three inserts for this store
                                // have succeeded.
                                continue;
                              }
      
                            getErros().gerarErro("Erro ao gerar a preco loja");
                            return false;
                          }

                        getErros().gerarErro("Erro ao gerar a preco itens");
                        return false;
                      }

                    getErros().gerarErro("Erro ao gerar a capa");
                    return false;
                  }
                // Reached when the generated-header insert itself returned zero or less.
                getErros().gerarErro("Erro ao gerar a capa");
                return false;
              }

          }

        catch (Exception e)
          {
            // Any exception in the loop becomes an error message and a false result.
            this.getErros().gerarErro("Não foi possivel processar ação. " +
                                      e.getMessage());
            return false;
          }

        finally
          {
            // The store cursor is closed on every path, including the early returns inside the
            // loop.
            if (rstLojas != null)
              {
                rstLojas.close();
              }
          }

        // Reached only after every store succeeded; the header is then saved as
        // applied.
        data.setSituacao(1);
        // This takes the edit path of salvar; with the dates unchanged, no log row is written, and
        // its result is not checked before returning true.
        salvar();

        return true;
      }

    /**
     *
     * Lojas da promoção
     *
     */
    public List<Integer> getLojasPromocao()
      {
        // Unlike aplicar, kit items are not excluded here, so a store that has only kit items is
        // also listed.
        SQLCreator sql = new SQLCreator("PROCPRECOPROM_ITEM");
        sql.addCampo("LOJA");
        sql.addCampo("CODIGO_CAPA",this.getConexao().toString(data.getCodigo()), true);
        sql.addGroupBy("LOJA");

        IRecordSet rstLojas = this.getConexao().getRecordSet(sql.getSelect());

        List<Integer> lojas = new ArrayList<Integer>();

        while (rstLojas.next())
          {
            lojas.add(rstLojas.getInt("LOJA"));
          }

        return lojas;

      }

    /**
     *
     * Cancela capa da promocao na Loja
     *
     */
    public void cancelar()
      {
        // Clears earlier errors, so after the call getErros reflects only this cancellation.
        this.getErros().inicializar();

        // Cancela capas do evento geradas na loja
        int retorno = this.getConexao().executeSQL(
            "UPDATE PRECO_IMEDIATO_CAPA set STATUS = " +
            this.getConexao().toString(2) +
            " where CODIGO in(SELECT CAPA_IMEDIATO from PROCPRECOPROM_GERADOS where CAPA_PROMOCAO = " +
            this.getConexao().toString(data.getCodigo()) + ")");

        // A header with no generated links, for example one never applied, updates zero rows and
        // stops here with its situation unchanged.
        if (retorno < 1)
          {
            this.getErros().gerarErro("Erro ao cancelar listas geradas");
            return;
          }


        // Cancelar a capa
        data.setSituacao(2);
        // With situation 2, criticar skips its date rules for this header.
        retorno = this.salvar();

        if (retorno < 1)
          {
            this.getErros().gerarErro("Erro ao cancelar capa");
            return;
          }

        // Editar a capa
        this.editar();

      }


    /**
     * Drops the time of day by formatting to a day string and parsing it back; for example, 15/03
     * 14:30 becomes 15/03 00:00.
     */
    public static Date getSoData(Date d)
      {
        return UtilDate.strToDate(UtilDate.format(d, "dd/MM/yyyy"), "dd/MM/yyyy");
      }
    
    public static String getDescStatus(int status)
      {
        String desc = "";
        
        switch (status)
          {
            case 0:
              {
                desc = "Aberta";
                break;
              }
              
            case 1:
              {
                desc = "Aplicada";
                break;
              }
              
              
              
            case 2:
              {
                desc = "Cancelada";
                break;
              }
            
            
            default:
               {
                 desc = "Não cadastrado";
               }
          }        
        
        
        // The code is padded to two digits; for example, 1 gives "01 - Aplicada" and 7 gives "07 -
        // Não cadastrado".
        return Funcoes.format(status, "00") + " - " +desc;
      }

    public static void main(String[] args)
      {
      }

    public boolean permissaoCategoria()
      {
        // Checks the user's permission for the promotion category maintenance point through the
        // base class.
        return super.permissao(Pontos_Senha.PRECPROMOCAO_MANUTENCAOCATEGORIA);
      }
  }
