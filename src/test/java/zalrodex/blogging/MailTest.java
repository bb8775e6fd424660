/*
 * Mails entries through a local GreenMail SMTP server, started before each test and stopped after
 * it. The tests check the received message's subject, its HTML and screenshot parts and the
 * image's size, and that a refused login sends nothing and is listed on the status screen.
 */
package zalrodex.blogging;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import jakarta.mail.BodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MailTest {

	/**
	 * The settings end with an empty password, and each test appends one: "secret" matches the
	 * server's user and "wrong" does not. The port must be the one ServerSetupTest.SMTP listens
	 * on.
	 */
	static final String settings = "smtp.host=127.0.0.1\nsmtp.port=3025\nsmtp.user=blogger\n"
		+ "mail.from=blogger@example.com\nmail.to=reader@example.com\nsmtp.password=";

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();
	GreenMail server = new GreenMail(ServerSetupTest.SMTP);

	@Before
	public void start() {
		server.start();
		server.setUser("blogger@example.com", "blogger", "secret");
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void entryIsMailedWithTheLatestScreenshot() throws Exception {
		File dir = temp.newFolder();
		// The newest screenshot is 1920x1080, and that is the one the mail must carry.
		Game.screenshots(dir);
		try (Game game = new Game(dir, settings + "secret")) {
			// The ö makes the subject non-ASCII, so it goes out encoded; the & and < must arrive
			// escaped, and the line break as <br>.
			game.act("world 1234 Test Wörld", "key B", "tick 1", "type Fish & chips <3", "key RETURN",
				"type second line", "click Add Screenshot", "draw", "click Send");
			game.tickUntil("[CHAT] Mail sent successfully", 1);
		}
		MimeMessage[] messages = server.getReceivedMessages();
		assertEquals(1, messages.length);
		assertEquals("Test Wörld, Minedate 0123.4", messages[0].getSubject());
		// With a screenshot added, the message is multipart/related: the HTML first and the image
		// second.
		MimeMultipart parts = (MimeMultipart)messages[0].getContent();
		String html = (String)parts.getBodyPart(0).getContent();
		assertTrue(html, html.contains("Fish &amp; chips &lt;3<br>second line") && html.contains("\"cid:screenshot\""));
		BodyPart image = parts.getBodyPart(1);
		assertTrue(image.isMimeType("image/jpeg"));
		// The Content-ID matches the cid:screenshot that the HTML points to.
		assertArrayEquals(new String[] {"<screenshot>"}, image.getHeader("Content-ID"));
		BufferedImage jpeg = ImageIO.read(image.getInputStream());
		// 1920x1080 arrives scaled to three quarters: 1440x810.
		assertEquals(1440, jpeg.getWidth());
		assertEquals(810, jpeg.getHeight());
	}

	@Test
	public void refusedLoginIsListedOnTheStatusScreen() throws Exception {
		try (Game game = new Game(temp.newFolder(), settings + "wrong")) {
			game.act("world 1 Test World", "key B", "tick 1", "type Hi", "click Send");
			// 535 is the SMTP reply for refused authentication, and the reply's text is passed on
			// to chat.
			game.tickUntil("[CHAT] Sending mail failed: SMTP server: 535", 1);
			game.act("key B", "tick 1");
			assertTrue(game.draw().stream().anyMatch(l -> l.startsWith("SMTP server: 535")));
			assertEquals(0, server.getReceivedMessages().length);
		}
	}

}
