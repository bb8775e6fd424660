/*
 * Posts entries through the game to a WordPress running on this machine, then reads them back with
 * Wordpress.call to check titles, categories, the uploaded image and escaping. Further tests cover
 * a retry after a failed post and the error for an address that is no endpoint. One test changes
 * the blogger's password in the database and restores it afterwards, since every other test logs
 * in with blogpass.
 */
package zalrodex.blogging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.io.File;
import java.util.List;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import zalrodex.blogging.web.Array;
import zalrodex.blogging.web.Struct;

/**
 * Against the WordPress that test.sh starts on this machine.
 */
public class WordpressTest {

	static final String blog = "http://127.0.0.1:8642/";
	/**
	 * Each test appends the password that the game should use.
	 */
	static final String settings = "wordpress.url=" + blog + "xmlrpc.php\nwordpress.user=blogger\nwordpress.password=";

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * The test reads the blog as the blogger.
	 */
	@BeforeClass
	public static void configure() {
		// These static settings serve only this process's own calls; the game reads its settings
		// file in its own process.
		Properties config = new Properties();
		config.setProperty("wordpress.url", blog + "xmlrpc.php");
		config.setProperty("wordpress.user", "blogger");
		config.setProperty("wordpress.password", "blogpass");
		Wordpress.configure(config);
	}

	/**
	 * The title and category of the newest post whose content holds the text.
	 */
	static String postWith(String text) {
		Struct filter = new Struct();
		// Only the 100 posts returned are searched, so a post outside them counts as missing.
		filter.put("number", 100);
		Array posts = Wordpress.call("wp.getPosts", filter).getArray(0);
		for (int i = 0; i < posts.size(); i++)
			if (posts.getStruct(i).getString("post_content").contains(text)) {
				// wp.getPosts gives post_id as a string, while wp.getPost is called with an int.
				Struct post = Wordpress.call("wp.getPost", Integer.parseInt(posts.getStruct(i).getString("post_id"))).getStruct(0);
				// Only the first term is read, so each post is expected to carry its category as
				// its only term.
				return post.getString("post_title") + ": " + post.getArray("terms").getStruct(0).getString("name");
			}
		throw new AssertionError("No post holds " + text);
	}

	/**
	 * The second world's category is there already, and empty.
	 */
	@Test
	public void entriesArePostedUnderTheCategoryOfTheirWorld() throws Exception {
		// The time makes the name new on each run, and the category is made empty beforehand, so
		// the mod must find it with empty categories included instead of making a second one.
		String nether = "Nether " + System.currentTimeMillis();
		Struct term = new Struct();
		term.put("taxonomy", "category");
		term.put("name", nether);
		Wordpress.call("wp.newTerm", term);
		File dir = temp.newFolder();
		Game.screenshots(dir);
		try (Game game = new Game(dir, settings + "blogpass")) {
			game.act("world 1234 Test World", "key B", "tick 1", "type First entry", "click Add Screenshot", "click Send");
			game.tickUntil("[CHAT] Blog entry posted to WordPress", 1);
			game.act("key B", "tick 1", "type Second entry: fish & chips", "click Send");
			game.tickUntil("[CHAT] Blog entry posted to WordPress", 2);
			// Changing the world makes the mod look up the category again.
			game.act("world 1234 " + nether, "key B", "tick 1", "type Third entry", "click Send");
			game.tickUntil("[CHAT] Blog entry posted to WordPress", 3);
			// Only wp.getTerms answers with an array.
			assertEquals(2, game.count("XML-RPC Response: MethodResponse(["));
			// Replies are logged, but the password must never appear in the output.
			assertEquals(0, game.count("blogpass"));
		}
		// The image tag points into the uploads, so <IMGSRC> was replaced with the uploaded file's
		// address.
		assertEquals("Test World, Minedate 0123.4: Test World", postWith("First entry<br><br><img src=\"" + blog + "wp-content/uploads/"));
		assertEquals("Test World, Minedate 0123.4: Test World", postWith("Second entry: fish &amp; chips"));
		assertEquals(nether + ", Minedate 0123.4: " + nether, postWith("Third entry"));
	}

	static void setPassword(String password) throws Exception {
		// Stores the MD5 of the given password in the blogger's row.
		String sql = "UPDATE wp_users SET user_pass = MD5('" + password + "') WHERE user_login = 'blogger'";
		assertEquals(0, new ProcessBuilder("mysql", "wordpress", "-e", sql).inheritIO().start().waitFor());
	}

	@Test
	public void sendAgainPostsWhatFailedAndNotTheMailThatWasSent() throws Exception {
		GreenMail mail = new GreenMail(ServerSetupTest.SMTP);
		mail.start();
		mail.setUser("blogger@example.com", "blogger", "secret");
		// The WordPress password is wrong at first, while the mail settings are right.
		try (Game game = new Game(temp.newFolder(), settings + "later\n" + MailTest.settings + "secret")) {
			game.act("world 1234 Test World", "key B", "tick 1", "type Sent again", "click Send");
			game.tickUntil("[CHAT] Posting to WordPress failed", 1);
			game.tickUntil("[CHAT] Mail sent successfully", 1);
			game.act("key B", "tick 1");
			// The XML-RPC fault shows on the status screen when the editor is reopened.
			assertTrue(game.draw().contains("XML-RPC Fault: 403: Incorrect username or password."));
			setPassword("later");
			// Send Again runs after the password is fixed; only the failed WordPress post should
			// be retried.
			game.act("click Send Again");
			game.tickUntil("[CHAT] Blog entry posted to WordPress", 1);
			// The mail was sent once and is not sent again.
			assertEquals(1, game.count("[CHAT] Mail sent successfully"));
			assertEquals(1, mail.getReceivedMessages().length);
			game.act("key B", "tick 1");
			List<String> shown = game.draw();
			// Once every method has succeeded, the editor opens fresh, with Send and without the
			// old entry.
			assertTrue(shown.contains("Send"));
			assertFalse(shown.contains("Sent again"));
		}
		finally {
			// Restored even when the test fails, so the other tests can still log in.
			setPassword("blogpass");
			mail.stop();
		}
	}

	@Test
	public void addressThatIsNoXmlRpcEndpointFailsWithTheHttpStatus() throws Exception {
		try (Game game = new Game(temp.newFolder(), "wordpress.url=" + blog + "missing.php")) {
			game.act("world 1 Test World", "key B", "tick 1", "click Send");
			// "Not Found" is the HTTP status message, as the address answers with no XML-RPC
			// reply.
			game.tickUntil("[CHAT] Posting to WordPress failed: Not Found", 1);
		}
	}

}
