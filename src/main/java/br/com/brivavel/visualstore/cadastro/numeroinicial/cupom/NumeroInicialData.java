/*
 * Holds one starting-coupon record whose fields the base data layer maps through annotations.
 * @index marks the key codigo and @field the stored columns, with an optional column name;
 * @inTable, @rangeLong and @rangeString declare validity rules. Defaults give a new record the
 * current date, tipo 1 and status 0, with an empty registration code and signature.
 */
package br.com.brivavel.visualstore.cadastro.numeroinicial.cupom;

import br.com.maxicode.core.BaseData;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.inTable;
import br.com.brivavel.generico.validator.index;
import br.com.brivavel.generico.validator.rangeLong;
import br.com.brivavel.generico.validator.rangeString;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class NumeroInicialData extends BaseData{

    /**
     * getAllTipo maps each type code, as a string, to its description in declaration order, giving
     * {"1"="Instalação", "2"="Reinstalação"}; it lists every constant whichever one it is called
     * on.
     */
    public enum TipoCadastroNFCe {
        Instalacao((byte)1, "Instalação"),
        Reinstalacao((byte)2, "Reinstalação");

        private byte tipo;
        private String descricao;

        private TipoCadastroNFCe(byte tipo, String descricao) {
            this.tipo = tipo;
            this.descricao = descricao;
        }

        public byte getTipo() {
            return tipo;
        }

        public String getDescricao() {
            return descricao;
        }

        public Map<String, String> getAllTipo() {
            Map<String, String> map = new LinkedHashMap();
            for(int i = 0; i < values().length; i++){
                map.put(values()[i].tipo + "", values()[i].descricao);
            }
            return map;
        }
    }

    /**
     * Key of the record; left at 0 until NumeroInicial.salvar assigns it on inclusion.
     */
    @index
    private int codigo = 0;
    @field
    private Date data = UtilDate.now();
    /**
     * Must match a CODIGO in LOJAS.
     */
    @field
    @inTable(table = "LOJAS", field = "CODIGO", name = "Loja")
    private int loja = 0;
    /**
     * Stored as ID_USUARIO; overwritten with the connection's user on each save.
     */
    @field(name = "ID_USUARIO")
    private int idUsuario = 0;
    /**
     * The annotated range starts at 1, so the default 0 falls outside it.
     */
    @field
    @rangeLong(min = 1, max = 9999)
    private short pdv = 0;
    /**
     * Nine digits at most, matching its width in the registration code.
     */
    @field
    @rangeLong(min = 0, max = 999999999)
    private long numeroCupom = 0;
    /**
     * Default 1 is the Instalacao code.
     */
    @field
    @rangeLong(min = 0, max = 127)
    private byte tipo = 1;
    @field
    @rangeLong(min = 0, max = 127)
    private byte status = 0;
    @field
    @rangeString(max = 255, zerolength = true)
    private String motivo = "";
    @field
    private Date dataAlteracao = UtilDate.now();
    /**
     * Stored as CODREG; holds the joined parts plus the getMod11 result once built on inclusion.
     */
    @field(name = "CODREG")
    private String codRegistro = "";
    /**
     * Signature computed over code, store, PDV, coupon number, date and status.
     */
    @field
    private String assinatura = "";

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public Date getData() {
        return data;
    }

    public void setData(Date data) {
        this.data = data;
    }

    public int getLoja() {
        return loja;
    }

    public void setLoja(int loja) {
        this.loja = loja;
    }

    public int getIdUsuario() {
        return idUsuario;
    }

    public void setIdUsuario(int idUsuario) {
        this.idUsuario = idUsuario;
    }

    public short getPdv() {
        return pdv;
    }

    public void setPdv(short pdv) {
        this.pdv = pdv;
    }

    public long getNumeroCupom() {
        return numeroCupom;
    }

    /**
     * Zero-padded to nine digits, so 1500 gives 000001500.
     */
    public String getNumeroCupomFormat() {
        return Funcoes.format(numeroCupom, "000000000");
    }

    public void setNumeroCupom(long numeroNota) {
        this.numeroCupom = numeroNota;
    }

    public byte getTipo() {
        return tipo;
    }

    public void setTipo(byte tipo) {
        this.tipo = tipo;
    }

    public byte getStatus() {
        return status;
    }

    public void setStatus(byte status) {
        this.status = status;
    }

    public String getMotivo() {
        return motivo;
    }

    public void setMotivo(String motivo) {
        this.motivo = motivo;
    }

    public Date getDataAlteracao() {
        return dataAlteracao;
    }

    public void setDataAlteracao(Date dataAlteracao) {
        this.dataAlteracao = dataAlteracao;
    }

    public String getCodRegistro() {
        return codRegistro;
    }

    public void setCodRegistro(String codRegistro) {
        this.codRegistro = codRegistro;
    }

    public String getAssinatura() {
        return assinatura;
    }

    public void setAssinatura(String assinatura) {
        this.assinatura = assinatura;
    }
}
