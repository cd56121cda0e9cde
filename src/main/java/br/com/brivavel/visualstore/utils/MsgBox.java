package br.com.brivavel.visualstore.utils;

import br.com.maxicode.core.Erros;
import br.com.maxicode.html.Body;

public class MsgBox {
	public static void showDialog(Body body,String msg)
	{
		if (msg!=null){
			// Only newlines are escaped. The message is placed inside a single-quoted JavaScript
			// string.
			body.setOnLoad("alert('"+msg.replace("\n", "\\n")+"')");
		}
	}
	
	public static void showDialog(Body body, Erros erros)
	{
		// replaceAll takes a regex replacement, so four backslashes in the source emit a literal
		// backslash followed by n.
		body.setOnLoad("alert('"+erros.getMensagem().replaceAll("\n", "\\\\n")+"')");		
	}

}
