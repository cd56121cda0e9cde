/*
 * Loads and saves one coupon row of table NFCE through the ValidatorCRUD base, with a
 * CupomNFCeData object as the record the base works on. editar fills the six key fields, asks the
 * base to load the row, then adds the store and operator names read from other tables. salvar
 * rejects new records, so rows can only be edited here.
 */
package br.com.brivavel.visualstore.cadastro.nfce.cupom;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.generico.validator.ValidatorCRUD;
import br.com.brivavel.visualstore.Sistema;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CupomNFCe extends ValidatorCRUD {

	/**
	 * The base class keeps this same instance in super.values, so replace it only through
	 * initValues, which reassigns both.
	 */
	public CupomNFCeData data = new CupomNFCeData();

	public CupomNFCe(Conexao bancoLog, int usuario) {

		super.setConexao(bancoLog);
		super.setUsuario(usuario);
		super.values = data;

		this.tabela = "NFCE";
		this.objeto = "NFCe";
	}

	public void initValues() {

		// Both references must be reset together, or the base would keep reading and writing the
		// old record.
		data = new CupomNFCeData();
		super.values = this.data;
	}

	@Override
	public void incluir() {

		super.incluir();
	}

	public void editar(int loja, Date data, int numPdv, int transacao, short nsu, int numCupom) {

		this.data.setLoja(loja);
		this.data.setData(data);
		this.data.setPdv(numPdv);
		this.data.setTransacao(transacao);
		this.data.setNsu(nsu);
		this.data.setNumeroCupom(numCupom);

		super.editar();

		if (super.getErros().getErro()) {
			Sistema.log.write(super.getErros().getMensagem());
		}

		carregarDadosDependentes();
	}

	@Override
	public int salvar() {

		// Clears earlier errors so the result reflects only this call. A new record gets -1 and
		// never reaches the base save.
		getErros().inicializar();

		// Não permitido inclusão.
		if (data.isInclusao()) {
			return -1;
		}

		int retorno = super.salvar();

		return retorno;
	}

	public int cancelar() {

		return 0;
	}

	/**
	 * Fills the store description and state abbreviation first, then the operator name. If the
	 * operator text is not an integer, such as the default single space, parseInt throws, the
	 * method returns early, and nomeOperador keeps its old value.
	 */
	public void carregarDadosDependentes() {

		IRecordSet rst;
		
		//Loja
		rst = getRecordSet("SELECT DESCRICAO,UF FROM LOJAS WHERE CODIGO = " + super.toString(data.getLoja()));
		if (rst.next()) {
			data.setDescricaoLoja(rst.getString("DESCRICAO"));
			data.setSiglaUf(rst.getString("UF"));
		}
		rst.close();

		//Usuário
		int operador;
		try {
			operador = Integer.parseInt(this.data.getOperador().toString());
		} catch (NumberFormatException e) {
			return;
		}
		rst = getRecordSet("SELECT NOME FROM ACESSO_OPERADORES WHERE CODIGO = " + super.toString(operador));
		if (rst.next()) {
			data.setNomeOperador(rst.getString("NOME"));
		}
		rst.close();

	}

	/**
	 * Builds a map from notification type code to description. If a code appears twice, the last
	 * row read wins.
	 */
	public Map<Short, String> getTipoNotificacao() {

		Map<Short, String> map = new HashMap<Short, String>();

		IRecordSet rs = null;

		rs = super.getRecordSet("SELECT * FROM NOTIFICAR_TIPOS");
		while (rs.next()) {

			map.put(rs.getShort("tipo"), rs.getString("descricao"));
		}
		rs.close();

		return map;
	}


	public static void main(String[] args) {

	}

}
