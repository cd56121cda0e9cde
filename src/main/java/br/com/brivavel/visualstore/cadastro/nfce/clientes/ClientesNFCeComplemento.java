/*
 * Saves, loads and deletes one complement row of an NFC-e customer in NFCE_CLIENTESCOMP,
 * identified by CPF/CNPJ plus SEQUENCIAL. The caller passes in the data object, and ClientesNFCe
 * keeps these objects in its item map, so changes made there are what salvar writes. salvar cleans
 * the fields, validates them and stops on any error. An insert takes the sequential one above the
 * highest stored for the number, and an update matches on CpfCnpjAux and the sequential.
 */
package br.com.brivavel.visualstore.cadastro.nfce.clientes;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

public class ClientesNFCeComplemento extends Base {
    
    public ClientesNFCeComplementoData data;
    
    public ClientesNFCeComplemento(Conexao con, ClientesNFCeComplementoData data) {
        
        setConexao(con);
        this.data = data;
    }
    
    /**
     * Returns 0 without writing when cleaning and validation raise an error; otherwise it returns
     * the count from executeSQL.
     */
    protected int salvar() {
        int retorno = 0;
        
        data.erros.inicializar();
        trataCampos();
        criticar();
        if (data.erros.getErro()) {
            return retorno;
        }
        
        SQLCreator sql = new SQLCreator("NFCE_CLIENTESCOMP");
        sql.addCampo("CPF", getConexao().toString(data.getCpfCnpj()));
        sql.addCampo("NOME", getConexao().toString(data.getNome()));
        sql.addCampo("ENDERECO", getConexao().toString(data.getEndereco()));
        sql.addCampo("NUMERO", getConexao().toString(data.getNumero()));
        sql.addCampo("COMPLEMENTO", getConexao().toString(data.getComplemento()));
        sql.addCampo("CODIGOIBGE", getConexao().toString(data.getCodMunicipio()));
        sql.addCampo("BAIRRO", getConexao().toString(data.getBairro()));
        sql.addCampo("CIDADE", getConexao().toString(data.getMunicipio()));
        sql.addCampo("ESTADO", getConexao().toString(data.getUf()));
        sql.addCampo("CEP", getConexao().toString(data.getCep()));
        // The country name is written from the fixed value, and no country code column is set.
        sql.addCampo("PAIS", getConexao().toString(data.getPaisFixo()));
        sql.addCampo("DDDTELEFONE", getConexao().toString(data.getDDD()));
        sql.addCampo("TELEFONE", getConexao().toString(data.getTelefone()));
        sql.addCampo("EMAIL", getConexao().toString(data.getEmail()));

        if (data.isInclusao()) {
            // The sequential is only chosen at insert time, one above the highest stored for this
            // CPF/CNPJ: with 1, 2 and 4 stored, the new row gets 5. The cast to short wraps past
            // 32767.
            data.setSequencial((short) (getSequencialMax() + 1));
            sql.addCampo("SEQUENCIAL", getConexao().toString(data.getSequencial()));
            
            retorno = executeSQL(sql.getInsert());
            // Edit mode is set after the insert whatever its result, so a second salvar on this
            // object issues an update.
            data.setEdicao();
        } else {
            // Matching on CpfCnpjAux rather than CpfCnpj lets the CPF column take a new value.
            // This is how ClientesNFCe moves complements to a changed customer number.
            sql.addCampo("CPF", getConexao().toString(data.getCpfCnpjAux()), true);
            sql.addCampo("SEQUENCIAL", getConexao().toString(data.getSequencial()), true);
            
            retorno = executeSQL(sql.getUpdate());
        }

        if (retorno <= 0) {
            data.erros.gerarErro("Erro de atualização.");
        }
        
        return retorno;
    }
    
    /**
     * Reads the highest SEQUENCIAL stored for the current CPF/CNPJ; ret stays 0 if the recordset
     * returns no row.
     */
    private short getSequencialMax(){
        IRecordSet rst;
        short ret = 0;
        
        rst = getConexao().getRecordSet("SELECT MAX(SEQUENCIAL) AS SEQ FROM NFCE_CLIENTESCOMP WHERE CPF = " + data.getCpfCnpj());
        
        if(rst.next())
            ret = rst.getShort("SEQ");
        
        rst.close();
        return ret;
    }
    
    /**
     * Applies the same cleaning as the customer, minus the registration fields. The first @ of the
     * email is kept behind a placeholder during stripping and restored, DDD and phone go through
     * soNumeros, and dots, commas and hyphens in the CEP become "!" before the stripping pass.
     */
    public void trataCampos() {
        data.setNome(AutomacaoAuxiliar.retiraCaracteresEspeciais(data.getNome()));
        
        data.setEmail(
                AutomacaoAuxiliar.retiraCaracteresEspeciais(
                        data.getEmail().replaceFirst("@", "replacePalavraArroba")
                )
                .replaceFirst("replacePalavraArroba", "@"));
        
        data.setDDD(Funcoes.soNumeros(data.getDDD()));
        data.setTelefone(Funcoes.soNumeros(data.getTelefone()));
        data.setEndereco(AutomacaoAuxiliar.retiraCaracteresEspeciais(data.getEndereco()));
        data.setCep(
                AutomacaoAuxiliar.retiraCaracteresEspeciais(
                        data.getCep().replaceAll("[.]", "!").replaceAll("[,]", "!").replaceAll("[-]", "!")
                )
        );
        data.setComplemento(
                AutomacaoAuxiliar.retiraCaracteresEspeciais(
                        data.getComplemento()
                )
        );
        
        data.setBairro(AutomacaoAuxiliar.retiraCaracteresEspeciais(data.getBairro()));
    }

    
    /**
     * Returns the executeSQL result; ClientesNFCe.excluir treats -1 as failure and stops its loop.
     */
    public int excluir(double codigo, short sequencial) {        
        return getConexao().executeSQL("DELETE FROM NFCE_CLIENTESCOMP WHERE CPF = " + getConexao().toString(codigo) +
                " AND SEQUENCIAL = " + getConexao().toString(sequencial));
    }
    
    /**
     * Loads one complement into this object's data, and CpfCnpjAux gets the loaded number so a
     * later update finds the row even if CpfCnpj changes. If no row matches, the fields keep their
     * values but the mode still becomes editing.
     */
    public void editar(double codigo, short sequencial){
        IRecordSet rst;
        
        rst = getConexao().getRecordSet("SELECT * FROM NFCE_CLIENTESCOMP WHERE CPF = " + getConexao().toString(codigo) + 
                " AND SEQUENCIAL = " + getConexao().toString(sequencial));
        
        if(rst.next()){
            data.setCpfCnpj(rst.getLong("CPF"));
            data.setCpfCnpjAux(data.getCpfCnpj()); // the key of the next update
            data.setSequencial(rst.getShort("SEQUENCIAL"));
            data.setNome(rst.getString("NOME"));
            data.setEmail(rst.getString("EMAIL"));
            data.setEndereco(rst.getString("ENDERECO"));
            data.setNumero(rst.getInt("NUMERO"));
            data.setComplemento(rst.getString("COMPLEMENTO"));
            data.setBairro(rst.getString("BAIRRO"));
            data.setCep(rst.getString("CEP"));
            data.setPaisFixo();
            data.setDDD(rst.getString("DDDTELEFONE"));
            data.setTelefone(rst.getString("TELEFONE"));
            data.setEndereco(rst.getString("ENDERECO"));
            data.setMunicipio(rst.getString("CIDADE"));
            data.setUf(rst.getString("ESTADO"));
            data.setCodMunicipio(rst.getInt("CODIGOIBGE"));
        }
        rst.close();
        
        data.setEdicao();
    }
    
    /**
     * Blanks the fields and sets inclusion mode. salvar assigns the sequential on insert and does
     * not use the 0 set here.
     */
    public void incluir() {
        data.erros.inicializar();

        data.setCpfCnpj(0);
        data.setSequencial((short) 0);
        data.setNome("");
        data.setEmail("");
        data.setDDD("");
        data.setTelefone("");
        data.setEndereco("");
        data.setNumero(0);
        data.setCep("");
        data.setComplemento("");
        data.setBairro("");
        data.setPaisFixo();
        
        data.setInclusao();
    }
    
    /**
     * Accepts either a valid CPF or a valid CNPJ and returns on the first failure, so no other
     * message is added. Unlike the customer check, it has no duplicate lookup and no município, UF
     * or registration rules.
     */
    public void criticar(){
        if (!Funcoes.getValidaCNPJ_CPF(Funcoes.format(data.getCpfCnpj(), "0"))) {
            data.erros.gerarErro("Campo CPF/CNPJ inválido.");
            return;
        }
        
        // Each remaining rule runs and adds its own message. Lengths are taken after trim, and an
        // empty CEP, DDD, phone or email passes.
        if(data.getNome().trim().length() < 2 || data.getNome().trim().length() > 60) {
            data.erros.gerarErro("Campo Descrição inválido. Necessário conter entre 2-60 caracteres.");
        }
        if(data.getEndereco().trim().length() < 2 || data.getEndereco().trim().length() > 60) {
            data.erros.gerarErro("Campo Endereço inválido. Necessário conter entre 2-60 caracteres.");
        }
        if(data.getNumero() < 0 || data.getNumero() > 999999) {
            data.erros.gerarErro("Campo Número inválido. Necessário ser maior ou igual a 0 ou menor ou igual a 999999.");
        }
        if(data.getComplemento().trim().length() < 0 || data.getComplemento().trim().length() > 60) {
            data.erros.gerarErro("Campo Complemento inválido. Necessário conter entre 1-60 caracteres.");
        }
        if(data.getBairro().trim().length() < 2 || data.getBairro().trim().length() > 60) {
            data.erros.gerarErro("Campo Bairro inválido. Necessário conter entre 2-60 caracteres.");
        }
        if(!data.getCep().trim().isEmpty() && data.getCep().trim().length() < 8) {
            data.erros.gerarErro("Campo CEP inválido. Necessário conter 8 caracteres numéricos.");
        }
        if((!data.getDDD().isEmpty() && data.getDDD().trim().length() < 2) || data.getDDD().trim().length() > 3) {
            data.erros.gerarErro("Campo DDD inválido. Necessário conter entre 2-3 caracteres numéricos.");
        }
        if((!data.getTelefone().isEmpty() && data.getTelefone().trim().length() < 8) || data.getTelefone().trim().length() > 9) {
            data.erros.gerarErro("Campo Telefone inválido. Necessário conter entre 8-9 caracteres numéricos.");
        }
        // The upper bound applies even to an empty email, which has length 0 and so passes.
        if((!data.getEmail().isEmpty() && data.getEmail().trim().length() < 1) || data.getEmail().trim().length() > 60){
            data.erros.gerarErro("Campo Email inválido. Necessário conter entre 1-60 caracteres.");
        }
    }
}
