/*
 * Holds one record's data as private fields, each with a getter and a setter, plus a map of
 * Operacao entries keyed by job and operation. Most accessors only copy a value in or out. uf and
 * typeUF are kept in step by their setters, and tipoloja can be reached through two accessor pairs
 * whose names differ only in capitalization. Unset reference fields stay null, except the
 * receitaLinha fields and pictureHash, which start as empty strings, and the operations map, which
 * starts empty. toString prints the fields as text.
 */
package br.com.brivavel.visualstore.cadastro.lojas;

import br.com.maxicode.core.BaseData;
import br.com.brivavel.visualstore.cadastro.nfce.Operacao;

import java.util.Date;
import java.util.HashMap;

public class LojasData extends BaseData{
	
	private int            codigo;
	private String         razaosocial;
	private String         endereco;
	private String         bairro;
	private String         cidade;
	private String         uf;
	private String         cep;
	/**
	 * Kept as a long, so any leading zeros in the source number are not stored.
	 */
	private long           cgc;
	private String         inscestadual;
	private String         inscmunicipal;
	private String         telefone;
	/**
	 * pis and confins are floats, which hold about seven significant digits; a value such as 1.65
	 * is stored as the nearest float, not exactly.
	 */
	private float          pis;
	private float          confins;
	/**
	 * A short holds -32768 to 32767; no narrower range is checked here.
	 */
	private short          aliqicmsecao;
	private String         cae;
	private Date           dataabertura;
	private short          tipobalanca;
	private int            tipoloja;
	private int            ultimosequencial;
	private float          m2;
	private int            funcionarios;
	private Date           dataAltPis;
	private String         iploja;
	private String         ipcentral;
	private int            grupo;
	private short          ativo;
	private String         descricao;
	private String         ip;
	private String         gerente;
	/**
	 * Five separate int slots rather than a collection; an unset slot reads 0.
	 */
	private int            empresa01;
	private int            empresa02;
	private int            empresa03;
	private int            empresa04;
	private int            empresa05;
	/**
	 * A byte holds only -128 to 127, so a caller casting a larger int into setUltimolote gets a
	 * wrapped value; for example, 200 becomes -56.
	 */
	private byte           ultimolote;
	private int            codMunicipio;	
	private String 		   lojaIntegracao;
	private String 		   codIntegracao;
	private String 		   descIntegracao;
	private String 		   horainiciodia;
	private String 		   cCustoIntegracao;
	private String         numeroEndereco;
	private String         complemento;
	private String         cnae;
	private short          crt;
	private String         timeZone;
	private boolean        usaNfce;
	private short          tipobalanca2;
	/**
	 * Created here, so setOperacao always starts with a map. Only setOperacoes(null) can make the
	 * field null, after which setOperacao throws NullPointerException.
	 */
	private HashMap<String, Operacao> operacoes = new HashMap<>();
	private String 		   ipAutoriz;
	private String 		   portaAutoriz;
	private String 		   horaConsistencia;
	/**
	 * The five receitaLinha fields start as empty strings, so their getters return "" rather than
	 * null until they are set.
	 */
	private String 		   receitaLinha01 = "";
	private String 		   receitaLinha02 = "";
	private String 		   receitaLinha03 = "";
	private String 		   receitaLinha04 = "";
	private String 		   receitaLinha05 = "";
	private double 		   percMaxDesc;
	/**
	 * codigoCSC and pictureId start at 0, which is also Java's default for a long.
	 */
	private long   		   codigoCSC      =  0;
	private String 		   assina;
	private long    	   pictureId = 0;
	private String  	   pictureHash = "";
	/**
	 * Set only through setTypeUF or setUf, which also keep uf in step; it stays null until one of
	 * them runs.
	 */
	private TypeUF		   typeUF;
	private Date 		   DataVenda;
	private int 		   flag_inicio_dia; 

	
	
	public long getCodigoCSC() {
		return codigoCSC;
	}


	public void setCodigoCSC(long codigoCSC) {
		this.codigoCSC = codigoCSC;
	}


	public Date getDataVenda() {
		return DataVenda;
	}


	/**
	 * The field name starts with a capital letter and differs from the parameter, so the
	 * assignment needs no this. prefix.
	 */
	public void setDataVenda(Date dataVenda) {
		DataVenda = dataVenda;
	}


	public int getFlag_inicio_dia() {
		return flag_inicio_dia;
	}


	public void setFlag_inicio_dia(int flag_inicio_dia) {
		this.flag_inicio_dia = flag_inicio_dia;
	}


	public int getCodigo() {
		return codigo;
	}


	public void setCodigo(int codigo) {
		this.codigo = codigo;
	}


	public String getRazaosocial() {
		return razaosocial;
	}


	public void setRazaosocial(String razaosocial) {
		this.razaosocial = razaosocial;
	}


	public String getEndereco() {
		return endereco;
	}


	public void setEndereco(String endereco) {
		this.endereco = endereco;
	}


	public String getBairro() {
		return bairro;
	}


	public void setBairro(String bairro) {
		this.bairro = bairro;
	}


	public String getCidade() {
		return cidade;
	}


	public void setCidade(String cidade) {
		this.cidade = cidade;
	}


	public String getUf() {
		return uf;
	}

	/**
	 * Returns null until setTypeUF or setUf has run.
	 */
	public TypeUF getTypeUf(){
		return typeUF;
	}
	
	
	/**
	 * Stores typeUF first and then overwrites uf with typeUF.name(), so after a normal call uf
	 * always matches the TypeUF value. A null argument stores null in typeUF and then throws
	 * NullPointerException, leaving uf as it was.
	 */
	public void setTypeUF(TypeUF typeUF){
		this.typeUF = typeUF;
		uf = typeUF.name();
	}

	/**
	 * Stores the raw text, looks it up with TypeUF.get, and lets setTypeUF replace uf with that
	 * value's name(). The final uf is therefore the looked-up name and not necessarily the text
	 * passed in. If the lookup yields null, the exception is thrown after uf already holds the raw
	 * text.
	 */
	public void setUf(String uf) {
		this.uf = uf;
		setTypeUF(TypeUF.get(uf));
	}


	public String getCep() {
		return cep;
	}


	public void setCep(String cep) {
		this.cep = cep;
	}


	public long getCgc() {
		return cgc;
	}


	public void setCgc(long cgc) {
		this.cgc = cgc;
	}


	public String getInscestadual() {
		return inscestadual;
	}


	public void setInscestadual(String inscestadual) {
		this.inscestadual = inscestadual;
	}


	public String getTelefone() {
		return telefone;
	}


	public void setTelefone(String telefone) {
		this.telefone = telefone;
	}


	public float getPis() {
		return pis;
	}


	public void setPis(float pis) {
		this.pis = pis;
	}


	public float getConfins() {
		return confins;
	}


	public void setConfins(float confins) {
		this.confins = confins;
	}


	public short getAliqicmsecao() {
		return aliqicmsecao;
	}


	public void setAliqicmsecao(short aliqicmsecao) {
		this.aliqicmsecao = aliqicmsecao;
	}


	public String getCae() {
		return cae;
	}


	public void setCae(String cae) {
		this.cae = cae;
	}


	/**
	 * Returns the stored Date object itself, so changing it through the returned reference also
	 * changes this record. getDataAltPis and getDataVenda behave the same way.
	 */
	public Date getDataabertura() {
		return dataabertura;
	}


	public void setDataabertura(Date dataabertura) {
		this.dataabertura = dataabertura;
	}


	public short getTipobalanca() {
		return tipobalanca;
	}


	public void setTipobalanca(short tipobalanca) {
		this.tipobalanca = tipobalanca;
	}


	public int getUltimosequencial() {
		return ultimosequencial;
	}


	public void setUltimosequencial(int ultimosequencial) {
		this.ultimosequencial = ultimosequencial;
	}


	public float getM2() {
		return m2;
	}


	public void setM2(float m2) {
		this.m2 = m2;
	}


	public int getFuncionarios() {
		return funcionarios;
	}


	public void setFuncionarios(int funcionarios) {
		this.funcionarios = funcionarios;
	}


	public Date getDataAltPis() {
		return dataAltPis;
	}


	public void setDataAltPis(Date date) {
		this.dataAltPis = date;
	}


	public String getIploja() {
		return iploja;
	}


	public void setIploja(String iploja) {
		this.iploja = iploja;
	}


	public String getIpcentral() {
		return ipcentral;
	}


	public void setIpcentral(String ipcentral) {
		this.ipcentral = ipcentral;
	}


	public int getGrupo() {
		return grupo;
	}


	public void setGrupo(int grupo) {
		this.grupo = grupo;
	}


	/**
	 * ativo is a short, not a boolean, so any short value can be stored; nothing here gives a
	 * meaning to particular values.
	 */
	public short getAtivo() {
		return ativo;
	}


	public void setAtivo(short ativo) {
		this.ativo = ativo;
	}


	public String getDescricao() {
		return descricao;
	}


	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}


	public String getIp() {
		return ip;
	}


	public void setIp(String ip) {
		this.ip = ip;
	}


	public String getGerente() {
		return gerente;
	}


	public void setGerente(String gerente) {
		this.gerente = gerente;
	}


	public int getEmpresa01() {
		return empresa01;
	}


	public void setEmpresa01(int empresa01) {
		this.empresa01 = empresa01;
	}


	public int getEmpresa02() {
		return empresa02;
	}


	public void setEmpresa02(int empresa02) {
		this.empresa02 = empresa02;
	}


	public int getEmpresa03() {
		return empresa03;
	}


	public void setEmpresa03(int empresa03) {
		this.empresa03 = empresa03;
	}


	public int getEmpresa04() {
		return empresa04;
	}


	public void setEmpresa04(int empresa04) {
		this.empresa04 = empresa04;
	}


	public int getEmpresa05() {
		return empresa05;
	}


	public void setEmpresa05(int empresa05) {
		this.empresa05 = empresa05;
	}


	public void setInscmunicipal(String inscmunicipal) {
		this.inscmunicipal = inscmunicipal;
	}


	public String getInscmunicipal() {
		return inscmunicipal;
	}


	public void setUltimolote(byte ultimolote) {
		this.ultimolote = ultimolote;
	}


	public byte getUltimolote() {
		return ultimolote;
	}
	

	/**
	 * Reads the same tipoloja field as getTipoloja, so both accessor pairs always see the same
	 * value.
	 */
	public int getTipoLoja(){
		return tipoloja;
	}
	

	public void setTipoLoja(int tipoloja){
		this.tipoloja = tipoloja;
	}


	public void setCodMunicipio(int codMunicipio) {
		this.codMunicipio = codMunicipio;
	}


	public int getCodMunicipio() {
		return codMunicipio;
	}
	
	public String getLojaIntegracao() {
		return lojaIntegracao;
	}


	public void setLojaIntegracao(String lojaIntegracao) {
		this.lojaIntegracao = lojaIntegracao;
	}
	

	public String getDescIntegracao() {
		return descIntegracao;
	}


	public void setDescIntegracao(String descIntegracao) {
		this.descIntegracao = descIntegracao;
	}


	public String getCodIntegracao() {
		return codIntegracao;
	}


	public void setCodIntegracao(String codIntegracao) {
		this.codIntegracao = codIntegracao;
	}


	/**
	 * Kept as free text; nothing here parses or checks a time format. The same holds for
	 * horaConsistencia.
	 */
	public String getHorainiciodia() {
		return horainiciodia;
	}


	public void setHorainiciodia(String horainiciodia) {
		this.horainiciodia = horainiciodia;
	}


	public String getCCustoIntegracao() {
		return cCustoIntegracao;
	}


	public void setCCustoIntegracao(String cCustoIntegracao) {
		this.cCustoIntegracao = cCustoIntegracao;
	}


	public boolean isUsaNfce() {
		return usaNfce;
	}


	public void setUsaNfce(boolean usaNfce) {
		this.usaNfce = usaNfce;
	}


	/**
	 * Returns the live map, not a copy, so entries a caller puts into it become part of this
	 * record. After clearOperacoes, a map returned earlier no longer belongs to this record.
	 */
	public HashMap<String, Operacao> getOperacoes() {
		return operacoes;
	}


	/**
	 * Keeps the caller's map by reference, so later setOperacao calls add to that same map and the
	 * caller sees the additions.
	 */
	public void setOperacoes(HashMap<String, Operacao> operacoes) {
		this.operacoes = operacoes;
	}
	
	
	/**
	 * Keys each entry by job and operation joined with '|'; for example, id_job 3 and id_operacao
	 * 12 give "3|12". Calling it again with the same pair replaces the earlier Operacao. The
	 * Operacao is built from id_operacao, desc and ativo only, so the job id exists only in the
	 * key.
	 */
	public void setOperacao(int id_job, int id_operacao, String desc, boolean ativo) {
		
		// The int + String concatenation runs left to right, so the two ids are joined as text and
		// never added together.
		this.operacoes.put(id_job+"|"+id_operacao, new Operacao(id_operacao,desc,ativo));
		
	}


	/**
	 * Differs from getTipoLoja only in case and reads the same field.
	 */
	public int getTipoloja() {
		return tipoloja;
	}


	public void setTipoloja(int tipoloja) {
		this.tipoloja = tipoloja;
	}


	public String getNumeroEndereco() {
		return numeroEndereco;
	}


	public void setNumeroEndereco(String numeroEndereco) {
		this.numeroEndereco = numeroEndereco;
	}


	public String getComplemento() {
		return complemento;
	}


	public void setComplemento(String complemento) {
		this.complemento = complemento;
	}


	public String getCnae() {
		return cnae;
	}


	public void setCnae(String cnae) {
		this.cnae = cnae;
	}


	public short getCrt() {
		return crt;
	}


	public void setCrt(short crt) {
		this.crt = crt;
	}


	/**
	 * Stored as given; it is not checked against any zone ID here.
	 */
	public String getTimeZone() {
		return timeZone;
	}


	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}


	public short getTipobalanca2() {
		return tipobalanca2;
	}


	public void setTipobalanca2(short tipobalanca2) {
		this.tipobalanca2 = tipobalanca2;
	}


	public String getIpAutoriz() {
		return ipAutoriz;
	}


	public void setIpAutoriz(String ipAutoriz) {
		this.ipAutoriz = ipAutoriz;
	}


	/**
	 * Kept as a String rather than a number, with no conversion or range check here.
	 */
	public String getPortaAutoriz() {
		return portaAutoriz;
	}


	public void setPortaAutoriz(String portaAutoriz) {
		this.portaAutoriz = portaAutoriz;
	}


	public String getHoraConsistencia() {
		return horaConsistencia;
	}


	public void setHoraConsistencia(String horaConsistencia) {
		this.horaConsistencia = horaConsistencia;
	}


	public String getReceitaLinha01() {
		return receitaLinha01;
	}


	public void setReceitaLinha01(String receitaLinha01) {
		this.receitaLinha01 = receitaLinha01;
	}


	public String getReceitaLinha02() {
		return receitaLinha02;
	}


	public void setReceitaLinha02(String receitaLinha02) {
		this.receitaLinha02 = receitaLinha02;
	}


	public String getReceitaLinha03() {
		return receitaLinha03;
	}


	public void setReceitaLinha03(String receitaLinha03) {
		this.receitaLinha03 = receitaLinha03;
	}


	public String getReceitaLinha04() {
		return receitaLinha04;
	}


	public void setReceitaLinha04(String receitaLinha04) {
		this.receitaLinha04 = receitaLinha04;
	}


	public String getReceitaLinha05() {
		return receitaLinha05;
	}


	public void setReceitaLinha05(String receitaLinha05) {
		this.receitaLinha05 = receitaLinha05;
	}


	/**
	 * Replaces the map instead of clearing it, so a map obtained earlier from getOperacoes keeps
	 * its entries while this record starts over with an empty one.
	 */
	public void clearOperacoes() {
		this.operacoes = new HashMap<>();
		
	}


	public double getPercMaxDesc() {
		return percMaxDesc;
	}


	/**
	 * Accepts any double, including negative values, because no range is checked here.
	 */
	public void setPercMaxDesc(double percMaxDesc) {
		this.percMaxDesc = percMaxDesc;
	}


	public String getAssina() {
		return assina;
	}


	public void setAssina(String assina) {
		this.assina = assina;
	}


	public long getPictureId() {
		return pictureId;
	}


	public void setPictureId(long pictureId) {
		this.pictureId = pictureId;
	}


	public String getPictureHash() {
		return pictureHash;
	}


	public void setPictureHash(String pictureHash) {
		this.pictureHash = pictureHash;
	}


	/**
	 * Prints fields as name=value, with null references shown as "null". operacoes uses HashMap's
	 * format with each Operacao's own toString, Dates use Date.toString, and pictureId and
	 * pictureHash are not included.
	 */
	@Override
	public String toString() {
		return "LojasData [codigo=" + codigo + ", razaosocial=" + razaosocial
				+ ", endereco=" + endereco + ", bairro=" + bairro + ", cidade="
				+ cidade + ", uf=" + uf + ", cep=" + cep + ", cgc=" + cgc
				+ ", inscestadual=" + inscestadual + ", inscmunicipal="
				+ inscmunicipal + ", telefone=" + telefone + ", pis=" + pis
				+ ", confins=" + confins + ", aliqicmsecao=" + aliqicmsecao
				+ ", cae=" + cae + ", dataabertura=" + dataabertura
				+ ", tipobalanca=" + tipobalanca + ", tipoloja=" + tipoloja
				+ ", ultimosequencial=" + ultimosequencial + ", m2=" + m2
				+ ", funcionarios=" + funcionarios + ", dataAltPis="
				+ dataAltPis + ", iploja=" + iploja + ", ipcentral=" + ipcentral
				+ ", grupo=" + grupo + ", ativo=" + ativo + ", descricao="
				+ descricao + ", ip=" + ip + ", gerente=" + gerente
				+ ", empresa01=" + empresa01 + ", empresa02=" + empresa02
				+ ", empresa03=" + empresa03 + ", empresa04=" + empresa04
				+ ", empresa05=" + empresa05 + ", ultimolote=" + ultimolote
				+ ", codMunicipio=" + codMunicipio + ", lojaIntegracao="
				+ lojaIntegracao + ", codIntegracao=" + codIntegracao
				+ ", descIntegracao=" + descIntegracao + ", horainiciodia="
				+ horainiciodia + ", cCustoIntegracao=" + cCustoIntegracao
				+ ", numeroEndereco=" + numeroEndereco + ", complemento="
				+ complemento + ", cnae=" + cnae + ", crt=" + crt
				+ ", timeZone=" + timeZone + ", usaNfce=" + usaNfce
				+ ", tipobalanca2=" + tipobalanca2 + ", operacoes=" + operacoes
				+ ", ipAutoriz=" + ipAutoriz + ", portaAutoriz=" + portaAutoriz
				+ ", horaConsistencia=" + horaConsistencia + ", receitaLinha01="
				+ receitaLinha01 + ", receitaLinha02=" + receitaLinha02
				+ ", receitaLinha03=" + receitaLinha03 + ", receitaLinha04="
				+ receitaLinha04 + ", receitaLinha05=" + receitaLinha05
				+ ", percMaxDesc=" + percMaxDesc + ", codigoCSC=" + codigoCSC
				+ ", assina=" + assina + ", typeUF=" + typeUF
				+ ", DataVenda=" + DataVenda + ", flag_inicio_dia="
				+ flag_inicio_dia + "]";
	}

}
