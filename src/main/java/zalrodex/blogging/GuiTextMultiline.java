package zalrodex.blogging;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.Gui;

import org.lwjgl.input.Keyboard;

/**
 * Text box of several lines for the blog editor. Its methods go by the names of the game's
 * one-line text field. The text wraps at the box's width, and line breaks are kept as \n.
 */
public class GuiTextMultiline extends Gui {

	FontRenderer font;
	int x, y, width, height, maxLength;
	String text = "";
	/**
	 * Offset in text that typing goes in at.
	 */
	int cursor = 0;
	/**
	 * Raised once per call to updateCursorCounter; only the blink reads it.
	 */
	int cursorCounter = 0;
	/**
	 * First line shown, moved only as far as it takes to keep the cursor's line in the box.
	 */
	int scroll = 0;
	boolean backgroundDrawing = true;
	boolean focused = false;
	boolean canLoseFocus = true;

	public GuiTextMultiline(FontRenderer font, int x, int y, int width, int height, int maxLength) {
		this.font = font;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.maxLength = maxLength;
	}

	public void setEnableBackgroundDrawing(boolean b) {
		backgroundDrawing = b;
	}

	public void setFocused(boolean b) {
		focused = b;
	}

	public void setCanLoseFocus(boolean b) {
		canLoseFocus = b;
	}

	public void setText(String s) {
		// Longer text is cut to maxLength, and insert refuses more, so text never exceeds
		// maxLength.
		text = s.length() > maxLength ? s.substring(0, maxLength) : s;
		cursor = text.length();
	}

	public String getText() {
		return text;
	}

	public void updateCursorCounter() {
		cursorCounter++;
	}

	/**
	 * Keys are tried before characters, as a key such as Enter also brings a character.
	 */
	public boolean textboxKeyTyped(char c, int key) {
		// Returns false so that the caller can hand the key to something else.
		if (!focused)
			return false;
		// Worked out before the edit; only the movement keys use them, and those leave text
		// unchanged.
		List<int[]> lines = lines();
		int line = lineOf(lines, cursor);
		switch (key) {
			case Keyboard.KEY_RETURN:
			case Keyboard.KEY_NUMPADENTER:
				insert('\n');
				break;
			case Keyboard.KEY_BACK:
				if (cursor > 0) {
					text = text.substring(0, cursor - 1) + text.substring(cursor);
					cursor--;
				}
				break;
			case Keyboard.KEY_DELETE:
				if (cursor < text.length())
					text = text.substring(0, cursor) + text.substring(cursor + 1);
				break;
			case Keyboard.KEY_LEFT:
				cursor = Math.max(0, cursor - 1);
				break;
			case Keyboard.KEY_RIGHT:
				cursor = Math.min(text.length(), cursor + 1);
				break;
			case Keyboard.KEY_HOME:
				cursor = lines.get(line)[0];
				break;
			case Keyboard.KEY_END:
				cursor = lineEnd(lines, line);
				break;
			case Keyboard.KEY_UP:
			case Keyboard.KEY_DOWN:
				int to = line + (key == Keyboard.KEY_UP ? -1 : 1);
				if (to >= 0 && to < lines.size())
					cursor = offsetAt(lines, to, font.func_78256_a(text.substring(lines.get(line)[0], cursor)));
				break;
			default:
				// Printable characters only; the game's section sign starts a formatting code.
				if (c < ' ' || c == 127 || c == '\u00a7')
					return false;
				insert(c);
		}
		// True for any key handled here, even one that changed nothing, such as Backspace at
		// offset 0.
		return true;
	}

	void insert(char c) {
		// At maxLength the character is dropped, Enter's line break included.
		if (text.length() < maxLength) {
			text = text.substring(0, cursor) + c + text.substring(cursor);
			cursor++;
		}
	}

	/**
	 * The lines shown, each its start and end offsets in text. A line ends at a line break, or where
	 * the next character would pass the box's width: after its last space when it has one.
	 */
	List<int[]> lines() {
		List<int[]> lines = new ArrayList<int[]>();
		int start = 0;
		int space = -1;
		// Runs to text.length() inclusive so that the last line is always added. Empty text gives
		// one line {0, 0}, so callers may always use lines.get(0).
		for (int i = 0; i <= text.length(); i++) {
			if (i == text.length() || text.charAt(i) == '\n') {
				lines.add(new int[] {start, i});
				// The start skips the break, so a break belongs to no line and is never drawn.
				start = i + 1;
				space = -1;
				continue;
			}
			// Because of i > start, every wrapped line holds at least one character, even one
			// wider than the box.
			if (i > start && font.func_78256_a(text.substring(start, i + 1)) > width) {
				// With ten characters fitting, "one two three" overflows at i 10. The last space
				// is at 7, so the line is {0, 8}, "one two ", and the next line starts at 8.
				int end = space >= 0 ? space + 1 : i;
				lines.add(new int[] {start, end});
				// A wrapped line's end equals the next start, while after a break the next start
				// is end + 1. lineOf and lineEnd use this to tell them apart.
				start = end;
				space = -1;
			}
			if (text.charAt(i) == ' ')
				space = i;
		}
		return lines;
	}

	/**
	 * The cursor at a wrapped line's end stands at the start of the next line.
	 */
	static int lineOf(List<int[]> lines, int offset) {
		int line = 0;
		// Lines are in start order, so this stops at the last line starting at or before offset.
		while (line + 1 < lines.size() && lines.get(line + 1)[0] <= offset)
			line++;
		return line;
	}

	/**
	 * The last offset on the line that the cursor can take and stay on it.
	 */
	static int lineEnd(List<int[]> lines, int line) {
		int end = lines.get(line)[1];
		if (line + 1 < lines.size() && lines.get(line + 1)[0] == end)
			end--;
		return end;
	}

	/**
	 * The offset on the line nearest to the width px from its start.
	 */
	int offsetAt(List<int[]> lines, int line, int px) {
		int start = lines.get(line)[0];
		int end = lineEnd(lines, line);
		int offset = start;
		// Never passes lineEnd, so the result stays on this line.
		while (offset < end && font.func_78256_a(text.substring(start, offset + 1)) <= px)
			offset++;
		return offset;
	}

	int visibleLines() {
		// At least one line, even when the box is lower than one line.
		return Math.max(1, height / font.field_78288_b);
	}

	int firstShown(List<int[]> lines) {
		int line = lineOf(lines, cursor);
		// First pulls scroll back when the text has shrunk, then brings the cursor's line into
		// view. With three lines, two shown and the cursor on the last, scroll becomes 1.
		scroll = Math.min(scroll, Math.max(0, lines.size() - visibleLines()));
		if (line < scroll)
			scroll = line;
		else if (line >= scroll + visibleLines())
			scroll = line - visibleLines() + 1;
		return scroll;
	}

	/**
	 * A click inside the box focuses it and puts the cursor at the clicked place.
	 */
	public void mouseClicked(int mouseX, int mouseY, int mouseButton) {
		// The right and bottom edges are outside the box.
		boolean inside = mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
		if (inside) {
			focused = true;
			List<int[]> lines = lines();
			// Rows count from the first line shown. A click below the last line puts the cursor at
			// the end of the text.
			int line = firstShown(lines) + (mouseY - y) / font.field_78288_b;
			if (line < lines.size())
				cursor = offsetAt(lines, line, mouseX - x);
			else
				cursor = text.length();
		}
		else if (canLoseFocus)
			focused = false;
	}

	/**
	 * The cursor blinks at 6 ticks on, 6 off.
	 */
	public void drawTextBox() {
		if (backgroundDrawing) {
			// A one-pixel border drawn outside the box, then the inside filled over it.
			func_73734_a(x - 1, y - 1, x + width + 1, y + height + 1, 0xffa0a0a0);
			func_73734_a(x, y, x + width, y + height, 0xff000000);
		}
		List<int[]> lines = lines();
		int first = firstShown(lines);
		int fh = font.field_78288_b;
		for (int i = first; i < lines.size() && i < first + visibleLines(); i++)
			font.func_78276_b(text.substring(lines.get(i)[0], lines.get(i)[1]), x, y + (i - first) * fh, 0xffe0e0e0);
		// Counter values 0 to 5 show the cursor and 6 to 11 hide it.
		if (focused && cursorCounter / 6 % 2 == 0) {
			int line = lineOf(lines, cursor);
			int cx = x + font.func_78256_a(text.substring(lines.get(line)[0], cursor));
			int cy = y + (line - first) * fh;
			func_73734_a(cx, cy - 1, cx + 1, cy + fh, 0xffd0d0d0);
		}
	}

}
