/*
 * Maintains TIPOS_VENDAPDV rows through ValidatorCRUD and can assign codes to new records
 * automatically. The constructor reads the parameter TIPOS_VENDAPDV.CODIGO_INICIAL once. If that
 * value gives a start code from 1 to 254, incluir sets each new record's code to the highest
 * existing code plus one, or to the start code when the table yields none. Edit, delete and
 * existence checks all take the code as an int.
 */
package br.com.brivavel.visualstore.cadastro.tipovendapdv;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.generico.validator.ValidatorCRUD;

public class TipoVendaPdv extends ValidatorCRUD {
	public TipoVendaPdvData data = new TipoVendaPdvData();
	/**
	 * This is true only when the parameter gives a start code from 1 to 254.
	 */
	public boolean geraCodigoAuto;
	private int codInicial;
	
	public TipoVendaPdv(Conexao banco, int usuario) {
		super.setConexao(banco);
		super.setUsuario(usuario);
		super.values = data;
		tabela = "TIPOS_VENDAPDV";
		objeto = "Manutenção de tipos de venda PDV";
		parametriza();
	}
	
	private void parametriza() {
		geraCodigoAuto = false;
		codInicial = 0;
		// A non-integer value leaves generation off with codInicial at 0; for example, "10" turns
		// it on with start 10, while "0" or "300" turns it off and resets codInicial to 0.
		if (br.com.maxicode.util.Funcoes.isInt(Funcoes.getParametro("TIPOS_VENDAPDV.CODIGO_INICIAL", "0").trim())) {
			codInicial = Integer.parseInt(Funcoes.getParametro("TIPOS_VENDAPDV.CODIGO_INICIAL", "0").trim());
			if (codInicial > 0 && codInicial < 255) {
				geraCodigoAuto = true;
			} else 
				codInicial = 0;
		}
	}

	public void initValues() {
		data = new TipoVendaPdvData();
		values = data;
	}

	@Override
	public void incluir() {
		super.incluir();
		if (geraCodigoAuto) {
			// codInicial is used only when retTipoId finds no positive maximum; for example, with
			// codInicial 10 and a highest code of 7, the new record gets 8.
			int retorno = retTipoId();
			if (retorno == -1)
				data.setCodigo(codInicial);
			else 
				data.setCodigo(retorno);
		}
	}

	public void editar(int codigo) {
		data.setCodigo(codigo);
		super.editar();
	}
	
	@Override
	public int salvar() {
		return super.salvar();
	}

	public void excluir(int codigo) {
		data.setCodigo(codigo);
		super.excluir();
	}

	public boolean existe(int codigo) {

		SQLCreator objSqlCreator = new SQLCreator(tabela);
		objSqlCreator.addCampo("CODIGO", toString(codigo), true);
		return objSqlCreator.getExiste(getConexao());
	}
	
	/**
	 * The result is the highest CODIGO plus one, or -1 when the maximum read is not above zero.
	 */
	private int retTipoId() {

		int retorno = -1;
		String sql = "";
		sql = "SELECT MAX(CODIGO) AS CODIGO FROM TIPOS_VENDAPDV";

		final IRecordSet rst = super.getConexao().getRecordSet(sql);

		if (rst.next()) {
			if (rst.getInt("CODIGO") > 0)
				retorno = rst.getInt("CODIGO") + 1;
		}
		rst.close();

		return retorno;
	}
}
