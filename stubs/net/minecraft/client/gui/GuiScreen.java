// Stand-in for Minecraft 1.7.10: a screen that the game shows over the world.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

import org.lwjgl.input.Keyboard;

public class GuiScreen extends Gui {

	public Minecraft field_146297_k;
	public int field_146294_l;
	public int field_146295_m;
	protected List<GuiButton> field_146292_n = new ArrayList<GuiButton>();
	protected FontRenderer field_146289_q;

	/**
	 * setWorldAndResolution
	 */
	public void func_146280_a(Minecraft mc, int width, int height) {
		field_146297_k = mc;
		field_146289_q = mc.field_71466_p;
		field_146294_l = width;
		field_146295_m = height;
		field_146292_n.clear();
		func_73866_w_();
	}

	/**
	 * initGui
	 */
	public void func_73866_w_() {
	}

	/**
	 * drawScreen
	 */
	public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
		for (GuiButton b : field_146292_n)
			b.func_146112_a(field_146297_k, mouseX, mouseY);
	}

	/**
	 * keyTyped
	 */
	protected void func_73869_a(char c, int key) {
		// Only closes the screen; the game's screen also returns input focus to the world here.
		if (key == Keyboard.KEY_ESCAPE)
			field_146297_k.func_147108_a(null);
	}

	/**
	 * mouseClicked
	 */
	protected void func_73864_a(int mouseX, int mouseY, int mouseButton) {
		// Skips the click sound that the game's screen plays before calling the button's action.
		if (mouseButton == 0)
			for (GuiButton b : field_146292_n)
				if (b.func_146116_c(field_146297_k, mouseX, mouseY))
					func_146284_a(b);
	}

	/**
	 * actionPerformed
	 */
	protected void func_146284_a(GuiButton button) {
	}

	/**
	 * updateScreen
	 */
	public void func_73876_c() {
	}

	/**
	 * onGuiClosed
	 */
	public void func_146281_b() {
	}

}
