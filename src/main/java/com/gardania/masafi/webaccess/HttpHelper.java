/*
 * Builds Apache HttpClient instances and sends GET, XML POST and multipart image-upload requests,
 * returning the response body as a stream. Each request method creates a fresh client from
 * getHttpClient, replaces spaces in the URL with %20 and executes synchronously on the calling
 * thread. It then hands back the entity's content stream, which the caller must close to release
 * the connection. The HTTP status code is not inspected, so whatever body the server sends is
 * returned, and any exception is logged and turned into a null result.
 */
package com.gardania.masafi.webaccess;

import com.gardania.masafi.utils.LogUtils;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;


import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpHelper
{

	/**
	 * Connection timeout of 60000 ms; the read timeout below is derived from it.
	 */
	private int TIMEOUT_CONNECT_MILLIS = 60000;
	/**
	 * Socket read timeout: 60000 - 5000 = 55000 ms of inactivity while waiting for response data.
	 */
	private int TIMEOUT_READ_MILLIS = TIMEOUT_CONNECT_MILLIS - 5000;

	public DefaultHttpClient getHttpClient()
	{
		HttpParams params = new BasicHttpParams();

		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "UTF-8");

		// Disabling expect-continue makes the client send the body at once instead of first
		// waiting for a 100 Continue reply.
		params.setBooleanParameter("http.protocol.expect-continue", false);
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_CONNECT_MILLIS);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT_READ_MILLIS);

		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

		// use the platform's default certificate and hostname verification
		SocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
		registry.register(new Scheme("https", socketFactory, 443));
		// The thread-safe manager pools connections for this client, but each request method
		// builds its own client, so no pool is shared between calls.
		ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(params, registry);

		DefaultHttpClient defaultHttpClient = new DefaultHttpClient(manager, params);
		return defaultHttpClient;
	}

	public InputStream sendPOSTRequest(String strPostURL, String strParamToPost)
	{
		LogUtils.info("MasafiMobile", "Request URL = " + strPostURL);
		LogUtils.info("MasafiMobile", "Request type = POST");
		// Only spaces are escaped: for example "a b.xml" becomes "a%20b.xml", while other
		// characters pass through as given.
		String masterKEPricelistPath = strPostURL.replace(" ", "%20");

		StringEntity entity = null;
		DefaultHttpClient defaultHttpClient = getHttpClient();
		HttpPost httpEntity = new HttpPost(masterKEPricelistPath);
		httpEntity.addHeader("Content-Type", "text/xml; charset=utf-8");

		try
		{
			// With null parameters the POST is sent without a body but still carries the XML
			// content type.
			if (strParamToPost != null)
			{
				entity = new StringEntity(strParamToPost, "UTF-8");
				httpEntity.setEntity(entity);
			}

			LogUtils.info("MasafiMobile", "**Executing requst**");

			HttpResponse response = defaultHttpClient.execute(httpEntity);

			LogUtils.info("MasafiMobile", "##Response received##");

			HttpEntity hentity = response.getEntity();

			// The connection is held open until the caller closes this stream.
			InputStream is = hentity.getContent();

			return is;
		}
		catch (Exception ex)
		{
			// Every failure, including timeouts, ends in a null return, which RestClient passes
			// back unchanged.
			LogUtils.error("HttpHelper", "PostData Error :" + ex.toString());
		}
		return null;
	}

	public InputStream sendGETRequest(String strGetURL)
	{
		LogUtils.info("MasafiMobile", "Request URL = " + strGetURL);
		LogUtils.info("MasafiMobile", "Request type = GET");
		String masterKEPricelistPath = strGetURL.replace(" ", "%20");

		DefaultHttpClient defaultHttpClient = getHttpClient();
		HttpGet httpEntity = new HttpGet(masterKEPricelistPath);

		try
		{
			LogUtils.info("MasafiMobile", "**Executing requst**");

			HttpResponse response = defaultHttpClient.execute(httpEntity);

			LogUtils.info("MasafiMobile", "##Response received##");

			HttpEntity hentity = response.getEntity();

			InputStream is = hentity.getContent();

			return is;
		}
		catch (Exception ex)
		{
			LogUtils.error("HttpHelper", "GetData Error :" + ex.toString());
		}
		return null;
	}

	/**
	 * Adds each header in array order; a null array adds nothing.
	 */
	private void addRequestHeaders(HttpRequest req, ConHeader[] headers)
	{
		if (headers != null)
		{
			for (int i = 0; i < headers.length; i++)
			{
				req.addHeader(headers[i].name, headers[i].value);
			}
		}
	}

	public InputStream sendPOSTRequestToUploadPhoto(String strPostURL, String pathImage)
	{
		LogUtils.info("MasafiMobile", "Request URL = " + strPostURL);
		LogUtils.info("MasafiMobile", "Request type = POST");
		String masterKEPricelistPath = strPostURL.replace(" ", "%20");

		DefaultHttpClient defaultHttpClient = getHttpClient();
		HttpPost httpEntity = new HttpPost(masterKEPricelistPath);

		// The boundary is the current time in milliseconds and goes to both the header and the
		// entity, so the separator the server is told about matches the one written between parts.
		String boundary = String.valueOf(System.currentTimeMillis());
		httpEntity.addHeader("Content-Type", "multipart/form-data; boundary=" + boundary);
		MultipartEntity mm = new MultipartEntity(HttpMultipartMode.STRICT, boundary, Charset.defaultCharset());

		try
		{
			// The Title part carries the path string itself; the Image part streams the file's
			// contents when the request is executed.
			mm.addPart("Title", new StringBody(pathImage));
			mm.addPart("Image", new FileBody(new File(pathImage)));
			httpEntity.setEntity(mm);
		}
		catch (UnsupportedEncodingException e1)
		{
			// If building a part fails, the entity is never set and the request still goes out
			// without a body.
			e1.printStackTrace();
		}

		InputStream is;

		try
		{
			LogUtils.info("MasafiMobile", "**Executing requst**");

			HttpResponse response = defaultHttpClient.execute(httpEntity);

			LogUtils.info("MasafiMobile", "##Response received##");

			HttpEntity hentity = response.getEntity();

			is = hentity.getContent();

			return is;
		}
		catch (Exception ex)
		{
			LogUtils.error("HttpHelper", "PostData Error :" + ex.toString());
		}
		return null;

	}

}
