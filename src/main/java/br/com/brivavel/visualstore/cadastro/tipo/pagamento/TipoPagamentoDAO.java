/*
 * Keeps payment types from the TIPO_PAGAMENTO table in one TipoPagamentoMdbData record that the
 * inherited CRUD base also holds as values. The constructor registers the given connection and a
 * newly opened MDB connection. edit and remove only write the key into that record before calling
 * the base. find reads every row through the main connection into new objects, and finalize closes
 * the MDB connection.
 */
package br.com.brivavel.visualstore.cadastro.tipo.pagamento;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.model.register.type.payment.TipoPagamentoMdbData;
import br.com.brivavel.visualstore.repository.NivelData;
import br.com.brivavel.visualstore.repository.RepositoryCRUD;
import br.com.brivavel.visualstore.repository.RepositoryCon;

import java.util.ArrayList;

public class TipoPagamentoDAO extends RepositoryCRUD {
	private TipoPagamentoMdbData tipoPagamento;
        private Conexao conMdb;
	
	public TipoPagamentoDAO(Conexao con) {
		setConexao(con);
		tabela = "TIPO_PAGAMENTO";
		objeto = "Tipo Pagamento";
                // Each instance opens its own MDB connection, which is released only in finalize.
                this.conMdb = Application.getInstance().getNovaConexaoMdb();
                addRepositoryCon(new RepositoryCon(con, NivelData.DATABSP.getCode()));
                addRepositoryCon(new RepositoryCon(conMdb, NivelData.MDB.getCode()));
		initValues();
	}
	
	@Override
	public void initValues() {
		tipoPagamento = new TipoPagamentoMdbData();
		// Pointing values at the same object means the codigo that edit and remove write is the
		// one the base works with.
		values = tipoPagamento;
	}
	
	@Override
	public void verifyModelData() {
		super.verifyModelData();
	}
	
	public void edit(int paymentTypeId) {
		tipoPagamento.setCodigo(paymentTypeId);
		super.enableEditMode();
	}
	
	public void remove(int paymentTypeId) {
		tipoPagamento.setCodigo(paymentTypeId);
		super.remove();
	}
	
	public ArrayList<TipoPagamentoMdbData> find() {
		ArrayList<TipoPagamentoMdbData> datas = new ArrayList<TipoPagamentoMdbData>();
		// Rows are returned in CODIGO order, and an empty table gives an empty list.
		IRecordSet rst = getConexao().getRecordSet("SELECT * FROM TIPO_PAGAMENTO ORDER BY CODIGO");
		while (rst.next()) {
			TipoPagamentoMdbData data = new TipoPagamentoMdbData();
			data.setCodigo(rst.getInt("CODIGO"));
			data.setDescricao(rst.getString("DESCRICAO"));
			data.setTipo(rst.getShort("TIPO"));
			data.setUsaAutorizacao(rst.getShort("AUTORIZACAO"));
			data.setUsaCodigoBarras(rst.getShort("CODIGOBARRAS"));
			datas.add(data);
		}
		rst.close();
		
		return datas;
	}

	public TipoPagamentoMdbData getData() {
		return tipoPagamento;
	}

	public void setData(TipoPagamentoMdbData tipoPagamento) {
		// Replaces the held object instead of copying fields, and re-points values so both still
		// refer to one record; the caller's instance becomes the DAO's record.
		this.tipoPagamento = tipoPagamento;
		values = tipoPagamento;
	}

	@Override
	protected void finalize() throws Throwable {
		// Runs only when the garbage collector reclaims the DAO, so the MDB connection stays open
		// until then.
		Application.getInstance().closeConexao(conMdb);
	}
}
