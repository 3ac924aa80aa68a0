package com.gardania.masafi.webaccess;

/**
 * Result of one service call. messageCode is the handler's Status and is "" until a reply is
 * parsed, so callers may compare it without a null check.
 */
public class Response {
	public ServiceMethods method;
	public boolean isError;
	public String messageCode = "";
	public String message;
	public Object data;

	public Response(ServiceMethods method, boolean isError, String message) {
		this.method = method;
		this.isError = isError;
		this.message = message;
	}
}
