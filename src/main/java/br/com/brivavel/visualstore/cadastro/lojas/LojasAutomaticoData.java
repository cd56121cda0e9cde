/*
 * One LOJASAUTOMATICO record: an @index key of codigo, tipo and chave, plus six @field hour
 * strings. LojasAutomatico sets the key before edit, delete and existe, and reads the hours in
 * criticar. Hours are written as "HH:MM" or "--:--"; both forms are five characters, matching the
 * min and max of 5 in @rangeString.
 */
package br.com.brivavel.visualstore.cadastro.lojas;

import br.com.maxicode.core.BaseData;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.inTable;
import br.com.brivavel.generico.validator.index;
import br.com.brivavel.generico.validator.rangeString;

public class LojasAutomaticoData extends BaseData {

	@index
	@inTable(table = "lojas", field = "codigo")
	private int codigo = 0;
	
	@index
	private int tipo = 0;
	
	@index
	private int chave = 0;

	/**
	 * Starts empty; LojasAutomatico.getMinutos turns "" into -1, so criticar reports the hour
	 * invalid until it holds a time or "--:--".
	 */
	@field
	@rangeString(min=5, max=5, zerolength = false)
	private String horaintegracao = "";
	
	@field
	@rangeString(min=5, max=5, zerolength = false)
	private String horaintegracaoA = "";
	
	@field
	@rangeString(min=5, max=5, zerolength = false)
	private String horaintegracaoB = "";

	@field
	@rangeString(min=5, max=5, zerolength = false)
	private String horaprodutos = "";

	@field
	@rangeString(min=5, max=5, zerolength = false)
	private String horaabertura = "";

	/**
	 * Not among the hours that LojasAutomatico.criticar converts or compares.
	 */
	@field
	@rangeString(min=5, max=5, zerolength = false)
	private String horaConsistencia = "";
	
	public int getCodigo() {
		return codigo;
	}

	public void setCodigo(int codigo) {
		this.codigo = codigo;
	}

	public int getTipo() {
		return tipo;
	}

	public void setTipo(int tipo) {
		this.tipo = tipo;
	}

	public int getChave() {
		return chave;
	}

	public void setChave(int chave) {
		this.chave = chave;
	}

	public String getHoraintegracao() {
		return horaintegracao;
	}

	public void setHoraintegracao(String horaintegracao) {
		this.horaintegracao = horaintegracao;
	}

	public String getHoraprodutos() {
		return horaprodutos;
	}

	public void setHoraprodutos(String horaprodutos) {
		this.horaprodutos = horaprodutos;
	}

	public String getHoraabertura() {
		return horaabertura;
	}

	public void setHoraabertura(String horaabertura) {
		this.horaabertura = horaabertura;
	}

	public String getHoraConsistencia() {
		return horaConsistencia;
	}

	public void setHoraConsistencia(String horaConsistencia) {
		this.horaConsistencia = horaConsistencia;
	}

    public String getHoraintegracaoA() {
        return horaintegracaoA;
    }

    public void setHoraintegracaoA(String horaintegracaoA) {
        this.horaintegracaoA = horaintegracaoA;
    }

    public String getHoraintegracaoB() {
        return horaintegracaoB;
    }

    public void setHoraintegracaoB(String horaintegracaoB) {
        this.horaintegracaoB = horaintegracaoB;
    }
	
}
