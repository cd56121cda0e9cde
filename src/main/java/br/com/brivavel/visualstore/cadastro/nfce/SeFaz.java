/*
 * Keeps a UF's production and homologation URL sets in producaoData and homologacaoData;
 * carregarDadosUf loads them and salvar persists them. salvar upserts one NFCE_SEFAZ_URL row per
 * environment, keyed by UF and environment code. It then copies each URL into the matching
 * parameter of every job in that UF. Both methods reach the database through the connection held
 * by Base, which the Conexao constructor sets.
 */
package br.com.brivavel.visualstore.cadastro.nfce;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;

public  class SeFaz  extends Base{
    
    /**
     * Both fields are public and replaced wholesale by carregarDadosUf, so references held
     * elsewhere go stale after a reload.
     */
    public HomologacaoData homologacaoData;
    public ProducaoData producaoData;
    /**
     * Only read and written through its accessors here.
     */
    private boolean isInclusao;
    
    public SeFaz(){
        this.producaoData = new ProducaoData();
        this.homologacaoData = new HomologacaoData();
    }
    
    public SeFaz(Conexao con){
        super.setConexao(con);
        this.producaoData = new ProducaoData();
        this.homologacaoData = new HomologacaoData();
    }
    
    /**
     * Writes homologation first and production second, then the job parameters, so job rows
     * receive the values just stored.
     */
    public void salvar(){
        SQLCreator sql = new SQLCreator("NFCE_SEFAZ_URL");
        sql.addCampo("UF",toString(homologacaoData.getUf()),true);
        // getId returns an Integer here, so intValue gives the plain code, 2 when loaded by
        // carregarDadosUf.
        sql.addCampo("NFCE_TIPOAMBIENTE",toString(homologacaoData.getId().intValue()),true);
        sql.addCampo("NFCE_URL_CONSULTA_CHAVE",toString(homologacaoData.getUrlConsultaChave()));
        sql.addCampo("NFCE_URL_CONSULTA_QRCODE",toString(homologacaoData.getUrlConsultaQrCode()));
        sql.addCampo("NFCE_URL_AUTORIZACAO",toString(homologacaoData.getUrlAutorizacao()));
        sql.addCampo("NFCE_URL_CONSULTA_NOTA",toString(homologacaoData.getUrlConsultaNota()));
        sql.addCampo("NFCE_URL_INUTILIZACAO",toString(homologacaoData.getUrlInutilizacao()));
        sql.addCampo("NFCE_URL_EVENTOS",toString(homologacaoData.getUrlEventos()));
        sql.addCampo("NFCE_URL_STATUS_SERVICO",toString(homologacaoData.getUrlStatusServicos()));
        // isExist decides between insert and update for this UF and code, so saving twice updates
        // the row rather than adding a second one.
        if (!isExist(homologacaoData)){
            executeSQL(sql.getInsert());
        } else {
            executeSQL(sql.getUpdate());
        }
        
        sql = new SQLCreator("NFCE_SEFAZ_URL");
        sql.addCampo("UF",toString(producaoData.getUf()),true);
        // Appending "" turns the Short code into text, for example "1".
        sql.addCampo("NFCE_TIPOAMBIENTE",toString(producaoData.getId()+""),true);
        sql.addCampo("NFCE_URL_CONSULTA_CHAVE",toString(producaoData.getUrlConsultaChave()));
        sql.addCampo("NFCE_URL_CONSULTA_QRCODE",toString(producaoData.getUrlConsultaQrCode()));
        sql.addCampo("NFCE_URL_AUTORIZACAO",toString(producaoData.getUrlAutorizacao()));
        sql.addCampo("NFCE_URL_CONSULTA_NOTA",toString(producaoData.getUrlConsultaNota()));
        sql.addCampo("NFCE_URL_INUTILIZACAO",toString(producaoData.getUrlInutilizacao()));
        sql.addCampo("NFCE_URL_EVENTOS",toString(producaoData.getUrlEventos()));
        sql.addCampo("NFCE_URL_STATUS_SERVICO",toString(producaoData.getUrlStatusServicos()));
        if (!isExist(producaoData)){
            executeSQL(sql.getInsert());
        } else {
            executeSQL(sql.getUpdate());
        }
        
        // copy the URLs into the parameters of every job of this UF (71xx production, 72xx homologation)
        sql = new SQLCreator("NFCE_JOB");
        sql.addCampo("*");
        // Jobs are chosen by producaoData's UF only; homologacaoData's UF plays no part in
        // choosing them.
        sql.addCampo("UF",toString(producaoData.getUf()),true);
        IRecordSet rs = getConexao().getRecordSet(sql.getSelect());
        while(rs.next()){
            // Reads all of this job's parameters; the switch picks out those that hold URLs.
            IRecordSet rst = getConexao().getRecordSet("select * from NFCE_JOB_PARAMETRO where ID_JOB = " + rs.getInt("ID_JOB"));
            while(rst.next()){
                // Stays empty for ids outside the switch, such as 7102 or 7011, so those rows are
                // not touched.
                String parametro = "";
                switch (rst.getInt("ID_PARAMETRO")){
                    case 7100:{ 
                        parametro = producaoData.getUrlConsultaChave();
                    } break;
                    case 7101:{ 
                        parametro = producaoData.getUrlConsultaQrCode();
                    } break;
                    case 7103:{ 
                        parametro = producaoData.getUrlAutorizacao();
                    } break;
                    case 7104:{ 
                        parametro = producaoData.getUrlConsultaNota();
                    } break;
                    case 7105:{ 
                        parametro = producaoData.getUrlInutilizacao();
                    } break;
                    case 7106:{ 
                        parametro = producaoData.getUrlEventos();
                    } break;
                    case 7107:{ 
                        parametro = producaoData.getUrlStatusServicos();
                    } break;
                    case 7200:{ 
                        parametro = homologacaoData.getUrlConsultaChave();
                    } break;
                    case 7201:{ 
                        parametro = homologacaoData.getUrlConsultaQrCode();
                    } break;
                    case 7203:{ 
                        parametro = homologacaoData.getUrlAutorizacao();
                    } break;
                    case 7204:{ 
                        parametro = homologacaoData.getUrlConsultaNota();
                    } break;
                    case 7205:{ 
                        parametro = homologacaoData.getUrlInutilizacao();
                    } break;
                    case 7206:{ 
                        parametro = homologacaoData.getUrlEventos();
                    } break;
                    case 7207:{ 
                        parametro = homologacaoData.getUrlStatusServicos();
                    } break;
                    default :{

                    }
                }
                // An empty URL leaves the job's current parameter value in place instead of
                // blanking it.
                if (parametro.length() > 0){
                    // Scoped to this one job and parameter; for example, job 12's 7103 row
                    // receives the production authorization URL.
                    String sqlUpdate = "update NFCE_JOB_PARAMETRO set PARAMETRO = "+toString(parametro)+" where ID_PARAMETRO = " + toString(rst.getInt("ID_PARAMETRO")) + " and ID_JOB = " + rs.getInt("ID_JOB");
                    executeSQL(sqlUpdate);
                } 
            }
            rst.close();
        }
        rs.close();
    }
    
    public boolean isExist(SeFazData s){
        // s.getId() is concatenated into the filter, so homologation data gives NFCE_TIPOAMBIENTE
        // = 2. Returns true when at least one row matches.
        IRecordSet rs = getConexao().getRecordSet("SELECT * FROM NFCE_SEFAZ_URL WHERE UF = "+ getConexao().toString(s.getUf()) +" AND NFCE_TIPOAMBIENTE = " + s.getId());
        boolean isNext = rs.next();
        rs.close();
        return isNext;
    }
    
    public void editar(){
        
    }
    
    public void excluir(){
        
    }

    public boolean isInclusao() {
        return isInclusao;
    }

    public void setInclusao(boolean isInclusao) {
        this.isInclusao = isInclusao;
    }
    
    /**
     * Reads every row of the UF. Code 1 fills producaoData and code 2 fills homologacaoData; other
     * codes are ignored, and if a code repeats, the last row wins.
     */
    public void carregarDadosUf(String UF) {
        IRecordSet rst = getConexao().getRecordSet("SELECT * FROM NFCE_SEFAZ_URL Where UF = " + getConexao().toString(UF));
        boolean existeHomologacao = false;
        boolean existeProducao = false;
        while (rst.next()) {
            switch (rst.getShort("NFCE_TIPOAMBIENTE")) {
                case 1: {
                    producaoData = new ProducaoData(rst.getString("UF"), rst.getString("NFCE_URL_CONSULTA_CHAVE"),
                            rst.getString("NFCE_URL_CONSULTA_QRCODE"), rst.getString("NFCE_URL_CONSULTA_NOTA"),
                            rst.getString("NFCE_URL_INUTILIZACAO"), rst.getString("NFCE_URL_EVENTOS"),
                            rst.getString("NFCE_URL_STATUS_SERVICO"), rst.getString("NFCE_URL_AUTORIZACAO"));
                    // The eight-argument ProducaoData constructor leaves the code at 0, so it is
                    // set to 1 here; the homologation constructor below takes its code directly.
                    producaoData.setProducao((short) 1);
                    existeProducao = true;
                }
                break;
                case 2: {
                    homologacaoData = new HomologacaoData(rst.getString("UF"), rst.getString("NFCE_URL_CONSULTA_CHAVE"), rst.getString("NFCE_URL_CONSULTA_QRCODE"),
                            rst.getString("NFCE_URL_CONSULTA_NOTA"), rst.getString("NFCE_URL_INUTILIZACAO"), rst.getString("NFCE_URL_EVENTOS"),
                            rst.getString("NFCE_URL_STATUS_SERVICO"), rst.getString("NFCE_URL_AUTORIZACAO"), (short) 2);
                    existeHomologacao = true;
                }
                break;
            }
        }
        rst.close();
        // When an environment has no row, its data is reset to empty, keeping only its environment
        // code, so values from an earlier UF do not carry over.
        if (!existeHomologacao) {
            homologacaoData = new HomologacaoData();
            homologacaoData.setHomologacao((short) 2);
        }
        if (!existeProducao) {
            producaoData = new ProducaoData();
            producaoData.setProducao((short) 1);
        }
    }
}
