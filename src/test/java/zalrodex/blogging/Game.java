package zalrodex.blogging;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * The mod in the stand-in game, started as the README starts it, in a process of its own: actions
 * go in, and what the game prints is gathered.
 */
class Game implements AutoCloseable {

	/**
	 * The reader thread adds lines while the test thread reads them.
	 */
	final List<String> output = new CopyOnWriteArrayList<>();
	final Process process;
	final PrintWriter actions;
	/**
	 * Lines written so far, each empty separator included; the game echoes every line with "> ".
	 */
	int sent = 0;

	/**
	 * Writes the settings file first when settings are given.
	 */
	Game(File dir, String settings) throws IOException {
		if (settings != null)
			Files.write(new File(dir, "GregsBlogging.cfg").toPath(), settings.getBytes(UTF_8));
		// The game's error output is merged into the gathered output.
		process = new ProcessBuilder("java", "-Djava.library.path=/usr/lib/jni",
			"-cp", System.getProperty("java.class.path"), "net.minecraft.client.gui.Host",
			dir.getPath(), GregsBlogging.class.getName()).redirectErrorStream(true).start();
		actions = new PrintWriter(new OutputStreamWriter(process.getOutputStream(), UTF_8), true);
		Thread reader = new Thread(() -> new BufferedReader(
			new InputStreamReader(process.getInputStream(), UTF_8)).lines().forEach(output::add));
		// A daemon, so a reader still blocked does not keep the test JVM alive.
		reader.setDaemon(true);
		reader.start();
	}

	/**
	 * Returns once the game has taken the actions: an empty line after them is echoed last.
	 */
	Game act(String... lines) throws InterruptedException {
		for (String line : lines)
			actions.println(line);
		actions.println();
		sent += lines.length + 1;
		long end = System.currentTimeMillis() + 20000;
		// Two calls of act("a", "b") make sent 6, so the second call waits for six echoes. After
		// 20 s the test fails, showing the output.
		while (output.stream().filter(l -> l.startsWith("> ")).count() < sent) {
			assertTrue("The game stopped:\n" + String.join("\n", output), System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
		return this;
	}

	long count(String text) {
		return output.stream().filter(l -> l.contains(text)).count();
	}

	/**
	 * Ticks until that many lines hold the text, for 30 s at most.
	 */
	void tickUntil(String text, int times) throws InterruptedException {
		// Each round sends one more tick.
		for (long end = System.currentTimeMillis() + 30000; count(text) < times; act("tick 1"))
			assertTrue("No " + text + " in:\n" + String.join("\n", output), System.currentTimeMillis() < end);
	}

	/**
	 * The text that the open screen shows, a line each.
	 */
	List<String> draw() throws InterruptedException {
		// Only output after this point counts, so earlier drawings are left out.
		int from = output.size();
		act("draw");
		return output.subList(from, output.size()).stream().filter(l -> l.startsWith("[DRAW] "))
			.map(l -> l.substring(7)).collect(Collectors.toList());
	}

	@Override
	public void close() throws InterruptedException {
		// Closing the input lets the game end; it is destroyed only if it is still running after
		// 10 s.
		actions.close();
		if (!process.waitFor(10, TimeUnit.SECONDS))
			process.destroy();
	}

	/**
	 * Two screenshots: the one whose name sorts last is 1920x1080.
	 */
	static void screenshots(File dir) throws IOException {
		File ss = new File(dir, "screenshots");
		ss.mkdirs();
		// The names sort by date, and the sizes differ, so a test can tell which screenshot was
		// used.
		ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "png", new File(ss, "2026-01-02_10.00.00.png"));
		ImageIO.write(new BufferedImage(1920, 1080, BufferedImage.TYPE_INT_RGB), "png", new File(ss, "2026-12-01_09.30.00.png"));
	}

}
