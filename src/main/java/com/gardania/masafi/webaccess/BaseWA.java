/*
 * Runs a web-service call on a background thread and reports the parsed result to the
 * WebAccessListener given at construction. Either overload of startDataDownload starts an
 * HTTPSimulator. With request parameters it fetches a stream through RestClient; otherwise it
 * opens a raw resource by id. The thread parses the stream with the SAX handler that BaseHandler
 * picks for the service method and fills a Response. It passes that Response to
 * onResponseReceived, which forwards it to the listener on the same background thread, not the UI
 * thread.
 */
package com.gardania.masafi.webaccess;

import android.content.Context;

import com.gardania.masafi.parser.BaseHandler;
import com.gardania.masafi.utils.LogUtils;
import com.gardania.masafi.utils.NetworkUtility;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class BaseWA implements HttpListener {

	private Context mContext;
	private WebAccessListener webAccessListener;

	public BaseWA(Context context, WebAccessListener waListener) {
		mContext = context;
		webAccessListener = waListener;
	}

	/**
	 * This method initiates data downloading process
	 * 
	 * @param method
	 * @param parameters
	 * @return true if device is connected to network and starts downloading
	 */
	public boolean startDataDownload(ServiceMethods method, String parameters) {
		// True only means a connection was available and the thread was started; the real outcome
		// arrives later through dataDownloaded, and nothing is called back when offline.
		boolean isServerReached = false;
		if (NetworkUtility.isNetworkConnectionAvailable(mContext)) {
			HTTPSimulator httpSimulator = new HTTPSimulator(this, method,
					parameters);
			httpSimulator.start();
			isServerReached = true;
		}
		return isServerReached;
	}

	/**
	 * This method initiates data parsing from xml file to model
	 * 
	 * @param method
	 * @param fileToParse
	 * @return always true
	 */
	public boolean startDataDownload(ServiceMethods method, int fileToParse) {
		// The parameters field stays null here, which makes run read the raw resource with this id
		// instead of calling the network.
		HTTPSimulator httpSimulator = new HTTPSimulator(this, method,
				fileToParse);
		httpSimulator.start();
		return true;
	}

	/**
	 * Background thread that fetches the response from the server when
	 * parameters are given, otherwise from a raw resource file, and parses it
	 * into a Response
	 */
	class HTTPSimulator extends Thread {

		HttpListener httpListener;
		ServiceMethods method;
		/**
		 * Null selects the raw-resource path in run; fileToParse is read only in that case.
		 */
		String parameters;
		int fileToParse;

		public HTTPSimulator(HttpListener httpListener,
				ServiceMethods method, String parameters) {
			this.httpListener = httpListener;
			this.method = method;
			this.parameters = parameters;
		}

		public HTTPSimulator(HttpListener httpListener,
				ServiceMethods method, int fileToParse) {
			this.httpListener = httpListener;
			this.method = method;
			this.fileToParse = fileToParse;
		}

		public void run() {
			// This is the default result. It is sent unchanged when no stream or handler is
			// obtained or an exception is thrown, since only the parsing branch overwrites its
			// fields.
			Response response = new Response(method, true,
					"Unable to connect server, please try again.");
			InputStream isResponse = null;
			try {
				LogUtils.info("MasafiMobile",
						"************************************");
				LogUtils.info("MasafiMobile",
						"WebService: " + method);
				LogUtils.info("MasafiMobile",
						"**************Parameters**********************");

				if (parameters != null) {
					RestClient restClient = new RestClient();
					// RestClient returns null for an unknown request type or a failed HTTP call,
					// which the null check below turns into the default response.
					isResponse = restClient.sendRequest(method, parameters);
				} else {
					isResponse = mContext.getResources().openRawResource(
							fileToParse);
				}
				if (isResponse != null) {
					BaseHandler handler = BaseHandler.getParser(method);
					if (handler != null) {
						SAXParserFactory factory = SAXParserFactory
								.newInstance();
						// Do not resolve external entities in server responses
						try {
							// If the factory rejects either feature, the exception is ignored and
							// parsing continues with the factory's defaults.
							factory.setFeature(
									"http://xml.org/sax/features/external-general-entities",
									false);
							factory.setFeature(
									"http://xml.org/sax/features/external-parameter-entities",
									false);
						} catch (Exception e) {
						}
						SAXParser parser = factory.newSAXParser();
						LogUtils.info("MasafiMobile",
								"Parsing started");
						parser.parse(isResponse, handler);
						LogUtils.info("MasafiMobile",
								"Parsing completed");
						response.messageCode = handler.getStatus();
						// Success is decided only by whether the handler produced data;
						// messageCode is copied either way.
						if (handler.getData() != null) {
							response.isError = false;
							response.data = handler.getData();
						} else {
							response.isError = true;
						}
						/**
						 * For Customer Registration
						 */
						if (method == ServiceMethods.WS_CUSTOMER_REGISTRATION
								&& response.messageCode
										.equalsIgnoreCase("Failure")) {
							// On a failed registration the handler's message is put in data, so
							// the listener reads the failure text from there.
							response.data = handler.getMessage();
						}
						/**
						 * For Customer Verification
						 */
						if (method == ServiceMethods.WS_VERIFY_CUSTOMER
								&& response.messageCode
										.equalsIgnoreCase("Failure")) {
							response.data = handler.getMessage();
						}

					} else {
						LogUtils.info("MasafiMobile",
								"Handler null");
					}
				} else {
					LogUtils.info("MasafiMobile",
							"InputStream null");
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The stream is closed here whether parsing succeeded or threw; errors while
				// closing are ignored.
				if (isResponse != null) {
					try {
						isResponse.close();
					} catch (Exception e) {
					}
				}
			}
			// This runs after the try block, so the listener hears back even when fetching or
			// parsing threw an exception.
			httpListener.onResponseReceived(response);
		}
	}

	/**
	 * This method provide callback of downloaded data
	 * 
	 * @param response
	 */
	@Override
	public void onResponseReceived(Response response) {
		webAccessListener.dataDownloaded(response);
	}

}
