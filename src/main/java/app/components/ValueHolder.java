/*
 * Wraps one Object given at construction and hands it back, with no setter to replace it.
 */
package app.components;

public class ValueHolder {

    private final Object value;

    public ValueHolder(Object value){
        this.value = value;
    }

    public Object getValue(){
        return value;
    }

}
