/*
 * Holds one mutable record keyed by store, date, PDV, coupon and NSU. Money totals are doubles,
 * counts and durations are ints, and times are java.util.Date values. It also keeps a list of
 * SaidaOperFinData entries. Nothing is computed here: each accessor only reads or writes its
 * field, with no validation or copying, so callers fill the object and read it back later.
 */
package br.com.brivavel.visualstore.log.cadastro.saidaoper;

import br.com.maxicode.core.BaseData;

import java.util.Date;
import java.util.Vector;

public class SaidaOperData extends BaseData {
    /**
     * Public compile-time constants are inlined into the classes that use them, so changing a
     * value means recompiling those classes too.
     */
    public static final int TRANSACAO = 30;
    public static final int TIPOTRANSACAO = 4;

    /**
     * Fields have package access, so code in this package can set them directly without the
     * setters. Unset numeric fields read as 0 and unset Date fields read as null.
     */
    int loja;
    Date data;
    int pdv;
    /**
     * cupom and operador are long, while nsu and the counters below are int.
     */
    long cupom;
    int nsu;
    Date hora;
    /**
     * Stored as a byte, so a caller must cast wider values and they wrap; for example, (byte) 200
     * stores -56.
     */
    byte transacao;
    long operador;
    /**
     * Money amounts are plain doubles and nothing here rounds them, so sums built from them can
     * carry binary fractions, as 0.1 + 0.2 gives 0.30000000000000004.
     */
    double vendaBruta;
    double cancelamento;
    double descontos;
    double gtInicial;
    double gtFinal;
    double recebimento;
    double pagamento;
    int qt_itens_canc;
    int qt_cupons_canc;
    /**
     * hora_entrada and hora_saida are kept apart from hora and from the tempo_ fields. Nothing
     * here derives one from another or checks that entry comes before exit.
     */
    Date hora_entrada;
    Date hora_saida;
    int qt_itens;
    int qtd_itensvenda;
    int qtd_cuponsvenda;
    /**
     * The four tempo_ values are independent ints; this class keeps no sum or relation among them.
     */
    int tempo_venda;
    int tempo_pausa;
    int tempo_disp;
    int tempo_receb;
    int qt_cupons_ident;
    double valorident;
    double venda_nota;
    int evento_cupom;
    int evento_nsu;
    /**
     * nsuIni and nsuFim are stored as given; no check keeps nsuIni at or below nsuFim.
     */
    int nsuIni;
    int nsuFim;

    /**
     * Created empty along with the object, so callers can add entries at once without a null
     * check. Vector locks each single call, but iterating while another thread adds still needs
     * outside locking.
     */
    public Vector<SaidaOperFinData> Finalizadoras = new Vector<SaidaOperFinData>();

    public int getLoja() {
        return loja;
    }

    public void setLoja(int loja) {
        this.loja = loja;
    }

    public Date getData() {
        return data;
    }

    public void setData(Date data) {
        this.data = data;
    }

    public int getPdv() {
        return pdv;
    }

    public void setPdv(int pdv) {
        this.pdv = pdv;
    }

    public long getCupom() {
        return cupom;
    }

    public void setCupom(long cupom) {
        this.cupom = cupom;
    }

    public int getNsu() {
        return nsu;
    }

    public void setNsu(int nsu) {
        this.nsu = nsu;
    }

    public byte getTransacao() {
        return transacao;
    }

    public void setTransacao(byte transacao) {
        this.transacao = transacao;
    }

    public long getOperador() {
        return operador;
    }

    public void setOperador(long operador) {
        this.operador = operador;
    }

    public double getVendaBruta() {
        return vendaBruta;
    }

    public void setVendaBruta(double vendaBruta) {
        this.vendaBruta = vendaBruta;
    }

    public double getCancelamento() {
        return cancelamento;
    }

    public void setCancelamento(double cancelamento) {
        this.cancelamento = cancelamento;
    }

    public double getDescontos() {
        return descontos;
    }

    public void setDescontos(double descontos) {
        this.descontos = descontos;
    }

    public double getGtInicial() {
        return gtInicial;
    }

    public void setGtInicial(double gtInicial) {
        this.gtInicial = gtInicial;
    }

    public double getGtFinal() {
        return gtFinal;
    }

    public void setGtFinal(double gtFinal) {
        this.gtFinal = gtFinal;
    }

    public double getRecebimento() {
        return recebimento;
    }

    public void setRecebimento(double recebimento) {
        this.recebimento = recebimento;
    }

    public double getPagamento() {
        return pagamento;
    }

    public void setPagamento(double pagamento) {
        this.pagamento = pagamento;
    }

    public int getQt_itens_canc() {
        return qt_itens_canc;
    }

    public void setQt_itens_canc(int qt_itens_canc) {
        this.qt_itens_canc = qt_itens_canc;
    }

    public int getQt_cupons_canc() {
        return qt_cupons_canc;
    }

    public void setQt_cupons_canc(int qt_cupons_canc) {
        this.qt_cupons_canc = qt_cupons_canc;
    }

    public Date getHora_entrada() {
        return hora_entrada;
    }

    public void setHora_entrada(Date hora_entrada) {
        this.hora_entrada = hora_entrada;
    }

    public Date getHora_saida() {
        return hora_saida;
    }

    public void setHora_saida(Date hora_saida) {
        this.hora_saida = hora_saida;
    }

    public int getQt_itens() {
        return qt_itens;
    }

    public void setQt_itens(int qt_itens) {
        this.qt_itens = qt_itens;
    }

    public int getQtd_itensvenda() {
        return qtd_itensvenda;
    }

    public void setQtd_itensvenda(int qtd_itensvenda) {
        this.qtd_itensvenda = qtd_itensvenda;
    }

    public int getQtd_cuponsvenda() {
        return qtd_cuponsvenda;
    }

    public void setQtd_cuponsvenda(int qtd_cuponsvenda) {
        this.qtd_cuponsvenda = qtd_cuponsvenda;
    }

    public int getTempo_venda() {
        return tempo_venda;
    }

    public void setTempo_venda(int tempo_venda) {
        this.tempo_venda = tempo_venda;
    }

    public int getTempo_pausa() {
        return tempo_pausa;
    }

    public void setTempo_pausa(int tempo_pausa) {
        this.tempo_pausa = tempo_pausa;
    }

    public int getTempo_disp() {
        return tempo_disp;
    }

    public void setTempo_disp(int tempo_disp) {
        this.tempo_disp = tempo_disp;
    }

    public int getTempo_receb() {
        return tempo_receb;
    }

    public void setTempo_receb(int tempo_receb) {
        this.tempo_receb = tempo_receb;
    }

    public int getQt_cupons_ident() {
        return qt_cupons_ident;
    }

    public void setQt_cupons_ident(int qt_cupons_ident) {
        this.qt_cupons_ident = qt_cupons_ident;
    }

    public double getValorident() {
        return valorident;
    }

    public void setValorident(double valorident) {
        this.valorident = valorident;
    }

    public double getVenda_nota() {
        return venda_nota;
    }

    public void setVenda_nota(double venda_nota) {
        this.venda_nota = venda_nota;
    }

    public int getEvento_cupom() {
        return evento_cupom;
    }

    public void setEvento_cupom(int evento_cupom) {
        this.evento_cupom = evento_cupom;
    }

    public int getEvento_nsu() {
        return evento_nsu;
    }

    public void setEvento_nsu(int evento_nsu) {
        this.evento_nsu = evento_nsu;
    }

    public int getNsuIni() {
        return nsuIni;
    }

    public void setNsuIni(int nsuIni) {
        this.nsuIni = nsuIni;
    }

    public int getNsuFim() {
        return nsuFim;
    }

    public void setNsuFim(int nsuFim) {
        this.nsuFim = nsuFim;
    }

    public Date getHora() {
        return hora;
    }

    public void setHora(Date hora) {
        this.hora = hora;
    }

}
