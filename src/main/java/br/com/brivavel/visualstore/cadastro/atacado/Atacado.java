/*
 * Maintains wholesale price tiers in the EMBALAGEM_ATACADO table, keyed by store, product,
 * sequence, price type and sale type. Each row holds up to five quantity/type/value tiers plus
 * validity dates, parent product links and a reference value. Callers first fill the working
 * record with incluir (blank defaults, inclusion mode) or editar (read from the table, edition
 * mode), change fields on data, then persist it with salvar or atualizar, or remove it with
 * excluir. The load paths and each successful save copy data into datax, and isAlterado compares
 * the two to decide whether the ALTERADO column is written. Problems are reported through
 * data.erros, which the main operations clear first.
 */
package br.com.brivavel.visualstore.cadastro.atacado;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.log.Log;
import br.com.maxicode.log.LogData;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.Pontos_Senha;
import br.com.brivavel.visualstore.cadastro.casadinha.Casadinha;
import br.com.brivavel.visualstore.cadastro.casadinha.CasadinhaLojasData;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance works on a single record through its data field; the SQL, transaction and
 * permission calls used below come from Base.
 */
public class Atacado extends Base {
  /**
   * Working record that callers edit; every write reads its fields, and atualizar also overwrites
   * its store code while looping over stores.
   */
  public AtacadoData data  = new AtacadoData();
  /**
   * Snapshot of data taken after a load or a successful save; isAlterado compares against it, so
   * refreshing it before that check hides every change.
   */
  public AtacadoData datax = new AtacadoData();
  /**
   * Audit log writer; only the two-argument constructor creates it, and salvar and excluir write
   * to it, so instances built with the other constructor must not call those two.
   */
  private Log log;
  /**
   * Caller-set flag, separate from isAlterado, that decides whether an update also calls geraLote;
   * inserts call geraLote regardless of it.
   */
  public boolean alterado;

  public Atacado(Conexao ibanco, LogData logData) {
    this.setConexao(ibanco);
    setUsuario(logData.getUsuario());
    this.log = new Log(this.getConexao(), logData);
  } 

  /**
   * Leaves user and log unset, which is enough for existe and the two list queries, since none of
   * them use either.
   */
  public Atacado(Conexao ibanco) {
    this.setConexao(ibanco);
  } 

  /**
   * Copies into datax exactly the fields isAlterado compares; product id and change date are not
   * copied, so a change to those alone never counts as altered. A new column has to be added here
   * and in isAlterado together.
   */
  public void setDatax() {
    datax.setSequencia(data.getSequencia());
    datax.setLoja(data.getLoja());
    datax.setQtde01(data.getQtde01());
    datax.setQtde02(data.getQtde02());
    datax.setQtde03(data.getQtde03());
    datax.setQtde04(data.getQtde04());
    datax.setQtde05(data.getQtde05());
    datax.setTipo01(data.getTipo01());
    datax.setTipo02(data.getTipo02());
    datax.setTipo03(data.getTipo03());
    datax.setTipo04(data.getTipo04());
    datax.setTipo05(data.getTipo05());
    datax.setValor01(data.getValor01());
    datax.setValor02(data.getValor02());
    datax.setValor03(data.getValor03());
    datax.setValor04(data.getValor04());
    datax.setValor05(data.getValor05());
    datax.setDtinicio(data.getDtinicio());
    datax.setDtfim(data.getDtfim());
    datax.setPaiprodutoid(data.getPaiprodutoid());
    datax.setPaisequencia(data.getPaisequencia());
    datax.setMultiplo(data.getMultiplo());
    datax.setTipovenda(data.getTipovenda());
    datax.setTipopreco(data.getTipopreco());
    datax.setSeq01(data.getSeq01());
    datax.setSeq02(data.getSeq02());
    datax.setSeq03(data.getSeq03());
    datax.setSeq04(data.getSeq04());
    datax.setSeq05(data.getSeq05());
    datax.setTiporef(data.getTiporef());
    datax.setValorref(data.getValorref());
    datax.setQtdeMaxima(data.getQtdeMaxima());
  }

  /**
   * Inclusion always counts as changed; otherwise the first field whose getter differs under !=
   * from the snapshot returns true. It only sees changes made since the last setDatax, so it must
   * be asked before any save refreshes the snapshot.
   */
  public boolean isAlterado() {
    if (this.data.isInclusao()) {
      return true;
    }
    if (datax.getSequencia() != data.getSequencia()) {
      return true;
    }
    if (datax.getLoja() != data.getLoja()) {
      return true;
    }
    if (datax.getQtde01() != data.getQtde01()) {
      return true;
    }
    if (datax.getQtde02() != data.getQtde02()) {
      return true;
    }
    if (datax.getQtde03() != data.getQtde03()) {
      return true;
    }
    if (datax.getQtde04() != data.getQtde04()) {
      return true;
    }
    if (datax.getQtde05() != data.getQtde05()) {
      return true;
    }
    if (datax.getTipo01() != data.getTipo01()) {
      return true;
    }
    if (datax.getTipo02() != data.getTipo02()) {
      return true;
    }
    if (datax.getTipo03() != data.getTipo03()) {
      return true;
    }
    if (datax.getTipo04() != data.getTipo04()) {
      return true;
    }
    if (datax.getTipo05() != data.getTipo05()) {
      return true;
    }
    if (datax.getValor01() != data.getValor01()) {
      return true;
    }
    if (datax.getValor02() != data.getValor02()) {
      return true;
    }
    if (datax.getValor03() != data.getValor03()) {
      return true;
    }
    if (datax.getValor04() != data.getValor04()) {
      return true;
    }
    if (datax.getValor05() != data.getValor05()) {
      return true;
    }
    if (datax.getDtinicio() != data.getDtinicio()) {
      return true;
    }
    if (datax.getDtfim() != data.getDtfim()) {
      return true;
    }
    if (datax.getPaiprodutoid() != data.getPaiprodutoid()) {
      return true;
    }
    if (datax.getPaisequencia() != data.getPaisequencia()) {
      return true;
    }
    if (datax.getMultiplo() != data.getMultiplo()) {
      return true;
    }
    if (datax.getTipovenda() != data.getTipovenda()) {
      return true;
    }
    if (datax.getTipopreco() != data.getTipopreco()) {
      return true;
    }
    if (datax.getSeq01() != data.getSeq01()) {
      return true;
    }
    if (datax.getSeq02() != data.getSeq02()) {
      return true;
    }
    if (datax.getSeq03() != data.getSeq03()) {
      return true;
    }
    if (datax.getSeq04() != data.getSeq04()) {
      return true;
    }
    if (datax.getSeq05() != data.getSeq05()) {
      return true;
    }
    if (datax.getTiporef() != data.getTiporef()) {
      return true;
    }
    if (datax.getValorref() != data.getValorref()) {
      return true;
    }
    if (datax.getQtdeMaxima() != data.getQtdeMaxima()) {
      return true;
    }
    return false;
  }

  /**
   * Starts a new record for product pId: after the permission check it resets every field to its
   * blank default, sets all three dates to the current moment, marks inclusion and snapshots.
   * Nothing is written until salvar or atualizar, and without permission data is left untouched.
   */
  public void incluir(long pId) {
    data.erros.inicializar();
    if (!super.permissao(Pontos_Senha.ATACADO_INCLUIR)) {
      data.erros.gerarErro("21550 - Sem Permissão");
      return;
    }
    data.setProdutoid(pId);
    data.setSequencia((byte)0);
    data.setLoja(0);
    data.setQtde01(0.0);
    data.setTipo01((byte)0);
    data.setValor01(0.0);
    data.setQtde02(0.0);
    data.setTipo02((byte)0);
    data.setValor02(0.0);
    data.setQtde03(0.0);
    data.setTipo03((byte)0);
    data.setValor03(0.0);
    data.setQtde04(0.0);
    data.setTipo04((byte)0);
    data.setValor04(0.0);
    data.setQtde05(0.0);
    data.setTipo05((byte)0);
    data.setValor05(0.0);
    data.setDataalteracao(UtilDate.now());
    data.setDtinicio(UtilDate.now());
    data.setDtfim(UtilDate.now());
    data.setPaiprodutoid(0.0);
    data.setPaisequencia((byte)0);
    data.setMultiplo((byte)0);
    data.setTipovenda((byte)0);
    // Price type starts at -1, unlike every other byte field here, which starts at 0.
    data.setTipopreco((byte)-1);
    data.setSeq01((byte)0);
    data.setSeq02((byte)0);
    data.setSeq03((byte)0);
    data.setSeq04((byte)0);
    data.setSeq05((byte)0);
    data.setTiporef((byte)0);
    data.setValorref(0.0);
    data.setQtdeMaxima(0.0);
    // Inclusion mode makes isAlterado return true and makes salvar check for a duplicate key
    // before inserting.
    data.setInclusao();
    setDatax();
  }

  /**
   * Loads the row matching all five key values into data and switches to edition; the check uses
   * the product view permission rather than an atacado one. When no row matches, an error is
   * recorded and data keeps whatever it held before.
   */
  public void editar(int ploja, long pId, byte pSequencia, byte pTipoPreco, byte pTipoVenda) {
    IRecordSet rst = null;
    SQLCreator objSqlCreator = null;
    try {
      data.erros.inicializar();
      if (!super.permissao(Pontos_Senha.PRODUTO_VISUALIZAR)) {
        data.erros.gerarErro("21101 - Sem Permissão");
        return;
      }
      objSqlCreator = new SQLCreator("EMBALAGEM_ATACADO");
      objSqlCreator.addCampo("*");
      // Fields passed with true are the five key columns that pick the row; the write methods
      // below add the same five the same way.
      objSqlCreator.addCampo("LOJA",toString(ploja),true); 
      objSqlCreator.addCampo("PRODUTO_ID",toString(pId),true); 
      objSqlCreator.addCampo("SEQUENCIA",toString(pSequencia),true);
      objSqlCreator.addCampo("TIPOVENDA",toString(pTipoVenda),true);
      objSqlCreator.addCampo("TIPOPRECO",toString(pTipoPreco),true);
      
      rst = getRecordSet(objSqlCreator.getSelect());
      // Only the first matching row is read.
      if (rst.next()) {
        data.setProdutoid(rst.getLong("PRODUTO_ID"));
        data.setSequencia(rst.getByte("SEQUENCIA"));
        data.setLoja(rst.getInt("LOJA"));
        data.setQtde01(rst.getDouble("QTDE01"));
        data.setTipo01(rst.getByte("TIPO01"));
        data.setValor01(rst.getDouble("VALOR01"));
        data.setQtde02(rst.getDouble("QTDE02"));
        data.setTipo02(rst.getByte("TIPO02"));
        data.setValor02(rst.getDouble("VALOR02"));
        data.setQtde03(rst.getDouble("QTDE03"));
        data.setTipo03(rst.getByte("TIPO03"));
        data.setValor03(rst.getDouble("VALOR03"));
        data.setQtde04(rst.getDouble("QTDE04"));
        data.setTipo04(rst.getByte("TIPO04"));
        data.setValor04(rst.getDouble("VALOR04"));
        data.setQtde05(rst.getDouble("QTDE05"));
        data.setTipo05(rst.getByte("TIPO05"));
        data.setValor05(rst.getDouble("VALOR05"));
        data.setQtde01(rst.getDouble("QTDE01"));
        data.setTipo01(rst.getByte("TIPO01"));
        data.setValor01(rst.getDouble("VALOR01"));
        data.setDataalteracao(rst.getDate("DATAALTERACAO"));
        data.setDtinicio(rst.getDate("DTINICIO"));
        data.setDtfim(rst.getDate("DTFIM"));
        data.setPaiprodutoid(rst.getDouble("PAIPRODUTO_ID"));
        data.setPaisequencia(rst.getByte("PAISEQUENCIA"));
        data.setMultiplo(rst.getByte("MULTIPLO"));
        data.setTipovenda(rst.getByte("TIPOVENDA"));
        data.setTipopreco(rst.getByte("TIPOPRECO"));
        data.setSeq01(rst.getByte("SEQ01"));
        data.setSeq02(rst.getByte("SEQ02"));
        data.setSeq03(rst.getByte("SEQ03"));
        data.setSeq04(rst.getByte("SEQ04"));
        data.setSeq05(rst.getByte("SEQ05"));
        data.setTiporef(rst.getByte("TIPOREF"));
        data.setValorref(rst.getDouble("VALORREF"));
        data.setQtdeMaxima(rst.getDouble("QTDEMAXIMA"));
        rst.close();
        // Edition mode plus a fresh snapshot means isAlterado reports false until a field on data
        // changes.
        data.setEdicao();
        setDatax();
        rst = null;
        objSqlCreator = null;
        return;
      }
      data.erros.gerarErro("Atacado inexistente");
      rst.close();
    }
    catch (Exception e) {
      // A failure while reading is recorded in erros with the exception text instead of reaching
      // the caller.
      data.erros.gerarErro("Erro ao ler atacado: " + e.getMessage());
    }
    finally {
      rst = null;
      objSqlCreator = null;
    }
  }

  /**
   * Saves data to one store, or to every store in lojas when the store code is 9999, turning an
   * inclusion into an update wherever the key already exists. Unlike salvar it checks no
   * permission, does not verify the store exists and writes no audit log. It returns the last
   * executeSQL result, or zero when validation fails.
   */
  public int atualizar() {
    SQLCreator objSqlCreator = null;
    int retorno = 0;
    // The transaction opens before validation, so each early return below rolls it back.
    this.beginTrans();
    
    // Read before the loop because the loop overwrites data.loja with each store code in turn.
    int loja = data.getLoja();
    data.erros.inicializar();
    if (data.isNone()) {
      data.erros.gerarErro("Operação inválida");
    }
    if (data.erros.getErro()) {
      this.roolbackTrans();
      return retorno;
    }
    // loja 9999 grava o registro para todas as lojas cadastradas
    if(loja == 9999){
    	// Mode chosen by the caller, captured before the first store flips data into edition, so
    	// it can be restored for every store.
    	boolean inclusao = data.isInclusao();
    	// Visits every code in lojas in whatever order the query returns, with no filter.
    	IRecordSet rst = this.getRecordSet("select codigo from lojas");
    	while(rst.next()){    		
    		data.setLoja(rst.getInt("codigo"));
    	    if (inclusao) {
    	      data.setInclusao();
    	    }
    	    // An inclusion that already exists for this store switches to edition, so the loop
    	    // turns into an update instead of failing on a duplicate key. Each later store is
    	    // checked again and inserted when it does not have the row.
    	    if (data.isInclusao() && this.existe(data.getLoja(), data.getProdutoid(), data.getSequencia(), data.getTipopreco(), data.getTipovenda())) {
    	      data.setEdicao();
    	    }
    	    // erros is cleared only once per call and existe records nothing, so this fires only
    	    // when the previous store's write failed: the loop rolls back and returns that failed
    	    // result, while earlier iterations have already called commitTrans.
    	    if (data.erros.getErro()) {
    	      this.roolbackTrans();
    	      return retorno;
    	    }
    	    // Rebuilt per store because the store code and possibly the mode changed since the
    	    // last iteration.
    	    objSqlCreator = new SQLCreator("EMBALAGEM_ATACADO");
    	    objSqlCreator.addCampo("LOJA",toString(data.getLoja()),true);
    	    objSqlCreator.addCampo("PRODUTO_ID",toString(data.getProdutoid()),true);
    	    objSqlCreator.addCampo("SEQUENCIA",toString(data.getSequencia()),true);
    	    objSqlCreator.addCampo("TIPOPRECO",toString(data.getTipopreco()),true);
    	    objSqlCreator.addCampo("TIPOVENDA",toString(data.getTipovenda()),true);
    	    objSqlCreator.addCampo("QTDE01",toString(data.getQtde01()));
    	    objSqlCreator.addCampo("TIPO01",toString(data.getTipo01()));
    	    objSqlCreator.addCampo("VALOR01",toString(data.getValor01()));
    	    objSqlCreator.addCampo("QTDE02",toString(data.getQtde02()));
    	    objSqlCreator.addCampo("TIPO02",toString(data.getTipo02()));
    	    objSqlCreator.addCampo("VALOR02",toString(data.getValor02()));
    	    objSqlCreator.addCampo("QTDE03",toString(data.getQtde03()));
    	    objSqlCreator.addCampo("TIPO03",toString(data.getTipo03()));
    	    objSqlCreator.addCampo("VALOR03",toString(data.getValor03()));
    	    objSqlCreator.addCampo("QTDE04",toString(data.getQtde04()));
    	    objSqlCreator.addCampo("TIPO04",toString(data.getTipo04()));
    	    objSqlCreator.addCampo("VALOR04",toString(data.getValor04()));
    	    objSqlCreator.addCampo("QTDE05",toString(data.getQtde05()));
    	    objSqlCreator.addCampo("TIPO05",toString(data.getTipo05()));
    	    objSqlCreator.addCampo("VALOR05",toString(data.getValor05()));
    	    objSqlCreator.addCampo("DATAALTERACAO",toString(data.getDataalteracao()));
    	    objSqlCreator.addCampo("DTINICIO",toString(data.getDtinicio()));
    	    objSqlCreator.addCampo("DTFIM",toString(data.getDtfim()));
    	    objSqlCreator.addCampo("PAIPRODUTO_ID",toString(data.getPaiprodutoid()));
    	    objSqlCreator.addCampo("PAISEQUENCIA",toString(data.getPaisequencia()));
    	    objSqlCreator.addCampo("MULTIPLO",toString(data.getMultiplo()));
    	    objSqlCreator.addCampo("SEQ01",toString(data.getSeq01()));
    	    objSqlCreator.addCampo("SEQ02",toString(data.getSeq02()));
    	    objSqlCreator.addCampo("SEQ03",toString(data.getSeq03()));
    	    objSqlCreator.addCampo("SEQ04",toString(data.getSeq04()));
    	    objSqlCreator.addCampo("SEQ05",toString(data.getSeq05()));
    	    objSqlCreator.addCampo("TIPOREF",toString(data.getTiporef()));
    	    objSqlCreator.addCampo("VALORREF",toString(data.getValorref()));
    	    objSqlCreator.addCampo("QTDEMAXIMA",toString(data.getQtdeMaxima()));
    	    
    	    AutomacaoAuxiliar objAux = new AutomacaoAuxiliar(getConexao());
    	    
    	    // After the first store, datax.loja holds the previous store's code from setDatax, so
    	    // the store field always differs and ALTERADO is always added; for example after store
    	    // 1 is written, store 2 compares 2 with 1.
    	    if (this.isAlterado()) {
    	        objSqlCreator.addCampo("ALTERADO", toString(1));    	
    	        }
    	    // Updates call geraLote only after setAlterado(true); inserts always call it for the
    	    // store currently in data.loja.
    	    if (data.isEdicao()) {
    	      retorno = executeSQL(objSqlCreator.getUpdate());
    	      if (this.alterado)
    		        objAux.geraLote(data.getProdutoid(), data.getSequencia(),data.getLoja());
    	      
    	    } else {
    	      retorno = executeSQL(objSqlCreator.getInsert());
    	      objAux.geraLote(data.getProdutoid(), data.getSequencia(),data.getLoja());
    	    }
    	    // A result of zero or less counts as failure.
    	    if (retorno <= 0) {
    	      data.erros.gerarErro("Erro de atualização");
    	      // Skips the commit; the error stays set, so the next store ends the loop through the
    	      // error check above.
    	      continue;
    	    } else {
    	       
    	       // Snapshot and commit happen per store, so each successful store is committed on
    	       // its own within this single call.
    	       setDatax();
    	       commitTrans();
    	    }
    		
    	}
    	// Reached after all stores; data.loja now holds the last store code, not 9999.
    	rst.close();
    	
    }else{		
	    // Single-store path with the same switch from inclusion to edition for an existing key.
	    if (data.isInclusao() && this.existe(data.getLoja(), data.getProdutoid(), data.getSequencia(), data.getTipopreco(), data.getTipovenda())) {
	      data.setEdicao();
	    }
	    if (data.erros.getErro()) {
	      this.roolbackTrans();
	      return retorno;
	    }
	    objSqlCreator = new SQLCreator("EMBALAGEM_ATACADO");
	    objSqlCreator.addCampo("LOJA",toString(data.getLoja()),true);
	    objSqlCreator.addCampo("PRODUTO_ID",toString(data.getProdutoid()),true);
	    objSqlCreator.addCampo("SEQUENCIA",toString(data.getSequencia()),true);
	    objSqlCreator.addCampo("TIPOPRECO",toString(data.getTipopreco()),true);
	    objSqlCreator.addCampo("TIPOVENDA",toString(data.getTipovenda()),true);
	    objSqlCreator.addCampo("QTDE01",toString(data.getQtde01()));
	    objSqlCreator.addCampo("TIPO01",toString(data.getTipo01()));
	    objSqlCreator.addCampo("VALOR01",toString(data.getValor01()));
	    objSqlCreator.addCampo("QTDE02",toString(data.getQtde02()));
	    objSqlCreator.addCampo("TIPO02",toString(data.getTipo02()));
	    objSqlCreator.addCampo("VALOR02",toString(data.getValor02()));
	    objSqlCreator.addCampo("QTDE03",toString(data.getQtde03()));
	    objSqlCreator.addCampo("TIPO03",toString(data.getTipo03()));
	    objSqlCreator.addCampo("VALOR03",toString(data.getValor03()));
	    objSqlCreator.addCampo("QTDE04",toString(data.getQtde04()));
	    objSqlCreator.addCampo("TIPO04",toString(data.getTipo04()));
	    objSqlCreator.addCampo("VALOR04",toString(data.getValor04()));
	    objSqlCreator.addCampo("QTDE05",toString(data.getQtde05()));
	    objSqlCreator.addCampo("TIPO05",toString(data.getTipo05()));
	    objSqlCreator.addCampo("VALOR05",toString(data.getValor05()));
	    objSqlCreator.addCampo("DATAALTERACAO",toString(data.getDataalteracao()));
	    objSqlCreator.addCampo("DTINICIO",toString(data.getDtinicio()));
	    objSqlCreator.addCampo("DTFIM",toString(data.getDtfim()));
	    objSqlCreator.addCampo("PAIPRODUTO_ID",toString(data.getPaiprodutoid()));
	    objSqlCreator.addCampo("PAISEQUENCIA",toString(data.getPaisequencia()));
	    objSqlCreator.addCampo("MULTIPLO",toString(data.getMultiplo()));
	    objSqlCreator.addCampo("SEQ01",toString(data.getSeq01()));
	    objSqlCreator.addCampo("SEQ02",toString(data.getSeq02()));
	    objSqlCreator.addCampo("SEQ03",toString(data.getSeq03()));
	    objSqlCreator.addCampo("SEQ04",toString(data.getSeq04()));
	    objSqlCreator.addCampo("SEQ05",toString(data.getSeq05()));
	    objSqlCreator.addCampo("TIPOREF",toString(data.getTiporef()));
	    objSqlCreator.addCampo("VALORREF",toString(data.getValorref()));
	    objSqlCreator.addCampo("QTDEMAXIMA",toString(data.getQtdeMaxima()));
	    
	    AutomacaoAuxiliar objAux = new AutomacaoAuxiliar(getConexao());
	    
	    if (this.isAlterado()) {
	        objSqlCreator.addCampo("ALTERADO", toString(1));    	
	        }
	    if (data.isEdicao()) {
	      retorno = executeSQL(objSqlCreator.getUpdate());
	      if (this.alterado)
		        objAux.geraLote(data.getProdutoid(), data.getSequencia(),data.getLoja());
	      
	    } else {
	      retorno = executeSQL(objSqlCreator.getInsert());
	      objAux.geraLote(data.getProdutoid(), data.getSequencia(),data.getLoja());
	    }
	    // Unlike the loop, a failure here rolls back at once.
	    if (retorno <= 0) {
	      data.erros.gerarErro("Erro de atualização");
	      this.roolbackTrans();
	    } else {
	       
	       setDatax();
	       commitTrans();
	    }    	
	}

    // Even after a failed write data ends in edition, so a second call updates rather than
    // inserts.
    data.setEdicao();
    return retorno;
  }

  /**
   * Saves the single store in data.loja with full validation and an audit entry, returning
   * executeSQL's result or zero when validation fails. Edition needs the ATACADO_ALTERAR
   * permission; inclusion is not rechecked here, since incluir checked ATACADO_INCLUIR.
   */
  public int salvar() {
    SQLCreator objSqlCreator = null;
    int retorno = 0;
    this.beginTrans();
    data.erros.inicializar();
    if (data.isNone()) {
      data.erros.gerarErro("Operação inválida");
    }
    if (data.isEdicao()) {
      if (!super.permissao(Pontos_Senha.ATACADO_ALTERAR)) {
        data.erros.gerarErro("21551 - Sem Permissão");
      }
    }
    if (data.erros.getErro()) {
      this.roolbackTrans();
      return retorno;
    }
    // Here an existing key is an error, where atualizar would switch to an update.
    if (data.isInclusao() && this.existe(data.getLoja(), data.getProdutoid(), data.getSequencia(), data.getTipopreco(), data.getTipovenda())) {
      data.erros.gerarErro("Preço Atacado já existente");
      this.roolbackTrans();
      return retorno;
    }
    // The store code must appear in lojas; 9999 passes only if lojas holds that code, so writing
    // to all stores goes through atualizar.
    if(!this.getRecordSet("select codigo from lojas where codigo = "+toString(data.getLoja())).next()){
    	 data.erros.gerarErro("Loja não existe.");
    }
    if (data.erros.getErro()) {
      this.roolbackTrans();
      return retorno;
    }
    objSqlCreator = new SQLCreator("EMBALAGEM_ATACADO");
    objSqlCreator.addCampo("LOJA",toString(data.getLoja()),true);
    objSqlCreator.addCampo("PRODUTO_ID",toString(data.getProdutoid()),true);
    objSqlCreator.addCampo("SEQUENCIA",toString(data.getSequencia()),true);
    objSqlCreator.addCampo("TIPOPRECO",toString(data.getTipopreco()),true);
    objSqlCreator.addCampo("TIPOVENDA",toString(data.getTipovenda()),true);
    objSqlCreator.addCampo("QTDE01",toString(data.getQtde01()));
    objSqlCreator.addCampo("TIPO01",toString(data.getTipo01()));
    objSqlCreator.addCampo("VALOR01",toString(data.getValor01()));
    objSqlCreator.addCampo("QTDE02",toString(data.getQtde02()));
    objSqlCreator.addCampo("TIPO02",toString(data.getTipo02()));
    objSqlCreator.addCampo("VALOR02",toString(data.getValor02()));
    objSqlCreator.addCampo("QTDE03",toString(data.getQtde03()));
    objSqlCreator.addCampo("TIPO03",toString(data.getTipo03()));
    objSqlCreator.addCampo("VALOR03",toString(data.getValor03()));
    objSqlCreator.addCampo("QTDE04",toString(data.getQtde04()));
    objSqlCreator.addCampo("TIPO04",toString(data.getTipo04()));
    objSqlCreator.addCampo("VALOR04",toString(data.getValor04()));
    objSqlCreator.addCampo("QTDE05",toString(data.getQtde05()));
    objSqlCreator.addCampo("TIPO05",toString(data.getTipo05()));
    objSqlCreator.addCampo("VALOR05",toString(data.getValor05()));
    objSqlCreator.addCampo("DATAALTERACAO",toString(data.getDataalteracao()));
    objSqlCreator.addCampo("DTINICIO",toString(data.getDtinicio()));
    objSqlCreator.addCampo("DTFIM",toString(data.getDtfim()));
    objSqlCreator.addCampo("PAIPRODUTO_ID",toString(data.getPaiprodutoid()));
    objSqlCreator.addCampo("PAISEQUENCIA",toString(data.getPaisequencia()));
    objSqlCreator.addCampo("MULTIPLO",toString(data.getMultiplo()));
    objSqlCreator.addCampo("SEQ01",toString(data.getSeq01()));
    objSqlCreator.addCampo("SEQ02",toString(data.getSeq02()));
    objSqlCreator.addCampo("SEQ03",toString(data.getSeq03()));
    objSqlCreator.addCampo("SEQ04",toString(data.getSeq04()));
    objSqlCreator.addCampo("SEQ05",toString(data.getSeq05()));
    objSqlCreator.addCampo("TIPOREF",toString(data.getTiporef()));
    objSqlCreator.addCampo("VALORREF",toString(data.getValorref()));
    objSqlCreator.addCampo("QTDEMAXIMA",toString(data.getQtdeMaxima()));
    
    AutomacaoAuxiliar objAux = new AutomacaoAuxiliar(getConexao());
    
    // For an inclusion this is always true, so new rows always carry ALTERADO = 1.
    if (this.isAlterado()) {
        objSqlCreator.addCampo("ALTERADO", toString(1));    	
        }
    if (data.isEdicao()) {
      retorno = executeSQL(objSqlCreator.getUpdate());
      if (this.alterado)
	        objAux.geraLote(data.getProdutoid(), data.getSequencia(),data.getLoja());
      
    } else {
      retorno = executeSQL(objSqlCreator.getInsert());
      objAux.geraLote(data.getProdutoid(), data.getSequencia(),data.getLoja());
    }
    // On success the builder is logged, data switches to edition and the snapshot is refreshed
    // before the commit, so the next salvar of the same record updates and sets ALTERADO only for
    // fields changed since.
    if (retorno <= 0) {
      data.erros.gerarErro("Erro de atualização");
      this.roolbackTrans();
    } else {
       log.gravarLog(objSqlCreator);
       data.setEdicao();
       setDatax();
       commitTrans();
    }
    objSqlCreator = null;
    return retorno;
  }

  /**
   * Deletes the loaded row, then the rows that point to it as parent for the same store, price
   * type and sale type. It needs operation code 2, which its error message ties to an active
   * edition, and the delete permission; both checks run before deciding, so both errors can be
   * recorded at once. No transaction is opened here, unlike the save methods.
   */
  public void excluir() {
    int retorno=0;
    data.erros.inicializar();
    if (data.getOperacao() != 2) {
      data.erros.gerarErro("Não há edição ativa");
    }
    if (!super.permissao(Pontos_Senha.ATACADO_EXCLUIR)) {
      data.erros.gerarErro("21552 - Sem Permissão");
    }
    if (!data.erros.getErro()) {
    	SQLCreator objSqlCreator = new SQLCreator();
       objSqlCreator.initialize();
       objSqlCreator.setTabela("EMBALAGEM_ATACADO");
       objSqlCreator.addCampo("LOJA",toString(data.getLoja()),true);
       objSqlCreator.addCampo("PRODUTO_ID",toString(data.getProdutoid()),true);
       objSqlCreator.addCampo("SEQUENCIA",toString(data.getSequencia()),true);
       objSqlCreator.addCampo("TIPOPRECO",toString(data.getTipopreco()),true);
       objSqlCreator.addCampo("TIPOVENDA",toString(data.getTipovenda()),true);
       // Logged before the delete, with the same key fields that form its filter.
       log.gravarLog(objSqlCreator);
       retorno = executeSQL(objSqlCreator.getDelete());

       if (retorno <= 0) {
        data.erros.gerarErro("Erro ao excluir a embalagem atacado");
        //retira o log gravado para a exclusão que falhou
        executeSQL("DELETE FROM LOG_EMBALAGEM_ATACADO WHERE LOG_ID = (SELECT MAX(LOG_ID) AS MAX FROM LOG_EMBALAGEM_ATACADO)");
       }
       // Child rows link through PAIPRODUTO_ID and PAISEQUENCIA to this row's product and
       // sequence, so those columns replace PRODUTO_ID and SEQUENCIA in this filter.
       if(!data.erros.getErro()){
       	objSqlCreator = new SQLCreator("EMBALAGEM_ATACADO");
       	objSqlCreator.addCampo("LOJA",toString(data.getLoja()),true);
      	objSqlCreator.addCampo("PAIPRODUTO_ID",toString(data.getProdutoid()),true);
       	objSqlCreator.addCampo("PAISEQUENCIA",toString(data.getSequencia()),true);
       	objSqlCreator.addCampo("TIPOPRECO",toString(data.getTipopreco()),true);
      	objSqlCreator.addCampo("TIPOVENDA",toString(data.getTipovenda()),true);
      	retorno = executeSQL(objSqlCreator.getDelete());
      	// Only a negative result is an error here, because zero just means the row had no
      	// children.
      	if (retorno < 0) {
      	data.erros.gerarErro("Erro ao excluir itens associados.");
      	}
       	 
       }
       objSqlCreator = null;
    }
  }

  /**
   * Returns whether a row with all five key values is present, using the builder's existence query
   * on this connection; it records no error and needs no permission.
   */
  public boolean existe(int ploja,long pId,byte pSequencia,byte pTipoPreco,byte pTipoVenda) {
	    boolean retorno = false;
	    SQLCreator objSqlCreator = new SQLCreator("EMBALAGEM_ATACADO");
	    objSqlCreator.addCampo("LOJA",toString(ploja),true);
	    objSqlCreator.addCampo("PRODUTO_ID",toString(pId),true);
	    objSqlCreator.addCampo("SEQUENCIA",toString(pSequencia),true);
	    objSqlCreator.addCampo("TIPOPRECO",toString(pTipoPreco),true);
	    objSqlCreator.addCampo("TIPOVENDA",toString(pTipoVenda),true);
	    retorno = objSqlCreator.getExiste(this.getConexao());
	    objSqlCreator = null;
	    return retorno;
	  }  

  /**
   * Sets the flag that decides whether updates trigger geraLote; the class itself only reads it,
   * so it stays false unless set here or through the public field.
   */
  public void setAlterado(boolean alterado) {
	this.alterado = alterado;
  }

  /**
   * Lists the product's rows whose validity window contains today, both bounds inclusive, so a row
   * starting and ending today is included. Each element carries only product id and store, a store
   * appears once per matching row, and the list is empty when nothing matches.
   */
  public List<AtacadoData> getListaAtacadoPorProduto(long produto){
	  
	  // The product id is concatenated as a number and both date bounds use the connection's
	  // formatting of today's date without time.
	  String sql = " SELECT PRODUTO_ID, LOJA FROM EMBALAGEM_ATACADO " +
			" WHERE PRODUTO_ID =  " +  produto + " AND DTINICIO <= " +
			this.getConexao().toString(UtilDate.nowWithoutTime()) + " AND DTFIM >= " + 
			this.getConexao().toString(UtilDate.nowWithoutTime());
	  
	  IRecordSet rst = this.getRecordSet(sql);
	  List<AtacadoData> listAtacado = new ArrayList<AtacadoData>();
	  while (rst.next()){
		  AtacadoData atacadoData = new AtacadoData();
		  atacadoData.setProdutoid(rst.getLong("PRODUTO_ID"));
		  atacadoData.setLoja(rst.getInt("LOJA"));
		  listAtacado.add(atacadoData);
	  }
	  rst.close();
	  return listAtacado;
  }
  /**
   * <p>Retorna a lista de lojas ativas do produto, obtida pela casadinha.
   * @param produtoId identificador do produto.
   * @param logData logData.
   */
  public List<CasadinhaLojasData> getListLojasAtivasPorProduto(long produtoId, LogData logData){
		// Built on this connection with the caller's logData, so this works even on an instance
		// created without a log.
		Casadinha casadinhaData = new Casadinha(getConexao(), logData);
		return casadinhaData.getListLojasAtivasPorProduto(produtoId);
  }
}
