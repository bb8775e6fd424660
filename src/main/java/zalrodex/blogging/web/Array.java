/*
 * A growable list of XML-RPC values that prints in a compact form and offers typed getters. Each
 * getter fetches the element at an index and passes it to XMLRPC.asType, which returns it
 * unchanged when its class fits and otherwise throws EnvironmentError.
 */
package zalrodex.blogging.web;

import java.util.ArrayList;

public class Array extends ArrayList<Object> {
    
    public Array() {
    }
    
    public Array(Object...values) {
        for (Object x : values)
            add(x);
    }
    
    public String toString() {
        return toString("[", "]");
    }
    
    /**
     * The caller supplies the brackets. MethodResponse passes empty strings to print its params
     * bare, so items "a" and 5 print as "a",5 instead of ["a",5].
     */
    public String toString(String bra, String ket) {
        StringBuilder b = new StringBuilder();
        // The separator starts as the opening bracket, so the bracket goes before the first item
        // and a comma goes before each later one.
        String sep = bra;
        for (Object item : this) {
            b.append(sep);
            sep = ",";
            b.append(XMLRPC.asString(item));
        }
        b.append(ket);
        return b.toString();
    }

    public String getString(int i) {
        return XMLRPC.asType(get(i), String.class);
    }
    
    public int getInteger(int i) {
        return XMLRPC.asType(get(i), Integer.class);
    }
    
    public boolean getBoolean(int i) {
        return XMLRPC.asType(get(i), Boolean.class);
    }
    
    public Array getArray(int i) {
        return XMLRPC.asType(get(i), Array.class);
    }
    
    public Struct getStruct(int i) {
        return XMLRPC.asType(get(i), Struct.class);
    }

}
