package br.com.brivavel.visualstore.cadastro.notamanual;

import br.com.maxicode.core.Erros;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.cadastro.lojas.Lojas;
import br.com.brivavel.visualstore.utils.XMLWorker;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;

/**
 * Produces the NF-e file for the Envio folder and later checks the files returned in Retorno to
 * move the note to sent, error or posted status.
 */
public class ProcessoNFe {
	private NotaManual nota;
	public String path;
	public Erros erros = new Erros();
	private String cnpj;
	
	public ProcessoNFe(NotaManual nota) {
		this.nota = nota;
	}
	
	private boolean carregarCnpj() {
		Lojas loja = new Lojas(nota.getConexao(), 999999); 
		loja.editar(nota.data.getLoja());
		if (loja.data.erros.getErro()) {
			erros.setErro(loja.data.erros);
			return false;
		} else {
			// Pads the store CNPJ to 14 digits. The same value names the folder and appears in
			// every file name, so it must be loaded before any path is built.
			cnpj = Funcoes.format(loja.data.getCgc(),"00000000000000");
			return true;
		}
	}
	
	public void processarArquivo() {
		erros.inicializar();
		try {
			if (!carregarCnpj()) return;
			
			PrintNFeTxt obj = new PrintNFeTxt(nota.getConexao());
			obj.setLoja(nota.data.getLoja());
			obj.setCodNota(nota.data.getCodigo());
			
			String pathNfe = getPathEnvio();
			// Writes to a ".TEMP" name first. The final name appears only after generation
			// succeeds, so an incomplete file never appears under the send name.
			obj.setOut(new FileOutputStream(pathNfe + ".TEMP")); 
			obj.print();
			obj.close();
			
			if (obj.existeErro()) {
				erros.gerarErro(obj.getErro());	
			} else {
				File flRen = new File(pathNfe + ".TEMP");
				// The status becomes sent only after the rename succeeds. A failed rename leaves
				// the ".TEMP" file in place.
				if (!flRen.renameTo(new File(pathNfe))) {
					erros.gerarErro("Não foi possível alterar o nome do arquivo para o envio.");
				} else {
					alterarStatus();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			erros.gerarErro("Erro ao gerar NF-e");
		}
	}
	
	/**
	 * Checks run in order, and the first one that matches ends the call. Missing files that mean
	 * "not yet" only report a message. Files that mean failure also put the note in error status.
	 */
	public void validarEnvio() {
		erros.inicializar();
		if (!carregarCnpj()) return;
		
		// Only status 2, set by situacaoEnviado, is checked.
		if (nota.data.getSituacao() != NotaManual.SITUACAO_ENVIADO) {
			erros.gerarErro("A NFe não esta no status de enviado.");
			return;
		}
		
		// Verificar se o arquivo existe na pasta Envio. Se existir, quer dizer que não foi transmitido ainda...
		File file = new File(getPathEnvio());
		if (file.exists()) {
			erros.gerarErro("A NFe não foi transmitida.");
			return;
		}
		
		// Verificar se o arquivo de erro existe na pasta de Retorno. Se existir, quer dizer que ocorreu algum problema na hora de enviar o arquivo...
		file = new File(getPathRetornoErro());
		if (file.exists()) {
			erros.gerarErro("Ocorreu um erro ao enviar a NFe.");
			erros.gerarErro("Verificar arquivo: " + getPathRetornoErro());
			nota.situacaoErro();
			return;
		}
		
		// Verificar se o arquivo de retorno da transmissão existe. Se não existir, quer dizer que ainda não retornou da transmissão, então sai
		file = new File(getPathRetornoNota());
		if (!file.exists()) {
			erros.gerarErro("A nota fiscal não foi transmitida ainda.");
			return;
		}
		
		// Se chegar até aqui quer dizer que existe o retorno da transmissão na pasta de retorno. No entanto, este não é o processo final. (Falta consultar o status da nota)...
		// Ler arquivo e pegar a chave da nota
		String chaveNota = getChaveNota();
		String seqNota = "";
		// Se não retornar a chave da nota, quer dizer que ocorreu um problema no retorno
		if (chaveNota == null) {
			erros.gerarErro("Não foi possível localizar a chave da NF-e.");
			erros.gerarErro("Verificar arquivo: " + getPathRetornoNota());
			nota.situacaoErro();
			return;
		} else {
			seqNota = getSeqNota(chaveNota);
			// Se não localizar a sequencia, significa que o retorno não foi o esperado. Verificar o arquivo e avisar ao suporte.
			if (seqNota == null) {
				erros.gerarErro("Não foi possível localizar a sequencia da NF-e.");
				erros.gerarErro("Verificar arquivo: " + getPathRetornoNumLote(chaveNota));
				nota.situacaoErro();
				return;
			}
		}
		
		file = new File(getPathRetornoSeqNotaErro(seqNota));
		if (file.exists()) {
			erros.gerarErro("Ocorreu um erro ao enviar a NFe.");
			erros.gerarErro("Verificar arquivo: " + getPathRetornoSeqNotaErro(seqNota));
			nota.situacaoErro();
			return;
		}
		
		file = new File(getPathRetornoSeqNota(seqNota));
		if (!file.exists()) {
			erros.gerarErro("Não foi recebido o retorno da transmissão da NF-e ainda.");
			return;
		}
		
		String seqRetNota = getSeqRetNota(seqNota); // Aqui termina o ciclo de envio da nota. Agora verificar o retorno da transmissão, se esta foi Autorizada ou não
		String statusNota = getStatusNota(seqRetNota);
		// statusNota is null if the file is missing or lacked cStat; the check ends here in that case.
		if (statusNota == null) {
			erros.gerarErro("Não foi recebido o retorno do processamento da NF-e ainda.");
			return;
		}
		if (statusNota.equals("100")) {
			nota.data.setNfeChave(chaveNota);
			nota.data.setNfeProtRec(seqRetNota);
			nota.data.setNfeVersao(NotaManualData.VERSAO_NFe);
			nota.situacaoLancada();
		} else {
			erros.gerarErro("Erro retornado da SEFAZ: " + getDescricaoRetorno(seqRetNota));
			nota.situacaoErro();
		}
	}
	
	private void alterarStatus() {
		nota.situacaoEnviado();
		if (nota.data.erros.getErro()) {
			erros.setErro(nota.data.erros);
			return;
		}
	}
	
	private String getPathEnvio() {
		// Creates the Envio folder if needed. If path is null, the string starts with "null".
		String pathStr = path + cnpj + "/Envio/";
		File path = new File(pathStr);
		path.mkdirs();
		// Example: note 15, series 1, dated 05/03 of a given year gives
		// "15_<cnpj>_1_05_03_<yyyy>-nfe.txt".
		return pathStr + Funcoes.format(nota.data.getNumeroNota(),"0") + "_" + cnpj + "_" +  Funcoes.format(nota.data.getSerie(),"0") + "_" +  UtilDate.format(nota.data.getDataInclusao(),"dd_MM_yyyy") + "-nfe.txt";
	}

	private String getPathRetornoErro() {
		// The same base name as the Envio file, with the ".err" extension, in Retorno.
		return path + cnpj + "/Retorno/" + Funcoes.format(nota.data.getNumeroNota(),"0") + "_" + cnpj + "_" +  Funcoes.format(nota.data.getSerie(),"0") + "_" +  UtilDate.format(nota.data.getDataInclusao(),"dd_MM_yyyy") + "-nfe.err";
	}

	private String getPathRetornoSeqNotaErro(String seqNota) {
		return path + cnpj + "/Retorno/" + seqNota + "-rec.err";
	}
	
	private String getPathRetornoSeqNota(String seqNota) {
		return path + cnpj + "/Retorno/" + seqNota + "-rec.xml";
	}
	
	private String getPathRetornoNota() {
		return path + cnpj + "/Retorno/" + Funcoes.format(nota.data.getNumeroNota(),"0") + "_" + cnpj + "_" +  Funcoes.format(nota.data.getSerie(),"0") + "_" +  UtilDate.format(nota.data.getDataInclusao(),"dd_MM_yyyy") + "-nfe.txt";
	}

	/**
	 * Returns the text after the last "ChaveNFe:" on the first line that contains it, trimmed.
	 * Returns null if no line has it or the file cannot be read.
	 */
	private String getChaveNota() {
		String retorno = null;
		try {
			BufferedReader in = new BufferedReader(new FileReader(getPathRetornoNota()));
			final String chave = "ChaveNFe:";
			String linha;
			while ((linha = in.readLine()) != null) {
				if (linha.contains(chave)) {
					retorno = linha.substring(linha.lastIndexOf(chave) + chave.length()).trim();
					break;
				}
			}
			in.close();
			return retorno;
		} catch (Exception e) {}
		return retorno;
	}
	
	private String getPathRetornoNumLote(String chaveNota) {
		String pathArq = path + cnpj + "/Retorno/";
		pathArq += chaveNota + "-num-lot.xml";
		return pathArq;
	}
	
	/**
	 * An overload of the no-argument method, keyed by receipt number rather than note data.
	 */
	private String getPathRetornoNota(String seqRetNota) {
		String pathArq = path + cnpj + "/Retorno/";
		pathArq += seqRetNota + "-pro-rec.xml";
		return pathArq;
	}
	
	private String getSeqNota(String chaveNota) {
		String pathArq = getPathRetornoNumLote(chaveNota);
		String retorno = null;
		try {
			retorno = XMLWorker.getValueTag(new FileInputStream(pathArq), "NumeroLoteGerado");
			// Zero-pads the lot number to 15 digits to match the names of the "-rec" files.
			retorno = Funcoes.format(Funcoes.getVal(retorno), "000000000000000");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
		return retorno;
	}
	
	private String getSeqRetNota(String seqNota) {
		String pathArq = getPathRetornoSeqNota(seqNota);
		String retorno = null;
		try {
			retorno = XMLWorker.getValueTag(new FileInputStream(pathArq), "nRec");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
		return retorno;
	}
	
	private String getStatusNota(String seqRetNota) {
		String pathArq = getPathRetornoNota(seqRetNota);
		String retorno = null;
		try {
			retorno = XMLWorker.getValueTag(new FileInputStream(pathArq), "cStat");
			if (retorno != null) retorno = retorno.trim();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
		return retorno;
	}
	
	private String getDescricaoRetorno(String seqRetNota) {
		String pathArq = getPathRetornoNota(seqRetNota);
		String retorno = null;
		try {
			retorno = XMLWorker.getValueTag(new FileInputStream(pathArq), "xMotivo");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
		return retorno;
	}
}
