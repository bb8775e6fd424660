/*
 * Entry point of the mod. It registers itself on the FML event bus for player ticks and world
 * loads. After the other mods load, it configures the SMTP and Wordpress transports from the
 * shared config. It moves the config file up one directory and creates it with owner-only read
 * access before loading. Every player tick start drains queued chat messages. logError writes to
 * the FML log and echoes the same text to chat.
 */
package zalrodex.blogging;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.FMLLog;
import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPostInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.io.File;

import net.minecraftforge.event.world.WorldEvent;

import org.apache.logging.log4j.Level;

@Mod(
	modid = Info.modID,
	name = Info.modName,
	version = Info.versionNumber,
	acceptableRemoteVersions = Info.versionBounds)

public class GregsBlogging extends BaseMod {

	/**
	 * Set by the constructor, so it holds the most recently constructed instance.
	 */
	public static GregsBlogging mod;
	
	public GregsBlogging() {
		mod = this;
		FMLCommonHandler.instance().bus().register(this);
	}
	
	@Override
	@Mod.EventHandler
	public void preInit(FMLPreInitializationEvent e) {
		super.preInit(e);
	}

	@Override
	@Mod.EventHandler
	public void init(FMLInitializationEvent e) {
		super.init(e);
	}
	
	@Override
	@Mod.EventHandler
	public void postInit(FMLPostInitializationEvent e) {
		// Both transports are configured before the superclass's postInit runs.
		SMTP.configure(config);
		Wordpress.configure(config);
		super.postInit(e);
	}
	
	@Override
	BaseModClient initClient() {
		return new GregsBloggingClient(this);
	}
	
	/**
	 * Keeps the file name but drops the last directory, e.g. `config/sub/x.cfg` becomes
	 * `config/x.cfg`. createConfig runs first so the file already exists when the superclass loads
	 * it.
	 */
	void loadConfig() {
		File cfgDir = cfgFile.getParentFile().getParentFile();
		String cfgName = cfgFile.getName();
		cfgFile = new File(cfgDir, cfgName);
		createConfig();
		super.loadConfig();
	}

	void createConfig() {
		try {
		    // createNewFile returns false for an existing file, so permissions are changed only on
		    // a file made here.
		    if (cfgFile.createNewFile()) {
		    	// Make a newly created config file readable by the owner only
		    	cfgFile.setReadable(false, false);
		    	cfgFile.setReadable(true, true);
		    }
		}
		catch (Exception e) {
			// Wraps any I/O or permission failure as unchecked, which aborts config loading.
			throw new RuntimeException(e);
		}
	}
	
	@SubscribeEvent
	public void onPlayerTickEvent(TickEvent.PlayerTickEvent e) {
		// Only the START phase is handled; other phases do nothing.
		switch (e.phase) {
			case START:
				tickStart();
				break;
		}
	}

	public void tickStart() {
		Chat.tick();
	}

	@SubscribeEvent
	public void onDimensionLoad(WorldEvent.Load e) {
		String name = e.world.func_72912_H().func_76065_j();
		System.out.printf("GregsBlogging: World loaded: %s %s\n", e.world, name);
		// The world name reaches GuiBlog only when the flag field_72995_K is false.
		if (!e.world.field_72995_K) {
			GuiBlog.setWorldName(name);
		}
	}

	public static void logError(Exception e) {
		logError("%s", e.toString());
	}
	
	/**
	 * The format is applied once; the log line gets the mod prefix, the chat copy does not.
	 */
	public static void logError(String format, Object... args) {
		String mess = String.format(format, args);
		FMLLog.log(Level.ERROR, "GregsBlogging: " + mess);
		Chat.print(mess);
	}

}
