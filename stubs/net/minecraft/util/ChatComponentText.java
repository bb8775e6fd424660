// Stand-in for Minecraft 1.7.10: a line of chat.
package net.minecraft.util;

public class ChatComponentText {

	final String text;

	public ChatComponentText(String text) {
		this.text = text;
	}

	/**
	 * Plain text here; the game's gives a debug form with style and siblings.
	 */
	public String toString() {
		return text;
	}

}
