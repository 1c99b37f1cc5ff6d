package support;

public class UrlConstants {

	/**
	 * The home-settings server; the request appends DeviceInfo.getPackageKey. Set with the
	 * system property "theme.settings.url"; the default is this machine.
	 */
	public static String BASE_URL = System.getProperty("theme.settings.url",
			"http://127.0.0.1:8089/home/");
}
