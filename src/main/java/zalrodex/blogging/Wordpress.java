package zalrodex.blogging;

import java.util.Properties;

import zalrodex.blogging.web.Array;
import zalrodex.blogging.web.XMLRPC;

/**
 * The WordPress blog that entries are posted to, through its XML-RPC address.
 */
class Wordpress {

	static String url;
	static String user;
	static String password;

	static void configure(Properties config) {
		url = config.getProperty("wordpress.url");
		user = config.getProperty("wordpress.user", "");
		password = config.getProperty("wordpress.password", "");
	}

	static boolean isEnabled() {
		return url != null;
	}

	/**
	 * Calls a wp.* method, which takes the blog id, the user and the password before its own
	 * arguments.
	 */
	static Array call(String method, Object... args) {
		// Three leading slots, then the args in order. call("wp.getTerms", "category", filter)
		// sends 1, user, password, "category", filter.
		Object[] all = new Object[args.length + 3];
		all[0] = 1;
		all[1] = user;
		all[2] = password;
		System.arraycopy(args, 0, all, 3, args.length);
		return XMLRPC.callMethod(url, method, all);
	}

}
