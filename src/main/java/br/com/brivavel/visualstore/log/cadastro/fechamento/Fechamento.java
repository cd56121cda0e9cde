/*
 * Records a daily Z-reduction closing for a store, date and PDV on top of the daily-total record,
 * together with its per-rate tax rows. editar loads or starts the record and fills the in-memory
 * tax list. adicionarImposto and removerImposto change that list, and salvar validates the totals
 * and writes everything inside one transaction. On save, the total is written, then the day's
 * IMPOSTO_DIA rows are replaced, the closing event (TIPOEVENTO 2) is replaced, and an opening
 * record is ensured through verificaabertura before commit.
 */
package br.com.brivavel.visualstore.log.cadastro.fechamento;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.tlog.cadastro.Abertura;
import br.com.brivavel.visualstore.tlog.cadastro.Evento;
import br.com.brivavel.visualstore.tlog.cadastro.ImpostoDia;
import br.com.brivavel.visualstore.tlog.cadastro.ImpostoDiaData;
import br.com.brivavel.visualstore.tlog.cadastro.TotalDia;
import br.com.brivavel.visualstore.tlog.cadastro.TotalDiaData;

import java.util.Date;
import java.util.Vector;

public class Fechamento extends TotalDia {

	/**
	 * In-memory tax rows for the loaded day. They are refilled by editar and fully rewritten to
	 * IMPOSTO_DIA by salvar.
	 */
	private Vector<ImpostoDia> imposto = new Vector<ImpostoDia>(0);

	/**
	 * The user id is kept so that generated events can record it as the operator.
	 */
	public Fechamento(Conexao banco, int usuario) {
		super(banco);
		super.setUsuario(usuario);
	}

	/**
	 * When no row exists for the key, starts an inclusion with the key fields set. Otherwise it
	 * loads the existing row. In both successful cases the tax list is reloaded from the database.
	 */
	@Override
	public boolean editar(int pIdLoja, Date pData, int pPdv) {
		boolean retorno = false;
		if (!super.existe(pIdLoja, pData, pPdv)) {
			super.incluir();
			data.setLoja(pIdLoja);
			data.setData(pData);
			data.setNumPdv((short) pPdv);
			retorno = true;

		} else {
			retorno = super.editar(pIdLoja, pData, pPdv);
		}

		if (retorno) {
			carregarImposto();
		}

		return retorno;
	}

	/**
	 * Clears the list, then loads one ImpostoDia per IMPOSTO_DIA row with the current loja, PDV
	 * and date.
	 */
	private void carregarImposto() {
		SQLCreator objSql = null;
		IRecordSet rst = null;
		try {
			this.imposto.clear();
			objSql = new SQLCreator();
			objSql.initialize();
			objSql.setTabela("IMPOSTO_DIA");
			objSql.addCampo("*");
			objSql.addCampo("LOJA", toString(data.getLoja()), true);
			objSql.addCampo("NUM_PDV", toString(data.getNumPdv()), true);
			objSql.addCampo("DATA", toString(data.getData()), true);
			rst = getRecordSet(objSql.getSelect());
			while(rst.next()){
				ImpostoDia i = new ImpostoDia(this);
				i.editar(data.getLoja(), data.getData(), data.getNumPdv(), (short) rst.getByte("COD_IMPOSTO"));
				// Added through adicionarImposto, so a repeated tax code is skipped. Note that
				// this call also resets this record's error list.
				adicionarImposto(i);
			}
			rst.close();
		}finally{
			objSql = null;
			rst = null;			
		}
	}

	/**
	 * Returns -1 after rolling back on any validation or save error. Otherwise it returns the
	 * result of the base save, after commit.
	 */
	@Override
	public int salvar() {
		data.erros.inicializar();
		this.beginTrans();
		int retorno = -1;

		if(data.isNone())
			data.erros.gerarErro("Operação inválida");

		// Net sales must equal the sum of the tax bases at two decimals. For example, gross 100.00
		// minus discounts 5.00 and cancellations 2.50 gives 92.50, so bases of 50.00 and 42.50
		// pass.
		final double vendaLiquida = data.getVendaBruta() - (data.getDescontos() + data.getCancelamentos());
		if (Funcoes.doubleRound(getTotalImposto(), 2) != Funcoes.doubleRound(vendaLiquida, 2)) {
			data.erros.gerarErro("Total de impostos nao confere com venda liquida");
		}
		if (data.getNumCupom() <= 0){
			data.erros.gerarErro("Número do Cupom (COO) deve ser maior que zero");
		}
		if (data.getCro() <= 0){
			data.erros.gerarErro("CRO deve ser maior que zero");
		}
		if (data.getNumReducao() <= 0){
			data.erros.gerarErro("Número da Reducão (CRZ) deve ser maior que zero");
		}

		// All checks above run first, so every failing rule is reported together before the
		// rollback.
		if (data.erros.getErro()) {
			this.roolbackTrans();
			return -1;
		}

		retorno = -1;
		carregarDadosAutomaticos();

		// The closing event's coupon and NSU override the values just set by
		// carregarDadosAutomaticos.
		Evento e = carregarEvento();
		data.setEventoCupom(e.data.getEventoCupom());
		data.setEventoNsu(e.data.getEventoNsu());
		retorno = super.salvar();
		if (data.erros.getErro()) {
			this.roolbackTrans();
			return -1;
		}

		// All tax rows of the day are deleted and then reinserted from the list, so rows removed
		// in memory disappear from the table.
		SQLCreator objSql = null;
		objSql = new SQLCreator();
		objSql.initialize();
		objSql.setTabela("IMPOSTO_DIA");
		objSql.addCampo("*");
		objSql.addCampo("LOJA", toString(data.getLoja()), true);
		objSql.addCampo("NUM_PDV", toString(data.getNumPdv()), true);
		objSql.addCampo("DATA", toString(data.getData()), true);
		this.executeSQL(objSql.getDelete());
		
		// Each tax row copies its key and counters from this total and the closing event. Any
		// failing row rolls back the whole closing.
		for (ImpostoDia i : this.imposto) {
			i.data.setData(data.getData());
			i.data.setEventoCupom(e.data.getEventoCupom());
			i.data.setEventoNsu(e.data.getEventoNsu());
			i.data.setHora(data.getData());
			i.data.setLoja(data.getLoja());
			i.data.setNsu(data.getNsu());
			i.data.setNumCupom(data.getNumCupom());
			i.data.setNumerodefabricacao(data.getNumerodefabricacao());
			i.data.setNumPdv(data.getNumPdv());
			i.data.setNumRedu(data.getNumReducao());
			i.data.setTransacao(ImpostoDiaData.TRANSACAO);
			i.data.setNone();
			i.salvar();
			if (i.data.erros.getErro()) {
				this.roolbackTrans();
				return -1;
			}
		}
		
		// The day's closing event is deleted and then reinserted as a new row, whether it was
		// loaded or newly built.
		objSql = new SQLCreator();
		objSql.initialize();
		objSql.setTabela("EVENTO");
		objSql.addCampo("*");
		objSql.addCampo("LOJA", toString(data.getLoja()), true);
		objSql.addCampo("PDV", toString(data.getNumPdv()), true);
		objSql.addCampo("DATA", toString(data.getData()), true);
		objSql.addCampo("TIPOEVENTO", toString(2), true);
		this.executeSQL(objSql.getDelete());
		
		e.data.setInclusao();
		e.salvar();
		if (e.data.erros.getErro()) {
			this.roolbackTrans();
			return -1;
		} else {
			// After a successful save, the record switches to edit mode, so a later salvar updates
			// instead of inserting.
			data.setEdicao();
		}
		
		verificaabertura(data.getLoja(),data.getData(),data.getNumPdv());

		this.commitTrans();
		return retorno;
	}

	/**
	 * Fills derived fields before saving, and copies PAF/ECF identification from the first later
	 * TOTAL_DIA row of the same store and PDV, if one exists.
	 */
	private void carregarDadosAutomaticos() {		
		data.setTransacao(TotalDiaData.TRANSACAO);
		data.setEventoCupom(data.getNumCupom());
		data.setEventoNsu(data.getNsu());
		// The opening grand total is the closing total minus the day's gross sales, e.g. 10,000.00
		// − 500.00 = 9,500.00.
		data.setGtInicial(data.getGtFinal() - data.getVendaBruta());

		SQLCreator sql = new SQLCreator("TOTAL_DIA");
		sql.addCampo("*");
		sql.addCampo("LOJA", toString(data.getLoja()), true);
		sql.addCampo("DATA", toString(data.getData()), true, ">");
		sql.addCampo("NUM_PDV", toString(data.getNumPdv()), true);
		sql.addSort("DATA", true);

		IRecordSet rst = super.getRecordSet(sql.getSelect());
		if( rst.next()){
			data.setMfadicional(rst.getString("MFADICIONAL"));
			data.setNroordemusuario(rst.getShort("NROORDEMUSUARIO"));
			data.setVersaopdv(rst.getString("VERSAOPDV"));
			data.setVersaosb(rst.getString("VERSAOSB"));
			data.setDatahoragravsb(rst.getDate("DATAHORAGRAVSB"));
			data.setDatahoracadusuario(rst.getDate("DATAHORACADUSUARIO"));
			data.setModeloecflido(rst.getString("MODELOECFLIDO"));
			data.setMarcaecflido(rst.getString("MARCAECFLIDO"));
			data.setTipoecflido(rst.getString("TIPOECFLIDO"));
			data.setCnpjusuario(rst.getLong("CNPJUSUARIO"));
			data.setNomepaf(rst.getString("NOMEPAF"));
			data.setMd5exec(rst.getString("MD5EXEC"));
		}

		rst.close();
	}

	/**
	 * Loads the day's type-2 event when it exists. Otherwise it builds a new closing event at
	 * 23:00 with NSU 999999, using this record's coupon and NSU.
	 */
	protected Evento carregarEvento(){
		Evento evento = new Evento(this);

		SQLCreator objSqlCreator = new SQLCreator("EVENTO");
		objSqlCreator.addCampo("*");
		objSqlCreator.addCampo("LOJA", toString(data.getLoja()), true);
		objSqlCreator.addCampo("DATA", toString(data.getData()), true);
		objSqlCreator.addCampo("PDV", toString(data.getNumPdv()), true);
		objSqlCreator.addCampo("TIPOEVENTO", toString(2), true);
		IRecordSet rst = getRecordSet(objSqlCreator.getSelect());
		if (rst.next()) {
			evento.editar(data.getLoja(), data.getData(), data.getNumPdv(), rst.getInt("NSU"), rst.getInt("CUPOM"));
		} else {
			evento.incluir();
			evento.data.setCupom(data.getNumCupom());
			evento.data.setData(data.getData());
			evento.data.setLoja(data.getLoja());
			evento.data.setNsu(999999);
			evento.data.setPdv(data.getNumPdv());
			evento.data.setTipoevento(Evento.FECHAMENTO_Z);
			// The user id is zero-padded to six digits, e.g. 42 becomes "000042".
			evento.data.setOperador(Funcoes.format(super.getUsuario(), "000000"));
			evento.data.setEventoCupom(data.getNumCupom());
			evento.data.setEventoNsu(data.getNsu());
			evento.data.setProcessamento(1);
			evento.data.setHora(UtilDate.strToDate("23:00", "HH:mm"));
		}
		rst.close();
		return evento;
	}

	/**
	 * Rejects a second row with the same tax code and records an error instead of adding it. The
	 * error list is reset first, so earlier errors are lost.
	 */
	public void adicionarImposto(ImpostoDia objImposto) {
		data.erros.inicializar();
		for (ImpostoDia i : imposto) {
			if (i.data.getCodImposto() == objImposto.data.getCodImposto()) {
				data.erros.gerarErro("Aliquota ja cadastrada");
				return;
			}
		}

		imposto.addElement(objImposto);

	}

	/**
	 * Removes the first row whose tax code matches.
	 */
	public void removerImposto(ImpostoDia objImposto) {
		data.erros.inicializar();
		for (int x = 0; x < imposto.size(); x++) {
			if (imposto.get(x).data.getCodImposto() == objImposto.data.getCodImposto()) {
				imposto.remove(x);
				return;
			}
		}

		imposto.addElement(objImposto);
	}

	/**
	 * Returns the live list, so changes made by callers are what salvar writes.
	 */
	public Vector<ImpostoDia> getImposto() {
		return imposto;
	}

	/**
	 * Sums the tax bases compared against net sales in salvar.
	 */
	private double getTotalImposto() {
		double total = 0;
		for (ImpostoDia i : imposto) {
			total += i.data.getBaseCalculo();
		}

		return total;
	}

	/**
	 * Deleting a closing is not allowed through this class, and any call throws.
	 */
	@Override
	public int excluir(int loja, Date pdata, int numPdv, int numCupom, short transacao, int nsu) {
		throw new RuntimeException("Método não suportado.");
	}

	// Garante uma abertura (e o evento de abertura) para o dia do fechamento
	private void verificaabertura(int loja,Date pdata, int numPdv){
		String strSql="";		
		// An existing opening is kept only when there is exactly one row and its transaction is
		// above zero. Otherwise all the day's openings are deleted and rebuilt.
		strSql = "select count(*) as qtde, min(transacao) as tipo from abertura where ";
		strSql += " data = " + getConexao().toString(pdata) + " and ";
		strSql += " loja = " + getConexao().toString(loja) + " and ";
		strSql += " num_pdv = " + getConexao().toString(numPdv);
		IRecordSet rst = getConexao().getRecordSet(strSql);
		if (rst.next()) {
			if ((rst.getInt("qtde") == 1) && (rst.getInt("tipo") > 0)) {
				rst.close();
				return;
			}
			strSql = "delete from abertura where ";
			strSql += " data = " + getConexao().toString(pdata) + " and ";
			strSql += " loja = " + getConexao().toString(loja) + " and ";
			strSql += " num_pdv = " + getConexao().toString(numPdv);
			getConexao().executeSQL(strSql);
		}
		rst.close();

		// The minimum coupon, type and NSU over all of the day's events place the new opening
		// before the earliest event.
		strSql = "select min(evento_cupom) as cupom, min(tipoevento) as tipo, min(evento_nsu) as nsu from evento where ";
		strSql += " data = " + getConexao().toString(pdata) + " and ";
		strSql += " loja = " + getConexao().toString(loja) + " and ";
		strSql += " pdv = " + getConexao().toString(numPdv);
		rst = getConexao().getRecordSet(strSql);
		int NumeroCupom = 0;
		int EventoNsu = 1;
		int tipoevento = 0;
		if (rst.next()) {
			NumeroCupom = rst.getInt("cupom");
			EventoNsu = rst.getInt("nsu");
			tipoevento = rst.getInt("tipo");
			// When the earliest type is not 1, the opening takes the slot just before the first
			// event, e.g. coupon 150 and NSU 20 become 149 and 19.
			if (tipoevento != 1){
				NumeroCupom--;
				EventoNsu--;
			}
		}
		// Clamped so the coupon is never below 0 and the NSU never below 1.
		if (NumeroCupom < 0){
			NumeroCupom = 0;
		}
		if (EventoNsu < 1){
			EventoNsu = 1;
		}
		rst.close();

		Abertura abertura	= new Abertura(getConexao()); 
		abertura.incluir();
		abertura.data.setData(pdata);
		abertura.data.setLoja(loja);
		abertura.data.setNumPdv((short)numPdv);
		abertura.data.setNsu(EventoNsu);
		abertura.data.setNumCupom(NumeroCupom);
		abertura.data.setEventoNsu(1);
		abertura.data.setEventoCupom(NumeroCupom);
		abertura.data.setTransacao((short)0);
		abertura.salvar();

		// An opening-day event at 08:00 is added only when the day's events do not already include
		// type 1.
		if (tipoevento != 1){
			Evento evento = new Evento(getConexao());
			evento.incluir();
			evento.data.setCupom(NumeroCupom);
			evento.data.setData(pdata);
			evento.data.setLoja(loja);
			evento.data.setNsu(EventoNsu);
			evento.data.setPdv((short) numPdv);
			evento.data.setTipoevento(Evento.ABERTURA_DIA);
			evento.data.setOperador(Funcoes.format(super.getUsuario(), "000000"));
			evento.data.setEventoCupom(NumeroCupom);
			evento.data.setEventoNsu(EventoNsu);
			evento.data.setProcessamento(1);
			evento.data.setHora(UtilDate.strToDate("08:00", "HH:mm"));
			evento.salvar();
		}

		return;
	}
}
