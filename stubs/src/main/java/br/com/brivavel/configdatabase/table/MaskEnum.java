// Replacement for the missing library br.com.brivavel.configdatabase.table.
package br.com.brivavel.configdatabase.table;

public enum MaskEnum {
}
