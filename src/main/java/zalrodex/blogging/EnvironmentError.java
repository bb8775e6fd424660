/*
 * Unchecked exception carrying either a message or a cause, caught by EmailThread as a send
 * failure.
 */
package zalrodex.blogging;

public class EnvironmentError extends RuntimeException {

	public EnvironmentError(String s) {
		super(s);
	}
	
	public EnvironmentError(Throwable t) {
		super(t);
	}
	
}
