/*
 * Constants for the @Mod annotation. versionBounds accepts remote versions from 1.2 up to but not
 * including 1.3.
 */
package zalrodex.blogging;

public class Info {

	static final String modName = "Greg's Blogging";
	static final String modID = "GregsBlogging";
	static final String versionNumber = "1.2.0";
	static final String versionBounds = "[1.2,1.3)";

}
