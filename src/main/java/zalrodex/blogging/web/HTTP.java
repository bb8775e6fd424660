package zalrodex.blogging.web;

import zalrodex.blogging.EnvironmentError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One HTTP request with an XML body. The status and the reply's body are kept whatever the status;
 * an I/O failure raises EnvironmentError.
 */
public class HTTP {

    int code;
    String message;
    String body;

    public HTTP(String url, String method, String data) {
        try {
            // A malformed address is an IOException too, so it also ends in EnvironmentError.
            HttpURLConnection conn = (HttpURLConnection)new URL(url).openConnection();
            conn.setRequestMethod(method);
            // Without this, the connection does not allow a request body.
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
            // The body is closed before getResponseCode, which waits for the reply.
            try (OutputStream out = conn.getOutputStream()) {
                out.write(data.getBytes("UTF-8"));
            }
            code = conn.getResponseCode();
            message = conn.getResponseMessage();
            // An error status has its body on the error stream, which may be null.
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            // A null stream gives an empty body.
            for (int n; in != null && (n = in.read(b)) > 0; )
                buf.write(b, 0, n);
            // Decoded as UTF-8 whatever charset the reply names.
            body = buf.toString("UTF-8");
        }
        catch (IOException e) {
            throw new EnvironmentError(e);
        }
    }

}
