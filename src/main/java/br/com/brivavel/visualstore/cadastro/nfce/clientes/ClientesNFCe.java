/*
 * Keeps one NFC-e customer in NFCE_CLIENTES, keyed by its CPF or CNPJ number, together with the
 * complement rows in NFCE_CLIENTESCOMP that carry the same number. incluir blanks the shared data
 * object for a new customer, and editar loads an existing one and fills the item map with its
 * complements. salvar cleans the fields with trataCampos and checks them with criticar, and it
 * only inserts or updates when no error was raised. CpfCnpjAux holds the key the row was stored
 * under, so an edit can change the document number and carry the complements along.
 */
package br.com.brivavel.visualstore.cadastro.nfce.clientes;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import java.util.LinkedHashMap;

public class ClientesNFCe extends Base {

    public ClientesNFCeData data = new ClientesNFCeData();
    /**
     * Complements of the loaded customer keyed by SEQUENCIAL, in the order the query returned
     * them. editarComplemento clears and refills it, and the save and delete loops here walk it.
     */
    private LinkedHashMap<Short, ClientesNFCeComplemento> item;

    public ClientesNFCe(Conexao con) {
        setConexao(con);
        this.item = new LinkedHashMap();
    }
    
    /**
     * Returns the row count from executeSQL. It returns 0 and writes nothing when cleaning and
     * validation leave an error in data.erros.
     */
    public int salvar() {
        int retorno = 0;

        // Errors are reset first so messages from an earlier attempt do not block this one.
        data.erros.inicializar();
        trataCampos();
        criticar();
        if (data.erros.getErro()) {
            return retorno;
        }

        SQLCreator sql = new SQLCreator("NFCE_CLIENTES");
        sql.addCampo("CPF", getConexao().toString(data.getCpfCnpj()));
        sql.addCampo("IDTIPOCLIENTE", getConexao().toString(data.getTipoCliente()));
        sql.addCampo("NOME", getConexao().toString(data.getNome()));
        sql.addCampo("ENDERECO", getConexao().toString(data.getEndereco()));
        sql.addCampo("NUMERO", getConexao().toString(data.getNumero()));
        sql.addCampo("COMPLEMENTO", getConexao().toString(data.getComplemento()));
        sql.addCampo("BAIRRO", getConexao().toString(data.getBairro()));
        sql.addCampo("CODIGOIBGE", getConexao().toString(data.getCodMunicipio()));
        sql.addCampo("CIDADE", getConexao().toString(data.getMunicipio()));
        sql.addCampo("ESTADO", getConexao().toString(data.getUf()));
        sql.addCampo("CEP", getConexao().toString(data.getCep()));
        sql.addCampo("CODPAIS", getConexao().toString(data.getCodPais()));
        sql.addCampo("PAIS", getConexao().toString(data.getPais()));
        sql.addCampo("DDDTELEFONE", getConexao().toString(data.getDDD()));
        sql.addCampo("TELEFONE", getConexao().toString(data.getTelefone()));
        sql.addCampo("INSCMUNICIPAL", getConexao().toString(data.getInscMunicipal()));
        sql.addCampo("INSCESTADUAL", getConexao().toString(data.getInscEstadual()));
        sql.addCampo("INSCSUFRAMA", getConexao().toString(data.getInscSuframa()));
        sql.addCampo("EMAIL", getConexao().toString(data.getEmail()));

        // On insert the mode flips to editing before the statement runs. A successful insert then
        // records the new key in CpfCnpjAux, so the next save updates this row instead of
        // inserting again.
        if (data.isInclusao()) {
            data.setEdicao();
            retorno = executeSQL(sql.getInsert());
            if (retorno > 0) {
                data.setCpfCnpjAux(data.getCpfCnpj());
            }
        } else {
            // The flag marks this CPF as the row condition, taken from CpfCnpjAux, the key the
            // record was loaded or inserted with. The CPF field added above carries the possibly
            // new number.
            sql.addCampo("CPF", toString(data.getCpfCnpjAux()), true);
            retorno = executeSQL(sql.getUpdate());
            
            // When the document number changed, each loaded complement is given the new number and
            // saved, so its rows follow the customer.
            if (data.getCpfCnpjAux() != data.getCpfCnpj()) {
                salvarComplementoAux();
            }
        }

        // A count of 0 or below from either statement is reported as a failed update.
        if (retorno <= 0) {
            data.erros.gerarErro("Erro de atualização.");
        }
        
        sql = null;

        return retorno;
    }
    
    /**
     * Only a result of exactly -1 counts as a failure here, and it is reported with the
     * sequential. A complement that fails its own validation returns 0 and keeps its messages in
     * its own data.
     */
    private int saveComplement(ClientesNFCeComplemento complemento) {
        if (complemento.salvar() == -1) {
            data.getErros().gerarErro("Erro ao salvar complemento. " + complemento.data.getSequencial());
            return -1;
        }
        
        return 1;
    }
    
    /**
     * Copies the customer's current CPF/CNPJ into every loaded complement before saving it. The
     * result is the number of complements tried, not the number saved, because a failure only adds
     * a message to data.erros.
     */
    public int salvarComplementoAux() {
        
        for(ClientesNFCeComplemento complemento: this.item.values()){
            
            complemento.data.setCpfCnpj(data.getCpfCnpj());
            
            this.saveComplement(complemento);
        }
        return this.item.size();
    }
    
    /**
     * Saves each loaded complement as it stands and returns the map size whatever the individual
     * results.
     */
    public int salvarComplemento() {
        
        for(ClientesNFCeComplemento complemento: this.item.values()){
            
            this.saveComplement(complemento);            
        }
        return this.item.size();
        
    }

    /**
     * Cleans the typed values in place before criticar measures them, so the length checks see the
     * cleaned text.
     */
    private void trataCampos() {
        data.setNome(AutomacaoAuxiliar.retiraCaracteresEspeciais(data.getNome()));
        // The first @ is swapped for a plain-letter placeholder while the special-character
        // stripping runs, and it is put back afterwards. Any later @ goes through the stripping
        // like the rest of the text.
        data.setEmail(
                AutomacaoAuxiliar.retiraCaracteresEspeciais(
                        data.getEmail().replaceFirst("@", "replacePalavraArroba")
                )
                .replaceFirst("replacePalavraArroba", "@"));
        data.setDDD(Funcoes.soNumeros(data.getDDD()));
        data.setTelefone(Funcoes.soNumeros(data.getTelefone()));
        data.setEndereco(AutomacaoAuxiliar.retiraCaracteresEspeciais(data.getEndereco()));
        // Dots, commas and hyphens become "!" before the stripping pass, so "12.345-678" reaches
        // retiraCaracteresEspeciais as "12!345!678".
        data.setCep(AutomacaoAuxiliar.retiraCaracteresEspeciais(
                data.getCep().replaceAll("[.]", "!")
                        .replaceAll("[,]", "!").replaceAll("[-]", "!")));
        data.setComplemento(
                AutomacaoAuxiliar.retiraCaracteresEspeciais(
                        data.getComplemento()
                )
        );
        data.setBairro(AutomacaoAuxiliar.retiraCaracteresEspeciais(data.getBairro()));
        data.setInscEstadual(Funcoes.soNumeros(data.getInscEstadual()));
        data.setInscMunicipal((AutomacaoAuxiliar.retiraCaracteresEspeciais(data.getInscMunicipal())));
        data.setInscSuframa(Funcoes.soNumeros(data.getInscSuframa()));
        
        // A type 1 customer (checked as a CNPJ in criticar) with no state registration is stored
        // as ISENTO. Its six characters pass the 2-14 length check.
        if(data.getInscEstadual().equals("") && data.getTipoCliente() == 1){
            data.setInscEstadual("ISENTO");
        }
    }

    /**
     * Complements in the item map whose CPF/CNPJ equals codigo are deleted one at a time, stopping
     * at the first delete that returns -1. The customer's rows are only removed if no error was
     * raised.
     */
    public void excluir(double codigo) {
        data.getErros().inicializar();
           
        for(ClientesNFCeComplemento complemento: this.item.values()){
            if(complemento.data.getCpfCnpj() != codigo){
                continue;
            }
            if(complemento.excluir(complemento.data.getCpfCnpj(), complemento.data.getSequencial()) == -1){
                data.getErros().gerarErro("Erro ao excluir complemento. " + complemento.data.getSequencial());
                break;
            }
        }
        
        if(!data.getErros().getErro()){
            // The complement table is cleared by key first, which also covers complements never
            // loaded into the map, so no complement row outlives its customer.
            getConexao().executeSQL("DELETE FROM NFCE_CLIENTESCOMP WHERE CPF = " + getConexao().toString(codigo));
            getConexao().executeSQL("DELETE FROM NFCE_CLIENTES WHERE CPF = " + getConexao().toString(codigo));
        }
    }

    /**
     * If no row has this key, the data fields keep their previous values. Complements are still
     * reloaded for the current CpfCnpj and the mode is still set to editing.
     */
    public void editar(double codigo) {
        IRecordSet rst;

        rst = getConexao().getRecordSet("SELECT * FROM NFCE_CLIENTES WHERE CPF = " + getConexao().toString(codigo));

        if (rst.next()) {
            data.setCpfCnpj(rst.getLong("CPF"));
            data.setCpfCnpjAux(data.getCpfCnpj()); // the key of the next update
            data.setTipoCliente(rst.getInt("IDTIPOCLIENTE"));
            data.setNome(rst.getString("NOME"));
            data.setEmail(rst.getString("EMAIL"));
            data.setEndereco(rst.getString("ENDERECO"));
            data.setNumero(rst.getInt("NUMERO"));
            data.setComplemento(rst.getString("COMPLEMENTO"));
            data.setBairro(rst.getString("BAIRRO"));
            data.setCodMunicipio(rst.getDouble("CODIGOIBGE"));
            data.setMunicipio(rst.getString("CIDADE"));
            data.setUf(rst.getString("ESTADO"));
            data.setCep(rst.getString("CEP"));
            // Country code and country name are not read from the row; the fixed values are set
            // instead.
            data.setCodPaisFixo();
            data.setPaisFixo();
            data.setDDD(rst.getString("DDDTELEFONE"));
            data.setTelefone(rst.getString("TELEFONE"));
            data.setEndereco(rst.getString("ENDERECO"));
            data.setInscMunicipal(rst.getString("INSCMUNICIPAL"));
            data.setInscEstadual(rst.getString("INSCESTADUAL"));
            data.setInscSuframa(rst.getString("INSCSUFRAMA"));
            
        }
        rst.close();
        
        editarComplemento();
        
        data.setEdicao();
    }
    
    /**
     * Rebuilds the item map from the database for the current CpfCnpj. Each row becomes a
     * complement in edit mode on this connection, with country values copied from the customer
     * data, and a repeated SEQUENCIAL replaces the earlier entry.
     */
    private void editarComplemento(){
        IRecordSet rst;
        
        rst = getConexao().getRecordSet("SELECT * FROM NFCE_CLIENTESCOMP WHERE CPF = " + getConexao().toString(data.getCpfCnpj()));
        
        this.item.clear();
        
        while(rst.next()){
            ClientesNFCeComplementoData d = new ClientesNFCeComplementoData(
                    rst.getLong("CPF"),
                    rst.getShort("SEQUENCIAL"),
                    rst.getString("NOME"),
                    rst.getString("ENDERECO"),
                    rst.getInt("NUMERO"),
                    rst.getString("COMPLEMENTO"),
                    rst.getString("BAIRRO"),
                    rst.getDouble("CODIGOIBGE"),
                    rst.getString("CIDADE"),
                    rst.getString("ESTADO"),
                    rst.getString("CEP"),
                    data.getCodPaisFixo(),
                    data.getCodPais(),
                    data.getPaisFixo(),
                    data.getPais(),
                    rst.getString("DDDTELEFONE"),
                    rst.getString("TELEFONE"),
                    rst.getString("EMAIL"),
                    true);
            d.setEdicao();
            
            this.item.put(rst.getShort("SEQUENCIAL"), new ClientesNFCeComplemento(getConexao(), d));
        }
        
        rst.close();
    }
    
    /**
     * Saves one complement and, only when the count is positive, reloads the map so it matches the
     * table, including a sequential assigned on insert.
     */
    public int salvarComplemento(ClientesNFCeComplemento d){
        int ret = d.salvar();
        
        if(ret > 0){
            editarComplemento();
        }
        
        return ret;
    }

    /**
     * Sets CpfCnpjAux to 0, so criticar looks for an existing customer under any nonzero number
     * that is typed in.
     */
    public void incluir() {
        data.erros.inicializar();

        data.setCpfCnpj(0);
        data.setCpfCnpjAux(0);
        data.setTipoCliente(0);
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
        data.setUf("");
        data.setMunicipio("");
        data.setInscMunicipal("");
        data.setInscEstadual("");
        data.setInscSuframa("");

        data.setInclusao();
    }

    /**
     * Stops at the first document error: type 0 must be a valid CPF and type 1 a valid CNPJ, with
     * the number formatted without decimals before the check. Other types skip the document check.
     * The remaining checks all run, and each adds its own message.
     */
    public void criticar() {
        
        if (data.getTipoCliente() == 0 && !Funcoes.getValidaCPF(Funcoes.format(data.getCpfCnpj(), "0"), true)) {
            data.erros.gerarErro("Campo CPF inválido.");
            return;
        }
        else if (data.getTipoCliente() == 1 && !Funcoes.getValidaCNPJ(Funcoes.format(data.getCpfCnpj(), "0"))) {
            data.erros.gerarErro("Campo CNPJ inválido.");
            return;
        }
        
        // The duplicate lookup only runs when the number differs from the stored key, so editing a
        // customer without changing its number does not find itself.
        if (data.getCpfCnpj() != data.getCpfCnpjAux()) {
            IRecordSet rst = getConexao().getRecordSet("SELECT CPF FROM NFCE_CLIENTES WHERE CPF = " + getConexao().toString(data.getCpfCnpj()));

            if (rst.next()) {
                data.erros.gerarErro("Clientes NFC-e já existente.");
            }
            
            rst.close();
        }
        
        // Lengths are measured after trim, so " A " counts as 1 and fails the 2-60 range.
        if(data.getNome().trim().length() < 2 || data.getNome().trim().length() > 60){
            data.erros.gerarErro("Campo Nome inválido. Necessário conter entre 2-60 caracteres.");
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
        
        if(data.getMunicipio().trim().length() < 2 || data.getMunicipio().trim().length() > 30) {
            data.erros.gerarErro("Campo Município inválido. Necessário conter entre 2-30 caracteres.");
        }
        if(data.getUf().trim().length() < 2 || data.getUf().trim().length() > 60) {
            data.erros.gerarErro("Campo UF inválido. Necessário conter entre 2-60 caracteres.");
        }
        // An empty CEP is allowed; any other value needs at least 8 characters after cleaning.
        if(!data.getCep().trim().isEmpty() && data.getCep().trim().length() < 8) {
            data.erros.gerarErro("Campo CEP inválido. Necessário conter 8 caracteres numéricos.");
        }
        // DDD, phone and the registrations may be empty, but a non-empty value must fit its range:
        // a DDD of "1" or "1234" fails while "11" passes.
        if((!data.getDDD().isEmpty() && data.getDDD().trim().length() < 2) || data.getDDD().trim().length() > 3) {
            data.erros.gerarErro("Campo DDD inválido. Necessário conter entre 2-3 caracteres numéricos.");
        }
        if((!data.getTelefone().isEmpty() && data.getTelefone().trim().length() < 8) || data.getTelefone().trim().length() > 9) {
            data.erros.gerarErro("Campo Telefone inválido. Necessário conter entre 8-9 caracteres numéricos.");
        }
        if((!data.getInscMunicipal().isEmpty() && data.getInscMunicipal().trim().length() < 1) || data.getInscMunicipal().trim().length() > 15) {
            data.erros.gerarErro("Campo Inscrição Municipal inválido. Necessário conter entre 1-15 caracteres.");
        }
        if((!data.getInscEstadual().isEmpty() && data.getInscEstadual().trim().length() < 2) || data.getInscEstadual().trim().length() > 14){
            data.erros.gerarErro("Campo Inscrição Estadual inválido. Necessário conter entre 2-14 caracteres numéricos.");
        }
        if((!data.getInscSuframa().isEmpty() && data.getInscSuframa().trim().length() < 8) || data.getInscSuframa().trim().length() > 9) {
            data.erros.gerarErro("Campo Inscrição Suframa inválido. Necessário conter entre 8-9 caracteres numéricos.");
        }
        if(!data.getEmail().isEmpty() && (data.getEmail().trim().length() < 1 || data.getEmail().trim().length() > 60)){
            data.erros.gerarErro("Campo Email inválido. Necessário conter entre 1-60 caracteres.");
        }
        
    }
    
    /**
     * Returns null when no complement with that sequential is loaded.
     */
    public ClientesNFCeComplemento getItem(short seq){
        return this.item.get(seq);
    }
}
