/*
 * Prints a receipt for an improper registration of a devolução as two vias in one PDF: a customer
 * via and a control via, plus an optional block of extra signature lines in the footer. The class
 * overrides hooks of DevolValeModelo. The setAtributos methods fill in text, font, alignment and
 * width of label cells kept in the shared data holder. The setObjetos methods and imprimirFooter
 * then place those cells into rows through PdfLine and addTable. The same cell objects are reused
 * across both vias and the footer, so a setting made in one hook shows wherever that cell is
 * placed. The voucher number is built from the store and the code plus an EAN-13 check digit; it
 * is encoded as a barcode in the customer via and printed as text in the control via.
 */
package br.com.brivavel.visualstore.devolucao.cadastro.devol.voucher;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.PdfBarcode;
import br.com.brivavel.generico.relatorios.PdfLine;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.cadastro.devol.motivo.DevolMotivo;
import br.com.brivavel.visualstore.devolucao.cadastro.devol.DevolData;
import br.com.brivavel.visualstore.parametros.old.ParamBsp1001;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.pdf.PdfPCell;

/**
 * Declares no fields of its own; the data holder, addTable and getWidthDimensao are inherited and
 * not declared here.
 */
public class DevolRegistroIndevido extends DevolValeModelo {

    /**
     * Método contrutor
     * <p/>
     * Seguem os parâmetros de inicialização de classe:
     *
     * @param conDataBsp
     * @param devolData
     * @param devolParam
     */
    public DevolRegistroIndevido(Conexao conDataBsp, DevolData devolData, ParamBsp1001 devolParam) {
        super(conDataBsp, devolData, devolParam);
        // The issuing user comes from the connection; setAtributosViaCliente later prints it as a
        // six-position code and a name cut to 15 positions.
        setUsuario(conDataBsp.getUsuario());
        // Any getGerado() value other than 0 adds the reprint suffix; with 0 the title is just
        // COMPROVANTE DE REGISTRO INDEVIDO.
        data.setTitulo("COMPROVANTE DE REGISTRO INDEVIDO" + (devolData.getGerado() == 0 ? "" : " - REIMPRESSÃO"));
    }

    @Override
    public void imprimirFooter() {
        // Only places cells here; their text and widths come from the two setAtributos methods,
        // and lblUserEmissor is not configured anywhere in this class.
        PdfLine line = new PdfLine();

        line.add(data.getLblNumValeTroca2());
        addTable(line.getLine());

        line = new PdfLine();
        line.add(data.getLblBranco());
        addTable(line.getLine());

        // Branco e data/hora
        line = new PdfLine();
        // The 250-unit blank2 spacer, with the three 30-unit blanks, pushes the issuing user
        // toward the right end of the row holding the store and issue-date cell.
        line.add(data.getLblLojaDataEmissao());
        line.add(data.getLblBranco());
        line.add(data.getLblBranco());
        line.add(data.getLblBranco2());
        line.add(data.getLblUserEmissor());
        addTable(line.getLine());

        // Nova Linha
        line = new PdfLine();
        line.add(data.getLblBranco());
        addTable(line.getLine());

        // Nova Linha
        line = new PdfLine();
        line.add(data.getLblBranco());
        addTable(line.getLine());

        //Assinaturas
        line = new PdfLine();
        // The same lblAssinatura cell is added twice, giving two identical underscore lines above
        // the OPERADOR and EMISSOR captions on the next row.
        line.add(data.getLblAssinatura());
        line.add(data.getLblAssinatura());
        addTable(line.getLine());

        line = new PdfLine();
        line.add(data.getLblOperador());
        line.add(data.getLblEmissor());
        addTable(line.getLine());

        line = new PdfLine();
        line.add(data.getLblNumViaControle());
        addTable(line.getLine());

        // Parameter 230 is trimmed and upper-cased before the check, so values such as " sim" or
        // "S" turn on the extra signature block; anything else ends the footer at the control-via
        // label.
        if (Sistema.getParametros_BSP(230).trim().toUpperCase().startsWith("S")) {

            // Nova Linha
            line = new PdfLine();
            line.add(data.getLblBranco());
            addTable(line.getLine());

            line = new PdfLine();
            line.add(data.getLblAssinatura());
            line.add(data.getLblAssinatura());
            line.add(data.getLblAssinatura());
            addTable(line.getLine());

            // Each caption must stay in the same column as its signature line in the row above, so
            // the order of these three cells matters.
            line = new PdfLine();
            line.add(data.getLblAssinaturaAtendenteSAC());
            line.add(data.getLblAssinaturaFiscalAtendimento());
            line.add(data.getLblAssinaturaAtendenteCaixa());
            addTable(line.getLine());

            // Nova Linha
            line = new PdfLine();
            line.add(data.getLblBranco());
            addTable(line.getLine());

            line = new PdfLine();
            line.add(data.getLblAssinatura());
            line.add(data.getLblAssinatura());
            line.add(data.getLblAssinatura());
            addTable(line.getLine());

            line = new PdfLine();
            line.add(data.getLblAssinaturaTesouraria());
            line.add(data.getLblAssinaturaGerente());
            line.add(data.getLblAssinaturaPrevencaoPerdas());
            addTable(line.getLine());
        }
    }

    @Override
    void setAtributosViaControle() {
        // Linha 1 (Este documento não tem validade de pagamento no PDV)
        data.getLblMsg3().setAlign(PdfPCell.ALIGN_CENTER);
        data.getLblMsg3().setText("ESTE DOCUMENTO NÃO TEM VALIDADE DE PAGAMENTO NO PDV");

        // Nome Cliente e (CPF/CNPJ)
        data.getLblMsg4().setAlign(PdfPCell.ALIGN_CENTER);
        // A tipoCliente of 0 selects the 11-position pattern with the ###.###.###-## mask; any
        // other value selects 14 positions with the ##.###.###/####-## mask. The date is the
        // inclusion date but the hour is taken at print time, so the two can come from different
        // moments.
        if (data.getObjDevolData().getTipoCliente() == 0) {
            data.getLblMsg4().setText("Cliente: " + data.getObjDevolData().getClienteNome() + " CPF/CNPJ: " + Funcoes.format(Funcoes.format(data.getObjDevolData().getClienteCPFCNPJ(), "00000000000"), "###.###.###-##") + " Data: " + UtilDate.format(data.getObjDevolData().getDataInclusao(), "dd/MM/yyyy") + " Hora: " + UtilDate.format(UtilDate.now(), "HH:mm:ss"));
        } else {
            data.getLblMsg4().setText("Cliente: " + data.getObjDevolData().getClienteNome() + " CPF/CNPJ: " + Funcoes.format(Funcoes.format(data.getObjDevolData().getClienteCPFCNPJ(), "00000000000000"), "##.###.###/####-##") + " Data: " + UtilDate.format(data.getObjDevolData().getDataInclusao(), "dd/MM/yyyy") + " Hora: " + UtilDate.format(UtilDate.now(), "HH:mm:ss"));
        }

        // Separador Imagem
        data.getLblSeparador().setAlign(PdfPCell.ALIGN_CENTER);
        // These 600 dashes form the cut line that setObjetosViaCliente places as its last row, so
        // that via depends on this method having run.
        data.getLblSeparador().setText(Funcoes.fill("-", "-", 600));

        // 3.1 Número do Vale Troca + Dígito Verificador
        String ean = Funcoes.format(data.getObjDevolData().getLoja(), "0000") + Funcoes.format(data.getObjDevolData().getCodigo(), "00000000");
        data.getLblNumValeTroca2().setAlign(PdfPCell.ALIGN_RIGHT);
        data.getLblNumValeTroca2().setWidth(getWidthDimensao(750));
        data.getLblNumValeTroca2().setText(ean + Funcoes.getDvEAN13(ean));

        data.getLblOperador().setAlign(PdfPCell.ALIGN_CENTER);
        data.getLblOperador().setWidth(getWidthDimensao(230));
        data.getLblOperador().setText("OPERADOR");
        data.getLblEmissor().setAlign(PdfPCell.ALIGN_CENTER);
        data.getLblEmissor().setWidth(getWidthDimensao(230));
        data.getLblEmissor().setText("EMISSOR");
        // One shared cell serves every signature line in both vias and in the footer, so its 230
        // width and 32 underscores apply wherever it appears.
        data.getLblAssinatura().setAlign(PdfPCell.ALIGN_CENTER);
        data.getLblAssinatura().setWidth(getWidthDimensao(230));
        data.getLblAssinatura().setText(Funcoes.fill("_", "_", 32));
        data.getLblNumViaControle().setAlign(PdfPCell.ALIGN_RIGHT);
        data.getLblNumViaControle().setWidth(getWidthDimensao(750));
        data.getLblNumViaControle().setText("2. VIA CONTROLE");

        // These six captions are used only by the footer block switched on by parameter 230, but
        // they are set even when that block is off.
        data.getLblAssinaturaAtendenteSAC().setAlign(PdfPCell.ALIGN_CENTER);
        data.getLblAssinaturaAtendenteSAC().setWidth(getWidthDimensao(230));
        data.getLblAssinaturaAtendenteSAC().setText("Atendente SAC");
        data.getLblAssinaturaFiscalAtendimento().setAlign(PdfPCell.ALIGN_CENTER);
        data.getLblAssinaturaFiscalAtendimento().setWidth(getWidthDimensao(230));
        data.getLblAssinaturaFiscalAtendimento().setText("Fiscal de Atendimento");
        data.getLblAssinaturaAtendenteCaixa().setAlign(PdfPCell.ALIGN_CENTER);
        data.getLblAssinaturaAtendenteCaixa().setWidth(getWidthDimensao(230));
        data.getLblAssinaturaAtendenteCaixa().setText("Atendente de Caixa");

        data.getLblAssinaturaTesouraria().setAlign(PdfPCell.ALIGN_CENTER);
        data.getLblAssinaturaTesouraria().setWidth(getWidthDimensao(230));
        data.getLblAssinaturaTesouraria().setText("Tesouraria");
        data.getLblAssinaturaGerente().setAlign(PdfPCell.ALIGN_CENTER);
        data.getLblAssinaturaGerente().setWidth(getWidthDimensao(230));
        data.getLblAssinaturaGerente().setText("Gerente Geral / Serviços");
        data.getLblAssinaturaPrevencaoPerdas().setAlign(PdfPCell.ALIGN_CENTER);
        data.getLblAssinaturaPrevencaoPerdas().setWidth(getWidthDimensao(230));
        data.getLblAssinaturaPrevencaoPerdas().setText("Prev. e Perdas");
    }

    @Override
    void setObjetosViaControle() {
        // The title, value and number cells are the same objects that setAtributosViaCliente
        // configured, so they print here with the same text and fonts as in the customer via.
        PdfLine line = new PdfLine();

        // 1 Título
        line.add(data.getLblTitulo());
        addTable(line.getLine());

        line = new PdfLine();
        line.add(data.getLblBranco());
        addTable(line.getLine());

        // 2 Valor e Número do Vale Troca
        line = new PdfLine();
        line.add(data.getLblValor());
        line.add(data.getLblNumValeTroca());
        addTable(line.getLine());

        line = new PdfLine();
        line.add(data.getLblMsg3());
        addTable(line.getLine());

        line = new PdfLine();
        line.add(data.getLblMsg4());
        addTable(line.getLine());

        // Nova Linha
        line = new PdfLine();
        line.add(data.getLblBranco());
        addTable(line.getLine());

        // Nova Linha
        line = new PdfLine();
        line.add(data.getLblBranco());
        addTable(line.getLine());
    }

    @Override
    void setAtributosViaCliente() {
        // Every bold label in the customer via shares the 10-point font; only the title uses 15
        // points.
        Font fontBold = new Font(Font.HELVETICA, 10, Font.BOLD);
        Font fontTitulo = new Font(Font.HELVETICA, 15, Font.BOLD);
        // 1 Título
        data.getLblBranco().setText(" ");
        // lblBranco is the spacer used by every layout method, including the control via and the
        // footer, yet it gets its single space and 30-unit width only here.
        data.getLblBranco().setWidth(getWidthDimensao(30));

        data.getLblBranco2().setText(" ");
        data.getLblBranco2().setWidth(getWidthDimensao(250));

        data.getLblTitulo().setAlign(PdfPCell.ALIGN_CENTER);
        data.getLblTitulo().setFont(fontTitulo);
        data.getLblTitulo().setWidth(getWidthDimensao(390));
        // The title text comes from the constructor and already carries the reprint suffix when
        // getGerado() is not 0.
        data.getLblTitulo().setText(data.getTitulo());

        // 2 Valor e Número do Vale Troca
        data.getLblValor().setAlign(PdfPCell.ALIGN_LEFT);
        data.getLblValor().setFont(fontBold);
        data.getLblValor().setWidth(getWidthDimensao(650));
        data.getLblValor().setText("VALOR: R$ " + Funcoes.format(data.getObjDevolData().getValorDevolucao(), "0.00"));

        // 3.1 Número do Vale Troca + Dígito Verificador
        data.setCodBarras(new PdfBarcode(getPdfWriter()));
        // The store is padded to four positions and the code to eight; the barcode encodes these
        // twelve digits followed by the EAN-13 check digit.
        String ean = Funcoes.format(data.getObjDevolData().getLoja(), "0000") + Funcoes.format(data.getObjDevolData().getCodigo(), "00000000");
        data.getCodBarras().setCode(ean + Funcoes.getDvEAN13(ean));
        data.getCodBarras().setWidth(getWidthDimensao(200));

        // 3.2 Declaração de recebimento do reembolso.
        data.getLblMsg2().setAlign(PdfPCell.ALIGN_CENTER);
        data.getLblMsg2().setText("AFIRMO TER RECEBIDO O REEMBOLSO, CONFORME DATA E VALOR DECLARADOS ACIMA.");

        // 3.3 Número do Vale Troca.
        data.getLblNumValeTroca().setAlign(PdfPCell.ALIGN_RIGHT);
        data.getLblNumValeTroca().setFont(fontBold);
        // The number shown as text is the bare code, with no store prefix and no check digit,
        // unlike the barcode.
        data.getLblNumValeTroca().setText("Nº: " + data.getObjDevolData().getCodigo());

        // 4.1 Data de emissão.
        data.getLblDataEmissao().setAlign(PdfPCell.ALIGN_LEFT);
        data.getLblDataEmissao().setFont(fontBold);
        data.getLblDataEmissao().setWidth(getWidthDimensao(80));
        // DATA shows the reference date. The control via shows the inclusion date instead, and the
        // EMISSÃO field shows the date of printing.
        data.getLblDataEmissao().setText("DATA: " + UtilDate.format(data.getObjDevolData().getDataReferencia(), "dd/MM/yyyy"));

        // 4.2 Histórico.
        data.getLblHistorico().setAlign(PdfPCell.ALIGN_LEFT);
        data.getLblHistorico().setFont(fontBold);
        data.getLblHistorico().setWidth(getWidthDimensao(740));
        // An observation that is empty or only whitespace prints SEM OBSERVAÇÃO; otherwise the
        // untrimmed text is upper-cased.
        data.getLblHistorico().setText("OBSERVAÇÃO: " + (data.getObjDevolData().getObservacao().trim().isEmpty() ? "SEM OBSERVAÇÃO" : data.getObjDevolData().getObservacao().toUpperCase()));

        // 4.3 Motivo.
        data.getLblMotivo().setAlign(PdfPCell.ALIGN_LEFT);
        data.getLblMotivo().setFont(fontBold);
        data.getLblMotivo().setWidth(getWidthDimensao(740));
        // The reason code is turned into its description through the inherited connection at the
        // moment the layout is built.
        data.getLblMotivo().setText("MOTIVO: " + DevolMotivo.buscaDescricao(getConexao(), data.getObjDevolData().getMotivo()).toUpperCase());

        // 4.4 Usuário Emissão + Data/Hora da emissão
        data.getLblLojaDataEmissao().setAlign(PdfPCell.ALIGN_LEFT);
        data.getLblLojaDataEmissao().setFont(fontBold);
        // The operator name is filled with spaces and cut by mid to 15 positions, so short and
        // long names take the same width; the user code uses six positions, so user 42 prints as
        // 000042.
        data.getLblLojaDataEmissao().setText("LOJA: " + AutomacaoAuxiliar.getInstance().getDescLoja(data.getObjDevolData().getLoja()) + "     EMISSÃO: " + UtilDate.format(UtilDate.now(), "dd/MM/yyyy") + " (" + Funcoes.format(getUsuario(), "000000") + " - " + Funcoes.mid(Funcoes.fill(AutomacaoAuxiliar.getInstance().getOperadorNome(getUsuario()), " ", 15, true), 0, 15) + ")");

        data.getLblNumViaCliente().setAlign(PdfPCell.ALIGN_RIGHT);
        data.getLblNumViaCliente().setWidth(getWidthDimensao(750));
        data.getLblNumViaCliente().setText("1. VIA CLIENTE");
    }

    @Override
    void setObjetosViaCliente() {
        // Rows run from top to bottom: a blank line, the barcode beside the title, dates and
        // voucher number, value, observation, the receipt statement, reason, signature lines with
        // captions, the via label, and the cut line.
        PdfLine line = new PdfLine();

        // Nova Linha Branco
        line.add(data.getLblBranco());
        addTable(line.getLine());

        // Nova Linha
        line = new PdfLine();
        line.add(data.getCodBarras());
        line.add(data.getLblTitulo());
        // The whole row is left-aligned so the barcode sits at the left edge with the title beside
        // it.
        addTable(line.getLine(), Element.ALIGN_LEFT);

        // Nova Linha Branco
        line = new PdfLine();
        line.add(data.getLblBranco());
        addTable(line.getLine());

        // Nova Linha
        line = new PdfLine();
        // Six blank spacers plus blank2 push the voucher number to the right end of the row that
        // holds the reference date and the store and issue line.
        line.add(data.getLblDataEmissao());
        line.add(data.getLblBranco());
        line.add(data.getLblLojaDataEmissao());
        line.add(data.getLblBranco());
        line.add(data.getLblBranco());
        line.add(data.getLblBranco());
        line.add(data.getLblBranco());
        line.add(data.getLblBranco());
        line.add(data.getLblBranco());
        line.add(data.getLblBranco2());
        line.add(data.getLblNumValeTroca());
        addTable(line.getLine());

        // Nova Linha
        line = new PdfLine();
        // lblUserEmissor receives no text or width from this class; it prints with whatever state
        // the holder already gives it.
        line.add(data.getLblUserEmissor());
        addTable(line.getLine());

        // Nova Linha
        line = new PdfLine();
        line.add(data.getLblValor());
        line.add(data.getLblBranco());
        line.add(data.getLblBranco());
        line.add(data.getLblBranco());
        addTable(line.getLine());

        // Nova Linha
        line = new PdfLine();
        line.add(data.getLblHistorico());
        addTable(line.getLine());

        // Nova Linha
        line = new PdfLine();
        line.add(data.getLblBranco());
        addTable(line.getLine());

        // Nova Linha
        line = new PdfLine();
        line.add(data.getLblMsg2());
        addTable(line.getLine());

        // Nova Linha
        line = new PdfLine();
        line.add(data.getLblMotivo());
        addTable(line.getLine());

        // Nova Linha Branco
        line = new PdfLine();
        line.add(data.getLblBranco());
        addTable(line.getLine());

        // Nova Linha
        line = new PdfLine();
        line.add(data.getLblBranco());
        addTable(line.getLine());

        //Assinaturas
        line = new PdfLine();
        line.add(data.getLblAssinatura());
        line.add(data.getLblAssinatura());
        addTable(line.getLine());

        line = new PdfLine();
        line.add(data.getLblOperador());
        line.add(data.getLblEmissor());
        addTable(line.getLine());

        line = new PdfLine();
        line.add(data.getLblNumViaCliente());
        addTable(line.getLine());

        // Branco
        line = new PdfLine();
        line.add(data.getLblBranco());
        addTable(line.getLine());

        // Separador Imagem
        line = new PdfLine();
        // The separator cell is configured in setAtributosViaControle, not in the customer-via
        // attribute method.
        line.add(data.getLblSeparador());
        addTable(line.getLine());
    }
}
