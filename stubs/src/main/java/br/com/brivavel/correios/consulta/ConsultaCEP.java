// Replacement for the missing library br.com.brivavel.correios.consulta.
package br.com.brivavel.correios.consulta;

import br.com.brivavel.correios.modelos.EnderecoCorreios;
import br.com.maxicode.util.Funcoes;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Client of the CEP service at the setting CORREIOS.URL (GET url + CEP digits, answer
 * "uf|cidade|bairro|endereco|complemento"). An unknown CEP or an unreachable service throws.
 */
public class ConsultaCEP {

    public static EnderecoCorreios buscarEndereco(String cep) throws IOException {
        try (InputStream in = new URL(Funcoes.getParametro("CORREIOS.URL") + Funcoes.soNumeros(cep)).openStream()) {
            String[] c = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim().split("\\|", -1);
            return new EnderecoCorreios(c[0], c[1], c[2], c[3], c[4]);
        }
    }
}
