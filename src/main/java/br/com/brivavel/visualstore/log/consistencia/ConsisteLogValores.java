/*
 * Plain holder of public fields with no methods, filled and read elsewhere: store, date and PDV
 * keys, status flags, two Erros collectors, texts and many double values that start at zero.
 */
package br.com.brivavel.visualstore.log.consistencia;

import br.com.maxicode.core.Erros;

import java.util.Date;

public class ConsisteLogValores {
	public int loja = 0;
	/**
	 * Starts null, unlike the date field of ConsisteLogGenerico, so readers must handle an unset
	 * date.
	 */
	public Date data;
	public int pdv = 0;
	/**
	 * Most flags start false or 0, but consistidoNFiscal, consistidoIntegracao and SemFechtoZ
	 * start true, so readers see those as set until something clears them.
	 */
	public byte consistido = 0;
	public boolean consistidoNFiscal = true;
	public boolean consistidoIntegracao = true;
	public boolean reducaoZRecuperada = false;
	public Erros objErrosNFiscal = new Erros();
	public Erros objErrosRMS = new Erros();
	/**
	 * Has no initializer, so it starts at 0.
	 */
	public byte existe;
	public String estado = "";
	public double vendaItem = 0.0;
	public double vendaCupom = 0.0;
	public double vendaOperador = 0.0;
	public double totalFinaliz = 0.0;
	public double impostoDia = 0.0;
	public double vendaDia = 0.0;
	public double recebeItem = 0.0;
	public double recebeOperador = 0.0;
	public double totalRecFinaliz = 0.0;
	public double recebeDia = 0.0;
	public double vendaInformada = 0.0;
	public int integracao = 0;
	public String msgIntegracao = "";
	public double ValorCanc = 0.0;
	public double DescontoItem = 0.0;
	public double ImpostoItem = 0.0;
	public double VendaOperadorNota = 0.0;
	public double VendaDiaNota = 0.0;
	public double FinalDet = 0.0;
	public double FinalRec = 0.0;
	public double TrocoDia = 0.0;
	public double TrocoRec = 0.0;
	public boolean SemFechtoZ = true;

    public double valorAplic = 0.0;
    public double valorImp = 0.0;
    public byte consistidoex = 0;
    public double canc_fz = 0.0;
    public double canc_itemvenda = 0.0;
    public double canc_cupons = 0.0;
    public double vendanfce = 0.0;
    public double vendanota43 = 0.0;
    public double vendaitemnfce = 0.0;
    public int nfce = 0;

    public byte nfceOk = 0;
}
