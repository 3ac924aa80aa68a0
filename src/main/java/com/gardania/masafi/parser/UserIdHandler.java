/*
 * Parses a JSON user profile from an input stream as soon as the handler is constructed. It copies
 * whichever of the id, email, verified_email, name, given_name, family_name, picture and locale
 * keys are present into a UserIdDO, which getData returns.
 */
package com.gardania.masafi.parser;

import com.gardania.masafi.dataobjects.UserIdDO;
import com.gardania.masafi.utils.LogUtils;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class UserIdHandler extends BaseHandler {
	
	private UserIdDO userIdDO;
	
	public UserIdHandler(InputStream inputStream) {
		setInputStream(inputStream);
	}
	
	private void setInputStream(InputStream inputStream) {
		// The object is created before parsing, so getData returns it even when the JSON fails. A
		// JSONException stops at the failing key, leaving keys read earlier set and later ones at
		// their defaults.
		userIdDO = new UserIdDO();
		String strResponse = getStringFromInputStream(inputStream);
		LogUtils.info("Respone", strResponse);
		try {
			JSONObject jsonObject = new JSONObject(strResponse);
			if (jsonObject.has("id")) {
				userIdDO.id = jsonObject.getString("id");
			}
			if (jsonObject.has("email")) {
				userIdDO.email = jsonObject.getString("email");
			}
			if (jsonObject.has("verified_email")) {
				userIdDO.verified_email = jsonObject.getString("verified_email");
			}
			if (jsonObject.has("name")) {
				userIdDO.name = jsonObject.getString("name");
			}
			if (jsonObject.has("given_name")) {
				userIdDO.given_name = jsonObject.getString("given_name");
			}
			if (jsonObject.has("family_name")) {
				userIdDO.family_name = jsonObject.getString("family_name");
			}
			if (jsonObject.has("picture")) {
				userIdDO.picture = jsonObject.getString("picture");
			}
			if (jsonObject.has("locale")) {
				userIdDO.locale = jsonObject.getString("locale");
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public Object getData() {
		return userIdDO != null ? userIdDO : null;
	}

	@Override
	public String getStatus() {
		return null;
	}

	@Override
	public String getMessage() {
		return null;
	}

	@Override
	public Object getError() {
		// Returns Fail on every call, whether or not parsing succeeded, so this value alone does
		// not show that an error occurred.
		return "Fail";
	}
}
