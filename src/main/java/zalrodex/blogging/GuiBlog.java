/*
 * Editor screen for a blog entry, plus the send logic behind it. The entry's text, title,
 * attachment choice and send threads live in static fields, so they survive closing and reopening
 * the screen. sendBlog builds HTML from the text, optionally encodes the chosen screenshot as
 * JPEG, and starts one BlogThread per enabled transport. sendingState derives Idle, Sending, Sent
 * or Error from those threads; BlogKey and GuiStatus use it to decide what to show. The screenshot
 * thumbnail is scaled to 40 px high and uploaded into a lazily created 256×256 GL texture that is
 * shared by every instance.
 */
package zalrodex.blogging;

import cpw.mods.fml.client.FMLClientHandler;
import cpw.mods.fml.common.ObfuscationReflectionHelper;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.world.storage.WorldInfo;

import org.lwjgl.input.Keyboard;

import static org.lwjgl.opengl.GL11.*;
import static org.lwjgl.opengl.GL12.GL_BGRA;
import static org.lwjgl.opengl.GL12.GL_UNSIGNED_INT_8_8_8_8;

public class GuiBlog extends GuiScreen {

	static final int attachButtonId = 1;
	static final int sendButtonId = 2;

	/**
	 * Indexed by attachState, which only takes the values 0 (no screenshot) and 1 (attached).
	 */
	static String[] attachLabels = {"Add Screenshot", "Remove Screenshot"};
	public static String worldName = "Miner's Blog";
	
	/**
	 * Built by updateTitle and used as the subject by both transports; reset sets it to null.
	 */
	static String title;
	static String text = "";
	/**
	 * Zero means the thumbnail texture has not been created yet.
	 */
	static int thumbnailTexId = 0;
	static final int screenshotThumbnailHeight = 40;
	static int attachState = 0;
	static File screenshotFile;
	static BufferedImage screenshotImage;
	static int screenshotThumbnailWidth;
	/**
	 * One thread per transport from the last send; empty means Idle.
	 */
	static List<BlogThread> threads = new ArrayList<BlogThread>();
	
	GuiTextMultiline inputField;
	
    /**
     * The text area starts one font line down, below the title, and leaves 24 px at the bottom for
     * the 20 px button row. It is refilled from the static text, so a closed and reopened editor
     * keeps its draft.
     */
    @Override
	public void func_73866_w_() {
		FontRenderer f = this.field_146289_q;
		System.out.printf("GuiBlog: Screen size = %d x %d, font height = %d\n",
			this.field_146294_l, this.field_146295_m, f.field_78288_b);
	    Keyboard.enableRepeatEvents(true);
		int x = 4;
		int y = 4 + f.field_78288_b;
		inputField = new GuiTextMultiline(f, x, y, field_146294_l - x - 4, field_146295_m - y - 24, 2000);
		inputField.setEnableBackgroundDrawing(false);
		inputField.setFocused(true);
		inputField.setCanLoseFocus(false);
		inputField.setText(text);
		field_146292_n.add(new GuiButton(attachButtonId, 0,
			field_146295_m - 20, 120, 20, attachLabels[attachState]));
		field_146292_n.add(new GuiButton(sendButtonId, this.field_146294_l - 120,
			field_146295_m - 20, 120, 20, "Send"));
		updateTitle();
    }

    /**
     * When connected to a server, the server's field_78843_d replaces worldName; the server data
     * is read from a private Minecraft field through reflection.
     */
    void updateTitle() {
		ServerData server = (ServerData) ObfuscationReflectionHelper.getPrivateValue(
			Minecraft.class, this.field_146297_k,
			new String[]{"field_71422_O", "currentServerData"});
	    WorldInfo info = this.field_146297_k.field_71441_e.func_72912_H();
    	if (server != null) {
    		System.out.printf("GuiBlog: Server = %s\n", server.field_78847_a);
    		setWorldName(server.field_78843_d);
    	}
    	// World time in days
	    long date = info.func_82573_f() / 24000;
		// The day count is split into a four-digit number and a last digit, e.g. day 1234 gives
		// "Minedate 0123.4".
		title = String.format("%s, Minedate %04d.%d",
    		worldName, date / 10L, date % 10L);
    }
    
    /**
     * WordpressThread.reset is called only when the name actually changes.
     */
    public static void setWorldName(String newName) {
    	if (!worldName.equals(newName)) {
    		worldName = newName;
    		WordpressThread.reset();
    	}
    }

    public enum SendState {Idle, Sending, Sent, Error};
    
    /**
     * Sent is tested before Error, so Error means at least one thread failed while not all
     * completed. Example: mail complete and Wordpress failed gives Error. Any mix of complete and
     * still-running threads with no failure gives Sending.
     */
    public static SendState sendingState() {
    	if (threads.isEmpty())
    		return SendState.Idle;
    	else if (allThreadsComplete())
    		return SendState.Sent;
    	else if (anyThreadError())
    		return SendState.Error;
    	else
    		return SendState.Sending;
    }

    static boolean allThreadsComplete() {
    	for (BlogThread thread : threads)
    		if (!thread.complete)
    			return false;
		return true;
    }
    
    static boolean anyThreadError() {
    	for (BlogThread thread : threads)
    		if (thread.hasFailed())
    			return true;
		return false;
    }
    
    /**
     * One message per failed thread, in the order the threads were started.
     */
    public static List<String> getSendErrors() {
    	List<String> result = new ArrayList<String>();
    	for (BlogThread thread : threads)
    		if (thread.error != null)
    			result.add(thread.error.getMessage());
    	return result;
    }
    
    /**
     * Clearing threads returns sendingState to Idle.
     */
    public static void reset() {
    	title = null;
    	text = "";
    	attachState = 0;
    	screenshotFile = null;
    	threads.clear();
    }
    
    /**
     * The last file name in sorted order is taken as the most recent, which holds only while names
     * sort chronologically. The method returns null when the directory is missing or empty, since
     * list then returns null or an empty array.
     */
    File findMostRecentScreenshot() {
    	Minecraft mc = FMLClientHandler.instance().getClient();
    	File mcDir = mc.field_71412_D;
    	File ssDir = new File(mcDir, "screenshots");
    	System.out.printf("GuiBlog: Looking for screenshots in: %s\n", ssDir.getPath());
    	String[] names = ssDir.list();
    	if (names != null && names.length > 0) {
    		Arrays.sort(names);
    		for (int i = 0; i < names.length; i++)
    			System.out.printf("[%d] %s\n", i, names[i]);
    		return new File(ssDir, names[names.length - 1]);
    	}
    	else
    		return null;
   }

    /**
     * Saves the draft back into the static text and undoes the key repeat that the setup method
     * enabled.
     */
    public void func_146281_b() {
		text = inputField.getText();
		Keyboard.enableRepeatEvents(false);
	}

	public void func_73876_c() {
		inputField.updateCursorCounter();
	}
	
	/**
	 * Toggling attachState flips the label. Detaching keeps screenshotFile, but sending and
	 * drawing both check attachState. Attaching picks the newest screenshot and reloads its
	 * thumbnail.
	 */
	@Override
	protected void func_146284_a(GuiButton button) {
		switch (button.field_146127_k) {
			case attachButtonId:
				attachState = 1 - attachState;
				button.field_146126_j = attachLabels[attachState];
				if (attachState == 1) {
					screenshotFile = findMostRecentScreenshot();
					updateScreenshot();
				}
				break;
			case sendButtonId:
				send();
				break;
		}
	}

	/**
	 * Escape passes null to func_147108_a; every other key goes to the text area.
	 */
	protected void func_73869_a(char c, int key) {
		if (key == Keyboard.KEY_ESCAPE)
			this.field_146297_k.func_147108_a(null);
		else
			inputField.textboxKeyTyped(c, key);
	}
	
	@Override
	protected void func_73864_a(int mouseX, int mouseY, int mouseButton) {
		inputField.mouseClicked(mouseX, mouseY, mouseButton);
		super.func_73864_a(mouseX, mouseY, mouseButton);
	}

	/**
	 * sendBlog reads the static text, not inputField, so it sends whatever func_146281_b last
	 * stored there.
	 */
	void send() {
		this.field_146297_k.func_147108_a(null);
		sendBlog();
	}

	/**
	 * The user's text is escaped before being wrapped in HTML. The `<IMGSRC>` placeholder is added
	 * only when JPEG bytes exist, for the transport to fill in. Both transports can run for one
	 * entry, and the chat notice appears when neither started a thread.
	 */
	public static void sendBlog() {
		byte[] image = null;
		String html = "<html><body>" + htmlEscape(text);
		if (attachState > 0)
			image = convertScreenshotToJpg();
		if (image != null) {
			html += "<br><br><img src=\"<IMGSRC>\">";
		}
		html += "</body></html>";
		if (SMTP.isEnabled())
			sendUsingMail(html, image);
		if (Wordpress.isEnabled())
			sendUsingWordpress(html, image);
		if (threads.isEmpty())
		   Chat.print("No blog sending methods configured");
	}

	/**
	 * Only failed threads are restarted, so a transport that already succeeded does not post
	 * twice.
	 */
	public static void resendBlog() {
		for (BlogThread thread : threads)
			if (thread.hasFailed())
				thread.start();
	}
	
	static void sendUsingMail(String html, byte[] image) {
		startThread(new EmailThread(title, html, image));
	}
	
	static void sendUsingWordpress(String html, byte[] image) {
		startThread(new WordpressThread(title, html, image));
	}

	/**
	 * Adding to threads before start lets sendingState see the job at once.
	 */
	static void startThread(BlogThread thread) {
		threads.add(thread);
		thread.start();
	}
	
	/**
	 * `&` is replaced first so the `&` in `&lt;` is not escaped again: "a<b&c\n" becomes
	 * "a&lt;b&amp;c<br>".
	 */
	static String htmlEscape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace("\n", "<br>");
	}
	
	/**
	 * Scales to three quarters before encoding, e.g. 1920×1080 becomes 1440×810. TYPE_INT_RGB
	 * drops alpha for JPEG. It returns null when nothing is loaded or on an I/O error, and
	 * sendBlog then omits the image.
	 */
	static byte[] convertScreenshotToJpg() {
		if (screenshotImage != null) {
			try {
				int w = screenshotImage.getWidth() * 3 / 4;
				int h = screenshotImage.getHeight() * 3 / 4;
				BufferedImage img = scaleImage(screenshotImage, w, h, BufferedImage.TYPE_INT_RGB);
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				ImageIO.write(img, "jpg", buf);
				return buf.toByteArray();
			}
			catch (IOException e) {
				String mess = "Error converting screenshot to jpg: " + e;
				System.out.printf("GregsBlogging: %s\n", mess);
				Chat.print(mess);
			}
		}
		return null;
	}

	/**
	 * screenshotImage is cleared first, so it stays null when there is no file or reading fails.
	 */
	void updateScreenshot() {
		screenshotImage = null;
		if (screenshotFile != null) {
			try {
				screenshotImage = ImageIO.read(screenshotFile);
				int h = screenshotThumbnailHeight;
				// Multiplying before dividing keeps the aspect ratio in integers, e.g. 1920×1080
				// gives 40*1920/1080 = 71.
				int w = h * screenshotImage.getWidth() / screenshotImage.getHeight();
				BufferedImage buf = scaleImage(screenshotImage, w, h, BufferedImage.TYPE_INT_ARGB);
				// Four bytes per packed int pixel. LWJGL's GL calls take a direct buffer.
				IntBuffer data = ByteBuffer.allocateDirect(4 * w * h).asIntBuffer();
				data.put(buf.getRGB(0, 0, w, h, null, 0, w));
				bindThumbnailTexture();
		        // put advanced the buffer position to the end, so it is rewound or GL would read
		        // nothing.
		        data.position(0);
		        // Only the top-left w×h region of the 256×256 texture is overwritten; drawing
		        // reads from that same corner.
		        glTexSubImage2D(GL_TEXTURE_2D, 0, 0, 0, w, h, GL_BGRA, GL_UNSIGNED_INT_8_8_8_8, data);
				// Stored only after a successful upload; drawScreenshotThumbnail uses it as the
				// drawn width.
				screenshotThumbnailWidth = w;
			}
			catch (IOException e) {
				String mess = "Error reading screenshot file " + screenshotFile + ": " + e;
				System.out.printf("GregsBlogging: %s\n", mess);
				Chat.print(mess);
			}
		}
	}
	
	/**
	 * getScaledInstance returns a plain Image; drawing it into a new BufferedImage gives the pixel
	 * access and image type that callers need.
	 */
	static BufferedImage scaleImage(Image src, int w, int h, int type) {
		Image img = src.getScaledInstance(w, h, Image.SCALE_SMOOTH);
		BufferedImage buf = new BufferedImage(w, h, type);
		Graphics2D g = buf.createGraphics();
		g.drawImage(img, null, null);
		return buf;
	}

	/**
	 * Creates the texture once, with nearest filtering, byte unpack alignment and no initial
	 * pixels. Later calls only bind it, since the id is cached in a static field.
	 */
	void bindThumbnailTexture() {
		int tex = thumbnailTexId;
		if (tex == 0) {
			tex = glGenTextures();
			glBindTexture(GL_TEXTURE_2D, tex);
	        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_REPEAT);
	        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_REPEAT);
			glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_NEAREST);
			glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_NEAREST);
			glPixelStorei(GL_UNPACK_ALIGNMENT, 1);
	        glTexImage2D(GL_TEXTURE_2D, 0, GL_RGBA, 256, 256, 0,
	        	GL_BGRA, GL_UNSIGNED_INT_8_8_8_8, (IntBuffer)null);
			thumbnailTexId = tex;
		}
		else
			glBindTexture(GL_TEXTURE_2D, tex);
	}

    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
		FontRenderer f = this.field_146289_q;
    	// Colours are ARGB: opaque yellow title, and a half-transparent black overlay over the
    	// whole screen.
    	func_73731_b(f, title, 4, 4, 0xffffff00);
    	func_73734_a(0, 0, this.field_146294_l, this.field_146295_m, 0x80000000);
		inputField.drawTextBox();
    	drawScreenshotThumbnail();
		super.func_73863_a(mouseX, mouseY, partialTicks);
    }
    
    /**
     * The thumbnail sits 4 px right of the 120 px attach button and 2 px above the bottom edge.
     * Colour is reset to white so the texture is drawn untinted.
     */
    void drawScreenshotThumbnail() {
    	if (screenshotFile != null && attachState > 0) {
    		int w = screenshotThumbnailWidth;
    		int h = screenshotThumbnailHeight;
    		int x = 120 + 4;
    		int y = field_146295_m - h - 2;
    		drawRectFrame(x, y, x + w, y + h, 2, 0xff000000);
    		bindThumbnailTexture();
    		glColor4f(1F, 1F, 1F, 1F);
    		this.func_73729_b(x, y, 0, 0, w, h);
    	}
    }
    
    /**
     * Left and right bars span the full height including the corners; top and bottom bars fill
     * only the gap between them.
     */
    void drawRectFrame(int left, int top, int right, int bottom, int thick, int color) {
    	func_73734_a(left - thick, top - thick, left, bottom + thick, color);
    	func_73734_a(right, top - thick, right + thick, bottom + thick, color);
    	func_73734_a(left, top - thick, right, top, color);
    	func_73734_a(left, bottom, right, bottom + thick, color);
    }
    
}
