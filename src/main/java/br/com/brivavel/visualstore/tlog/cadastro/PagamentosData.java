/*
 * Holds the values of one PAGAMENTOS row, with one getter and setter pair for each column that
 * Pagamentos reads in editar and writes in salvar. The insert or edit mode and the erros list come
 * from BaseData. Setters store their arguments unchanged, including nulls and Date references.
 * Length limits on text are applied by Pagamentos.salvar when building the SQL, not here.
 */
package br.com.brivavel.visualstore.tlog.cadastro;

import br.com.maxicode.core.BaseData;

public class PagamentosData extends BaseData {

       /**
        * These first six fields are the key that Pagamentos matches in editar, salvar, excluir and
        * existe. Changing them after editar makes a later UPDATE target the new key.
        */
       private int         loja;
       private java.util.Date data;
       private short       numPdv;
       private int         numCupom;
       private short       transacao;
       private int         sequencial;
       private int         nsu;
       /**
        * hora is kept apart from data. Both are Date references stored without copying, so changes
        * made through either one show up here.
        */
       private java.util.Date hora;
       /**
        * operador, nome and barras accept text of any length. salvar passes them through
        * Funcoes.mid with 6, 40 and 50 before writing them.
        */
       private String      operador;
       private short       codigo;
       private short       tipo;
       private double      valortotal;
       /**
        * Eight separate double amounts next to valortotal. No sum or relation between them is
        * enforced in this class or in Pagamentos.
        */
       private double      valor01;
       private double      valor02;
       private double      valor03;
       private double      valor04;
       private double      valor05;
       private double      valor06;
       private double      valor07;
       private double      valor08;
       /**
        * codigousuario is a double. Pagamentos reads it with getDouble and writes it with toString
        * of a double.
        */
       private double      codigousuario;
       /**
        * cancelado is a short, so any short value is stored as given.
        */
       private short       cancelado;
       private int         nsuinicial;
       private String      nome;
       private int         eventoCupom;
       private int         eventoNsu;
       /**
        * tipobarras is an unchecked short stored next to the barras text.
        */
       private short       tipobarras;
       private String      barras;

	public int getLoja() {
		return loja;
	}
	public void setLoja(int loja) {
		this.loja = loja;
	}
	public java.util.Date getData() {
		return data;
	}
	/**
	 * The same Date object the caller passes is kept, and null is accepted. editar passes the
	 * value from getDate.
	 */
	public void setData(java.util.Date data) {
		this.data = data;
	}
	public short getNumPdv() {
		return numPdv;
	}
	public void setNumPdv(short numPdv) {
		this.numPdv = numPdv;
	}
	public int getNumCupom() {
		return numCupom;
	}
	public void setNumCupom(int numCupom) {
		this.numCupom = numCupom;
	}
	public short getTransacao() {
		return transacao;
	}
	public void setTransacao(short transacao) {
		this.transacao = transacao;
	}
	public int getSequencial() {
		return sequencial;
	}
	public void setSequencial(int sequencial) {
		this.sequencial = sequencial;
	}
	public int getNsu() {
		return nsu;
	}
	public void setNsu(int nsu) {
		this.nsu = nsu;
	}
	/**
	 * The stored Date reference itself is returned, so mutating it changes this object.
	 */
	public java.util.Date getHora() {
		return hora;
	}
	public void setHora(java.util.Date hora) {
		this.hora = hora;
	}
	public String getOperador() {
		return operador;
	}
	public void setOperador(String operador) {
		this.operador = operador;
	}
	public short getCodigo() {
		return codigo;
	}
	public void setCodigo(short codigo) {
		this.codigo = codigo;
	}
	public short getTipo() {
		return tipo;
	}
	public void setTipo(short tipo) {
		this.tipo = tipo;
	}
	public double getValortotal() {
		return valortotal;
	}
	public void setValortotal(double valortotal) {
		this.valortotal = valortotal;
	}
	public double getValor01() {
		return valor01;
	}
	public void setValor01(double valor01) {
		this.valor01 = valor01;
	}
	public double getValor02() {
		return valor02;
	}
	public void setValor02(double valor02) {
		this.valor02 = valor02;
	}
	public double getValor03() {
		return valor03;
	}
	public void setValor03(double valor03) {
		this.valor03 = valor03;
	}
	public double getValor04() {
		return valor04;
	}
	public void setValor04(double valor04) {
		this.valor04 = valor04;
	}
	public double getValor05() {
		return valor05;
	}
	public void setValor05(double valor05) {
		this.valor05 = valor05;
	}
	public double getValor06() {
		return valor06;
	}
	public void setValor06(double valor06) {
		this.valor06 = valor06;
	}
	public double getValor07() {
		return valor07;
	}
	public void setValor07(double valor07) {
		this.valor07 = valor07;
	}
	public double getValor08() {
		return valor08;
	}
	public void setValor08(double valor08) {
		this.valor08 = valor08;
	}
	public double getCodigousuario() {
		return codigousuario;
	}
	/**
	 * This is the only setter here taking a double for a code-like value. Whole numbers above 2^53
	 * lose precision.
	 */
	public void setCodigousuario(double codigousuario) {
		this.codigousuario = codigousuario;
	}
	public short getCancelado() {
		return cancelado;
	}
	public void setCancelado(short cancelado) {
		this.cancelado = cancelado;
	}
	public int getNsuinicial() {
		return nsuinicial;
	}
	public void setNsuinicial(int nsuinicial) {
		this.nsuinicial = nsuinicial;
	}
	public String getNome() {
		return nome;
	}
	public void setNome(String nome) {
		this.nome = nome;
	}
	public int getEventoCupom() {
		return eventoCupom;
	}
	public void setEventoCupom(int eventoCupom) {
		this.eventoCupom = eventoCupom;
	}
	public int getEventoNsu() {
		return eventoNsu;
	}
	public void setEventoNsu(int eventoNsu) {
		this.eventoNsu = eventoNsu;
	}
	public short getTipobarras() {
		return tipobarras;
	}
	public void setTipobarras(short tipobarras) {
		this.tipobarras = tipobarras;
	}
	public String getBarras() {
		return barras;
	}
	/**
	 * The last accessor pair. barras may be null or longer than 50 characters when stored here.
	 */
	public void setBarras(String barras) {
		this.barras = barras;
	}

}
