// Replacement for the missing library br.com.brivavel.configdatabase.builder.
package br.com.brivavel.configdatabase.builder;

public class Builder {
}
