/*
 * Reads and writes the mail-sending settings kept in PARAMETROS_BSP rows 125 to 127. Row 125 packs
 * host, SMTP port, SSL and TLS into one semicolon-separated text, row 126 holds the email address
 * and row 127 the password. editar loads all three into data at once, while salvar writes only the
 * row whose id is data's code. salvar chooses insert or update from data's inclusion state, which
 * existe sets, so existe should run before salvar.
 */
package br.com.brivavel.visualstore.cadastro.email.configuracao;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;

public class EmailConfig extends Base
{

    public EmailConfigData data = new EmailConfigData();
    /**
     * Shared by editar and existe; the bounds select ids 125, 126 and 127.
     */
    String sql = "SELECT * FROM PARAMETROS_BSP WHERE ID>124 and id<128";

    public EmailConfig(Conexao banco, int usuario)
    {
        super.setConexao(banco);
        super.setUsuario(usuario);
    }

    public void incluir()
    {
        data = new EmailConfigData();
    }

    public void editar()
    {
        IRecordSet rst = getRecordSet(sql);
        while (rst.next())
        {
            if (rst.getInt("ID") == 125)
            {
                try
                {
                    // "h;587;1;0" gives port 587, SSL 1 and TLS 0; a missing part or a non-numeric
                    // value ends this block quietly, keeping only the fields set before it.
                    String[] valor = rst.getString("PARAMETRO").split(";");
                    data.setHostName(valor[0]);
                    data.setSmtpPorta(Integer.parseInt(valor[1]));
                    data.setSsl(Integer.parseInt(valor[2].trim()));
                    data.setTls(Integer.parseInt(valor[3].trim()));
                } catch (Exception e)
                {
                }
            }

            if (rst.getInt("ID") == 126)
            {
                data.setEmail(rst.getString("PARAMETRO"));
            }
            if (rst.getInt("ID") == 127)
            {
                data.setSenha(rst.getString("PARAMETRO"));
            }
        }
        rst.close();
        // Marks the data as loaded, so a following salvar updates instead of inserting.
        data.setEdicao();
    }

    public int salvar()
    {
        // Only row 125 is validated; a failure returns -1 without writing anything.
        if (data.getCodigo() == 125)
        {
            if (critica125())
            {
                return -1;
            }
        }
        SQLCreator sql = new SQLCreator("PARAMETROS_BSP");
        sql.addCampo("DESCRICAO", toString(data.getDescricao()));
        // Id 127 is the SMTP password, stored encrypted as Notificacao reads it.
        sql.addCampo("PARAMETRO", toString(data.getCodigo() == 127 ? PWSec.encrypt(data.getParametro()) : data.getParametro()));
        sql.addCampo("TIPO", toString(data.getTipo()));
        sql.addCampo("ID", toString(data.getCodigo()), true);

        return this.executeSQL(!data.isInclusao() ? sql.getUpdate() : sql.getInsert());

    }

    /**
     * Sets data to edit mode when the id is among rows 125 to 127 and to insert mode otherwise,
     * which is how salvar picks update or insert.
     */
    public boolean existe(int codigo)
    {
        IRecordSet rst = getRecordSet(sql);
        while (rst.next())
        {
            if (rst.getInt("ID") == codigo || rst.getInt("ID") == codigo || rst.getInt("ID") == codigo)
            {
                data.setEdicao();
                rst.close();
                return true;
            }
        }
        rst.close();
        data.setInclusao();
        return false;
    }

    /**
     * Returns true when an error was recorded. It needs at least four parts; the port is tested
     * without trimming while SSL and TLS are trimmed, and host, port and SSL are copied into data
     * as they pass.
     */
    private boolean critica125()
    {
        String[] valor = data.getParametro().split(";");
        Erro.inicializar();

        if (valor.length < 4)
        {
            Erro.gerarErro("Parametros insuficientes para id 125");
            return Erro.getErro();
        }

        data.setHostName(valor[0]);

        if (!Funcoes.isInt(valor[1]))
        {
            Erro.gerarErro("Porta smtp não é numérico");
            return Erro.getErro();
        }
        data.setSmtpPorta(Integer.parseInt(valor[1]));

        if (!Funcoes.isInt(valor[2].trim()))
        {
            Erro.gerarErro("Ssl não é numérico");
            return Erro.getErro();
        }
        data.setSsl(Integer.parseInt(valor[2].trim()));

        if (!Funcoes.isInt(valor[3].trim()))
        {
            Erro.gerarErro("Tls não é numérico");
        }

        return Erro.getErro();
    }

}
