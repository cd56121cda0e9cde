package br.com.brivavel.visualstore.cadastro.email.notificacao;

import br.com.maxicode.core.BaseData;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;

import java.util.Date;

/**
 * Notification record mapped by the validator annotations; codigo is the "id" index and can only
 * be set from this package or subclasses.
 */
public class NotificacaoData extends BaseData {

    @index(name = "id")
    private int codigo = 0;
    @field
    private int tipo = 0;
    @field(name = "subject")
    private String assunto = "";
    @field
    private Date dataCriacao = UtilDate.now();
    @field
    private Date dataEnvio = UtilDate.strToDate("01/01/2000", "dd/MM/yyyy");
    @field
    private short situacao = 0;
    @field
    private short nivel = 0;
    private String mensagem = "";
    @field
    private int loja = 0;
    @field(name = "MENSAGEM_ACOMPANHAMENTO")
    private String msgAcompanhamento = "Aguardando envio";

    /**
     * @return the codigo
     */
    public int getCodigo() {
        return codigo;
    }

    /**
     * @param codigo
     *            the codigo to set
     */
    protected void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    /**
     * @return the tipo
     */
    public int getTipo() {
        return tipo;
    }

    /**
     * @param tipo
     *            the tipo to set
     */
    public void setTipo(int tipo) {
        this.tipo = tipo;
    }

    /**
     * @return the assunto
     */
    public String getAssunto() {
        return assunto;
    }

    /**
     * @param assunto
     *            the assunto to set
     */
    public void setAssunto(String assunto) {
        this.assunto = assunto;
    }

    /**
     * @return the dataCriacao
     */
    public Date getDataCriacao() {
        return dataCriacao;
    }

    /**
     * @param dataCriacao
     *            the dataCriacao to set
     */
    public void setDataCriacao(Date dataCriacao) {
        this.dataCriacao = dataCriacao;
    }

    /**
     * @return the dataEnvio
     */
    public Date getDataEnvio() {
        return dataEnvio;
    }

    /**
     * @param dataEnvio
     *            the dataEnvio to set
     */
    public void setDataEnvio(Date dataEnvio) {
        this.dataEnvio = dataEnvio;
    }

    /**
     * @return the situacao
     */
    public short getSituacao() {
        return situacao;
    }

    /**
     * @param situacao
     *            the situacao to set
     */
    public void setSituacao(short situacao) {
        this.situacao = situacao;
    }

    /**
     * @return the nivel
     */
    public short getNivel() {
        return nivel;
    }

    /**
     * @param nivel
     *            the nivel to set
     */
    public void setNivel(short nivel) {
        this.nivel = nivel;
    }

    /**
     * @return the mensagem
     */
    public String getMensagem() {
        // Reverses the encoding of setMensagem: "@1" becomes a quote first, then "@0" becomes "@".
        // Doing "@0" first would turn an encoded "@01" back into a quote instead of "@1".
        return mensagem.replace("@1", "'").replace("@0", "@");
    }

    /**
     * Retorna a mensagem sem fazer o tratamento do Replace
     * 
     * @return the mensagem
     */
    public String getMensagemBase() {
        return mensagem;
    }

    /**
     * @param mensagem
     *            the mensagem to set
     */
    public void setMensagem(String mensagem) {
        // Escapes "@" before quotes so the later "@1" markers are never themselves re-escaped.
        // Example: "a'@b" is stored as "a@1@0b". Throws on null.
        this.mensagem = mensagem.replace("@", "@0").replace("'", "@1");
    }

    /**
     * @param mensagem
     *            the mensagem to set
     */
    public void setMensagemBase(String mensagem) {
        // Stores the text as is, with no encoding; use it only with text already encoded, such as
        // the value from getMensagemBase, or getMensagem will decode it wrongly.
        this.mensagem = mensagem;
    }

    /**
     * @return the loja
     */
    public int getLoja() {
        return loja;
    }

    /**
     * @param loja
     *            the loja to set
     */
    public void setLoja(int loja) {
        this.loja = loja;
    }

    /**
     * @return the msgAcompanhamento
     */
    public String getMsgAcompanhamento() {
        return msgAcompanhamento;
    }

    /**
     * @param msgAcompanhamento
     *            the msgAcompanhamento to set
     */
    public void setMsgAcompanhamento(String msgAcompanhamento) {
        this.msgAcompanhamento = msgAcompanhamento;
    }

    /**
     * Status codes stored in situacao; 9 is Cancelado, so the codes are not contiguous.
     */
    public enum Situacao {

        Enviar((short) 0, "Enviar"), Enviado((short) 1, "Enviado"), Processando((short) 2, "Processando"), Erro(
                (short) 3, "Erro"), Cancelado((short) 9, "Cancelado");

        private short situacao;
        private String descricao;

        Situacao(short situacao, String descricao) {
            this.situacao = situacao;
            this.descricao = descricao;
        }

        public short getSituacao() {
            return situacao;
        }

        public String getDescricaoSituacao() {
            return descricao;
        }
    }

    /**
     * Level codes start at 1, while the field nivel defaults to 0, which matches no constant.
     */
    public enum Nivel {

        Normal((short) 1, "Normal"), Alerta((short) 2, "Alerta"), Erro((short) 3, "Erro");

        private short nivel;
        private String descricao;

        Nivel(short nivel, String descricao) {
            this.nivel = nivel;
            this.descricao = descricao;
        }

        public short getNivel() {
            return nivel;
        }

        public String getDescricaoNivel() {
            return descricao;
        }
    }
}
