// Stand-in for FML, the game's mod loader: handed to the mod's loading methods.
package cpw.mods.fml.common.event;

public class FMLPostInitializationEvent {
}
