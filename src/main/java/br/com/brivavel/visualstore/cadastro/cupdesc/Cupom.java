/*
 * Manages discount coupons kept in CUPDESC_CUPOM through a status cycle: 1 free, 2 in use, 3 used
 * and 9 cancelled, as getDescSituacao names them. usar reserves a coupon, confirmar finalizes it,
 * desfazer rolls it back and cancelar voids a free one. Each of these reads the current row,
 * checks its status and then writes the new status with SQL built by string concatenation. When
 * the coupon's campaign has baixa_cupom set to 0, usage is tracked per CPF in
 * cupdesc_cupom_controle instead of on the coupon row. Errors pile up through getErros, and the
 * methods then return false.
 */
package br.com.brivavel.visualstore.cadastro.cupdesc;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.generico.validator.ValidatorCRUD;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;
import java.util.Locale;

public class Cupom extends ValidatorCRUD {
	/**
	 * Row buffer shared with the base class as super.values; any replacement must rebind it, as
	 * initValues does.
	 */
	public CupomData data = new CupomData();

	public Cupom(Conexao banco, int usuario) {
		super.setConexao(banco);
		super.setUsuario(usuario);
		super.values = data;
		tabela = "CUPDESC_CUPOM";
		objeto = "Cupom de Desconto";
	}

	/**
	 * Swaps in an empty CupomData and points super.values at it again, so the base class and this
	 * field keep sharing one object.
	 */
	public void initValues() {
		data = new CupomData();
		super.values = data;
	}

	public void incluir(String id) {
		super.incluir();
		data.setId(id);
	}

	/**
	 * The key goes into data before super.editar() runs; the coupon flows call editar(id) on a
	 * fresh Cupom and then read its data fields.
	 */
	public void editar(String id) {
		data.setId(id);
		super.editar();
	}

	public int salvar() {
		return super.salvar();
	}

	/**
	 * Deletion is never performed; the call only records an error, and coupons are voided through
	 * cancelar instead.
	 */
	public void excluir(String id) {
		super.getErros().gerarErro("Exclusão não permitida");
	}

	public boolean existe(String id) {
		data.setId(id);
		return super.existe();
	}

	/**
	 * Rolls a coupon back to status 1. With write-off on, it refuses rows above status 2 and
	 * resets valor to valorgerado with a status-1 signature. With write-off off, it deletes the
	 * CPF's control rows in status 2 or 3. It returns false only for a missing or already used or
	 * cancelled coupon.
	 */
	public boolean desfazer(String id, int campanha, String cpf) {
		Cupom cupomPesquisa = new Cupom(super.getConexao(), this.getUsuario());
		cupomPesquisa.editar(id);
		// The signature uses the stored valorgerado because the update below restores valor to it,
		// which keeps assina matched to the row it is written with.
		String assinaturaNova = generateSignature(cupomPesquisa.data.getCampanha(), cupomPesquisa.data.getValorgerado(),
				cupomPesquisa.data.getId(), UtilDate.format(cupomPesquisa.data.getDatainiciouso(), "dd/MM/yyyy"),
				UtilDate.format(cupomPesquisa.data.getDatavalidade(), "dd/MM/yyyy"), cupomPesquisa.data.getCpf(), 1);

		boolean retorno;
		super.getErros().inicializar();
		retorno = true;

		if (baixaCupom(campanha)) {

			IRecordSet rst = super.getConexao()
					.getRecordSet("select situacao from " + tabela + " where id  = " + super.getConexao().toString(id));
			if (rst.next()) {
				// Status 3 or 9 blocks the rollback; 1 and 2 may be reset.
				if (rst.getInt("situacao") > 2) {
					super.getErros().gerarErro("Cupom já utilizado/cancelado");
					retorno = false;
				}
			} else {
				super.getErros().gerarErro("Cupom não encontrado");
				retorno = false;
			}
			rst.close();

			if (retorno) {
				String sql = "update " + tabela + " set situacao = 1" + //
						", valor = valorgerado" + //
						", assina = " + super.getConexao().toString(assinaturaNova) + //
						" where id = " + super.getConexao().toString(id);
				super.getConexao().executeSQL(sql);
			}
		} else {
			String sql = "delete from cupdesc_cupom_controle where uso_cpf = " + super.getConexao().toString(cpf)
					+ " and id_cupom = " + super.getConexao().toString(id) + " and situacao in(2, 3)";

			super.getConexao().executeSQL(sql);
		}

		return retorno;
	}

	/**
	 * Joins a fixed prefix with the campaign, value, id, both dates, CPF and status, then returns
	 * the upper-cased Funcoes.getMd5 result. The value uses '.' as separator, has no grouping and
	 * keeps up to ten fraction digits with trailing zeros dropped: 6951458726.0 becomes
	 * "6951458726" and 12.5 becomes "12.5".
	 */
	public String generateSignature(int campanha, double valor, String id, String dataInicio, String dataFim,
			String cpf, int situacao) {
		DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
		symbols.setDecimalSeparator('.');
		DecimalFormat df = new DecimalFormat("#.##########", symbols);
		String valorFormatado = df.format(valor);

		String key = "<SIGNATURE_SALT>" + Integer.toString(campanha) + valorFormatado + id + dataInicio + dataFim + cpf
				+ Integer.toString(situacao);

		return Funcoes.getMd5(key).toUpperCase();
	}

	/**
	 * Reserves a coupon and returns false for a cancelled or unknown campaign, a missing coupon or
	 * a failed validaCupom. With write-off on, the coupon row becomes status 2 holding the sale
	 * data, the new valor and a status-2 signature. With write-off off, a status-2 row is inserted
	 * into cupdesc_cupom_controle for the CPF, and the coupon row is left as is.
	 */
	public boolean usar(String id, Date data, int origem, int loja, int pdv, int cupom, double valor, int pusuario,
			byte origemUso, String cpf, int campanha) {
		Cupom cupomPesquisa = new Cupom(super.getConexao(), this.getUsuario());
		cupomPesquisa.editar(id);

		// Unlike the other flows, the signature takes the incoming valor, because atualizaCupom
		// writes that same value to the row.
		String assinaturaNova = generateSignature(cupomPesquisa.data.getCampanha(), valor,
				cupomPesquisa.data.getId(), UtilDate.format(cupomPesquisa.data.getDatainiciouso(), "dd/MM/yyyy"),
				UtilDate.format(cupomPesquisa.data.getDatavalidade(), "dd/MM/yyyy"), cupomPesquisa.data.getCpf(), 2);

		boolean retorno;
		super.getErros().inicializar();
		retorno = true;

		if (!isCampanhaCancelada(campanha)) {

			IRecordSet rst = super.getConexao().getRecordSet("select situacao,uso_loja, uso_pdv, uso_cupom, valor" + //
					" from " + tabela + //
					" where id = " + super.getConexao().toString(id));
			if (rst.next()) {
				if (baixaCupom(campanha)) {
					// Passing "0" as CPF means the per-CPF checks in validaCupom do nothing, since
					// both apply only when write-off is off.
					if (validaCupom(rst, true, "0", id)) {
						atualizaCupom(valor, loja, pdv, cupom, origem, pusuario, data, origemUso, id, assinaturaNova);
					} else {
						retorno = false;
					}
				} else {
					if (validaCupom(rst, false, cpf, id)) {
						atualizaCupomControle(id, cpf, data, loja, pdv, cupom);
					} else {
						retorno = false;
					}
				}
			} else {
				super.getErros().gerarErro("Cupom não encontrado");
				retorno = false;
			}
			rst.close();

		} else {
			super.getErros().gerarErro("Campanha cancelada ou nao existe");
			retorno = false;
		}
		return retorno;
	}

	/**
	 * Rejects status 2, 3 or 9 from the row already positioned in rst, and an empty CPF skips the
	 * rest. With write-off off, a CPF other than 00000000000 is rejected once a control row exists
	 * for it and this coupon. 00000000000 is rejected while GERAL.BLOQUEIACUPOMDESCONTOCPF0 starts
	 * with SIM, its default.
	 */
	private boolean validaCupom(IRecordSet rst, boolean baixaCupom, String cpf, String id) {

		if (rst.getInt("situacao") == 2) {
			super.getErros().gerarErro("Cupom em Uso");
			return false;
		} else if (rst.getInt("situacao") == 3) {
			super.getErros().gerarErro("Cupom já utilizado");
			return false;
		} else if (rst.getInt("situacao") == 9) {
			super.getErros().gerarErro("Cupom Cancelado");
			return false;
		}

		if (!("").equals(cpf)) {
			// Caso nao baixa o cupom e caso o cpf ja houver uso
			if (!baixaCupom && !"00000000000".equals(cpf)) {
				// Reassigning the parameter leaves the caller's record set untouched, and the
				// caller closes its own reference.
				rst = super.getConexao().getRecordSet("select id_cupom from cupdesc_cupom_controle" + //
						" where uso_cpf = " + super.getConexao().toString(cpf) + //
						" and id_cupom = " + super.getConexao().toString(id));
				if (rst.next()) {
					super.getErros().gerarErro("Cupom já utilizado pelo CPF");
					rst.close();
					return false;
				}
			}
			// Validação caso baixa desativada e cpf zerado, não permitir o uso
			if (!baixaCupom && "00000000000".equals(cpf)
					&& Funcoes.getParametro("GERAL.BLOQUEIACUPOMDESCONTOCPF0", "SIM").toUpperCase().startsWith("SIM")) {
				super.getErros().gerarErro("Baixa de cupom desativada e Cpf 00000000000.");
				return false;
			}
		}
		return true;
	}

	private void atualizaCupom(double valor, int loja, int pdv, int cupom, int origem, int pusuario, Date data,
			byte origemUso, String id, String assinatura) {
		// Moves the coupon to status 2 and records the sale that reserved it, overwriting valor;
		// valorgerado is kept so desfazer can restore it.
		String sql = "update " + tabela + " set situacao = 2," + //
				"  valor = " + super.getConexao().toString(valor) + //
				",  uso_loja = " + super.getConexao().toString(loja) + //
				",  uso_pdv = " + super.getConexao().toString(pdv) + //
				",  uso_cupom = " + super.getConexao().toString(cupom) + //
				",  uso_origem = " + super.getConexao().toString(origem) + //
				",  uso_usuario = " + super.getConexao().toString(pusuario) + //
				",  uso_data = " + super.getConexao().toString(data) + //
				",  assina = " + super.getConexao().toString(assinatura) + //
				",  origem_uso = " + super.getConexao().toString(origemUso) + //
				" where id = " + super.getConexao().toString(id);

		super.getConexao().executeSQL(sql);
	}

	private void atualizaCupomControle(String id, String cpf, Date data, int loja, int pdv, int cupom) {
		// The control row starts at status 2 with uso_nfce_sat 0; confirmar later sets status 3
		// and the real number, and desfazer deletes it.
		String sql = "insert into cupdesc_cupom_controle(" + //
				"id_cupom, uso_cpf, situacao, uso_data, uso_loja, uso_pdv, uso_cupom, uso_nfce_sat) values (" + //
				super.getConexao().toString(id) + ", " + //
				super.getConexao().toString(cpf) + ", " + //
				2 + ", " + //
				super.getConexao().toString(data) + ", " + //
				super.getConexao().toString(loja) + ", " + //
				super.getConexao().toString(pdv) + ", " + //
				super.getConexao().toString(cupom) + ", " + //
				super.getConexao().toString(0) + ")";

		super.getConexao().executeSQL(sql);
	}

	/**
	 * Write-off is off only when the campaign exists with baixa_cupom 0; an unknown campaign
	 * counts as write-off on.
	 */
	private boolean baixaCupom(int campanha) {
		IRecordSet rstCupom = super.getConexao().getRecordSet("select baixa_cupom from cupdesc_campanha " + //
				" where codigo = " + super.getConexao().toString(campanha));
		if (rstCupom.next()) {
			if (rstCupom.getInt("baixa_cupom") == 0) {
				return false;
			} else {
				return true;
			}
		}
		return true;
	}

	/**
	 * An unknown campaign code is treated as cancelled, so usar rejects coupons whose campaign has
	 * no row.
	 */
	private boolean isCampanhaCancelada(int campanha) {
		IRecordSet rstCampanha = super.getConexao().getRecordSet("select situacao from cupdesc_campanha " + //
				" where codigo = " + super.getConexao().toString(campanha));
		if (rstCampanha.next()) {
			if (rstCampanha.getInt("situacao") == 9) {
				return true;
			} else {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns 0 when the coupon id has no row.
	 */
	public int buscaCampanhaCupom(String cupom) {
		IRecordSet rstCupom = super.getConexao().getRecordSet("SELECT CAMPANHA FROM CUPDESC_CUPOM " + //
				" WHERE ID = " + super.getConexao().toString(cupom));
		if (rstCupom.next()) {
			return rstCupom.getInt("CAMPANHA");
		}

		return 0;
	}

	/**
	 * Finalizes a reserved coupon to status 3. With write-off on, the coupon row must exist with
	 * status at most 2, and it gets a status-3 signature from the current valor set by usar. With
	 * write-off off, a control row matching id, CPF, date, store and POS must exist with status at
	 * most 2.
	 */
	public boolean confirmar(String id, int campanha, long nfceSat, String cpf, int loja, int pdv, Date data) {
		boolean retorno;
		super.getErros().inicializar();
		retorno = true;

		Cupom cupomPesquisa = new Cupom(super.getConexao(), this.getUsuario());
		cupomPesquisa.editar(id);
		String assinaturaNova = generateSignature(cupomPesquisa.data.getCampanha(), cupomPesquisa.data.getValor(),
				cupomPesquisa.data.getId(), UtilDate.format(cupomPesquisa.data.getDatainiciouso(), "dd/MM/yyyy"),
				UtilDate.format(cupomPesquisa.data.getDatavalidade(), "dd/MM/yyyy"), cupomPesquisa.data.getCpf(), 3);

		// Se a baixa do cupom ativa altera a tabela cupdesc_cupom
		if (baixaCupom(campanha)) {
			IRecordSet rst = super.getConexao()
					.getRecordSet("select situacao from " + tabela + " where id = " + super.getConexao().toString(id));
			if (rst.next()) {
				if (rst.getInt("situacao") > 2) {
					super.getErros().gerarErro("Cupom já utilizado/cancelado");
					retorno = false;
				}
			} else {
				super.getErros().gerarErro("Cupom não encontrado");
				retorno = false;
			}
			rst.close();

			if (retorno) {
				String sql = "update " + tabela + " set situacao = 3, assina = "
						+ super.getConexao().toString(assinaturaNova) + " where id = " + super.getConexao().toString(id);
				super.getConexao().executeSQL(sql);
			} else {
				super.getErros().gerarErro("Cupom não encontrado");
				retorno = false;
			}
			// Caso a baixa esteja zerada realiza o controle na tabela
			// cupdesc_cupom_controle
		} else {

			// The CPF 00000000000 is refused unless GERAL.BLOQUEIACUPOMDESCONTOCPF0 begins with
			// NAO, so with the default SIM it is refused.
			if ("00000000000".equals(cpf) && !Funcoes.getParametro("GERAL.BLOQUEIACUPOMDESCONTOCPF0", "SIM")
					.toUpperCase().startsWith("NAO")) {
				super.getErros().gerarErro("Baixa de cupom desativada e Cpf 00000000000.");
				retorno = false;
			} else {
				IRecordSet rst = super.getConexao()
						.getRecordSet("select situacao from cupdesc_cupom_controle " + //
								" where id_cupom = " + super.getConexao().toString(id) + //
								" and uso_cpf = " + super.getConexao().toString(cpf) + //
								" and uso_data = " + super.getConexao().toString(data) + //
								" and uso_loja = " + super.getConexao().toString(loja) + //
								" and uso_pdv = " + super.getConexao().toString(pdv));
				if (rst.next()) {
					if (rst.getInt("situacao") > 2) {
						super.getErros().gerarErro("Cupom já utilizado/cancelado");
						retorno = false;
					}
				} else {
					super.getErros().gerarErro("Cupom não encontrado");
					retorno = false;
				}

				if (retorno) {
					// The update matches only id and CPF, so every control row of that pair moves
					// to status 3 with this nfceSat number.
					String sql = "update cupdesc_cupom_controle set situacao = 3, uso_nfce_sat = " + nfceSat + //
							" where id_cupom = " + super.getConexao().toString(id) + //
							" and uso_cpf = " + super.getConexao().toString(cpf);

					super.getConexao().executeSQL(sql);
				} else {
					super.getErros().gerarErro("Cupom não encontrado");
					retorno = false;
				}
			}
		}

		return retorno;
	}

	/**
	 * Only a coupon in status 1 or lower can be cancelled; it moves to status 9 with the
	 * cancellation date and user, and control rows are not touched.
	 */
	public boolean cancelar(String id, Date data, int pusuario) {
		boolean retorno;
		super.getErros().inicializar();
		retorno = true;

		IRecordSet rst = super.getConexao().getRecordSet("select situacao,uso_loja, uso_pdv, uso_cupom, valor" + //
				" from " + tabela + //
				" where id = " + super.getConexao().toString(id));
		if (rst.next()) {
			if (rst.getInt("situacao") > 1) {
				super.getErros().gerarErro("Cupom não pode ser cancelado");
				retorno = false;
			}
		} else {
			super.getErros().gerarErro("Cupom não encontrado");
			retorno = false;
		}
		rst.close();

		if (retorno) {
			String sql = "update " + tabela + " set situacao = 9," + //
					"  cancel_data = " + super.getConexao().toString(data) + //
					",  cancel_usuario = " + super.getConexao().toString(pusuario) + //
					" where id = " + super.getConexao().toString(id);

			super.getConexao().executeSQL(sql);
		}
		return retorno;
	}

	/**
	 * Maps the status codes used throughout this class to labels; any other code gives Indefinido.
	 */
	public String getDescSituacao(int situacao) {
		String sit;
		switch (situacao) {
		case 1:
			sit = "Liberado";
			break;
		case 2:
			sit = "Em Uso";
			break;
		case 3:
			sit = "Utilizado";
			break;
		case 9:
			sit = "Cancelado";
			break;
		default:
			sit = "Indefinido";
		}
		return sit;
	}

	/**
	 * Initializes the application from the configuration file and prints the signature computed
	 * for fixed sample inputs.
	 */
	public static void main(String[] ars) {
		Application.ArquivoConf = "VM_VisualStore_Adm.conf";
		Application.initialize();
		Cupom c = new Cupom(Application.getInstance().getConexaoPrincipal(), 999999);
		System.out.println(c.generateSignature(2, 6951458726.0, "4134000125404723", "10/11/2023", "25/11/2030",
				"12345678909", 1));
	}
}
