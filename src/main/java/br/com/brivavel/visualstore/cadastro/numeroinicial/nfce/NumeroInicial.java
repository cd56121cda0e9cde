/*
 * Registers the starting NFC-e note number for a store and PDV in NFCE_NUM_INIC through the
 * generic ValidatorCRUD base, which works on the record held in data. criticar compares the number
 * with the highest NUMERONOTA in the NFCE table read over conLog. For a new record it also rejects
 * a second Liberado or Ativo entry for the same store and PDV. salvar numbers new records as the
 * table maximum plus one, builds the check-digited registration code, signs the record and stamps
 * user and time before the base save. Smaller helpers turn type and status codes into descriptions
 * and pre-fill series and note number.
 */
package br.com.brivavel.visualstore.cadastro.numeroinicial.nfce;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.security.SignatureHash;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.validator.ValidatorCRUD;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NumeroInicial extends ValidatorCRUD {

    public br.com.brivavel.visualstore.cadastro.nfce.numeroinicial.NumeroInicialData data;
    /**
     * Connection used only to read the note table NFCE.
     */
    public Conexao conLog;

    public NumeroInicial(Conexao banco, Conexao conLog) {
        super();
        data = new br.com.brivavel.visualstore.cadastro.nfce.numeroinicial.NumeroInicialData();
        setConexao(banco);
        this.setUsuario(banco.getUsuario());
        this.conLog = conLog;
        // Shares data with the inherited values field; initValues redoes both assignments so they
        // never point to different objects.
        values = data;
        this.tabela = "NFCE_NUM_INIC";
        this.objeto = "Número Inicial NFC-e";
    }

    public void initValues(){
        data = new br.com.brivavel.visualstore.cadastro.nfce.numeroinicial.NumeroInicialData();
        values = data;
    }

    @Override
    public void incluir() {
        super.incluir();
    }

    public void editar(int codigo) {
        data.setCodigo(codigo);
        super.editar();
    }

    /**
     * Keeps each part within its digit count in the registration code: code 6, store 4, PDV 4,
     * note 9. Every failing check adds its own error instead of stopping at the first.
     */
    private void criticaCodReg() {
        if (data.getCodigo() > 999999) {
            this.getErros().gerarErro("Valor do código maior que 999999.");
        }

        if (data.getLoja() > 9999) {
            this.getErros().gerarErro("Valor da loja maior que 9999.");
        }

        if (data.getPdv() > 9999) {
            this.getErros().gerarErro("Valor do PDV maior que 9999.");
        }

        if (data.getNumeroNota() > 999999999){
            this.getErros().gerarErro("Valor do número nota maior que 999999999.");
        }
    }

    /**
     * Returns -1 when a part is out of range, otherwise the base salvar result. On edit the code
     * and registration code stay as loaded, while signature, user and change time are refreshed on
     * every call.
     */
    public int salvar() {
        getErros().inicializar();
        if (data.isInclusao()) {
            data.setCodigo(buscarCodigo());
            criticaCodReg();
            if (getErros().getErro()) {
                return -1;
            }
            // Example: code 42, store 3, PDV 5 and note 87 give 000042, 0003, 0005, 0 and
            // 000000087, joined into 24 characters. The getMod11 result of those characters is
            // then appended.
            data.setCodRegistro(Funcoes.format(data.getCodigo(), "000000")
                    + Funcoes.format(data.getLoja(), "0000")
                    + Funcoes.format(data.getPdv(), "0000")
                    + "0"
                    + Funcoes.format(data.getNumeroNota(), "000000000"));

            data.setCodRegistro(data.getCodRegistro() + Funcoes.getMod11(data.getCodRegistro()));
        }
        // Signed after the code is assigned; the series goes between PDV and note number, while
        // tipo, motivo and codRegistro are not signed.
        data.setAssinatura(geraAssinatura(data.getCodigo(),
                data.getLoja(),
                data.getPdv(),
                data.getSerieNota(),
                data.getNumeroNota(),
                data.getData(),
                data.getStatus()
        ));

        data.setIdUsuario(getConexao().getUsuario());
        data.setDataAlteracao(UtilDate.now());

        return super.salvar();
    }

    private static String geraAssinatura(int codigo,
                                         int loja,
                                         short pdv,
                                         short sequencia,
                                         long numeroNota,
                                         Date data,
                                         byte status) {

        // gerando assinatura de integridade das informacoes
        SignatureHash obj = new SignatureHash();
        List<Object> lista = new ArrayList<Object>();
        lista.add(codigo);
        lista.add(loja);
        lista.add(pdv);
        lista.add(sequencia);
        lista.add(numeroNota);
        lista.add(data);
        lista.add(status);

        return obj.generate((byte) 2, lista);
    }

    /**
     * The next code is the largest CODIGO plus one, so 41 gives 42; when no row comes back it
     * stays 1.
     */
    private int buscarCodigo() {
        int retorno = 1;
        IRecordSet rst = getRecordSet("SELECT MAX(CODIGO) as codigo from NFCE_NUM_INIC");
        if(rst.next()){
            retorno = rst.getInt("codigo") + 1;
        }
        rst.close();
        return retorno;
    }

    /**
     * Sets the key and asks the base class whether that record exists.
     */
    public boolean existe(int codigo) {
        data.setCodigo(codigo);
        return super.existe();
    }

    /**
     * Stops after base errors and skips deactivated records. The note number must not be below the
     * highest NUMERONOTA in NFCE for the same store and NUM_PDV: with 87 logged, 86 fails and 87
     * passes. A missing row is also an error.
     */
    public void criticar() {
        super.criticar();
        if(this.getErros().getErro()){
            return;
        }

        if (data.getStatus() == br.com.brivavel.visualstore.cadastro.nfce.numeroinicial.NumeroInicialData.StatusCadastroNFCe.Desativado.getStatus()){
            return;
        }


        SQLCreator sql = new SQLCreator("NFCE") ;
        sql.addCampo("MAX(NUMERONOTA)", "NOTA");
        sql.addCampo("LOJA", conLog.toString(data.getLoja()), true);
        sql.addCampo("NUM_PDV", conLog.toString(data.getPdv()), true);
        IRecordSet rst = conLog.getRecordSet(sql.getSelect());
        if(!rst.next()){
            this.getErros().gerarErro("Erro ao selecionar última nota válida");
            rst.close();
            return;
        }else{
            if(data.getNumeroNota() < rst.getLong("NOTA")){
                this.getErros().gerarErro("Nota informada possui valor menor que a última cadastrada. Última nota: " + Funcoes.format(rst.getLong("NOTA"),"000000000"));
                rst.close();
                return;
            }
        }
        rst.close();
        if(data.isInclusao()){
            this.getErros().inicializar();
            sql = new SQLCreator("NFCE_NUM_INIC") ;
            sql.addCampo("CODIGO");
            sql.addCampo("PDV", toString(data.getPdv()), true);
            sql.addCampo("LOJA", toString(data.getLoja()), true);
            sql.addCampo("STATUS", "(" +
            toString(br.com.brivavel.visualstore.cadastro.nfce.numeroinicial.NumeroInicialData.StatusCadastroNFCe.Liberado.getStatus()) + "," +
            toString(br.com.brivavel.visualstore.cadastro.nfce.numeroinicial.NumeroInicialData.StatusCadastroNFCe.Ativo.getStatus()) + ")", true, " IN");

            rst = getConexao().getRecordSet(sql.getSelect());
            String numerosSerie = "";
            if(rst.next()){
                numerosSerie = rst.getString("CODIGO");
            }
            if(rst != null)
                rst.close();

            // Any Liberado or Ativo row for this store and PDV blocks a new record; only the first
            // row's code is reported.
            if(!numerosSerie.equals("")){
                this.getErros().gerarErro("Já existe número de série ativo para está loja. Código: " + numerosSerie);
            }

        }
    }

    /**
     * Maps each tipo in NOTIFICAR_TIPOS to its descricao; the HashMap keeps no row order, and a
     * repeated tipo keeps the last row read.
     */
    public Map<Short, String> getTipoNotificacao(){
        Map<Short, String> map = new HashMap();
        IRecordSet rst = super.getRecordSet("SELECT * FROM NOTIFICAR_TIPOS");
        while(rst.next()){
            map.put(rst.getShort("tipo"), rst.getString("descricao"));
        }
        rst.close();

        return map;
    }

    /**
     * Any code other than the Instalacao one is described as Reinstalacao.
     */
    public String getTipo(byte tipo){
        if(tipo == br.com.brivavel.visualstore.cadastro.nfce.numeroinicial.NumeroInicialData.TipoCadastroNFCe.Instalacao.getTipo()){
            return br.com.brivavel.visualstore.cadastro.nfce.numeroinicial.NumeroInicialData.TipoCadastroNFCe.Instalacao.getDescricao();
        }else{
            return br.com.brivavel.visualstore.cadastro.nfce.numeroinicial.NumeroInicialData.TipoCadastroNFCe.Reinstalacao.getDescricao();
        }
    }

    /**
     * The Liberado and Ativo codes get their own descriptions; every other value is described as
     * Desativado.
     */
    public String getStatusNotificao(byte status){
        if(status == br.com.brivavel.visualstore.cadastro.nfce.numeroinicial.NumeroInicialData.StatusCadastroNFCe.Liberado.getStatus()){
            return br.com.brivavel.visualstore.cadastro.nfce.numeroinicial.NumeroInicialData.StatusCadastroNFCe.Liberado.getDescricao();
        }else if(status == br.com.brivavel.visualstore.cadastro.nfce.numeroinicial.NumeroInicialData.StatusCadastroNFCe.Ativo.getStatus()){
            return br.com.brivavel.visualstore.cadastro.nfce.numeroinicial.NumeroInicialData.StatusCadastroNFCe.Ativo.getDescricao();
        }else{
            return br.com.brivavel.visualstore.cadastro.nfce.numeroinicial.NumeroInicialData.StatusCadastroNFCe.Desativado.getDescricao();
        }
    }

    /**
     * Copies the PDV into the series before reading, then fills the note number with the highest
     * NUMERONOTA in NFCE for the store and PDV; with no row the note number stays unchanged.
     */
    public void pesquisarNfce(){
        data.setSerieNota(data.getPdv());
        IRecordSet rst = this.conLog.getRecordSet("SELECT max(NUMERONOTA) as NUMERONOTA FROM NFCE  WHERE LOJA = " + getConexao().toString(data.getLoja()) + " AND NUM_PDV = " + getConexao().toString(data.getPdv()));
        if(rst.next()){
            data.setNumeroNota(rst.getLong("NUMERONOTA"));
        }
        rst.close();
    }


}
