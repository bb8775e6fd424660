// Stand-in for Minecraft 1.7.10: a loaded world.
package net.minecraft.world;

import net.minecraft.world.storage.WorldInfo;

public class World {

	/**
	 * isRemote: the client's copy of a world that a server runs.
	 */
	public final boolean field_72995_K;
	final WorldInfo info;

	public World(WorldInfo info, boolean remote) {
		this.info = info;
		this.field_72995_K = remote;
	}

	/**
	 * getWorldInfo
	 */
	public WorldInfo func_72912_H() {
		return info;
	}

}
