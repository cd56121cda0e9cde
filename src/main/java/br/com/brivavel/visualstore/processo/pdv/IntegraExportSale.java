/*
 * Queries or triggers, through the batch web service, the export of sales for a range of stores
 * and dates, and copies the lines the service returns into the task results. The roda flag picks
 * the route: run starts the export and status only checks it. isExists refuses a new task while
 * another export covers all stores, overlaps its store range, or the other task already holds the
 * container's store for the same user.
 */
package br.com.brivavel.visualstore.processo.pdv;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.Erros;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.connect.webservice.batch.ConnectBatch;
import br.com.brivavel.visualstore.utils.IProcesso;
import br.com.brivavel.visualstore.utils.Tarefa;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntegraExportSale implements IProcesso{

  /**
   * Both date parameters sent to the service use this format.
   */
  private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm a z";
   private static final String STATUS_ROTE = "status";
   private static final String RUN_ROTE = "run";
  public int loja = 0;
  /**
   * The default range of 0 to 9999 is what isExists treats as all stores.
   */
  public int lojaf = 9999;
  public Date datai = null;
  public Date dataf = null;
  public int integracaoAutomatica = 0;
  public boolean roda = false;
  public String mensagemretorno = "";
  private Conexao conexao = new Conexao();
  public Erros erro = new Erros();

  public IntegraExportSale(Conexao con, String pathCentral) {
    this.conexao.setConexao(con);
  }

  public void run(Tarefa container) {
    this.erro.inicializar();
    try {
      container.setEtapa("Consultando Exportação Loja " + Funcoes.format(this.loja, "0000") + " a " + Funcoes.format(this.lojaf, "0000"));
      // A header line naming the store range comes first. Each line from the service follows with
      // a dash prefix, and a single dot closes the list.
      this.erro.gerarErro("Loja " + Funcoes.format(this.loja, "0000") + " a " + Funcoes.format(this.lojaf, "0000") + "- ");
      ConnectBatch connectBatch = new ConnectBatch();
      Map<String, String> parameters = new HashMap<>();
      parameters.put("startStore", String.valueOf(loja));
      parameters.put("endStore", String.valueOf(lojaf));
      parameters.put("startDate", UtilDate.format(datai, DATE_FORMAT));
      parameters.put("endDate", UtilDate.format(dataf, DATE_FORMAT));
      parameters.put("operator", String.valueOf(container.getUsuario()));
      // Posts the parameters to batch/<registration type>/run or batch/<registration type>/status
      // and reads the response as a list of strings.
      List<String> resultRet = connectBatch.post(String.format("batch/%d/%s",
                                                               ConnectBatch.REGISTRATION_TYPE, getRote()),
                                                 parameters,
                                                 new TypeReference<List<String>>() {});
      for (String descRet : resultRet) {
        this.erro.gerarErro("- " + descRet);
      }
      this.erro.gerarErro(".");
    } catch (Exception e) {
      this.erro.gerarErro("Erro ao consultar integracao");
      this.erro.gerarErro("   ." + e.getMessage());
      e.printStackTrace();
    }
    for (int e = 0; e < this.erro.getQtdeErros(); e++) {
      container.setResultado(e, this.erro.getDescricaoErro(e));
    }
  }

  private String getRote(){
      return this.roda ? RUN_ROTE : STATUS_ROTE;
  }

  public String getDescricao() {
    return "Integração ExportSale API da Loja " + Funcoes.format(this.loja, "#000") + " a " + Funcoes.format(this.lojaf, "#000") + " de " + UtilDate.format(this.datai, "dd/MM/yy") + " a " + UtilDate.format(this.dataf, "dd/MM/yy");
  }

  public boolean isExists(Tarefa container, Tarefa tarefa) {
    if (!(tarefa.getProcesso() instanceof IntegraExportSale)) return false;
    IntegraExportSale processo = (IntegraExportSale) tarefa.getProcesso();
    // Garantir que não o mesmo usuário já está com processo rodando
    if (tarefa.existLoja(container.getLoja(), container.getUsuario())) {
      if (this.loja == 0) {
        this.mensagemretorno = "Já existe um processo rodando uma das lojas do usuário";
      } else {
        this.mensagemretorno = "Já existe um processo rodando para a Loja " + Funcoes.format(processo.loja, "#000");
      }
      return true;
    }
    // Garantir que não exista outro processo rodando
    if ((processo.loja == 0) && (processo.lojaf == 9999)) {
      this.mensagemretorno = "Já existe processo em andamento para todas as lojas.";
      return true;
    }
    // Garantir que não exista outro processo rodando
    if ((this.loja == 0) && (this.lojaf == 9999)) {
      this.mensagemretorno = "Já existe processo andamento para outras lojas.";
      return true;
    }
    // Garantir que o mesmo processo não exista rodando
    if (!(Funcoes.validaintervalo(this.loja, this.lojaf, processo.loja, processo.lojaf))) {
      this.mensagemretorno = "Em conflito com processo em andamento para a Loja:" + Funcoes.format(processo.loja, "#000") + " a " +  Funcoes.format(processo.lojaf, "#000");
      return true;
    }
    return false;
  }
}
