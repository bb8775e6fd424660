/*
 * Registers key bindings and polls them. The constructor puts this object on the FML event bus. At
 * the start of each client tick, every stored binding whose func_151468_f returns true has its
 * handler's keyDown called.
 */
package zalrodex.blogging;

import cpw.mods.fml.client.registry.ClientRegistry;
import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.util.ArrayList;
import java.util.List;

public class KeyBindings {

	BaseMod mod;
	List<KeyHandlerBinding> bindings = new ArrayList<KeyHandlerBinding>();
	
	public void registerKey(String name, int keyCode, String category, IKeyHandler handler) {
		// The id joins the mod's asset key and the name, e.g. assetKey "gb" and name "blog" give
		// "key.gb.blog.name".
		String id = String.format("key.%s.%s.name", mod.assetKey, name);
	    KeyHandlerBinding b = new KeyHandlerBinding(id, keyCode, category, handler);
	    bindings.add(b);
	    ClientRegistry.registerKeyBinding(b);
	}
	
	public KeyBindings(BaseMod mod) {
		this.mod = mod;
		FMLCommonHandler.instance().bus().register(this);
	}
	
	@SubscribeEvent
	public void onClientTickEvent(TickEvent.ClientTickEvent e) {
		switch (e.phase) {
			case START:
				tick();
				break;
		}
	}
	
	void tick() {
		for (KeyHandlerBinding b : bindings)
			if (b.func_151468_f()) {
				b.handler.keyDown();
			}
	}

}
