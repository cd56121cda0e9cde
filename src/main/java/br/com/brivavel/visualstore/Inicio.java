package br.com.brivavel.visualstore;

import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.pdv.Responde;

/** Start of the back office: reads the settings, initialises the system and its processes. */
public class Inicio {

	public static void main(String[] args) throws Exception {
		// The first argument, when given, replaces the default settings file name, and it must be
		// set before Application.initialize runs.
		Application.ArquivoConf = args.length > 0 ? args[0] : "VM_VisualStore_Adm.conf";
		Application.initialize();
		Sistema.inicializar();
		Sistema.initprocessos();
		Responde.iniciar();
		// This line is reached only if every step above returned; an exception from any of them
		// leaves main before this message is logged.
		Sistema.log.write("Visual Store no ar - Versão: " + Sistema.VERSAO_APP + " - moeda " + Sistema.SimboloMoeda + " - self " + Sistema.self);
	}
}
