package zalrodex.blogging;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;

/**
 * Base of the mod's client part: what it registers while the mod loads, and its screens.
 */
public class BaseModClient {

	BaseMod base;

	public BaseModClient(BaseMod base) {
		this.base = base;
	}

	/**
	 * Called from BaseMod.init on the client side only; empty here, for subclasses to fill.
	 */
	void registerOther() {
	}

	public void openClientGui(GuiScreen screen) {
		Minecraft.func_71410_x().func_147108_a(screen);
	}

}
