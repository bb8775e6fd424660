/*
 * Passes chat messages from any thread to the in-game chat. print only enqueues, so sending
 * threads can call it. tick drains the queue when called from GregsBlogging's player tick handler.
 * Messages stay queued until both the in-game GUI and its chat component are non-null.
 */
package zalrodex.blogging;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiIngame;
import net.minecraft.client.gui.GuiNewChat;
import net.minecraft.util.ChatComponentText;

public class Chat {

	/**
	 * A concurrent queue, because print is called from BlogThread workers while tick removes
	 * entries on the tick side.
	 */
	static Queue<String> pending = new ConcurrentLinkedQueue<String>();

    static void print(String s) {
    	pending.add(s);
    }
    
    @SuppressWarnings("unchecked")
	public static void tick() {
    	// The check keeps the usual empty case from touching the client objects on every tick.
    	if (!pending.isEmpty()) {
	    	Minecraft mc = Minecraft.func_71410_x();
	    	GuiIngame igg = mc.field_71456_v;
	    	if (igg != null) {
	    		GuiNewChat gnc = igg.func_146158_b();
	    		if (gnc != null) {
	    			while (!pending.isEmpty())
    		    		gnc.func_146227_a(new ChatComponentText(pending.remove()));
	    		}
	    	}
    	}
    }

}
