/*
 * Maintains special discount records in the Desconto_Especial table for one user and connection,
 * and reports every outcome through the shared data object and its error list rather than by
 * exceptions. incluir or editar fills data and sets inclusion or edit mode. salvar then validates
 * through critica and writes an insert or an update to match. The create, read, edit and delete
 * methods check a Pontos_Senha permission through the base class. locar, confirmar and desfazer
 * move a saved record's situacao between 0, 1 and 2 without going through salvar.
 */
package br.com.brivavel.visualstore.cadastro.descontoespecial;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.Pontos_Senha;
import br.com.brivavel.visualstore.Sistema;

public class DescontoEspecial extends Base {
    /**
     * Table name used by every query built in this class; the literal SQL in salvar, excluir and
     * critica also concatenates it.
     */
    private String Tabela = "Desconto_Especial";
    /**
     * Public state shared with callers: methods read the record fields from here and leave their
     * messages in data.erros, so callers check erros after each call.
     */
    public DescontoEspecialData data = new DescontoEspecialData();

    /**
     * The user code is what permissao is checked against, and salvar stores it as Criacao_Usuario
     * when a new record is inserted.
     */
    public DescontoEspecial(Conexao banco, int usuario) {
        setConexao(banco);
        setUsuario(usuario);
    }

    public void incluir() {
        /*
         * Coloca os campos no Estado Padrão
         * */
        this.data.erros.inicializar();
        // Verificar Permissões

        if (!super.permissao(Pontos_Senha.DESCONTO_ESPECIAL_INCLUIR)) {
            // A denial returns before any field is reset or the mode changes.
            this.data.erros.gerarErro("21582 - Sem Permissão");
            return;
        }

        // Codigo 0 is only a placeholder; salvar replaces it with the next number before
        // inserting.
        data.setCodigo(0);
        data.setAutorizacao("");
        // Dates default to now; the creation date and user set here are only shown to the caller,
        // because salvar writes its own values at insert time.
        data.setCriacao_data(UtilDate.now());
        data.setCriacao_usuario(this.getUsuario());
        data.setData_validade(UtilDate.now());
        data.setDescricao01("");
        data.setDescricao02("");
        data.setDescricao03("");
        data.setDescricao04("");
        data.setDescricao05("");
        data.setLoja(0);
        data.setProduto_id(0);
        data.setSequencial((byte) 0);
        data.setTipo((byte) 0);
        data.setValor(0);
        // Situacao 0 is the only status in which critica lets a record be edited and excluir lets
        // it be deleted.
        data.setSituacao((byte) 0);
        data.setUso_cupom(0);
        data.setUso_data(UtilDate.now());
        data.setUso_loja(0);
        data.setUso_pdv(0);


        /*
         * Desabilita o Modo Edição e Ativa Modo Inclusão
         */
        data.setInclusao();
    }

    /**
     * The parameter is a double, so the int call in editar(String) widens to it; it is passed
     * through toString as the key value for CODIGO.
     */
    public boolean editar(double pCodigo) {
        /*
         * Lê os Dados do DescontoEspecial no Banco de Dados e os coloca
         * nos Campos. Após a leitura, desabilita o modo inclusão e
         * ativa modo edição.
         */
        this.data.erros.inicializar();


        // Reading needs only the view permission; the edit permission is checked later, by salvar.
        if (!super.permissao(Pontos_Senha.DESCONTO_ESPECIAL_VISUALIZAR)) {
            this.data.erros.gerarErro("21581 - Sem Permissão");
            return false;
        }

        SQLCreator objSqlCreator = new SQLCreator(this.Tabela);
        objSqlCreator.addCampo("*");
        objSqlCreator.addCampo("CODIGO", this.toString(pCodigo), true);

        IRecordSet rst = this.getRecordSet(objSqlCreator.getSelect());
        if (!rst.next()) {
            rst.close();
            // The result set is closed before returning, so an unknown code leaves no open cursor.
            data.erros.gerarErro("Desconto Especial não cadastrado.");
            return false;
        }

        // se achou o DescontoEspecial, colocar os dados no objeto de dados
        data.setCodigo(rst.getInt("Codigo"));
        data.setAutorizacao(rst.getString("AUTORIZACAO"));
        data.setCriacao_data(rst.getDate("Criacao_Data"));
        data.setCriacao_usuario(rst.getInt("Criacao_Usuario"));
        data.setData_validade(rst.getDate("Data_Validade"));
        data.setDescricao01(rst.getString("Descricao01"));
        data.setDescricao02(rst.getString("Descricao02"));
        data.setDescricao03(rst.getString("Descricao03"));
        data.setDescricao04(rst.getString("Descricao04"));
        data.setDescricao05(rst.getString("Descricao05"));
        data.setLoja(rst.getInt("Loja"));
        data.setProduto_id(rst.getLong("Produto_id"));
        data.setSequencial(rst.getByte("Sequencial"));
        data.setTipo(rst.getByte("Tipo"));
        data.setValor(rst.getDouble("Valor"));
        data.setSituacao(rst.getByte("Situacao"));
        data.setUso_cupom(rst.getInt("Uso_Cupom"));
        data.setUso_data(rst.getDate("Uso_Data"));
        data.setUso_loja(rst.getInt("Uso_Loja"));
        data.setUso_pdv(rst.getInt("Uso_pdv"));

        rst.close();
        rst = null;

        // ativa edição
        data.setEdicao();

        objSqlCreator = null;

        return true;
    }

    /**
     * Returns the row count from executeSQL, or 0 when validation or permission fails; the caller
     * must read data.erros to tell which happened.
     */
    public int salvar() {
        /*
         * Verifica os dados e se estiver ok, salva no Banco de Dados.
         * Ao final da gravação, habilita modo edição.
         * Inclui se isInclusao(), atualiza se isEdicao().
         *
         * Antes de salvar, aplica as regras básicas com critica().
         * */
        int retorno = 0;
        this.critica();
        if (data.erros.getErro()) {
            return retorno;
        }
        // A new code is the current maximum plus one, e.g. a maximum of 41 gives 42; the else
        // branch covers a query that returns no row.
        if (data.isInclusao()) {
            IRecordSet rst = getConexao().getRecordSet("select max(codigo) as ultimo from " + Tabela);
            if (rst.next()) {
                data.setCodigo(rst.getInt("ultimo") + 1);
            } else {
                data.setCodigo(1);
            }
            rst.close();

        }

        // Verificar Permissões

        critica();
        // After numbering, this guards against the computed code already being present.
        if (data.isInclusao() && this.existe(data.getCodigo())) {
            this.data.erros.gerarErro("Desconto Especial já cadastrado.");
        }

        // salvar checks only the edit permission; the include permission is checked when incluir
        // enters inclusion mode.
        if (data.isEdicao() && !super.permissao(Pontos_Senha.DESCONTO_ESPECIAL_EDITAR)) {
            this.data.erros.gerarErro("21583 - Sem Permissão");
        }

        if (data.erros.getErro()) {
            return retorno;
        }

        SQLCreator objSqlCreator = new SQLCreator(this.Tabela);
        objSqlCreator.addCampo("Codigo", this.toString(data.getCodigo()), true);
        // Autorizacao is rebuilt from the code with a fourteen-digit zero pattern on every save,
        // so any value the caller put in data is not written.
        objSqlCreator.addCampo("Autorizacao", this.toString(Funcoes.format(data.getCodigo(), "00000000000000")));
        objSqlCreator.addCampo("Data_Validade", this.toString(data.getData_validade()));
        objSqlCreator.addCampo("Descricao01", this.toString(Funcoes.mid(data.getDescricao01(), 0, 250)));
        objSqlCreator.addCampo("Descricao02", this.toString(Funcoes.mid(data.getDescricao02(), 0, 250)));
        objSqlCreator.addCampo("Descricao03", this.toString(Funcoes.mid(data.getDescricao03(), 0, 250)));
        objSqlCreator.addCampo("Descricao04", this.toString(Funcoes.mid(data.getDescricao04(), 0, 250)));
        objSqlCreator.addCampo("Descricao05", this.toString(Funcoes.mid(data.getDescricao05(), 0, 250)));
        objSqlCreator.addCampo("Loja", this.toString(data.getLoja()));
        objSqlCreator.addCampo("Produto_id", this.toString(data.getProduto_id()));
        objSqlCreator.addCampo("Sequencial", this.toString(data.getSequencial()));
        objSqlCreator.addCampo("Tipo", this.toString(data.getTipo()));
        objSqlCreator.addCampo("Valor", this.toString(data.getValor()));

        // Creation fields and Situacao are written only on insert, so an update never changes the
        // status; status moves only through atualizarsituacao.
        if (data.isInclusao()) {
            objSqlCreator.addCampo("Criacao_Data", this.toString(UtilDate.now()));
            objSqlCreator.addCampo("Criacao_Usuario", this.toString(this.getUsuario()));
            objSqlCreator.addCampo("Situacao", this.toString(data.getSituacao()));
        }

        if (data.isEdicao()) {
            retorno = executeSQL(objSqlCreator.getUpdate());
        } else {
            retorno = executeSQL(objSqlCreator.getInsert());
        }
        // Success switches to edit mode, so a second salvar on the same data updates the row
        // instead of inserting it again.
        if (retorno <= 0) {
            data.erros.gerarErro("Erro de atualização.");
        } else {
            data.setEdicao();
        }
        objSqlCreator = null;

        return retorno;
    }

    /**
     * Deletion is refused while situacao is above 0, i.e. while the discount is in use or
     * confirmed. All checks run in turn, and the method returns 0 if any of them raised an error.
     */
    public int excluir(int pCodigo) {
        /*
         *
         * Localiza o DescontoEspecial e Exclui do Banco de Dados,
         * verificando as permissões de acesso ao método.
         *
         */
        int retorno = 0;
        this.data.erros.inicializar();


        if (!this.existe(pCodigo)) {
            data.erros.gerarErro("Desconto Especial não cadastrado.");
        }
        IRecordSet rst = getConexao().getRecordSet("select situacao from " + Tabela + " where  codigo=" + getConexao().toString(pCodigo));
        if (rst.next()) {
            if (rst.getInt("situacao") > 0) {
                data.erros.gerarErro("Desconto Em Uso ou já Utilizado.");
            }
        }
        rst.close();
        rst = null;


        if (!super.permissao(Pontos_Senha.DESCONTO_ESPECIAL_EXCLUIR)) {
            this.data.erros.gerarErro("21584 - Sem Permissão");
        }

        if (data.erros.getErro()) {
            return retorno;
        }

        SQLCreator objSqlCreator = new SQLCreator(this.Tabela);
        objSqlCreator.addCampo("Codigo", this.toString(pCodigo), true);

        objSqlCreator.getSelect();
        // Returns the number of deleted rows; 0 or less is reported as an error.
        retorno = executeSQL(objSqlCreator.getDelete());
        if (retorno <= 0) {
            data.erros.gerarErro("Erro de exclusão.");
        }

        if (data.erros.getErro()) {
            objSqlCreator = null;
            return retorno;
        }

        objSqlCreator = null;

        return retorno;
    }

    /**
     * Resets the error list and then checks the record in data. In edit mode the stored situacao
     * must still be 0. In every mode the product and its sequencial must exist in embalagem, the
     * store must exist in lojas, tipo must be 1 to 3 and valor must be positive.
     */
    private void critica() {
        // Aplicar as Regras básicas

        data.erros.inicializar();

        main:
        switch (data.getOperacao()) {
            // Operacao 1 is inclusion mode and needs no status check.
            case 1:
                /*
                 * Inclusão
                 */

                break main;
            // Edit mode reads the stored status again by codigo; a row with status 1 or 2 cannot
            // be edited.
            case 2:
                /*
                 * Edição
                 * Status 1/2 nao editar
                 * Status 0 pode editar
                 * */

                IRecordSet rst = getConexao().getRecordSet("select situacao from " + Tabela + " where  codigo=" + getConexao().toString(data.getCodigo()));
                if (rst.next()) {
                    if (rst.getInt("situacao") > 0) {
                        data.erros.gerarErro("Desconto Em Uso ou já Utilizado.");
                    }
                }
                rst.close();
                rst = null;
                break main;
            // Any other mode is reported, but the remaining field checks still run.
            default:
                data.erros.gerarErro("Operação inválida.");
                break main;
        }


        // Product and sequencial must match one row of embalagem together, not just the product.
        IRecordSet rst = getConexao().getRecordSet("select produto_id from embalagem where  produto_id=" + getConexao().toString(data.getProduto_id()) + " and  sequencia=" + getConexao().toString(data.getSequencial()));
        if (!rst.next()) {
            data.erros.gerarErro("Produto/Embalagem não Cadastrado.");
        }
        rst.close();
        rst = null;

        rst = getConexao().getRecordSet("select codigo from lojas where  codigo=" + getConexao().toString(data.getLoja()));
        if (!rst.next()) {
            data.erros.gerarErro("Loja não Cadastrada.");
        }
        rst.close();
        rst = null;

        // Tipo selects how valor is read, as labelled in getDescTipo: 1 amount off, 2 percentage
        // off, 3 product price.
        if (data.getTipo() < 1 || data.getTipo() > 3) {
            data.erros.gerarErro("Tipo de Valor Inválido. Tipo deve ser 1, 2 ou 3.");
        }


        // Example: tipo 2 with valor 99.5 passes and 100 fails; tipo 1 or 3 has no upper limit
        // here.
        if (data.getValor() <= 0) {
            data.erros.gerarErro("Valor Inválido. Valor deve ser maior que Zero.");
        } else if (data.getTipo() == 2 && data.getValor() >= 100) {
            data.erros.gerarErro("Percentual Inválido. Percentual dever ser menor que 100%.");

        }


        if (data.erros.getErro()) {
            return;
        }

    }

    /**
     * Allowed status moves are 0 to 1 (locar), 1 to 0 (desfazer) and 1 to 2 (confirmar). The
     * current status is read first, and a mismatch ends with the "Situação Inválida" message and a
     * return of 0.
     */
    private int atualizarsituacao(int situacao, int pCodigo, int loja, int pdv, int cupom) {

        int retorno = 0;
        this.data.erros.inicializar();
        if (!super.permissao(Pontos_Senha.DESCONTO_ESPECIAL_EDITAR)) {
            this.data.erros.gerarErro("21583 - Sem Permissão");
            return retorno;
        }
        SQLCreator objSqlCreator = new SQLCreator(this.Tabela);
        objSqlCreator.addCampo("*");
        objSqlCreator.addCampo("CODIGO", this.toString(pCodigo), true);

        IRecordSet rst = this.getRecordSet(objSqlCreator.getSelect());
        if (!rst.next()) {
            rst.close();
            data.erros.gerarErro("Desconto Especial não cadastrado.");
            return retorno;
        }
        // Example: desfazer on a record at status 2 fails here, because only status 1 can go back
        // to 0.
        if (situacao == 0 && (rst.getByte("situacao") != 1)) {
            rst.close();
            data.erros.gerarErro("Situação Inválida");
            return retorno;
        }
        if (situacao == 1 && (rst.getByte("situacao") != 0)) {
            rst.close();
            data.erros.gerarErro("Situação Inválida");
            return retorno;
        }
        if (situacao == 2 && (rst.getByte("situacao") != 1)) {
            rst.close();
            data.erros.gerarErro("Situação Inválida");
            return retorno;
        }
        rst.close();
        rst = null;
        if (data.erros.getErro()) {
            return retorno;
        }
        objSqlCreator = new SQLCreator(this.Tabela);
        objSqlCreator.addCampo("Codigo", this.toString(pCodigo), true);

        objSqlCreator.addCampo("Situacao", this.toString(situacao));
        /*
         * 0-Disponivel
         * 1-Em Uso
         * 2-Confirmada
         */

        if (situacao != 2) {        // Confirmação mantém os dados de uso

            // Locking records where and when the discount was used; undoing writes zeros and the
            // current date over these fields.
            objSqlCreator.addCampo("Uso_Cupom", this.toString(cupom));
            objSqlCreator.addCampo("Uso_Data", this.toString(UtilDate.now()));
            objSqlCreator.addCampo("Uso_Loja", this.toString(loja));
            objSqlCreator.addCampo("Uso_Pdv", this.toString(pdv));
        }


        objSqlCreator.getSelect();
        // The update is keyed only by Codigo and returns the row count.
        retorno = executeSQL(objSqlCreator.getUpdate());

        if (retorno <= 0) {
            data.erros.gerarErro("Erro de atualizacao.");
        }

        if (data.erros.getErro()) {
            objSqlCreator = null;
            return retorno;
        }

        objSqlCreator = null;

        return retorno;
    }

    /**
     * Marks the discount as in use by the given store, pdv and cupom; requires status 0.
     */
    public int locar(int pCodigo, int loja, int pdv, int cupom) {
        return atualizarsituacao(1, pCodigo, loja, pdv, cupom);
    }

    /**
     * Confirms a discount that is currently in use; the usage data written by locar is kept.
     */
    public int confirmar(int codigo) {
        return atualizarsituacao(2, codigo, 0, 0, 0);
    }

    /**
     * Releases a discount in use back to available and sets the store, pdv and cupom to 0.
     */
    public int desfazer(int codigo) {
        return atualizarsituacao(0, codigo, 0, 0, 0);
    }


    /**
     * Checks only for a row with this Codigo, through SQLCreator.getExiste; no permission is
     * checked.
     */
    public boolean existe(int pCodigo) {
        boolean retorno = false;
        SQLCreator objSqlCreator = new SQLCreator(this.Tabela);
        objSqlCreator.addCampo("Codigo", this.toString(pCodigo), true);
        retorno = objSqlCreator.getExiste(this.getConexao());
        objSqlCreator = null;

        return retorno;
    }

    /**
     * Builds a separate instance with user 0 only to run the instance check.
     */
    public static boolean existe(Conexao banco, int pCodigo) {
        /*
         * Recebe uma conexão de banco de dados e um código
         * e retorna true se já existe o código cadastrado
         * ou false se não existe
         * */

        DescontoEspecial obj = new DescontoEspecial(banco, 0);
        return obj.existe(pCodigo);
    }

    /**
     * Values outside 0 to 2 are shown as the number followed by -Indefinida.
     */
    public static String getDescSituacao(byte situacao) {
        if (situacao == 0) {
            return "0-Disponivel";
        }
        if (situacao == 1) {
            return "1-Em Uso";
        }
        if (situacao == 2) {
            return "2-Confirmada";
        }
        return Funcoes.format(situacao, "0") + "-Indefinida";
    }

    /**
     * Labels the tipo values that critica accepts; any other value is shown as the number followed
     * by -Indefinido.
     */
    public static String getDescTipo(byte tipo) {
        if (tipo == 1) {
            return "1-Valor do Desconto";
        }
        if (tipo == 2) {
            return "2-Perc. do Desconto";
        }
        if (tipo == 3) {
            return "3-Valor do Produto";
        }
        return Funcoes.format(tipo, "0") + "-Indefinido";
    }

    /**
     * Finds the code for an authorization number and loads the record through editar(double),
     * which does the permission check. The error list is reset only by that later call.
     */
    public boolean editar(String autorizacao) {

        int codigo = 0;

        SQLCreator objSqlCreator = new SQLCreator(this.Tabela);
        objSqlCreator.addCampo("Codigo");
        objSqlCreator.addCampo("AUTORIZACAO", this.toString(autorizacao), true);

        IRecordSet rst = this.getRecordSet(objSqlCreator.getSelect());
        if (!rst.next()) {
            this.data.erros.gerarErro("Numero de Autorizacao Nao Existe.");
            rst.close();
            rst = null;

            return false;
        }
        codigo = rst.getInt("codigo");
        rst.close();
        rst = null;

        // The int code widens to double, which selects the numeric overload rather than calling
        // this one again.
        return this.editar(codigo);


    }


    /**
     * Manual run: loads the application configuration, creates a record with value 1 and saves it,
     * then tries to lock code 1 for store 2, pdv 3 and cupom 4, logging the error text after each
     * step.
     */
    public static void main(String[] args) {

        Application.ArquivoConf = "c:/java/eclipse/VM_VisualStore_Adm.conf";
        Application.initialize();


        DescontoEspecial desconto = new DescontoEspecial(Application.getInstance().getConexaoPrincipal(), 999999);
        Sistema.log.write("Teste");
        desconto.incluir();
        Sistema.log.write("Incluir:" + desconto.data.getErros().getMensagem());
        // salvar overwrites this authorization with one derived from the code.
        desconto.data.setAutorizacao("23456");
        desconto.data.setValor(1);
        desconto.salvar();
        Sistema.log.write("Salvar:" + desconto.data.getErros().getMensagem());

        desconto.locar(1, 2, 3, 4);
        Sistema.log.write("Salvar:" + desconto.data.getErros().getMensagem());


    }

}
