// Stand-in for FML, the game's mod loader: a plain replacement with only what the mod calls.
package cpw.mods.fml.common;

import cpw.mods.fml.common.eventhandler.EventBus;
import cpw.mods.fml.relauncher.Side;

public class FMLCommonHandler {

	static final FMLCommonHandler instance = new FMLCommonHandler();
	final EventBus bus = new EventBus();

	public static FMLCommonHandler instance() {
		return instance;
	}

	/**
	 * FML's own bus, which carries the tick events.
	 */
	public EventBus bus() {
		return bus;
	}

	/**
	 * The stand-in runs the game's client alone.
	 */
	public Side getSide() {
		// Always CLIENT here; FML reports the side actually running.
		return Side.CLIENT;
	}

}
