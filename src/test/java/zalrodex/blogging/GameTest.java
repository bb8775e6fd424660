/*
 * Runs the mod in a game process of its own through Game, with a fresh temporary folder for each
 * test. It checks from the printed lines and the draw list what a player sees: the settings file's
 * permissions, the editor's title, when chat messages arrive, and how the text box keeps and
 * limits the entry.
 */
package zalrodex.blogging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GameTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * Gives the mode as nine letters, such as rw-------, and needs a file system with POSIX
	 * attributes.
	 */
	static String permissions(Path p) throws Exception {
		return PosixFilePermissions.toString(Files.getPosixFilePermissions(p));
	}

	@Test
	public void settingsFileIsMadeForItsOwnerAloneAndAnExistingOneIsRead() throws Exception {
		File dir = temp.newFolder();
		Path cfg = dir.toPath().resolve("GregsBlogging.cfg");
		try (Game game = new Game(dir, null)) {
			game.act("tick 1");
		}
		// The first run was given no settings, so it made the file, and only its owner may read or
		// write it.
		assertEquals("rw-------", permissions(cfg));
		Files.setPosixFilePermissions(cfg, PosixFilePermissions.fromString("rw-r--r--"));
		// Files.write truncates the existing file rather than replacing it, so the widened mode
		// stays; the expected ConnectException shows that the address in the file was read.
		try (Game game = new Game(dir, "wordpress.url=http://127.0.0.1:9/xmlrpc.php\n")) {
			game.act("world 1 Test World", "key B", "tick 1", "click Send");
			game.tickUntil("[CHAT] Posting to WordPress failed: java.net.ConnectException", 1);
		}
		assertEquals("rw-r--r--", permissions(cfg));
	}

	@Test
	public void blogKeyOpensTheEditorTitledWithTheWorldOrTheServer() throws Exception {
		try (Game game = new Game(temp.newFolder(), null)) {
			game.act("world 1234 Test World", "key B", "tick 1");
			// The number given with the world shows after its name as 0123.4.
			assertEquals("Test World, Minedate 0123.4", game.draw().get(0));
			// On a server, the title takes the text after the bar.
			game.act("key ESCAPE", "join Blocks|Welcome to Blocks", "key B", "tick 1");
			assertEquals("Welcome to Blocks, Minedate 0000.0", game.draw().get(0));
		}
	}

	@Test
	public void chatWaitsForAPlayerTickAndSendWithoutMethodsStaysIdle() throws Exception {
		try (Game game = new Game(temp.newFolder(), null)) {
			game.act("world 1 Test World", "key B", "tick 1", "click Send");
			// Send alone prints nothing yet; the message waits for the next tick.
			assertEquals(0, game.count("No blog sending methods configured"));
			game.act("tick 1");
			assertEquals(1, game.count("[CHAT] No blog sending methods configured"));
			game.act("key B", "tick 1");
			assertTrue(game.draw().contains("Add Screenshot"));
		}
	}

	@Test
	public void textBoxEditsTheEntryKeptAcrossScreensUpToItsLength() throws Exception {
		try (Game game = new Game(temp.newFolder(), null)) {
			// Back removes the !, Left steps before the d, and x goes in there; closing and
			// reopening the editor keeps the text.
			game.act("world 1 Test World", "key B", "tick 1", "type Hello", "key RETURN", "type World!",
				"key BACK", "key LEFT", "type x", "key ESCAPE", "key B", "tick 1");
			List<String> shown = game.draw();
			assertEquals(Arrays.asList("Test World, Minedate 0000.1", "Hello", "Worlxd", "Add Screenshot", "Send"), shown);
			// With a 2000-character limit, the 12 characters already there leave room for 1988
			// more, so the shown lines sum to 1999.
			game.act("type " + "a".repeat(2100));
			shown = game.draw();
			// The title and two buttons aside, the lines hold all but the line break.
			assertEquals(1999, shown.subList(1, shown.size() - 2).stream().mapToInt(String::length).sum());
		}
	}

}
