package com.gardania.masafi.webaccess;

import java.io.IOException;
import java.io.InputStream;

/**
 * This class for initiates a service request 
 *
 */
public class RestClient{

	public RestClient(){
		
	}
	/**
	 * This method initiates a service request according to the request type of the method
	 * (1 = GET, 2 = POST, 3 = image upload) and returns the response stream.
	 * Returns null if the request type is unknown or the Http call fails.
	 * @param method service to call
	 * @param parameters request body, or image path for an upload
	 * @return response stream
	 * @throws IOException 
	 */
	public InputStream sendRequest(ServiceMethods method,String parameters) throws IOException{
		
		InputStream isResponse = null;
		
		// Type 3 always posts to UPLOADIMAGE_URL, whatever URL the method maps to, and treats
		// parameters as the image file path.
		int type = ServiceURLs.getRequestType(method);
		
		if(type==1){
		isResponse = new HttpHelper().sendGETRequest(ServiceURLs.getRequestedURL(method));
		}
		else if(type==2){
		isResponse = new HttpHelper().sendPOSTRequest(ServiceURLs.getRequestedURL(method),parameters);
		}
		else if(type == 3){
		// Any other type code leaves the result null.
		isResponse = new HttpHelper().sendPOSTRequestToUploadPhoto(ServiceURLs.UPLOADIMAGE_URL,parameters);	
		}
		return isResponse;
	}

}
