// Replacement for the missing library br.com.brivavel.nfce.autorizador.modeloVmix.
package br.com.brivavel.nfce.autorizador.modeloVmix;

public class ModeloVmix {
}
