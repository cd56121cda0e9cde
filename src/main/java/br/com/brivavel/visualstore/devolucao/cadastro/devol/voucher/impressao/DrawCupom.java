/*
 * Draws receipt content top to bottom onto an AWT Graphics. y is the baseline for the next row. It
 * starts at the normal font's ascent, advances by fontSize (8) for each text row and by 50 for a
 * barcode, so the order of calls is the printed order.
 */
package br.com.brivavel.visualstore.devolucao.cadastro.devol.voucher.impressao;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import net.sourceforge.barbecue.Barcode;
import net.sourceforge.barbecue.BarcodeException;
import net.sourceforge.barbecue.BarcodeFactory;

public class DrawCupom {

    public static final byte ALINHAMENTO_ESQUERDO = 0;
    public static final byte ALINHAMENTO_CENTRO = 1;
    public static final byte ALINHAMENTO_DIREITO = 2;
    /**
     * Line width in characters, used by alinhaText and addInColuns.
     */
    private int sizeLine = 40;
    private Graphics graphics;
    private int y = 0;
    private Font fontNormal;
    private Font fontBold;
    private byte fontSize = 8;

    public DrawCupom(Graphics graphics) {
        this.graphics = graphics;
        this.fontNormal = new Font("Consolas", Font.PLAIN, fontSize);
        this.fontBold = new Font("Consolas", Font.BOLD, fontSize);
        // Starting at the ascent keeps the top of the first row at y 0.
        this.y = graphics.getFontMetrics(fontNormal).getAscent();
    }

    public void addLine(String texto, byte alinhamento, boolean isBold) {
        graphics.setFont(isBold ? fontBold : fontNormal);
        graphics.drawString(texto, alinhaText(texto, alinhamento), y);
        y += fontSize;
    }

    public void addLine(Font font, String[] texto, byte alinhamento, boolean isBold) {
        for (String t : texto) {
            addLine(font, t, alinhamento, isBold);
        }
    }

    public void addLine(Font font, String texto, byte alinhamento, boolean isBold) {
        graphics.setFont(font);
        graphics.drawString(texto, alinhaText(texto, alinhamento), y);
        y += fontSize;
    }

    /**
     * Returns an x offset computed from character counts. For a 10-character text, centre gives
     * (40 - 10) / 2 = 15 and right gives 30. Trimming affects only the length used, not the drawn
     * text.
     */
    private int alinhaText(String texto, byte alinhamento) {
        switch (alinhamento) {
            case ALINHAMENTO_CENTRO:
                return (sizeLine - texto.trim().length()) / 2;
            case ALINHAMENTO_DIREITO:
                return sizeLine - texto.trim().length();
            default:
                return 0;
        }
    }
    
    public void addInColuns(String[] texto, boolean isBold) {
        graphics.setFont(isBold ? fontBold : fontNormal);
        // Equal columns by integer division: 5 columns gives 8 characters each, 3 columns gives 13
        // characters each. Long texts overlap the next column.
        int colWidth = sizeLine * graphics.getFontMetrics().charWidth('0') / texto.length;
        int x = 0;
        for(int i = 0; i < texto.length; i++) {
            graphics.drawString(texto[i], x, y);
            x+= colWidth;
        }
        y+= fontSize;
    }
    
    /**
     * Renders an EAN-13 with the barbecue library into a 110 by 50 image, drawn at x 38. If the
     * library rejects the code, the error is logged and y does not advance.
     */
    public void addBarCode(String ean) {
        try {
            Barcode bar = BarcodeFactory.createEAN13(ean);
            bar.setFont(new Font("Tohama", Font.PLAIN, 9));
            bar.setBarWidth(1);
            bar.setBarHeight(40);
            BufferedImage image = new BufferedImage(110, 50, BufferedImage.TYPE_INT_ARGB_PRE);
            Graphics2D g = (Graphics2D)image.getGraphics();
            bar.print(g);
            graphics.drawImage(image, 38, y, null);
            y+= 50;
        }
        catch( BarcodeException e) {
            e.printStackTrace();
        }        
    }
}
