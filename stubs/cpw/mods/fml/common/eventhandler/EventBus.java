// Stand-in for FML, the game's mod loader: the event bus of FML and of Forge.
package cpw.mods.fml.common.eventhandler;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EventBus {

	final List<Object> listeners = new ArrayList<Object>();

	public void register(Object target) {
		// Registering twice doubles the calls here; FML ignores it.
		listeners.add(target);
	}

	/**
	 * Calls every @SubscribeEvent method of the registered objects whose parameter takes the event.
	 */
	public void post(Object event) {
		for (Object target : listeners)
			for (Method m : target.getClass().getMethods())
				if (m.isAnnotationPresent(SubscribeEvent.class) && m.getParameterTypes()[0].isInstance(event)) {
					try {
						m.invoke(target, event);
					}
					catch (ReflectiveOperationException e) {
						throw new RuntimeException(e);
					}
				}
	}

}
