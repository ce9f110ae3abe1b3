package stubs;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for the parts of a device that Robolectric leaves out: what the device does before the
 * first screen opens (the manifest's content providers, named networks), and the app's backend
 * hosts (the stub server). The tests and the start call it first.
 */
public class Host {

    @SuppressWarnings("unchecked")
    public static void boot() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
            Robolectric.setupContentProvider((Class<ContentProvider>) Class.forName(provider.name), provider.authority);
        }
        // A device names its networks (the bank forms read the names); Robolectric's have none.
        ConnectivityManager networks = app.getSystemService(ConnectivityManager.class);
        for (NetworkInfo info : networks.getAllNetworkInfo()) {
            // Every type but Wi-Fi is named MOBILE here, whereas on a device getTypeName also
            // gives names such as ETHERNET or BLUETOOTH.
            ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
        // Loaded outside Robolectric's sandbox, so that one server serves every test class.
        ClassLoader.getSystemClassLoader().loadClass("stubs.StubServer").getMethod("start").invoke(null);
    }
}
