/*
 * Maintains footer layout rows of table RODAPELAYOUT, each identified by a tipo and sequencia
 * pair, on top of the ValidatorCRUD base class. The public data object holds the current row and
 * is also assigned to the inherited values field, so the base class's existe, editar, excluir and
 * salvar act on whatever key data holds at that moment. The methods that take a key write it into
 * data before delegating, and salvar probes for the current key to choose between edit and insert
 * mode. getListaRodapeLayout reads the whole table on the connection without touching data.
 */
package br.com.brivavel.visualstore.parametro.cadastro.geral.rodapecupomfiscal;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.generico.validator.ValidatorCRUD;

import java.util.ArrayList;
import java.util.List;

public class RodapeCupomFiscal extends ValidatorCRUD {

    public RodapeCupomFiscalData data = new RodapeCupomFiscalData();



    public RodapeCupomFiscal(Conexao con) {
        setConexao(con);

        tabela = "RODAPELAYOUT";
        objeto = "Rodapé de Cupom Fiscal";
        values = data;
    }

    public void initValues() {
        data = new RodapeCupomFiscalData();
        // Rebinding values makes the inherited field refer to the new object rather than the one
        // just replaced.
        values = data;
    }

    @Override
    public int salvar() {

        // existe is called with data's own key, so it rewrites the same values and only the mode
        // changes; for example, a stored pair (1, 3) gives edit mode and an unknown pair gives
        // insert mode.
        if (existe(data.getTipo(),data.getSequencia())) {
            data.setEdicao();
        } else {
            data.setInclusao();
        }

        return super.salvar();
    }

    public void excluir(short tipo,short sequencia){
        data.setTipo(tipo);
        data.setSequencia(sequencia);

        super.excluir();
    }

    public boolean existe(short tipo,short sequencia){
        data.setTipo(tipo);
        data.setSequencia(sequencia);

        return super.existe();
    }

    public void editar(short tipo,short sequencia) {

        data.setTipo(tipo);
        data.setSequencia(sequencia);

        super.editar();

    }

    @Override
    public void incluir(){
        super.incluir();
    }

    public List<RodapeCupomFiscalData> getListaRodapeLayout() {
        SQLCreator sql = new SQLCreator("RODAPELAYOUT");
        sql.addCampo("*");

        List<RodapeCupomFiscalData> listaRodape = new ArrayList<RodapeCupomFiscalData>();

        IRecordSet rst = null;
        try {
            rst = getConexao().getRecordSet(sql.getSelect());

            while (rst.next()) {
                RodapeCupomFiscalData dataRodape= new RodapeCupomFiscalData();

                dataRodape.setTipo(rst.getShort("TIPO"));
                dataRodape.setSequencia(rst.getShort("SEQUENCIA"));
                dataRodape.setLabel(rst.getString("LABEL"));
                dataRodape.setEspaco(rst.getShort("ESPACO"));
                dataRodape.setCampo(rst.getShort("CAMPO"));
                dataRodape.setFormato(rst.getString("FORMATO"));

                listaRodape.add(dataRodape);


            }
            return listaRodape;
        } catch (Exception e) {
            getErros().gerarErro("Não foi possivel processar ação. "+e.getMessage());

        } finally {
            if (rst != null) {
                rst.close();
            }
        }
        // Reached only when the query or a column read throws: the error is recorded and null is
        // returned, whereas an empty table yields an empty list.
        return null;
    }
}
