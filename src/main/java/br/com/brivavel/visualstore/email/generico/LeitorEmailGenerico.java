/*
 * Reads the layout file for the email's type and keeps the part between the email tags. It
 * replaces @@key@@ placeholders with the parameter values, then cuts subject, store and body out
 * of the result into the shared data. A missing file or read error is recorded in the error list
 * and stops loading.
 */
package br.com.brivavel.visualstore.email.generico;

import br.com.maxicode.util.Funcoes;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Map;
import java.util.regex.Matcher;

public class LeitorEmailGenerico {

	EmailGenericoData data;
	
	public LeitorEmailGenerico(EmailGenericoData data) {
		this.data = data;
	}
	
	/**
	 * Substitution runs before lerInfoEmail, so placeholders inside the subject and store sections
	 * are filled too.
	 */
	public void carregarLayout(){
		File fLayout = null;
		String msg = null;

		try {
			fLayout = getLayout();
		} catch (FileNotFoundException e) {
			data.getErros().gerarErro("Erro ao procurar o arquivo de email. " + e.getMessage());
			return;
		}
		
		try {
			msg = lerLayout(fLayout);
		} catch (IOException e) {
			data.getErros().gerarErro("Erro ao carregar as informações de email. " + e.getMessage());
			return;
		}
		msg = carregarMensagem(msg);
		
		lerInfoEmail(msg);
	}
	
	private File getLayout() throws FileNotFoundException{
		File fLayout = new File(EmailGenericoData.PATH_EMAIL.getAbsolutePath() + File.separator + Funcoes.format(data.getTipo(), "00000"));
		if (!fLayout.exists())
			throw new FileNotFoundException();
		
		return fLayout;
	}
	
	private void lerInfoEmail(String msg) {
		data.setAssunto(getValue(msg, TagEmailGenericoEnum.INIASSUNTO.getText(), TagEmailGenericoEnum.FIMASSUNTO.getText()));
		
		String pLoja = getValue(msg, TagEmailGenericoEnum.INILOJA.getText(), TagEmailGenericoEnum.FIMLOJA.getText()).trim();
		if (Funcoes.isInt(pLoja))
			data.setLoja(Integer.parseInt(pLoja));
	}
	
	private String getValue(String msg, String iniTag, String fimTag) {
		String value = msg;
		value = value.substring(value.indexOf(iniTag), value.indexOf(fimTag));
		value = value.replace(iniTag, "").replace(fimTag, "");
		
		return value;
	}

	private String lerLayout(File fLayout) throws IOException{
		RandomAccessFile f = new RandomAccessFile(fLayout, "r");
		// Reads the whole file into one array and decodes it with the platform default charset.
		byte[] b = new byte[(int)fLayout.length()];
		f.readFully(b);
		if (f != null)
			f.close();
		
		return getValue(new String(b), TagEmailGenericoEnum.INIEMAIL.getText(), TagEmailGenericoEnum.FIMEMAIL.getText());
	}

	private String carregarMensagem(String msg) {
		for (Map.Entry<String, String> parametro : this.data.getParametros().entrySet()){
			// valores como "R$ 10,00" não podem ser lidos como referências de grupo
			msg = msg.replaceAll("@@" + parametro.getKey() + "@@", Matcher.quoteReplacement(parametro.getValue()));
		}
		
		this.data.setMensagem(getValue(msg, TagEmailGenericoEnum.INICORPO.getText(), TagEmailGenericoEnum.FIMCORPO.getText()));
		
		// The system line separator is the pattern, so only line breaks of that form become <br>.
		this.data.setMensagem(this.data.getMensagem().replaceAll(System.getProperty("line.separator"), "<br>"));
		
		return msg;
	}
}
