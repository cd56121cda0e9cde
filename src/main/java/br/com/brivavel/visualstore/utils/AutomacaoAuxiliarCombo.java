/*
 * Fills combo boxes with mercadológico levels, product packages and page sizes, checks whether
 * supplier and finalizadora codes exist, resolves a description for a cuponagem type and code, and
 * computes a modulo-11 check digit. The database methods build a query with SQLCreator, listing
 * the columns to read and passing the key to match as a converted value. They run it through the
 * inherited getConexao() and read the IRecordSet. In carregarCombo, carregarComboEmbalagem,
 * getSequenciaEmbalagem and getDesc, exceptions are printed and swallowed, so callers get a partly
 * filled combo, zero or an empty string instead of an error. getDesc also depends on the inherited
 * getMaskMercCuponagem() to cut hierarchical codes into levels.
 */
package br.com.brivavel.visualstore.utils;

import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.html.ComboBox;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.visualstore.Sistema;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.html.DataGrid;
import br.com.brivavel.visualstore.cadastro.cuponagem.TipoCuponagem;
import br.com.brivavel.visualstore.enums.EnmPagination;

/** Part of AutomacaoAuxiliar: combos, existence checks, check digits and paging. */
public abstract class AutomacaoAuxiliarCombo extends AutomacaoAuxiliarCepFinalizadora {

    /**
     * Selects the combo entry whose value equals merc. The selectitem(-1) branch runs only when
     * getCount() reports a negative count; an empty combo with count 0 still goes through
     * selectValue.
     */
    public void setMerc(ComboBox cmb, int merc){
       if(cmb.getCount() < 0){
            cmb.selectitem(-1);
       }else{
           cmb.selectValue(merc); 
       }
       
    }

   
    /**
     * For each row of MERCAD_DESCRICAO, adds one entry per configured level, keyed by the
     * MERCAD1..MERCAD5 codes and labelled with that level's name. QTD_NIVEIS 3 adds three entries,
     * for levels 1 to 3. A value outside 1 to 5 adds nothing. The combo is not cleared first, so a
     * second call or a second row appends the same keys again.
     */
    public void carregarCombo(ComboBox cmb) {
        SQLCreator sql = new SQLCreator("MERCAD_DESCRICAO");
        sql.addCampo("QTD_NIVEIS");
        sql.addCampo("MERCADOLOGICO1");
        sql.addCampo("MERCADOLOGICO2");
        sql.addCampo("MERCADOLOGICO3");
        sql.addCampo("MERCADOLOGICO4");
        sql.addCampo("MERCADOLOGICO5");
        try {
            IRecordSet rst = getConexao().getRecordSet(sql.getSelect());
            while (rst.next()) {
                int qtd=rst.getInt("QTD_NIVEIS");
                if(qtd==1){
                    cmb.additem(TipoCuponagem.MERCAD1.getCode(), rst.getString("MERCADOLOGICO1"));
                }else if(qtd==2){
                    cmb.additem(TipoCuponagem.MERCAD1.getCode(), rst.getString("MERCADOLOGICO1"));
                    cmb.additem(TipoCuponagem.MERCAD2.getCode(), rst.getString("MERCADOLOGICO2"));
                }else if(qtd==3){
                    cmb.additem(TipoCuponagem.MERCAD1.getCode(), rst.getString("MERCADOLOGICO1"));
                    cmb.additem(TipoCuponagem.MERCAD2.getCode(), rst.getString("MERCADOLOGICO2"));
                    cmb.additem(TipoCuponagem.MERCAD3.getCode(), rst.getString("MERCADOLOGICO3"));
                }else if(qtd==4){
                    cmb.additem(TipoCuponagem.MERCAD1.getCode(), rst.getString("MERCADOLOGICO1"));
                    cmb.additem(TipoCuponagem.MERCAD2.getCode(), rst.getString("MERCADOLOGICO2"));
                    cmb.additem(TipoCuponagem.MERCAD3.getCode(), rst.getString("MERCADOLOGICO3"));
                    cmb.additem(TipoCuponagem.MERCAD4.getCode(), rst.getString("MERCADOLOGICO4"));
                }else if(qtd==5){
                    cmb.additem(TipoCuponagem.MERCAD1.getCode(), rst.getString("MERCADOLOGICO1"));
                    cmb.additem(TipoCuponagem.MERCAD2.getCode(), rst.getString("MERCADOLOGICO2"));
                    cmb.additem(TipoCuponagem.MERCAD3.getCode(), rst.getString("MERCADOLOGICO3"));
                    cmb.additem(TipoCuponagem.MERCAD4.getCode(), rst.getString("MERCADOLOGICO4"));
                    cmb.additem(TipoCuponagem.MERCAD5.getCode(), rst.getString("MERCADOLOGICO5"));
                }
            }
            rst.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the combo and lists the product's packages. The item keys are a running counter, 1,
     * 2, 3 in the order rows are read, not the SEQUENCIA column. A selected key is therefore a
     * position in this query's result, and it only maps back to a package if the rows come back in
     * the same order.
     */
    public void carregarComboEmbalagem(ComboBox cmb, long produto_id) {
        cmb.clear();
        int cont = 0;

        SQLCreator sql = new SQLCreator("EMBALAGEM");
        sql.addCampo("SEQUENCIA");
        sql.addCampo("DESCRICAO");
        sql.addCampo("QTD_PRODUTO");
        sql.addCampo("PRODUTO_ID", super.getConexao().toString(produto_id), true);

        try {
            IRecordSet rst = getConexao().getRecordSet(sql.getSelect());
            while (rst.next()) {
                cont++;

                // The label joins SEQUENCIA formatted with pattern "00", two spaces, the
                // description, a slash and QTD_PRODUTO formatted with pattern "0000.000".
                cmb.additem(String.valueOf(cont),
                        Funcoes.format(rst.getInt("SEQUENCIA"), "00")
                        + "  " + rst.getString("DESCRICAO")
                        + "/" + Funcoes.format(rst.getDouble("QTD_PRODUTO"), "0000.000"));
            }
            rst.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when the grid holds at least one line, false for an empty grid.
     */
    public boolean existeLinhaGrid(DataGrid grid) {

        if (grid.lines.size() >= 1) {
            return true;
        } else {
            return false;

        }
    }

    /**
     * Looks up the code in FORNECEDORES by CODIGO. The true/false answer comes entirely from
     * SQLCreator.getExiste on the current connection.
     */
    public boolean existeFabricante(long codigo) {

        SQLCreator sql = new SQLCreator("FORNECEDORES");
        sql.addCampo("*");
        sql.addCampo("CODIGO", super.getConexao().toString(codigo), true);

        return sql.getExiste(getConexao());
    }

    /**
     * Same check as existeFabricante, against the CODIGO column of FINALIZADORAS.
     */
    public boolean existeFinalizadora(long codigo) {
        SQLCreator sql = new SQLCreator("FINALIZADORAS");
        sql.addCampo("*");
        sql.addCampo("CODIGO", super.getConexao().toString(codigo), true);

        return sql.getExiste(getConexao());
    }

    /**
     * Returns the SEQUENCIA of the first EMBALAGEM row read for the product, or 0 when there is
     * none or the query fails. Any further rows are ignored.
     */
    public int getSequenciaEmbalagem(long produto_id) {
        int sequencia = 0;
        IRecordSet rst = null;
        try {
            SQLCreator objSCreator = new SQLCreator("EMBALAGEM");
            objSCreator.addCampo("SEQUENCIA");
            objSCreator.addCampo("PRODUTO_ID");
            objSCreator.addCampo("PRODUTO_ID", super.getConexao().toString(produto_id), true);
            
            rst = super.getConexao().getRecordSet(objSCreator.getSelect());
            
            if (rst.next()) {
                sequencia = rst.getInt("SEQUENCIA");
            }
            
            objSCreator = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The close sits outside the try, so a record set that opened before a later exception is
        // still closed. rst stays null if getRecordSet itself threw.
        if (rst != null) {
            rst.close();
        }
        return sequencia;
    }

    /**
     * Picks a lookup by comparing tipo with the TipoCuponagem codes. Product, package, supplier,
     * finalizadora and mercadológico types query the database. Convênio, client, group, payment
     * and brand types only build a label. An unmatched tipo returns an empty string.
     */
    public String getDesc(int tipo, String parametro) {
        
        String retorno = "";
        SQLCreator sql = null;
        IRecordSet rst = null;

        String maskMercCuponagem = getMaskMercCuponagem();
        // The pairs (merc[0],merc[1]) through (merc[8],merc[9]) are what Funcoes.mid receives for
        // levels 1 to 5. With a mask of length 2 they are (0,2), (2,4), (4,6), (6,8) and (8,10),
        // so every level is as wide as the mask.
        int[] merc = {0,
            maskMercCuponagem.length(),
            maskMercCuponagem.length(),
            maskMercCuponagem.length() * 2,
            maskMercCuponagem.length() * 2,
            maskMercCuponagem.length() * 3,
            maskMercCuponagem.length() * 3,
            maskMercCuponagem.length() * 4,
            maskMercCuponagem.length() * 4,
            maskMercCuponagem.length() * 5};

        try {
            // PRODUTO and PRODUTO_UNICO share one lookup. The loop keeps the description of the
            // last row read, and the result stays "" when the id matches nothing.
            if ((tipo == TipoCuponagem.PRODUTO.getCodeAsInt())
                    || (tipo == TipoCuponagem.PRODUTO_UNICO.getCodeAsInt())) {
                sql = new SQLCreator("PRODUTOS");
                sql.addCampo("DESCRICAO_COMPLETA");
                sql.addCampo("PRODUTO_ID", super.getConexao().toString(parametro), true);

                rst = super.getConexao().getRecordSet(sql.getSelect());
                while (rst.next()) {
                    retorno = rst.getString("DESCRICAO_COMPLETA");
                }
                rst.close();

            } else if (tipo == TipoCuponagem.EMBALAGEM.getCodeAsInt()) {
                sql = new SQLCreator("PRODUTOS");
                sql.addCampo("DESCRICAO_COMPLETA");
                // For a package, only the part Funcoes.mid(parametro, 0, 12) returns is used as
                // the product id. The rest of parametro plays no part in the lookup.
                sql.addCampo("PRODUTO_ID", super.getConexao().toString(Funcoes.mid(parametro, 0, 12)), true);

                rst = super.getConexao().getRecordSet(sql.getSelect());
                while (rst.next()) {
                    retorno = rst.getString("DESCRICAO_COMPLETA");
                }
                rst.close();

            } else if (tipo == TipoCuponagem.FABRICANTE.getCodeAsInt()) {
                // Returns the supplier's RAZAOSOCIAL for the given CODIGO.
                sql = new SQLCreator("FORNECEDORES");
                sql.addCampo("RAZAOSOCIAL");
                sql.addCampo("CODIGO");
                sql.addCampo("CODIGO", super.getConexao().toString(parametro), true);

                rst = super.getConexao().getRecordSet(sql.getSelect());
                while (rst.next()) {
                    retorno = rst.getString("RAZAOSOCIAL");
                }
                rst.close();

            } else if (tipo == TipoCuponagem.FINALIZADORA.getCodeAsInt()) {
                sql = new SQLCreator("FINALIZADORAS");
                sql.addCampo("DESCRICAO");
                sql.addCampo("CODIGO");
                sql.addCampo("CODIGO", super.getConexao().toString(parametro), true);

                rst = super.getConexao().getRecordSet(sql.getSelect());
                while (rst.next()) {
                    retorno = rst.getString("DESCRICAO");
                }
                rst.close();

            } else if (tipo == TipoCuponagem.EMPRESA_CONVENIADA.getCodeAsInt()) {
                // These types return a fixed word joined straight to parametro with no separator.
                // For example, CLIENTE with "15" gives "Cliente15".
                retorno = "Empresa Conveniada" + parametro;

            } else if (tipo == TipoCuponagem.CLIENTE.getCodeAsInt()) {
                retorno = "Cliente" + parametro;

            } else if (tipo == TipoCuponagem.GRUPO.getCodeAsInt()) {
                retorno = "Grupo" + parametro;
            } else if (tipo == TipoCuponagem.PAGAMENTO_MENUTEF.getCodeAsInt()) {
                retorno = "Pagamento + Menu Tef" + parametro;

            } else if (tipo == TipoCuponagem.MARCA.getCodeAsInt()) {
                retorno = "Marca" + parametro;
            } else if (tipo == TipoCuponagem.MERCAD1.getCodeAsInt()) {
                
                // A non-numeric parametro makes Integer.valueOf throw, and the catch returns "".
                // For 0 the generic label is set first, but the query below still runs and
                // replaces it if a row matches.
                if (Integer.valueOf(parametro) == 0) {
                    retorno = "Todos os Mercadol\u00f3gicos";
                }
                
                sql = new SQLCreator("MERCADOLOGICOS");
                sql.addCampo("DESCRICAO");
                sql.addCampo("MERCADOLOGICO1");
                sql.addCampo("MERCADOLOGICO2");
                sql.addCampo("MERCADOLOGICO3");
                sql.addCampo("MERCADOLOGICO4");
                sql.addCampo("MERCADOLOGICO5");

                // Level 1 matches the given first code with levels 2 to 5 set to zero. That
                // selects the level-1 node itself, not any node beneath it.
                sql.addCampo("MERCADOLOGICO1", super.getConexao().toString(parametro), true);
                sql.addCampo("MERCADOLOGICO2", super.getConexao().toString(0), true);
                sql.addCampo("MERCADOLOGICO3", super.getConexao().toString(0), true);
                sql.addCampo("MERCADOLOGICO4", super.getConexao().toString(0), true);
                sql.addCampo("MERCADOLOGICO5", super.getConexao().toString(0), true);

                rst = super.getConexao().getRecordSet(sql.getSelect());
                while (rst.next()) {
                    retorno = rst.getString("DESCRICAO");
                }
                rst.close();

            } else if (tipo == TipoCuponagem.MERCAD2.getCodeAsInt()) {
                sql = new SQLCreator("MERCADOLOGICOS");
                sql.addCampo("DESCRICAO");
                sql.addCampo("MERCADOLOGICO1");
                sql.addCampo("MERCADOLOGICO2");
                sql.addCampo("MERCADOLOGICO3");
                sql.addCampo("MERCADOLOGICO4");
                sql.addCampo("MERCADOLOGICO5");

                // Each level's slice of parametro is parsed to int, which also drops leading zeros
                // before the match. A slice with non-digits throws NumberFormatException, which
                // the catch turns into an empty result.
                sql.addCampo("MERCADOLOGICO1", super.getConexao().toString(Integer.parseInt(Funcoes.mid(parametro, merc[0], merc[1]))), true);
                sql.addCampo("MERCADOLOGICO2", super.getConexao().toString(Integer.parseInt(Funcoes.mid(parametro, merc[2], merc[3]))), true);
                sql.addCampo("MERCADOLOGICO3", super.getConexao().toString(0), true);
                sql.addCampo("MERCADOLOGICO4", super.getConexao().toString(0), true);
                sql.addCampo("MERCADOLOGICO5", super.getConexao().toString(0), true);

                rst = super.getConexao().getRecordSet(sql.getSelect());
                while (rst.next()) {
                    retorno = rst.getString("DESCRICAO");
                }
                rst.close();

            } else if (tipo == TipoCuponagem.MERCAD3.getCodeAsInt()) {
                sql = new SQLCreator("MERCADOLOGICOS");
                sql.addCampo("DESCRICAO");
                sql.addCampo("MERCADOLOGICO1");
                sql.addCampo("MERCADOLOGICO2");
                sql.addCampo("MERCADOLOGICO3");
                sql.addCampo("MERCADOLOGICO4");
                sql.addCampo("MERCADOLOGICO5");

                // Level 3 follows the same pattern: the first three slices are matched and levels
                // 4 and 5 must be zero.
                sql.addCampo("MERCADOLOGICO1", super.getConexao().toString(Integer.parseInt(Funcoes.mid(parametro, merc[0], merc[1]))), true);
                sql.addCampo("MERCADOLOGICO2", super.getConexao().toString(Integer.parseInt(Funcoes.mid(parametro, merc[2], merc[3]))), true);
                sql.addCampo("MERCADOLOGICO3", super.getConexao().toString(Integer.parseInt(Funcoes.mid(parametro, merc[4], merc[5]))), true);
                sql.addCampo("MERCADOLOGICO4", super.getConexao().toString(0), true);
                sql.addCampo("MERCADOLOGICO5", super.getConexao().toString(0), true);

                rst = super.getConexao().getRecordSet(sql.getSelect());
                while (rst.next()) {
                    retorno = rst.getString("DESCRICAO");
                }
                rst.close();

            } else if (tipo == TipoCuponagem.MERCAD4.getCodeAsInt()) {
                sql = new SQLCreator("MERCADOLOGICOS");
                sql.addCampo("DESCRICAO");
                sql.addCampo("MERCADOLOGICO1");
                sql.addCampo("MERCADOLOGICO2");
                sql.addCampo("MERCADOLOGICO3");
                sql.addCampo("MERCADOLOGICO4");
                sql.addCampo("MERCADOLOGICO5");

                // Level 4 matches four slices and requires MERCADOLOGICO5 to be zero.
                sql.addCampo("MERCADOLOGICO1", super.getConexao().toString(Integer.parseInt(Funcoes.mid(parametro, merc[0], merc[1]))), true);
                sql.addCampo("MERCADOLOGICO2", super.getConexao().toString(Integer.parseInt(Funcoes.mid(parametro, merc[2], merc[3]))), true);
                sql.addCampo("MERCADOLOGICO3", super.getConexao().toString(Integer.parseInt(Funcoes.mid(parametro, merc[4], merc[5]))), true);
                sql.addCampo("MERCADOLOGICO4", super.getConexao().toString(Integer.parseInt(Funcoes.mid(parametro, merc[6], merc[7]))), true);
                sql.addCampo("MERCADOLOGICO5", super.getConexao().toString(0), true);

                rst = super.getConexao().getRecordSet(sql.getSelect());
                while (rst.next()) {
                    retorno = rst.getString("DESCRICAO");
                }
                rst.close();

            } else if (tipo == TipoCuponagem.MERCAD5.getCodeAsInt()) {
                sql = new SQLCreator("MERCADOLOGICOS");
                sql.addCampo("DESCRICAO");
                sql.addCampo("MERCADOLOGICO1");
                sql.addCampo("MERCADOLOGICO2");
                sql.addCampo("MERCADOLOGICO3");
                sql.addCampo("MERCADOLOGICO4");
                sql.addCampo("MERCADOLOGICO5");

                // Level 5 uses all five slices, so parametro must cover the full five-level code.
                sql.addCampo("MERCADOLOGICO1", super.getConexao().toString(Integer.parseInt(Funcoes.mid(parametro, merc[0], merc[1]))), true);
                sql.addCampo("MERCADOLOGICO2", super.getConexao().toString(Integer.parseInt(Funcoes.mid(parametro, merc[2], merc[3]))), true);
                sql.addCampo("MERCADOLOGICO3", super.getConexao().toString(Integer.parseInt(Funcoes.mid(parametro, merc[4], merc[5]))), true);
                sql.addCampo("MERCADOLOGICO4", super.getConexao().toString(Integer.parseInt(Funcoes.mid(parametro, merc[6], merc[7]))), true);
                sql.addCampo("MERCADOLOGICO5", super.getConexao().toString(Integer.parseInt(Funcoes.mid(parametro, merc[8], merc[9]))), true);

                rst = super.getConexao().getRecordSet(sql.getSelect());
                while (rst.next()) {
                    retorno = rst.getString("DESCRICAO");
                }
                rst.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retorno;
    }

    // Digito verificador modulo 11 (pesos 2 a 9, da direita para a esquerda)
    public static Integer calculaMod11(String codigo) {

        String codMod11 = "";
        int digitoAux = 0;
        int resto = 0;

        // Left-pads the trimmed code with zeros and keeps the rightmost 29 characters, so a longer
        // code loses its leftmost digits. Any non-digit character makes a later Integer.valueOf
        // throw NumberFormatException, which this method does not catch.
        codMod11 = Funcoes.right("00000000000000000000000000000" + codigo.trim(), 29);
        Sistema.log.write(codMod11);

        // Weights run from the rightmost digit leftwards as 7, 8, 9, 2, 3, 4, 5, 6 and then
        // repeat. Padding zeros add nothing, so only the real digits affect the sum.
        digitoAux += Integer.valueOf(codMod11.substring(28, 29)) * 7;
        digitoAux += Integer.valueOf(codMod11.substring(27, 28)) * 8;
        digitoAux += Integer.valueOf(codMod11.substring(26, 27)) * 9;
        digitoAux += Integer.valueOf(codMod11.substring(25, 26)) * 2;
        digitoAux += Integer.valueOf(codMod11.substring(24, 25)) * 3;
        digitoAux += Integer.valueOf(codMod11.substring(23, 24)) * 4;
        digitoAux += Integer.valueOf(codMod11.substring(22, 23)) * 5;
        digitoAux += Integer.valueOf(codMod11.substring(21, 22)) * 6;

        digitoAux += Integer.valueOf(codMod11.substring(20, 21)) * 7;
        digitoAux += Integer.valueOf(codMod11.substring(19, 20)) * 8;
        digitoAux += Integer.valueOf(codMod11.substring(18, 19)) * 9;
        digitoAux += Integer.valueOf(codMod11.substring(17, 18)) * 2;
        digitoAux += Integer.valueOf(codMod11.substring(16, 17)) * 3;
        digitoAux += Integer.valueOf(codMod11.substring(15, 16)) * 4;
        digitoAux += Integer.valueOf(codMod11.substring(14, 15)) * 5;
        digitoAux += Integer.valueOf(codMod11.substring(13, 14)) * 6;

        digitoAux += Integer.valueOf(codMod11.substring(12, 13)) * 7;
        digitoAux += Integer.valueOf(codMod11.substring(11, 12)) * 8;
        digitoAux += Integer.valueOf(codMod11.substring(10, 11)) * 9;
        digitoAux += Integer.valueOf(codMod11.substring(9, 10)) * 2;
        digitoAux += Integer.valueOf(codMod11.substring(8, 9)) * 3;
        digitoAux += Integer.valueOf(codMod11.substring(7, 8)) * 4;
        digitoAux += Integer.valueOf(codMod11.substring(6, 7)) * 5;
        digitoAux += Integer.valueOf(codMod11.substring(5, 6)) * 6;

        digitoAux += Integer.valueOf(codMod11.substring(4, 5)) * 7;
        digitoAux += Integer.valueOf(codMod11.substring(3, 4)) * 8;
        digitoAux += Integer.valueOf(codMod11.substring(2, 3)) * 9;
        digitoAux += Integer.valueOf(codMod11.substring(1, 2)) * 2;
        digitoAux += Integer.valueOf(codMod11.substring(0, 1)) * 3;

        digitoAux *= 10;

        resto = digitoAux - ((digitoAux / 11) * 11);

        // A remainder of 0 becomes 1. For code "12": 2×7 + 1×8 = 22, then 220, which is 20×11
        // exactly, so the result is 1.
        if (resto == 0) {
            resto = 1;
        }

        // A remainder of 10 becomes 0. Combined with the previous rule, the result is always
        // between 0 and 9, and 0 arises only from a remainder of 10.
        if (resto >= 10) {
            resto = 0;
        }

        return resto;
    }

    /**
     * Replaces the combo contents with five fixed page-size entries. Keys are two-digit strings
     * such as "10" and "50", and "00" is paired with the LIST_ALL_ITENS label. The labels are
     * taken from the EnmPagination keys.
     */
    public static void carregarPaginacao(ComboBox cmb) {
        cmb.clear();
        cmb.additem("00", EnmPagination.LIST_ALL_ITENS.getKey());
        cmb.additem("10", EnmPagination.LIST_TEN_ITENS.getKey());
        cmb.additem("15", EnmPagination.LIST_FIFTEEN.getKey());
        cmb.additem("20", EnmPagination.LIST_TWENTY.getKey());
        cmb.additem("50", EnmPagination.LIST_FIFTY.getKey());

    }
}
