/*
 * Manages version-load records in table CARGA_PROCESSO and the package files kept for them under a
 * central "vmix/versao/" directory. Create, edit, delete and lookup go through the ValidatorCRUD
 * base, which reads and writes the shared CargaData held in both data and values. Direct SQL
 * updates change the situation and stamp release or cancel details. File helpers record Windows or
 * Linux package sizes, check file-name suffixes, and unzip a package into a work directory to
 * check its file list.
 */
package br.com.brivavel.visualstore.cadastro.carga;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.validator.ValidatorCRUD;
import br.com.brivavel.visualstore.Sistema;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class Carga extends ValidatorCRUD {

	/**
	 * Must stay the same object as the base class's values; initValues replaces both together.
	 */
	public CargaData data = new CargaData();

	/**
	 * Situation codes for the record itself, labelled by getStatusDesc.
	 */
	public static final short CRIACAO = 0;
	public static final short LIBERADO = 1;
	public static final short INATIVO = 9;

	/**
	 * A separate code set, labelled by getSituacaoCargaDesc; its values 0 and 1 overlap the set
	 * above, so the map chosen decides the meaning.
	 */
	public static final short PENDENTE = 0;
	public static final short COPIADO = 1;
	public static final short ATUALIZADO = 2;
	
	/**
	 * Built once per instance from the GERAL.PATHCENTRAL parameter; existeArquivo and
	 * validaArquivo resolve file names against it.
	 */
	private final String DIRETORIO = Funcoes.getParametro("GERAL.PATHCENTRAL") + "vmix/versao/";

	public Carga(Conexao banco, int pcodLogin) {
		super.setConexao(banco);
		super.setUsuario(pcodLogin);
		super.values = data;
		super.tabela = "CARGA_PROCESSO";
		super.objeto = "Manutenção de carga de versão";
	}

	/**
	 * Points data and values at one fresh record, so the next base-class operation starts from
	 * default fields.
	 */
	public void initValues() {
		data = new CargaData();
		values = data;
	}

	@Override
	public void incluir() {
		super.incluir();
	}

	/**
	 * The key is set first so that super.editar acts on that record; excluir and existe below
	 * follow the same pattern.
	 */
	public void editar(int pintCodigo) {
		data.setCodigo(pintCodigo);
		super.editar();
	}

	@Override
	public int salvar() {
		return super.salvar();
	}

	public void excluir(int pintCodigo) {
		data.setCodigo(pintCodigo);
		super.excluir();
	}

	public boolean existe(int pintCodigo) {
		data.setCodigo(pintCodigo);
		return super.existe();
	}

	/**
	 * Writes SITUACAO through an SQLCreator UPDATE keyed on CODIGO, then copies the new value into
	 * data so the in-memory record matches.
	 */
	public void alteraSituacao(int pintCodPedido, short pbytSituacao) {
		SQLCreator objSCreator = new SQLCreator(tabela);
		objSCreator.addCampo("SITUACAO", super.getConexao().toString(pbytSituacao));
		objSCreator.addCampo("CODIGO", super.getConexao().toString(pintCodPedido), true);
		executeSQL(objSCreator.getUpdate());
		objSCreator = null;
		data.setSituacao(pbytSituacao);
	}

	/**
	 * Returns a new map on every call, so callers may change it freely.
	 */
	public static Map<Short, String> getStatusDesc() {
		Map<Short, String> status = new HashMap<Short, String>();
		status.put(CRIACAO, "Em criação");
		status.put(LIBERADO, "Liberado");
		status.put(INATIVO, "Inativo");
		return status;
	}

	public static Map<Short, String> getSituacaoCargaDesc() {
		Map<Short, String> status = new HashMap<Short, String>();
		status.put(PENDENTE, "Pendente");
		status.put(ATUALIZADO, "Atualizado");
		status.put(COPIADO, "Copiado");
		return status;
	}
	
	/**
	 * A zero binNumZero stores the file length in sizewindows and any other value stores it in
	 * sizelinux, cast to int; a missing file is logged and returns false.
	 */
	public boolean existeArquivo (String pfilename, byte binNumZero){
		File f = new File(DIRETORIO + pfilename);
        if (f.exists()){
        	if(binNumZero == 0){
        		data.setSizewindows((int)f.length());
        	}else{
        		data.setSizelinux((int)f.length());
        	}
        	return true;
        }else{
        	Sistema.log.write("não existe");
        	return false;
        }
    }
	
	/**
	 * Unzips DIRETORIO plus arquivo into pathArquivo, then reads downzip.vmx from there. Lines are
	 * skipped until "[ARQUIVOS]". After that, each line whose value from Funcoes.midi at position
	 * 1 with separator "=" is ARQUIVO gives a comma list: field 0 is a file name and field 2 its
	 * size. For example, "ARQUIVO=a.dll,x,2048" passes only if a.dll was extracted and is exactly
	 * 2048 bytes. Any missing or wrongly sized file returns false at once.
	 */
	public boolean validaArquivo(String arquivo, String pathArquivo) throws IOException {
				
		Funcoes objUtil = new Funcoes();
		try {
		
			objUtil.unzip(new File(DIRETORIO + arquivo),new File(pathArquivo), null);

			File f = new File(pathArquivo + "/downzip.vmx");
			if(f.exists()){

				BufferedReader leitor = null;
				try {
					leitor = new BufferedReader(new FileReader(f));
					String conteudoLinha = "";				
					boolean linhaArqLocalizada = false;
					boolean existeLinhasArq = false;

					while(leitor.ready())
					{
						conteudoLinha = leitor.readLine().trim();

						// Lines after the header whose first field is not ARQUIVO are ignored.
						if(linhaArqLocalizada){
							String igual = Funcoes.midi(conteudoLinha, 1, "=");	
							
							if(igual.equals("ARQUIVO")){	
								existeLinhasArq = true;
								String[] informacoesArquivo = Funcoes.midi(conteudoLinha, 2, "=").split(",");
								
								File fil = new File(pathArquivo + "/" + informacoesArquivo[0].trim());
								if(fil.exists()){								
									if(fil.length() == Long.parseLong(informacoesArquivo[2].trim())){

									}else{
										//tamanho dos arquivos com erros
										return false;
									}
									
								}else{
									return false;
								}								
							}
						}else{
							if(conteudoLinha.equals("[ARQUIVOS]")){
								linhaArqLocalizada = true;
							}
						}
					}
					// The method also fails when the header never appears or no ARQUIVO line
					// follows it, so an empty list is never accepted.
					if(!linhaArqLocalizada){
						//nao existe a linha que indica o inicio da lista dos arquivos
						return false;
					}else if(!existeLinhasArq){
						//nenhum arquivo inserido
						return false;
					}

					return true;
		        } finally {
		            leitor.close();
		        }		
			}else{
				return false;
			}
		} finally {
	
			// Runs on every exit, including returns and exceptions, so the extracted tree never
			// stays on disk.
			File file= new File(pathArquivo);
			deletaDir(file);
			
		}
	
	}

	/**
	 * Works depth-first, deleting children before their parent, because File.delete removes a
	 * directory only when it is empty.
	 */
	public void deletaDir(File dir) {
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int i=0; i<children.length; i++) {
				deletaDir(new File(dir, children[i]));
			}
		}
		dir.delete();
	}
	
	/**
	 * Checks the last three characters, uppercased: a binNum of 0 expects WIN and any other value
	 * expects LNX, so "pkg.win" passes for 0. Names shorter than three characters after trimming
	 * return false.
	 */
	public boolean validarExtensaoArq(String arquivo, byte binNum){
		if (arquivo.trim().length() >= 3){
			return Funcoes.right(arquivo,3).trim().toUpperCase()
					.equals((binNum == 0?"WIN":"LNX"));
		}
		return false;
	}	
	
	/**
	 * LIBERADO stamps the release user and time, and INATIVO stamps the cancel user and time, in
	 * both the UPDATE and data. Any other code adds only CODIGO to the statement.
	 */
	public void atualiza_log(int pintCodCarga, short pbytlog) {
		SQLCreator sql = new SQLCreator(tabela);
		if (pbytlog == LIBERADO){
			sql.addCampo("LIBERACAO_USUARIO", super.getConexao().toString(super.getUsuario()));
			sql.addCampo("LIBERACAO_DATA", super.getConexao().toString(UtilDate.now()));
			data.setLiberacao_usuario(super.getUsuario());
			data.setLiberacao_data(UtilDate.now());
		}
		if (pbytlog == INATIVO){
			sql.addCampo("CANCEL_USUARIO", super.getConexao().toString(super.getUsuario()));
			sql.addCampo("CANCEL_DATA", super.getConexao().toString(UtilDate.now()));
			data.setCancel_usuario(super.getUsuario());
			data.setCancel_data(UtilDate.now());
		}
		
		sql.addCampo("CODIGO", super.getConexao().toString(pintCodCarga), true);
		executeSQL(sql.getUpdate());
		sql = null;
	}

}
