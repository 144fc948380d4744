package com.movie.tube.youtubeonsale;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.Shadows;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

import standin.StandInServer;
import standin.TlsProxy;

/**
 * Robolectric with the AWS client's own org.apache.http (not android-all's) and one stand-in
 * server for the whole run.
 */
public class AppTestRunner extends RobolectricTestRunner {

	public AppTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
		try {
			standIns();
		} catch (IOException e) {
			throw new InitializationError(e);
		}
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http.")
				.doNotAcquirePackage("standin.")
				.build();
	}

	/**
	 * Loads the sample catalogue and the given files into the stand-in and points the app at it:
	 * SimpleDB directly, the update host through its HTTPS proxy, whose certificate is trusted.
	 */
	static StandInServer standIns(String... dataFiles) throws IOException {
		File[] files = new File[dataFiles.length + 1];
		files[0] = new File("stubs/catalogue.tsv");
		for (int i = 0; i < dataFiles.length; i++) {
			files[i + 1] = new File(dataFiles[i]);
		}
		StandInServer server = StandInServer.shared(new File("stubs/updates"), files);
		System.setProperty("simpledb.endpoint", "http://127.0.0.1:" + server.getPort());
		// The AWS client takes https.proxyHost too; SimpleDB stays direct.
		System.setProperty("http.nonProxyHosts", "127.0.0.1");
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(server.getTlsPort()));
		HttpsURLConnection.setDefaultSSLSocketFactory(TlsProxy.clientContext().getSocketFactory());
		return server;
	}

	/** Runs the main looper until the condition holds, while the app's threads work. */
	static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		if (!condition.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}
}
