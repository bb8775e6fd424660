/*
 * Checks that parsing an XML-RPC method response treats a value element without a type child as a
 * string parameter.
 */
package zalrodex.blogging.web;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class XMLRPCTest {

    @Test
    public void valueWithNoTypeElementIsAString() {
        XMLRPC.MethodResponse response = (XMLRPC.MethodResponse)XMLRPC.parseResponse(XML.parse(
            "<methodResponse><params><param><value>plain text</value></param></params></methodResponse>"));
        assertEquals("plain text", response.params.getString(0));
    }

}
