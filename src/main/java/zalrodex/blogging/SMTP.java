package zalrodex.blogging;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Properties;

import javax.net.ssl.SSLSocketFactory;

/**
 * Minimal SMTP client. The constructor holds the whole exchange that mails one blog entry, and
 * ends in EnvironmentError on any reply it doesn't expect or any failure.
 */
class SMTP {

	/**
	 * Set by configure and shared by every SMTP instance.
	 */
	static String host;
	static int port;
	/**
	 * TLS from the start of the connection, as on port 465.
	 */
	static boolean ssl;
	static String user;
	static String password;
	static String from;
	static String to;

	static final String boundary = "GregsBlogging-screenshot";

	BufferedReader in;
	Writer out;

	/**
	 * Login happens only when smtp.user is set. The sender is the recipient when mail.from is unset.
	 */
	static void configure(Properties config) {
		host = config.getProperty("smtp.host");
		// A port that is not a number throws NumberFormatException here, not EnvironmentError.
		port = Integer.parseInt(config.getProperty("smtp.port", "25"));
		// Anything other than "true", in any case, and an unset value give false.
		ssl = Boolean.parseBoolean(config.getProperty("smtp.ssl"));
		user = config.getProperty("smtp.user");
		password = config.getProperty("smtp.password", "");
		to = config.getProperty("mail.to");
		from = config.getProperty("mail.from", to);
	}

	static boolean isEnabled() {
		return host != null && to != null;
	}

	SMTP(String subject, String html, byte[] image) {
		// The socket is closed on every path, failures included.
		try (Socket socket = ssl ? SSLSocketFactory.getDefault().createSocket(host, port) : new Socket(host, port)) {
			in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
			// The server's greeting comes before any command is sent.
			reply(220);
			String ehlo = command("EHLO localhost", 250);
			if (user != null) {
				// Any mention of PLAIN in the EHLO reply chooses it. Its token is an empty
				// authorization id, the user and the password, each set off by NUL.
				if (ehlo.contains("PLAIN"))
					command("AUTH PLAIN " + base64("\0" + user + "\0" + password), 235);
				else {
					command("AUTH LOGIN", 334);
					command(base64(user), 334);
					command(base64(password), 235);
				}
			}
			command("MAIL FROM:<" + from + ">", 250);
			command("RCPT TO:<" + to + ">", 250);
			command("DATA", 354);
			// The message ends in CRLF, so the "." and command's own CRLF end the data with
			// "\r\n.\r\n".
			command(message(subject, html, image) + ".", 250);
			command("QUIT", 221);
		}
		catch (EnvironmentError e) {
			// Passed on as it is, so it is not wrapped a second time below.
			throw e;
		}
		catch (Exception e) {
			throw new EnvironmentError(e);
		}
	}

	String command(String line, int code) throws IOException {
		out.write(line + "\r\n");
		out.flush();
		return reply(code);
	}

	/**
	 * Reads a reply, the lines of several sharing its code, and gives its text.
	 */
	String reply(int code) throws IOException {
		StringBuilder text = new StringBuilder();
		String line;
		do {
			line = in.readLine();
			if (line == null)
				throw new EnvironmentError("SMTP server closed the connection");
			text.append(line).append('\n');
		}
		while (line.length() > 3 && line.charAt(3) == '-');
		// Only the last line's code is checked.
		if (!line.startsWith(code + ""))
			throw new EnvironmentError("SMTP server: " + text.toString().trim());
		return text.toString();
	}

	/**
	 * Every part is in base64, so no line is too long and none starts with a dot.
	 */
	static String message(String subject, String html, byte[] image) {
		// A subject with any non-ASCII character goes as a UTF-8 encoded-word, as for "Test
		// Wörld".
		boolean ascii = subject.matches("\\p{ASCII}*");
		String head = "From: " + from + "\r\nTo: " + to + "\r\nSubject: "
			+ (ascii ? subject : "=?UTF-8?B?" + base64(subject) + "?=") + "\r\nMIME-Version: 1.0\r\n";
		String body = part("text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
		if (image == null)
			return head + body;
		// multipart/related, so the HTML can show the image through "cid:screenshot", which
		// matches this Content-ID.
		return head + "Content-Type: multipart/related; boundary=\"" + boundary + "\"\r\n\r\n"
			+ "--" + boundary + "\r\n" + body
			+ "--" + boundary + "\r\nContent-ID: <screenshot>\r\n" + part("image/jpeg", image)
			+ "--" + boundary + "--\r\n";
	}

	static String part(String type, byte[] data) {
		return "Content-Type: " + type + "\r\nContent-Transfer-Encoding: base64\r\n\r\n"
			+ Base64.getMimeEncoder().encodeToString(data) + "\r\n";
	}

	static String base64(String s) {
		// No line breaks, as header words and AUTH lines need.
		return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
	}

}
