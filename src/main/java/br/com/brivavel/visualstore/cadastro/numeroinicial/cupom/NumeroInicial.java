/*
 * Registers the starting coupon number for a store and PDV through the generic ValidatorCRUD base,
 * which works on the record held in data. criticar compares the number with the highest coupon
 * logged in EVENTO on conLog. For a new record it also rejects a second Liberado or Ativo entry
 * for the same store and PDV. salvar assigns the code on inclusion, builds the check-digited
 * registration code, signs the record and stamps user and time before the base save.
 */
package br.com.brivavel.visualstore.cadastro.numeroinicial.cupom;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.security.SignatureHash;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.validator.ValidatorCRUD;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NumeroInicial  extends ValidatorCRUD {

    public NumeroInicialData data;
    /**
     * Connection used only to read the coupon log EVENTO.
     */
    public Conexao conLog;

    public NumeroInicial(Conexao banco, Conexao conLog) {
        super();
        data = new NumeroInicialData();
        setConexao(banco);
        this.setUsuario(banco.getUsuario());
        this.conLog = conLog;
        // Shares data with the inherited values field; initValues redoes both assignments so they
        // never point to different objects.
        values = data;
        this.tabela = "CONTROLECOOINIC";
        this.objeto = "Número de Cupom inicial";
    }

    public void initValues(){
        data = new NumeroInicialData();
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
     * coupon 9. Every failing check adds its own error instead of stopping at the first.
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

        if (data.getNumeroCupom() > 999999999){
            this.getErros().gerarErro("Valor do número nota maior que 999999999.");
        }
    }

    /**
     * Returns -1 when a part is out of range, otherwise the base salvar result. On edit the
     * registration code stays as loaded, while signature, user and change time are refreshed on
     * every call.
     */
    public int salvar() {
        getErros().inicializar();
        if (data.isInclusao()) {
            data.setCodigo(AutomacaoAuxiliar.getInstance().geraCodigoMax(tabela, "CODIGO"));
            criticaCodReg();
            if (getErros().getErro()) {
                return -1;
            }
            // Example: code 12, store 3, PDV 5 and coupon 1500 give 000012, 0003, 0005, 0 and
            // 000001500, joined into 24 characters.
            data.setCodRegistro(Funcoes.format(data.getCodigo(), "000000")
                    + Funcoes.format(data.getLoja(), "0000")
                    + Funcoes.format(data.getPdv(), "0000")
                    + "0"
                    + Funcoes.format(data.getNumeroCupom(), "000000000"));

            // Appends the result of Funcoes.getMod11 computed over those 24 characters.
            data.setCodRegistro(data.getCodRegistro() + Funcoes.getMod11(data.getCodRegistro()));
        }
        // Signed after the code is assigned; tipo, motivo and codRegistro are not among the signed
        // values.
        data.setAssinatura(geraAssinatura(data.getCodigo(),
                data.getLoja(),
                data.getPdv(),
                data.getNumeroCupom(),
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
                                         long numeroNota,
                                         Date data,
                                         byte status) {

        // gerando assinatura de integridade das informacoes
        SignatureHash obj = new SignatureHash();
        List<Object> lista = new ArrayList<Object>();
        lista.add(codigo);
        lista.add(loja);
        lista.add(pdv);
        lista.add(numeroNota);
        lista.add(data);
        lista.add(status);

        return obj.generate((byte) 2, lista);
    }

    /**
     * Stops after base errors and skips deactivated records. The number must not be below the
     * highest coupon in EVENTO for the same store and PDV since a fixed start date: with 1500
     * logged, 1499 fails and 1500 passes. A missing row is also an error.
     */
    public void criticar() {
        super.criticar();
        if(this.getErros().getErro()){
            return;
        }

        if (data.getStatus() == br.com.brivavel.visualstore.cadastro.nfce.numeroinicial.NumeroInicialData.StatusCadastroNFCe.Desativado.getStatus()){
            return;
        }

        SQLCreator sql = new SQLCreator("EVENTO") ;
        sql.addCampo("MAX(CUPOM)", "CUPOM");
        sql.addCampo("LOJA", conLog.toString(data.getLoja()), true);
        sql.addCampo("PDV", conLog.toString(data.getPdv()), true);
        sql.addCampo("DATA", conLog.toString(UtilDate.getDateSerial("2014", "1", "1")), true, ">=");
        IRecordSet rst = conLog.getRecordSet(sql.getSelect());
        if(!rst.next()){
            this.getErros().gerarErro("Erro ao selecionar último cupom  válido");
            rst.close();
            return;
        }else{
            if(data.getNumeroCupom() < rst.getLong("CUPOM")){
                this.getErros().gerarErro("Cupom informado possui valor menor que o último cadastrado. Último cupom: " + Funcoes.format(rst.getLong("CUPOM"),"000000000"));
                rst.close();
                return;
            }
        }
        rst.close();
        if(data.isInclusao()){
            this.getErros().inicializar();
            sql = new SQLCreator(tabela) ;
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
     * Fills the coupon number from the highest CUPOM in EVENTO for the current store and PDV,
     * without the date limit used in criticar; with no row the number stays unchanged.
     */
    public void pesquisarCupom(){
        IRecordSet rst = this.conLog.getRecordSet("SELECT max(CUPOM) AS CUPOM FROM EVENTO  WHERE LOJA = " + getConexao().toString(data.getLoja()) + " AND PDV = " + getConexao().toString(data.getPdv()));
        if(rst.next()){
            data.setNumeroCupom(rst.getLong("CUPOM"));
        }
        rst.close();
    }


}
