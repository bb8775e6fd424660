// Stand-in for Minecraft 1.7.10: drawing for screens. Only text is drawn (printed); the rest does nothing.
package net.minecraft.client.gui;

public class Gui {

	/**
	 * drawRect
	 */
	public static void func_73734_a(int left, int top, int right, int bottom, int color) {
	}

	/**
	 * drawString
	 */
	public void func_73731_b(FontRenderer f, String s, int x, int y, int color) {
		f.func_78276_b(s, x, y, color);
	}

	/**
	 * drawCenteredString
	 */
	public void func_73732_a(FontRenderer f, String s, int x, int y, int color) {
		f.func_78276_b(s, x - f.func_78256_a(s) / 2, y, color);
	}

	/**
	 * drawTexturedModalRect
	 */
	public void func_73729_b(int x, int y, int u, int v, int width, int height) {
	}

}
