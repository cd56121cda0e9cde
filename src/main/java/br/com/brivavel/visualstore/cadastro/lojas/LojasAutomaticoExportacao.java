/*
 * Stores schedule rows in LOJASAUTOMATICO_EXPORTACAO through ValidatorCRUD, with data bound as
 * values. salvar picks insert or update from whether the row exists. criticar only checks the hour
 * format. excluirTodas removes every row for a key with direct SQL.
 */
package br.com.brivavel.visualstore.cadastro.lojas;

import br.com.maxicode.core.Conexao;
import br.com.brivavel.generico.validator.ValidatorCRUD;

public class LojasAutomaticoExportacao extends ValidatorCRUD {

	public LojasAutomaticoExportacaoData data = new LojasAutomaticoExportacaoData();
	
	public LojasAutomaticoExportacao(Conexao banco,int usuario) {
		super();
		super.setConexao(banco);
		super.setUsuario(usuario);
		super.values = data;
		super.tabela = "LOJASAUTOMATICO_EXPORTACAO";
		super.objeto = "Agenda de Abertura Automática Exportação de Loja";
	}
	
	public void initValues() {
		data = new LojasAutomaticoExportacaoData();
		super.values = data;
	}

	@Override
	public void incluir() {
		super.incluir();
	}

	@Override
	public void editar() {
		super.editar();
	}
	
	@Override
	public int salvar() {
		// Setting the mode from existe lets the same call both create and update a row.
		if(!existe()) {
			data.setInclusao();
		}else {
			data.setEdicao();
		}
		return super.salvar();
	}
	
	@Override
	public void criticar() {		
		// "--:--" maps to 999999 and passes; only text that does not parse, giving -1, is
		// rejected.
		if(getMinutos(data.getHora()) < 0) {
			getErros().gerarErro("Hora Inválida.");
		}

		super.criticar();
	}
	
	private int getMinutos(String hora) {
		if (hora.equals("--:--"))
			return 999999;

		try {
			String[] valores = hora.split("[:]");			
			return (Integer.parseInt(valores[0]) * 60)	+ Integer.parseInt(valores[1]);
		}catch (Exception e) {
			return -1;
		}
	}

	/**
	 * Runs the DELETE straight on the connection, without going through super.excluir or criticar.
	 */
	public void excluirTodas(int codigo, int tipo, int chave) {
		getConexao().executeSQL("DELETE FROM LOJASAUTOMATICO_EXPORTACAO WHERE CODIGO = " + getConexao().toString(codigo) + " AND TIPO = " + getConexao().toString(tipo) + " AND CHAVE = " + getConexao().toString(chave));
	}
}
