// Stand-in for Minecraft 1.7.10: the game's font, one fixed width a character. Drawn text is printed.
package net.minecraft.client.gui;

public class FontRenderer {

	/**
	 * FONT_HEIGHT
	 */
	public int field_78288_b = 9;

	/**
	 * getStringWidth
	 */
	public int func_78256_a(String s) {
		return 6 * s.length();
	}

	/**
	 * drawString: gives the x after the text.
	 */
	public int func_78276_b(String s, int x, int y, int color) {
		System.out.println("[DRAW] " + s);
		return x + func_78256_a(s);
	}

}
