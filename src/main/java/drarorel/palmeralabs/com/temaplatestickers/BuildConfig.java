package drarorel.palmeralabs.com.temaplatestickers;

public final class BuildConfig {
    public static final Integer DATABASE_VERSION = 1;
    public static final boolean DEBUG = Boolean.parseBoolean(null);
    public static final String APPLICATION_ID = "drarorel.palmeralabs.com.temaplatestickers";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "app_thug_life";
    public static final int VERSION_CODE = 2;
    public static final String VERSION_NAME = "2.0";
    public static final String CONTENT_PROVIDER_URI = "content://drarorel.palmeralabs.com.temaplatestickers.Model.ContentProvider.ShareAssets.app_thug_life/";
}
