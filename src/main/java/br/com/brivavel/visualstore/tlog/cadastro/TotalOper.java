/*
 * Reads, writes and deletes one TOTAL_OPER row at a time, using the public TotalOperData held in
 * data as the single shared record. Six columns (store, date, PDV, coupon number, transaction and
 * NSU) identify a row, and existe, editar, salvar and excluir all build their queries from them.
 * incluir fills defaults and marks an insertion, while editar or editarOper load a stored row and
 * mark an edit. salvar then validates the record, chooses INSERT or UPDATE from that state and
 * commits or rolls back. Failures are not thrown: they go into data.erros, which most public
 * methods clear first, so callers check it after each call.
 */
package br.com.brivavel.visualstore.tlog.cadastro;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;

import java.util.Date;

public class TotalOper extends Base
{

    /**
     * Hands the connection to Base through setConexao; existe later reads it back with getConexao
     * for its lookup.
     */
    public TotalOper(Conexao banco)
    {
        super();
        super.setConexao(banco);
    }
    
    /**
     * Every method reads or fills this one object: its fields, its operation state and its error
     * list. Callers inspect it after a call, and loading another row overwrites it.
     */
    public TotalOperData data = new TotalOperData();

    /**
     * Clears errors and gives every field a blank default: numeric fields get zero, the date gets
     * a new Date, the times get UtilDate.now(), the transaction gets TotalOperData.TRANSACAO (30)
     * and the responsible field gets "000000". It then marks an insertion, so the next salvar
     * checks for a duplicate key and issues an INSERT.
     */
    public void incluir() 
    {

        data.erros.inicializar();

        data.setLoja(0);
        data.setData(new Date());
        data.setNumPdv((short) 0);
        data.setNumCupom(0);
        data.setTransacao(TotalOperData.TRANSACAO);
        data.setNsu(0);
        data.setHora(UtilDate.now());
        data.setOperador(0);
        data.setVendaBruta(0);
        data.setDescontos(0);
        data.setCancelamentos(0);
        data.setQtItensCanc(0);
        data.setQtCuponsCanc(0);
        data.setResponsavel("000000");
        data.setHoraentrada(UtilDate.now());
        data.setHorasaida(UtilDate.now());
        data.setQtitens(0);
        data.setQtitensvenda(0);
        data.setQtcuponsvenda(0);
        data.setTempovenda(0);
        data.setTempopausa(0);
        data.setTempodisp(0);
        data.setTemporeceb(0);
        data.setGtInicial(0);
        data.setGtFinal(0);
        data.setRecebimentos(0);
        data.setPagamentos(0);
        data.setNsuinicial(0);
        data.setNsufinal(0);
        data.setQtcuponsident(0);
        data.setValorident(0);
        data.setVendaNota(0);
        data.setEventoCupom(0);
        data.setEventoNsu(0);
        data.setInclusao();

    }

    /**
     * Finds a row by store, date and PDV with NSU fixed at 0, then reloads it through editar using
     * that first row's coupon number and transaction. For example, with store 1 and PDV 3, a first
     * row with NUM_CUPOM 120 and TRANSACAO 30 leads to editar(1, date, 3, 120, 30, 0).
     */
    public boolean editarOper(int loja, Date dt, int numPdv)
    {

        data.erros.inicializar();

        SQLCreator objSqlCreator = new SQLCreator("TOTAL_OPER");

        objSqlCreator.addCampo("*");
        objSqlCreator.addCampo("LOJA", toString(loja), true);
        objSqlCreator.addCampo("DATA", toString(dt), true);
        objSqlCreator.addCampo("NUM_PDV", toString(numPdv), true);
        objSqlCreator.addCampo("NSU", toString(0), true);

        IRecordSet rst = getRecordSet(objSqlCreator.getSelect());
        if (!rst.next())
        {
            rst.close();
            data.erros.gerarErro("Redução não cadastrado.");
            return false;
        }
        boolean retorno = false;

        // editar clears data.erros, so the check for a second matching row has to run after it or
        // its error would be wiped. In that case the method still returns true while data.erros
        // holds the error.
        retorno = editar(loja, rst.getDate("DATA"), numPdv, rst.getInt("NUM_CUPOM"), rst.getShort("TRANSACAO"), rst.getInt("NSU"));
        if (retorno)
            if (rst.next())//Verifica se existe mais de uma redução Z cadastrada
                data.erros.gerarErro("Existe mais de uma Redução Z para este dia.");
        // editar opens and closes its own record set, so this one is still open here and must be
        // closed.
        rst.close();
        return retorno;

    }

    /**
     * Loads the row that matches all six key values into data by copying each column into its
     * setter, then marks an edit so the next salvar issues an UPDATE. When no row matches, it
     * returns false with "Total Operador não cadastrado." and leaves data's fields as they were.
     */
    public boolean editar(int loja, Date pdata, int numPdv, int numCupom, short transacao, int nsu)
    {

        data.erros.inicializar();

        SQLCreator objSqlCreator = new SQLCreator("TOTAL_OPER");

        objSqlCreator.addCampo("*");
        objSqlCreator.addCampo("LOJA", toString(loja), true);
        objSqlCreator.addCampo("DATA", toString(pdata), true);
        objSqlCreator.addCampo("NUM_PDV", toString(numPdv), true);
        objSqlCreator.addCampo("NUM_CUPOM", toString(numCupom), true);
        objSqlCreator.addCampo("TRANSACAO", toString(transacao), true);
        objSqlCreator.addCampo("NSU", toString(nsu), true);

        IRecordSet rst = getRecordSet(objSqlCreator.getSelect());
        if (!rst.next())
        {
            rst.close();
            data.erros.gerarErro("Total Operador não cadastrado.");
            return false;
        }

        // Some column names differ from the setter names, for example QTD_ITENSVENDA into
        // setQtitensvenda and GTINICIAL into setGtInicial. Renaming a column needs matching
        // changes here and in salvar.
        data.setLoja(rst.getInt("LOJA"));
        data.setData(rst.getDate("DATA"));
        data.setNumPdv(rst.getShort("NUM_PDV"));
        data.setNumCupom(rst.getInt("NUM_CUPOM"));
        data.setTransacao(rst.getShort("TRANSACAO"));
        data.setNsu(rst.getInt("NSU"));
        data.setHora(rst.getDate("HORA"));
        data.setOperador(rst.getInt("OPERADOR"));
        data.setVendaBruta(rst.getDouble("VENDA_BRUTA"));
        data.setDescontos(rst.getDouble("DESCONTOS"));
        data.setCancelamentos(rst.getDouble("CANCELAMENTOS"));
        data.setQtItensCanc(rst.getInt("QT_ITENS_CANC"));
        data.setQtCuponsCanc(rst.getInt("QT_CUPONS_CANC"));
        data.setResponsavel(rst.getString("RESPONSAVEL"));
        data.setHoraentrada(rst.getDate("HORA_ENTRADA"));
        data.setHorasaida(rst.getDate("HORA_SAIDA"));
        data.setQtitens(rst.getInt("QT_ITENS"));
        data.setQtitensvenda(rst.getInt("QTD_ITENSVENDA"));
        data.setQtcuponsvenda(rst.getInt("QTD_CUPONSVENDA"));
        data.setTempovenda(rst.getInt("TEMPO_VENDA"));
        data.setTempopausa(rst.getInt("TEMPO_PAUSA"));
        data.setTempodisp(rst.getInt("TEMPO_DISP"));
        data.setTemporeceb(rst.getInt("TEMPO_RECEB"));
        data.setGtInicial(rst.getDouble("GTINICIAL"));
        data.setGtFinal(rst.getDouble("GTFINAL"));
        data.setRecebimentos(rst.getDouble("RECEBIMENTOS"));
        data.setPagamentos(rst.getDouble("PAGAMENTOS"));
        data.setNsuinicial(rst.getInt("NSUINICIAL"));
        data.setNsufinal(rst.getInt("NSUFINAL"));
        data.setQtcuponsident(rst.getInt("QT_CUPONS_IDENT"));
        data.setValorident(rst.getDouble("VALORIDENT"));
        data.setVendaNota(rst.getDouble("VENDA_NOTA"));
        data.setEventoCupom(rst.getInt("EVENTO_CUPOM"));
        data.setEventoNsu(rst.getInt("EVENTO_NSU"));

        rst.close();
        rst = null;
        data.setEdicao();
        objSqlCreator = null;
        return true;

    }

    /**
     * Returns the row count from executeSQL, or 0 when validation fails. The transaction opens
     * first, so every exit has to close it: validation errors and failed writes roll back, and a
     * successful write commits.
     */
    public int salvar()
    {

        int retorno = 0;
        boolean duplicado = false;
        beginTrans();

        // With no operation set, the existence check decides. A record filled only through setters
        // whose key is already stored becomes an UPDATE; otherwise it becomes an INSERT.
        if (data.isNone())
        {
            if (existe(data.getLoja(), data.getData(), data.getNumPdv(), data.getNumCupom(), data.getTransacao(), data.getNsu()))
                data.setEdicao();
            else
                data.setInclusao();
        }
        else
        {
            // An explicit insertion whose key already exists is marked as a duplicate and is not
            // turned into an update.
            if (data.isInclusao())
            {
                if (existe(data.getLoja(), data.getData(), data.getNumPdv(), data.getNumCupom(), data.getTransacao(), data.getNsu()))
                    duplicado = true;
            }
        }

        // critica resets data.erros before it checks the operation, so the duplicate-key error
        // found just above is raised after it.
        critica();
        if (duplicado)
            data.erros.gerarErro("Saida de Operador já cadastrado.");

        if (data.erros.getErro())
        {
            // The transaction is rolled back here on validation errors. A failed execute
            // further down also rolls it back.
            roolbackTrans();
            return retorno;
        }

        SQLCreator objSqlCreator = new SQLCreator("TOTAL_OPER");

        // These are the same six key columns that existe, editar and excluir use, taken from
        // data's current values.
        objSqlCreator.addCampo("LOJA", toString(data.getLoja()), true);
        objSqlCreator.addCampo("DATA", toString(data.getData()), true);
        objSqlCreator.addCampo("NUM_PDV", toString(data.getNumPdv()), true);
        objSqlCreator.addCampo("NUM_CUPOM", toString(data.getNumCupom()), true);
        objSqlCreator.addCampo("TRANSACAO", toString(data.getTransacao()), true);
        objSqlCreator.addCampo("NSU", toString(data.getNsu()), true);
        objSqlCreator.addCampo("HORA", toString(data.getHora()));
        // The operator number goes through Funcoes.format with the pattern "000000" before it is
        // written, while editar reads it back with getInt.
        objSqlCreator.addCampo("OPERADOR", toString(Funcoes.format(data.getOperador(), "000000")));
        objSqlCreator.addCampo("VENDA_BRUTA", toString(data.getVendaBruta()));
        objSqlCreator.addCampo("DESCONTOS", toString(data.getDescontos()));
        objSqlCreator.addCampo("CANCELAMENTOS", toString(data.getCancelamentos()));
        objSqlCreator.addCampo("QT_ITENS_CANC", toString(data.getQtItensCanc()));
        objSqlCreator.addCampo("QT_CUPONS_CANC", toString(data.getQtCuponsCanc()));
        objSqlCreator.addCampo("RESPONSAVEL", toString(data.getResponsavel()));
        objSqlCreator.addCampo("HORA_ENTRADA", toString(data.getHoraentrada()));
        objSqlCreator.addCampo("HORA_SAIDA", toString(data.getHorasaida()));
        objSqlCreator.addCampo("QT_ITENS", toString(data.getQtitens()));
        objSqlCreator.addCampo("QTD_ITENSVENDA", toString(data.getQtitensvenda()));
        objSqlCreator.addCampo("QTD_CUPONSVENDA", toString(data.getQtcuponsvenda()));
        objSqlCreator.addCampo("TEMPO_VENDA", toString(data.getTempovenda()));
        objSqlCreator.addCampo("TEMPO_PAUSA", toString(data.getTempopausa()));
        objSqlCreator.addCampo("TEMPO_DISP", toString(data.getTempodisp()));
        objSqlCreator.addCampo("TEMPO_RECEB", toString(data.getTemporeceb()));
        objSqlCreator.addCampo("GTINICIAL", toString(data.getGtInicial()));
        objSqlCreator.addCampo("GTFINAL", toString(data.getGtFinal()));
        objSqlCreator.addCampo("RECEBIMENTOS", toString(data.getRecebimentos()));
        objSqlCreator.addCampo("PAGAMENTOS", toString(data.getPagamentos()));
        objSqlCreator.addCampo("NSUINICIAL", toString(data.getNsuinicial()));
        objSqlCreator.addCampo("NSUFINAL", toString(data.getNsufinal()));
        objSqlCreator.addCampo("QT_CUPONS_IDENT", toString(data.getQtcuponsident()));
        objSqlCreator.addCampo("VALORIDENT", toString(data.getValorident()));
        objSqlCreator.addCampo("VENDA_NOTA", toString(data.getVendaNota()));
        objSqlCreator.addCampo("EVENTO_CUPOM", toString(data.getEventoCupom()));
        objSqlCreator.addCampo("EVENTO_NSU", toString(data.getEventoNsu()));

        // The edit state comes from editar, from the existence check above, or from an earlier
        // successful salvar; anything else takes the INSERT path.
        if (data.isEdicao())
        {
            retorno = executeSQL(objSqlCreator.getUpdate());
        }
        else
            retorno = executeSQL(objSqlCreator.getInsert());

        // A count of zero or less counts as a failed write. After a successful write the record is
        // marked as an edit, so calling salvar again on the same object updates the row instead of
        // inserting it a second time.
        if (retorno <= 0)
        {
            data.erros.gerarErro("Erro de atualização.");
            roolbackTrans();
        }
        else
        {
            data.setEdicao();
            commitTrans();
        }

        objSqlCreator = null;
        return retorno;

    }

    /**
     * Deletes the row with the given six-part key. It returns 0 with "Saida de Operador não
     * cadastrado." when existe finds no such row. Otherwise it returns the executeSQL count, and a
     * count of zero or less adds "Erro de exclusão.". It does not change data's fields.
     */
    public int excluir(int loja, java.util.Date pdata, int numPdv, int numCupom, short transacao, int nsu)
    {

        int retorno = 0;
        data.erros.inicializar();

        if (!existe(loja, pdata, numPdv, numCupom, transacao, nsu))
            data.erros.gerarErro("Saida de Operador não cadastrado.");

        if (data.erros.getErro())
        {
            return retorno;
        }

        SQLCreator objSqlCreator = new SQLCreator("TOTAL_OPER");
        objSqlCreator.addCampo("LOJA", toString(loja), true);
        objSqlCreator.addCampo("DATA", toString(pdata), true);
        objSqlCreator.addCampo("NUM_PDV", toString(numPdv), true);
        objSqlCreator.addCampo("NUM_CUPOM", toString(numCupom), true);
        objSqlCreator.addCampo("TRANSACAO", toString(transacao), true);
        objSqlCreator.addCampo("NSU", toString(nsu), true);

        retorno = executeSQL(objSqlCreator.getDelete());
        if (retorno <= 0)
            data.erros.gerarErro("Erro de exclusão.");

        if (data.erros.getErro())
        {
            objSqlCreator = null;
            return retorno;
        }

        objSqlCreator = null;
        return retorno;

    }

    /**
     * Only the operation codes 1 and 2 pass. Any other value held by data, including an unset
     * state, raises "Operação inválida.", which makes salvar roll back.
     */
    private void critica()
    {
        data.erros.inicializar();
        switch (data.getOperacao())
        {
            case 1:
                break;
            case 2:
                break;
            default:
                data.erros.gerarErro("Operação inválida.");
        }
    }

    /**
     * Compares the date, store, coupon number, PDV and transaction, plus five monetary totals
     * compared exactly as doubles. NSU, the times, the operator and the counts are ignored, so two
     * records that differ only in NSU are equal. This object's date must be set, because equals is
     * called on it.
     */
    @Override
    public boolean equals(Object obj)
    {

        if (this == obj)
        {
            return true;
        }
        else if (obj instanceof TotalOper)
        {
            TotalOper o = (TotalOper) obj;

            if (!(data.getData().equals(o.data.getData())))
            {
                return false;
            }
            if (data.getLoja() != o.data.getLoja())
            {
                return false;
            }
            if (data.getNumCupom() != o.data.getNumCupom())
            {
                return false;
            }
            if (data.getNumPdv() != o.data.getNumPdv())
            {
                return false;
            }
            if (data.getTransacao() != o.data.getTransacao())
            {
                return false;
            }
            if (data.getVendaBruta() != o.data.getVendaBruta())
            {
                return false;
            }
            if (data.getDescontos() != o.data.getDescontos())
            {
                return false;
            }
            if (data.getCancelamentos() != o.data.getCancelamentos())
            {
                return false;
            }
            if (data.getGtInicial() != o.data.getGtInicial())
            {
                return false;
            }
            if (data.getGtFinal() != o.data.getGtFinal())
            {
                return false;
            }
            if (data.getRecebimentos() != o.data.getRecebimentos())
            {
                return false;
            }
            return true;
        }
        return false;

    }

    /**
     * The parameter named data hides the field, so inside this method data means the date argument
     * and not the TotalOperData. getExiste runs the check on the connection returned by
     * getConexao.
     */
    public boolean existe(int loja, java.util.Date data, int numPdv, int numCupom, short transacao, int nsu)
    {

        boolean retorno = false;

        SQLCreator objSqlCreator = new SQLCreator("TOTAL_OPER");
        objSqlCreator.addCampo("LOJA", toString(loja), true);
        objSqlCreator.addCampo("DATA", toString(data), true);
        objSqlCreator.addCampo("NUM_PDV", toString(numPdv), true);
        objSqlCreator.addCampo("NUM_CUPOM", toString(numCupom), true);
        objSqlCreator.addCampo("TRANSACAO", toString(transacao), true);
        objSqlCreator.addCampo("NSU", toString(nsu), true);

        retorno = objSqlCreator.getExiste(getConexao());

        objSqlCreator = null;
        return retorno;
    }
}
