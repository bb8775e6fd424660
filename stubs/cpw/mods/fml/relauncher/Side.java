// Stand-in for FML, the game's mod loader: the side that the game runs.
package cpw.mods.fml.relauncher;

public enum Side {CLIENT, SERVER}
