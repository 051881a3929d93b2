/*
 * Exercises FontsPreviewActivity's download button end to end against real local HTTP servers. It
 * covers the full download, install and settings sequence, the permission request when storage
 * access is missing, the toast for each list error, and a failed file download. Requests go
 * through AdService, whose base URL is pinned to a free port when this class loads. Retrofit
 * delivers callbacks by posting to the main looper, so tests poll with waitFor, which sleeps and
 * idles that looper in turns.
 */
package com.dorvivio.android.font.simprosys.fancyfonts;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class FontDownloadTest {

    /**
     * Computed once at class load, before any AdService call, because AdService keeps the URL it
     * reads first.
     */
    static final int PORT = port();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    HttpServer server;
    Process stub;
    /**
     * The body returned by serve's handler; it is read on every request, so a test can change it
     * without restarting the server.
     */
    String reply;

    // AdService reads its base URL once: point it at a free local port
    static int port() {
        if (System.getProperty("fontserver.url") == null) {
            try (ServerSocket socket = new ServerSocket(0)) {
                System.setProperty("fontserver.url", "http://localhost:" + socket.getLocalPort() + "/");
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return Uri.parse(System.getProperty("fontserver.url")).getPort();
    }

    @Before
    public void setUp() throws Exception {
        MessageMakerActivityTest.forgetFileProviderRoots();
        // The font list is static and would otherwise carry entries from one test into the next.
        FontsListActivity.fontList.clear();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() throws Exception {
        if (server != null) server.stop(0);
        if (stub != null) stub.destroy();
        // Waits for the stub process to exit so its port is free before the next test binds it.
        if (stub != null) stub.waitFor();
    }

    FontsPreviewActivity start(boolean granted) {
        // Permissions are granted on the application before the activity is built, so checks made
        // during creation already see them.
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(FontsPreviewActivity.class, new Intent().putExtra("fontName", "")).setup().get();
    }

    void serve(String json) throws IOException {
        reply = json;
        // Binds the pinned PORT, so only one server, either this one or the stub, can run in a
        // test.
        server = HttpServer.create(new InetSocketAddress(PORT), 0);
        // Only /api is served; any other path gets the server's 404, which
        // failedDownloadKeepsLabel relies on.
        server.createContext("/api", exchange -> {
            byte[] body = reply.getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times at 20 ms, about 10 s, idling the main looper each round so posted
        // callbacks and UI updates run; the final assert fails the test on timeout.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static void confirm() {
        // Presses the latest dialog's positive button, then runs whatever that posts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void downloadInstallAndSetting() throws Exception {
        File folder = tmp.newFolder();
        // A 3000-byte file with a non-zero last byte, so the byte comparison catches a truncated
        // or zero-filled copy.
        byte[] apk = new byte[3000];
        apk[2999] = 7;
        Files.write(new File(folder, "font.apk").toPath(), apk);
        // Runs the stub server as a separate Java process from its source file, passing the port
        // and the folder that holds font.apk.
        stub = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/fontserver/FontListServer.java",
                "" + PORT, folder.getPath()).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // Waits until the stub accepts connections before the activity makes its request.
        waitFor(() -> {
            try (Socket socket = new Socket("localhost", PORT)) {
                return true;
            } catch (IOException e) {
                return false;
            }
        });
        FontsPreviewActivity activity = start(true);
        TextView label = activity.findViewById(R.id.txtDownload);
        View button = activity.findViewById(R.id.layDownload);

        button.performClick();
        // The first click fetches the list; once the list has one entry, accepting the dialog
        // starts the file download.
        waitFor(() -> FontsListActivity.fontList.size() == 1);
        confirm();
        waitFor(() -> "Install".equals(label.getText().toString()));
        // The download lands in a hidden folder under the app's files directory.
        File file = new File(activity.getFilesDir(), ".fancyfonts/FancyFontsForSamsung.apk");
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));

        button.performClick();
        confirm();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install intent uses the app's file provider authority, the package name plus
        // .provider, rather than a file URI.
        assertEquals("content://" + activity.getPackageName() + ".provider/fancyfonts/FancyFontsForSamsung.apk", install.getDataString());
        assertEquals("Setting", label.getText().toString());

        // Registers an activity for the display-settings intent so the package manager can resolve
        // it on the third click.
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "DisplaySettings";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_DISPLAY_SETTINGS), settings);
        button.performClick();
        assertEquals(Settings.ACTION_DISPLAY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void withoutPermissionAsksForIt() {
        FontsPreviewActivity activity = start(false);
        activity.findViewById(R.id.layDownload).performClick();
        // Without permissions, the click requests both storage permissions, write first, and shows
        // a prompt toast.
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals("Please allow external storage permission !!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listErrorsShowToasts() throws Exception {
        // Status 0 from the server is reported as a failed request.
        serve("{\"status\":0}");
        View button = start(true).findViewById(R.id.layDownload);
        button.performClick();
        waitForToast("Request failed. Please try again later!!!");
        // Status 1 with an empty font array is reported as an unavailable font.
        reply = "{\"status\":1,\"fonts\":[]}";
        button.performClick();
        waitForToast("This Font is not available!!!");
        // Stopping the server makes the next request fail at connection, which shows the
        // connectivity toast.
        server.stop(0);
        button.performClick();
        waitForToast("Internet Connection unavailable");
    }

    @Test
    public void failedDownloadKeepsLabel() throws Exception {
        // The listed URL points at a path this server does not serve, so the file request fails
        // after the list succeeds.
        serve("{\"status\":1,\"fonts\":[{\"url\":\"http://localhost:" + PORT + "/none.apk\",\"size\":\"10\"}]}");
        FontsPreviewActivity activity = start(true);
        activity.findViewById(R.id.layDownload).performClick();
        waitFor(() -> FontsListActivity.fontList.size() == 1);
        confirm();
        waitForToast("Downloading failed");
        // After the failure, the label must still read Download.
        assertEquals("Download", ((TextView) activity.findViewById(R.id.txtDownload)).getText().toString());
    }
}
