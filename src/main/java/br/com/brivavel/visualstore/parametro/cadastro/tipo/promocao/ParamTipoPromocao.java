/*
 * Defines the promotion-type parameter as a ParamTipoGenerico whose record holds a description,
 * and adds a console run that exercises it against the database. initData pairs the type with a
 * ParamTipoPromocaoData tagged TIPO_PROMOCAO, and adicionarCamposSalvar copies that object's
 * description into the DESCRICAO column. main connects through the configured application and runs
 * include, edit and delete on record 1 in that order. It lists every record before the run and
 * after each step, and stops the process at the first error found by showErros.
 */
package br.com.brivavel.visualstore.parametro.cadastro.tipo.promocao;

import br.com.maxicode.core.ClientInfo;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.log.LogData;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.VSLogData;
import br.com.brivavel.visualstore.generico.parametro.tipo.ParamTipoGenerico;
import br.com.brivavel.visualstore.generico.parametro.tipo.ParamTipoGenericoData;
import br.com.brivavel.visualstore.parametro.cadastro.tipo.ParamTipoEnum;

public class ParamTipoPromocao extends ParamTipoGenerico{

    public ParamTipoPromocao(Conexao conexao, LogData logData) {
        super(conexao, logData);
    }
    
    /**
     * Each of the four password-point getters returns 0 for this type, whether for viewing,
     * inclusion, editing or deletion.
     */
    @Override
    public long getPontoSenhaVisualizar(){
        return 0;
    }
    
    @Override
    public long getPontoSenhaIncluir(){
        return 0;
    }
    
    @Override
    public long getPontoSenhaEditar(){
        return 0;
    }
    
    @Override
    public long getPontoSenhaExcluir(){
        return 0;
    }

    @Override
    public void initData() {
        // The data object is built with getEnum(), so it carries TIPO_PROMOCAO. The casts in
        // adicionarCamposSalvar and main depend on it being a ParamTipoPromocaoData.
        this.data = new ParamTipoPromocaoData(getEnum());
    }

    @Override
    public ParamTipoEnum getEnum() {
        return ParamTipoEnum.TIPO_PROMOCAO;
    }

    @Override
    public void adicionarCamposSalvar(SQLCreator objSql) {
        // Only DESCRICAO is added, and its value first passes through the connection's toString.
        ParamTipoPromocaoData data = (ParamTipoPromocaoData) this.data;
        objSql.addCampo("DESCRICAO", getConexao().toString(data.getDescricao()));
    }

    /**
     * ************************************************************************
     * TESTES
     * ************************************************************************
     */
    public static void main(String[] args) {
        // The configuration path must be set before initialize, and initialize must run before the
        // main connection is requested.
        Application.ArquivoConf = "C:\\visualstore\\vmix\\exec\\vm_visualstore_adm.conf";
        Application.initialize();
        Conexao conexao = Application.getInstance().getConexaoPrincipal();
        LogData logData = VSLogData.get(new ClientInfo(999999, "localhost:8090/", "", "http", "UTF-8", "BR"));

        ParamTipoPromocao tipo = new ParamTipoPromocao(conexao, logData);
        // At this point data is the same object as tipo.data, so the setters called on it below
        // change what salvar writes.
        ParamTipoPromocaoData data = (ParamTipoPromocaoData) tipo.data;

        Sistema.log.write("#####INÍCIO DOS TESTES######");
        Sistema.log.write("Classe: " + ParamTipoPromocao.class.getName());
        Sistema.log.write("");
        show("ANTES ", tipo);

        //**********************************************************************
        // INCLUSÃO
        //**********************************************************************
        Sistema.log.write("");
        Sistema.log.write("1) Inclusão");
        tipo.incluir();
        // Record 1 is chosen after incluir and before salvar. Its code must stay within 1 to 999
        // to pass criticar.
        tipo.data.setIndice(1);
        setarCamposInclusao(data);
        tipo.salvar();
        showErros(data);

        show("DEPOIS", tipo);

        //**********************************************************************
        // EDIÇÃO
        //**********************************************************************
        Sistema.log.write("");
        Sistema.log.write("2) Edição");

        tipo.data.setIndice(1);
        // When editar returns false, showErros exits only if the error flag is set. Otherwise the
        // run goes on to change and save the description.
        if (!tipo.editar()) {
            showErros(data);
        }

        setarCamposEdicao(data);
        tipo.salvar();
        showErros(data);

        show("DEPOIS", tipo);

        //**********************************************************************
        // EXCLUSÃO
        //**********************************************************************
        Sistema.log.write("");
        Sistema.log.write("3) Exclusão");
        tipo.data.setIndice(1);
        tipo.excluir();
        showErros(data);
        // This listing shows whatever records remain after excluir.
        show("DEPOIS", tipo);

        Sistema.log.write("");
        Sistema.log.write("#######FIM DOS TESTES#######");
    }

    private static void setarCamposInclusao(ParamTipoPromocaoData data) {
        data.setDescricao("inclusão");
    }

    private static void setarCamposEdicao(ParamTipoPromocaoData data) {
        data.setDescricao("edição");
    }

    private static void show(String mensagem, ParamTipoGenerico tipo) {
        Sistema.log.write("+--- " + mensagem + " ----+");
        for (ParamTipoGenericoData tgData : tipo.find()) {
            // The index is printed to standard output with printf, while the description goes
            // through Sistema.log. The cast assumes that every record returned by find is a
            // ParamTipoPromocaoData.
            System.out.printf("| %d ", tgData.getIndice());
            Sistema.log.write(((ParamTipoPromocaoData) tgData).getDescricao() + " ");
        }
        Sistema.log.write("");
        Sistema.log.write("+---------------+");
    }

    private static void showErros(ParamTipoGenericoData data) {
        //Verifica erros
        if (data.erros.getErro()) {
            Sistema.log.write("************ Erros *************");
            Sistema.log.write("* " + data.erros.getMensagem());
            Sistema.log.write("********************************");
            Sistema.log.write("Encerrando a aplicação");
            System.exit(0);
        }
    }

}
