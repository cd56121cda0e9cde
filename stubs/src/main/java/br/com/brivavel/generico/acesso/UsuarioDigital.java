// Replacement for the missing library br.com.brivavel.generico.acesso.
package br.com.brivavel.generico.acesso;

import br.com.brivavel.generico.validator.ValidatorCRUD;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;
import br.com.maxicode.core.BaseData;
import br.com.maxicode.core.Conexao;

/** The fingerprints (ten templates and their MD5) of an operator, in ACESSO_OPERADORES_DIGITAL. */
public class UsuarioDigital extends ValidatorCRUD {
	public static class UsuarioDigitalData extends BaseData {
		@index
		private int operador;
		@field
		private String MD5 = "";
		@field
		private String digital1 = "", digital2 = "", digital3 = "", digital4 = "", digital5 = "", digital6 = "", digital7 = "",
				digital8 = "", digital9 = "", digital10 = "";

		public void setOperador(int operador) {
			this.operador = operador;
		}

		public String getMD5() {
			return MD5;
		}

		public void setMD5(String MD5) {
			this.MD5 = MD5;
		}

		/** Template numero, 1 to 10. */
		public String getDigital(int numero) {
			try {
				return (String) UsuarioDigitalData.class.getDeclaredField("digital" + numero).get(this);
			} catch (ReflectiveOperationException e) {
				throw new IllegalArgumentException(e);
			}
		}

		public void setDigital(int numero, String digital) {
			try {
				UsuarioDigitalData.class.getDeclaredField("digital" + numero).set(this, digital);
			} catch (ReflectiveOperationException e) {
				throw new IllegalArgumentException(e);
			}
		}
	}

	public UsuarioDigitalData data;

	public UsuarioDigital(Conexao conexao) {
		setConexao(conexao);
		tabela = "ACESSO_OPERADORES_DIGITAL";
		objeto = "Digital do operador";
		initValues();
	}

	public void initValues() {
		data = new UsuarioDigitalData();
		values = data;
	}

	public boolean existe(int operador) {
		data.setOperador(operador);
		return existe();
	}

	public void editar(int operador) {
		data.setOperador(operador);
		editar();
	}
}
