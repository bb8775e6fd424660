// Stand-in for Minecraft 1.7.10 and FML: the game's start. It makes the window's GL context, loads
// the mod named on its command line, then plays the player's actions read from standard input, one a
// line, and prints what the game shows. It lies beside GuiScreen to reach the screen's input methods.
package net.minecraft.client.gui;

import cpw.mods.fml.client.registry.ClientRegistry;
import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPostInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.world.World;
import net.minecraft.world.storage.WorldInfo;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.WorldEvent;

import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;

/**
 * java net.minecraft.client.gui.Host GAME_DIR MOD_CLASS < ACTIONS, the actions being:
 * world DAY NAME, join SERVER|MOTD, key LWJGL_NAME, type TEXT, click LABEL, tick N, draw.
 */
public class Host {

	public static void main(String[] args) throws Exception {
		Minecraft mc = Minecraft.func_71410_x();
		mc.field_71412_D = new File(args[0]);
		mc.field_71412_D.mkdirs();
		Display.setDisplayMode(new DisplayMode(mc.field_71443_c, mc.field_71440_d));
		Display.create();
		load(Class.forName(args[1]).newInstance(), mc.field_71412_D);
		mc.field_71456_v = new GuiIngame();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line; (line = in.readLine()) != null; ) {
			System.out.println("> " + line);
			String[] words = line.split(" ", 2);
			String arg = words.length > 1 ? words[1] : "";
			GuiScreen screen = mc.field_71462_r;
			if (words[0].equals("world")) {
				String[] dayName = arg.split(" ", 2);
				mc.func_71351_a(null);
				loadWorld(mc, new World(new WorldInfo(dayName[1], Long.parseLong(dayName[0]) * 24000), false));
			}
			else if (words[0].equals("join")) {
				String[] nameMotd = arg.split("\\|", 2);
				mc.func_71351_a(new ServerData(nameMotd[0], nameMotd[1]));
				loadWorld(mc, new World(new WorldInfo("MpServer", 0), true));
			}
			else if (words[0].equals("key"))
				key(mc, Keyboard.getKeyIndex(arg));
			else if (words[0].equals("type") && screen != null)
				for (char c : arg.toCharArray())
					screen.func_73869_a(c, Keyboard.KEY_NONE);
			else if (words[0].equals("click") && screen != null) {
				for (GuiButton b : screen.field_146292_n)
					if (b.field_146125_m && b.field_146126_j.equals(arg)) {
						screen.func_73864_a(b.x + b.width / 2, b.y + b.height / 2, 0);
						break;
					}
			}
			else if (words[0].equals("tick"))
				for (int i = Integer.parseInt(arg); i > 0; i--) {
					tick(mc, TickEvent.Phase.START);
					tick(mc, TickEvent.Phase.END);
					Thread.sleep(50);
				}
			else if (words[0].equals("draw") && screen != null)
				screen.func_73863_a(0, 0, 0F);
		}
		Display.destroy();
		System.exit(0);
	}

	/**
	 * The loader's part: the mod's loading methods, each with its event, on the client side.
	 */
	static void load(Object mod, File gameDir) throws Exception {
		String modid = mod.getClass().getAnnotation(Mod.class).modid();
		Object[] events = {
			new FMLPreInitializationEvent(new File(gameDir, "config/" + modid + ".cfg")),
			new FMLInitializationEvent(), new FMLPostInitializationEvent()};
		for (Object event : events)
			for (Method m : mod.getClass().getMethods())
				if (m.isAnnotationPresent(Mod.EventHandler.class) && m.getParameterTypes()[0].isInstance(event))
					m.invoke(mod, event);
	}

	static void loadWorld(Minecraft mc, World world) {
		mc.field_71441_e = world;
		MinecraftForge.EVENT_BUS.post(new WorldEvent.Load(world));
	}

	/**
	 * A key goes to the open screen, else to the key bindings of that key.
	 */
	static void key(Minecraft mc, int keyCode) {
		if (mc.field_71462_r != null)
			mc.field_71462_r.func_73869_a((char)0, keyCode);
		else
			for (KeyBinding b : ClientRegistry.keyBindings)
				if (b.keyCode == keyCode)
					b.press();
	}

	/**
	 * One half of a game tick: the client tick; the open screen's update at the start; the player's
	 * tick while a world is loaded.
	 */
	static void tick(Minecraft mc, TickEvent.Phase phase) {
		FMLCommonHandler.instance().bus().post(new TickEvent.ClientTickEvent(phase));
		if (phase == TickEvent.Phase.START && mc.field_71462_r != null)
			mc.field_71462_r.func_73876_c();
		// Here the player's END comes after the client's END; in the game it comes before.
		if (mc.field_71441_e != null)
			FMLCommonHandler.instance().bus().post(new TickEvent.PlayerTickEvent(phase));
	}

}
