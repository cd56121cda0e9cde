package br.com.brivavel.visualstore.devolucao.cadastro.motivos;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.generico.log.InfoLog;
import br.com.brivavel.generico.log.Log;
import br.com.brivavel.visualstore.Pontos_Senha;
import br.com.brivavel.visualstore.devolucao.enums.EnmCodigos;

// Classe de manipulação de Motivos de Devolução
// -----------------------------------------------------------
// Para manipular e tratar as devoluções
// -----------------------------------------------------------
public class DevolucaoMotivos extends Base
{
  ////////////////////////////////////////////////////////////
  // Atributos
  ////////////////////////////////////////////////////////////

  private Log objLog;

  /**
   * Holds the record being included or edited, its operation flag and its error list; every public
   * method reports failures through data.erros rather than by exceptions.
   */
  public DevolucaoMotivosData data = new DevolucaoMotivosData();

  ////////////////////////////////////////////////////////////
  // Construtor
  ////////////////////////////////////////////////////////////
  public DevolucaoMotivos(Conexao banco, int usuario)
  {
    setConexao(banco);
    setUsuario(usuario);
    objLog = new Log(this); // cria objeto de log
  }

  ////////////////////////////////////////////////////////////
  // métodos incluir, editar, salvar e excluir
  ////////////////////////////////////////////////////////////

  // inclui um motivo no sistema
  public void incluir()
  {
    data.erros.inicializar();

    // Permissão
    if (!super.permissao(Pontos_Senha.DEVOLUCAOMOTIVOS_INCLUSAO))
    {
      data.erros.gerarErro("21512 - Sem Permissão");
      return;
    }

    // inicializa valores

    data.setCodigo((short)0);
    data.setDescricao("");
    data.setInclusao();

    InfoLog infoLog = new InfoLog(super.getConexao().getUsuario(), objLog.getLoja());
    data.setInfoLog(infoLog);
  }

  // edita o motivo
  public boolean editar(short pCodigo)
  {
    data.erros.inicializar();

    // Permissão
    if (!super.permissao(Pontos_Senha.DEVOLUCAOMOTIVOS_VISUALIZACAO))
    {
      data.erros.gerarErro("21503 - Sem Permissão");
      return false;
    }

    // Campos
    SQLCreator objSqlCreator = new SQLCreator("DEVOL_MOTIVO");
    objSqlCreator.addCampo("*");
    objSqlCreator.addCampo("CODIGO", toString(pCodigo), true);

    // Load record
    IRecordSet rst = this.getRecordSet(objSqlCreator.getSelect());
    if(!rst.next())
    {
      rst.close();
      data.erros.gerarErro("Motivo não cadastrado.");
      return false;
    }

    data.setCodigo(rst.getShort("Codigo"));
    data.setDescricao(rst.getString("Descricao"));
    InfoLog.loadData(data, rst);

    rst.close();
    rst = null;

    // Operação
    data.setEdicao();

    // Log
    objLog.carregaRegistro(objSqlCreator.getTabela(), objSqlCreator.getLastUsedWhere());

    // destroi o objeto
    objSqlCreator = null;

    return true;
  }

  // salva as alterações no motivo
  // Inclusão: gera o código e verifica se já está cadastrado na base.
  public int salvar()
  {
    int retorno = 0;

    // Crítica inicial
    critica();
    if(data.erros.getErro())
    {
      return retorno;
    }

    // Inclusão: gera o código e verifica se já há código cadastrado na base.
    if(data.isInclusao())
    {
      // Only on inclusion a new code is generated from the DEVOL_MOTIVO sequence for enum code
      // 100, and the int is narrowed to short, so values above 32767 would wrap to negative.
      data.setCodigo((short)(int)RetornaCodigo(
        "DEVOL_MOTIVO",
        30,
        EnmCodigos.DEVOLUCAO_MOTIVO.getCodigo())
      );
      // Código já cadastrado: gera erro e não grava
      if( this.existe(data.getCodigo()) )
      {
        data.erros.gerarErro("Motivo já cadastrado.");
      }
    }

    //--------------------------------------------------
    // Operação
    if( data.isEdicao() && !super.permissao(Pontos_Senha.DEVOLUCAOMOTIVOS_EDICAO) )
    {
      data.erros.gerarErro("21513 - Sem Permissão");
    }
    //--------------------------------------------------
    if(data.erros.getErro()) return retorno;

    // SQLCreator
    SQLCreator objSqlCreator = new SQLCreator("DEVOL_MOTIVO");
    objSqlCreator.addCampo("Codigo", toString(data.getCodigo()), true);
    objSqlCreator.addCampo("Descricao", toString(data.getDescricao()));

    // prepara as infomações adicionais e realiza a operação
    if( data.isEdicao() )
    {
      // Informações de alteração do registro
      InfoLog.loadSQLCreatorEdit(this, objSqlCreator, getUsuario(), objLog.getLoja());

      // Altera o registro já existente na base
      retorno = executeSQL(objSqlCreator.getUpdate());
    }
    else
    {
      // Informações de inclusão do registro
      InfoLog.loadSQLCreatorInsert(this, objSqlCreator, getUsuario(), objLog.getLoja());
      // Informações de alteração
      InfoLog.loadSQLCreatorEdit(this, objSqlCreator, getUsuario(), objLog.getLoja());

      // Inclui o registro na base
      retorno = executeSQL(objSqlCreator.getInsert());
    }

    // Testa a inclusão ou atualização
    if(retorno <= 0)
    {
      data.erros.gerarErro("Erro de atualização.");
    }
    else
    {
      objLog.geraLogRegistro(data.getOperacao()); // grava log do registro
      // After a successful insert the object is switched to edit mode, so a second salvar on the
      // same data updates instead of inserting again.
      data.setEdicao();
    }

    // destroi o objeto
    objSqlCreator = null;

    return retorno;
  }

  // exclui o motivo
  public int excluir(int pCodigo)
  {
    int retorno = 0;

    data.erros.inicializar();

    // Crítica
    // --------------------------------------------------
    // Motivo
    if(!existe(pCodigo))
    {
      data.erros.gerarErro("Motivo não cadastrado.");
    }
    // --------------------------------------------------
    // Motivo - Verifica se o Motivo a ser excluído está amarrado a alguma devolução ja cadastrada. 
    if(existeDevolucaoMotivo(pCodigo))
    {
     data.erros.gerarErro("Motivo cadastrado a uma devolução.");
    }
    // --------------------------------------------------
    // Operação
    if( !super.permissao(Pontos_Senha.DEVOLUCAOMOTIVOS_EXCLUSAO) )
    {
      data.erros.gerarErro("21514 - Sem Permissão");
    }
    // --------------------------------------------------

    if(data.erros.getErro())
    {
      return retorno;
    }

    // Sql Creator
    SQLCreator objSqlCreator = new SQLCreator("DEVOL_MOTIVO");
    objSqlCreator.addCampo("Codigo", toString(pCodigo), true);
    // The select is built only so that getLastUsedWhere holds the key condition used to load the
    // record for the log below.
    objSqlCreator.getSelect();

    // Carrega dados antes de excluir
    objLog.carregaRegistro(objSqlCreator.getTabela(), objSqlCreator.getLastUsedWhere());

    // Exclui o registro
    retorno = executeSQL(objSqlCreator.getDelete());

    // Se houver erro na exclusão
    if(retorno <= 0)
    {
      data.erros.gerarErro("Erro de exclusão.");
    }

    // Erro
    if(data.erros.getErro())
    {
      objSqlCreator = null;
      return retorno;
    }

    // Informações sobre alterações
    objLog.geraLogRegistro(3); // cria um log do exclusão

    // Destroi o objeto
    objSqlCreator = null;

    return retorno;
  }

  ////////////////////////////////////////////////////////////
  // criticas no update
  ////////////////////////////////////////////////////////////

  private void critica()
  {
    data.erros.inicializar();

    // Validate operacao (inclusão ou edição)
    switch(data.getOperacao()){
      case 1:
      case 2:
        break;
      default: 
      {
        data.erros.gerarErro("Operação inválida.");
      }
    }

    // Validate descricao
    if( data.getDescricao().equals("") )
    {
      data.erros.gerarErro("Descrição inválida.");
    }

    if(data.erros.getErro())
    {
      return;
    }
  }

  ////////////////////////////////////////////////////////////
  // método de busca por referência
  ////////////////////////////////////////////////////////////

  // retorna a descrição do motivo com base no seu código de referência
  public String buscaDescricao(int pCodigo)
  {
    // return
    String retorno = "";

    // Any failure is only printed, so callers get an empty string both for a missing code and for
    // a query error.
    try
    {
      // SQLCreator
      SQLCreator objSqlCreator = new SQLCreator("DEVOL_MOTIVO");
      objSqlCreator.addCampo("DESCRICAO");
      objSqlCreator.addCampo("Codigo", this.toString(pCodigo), true);

      // Executa a busca
      IRecordSet rst = this.getRecordSet(objSqlCreator.getSelect());

      // carrega o dados
      if (rst.next()) 
      {
        // Trailing and leading blanks are removed, so the returned text can differ from the stored
        // value.
        retorno = rst.getString("DESCRICAO").trim();
      }

      // fecha recordset
      rst.close();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }

    return retorno;
  }

  // retorna a descrição do motivo com base no seu código de referência
  public static String buscaDescricao(Conexao banco, int pCodigo)
  {
    // User 0 is passed because this lookup needs no permission check.
    DevolucaoMotivos obj = new DevolucaoMotivos(banco, 0);
    return obj.buscaDescricao(pCodigo);
  }

  // Métodos para verifica a existencia de um motivo cadastrado
  // Se encontar retorno positivo, um motivo está cadastrado por aqui.
  public boolean existe(int pCodigo)
  {
    boolean retorno = false;

    SQLCreator objSqlCreator = new SQLCreator("DEVOL_MOTIVO");
    objSqlCreator.addCampo("Codigo", this.toString(pCodigo), true);

    retorno = objSqlCreator.getExiste(this.getConexao());

    // destroi o objeto
    objSqlCreator = null;

    return retorno;
  }

  // Verifica a existencia de um motivo cadastrado
  // Se encontar retorno positivo, um motivo está cadastrado por aqui.
  public static boolean existe(Conexao banco, int pCodigo)
  {
    DevolucaoMotivos obj = new DevolucaoMotivos(banco, 0);
    return obj.existe(pCodigo);
  }
  
  public boolean existeDevolucaoMotivo(int pCodigo)
  {
    boolean retorno = false;

    // A return (DEVOLUCAO) linked to the reason by its Motivo column.
    SQLCreator objSqlCreator = new SQLCreator("DEVOLUCAO");
    objSqlCreator.addCampo("Motivo", this.toString(pCodigo), true);

    retorno = objSqlCreator.getExiste(this.getConexao());

    // destroi o objeto
    objSqlCreator = null;

    return retorno;
  }
}
