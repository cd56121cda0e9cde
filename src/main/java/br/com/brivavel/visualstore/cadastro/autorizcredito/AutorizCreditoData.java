/*
 * Holds one credit authorization record for AutorizCredito, which fills it from a row in editar
 * and reads it back to build the SQL in salvar. The error list and the insert/edit mode used there
 * are not declared here and come from InfoLog. Each field has a plain getter and setter with no
 * checks, so nulls and out-of-range values pass through unchanged.
 */
package br.com.brivavel.visualstore.cadastro.autorizcredito;

import br.com.brivavel.generico.log.InfoLog;

import java.util.Date;

public class AutorizCreditoData extends InfoLog
{

	/**
	 * Key of the row; kept as a double, though salvar assigns whole numbers from max(codigo) plus
	 * one.
	 */
	private double codigo;
	private int loja;

	private String autorizacao;
	private int tipo_credito;
	private double valor;
	private java.util.Date data_validade;
	/**
	 * Usage state: 0 available, 1 in use, 2 confirmed, as labelled by
	 * AutorizCredito.getDescSituacao. salvar writes it only on insert.
	 */
	private byte situacao;

	private String descricao01; // 250
	/**
	 * The same 250 limit is applied to descricao02 through descricao05 when saving.
	 */
	private String descricao02;
	private String descricao03;
	private String descricao04;
	private String descricao05;
	/**
	 * Set to now by incluir; salvar writes its own timestamp on insert and never updates the
	 * creation fields.
	 */
	private Date criacao_data;
	private int criacao_usuario;
	/**
	 * Where and when the authorization was used; written by atualizarsituacao, not by salvar.
	 */
	private Date uso_data;
	private int uso_loja;
	private int uso_pdv;
	private int uso_cupom;

	public double getCodigo()
	{
		return codigo;
	}

	public void setCodigo(double codigo)
	{
		this.codigo = codigo;
	}

	public int getLoja()
	{
		return loja;
	}

	public void setLoja(int loja)
	{
		this.loja = loja;
	}

	public String getAutorizacao()
	{
		return autorizacao;
	}

	public void setAutorizacao(String autorizacao)
	{
		this.autorizacao = autorizacao;
	}

	public int getTipo_Credito()
	{
		return tipo_credito;
	}

	public void setTipo_Credito(int tipo)
	{
		this.tipo_credito = tipo;
	}

	public double getValor()
	{
		return valor;
	}

	public void setValor(double valor)
	{
		this.valor = valor;
	}

	public java.util.Date getData_validade()
	{
		return data_validade;
	}

	public void setData_validade(java.util.Date data_validade)
	{
		this.data_validade = data_validade;
	}

	public byte getSituacao()
	{
		return situacao;
	}

	public void setSituacao(byte situacao)
	{
		this.situacao = situacao;
	}

	public String getDescricao03()
	{
		return descricao03;
	}

	public void setDescricao03(String descricao03)
	{
		this.descricao03 = descricao03;
	}

	public String getDescricao04()
	{
		return descricao04;
	}

	public void setDescricao04(String descricao04)
	{
		this.descricao04 = descricao04;
	}

	public String getDescricao05()
	{
		return descricao05;
	}

	public void setDescricao05(String descricao05)
	{
		this.descricao05 = descricao05;
	}

	public Date getCriacao_data()
	{
		return criacao_data;
	}

	public void setCriacao_data(Date criacao_data)
	{
		this.criacao_data = criacao_data;
	}

	public int getCriacao_usuario()
	{
		return criacao_usuario;
	}

	public void setCriacao_usuario(int criacao_usuario)
	{
		this.criacao_usuario = criacao_usuario;
	}

	public Date getUso_data()
	{
		return uso_data;
	}

	public void setUso_data(Date uso_data)
	{
		this.uso_data = uso_data;
	}

	public int getUso_loja()
	{
		return uso_loja;
	}

	public void setUso_loja(int uso_loja)
	{
		this.uso_loja = uso_loja;
	}

	public int getUso_pdv()
	{
		return uso_pdv;
	}

	public void setUso_pdv(int uso_pdv)
	{
		this.uso_pdv = uso_pdv;
	}

	public int getUso_cupom()
	{
		return uso_cupom;
	}

	public void setUso_cupom(int uso_cupom)
	{
		this.uso_cupom = uso_cupom;
	}

	public void setDescricao02(String descricao02)
	{
		this.descricao02 = descricao02;
	}

	public String getDescricao02()
	{
		return descricao02;
	}

	public void setDescricao01(String descricao01)
	{
		this.descricao01 = descricao01;
	}

	public String getDescricao01()
	{
		return descricao01;
	}

}
