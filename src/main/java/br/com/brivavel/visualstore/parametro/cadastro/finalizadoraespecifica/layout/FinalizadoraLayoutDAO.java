/*
 * Reads and writes FINALIZADORASLAYOUT rows, each identified by finalizadora, tipo and sequencia.
 * The key-based methods copy their arguments into the shared data object and then call the
 * inherited ValidatorCRUD operation, which works on values. values must therefore point at data,
 * and initValues and setData keep the two in step. salvar numbers new rows itself through
 * gerarSequencia before delegating. findByPaymentMethodIdAndType builds fresh data objects from a
 * query instead of touching the shared one.
 */
package br.com.brivavel.visualstore.parametro.cadastro.finalizadoraespecifica.layout;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.generico.validator.ValidatorCRUD;
import br.com.brivavel.visualstore.model.parameter.register.paymentmethod.layout.PaymentMethodLayoutType;
import br.com.brivavel.visualstore.parametro.cadastro.finalizadoraespecifica.FinalizadoraLayoutData;

import java.util.ArrayList;
import java.util.List;

public class FinalizadoraLayoutDAO extends ValidatorCRUD {

    private Conexao conMdb;
    private FinalizadoraLayoutData data;

    public FinalizadoraLayoutDAO(Conexao con) {
        setConexao(con);
        tabela = "FINALIZADORASLAYOUT";
        objeto = "Finalizadora";
        values = data;
        // A new connection is opened per instance and closed only in finalize.
        conMdb = Application.getInstance().getNovaConexao();

        // Runs last so that data exists and values points at it; at the earlier assignment data
        // was still null.
        initValues();
    }

    public void initValues() {
        data = new FinalizadoraLayoutData();
        values = data;
    }

    /**
     * @return the data
     */
    public FinalizadoraLayoutData getData() {
        return data;
    }

    /**
     * @param data the data to set
     */
    public void setData(FinalizadoraLayoutData data) {
        this.data = data;
        values = data;
    }

    //Sobrescrevendo a inclusao do campo sequencia
    @Override
    public int salvar() {
        // Only inserts get a sequencia from gerarSequencia; in edit mode the loaded value is kept.
        if (data.isInclusao()) {
            data.setSequencia(gerarSequencia(data.getTipo(), data.getFinalizadora()));
        }
        return super.salvar();
    }

    public int excluirTudo(short finalizadora) {
        // Removes every layout row of the payment method, whatever its tipo. A count of zero,
        // which also happens when nothing was stored, is recorded as an error.
        int retorno = executeSQL("DELETE FROM  " + tabela + " WHERE FINALIZADORA = " + finalizadora);
        if (retorno <= 0) {
            getErros().gerarErro("Erro ao excluir " + objeto);
        }

        return retorno;
    }

    /**
     * The key goes into the shared data object because the inherited excluir, existe and editar
     * read it from values.
     */
    public void excluir(short finalizadora, short sequencia, short tipo) {
        data.setFinalizadora(finalizadora);
        data.setSequencia(sequencia);
        data.setTipo(tipo);
        super.excluir();
    }

    public boolean existe(byte finalizadora, byte sequencia, byte tipo) {
        data.setFinalizadora(finalizadora);
        data.setSequencia(sequencia);
        data.setTipo(tipo);
        return super.existe();
    }

    public void editar(byte finalizadora, byte sequencia, byte tipo) {
        data.setFinalizadora(finalizadora);
        data.setSequencia(sequencia);
        data.setTipo(tipo);
        super.editar();
    }

    @Override
    public void incluir() {
        super.incluir();
    }

    public List<FinalizadoraLayoutData> findByPaymentMethodIdAndType(
            int paymentMethodId, PaymentMethodLayoutType paymentMethodLayoutType) {

        List<FinalizadoraLayoutData> layouts = new ArrayList<>();

        // A separate SQLCreator lists all columns, and the two fields marked true restrict the
        // select to one payment method and one layout type.
        SQLCreator queryBuilder = new SQLCreator("FINALIZADORASLAYOUT");
        queryBuilder.addCampo("*");
        queryBuilder.addCampo("FINALIZADORA", toString(paymentMethodId), true);
        queryBuilder.addCampo("TIPO", toString(paymentMethodLayoutType.getId()), true);

        IRecordSet rst = getConexao().getRecordSet(queryBuilder.getSelect());

        // Each row becomes its own data object, so the shared data of this DAO is left untouched;
        // numeric columns are read as bytes and widened to short.
        while (rst.next()) {
            FinalizadoraLayoutData layout = new FinalizadoraLayoutData();

            layout.setFinalizadora((short)rst.getByte("FINALIZADORA"));
            layout.setTipo((short)rst.getByte("TIPO"));
            layout.setSequencia((short)rst.getByte("SEQUENCIA"));
            layout.setLabel(rst.getString("LABEL"));
            layout.setEspaco((short)rst.getByte("ESPACO"));
            layout.setCampo((short)rst.getByte("CAMPO"));
            layout.setFormato(rst.getString("FORMATO"));
            layout.setTotaliza(rst.getByte("TOTALIZA"));
            layout.setTrunca(rst.getByte("TRUNCA"));

            layouts.add(layout);
        }
        rst.close();

        return layouts;
    }

    /**
     * Returns one more than the highest stored sequencia for the tipo and finalizadora pair, so a
     * max of 3 gives 4, and with no row it returns 0. The byte arithmetic wraps, so a max of 127
     * gives -128.
     */
    public short gerarSequencia(short tipo, int finalizadora) {
        byte sequencia = 0;

        IRecordSet rst = getConexao().getRecordSet("SELECT MAX(SEQUENCIA) AS SEQUENCIA FROM FINALIZADORASLAYOUT WHERE TIPO = " + getConexao().toString(tipo) + " AND FINALIZADORA = " + finalizadora);
        if (rst.next()) //SEQUENCIA Existe.
        {
            sequencia = (byte) (rst.getByte("SEQUENCIA") + 1);
        }
        rst.close();

        return ((short) sequencia);
    }

    @Override
    protected void finalize() throws Throwable {
        Application.getInstance().closeConexao(conMdb);
    }

}
