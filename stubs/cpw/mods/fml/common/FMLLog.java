// Stand-in for FML, the game's mod loader: logs to standard output.
package cpw.mods.fml.common;

import org.apache.logging.log4j.Level;

public class FMLLog {

	public static void log(Level level, String message) {
		System.out.printf("[%s] %s\n", level, message);
	}

}
