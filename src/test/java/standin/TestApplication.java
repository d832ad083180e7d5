package standin;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.ixnonor.crafts.AnalyticsApplication;

/**
 * The app as the tests run it: Robolectric doesn't start the content providers the manifest
 * declares (Picasso's, WorkManager's start-up, the FileProvider), so this starts them as the
 * platform does.
 */
public class TestApplication extends AnalyticsApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        try {
            ProviderInfo[] providers = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers;
            for (ProviderInfo info : providers) {
                ContentProvider provider = (ContentProvider) Class.forName(info.name).getDeclaredConstructor().newInstance();
                provider.attachInfo(this, info);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
