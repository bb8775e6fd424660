// Stand-in for Minecraft 1.7.10: the server the game is joined to.
package net.minecraft.client.multiplayer;

public class ServerData {

	/**
	 * serverName
	 */
	public String field_78847_a;
	/**
	 * serverMOTD
	 */
	public String field_78843_d;

	/**
	 * The second argument is the MOTD here; the game's takes the address.
	 */
	public ServerData(String name, String motd) {
		field_78847_a = name;
		field_78843_d = motd;
	}

}
