/*
 * Collects one snapshot of a component's reported state. It holds a few plain values: pdv and loja
 * as ints, a file Date, status booleans and Strings. It also holds many CompsInfoItem entries,
 * each carrying a text value and two flags. Callers fill the record through setters and read it
 * back through getters; besides the object's own fields there is no shared state and no required
 * call order. Only two setters do more than assign: setOperador(String) parses text into an int
 * with 0 as fallback, and setHoraSangria turns null into an empty string. Each CompsInfoItem field
 * stays null until its setter runs, so readers must check for null before calling getValor, isOk
 * or isNothing.
 */
package br.com.brivavel.visualstore.cadastro.componente;

import java.util.Date;

/**
 * Declares no constructor, so instances come from the implicit no-argument one and start with the
 * defaults below. There is no equals, hashCode or toString override, so two records with the same
 * contents still compare by identity.
 */
public class CompsInfoData {
	/**
	 * pdv and loja start at 0, so a record whose setters were never called reports 0 rather than
	 * null for both.
	 */
	private int pdv = 0;
	private int loja = 0;
	/**
	 * Starts null. getDataArquivo hands back the stored Date object itself, and since Date is
	 * mutable, changing it from outside also changes this record.
	 */
	private Date dataArquivo = null;
	/**
	 * These booleans default to false, so a flag that was never set cannot be told apart from one
	 * set to false.
	 */
	private boolean online;
	private boolean flagMidia;
	private boolean flagProdutos;
	private boolean flagParametros;
	private boolean flagImagens;
	private boolean flagClientes;
	/**
	 * tipoComponente and estado are plain Strings with no normalization, unlike horaSangria
	 * further down; both stay null until set.
	 */
	private String tipoComponente;
	private String estado;
	/**
	 * Held as an int. It can be filled directly through setOperador(int) or by parsing text
	 * through setOperador(String), and the last call of either overload wins.
	 */
	private int operador;

	/**
	 * Each CompsInfoItem field below is a separate object reference, null by default. Nothing
	 * links related fields, so for example lanIp and enderecoIp are stored independently and may
	 * disagree.
	 */
	private CompsInfoItem enderecoIp;
	private CompsInfoItem parametro;
	private CompsInfoItem versaoClientNFCE;
	private CompsInfoItem versaoVmxSat;
	private CompsInfoItem backupXml;
	private CompsInfoItem versaoDllEcf;

	/**
	 * dataProdutos and dataParam have companion fields dataProdutosNovo and dataParamNovo further
	 * down. Each of the four has its own setter, and setting one never updates its companion.
	 */
	private CompsInfoItem dataProdutos;
	private CompsInfoItem dataParam;
	private CompsInfoItem dataPictures;
	private CompsInfoItem dataClientes;
	private CompsInfoItem versao;
	private CompsInfoItem compilacao;
	/**
	 * md5 and md5Arq are two distinct entries; the class keeps no relation between them.
	 */
	private CompsInfoItem md5;
	private CompsInfoItem dataSatComunicacao;
	private CompsInfoItem nivelBateria;
	private CompsInfoItem estadoOperacao;
	private CompsInfoItem mtTotal;
	private CompsInfoItem mtUsada;
	private CompsInfoItem geracao;
	private CompsInfoItem versaoImpressora;
	private CompsInfoItem versaoTef;
	private CompsInfoItem dataAbertura;
	private CompsInfoItem dataImpressora;
	private CompsInfoItem nroImpressora;
	private CompsInfoItem horaCpu;
	private CompsInfoItem grupoPadrao;
	private CompsInfoItem atalho;
	private CompsInfoItem funcaoAtual;
	/**
	 * nroSerie and nSerie are two distinct fields with their own accessors (getNroSerie and
	 * getnSerie), so a value written to one is not visible through the other.
	 */
	private CompsInfoItem nroSerie;
	private CompsInfoItem so;
	private CompsInfoItem tipoEcf;
	private CompsInfoItem tipoTeclado;
	private CompsInfoItem md5Arq;
	private CompsInfoItem processadorCpu;
	private CompsInfoItem espacoDiscoCpuTotal;
	private CompsInfoItem espacoDiscoCpuUsado;
	private CompsInfoItem percDiscoCpuUsado;
	private CompsInfoItem memoriaCpu;
	private CompsInfoItem modeloImpressora;
	private CompsInfoItem fabricanteImpressora;
	private CompsInfoItem espacoTotalMemMFD;
	private CompsInfoItem espacoLivreMemMFD;
	private CompsInfoItem percMemMFD;
	private CompsInfoItem serialImpressora;
	private CompsInfoItem configSerialImpressora;
	private CompsInfoItem serialBalanca;
	private CompsInfoItem configSerialBalanca;
	private CompsInfoItem serialEscaner;
	private CompsInfoItem configSerialEscaner;
	private CompsInfoItem serialPinPad;
	private CompsInfoItem statusPinPad;
	private CompsInfoItem statusSerialImpressora;
	private CompsInfoItem statusSerialBalanca;
	private CompsInfoItem statusSerialEscaner;
	private CompsInfoItem tipoLan;
	private CompsInfoItem lanIp;
	private CompsInfoItem lanMac;
	private CompsInfoItem lanMask;
	private CompsInfoItem lanGw;
	private CompsInfoItem lanDns1;
	private CompsInfoItem lanDns2;
	private CompsInfoItem statusLan;
	private CompsInfoItem dhAtual;
	private CompsInfoItem verSb;
	private CompsInfoItem verLayout;
	private CompsInfoItem ultimoCfeSat;
	private CompsInfoItem listaInicial;
	private CompsInfoItem listaFinal;
	private CompsInfoItem certEmissao;
	private CompsInfoItem certVencimento;
	private CompsInfoItem dtAtual;
	private CompsInfoItem dhCFE;
	private CompsInfoItem dhUltima;
	private CompsInfoItem codigo;
	private CompsInfoItem mensagemCodigo;
	private CompsInfoItem codigoSeFaz;
	private CompsInfoItem mensagemSeFaz;
	private CompsInfoItem nSerie;
	private CompsInfoItem reducoesRestantes;
	private CompsInfoItem funcao;
	private CompsInfoItem versaoLibVmix;
	/**
	 * The only String among the later fields. Its setter stores an empty string for null, but
	 * before any setter call the field is still null.
	 */
	private String horaSangria;
	private CompsInfoItem dataProdutosNovo;
	private CompsInfoItem dataParamNovo;
	private CompsInfoItem localizacao;
	
	/**
	 * Returns the stored item reference, not a copy, so calling setValor, setOk or setNothing on
	 * the result changes what this record holds.
	 */
	public CompsInfoItem getCodigo() {
		return codigo;
	}

	/**
	 * Accepts null, which clears the entry. No validation happens here, and the same holds for
	 * each plain CompsInfoItem setter in this class.
	 */
	public void setCodigo(CompsInfoItem codigo) {
		this.codigo = codigo;
	}

	public CompsInfoItem getMensagemCodigo() {
		return mensagemCodigo;
	}

	public void setMensagemCodigo(CompsInfoItem mensagemCodigo) {
		this.mensagemCodigo = mensagemCodigo;
	}

	public CompsInfoItem getCodigoSeFaz() {
		return codigoSeFaz;
	}

	public void setCodigoSeFaz(CompsInfoItem codigoSeFaz) {
		this.codigoSeFaz = codigoSeFaz;
	}

	public CompsInfoItem getMensagemSeFaz() {
		return mensagemSeFaz;
	}

	public void setMensagemSeFaz(CompsInfoItem mensagemSeFaz) {
		this.mensagemSeFaz = mensagemSeFaz;
	}

	/**
	 * Returns 0 when setPdv was never called, because of the field initializer.
	 */
	public int getPdv() {
		return pdv;
	}
	
	public CompsInfoItem getDtAtual() {
		return dtAtual;
	}

	public void setDtAtual(CompsInfoItem dtAtual) {
		this.dtAtual = dtAtual;
	}

	public CompsInfoItem getDhUltima() {
		return dhUltima;
	}

	public void setDhUltima(CompsInfoItem dhUltima) {
		this.dhUltima = dhUltima;
	}

	public void setPdv(int pdv) {
		this.pdv = pdv;
	}

	public int getLoja() {
		return loja;
	}

	public void setLoja(int loja) {
		this.loja = loja;
	}

	public Date getDataArquivo() {
		return dataArquivo;
	}

	/**
	 * Stores the Date reference as given, without copying, so null is accepted and later changes
	 * to the caller's Date show up here.
	 */
	public void setDataArquivo(Date dataArquivo) {
		this.dataArquivo = dataArquivo;
	}

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	public boolean isFlagMidia() {
		return flagMidia;
	}

	public void setFlagMidia(boolean flagMidia) {
		this.flagMidia = flagMidia;
	}

	public boolean isFlagProdutos() {
		return flagProdutos;
	}

	public void setFlagProdutos(boolean flagProdutos) {
		this.flagProdutos = flagProdutos;
	}

	public boolean isFlagParametros() {
		return flagParametros;
	}

	public void setFlagParametros(boolean flagParametros) {
		this.flagParametros = flagParametros;
	}

	public boolean isFlagImagens() {
		return flagImagens;
	}

	public void setFlagImagens(boolean flagImagens) {
		this.flagImagens = flagImagens;
	}

	public boolean isFlagClientes() {
		return flagClientes;
	}

	public void setFlagClientes(boolean flagClientes) {
		this.flagClientes = flagClientes;
	}

	public String getTipoComponente() {
		return tipoComponente;
	}

	public void setTipoComponente(String tipoComponente) {
		this.tipoComponente = tipoComponente;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public CompsInfoItem getDataProdutos() {
		return dataProdutos;
	}

	public void setDataProdutos(CompsInfoItem dataProdutos) {
		this.dataProdutos = dataProdutos;
	}

	/**
	 * Independent of getDataProdutos. A caller comparing the two entries must read both, since
	 * neither setter touches the other.
	 */
	public CompsInfoItem getDataProdutosNovo() {
		return dataProdutosNovo;
	}

	public void setDataProdutosNovo(CompsInfoItem dataProdutosNovo) {
		this.dataProdutosNovo = dataProdutosNovo;
	}

	public CompsInfoItem getDataParam() {
		return dataParam;
	}

	public void setDataParam(CompsInfoItem dataParam) {
		this.dataParam = dataParam;
	}

	/**
	 * Follows the same pairing as dataProdutosNovo: independent of dataParam, and null until
	 * setDataParamNovo is called.
	 */
	public CompsInfoItem getDataParamNovo() {
		return dataParamNovo;
	}

	public void setDataParamNovo(CompsInfoItem dataParamNovo) {
		this.dataParamNovo = dataParamNovo;
	}

	public CompsInfoItem getDataPictures() {
		return dataPictures;
	}

	public void setDataPictures(CompsInfoItem dataPictures) {
		this.dataPictures = dataPictures;
	}

	public CompsInfoItem getDataClientes() {
		return dataClientes;
	}

	public void setDataClientes(CompsInfoItem dataClientes) {
		this.dataClientes = dataClientes;
	}

	public CompsInfoItem getVersao() {
		return versao;
	}

	public void setVersao(CompsInfoItem versao) {
		this.versao = versao;
	}

	public CompsInfoItem getCompilacao() {
		return compilacao;
	}

	public void setCompilacao(CompsInfoItem compilacao) {
		this.compilacao = compilacao;
	}

	public CompsInfoItem getMd5() {
		return md5;
	}

	public void setMd5(CompsInfoItem md5) {
		this.md5 = md5;
	}

	public CompsInfoItem getDataSatComunicacao() {
		return dataSatComunicacao;
	}

	public void setDataSatComunicacao(CompsInfoItem dataSatComunicacao) {
		this.dataSatComunicacao = dataSatComunicacao;
	}

	public CompsInfoItem getNivelBateria() {
		return nivelBateria;
	}

	public void setNivelBateria(CompsInfoItem nivelBateria) {
		this.nivelBateria = nivelBateria;
	}

	public CompsInfoItem getEstadoOperacao() {
		return estadoOperacao;
	}

	public void setEstadoOperacao(CompsInfoItem estadoOperacao) {
		this.estadoOperacao = estadoOperacao;
	}

	public CompsInfoItem getMtTotal() {
		return mtTotal;
	}

	public void setMtTotal(CompsInfoItem mtTotal) {
		this.mtTotal = mtTotal;
	}

	public CompsInfoItem getMtUsada() {
		return mtUsada;
	}

	public void setMtUsada(CompsInfoItem mtUsada) {
		this.mtUsada = mtUsada;
	}

	/**
	 * Stores the int unchanged with no range check, so negative values and 0 are kept as given.
	 */
	public void setOperador(int operador) {
		this.operador = operador;
	}

	public CompsInfoItem getGeracao() {
		return geracao;
	}

	public void setGeracao(CompsInfoItem geracao) {
		this.geracao = geracao;
	}

	public CompsInfoItem getVersaoImpressora() {
		return versaoImpressora;
	}

	public void setVersaoImpressora(CompsInfoItem versaoImpressora) {
		this.versaoImpressora = versaoImpressora;
	}

	public CompsInfoItem getVersaoTef() {
		return versaoTef;
	}

	public void setVersaoTef(CompsInfoItem versaoTef) {
		this.versaoTef = versaoTef;
	}

	public CompsInfoItem getDataAbertura() {
		return dataAbertura;
	}

	public void setDataAbertura(CompsInfoItem dataAbertura) {
		this.dataAbertura = dataAbertura;
	}

	public CompsInfoItem getDataImpressora() {
		return dataImpressora;
	}

	public void setDataImpressora(CompsInfoItem dataImpressora) {
		this.dataImpressora = dataImpressora;
	}

	public CompsInfoItem getNroImpressora() {
		return nroImpressora;
	}

	public void setNroImpressora(CompsInfoItem nroImpressora) {
		this.nroImpressora = nroImpressora;
	}

	public CompsInfoItem getHoraCpu() {
		return horaCpu;
	}

	public void setHoraCpu(CompsInfoItem horaCpu) {
		this.horaCpu = horaCpu;
	}

	public CompsInfoItem getGrupoPadrao() {
		return grupoPadrao;
	}

	public void setGrupoPadrao(CompsInfoItem grupoPadrao) {
		this.grupoPadrao = grupoPadrao;
	}

	public CompsInfoItem getAtalho() {
		return atalho;
	}

	public void setAtalho(CompsInfoItem atalho) {
		this.atalho = atalho;
	}

	public CompsInfoItem getFuncaoAtual() {
		return funcaoAtual;
	}

	public void setFuncaoAtual(CompsInfoItem funcaoAtual) {
		this.funcaoAtual = funcaoAtual;
	}

	public CompsInfoItem getNroSerie() {
		return nroSerie;
	}

	public void setNroSerie(CompsInfoItem nroSerie) {
		this.nroSerie = nroSerie;
	}

	public CompsInfoItem getSo() {
		return so;
	}

	public void setSo(CompsInfoItem so) {
		this.so = so;
	}

	public CompsInfoItem getTipoEcf() {
		return tipoEcf;
	}

	public void setTipoEcf(CompsInfoItem tipoEcf) {
		this.tipoEcf = tipoEcf;
	}

	public CompsInfoItem getTipoTeclado() {
		return tipoTeclado;
	}

	public void setTipoTeclado(CompsInfoItem tipoTeclado) {
		this.tipoTeclado = tipoTeclado;
	}


	public CompsInfoItem getEnderecoIp() {
		return enderecoIp;
	}

	public void setEnderecoIp(CompsInfoItem enderecoIp) {
		this.enderecoIp = enderecoIp;
	}

	public CompsInfoItem getMd5Arq() {
		return md5Arq;
	}

	public void setMd5Arq(CompsInfoItem md5Arq) {
		this.md5Arq = md5Arq;
	}

	public CompsInfoItem getProcessadorCpu() {
		return processadorCpu;
	}

	public void setProcessadorCpu(CompsInfoItem processadorCpu) {
		this.processadorCpu = processadorCpu;
	}

	public CompsInfoItem getEspacoDiscoCpuTotal() {
		return espacoDiscoCpuTotal;
	}

	public void setEspacoDiscoCpuTotal(CompsInfoItem espacoDiscoCpuTotal) {
		this.espacoDiscoCpuTotal = espacoDiscoCpuTotal;
	}

	public CompsInfoItem getEspacoDiscoCpuUsado() {
		return espacoDiscoCpuUsado;
	}

	public void setEspacoDiscoCpuUsado(CompsInfoItem espacoDiscoCpuUsado) {
		this.espacoDiscoCpuUsado = espacoDiscoCpuUsado;
	}

	/**
	 * Stored as given rather than derived from espacoDiscoCpuTotal and espacoDiscoCpuUsado, so the
	 * three entries can disagree.
	 */
	public CompsInfoItem getPercDiscoCpuUsado() {
		return percDiscoCpuUsado;
	}

	public void setPercDiscoCpuUsado(CompsInfoItem percDiscoCpuUsado) {
		this.percDiscoCpuUsado = percDiscoCpuUsado;
	}

	public CompsInfoItem getMemoriaCpu() {
		return memoriaCpu;
	}

	public void setMemoriaCpu(CompsInfoItem memoriaCpu) {
		this.memoriaCpu = memoriaCpu;
	}

	public CompsInfoItem getModeloImpressora() {
		return modeloImpressora;
	}

	public void setModeloImpressora(CompsInfoItem modeloImpressora) {
		this.modeloImpressora = modeloImpressora;
	}

	public CompsInfoItem getFabricanteImpressora() {
		return fabricanteImpressora;
	}

	public void setFabricanteImpressora(CompsInfoItem fabricanteImpressora) {
		this.fabricanteImpressora = fabricanteImpressora;
	}

	public CompsInfoItem getEspacoTotalMemMFD() {
		return espacoTotalMemMFD;
	}

	public void setEspacoTotalMemMFD(CompsInfoItem espacoTotalMemMFD) {
		this.espacoTotalMemMFD = espacoTotalMemMFD;
	}

	public CompsInfoItem getEspacoLivreMemMFD() {
		return espacoLivreMemMFD;
	}

	public void setEspacoLivreMemMFD(CompsInfoItem espacoLivreMemMFD) {
		this.espacoLivreMemMFD = espacoLivreMemMFD;
	}

	/**
	 * percMemMFD is its own entry and is not computed from espacoTotalMemMFD and
	 * espacoLivreMemMFD; keeping the three consistent is up to whoever sets them.
	 */
	public CompsInfoItem getPercMemMFD() {
		return percMemMFD;
	}

	public void setPercMemMFD(CompsInfoItem percMemMFD) {
		this.percMemMFD = percMemMFD;
	}

	public CompsInfoItem getSerialImpressora() {
		return serialImpressora;
	}

	public void setSerialImpressora(CompsInfoItem serialImpressora) {
		this.serialImpressora = serialImpressora;
	}

	public CompsInfoItem getConfigSerialImpressora() {
		return configSerialImpressora;
	}

	public void setConfigSerialImpressora(CompsInfoItem configSerialImpressora) {
		this.configSerialImpressora = configSerialImpressora;
	}

	public CompsInfoItem getSerialBalanca() {
		return serialBalanca;
	}

	public void setSerialBalanca(CompsInfoItem serialBalanca) {
		this.serialBalanca = serialBalanca;
	}

	public CompsInfoItem getConfigSerialBalanca() {
		return configSerialBalanca;
	}

	public void setConfigSerialBalanca(CompsInfoItem configSerialBalanca) {
		this.configSerialBalanca = configSerialBalanca;
	}

	public CompsInfoItem getSerialEscaner() {
		return serialEscaner;
	}

	public void setSerialEscaner(CompsInfoItem serialEscaner) {
		this.serialEscaner = serialEscaner;
	}

	public CompsInfoItem getConfigSerialEscaner() {
		return configSerialEscaner;
	}

	public void setConfigSerialEscaner(CompsInfoItem configSerialEscaner) {
		this.configSerialEscaner = configSerialEscaner;
	}

	public CompsInfoItem getSerialPinPad() {
		return serialPinPad;
	}

	public void setSerialPinPad(CompsInfoItem serialPinPad) {
		this.serialPinPad = serialPinPad;
	}

	public CompsInfoItem getStatusPinPad() {
		return statusPinPad;
	}

	public void setStatusPinPad(CompsInfoItem statusPinPad) {
		this.statusPinPad = statusPinPad;
	}

	public CompsInfoItem getStatusSerialImpressora() {
		return statusSerialImpressora;
	}

	public void setStatusSerialImpressora(CompsInfoItem statusSerialImpressora) {
		this.statusSerialImpressora = statusSerialImpressora;
	}

	public CompsInfoItem getStatusSerialBalanca() {
		return statusSerialBalanca;
	}

	public void setStatusSerialBalanca(CompsInfoItem statusSerialBalanca) {
		this.statusSerialBalanca = statusSerialBalanca;
	}

	public CompsInfoItem getStatusSerialEscaner() {
		return statusSerialEscaner;
	}

	public void setStatusSerialEscaner(CompsInfoItem statusSerialEscaner) {
		this.statusSerialEscaner = statusSerialEscaner;
	}

	/**
	 * Parses text into operador, trimming leading and trailing whitespace first, so " 42 " becomes
	 * 42. Any parse failure throws NumberFormatException, which is caught and leaves operador at
	 * 0. Examples are "abc", an empty string, or "99999999999", which exceeds the int range.
	 */
	public void setOperador(String poperador) {
		// For null this assigns 0, but execution still continues into the try block. There
		// poperador.trim() throws NullPointerException, and the catch sets 0 again, so a null
		// input ends with operador at 0.
		if(poperador == null)
			this.operador = 0;
		try {
			this.operador = Integer.parseInt(poperador.trim());
		} catch (Exception e) {
			this.operador = 0;
		}
	}

	/**
	 * Returns whatever the most recent setOperador overload stored. A result of 0 can mean never
	 * set, set to 0, or unparseable text, and these cases cannot be told apart here.
	 */
	public int getOperador() {
		return this.operador;
	}

	public void setParametro(CompsInfoItem parametro) {
		this.parametro = parametro;
	}

	public CompsInfoItem getParametro() {
		return parametro;
	}

	public CompsInfoItem getVersaoClientNFCE() {
		return versaoClientNFCE;
	}

	public void setVersaoClientNFCE(CompsInfoItem versaoClientNFCE) {
		this.versaoClientNFCE = versaoClientNFCE;
	}

	public CompsInfoItem getVersaoVmxSat() {
		return versaoVmxSat;
	}

	public void setVersaoVmxSat(CompsInfoItem versaoVmxSat) {
		this.versaoVmxSat = versaoVmxSat;
	}

	public CompsInfoItem getBackupXml() {
		return backupXml;
	}

	public void setBackupXml(CompsInfoItem backupXml) {
		this.backupXml = backupXml;
	}

	/**
	 * Separate from getNroSerie. The lowercase n after get is the accessor name as declared, so
	 * callers must use getnSerie and setnSerie to reach this field.
	 */
	public CompsInfoItem getnSerie() {
		return nSerie;
	}

	public void setnSerie(CompsInfoItem nSerie) {
		this.nSerie = nSerie;
	}

	public CompsInfoItem getTipoLan() {
		return tipoLan;
	}

	public void setTipoLan(CompsInfoItem tipoLan) {
		this.tipoLan = tipoLan;
	}

	public CompsInfoItem getLanIp() {
		return lanIp;
	}

	public void setLanIp(CompsInfoItem lanIp) {
		this.lanIp = lanIp;
	}

	public CompsInfoItem getLanMac() {
		return lanMac;
	}

	public void setLanMac(CompsInfoItem lanMac) {
		this.lanMac = lanMac;
	}

	public CompsInfoItem getLanMask() {
		return lanMask;
	}

	public void setLanMask(CompsInfoItem lanMask) {
		this.lanMask = lanMask;
	}

	public CompsInfoItem getLanGw() {
		return lanGw;
	}

	public void setLanGw(CompsInfoItem lanGw) {
		this.lanGw = lanGw;
	}

	public CompsInfoItem getLanDns1() {
		return lanDns1;
	}

	public void setLanDns1(CompsInfoItem lanDns1) {
		this.lanDns1 = lanDns1;
	}

	public CompsInfoItem getLanDns2() {
		return lanDns2;
	}

	public void setLanDns2(CompsInfoItem lanDns2) {
		this.lanDns2 = lanDns2;
	}

	public CompsInfoItem getStatusLan() {
		return statusLan;
	}

	public void setStatusLan(CompsInfoItem statusLan) {
		this.statusLan = statusLan;
	}

	public CompsInfoItem getDhAtual() {
		return dhAtual;
	}

	public void setDhAtual(CompsInfoItem dhAtual) {
		this.dhAtual = dhAtual;
	}

	public CompsInfoItem getVerSb() {
		return verSb;
	}

	public void setVerSb(CompsInfoItem verSb) {
		this.verSb = verSb;
	}

	public CompsInfoItem getVerLayout() {
		return verLayout;
	}

	public void setVerLayout(CompsInfoItem verLayout) {
		this.verLayout = verLayout;
	}

	public CompsInfoItem getUltimoCfeSat() {
		return ultimoCfeSat;
	}

	public void setUltimoCfeSat(CompsInfoItem ultimoCfeSat) {
		this.ultimoCfeSat = ultimoCfeSat;
	}

	public CompsInfoItem getListaInicial() {
		return listaInicial;
	}

	public void setListaInicial(CompsInfoItem listaInicial) {
		this.listaInicial = listaInicial;
	}

	public CompsInfoItem getListaFinal() {
		return listaFinal;
	}

	public void setListaFinal(CompsInfoItem listaFinal) {
		this.listaFinal = listaFinal;
	}

	public CompsInfoItem getDhCFE() {
		return dhCFE;
	}

	public void setDhCFE(CompsInfoItem dhCFE) {
		this.dhCFE = dhCFE;
	}

	public CompsInfoItem getCertEmissao() {
		return certEmissao;
	}

	public void setCertEmissao(CompsInfoItem certEmissao) {
		this.certEmissao = certEmissao;
	}

	public CompsInfoItem getCertVencimento() {
		return certVencimento;
	}

	public void setCertVencimento(CompsInfoItem certVencimento) {
		this.certVencimento = certVencimento;
	}

	public void setVersaoDllEcf(CompsInfoItem versaoDllEcf) {
		this.versaoDllEcf = versaoDllEcf;
	}

	public CompsInfoItem getVersaoDllEcf() {
		return versaoDllEcf;
	}

	public CompsInfoItem getReducoesRestantes() {
		return reducoesRestantes;
	}

	public void setReducoesRestantes(CompsInfoItem reducoesRestantes) {
		this.reducoesRestantes = reducoesRestantes;
	}

	/**
	 * Returns null if setHoraSangria was never called, and a non-null String, possibly empty,
	 * after any call.
	 */
	public String getHoraSangria() {
		return horaSangria;
	}

	public CompsInfoItem getFuncao() {
		return funcao;
	}

	public void setFuncao(CompsInfoItem funcao) {
		this.funcao = funcao;
	}

	/**
	 * Maps null to "" so that readers never get null once this has run. Any other value, including
	 * one with surrounding whitespace, is stored without trimming, unlike in setOperador(String).
	 */
	public void setHoraSangria(String horaSangria) {
		if (horaSangria == null) {
			this.horaSangria = "";
		} else {
			this.horaSangria = horaSangria;
		}
	}

	/**
	 * A plain assignment like the other CompsInfoItem setters; null is accepted.
	 */
	public void setVersaoLibVmix(CompsInfoItem versaoLibVmix) {
		this.versaoLibVmix = versaoLibVmix;
	} 
	
	public CompsInfoItem getVersaoLibVmix() {
		return versaoLibVmix;
	}

	/**
	 * Returns null until setLocalizacao is called. As with each item getter here, the result is
	 * the live stored object.
	 */
	public CompsInfoItem getLocalizacao() {
		return localizacao;
	}

	public void setLocalizacao(CompsInfoItem localizacao) {
		this.localizacao = localizacao;
	}
}
