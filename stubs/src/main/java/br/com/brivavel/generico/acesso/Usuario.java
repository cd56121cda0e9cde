// Replacement for the missing library br.com.brivavel.generico.acesso.
package br.com.brivavel.generico.acesso;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.BaseData;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * An operator of ACESSO_OPERADORES with the stores released to it (ACESSO_OPERADORES_LOJAS) and its
 * rights (permissao). A non-numeric password is kept as its MD5.
 */
public class Usuario extends Base {
	public static class UsuarioData extends BaseData {
		private long codigo;
		private String nome = "", senha = "", senhaPinBlock = "";
		private Date datasenha;

		public String getNome() {
			return nome;
		}

		public String getSenha() {
			return senha;
		}

		public void setSenha(String senha) {
			this.senha = senha;
		}

		public Date getDatasenha() {
			return datasenha;
		}

		public void setSENHA_PIN_BLOCK(String senhaPinBlock) {
			this.senhaPinBlock = senhaPinBlock;
		}
	}

	public UsuarioData data = new UsuarioData();
	private final List<Integer> lojas = new ArrayList<>();
	private boolean usaSenhaNaoNumerica;
	private String senhaGravada = "";

	public Usuario(Conexao conexao) {
		this(conexao, conexao.getUsuario());
	}

	public Usuario(Conexao conexao, int usuario) {
		setConexao(conexao);
		setUsuario(usuario);
	}

	/** Loads the operator and its stores; an error in data.erros when it is not registered. */
	public void editar(long codigo) {
		data = new UsuarioData();
		lojas.clear();
		IRecordSet rst = getRecordSet("SELECT * FROM ACESSO_OPERADORES WHERE CODIGO = ?", codigo);
		if (rst.next()) {
			data.codigo = codigo;
			data.nome = rst.getString("NOME");
			data.senha = senhaGravada = rst.getString("SENHA");
			data.datasenha = rst.getDate("DATASENHA");
			data.senhaPinBlock = rst.getString("SENHA_PIN_BLOCK");
			data.setEdicao();
		} else
			data.erros.gerarErro("Operador " + codigo + " não cadastrado");
		rst.close();
		rst = getRecordSet("SELECT CODIGO FROM ACESSO_OPERADORES_LOJAS WHERE CODIGOOPERADOR = ? ORDER BY CODIGO", codigo);
		while (rst.next())
			lojas.add(rst.getInt("CODIGO"));
		rst.close();
	}

	public Usuario getUsuarioById(long codigo) {
		editar(codigo);
		return this;
	}

	public List<Integer> getLojasLiberado() {
		return lojas;
	}

	public boolean isLojaLiberado(int loja) {
		return lojas.contains(loja);
	}

	/** Whether the loaded operator has the right ponto. */
	@Override
	public boolean permissao(long ponto) {
		Conexao operador = new Conexao();
		operador.setConexao(this);
		operador.setUsuario((int) data.codigo);
		return operador.permissao(ponto);
	}

	public void setUsaSenhaNaoNumerica(boolean usaSenhaNaoNumerica) {
		this.usaSenhaNaoNumerica = usaSenhaNaoNumerica;
	}

	private String cifrar(String senha) {
		return usaSenhaNaoNumerica ? Funcoes.getMd5(senha) : senha;
	}

	public boolean equalsMD5(String senha) {
		return Funcoes.getMd5(senha).equalsIgnoreCase(senhaGravada);
	}

	/** Whether senha differs from the stored password. */
	public boolean alterouSenha(String senha) {
		return !cifrar(senha).equals(senhaGravada);
	}

	/** Writes the password (dated when it changed) and the PIN block of the loaded operator. */
	public int salvar() {
		data.erros.inicializar();
		if (!data.isEdicao()) {
			data.erros.gerarErro("Operação inválida");
			return 0;
		}
		if (!data.senha.equals(senhaGravada)) {
			data.senha = cifrar(data.senha);
			data.datasenha = new Date();
		}
		int retorno = executeSQL("UPDATE ACESSO_OPERADORES SET SENHA = ?, DATASENHA = ?, SENHA_PIN_BLOCK = ? WHERE CODIGO = ?",
				data.senha, data.datasenha, data.senhaPinBlock, data.codigo);
		if (retorno <= 0) data.erros.gerarErro("Erro de atualização do operador " + data.codigo);
		else senhaGravada = data.senha;
		return retorno;
	}
}
