/*
 * Keeps installment plans in the PARC_PLANO table, with one PARC_PLANO_PARCELA row per installment
 * holding its factor, TEF type and interest type. All state lives in the public data object.
 * incluir or editar fill it and set the mode, and the caller may change it. salvar then validates
 * it through critica, writes header and installments in one transaction on the main connection,
 * and mirrors the same rows to a separately opened Mdb connection. excluir removes rows from both
 * tables on both connections, and failures are not thrown but added to data.erros, so callers
 * check that list after each call.
 */
package br.com.brivavel.visualstore.parcelamento.planos;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.Pontos_Senha;

import java.sql.SQLException;

/**
 * Permission checks, connection, transactions and SQL execution come from Base; the constructor
 * sets the connection and user that every other method relies on.
 */
public class Plano extends Base
{
    /**
     * Header table, keyed by CODIGO; queried by existe, editar, salvar and excluir.
     */
    private String tabela = "PARC_PLANO";
    /**
     * Installment table, keyed by CODIGO plus NROPARCELA.
     */
    private String tabelaparc = "PARC_PLANO_PARCELA";
    /**
     * Public and shared with callers, who read results and errors from it and may edit it between
     * calls.
     */
    public PlanoData data = new PlanoData();

    public Plano(Conexao banco, int usuario)
    {
        this.setConexao(banco);
        this.setUsuario(usuario);
    }

    /**
     * Fills all 48 slots, not only nroparcelas. The factor for x is (1+taxa/100)^(x-1)/x truncated
     * to 4 places: with taxa 2, x=1 gives 1.0, x=2 gives 1.02/2=0.51 and x=3 gives
     * 1.0404/3=0.3468, so factor times x is the compounded total that critica later classes as
     * interest.
     */
    public void calcularparcelas()
    {
        double um = 1;
        for (int x = 1; x <= 48; x++)
        {
            data.setFator(x, Funcoes.doubleTruncation((um/(double)x), 4));
            data.setTipoTef(x, 1);
            // um grows only after the factor is set, so installment 1 always gets factor 1.
            um += um * (data.getTaxa()/100);
            // Only unset or non-positive interest types become 2; positive values already in data
            // are kept.
            if (data.getTipoJuros(x) <= 0)
            {
                data.setTipoJuros(x, 2);
            }
        }
    }

    /**
     * Resets data to a blank plan of 12 installments with zero rate; with taxa 0 every factor is
     * 1/x truncated. The code stays 0 until salvar assigns max plus one.
     */
    public void incluir()
    {
        // Errors are cleared first so each call reports only its own failures.
        data.erros.inicializar();
        if (super.permissao(Pontos_Senha.PARCELAMENTO_PLANO_INCLUIR))
        {
            data.setCodigo(0);
            data.setDescricao("");
            data.setTaxa(0);
            data.setNroparcelas(12);
            data.setPrioridadeEntrada(0);
            data.setPrioridadePlano(0);
            this.calcularparcelas();
            data.setInclusao();
        }
        else
        {
            data.erros.gerarErro("21590 - Sem Permissão");
        }
    }

    /**
     * Returns true and enters edit mode only when the user may view plans and the plan exists;
     * otherwise it returns false with a message in data.erros.
     */
    public boolean editar(int codigo)
    {
        double um = 1;
        data.erros.inicializar();
        if (super.permissao(Pontos_Senha.PARCELAMENTO_PLANO_VISUALIZAR))
        {
            SQLCreator objSqlCreator = new SQLCreator(tabela);
            objSqlCreator.addCampo("*");
            objSqlCreator.addCampo("CODIGO",this.toString(codigo),true);
            IRecordSet rst = this.getRecordSet(objSqlCreator.getSelect());
            if (rst.next())
            {
                data.setCodigo(rst.getInt("CODIGO"));
                data.setDescricao(rst.getString("DESCRICAO"));
                data.setTaxa(rst.getDouble("TAXA"));
                data.setNroparcelas(rst.getInt("NROPARCELAS"));
                data.setPrioridadeEntrada(rst.getInt("PRIORIDADEENTRADA"));
                data.setPrioridadePlano(rst.getInt("PRIORIDADEPLANO"));
                rst.close();
                // Gerar Valores padrão para os fatores
                for (int x = 1; x <= 48; x++)
                {
                    // Unlike calcularparcelas, um stays 1 here, so each default is plain 1/x
                    // regardless of TAXA; stored rows overwrite these below.
                    data.setFator(x, Funcoes.doubleTruncation((um/(double)x), 4));
                    data.setTipoTef(x, 1);
                    data.setTipoJuros(x, 2);
                }
                // Ler Parcelas
                objSqlCreator = new SQLCreator(tabelaparc);
                objSqlCreator.addCampo("*");
                objSqlCreator.addCampo("CODIGO",this.toString(codigo),true);
                rst = this.getRecordSet(objSqlCreator.getSelect());
                // Every stored row is loaded, even those above NROPARCELAS; NROPARCELA must lie
                // within 0..48 or the array write throws.
                while (rst.next())
                {
                    data.setFator(rst.getInt("NROPARCELA"), rst.getDouble("FATOR"));
                    data.setTipoTef(rst.getInt("NROPARCELA"), rst.getInt("TIPOTEF"));
                    data.setTipoJuros(rst.getInt("NROPARCELA"), rst.getInt("TIPOJUROS"));
                }
                rst.close();
                rst = null;
                
                data.setEdicao();
                objSqlCreator = null;
                return true;
            }
            rst.close();
            rst = null;
            data.erros.gerarErro("Plano não cadastrado.");
            return false;
        }
        else
        {
            data.erros.gerarErro("21589 - Sem Permissão");
            return false;
        }
    }

    /**
     * Returns the affected row count of the last statement run: the header write when it fails,
     * else the last installment insert, or 0 when validation fails.
     */
    public int salvar()
    {
        int retorno = 0;
        data.erros.inicializar();
        if (data.isInclusao())
        {
            // In inclusion mode the code is still the one set by incluir (0 unless changed), so
            // this rejects a plan already stored under it.
            if(this.existe(data.getCodigo()))
            {
                data.erros.gerarErro("Plano já cadastrado.");
                return 0;
            }
        }
        // Validation runs before the edit-permission check, so all messages are collected
        // together.
        this.critica();
        if (data.isEdicao())
        {
            if (!super.permissao(Pontos_Senha.PARCELAMENTO_PLANO_EDITAR))
            {
                data.erros.gerarErro("21591 - Sem Permissão");
            }
        }
        if (!data.erros.getErro())
        {
            if (data.isInclusao())
            {
                // The new code is the current maximum plus one, e.g. a maximum of 7 gives 8; with
                // no row returned it starts at 1.
                IRecordSet rst = this.getConexao().getRecordSet("select max(codigo) as ultimo from "+tabela);
                if (rst.next()){ data.setCodigo(rst.getInt("ultimo") + 1);} else { data.setCodigo(1); }
                rst.close();
                if (this.existe(data.getCodigo()))
                {
                    data.erros.gerarErro("Plano já cadastrado.");
                }
            }
            // Header and installment writes share this transaction; only a failed header write
            // rolls back.
            this.beginTrans();
            SQLCreator objSqlCreator = new SQLCreator(tabela);
            objSqlCreator.addCampo("CODIGO",this.toString(data.getCodigo()),true);
            objSqlCreator.addCampo("DESCRICAO",this.toString(Funcoes.mid(data.getDescricao(),0,50)));
            objSqlCreator.addCampo("TAXA",this.toString(data.getTaxa()));
            objSqlCreator.addCampo("NROPARCELAS",this.toString(data.getNroparcelas()));
            objSqlCreator.addCampo("PRIORIDADEENTRADA",this.toString(data.getPrioridadeEntrada()));
            objSqlCreator.addCampo("PRIORIDADEPLANO",this.toString(data.getPrioridadePlano()));
            //Atualizar a tabela no banco.
            if (data.isEdicao())
            {
                retorno = this.executeSQL(objSqlCreator.getUpdate());
            }
            else
            {
                retorno = this.executeSQL(objSqlCreator.getInsert());
            }
            if (retorno <= 0)
            {
                data.erros.gerarErro("Erro de atualização.");
                this.roolbackTrans();
                return retorno;
            }
            data.setEdicao(); // SERÁ EDICAO PRÓXIMO SALVAR !
            objSqlCreator = new SQLCreator(tabelaparc);
            objSqlCreator.addCampo("CODIGO",this.toString(data.getCodigo()),true);
            // Existing installments are deleted and reinserted, so lowering nroparcelas removes
            // the surplus rows.
            this.executeSQL(objSqlCreator.getDelete());

            // Insert results are not checked. A count above 48 would make getFator throw, but
            // critica walks the same range first.
            for (int x = 1 ; x <= data.getNroparcelas(); x++)
            {
                objSqlCreator.initialize();
                objSqlCreator.addCampo("CODIGO",this.toString(data.getCodigo()),true);
                objSqlCreator.addCampo("NROPARCELA",this.toString(x),true);
                objSqlCreator.addCampo("FATOR",this.toString(data.getFator(x)));
                objSqlCreator.addCampo("TIPOTEF",this.toString(data.getTipoTef(x)));
                objSqlCreator.addCampo("TIPOJUROS",this.toString(data.getTipoJuros(x)));
                retorno = this.executeSQL(objSqlCreator.getInsert());
            }
            this.commitTrans();
            // The Mdb copy is written after commit, so its failures leave the main database saved.
            updatemdb();
            objSqlCreator = null;
        }
        return retorno;
    }

    /**
     * Permission and existence failures are both collected before anything runs. The returned
     * count is that of the installment delete, so a plan with no installment rows returns 0 even
     * when its header was removed.
     */
    public int excluir(int codigo)
    {
        int retorno = 0;
        data.erros.inicializar();
        if (!super.permissao(Pontos_Senha.PARCELAMENTO_PLANO_EXCLUIR))
        {
            data.erros.gerarErro("21592 - Sem Permissão");
        }
        if (!this.existe(codigo))
        {
            data.erros.gerarErro("Plano não cadastrado.");
        }
        if (!data.erros.getErro())
        {
            SQLCreator objSqlCreator = new SQLCreator(tabela);
            objSqlCreator.addCampo("CODIGO",this.toString(codigo),true);
            retorno = this.executeSQL(objSqlCreator.getDelete());
            if (retorno <= 0)
            {
                data.erros.gerarErro("Erro de exclusão.");
            }
            objSqlCreator = new SQLCreator(tabelaparc);
            objSqlCreator.addCampo("CODIGO",this.toString(codigo),true);
            retorno = this.executeSQL(objSqlCreator.getDelete());
            this.deletemdb(codigo);
            objSqlCreator = null;
        }
        return retorno;
    }

    /**
     * Adds a message for each rule broken and never stops early. Each installment is classed by
     * its factor times its number, truncated to 4 places. Below 1 is a discount (type 2 or 3
     * accepted), above 1 is interest (1 or 2), and exactly 1 accepts only 2. With taxa 2,
     * installment 3 gives 0.3468*3=1.0404, so type 1 or 2 passes.
     */
    private void critica()
    {
        switch (data.getOperacao())
        {
            case 1:
            case 2: break;
            default: data.erros.gerarErro("Operação inválida."); break;
        }
        
        // getDescricao must not be null, or trim throws; whitespace-only text counts as empty.
        if (data.getDescricao().trim().toString().equals("")){data.erros.gerarErro("Descrição Inválida. Deve ser preenchida.");}
        if (data.getTaxa() < 0) {data.erros.gerarErro("Taxa Inválida. Deve ser maior ou igual a Zero");}
        if (data.getNroparcelas() < 1) {data.erros.gerarErro("Numero de Parcelas Inválido. Deve ser maior que Zero.");}
        // Each index up to nroparcelas is read, so a count above 48 throws here.
        for (int x = 1; x <= data.getNroparcelas(); x++)
        {
            // With taxa 0 a factor such as 0.3333 at x=3 gives just under 1, landing in the
            // discount branch, where the default type 2 is still accepted.
            double valor = Funcoes.doubleTruncation(data.getFator(x) * x , 4);
            if (valor < 1)
            {
                // Desconto
                if (!(data.getTipoJuros(x) >= 2))
                {
                    data.erros.gerarErro("Tipo Juros da Parcela " + Funcoes.format(x, "00") + " Inválido. Deve ser 2-Sem Juros ou 3-Desconto");
                }
            }
            else if (valor > 1)
            {
                // Juros
                if (!(data.getTipoJuros(x) <= 2))
                {
                    data.erros.gerarErro("Tipo Juros da Parcela " + Funcoes.format(x, "00") + " Inválido. Deve ser 1-Com Juros ou 2-Sem Juros");
                }
            }
            else
            {
                // Sem Juros
                if (data.getTipoJuros(x) != 2)
                {
                    data.erros.gerarErro("Tipo Juros da Parcela " + Funcoes.format(x, "00") + " Inválido. Deve ser 2-Sem Juros");
                }
            }
            if ((data.getTipoTef(x) < 1) || (data.getTipoTef(x) > 2))
            {
                data.erros.gerarErro("Tipo Tef da Parcela " + Funcoes.format(x, "00") + " Inválido. Deve ser 1 ou 2");
            }
        }
    }

    /**
     * True when a PARC_PLANO row with this code exists on the main connection.
     */
    private boolean existe(int codigo)
    {
        boolean retorno = false;
        SQLCreator objSqlCreator = new SQLCreator(tabela);
        objSqlCreator.addCampo("CODIGO",this.toString(codigo),true);
        retorno =  objSqlCreator.getExiste(this.getConexao());
        objSqlCreator = null;
        return retorno;
    }

    /**
     * Upserts the header and each installment on a fresh Mdb connection, checking every row with
     * getExiste and then inserting or updating it. Errors are logged and printed, not added to
     * data.erros; only a null connection is reported there.
     */
    private void updatemdb()
    {
        Conexao ConexaoMdbParam = Application.getInstance().getNovaConexaoMdb();
        if (ConexaoMdbParam == null)
        {
            data.erros.gerarErro("Erro conexão com o Mdb Param nula.");
            return;
        }
        try
        {
            SQLCreator objSqlCreator = new SQLCreator("PARC_PLANO");

            objSqlCreator.addCampo("CODIGO",ConexaoMdbParam.toString(data.getCodigo()),true);
            objSqlCreator.addCampo("DESCRICAO", ConexaoMdbParam.toString(data.getDescricao()));
            objSqlCreator.addCampo("TAXA", ConexaoMdbParam.toString(data.getTaxa()));
            objSqlCreator.addCampo("NROPARCELAS", ConexaoMdbParam.toString(data.getNroparcelas()));
            objSqlCreator.addCampo("PRIORIDADEENTRADA", ConexaoMdbParam.toString(data.getPrioridadeEntrada()));
            objSqlCreator.addCampo("PRIORIDADEPLANO", ConexaoMdbParam.toString(data.getPrioridadePlano()));
            // The Mdb header carries an extra TIPOJUROS column, always written as 0.
            objSqlCreator.addCampo("TIPOJUROS", ConexaoMdbParam.toString(0));
            if (!objSqlCreator.getExiste(ConexaoMdbParam))
            {
                ConexaoMdbParam.executeSQL(objSqlCreator.getInsert());
            }
            else
            {
                ConexaoMdbParam.executeSQL(objSqlCreator.getUpdate());
            }

            // Unlike salvar, only rows above the new count are deleted; the lower ones are updated
            // in place below.
            ConexaoMdbParam.executeSQL("DELETE FROM PARC_PLANO_PARCELA WHERE CODIGO = " + toString(data.getCodigo()) +
                                       " AND NROPARCELA > " + toString(data.getNroparcelas()));

            objSqlCreator = new SQLCreator("PARC_PLANO_PARCELA");
            for (int x = 1; x <= data.getNroparcelas(); x++)
            {
                objSqlCreator.initialize();
                objSqlCreator.setTabela("PARC_PLANO_PARCELA");
                objSqlCreator.addCampo("CODIGO", this.toString(data.getCodigo()),true);
                objSqlCreator.addCampo("NROPARCELA", this.toString(x),true);
                objSqlCreator.addCampo("FATOR", this.toString(data.getFator(x)));
                objSqlCreator.addCampo("TIPOTEF", this.toString(data.getTipoTef(x)));
                objSqlCreator.addCampo("TIPOJUROS", this.toString(data.getTipoJuros(x)));
                if (!objSqlCreator.getExiste(ConexaoMdbParam))
                {
                    ConexaoMdbParam.executeSQL(objSqlCreator.getInsert());
                }
                else
                {
                    ConexaoMdbParam.executeSQL(objSqlCreator.getUpdate());
                }
            }
        }
        catch (Exception e) {br.com.brivavel.visualstore.Sistema.log.write("Erro na atualizacao de PARC_PLANO"); e.printStackTrace();}
        // Closing runs after the first block even when it threw, since that block catches every
        // Exception.
        try { ConexaoMdbParam.close(); } catch (SQLException e) {br.com.brivavel.visualstore.Sistema.log.write("Erro no fechamento de PARC_PLANO"); e.printStackTrace();}
    }

    /**
     * Removes header and installment rows for the code from a fresh Mdb connection, with the same
     * null check, logging and close as updatemdb.
     */
    private void deletemdb(int codigo)
    {
        Conexao ConexaoMdbParam = Application.getInstance().getNovaConexaoMdb();
        if (ConexaoMdbParam == null)
        {
            data.erros.gerarErro("Erro conexão com o Mdb Param nula.");
            return;
        }
        try
        {
            SQLCreator objSqlCreator = new SQLCreator("PARC_PLANO");
            objSqlCreator.addCampo("CODIGO",ConexaoMdbParam.toString(codigo),true);
            ConexaoMdbParam.executeSQL(objSqlCreator.getDelete());
            objSqlCreator = new SQLCreator("PARC_PLANO_PARCELA");
            objSqlCreator.addCampo("CODIGO",ConexaoMdbParam.toString(codigo),true);
            ConexaoMdbParam.executeSQL(objSqlCreator.getDelete());
        }
        catch (Exception e) {br.com.brivavel.visualstore.Sistema.log.write("Erro na exclusao de PARC_PLANO"); e.printStackTrace();}
        try { ConexaoMdbParam.close(); } catch (SQLException e) {br.com.brivavel.visualstore.Sistema.log.write("Erro no fechamento de PARC_PLANO"); e.printStackTrace();}
    }
}
