package support;

/** The launcher's remote theme service, bound by action "app.cobo.launcher.remote_service". */
interface BinderProxy {
	String getCurrentPackage();
	void setTheme(String pkg);
	void reset();
}
