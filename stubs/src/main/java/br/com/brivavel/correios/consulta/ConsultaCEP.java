// Replacement for the missing library br.com.brivavel.correios.consulta.
package br.com.brivavel.correios.consulta;

public class ConsultaCEP {
}
