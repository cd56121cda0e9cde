/*
 * Holds one product's nutrition-label record as a flat bean. Its fields are a key tied to the
 * "produtos" table, a layout code, twenty text lines, a portion block, twelve numbered groups of
 * four values and three household-measure fields. Each field carries the validator package's
 * @field or @index annotation. Setters store their argument as given, except setLayout, which
 * trims it. No field depends on another, so calls may come in any order. The nested enum does not
 * touch instance state; it pairs each of eight nutrients with a reference value kept as text and a
 * display label.
 */
package br.com.brivavel.visualstore.cadastro.produto.nutricional;

import br.com.maxicode.util.Funcoes;
import br.com.brivavel.generico.validator.InfoLog02;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.inTable;
import br.com.brivavel.generico.validator.index;
import br.com.brivavel.generico.validator.rangeDouble;
import br.com.brivavel.generico.validator.rangeString;

/**
 * Extends InfoLog02 from the validator package and declares only a no-arg constructor and plain
 * get/set pairs. No setter checks the bounds declared in the annotations, so any range checking
 * happens in code outside this class that reads them.
 */
public class ProdutoNutricionalData  extends InfoLog02 {
    
    /**
     * Eight constants in declaration order. ordinal() follows that order, so VALOR_ENERGETICO is 0
     * and SODIO is 7. Inserting a constant shifts every later ordinal.
     */
    public enum EnmNutricional {
        VALOR_ENERGETICO  ("2000","Valor Energético"),
        CARBOIDRATOS      ("300" ,"Carboidratos"),
        PROTEINAS         ("75"  ,"Proteínas"),
        GORDURAS_TOTAIS   ("55"  ,"Goroduras Totais"),
        GORDURAS_SATURADAS("22"  ,"Gordura sSaturadas"),
        /**
         * This valor is text that Double.parseDouble cannot parse. getValorDouble relies on
         * Funcoes.isDouble turning it away so that it returns 0.0 instead of throwing
         * NumberFormatException.
         */
        GORDURAS_TRANS    ("Não definido","Gordura Trans"),
        FIBRA_ALIMENTAR   ("25"  ,"Fibra Alimentare"),
        SODIO             ("2400","Sódio");
        
        /**
         * Both fields are public and not final. An enum constant is a single shared instance, so
         * assigning to valor or descricao changes what every caller sees for the rest of the run,
         * including callers of getValor and getDescricao.
         */
        public String valor;
        public String descricao;
        
        /**
         * Enum constructors are implicitly private. The two arguments are stored unchanged, the
         * reference text first and then the label.
         */
        EnmNutricional(String valor, String descricao) {
            this.valor = valor;
            this.descricao = descricao;
        }

        /**
         * Returns the raw reference text, which is not numeric for GORDURAS_TRANS; callers that
         * need arithmetic use getValorDouble instead.
         */
        public String getValor() {
            return valor;
        }
        
        /**
         * Converts the reference text for arithmetic and returns a boxed Double that this method
         * never leaves null. The text is parsed only after Funcoes.isDouble accepts it, and any
         * text it rejects yields 0.0, so a caller cannot tell an undefined reference from a real
         * zero. For example, SODIO's "2400" becomes 2400.0 and CARBOIDRATOS's "300" becomes 300.0.
         */
        public Double getValorDouble() {
            if (Funcoes.isDouble(valor))
                return Double.parseDouble(valor);
            else
                return 0.0;
        }

        /**
         * Returns the label exactly as declared, accents included, with no trimming or
         * translation.
         */
        public String getDescricao() {
            return descricao;
        }
    }
    
    @index
    @inTable(table = "produtos")
    private double produto_Id = 0;
    
    /**
     * layout is the only string that declares a min (1) alongside zerolength=true and a max of 50;
     * the text fields below declare only max=60. How min and zerolength combine is decided by
     * whatever reads rangeString, not here.
     */
    @field @rangeString(min=1,max=50,zerolength=true)
    private String layout="";
    
    /**
     * linha01 to linha20 are twenty independent text slots, each with the same 60-character bound
     * and an empty-string default. Their setters store the value as passed, with no trimming or
     * null check, so passing null replaces the empty default with null.
     */
    @field @rangeString(max=60,zerolength=true)
    private String linha01 = "";
    @field @rangeString(max=60,zerolength=true)
    private String linha02 = "";
    @field @rangeString(max=60,zerolength=true)
    private String linha03 = "";
    @field @rangeString(max=60,zerolength=true)
    private String linha04 = "";
    @field @rangeString(max=60,zerolength=true)
    private String linha05 = "";
    @field @rangeString(max=60,zerolength=true)
    private String linha06 = "";
    @field @rangeString(max=60,zerolength=true)
    private String linha07 = "";
    @field @rangeString(max=60,zerolength=true)
    private String linha08 = "";
    @field @rangeString(max=60,zerolength=true)
    private String linha09 = "";
    @field @rangeString(max=60,zerolength=true)
    private String linha10 = "";
    @field @rangeString(max=60,zerolength=true)
    private String linha11 = "";
    @field @rangeString(max=60,zerolength=true)
    private String linha12 = "";
    @field @rangeString(max=60,zerolength=true)
    private String linha13 = "";
    @field @rangeString(max=60,zerolength=true)
    private String linha14 = "";
    @field @rangeString(max=60,zerolength=true)
    private String linha15 = "";
    @field @rangeString(max=60,zerolength=true)
    private String linha16 = "";
    @field @rangeString(max=60,zerolength=true)
    private String linha17 = "";
    @field @rangeString(max=60,zerolength=true)
    private String linha18 = "";
    @field @rangeString(max=60,zerolength=true)
    private String linha19 = "";
    @field @rangeString(max=60,zerolength=true)
    private String linha20 = "";
    
    /**
     * Byte codes such as this one and the tipo fields hold -128 to 127 in Java. None of them has a
     * range annotation, and their setters accept any byte.
     */
    @field
    private byte tipoinfnutricional = 0;
    
    /**
     * porcao is the only numeric field with a declared rangeDouble, 0 to 10000000. setPorcao does
     * not enforce it.
     */
    @field @rangeDouble(min=0,max= 10000000)
    private double porcao = 0;
    @field
    private byte tipoporcao = 0;
    /**
     * setDescporcao stores the text untrimmed, unlike setLayout, so leading and trailing spaces
     * are kept.
     */
    @field @rangeString(max=60,zerolength=true)
    private String descporcao = "";
    
    /**
     * Groups 01 to 12 repeat one pattern of four fields sharing a suffix: byte tipoNN, double
     * qtdeNN, byte tipoqtdeNN and double vdNN. Nothing in this class ties a group to an
     * EnmNutricional constant. No group field has a range annotation, so negative quantities pass
     * through the setters unchanged. Adding a thirteenth group means declaring the four annotated
     * fields and their eight accessors by hand.
     */
    @field
    private byte tipo01 = 0;
    /**
     * Unlike porcao, qtde01 is a double with no declared range, so any finite or non-finite double
     * is accepted.
     */
    @field 
    private double qtde01 = 0;
    @field 
    private byte tipoqtde01 = 0;
    @field
    private double vd01 = 0;
    
    @field
    private byte tipo02 = 0;
    @field 
    private double qtde02 = 0;
    @field 
    private byte tipoqtde02 = 0;
    @field
    private double vd02 = 0;
    
    @field
    private byte tipo03 = 0;
    @field 
    private double qtde03 = 0;
    @field 
    private byte tipoqtde03 = 0;
    @field
    private double vd03 = 0;
    
    @field
    private byte tipo04 = 0;
    @field 
    private double qtde04 = 0;
    @field 
    private byte tipoqtde04 = 0;
    @field
    private double vd04 = 0;
    
    @field
    private byte tipo05 = 0;
    @field 
    private double qtde05 = 0;
    @field 
    private byte tipoqtde05 = 0;
    @field
    private double vd05 = 0;
    
    @field
    private byte tipo06 = 0;
    @field 
    private double qtde06 = 0;
    @field 
    private byte tipoqtde06 = 0;
    @field
    private double vd06 = 0;
    
    @field
    private byte tipo07 = 0;
    @field 
    private double qtde07 = 0;
    @field 
    private byte tipoqtde07 = 0;
    @field
    private double vd07 = 0;
    
    @field
    private byte tipo08 = 0;
    @field 
    private double qtde08 = 0;
    @field 
    private byte tipoqtde08 = 0;
    @field
    private double vd08 = 0;
    
    @field
    private byte tipo09 = 0;
    @field 
    private double qtde09 = 0;
    @field 
    private byte tipoqtde09 = 0;
    @field
    private double vd09 = 0;
    
    @field
    private byte tipo10 = 0;
    @field 
    private double qtde10 = 0;
    @field 
    private byte tipoqtde10 = 0;
    @field
    private double vd10 = 0;
    
    @field
    private byte tipo11 = 0;
    @field 
    private double qtde11 = 0;
    @field 
    private byte tipoqtde11 = 0;
    @field
    private double vd11 = 0;
    
    @field
    private byte tipo12 = 0;
    @field 
    private double qtde12 = 0;
    @field 
    private byte tipoqtde12 = 0;
    @field
    private double vd12 = 0;
    
    /**
     * The household-measure block is three separate values: an int, a byte named
     * decimalmedidacaseira and a byte type code. They are stored independently, and no method here
     * combines or cross-checks them.
     */
    @field
    private int medidacaseira = 0;
    @field
    private byte decimalmedidacaseira = 0;
    @field
    private byte tipomedidacaseira = 0;
    
    /**
     * Leaves every field at its declared default: numbers at zero and strings empty, none of them
     * null.
     */
    public ProdutoNutricionalData() {}

    /**
     * Returns the stored double, so a whole-number key set earlier comes back with a fractional
     * part, for example 42 read back as 42.0.
     */
    public double getProduto_Id() {
        return produto_Id;
    }

    public void setProduto_Id(double produto_Id) {
        this.produto_Id = produto_Id;
    }

    public String getLayout() {
        return layout;
    }

    /**
     * The only setter that normalises its input: "  A1 " is stored as "A1". Passing null throws
     * NullPointerException from trim() before the field changes, whereas the other string setters
     * accept null.
     */
    public void setLayout(String layout) {
        this.layout = layout.trim();
    }

    public String getLinha01() {
        return linha01;
    }

    /**
     * Stores the argument as is; the 60-character bound is not checked here.
     */
    public void setLinha01(String linha01) {
        this.linha01 = linha01;
    }

    public String getLinha02() {
        return linha02;
    }

    public void setLinha02(String linha02) {
        this.linha02 = linha02;
    }

    public String getLinha03() {
        return linha03;
    }

    public void setLinha03(String linha03) {
        this.linha03 = linha03;
    }

    public String getLinha04() {
        return linha04;
    }

    public void setLinha04(String linha04) {
        this.linha04 = linha04;
    }

    public String getLinha05() {
        return linha05;
    }

    public void setLinha05(String linha05) {
        this.linha05 = linha05;
    }

    public String getLinha06() {
        return linha06;
    }

    public void setLinha06(String linha06) {
        this.linha06 = linha06;
    }

    public String getLinha07() {
        return linha07;
    }

    public void setLinha07(String linha07) {
        this.linha07 = linha07;
    }

    public String getLinha08() {
        return linha08;
    }

    public void setLinha08(String linha08) {
        this.linha08 = linha08;
    }

    public String getLinha09() {
        return linha09;
    }

    public void setLinha09(String linha09) {
        this.linha09 = linha09;
    }

    public String getLinha10() {
        return linha10;
    }

    public void setLinha10(String linha10) {
        this.linha10 = linha10;
    }

    public String getLinha11() {
        return linha11;
    }

    public void setLinha11(String linha11) {
        this.linha11 = linha11;
    }

    public String getLinha12() {
        return linha12;
    }

    public void setLinha12(String linha12) {
        this.linha12 = linha12;
    }

    public String getLinha13() {
        return linha13;
    }

    public void setLinha13(String linha13) {
        this.linha13 = linha13;
    }

    public String getLinha14() {
        return linha14;
    }

    public void setLinha14(String linha14) {
        this.linha14 = linha14;
    }

    public String getLinha15() {
        return linha15;
    }

    public void setLinha15(String linha15) {
        this.linha15 = linha15;
    }

    public String getLinha16() {
        return linha16;
    }

    public void setLinha16(String linha16) {
        this.linha16 = linha16;
    }

    public String getLinha17() {
        return linha17;
    }

    public void setLinha17(String linha17) {
        this.linha17 = linha17;
    }

    public String getLinha18() {
        return linha18;
    }

    public void setLinha18(String linha18) {
        this.linha18 = linha18;
    }

    public String getLinha19() {
        return linha19;
    }

    public void setLinha19(String linha19) {
        this.linha19 = linha19;
    }

    public String getLinha20() {
        return linha20;
    }

    public void setLinha20(String linha20) {
        this.linha20 = linha20;
    }

    /**
     * Plain accessor pair for the byte code; no mapping to meaning happens in this class.
     */
    public byte getTipoinfnutricional() {
        return tipoinfnutricional;
    }

    public void setTipoinfnutricional(byte tipoinfnutricional) {
        this.tipoinfnutricional = tipoinfnutricional;
    }

    public double getPorcao() {
        return porcao;
    }

    /**
     * No check against the 0 to 10000000 range: setPorcao(-5) stores -5.0, and any rejection
     * happens outside this class.
     */
    public void setPorcao(double porcao) {
        this.porcao = porcao;
    }

    public byte getTipoporcao() {
        return tipoporcao;
    }

    public void setTipoporcao(byte tipoporcao) {
        this.tipoporcao = tipoporcao;
    }

    public String getDescporcao() {
        return descporcao;
    }

    public void setDescporcao(String descporcao) {
        this.descporcao = descporcao;
    }

    /**
     * Accessors for groups 01 to 12 follow one pattern: each getter returns its own field and each
     * setter overwrites only that field. For example, setting qtde01 leaves tipo01, tipoqtde01 and
     * vd01 untouched.
     */
    public byte getTipo01() {
        return tipo01;
    }

    public void setTipo01(byte tipo01) {
        this.tipo01 = tipo01;
    }

    public double getQtde01() {
        return qtde01;
    }

    public void setQtde01(double qtde01) {
        this.qtde01 = qtde01;
    }

    public byte getTipoqtde01() {
        return tipoqtde01;
    }

    public void setTipoqtde01(byte tipoqtde01) {
        this.tipoqtde01 = tipoqtde01;
    }

    public double getVd01() {
        return vd01;
    }

    /**
     * vd01 is stored as given and is not computed from qtde01, from EnmNutricional or from any
     * other field in this class.
     */
    public void setVd01(double vd01) {
        this.vd01 = vd01;
    }

    public byte getTipo02() {
        return tipo02;
    }

    public void setTipo02(byte tipo02) {
        this.tipo02 = tipo02;
    }

    public double getQtde02() {
        return qtde02;
    }

    public void setQtde02(double qtde02) {
        this.qtde02 = qtde02;
    }

    public byte getTipoqtde02() {
        return tipoqtde02;
    }

    public void setTipoqtde02(byte tipoqtde02) {
        this.tipoqtde02 = tipoqtde02;
    }

    public double getVd02() {
        return vd02;
    }

    public void setVd02(double vd02) {
        this.vd02 = vd02;
    }

    public byte getTipo03() {
        return tipo03;
    }

    public void setTipo03(byte tipo03) {
        this.tipo03 = tipo03;
    }

    public double getQtde03() {
        return qtde03;
    }

    public void setQtde03(double qtde03) {
        this.qtde03 = qtde03;
    }

    public byte getTipoqtde03() {
        return tipoqtde03;
    }

    public void setTipoqtde03(byte tipoqtde03) {
        this.tipoqtde03 = tipoqtde03;
    }

    public double getVd03() {
        return vd03;
    }

    public void setVd03(double vd03) {
        this.vd03 = vd03;
    }

    public byte getTipo04() {
        return tipo04;
    }

    public void setTipo04(byte tipo04) {
        this.tipo04 = tipo04;
    }

    public double getQtde04() {
        return qtde04;
    }

    public void setQtde04(double qtde04) {
        this.qtde04 = qtde04;
    }

    public byte getTipoqtde04() {
        return tipoqtde04;
    }

    public void setTipoqtde04(byte tipoqtde04) {
        this.tipoqtde04 = tipoqtde04;
    }

    public double getVd04() {
        return vd04;
    }

    public void setVd04(double vd04) {
        this.vd04 = vd04;
    }

    public byte getTipo05() {
        return tipo05;
    }

    public void setTipo05(byte tipo05) {
        this.tipo05 = tipo05;
    }

    public double getQtde05() {
        return qtde05;
    }

    public void setQtde05(double qtde05) {
        this.qtde05 = qtde05;
    }

    public byte getTipoqtde05() {
        return tipoqtde05;
    }

    public void setTipoqtde05(byte tipoqtde05) {
        this.tipoqtde05 = tipoqtde05;
    }

    public double getVd05() {
        return vd05;
    }

    public void setVd05(double vd05) {
        this.vd05 = vd05;
    }

    public byte getTipo06() {
        return tipo06;
    }

    public void setTipo06(byte tipo06) {
        this.tipo06 = tipo06;
    }

    public double getQtde06() {
        return qtde06;
    }

    public void setQtde06(double qtde06) {
        this.qtde06 = qtde06;
    }

    public byte getTipoqtde06() {
        return tipoqtde06;
    }

    public void setTipoqtde06(byte tipoqtde06) {
        this.tipoqtde06 = tipoqtde06;
    }

    public double getVd06() {
        return vd06;
    }

    public void setVd06(double vd06) {
        this.vd06 = vd06;
    }

    public byte getTipo07() {
        return tipo07;
    }

    public void setTipo07(byte tipo07) {
        this.tipo07 = tipo07;
    }

    public double getQtde07() {
        return qtde07;
    }

    public void setQtde07(double qtde07) {
        this.qtde07 = qtde07;
    }

    public byte getTipoqtde07() {
        return tipoqtde07;
    }

    public void setTipoqtde07(byte tipoqtde07) {
        this.tipoqtde07 = tipoqtde07;
    }

    public double getVd07() {
        return vd07;
    }

    public void setVd07(double vd07) {
        this.vd07 = vd07;
    }

    public byte getTipo08() {
        return tipo08;
    }

    public void setTipo08(byte tipo08) {
        this.tipo08 = tipo08;
    }

    public double getQtde08() {
        return qtde08;
    }

    public void setQtde08(double qtde08) {
        this.qtde08 = qtde08;
    }

    public byte getTipoqtde08() {
        return tipoqtde08;
    }

    public void setTipoqtde08(byte tipoqtde08) {
        this.tipoqtde08 = tipoqtde08;
    }

    public double getVd08() {
        return vd08;
    }

    public void setVd08(double vd08) {
        this.vd08 = vd08;
    }

    public byte getTipo09() {
        return tipo09;
    }

    public void setTipo09(byte tipo09) {
        this.tipo09 = tipo09;
    }

    public double getQtde09() {
        return qtde09;
    }

    public void setQtde09(double qtde09) {
        this.qtde09 = qtde09;
    }

    public byte getTipoqtde09() {
        return tipoqtde09;
    }

    public void setTipoqtde09(byte tipoqtde09) {
        this.tipoqtde09 = tipoqtde09;
    }

    public double getVd09() {
        return vd09;
    }

    public void setVd09(double vd09) {
        this.vd09 = vd09;
    }

    public byte getTipo10() {
        return tipo10;
    }

    public void setTipo10(byte tipo10) {
        this.tipo10 = tipo10;
    }

    public double getQtde10() {
        return qtde10;
    }

    public void setQtde10(double qtde10) {
        this.qtde10 = qtde10;
    }

    public byte getTipoqtde10() {
        return tipoqtde10;
    }

    public void setTipoqtde10(byte tipoqtde10) {
        this.tipoqtde10 = tipoqtde10;
    }

    public double getVd10() {
        return vd10;
    }

    public void setVd10(double vd10) {
        this.vd10 = vd10;
    }

    public byte getTipo11() {
        return tipo11;
    }

    public void setTipo11(byte tipo11) {
        this.tipo11 = tipo11;
    }

    public double getQtde11() {
        return qtde11;
    }

    public void setQtde11(double qtde11) {
        this.qtde11 = qtde11;
    }

    public byte getTipoqtde11() {
        return tipoqtde11;
    }

    public void setTipoqtde11(byte tipoqtde11) {
        this.tipoqtde11 = tipoqtde11;
    }

    public double getVd11() {
        return vd11;
    }

    public void setVd11(double vd11) {
        this.vd11 = vd11;
    }

    /**
     * Group 12 is the last. No accessor takes a group number, so code that loops over groups must
     * call each numbered method by name.
     */
    public byte getTipo12() {
        return tipo12;
    }

    public void setTipo12(byte tipo12) {
        this.tipo12 = tipo12;
    }

    public double getQtde12() {
        return qtde12;
    }

    public void setQtde12(double qtde12) {
        this.qtde12 = qtde12;
    }

    public byte getTipoqtde12() {
        return tipoqtde12;
    }

    public void setTipoqtde12(byte tipoqtde12) {
        this.tipoqtde12 = tipoqtde12;
    }

    public double getVd12() {
        return vd12;
    }

    /**
     * Like the other group setters, this overwrites only vd12 and returns nothing to chain on.
     */
    public void setVd12(double vd12) {
        this.vd12 = vd12;
    }

    /**
     * Returns the int exactly as stored; no other field, including decimalmedidacaseira, is
     * combined with it here.
     */
    public int getMedidacaseira() {
        return medidacaseira;
    }

    /**
     * Accepts any int, including zero and negatives, with no range annotation behind it.
     */
    public void setMedidacaseira(int medidacaseira) {
        this.medidacaseira = medidacaseira;
    }

    public byte getDecimalmedidacaseira() {
        return decimalmedidacaseira;
    }

    /**
     * Any byte is accepted, including negative values, and the int amount is not adjusted when
     * this changes.
     */
    public void setDecimalmedidacaseira(byte decimalmedidacaseira) {
        this.decimalmedidacaseira = decimalmedidacaseira;
    }

    public byte getTipomedidacaseira() {
        return tipomedidacaseira;
    }

    /**
     * Last setter of the class. Like the others it returns void, so calls cannot be chained, and
     * it has no effect on the other two household-measure fields.
     */
    public void setTipomedidacaseira(byte tipomedidacaseira) {
        this.tipomedidacaseira = tipomedidacaseira;
    }
    
}
