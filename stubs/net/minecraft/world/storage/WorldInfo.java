// Stand-in for Minecraft 1.7.10: a world's name and age.
package net.minecraft.world.storage;

public class WorldInfo {

	final String name;
	final long totalTime;

	public WorldInfo(String name, long totalTime) {
		this.name = name;
		this.totalTime = totalTime;
	}

	/**
	 * getWorldName
	 */
	public String func_76065_j() {
		return name;
	}

	/**
	 * getWorldTotalTime, in ticks: 24000 a day.
	 */
	public long func_82573_f() {
		return totalTime;
	}

}
