/*
 * Builds a status snapshot of one component, identified by store and pdv, from the properties that
 * component reported. carregar loads the component's registered record, fetches the reported
 * properties through the VisualStore service, then copies each property into data as an item
 * holding the trimmed text and an ok flag from LojasInfo.validar. A missing property becomes the
 * marker -*- with the nothing flag set, and later steps test for it before deriving values. Some
 * values are derived rather than copied: online status from the file time, memory use ratio, disk
 * and MFD space. carregar must run first, since properties and componente stay null until then.
 */
package br.com.brivavel.visualstore.cadastro.componente;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.cadastro.lojas.LojasInfo;
import br.com.brivavel.visualstore.enums.EnmAutoCompTipo;
import br.com.brivavel.visualstore.servico.UtilAsService;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import java.util.Properties;

public class CompsInfo extends Base {
	/**
	 * Filled by carregar; each item pairs a displayed value with its validation result.
	 */
	public CompsInfoData data;
	public Componente componente;
	/**
	 * Null until carregar runs; every getValor call reads from it.
	 */
	private Properties properties;
	private LojasInfo lojaInfo;

	/**
	 * Keeps the store info, whose store number selects the component and whose validar rules judge
	 * the values.
	 */
	public CompsInfo(Conexao banco, int usuario, LojasInfo lojaInfo) {
		data = new CompsInfoData();
		componente = null;
		properties = null;
		setConexao(banco);
		setUsuario(usuario);
		this.lojaInfo = lojaInfo;
	}

	public void carregar(int pdv) {

		// The component record supplies IP, location, flags, type and state; its type must be
		// stored in data before getTipoCadVersao is used below.
		componente = new Componente(getConexao(), getUsuario());
		componente.editar(lojaInfo.data.getLoja(), pdv);
		AutomacaoAuxiliar aux = new AutomacaoAuxiliar(getConexao());

		properties = UtilAsService.getVisualStoreService().findInfcx(lojaInfo, pdv);
		// A registered IP takes precedence and is marked ok without validation; only an empty one
		// falls back to the reported ENDERECO IP.
		if (componente.data.getIp().equals(""))
			data.setEnderecoIp(getValor("ENDERECO IP"));
		else {
			CompsInfoItem obj = new CompsInfoItem();
			obj.setOk(true);
			obj.setValor(componente.data.getIp());
			data.setEnderecoIp(obj);
		}
		CompsInfoItem objLocal = new CompsInfoItem();
		objLocal.setOk(true);
		objLocal.setValor(componente.data.getLocalizacao());
		data.setLocalizacao(objLocal);
		data.setFlagMidia(componente.data.getFlagMidia());
		data.setFlagProdutos(componente.data.getFlagProdutos());
		data.setFlagParametros(componente.data.getFlagParametros());
		data.setFlagImagens(componente.data.getFlagImagens());
		data.setFlagClientes(componente.data.getFlagClientes());
		data.setTipoComponente(componente.data.getTipo());
		data.setEstado(aux.getDescEstadoComponente(componente.data.getEstado()));
		data.setLoja(lojaInfo.data.getLoja());
		data.setPdv(pdv);
		// The file time must be set before isOffLine runs, because it reads that time back from
		// data.
		data.setDataArquivo(UtilAsService.getVisualStoreService().lastModified(lojaInfo, pdv));
		data.setOnline(!isOffLine());

		// The second argument is the validation type passed to LojasInfo.validar
		data.setDataProdutos(getValor("DATA PRODUTOS", TbCompsInfo.PRODUTOS));
		data.setDataProdutosNovo(getValor("DATA PRODUTOS NOVO", TbCompsInfo.PRODUTOSNOVO));
		data.setDataParam(getValor("DATA PARAM", TbCompsInfo.PARAM));
		data.setDataParamNovo(getValor("DATA PARAM NOVO", TbCompsInfo.PARAMNOVO));
		data.setDataPictures(getValor("DATA PICTURES", TbCompsInfo.PICTURES));
		data.setDataClientes(getValor("DATA CLIENTES", TbCompsInfo.CLIENTES));
		// Picks the version validation type from the component type stored by setTipoComponente
		// above.
		data.setVersao(getValor("VERSAO", getTipoCadVersao()));
		data.setCompilacao(getValor("COMPILACAO", TbCompsInfo.COMPILACAO));
		data.setMd5(getValor("MD5", TbCompsInfo.MD5));
		data.setDataSatComunicacao(getValor("SAT_DH_ULTIMA", TbCompsInfo.SAT_DH_ULTIMA));
		data.setEstadoOperacao(getValor("SAT_ESTADO_OPERACAO", TbCompsInfo.SAT_ESTADO_OPERACAO));
		data.setNivelBateria(getValor("SAT_NIVEL_BATERIA", TbCompsInfo.SAT_NIVEL_BATERIA));
		data.setMtTotal(getValor("SAT_MT_TOTAL"));
		data.setMtUsada(getValor("SAT_MT_USADA"));
    // The ratio is computed only when both memory values were reported; otherwise the usada item
    // keeps its plain validation result. For example, 512M used of 2G gives 25, under 90, so ok
    // becomes true.
    if (!data.getMtUsada().getValor().equals("-*-") && (!data.getMtTotal().getValor()
				.equals("-*-"))) {
			data.getMtUsada()
					.setOk(getDiferencaPorBytes(data.getMtUsada()
							.getValor(), data.getMtTotal().getValor()) < 90);
			data.setMtUsada(data.getMtUsada());
		}
		data.setVerSb(getValor("SAT_VER_SB", TbCompsInfo.SAT_VER_SB));
		data.setVerLayout(getValor("SAT_VER_LAYOUT", TbCompsInfo.SAT_VER_LAYOUT));
		data.setUltimoCfeSat(getValor("SAT_ULTIMO_CFE_SAT", TbCompsInfo.SAT_ULTIMO_CFESAT));
		data.setCertVencimento(getValor("SAT_CERT_VENCIMENTO", TbCompsInfo.SAT_CERT_VENCIMENTO));
		
		data.setGeracao(getValor("GERACAO"));
		data.setVersaoImpressora(getValor("VERSAO IMPRESSORA", TbCompsInfo.VERSAO_SB));
		data.setVersaoTef(getValor("VERSAO TEF", TbCompsInfo.VERSAO_TEF));
		data.setDataAbertura(getValor("DATA ABERTURA"));
		data.setDataImpressora(getValor("DATA IMPRESSORA"));
		data.setNroImpressora(getValor("NRO.IMPRESSORA"));
		data.setHoraCpu(getValor("HORA CPU"));
		data.setGrupoPadrao(getValor("GRUPO PADRAO"));
		data.setAtalho(getValor("ATALHO"));
		data.setFuncaoAtual(getValor("FUNCAO ATUAL"));
		data.setNroSerie(getValor("NRO.SERIE"));
		data.setSo(getValor("SO"));
		data.setTipoEcf(getValor("TIPO ECF"));
		data.setTipoTeclado(getValor("TIPO TECLADO"));
		data.setMd5Arq(getValor("MD5 ARQ", TbCompsInfo.MD5_ARQ));
		data.setProcessadorCpu(getValor("PROCESSADOR CPU"));
		data.setMemoriaCpu(getValor("MEMORIA CPU"));
		data.setModeloImpressora(getValor("MODELO IMPRESSORA"));
		data.setFabricanteImpressora(getValor("FABRICANTE IMPRESSORA"));
		data.setSerialImpressora(getValor("SERIAL IMPRESSORA"));
		data.setConfigSerialImpressora(getValor("CONFIG SERIAL IMPRESSORA"));
		data.setSerialBalanca(getValor("SERIAL BALANCA"));
		data.setConfigSerialBalanca(getValor("CONFIG SERIAL BALANCA"));
		data.setSerialEscaner(getValor("SERIAL ESCANER"));
		data.setConfigSerialEscaner(getValor("CONFIG SERIAL ESCANER"));
		data.setSerialPinPad(getValor("SERIAL PINPAD"));
		data.setStatusPinPad(getValor("STATUS PINPAD", TbCompsInfo.STATUS_PINPAD));
		data.setStatusSerialImpressora(getValor("STATUS SERIAL IMPRESSORA", TbCompsInfo.STATUS_IMPRESSORA));
		data.setStatusSerialBalanca(getValor("STATUS SERIAL BALANCA", TbCompsInfo.STATUS_BALANCA));
		data.setStatusSerialEscaner(getValor("STATUS SERIAL SCANNER", TbCompsInfo.STATUS_SCANNER));

		// Operator and sangria time are copied raw, without trimming or validation, and are null
		// when the property is absent.
		data.setOperador(properties.getProperty("OPERADOR"));
		data.setParametro(getValor("PARAMETRO", TbCompsInfo.PARAMETRO));
		data.setVersaoClientNFCE(getValor("VERSAOCLIENTNFCE", TbCompsInfo.VERSAO_CLIENT_NFCE));
		data.setVersaoVmxSat(getValor("VERSAOVMXSAT", TbCompsInfo.VERSAO_VMX_SAT));
		data.setBackupXml(getValor("BACKUPXML", TbCompsInfo.BACKUP_XML));
		data.setVersaoDllEcf(getValor("VERSAO_DLL_ECF", TbCompsInfo.VERSAO_DLL_ECF));
		data.setVersaoLibVmix(getValor("VERSAO VMX", TbCompsInfo.VERSAO_LIB_VMIX));
		data.setFuncao(getValor("FUNCAO", TbCompsInfo.FUNCTION));

		data.setTipoLan(getValor("SAT_TIPO_LAN", TbCompsInfo.SAT_TIPO_LAN));
		data.setLanIp(getValor("SAT_LAN_IP", TbCompsInfo.SAT_LAN_IP));
		data.setLanMac(getValor("SAT_LAN_MAC", TbCompsInfo.SAT_LAN_MAC));
		data.setLanMask(getValor("SAT_LAN_MASK", TbCompsInfo.SAT_LAN_MASK));
		data.setLanGw(getValor("SAT_LAN_GW", TbCompsInfo.SAT_LAN_GW));
		data.setLanDns1(getValor("SAT_LAN_DNS_1", TbCompsInfo.SAT_LAN_DNS_1));
		data.setLanDns2(getValor("SAT_LAN_DNS_2", TbCompsInfo.SAT_LAN_DNS_2));
		data.setStatusLan(getValor("SAT_STATUS_LAN", TbCompsInfo.SAT_STATUS_LAN));
		data.setDhAtual(getValor("SAT_DH_ATUAL", TbCompsInfo.SAT_DH_ATUAL));
		data.setListaInicial(getValor("SAT_LISTA_INICIAL", TbCompsInfo.SAT_LISTA_INICIAL));
		data.setListaFinal(getValor("SAT_LISTA_FINAL", TbCompsInfo.SAT_LISTA_FINAL));
		data.setDhCFE(getValor("SAT_DH_CFE", TbCompsInfo.SAT_DH_CFE));
		data.setCertEmissao(getValor("SAT_CERT_EMISSAO", TbCompsInfo.SAT_CERT_EMISSAO));
		data.setDtAtual(getValor("SAT_DT_ATUAL", TbCompsInfo.SAT_DT_ATUAL));
		data.setCodigo(getValor("SAT_CODIGO", TbCompsInfo.SAT_CODIGO));
		data.setMensagemCodigo(getValor("SAT_MENSAGEMCODIGO", TbCompsInfo.SAT_MENSAGEMCODIGO));
		data.setCodigoSeFaz(getValor("SAT_CODIGOSEFAZ", TbCompsInfo.SAT_CODIGOSEFAZ));
		data.setMensagemSeFaz(getValor("SAT_MENSAGEMSEFAZ", TbCompsInfo.SAT_MENSAGEMSEFAZ));
		data.setnSerie(getValor("SAT_NSERIE", TbCompsInfo.SAT_NSERIE));
		data.setDhUltima(getValor("SAT_DH_ULTIMA", TbCompsInfo.SAT_DH_ULTIMA));
		data.setReducoesRestantes(getValor("REDUCOES RESTANTES", TbCompsInfo.REDUCOES_RESTANTES));
		data.setHoraSangria(properties.getProperty("HORA SANGRIA"));
		
		loadEspacoDisco();
		loadEspacoMfd();

	}
	
	// Version validation type depends on the component type
	private int getTipoCadVersao(){
		String tipoComp = data.getTipoComponente();
		int tipo;

		// Type names match case-insensitively; an unrecognized type falls back to validation type
		// 0, the same one the one-argument getValor uses.
		if(tipoComp.equalsIgnoreCase(EnmAutoCompTipo.PDV.getValor()))
			tipo = 3;
		else if(tipoComp.equalsIgnoreCase(EnmAutoCompTipo.TOTEM.getValor()))
			tipo = 9;
		else if(tipoComp.equalsIgnoreCase(EnmAutoCompTipo.MATABURRO.getValor()))
			tipo = 10;
		else if(tipoComp.equalsIgnoreCase(EnmAutoCompTipo.GATEWAY.getValor()))
			tipo = 11;
		else
			tipo = 0;
		
		return tipo;
	}
		
	
	/**
	 * Both byte values are shown formatted and forced ok, overriding their validation; only the
	 * derived percentage is validated, under PERC_MFD, with the % sign included in the text
	 * passed.
	 */
	private void loadEspacoMfd() {
		long espacoTotal = 0;
		long espacoLivre = 0;

		CompsInfoItem obj = getValor("ESPACO MEMORIA MFD IMPRESSORA");
		obj.setOk(true);
		// A missing property arrives as -*- and is parsed by Funcoes.getVal like any other text.
		espacoLivre = Funcoes.getVal(obj.getValor());
		obj.setValor(Funcoes.formatarBytes(espacoLivre));
		data.setEspacoLivreMemMFD(obj);
		obj = getValor("ESPACO TOTAL MEMORIA MFD IMPRESSORA");
		obj.setOk(true);
		espacoTotal = Funcoes.getVal(obj.getValor());
		obj.setValor(Funcoes.formatarBytes(espacoTotal));
		data.setEspacoTotalMemMFD(obj);
		obj = new CompsInfoItem();
		obj.setValor(calcularPorcentagemEspacoUsado(espacoTotal, espacoLivre) + "%");
		obj.setOk(lojaInfo.validar(TbCompsInfo.PERC_MFD, obj.getValor()));
		data.setPercMemMFD(obj);
	}
	
	private String calcularPorcentagemEspacoUsado(long espacoTotal, long espacoLivre) {
		// Used share is 100 minus the free share: total 1000 and free 250 give 100 - 25 = 75,
		// formatted with pattern 0.00.
		return Funcoes.format(100d - (100d * Double.valueOf(espacoLivre) / Double.valueOf(espacoTotal)) , "0.00");
	}
	
	private void loadEspacoDisco(){
		
		CompsInfoItem valor = getValor("ESPACO DISCO CPU");
		
		// When the property is absent, the same -*- item fills all three disk fields.
		if(valor.isNothing()){
			data.setEspacoDiscoCpuTotal(valor);
			data.setEspacoDiscoCpuUsado(valor);
			data.setPercDiscoCpuUsado(valor);
		}else{			
			
			// Expected format: total/used
			String[] espacoDisco = valor.getValor().replace(".", "").split("/");
			
			// Dots are stripped first, so 120.000/60.000 becomes 120000 and 60000, giving 50.0 %
			// used; the ok flag from validating the percentage is copied to all three items. With
			// fewer than two parts none of the three fields is set.
			if(espacoDisco.length >= 2){
			double percUsado = percUsado(Funcoes.getVal(espacoDisco[0]), Funcoes.getVal(espacoDisco[1]));
			boolean isValid = lojaInfo.validar(TbCompsInfo.PERC_HD, String.valueOf(percUsado));
			
			CompsInfoItem obj = new CompsInfoItem();
			obj.setValor(String.valueOf(percUsado) + " %");
			obj.setOk(isValid);
			data.setPercDiscoCpuUsado(obj);
			
			
			obj = new CompsInfoItem();
			obj.setValor(Funcoes.formatarBytes(Funcoes.getVal(espacoDisco[0])));
			obj.setOk(isValid);
			data.setEspacoDiscoCpuTotal(obj);
			
			obj = new CompsInfoItem();
			obj.setValor(Funcoes.formatarBytes(Funcoes.getVal(espacoDisco[1])));
			obj.setOk(isValid);
			data.setEspacoDiscoCpuUsado(obj);
			}
		}
	}
	
	private double percUsado(long total, long usado){
		// Integer arithmetic truncates the percentage before it is returned as a double, so 2 used
		// of 3 gives 66.
		short resultado  = (short) ((100*usado) / total);
		return resultado;
	}
	
	// Offline when the info file is missing or more than 5 minutes off the current time
	private boolean isOffLine() {
		if (data.getDataArquivo() == null) {
			return (true);
		}

		long diferenca = UtilDate.now().getTime() - data.getDataArquivo().getTime();

		if (diferenca < 0) {
			diferenca *= -1;
		}

		if (diferenca > 300000) {
			return (true);
		}

		return (false);
	}
	
	private CompsInfoItem getValor(String parametro) {
		return getValor(parametro, 0);
	}

	/**
	 * Values are trimmed before validation; tipo selects the LojasInfo rule, and the one-argument
	 * form passes 0.
	 */
	private CompsInfoItem getValor(String parametro, int tipo) {

		String valor = properties.getProperty(parametro);
		CompsInfoItem obj = new CompsInfoItem();

		// The -*- marker is also what carregar tests before computing the memory ratio.
		if (valor == null) {
			valor = "-*-";
			obj.setNothing(true);
		}

		obj.setValor(valor.trim());
		obj.setOk(lojaInfo.validar(tipo, obj.getValor()));

		return (obj);
	}
  /**
   * Converts both size strings to bytes and returns used as a whole percentage of total. Digits
   * come from Funcoes.soNumeros; the unit is the first of G, M or K found in the uppercased text,
   * checked in that order, and no letter means bytes. When either string fails Funcoes.isNumber
   * the result is 100, which carregar treats as not ok.
   */
  public long getDiferencaPorBytes(String valor1, String valor2)
	{
		String v1 =  Funcoes.soNumeros(valor1);
		String v2 =  Funcoes.soNumeros(valor2);
		if(Funcoes.isNumber(v1) && Funcoes.isNumber(v2)){
			long valorMtUsada = Long.parseLong(v1);
			long valorMtTotal = Long.parseLong(v2);
			int gigaParaBytes = 1073741824;
			int megaParaBytes = 1048576;
			int kiloParaBytes = 1024;
			valor1 = valor1.toUpperCase();
			valor2 = valor2.toUpperCase();

			if (valor1.contains("G"))
				valorMtUsada *= gigaParaBytes;
			else if (valor1.contains("M"))
				valorMtUsada *= megaParaBytes;
			else if (valor1.contains("K"))
				valorMtUsada *= kiloParaBytes;

			if (valor2.contains("G"))
				valorMtTotal *= gigaParaBytes;
			else if (valor2.contains("M"))
				valorMtTotal *= megaParaBytes;
			else if (valor2.contains("K"))
				valorMtTotal *= kiloParaBytes;
		
			return (100 * valorMtUsada) / valorMtTotal;
		}
		else {
			return (long) 100;
		}
	}
}
