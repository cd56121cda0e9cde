/*
 * Defines the contract for an integration run: canRun checks whether a given process, type,
 * subtype, store and day may run, while inicializar, executar and finalizar carry the run out, and
 * getErro and getErros expose its errors.
 */
package br.com.brivavel.visualstore.processo.pdv;

import br.com.maxicode.core.Erros;

import java.util.Date;

/**
 * Interface que todas as integrações com a BSP devem implementar
 */
public interface IIntegracao {
    public boolean canRun(int processo, int tipo, int subtipo, int loja, Date data);
    public String getMensagem();
    public int inicializar();
    public int executar(int processo, int tipo, int subtipo, int loja, Date data, String complemento);
    public void finalizar();    
    public String getErro();
    public Erros getErros();
    public void setUsuario(int usuario);
    public int getUsuario();
    
}
