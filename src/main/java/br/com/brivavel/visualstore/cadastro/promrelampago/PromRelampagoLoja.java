package br.com.brivavel.visualstore.cadastro.promrelampago;

/**
 * A store offered for a flash promotion; checked when the promotion is (to be) saved for it.
 */
public class PromRelampagoLoja {
    private final int loja;
    private final String descricao;
    private final boolean checked;

    /**
     * Immutable. The checked state is fixed here, so changing it means building a new instance.
     * descricao is not null-checked.
     */
    public PromRelampagoLoja(int loja, String descricao, boolean checked) {
        this.loja = loja;
        this.descricao = descricao;
        this.checked = checked;
    }

    public int getLoja() { return loja; }

    public String getDescricao() { return descricao; }

    public boolean isChecked() { return checked; }
}
