/*
 * Offers the same operations by calling web-service clients instead of launching an executable.
 * Each call builds a fresh client and passes store, user and process numbers. Day opening,
 * products and pictures turn a RestClientException into one error message in erro. killProcess
 * does nothing, as no local process is started here.
 */
package br.com.brivavel.visualstore.servico.visualprocess;

import br.com.maxicode.core.Erros;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.connect.webservice.process.openstore.ConnectOpenStore;
import br.com.brivavel.visualstore.connect.webservice.process.parameters.ConnectGenerateParameters;
import br.com.brivavel.visualstore.connect.webservice.process.pictures.ConnectPictures;
import br.com.brivavel.visualstore.connect.webservice.process.products.ConnectGenerateProducts;
import br.com.brivavel.visualstore.processo.pdv.ConverterParam;
import br.com.brivavel.visualstore.processo.pdv.ProcessosPdv;
import br.com.brivavel.visualstore.utils.Tarefa;

import java.util.Calendar;
import java.util.Vector;

import org.springframework.web.client.RestClientException;

public class VisualProcessService implements VisualProcess {

    /**
     * Holds the message of the latest caught failure; it is untouched when a call succeeds.
     */
    private Erros erro = new Erros();

    @Override
    public void killProcess() {
    }

    @Override
    public void openDay(final int loja, final int usuario, final int processo, final int tipoAbertura, final String dataAbertura,
            final String path) {

        ConnectOpenStore connectOpenStore = new ConnectOpenStore();

        Calendar dataVenda = Calendar.getInstance();
        dataVenda.setTime(UtilDate.strToDate(dataAbertura, "ddMMyyyy"));

        try {
            connectOpenStore.openStore(loja, usuario, processo);
        } catch (RestClientException e) {
            gerarErro("Error " + e.getMessage());
        }
    }

    @Override
    public void generateProduct(final int tipo, final int loja, final int usuario, final int processo, final String path) {

        ConnectGenerateProducts genProd = new ConnectGenerateProducts();

        try {

            // Only types 0, 1, 7 and 10 reach the service; any other tipo, 110 included, does
            // nothing and records no error.
            if (tipo == 0) {
                genProd.productsToday(loja, usuario, processo);
            } else if (tipo == 1) {
                genProd.productsNextDay(loja, usuario, processo);
            } else if (tipo == 7) {
                genProd.productsTodayReleasePackage(loja, usuario, processo);
            } else if (tipo == 10) {
                genProd.productsTodayUpdate(loja, usuario, processo);
            }

        } catch (RestClientException e) {
            gerarErro("Error " + e.getMessage());
        }
    }

    @Override
    public void generateParams(final ConverterParam converterParam, final Tarefa container, final Vector<Integer> lojas) {

        ConnectGenerateParameters genParam = new ConnectGenerateParameters();

        // liberacaoCarga picks the endpoint, and container supplies user and task number. A
        // RestClientException is not caught here, so it reaches the caller.
        if (converterParam.liberacaoCarga) {
            genParam.generateParamReleasePackage(lojas, container.getUsuario(), container.getNumero());
        } else {
            genParam.generateParamWithoutReleasePackage(lojas, container.getUsuario(), container.getNumero());
        }
    }

    @Override
    public void generatePictures(ProcessosPdv processosPdv, final String carga) {

        ConnectPictures connectPictures = new ConnectPictures();

        try {

            // carga equal to "1" sends true and any other value sends false; a null carga throws
            // NullPointerException.
            connectPictures.pictures(processosPdv.getLoja(), processosPdv.getUsuario(), processosPdv.getNroprocesso(),
                    carga.equals("1"));

        } catch (RestClientException e) {
            gerarErro("Error " + e.getMessage());
        }

    }

    /**
     * inicializar is called before adding msg, so erro carries one message per failure.
     */
    private void gerarErro(String msg) {
        erro.inicializar();
        erro.gerarErro(msg);
    }

    @Override
    public Erros getErros() {
        return erro;
    }

}
