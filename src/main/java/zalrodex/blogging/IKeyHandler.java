/*
 * Callback run by KeyBindings.tick for a binding when func_151468_f returns true.
 */
package zalrodex.blogging;

interface IKeyHandler {

	void keyDown();

}
