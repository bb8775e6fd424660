/*
 * Performs XML-RPC calls: callMethod builds a methodCall document from Java values, posts its text
 * to a URL, parses the reply and returns its params. It throws EnvironmentError on a non-200
 * status, a fault or a malformed reply. MethodCall.value encodes outgoing Array, Struct, byte[],
 * String, Integer and Boolean values. Incoming values are decoded by a recursive descent from
 * parseResponse through parseValue and parseType into Array, Struct, Integer, Boolean and String.
 * Static flags choose which stages are printed to standard output.
 */
package zalrodex.blogging.web;

import zalrodex.blogging.EnvironmentError;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.util.Base64;

public class XMLRPC {
    
    // The call text holds the user's name and password, so it is not printed unless asked for.
    static boolean debugCallText = false;
    /**
     * By default every call prints the reply text and the parsed result.
     */
    static boolean debugResponseText = true;
    static boolean debugResponseData = true;
    
    public static Array callMethod(String url, String name, Object...args) {
        XML call = new MethodCall(name, args);
        if (debugCallText) {
            System.out.printf("------- Begin XML-RPC Call Text -------\n");
            System.out.print(call.toString());
            System.out.printf("-------- End XML-RPC Call Text --------\n");
        }
        // Any status other than 200 aborts with the HTTP message before the body is parsed.
        HTTP http = new HTTP(url, "POST", call.toString());
        if (http.code != 200)
            throw new EnvironmentError(http.message);
        XML xml = XML.parse(http.body);
        if (debugResponseText) {
            System.out.printf("------- Begin XML-RPC Response Text -------\n");
            System.out.print(xml.toString());
            System.out.printf("-------- End XML-RPC Response Text --------\n");
        }
        Response response = parseResponse(xml);
        if (debugResponseData)
            System.out.printf("XML-RPC Response: %s\n", response);
        // parseResponse returns only a MethodResponse or a FaultResponse, so the cast in the else
        // branch holds.
        if (response instanceof MethodResponse)
            return ((MethodResponse)response).params;
        else {
            FaultResponse fault = (FaultResponse)response;
            throw new EnvironmentError(
                String.format("XML-RPC Fault: %d: %s",
                    fault.faultCode, fault.faultString));
        }
    }
    
    static class MethodCall extends XML {
    
        /**
         * The root methodCall gets a methodName element followed by a params element, with the
         * arguments kept in order.
         */
        public MethodCall(String name, Object...args) {
            super("methodCall");
            add(root,
                elem("methodName", name),
                params(args));
        }
        
        Element params(Object[] args) {
            Element node = elem("params");
            for (Object arg : args) {
                // Each argument is wrapped in a param holding a value. For example, the argument 5
                // becomes param, then value, then an int element with text 5.
                Element child = elem("param", elem("value", value(arg)));
                node.appendChild(child);
            }
            return node;
        }
        
        /**
         * Array and Struct are checked before the scalar types and recurse through value, so
         * nested containers of any depth are encoded. A byte array becomes Base64 text in a base64
         * element.
         */
        Element value(Object x) {
            if (x instanceof Array)
                return array((Array)x);
            else if (x instanceof Struct)
                return struct((Struct)x);
            else if (x instanceof byte[])
                return elem("base64", Base64.getEncoder().encodeToString((byte[])x));
            else {
                String type;
                if (x instanceof String)
                    type = "string";
                else if (x instanceof Integer)
                    type = "int";
                else if (x instanceof Boolean)
                    type = "boolean";
                else
                    throw new EnvironmentError(
                        String.format("Unsupported XML-RPC parameter type %s\n",
                            x.getClass().getName()));
                // Booleans are written as 1 or 0, as they are read.
                return elem(type, x instanceof Boolean ? ((Boolean)x ? "1" : "0") : x.toString());
            }
        }
        
        Element array(Array a) {
            Element data = elem("data");
            for (Object x : a)
                add(data, value(x));
            // The items sit inside a data element, which parseArray requires as the first child
            // element of an array.
            return elem("array", data);
        }
        
        Element struct(Struct s) {
            Element result = elem("struct");
            // Members follow the Struct's HashMap iteration order, each as a name element followed
            // by the element that value returns.
            for (String name : s.keySet())
                add(result,
                    elem("member",
                        elem("name", name),
                        value(s.get(name))));
            return result;
        }
    
    } // class MethodCall
    
    public static class Response {
    }
    
    public static class MethodResponse extends Response {
        /**
         * Holds the parsed params in document order. It is empty when the params element has no
         * children.
         */
        Array params;
        
        public String toString() {
            // Empty brackets print the params bare, for example MethodResponse("ok",3).
            return String.format("MethodResponse(%s)", params.toString("", ""));
        }
    }
    
    public static class FaultResponse extends Response {
        int faultCode;
        String faultString;
        
        public String toString() {
            // For example FaultResponse(faultCode=4,faultString="Bad login"), where the string is
            // quoted by asString.
            return String.format("FaultResponse(faultCode=%s,faultString=%s)", faultCode, asString(faultString));
        }
    }
    
    @SuppressWarnings("unchecked")
    static <T> T asType(Object x, Class<T> c) {
        // isAssignableFrom lets a subclass instance pass. x must not be null, because its class is
        // read. The result is unboxed by getters declared to return int or boolean.
        if (c.isAssignableFrom(x.getClass()))
            return (T)x;
        else
            throw new EnvironmentError(String.format(
                "Type error in XML-RPC response, expected %s, got %s",
                c.getSimpleName(),
                x.getClass().getSimpleName()));
    }
    
    /**
     * Only strings are quoted, so printed output tells "5" apart from 5.
     */
    public static String asString(Object value) {
        if (value instanceof String)
            return "\"" + value.toString() + "\"";
        else
            return value.toString();
    }
    
    static Response parseResponse(XML xml) {
        // The root must be methodResponse. Its first child element decides between a params result
        // and a fault.
        expect(xml.root, "methodResponse");
        Node child = firstElement(xml.root);
        String type = child.getNodeName();
        if (type.equals("params"))
            return parseMethodResponse(child);
        else if (type.equals("fault"))
            return parseFault(child);
        else
            throw new EnvironmentError(
                String.format("Unknown XML-RPC response element <%s>", type));
    }
    
    static MethodResponse parseMethodResponse(Node paramsNode) {
        MethodResponse result = new MethodResponse();
        result.params = new Array();
        // Non-element children, such as whitespace between param elements, are skipped.
        for (Node p = paramsNode.getFirstChild(); p != null; p = p.getNextSibling())
            if (isElement(p))
                result.params.add(parseParam(p));
        return result;
    }
    
    static FaultResponse parseFault(Node faultNode) {
        // The fault value must be a struct whose faultCode is an Integer and whose faultString is
        // a String. A wrong type in either cast is reported as a malformed fault.
        Node valueNode = find(faultNode, "value");
        Object value = parseValue(valueNode);
        FaultResponse result = new FaultResponse();
        try {
            Struct map = (Struct)value;
            result.faultCode = (Integer)map.get("faultCode");
            result.faultString = (String)map.get("faultString");
            return result;
        }
        catch (ClassCastException e) {
            throw new EnvironmentError("Malformed XML-RPC fault response");
        }
    }
    
    static Object parseParam(Node paramNode) {
        expect(paramNode, "param");
        // The first element inside param is taken as the value, and parseValue checks that its
        // name is value.
        Node valueNode = firstElement(paramNode);
        return parseValue(valueNode);
    }
    
    static Object parseValue(Node valueNode) {
        expect(valueNode, "value");
        // The first element child names the type. Text around it, such as indentation, is ignored.
        for (Node n = valueNode.getFirstChild(); n != null; n = n.getNextSibling())
            if (isElement(n))
                return parseType(n);
        // A value with no type element is a string.
        return valueNode.getTextContent();
    }
    
    static Object parseType(Node typeNode) {
        String type = typeNode.getNodeName();
        String data = typeNode.getTextContent();
        try {
            // Any type name starting with i is read as an integer, which covers int and i4. Every
            // other name not handled below, such as double, dateTime.iso8601 or base64, falls to
            // the last branch and returns its raw text.
            if (type.startsWith("i"))
                return Integer.parseInt(data);
            else if (type.equals("boolean"))
                return Integer.parseInt(data) != 0;
            else if (type.equals("array"))
                return parseArray(typeNode);
            else if (type.equals("struct"))
                return parseStruct(typeNode);
            else
                return data;
        }
        catch (NumberFormatException e) {
            // For example, an int element holding 12a is reported with the type name int and the
            // text 12a.
            throw new EnvironmentError(
                String.format("Invalid <%s> value in XML-RPC result: '%s'",
                    type, data));
        }
        catch (Exception e) {
            // Any other Exception subclass thrown while parsing this value is wrapped in
            // EnvironmentError.
            throw new EnvironmentError(e);
        }
    }
    
    static Array parseArray(Node arrayNode) {
        // data must be the first child element of the array. Every element under it goes through
        // parseValue, so each must be named value.
        Node dataNode = firstElement(arrayNode);
        expect(dataNode, "data");
        Array result = new Array();
        for (Node v = dataNode.getFirstChild(); v != null; v = v.getNextSibling())
            if (isElement(v))
                result.add(parseValue(v));
        return result;
    }
    
    static Struct parseStruct(Node structNode) {
        Struct result = new Struct();
        // Each element child must be a member. If two members share a name, the later value
        // replaces the earlier one in the map.
        for (Node m = structNode.getFirstChild(); m != null; m = m.getNextSibling())
            if (isElement(m))
                parseMember(m, result);
        return result;
    }
    
    static void parseMember(Node memberNode, Struct map) {
        expect(memberNode, "member");
        // find matches by name rather than position, so name and value may appear in either order.
        Node nameNode = find(memberNode, "name");
        Node valueNode = find(memberNode, "value");
        String name = parseName(nameNode);
        Object value = parseValue(valueNode);
        map.put(name, value);
    }

    static String parseName(Node nameNode) {
        expect(nameNode, "name");
        return nameNode.getTextContent();
    }
    
    static void expect(Node node, String name) {
        if (!node.getNodeName().equals(name))
            throw new EnvironmentError(
                String.format("Invalid element <%s> in XML-RPC response, expected <%s>",
                    node.getNodeName(), name));
    }
    
    static Node find(Node parent, String name) {
        // find returns the first direct child whose node name matches, whether or not it is an
        // element, and throws if none does.
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())          
            if (n.getNodeName().equals(name))
                return n;
        throw new EnvironmentError(
            String.format("Expected element <%s> not found in element <%s> of XML-RPC response",
                name, parent.getNodeName()));
    }
    
    /**
     * Text, comments and other non-element nodes are skipped, so indented replies parse the same
     * as compact ones.
     */
    static Node firstElement(Node parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())          
            if (isElement(n))
                return n;
        throw new EnvironmentError(
            String.format("Element <%s> of XML-RPC response has no child element",
                parent.getNodeName()));
    }
    
    static boolean isElement(Node node) {
        return node.getNodeType() == Node.ELEMENT_NODE;
    }

}
