/*
 * Stores the SQL text of a dynamic report in REL_QUERY as a sequence of rows, each holding at most
 * 240 characters, numbered by ORDEM under the report's CODIGO. salvar strips carriage returns,
 * masks backslashes and single quotes, and uppercases the text. It accepts only text that starts
 * with SELECT and contains none of the listed keywords. It then deletes the old rows and inserts
 * the chunks one by one through the base save. isQueryValida tests a query before it is stored: it
 * fills the @@field@@ and ##column## markers with sample values, runs the query, and leaves the
 * resolved text in data.
 */
package br.com.brivavel.visualstore.cadastro.relatoriodinamico;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.validator.ValidatorCRUD;
import br.com.brivavel.visualstore.enums.EnmOrdenacao;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;

public class RelQuery extends ValidatorCRUD {

    public RelQueryData data = new RelQueryData();
    /**
     * Substrings that make salvar reject a query. They are matched against uppercased text whose
     * whitespace has become single spaces. The trailing space means a name like UPDATED_AT does
     * not match "UPDATE ", and ";" blocks any statement separator.
     */
    public String[] comandos = new String[]{"TRUNCATE ", "DELETE ", "CREATE ", "ALTER ", "INSERT ", "DROP ", "UPDATE ", ";"};

    public RelQuery(Conexao banco, int usuario) {
        super.setConexao(banco);
        super.setUsuario(usuario);
        super.values = data;
        tabela = "REL_QUERY";
        objeto = "Cadastro de Relatório Dinâmico";
    }

    public void initValues() {
        data = new RelQueryData();
        values = data;
    }

    @Override
    public void incluir() {
        super.incluir();
    }

    /**
     * Returns true if any REL_QUERY row, of any report, has a CONSULTA equal to the whole given
     * text.
     */
    public boolean verifyExistentQuery(String query) {
        IRecordSet rst;
        String sql = "SELECT CONSULTA FROM REL_QUERY WHERE CONSULTA = " + getConexao().toString(query);
        rst = getConexao().getRecordSet(sql);
        if (rst.next()) {
            rst.close();
            return true;
        }
        rst.close();
        return false;
    }

    @Override
    public int salvar() {
        data.erros.inicializar();
        // The uppercasing applies to the whole text, including literals, and the two masks are
        // applied first.
        String consulta = data.getConsulta().replaceAll(Funcoes.chr(13), "");
        consulta = consulta.replace("\\", "**%**").replace("'", "**@**");
        consulta = consulta.toUpperCase();
        //tratamento consulta
        if (!consulta.trim().toUpperCase().startsWith("SELECT ")) {
            data.erros.gerarErro("Query inválida - deve ser uma consulta.");
            return 0;
        }
        //verifica se a query contém algo proibido
        for (String cmd : comandos) {
            // Turning line breaks and tabs into spaces makes "DELETE\nFROM" match "DELETE " as
            // well.
            if (consulta.replaceAll("\\s", " ").contains(cmd)) {
                data.erros.gerarErro("Query inválida - uso de palavra inapropriada: " + cmd);
                return 0;
            }
        }

        // proximo is the start index of the current chunk and ultimo is its exclusive end.
        int proximo = 0;
        int ultimo = 240;
        int tamanho = consulta.length();
        //efetuar limpeza das consultas se houver
        excluirConsultasCapa();
        while (tamanho > 0) {
            if (ultimo >= consulta.length()) {
                data.setConsulta(consulta.substring(proximo, consulta.length()));
            } else {
                // When the character just before the cut is a space, the cut moves back two
                // characters. For 500 characters with a space at index 239, the chunks are
                // [0,238), then [238,478) (or 476), then the rest up to 500. The loop ends once
                // proximo reaches or passes the length.
                if (consulta.charAt(ultimo - 1) == ' ') {
                    ultimo -= 2;
                }
                data.setConsulta(consulta.substring(proximo, ultimo));
            }
            proximo = ultimo;
            ultimo += 240;
            tamanho = consulta.length() - proximo;
            // Each chunk is inserted as a new row with an ORDEM one above the previous one,
            // counted from whatever value data held on entry.
            data.setOrdem(data.getOrdem() + 1);
            data.setOperacao(1);
            super.salvar();
        }
        return 1;
    }

    /**
     * Sets the code so that the base editar loads that report's record.
     */
    public void editar(int codigo) {
        data.setCodigo(codigo);
        super.editar();
    }

    /**
     * Deletes every chunk of the current code.
     */
    public void excluirConsultasCapa() {
        getConexao().executeSQL("DELETE FROM " + tabela + " WHERE CODIGO = " + data.getCodigo());
    }

    public boolean isQueryValida(String query, LinkedHashMap<String, String> listaCampos, LinkedList<RelColuna> listaColunas) {

        boolean result = false;
        IRecordSet rst = null;
        getErros().inicializar();

        try {
            String campos;
            for (java.util.Iterator it = listaCampos.keySet().iterator(); it.hasNext();) {
                String tipo = listaCampos.get(campos = (String) it.next());
                // Field names and the query are uppercased so placeholders match regardless of
                // case. The ## markers below are searched with the column name as stored, inside
                // this uppercased query.
                campos = campos.toUpperCase();
                query = query.toUpperCase();
                if (tipo.equalsIgnoreCase("Texto")) {
                    query = query.replace("@@" + campos + "@@", getConexao().toString("Teste"));
                } else if (tipo.equalsIgnoreCase("Data")) {
                    query = query.replace("@@" + campos + "@@", getConexao().toString(UtilDate.now()));
                } else {
                    query = query.replace("@@" + campos + "@@", getConexao().toString(0));
                }

            }
            query = query.replace("@@OPERADORFILTROSISTEMA@@", String.valueOf(getUsuario()));
            for (Iterator iterator = listaColunas.iterator(); iterator.hasNext();) {
                RelColuna coluna1 = (RelColuna) iterator.next();
                if (!query.contains("##" + coluna1.data.getNome() + "##")) {
                    continue;
                }
                if (EnmOrdenacao.getEnum(coluna1.data.getOrdenar()) == EnmOrdenacao.SEM_ORDENAR) {
                    getErros().gerarErro("Coluna ##" + coluna1.data.getNome() + "## não declarada ordenação na aba Colunas.");
                    // The finally block still stores the partly resolved query.
                    return result;
                }
                query = query.replace("##" + coluna1.data.getNome() + "##", coluna1.data.getNome() + " asc");
            }
            // The query runs only to see whether the database accepts it; no rows are read.
            rst = getConexao().getRecordSet(query);
            rst.close();
            result = true;

        } catch (Exception e) {
            result = false;

        } finally {
            data.setConsultaTeste(query);
        }

        return result;
    }
}
