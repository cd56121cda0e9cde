package br.com.brivavel.visualstore.utils;

import br.com.maxicode.core.Erros;
import br.com.maxicode.html.Body;

public class MsgBox {
	public static void showDialog(Body body,String msg)
	{
		if (msg!=null){
			// Backslashes, quotes and newlines are escaped. The message is placed inside a single-quoted JavaScript
			// string.
			body.setOnLoad("alert('"+msg.replace("\\", "\\\\").replace("'", "\\x27").replace("\"", "\\x22").replace("\n", "\\n")+"')");
		}
	}
	
	public static void showDialog(Body body, Erros erros)
	{
		showDialog(body, erros.getMensagem());
	}

}
