// Replacement for the missing library br.com.maxicode.db.pdf.
package br.com.maxicode.db.pdf;

public class PdfTable {
}
