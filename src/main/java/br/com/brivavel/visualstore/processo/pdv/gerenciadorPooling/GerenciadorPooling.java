/*
 * Keeps a set of external pooling executables running, one per active pooling and type, and
 * restarts any that disappear from the task list or stop reporting activity. The constructor reads
 * the active poolings from the database into processosFull. run then resets the INFO_POOLING
 * control table, kills any running pooling processes, recreates each executable as a renamed copy
 * of PoolingVendasCentral.exe, and loops forever. Each cycle rebuilds processosInicia from two
 * checks, launches whatever it holds, stamps the launch time and sleeps three seconds. Both maps
 * use the key codigo|tipo, so a process flagged by both checks is started only once.
 */
package br.com.brivavel.visualstore.processo.pdv.gerenciadorPooling;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.parametros.old.ParamBsp1003;
import br.com.brivavel.visualstore.threadmonitor.NotificaEtapaData;
import br.com.brivavel.visualstore.threadmonitor.ThreadTime;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;
import br.com.brivavel.visualstore.utils.GravaLogExecucao;

import java.io.BufferedReader;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

public class GerenciadorPooling extends ThreadTime{

    /**
     * Folder that holds the base executable and its copies. The parameter value is joined to
     * "vmix" with no separator, so it must end in one, as the default does.
     */
    private static final File FILE_POOLING = new File(Funcoes.getParametro("GERAL.PATHCENTRAL", "C:" + File.separator + "visualstore" + File.separator) + "vmix" + File.separator + "exec");
    Conexao con;
    /**
     * Every pooling to supervise, keyed codigo|tipo. It is filled once in the constructor and only
     * read afterwards.
     */
    private HashMap<String, ProcessoPooling> processosFull;
    /**
     * Poolings to start in the current cycle; it is cleared at the start of each verificaPoolings.
     */
    private HashMap<String, ProcessoPooling> processosInicia;
    ParamBsp1003 params;
    
    public GerenciadorPooling(Conexao con) {
        this(con, new ParamBsp1003(con));
    }

    /**
     *
     * @param params Parametros do bsp1003
     */
    public GerenciadorPooling(Conexao con, ParamBsp1003 params) {
        this.con = con;
        this.params = params;
        this.processosFull = new HashMap<>();
        this.processosInicia = new HashMap<>();
        this.setNotificaEtapa(new NotificaEtapaData("Carregando Poolings"));
        // Runs before run, so setup and every cycle see the full set. params must already be
        // usable here, because carregarProcessos reads isUsaEstatistica.
        carregarProcessos();
    }

    @Override
    public void init() throws Exception {
    }

    @Override
    public void run() {
        // Order matters. Control rows must exist before atualizaVivo updates them, and running
        // processes are killed before their executables are deleted and recopied.
        geraInfoPooling();
        destroiProcessos();
        geraPoolingLojas();
        params.find();

        while (true) {
            // A failing cycle is only reported, so the loop never ends.
            try {
                roda();
            } catch (Exception e) {
                setNotificaEtapa(new NotificaEtapaData("Erro de execução. " + e.getMessage()));
            }
        }
    }

    private void roda() throws Exception {
        verificaPoolings();
        inicializaPooling();

        this.setNotificaEtapa(new NotificaEtapaData("Aguardando próxima verificação."));
        sleepThread(3000);
    }

    private void carregarProcessos() {
        // Each branch yields one row per active pooling with its lowest and highest store. Tipo 1
        // is always loaded, tipo 2 only when statistics are enabled and tipo 3 only when
        // integration is. Tipo 3 reads the same tables as tipo 1, so each sales pooling yields a
        // second process over the same store range.
        String queryInfo = "select pooling, 1 AS TIPO, 'PoolingVendasCentral' as nome, ' ' as comp, min(loja) as ljini, max(loja) as ljfim "
                        + "from pool_venda_lojas pl "
                        + "inner join POOL_VENDA p on p.CODIGO = pl.POOLING and p.SITUACAO = 1 "
                        + "group by POOLING ";
        if (params.isUsaEstatistica()) {
            queryInfo +=    "UNION ALL "
                        +   "select pooling, 2 AS TIPO, 'PoolingEstatistica' as nome, 'Estatistica' AS comp, min(loja) as ljini, max(loja) as ljfim "
                        +   "from pool_ESTAT_lojas pl "
                        +   "\tinner join POOL_ESTAT p on p.CODIGO = pl.POOLING and p.SITUACAO = 1 "
                        +   "group by POOLING ";
        }
        if (usaIntegracao()) {
            queryInfo +=     "UNION ALL "
                            + "select\tpooling, 3 AS TIPO, 'PoolingIntegracao' as nome, 'Integracao' as comp, min( loja ) as ljini, max( loja ) as ljfim "
                            + "from pool_venda_lojas pl "
                            + "\tinner join POOL_VENDA p on p.CODIGO = pl.POOLING and p.SITUACAO = 1 "
                            + "group by POOLING";
        }  
        IRecordSet rst = con.getRecordSet(queryInfo);
        while (rst.next()) {
            addProcesso(rst.getByte("pooling"), rst.getString("nome"), rst.getString("comp"), rst.getByte("tipo"), rst.getLong("ljini"), rst.getLong("ljfim"));
        }
        rst.close();
    }
    
    private boolean usaIntegracao() {
        // With no row for parameter 157 the default keeps integration off. Only the first
        // ';'-separated field is checked: any value starting with s in either case enables it.
        String[] param = {"Nao"};
        IRecordSet rst = con.getRecordSet("SELECT PARAMETRO FROM PARAMETROS_BSP WHERE ID = 157");
        if (rst.next()) {
            param = rst.getString("PARAMETRO").split(";");
        }
        rst.close();
        return param[0].toLowerCase().startsWith("s");        
    }

    private void addProcesso(byte codigo, String nome, String comp, byte tipo, long ljIni, long ljFim) {
        ProcessoPooling processo = new ProcessoPooling();
        processo.setCodigo(codigo);
        // The store bounds are formatted with the pattern 0000, giving names of the form
        // prefix_ini_fim.exe. destroiProcessos and deletarPoolingLojas match on that prefix.
        processo.setNome(nome + "_" + Funcoes.format(ljIni, "0000") + "_" + Funcoes.format(ljFim, "0000") + ".exe");
        processo.setComplemento(comp);
        processo.setTipo(tipo);
        processo.setLojaIni(ljIni);
        processo.setLojaFim(ljFim);
        // Counts the entries already in the map, so processes are numbered from 0 in load order.
        // The number is passed to the executable at launch.
        processo.setIndice(processosFull.size());
        processosFull.put(codigo + "|" + tipo, processo);
        this.setNotificaEtapa(new NotificaEtapaData("Adicionando " + processo.getNome() + " ao gerenciador."));
    }

    private void geraInfoPooling() {
        this.setNotificaEtapa(new NotificaEtapaData("Removendo dados de controle dos poolings."));
        con.executeSQL("delete from INFO_POOLING");
        for (ProcessoPooling processo : processosFull.values()) {
            this.setNotificaEtapa(new NotificaEtapaData("Adicionando dados de controle para " + processo.getNome()));
            // One row per process, identified by tipo and store range. atualizaVivo and
            // getSqlPooling find rows by these same three columns. arquivoatual starts as a single
            // space.
            con.executeSQL("insert into INFO_POOLING (tipo, lojainicial,lojafinal,arquivoatual) values "
                    + "(" + con.toString(processo.getTipo())
                    + ", " + con.toString(processo.getLojaIni())
                    + ", " + con.toString(processo.getLojaFim()) + ", ' ')");

        }
    }

    public void destroiProcessos() {
        this.setNotificaEtapa(new NotificaEtapaData("Destruindo poolings ativos."));
        try {
            // Each pattern ends in *, so copies for every store range of that type are targeted.
            AutomacaoAuxiliar.destroiProcesso("PoolingVendasCentral*");
            AutomacaoAuxiliar.destroiProcesso("PoolingEstatistica*");
            AutomacaoAuxiliar.destroiProcesso("PoolingIntegracao*");
        } catch (IOException e) {
            this.setNotificaEtapa(new NotificaEtapaData("Erro ao destruir o processo. " + e.getMessage()));
        }
    }

    private void geraPoolingLojas() {
        this.setNotificaEtapa(new NotificaEtapaData("Removendo Poolings anteriores."));
        deletarPoolingLojas("PoolingVendasCentral_");
        deletarPoolingLojas("PoolingEstatistica_");
        deletarPoolingLojas("PoolingIntegracao_");
        this.setNotificaEtapa(new NotificaEtapaData("Criando Poolings."));
        copiaPooling();
    }

    private void deletarPoolingLojas(String prefixo) {
        // The prefix ends in "_", so the base PoolingVendasCentral.exe that copiaPooling copies
        // from does not match and is kept.
        File fpooling[] = FILE_POOLING.listFiles(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.startsWith(prefixo);
            }
        });

        for (File fr : fpooling) {
            this.setNotificaEtapa(new NotificaEtapaData("Removendo Pooling " + fr.getName()));
            fr.delete();
        }
    }

    private void copiaPooling() {
        // Every type, including statistics and integration, is a copy of this one executable.
        // Copies differ only by file name and by the complemento argument given at launch.
        File poolingCentral = new File(FILE_POOLING.getAbsolutePath() + File.separator + "PoolingVendasCentral.exe");
        for (ProcessoPooling processo : processosFull.values()) {
            this.setNotificaEtapa(new NotificaEtapaData("Criando Pooling " + processo.getNome()));
            AutomacaoAuxiliar.copiarFile(poolingCentral, poolingCentral.getParent(), processo.getNome());
        }
    }

    private void verificaPoolings() {
        this.setNotificaEtapa(new NotificaEtapaData("Verificando Poolings..."));
        processosInicia.clear();
        verificaPoolingCmd();
        verifcaPoolingInativo();

    }

    private void verificaPoolingCmd() {
        this.setNotificaEtapa(new NotificaEtapaData("Verificando Poolings em execução."));
        String list;
        try {
            // If tasklist cannot run, nothing is flagged as fallen this cycle, but the inactivity
            // check still runs.
            list = getTaskList().toString();
        } catch (Exception e) {
            this.setNotificaEtapa(new NotificaEtapaData("Erro ao verificar Poolings em execução. " + e.getMessage()));
            return;
        }
        for (ProcessoPooling pooling : processosFull.values()) {
            // Output lines are joined with no separator, so this is a substring test of the file
            // name against the whole output.
            if (!list.contains(pooling.getNome())) {
                this.setNotificaEtapa(new NotificaEtapaData("Pooling " + pooling.getNome() + " caiu."));
                processosInicia.put(pooling.getCodigo() + "|" + pooling.getTipo(), pooling);
            }
        }
    }

    private StringBuilder getTaskList() throws Exception {
        this.setNotificaEtapa(new NotificaEtapaData("Consultando processos."));
        StringBuilder list = new StringBuilder();
        // /fi keeps only image names starting with Pooling, /nh drops the header line, and /fo csv
        // prints one quoted line per process.
        String cmds[] = {"tasklist", "/fo", "csv", "/fi", "IMAGENAME eq Pooling*", "/svc", "/nh"};
        ProcessBuilder builder = new ProcessBuilder(cmds);
        builder.redirectErrorStream(true);

        gravaLogEtapa("Executando comando tasklist /fo csv /fi \"IMAGENAME eq Pooling*\" /svc /nh no prompt.");

        Process proc = builder.start();
        this.setNotificaEtapa(new NotificaEtapaData("Aguardando resposta do Prompt."));
        BufferedReader reader = new BufferedReader(new InputStreamReader(proc.getInputStream()));

        String linha;
        while ((linha = reader.readLine()) != null) {
            // Lines containing ERRO are only reported and are still appended to the output.
            if (linha.contains("ERRO")) {
                this.setNotificaEtapa(new NotificaEtapaData("Possui erro no retorno do Prompt. " + linha));
            }
            list.append(linha);
        }
        reader.close();
        return list;
    }

    private void verifcaPoolingInativo() {
        this.setNotificaEtapa(new NotificaEtapaData("Verificando Poolings inativos."));
        IRecordSet rst = con.getRecordSet(getSqlPooling());
        while (rst.next()) {
            // Rows whose last action is more recent than the configured inactive time are skipped.
            // The (byte)2 argument sets the unit of the difference, which must agree with the unit
            // of getTempoInativo.
            if (UtilDate.getDiferencaEntreDatas(rst.getDate("ultima_acao"), UtilDate.now(con), (byte)2) < params.getTempoInativo()) {
                continue;
            }
            // Key is rebuilt from the joined row; when PE has no match the lookup yields null and
            // the row is skipped.
            ProcessoPooling pooling = processosFull.get(rst.getByte("pooling") + "|" + rst.getByte("tipo"));            
            if (pooling == null) {
                continue;
            }
            try {
                destroiProcesso(pooling);
                // The pooling is queued only when the kill succeeded. A failed kill leaves it out
                // of this cycle unless the tasklist check already queued it.
                processosInicia.put(pooling.getCodigo() + "|" + pooling.getTipo(), pooling);
            } catch (Exception e) {
                this.setNotificaEtapa(new NotificaEtapaData("Erro ao destruir pooling " + pooling.getNome() + ". " + e.getMessage()));
            }
        }
        rst.close();
    }    
    
    private void destroiProcesso(ProcessoPooling pooling) throws Exception{
        AutomacaoAuxiliar.destroiProcesso(pooling.getNome());
    }

    private String getSqlPooling() {
        // Joins every control row to the active ranges by tipo and range. Ranges for tipo 2 and 3
        // are included whatever the flags say; rows for types that were not loaded find no entry
        // in processosFull. The fragments around UNION ALL rely on their tab characters for
        // whitespace.
        return "SELECT PE.POOLING, PI.TIPO, PI.LOJAINICIAL, PI.LOJAFINAL, PI.ULTIMA_ACAO "
            + "FROM INFO_POOLING PI "
            + "LEFT JOIN ( "
            + "\tselect pooling, 1 AS TIPO, min(loja) as ljini, max(loja) as ljfim from pool_venda_lojas pl "
            + "\t\tinner join POOL_VENDA p on p.CODIGO = pl.POOLING and p.SITUACAO = 1 "
            + "\tgroup by POOLING "
            + "\tUNION ALL "
            + "\tselect pooling, 2 AS TIPO, min(loja) as ljini, max(loja) as ljfim from pool_ESTAT_lojas pl "
            + "\t\tinner join POOL_ESTAT p on p.CODIGO = pl.POOLING and p.SITUACAO = 1 "
            + "\tgroup by POOLING"
            + "\tUNION ALL"
            + "\tselect pooling, 3 AS TIPO, min(loja) as ljini, max(loja) as ljfim from pool_venda_lojas pl "
            + "\t\tinner join POOL_VENDA p on p.CODIGO = pl.POOLING and p.SITUACAO = 1 "
            + "\tgroup by POOLING "
            + ") PE ON PE.LJINI = PI.LOJAINICIAL AND PE.LJFIM = PI.LOJAFINAL AND PE.TIPO = PI.TIPO ";
    }
    
    private void inicializaPooling() {
        this.setNotificaEtapa(new NotificaEtapaData("Iniciando Poolings"));
        // para todos os poolings parados, ele inicia
        for (ProcessoPooling pooling : processosInicia.values()) {
            try {
                this.setNotificaEtapa(new NotificaEtapaData("Inicializando pooling " + pooling.getNome()));
                // Launch arguments are the process index padded with 0000, the fixed value 8033
                // padded with 00000, and the complemento, which is a single space for sales.
                new ProcessBuilder(FILE_POOLING.getAbsolutePath()
                        + File.separator
                        + pooling.getNome(), Funcoes.format(pooling.getIndice(), "0000"), Funcoes.format(8033, "00000"), pooling.getComplemento()).start();
                // Reached only if start did not throw. Stamping ULTIMA_ACAO restarts the
                // inactivity clock; without it, the next cycle would see the old time and kill the
                // new process again.
                atualizaVivo(pooling);
            } catch (IOException e) {
                this.setNotificaEtapa(new NotificaEtapaData("erro ao inicalizar pooling " + pooling.getNome() + " " + e.getMessage()));
            }
        }
    }

    private void atualizaVivo(ProcessoPooling pooling) {
        gravaLogEtapa("Atualiza ultima ação " + pooling.getNome());
        // Finds the row by tipo and store range, the same columns geraInfoPooling inserted.
        con.executeSQL("UPDATE INFO_POOLING SET ULTIMA_ACAO = " + con.toString(UtilDate.now(con))
                + " WHERE TIPO = " + con.toString(pooling.getTipo())
                + " AND LOJAINICIAL = " + con.toString(pooling.getLojaIni())
                + " AND  LOJAFINAL = " + con.toString(pooling.getLojaFim()));
    }

    private void gravaLogEtapa(String etapa) {
        gravaLogEtapa(etapa, 0);
    }
    
    /**
     * idProcesso is ignored, and every step goes to the pooling manager's log.
     */
    @Override
    public void gravaLogEtapa(String etapa, int idProcesso) {
        GravaLogExecucao.getInstance().writeGerenciadorPooling(etapa);
    }    
    

    /**
     * Left empty, because setup happens in the constructor and in run.
     */
    @Override
    public void startThread() {
    }

    @Override
    public void makeCriticValid() {
    }
    
}
