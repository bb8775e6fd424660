// Stand-in for Minecraft 1.7.10: the in-game GUI, which holds the chat.
package net.minecraft.client.gui;

public class GuiIngame {

	final GuiNewChat chat = new GuiNewChat();

	/**
	 * getChatGUI
	 */
	public GuiNewChat func_146158_b() {
		return chat;
	}

}
