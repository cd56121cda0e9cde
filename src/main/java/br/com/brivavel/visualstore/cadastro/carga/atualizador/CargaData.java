/*
 * Groups the data of one update load behind flat getters and setters that delegate into nested
 * objects. Capa holds code, situation, operator, dates and configuration, and software holds one
 * exe and one war description. Most exe and war setters change the exe or war field, then reassign
 * it into software and pass software to capa again. A separate atualizadorArquivo, chosen by type
 * at construction, collects the file being sent. Components, store, log, update code and socket
 * are kept as plain fields.
 */
package br.com.brivavel.visualstore.cadastro.carga.atualizador;

import br.com.maxicode.core.BaseData;
import br.com.maxicode.util.Funcoes;

import java.util.Date;
import java.util.HashSet;

public class CargaData extends BaseData
{
    /**
     * Computed once when the class loads, from the central path parameter; later changes to that
     * parameter are not seen here.
     */
    public static String pathCarga = Funcoes.getParametro("GERAL.PATHCENTRAL") + "vmix/upload/cargaversoes/";
            
    private AtualizadorCapa capa = new AtualizadorCapa();
    private AtualizadorSoftware software = new AtualizadorSoftware();
    private AtualizadorExe exe = new AtualizadorExe();
    private AtualizadorWar war = new AtualizadorWar();
    /**
     * Starts null and is set only by the constructor, when the type is "EXE" or "WAR", or by
     * setAtualizadorArquivo.
     */
    private AtualizadorArquivo atualizadorArquivo;
    private String caminhoArquivo;
    private AtualizadorComponente componente = new AtualizadorComponente();
    private HashSet<AtualizadorComponente> componentes = new HashSet<AtualizadorComponente>();
    private AtualizadorLog log;
    private AtualizadorLoja loja = new AtualizadorLoja();
    
    private int codigoAtualizacao;
        
    private String socket;

    /**
     * Links the exe and war fields into software first, so getters that read through
     * software.getExe() and software.getWar() see the same instances the setters change.
     */
    public CargaData(String tipoArquivo)
    {
        software.setExe(exe);
        software.setWar(war);
        this.setTipoAtualizadorArquivo(tipoArquivo);
    }

    /**
     * The load code lives in capa; this class has no separate field for it.
     */
    public int getCodigo()
    {
        return capa.getCodigo();
    }

    public void setCodigo(int codigo)
    {
        capa.setCodigo(codigo);
    }

    public byte getSituacao()
    {
        return capa.getSituacao();
    }

    public void setSituacao(byte situacao)
    {
        capa.setSituacao(situacao);
    }

    public AtualizadorOperador getOperador()
    {
        return capa.getOperador();        
    }

    public void setOperador(AtualizadorOperador operador)
    {
        capa.setOperador(operador);
    }

    public Date getDataCapa()
    {
        return capa.getDataCapa();
    }

    public void setDataCapa(Date dataVersaoCapa)
    {
        capa.setDataCapa(dataVersaoCapa);
    }

    public String getNomeExe()
    {
    	return software.getExe().getNome();
    }

    /**
     * Updates the exe instance, then hands software back to capa so that capa carries the change
     * too; the other exe and war setters follow the same pattern.
     */
    public void setNomeExe(String nome)
    {
    	exe.setNome(nome);
    	software.setExe(exe);
    	capa.setSoftware(software);
    }
    
    public String getNomeWar()
    {
    	return software.getWar().getNome();
    }
    
    public void setNomeWar(String nome)
    {
    	war.setNome(nome);
    	software.setWar(war);
    	capa.setSoftware(software);
    }

    public Date getDataCompilacaoExe()
    {
        return software.getExe().getDataCompilacao();
    }

    /**
     * Goes through software.getExe() instead of the exe field; both are the same object unless
     * software's exe was replaced from outside.
     */
    public void setDataCompilacaoExe(Date dataCompilacao)
    {
        software.getExe().setDataCompilacao(dataCompilacao);
        capa.setSoftware(software);
    }
    
    public Date getDataCompilacaoWar()
    {
        return software.getWar().getDataCompilacao();
    }

    public void setDataCompilacaoWar(Date dataCompilacao)
    {
        software.getWar().setDataCompilacao(dataCompilacao);
        capa.setSoftware(software);
    }

    public String getVersaoExe()
    {
        return software.getExe().getVersao();
    }

    public void setVersaoExe(String versao)
    {
        software.getExe().setVersao(versao);
        capa.setSoftware(software);
    }

    public String getVersaoWar()
    {
        return software.getWar().getVersao();
    }

    public void setVersaoWar(String versao)
    {
        software.getWar().setVersao(versao);
        capa.setSoftware(software);
    }

    public AtualizadorCapa getCapa()
    {
        return capa;
    }

    public void setCapa(AtualizadorCapa capa)
    {
        this.capa = capa;
    }

    public AtualizadorConfiguracao getConfiguracao()
    {
        return capa.getConfiguracao();
    }

    public void setConfiguracao(AtualizadorConfiguracao configuracao)
    {
        capa.setConfiguracao(configuracao);
    }

    public AtualizadorSoftware getSoftware()
    {
        return software;
    }

    /**
     * Passes the object only to capa; the software field that the getters here read keeps its
     * previous instance.
     */
    public void setSoftware(AtualizadorSoftware software)
    {
        capa.setSoftware(software);
    }

    public int getCodigoExe()
    {
        return software.getExe().getCodigo();
    }

    public void setCodigoExe(int codigoExe)
    {
        exe.setCodigo(codigoExe);
        software.setExe(exe);
        capa.setSoftware(software);
    }
    
    public int getCodigoWar()
    {
        return software.getWar().getCodigo();
    }

    public void setCodigoWar(int codigoWar)
    {
        war.setCodigo(codigoWar);
        software.setWar(war);
        capa.setSoftware(software);
    }

    public int getCodigoCapaInExe()
    {
        return software.getExe().getCodigoCapa();
    }

    public void setCodigoCapaInExe(int codigoCapa)
    {
        exe.setCodigoCapa(codigoCapa);
        software.setExe(exe);
        capa.setSoftware(software);
    }
    
    public int getCodigoCapaInWar()
    {
        return software.getWar().getCodigoCapa();
    }

    public void setCodigoCapaInWar(int codigoCapa)
    {
        war.setCodigoCapa(codigoCapa);
        software.setWar(war);
        capa.setSoftware(software);
    }

    public String getNomeProcesso()
    {
        return software.getExe().getNomeProcesso();
    }

    public void setNomeProcesso(String nomeProcesso)
    {
        exe.setNomeProcesso(nomeProcesso);
        software.setExe(exe);
        capa.setSoftware(software);
    }

    public String getPathAplicacao()
    {
        return software.getExe().getPathAplicacao();
    }

    public void setPathAplicacao(String pathAplicacao)
    {
        exe.setPathAplicacao(pathAplicacao);
        software.setExe(exe);
        capa.setSoftware(software);
    }
    
    public String getServiceName()
    {
        return software.getWar().getServiceName();
    }
    
    public void setServiceName(String serviceName)
    {
        war.setServiceName(serviceName);
    	software.setWar(war);
    	capa.setSoftware(software);
    }

    public AtualizadorComponente getComponente()
    {
        return componente;
    }

    /**
     * Overwrites the single componente in place and always clears its description; the componentes
     * set is not touched.
     */
    public void setComponente(int codigo, String tipo, String ip, int porta)
    {
        componente.setCodigo(codigo);
        componente.setDescricao("");
        componente.setTipo(tipo);
        componente.setIp(ip);
        componente.setPorta(porta);
    }

    public String getPathServidor()
    {
        return software.getWar().getPathServidor();
    }

	public void setPathServidor(String pathServidor)
    {
        war.setPathServidor(pathServidor);
        software.setWar(war);
        capa.setSoftware(software);
    }

    /**
     * The == checks compare references, so a match works for string literals, which are interned,
     * but not for an equal string built at run time. Any other value leaves the field unchanged,
     * which is null when called from the constructor.
     */
    public void setTipoAtualizadorArquivo(String tipoArquivo)
    {
        if(tipoArquivo == "EXE")
        {
            this.atualizadorArquivo = new AtualizadorExe();
        }else if(tipoArquivo == "WAR")
        {
            this.atualizadorArquivo = new AtualizadorWar();
        }
    }

    public AtualizadorArquivo getAtualizadorArquivo()
    {
        return atualizadorArquivo;
    }

    public void setAtualizadorArquivo(AtualizadorArquivo atualizadorArquivo)
    {
        this.atualizadorArquivo = atualizadorArquivo;
    }

    public HashSet<AtualizadorComponente> getComponentes()
    {
        return componentes;
    }

    public void setComponentes(HashSet<AtualizadorComponente> componentes)
    {
        this.componentes = componentes;
    }

    public AtualizadorLoja getLoja()
    {
        return loja;
    }

    public void setLoja(AtualizadorLoja loja)
    {
        this.loja = loja;
    }

    /**
     * Reads through capa's configuration and its date holder, so both must exist before this is
     * called.
     */
    public Date getDataAplicacao()
    {
        return capa.getConfiguracao().getDataAplicacao().getData();
    }

    public void setDataAplicacao(Date dataAplicacao)
    {
        capa.getConfiguracao().setDataAplicacao(dataAplicacao);
    }

    public int getCodigoAtualizacao()
    {
        return codigoAtualizacao;
    }

    public void setCodigoAtualizacao(int codigoAtualizacao)
    {
        this.codigoAtualizacao = codigoAtualizacao;
    }

    public String getSocket()
    {
        return socket;
    }

    public void setSocket(String socket)
    {
        this.socket = socket;
    }

    public AtualizadorLog getLog()
    {
        return log;
    }

    public void setLog(AtualizadorLog log)
    {
        this.log = log;
    }
    
    /**
     * Needs atualizadorArquivo to be set, either from the constructor's type or by the other
     * setter. The capa code is copied at call time, so setCodigo must come first for the file to
     * carry the right code.
     */
    public void setAtualizadorArquivo(String nome, String versao, Date dataComp,
    								  String processoServico, String path)
    {
        atualizadorArquivo.setNome(nome);
        atualizadorArquivo.setVersao(versao);
        atualizadorArquivo.setDataCompilacao(dataComp);
        atualizadorArquivo.setCodigoCapa(capa.getCodigo());
        atualizadorArquivo.setProcessoServico(processoServico);
        atualizadorArquivo.setPath(path);
    }

	public String getCaminhoArquivo()
	{
		return caminhoArquivo;
	}

	public void setCaminhoArquivo(String caminhoArquivo)
	{
		this.caminhoArquivo = caminhoArquivo;
	}
}
