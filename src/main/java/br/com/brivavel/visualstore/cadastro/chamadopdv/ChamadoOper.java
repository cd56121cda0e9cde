/*
 * Records and closes PDV chamados in the CHAMADO_PDV table on top of the generic ValidatorCRUD
 * operations. The public data object holds the current record, and the constructor points
 * super.values at it. The editar, excluir and existe wrappers first write the given key into data
 * and then call the inherited method. The baixaChamado overloads bypass data and issue a direct
 * UPDATE that stamps the close date, the user and, for known types, the new SITUACAO.
 */
package br.com.brivavel.visualstore.cadastro.chamadopdv;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.validator.ValidatorCRUD;

public class ChamadoOper extends ValidatorCRUD {

	public ChamadoOperData data = new ChamadoOperData();

	/** Chamado ABERTO */
	public static final byte SITUACAO_CHAMADO_ABERTO = 0;
	/** Chamado CANCELADO */
	public static final byte SITUACAO_CHAMADO_CANCELADO = 1;
	/** Chamado AUTORIZADO */
	public static final byte SITUACAO_CHAMADO_AUTORIZADO = 2;

	public ChamadoOper(Conexao banco) {
		super.setConexao(banco);
		super.values = data;
		super.tabela = "CHAMADO_PDV";
		super.objeto = "Chamado Pdv";
	}

	/**
	 * Metodo para iniciar os dados do objeto referente a este chamado
	 * 
	 */
	public void initValues() {
		// Both assignments are needed: replacing data alone would leave super.values on the old
		// instance, so the inherited methods would keep working on stale values.
		data = new ChamadoOperData();
		super.values = data;
	}

	/**
	 * Método para abrir a edição de um ChamadoOper.
	 * 
	 * @param id long Código do ChamadoOper correspondente
	 */
	public void editar(long id) {
		data.setCodigo(id);
		super.editar();
	}

	@Override
	public int salvar() {
		if (data.isInclusao()) {
			// Only new records get a key here, and it is assigned before the inherited save runs.
			// Edits keep the code that editar placed in data.
			data.setCodigo(RetornaCodigo(tabela, 30, 1003));
		}
		return super.salvar();
	}

	public void excluir(long id) {
		data.setCodigo(id);
		super.excluir();
	}

	public boolean existe(long id) {
		// Overwrites data's key as a side effect, so calling existe while another record is being
		// edited changes which record a later salvar targets.
		data.setCodigo(id);
		return super.existe();
	}

	public void baixaChamado(long idChamado) {

		SQLCreator sql = new SQLCreator("CHAMADO_PDV");
		// The true flag makes CODIGO the key of the generated UPDATE, so only that chamado's row
		// is changed.
		sql.addCampo("CODIGO", super.getConexao().toString(idChamado), true);
		sql.addCampo("DATA_BAIXA", super.getConexao().toString(UtilDate.now()));
		sql.addCampo("USUARIO_BAIXA", super.getConexao().toString(super.getUsuario()));
		sql.addCampo("SITUACAO", super.getConexao().toString((int) SITUACAO_CHAMADO_AUTORIZADO));

		try {
			// A failure here is only printed, and this overload does not check the returned count.
			super.getConexao().executeSQL(sql.getUpdate());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void baixaChamado(long idChamado, byte tipoBaixa, int codUsuarioBaixa) {

		SQLCreator sql = new SQLCreator("CHAMADO_PDV");
		sql.addCampo("CODIGO", super.getConexao().toString(idChamado), true);
		sql.addCampo("DATA_BAIXA", super.getConexao().toString(UtilDate.now()));
		sql.addCampo("USUARIO_BAIXA", super.getConexao().toString(codUsuarioBaixa));

		// For SITUACAO_CHAMADO_ABERTO or any unknown value, no SITUACAO column is added, so only
		// the date and user change. For example, tipoBaixa 1 writes SITUACAO = 1.
		switch (tipoBaixa) {
		case SITUACAO_CHAMADO_ABERTO:

			break;
		case SITUACAO_CHAMADO_CANCELADO:
			sql.addCampo("SITUACAO", super.getConexao().toString((int) SITUACAO_CHAMADO_CANCELADO));
			break;
		case SITUACAO_CHAMADO_AUTORIZADO:
			sql.addCampo("SITUACAO", super.getConexao().toString((int) SITUACAO_CHAMADO_AUTORIZADO));
			break;
		default:
			break;
		}

		int retorno = 0;

		try {
			retorno = super.getConexao().executeSQL(sql.getUpdate());
		} catch (Exception e) {
			e.printStackTrace();
			// Setting -1 lets the single check below cover both an exception and an UPDATE that
			// matched no row.
			retorno = -1;
		}

		if (retorno <= 0) {
			erros.gerarErro("ERRO AO BAIXAR CHAMADO");
		}

	}

	public String getDescMotivo(int motivo) {
		return Funcoes.format(motivo, "00000") + " - Descrição";
	}

}
