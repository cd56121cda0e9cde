/*
 * Holds one configuration record as a flat set of typed values: a single @index key, codigo, plus
 * many @field settings, each read and written only through its own getter and setter pair. The
 * setters assign the argument as given, with no range, null or cross-field checks, so keeping
 * related values consistent is left to callers. Several settings come as numbered runs (critica,
 * label/tamanho, valorLimite/nivelSenha, repete, cliente) stored as separate fields rather than
 * arrays, so code walking a run must name each field. A new instance starts from the literal
 * defaults declared below.
 */
package br.com.brivavel.visualstore.parametro.cadastro.finalizadoraespecifica;

import br.com.maxicode.core.BaseData;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;

public class FinalizadoraData extends BaseData{

	@index
	private int codigo 						= 0;
	/**
	 * String fields in this class start as "0" rather than null, so a String getter returns null
	 * only after its setter was called with null.
	 */
	@field
	private String descricao 				= "0";		
	@field
	private String codigoIntegracao 		= "0";	
	@field
	private int trocoAdicional 				= 0;
	/**
	 * The accessors for tefTipo are getTEFTipo and setTEFTipo, so the field and accessor names
	 * differ in case.
	 */
	@field
	private short tefTipo 					= 0;
	/**
	 * critica01 to critica08 are eight independent shorts, all starting at 0.
	 */
	@field
	private short critica01 				= 0;
	@field
	private short critica02 				= 0;
	@field
	private short critica03 				= 0;
	@field
	private short critica04 				= 0;
	@field
	private short critica05 				= 0;
	@field
	private short critica06 				= 0;
	@field
	private short critica07 				= 0;
	@field
	private short critica08 				= 0;
	@field
	private short permiteedicao 			= 0;
	@field
	private short lanctoAutomatico 			= 0;
	/**
	 * The accessors for recebimentounico are getRecebUnico and setRecebUnico, which do not match
	 * the field name.
	 */
	@field
	private short recebimentounico 			= 0;	
	@field
	private String campanhas 				= "0";	
	/**
	 * percMaxTroco is a float while valMaxTroco and the other amounts are double, so it keeps only
	 * about seven significant digits; for example 0.1f widened to double reads back as
	 * 0.10000000149011612.
	 */
	@field
	private float percMaxTroco 				= 0;
	@field
	private double valMaxTroco 				= 0;
	@field
	private double valorMinimo 				= 0;
	@field
	private short finalizadoraTroco 		= 0;
	@field
	private short planoPagamento 			= 0;
	/**
	 * Byte fields hold only -128 to 127, and their setters need an explicit cast from int, as in
	 * setBanco((byte) 1); a cast such as (byte) 200 silently stores -56.
	 */
	@field
	private byte reabastecimento 			= 0;
	@field
	private byte banco 						= 0;
	@field
	private byte emissaocheque 				= 0;
	/**
	 * usaLimite has no initializer and so starts at Java's default of 0, the same value the
	 * neighbouring fields set explicitly.
	 */
	@field
	private short usaLimite;
	@field
	private short visaLista					= 0;
	/**
	 * tipoAutenticacao is the one short in this block that starts at 1 instead of 0.
	 */
	@field
	private short tipoAutenticacao 			= 1;
	@field
	private short qtdeAutenticacao 			= 0;
	@field
	private short qtdeDoctos 				= 0;
	/**
	 * label01 to label08 alternate with tamanho01 to tamanho08 under matching numbers, and each
	 * tamanho starts at 1, not 0.
	 */
	@field
	private String label01 					= "0";
	@field
	private short tamanho01 				= 1;
	@field
	private String label02 					= "0";
	@field
	private short tamanho02 				= 1;
	@field
	private String label03 				 	= "0";
	@field
	private short tamanho03 				= 1;
	@field
	private String label04 					= "0";
	@field
	private short tamanho04 				= 1;
	@field
	private String label05 					= "0";
	@field
	private short tamanho05 				= 1;
	@field
	private String label06 					= "0";
	@field
	private short tamanho06 				= 1;
	@field
	private String label07 					= "0";
	@field
	private short tamanho07 				= 1;
	@field
	private String label08 				 	= "0";
	@field
	private short tamanho08 				= 1;
	@field
	private String cabecalho 				= "0";	
	/**
	 * valorLimite01 to valorLimite03 alternate with nivelSenha01 to nivelSenha03 under matching
	 * numbers; all six start at 0.
	 */
	@field
	private double valorLimite01 			= 0;
	@field
	private short nivelSenha01 			 	= 0;
	@field
	private double valorLimite02 			= 0;
	@field
	private short nivelSenha02 			 	= 0;
	@field
	private double valorLimite03 			= 0; 
	@field
	private short nivelSenha03 			 	= 0;
	@field
	private byte assumeSaldo 			 	= 0;
	@field
	private byte aceitaMultiplicacao		= 0;
	@field
	private short campoLista 				= 0;
	@field
	private double fundoTroco 				= 0;
	@field
	private double valorRetirada 			= 0;
	@field
	private short tipoDocto 				= 0;
	/**
	 * repete01 to repete08 are eight separate bytes starting at 0.
	 */
	@field
	private byte repete01 					= 0;
	@field
	private byte repete02 					= 0;
	@field
	private byte repete03 					= 0;
	@field
	private byte repete04 					= 0;
	@field
	private byte repete05 					= 0;
	@field
	private byte repete06 					= 0;
	@field
	private byte repete07 					= 0;
	@field
	private byte repete08 					= 0;
	/**
	 * cliente01 to cliente07 number seven fields, not eight like the runs above, and each starts
	 * at 99.
	 */
	@field
	private short cliente01 				= 99;	
	@field
	private short cliente02 				= 99;
	@field
	private short cliente03 				= 99;
	@field
	private short cliente04 				= 99;
	@field
	private short cliente05 				= 99;
	@field
	private short cliente06 				= 99;
	@field
	private short cliente07 				= 99;	
	@field
	private byte convenio 					= 0;
	@field
	private short qtdeComprovantes 			= 0;
	@field
	private byte cupomRetirada 			 	= 0;
	@field
	private byte cartaoCliente 			 	= 0;
	@field
	private short nivelNaoCad 			 	= 0;
	@field
	private byte transpev 					= 0;
	@field
	private byte lanctoDuplicado 			= 0;
	@field
	private String descontos 				= "0";
	@field
	private short contraVale 			 	= 0;
	@field
	private short tipoDesconto 			 	= 0;
	@field
	private short finalizDestino 			= 0;
	@field
	private short usoFiscal 				= 0;
	@field
	private byte tefConsultaCheque 			= 0;
	@field
	private byte comprovanteUnico 			= 0;
	/**
	 * The accessors for picture_Id and picture_Hash are getPictureId/setPictureId and
	 * getPictureHash/setPictureHash, dropping the underscore from the field names.
	 */
	@field
	private long picture_Id                 = 0; 
	@field
	private String picture_Hash 			= "0";
	/**
	 * NFCE and SAT are int, wider than the byte and short settings above, and start at 0.
	 */
	@field
	private int NFCE						= 0;
	@field
	private int SAT							= 0;


	public int getNFCE() {
		return NFCE;
	}

	/**
	 * The parameter nFCE differs from the field NFCE in case, so the plain assignment reaches the
	 * field without this.
	 */
	public void setNFCE(int nFCE) {
		NFCE = nFCE;
	}

	public int getSAT() {
		return SAT;
	}

	public void setSAT(int sAT) {
		SAT = sAT;
	}     
	
	public int getCodigo(){
		return codigo;
	}

	/**
	 * The parameter shadows the field, so this. is required; without it the parameter would be
	 * assigned to itself and the field would keep its old value. The same holds for every setter
	 * here that reuses the field name.
	 */
	public void setCodigo(int codigo){
		this.codigo=codigo;
	}

	public String getDescricao(){
		return this.descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao= descricao;
	}

	public String getCodigoIntegracao() {
		return codigoIntegracao;
	}

	public void setCodigoIntegracao(String codigoIntegracao) {
		this.codigoIntegracao = codigoIntegracao;
	}

	public int getTrocoAdicional() {
		return trocoAdicional;
	}

	public void setTrocoAdicional(int trocoAdicional) {
		this.trocoAdicional = trocoAdicional;
	}

	/**
	 * Reads tefTipo; no field named TEFTipo exists.
	 */
	public short getTEFTipo() {
		return tefTipo;
	}

	public void setTEFTipo(short tEFtipo) {
		this.tefTipo = tEFtipo;
	}
	
	public short getCritica01(){
		return critica01;
	}

	/**
	 * Short setters do not accept a bare int: setCritica01(1) fails to compile, so callers must
	 * write setCritica01((short) 1). A cast such as (short) 40000 wraps to -25536.
	 */
	public void setCritica01(short critica01){
		this.critica01=critica01;
	}	
	
	public short getCritica02() {
		return critica02;
	}

	public void setCritica02(short critica02) {
		this.critica02 = critica02;
	}
	
	public short getCritica03() {
		return critica03;
	}

	public void setCritica03(short critica03) {
		this.critica03 = critica03;
	}	
	
	public short getCritica04() {
		return critica04;
	}

	public void setCritica04(short critica04) {
		this.critica04 = critica04;
	}	
	
	public short getCritica05() {
		return critica05;
	}

	public void setCritica05(short critica05) {
		this.critica05 = critica05;
	}
	
	public short getCritica06() {
		return critica06;
	}

	public void setCritica06(short critica06) {
		this.critica06 = critica06;
	}
	
	public short getCritica07() {
		return critica07;
	}

	public void setCritica07(short critica07) {
		this.critica07 = critica07;
	}	
	
	public short getCritica08() {
		return critica08;
	}

	public void setCritica08(short critica08) {
		this.critica08 = critica08;
	}

	public short getPermiteedicao() {
		return permiteedicao;
	}

	public void setPermiteedicao(short permiteedicao) {
		this.permiteedicao = permiteedicao;
	}

	public short getLanctoAutomatico() {
		return lanctoAutomatico;
	}

	public void setLanctoAutomatico(short lanctoAutomatico) {
		this.lanctoAutomatico = lanctoAutomatico;
	}	
	
	public String getCampanhas() {
		return campanhas;
	}

	public void setCampanhas(String campanhas) {
		this.campanhas = campanhas;
	}
	
	/**
	 * Returns the stored float as is; widening it to double exposes float rounding rather than the
	 * decimal value that was typed.
	 */
	public float getPercMaxTroco() {
		return percMaxTroco;
	}

	public void setPercMaxTroco(float percMaxTroco) {
		this.percMaxTroco = percMaxTroco;
	}
	
	public double getValMaxTroco(){
		return valMaxTroco;
	}

	public void setValMaxTroco(double valMaxTroco){
		this.valMaxTroco=valMaxTroco;
	}
	
	public short getFinalizadoraTroco() {
		return finalizadoraTroco;
	}

	public void setFinalizadoraTroco(short finalizadoraTroco) {
		this.finalizadoraTroco = finalizadoraTroco;
	}


	/**
	 * Returns 0 on a fresh instance, because of the field's implicit default.
	 */
	public short getUsaLimite() {
		return usaLimite;
	}

	public void setUsaLimite(short usaLimite) {
		this.usaLimite = usaLimite;
	}
	
	public short getVisaLista() {
		return visaLista;
	}

	public void setVisaLista(short visaLista) {
		this.visaLista = visaLista;
	}
	
	public short getTipoAutenticacao() {
		return tipoAutenticacao;
	}

	public void setTipoAutenticacao(short tipoAutenticacao) {
		this.tipoAutenticacao = tipoAutenticacao;
	}
	
	public short getQtdeAutenticacao() {
		return qtdeAutenticacao;
	}
	public void setQtdeAutenticacao(short qtdeAutenticacao) {
		this.qtdeAutenticacao = qtdeAutenticacao;
	}
	
	public short getQtdeDoctos() {
		return qtdeDoctos;
	}
	public void setQtdeDoctos(short qtdeDoctos) {
		this.qtdeDoctos = qtdeDoctos;
	}
	
	/**
	 * Returns "0" until setLabel01 is called, not an empty string.
	 */
	public String getLabel01() {
		return label01;
	}

	public void setLabel01(String label01) {
		this.label01 = label01;
	}
	
	/**
	 * Returns 1 on a fresh instance, the declared default.
	 */
	public short getTamanho01() {
		return tamanho01;
	}

	public void setTamanho01(short tamanho01) {
		this.tamanho01 = tamanho01;
	}
	
	public String getLabel02() {
		return label02;
	}

	public void setLabel02(String label02) {
		this.label02 = label02;
	}
	
	public short getTamanho02() {
		return tamanho02;
	}

	public void setTamanho02(short tamanho02) {
		this.tamanho02 = tamanho02;
	}
	
	public String getLabel03() {
		return label03;
	}

	public void setLabel03(String label03) {
		this.label03 = label03;
	}
	
	public short getTamanho03() {
		return tamanho03;
	}

	public void setTamanho03(short tamanho03) {
		this.tamanho03 = tamanho03;
	}
	
	public String getLabel04() {
		return label04;
	}

	public void setLabel04(String label04) {
		this.label04 = label04;
	}
	
	public short getTamanho04() {
		return tamanho04;
	}

	public void setTamanho04(short tamanho04) {
		this.tamanho04 = tamanho04;
	}
	
	public String getLabel05() {
		return label05;
	}

	public void setLabel05(String label05) {
		this.label05 = label05;
	}
	
	public short getTamanho05() {
		return tamanho05;
	}

	public void setTamanho05(short tamanho05) {
		this.tamanho05 = tamanho05;
	}
	
	public String getLabel06() {
		return label06;
	}

	public void setLabel06(String label06) {
		this.label06 = label06;
	}
	
	public short getTamanho06() {
		return tamanho06;
	}

	public void setTamanho06(short tamanho06) {
		this.tamanho06 = tamanho06;
	}
	
	public String getLabel07() {
		return label07;
	}

	public void setLabel07(String label07) {
		this.label07 = label07;
	}
	
	public short getTamanho07() {
		return tamanho07;
	}

	public void setTamanho07(short tamanho07) {
		this.tamanho07 = tamanho07;
	}
	
	public String getLabel08() {
		return label08;
	}

	public void setLabel08(String label08) {
		this.label08 = label08;
	}
	
	public short getTamanho08() {
		return tamanho08;
	}

	public void setTamanho08(short tamanho08) {
		this.tamanho08 = tamanho08;
	}

	public String getCabecalho() {
		return this.cabecalho;
	}

	public void setCabecalho(String cabecalho) {
		this.cabecalho= cabecalho;
	}
	
	public double getValorLimite01() {
		return valorLimite01;
	}
	public void setValorLimite01(double valorLimite01) {
		this.valorLimite01 = valorLimite01;
	}
	
	public short getNivelSenha01() {
		return nivelSenha01;
	}
	public void setNivelSenha01(short nivelSenha01) {
		this.nivelSenha01 = nivelSenha01;
	}
	
	public double getValorLimite02() {
		return valorLimite02;
	}
	public void setValorLimite02(double valorLimite02) {
		this.valorLimite02 = valorLimite02;
	}
	
	public short getNivelSenha02() {
		return nivelSenha02;
	}
	public void setNivelSenha02(short nivelSenha02) {
		this.nivelSenha02 = nivelSenha02;
	}	
	
	public double getValorLimite03() {
		return valorLimite03;
	}
	public void setValorLimite03(double valorLimite03) {
		this.valorLimite03 = valorLimite03;
	}
	
	public short getNivelSenha03() {
		return nivelSenha03;
	}
	public void setNivelSenha03(short nivelSenha03) {
		this.nivelSenha03 = nivelSenha03;
	}
	
	public byte getAceitaMultiplicacao() {
		return aceitaMultiplicacao;
	}
	public void setAceitaMultiplicacao(byte aceitaMultiplicacao) {
		this.aceitaMultiplicacao = aceitaMultiplicacao;
	}	

	public short getCampoLista() {
		return campoLista;
	}
	public void setCampoLista(short campoLista) {
		this.campoLista = campoLista;
	}
	
	public double getFundoTroco() {
		return fundoTroco;
	}
	public void setFundoTroco(double fundoTroco) {
		this.fundoTroco = fundoTroco;
	}
	
	public double getValorRetirada() {
		return valorRetirada;
	}
	public void setValorRetirada(double valorRetirada) {
		this.valorRetirada = valorRetirada;
	}
	
	public short getTipoDocto() {
		return tipoDocto;
	}
	public void setTipoDocto(short tipoDocto) {
		this.tipoDocto = tipoDocto;
	}
	
	/**
	 * Returns 99 on a fresh instance, the declared default.
	 */
	public short getCliente01() {
		return cliente01;
	}
	public void setCliente01(short cliente01) {
		this.cliente01 = cliente01;
	}
	
	public short getCliente02() {
		return cliente02;
	}
	public void setCliente02(short cliente02) {
		this.cliente02 = cliente02;
	}
	
	public short getCliente03() {
		return cliente03;
	}
	public void setCliente03(short cliente03) {
		this.cliente03 = cliente03;
	}
	
	public short getCliente04() {
		return cliente04;
	}
	public void setCliente04(short cliente04) {
		this.cliente04 = cliente04;
	}
	
	public short getCliente05() {
		return cliente05;
	}
	public void setCliente05(short cliente05) {
		this.cliente05 = cliente05;
	}
	
	public short getCliente06() {
		return cliente06;
	}
	public void setCliente06(short cliente06) {
		this.cliente06 = cliente06;
	}
	
	public short getCliente07() {
		return cliente07;
	}
	public void setCliente07(short cliente07) {
		this.cliente07 = cliente07;
	}
	
	public short getQtdeComprovantes() {
		return qtdeComprovantes;
	}
	public void setQtdeComprovantes(short qtdeComprovantes) {
		this.qtdeComprovantes = qtdeComprovantes;
	}
	
	public short getNivelNaoCad() {
		return nivelNaoCad;
	}
	public void setNivelNaoCad(short nivelNaoCad) {
		this.nivelNaoCad = nivelNaoCad;
	}
	
	public String getDescontos() {
		return descontos;
	}
	public void setDescontos(String descontos) {
		this.descontos = descontos;
	}
	
	public short getContraVale() {
		return contraVale;
	}
	public void setContraVale(short contraVale) {
		this.contraVale = contraVale;
	}
	
	public short getTipoDesconto() {
		return tipoDesconto;
	}
	public void setTipoDesconto(short tipoDesconto) {
		this.tipoDesconto = tipoDesconto;
	}
	
	public short getFinalizDestino() {
		return finalizDestino;
	}

	public void setFinalizDestino(short finalizDestino) {
		this.finalizDestino = finalizDestino;
	}

	public byte getReabastecimento() {
		return reabastecimento;
	}
	public void setReabastecimento(byte reabastecimento) {
		this.reabastecimento = reabastecimento;
	}
	
	public byte getBanco() {
		return banco;
	}
	public void setBanco(byte banco) {
		this.banco = banco;
	}
	
	public byte getEmissaocheque() {
		return emissaocheque;
	}
	public void setEmissaocheque(byte emissaocheque) {
		this.emissaocheque = emissaocheque;
	}

	public byte getAssumeSaldo() {
		return assumeSaldo;
	}
	public void setAssumeSaldo(byte assumeSaldo) {
		this.assumeSaldo = assumeSaldo;
	}
	
	public byte getRepete01() {
		return repete01;
	}
	public void setRepete01(byte repete01) {
		this.repete01 = repete01;
	}
	
	public byte getRepete02() {
		return repete02;
	}
	public void setRepete02(byte repete02) {
		this.repete02 = repete02;
	}
	
	public byte getRepete03() {
		return repete03;
	}
	public void setRepete03(byte repete03) {
		this.repete03 = repete03;
	}
	
	public byte getRepete04() {
		return repete04;
	}
	public void setRepete04(byte repete04) {
		this.repete04 = repete04;
	}
	
	public byte getRepete05() {
		return repete05;
	}
	public void setRepete05(byte repete05) {
		this.repete05 = repete05;
	}
	
	public byte getRepete06() {
		return repete06;
	}
	public void setRepete06(byte repete06) {
		this.repete06 = repete06;
	}
	
	public byte getRepete07() {
		return repete07;
	}
	public void setRepete07(byte repete07) {
		this.repete07 = repete07;
	}
	
	public byte getRepete08() {
		return repete08;
	}
	public void setRepete08(byte repete08) {
		this.repete08 = repete08;
	}
	
	public byte getConvenio() {
		return convenio;
	}
	public void setConvenio(byte convenio) {
		this.convenio = convenio;
	}
	
	public byte getCupomRetirada() {
		return cupomRetirada;
	}
	public void setCupomRetirada(byte cupomRetirada) {
		this.cupomRetirada = cupomRetirada;
	}
	
	public byte getCartaoCliente() {
		return cartaoCliente;
	}
	public void setCartaoCliente(byte cartaoCliente) {
		this.cartaoCliente = cartaoCliente;
	}
	
	public byte getTranspev() {
		return transpev;
	}
	public void setTranspev(byte transpev) {
		this.transpev = transpev;
	}
	
	public byte getLanctoDuplicado() {
		return lanctoDuplicado;
	}
	public void setLanctoDuplicado(byte lanctoDuplicado) {
		this.lanctoDuplicado = lanctoDuplicado;
	}
	
	public byte getTEFConsultaCheque() {
		return tefConsultaCheque;
	}
	public void setTEFConsultaCheque(byte tEFConsultaCheque) {
		this.tefConsultaCheque = tEFConsultaCheque;
	}
	
	public byte getComprovanteUnico() {
		return comprovanteUnico;
	}
	public void setComprovanteUnico(byte comprovanteUnico) {
		this.comprovanteUnico = comprovanteUnico;
	}
	
	public short getUsoFiscal() {
		return usoFiscal;
	}

	public void setUsoFiscal(short usoFiscal) {
		this.usoFiscal = usoFiscal;
	}

	/**
	 * Reads the field recebimentounico.
	 */
	public short getRecebUnico() {
		return recebimentounico;
	}

	/**
	 * Assigns to recebimentounico; because the parameter name recebUnico differs from the field
	 * name, the field is not shadowed.
	 */
	public void setRecebUnico(short recebUnico) {
		this.recebimentounico= recebUnico;
	}

	public double getValorMinimo() {
		return valorMinimo;
	}

	public void setValorMinimo(double valorMinimo) {
		this.valorMinimo= valorMinimo;
	}

	public short getPlanoPagamento() {
		return planoPagamento;
	}

	public void setPlanoPagamento(short planoPagamento) {
		this.planoPagamento= planoPagamento;
	}
	
	/**
	 * Returns the long picture_Id, which is 0 until set.
	 */
	public long getPictureId(){
		return picture_Id;
	}

	public void setPictureId(long picture_Id){
		this.picture_Id=picture_Id;
	}

	public String getPictureHash(){
		return picture_Hash;
	}

	/**
	 * Stores the given hash as is; nothing here checks it against picture_Id.
	 */
	public void setPictureHash(String picture_Hash){
		this.picture_Hash=picture_Hash;
	}

}
