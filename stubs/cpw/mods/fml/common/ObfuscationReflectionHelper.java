// Stand-in for FML, the game's mod loader: reads a private field that may go by several names.
package cpw.mods.fml.common;

import java.lang.reflect.Field;
import java.util.Arrays;

public class ObfuscationReflectionHelper {

	/**
	 * Tries each name in turn and gives the value of the first field of that name.
	 */
	public static Object getPrivateValue(Class<?> c, Object instance, String... names) {
		for (String name : names) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(instance);
			}
			catch (NoSuchFieldException e) {
			}
			catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		throw new RuntimeException("No field " + Arrays.toString(names) + " in " + c.getName());
	}

}
