// Stand-in for FML, the game's mod loader: the game's key bindings.
package cpw.mods.fml.client.registry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.settings.KeyBinding;

public class ClientRegistry {

	/**
	 * The bindings that a key press reaches.
	 */
	public static final List<KeyBinding> keyBindings = new ArrayList<KeyBinding>();

	public static void registerKeyBinding(KeyBinding binding) {
		keyBindings.add(binding);
	}

}
