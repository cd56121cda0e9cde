/*
 * Wraps a JSON reply from the statistics service: a list of messages, a list of result objects, an
 * HTTP code string and an error flag. ConnectStatistics.consultDetails fills one through Jackson;
 * if the request fails or returns no line, it hands back the empty instance from the no-argument
 * constructor.
 */
package br.com.brivavel.visualstore.connect.webservice.statistics;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.LinkedList;
import java.util.List;

public class ResponseApi<T>{
	
	 private List<String> messages;

	 private List<T> response;

	 private String codeHttp;

	 private boolean hasError;

	 /**
	  * Both lists are kept as given, so the add methods write into the caller's lists.
	  */
	 public ResponseApi(String codeHttp, List<String> messages, boolean isError, List<T> response) {
	     this.codeHttp = codeHttp;
	     this.messages = messages;
	     this.hasError = isError;
	     this.response = response;
	 }

	 /**
	  * Starts with empty mutable lists so the add methods work without a null check.
	  */
	 public ResponseApi() {
	     this.codeHttp = "";
	     this.messages = new LinkedList<>();
	     this.response = new LinkedList<>();
	     this.hasError = false;
	 }

	 public String getCodeHttp() {
	     return codeHttp;
	 }

	 public void setCodeHttp(String codeHttp) {
	     this.codeHttp = codeHttp;
	 }

	 public boolean isError() {
	     return hasError;
	 }

	 public void setError(boolean isError) {
	     this.hasError = isError;
	 }

	 public void addResponseObject(T response) {
	     this.response.add(response);
	 }

	 public void addAllResponseObjects(List<T> objects) {
	     this.response.addAll(objects);
	 }

	 public List<String> getMessages() {
	     return messages;
	 }

	 public void addMessage(String message) {
	     this.messages.add(message);
	 }

	 public void addMessages(List<String> messages) {
	     this.messages.addAll(messages);
	 }


	 /**
	  * Returns the same list as getResponse under the JSON name "response".
	  */
	 @JsonProperty(value = "response")
	 public Object getObject() {
	     return response;
	 }
	 
	 public List<T> getResponse(){
		 return this.response;
	 }
	
	@Override
	public String toString() {
		return "ResponseApi [messages=" + messages + ", response=" + response + ", codeHttp=" + codeHttp
				+ ", hasError=" + hasError + "]";
	}
	
	
	
}
