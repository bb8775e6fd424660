// Stand-in for FML, the game's mod loader: handed to the mod's first loading method.
package cpw.mods.fml.common.event;

import java.io.File;

public class FMLPreInitializationEvent {

	final File configFile;

	public FMLPreInitializationEvent(File configFile) {
		this.configFile = configFile;
	}

	/**
	 * <game dir>/config/<modid>.cfg
	 */
	public File getSuggestedConfigurationFile() {
		return configFile;
	}

}
