// Stand-in for FML, the game's mod loader: the tick events, posted at the start and end of a tick.
package cpw.mods.fml.common.gameevent;

public class TickEvent {

	public enum Phase {START, END}

	public final Phase phase;

	TickEvent(Phase phase) {
		this.phase = phase;
	}

	public static class ClientTickEvent extends TickEvent {
		public ClientTickEvent(Phase phase) {
			super(phase);
		}
	}

	public static class PlayerTickEvent extends TickEvent {
		/**
		 * No player here, unlike FML's.
		 */
		public PlayerTickEvent(Phase phase) {
			super(phase);
		}
	}

}
