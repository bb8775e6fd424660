// Stand-in for Minecraft 1.7.10: a screen's button.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class GuiButton extends Gui {

	/**
	 * id
	 */
	public int field_146127_k;
	/**
	 * displayString
	 */
	public String field_146126_j;
	/**
	 * visible
	 */
	public boolean field_146125_m = true;
	int x, y, width, height;

	public GuiButton(int id, int x, int y, int width, int height, String label) {
		field_146127_k = id;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		field_146126_j = label;
	}

	/**
	 * drawButton
	 */
	public void func_146112_a(Minecraft mc, int mouseX, int mouseY) {
		if (field_146125_m)
			func_73732_a(mc.field_71466_p, field_146126_j, x + width / 2, y + (height - 8) / 2, 0xe0e0e0);
	}

	/**
	 * mousePressed
	 */
	public boolean func_146116_c(Minecraft mc, int mouseX, int mouseY) {
		// Ignores whether the button is enabled, unlike the game's button, which also requires
		// that.
		return field_146125_m && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
	}

}
