/*
 * Declares the operations a store-processing backend offers: killing running processes, opening a
 * store day, and generating products, parameters and pictures. Implementations keep failures in an
 * Erros object that getErros() returns.
 */
package br.com.brivavel.visualstore.servico.visualprocess;

import br.com.maxicode.core.Erros;
import br.com.brivavel.visualstore.processo.pdv.ConverterParam;
import br.com.brivavel.visualstore.processo.pdv.ProcessosPdv;
import br.com.brivavel.visualstore.utils.Tarefa;

import java.util.Vector;

public interface VisualProcess {

	public void killProcess();

	/**
	 * Both implementations read dataAbertura as eight digits in ddMMyyyy order.
	 */
	public void openDay(final int loja, final int usuario, final int processo,
			final int tipoAbertura, final String dataAbertura,
			final String path);

	public void generateProduct(final int tipo, final int loja,
			final int usuario, final int processo, final String path);

	public void generateParams(final ConverterParam converterParam,
			final Tarefa container, final Vector<Integer> lojas);

	public void generatePictures(ProcessosPdv processosPdv,
			final String carga);

	public Erros getErros();

}
