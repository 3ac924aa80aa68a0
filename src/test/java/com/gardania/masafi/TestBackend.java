package com.gardania.masafi;

import backend.BackendServer;

import com.gardania.masafi.webaccess.ServiceURLs;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

/**
 * Starts the backend stand-in (stubs/server) once per class loader and points the app's service
 * URLs at its loopback address, so no test reaches the real hosts.
 */
public final class TestBackend {

	private static BackendServer server;

	private TestBackend() {
	}

	/** The running stand-in (started on first use); the app's URLs point at it. */
	public static synchronized BackendServer server() {
		if (server == null) {
			server = BackendServer.start(0);
			final BackendServer started = server;
			Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
				@Override
				public void run() {
					started.stop();
				}
			}));
		}
		pointAppAt(server.url());
		return server;
	}

	/** A new stand-in with fresh seed data in place of the running one. */
	public static synchronized BackendServer fresh() {
		if (server != null)
			server.stop();
		server = null;
		return server();
	}

	private static void pointAppAt(String url) {
		System.setProperty("javax.xml.parsers.SAXParserFactory", DeviceSaxParserFactory.class.getName());
		// The device here reaches only the loopback stand-in: requests to any other host (the Facebook SDK's
		// settings, Google Directions) go to a closed loopback port instead of the network.
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				if ("127.0.0.1".equals(uri.getHost()) || "localhost".equals(uri.getHost()))
					return Collections.singletonList(Proxy.NO_PROXY);
				return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9)));
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
			}
		});
		ServiceURLs.HOST_URL = url + "/services.asmx";
		ServiceURLs.SERVER_IMAGE_URL = url;
		ServiceURLs.IMAGE_URL = url;
		ServiceURLs.UPLOADIMAGE_URL = url + "/uploadfile/upload.aspx";
		ServiceURLs.NewsURL = url + "/data/xml/NewsList.xml";
		ServiceURLs.AdsURL = url + "/data/xml/Ads.xml";
		ServiceURLs.CEP_URL = url + "/CEP/services/cemservices.asmx";
		ServiceURLs.CEP_UPDATE_USER_INFO_URL = url + "/CEP/services/cemservices.asmx";
	}
}
