package zalrodex.blogging;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPostInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.relauncher.Side;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

import net.minecraftforge.common.MinecraftForge;

/**
 * Base of the mod's main class: loads its settings file and, on the client, makes and registers the
 * client part. The mod is registered on Forge's bus, which carries the world events.
 */
public abstract class BaseMod {

	/**
	 * The mod's id in lower case, used in key names.
	 */
	public String assetKey = getClass().getAnnotation(Mod.class).modid().toLowerCase();
	/**
	 * Set in preInit; loadConfig opens this file, so it cannot run before then.
	 */
	public File cfgFile;
	/**
	 * The settings file's key=value lines.
	 */
	public Properties config = new Properties();

	public BaseMod() {
		// The mod is on Forge's bus from construction, before preInit runs.
		MinecraftForge.EVENT_BUS.register(this);
	}

	public void preInit(FMLPreInitializationEvent e) {
		cfgFile = e.getSuggestedConfigurationFile();
		loadConfig();
	}

	/**
	 * The client part exists only on the client side.
	 */
	public void init(FMLInitializationEvent e) {
		if (FMLCommonHandler.instance().getSide() == Side.CLIENT)
			initClient().registerOther();
	}

	public void postInit(FMLPostInitializationEvent e) {
	}

	/**
	 * Called on the client side only, and must not return null, since registerOther is called on
	 * the result.
	 */
	abstract BaseModClient initClient();

	void loadConfig() {
		// Read through a UTF-8 Reader, not as the ISO 8859-1 that Properties assumes for byte
		// streams.
		try (Reader in = new InputStreamReader(new FileInputStream(cfgFile), "UTF-8")) {
			config.load(in);
		}
		catch (IOException e) {
			// A missing or unreadable file stops loading with an unchecked exception.
			throw new RuntimeException(e);
		}
	}

}
