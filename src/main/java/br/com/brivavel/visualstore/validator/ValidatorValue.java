/*
 * Base for checks on one string value paired with a name; each subclass decides validity in
 * isValid from getValue.
 */
package br.com.brivavel.visualstore.validator;

public abstract class ValidatorValue {
    
    private String name;
    private String value;
    
    public ValidatorValue(String value,String name) {
        this.name = name;
        this.value = value;
    }
    
    public abstract boolean isValid();
    
    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
