/*
 * Client-side part of the mod. It binds the B key to BlogKey and opens either the editor or the
 * status screen, using the instance stored in the static client field.
 */
package zalrodex.blogging;

import org.lwjgl.input.Keyboard;

class GregsBloggingClient extends BaseModClient {
	
	/**
	 * Set by the constructor; openGuiBlog and openGuiStatus need it set before use.
	 */
	static GregsBloggingClient client;

	GregsBloggingClient(BaseMod base) {
		super(base);
		client = this;
	}

	@Override
	void registerOther() {
		KeyBindings keys = new KeyBindings(base);
		keys.registerKey("blog", Keyboard.KEY_B, "key.categories.misc", new BlogKey());
	}
	
	public static void openGuiBlog() {
		client.openClientGui(new GuiBlog());
	}
	
	public static void openGuiStatus() {
		client.openClientGui(new GuiStatus());
	}
	
	public static class BlogKey implements IKeyHandler {
	
		@Override
		public void keyDown() {
			// Sent deliberately falls through into Idle: a finished send is cleared and a blank
			// editor opens. Sending and Error open the status screen instead.
			switch (GuiBlog.sendingState()) {
				case Sent:
					GuiBlog.reset();
				case Idle:
					GregsBloggingClient.openGuiBlog();
					break;
				default:
					GregsBloggingClient.openGuiStatus();
					break;
			}
		}
		
	}
	
}
