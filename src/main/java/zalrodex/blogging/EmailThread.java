/*
 * Sends a blog entry as an HTML mail with an optional screenshot, as one background BlogThread
 * job.
 */
package zalrodex.blogging;

class EmailThread extends BlogThread {

	String html;
	byte[] image;

	EmailThread(String subject, String html, byte[] image) {
		super(subject);
		// The `<IMGSRC>` placeholder that sendBlog inserts becomes a `cid:screenshot` reference
		// only when image bytes are present.
		if (image != null)
			html = html.replace("<IMGSRC>", "cid:screenshot");
		this.html = html;
		this.image = image;
	}

	@Override
	public void run() {
		try {
			Chat.print("Sending blog entry as mail");
			// Building the SMTP object is the send step here; the success message and complete are
			// reached only if it returns without throwing.
			new SMTP(subject, html, image);
			Chat.print("Mail sent successfully");
			complete = true;
		}
		catch (EnvironmentError e) {
			reportError("Sending mail failed", e);
		}
	}

}
