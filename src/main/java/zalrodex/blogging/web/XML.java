/*
 * Wraps a DOM document together with its root element, and is used both to parse reply text and to
 * build request documents element by element. A static initializer creates one parser and one
 * indenting transformer, which parse, the String constructor and toString all share. Builders call
 * elem to create detached elements owned by this document, then call add to attach them, so
 * subclasses can assemble a tree bottom-up before hanging it under root. Failures in setup,
 * parsing or serialization are rethrown as EnvironmentError.
 */
package zalrodex.blogging.web;

import zalrodex.blogging.EnvironmentError;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;

public class XML {

    static DocumentBuilderFactory dbf;
    static DocumentBuilder db;
    static TransformerFactory trf;
    static Transformer tr;

    static {
        try {
            dbf = DocumentBuilderFactory.newInstance();
            // Responses come from remote servers; never resolve external entities or DTDs
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            db = dbf.newDocumentBuilder();
            trf = TransformerFactory.newInstance();
            tr = trf.newTransformer();
            // Output is indented two spaces per level. This indented text is what XMLRPC sends as
            // the request body and prints for debugging.
            tr.setOutputProperty(OutputKeys.INDENT, "yes");
            tr.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
        }
        catch (Exception e) {
            // These static fields are set only here, so if setup fails the class cannot be used.
            throw new EnvironmentError(e);
        }
    }
    
    public static XML parse(String data) {
        try {
            Document doc = db.parse(new InputSource(new StringReader(data)));
            return new XML(doc);
        }
        catch (Exception e) {
            throw new EnvironmentError(e);
        }
    }

    Document doc;
    Element root;

    public XML(Document doc) {
        this.doc = doc;
        // Precondition: the document's first child must be an element, otherwise this cast throws
        // ClassCastException.
        root = (Element)doc.getFirstChild();
    }

    public XML(String rootName) {
        doc = db.newDocument();
        root = elem(rootName);
        doc.appendChild(root);
    }

    /**
     * The element belongs to this document but is not yet in the tree. Callers attach it with add
     * or appendChild.
     */
    Element elem(String name, Node...children) {
        Element node = doc.createElement(name);
        add(node, children);
        return node;
    }

    /**
     * The text is stored as a text node, so the transformer escapes characters such as ampersands
     * when serializing.
     */
    Element elem(String name, String text) {
        Element node = doc.createElement(name);
        Text contents = doc.createTextNode(text);
        node.appendChild(contents);
        return node;
    }

    /**
     * Children are appended in argument order, which fixes their order in the output.
     */
    void add(Node node, Node...children) {
        for (Node child : children)
            node.appendChild(child);
    }
    
    public String toString() {
        try {
            // The whole document is serialized, not just root, so by default the output begins
            // with an XML declaration.
            DOMSource src = new DOMSource(doc);
            StringWriter sw = new StringWriter();
            StreamResult dst = new StreamResult(sw);
            tr.transform(src, dst);
            return sw.toString();
        }
        catch (Exception e) {
            throw new EnvironmentError(e);
        }
    }

}
