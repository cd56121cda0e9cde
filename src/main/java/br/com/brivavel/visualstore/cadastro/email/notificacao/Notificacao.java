/*
 * Manages e-mail notifications stored in NOTIFICAR: it saves a record with its body split into
 * NOTIFICAR_CORPO rows, reloads it, and sends it through SimpleEmail using the SMTP settings that
 * EmailConfig loads at construction. A send moves the row's SITUACAO from Enviar to Processando
 * and then to Enviado or Erro. Recipients are the operators linked to the notification type,
 * optionally limited to a store; each address is logged in NOTIFICAR_USUARIOS and every file in
 * the notification's attachment folder is embedded. The data field is the record the inherited
 * CRUD methods act on, so it and super.values must be replaced together. Static helpers build the
 * three-level attachment folder path from the notification code and wrap HTML panels in a page
 * with an inline stylesheet.
 */
package br.com.brivavel.visualstore.cadastro.email.notificacao;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.email.EmailException;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.generico.validator.ValidatorCRUD;
import br.com.brivavel.visualstore.cadastro.email.configuracao.EmailConfig;
import br.com.brivavel.visualstore.cadastro.email.configuracao.PWSec;
import br.com.brivavel.visualstore.enums.EnmAutomacaoCodigos;

import java.io.File;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Extends ValidatorCRUD, whose incluir, editar, salvar and existe read and write the NOTIFICAR row
 * through super.values; errors are collected in getErros() rather than thrown, so callers check
 * that list after each operation.
 */
public class Notificacao extends ValidatorCRUD 
{
	/**
	 * Current notification; it is the same object as super.values, which initValues and the
	 * constructor both keep in step.
	 */
	public NotificacaoData data;
	/**
	 * SMTP account settings, loaded once in the constructor through setConfigServidor and reused
	 * for every send by this instance.
	 */
	public EmailConfig emailConfig;

	/**
	 * <p>Tipos de Emails que podem serem enviados</p>
	 */
	public static final short INICIO_DE_DIA				= 1;
	/**
	 * The codes are not contiguous (1 to 6, 10, 22, 23, 200 to 202); enviar matches the
	 * notification's tipo against NOTIFICAR_TIPOS_USERS.TIPO to pick recipients.
	 */
	public static final short CONSISTENCIA_DO_LOG 		= 2;
	public static final short VENDAS_POR_LOJA 			= 3;
	public static final short INTEGRACAOLOJA 			= 4;
	public static final short INTEGRACAOGERAL 			= 5;
	public static final short AVISORETIRADA 			= 6;
	public static final short CONSISTENCIAMAPARESUMO	= 22;
	public static final short EXPORTACAOVENDA			= 23;
	public static final short VENDAS_POR_LOJA_COMP 		= 10;
	public static final short AGENDAMENTO_LIMITES_DIGGER= 200;
	public static final short AGENDAMENTO_BLOQLIB_DIGGER= 201;
	public static final short FECHAMENTOS_DIGGER		= 202;

	public static final String quebraLinhaBR = "<br>";


	/**
	 * The connection and user go to both the base CRUD and EmailConfig; setConfigServidor runs
	 * last and loads the SMTP settings before any send.
	 */
	public Notificacao(Conexao banco, int usuario) 
	{
		super();
		this.data = new NotificacaoData();
		this.emailConfig = new EmailConfig(banco, usuario);
		super.setConexao(banco);
		super.setUsuario(usuario);
		// Binding values to data is what lets super.salvar and super.editar operate on this
		// notification.
		super.values = this.data;
		super.tabela = "NOTIFICAR";
		super.objeto = "Notificar";
		setConfigServidor();
	}

	/**
	 * Replaces the record with a fresh one; reassigning super.values is required, otherwise the
	 * base class would keep reading and writing the old object.
	 */
	public void initValues() 
	{
		this.data = new NotificacaoData();
		super.values = this.data;
	}

	@Override
	public void incluir() 
	{
		super.incluir();
	}

	/**
	 * Loads notification codigo through the base class, then rebuilds its body from
	 * NOTIFICAR_CORPO, since the NOTIFICAR row alone does not hold the full text.
	 */
	public void editar(int codigo)
	{
		this.data.setCodigo(codigo);
		super.editar();
		setMensagem();
	}

	/**
	 * On insert a new code and the creation and send dates are assigned; on update only a record
	 * still in situation Enviar may be saved, otherwise the error is recorded and -1 returned.
	 * After the base save succeeds, the old NOTIFICAR_CORPO rows are deleted and the base message
	 * is inserted again in numbered chunks.
	 */
	@Override
	public int salvar()
	{
		getErros().inicializar();

		if(this.data.isInclusao())
		{
			this.data.setCodigo((int)RetornaCodigo(tabela, 30, EnmAutomacaoCodigos.NOTIFICAR.getValor()));
			this.data.setDataCriacao(UtilDate.now());
			this.data.setDataEnvio(UtilDate.now());
		}
		else
		{
			if(this.data.getSituacao() != NotificacaoData.Situacao.Enviar.getSituacao())
			{
				getErros().gerarErro("E-mail já enviado");					
				return -1;					
			}
		}


		int retorno = super.salvar();

		// A zero or negative result from the base save means nothing was written, so the body rows
		// are left untouched.
		if(retorno <= 0)
			return retorno;

		// Exclui conteudo do corpo pois pode ser composto por mais de um registro
		this.executeSQL("delete from NOTIFICAR_CORPO WHERE ID = " + this.toString(this.data.getCodigo()));

		//salvar corpo em blocos de 200 caracteres
		int contador = 1;
		// Each pass takes 200 characters: the 199 added at the end plus the loop's own increment
		// move posicao by 200. A 450-character message gives chunks starting at 0, 200 and 400,
		// the last holding 50 characters, with SEQUENCIAL 1, 2 and 3. An empty message still
		// writes one empty row, and a length that is a multiple of 200 ends with an empty chunk.
		for(int posicao = 0; posicao <= this.data.getMensagemBase().length(); posicao++)
		{
			SQLCreator sql = new SQLCreator("NOTIFICAR_CORPO");
			sql.addCampo("ID", this.toString(this.data.getCodigo()));
			sql.addCampo("SEQUENCIAL", this.toString(contador++));

			// When fewer than 200 characters remain, the rest of the string is taken, so substring
			// never runs past the end.
			if((posicao + 199) >= this.data.getMensagemBase().length())
				sql.addCampo("DESCRICAO", this.toString(this.data.getMensagemBase().substring(posicao)));
			else
				sql.addCampo("DESCRICAO", this.toString(this.data.getMensagemBase().substring(posicao, posicao + 200)));

			posicao += 199;
			this.executeSQL(sql.getInsert());
		}	


		return retorno;
	}

	/**
	 * Marks the notification cancelled in memory and in NOTIFICAR whatever its current situation,
	 * after which enviar refuses it; returns the executeSQL result.
	 */
	public int cancelar()
	{
		this.data.setSituacao(NotificacaoData.Situacao.Cancelado.getSituacao());
		return this.executeSQL("update NOTIFICAR set SITUACAO = "+ this.toString(NotificacaoData.Situacao.Cancelado.getSituacao()) + " WHERE ID = " + this.toString(this.data.getCodigo()));
	}

	/**
	 * Sends the notification and records the outcome in SITUACAO; only a notification that is not
	 * Cancelado, Enviado or Processando goes ahead. Failures do not throw: each is put in
	 * getErros() and, through salvarAcompanhamento, stored as an Erro situation with a note in
	 * MENSAGEM_ACOMPANHAMENTO.
	 */
	public void enviar()
	{
		this.getErros().inicializar();

		if(NotificacaoData.Situacao.Cancelado.getSituacao() == this.data.getSituacao())
		{
			this.getErros().gerarErro("O e-mail está cancelado!");
			return;
		}
		else if(NotificacaoData.Situacao.Enviado.getSituacao() == this.data.getSituacao())
		{
			this.getErros().gerarErro("O e-mail já foi enviado!");
			return;
		}
		else if(NotificacaoData.Situacao.Processando.getSituacao() == this.data.getSituacao())
		{
			this.getErros().gerarErro("O e-mail já esta em processamento!");
			return;
		}


		// The row is set to Processando before any send, so a second call is rejected by the check
		// above. If the password cannot be decrypted, the row is moved to Erro before returning.
		this.executeSQL("update NOTIFICAR set SITUACAO = "+ this.toString(NotificacaoData.Situacao.Processando.getSituacao()) + " WHERE ID = " + this.toString(this.data.getCodigo()));

		SimpleEmail email = new SimpleEmail();
		email.setDebug(false);

		// SSL, TLS, port, account and host all come from emailConfig as loaded in the constructor;
		// settings saved afterwards are not seen by this instance.
		email.setSSL(this.emailConfig.data.isSsl()); 
		email.setTLS(this.emailConfig.data.isTls());

		email.setStmPort(this.emailConfig.data.getSmtpPorta());
		email.setAutenticacao(this.emailConfig.data.getEmail(), this.getSenhaDecrypt());

		// Unlike the other failure paths, this one calls updateSituacao, so no
		// MENSAGEM_ACOMPANHAMENTO note is written and DATAENVIO is left unchanged.
		if(getErros().getErro())
		{
			this.data.setSituacao(NotificacaoData.Situacao.Erro.getSituacao());
			updateSituacao();
			return;
		}

		email.setHostName(this.emailConfig.data.getHostName());

		try
		{
			// The account address is used as both sender address and sender name; a rejected
			// address ends the send with the row in Erro.
			email.setRemetente(this.emailConfig.data.getEmail(), this.emailConfig.data.getEmail());
		} catch (EmailException e)
		{
			salvarAcompanhamento("Endereço do remetente inválido.");
			return;
		}

		email.setAssunto(this.data.getAssunto());
		email.setMsg(this.data.getMensagem());
		// Exclui destinatarios antigos
		this.executeSQL("delete from NOTIFICAR_USUARIOS where id = " + this.toString(this.data.getCodigo())); 
		// Recipients are active operators (a.SITUACAO = 0) linked to this notification's type, and
		// each operator can contribute up to three addresses.
		SQLCreator sql = new SQLCreator("NOTIFICAR_TIPOS_USERS n INNER JOIN ACESSO_OPERADORES a ON(n.USUARIO = a.CODIGO)");
		sql.addCampo("n.USUARIO");
		sql.addCampo("NOME");
		sql.addCampo("EMAIL1");
		sql.addCampo("EMAIL2");
		sql.addCampo("EMAIL3");
		sql.addCampo("n.TIPO",this.toString(this.data.getTipo()),true);
		sql.addCampo("a.SITUACAO",this.toString(0),true);
		//Filtra email do operador de acordo com a loja;
		//sem loja definida o email e enviado para todos os operadores do tipo
		if(this.data.getLoja() > 0)
			sql.addCampo("n.usuario", "", true, " in (select codigooperador from acesso_operadores_lojas where codigo = "+this.toString(this.data.getLoja())+") ");

		IRecordSet rst = this.getRecordSet(sql.getSelect());
		StringBuffer erroEnvio = new StringBuffer();
		String erro = "";

		// Address failures are gathered instead of stopping the loop, so valid addresses still get
		// the mail and the failure codes end up in the follow-up note.
		while(rst.next())
		{
			erro = addDestinatario(email,rst.getString("EMAIL1"),rst.getString("EMAIL2"),rst.getString("EMAIL3"),rst.getString("NOME"),rst.getInt("USUARIO"));

			if(!erro.equals(""))
				erroEnvio.append(erro);
		}
		rst.close();

		// An error at this point can only come from getAnexos, because earlier failures returned;
		// it marks the send as failed even though the mail still goes out with the other files.
		getAnexos(email);
		if(getErros().getErro())
			erroEnvio.append("Erro ao anexar arquivos. ");
		try 
		{

			// Send failures, including SMTP errors, are appended as text so they reach the
			// follow-up note instead of propagating.
			email.setCharset("UTF-8");
			email.enviar();
		} catch (Exception e) 
		{
			erroEnvio.append("Erro envio: "+e.toString()); 
		}

		// Any collected text, even from rejected addresses alone, records the send as Erro; only a
		// run with no collected text sets Enviado and stamps DATAENVIO.
		if(!erroEnvio.toString().trim().equals(""))
		{
			salvarAcompanhamento(erroEnvio.toString());
		}
		else
		{
			this.data.setSituacao(NotificacaoData.Situacao.Enviado.getSituacao());			
			this.executeSQL("update NOTIFICAR set SITUACAO = "+ this.toString(NotificacaoData.Situacao.Enviado.getSituacao()) 
					+ ", DATAENVIO =" + this.toString(UtilDate.now())+ " WHERE ID = " + this.toString(this.data.getCodigo()));
		}	
	}


	/**
	 * Decrypts the stored SMTP password with PWSec; each exception type maps to its own numbered
	 * error and the result stays empty, which enviar detects through getErros().
	 */
	private String getSenhaDecrypt() 
	{
		String ret = "";

		try 
		{
			ret = PWSec.decryptWithThrows(this.emailConfig.data.getSenha());
		} catch (InvalidKeyException e) 
		{
			getErros().gerarErro("Senha inválida. Erro 0001");
		} catch (NoSuchAlgorithmException e) 
		{
			getErros().gerarErro("Senha inválida. Erro 0002");
		} catch (NoSuchPaddingException e) 
		{
			getErros().gerarErro("Senha inválida. Erro 0003");
		} catch (InvalidAlgorithmParameterException e) 
		{
			getErros().gerarErro("Senha inválida. Erro 0004");
		} catch (IllegalBlockSizeException e) 
		{
			getErros().gerarErro("Senha inválida. Erro 0005");
		} catch (BadPaddingException e) 
		{
			getErros().gerarErro("Senha inválida. Erro 0006");
		} catch (IOException e) 
		{
			getErros().gerarErro("Senha inválida. Erro 0007");
		} 

		return ret;
	}

	/**
	 * Records a failure: the text is cut to at most 250 characters (a 300-character text keeps its
	 * first 250), added to the error list, stored in MENSAGEM_ACOMPANHAMENTO, and the row set to
	 * Erro, both updates stamping DATAENVIO with the current time.
	 */
	private void salvarAcompanhamento(String msg)
	{		
		if(msg.length() > 249)
			msg = msg.substring(0, 250);

		getErros().gerarErro(msg);
		this.executeSQL("update NOTIFICAR set MENSAGEM_ACOMPANHAMENTO = "+ this.toString(msg) + ", DATAENVIO =" + this.toString(UtilDate.now())+ " WHERE ID = " + this.toString(this.data.getCodigo()));
		this.data.setMsgAcompanhamento(msg);
		this.executeSQL("update NOTIFICAR set SITUACAO = "+ this.toString(NotificacaoData.Situacao.Erro.getSituacao())+ ", DATAENVIO =" + this.toString(UtilDate.now())+ " WHERE ID = " + this.toString(this.data.getCodigo()));		
	}

	/**
	 * Builds the full path of an attachment for notification codNot and creates its folder when
	 * missing. The code is formatted with a nine-zero pattern and split into a three-level folder
	 * from its left three, middle and right three characters, the layout getAnexos reads. The name
	 * joins nomeProcesso and hora without colons: hora 08:30:00, process Vendas and extension .pdf
	 * give Vendas_083000.pdf.
	 */
	public static String geraPathAnexo(String hora, int codNot, String nomeProcesso, String extensao)
	{
		String path = Funcoes.getParametro("GERAL.PATHCENTRAL") + "vmix/emails/anexos/";

		String name = nomeProcesso + "_" + hora.replace(":", "") + extensao;

		String folder = Funcoes.format(codNot, "000000000");

		path += Funcoes.left(folder,3) + "/";
		path += Funcoes.mid(folder,3,6) + "/";
		path += Funcoes.right(folder,3) + "/";

		File file = new File(path);
		if(!file.exists())
			file.mkdirs();

		return path + name;
	}	

	/**
	 * PDF form of the four-argument version.
	 */
	public static String geraPathAnexo(String hora, int codNot, String nomeProcesso)
	{
		return geraPathAnexo( hora,  codNot,  nomeProcesso, ".pdf");		
	}

	/**
	 * CSV form; the file lands in the same folder as the PDFs, so getAnexos embeds it too.
	 */
	public static String geraPathAnexoCsv(String hora, int codNot, String nomeProcesso)
	{
		return geraPathAnexo( hora,  codNot,  nomeProcesso, ".csv");		
	}

	/**
	 * Same layout as geraPathAnexo but under vmix/temp, a tree getAnexos does not read, so files
	 * placed here are not sent with the notification; the extension is always .pdf.
	 */
	public static String geraTempPathAnexo(String hora, int codNot, String nomeProcesso)
	{
		String path = Funcoes.getParametro("GERAL.PATHCENTRAL") + "vmix/temp/emails/anexos/";

		String name = nomeProcesso + "_" + hora.replace(":", "") + ".pdf";

		String folder = Funcoes.format(codNot, "000000000");

		path += Funcoes.left(folder,3) + "/";
		path += Funcoes.mid(folder,3,6) + "/";
		path += Funcoes.right(folder,3) + "/";

		File file = new File(path);
		if(!file.exists())
			file.mkdirs();
		
		return path + name;
	}
	
	/**
	 * A missing folder means there are no attachments. A file that fails to embed is skipped and
	 * an error is recorded; the remaining files are still attached.
	 */
	private void getAnexos( SimpleEmail email )
	{
		// The folder is rebuilt with the same scheme as geraPathAnexo, so the two must stay in
		// step; unlike it, this method never creates the folder.
		String path = Funcoes.getParametro("GERAL.PATHCENTRAL") + "vmix/emails/anexos/";

		String folder = Funcoes.format(this.data.getCodigo(), "000000000");

		path += Funcoes.left(folder,3) + "/";
		path += Funcoes.mid(folder,3,6) + "/";
		path += Funcoes.right(folder,3) + "/";

		File file = new File(path);
		if(!file.exists())
			return;

		// Subfolders are skipped; files are embedded in the order listFiles returns them.
		for ( File f : file.listFiles() ) 
		{
			if ( f.isFile() )
				try 
				{
					email.embed( f.getPath());
				} catch (EmailException e) 
				{
					this.getErros().gerarErro("Erro ao Anexar o arquivo " + f.getPath());
					e.printStackTrace();
					continue;
				}
		}
	}

	/**
	 * Loads the stored e-mail server settings into emailConfig.data; it is called from the
	 * constructor.
	 */
	private void setConfigServidor()
	{
		this.emailConfig.editar();
	}

	/**
	 * Logs one address the mail was addressed to in NOTIFICAR_USUARIOS under the next sequence
	 * number, so an operator with three addresses gets three rows.
	 */
	private void salvarUsuario(int usuario, String email)
	{
		SQLCreator sql = new SQLCreator("NOTIFICAR_USUARIOS");
		sql.addCampo("ID", this.toString(this.data.getCodigo()));
		sql.addCampo("SEQUENCIAL", this.toString(this.getSequencial()));
		sql.addCampo("USUARIO", this.toString(usuario));	
		sql.addCampo("EMAIL", this.toString(email));			

		this.executeSQL(sql.getInsert());
	}

	/**
	 * Returns one more than the highest SEQUENCIAL stored for this notification, queried anew on
	 * every call; because enviar clears these rows first, each send numbers its recipients again.
	 */
	private int getSequencial() 
	{
		int sequencial = 1;

		SQLCreator sql = new SQLCreator("NOTIFICAR_USUARIOS");
		sql.addCampo("ID",this.toString(this.data.getCodigo()), true);
		sql.addCampo("MAX(SEQUENCIAL)","SEQUENCIAL");
		IRecordSet rst = this.getRecordSet(sql.getSelect());

		if(rst.next())
			sequencial = rst.getInt("SEQUENCIAL") + 1;

		rst.close();

		return sequencial;
	}

	/**
	 * Sets the code before asking the base class, so the current record's code changes even when
	 * the answer is false.
	 */
	public boolean existe(int codigo)
	{
		this.data.setCodigo(codigo);
		return super.existe();
	}

	/**
	 * Joins the NOTIFICAR_CORPO chunks in SEQUENCIAL order into mensagemBase, the reverse of the
	 * split in salvar; with no rows the message becomes empty.
	 */
	private void setMensagem()
	{		
		StringBuffer msg = new StringBuffer();
		SQLCreator sql = new SQLCreator("NOTIFICAR_CORPO");
		sql.addCampo("ID", this.toString(this.data.getCodigo()), true);
		sql.addCampo("DESCRICAO");		
		sql.addSort("SEQUENCIAL",true);
		IRecordSet rst = this.getRecordSet(sql.getSelect());

		while(rst.next())
		{
			msg.append(rst.getString("DESCRICAO",false));
		}	
		
		data.setMensagemBase(msg.toString());

		sql = null;
		rst.close();
	}

	/**
	 * Maps each type code in NOTIFICAR_TIPOS to its description; a repeated code keeps the last
	 * row read.
	 */
	public Map<Short, String> getTipoNotificacao()
	{
		Map<Short, String> map = new HashMap<Short, String>();
		IRecordSet rs=null;
		rs = super.getRecordSet("SELECT * FROM NOTIFICAR_TIPOS");
		while(rs.next())
		{
			map.put(rs.getShort("tipo"), rs.getString("descricao"));
		}
		
		rs.close();
		return map;
	}

	/**
	 * HTML panel of the notifications about certificates (subject containing "CERTIFICADO"), newest
	 * first: store, date, level, situation and subject.
	 */
	public String getCertificadosPainel()
	{
		StringBuilder html = new StringBuilder("<table class='Lista'><tr><td class='listacab'>Loja</td><td class='listacab'>Data</td>"
				+ "<td class='listacab'>Nível</td><td class='listacab'>Situação</td><td class='listacab'>Assunto</td></tr>");
		IRecordSet rs = super.getRecordSet("SELECT LOJA, DATACRIACAO, NIVEL, SITUACAO, SUBJECT FROM NOTIFICAR WHERE UPPER(SUBJECT) LIKE '%CERTIFICADO%' ORDER BY DATACRIACAO DESC");
		// linha alternates 1, 2, 1, 2 because 3 - 1 = 2 and 3 - 2 = 1, giving the listaLinha1 and
		// listaLinha2 row colours defined in getStringCSS.
		for (int linha = 1; rs.next(); linha = 3 - linha)
		{
			String td = "<td class='listaLinha" + linha + "'>";
			html.append("<tr>").append(td).append(rs.getInt("LOJA")).append("</td>").append(td).append(UtilDate.format(rs.getDate("DATACRIACAO"), "dd/MM/yyyy HH:mm"))
				.append("</td>").append(td).append(getNivelNotificacao(rs.getShort("NIVEL"))).append("</td>").append(td)
				.append(getSituacaoNotificao(rs.getShort("SITUACAO"))).append("</td>").append(td).append(rs.getString("SUBJECT")).append("</td></tr>");
		}
		rs.close();
		// The table is wrapped in a full page carrying the inline stylesheet, so the class names
		// used above take effect.
		return getHtmlTela(html.append("</table>").toString());
	}

	/**
	 * Any level other than Alerta or Normal is shown with the Erro description.
	 */
	public String getNivelNotificacao(short nivel)
	{
		if (nivel == NotificacaoData.Nivel.Alerta.getNivel()) 
		{
			return NotificacaoData.Nivel.Alerta.getDescricaoNivel();
		}
		else if(NotificacaoData.Nivel.Normal.getNivel() == nivel)
		{
			return NotificacaoData.Nivel.Normal.getDescricaoNivel();
		}
		else
		{
			return NotificacaoData.Nivel.Erro.getDescricaoNivel();
		}

	}

	/**
	 * Only Enviado and Enviar have their own labels; every other situation, Processando and Erro
	 * included, is shown with the Cancelado description.
	 */
	public String getSituacaoNotificao(short situacao)
	{
		if (situacao == NotificacaoData.Situacao.Enviado.getSituacao())
			return NotificacaoData.Situacao.Enviado.getDescricaoSituacao();
		else if (situacao == NotificacaoData.Situacao.Enviar.getSituacao()) 
			return NotificacaoData.Situacao.Enviar.getDescricaoSituacao();
		else
			return NotificacaoData.Situacao.Cancelado.getDescricaoSituacao();
	}

	/**
	 * Attachment folder of the current notification, created if missing.
	 */
	public String getPathAnexo()
	{
		return geraPathAnexo(this.data.getCodigo());
	}

	/**
	 * Returns the folder that holds the files built by geraPathAnexo, rather than a file path, and
	 * passes Funcoes.getParametro a fallback root for when GERAL.PATHCENTRAL is not set.
	 */
	public static String geraPathAnexo(int codNot)
	{
		String path = Funcoes.getParametro("GERAL.PATHCENTRAL", "c:/visualstore/") + "vmix/emails/anexos/";

		String folder = Funcoes.format(codNot, "000000000");

		path += Funcoes.left(folder,3) + "/";
		path += Funcoes.mid(folder,3,6) + "/";
		path += Funcoes.right(folder,3) + "/";

		File file = new File(path);
		if(!file.exists())
			file.mkdirs();

		return path;

	}

	/**
	 * Wraps an HTML fragment in a head with a UTF-8 content type and the stylesheet, and a
	 * zero-margin body whose onload calls loadpage().
	 */
	public static String getHtmlTela(String tela)
	{
		StringBuffer html = new StringBuffer();

		html.append("<head>");
		html.append("<meta http-equiv='Content-Type' content='text/html; charset=UTF-8'/>");		
		html.append(getStringCSS());
		html.append("</head>");
		html.append("<body marginheight='0' marginwidth='0' leftmargin='0' bottommargin='0' rightmargin='0' topmargin='0' onload='loadpage()' > ");
		
		html.append(tela);
		
		html.append("</body> ");

		return html.toString();
	}

	/**
	 * Returns one fixed style block; Lista, listacab, listaLinha1 and listaLinha2 are the classes
	 * the certificate panel relies on.
	 */
	public static String getStringCSS() 
	{
		String css = "";

		css = "<style type = 'Text/css'> " +
				"UNKNOWN {\tFONT-SIZE: 12px} " +
				"BODY {\tFONT-SIZE: 12px; COLOR: #191970; FONT-FAMILY: arial,verdana,sans-serif; BACKGROUND-COLOR: #FFFFFF; } " +
				"A {\tCOLOR: black; TEXT-DECORATION: none}" +
				"TABLE {\tFONT-SIZE: 12px; FONT-FAMILY: arial,verdana,sans-serif}" +
				"div.div_mensagem {    font-family:arial,verdana,sans-serif;    border:0;    background-color:#32597A;    border-right: 1px solid #000000;    border-bottom: 1px solid #000000;    border-left: 1px solid #FFFFFF;    border-top: 1px solid #FFFFFF;    font-size:12px;\ttext-align:center;\tfont-weight:bold;    color:#FFFF66;}" +
				"   Table.Lista {font-family:arial,verdana,sans-serif;                border:0;                background-color:#F2F2F2;                font-size:12px;                align:center;                text-align:center}" +
				"   td.listacab {color:white;                height:20px;                border:none;                border-right: 1px solid #000000;                border-bottom: 1px solid #000000;                border-left: 1px solid #cccccc;                border-top: 1px solid #cccccc;                background-color:#3F6788;}" +
				"   a.listacab  {color:white;                border: 1px solid #3F6788;                text-decoration:none}" +
				"   a.listacab:hover {                     border: 1px solid #000000;                     background-color: #7197B0;\t\t\t\t\t text-decoration:none;                      }" +
				"   a.link {     \t\t padding:0px;\t\t padding-left: 2px;\t\t padding-right: 2px;\t\t height:19px;\t\t border:0px;\t\t max-height:19px;\t\t color:#191970;\t\t text-align:right;\t\t font-family:arial,verdana,sans-serif; \t\t display:-moz-inline-box; /* Gecko proprietary */\t\t display:inline-block; /* supported by Opera and ? */\t\t vertical-align:middle;  /*Gecko needs this */\t\t font-size:12px;   }" +
				"   td.listaOrdem1 {color:black;                   text-align:center;                   background-color:#F2F2F2}" +
				"   a.listaOrdem1  {color:black;                   border: 1px solid #F2F2F2;                   text-decoration:none}" +
				"   a.listaOrdem2  {color:black;                   border: 1px solid #F0F0F5;                   text-decoration:none}" +
				"   a.listaOrdem1:hover {                     border: 1px solid #000000;                     background-color: #7197B0;\t\t\t\t\t text-decoration:none;                      }" +
				"   a.listaOrdem2:hover {                     border: 1px solid #000000;                     background-color: #7197B0;\t\t\t\t\t text-decoration:none;                      }" +
				"   td.listaOrdem2 {color:black;                   text-align:center;                   background-color:#E5E5E8}" +
				"   td.listaLinha1 {color:black;                   height:20px;                   background-color:#F2F2F2}" +
				"   td.listaLinha2 {color:black;                   height:20px;                   background-color:#E5E5E8}" +
				"   td.listaLinha3 {color:black;                   height:20px;                   background-color:#FFFFFF}" +
				"   span.listaNav  {color:black;                      font-family:arial,verdana,sans-serif;                     font-size:12px;                    width:100%;                   text-align:center}" +
				"   span.rotulo {                padding:0px; \t\t\t    padding-left: 2px;\t\t\t    padding-right: 2px; \t\t\t    height:19px;                border:0px;\t\t\t    max-height:19px;                color:#191970;                text-align:right;                font-family:arial,verdana,sans-serif;                display:-moz-inline-box; /* Gecko proprietary */                display:inline-block; /* supported by Opera and ? */                /* height:1.35em;  width and height required */                vertical-align:middle;  /*Gecko needs this */                font-size:12px;}" +
				"input.botao {   /*background: url('imagens/fundobotao.gif') ;*/   color:#000000; /* a cor das letras Enviar*/   vertical-align:middle;  /*Gecko needs this */   border-right: 1px solid #607496;   border-bottom: 1px solid #607496;   border-left: 1px solid #607496;   border-top: 1px solid #607496;      color:white;   border-right: 1px solid #000000;   border-bottom: 1px solid #000000;   border-left: 1px solid #cccccc;   border-top: 1px solid #cccccc;   background-color:#32597A;}" +
				"input.botao:hover {   background-color: #7197B0;}" +
				"INPUT.botaodisabled {\tBORDER-TOP: #ffffff 1px solid; BACKGROUND: #f0f0f0; VERTICAL-ALIGN: middle; BORDER-LEFT: #ffffff 1px solid; COLOR: #111111; BORDER-BOTTOM: #000000 1px solid; Gecko: 1px solid #000000}" +
				//CSS para as imagens do tipo botão
				"IMG.image {\tcursor:hand;\tcursor:pointer;} " +
				"</style>";

		return css;	
	}
	
	/**
	 * Manual run: reads the application configuration from a fixed local file, inserts and saves a
	 * type INICIO_DE_DIA notification in situation Enviar with normal level, then loads record 1.
	 */
	public static void main(String[] args) 
	{
		Application.ArquivoConf = "C:/Java/Eclipse/VM_VisualStore_Adm.conf";
		Conexao con = Application.getInstance().getConexaoPrincipal();
		Notificacao notificacao = new Notificacao(con, 1);
		
		notificacao.incluir();
		notificacao.data.setTipo(INICIO_DE_DIA);
		notificacao.data.setAssunto("Teste Classe Notificação");
		notificacao.data.setSituacao(NotificacaoData.Situacao.Enviar.getSituacao());
		notificacao.data.setNivel(NotificacaoData.Nivel.Normal.getNivel());
		notificacao.data.setMensagem("Teste Mensagem <br>" +Funcoes.fill(""	, "H", 255));
		notificacao.salvar();
		
		notificacao.editar(1);
		
	}


	/**
	 * Adds up to three addresses of one operator to the mail, logging each accepted one through
	 * salvarUsuario; blank addresses are skipped. A rejected address appends ml1, ml2 or ml3, and
	 * if any was rejected the operator code follows: address 2 of operator 15 failing gives
	 * ml2|Usrs/email|15 and a trailing space.
	 */
	private String addDestinatario(SimpleEmail email, String emailEndereco, String emailEndereco2, String emailEndereco3, String nome, int usuario) 
	{
		StringBuffer ret = new StringBuffer();
		
		if(!emailEndereco.trim().equals(""))
		{
			try 
			{
				email.addDestinatario(emailEndereco,nome);
				salvarUsuario(usuario,emailEndereco);
			}catch (EmailException e) 
			{
				ret.append("ml1|");
			}
		}
		
		if(!emailEndereco2.trim().equals(""))
		{
			try 
			{
				email.addDestinatario(emailEndereco2,nome);
				salvarUsuario(usuario,emailEndereco2);
			}catch (EmailException e) 
			{
				ret.append("ml2|");
			}
		}
		if(!emailEndereco3.trim().equals(""))
		{
			try 
			{
				email.addDestinatario(emailEndereco3,nome);
				salvarUsuario(usuario,emailEndereco3);
			}catch (EmailException e) 
			{
				ret.append("ml3|");
			}
		}
		
		if(!ret.toString().equals(""))
			ret.append("Usrs/email|"+usuario+" ");
	
		return ret.toString();
	}

	
	/**
	 * Puts the notification back to Enviar in memory and in the table, so enviar and an update
	 * through salvar accept it again.
	 */
	public int updateEnviar()
	{
		this.data.setSituacao(NotificacaoData.Situacao.Enviar.getSituacao());
		return  updateSituacao();
	}


	/**
	 * Writes the in-memory situation to NOTIFICAR without touching DATAENVIO; returns the
	 * executeSQL result.
	 */
	private int updateSituacao() 
	{
		return(this.executeSQL("update NOTIFICAR set SITUACAO = "+ this.toString(this.data.getSituacao()) + " WHERE ID = " + this.toString(this.data.getCodigo())));
	}

}
