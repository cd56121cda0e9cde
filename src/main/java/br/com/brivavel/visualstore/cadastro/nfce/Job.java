/*
 * Loads, checks and stores one job row in NFCE_JOB, with its parameter rows in NFCE_JOB_PARAMETRO
 * and its operation links in NFCE_JOB_OPERACAO, all held in the shared JobData in data. editar
 * reads the row and then fills data's parameter and operation maps. salvar writes the row back as
 * an update or an insert, depending on data's edit flag, then upserts the active parameters and
 * syncs the operation links. All SQL runs through the inherited connection. The remaining helpers
 * delete the URL and socket parameters, load a SeFaz for a UF and list the models in
 * NFCE_MODELO_AUTORIZADOR.
 */
package br.com.brivavel.visualstore.cadastro.nfce;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;

import java.util.HashMap;

public class Job extends Base {

    /**
     * Public, and replaced by editar and setData, so a reference taken earlier may no longer be
     * the object that salvar writes.
     */
    public JobData data;
    
    public Job(Conexao con) {
        setConexao(con);
        data = new JobData();
    }

    public JobData getData() {
        return data;
    }

    public void setData(JobData data) {
        this.data = data;
    }

    /**
     * If no row matches idJob, data is left as it was and is not marked for edit, yet the
     * parameters and operations for idJob are still merged into it.
     */
    public void editar(int idJob) {
        SQLCreator sql = new SQLCreator("NFCE_JOB");
        sql.addCampo("*");
        sql.addCampo("ID_JOB", toString(idJob), true);
        IRecordSet rs = getConexao().getRecordSet(sql.getSelect());
        if (rs.next()) {
            data = new JobData(idJob, rs.getString("DESCRICAO"), rs.getBoolean("STATUS"), rs.getInt("PORTA"), rs.getInt("MODELO"), rs.getString("UF"), rs.getShort("TIPO_AMBIENTE"));
            // Marks the loaded record so that salvar issues an UPDATE instead of taking the insert
            // path.
            data.setEdicao();
        }
        rs.close();
        // These run after data is replaced above because they fill the new object's maps; if they
        // ran earlier, their results would be dropped along with the old object.
        carregarParametros(idJob);
        carregarOperacoes(idJob);
    }

    private void carregarOperacoes(int idJob) {
        SQLCreator sql = new SQLCreator("NFCE_JOB_OPERACAO INNER JOIN NFCE_OPERACAO ON (NFCE_JOB_OPERACAO.ID_OPERACAO = NFCE_OPERACAO.ID_OPERACAO)");
        sql.addCampo("*");
        sql.addCampo("ID_JOB",toString(idJob),true);
        
        IRecordSet rs = getConexao().getRecordSet(sql.getSelect());
        while (rs.next()){
            // Every linked operation is loaded as active, keyed by ID_OPERACAO, so salvarOperacoes
            // keeps its link on the next save.
            data.getOperacoes().put(rs.getInt("ID_OPERACAO"), new Operacao(rs.getInt("ID_OPERACAO"), rs.getString("DESCRICAO"),true));
        }
        rs.close();
    }

    public void salvar() {
        // Clears earlier errors so the caller can tell from data.erros whether this save was
        // refused.
        data.erros.inicializar();
        SQLCreator sql = new SQLCreator("NFCE_JOB");
        sql.addCampo("DESCRICAO", toString(data.getDescricao()));
        sql.addCampo("PORTA", toString(data.getPorta()));
        sql.addCampo("MODELO", toString(data.getModelo()));
        sql.addCampo("UF", toString(data.getUf()));
        sql.addCampo("TIPO_AMBIENTE", toString(data.getTipoAmbiente()));
        sql.addCampo("STATUS", toString(data.isStatus()));
        
        sql.addCampo("ID_JOB", toString(data.getIdJob()), true);

        // A port counts as taken only when another job uses it. For example, saving job 5 on port
        // 9000 fails if job 6 already uses 9000, but not if only job 5 does.
        IRecordSet rs = getConexao().getRecordSet("select * from NFCE_JOB where PORTA = " + data.getPorta() + " AND ID_JOB <>" + toString(data.getIdJob()));
        if (rs.next()) {
            data.erros.gerarErro("Já existe job usando a porta " + data.getPorta());
            return;
        }
        rs.close();

        // A new job must not reuse an existing ID_JOB. On refusal nothing is written, and the
        // parameters and operations are not saved either.
        if (data.isEdicao()) {
            executeSQL(sql.getUpdate());
        } else {
            if (isExiste()) {
                data.erros.gerarErro("Já existe job com o id " + data.getIdJob());
                return;
            }
            executeSQL(sql.getInsert());
        }
        // Runs only after the job row is written, so links are never stored for a job that was
        // refused above.
        salvarParametros();
        salvarOperacoes();
    }

    /**
     * Each active operation gets a link row if it has none. Each inactive one has its link deleted
     * by job and operation id, which changes nothing when no link existed.
     */
    private void salvarOperacoes() {
        for(Operacao o : data.getOperacoes().values()){
            SQLCreator sql = new SQLCreator("NFCE_JOB_OPERACAO");
            sql.addCampo("ID_JOB",toString(data.getIdJob()),true);
            sql.addCampo("ID_OPERACAO",toString(o.getIdOperacao()),true);
            if (o.isAtivo()){
                if (!operacaoJobExiste(data.getIdJob(), o.getIdOperacao())){
                     executeSQL(sql.getInsert());
                }

            } else {
                executeSQL(sql.getDelete());
            }
        }
    }

    /**
     * True when at least one link row exists for this job and operation pair.
     */
    private boolean operacaoJobExiste(long idJob, int idOperacao) {
        return getConexao().getRecordSet("select * from NFCE_JOB_OPERACAO where ID_JOB = " + toString(idJob) + " and ID_OPERACAO = " + toString(idOperacao)).next();
    }

    private void salvarParametros() {
        // Only active parameters are written. For each one, an existing row for the job and
        // parameter is updated, otherwise a row is inserted, with PARAMETRO set to the parameter's
        // default value.
        for(Parametro p : data.getParametros().values()){
            if (p.isAtivo()){
                IRecordSet rs = getConexao().getRecordSet("select * from NFCE_JOB_PARAMETRO where ID_PARAMETRO = " + toString(p.getIdParametro())+ " AND ID_JOB = " + toString(data.getIdJob()));
                SQLCreator sql = new SQLCreator("NFCE_JOB_PARAMETRO");
                sql.addCampo("ID_JOB",toString(data.getIdJob()),true);
                sql.addCampo("ID_PARAMETRO",toString(p.getIdParametro()),true);
                sql.addCampo("PARAMETRO",toString(p.getValorDefault()));
                if (rs.next()){
                    executeSQL(sql.getUpdate());
                } else {
                    executeSQL(sql.getInsert());
                }
                rs.close();
            }
        }
    }
    
    public boolean isExiste() {
        return getConexao().getRecordSet("select * from NFCE_JOB where ID_JOB = " + data.getIdJob()).next();
    }

    private void carregarParametros(int idJob) {
        // Only ids 7001 to 7999 are loaded. setParametro keys by id, so if an id repeats, the last
        // row read is kept.
        IRecordSet rs = getRecordSet("SELECT * FROM NFCE_PARAMETRO N INNER JOIN NFCE_JOB_PARAMETRO NJ ON  (N.ID_PARAMETRO = NJ.ID_PARAMETRO) WHERE NJ.ID_JOB = " + getConexao().toString(idJob) + " AND NJ.ID_PARAMETRO > 7000 AND NJ.ID_PARAMETRO < 8000");
        while (rs.next()) {
            data.setParametro(new Parametro(rs.getInt("ID_PARAMETRO"), rs.getBoolean("USA_JOB"), rs.getString("PARAMETRO"), false));
        }
        rs.close();
    }

    public HashMap<Integer, Modelo> getModelos() {
        // Builds a fresh map on each call, keyed by ID_MODELO, which is empty when the table has
        // no rows.
        HashMap<Integer, Modelo> modelos = new HashMap<Integer, Modelo>();
        IRecordSet rs = getRecordSet("select * from NFCE_MODELO_AUTORIZADOR");
        while (rs.next()) {
            modelos.put(rs.getInt("ID_MODELO"), new Modelo(rs.getInt("ID_MODELO"), rs.getString("DESCRICAO")));
        }
        rs.close();
        return modelos;
    }
    
    public void deleteSefaz() {
        // The range 7100 to 7209 inclusive covers the URL parameters that SeFaz.salvar refreshes,
        // 7100 to 7107 and 7200 to 7207.
        String sqlDelete = "delete from NFCE_JOB_PARAMETRO where ID_JOB = " + toString(data.getIdJob()) + " AND ID_PARAMETRO >=  7100  AND ID_PARAMETRO <= 7209";
        executeSQL(sqlDelete);
    }
    
    public void deleteSocket() {
            // socket parameters of the job: 7011 and 7012
            String sqlDelete = "delete from NFCE_JOB_PARAMETRO where ID_JOB = " + data.getIdJob() + " AND (ID_PARAMETRO = " + 7011 + " OR ID_PARAMETRO = " + 7012 + ")";
            executeSQL(sqlDelete);        
    }

    public SeFaz findSefaz(String uf) {
        // Uses this job's connection. An environment with no row for uf comes back as empty data
        // with only its code set.
        SeFaz seFaz = new SeFaz(this.getConexao());
        seFaz.carregarDadosUf(uf);
        return seFaz;
    }
}
