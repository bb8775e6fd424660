// Stand-in for Forge, the game's modding layer: posted when a world loads.
package net.minecraftforge.event.world;

import net.minecraft.world.World;

public class WorldEvent {

	public final World world;

	public WorldEvent(World world) {
		this.world = world;
	}

	public static class Load extends WorldEvent {
		public Load(World world) {
			super(world);
		}
	}

}
