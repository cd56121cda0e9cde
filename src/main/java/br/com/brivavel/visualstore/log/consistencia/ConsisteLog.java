/*
 * Drives a COM component through JACOB: it opens a database connection object, runs the
 * component's Consistir routine, then exposes its errors, totals and per-record fields. Calls need
 * this order: initialize, then ConsistirLog, then carregarRegistro or carregarRegistroPdvDiv
 * before any typed field getter, and finalize last to close the connection and release COM.
 * verificarTotOper uses only the Java Conexao: when the daily total row differs from the sum of
 * operator rows, it stores the difference as one synthetic operator row.
 */
package br.com.brivavel.visualstore.log.consistencia;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.enums.EnmVmixConfAutomacao;

import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.ComThread;
import com.jacob.com.Variant;

import java.util.Date;

public class ConsisteLog {
    /**
     * objConexao is set by initialize, objConsisteLog by ConsistirLog, erro at the end of
     * ConsistirLog, and objCampo by the record loaders. Each stays null until then, so a reader
     * called before its producer throws NullPointerException.
     */
    ActiveXComponent objConsisteLog = null;
    ActiveXComponent objConexao = null;
    ActiveXComponent objCampo = null;
    ActiveXComponent erro = null;
    private byte tipo;
    private byte finEncargos;
    private boolean intervencao;
    /**
     * nl and dt change only through their setters and carry over between ConsistirLog calls; dt
     * may still be null when it is passed on.
     */
    private int nl;
    private Date dt;
    private boolean usa90;
    private int critoper;

    private Conexao conexao;

    public ConsisteLog(Conexao conexao) {
        this.conexao = conexao;
    }

    public void initialize() {
        // Initialises COM on the calling thread in the multithreaded apartment. This must happen
        // before any ActiveXComponent is created, and finalize's ComThread.Release undoes it.
        ComThread.InitMTA();
        objConexao = new ActiveXComponent("VisualStore.clsConexoes");
        // The configured path parameter is joined directly to a relative suffix, so it must end
        // with a path separator for the result to be a valid path.
        objConexao.setProperty("StrConexao",
                Funcoes.getParametro(EnmVmixConfAutomacao.AUTOMACAO_PATHCOMP.getParametro()) + "vmix/dataisp/ParamCentral.mdb");
        objConexao.invoke("OpenConnection");
    }

    /**
     * Overrides Object.finalize, so besides any explicit call the runtime may also invoke it when
     * collecting the object. The null check lets it run even if initialize never did.
     */
    public void finalize() {
        if (objConexao != null)
            objConexao.invoke("closeConnection");
        ComThread.Release();
    }

    public void ConsistirLog() {
        // Runs the check without the AjustaLog step.
        ConsistirLog(false);
    }

    public void ConsistirLog(boolean ajustalog) {
        // tipo takes the Java connection's type for getTipo. The value passed to Parametrizar
        // below is read from the COM connection object instead.
        tipo = conexao.getTipoConexao();
        // These four are reset on every call, so Parametrizar always receives 0 or false for them,
        // whatever the setters stored earlier.
        finEncargos = 0;
        intervencao = false;
        usa90 = false;
        critoper = 0;

        String path = Funcoes.getParametro(EnmVmixConfAutomacao.AUTOMACAO_PATHCOMP.getParametro());

        // A new component is created on each call and replaces the earlier one, so totals and
        // records read afterwards come from the latest run.
        objConsisteLog = new ActiveXComponent("VisualStore.clsConsisteLog");

        // Passes four objects taken from the connection component, so initialize must have opened
        // it first.
        objConsisteLog.invoke("Bancos", new Variant[]{
            objConexao.getProperty("adoLog"),
            objConexao.getProperty("adoBSP"),
            objConexao.getProperty("adoEst"),
            objConexao.getProperty("Parametros")});

        // Arguments are positional and must match the order the component's Parametrizar expects.
        objConsisteLog.invoke("Parametrizar", new Variant[]{
            new Variant(objConexao.invoke("getTipoConexao").getByte()),
            new Variant(finEncargos),
            new Variant(intervencao),
            new Variant(nl),
            new Variant(dt),
            new Variant(usa90),
            new Variant(critoper),
            new Variant(path)});

        // Both values are read from static Sistema fields on each call, so a change there applies
        // to the next run.
        objConsisteLog.setProperty("CriticaVendaInformada", Sistema.ConsisteVendaInformada);
        objConsisteLog.setProperty("DataInicioCat52", new Variant(Sistema.DataInicioCat52));

        // When requested, AjustaLog runs on the same component before Consistir.
        if (ajustalog)
            objConsisteLog.invoke("AjustaLog");

        objConsisteLog.invoke("Consistir");

        // Wraps the component's Erros object after Consistir; hasErro and getErroMessage read from
        // it.
        erro = new ActiveXComponent(objConsisteLog.getProperty("Erros").toDispatch());
    }

    public void setTipo(byte tipo) {
        this.tipo = tipo;
    }

    public byte getTipo() {
        return tipo;
    }

    public void setFinEncargos(byte finEncargos) {
        this.finEncargos = finEncargos;
    }

    public void setIntervencao(boolean intervencao) {
        this.intervencao = intervencao;
    }

    public void setNl(int nl) {
        this.nl = nl;
    }

    public void setDt(Date dt) {
        this.dt = dt;
    }

    public void setUsa90(boolean usa90) {
        this.usa90 = usa90;
    }

    public void setCritoper(int critoper) {
        this.critoper = critoper;
    }

    public static void main(String[] args) {
    }

    public ActiveXComponent getObjConsisteLog() {
        return objConsisteLog;
    }

    /**
     * Uses its own COM initialisation and a fresh connection component that it never opens, so it
     * does not depend on initialize. The finally block releases COM even when creation or the call
     * fails.
     */
    public String getVersao() {
        String versao = "";
        ActiveXComponent objVersao = null;

        try {
            ComThread.InitMTA();

            objVersao = new ActiveXComponent("VisualStore.clsConexoes");
            // String.valueOf on the returned Variant yields its toString text.
            versao = String.valueOf(objVersao.invoke("getVersao"));
        } finally {
            objVersao = null;
            ComThread.Release();
        }

        return versao;
    }

    public ActiveXComponent getObjCampo() {
        return objCampo;
    }

    public boolean hasErro() {
        return erro.getProperty("Erro").getBoolean();
    }

    public String getErroMessage() {
        return erro.invoke("MensagemHTML").getString();
    }

    /**
     * The component's int result is widened to long.
     */
    public long countPdvDivergentes() {
        return objConsisteLog.invoke("countPdvDivergentes").getInt();
    }

    public long getQtdeLogs() {
        return objConsisteLog.invoke("countCampos").getInt();
    }

    /**
     * Returns the field's int value widened to double. Field names are trimmed before lookup, so a
     * null name throws NullPointerException.
     */
    public double getInt(String pField) {
        return objCampo.invoke(pField.trim()).getInt();
    }

    public double getDouble(String pField) {
        // Currency values come scaled by 10000
        double retorno = objCampo.invoke(pField.trim()).getCurrency().longValue();
        // The division is done in double, so a raw value of 1234567 gives 123.4567.
        return retorno / 10000;
    }

    public boolean getBoolean(String pField) {
        return objCampo.invoke(pField.trim()).getBoolean();
    }

    public byte getByte(String pField) {
        return objCampo.invoke(pField.trim()).getByte();
    }

    public String getString(String pField) {
        return objCampo.invoke(pField.trim()).getString();
    }

    public void carregarRegistro(int x) {
        // Replaces objCampo, so the typed getters read from this record until the next load. The
        // index is passed to getCampo unchanged.
        objCampo = new ActiveXComponent(objConsisteLog.invoke("getCampo", new Variant[]{new Variant(x)}).getDispatch());
    }

    public void carregarRegistroPdvDiv(int x) {
        // Shares objCampo with carregarRegistro, so loading a divergent-PDV record discards any
        // log record loaded before it.
        objCampo = new ActiveXComponent(objConsisteLog.invoke("getCampoPdvDiv", new Variant[]{new Variant(x)}).getDispatch());
    }

    public long getQtdePdvsDiv() {
        return objConsisteLog.invoke("countCamposPdvDiv").getInt();
    }

    public double getTotVendasLog() {
        return objConsisteLog.invoke("retTotalVendasLog").getDouble();
    }

    public double getTotDevolucaoLog() {
        return objConsisteLog.invoke("retTotalDevolucao").getDouble();
    }

    public double getVendaLiquida() {
        return objConsisteLog.invoke("retTotalLiquido").getDouble();
    }

    public double getTotRecebLog() {
        return objConsisteLog.invoke("retTotalRecebLog").getDouble();
    }

    public double getTotGeralLog() {
        return objConsisteLog.invoke("retTotalGeral").getDouble();
    }

    public double getVendasEstat() {
        return objConsisteLog.invoke("retTotalVendasEstatistica").getDouble();
    }

    public double getVendasPdv() {
        return objConsisteLog.invoke("retTotalVendasPDV").getDouble();
    }

    public double getVendasOper() {
        return objConsisteLog.invoke("retTotalVendasOper").getDouble();
    }

    public double getVendasFinaliz() {
        return objConsisteLog.invoke("retTotalVendasFinaliz").getDouble();
    }

    public double getVendasVendedor() {
        return objConsisteLog.invoke("retTotalVendasVend").getDouble();
    }

    public byte getEstatisticaConsistida() {
        return objConsisteLog.invoke("EstatisticaConsistida").getByte();
    }

    /**
     * Turns a verificarTotOper return code into a numbered message. Codes 2 and 4 give the same
     * text, and any other code, such as -1, gets the unidentified suffix.
     */
    public String msgVerificarTotOper(int retorno) {
        switch (retorno) {
            case 0:
                return "0 - Verificação realizada com sucesso.";
            case 1:
                return "1 - Nenhum Operador encontrado.";
            case 2:
                return "2 - Não existe valor a ser corrigido.";
            case 3:
                return "3 - Fechamento Z não encontrado.";
            case 4:
                return "4 - Não existe valor a ser corrigido.";
            default:
                return String.valueOf(retorno) + " - Não Identificado.";
        }
    }

    /**
     * Returns 0 after writing the synthetic total_oper row, or 1 to 4 when it stops early,
     * matching msgVerificarTotOper. It reads the highest nsufinal and requires item_venda or
     * pagamentos rows past it. It then sums total_oper without the synthetic row, subtracts that
     * sum from total_dia and stores the difference.
     */
    public int verificarTotOper(Date data, int loja, int pdv) {
        int nsufinal = 0;
        IRecordSet rst;
        boolean existeitem = false;
        double venda_bruta = 0;
        double descontos = 0;
        double cancelamentos = 0;
        double recebimentos = 0;
        double pagamentos = 0;

        rst = conexao.getRecordSet("select max(nsufinal) as nsufinal from total_oper"
                + " where data = " + conexao.toString(data)
                + " and  loja = " + conexao.toString(loja)
                + " and  num_pdv = " + conexao.toString(pdv));
        // Code 1 when the max query yields no row; otherwise nsufinal becomes the cut-off for both
        // counts below.
        if (!rst.next()) {
            rst.close();
            return 1;
        }
        nsufinal = rst.getInt("nsufinal");
        rst.close();

        rst = conexao.getRecordSet("select count(*) as qtde from item_venda "
                + " where data = " + conexao.toString(data)
                + " and  loja = " + conexao.toString(loja)
                + " and  num_pdv = " + conexao.toString(pdv)
                + " and  nsu > " + conexao.toString(nsufinal));
        // Either count being positive is enough; both queries still run even when the first
        // already found rows.
        if (rst.next()) if (rst.getInt("qtde") > 0) existeitem = true;
        rst.close();

        rst = conexao.getRecordSet("select count(*) as qtde from pagamentos "
                + " where data = " + conexao.toString(data)
                + " and  loja = " + conexao.toString(loja)
                + " and  num_pdv = " + conexao.toString(pdv)
                + " and  nsu > " + conexao.toString(nsufinal));
        if (rst.next()) if (rst.getInt("qtde") > 0) existeitem = true;
        rst.close();

        // Code 2: nothing was recorded past the last nsufinal, so no correction is attempted.
        if (!existeitem)
            return 2;

        // The NOT clause leaves out the synthetic row this method writes, so a rerun compares
        // against operator rows only. If the query returns no row, the local sums stay at 0.
        rst = conexao.getRecordSet("select sum(venda_bruta) as venda_bruta,sum(descontos) as descontos,"
                + " sum(cancelamentos) as cancelamentos , sum(recebimentos) as recebimentos,"
                + " sum(pagamentos) as pagamentos"
                + " from total_oper"
                + " where  data = " + conexao.toString(data)
                + " and  loja = " + conexao.toString(loja)
                + " and  num_pdv = " + conexao.toString(pdv)
                + " and  not (num_cupom = " + conexao.toString(999999)
                + " and  transacao = " + conexao.toString(0)
                + " and  nsu = " + conexao.toString(999999) + ")");
        if (rst.next()) {
            venda_bruta = rst.getDouble("venda_bruta");
            descontos = rst.getDouble("descontos");
            cancelamentos = rst.getDouble("cancelamentos");
            recebimentos = rst.getDouble("recebimentos");
            pagamentos = rst.getDouble("pagamentos");
        }
        rst.close();

        rst = conexao.getRecordSet("select venda_bruta,descontos,cancelamentos, recebimentos, pagamentos"
                + " from total_dia"
                + " where  data = " + conexao.toString(data)
                + " and  loja = " + conexao.toString(loja)
                + " and  num_pdv = " + conexao.toString(pdv));
        // Code 3: no daily row exists for this date, store and PDV.
        if (!rst.next()) {
            rst.close();
            return 3;
        }
        // Each figure becomes the daily value minus the operator sum. For example, a total_dia
        // venda_bruta of 1000.00 against operator rows summing to 940.00 leaves 60.00. Negative
        // results are kept when the operator rows exceed the day.
        venda_bruta = rst.getDouble("venda_bruta") - venda_bruta;
        descontos = rst.getDouble("descontos") - descontos;
        cancelamentos = rst.getDouble("cancelamentos") - cancelamentos;
        recebimentos = rst.getDouble("recebimentos") - recebimentos;
        pagamentos = rst.getDouble("pagamentos") - pagamentos;
        rst.close();

        // Code 4 requires all five differences to be exactly 0, so even a tiny residue from double
        // subtraction counts as a difference.
        if (venda_bruta == 0 && descontos == 0 && cancelamentos == 0 && recebimentos == 0 && pagamentos == 0)
            return 4;

        SQLCreator sql = new SQLCreator("total_oper");
        sql.addCampo("data", conexao.toString(data), true);
        sql.addCampo("loja", conexao.toString(loja), true);
        sql.addCampo("num_pdv", conexao.toString(pdv), true);
        // The 999999 key values mark the synthetic row. The sum above excludes any earlier
        // synthetic row, and deleting by the same key before inserting keeps only one such row per
        // day, store and PDV.
        sql.addCampo("num_cupom", conexao.toString(999999), true);
        sql.addCampo("transacao", conexao.toString(0), true);
        sql.addCampo("nsu", conexao.toString(999999), true);
        // Only the hora stamp changes between reruns; operador is the string 999999 and the
        // counters and times are fixed at 1.
        sql.addCampo("hora", conexao.toString(UtilDate.now()));
        sql.addCampo("operador", conexao.toString("999999"));
        sql.addCampo("venda_bruta", conexao.toString(venda_bruta));
        sql.addCampo("descontos", conexao.toString(descontos));
        sql.addCampo("cancelamentos", conexao.toString(cancelamentos));
        sql.addCampo("tempo_venda", conexao.toString(1));
        sql.addCampo("tempo_pausa", conexao.toString(1));
        sql.addCampo("tempo_disp", conexao.toString(1));
        sql.addCampo("tempo_receb", conexao.toString(1));
        sql.addCampo("recebimentos", conexao.toString(recebimentos));
        sql.addCampo("pagamentos", conexao.toString(pagamentos));
        sql.addCampo("qtd_cuponsvenda", conexao.toString(1));
        sql.addCampo("qtd_itensvenda", conexao.toString(1));

        conexao.executeSQL(sql.getDelete());
        conexao.executeSQL(sql.getInsert());

        return 0;
    }
 }
