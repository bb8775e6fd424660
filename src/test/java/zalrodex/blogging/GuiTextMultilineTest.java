/*
 * Drives the box directly with keys and clicks, and checks the text, the wrapping and the first
 * line shown.
 */
package zalrodex.blogging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import net.minecraft.client.gui.FontRenderer;

import org.junit.Test;
import org.lwjgl.input.Keyboard;

public class GuiTextMultilineTest {

	static void keys(GuiTextMultiline box, int... keys) {
		for (int key : keys)
			box.textboxKeyTyped((char)0, key);
	}

	/**
	 * Ten characters a line and two lines shown: "one two " wraps after its space.
	 */
	@Test
	public void cursorMovesOverWrappedLinesAndKeepsItsLineShown() {
		GuiTextMultiline box = new GuiTextMultiline(new FontRenderer(), 0, 0, 60, 18, 100);
		box.setFocused(true);
		box.setText("one two three four\nfive");
		assertEquals(3, box.lines().size());
		assertEquals(1, box.firstShown(box.lines()));
		// From the end of "five" (24 px), each Up lands 4 characters into the line above, so X
		// goes in before "two".
		keys(box, Keyboard.KEY_UP, Keyboard.KEY_UP);
		box.textboxKeyTyped('X', Keyboard.KEY_NONE);
		assertEquals("one Xtwo three four\nfive", box.getText());
		assertEquals(0, box.firstShown(box.lines()));
		keys(box, Keyboard.KEY_END);
		box.textboxKeyTyped('Y', Keyboard.KEY_NONE);
		keys(box, Keyboard.KEY_DOWN, Keyboard.KEY_DELETE, Keyboard.KEY_HOME, Keyboard.KEY_RIGHT);
		box.textboxKeyTyped('Z', Keyboard.KEY_NONE);
		assertEquals("one XtwoY tZhree fou\nfive", box.getText());
		// y 10 is the second shown line, and x 13 falls after "tZ" (12 px).
		box.mouseClicked(13, 10, 0);
		box.textboxKeyTyped('-', Keyboard.KEY_NONE);
		assertEquals("one XtwoY tZ-hree fou\nfive", box.getText());
		// x 100 is outside the box, which may lose focus, so the key is refused.
		box.mouseClicked(100, 10, 0);
		assertFalse(box.textboxKeyTyped('!', Keyboard.KEY_NONE));
	}

}
