// Stand-in for Minecraft 1.7.10: the game client, with what the mod reads of it.
package net.minecraft.client;

import java.io.File;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiIngame;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.world.World;

public class Minecraft {

	static final Minecraft instance = new Minecraft();

	/**
	 * The game directory
	 */
	public File field_71412_D;
	/**
	 * The in-game GUI, with its chat
	 */
	public GuiIngame field_71456_v;
	/**
	 * The loaded world
	 */
	public World field_71441_e;
	/**
	 * The open screen
	 */
	public GuiScreen field_71462_r;
	public FontRenderer field_71466_p = new FontRenderer();
	public int field_71443_c = 854;
	public int field_71440_d = 480;
	private ServerData field_71422_O;

	public static Minecraft func_71410_x() {
		return instance;
	}

	/**
	 * setServerData
	 */
	public void func_71351_a(ServerData server) {
		field_71422_O = server;
	}

	/**
	 * displayGuiScreen: closes the open screen, then opens the new one at the window's size.
	 */
	public void func_147108_a(GuiScreen screen) {
		if (field_71462_r != null)
			field_71462_r.func_146281_b();
		// Null stays null here; the game opens its main menu when no world is loaded.
		field_71462_r = screen;
		if (screen != null)
			screen.func_146280_a(this, field_71443_c, field_71440_d);
	}

}
