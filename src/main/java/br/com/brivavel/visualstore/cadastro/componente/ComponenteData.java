/*
 * Holds one store component record in two shapes: Java fields for callers, and a flat
 * StructureComponente that mirrors a 292-byte binary record. loadStructtoData and
 * loadDatatoStructure copy values between the two, turning short flags into booleans, fixed byte
 * arrays into Strings and scaled longs into doubles. lerComp fills a struct by reading the stored
 * record byte by byte from a stream the visual store service returns. gravarComp patches selected
 * bytes of that record and saves it back. Static synchronized pools lend out reusable structs and
 * loaded native library handles, and criacomp writes an empty zero-filled record file.
 */
package br.com.brivavel.visualstore.cadastro.componente;

import br.com.maxicode.core.BaseData;
import br.com.maxicode.jna.VBDate;
import br.com.maxicode.jna.utils.JNAFuncoes;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.servico.UtilAsService;

import com.sun.jna.Native;
import com.sun.jna.win32.StdCallLibrary;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.Date;
import java.util.Vector;

public class ComponenteData extends BaseData
{
	/**
	 * codigoAutomacao through modeloEcf are never copied to or from StructureComponente. Of them,
	 * only loja and codigo are used here, as the keys lerComp and gravarComp pass to the service,
	 * so both must be set before either call.
	 */
	private long codigoAutomacao;
	private int loja;
	private int codigo;
	private String tipo;
	private String localizacao;
	private byte vasilhame;
	private Date dataInclusao;
	private byte intervencao;
	private String serie;
	private Date dataDesativacao;
	private String modeloCupom;
	private String modeloEcf;
	
	/**
	 * Funcao is not part of the binary record and is only touched by its accessors.
	 */
	private int Funcao;
	/**
	 * Estado through VersaoCliSitefI mirror the StructureComponente fields of the same names; the
	 * struct's short flags become booleans and its byte arrays become Strings when
	 * loadStructtoData runs.
	 */
	private byte Estado;
	private short UPP;
	private boolean FlagParametros;
	private boolean FlagProdutos;
	private boolean FlagImagens;
	private boolean FlagMidia;
	private boolean FlagClientes;
	private boolean FlagLogs;
	private byte LogsDiaInicial;
	private byte LogsDiaFinal;
	private short SeqProdutos;
	private short SeqParametros;
	private short SeqClientes;
	private String Hora;
	/**
	 * Wraps the struct's double date; loadDatatoStructure calls getDate on it, so it must be
	 * non-null before that call.
	 */
	private VBDate Data;
	private int RegVendaGerados;
	private int RegVendaEnviados;
	private int RegVendaProcessados;
	private int RegFechtoGerados;
	private int RegFechtoEnviados;
	private int RegFechtoProcessados;
	private byte Retirada;
	private String Versao;
	private String VersaoAdic;
	private String Compilacao;
	private String Ambiente;
	private boolean FlagVersao;
	private String VersaoCliSitef;
	private String VersaoCliSitefI;
	private String ip;
	private byte tipoarredmapa;
	/**
	 * Twenty amounts, held at indexes 0 to 19 here but exposed as 1 to 20 through getValorFinaliz;
	 * each is the struct's long divided by 10000.
	 */
	private Double[] valorfinaliz = {0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0};
	private byte nfce;
	private String codintegracao;

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	/**
	 * @return the codigoAutomacao
	 */
	public long getCodigoAutomacao() {
		return codigoAutomacao;
	}
	/**
	 * @param codigoAutomacao the codigoAutomacao to set
	 */
	public void setCodigoAutomacao(long codigoAutomacao) {
		this.codigoAutomacao = codigoAutomacao;
	}
	/**
	 * @return the loja
	 */
	public int getLoja() {
		return loja;
	}
	/**
	 * @param loja the loja to set
	 */
	public void setLoja(int loja) {
		this.loja = loja;
	}
	/**
	 * @return the codigo
	 */
	public int getCodigo() {
		return codigo;
	}
	/**
	 * @param codigo the codigo to set
	 */
	public void setCodigo(int codigo) {
		this.codigo = codigo;
	}
	/**
	 * @return the tipo
	 */
	public String getTipo() {
		return tipo;
	}
	/**
	 * @param tipo the tipo to set
	 */
	public void setTipo(String tipo) {
		this.tipo = tipo;
	}
	/**
	 * @return the localizacao
	 */
	public String getLocalizacao() {
		return localizacao;
	}
	/**
	 * @param localizacao the localizacao to set
	 */
	public void setLocalizacao(String localizacao) {
		this.localizacao = localizacao;
	}
	/**
	 * @return the vasilhame
	 */
	public byte getVasilhame() {
		return vasilhame;
	}
	/**
	 * @param vasilhame the vasilhame to set
	 */
	public void setVasilhame(byte vasilhame) {
		this.vasilhame = vasilhame;
	}
	/**
	 * @return the dataInclusao
	 */
	public Date getDataInclusao() {
		return dataInclusao;
	}
	/**
	 * @param dataInclusao the dataInclusao to set
	 */
	public void setDataInclusao(Date dataInclusao) {
		this.dataInclusao = dataInclusao;
	}
	/**
	 * @return the intervencao
	 */
	public byte getIntervencao() {
		return intervencao;
	}
	/**
	 * @param intervencao the intervencao to set
	 */
	public void setIntervencao(byte intervencao) {
		this.intervencao = intervencao;
	}
	/**
	 * @return the serie
	 */
	public String getSerie() {
		return serie;
	}
	/**
	 * @param serie the serie to set
	 */
	public void setSerie(String serie) {
		this.serie = serie;
	}
	/**
	 * @return the dataDesativacao
	 */
	public Date getDataDesativacao() {
		return dataDesativacao;
	}
	/**
	 * @param dataDesativacao the dataDesativacao to set
	 */
	public void setDataDesativacao(Date dataDesativacao) {
		this.dataDesativacao = dataDesativacao;
	}
	/**
	 * @return the modeloCupom
	 */
	public String getModeloCupom() {
		return modeloCupom;
	}
	/**
	 * @param modeloCupom the modeloCupom to set
	 */
	public void setModeloCupom(String modeloCupom) {
		this.modeloCupom = modeloCupom;
	}
	/**
	 * @return the modeloEcf
	 */
	public String getModeloEcf() {
		return modeloEcf;
	}
	/**
	 * @param modeloEcf the modeloEcf to set
	 */
	public void setModeloEcf(String modeloEcf) {
		this.modeloEcf = modeloEcf;
	}
	/**
	 * @return the estado
	 */
	public byte getEstado() {
		return Estado;
	}
	/**
	 * @param estado the estado to set
	 */
	public void setEstado(byte estado) {
		Estado = estado;
	}
	/**
	 * @return the uPP
	 */
	public short getUPP() {
		return UPP;
	}
	/**
	 * @param uPP the uPP to set
	 */
	public void setUPP(short uPP) {
		UPP = uPP;
	}
	/**
	 * @return the flagParametros
	 */
	public boolean getFlagParametros() {
		return FlagParametros;
	}
	/**
	 * @param flagParametros the flagParametros to set
	 */
	public void setFlagParametros(boolean flagParametros) {
		FlagParametros = flagParametros;
	}
	/**
	 * @return the flagProdutos
	 */
	public boolean getFlagProdutos() {
		return FlagProdutos;
	}
	/**
	 * @param flagProdutos the flagProdutos to set
	 */
	public void setFlagProdutos(boolean flagProdutos) {
		FlagProdutos = flagProdutos;
	}
	/**
	 * @return the flagImagens
	 */
	public boolean getFlagImagens() {
		return FlagImagens;
	}
	/**
	 * @param flagImagens the flagImagens to set
	 */
	public void setFlagImagens(boolean flagImagens) {
		FlagImagens = flagImagens;
	}
	/**
	 * @return the flagMidia
	 */
	public boolean getFlagMidia() {
		return FlagMidia;
	}
	/**
	 * @param flagMidia the flagMidia to set
	 */
	public void setFlagMidia(boolean flagMidia) {
		FlagMidia = flagMidia;
	}
	/**
	 * @return the flagClientes
	 */
	public boolean getFlagClientes() {
		return FlagClientes;
	}
	/**
	 * @param flagClientes the flagClientes to set
	 */
	public void setFlagClientes(boolean flagClientes) {
		FlagClientes = flagClientes;
	}
	/**
	 * @return the flagLogs
	 */
	public boolean getFlagLogs() {
		return FlagLogs;
	}
	/**
	 * @param flagLogs the flagLogs to set
	 */
	public void setFlagLogs(boolean flagLogs) {
		FlagLogs = flagLogs;
	}
	/**
	 * @return the logsDiaInicial
	 */
	public byte getLogsDiaInicial() {
		return LogsDiaInicial;
	}
	/**
	 * @param logsDiaInicial the logsDiaInicial to set
	 */
	public void setLogsDiaInicial(byte logsDiaInicial) {
		LogsDiaInicial = logsDiaInicial;
	}
	/**
	 * @return the logsDiaFinal
	 */
	public byte getLogsDiaFinal() {
		return LogsDiaFinal;
	}
	/**
	 * @param logsDiaFinal the logsDiaFinal to set
	 */
	public void setLogsDiaFinal(byte logsDiaFinal) {
		LogsDiaFinal = logsDiaFinal;
	}
	/**
	 * @return the versao
	 */
	public String getVersao() {
		return Versao;
	}
	/**
	 * @param versao the versao to set
	 */
	public void setVersao(String versao) {
		Versao = versao;
	}
	/**
	 * @return the seqProdutos
	 */
	public short getSeqProdutos() {
		return SeqProdutos;
	}
	/**
	 * @param seqProdutos the seqProdutos to set
	 */
	public void setSeqProdutos(short seqProdutos) {
		SeqProdutos = seqProdutos;
	}
	/**
	 * @return the seqParametros
	 */
	public short getSeqParametros() {
		return SeqParametros;
	}
	/**
	 * @param seqParametros the seqParametros to set
	 */
	public void setSeqParametros(short seqParametros) {
		SeqParametros = seqParametros;
	}
	/**
	 * @return the seqClientes
	 */
	public short getSeqClientes() {
		return SeqClientes;
	}
	/**
	 * @param seqClientes the seqClientes to set
	 */
	public void setSeqClientes(short seqClientes) {
		SeqClientes = seqClientes;
	}
	/**
	 * @return the hora
	 */
	public String getHora() {
		return Hora;
	}
	/**
	 * @param hora the hora to set
	 */
	public void setHora(String hora) {
		Hora = hora;
	}
	/**
	 * @return the data
	 */
	public VBDate getData() {
		return Data;
	}
	/**
	 * @param data the data to set
	 */
	public void setData(VBDate data) {
		Data = data;
	}
	/**
	 * @return the regVendaGerados
	 */
	public int getRegVendaGerados() {
		return RegVendaGerados;
	}
	/**
	 * @param regVendaGerados the regVendaGerados to set
	 */
	public void setRegVendaGerados(int regVendaGerados) {
		RegVendaGerados = regVendaGerados;
	}
	/**
	 * @return the regVendaEnviados
	 */
	public int getRegVendaEnviados() {
		return RegVendaEnviados;
	}
	/**
	 * @param regVendaEnviados the regVendaEnviados to set
	 */
	public void setRegVendaEnviados(int regVendaEnviados) {
		RegVendaEnviados = regVendaEnviados;
	}
	/**
	 * @return the regVendaProcessados
	 */
	public int getRegVendaProcessados() {
		return RegVendaProcessados;
	}
	/**
	 * @param regVendaProcessados the regVendaProcessados to set
	 */
	public void setRegVendaProcessados(int regVendaProcessados) {
		RegVendaProcessados = regVendaProcessados;
	}
	/**
	 * @return the regFechtoGerados
	 */
	public int getRegFechtoGerados() {
		return RegFechtoGerados;
	}
	/**
	 * @param regFechtoGerados the regFechtoGerados to set
	 */
	public void setRegFechtoGerados(int regFechtoGerados) {
		RegFechtoGerados = regFechtoGerados;
	}
	/**
	 * @return the regFechtoEnviados
	 */
	public int getRegFechtoEnviados() {
		return RegFechtoEnviados;
	}
	/**
	 * @param regFechtoEnviados the regFechtoEnviados to set
	 */
	public void setRegFechtoEnviados(int regFechtoEnviados) {
		RegFechtoEnviados = regFechtoEnviados;
	}
	/**
	 * @return the regFechtoProcessados
	 */
	public int getRegFechtoProcessados() {
		return RegFechtoProcessados;
	}
	/**
	 * @param regFechtoProcessados the regFechtoProcessados to set
	 */
	public void setRegFechtoProcessados(int regFechtoProcessados) {
		RegFechtoProcessados = regFechtoProcessados;
	}
	/**
	 * @return the retirada
	 */
	public byte getRetirada() {
		return Retirada;
	}
	/**
	 * @param retirada the retirada to set
	 */
	public void setRetirada(byte retirada) {
		Retirada = retirada;
	}
	/**
	 * @return the versaoAdic
	 */
	public String getVersaoAdic() {
		return VersaoAdic;
	}
	/**
	 * @param versaoAdic the versaoAdic to set
	 */
	public void setVersaoAdic(String versaoAdic) {
		VersaoAdic = versaoAdic;
	}
	/**
	 * @return the compilacao
	 */
	public String getCompilacao() {
		return Compilacao;
	}
	/**
	 * @param compilacao the compilacao to set
	 */
	public void setCompilacao(String compilacao) {
		Compilacao = compilacao;
	}
	/**
	 * @return the ambiente
	 */
	public String getAmbiente() {
		return Ambiente;
	}
	/**
	 * @param ambiente the ambiente to set
	 */
	public void setAmbiente(String ambiente) {
		Ambiente = ambiente;
	}
	/**
	 * @return the flagVersao
	 */
	public boolean getFlagVersao() {
		return FlagVersao;
	}
	/**
	 * @param flagVersao the flagVersao to set
	 */
	public void setFlagVersao(boolean flagVersao) {
		FlagVersao = flagVersao;
	}
	/**
	 * @return the versaoCliSitef
	 */
	public String getVersaoCliSitef() {
		return VersaoCliSitef;
	}
	/**
	 * @param versaoCliSitef the versaoCliSitef to set
	 */
	public void setVersaoCliSitef(String versaoCliSitef) {
		VersaoCliSitef = versaoCliSitef;
	}
	/**
	 * @return the versaoCliSitefI
	 */
	public String getVersaoCliSitefI() {
		return VersaoCliSitefI;
	}
	/**
	 * @param versaoCliSitefI the versaoCliSitefI to set
	 */
	public void setVersaoCliSitefI(String versaoCliSitefI) {
		VersaoCliSitefI = versaoCliSitefI;
	}
	public int getFuncao() {
		return Funcao;
	}
	public void setFuncao(int funcao) {
		Funcao = funcao;
	}
	/**
	 * @return a nfce
	 */
	public byte getNfce() {
		return nfce;
	}
	/**
	 * @param nfce a nfce setar
	 */
	public void setNfce(byte nfce) {
		this.nfce = nfce;
	}
	/**
	 * Returns the amount at the 1-based position indice. Positions below 1 or above 20 give -1,
	 * and while getEstado is 0, 1, 6 or 10 every valid position gives 0 whatever is stored. For
	 * example, with Estado 2 and indice 3 the result is valorfinaliz[2]; with Estado 6 it is 0.
	 */
	public double getValorFinaliz(int indice) {
		
		if (indice<1)
			return -1;
		if (indice>20)
			return -1;
		switch (getEstado()) {
			case 0:
			case 1:
			case 6:
			case 10:
				return 0; 
		}
		// Shifts the 1-based position to the 0-based array, so indice 20 reads the last of the
		// twenty slots.
		return valorfinaliz[indice-1];
	}
	/**
	 * Copies every mirrored field from the struct into this object, so it belongs after lerComp or
	 * a native read has filled c. Byte arrays become Strings through the platform default charset.
	 */
	public void loadStructtoData(StructureComponente c)
	{
		Estado = c.Estado;
		UPP = c.UPP;
		// shorttoboolean maps each two-byte record flag to a boolean; loadDatatoStructure maps it
		// back with booleantoshort.
		FlagParametros = JNAFuncoes.shorttoboolean(c.FlagParametros);
		FlagProdutos = JNAFuncoes.shorttoboolean(c.FlagProdutos);
		FlagImagens = JNAFuncoes.shorttoboolean(c.FlagImagens);
		FlagMidia = JNAFuncoes.shorttoboolean(c.FlagMidia);	
		FlagClientes = JNAFuncoes.shorttoboolean(c.FlagClientes);
		FlagLogs = JNAFuncoes.shorttoboolean(c.FlagLogs);
		LogsDiaInicial = c.LogsDiaInicial;
		LogsDiaFinal = c.LogsDiaFinal;
		Versao = Funcoes.nulltostr(new String(c.Versao));
		SeqProdutos = c.SeqProdutos;
		SeqParametros = c.SeqParametros;
		SeqClientes = c.SeqClientes;
		Hora = Funcoes.nulltostr(new String(c.Hora));
		// The record stores the date as a double, which VBDate wraps; loadDatatoStructure turns it
		// back with getDate.
		Data = new VBDate(c.Data);
		RegVendaGerados = c.RegVendaGerados;
		RegVendaEnviados = c.RegVendaEnviados;
		RegVendaProcessados = c.RegVendaProcessados;
		RegFechtoGerados = c.RegFechtoGerados;
		RegFechtoEnviados = c.RegFechtoEnviados;
		RegFechtoProcessados = c.RegFechtoProcessados;
		Retirada = c.Retirada;
		VersaoAdic = Funcoes.nulltostr(new String(c.VersaoAdic));
		Compilacao = Funcoes.nulltostr(new String(c.Compilacao));
		Ambiente = Funcoes.nulltostr(new String(c.Ambiente));
		FlagVersao = JNAFuncoes.shorttoboolean(c.FlagVersao);
		VersaoCliSitef = Funcoes.nulltostr(new String(c.VersaoCliSitef));
		VersaoCliSitefI = Funcoes.nulltostr(new String(c.VersaoCliSitefI));
		// The record keeps each amount as a long in ten-thousandths, so a stored 125000 becomes
		// 12.5 here.
		for (int x=0;x<20;x++)
			valorfinaliz[x] = c.ValorFinaliz[x] / 10000.0;
	}

	/**
	 * Formats a String to a fixed width for a byte field of the struct: null becomes tamanho
	 * spaces from Funcoes.getSpace, and any other value goes through Funcoes.formatatexto with
	 * that width.
	 */
	public static String nulltostr(String valor,int tamanho) {
		if (valor == null)
			return Funcoes.getSpace(tamanho);
		return Funcoes.formatatexto(valor, tamanho);
	}
	/**
	 * Copies the mirrored fields back into c, the reverse of loadStructtoData, turning booleans
	 * into shorts and each String into a byte array sized by the width passed to nulltostr.
	 */
	public void loadDatatoStructure(StructureComponente c)
	{
		c.Estado = Estado;
		c.UPP = UPP;
		c.FlagParametros = JNAFuncoes.booleantoshort(FlagParametros);
		c.FlagProdutos = JNAFuncoes.booleantoshort(FlagProdutos);
		c.FlagImagens = JNAFuncoes.booleantoshort(FlagImagens);
		c.FlagMidia = JNAFuncoes.booleantoshort(FlagMidia);	
		c.FlagClientes = JNAFuncoes.booleantoshort(FlagClientes);
		c.FlagLogs = JNAFuncoes.booleantoshort(FlagLogs);
		c.LogsDiaInicial = LogsDiaInicial;
		c.LogsDiaFinal = LogsDiaFinal;
		// Each width here (4, 8, 3, 14, 5, 20, 20) equals the length of the matching
		// StructureComponente array. The byte counts line up only if formatatexto returns exactly
		// tamanho characters that getBytes encodes as one byte each.
		c.Versao = nulltostr(Versao,4).getBytes();
		c.SeqProdutos = SeqProdutos;
		c.SeqParametros = SeqParametros;
		c.SeqClientes = SeqClientes;
		c.Hora = nulltostr(Hora,8).getBytes();
		// Throws NullPointerException if Data was never set, for instance on an object that has
		// not been through loadStructtoData or setData.
		c.Data = Data.getDate();
		c.RegVendaGerados = RegVendaGerados;
		c.RegVendaEnviados = RegVendaEnviados;
		c.RegVendaProcessados = RegVendaProcessados;
		c.RegFechtoGerados = RegFechtoGerados;
		c.RegFechtoEnviados = RegFechtoEnviados;
		c.RegFechtoProcessados = RegFechtoProcessados;
		c.Retirada = Retirada;
		c.VersaoAdic = nulltostr(VersaoAdic,3).getBytes();
		c.Compilacao = nulltostr(Compilacao,14).getBytes();
		c.Ambiente = nulltostr(Ambiente,5).getBytes();
		c.FlagVersao = JNAFuncoes.booleantoshort(FlagVersao);
		c.VersaoCliSitef = nulltostr(VersaoCliSitef,20).getBytes();
		c.VersaoCliSitefI = nulltostr(VersaoCliSitefI,20).getBytes();
	
	}
	
	/**
	 * JNA binding, with the stdcall convention, to the native library that getIComponente loads.
	 * freefile returns an int, and the other five methods each take an int as their handle.
	 */
	public interface IComponente extends StdCallLibrary
	{
		public int freefile();
		public void openfile(int handle,String file,byte forread);
		public void seekfile(int handle,int offset);
		public int  readfile(int handle,StructureComponente data,int length);
		public void writefile(int handle,StructureComponente data,int length);
		public void closefile(int handle);
	}
	
	/**
	 * Flat mirror of the binary record, with fields in the order lerComp reads them: offset 0
	 * Estado, 1 UPP, 3 to 14 the six flags, 15 and 16 the log days, 17 Versao, 21 the three
	 * sequences, 27 Hora, 35 Data, 43 the six counters, 67 Retirada, 68 VersaoAdic, 71 Compilacao,
	 * 85 Ambiente, 90 ValorFinaliz, 250 FlagVersao, then 252 and 272 the two 20-byte strings, for
	 * 292 bytes in all.
	 */
	public static class StructureComponente
	{
		public byte Estado;
		public short UPP;
		public short FlagParametros;
		public short  FlagProdutos;
		public short  FlagImagens;
		public short  FlagMidia;
		public short  FlagClientes;
		public short  FlagLogs;
		public byte LogsDiaInicial;
		public byte LogsDiaFinal;
		public byte[] Versao = new byte[4];
		public short  SeqProdutos;
		public short  SeqParametros;
		public short  SeqClientes;
		public byte[] Hora= new byte[8];
		/**
		 * Eight bytes in the record, decoded by readDouble from little-endian order.
		 */
		public double Data;
		public int RegVendaGerados;
		public int RegVendaEnviados;
		public int RegVendaProcessados;
		public int RegFechtoGerados;
		public int RegFechtoEnviados;
		public int RegFechtoProcessados;
		public byte Retirada;
		public byte[] VersaoAdic = new byte[3];
		public byte[] Compilacao = new byte[14];
		public byte[] Ambiente = new byte[5];
		/**
		 * Twenty 8-byte values, 160 bytes from offset 90 to 249, each divided by 10000 in
		 * loadStructtoData.
		 */
		public long[] ValorFinaliz = new long[20];
		public short FlagVersao;
		public byte[] VersaoCliSitef = new byte[20];
		public byte[] VersaoCliSitefI = new byte[20];	
	}

	/**
	 * @return the tipoarredmapa
	 */
	public byte getTipoarredmapa() {
		return tipoarredmapa;
	}

	/**
	 * @param tipoarredmapa the tipoarredmapa to set
	 */
	public void setTipoarredmapa(byte tipoarredmapa) {
		this.tipoarredmapa = tipoarredmapa;
	}

	public String getCodintegracao() {
		return codintegracao;
	}

	public void setCodintegracao(String codintegracao) {
		this.codintegracao = codintegracao;
	}
	/**
	 * Idle structs and library handles, filled by setStructComponente and setIComponente and
	 * emptied from the front by the matching get methods.
	 */
	static public Vector<StructureComponente> arrayStruct = new Vector<StructureComponente>();
	static public Vector<IComponente> arrayIComponente = new Vector<IComponente>();
	/**
	 * Takes the oldest pooled struct, or a new one with all-zero fields when the pool is empty. A
	 * reused struct keeps whatever its last user left in it, so callers must overwrite every field
	 * they rely on.
	 */
	static public synchronized StructureComponente getStructComponente()
	{
		StructureComponente retorno=null;
		if (arrayStruct.size()>0)
		{
			retorno = arrayStruct.get(0);
			arrayStruct.remove(0);
		}
		else
		{
			retorno = new StructureComponente();
		}
		return retorno;
	}
	/**
	 * Returns a struct to the pool; null is ignored. Nothing stops the same struct from being
	 * added twice, so a caller must stop using a struct once it hands it back.
	 */
	static public synchronized void setStructComponente(StructureComponente c)
	{
		if (c==null)
			return;
		arrayStruct.add(c);
	}
	/**
	 * Same pooling for native handles: the oldest idle handle is reused, and only when none is
	 * left does Native.loadLibrary bind a new IComponente to the vmxfile library.
	 */
	static public synchronized IComponente getIComponente()
	{
		IComponente retorno=null;
		if (arrayIComponente.size()>0)
		{
			retorno = arrayIComponente.get(0);
			arrayIComponente.remove(0);
		}
		else
		{
			retorno = Native.loadLibrary("vmxfile",IComponente.class);
		}
		return retorno;
	}
	static public synchronized void setIComponente(IComponente c)
	{
		if (c==null)
			return;
		arrayIComponente.add(c);
	}
	/**
	 * Creates an empty record file of 292 zero bytes, the full size of the layout lerComp reads.
	 * An existing file is left untouched, and any I/O error is printed and swallowed, so callers
	 * get no sign of failure.
	 */
	public void criacomp(File file) {
		if (file.exists())
			return;
		try
		{
			DataOutputStream dou = new DataOutputStream(new FileOutputStream(file));
			for (int x=0;x<292;x++)
			{
				dou.writeByte(0);
			}
			dou.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Fetches the stored record bytes for this loja and codigo from the service and overwrites
	 * only Estado, UPP, the six flags, the two log days and FlagVersao with values from dados. It
	 * then saves the whole array back, and every other byte keeps its stored value. A null array
	 * is logged and thrown as an Exception, and the array must be at least 252 bytes long.
	 */
	public void gravarComp(StructureComponente dados) throws Exception
	{
		byte[] bFile = UtilAsService.getVisualStoreService().getCompBytes(getLoja(), getCodigo());
		if (bFile==null)
		{
			Sistema.log.write("Erro gravar leitura bFile");
			throw new Exception("bFile is null");		
		}
			
			bFile[0] = dados.Estado;
			// Each short is split high byte first: UPP 0x0102 puts 0x01 at offset 1 and 0x02 at
			// offset 2.
			bFile[1] = (byte) ((dados.UPP >> 8) & 0xff);
			bFile[2] = (byte) (dados.UPP & 0xff);

			bFile[3] = (byte) ((dados.FlagParametros >> 8) & 0xff);
			bFile[4] = (byte) (dados.FlagParametros & 0xff);

			bFile[5] = (byte) ((dados.FlagProdutos >> 8) & 0xff);
			bFile[6] = (byte) (dados.FlagProdutos & 0xff);

			bFile[7] = (byte) ((dados.FlagImagens >> 8) & 0xff);
			bFile[8] = (byte) (dados.FlagImagens & 0xff);

			bFile[9] = (byte) ((dados.FlagMidia >> 8) & 0xff);
			bFile[10] = (byte) (dados.FlagMidia & 0xff);

			bFile[11] = (byte) ((dados.FlagClientes >> 8) & 0xff);
			bFile[12] = (byte) (dados.FlagClientes & 0xff);

			bFile[13] = (byte) ((dados.FlagLogs >> 8) & 0xff);
			bFile[14] = (byte) (dados.FlagLogs & 0xff);
			bFile[15] = dados.LogsDiaInicial;
			bFile[16] = dados.LogsDiaFinal;
			
			
			// Offsets 17 to 249 are skipped, so this lands on FlagVersao at 250, right after the
			// 160 bytes of ValorFinaliz.
			bFile[250] = (byte) ((dados.FlagVersao >> 8) & 0xff);
			bFile[251] = (byte) (dados.FlagVersao & 0xff);
			
			UtilAsService.getVisualStoreService().saveComp(getLoja(), getCodigo(), bFile);
	}
	/**
	 * Builds a short from two bytes with byte0 as the low byte: (0x01, 0x00) gives 1 and (0x00,
	 * 0x01) gives 256. Masking with 0xff stops a negative byte from sign-extending into the high
	 * bits.
	 */
	public short readShort(byte byte0, byte byte1) {
		return (short) ((byte1 & 0xff) << 8 | byte0 & 0xff);
	}

	/**
	 * Little-endian int with byte0 lowest. byte3 needs no mask because shifting it left by 24
	 * pushes its sign-extended bits out; for example, (0x01, 0, 0, 0x80) gives -2147483647.
	 */
	public int readInt(byte byte0, byte byte1, byte byte2, byte byte3) {
		return byte3 << 24 | (byte2 & 0xff) << 16 | (byte1 & 0xff) << 8 | byte0 & 0xff;
	}

    /**
     * Little-endian long. Each byte is masked before it is widened and shifted, so a negative byte
     * cannot set the bits above its own; for example, (0x10, 0x27, 0, 0, 0, 0, 0, 0) gives 10000.
     */
    public long readLong(byte byte0, byte byte1, byte byte2, byte byte3,
                byte byte4, byte byte5, byte byte6, byte byte7) {
        return ((long) (byte7 & 0xff) <<  56 |
                (long) (byte6 & 0xff) << 48 |
                (long) (byte5 & 0xff) << 40 |
                (long) (byte4 & 0xff) << 32 |
                (long) (byte3 & 0xff) << 24 |
                            (byte2 & 0xff) << 16 |
                            (byte1 & 0xff) << 8  |
                            (byte0 & 0xff)          );
    }
    /**
     * Reverses the eight bytes into big-endian order because ByteBuffer reads big-endian by
     * default, which lets the record's little-endian double decode correctly. For example, bytes
     * 00 00 00 00 00 00 F0 3F give 1.0.
     */
    public double readDouble(byte byte0, byte byte1, byte byte2, byte byte3,
            byte byte4, byte byte5, byte byte6, byte byte7)
    {
			// byte0, the lowest-order byte, goes last in the array, where a big-endian read
			// expects the least significant byte.
			byte[] bytes = {byte7,byte6,byte5,byte4,byte3,byte2,byte1,byte0};
    	return ByteBuffer.wrap(bytes).getDouble();
    }
    /**
     * Fills dados from the stored record of this loja and codigo, reading strictly in record order
     * so each field consumes the right number of bytes. Multi-byte fields go through the
     * little-endian helpers above, except UPP and FlagVersao, which DataInputStream.readShort
     * reads high byte first. Errors while opening, reading or closing are logged with the store
     * and component code and rethrown; a record shorter than 292 bytes surfaces as an EOFException
     * from the stream.
     */
    public void lerComp(StructureComponente dados) throws Exception
    {
    	// createComp runs before findComp on every read. Reading starts at the first byte of the
    	// stream findComp returns, so that stream must begin at offset 0 of the record.
    	UtilAsService.getVisualStoreService().createComp(loja, getCodigo());
    	DataInputStream dis = null;
    	try
    	{
    		dis = UtilAsService.getVisualStoreService().findComp(loja, getCodigo());
    	}
    	catch (Exception e)
    	{
    		Sistema.log.write("Erro abrindo comp para a loja "+loja+" e componente "+getCodigo()+" "+e.getMessage());
    		throw e;
    	}
    	try
    	{
    		dados.Estado = dis.readByte();
    		// UPP is read high byte first, the order gravarComp writes it in.
    		dados.UPP = dis.readShort();
    		// Java evaluates call arguments left to right, so the first readByte here is the
    		// earlier stream byte and becomes byte0, the low byte; every helper call below relies
    		// on this.
    		dados.FlagParametros = readShort(dis.readByte(),dis.readByte());
    		dados.FlagProdutos = readShort(dis.readByte(),dis.readByte());
    		dados.FlagImagens = readShort(dis.readByte(),dis.readByte());
    		dados.FlagMidia = readShort(dis.readByte(),dis.readByte());
    		dados.FlagClientes = readShort(dis.readByte(),dis.readByte());
    		dados.FlagLogs = readShort(dis.readByte(),dis.readByte());
    		dados.LogsDiaInicial = dis.readByte();
    		dados.LogsDiaFinal = dis.readByte();

    		dados.Versao[0] = dis.readByte();
    		dados.Versao[1] = dis.readByte();
    		dados.Versao[2] = dis.readByte();
    		dados.Versao[3] = dis.readByte();

    		dados.SeqProdutos = readShort(dis.readByte(),dis.readByte());
    		dados.SeqParametros = readShort(dis.readByte(),dis.readByte());
    		dados.SeqClientes = readShort(dis.readByte(),dis.readByte());

    		dados.Hora[0] = dis.readByte();
    		dados.Hora[1] = dis.readByte();
    		dados.Hora[2] = dis.readByte();
    		dados.Hora[3] = dis.readByte();
    		dados.Hora[4] = dis.readByte();
    		dados.Hora[5] = dis.readByte();
    		dados.Hora[6] = dis.readByte();
    		dados.Hora[7] = dis.readByte();

    		// Offsets 35 to 42 hold the date double in little-endian order.
    		dados.Data = readDouble(dis.readByte(),dis.readByte(),dis.readByte(),dis.readByte(),dis.readByte(),dis.readByte(),dis.readByte(),dis.readByte());

    		dados.RegVendaGerados = readInt(dis.readByte(),dis.readByte(),dis.readByte(),dis.readByte());
    		dados.RegVendaEnviados = readInt(dis.readByte(),dis.readByte(),dis.readByte(),dis.readByte());
    		dados.RegVendaProcessados = readInt(dis.readByte(),dis.readByte(),dis.readByte(),dis.readByte());

    		dados.RegFechtoGerados = readInt(dis.readByte(),dis.readByte(),dis.readByte(),dis.readByte());
    		dados.RegFechtoEnviados = readInt(dis.readByte(),dis.readByte(),dis.readByte(),dis.readByte());
    		dados.RegFechtoProcessados = readInt(dis.readByte(),dis.readByte(),dis.readByte(),dis.readByte());

    		dados.Retirada = dis.readByte();

    		dados.VersaoAdic[0] = dis.readByte();
    		dados.VersaoAdic[1] = dis.readByte();
    		dados.VersaoAdic[2] = dis.readByte();

    		for (int x=0;x<14;x++)
    			dados.Compilacao[x] = dis.readByte();

    		for (int x=0;x<5;x++)
    			dados.Ambiente[x] = dis.readByte();

    		// 160 bytes of amounts, each a little-endian long; loadStructtoData later divides them
    		// by 10000.
    		for (int x=0;x<20;x++)
    		{
    			dados.ValorFinaliz[x] = readLong(
    					dis.readByte(),
    					dis.readByte(),dis.readByte(),
    					dis.readByte(),dis.readByte(),
    					dis.readByte(),dis.readByte(),
    					dis.readByte());
    		}
    		// FlagVersao, at offset 250, is read high byte first, matching the order gravarComp
    		// writes to offsets 250 and 251.
    		dados.FlagVersao = dis.readShort();

    		for (int x=0;x<20;x++)
    			dados.VersaoCliSitef[x] = dis.readByte();

    		for (int x=0;x<20;x++)
    			dados.VersaoCliSitefI[x] = dis.readByte();

    	}
    	catch (Exception e)
    	{
    		Sistema.log.write("Erro lendo comp para a loja "+loja+" e componente "+getCodigo()+" "+e.getMessage());
    		throw e;
    	}

    	// A failure here is logged and rethrown even though dados is already completely filled.
    	try
    	{
    		dis.close();
    	}
    	catch (Exception e)
    	{
    		Sistema.log.write("Erro fechando comp para a loja "+loja+" e componente "+getCodigo()+" "+e.getMessage());
    		throw e;
    	}
    }
}
