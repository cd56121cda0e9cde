/*
 * Base for the record objects that ParamTipoGenerico edits: each subclass exposes its key, maps
 * its fields from a record set, resets and validates itself, while the ParamTipoEnum given at
 * construction names the table and key column.
 */
package br.com.brivavel.visualstore.generico.parametro.tipo;

import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.generico.log.InfoLog;
import br.com.brivavel.visualstore.parametro.cadastro.tipo.ParamTipoEnum;

public abstract class ParamTipoGenericoData extends InfoLog implements Cloneable {

    private ParamTipoEnum ptEnum; // OBJETO DE ENUM

    public ParamTipoGenericoData(ParamTipoEnum ptEnum) {
        this.ptEnum = ptEnum;
    }

    public ParamTipoEnum getEnum() {
        return ptEnum;
    }

    public abstract int getIndice();

    public abstract void setIndice(int indice);

    public abstract void reset();

    public abstract void setCampos(IRecordSet rst);

    /**
     * Reads the key from the enum's key column before the other fields; editar fills data this
     * way.
     */
    protected void setAll(IRecordSet rst) {
        setIndice(rst.getInt(getEnum().getIndice()));
        setCampos(rst);
    }

    public abstract void criticar();

    @Override
    public Object clone() {
        try {
            // find casts this result, so a failed copy comes back as null.
            return super.clone();
        } catch (Exception e) {
            return null;
        }
    }

}
