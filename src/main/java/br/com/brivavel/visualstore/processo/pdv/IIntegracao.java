package br.com.brivavel.visualstore.processo.pdv;

import br.com.maxicode.core.Erros;

import java.util.Date;

/**
 * Interface que todas as integrações com a BSP devem implementar
 */
public interface IIntegracao {
    /**
     * Store and point-of-sale ranges are inclusive pairs: loja to lojaf, pdvini to pdvfim.
     */
    public boolean canRun(int loja, int lojaf, int pdvini, int pdvfim, Date data);
    public String getMensagem();
    public int inicializar();
    /**
     * The return code's meaning is left to each implementation.
     */
    public int executar(int loja, int lojaf, int pdvini, int pdvfim, Date data, String arquivo);
    public void finalizar();    
    public String getErro();
    public Erros getErros();
    public void setUsuario(int usuario);
    public int getUsuario();
    
}
