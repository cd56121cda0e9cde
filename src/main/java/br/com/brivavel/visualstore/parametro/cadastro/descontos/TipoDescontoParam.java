/*
 * Manages discount types in table DESCONTOS through the generic CRUD base, with data as the object
 * the base works on. Keyed operations store codigo in data before delegating, and criticar adds
 * bound-order checks after the base validation.
 */
package br.com.brivavel.visualstore.parametro.cadastro.descontos;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.html.Base;
import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.brivavel.generico.validator.ValidatorCRUD;

public class TipoDescontoParam extends ValidatorCRUD {

    public TipoDescontoParamData data = new TipoDescontoParamData();

    public TipoDescontoParam(Conexao con) {
        setConexao(con);
        super.tabela = "DESCONTOS";
        super.objeto = "Tipo de Desconto";
        super.values = data;
    }

    /**
     * Both assignments are needed so that the base and this class keep sharing one object.
     */
    public void initValues() {
        data = new TipoDescontoParamData();
        super.values = data;
    }

    @Override
    public int salvar() {
        return super.salvar();
    }

    public void excluir(int codigo) {
        data.setCodigo(codigo);
        super.excluir();
    }

    public boolean existe(int codigo) {
        data.setCodigo(codigo);
        return super.existe();
    }

    public void editar(int codigo) {
        data.setCodigo(codigo);
        super.editar();
    }

    @Override
    public void incluir() {
        super.incluir();
    }

    /**
     * Stops if the base checks already raised an error; otherwise both order checks run and either
     * can add a message. Equal bounds pass: valorDescMin 50 with valorDescMax 50 is accepted,
     * while 50 with 20 fails.
     */
    @Override
    public void criticar() {
        super.criticar();
        if(getErros().getErro()){
            return;
        }
        if(data.getValorDescMax() < data.getValorDescMin()){
            getErros().gerarErro("O valor inicial deve ser menor que o valor final");
        }
        if(data.getPercDescMax() < data.getPercDescMin()){
            getErros().gerarErro("A percentagem inicial deve ser menor que a percentagem final");
        }
    }

    public static class Builder{

        /**
         * Builds a data object with codigo -1 and a description translated through b from the
         * NOT_IDENTIFIED key, for callers that must show a type that was not found.
         */
        public TipoDescontoParamData getNotFound(Base b){
            TipoDescontoParamData d = new TipoDescontoParamData();
            d.setCodigo(-1);
            d.setDescricao(b.getTranslated(EKeyLanguage.NOT_IDENTIFIED.getKey()));
            return d;
        }

    }

}
