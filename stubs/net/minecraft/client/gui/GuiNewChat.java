// Stand-in for Minecraft 1.7.10: the chat, printed a line a message.
package net.minecraft.client.gui;

import net.minecraft.util.ChatComponentText;

public class GuiNewChat {

	/**
	 * printChatMessage
	 */
	public void func_146227_a(ChatComponentText message) {
		System.out.println("[CHAT] " + message);
	}

}
