/*
 * Base for background blog-sending jobs, each run on its own thread. A subclass's run either sets
 * complete or records a failure through reportError. GuiBlog reads complete and error from the
 * game side to derive the overall send state. start builds a new Thread on every call, so a failed
 * job can be started again.
 */
package zalrodex.blogging;

abstract class BlogThread implements Runnable {

	String subject;
	Thread thread;
	public boolean complete = false;
	public Exception error = null;

	public BlogThread(String subject) {
		this.subject = subject;
	}
	
	/**
	 * Resets complete and error before launching, so a retried job reads as in progress rather
	 * than still failed.
	 */
	void start() {
		thread = new Thread(this);
		complete = false;
		error = null;
		thread.start();
	}
	
	public boolean hasFailed() {
		return error != null;
	}
	
	/**
	 * Storing the exception is what makes hasFailed true; the message also goes to the log and to
	 * chat through logError.
	 */
	void reportError(String prefix, Exception e) {
		error = e;
		GregsBlogging.logError("%s: %s", prefix, e.getMessage());
	}

}
