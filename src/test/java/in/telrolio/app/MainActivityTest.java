package in.telrolio.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebResourceRequest;
import androidx.core.content.FileProvider;
import java.io.File;
import java.lang.reflect.Proxy;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void launcherIntentLoadsBundledPage() throws Exception {
        // Sets the WebView package the shadow reports before the activity is built, so setup can
        // query a WebView version.
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.android.webview";
        webView.versionName = "120";
        ShadowWebView.setCurrentWebViewPackage(webView);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull(launch);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // The shadow only records the last URL handed to the WebView; nothing is fetched.
        assertEquals("https://localhost", shadowOf(activity.getBridge().getWebView()).getLastLoadedUrl());
        // A dynamic proxy acts as the request: getUrl returns the root URL, and any other call
        // returns an empty map, which is enough for header lookups.
        Object request = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { WebResourceRequest.class },
            (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse("https://localhost/") : Map.of());
        String page = new String(activity.getBridge().getLocalServer().shouldInterceptRequest((WebResourceRequest) request).getData().readAllBytes());
        assertTrue(page.contains("window.Capacitor") && page.contains("<title>Program</title>"));
        assertEquals("Program", activity.getString(R.string.app_name));
    }

    @Test
    public void customSchemeLinkOpensMainActivity() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("in.telrolio.app://open/42"));
        assertEquals(MainActivity.class.getName(), link.resolveActivity(context.getPackageManager()).getClassName());
        // A scheme that no activity declares must not resolve, so resolveActivity returns null.
        assertNull(new Intent(Intent.ACTION_VIEW, Uri.parse("other://open/42")).resolveActivity(context.getPackageManager()));
    }

    @Test
    public void fileProviderGivesContentUriForPictures() {
        File photo = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "photo.jpg");
        // The authority must match the provider's declared authority, and the "pictures" segment
        // maps to the external Pictures directory.
        assertEquals("content://in.telrolio.app.fileprovider/pictures/photo.jpg",
            FileProvider.getUriForFile(context, "in.telrolio.app.fileprovider", photo).toString());
    }
}
