/*
 * Bonus-type voucher built on Devol with reason -1 and the bonus reason type, so
 * criticaCpfCnpjCliente skips the missing-customer error on inclusion. Its product value and bonus
 * list code are read from DEVOL_BONIFICACAO.
 */
package br.com.brivavel.visualstore.devolucao.cadastro.devol;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;

public class DevolBonificado extends Devol {

    public DevolBonificado(Conexao con) {
        super(con);
        // The bonus voucher starts with reason -1 and the bonus reason type.
        data.setMotivo((short) -1);
        data.setTipoMotivo(DevolData.MOTIVO_BONIFICADO);

    }

    /**
     * Sums quantity times list price over this voucher's bonus items, matched by bonus code and
     * product. atualizaValorBonificado calls it.
     */
    public static double getValorProdutos(Conexao con, int codigo) {
        double valor = 0;
        IRecordSet rst = con.getRecordSet(
                " select SUM(DB.quantidade * DP.preco) as VALOR from devol_bonificacao DB "
                        + " inner join bonificacao_produto DP on DB.codigo_bonificacao = DP.codigo and DB.produto_id = DP.produto_id "
                        + " where DB.codigo_devol = " + con.toString(codigo));
        if (rst.next()) {
            valor = rst.getDouble("valor");
        }
        rst.close();
        return valor;
    }

    /**
     * Returns the bonus list code from the first matching row, or -1 when the voucher has none.
     */
    public int getCodLista() {
        int codLista = -1;
        IRecordSet rst = getConexao().getRecordSet(
                "SELECT CODIGO_BONIFICACAO FROM DEVOL_BONIFICACAO WHERE CODIGO_DEVOL = " + getConexao().toString(data.getCodigo()));
        if (rst.next()) {
            codLista = rst.getInt("CODIGO_BONIFICACAO");
        }
        rst.close();
        return codLista;
    }

}
