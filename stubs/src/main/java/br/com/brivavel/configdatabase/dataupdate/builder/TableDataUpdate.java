// Replacement for the missing library br.com.brivavel.configdatabase.dataupdate.builder.
package br.com.brivavel.configdatabase.dataupdate.builder;

public class TableDataUpdate {
}
