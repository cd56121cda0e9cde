/*
 * Lists the monitored background threads, each with a numeric key, a display label, a log file
 * name and a method name. Several entries leave the file or the method empty, and only
 * CONSISTENCIAAUTOMATICALINKED names a method. The static getters look entries up by their
 * position in values(), not by key. The keys are declared 0 to 17 in order, so the two agree only
 * while that order is kept.
 */
package br.com.brivavel.visualstore.threadmonitor;

public enum ThreadEnum {
	LOGMONITORACAO(0, "Monitoração de Log ", "", ""), SITUACAONOTA(1, "Situação Nota", "", ""), 
	EXPORTACAOAUTO(2, "Exportação Automática", "ExportacaoAutomatica.log", ""), NOTIFICACAOENVIO(3, "Envio Notificação", "EnvioEmail.log", ""),
	VENDASDIACOMP(4, "Vendas Dia Comp", "", ""), VENDASDIA(5, "Vendas Dia", "VendasDia.log", ""), 
	CONSISTENCIAAUTOMATICALINKED(6, "Consistência Automática Linked", "ConsistenciaAutomaticaLinked.log", "consistenciaLinked"), 
	CONSISTENCIAAUTOMATICA(7, "Consistência Automática", "ConsistenciaAutomatica.log", ""), INTEGRACAOEXTRA(8, "Integração Extra", "IntegracaoExtra.log", ""),
	INICIODEDIA( 9,"Início de dia", "InicioDiaAutomatico.log", ""), TRANSFER(10, "Transfer", "", ""), 
	LIMPAVMIXTEMP(11,"Limpa Vmix Temp", "", ""), INICIODEDIARODA(12,"Início de dia Roda", "", ""), 
	GERENCIADORPOOLING(13, "Gerenciador Pooling", "GerenciadorPooling.log", ""), ENVIAVIVO(14, "Envia Vivo", "", ""), 
	CONTROLAPROCESSOS(15, "Controla Processos", "", ""), PROCESSOSAGENDADOS(16, "Processos Agendados", "", ""),
	CONSISTENCIAREDUCAOZ(17,"Consistência Redução Z", "ConsistenciaReducaoZ.log","");
	
	private final int key;
	private final String situacao;
	private final String path;
	private final String method;

	ThreadEnum(int key, String pSituacao, String path, String method) {
		this.key = key;
		situacao = pSituacao;
		this.path = path;
		this.method = method;
	}
	
    public String getSituacao() {
		return this.situacao;
	}


    public final int getKey() {
		return key;
	}
    
    /**
     * An index outside 0 to 17 throws ArrayIndexOutOfBoundsException from the values() array; for
     * example, getPath(5) returns VendasDia.log.
     */
    public static String getTexto(int index) {
        return values()[index].situacao;
    }
    
    public static String getPath(int index) {
        return values()[index].path;
    }
    
    public static String getMethod(int index) {
        return values()[index].method;
    }
}
