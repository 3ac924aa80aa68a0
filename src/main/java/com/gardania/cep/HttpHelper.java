/*
 * Sends HTTP requests with the Apache client using HTTP/1.1, UTF-8 and 20-second connect and read
 * timeouts. postData sends a SOAP XML body with content-type and SOAPAction headers, and getData
 * issues a plain GET. Both replace spaces in the URL with %20 and record the status code in a
 * field shared by calls on the same instance. They return the response body stream only for status
 * 200, and null otherwise or when an exception is caught and printed.
 */
package com.gardania.cep;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Web service handler 
 */
class HttpHelper {

	private final int CONNECTION_TIME_OUT = 20000;
	private final int READ_TIME_OUT = 20000;
	private static final String CONTENT_TYPE_VALUE = "text/xml;charset=UTF-8";
	/**
	 * -1 means no response was received; postData resets it before each attempt.
	 */
	private int statusCode = -1;
	
	/**
	 * Timeouts are in milliseconds: 20000 gives 20 seconds to connect and 20 seconds between
	 * reads.
	 */
	private HttpParams getHttpParams() {
		HttpParams httpParams = new BasicHttpParams();
		HttpProtocolParams.setVersion(httpParams,HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(httpParams, "utf-8");
		HttpConnectionParams.setConnectionTimeout(httpParams,CONNECTION_TIME_OUT);
		HttpConnectionParams.setSoTimeout(httpParams, READ_TIME_OUT);
		return httpParams;
	}

	/**
	 * A new client is built for every request, so no connections are pooled between calls.
	 */
	private DefaultHttpClient getHttpClient() {
		DefaultHttpClient httpClient = new DefaultHttpClient(getHttpParams());
		return httpClient;
	}

	public InputStream getData(final String strUrl) {
		final String encodedUrl = encodeUrl(strUrl);
		final HttpGet	httpGet = new HttpGet(encodedUrl);
		final DefaultHttpClient httpClient = getHttpClient();

		try {
			final HttpResponse httpResponse = httpClient.execute(httpGet);
			this.statusCode = httpResponse.getStatusLine().getStatusCode();
			Log.i(CEPConstants.TAG,"Server Response Code : " + statusCode);

			if (statusCode == HttpStatus.SC_OK) {
				final HttpEntity httpEntity = httpResponse.getEntity();
				// The returned stream is tied to the open connection, so the caller must read and
				// close it.
				return httpEntity.getContent();
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	public InputStream postData(final String hostUrl ,final String soapAction, final String requestXml) {
		InputStream iStream = null; 
		this.statusCode = -1;
		// encodeUrl calls replace on hostUrl, so a null hostUrl throws here and the check below
		// only catches an empty string.
		final String strUrl = encodeUrl(hostUrl);
		debugg(requestXml);
		if(!hostUrl.equalsIgnoreCase("")){
			DefaultHttpClient httpClient = getHttpClient();
			final HttpPost httpPost = new HttpPost(strUrl);
			httpPost.addHeader(new BasicHeader("Content-type", CONTENT_TYPE_VALUE));
			httpPost.addHeader(new BasicHeader("SOAPAction", soapAction));
			try {
				// The body is encoded as UTF-8 to match the charset declared in the Content-type
				// header.
				StringEntity stringEntity = new StringEntity(requestXml, "UTF-8");
				httpPost.setEntity(stringEntity);
				HttpResponse response = httpClient.execute(httpPost);
				this.statusCode = response.getStatusLine().getStatusCode();
				Log.i(CEPConstants.TAG,"Server Response Code : " + statusCode);

				if (statusCode == HttpStatus.SC_OK) {
					final HttpEntity httpEntity = response.getEntity();
					iStream = httpEntity.getContent();
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else{
			Log.i(CEPConstants.TAG,"Host url should not be null !");
		}
		
		return iStream;
	}

	/**
	 * @param strUrl
	 * @return the url with spaces encoded
	 */
	private String encodeUrl(String strUrl) {
		debugg(strUrl);
		final String EMPTY = " ";
		// Only spaces are encoded; for example, "a b/c" becomes "a%20b/c".
		strUrl = strUrl.replace(EMPTY, "%20");
		return strUrl;
	}
	
	/*
	 * For logging stuffs
	 * 
	 */
	private void debugg(final String string) {
	}
	

	/*
	 * For logging the response as string
	 */
	private void convertStremToString(InputStream iStream) {
		// A null stream logs an empty response; readLine strips line breaks, so the logged text is
		// joined without them.
		String response="";
		if(iStream != null){
			BufferedReader bReader= new BufferedReader(new InputStreamReader(iStream));
			int i=0;
			try {
				while ((i=bReader.read())!=-1) {
					response = response+bReader.readLine();
				}
			}catch (IOException e) {
				e.printStackTrace();
			}
		}
		Log.i(CEPConstants.TAG,"Response : "+response);
	}
}
