// Replacement for the missing library br.com.brivavel.correios.modelos.
package br.com.brivavel.correios.modelos;

public class EnderecoCorreios {
}
