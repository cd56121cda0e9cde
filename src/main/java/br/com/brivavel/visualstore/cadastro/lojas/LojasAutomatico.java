/*
 * Maintains the LOJASAUTOMATICO schedule through ValidatorCRUD, which works on the data object
 * bound as values. Each public operation first writes the codigo, tipo and chave key into data and
 * then delegates to the base. criticar converts the five hour strings to minutes, with "--:--"
 * meaning unset, and requires set hours to be at least 60 minutes apart. It also requires the
 * main, A and B integration hours to be filled in that order before the base validation runs.
 */
package br.com.brivavel.visualstore.cadastro.lojas;

import br.com.maxicode.core.Conexao;
import br.com.brivavel.generico.validator.ValidatorCRUD;

public class LojasAutomatico extends ValidatorCRUD {

	public LojasAutomaticoData data = new LojasAutomaticoData();

	public LojasAutomatico(Conexao banco, int usuario) {
		super();
		super.setConexao(banco);
		super.setUsuario(usuario);
		// The base reads and writes through values, so it must point at the same object as data.
		super.values = data;
		super.tabela = "LOJASAUTOMATICO";
		super.objeto = "Agenda de Abertura Automática de Loja";
	}

	/**
	 * Rebinds values to the new object; without this the base would keep working on the old
	 * record.
	 */
	public void initValues() {
		data = new LojasAutomaticoData();
		super.values = data;
	}

	@Override
	public void incluir() {
		super.incluir();
	}

	public void editar(int codigo, int tipo, int chave) {
		data.setCodigo(codigo);
		data.setTipo(tipo);
		data.setChave(chave);
		super.editar();
	}

	/**
	 * Chooses edit or insert by whether the key already exists. After super.incluir the key is
	 * written again, so the new record keeps it even if incluir resets the values.
	 */
	public void atualizar(int codigo, int tipo, int chave) {
		data.setCodigo(codigo);
		data.setTipo(tipo);
		data.setChave(chave);
		if (super.existe()) {
			data.setCodigo(codigo);
			data.setTipo(tipo);
			data.setChave(chave);
			super.editar();
		} else {
			super.incluir();
			data.setCodigo(codigo);
			data.setTipo(tipo);
			data.setChave(chave);
		}
	}

	@Override
    public int salvar() {
        return super.salvar();
    }

    public void excluir(int codigo, int tipo, int chave) {
		data.setCodigo(codigo);
		data.setTipo(tipo);
		data.setChave(chave);
		super.excluir();
	}

	public boolean existe(int codigo, int tipo, int chave) {
		data.setCodigo(codigo);
		data.setTipo(tipo);
		data.setChave(chave);
		return super.existe();
	}

	/**
	 * "07:30" gives 450 and "--:--" gives 999999. Text that does not parse, including "" or a
	 * value with no colon, gives -1. There is no range check: "99:99" gives 6039.
	 */
	private int getMinutos(String hora) {
		if (hora.equals("--:--"))
			return 999999;
		
		try {
			String[] valores = hora.split("[:]");
	
			return (Integer.parseInt(valores[0]) * 60)
					+ Integer.parseInt(valores[1]);
		}catch (Exception e) {
			return -1;
		}
	}

	/**
	 * Equal times and an unset time (999999) always pass. Otherwise the gap must be at least 60:
	 * 480 and 510 fail (30), while 480 and 540 pass.
	 */
	public boolean diferencaok(int m1, int m2) {
		if (m1 == m2)
			return true;
		
		if (m1 == 999999)
			return true;
		
		if (m2 == 999999)
			return true;
		
		if (Math.abs(m1 - m2) >= 60)
			return true;
		else
			return false;
	}
	
	/**
	 * Each invalid hour adds its own error. The pairwise and ordering checks only run when all
	 * five parsed, and super.criticar runs either way.
	 */
	@Override
	public void criticar() {
		boolean erro = false;

		int horaintegracao = getMinutos(data.getHoraintegracao());
		int horaprodutos = getMinutos(data.getHoraprodutos());
		int horaabertura = getMinutos(data.getHoraabertura());
		int horaintegracaoA = getMinutos(data.getHoraintegracaoA());
		int horaintegracaoB = getMinutos(data.getHoraintegracaoB());

		if (horaintegracao < 0) {
			getErros().gerarErro("Hora de Integração Inválida.");
			erro = true;
		}

		if (horaprodutos < 0) {
			getErros().gerarErro("Hora de Produtos Inválida.");
			erro = true;
		}

		if (horaabertura < 0) {
			getErros().gerarErro("Hora de Abertura Inválida.");
			erro = true;
		}

		if (horaintegracaoA < 0) {
			getErros().gerarErro("Hora de Integração A Inválida.");
			erro = true;
		}

		if (horaintegracaoB < 0) {
			getErros().gerarErro("Hora de Integração B Inválida.");
			erro = true;
		}

		if (!erro) {
			if (!diferencaok(horaintegracao, horaprodutos))
				getErros()
						.gerarErro(
								"Diferença entre Hora de Integração e Produtos deve ser no mínimo 60 Minutos.");

			if (!diferencaok(horaintegracao, horaabertura))
				getErros()
						.gerarErro(
								"Diferença entre Hora de Integração e Abertura deve ser no mínimo 60 Minutos.");

			if (!diferencaok(horaprodutos, horaabertura))
				getErros()
						.gerarErro(
								"Diferença entre Hora de Produtos e Abertura deve ser no mínimo 60 Minutos.");

			if (!diferencaok(horaintegracaoA, horaprodutos))
				getErros()
						.gerarErro(
								"Diferença entre Hora de Integração A e Produtos deve ser no mínimo 60 Minutos.");

			if (!diferencaok(horaintegracaoA, horaabertura))
				getErros()
						.gerarErro(
								"Diferença entre Hora de Integração A e Abertura deve ser no mínimo 60 Minutos.");

			if (!diferencaok(horaintegracaoB, horaprodutos))
				getErros()
						.gerarErro(
								"Diferença entre Hora de Integração B e Produtos deve ser no mínimo 60 Minutos.");

			if (!diferencaok(horaintegracaoB, horaabertura))
				getErros()
						.gerarErro(
								"Diferença entre Hora de Integração B e Abertura deve ser no mínimo 60 Minutos.");
			
			diferencaIntegracao(horaintegracao, horaintegracaoA, horaintegracaoB);			
		}
		
		super.criticar();
	}
	
	/**
	 * Returns before the distance checks if an integration hour is filled while the one before it
	 * in the main, A, B order is unset (999999).
	 */
	private void diferencaIntegracao(int hora, int horaA, int horaB) {
		boolean valid = true;
		if(hora == 999999 && horaA < 999999) {
			getErros().gerarErro("Hora de Integração principal não preenchida. Preencher Integração Principal para posteriomente preencher Integração A.");
			valid = false;
		}
		
		if(horaA == 999999 && horaB < 999999) {
			getErros().gerarErro("Hora de Integração A não preenchida. Preencher Integração A para posteriomente preencher Integração B.");
			valid = false;
		}
		
		if(!valid) return;
		
		// For example, main 600 and A 630 differ by 30 and fail. An unset A (999999) is far from
		// any real time, so it passes.
		if(hora != 999999 && hora != 99999 && Math.abs(hora - horaA) < 60) {
			getErros().gerarErro("Diferença entre Hora Integracao Principal deve ser no mínimo 60 Minutos a mais que Integração A.");
		}
		
		if(horaA != 999999 && horaB != 999999 && Math.abs(horaA - horaB) < 60) {
			getErros().gerarErro("Diferença entre Hora Integracao A deve ser no mínimo 60 Minutos a mais que Integração B.");
		}
	}

}
