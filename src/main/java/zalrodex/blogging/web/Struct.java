/*
 * A string-keyed map of XML-RPC struct members with typed getters. Each getter looks a member up
 * by key and checks its class through XMLRPC.asType, which throws EnvironmentError when the class
 * does not match.
 */
package zalrodex.blogging.web;

import java.util.HashMap;

public class Struct extends HashMap<String,Object> {

    /**
     * Members appear in HashMap iteration order. An empty struct gives "{}".
     */
    public String toString() {
        StringBuilder b = new StringBuilder("{");
        // The separator starts empty and becomes a comma after the first member. A struct holding
        // name "x" and count 3 prints as {name="x",count=3} or {count=3,name="x"}, with string
        // values quoted by XMLRPC.asString.
        String sep = "";
        for (String key : keySet()) {
            b.append(sep);
            b.append(key);
            b.append("=");
            b.append(XMLRPC.asString(get(key)));
            sep = ",";
        }
        b.append("}");
        return b.toString();
    }

    public String getString(String key) {
        return XMLRPC.asType(get(key), String.class);
    }
    
    public int getInteger(String key) {
        return XMLRPC.asType(get(key), Integer.class);
    }
    
    public boolean getBoolean(String key) {
        return XMLRPC.asType(get(key), Boolean.class);
    }
    
    public Array getArray(String key) {
        return XMLRPC.asType(get(key), Array.class);
    }
    
    public Struct getStruct(String key) {
        return XMLRPC.asType(get(key), Struct.class);
    }

}
