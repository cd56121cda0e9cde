// Replacement for the missing library br.com.maxicode.html.
package br.com.maxicode.html;

public class Button {
}
