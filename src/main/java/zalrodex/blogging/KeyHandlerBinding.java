/*
 * Pairs a KeyBinding with the IKeyHandler that KeyBindings.tick calls for it.
 */
package zalrodex.blogging;

import net.minecraft.client.settings.KeyBinding;

class KeyHandlerBinding extends KeyBinding {
	
	public IKeyHandler handler;
	
	KeyHandlerBinding(String id, int keyCode, String category, IKeyHandler handler) {
		super(id, keyCode, category);
		this.handler = handler;
	}
	
}
