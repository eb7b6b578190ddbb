/*
 * Robolectric tests of the More Apps screen and its JavaScript bridge against a local
 * MoreAppServer started once for the class. Before each test, storage is marked mounted, the
 * server is pointed at a data directory and its request log is cleared. A test then opens
 * MoreApplicationsHtmlActivity, or builds MoreAppsJSInterface directly, and waits by idling the
 * main looper until the WebView loads the expected URL. The checks cover what was shown, what was
 * written to disk, and the exact requests the server received, in order.
 */
package com.nordetix.apps.html;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;

import com.nordetix.apps.MoreAppPreferences;
import com.nordetix.apps.model.MoreAppInfo;
import com.nordetix.mirroreffect.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.MoreAppServer;

/** The More Apps page against the server stand-in: its download, and the bridge the page calls. */
@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {
	/**
	 * A path relative to the working directory; the page and icon under it are compared byte for
	 * byte with the files the app saves.
	 */
	private static final String DATA = "stubs/server/data/";
	/**
	 * The line the server records for the page-URL request. Tests compare whole received() lists
	 * against it, so any change in that request's fields fails them.
	 */
	private static final String URL_REQUEST = "/pbweb/moreapps/url.do aid: 10 plat: 1 lang: \"en\" ver: 2";

	@BeforeClass
	public static void startServer() throws Exception {
		MoreAppServer.start();
	}

	@AfterClass
	public static void stopServer() {
		MoreAppServer.stop();
	}

	@Before
	public void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MoreAppServer.setDataDir(new File(DATA));
		// received() keeps its entries across tests, so clearing it here lets each test count
		// requests from zero.
		MoreAppServer.received().clear();
	}

	/**
	 * Polls up to 500 times, 20 ms apart (about 10 s), idling the main looper each time so results
	 * that background work posts to the UI thread are delivered. The final assert fails the test
	 * on timeout.
	 */
	private static void waitUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(done.getAsBoolean());
	}

	private static String lastUrl(WebView webView) {
		return shadowOf(webView).getLastLoadedUrl();
	}

	private static WebView open() {
		return Robolectric.buildActivity(MoreApplicationsHtmlActivity.class).setup().get().findViewById(R.id.wb_moreapp);
	}

	@Test
	public void thePageIsAskedForDownloadedAndShownThenReused() throws Exception {
		// The file under external storage where the downloaded page is expected; the URL shown is
		// that file with the query "?ver=2.1".
		File page = new File(Environment.getExternalStorageDirectory().getPath() + "/.nordetix/.htmls/apps.html");
		String shown = "file://" + page.getPath() + "?ver=2.1";
		WebView webView = open();
		waitUntil(() -> shown.equals(lastUrl(webView)));
		assertArrayEquals(Files.readAllBytes(Paths.get(DATA + "pages/en/apps.html")), Files.readAllBytes(page.toPath()));
		// The first open asks for the page URL first and then fetches the page.
		assertEquals(Arrays.asList(URL_REQUEST, "/pages/en/apps.html GET"), MoreAppServer.received());

		WebView again = open();// the saved URL and the file already there
		waitUntil(() -> shown.equals(lastUrl(again)));
		// The second open adds no request: the count stays at 2.
		assertEquals(2, MoreAppServer.received().size());
	}

	@Test
	public void whenTheServerFailsTheUrlIsAskedOnceMoreThenAToastTells() throws Exception {
		// A saved URL points at a page the server cannot serve, because its data directory is set
		// to a directory that does not exist.
		MoreAppPreferences.saveMoreAppInfo(RuntimeEnvironment.getApplication(), new MoreAppInfo("http://moreapp.example/pages/en/apps.html", 1));
		MoreAppServer.setDataDir(new File("target/no-server-data"));
		WebView webView = open();
		waitUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.rc_apps_more_app_load_fail), ShadowToast.getTextOfLatestToast());
		// The saved page is tried first and the URL request follows; after both fail a toast shows
		// and nothing is loaded.
		assertEquals(Arrays.asList("/pages/en/apps.html GET", URL_REQUEST), MoreAppServer.received());
		assertNull(lastUrl(webView));
	}

	@Test
	public void aSavedEmptyUrlFailsAndTheUrlIsAskedAgain() throws Exception {
		// With an empty saved URL, the URL request comes first and no GET for an empty path
		// appears.
		MoreAppPreferences.saveMoreAppInfo(RuntimeEnvironment.getApplication(), new MoreAppInfo("", 0));
		WebView webView = open();
		waitUntil(() -> lastUrl(webView) != null);
		assertEquals(Arrays.asList(URL_REQUEST, "/pages/en/apps.html GET"), MoreAppServer.received());
	}

	@Test
	public void withoutMetaDataTheBridgeOpensThePlainStoreLinkAndLogs() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Clearing the package's meta-data makes the store link carry no referrer query, unlike
		// the link at the end of the next test.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = null;
		new MoreAppsJSInterface(activity, new WebView(activity)).startApplication("com.example.collage", "0");
		assertEquals("market://details?id=com.example.collage", shadowOf(activity).getNextStartedActivity().getDataString());
		// The log request is sent asynchronously, so the test waits for it.
		waitUntil(() -> MoreAppServer.received().size() == 1);
	}

	@Test
	public void theBridgeShowsIconsMarksInstalledAppsAndStartsOrLogs() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		WebView webView = new WebView(activity);
		MoreAppsJSInterface js = new MoreAppsJSInterface(activity, webView);
		String icon = "http://moreapp.example/icons/camera.png";
		// The cache name comes from MD5ImageCacheNameCover applied to the icon URL, under
		// .nordetix/images_cache.
		File cached = new File(Environment.getExternalStorageDirectory(), ".nordetix/images_cache/" + new MD5ImageCacheNameCover().getCoveredName(icon));
		// The bridge answers by loading a javascript: URL that calls setImage with the element id
		// and the local file URL.
		String shown = "javascript:setImage('app2','file://" + cached.getAbsolutePath() + "')";
		js.getImagePath(icon, "app2");
		waitUntil(() -> shown.equals(lastUrl(webView)));
		assertArrayEquals(Files.readAllBytes(Paths.get(DATA + "icons/camera.png")), Files.readAllBytes(cached.toPath()));
		// Loading about:blank resets the last URL, so the second wait can pass only on a new
		// setImage load.
		webView.loadUrl("about:blank");
		js.getImagePath(icon, "app2");// the second time from the cache
		waitUntil(() -> shown.equals(lastUrl(webView)));
		// A single GET: the second call is served from the cache file.
		assertEquals(Arrays.asList("/icons/camera.png GET"), MoreAppServer.received());

		// Installs a package that has a launcher activity, so the bridge can find it and start it.
		PackageInfo camera = new PackageInfo();
		camera.packageName = "com.example.camera";
		camera.applicationInfo = new ApplicationInfo();
		camera.applicationInfo.packageName = camera.packageName;
		shadowOf(activity.getPackageManager()).installPackage(camera);
		ComponentName main = new ComponentName(camera.packageName, "com.example.camera.Main");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, launcher);
		// Package names and element ids are "|"-separated lists paired by position; only
		// com.example.camera is installed, and the last load is setInstalled('app2').
		js.isApplicationInstalled("com.example.collage|com.example.camera", "app0|app2");
		assertEquals("javascript:setInstalled('app2')", lastUrl(webView));

		// An installed app starts through its launcher component; an app that is not installed
		// opens its store page with a referrer.
		js.startApplication("com.example.camera", "2");
		assertEquals(main, shadowOf(activity).getNextStartedActivity().getComponent());
		js.startApplication("com.example.collage", "0");
		assertEquals("market://details?id=com.example.collage&referrer=utm_source%3DMirrorGrid%26utm_medium%3Dmoreapps",
				shadowOf(activity).getNextStartedActivity().getDataString());
		// The log is the second request, after the icon GET, and goes to sendLog.do with app id 10
		// and this package.
		waitUntil(() -> MoreAppServer.received().size() == 2);
		assertTrue(MoreAppServer.received().get(1), MoreAppServer.received().get(1)
				.startsWith("/pbweb/app/sendLog.do id: 10 pack: \"com.nordetix.mirroreffect\" model: "));
	}
}
