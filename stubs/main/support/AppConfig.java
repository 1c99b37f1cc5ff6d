// Stand-in for the theme-store SDK's configuration: it keeps what it is given.
package support;

public class AppConfig {
	private static String key;
	private static String packageName;

	public static void setKey(String appKey) {
		key = appKey;
	}

	public static void setPackageName(String pkg) {
		packageName = pkg;
	}

	static String getKey() {
		return key;
	}

	static String getPackageName() {
		return packageName;
	}
}
