package com.movie.tube.youtubeonsale;

import static com.movie.tube.youtubeonsale.AppTestRunner.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import standin.StandInServer;
import standin.TlsProxy;

@RunWith(AppTestRunner.class)
public class UpgradeTest {
	private final byte[] served = readAll(new File("stubs/updates/download/app.apk"));
	private File update;
	private String proxyPort;

	@Before
	public void mountStorage() throws Exception {
		// Kept so that restoreProxy can undo tests that point https.proxyPort at a server of their
		// own.
		proxyPort = AppTestRunner.standIns().getTlsPort() + "";
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		update = new File(Environment.getExternalStorageDirectory() + "/MovieTube/update.apk");
		// Removes any update.apk left by an earlier test, so the exists and contents checks only
		// see this test's download.
		update.delete();
	}

	@After
	public void restoreProxy() {
		System.setProperty("https.proxyPort", proxyPort);
	}

	private static byte[] readAll(File file) {
		try {
			return Files.readAllBytes(file.toPath());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Waits for the activity to finish, then checks four things: the last progress dialog reached
	 * the full length of the served file, the next started activity views update.apk as an Android
	 * package archive, and the file holds exactly the served bytes.
	 */
	private void assertInstallPrompt(MainActivity menu) throws Exception {
		await(menu::isFinishing);
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals(served.length, progress.getMax());
		assertEquals(served.length, progress.getProgress());
		Intent prompt = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, prompt.getAction());
		assertEquals("application/vnd.android.package-archive", prompt.getType());
		assertEquals(Uri.fromFile(update), prompt.getData());
		assertArrayEquals(served, readAll(update));
	}

	// The update host is reached only over HTTPS here: an update fetched over plain HTTP fails.
	@Test
	public void upgradeDownloadsTheFileThenPromptsToInstall() throws Exception {
		MainActivity menu = MenuTest.launch();
		MenuTest.tap(menu, 0);
		assertInstallPrompt(menu);
	}

	@Test
	public void upgradeWithoutSdCardOnlyWarns() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		MainActivity menu = MenuTest.launch();
		MenuTest.tap(menu, 0);
		// The missing card is expected to stop the upgrade before any download, so there is
		// nothing to wait for; no dialog may be shown and no file written.
		await(() -> true);
		assertEquals("SD Card is requred", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(update.exists());
	}

	@Test
	public void backPressYesDownloadsAndNoCloses() throws Exception {
		MainActivity menu = MenuTest.launch();
		menu.onBackPressed();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Upgrade", shadowOf(ask).getTitle());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertInstallPrompt(menu);

		// A second launch checks the negative answer: the activity finishes and starts nothing.
		MainActivity other = MenuTest.launch();
		other.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		await(other::isFinishing);
		assertTrue(other.isFinishing());
		assertNull(shadowOf(other).getNextStartedActivity());
	}

	@Test
	public void aFileMissingOnTheHostEndsInTheError() throws Exception {
		File empty = Files.createTempDirectory("nohost").toFile();
		System.setProperty("https.proxyPort", new StandInServer(0, empty).getTlsPort() + "");
		MainActivity menu = MenuTest.launch();
		MenuTest.tap(menu, 0);
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Error: HTTP 404", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(menu.isFinishing());
		assertFalse(update.exists());
	}

	@Test
	public void cancellingTheProgressDialogStopsTheDownload() throws Exception {
		// A bare backend that declares 20000 bytes but sends only 10000 until the latch opens, so
		// the download is still running when the test cancels it.
		ServerSocket host = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		CountDownLatch cancelled = new CountDownLatch(1);
		new Thread(() -> {
			try (Socket socket = host.accept()) {
				InputStream in = socket.getInputStream();
				// Sleeps in 5 ms steps until request bytes arrive, reads what is available once,
				// and answers without parsing the request.
				while (in.available() == 0 || in.read(new byte[in.available()]) < 0) {
					Thread.sleep(5);
				}
				OutputStream out = socket.getOutputStream();
				out.write("HTTP/1.1 200 OK\r\nContent-Length: 20000\r\n\r\n".getBytes());
				out.write(new byte[10000]);
				out.flush();
				cancelled.await();
				// Once the app has closed the connection, this write fails, and the empty catch
				// ends the thread quietly.
				out.write(new byte[10000]);
			} catch (Exception e) {
			}
		}).start();
		// The proxy answers the app's CONNECT and passes the decrypted request on to the bare
		// backend.
		System.setProperty("https.proxyPort", new TlsProxy(host.getLocalPort()).getPort() + "");
		MainActivity menu = MenuTest.launch();
		MenuTest.tap(menu, 0);
		// The file exists and the dialog's maximum equals the declared Content-Length of 20000, so
		// the download has started.
		await(() -> update.exists() && ShadowDialog.getLatestDialog() instanceof ProgressDialog
				&& ((ProgressDialog) ShadowDialog.getLatestDialog()).getMax() == 20000);
		Dialog progress = ShadowDialog.getLatestDialog();
		progress.cancel();
		await(() -> !progress.isShowing());
		// The rest of the body is released only after the dialog is closed, so the cancellation
		// lands mid-download; the file must then be removed and the activity left open.
		cancelled.countDown();
		await(() -> !update.exists());
		assertFalse(update.exists());
		assertFalse(menu.isFinishing());
		host.close();
	}
}
