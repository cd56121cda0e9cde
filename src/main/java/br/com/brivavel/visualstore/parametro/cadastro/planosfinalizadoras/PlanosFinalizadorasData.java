/*
 * Holds the two key values of a finalizadora-plan link, both marked @index and both 0 until set;
 * PlanosFinalizadoras passes this object to its base class as values.
 */
package br.com.brivavel.visualstore.parametro.cadastro.planosfinalizadoras;

import br.com.maxicode.core.BaseData;
import br.com.brivavel.generico.validator.index;

public class PlanosFinalizadorasData extends BaseData {
    
    @index
    private int id_Finalizadora = 0;
    @index
    private int id_plano = 0;

    public int getId_Finalizadora() {
        return id_Finalizadora;
    }

    public void setId_Finalizadora(int id_Finalizadora) {
        this.id_Finalizadora = id_Finalizadora;
    }

    public int getId_plano() {
        return id_plano;
    }

    public void setId_plano(int id_plano) {
        this.id_plano = id_plano;
    }
}
