/*
 * Status screen shown while a send is running or after it failed. func_73876_c rereads
 * GuiBlog.sendingState and either jumps to a new entry (Idle or Sent) or sets the message and
 * button flags. On Error it lists each failed transport's message. Its buttons start a new entry,
 * retry failed sends, reopen the editor with the current draft, or pass null to func_147108_a.
 */
package zalrodex.blogging;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;

import org.lwjgl.input.Keyboard;

public class GuiStatus extends GuiScreen {

	static final int newButtonId = 1;
	static final int retryButtonId = 2;
	static final int backButtonId = 3;
	static final int editButtonId = 4;

	GuiButton newButton;
	GuiButton retryButton;
	GuiButton backButton;
	GuiButton editButton;
	String statusText;
	List<String> errorText = new ArrayList<String>();
	
    /**
     * The buttons are stacked 25 px apart from the vertical centre. They are created before
     * func_73876_c runs, because that method sets flags on them.
     */
    @Override
	public void func_73866_w_() {
		int w = 120;
		int x = (field_146294_l - w) / 2;
		int y = field_146295_m / 2;
		retryButton = new GuiButton(retryButtonId, x, y + 0, w, 20, "Send Again");
		newButton = new GuiButton(newButtonId, x, y + 25, w, 20, "New Entry");
		editButton = new GuiButton(editButtonId, x, y + 50, w, 20, "Edit Entry");
		backButton = new GuiButton(backButtonId, x, y + 75, w, 20, "Return to Game");
		this.field_146292_n.add(newButton);
		this.field_146292_n.add(retryButton);
		this.field_146292_n.add(backButton);
		this.field_146292_n.add(editButton);
		func_73876_c();
    }
    
    public void func_73876_c() {
    	// Idle and Sent replace this screen with a fresh editor, since there is nothing left to
    	// report.
    	switch (GuiBlog.sendingState()) {
    		case Idle:
    		case Sent:
    			newEntry();
    			break;
    		case Sending:
    			statusText = "Still sending last blog entry, please wait";
    			errorText.clear();
    			// Clears field_146125_m on the new, edit and retry buttons; the back button's flag
    			// is left as it was.
    			newButton.field_146125_m = false;
    			editButton.field_146125_m = false;
    			retryButton.field_146125_m = false;
    			break;
    		case Error:
    			statusText = "Sending the last blog entry failed:";
    			// errorText is replaced with a new list on each refresh, so messages from earlier
    			// states do not pile up.
    			errorText = GuiBlog.getSendErrors();
    			newButton.field_146125_m = true;
    			editButton.field_146125_m = true;
    			retryButton.field_146125_m = true;
    			break;
    	}
    }

	protected void func_73869_a(char c, int key) {
		System.out.printf("GuiBlog.keyTyped: %d %d\n", (int)c, key);
		if (key == Keyboard.KEY_ESCAPE)
			this.field_146297_k.func_147108_a(null);
	}
	
	@Override
	protected void func_146284_a(GuiButton button) {
		switch (button.field_146127_k) {
			case newButtonId:
				newEntry();
				break;
			case retryButtonId:
				retry();
				break;
			case backButtonId:
				this.field_146297_k.func_147108_a(null);
				break;
			case editButtonId:
				editEntry();
				break;
		}
	}
	
	/**
	 * Discards the draft and threads, then opens the blank editor.
	 */
	void newEntry() {
		GuiBlog.reset();
		editEntry();
	}
	
	void editEntry() {
		GregsBloggingClient.openGuiBlog();
	}
	
	/**
	 * Only failed threads are restarted by resendBlog.
	 */
	void retry() {
		this.field_146297_k.func_147108_a(null);
		GuiBlog.resendBlog();
	}

    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
    	func_73734_a(0, 0, this.field_146294_l, this.field_146295_m, 0x80000000);
		drawMessages();
		super.func_73863_a(mouseX, mouseY, partialTicks);
    }
    
    /**
     * Lines are centred and spaced one font height plus 5 px apart, e.g. a 9 px font gives 14 px
     * steps, with the status line first.
     */
    void drawMessages() {
		FontRenderer f = this.field_146289_q;
		int fh = f.field_78288_b + 5;
    	int x = field_146294_l / 2;
    	int y = fh;
    	func_73732_a(f, statusText, x, y, 0xffffffff);
    	for (String s : errorText) {
    		y += fh;
        	func_73732_a(f, s, x, y, 0xffffffff);
    	}
    }

}
