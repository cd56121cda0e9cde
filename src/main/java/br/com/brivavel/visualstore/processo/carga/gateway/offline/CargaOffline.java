/*
 * Manages an offline load: a CARGAOFFLINE record that says which data folders to ship and which
 * stores receive them. Each store is a CargaLoja in data.getLojas(), keyed "code|store". addLoja
 * and excluirLoja edit that map, expanding it or clearing it for the all-stores codes 9999 and
 * 999999. gerarDownload then does the following for each store: it raises the download counter,
 * copies the selected folders plus an INFO.gtw into a scratch folder, and zips them. Finally it
 * bundles all store zips with an InfoHash.bin of their MD5 hashes and signature into one
 * timestamped zip, recorded in data.fileZip.
 */
package br.com.brivavel.visualstore.processo.carga.gateway.offline;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.Usuario;
import br.com.maxicode.factory.Factoryi18n;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.validator.ValidatorCRUD;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.cadastro.lojas.Lojas;
import br.com.brivavel.visualstore.enums.EnmMsgSysi18n;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;
import br.com.brivavel.visualstore.utils.ChecksumStrategy;
import br.com.brivavel.visualstore.utils.EscreverArquivoHash;
import br.com.brivavel.visualstore.utils.FileBridge;
import br.com.brivavel.visualstore.utils.MD5Checksum;
import br.com.brivavel.visualstore.utils.Zipper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipException;

public class CargaOffline extends ValidatorCRUD {

    public CargaOfflineData data;

    private Usuario objUsuario;

    /**
     * objUsuario is loaded from the connection's user so that getTranslated can pick its language.
     * The numeric usuario is what getLojasUsuario and Lojas receive.
     */
    public CargaOffline(Conexao con, int usuario) {
        this.setConexao(con);
        this.setConexaolog(con);
        this.setSistema(Sistema.getSistema());
        this.setTipoLog(2);

        this.tabela = "CARGAOFFLINE";
        this.objeto = "Carga Offline";

        data = new CargaOfflineData();
        this.values = data;
        this.usuario = usuario;

        this.objUsuario = new Usuario(con);
        this.objUsuario.editar(con.getUsuario());
    }

    /**
     * A fresh instance also drops the store map and fileZip.
     */
    public void initValues() {
        data = new CargaOfflineData();
        this.values = data;
    }

    @Override
    public void incluir() {
        super.incluir();
    }

    @Override
    public void editar() {
        super.editar();
    }

    @Override
    public int salvar() {
        this.data.erros.inicializar();
        // Only new records get a code, taken from geraCodigoMax on CODIGO of this table, before
        // the base save.
        if (data.isInclusao()) {
            data.setCodigo(AutomacaoAuxiliar.getInstance().geraCodigoMax(tabela, "CODIGO"));
        }

        return super.salvar();
    }

    @Override
    public int excluir() {
        data.erros.inicializar();
        // Child store rows are deleted before the parent, so no CARGAOFFLINE_LOJA rows remain for
        // the removed code.
        excluirFilhos();
        return super.excluir();
    }

    @Override
    public void criticar() {
        super.criticar();
        // At least one of the four flags must equal 1. For example, produtos 0, parametros 0,
        // clientes 0 and imagens 1 passes.
        if ((data.getProdutos() != 1) && (data.getParametros() != 1) && (data.getClientes() != 1) && (data.getImagens() != 1)) {
            data.erros.gerarErro(getTranslated(EnmMsgSysi18n.A_FILE_MUST_BE_SELECTED.getKey()));
        }
        // Descriptions of 0 to 2 characters are rejected; the field annotation caps them at 50.
        if (data.getDescricao().length() < 3) {
            data.erros.gerarErro(getTranslated(EnmMsgSysi18n.DESCRIPTION_MUST_CONTAIN_AT_LEAST_3_CHARACTERS.getKey()));
        }
    }

    private void excluirFilhos() {
        this.getConexao().executeSQL("DELETE FROM CARGAOFFLINE_LOJA where codigo = " + this.getConexao().toString(data.getCodigo()));
    }

    /**
     * For a specific store, the key uses the codigo argument: codigo 7 and loja 12 give "7|12".
     * For 9999 or 999999 the returned CargaLoja is not stored. Instead, one entry per store of the
     * user is added under data.getCodigo().
     */
    public CargaLoja addLoja(int codigo, int loja, short qtdeDownload) {
        CargaLoja c = new CargaLoja(getConexao());
        c.incluir();
        c.data.setCodigo(codigo);
        c.data.setLoja(loja);
        c.data.setQtdeDownload(qtdeDownload);

        if ((loja != 9999) && (loja != 999999)) {
            data.getLojas().put(codigo + "|" + loja, c);
        } else {
            preencheTodasLojas(loja);
        }
        return c;
    }

    /**
     * Puts replace entries with the same key, so repeating the expansion does not duplicate
     * stores. Each store number comes from the Lojas record loaded by editar.
     */
    private void preencheTodasLojas(int loja) {
        List<Integer> lista = getListaLojas();
        Lojas lojas = new Lojas(this.getConexao(), this.usuario);

        for (int i : lista) {
            lojas.editar(i);
            CargaLoja c = new CargaLoja(this.getConexao());
            c.incluir();
            c.data.setCodigo(data.getCodigo());
            c.data.setLoja(lojas.data.getCodigo());
            c.data.setQtdeDownload((short) 0);
            data.getLojas().put(data.getCodigo() + "|" + c.data.getLoja(), c);
        }
    }

    private List<Integer> getListaLojas() {
        return AutomacaoAuxiliar.getInstance().getLojasUsuario(usuario);
    }

    /**
     * For a specific store, the "code|store" key must be in the map, because the object removed
     * from the map is the one deleted. For 9999 or 999999, the whole map is cleared and a new
     * CargaLoja carrying the all-stores number is deleted, which empties the load through
     * CargaLoja.excluir.
     */
    public void excluirLoja(int codigo, int loja) {
        CargaLoja c = new CargaLoja(getConexao());
        if ((loja != 9999) && (loja != 999999)) {
            c = data.getLojas().get(codigo + "|" + loja);
            data.getLojas().remove(codigo + "|" + loja);
        } else {
            c.data.setCodigo(codigo);
            c.data.setLoja(loja);
            data.getLojas().clear();
        }

        c.excluir();
    }

    public void gerarDownload() {
        erros.inicializar();
        Zipper zipper = new Zipper();
        ArrayList<File> cargas = new ArrayList<File>();

        // An empty store map stops with a translated error before any file is touched.
        if (data.getLojas().size() == 0) {
            erros.gerarErro(getTranslated(EnmMsgSysi18n.CARGO_HAS_NO_STORE.getKey()));
            return;
        }

        try {
            geraCargaLojas(zipper, cargas);
        } catch (Exception e) {
            erros.gerarErro(getTranslated(EnmMsgSysi18n.ERROR_GENERATING_DOWNLOAD.getKey()) + " " + e);
            e.printStackTrace();
        }
    }

    @SuppressWarnings({"ResultOfMethodCallIgnored", "UnusedReturnValue"})
    private void geraCargaLojas(Zipper zipper, ArrayList<File> cargas) throws ZipException, IOException {
        // One timestamp is shared by every store zip, the final zip and the INFO.gtw dates. For
        // example, store 12 gets the folder "<stamp>_lj000012_cargaoffline".
        Date dataGeracao = UtilDate.now();
        for (CargaLoja loja : data.getLojas().values()) {
            // atualizarCargaLoja puts into the map this loop iterates. The loop continues only
            // because the key already exists; a new key would make the iterator throw
            // ConcurrentModificationException.
            atualizarCargaLoja(data.getCodigo(), loja.data.getLoja(), dataGeracao);
            String nameFile = UtilDate.format(dataGeracao, "yyyyMMddHHmmss") + "_lj" + Funcoes.format(loja.data.getLoja(), "000000") + "_cargaoffline";
            File nameDir = new File(CargaOfflineData.CAMINHO_DESTINO.getAbsoluteFile() + "/" + nameFile);
            // Leftovers with the same name are removed before the folder is recreated.
            deleteDir(nameDir);
            nameDir.mkdirs();
            File zipLoja = getArquivos(loja.data.getLoja(), dataGeracao);
            zipper.criarZip(nameDir, zipLoja.listFiles());
            // The scratch folder is emptied for each store because getArquivos reuses the same
            // CAMINHO_DESTINOAUX path.
            this.deleteDir(zipLoja);
            // The list records nameDir with ".zip" appended, the name the store archive is
            // expected under.
            cargas.add(new File(nameDir.getAbsolutePath() + ".zip"));
            deleteDir(nameDir);
        }
        // fileZip first names the folder given to criarZip. It is then re-pointed to the ".zip"
        // path that callers read.
        data.fileZip = new File(CargaOfflineData.CAMINHO_DESTINO.getAbsolutePath() + "/" + UtilDate.format(dataGeracao, "yyyyMMddHHmmss") + "_cargaoffline");
        // Must run before the final zip, because writeHashFile appends InfoHash.bin to cargas. It
        // also reverses cargas in place.
        writeHashFile(cargas);
        zipper.criarZip(data.fileZip, cargas);

        this.deleteDir(data.fileZip);

        data.fileZip = new File(CargaOfflineData.CAMINHO_DESTINO.getAbsolutePath() + "/" + UtilDate.format(dataGeracao, "yyyyMMddHHmmss") + "_cargaoffline.zip");
    }

    /**
     * Returns the scratch folder even after an exception. A missing or empty source folder adds an
     * error but the copy of the other flags goes on. The param2 folder is optional and is skipped
     * silently.
     */
    private File getArquivos(int loja, Date dataGeracao) {
        File fileDestino = new File(CargaOfflineData.CAMINHO_DESTINOAUX + "/");
        try {
            deleteDir(fileDestino);
            fileDestino.mkdirs();

            if (data.getProdutos() == 1) {
                //copiar pasta produtos
                File caminhoProdutos = getCaminho(loja, CargaOfflineData.CAMINHO_PRODUTOS);
                if (validaCaminho(caminhoProdutos)) {
                    new File(fileDestino.getAbsolutePath() + "/produtos").mkdirs();
                    AutomacaoAuxiliar.copiarArquivo(caminhoProdutos, fileDestino.getAbsolutePath() + "/produtos");
                } else {
                    erros.gerarErro("Pasta vazia (" + caminhoProdutos.getAbsolutePath() + ")");
                }
            }

            if (data.getParametros() == 1) {
                //copiar pasta parametros
                File caminhoParametros = getCaminho(loja, CargaOfflineData.CAMINHO_PARAMETROS);
                if (validaCaminho(caminhoParametros)) {
                    new File(fileDestino.getAbsolutePath() + "/param").mkdirs();
                    AutomacaoAuxiliar.copiarArquivo(caminhoParametros, fileDestino.getAbsolutePath() + "/param");
                } else {
                    erros.gerarErro(getTranslated(EnmMsgSysi18n.EMPTY_FOLDER.getKey()) + " (" + caminhoParametros.getAbsolutePath() + ")");
                }

                //copiar pasta parametros2
                File caminhoParametros2 = getCaminho(loja, CargaOfflineData.CAMINHO_PARAMETROS2);
                if (validaCaminho(caminhoParametros2)) {
                    new File(fileDestino.getAbsolutePath() + "/param2").mkdirs();
                    AutomacaoAuxiliar.copiarArquivo(caminhoParametros2, fileDestino.getAbsolutePath() + "/param2");
                }
            }

            if (data.getClientes() == 1) {
                //copiar pasta clientes
                File caminhoClientes = getCaminho(loja, CargaOfflineData.CAMINHO_CLIENTES);
                if (validaCaminho(caminhoClientes)) {
                    new File(fileDestino.getAbsolutePath() + "/clientes").mkdirs();
                    AutomacaoAuxiliar.copiarArquivo(caminhoClientes, fileDestino.getAbsolutePath() + "/clientes");
                } else {
                    erros.gerarErro(getTranslated(EnmMsgSysi18n.EMPTY_FOLDER.getKey()) + " (" + caminhoClientes.getAbsolutePath() + ")");
                }
            }

            if (data.getImagens() == 1) {
                //copiar pasta imagens
                File caminhoImagens = getCaminho(loja, CargaOfflineData.CAMINHO_IMAGENS);
                if (validaCaminho(caminhoImagens)) {
                    new File(fileDestino.getAbsolutePath() + "/pictures").mkdirs();
                    AutomacaoAuxiliar.copiarArquivo(caminhoImagens, fileDestino.getAbsolutePath() + "/pictures");
                } else {
                    erros.gerarErro(getTranslated(EnmMsgSysi18n.EMPTY_FOLDER.getKey()) + " (" + caminhoImagens.getAbsolutePath() + ")");
                }
            }

            // INFO.gtw is written into the same scratch folder, so it lands inside each store zip.
            gerarInfo(loja, dataGeracao);
        } catch (Exception e) {
            erros.gerarErro(getTranslated(EnmMsgSysi18n.ERROR_GENERATING_LOAD.getKey()) + " " + e);
            e.printStackTrace();
        }
        return fileDestino;
    }

    private void atualizarCargaLoja(int codigo, int loja, Date dataGeracao) {
        // The store number comes from the map, so addLoja takes the specific-store branch and
        // replaces that map entry with this new object. editar runs after the key fields are set,
        // and the counter is then raised by one, so 3 becomes 4.
        CargaLoja cargaLoja = addLoja(codigo, loja, (short) 0);
        cargaLoja.editar();
        cargaLoja.data.setQtdeDownload((short) (cargaLoja.data.getQtdeDownload() + 1));
        // Passing the parent map lets CargaLoja.criticar clear it in the all-stores case.
        cargaLoja.salvar(data.getLojas());

        // DATAALTERACAO is written by direct SQL after the save, with the shared generation time.
        this.getConexao().executeSQL("UPDATE CARGAOFFLINE_LOJA SET DATAALTERACAO = " + this.getConexao().toString(dataGeracao) + "  WHERE CODIGO =  " + this.getConexao().toString(codigo) + " AND LOJA = " + this.getConexao().toString(loja));
    }

    @SuppressWarnings("UnusedReturnValue")
    private File gerarInfo(int loja, Date DataGeracao) {
        File arquivo = new File(CargaOfflineData.CAMINHO_DESTINOAUX + "/INFO.gtw");
        try {
            arquivo.createNewFile();
            FileWriter fileWriter = new FileWriter(new File(arquivo.getAbsolutePath()));

            fileWriter.write("[GERAL]\r\n");
            fileWriter.write("LOJA = " + loja + "\r\n");
            fileWriter.write("PRODUTOS = " + data.getProdutos() + "\r\n");
            fileWriter.write("PARAMETROS = " + data.getParametros() + "\r\n");
            fileWriter.write("IMAGENS = " + data.getImagens() + "\r\n");
            fileWriter.write("CLIENTES = " + data.getClientes() + "\r\n");
            fileWriter.write("DATAGERACAO = " + UtilDate.format(DataGeracao, "dd/MM/yyyy HH:mm:ss") + "\r\n");
            fileWriter.write("DATAUPLOAD = " + UtilDate.format(DataGeracao, "dd/MM/yyyy HH:mm:ss") + "\r\n");
            fileWriter.close();
        } catch (IOException e) {
            erros.gerarErro(getTranslated(EnmMsgSysi18n.ERROR_GENERATING_FILE.getKey()) + " INFO.gtw");
            e.printStackTrace();
        }
        return arquivo;
    }

    /**
     * Writes a header and one "name = md5" line per store zip. The last line is ASSINATURA, signed
     * over the hashes in the list's reversed order. Reversing changes the caller's list.
     * InfoHash.bin is appended to the list even when writing failed.
     */
    private File writeHashFile(List<File> lista) {
        FileBridge file = new FileBridge(CargaOfflineData.CAMINHO_DESTINO.getAbsolutePath() + "/InfoHash.bin");
        EscreverArquivoHash writer = new EscreverArquivoHash(file);
        AssinaturaHash assinaturaHash = new AssinaturaHash();
        ChecksumStrategy checkMd5 = new MD5Checksum();

        StringBuilder buffer = new StringBuilder();

        try {
            file.createNewFile();
            buffer.append("[HASH GERAL DAS LOJAS]\r\n");
            CargaHash cargaHash = null;
            Collections.reverse(lista);
            for (File f : lista) {
                cargaHash = new CargaHash(f.getName(), "");
                cargaHash.setHash(checkMd5.update(f));
                assinaturaHash.adicionarCarga(cargaHash);
                buffer.append(f.getName() + " = " + cargaHash.getHash() + "\r\n");
            }

            buffer.append("ASSINATURA = " + assinaturaHash.generateAssinaturaHash());
            writer.writeArquivoHash(buffer.toString());
        } catch (IOException e) {
            erros.gerarErro(getTranslated(EnmMsgSysi18n.ERROR_GENERATING_FILE.getKey()) + " InfoHash.bin");
            e.printStackTrace();
        }
        lista.add(file);
        return file;
    }

    /**
     * Deletes depth-first and returns false at the first failure, leaving the rest in place. A
     * nonexistent path is not a directory, so delete returns false.
     */
    public boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            for (File f : dir.listFiles()) {
                if (!deleteDir(f)) {
                    return false;
                }
            }
        } else
            return dir.delete();

        return dir.delete();
    }

    private boolean validaCaminho(File caminho) {
        // A folder that exists but has zero entries is treated as invalid.
        return (caminho.exists()) && (caminho.listFiles().length > 0);
    }

    private File getCaminho(int loja, String caminho) {
        // For example, store 12 with CAMINHO_PRODUTOS gives
        // "<PATHCENTRAL>/lj000012/vmix/dataisp/linux/produtos".
        return new File(Funcoes.getParametro("GERAL.PATHCENTRAL") + "/lj" + Funcoes.format(loja, "000000") + caminho);
    }

    private String getTranslated(String key) {
        // The key is passed twice to getTranslate, as the key and as the fallback text.
        return Factoryi18n.getInstance().getLanguage(objUsuario.getLanguageId()).getTranslate(key, key);
    }

}
