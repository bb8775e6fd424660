package zalrodex.blogging;

import zalrodex.blogging.web.Array;
import zalrodex.blogging.web.Struct;

/**
 * Posts one entry. complete is set only after wp.newPost succeeds, so any failure leaves it unset.
 */
class WordpressThread extends BlogThread {

	/**
	 * Id of the category named after the world, found or made once. Null until then.
	 */
	static String categoryId;

	String html;
	byte[] image;

	WordpressThread(String subject, String html, byte[] image) {
		super(subject);
		this.html = html;
		this.image = image;
	}

	/**
	 * The world's name has changed, so its category is looked up again.
	 */
	static void reset() {
		categoryId = null;
	}

	/**
	 * html keeps its <IMGSRC>, so a retry can put the address of a new upload there.
	 */
	@Override
	public void run() {
		try {
			Chat.print("Sending blog entry to WordPress");
			// Taken before the upload, so a failure here uploads nothing.
			String category = category(GuiBlog.worldName);
			String content = html;
			if (image != null) {
				Struct file = new Struct();
				file.put("name", "screenshot.jpg");
				file.put("type", "image/jpeg");
				file.put("bits", image);
				// Only the copy in content gets the address of the uploaded file.
				content = html.replace("<IMGSRC>", Wordpress.call("wp.uploadFile", file).getStruct(0).getString("url"));
			}
			Struct terms = new Struct();
			// Category ids listed under their taxonomy.
			terms.put("category", new Array(category));
			Struct post = new Struct();
			post.put("post_title", subject);
			post.put("post_content", content);
			post.put("post_status", "publish");
			post.put("terms", terms);
			Wordpress.call("wp.newPost", post);
			Chat.print("Blog entry posted to WordPress");
			complete = true;
		}
		catch (EnvironmentError e) {
			reportError("Posting to WordPress failed", e);
		}
	}

	/**
	 * The search matches parts of names, so the names found are compared whole. Empty categories are
	 * searched too, or one made for an entry that then failed would be made again.
	 */
	static synchronized String category(String name) {
		if (categoryId == null) {
			Struct filter = new Struct();
			filter.put("search", name);
			filter.put("hide_empty", false);
			Array terms = Wordpress.call("wp.getTerms", "category", filter).getArray(0);
			for (int i = 0; i < terms.size(); i++)
				if (terms.getStruct(i).getString("name").equals(name))
					categoryId = terms.getStruct(i).getString("term_id");
			if (categoryId == null) {
				Struct term = new Struct();
				term.put("taxonomy", "category");
				term.put("name", name);
				// The reply's first value is taken as the new term's id.
				categoryId = Wordpress.call("wp.newTerm", term).getString(0);
			}
		}
		return categoryId;
	}

}
