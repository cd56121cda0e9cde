/*
 * Reads and writes ESTOQUE rows keyed by PRODUTO and LOJA, holding the current row in data. editar
 * loads a row into data and marks it as edited, and incluir clears data for a new row. salvar
 * validates, signs, then updates or inserts inside a transaction. Each save stores in ASSINA a
 * SignatureHash signature computed from DATA, ESTOQUE and PRODUTO, which validSignature recomputes
 * to check a row.
 */
package br.com.brivavel.visualstore.cadastro.estoque;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.security.SignatureHash;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.Sistema;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Estoque extends Base{

    public EstoqueData data;
    
    public Estoque(Conexao banco) {
      data = new EstoqueData();
      super.setConexao(banco);
    }

    /**
     * Clears data and the error list and marks an inclusion; the empty signature is replaced when
     * salvar computes one.
     */
    public void incluir() {
    	data.erros.inicializar();
      data.setProduto(0);
      data.setLoja(0);
      data.setData(null);
      data.setEstoque(0);
      data.setAssina("");
      data.setInclusao();
    }

    public boolean editar(int produto, int loja) {
    	data.erros.inicializar();
      SQLCreator objSqlCreator = new SQLCreator("ESTOQUE");
      objSqlCreator.addCampo("*");
      objSqlCreator.addCampo("PRODUTO", toString(produto), true);
      objSqlCreator.addCampo("LOJA", toString(loja), true);
      IRecordSet rst = this.getRecordSet(objSqlCreator.getSelect());
      // When no row matches, data keeps its earlier values and operation state; only an error is
      // recorded.
      if (!rst.next()) {
      	rst.close();
      	data.erros.gerarErro("Item não cadastrado.");
          return false;
      }else {
        data.setProduto(rst.getInt("PRODUTO"));
        data.setLoja(rst.getInt("LOJA"));
        data.setData(rst.getDate("DATA"));
        data.setEstoque(rst.getFloat("ESTOQUE"));
        data.setAssina(rst.getString("ASSINA"));
      }
      
      rst.close();
      rst = null;
      // Marking edition makes a later salvar issue an UPDATE instead of an INSERT.
      data.setEdicao();
      objSqlCreator = null;
      return true;
    }

    public int salvar() {
      int retorno = 0;
      // The transaction opens before validation, so every early return must roll it back, as the
      // error branch does.
      beginTrans();
      this.critica();
      // For an inclusion, an existing key is rejected here rather than left to the insert.
      if(this.data.isInclusao() && this.existe(data.getProduto(), data.getLoja())) {
      	data.erros.gerarErro("Item já cadastrado.");
      }
      if(data.erros.getErro()) {
        roolbackTrans();
        return retorno;
      }
      
      // The signature is recomputed from the current date, estoque and produto on every save, so
      // any change to those values gets a matching ASSINA.
      data.setAssina(generateSignature(data.getData(), data.getEstoque(), data.getProduto()));
      SQLCreator objSqlCreator = new SQLCreator("ESTOQUE");
      objSqlCreator.addCampo("PRODUTO", toString(data.getProduto()), true);
      objSqlCreator.addCampo("LOJA", toString(data.getLoja()), true);
      
      objSqlCreator.addCampo("DATA", toString(data.getData()));
      objSqlCreator.addCampo("ESTOQUE", toString(data.getEstoque()));
      objSqlCreator.addCampo("ASSINA", toString(Funcoes.mid(data.getAssina(),0,34)));
      
      if (data.isEdicao()) {
        retorno = this.executeSQL(objSqlCreator.getUpdate());
      }else
        retorno = this.executeSQL(objSqlCreator.getInsert());
      
      // A result of zero or less records an error and rolls back the transaction opened
      // above.
      if(retorno <= 0) {
      	data.erros.gerarErro("Erro de atualização.");
      	roolbackTrans();
      } else {
        // After a successful insert, data switches to edition so saving it again updates the same
        // row.
        data.setEdicao();
        commitTrans();
      }
      objSqlCreator = null;
      return retorno;
    }
   
    public int excluir(int produto, int loja) {
      int retorno = 0;
      data.erros.inicializar();
      // Returns 0 with an error when the key is absent; unlike salvar, excluir opens no
      // transaction of its own.
      if(!this.existe(produto, loja)) {
      	data.erros.gerarErro("Item não cadastrado.");
      }
      if (data.erros.getErro())
        return retorno;
      SQLCreator objSqlCreator = new SQLCreator("ESTOQUE");
      objSqlCreator.addCampo("PRODUTO", toString(produto), true);
      objSqlCreator.addCampo("LOJA", toString(loja), true);
      retorno = this.executeSQL(objSqlCreator.getDelete());
      if (retorno <= 0)
      	data.erros.gerarErro("Erro de exclusão.");
      if (data.erros.getErro()) {
          objSqlCreator = null;
          return retorno;
      }
      objSqlCreator = null;
      return retorno;
    }
    
    /**
     * Clears earlier errors, then accepts only operation codes 1 and 2; salvar relies on this
     * reset so errors from a previous call do not block it.
     */
    private void critica() {
    	data.erros.inicializar();
      
      switch (data.getOperacao()) {
        case 1:
        case 2:
          break;
        default:
        	data.erros.gerarErro("Operação inválida.");
      }
    }

    /**
     * Função que calcula a assinatura do paf-ecf
     * @param data Data
     * @param estoque Estoque
     * @param produto Código do produto
     */
    private static String generateSignature(Date data, double estoque, int produto) {
      // Values go in the fixed order date, estoque, produto with type byte 3; validSignature must
      // pass them in the same order to get the same hash.
      SignatureHash obj = new SignatureHash();
      List<Object> list = new ArrayList<>();
      list.add(data);
      list.add(estoque);
      list.add(produto);
      return obj.generate((byte) 3, list);
    }
    
    /**
     * Função para validação da assinatura
     */
    public static boolean validSignature(String assinatura, Date data, double estoque, int produto) {
      // With Sistema.VALIDA_ASSINATURA_PAF off, every signature is accepted without hashing.
      if (!Sistema.VALIDA_ASSINATURA_PAF) return true;
      
      return assinatura.equals(generateSignature(data, estoque, produto));
    }
    
    /**
     * Função que realiza a validação da assinatura
     * @return Se a assinatura for válida
     * @throws IllegalStateException Se o estoque não estiver em edição
     */
    public boolean validSignature() throws IllegalStateException {
      
      // Requires a row loaded by editar or saved by salvar; otherwise it throws
      // IllegalStateException.
      if (!data.isEdicao()) throw new IllegalStateException();

      String assinatura = generateSignature(data.getData(), data.getEstoque(), data.getProduto());

      return data.getAssina().equals(assinatura);
    }
    
    public boolean existe(int produto, int loja) {
      boolean retorno = false;
      SQLCreator objSqlCreator = new SQLCreator("ESTOQUE");
      objSqlCreator.addCampo("PRODUTO", toString(produto), true);
      objSqlCreator.addCampo("LOJA", toString(loja), true);
      retorno = objSqlCreator.getExiste(this.getConexao());
      objSqlCreator = null;
      return retorno;
    }
    
    /**
     * Loads stock for products 1 to 11 and three other product codes at store 120, sets a fixed
     * date and quantity 40 on each, saves it and logs the product.
     */
    public static void main(String args[]) {
      Application.ArquivoConf = "VM_VisualStore_Adm.conf";
      Application.initialize();
      Estoque e = new Estoque(Application.getInstance().getConexaoPrincipal());
      for(int i = 1; i < 12; i++){
	      e.editar(i, 120);
	      e.data.setData(UtilDate.getDateSerial("2017", "08", "2"));
	      e.data.setEstoque(40);
	      e.salvar();
	      
      Sistema.log.write("Salvo "+i);
      }
      
      e.editar(2626, 120);
      e.data.setData(UtilDate.getDateSerial("2017", "08", "2"));
      e.data.setEstoque(40);
      e.salvar();
      Sistema.log.write("Salvo 2626");
      
      e.editar(13393, 120);
      e.data.setData(UtilDate.getDateSerial("2017", "08", "2"));
      e.data.setEstoque(40);
      e.salvar();
      Sistema.log.write("Salvo 13393");
      
      e.editar(12817, 120);
      e.data.setData(UtilDate.getDateSerial("2017", "08", "2"));
      e.data.setEstoque(40);
      e.salvar();
      Sistema.log.write("Salvo 12817");
      Sistema.log.write("Fim");
 
    }
}
