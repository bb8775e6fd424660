// Stand-in for Minecraft 1.7.10: a key binding, counting the presses of its key.
package net.minecraft.client.settings;

public class KeyBinding {

	public final int keyCode;
	int presses;

	public KeyBinding(String description, int keyCode, String category) {
		this.keyCode = keyCode;
	}

	public void press() {
		presses++;
	}

	/**
	 * isPressed: true once for each press.
	 */
	public boolean func_151468_f() {
		if (presses == 0)
			return false;
		presses--;
		return true;
	}

}
