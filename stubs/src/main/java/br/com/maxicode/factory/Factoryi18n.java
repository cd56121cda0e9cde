// Replacement for the missing library br.com.maxicode.factory.
package br.com.maxicode.factory;

public class Factoryi18n {
}
