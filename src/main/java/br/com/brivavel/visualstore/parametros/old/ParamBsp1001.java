/*
 * Parameter group of eleven positions for vouchers and returns, stored under the DEVOLUCAO code.
 * Each getter reads one fixed position of the defineStruct array and converts it. Yes/no flags are
 * true when the text starts with S, numeric positions are parsed on every call, and positions 8
 * and 9 are turned into enums. Setters write the matching text back, and salvar in the base class
 * persists it. Static members fix the paper and orientation codes and build file paths for the
 * voucher logo and the coupon layout when the class loads.
 */
package br.com.brivavel.visualstore.parametros.old;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.visualstore.devolucao.cadastro.devol.ClienteIdentificacaoEnum;
import br.com.brivavel.visualstore.devolucao.cadastro.devol.FiltraCpfCnpjEnum;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import java.io.File;

public class ParamBsp1001 extends ParamBSP{
	/**
	 * Codes for the via type held in position 2. They are stored as their decimal text, so
	 * VIA_CONTROLE is saved as "2".
	 */
	public static final byte VIA_DEFAULT = 0;
	public static final byte VIA_CLIENTE = 1;
	public static final byte VIA_CONTROLE = 2;
	
	public static final String PAPEL_A4 = "A4";
	public static final String PAPEL_CONTINUO = "CONTINUO";
	public static final String ORIENTACAO_RETRATO = "R";
	public static final String ORIENTACAO_PAISAGEM = "P";
	/**
	 * Falls back to C:/visualstore/ when GERAL.PATHCENTRAL has no value. It is evaluated once at
	 * class load, so later changes to that parameter are not seen.
	 */
	public static final String CAMINHOIMAGEMLOGO = Funcoes.getParametro("GERAL.PATHCENTRAL", "C:/visualstore/")+"vmix/config/img/logos/";
	public static final String NOMEIMAGEMLOGO = "logoPdfDevolucao.png";
	/**
	 * Built from GERAL.PATHCENTRAL followed by vmix, layout and voucher, joined with the separator
	 * from AutomacaoAuxiliar. This call passes no fallback path.
	 */
	public static final File fileLayoutCupom = new File(Funcoes.getParametro("GERAL.PATHCENTRAL") + AutomacaoAuxiliar.getInstance().getPATH_SEPARATOR() + "vmix" + AutomacaoAuxiliar.getInstance().getPATH_SEPARATOR() + "layout" + AutomacaoAuxiliar.getInstance().getPATH_SEPARATOR() + "voucher", "LAYOUT_CUPOM_DEVOL.txt");
	public static final File fileBackupLayoutCupom = new File(Funcoes.getParametro("GERAL.PATHCENTRAL") + AutomacaoAuxiliar.getInstance().getPATH_SEPARATOR() + "vmix" + AutomacaoAuxiliar.getInstance().getPATH_SEPARATOR() + "layout"+ AutomacaoAuxiliar.getInstance().getPATH_SEPARATOR() + "voucher", "BACKUP_LAYOUT_CUPOM_DEVOL.txt");
	
	public ParamBsp1001(Conexao con, short loja){
		super(con,loja);
	}
	
	public ParamBsp1001(Conexao con){
		super(con,(short)0);
	}
	@Override
	public ParametroEnum getValueEnum(){
		return ParametroEnum.DEVOLUCAO;
	}
	
	@Override
	public ElementoParametro[] defineStruct() {
		// These array positions are the contract for every getter and setter below and for the
		// order of fields saved in PARAMETRO. A new entry must be appended at the end so that
		// stored rows, which find assigns by position, keep lining up.
		ElementoParametro[] l= new ElementoParametro[11];
		l[0]= new ElementoParametro(TipoParametroEnum.STRING,	"Formato de impressao do voucher",
			PAPEL_A4);
		l[1]= new ElementoParametro(TipoParametroEnum.BOOLEAN, "Emite voucher ao autorizar", 
				"SIM");
		l[2]= new ElementoParametro(TipoParametroEnum.INTEIRO, "Tipo de via", 
				String.valueOf(VIA_DEFAULT));
		l[3]= new ElementoParametro(TipoParametroEnum.INTEIRO, "Validade voucher(Quantidade em dias)",
				"60");
		l[4]= new ElementoParametro(TipoParametroEnum.INTEIRO, "Validade de resgate do cupom(Quantidade de dias)",
				"60");
		l[5]= new ElementoParametro(TipoParametroEnum.BOOLEAN, "Usa devolução rápida", "NAO");
		l[6]= new ElementoParametro(TipoParametroEnum.BOOLEAN, "Usa dados da loja cliente sem CPF", "NAO");
		l[7]= new ElementoParametro(TipoParametroEnum.STRING, "Tipo de orientação do documento", ORIENTACAO_PAISAGEM);
		l[8]= new ElementoParametro(TipoParametroEnum.INTEIRO, "Tipo de identificação cliente", "0");
		l[9]= new ElementoParametro(TipoParametroEnum.INTEIRO, "Tipo de Filtro CPFCNPJ", "0");
		l[10]=new ElementoParametro(TipoParametroEnum.BOOLEAN, "Usa código de automação na listagem de produtos da devolução", "NAO");
		return l;
	}

	public String getTipoDocumentoImpressao(){
		return getParametroAt((byte)0).getValor();
	}

	public boolean isEmiteVoucherAoAutorizar(){
		return getParametroAt((byte)1).getValor().toUpperCase().startsWith("S");
	}

	public boolean isUsaProdutoCodigoAutomacao(){
		return getParametroAt((byte)10).getValor().toUpperCase().startsWith("S");
	}

	public byte getTipoVia(){
		// Byte.parseByte throws NumberFormatException if the stored text is not a number from -128
		// to 127. The default is "0".
		return Byte.parseByte(getParametroAt((byte)2).getValor());
	}
	
	public int getQuantidadeDiasVoucher(){
		return Integer.parseInt(getParametroAt((byte)3).getValor());
	}

	public int getQuantidadeDiasRegasteCupom(){
		return Integer.parseInt(getParametroAt((byte)4).getValor());
	}
	
	public String getOrientacaoDocumento(){
		return  getParametroAt((byte)7).getValor();
	}

	/**
	 * Every numeric getter is called here, so a non-numeric stored value in position 2, 3, 4, 8 or
	 * 9 makes toString throw.
	 */
	@Override
	public String toString() {
		return "ParamBsp1000 \n[getTipoModelo()="	+ getTipoDocumentoImpressao() + 
				",\ngetAbrePopUp()=" 				+ isEmiteVoucherAoAutorizar() +
				",\ngetTipoVia()=" 				+ getTipoVia() + 
				",\ngetQuantidadeDiasVoucher()="	+  getQuantidadeDiasVoucher() + 
				",\ngetQuantidadeDiasRegasteCupom()=" + getQuantidadeDiasRegasteCupom() +
				",\ngetOrientacaoDocumento()=" 	+ getOrientacaoDocumento() +
				",\ngetIdentCliente()=" 			+ getIdentCliente() +
				",\ngetFiltroCpfCnpj()=" 		+ getFiltroCpfCnpj() + "]";
	}
	
	/**
	 * Loads the printer-name group for the given store over this object's connection. When no row
	 * exists, find leaves the default empty string in place, and that is what is returned.
	 */
	public String findImpressora(int loja){
		ParamBsp1002 p = new ParamBsp1002(getConexao());
		p.setLoja((short)loja);
		p.find();
		return p.getParametroAt((byte)0).getValor();
	}

	public void setTipoDocumento(String modelo) {
		getParametroAt((byte) 0).setValor(modelo);
	}
	public void setEmiteVoucherAoAutorizar(boolean t) {
		getParametroAt((byte) 1).setValor((t ? "SIM" : "NAO"));
	}
	public void setTipoVia(byte tipoVia) {
		getParametroAt((byte) 2).setValor(String.valueOf(tipoVia));
	}
	/**
	 * Takes a short, while getQuantidadeDiasVoucher reads the text back as an int, so any value
	 * written here parses.
	 */
	public void setQuantidadeDiasVoucher(short qtdDias) {
		getParametroAt((byte) 3).setValor(String.valueOf(qtdDias));
	}
	public void setQuantidadeDiasRegasteCupom(short qtd) {
		getParametroAt((byte) 4).setValor(String.valueOf(qtd));
	}
	public boolean isUsaDevolucaoRapida() {
		return getParametroAt((byte) 5).getValor().toUpperCase().startsWith("S");
	}
	
	public void setOrientacaoDocumento(String orientacao) {
		getParametroAt((byte)7).setValor(orientacao);
	}
	
	public void setUsaDevolucaoRapida(boolean t) {
		getParametroAt((byte) 5).setValor((t ? "SIM" : "NAO"));
	}
	public boolean isUsaDadosLoja() {
		return getParametroAt((byte) 6).getValor().toUpperCase().startsWith("S");
	}
	
	public void setUsadoDadosLoja(boolean t) {
		getParametroAt((byte) 6).setValor((t ? "SIM" : "NAO"));
	}
	
	public static String getCaminhoAbsolutoArquivo(){
		return CAMINHOIMAGEMLOGO+"/"+NOMEIMAGEMLOGO;
	}
	
	public ClienteIdentificacaoEnum getIdentCliente() {
		// Position 8 is parsed as a byte and passed to ClienteIdentificacaoEnum.getEnum.
		// setIdentCliente writes that same byte back as text.
		return  ClienteIdentificacaoEnum.getEnum(Byte.parseByte(getParametroAt((byte)8).getValor()));
	}
	
	public void setIdentCliente(byte ident) {
		getParametroAt((byte)8).setValor(String.valueOf(ident));
	}

	public void setFiltroCpfCnpj(byte ident) {
		getParametroAt((byte)9).setValor(String.valueOf(ident));
	}

	public FiltraCpfCnpjEnum getFiltroCpfCnpj() {
		return FiltraCpfCnpjEnum.getEnum(Byte.parseByte(getParametroAt((byte)9).getValor()));
	}

	public void setUsaProdutoCodigoAutomacao(boolean value) {
		getParametroAt((byte)10).setValor((value  ? "SIM" : "NAO"));
	}
}
