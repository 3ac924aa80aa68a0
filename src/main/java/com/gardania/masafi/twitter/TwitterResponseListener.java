package com.gardania.masafi.twitter;

/**
 * Told the result of a tweet.
 */
public interface TwitterResponseListener {
	void tweetResponse(int requestId, boolean isSuccess);
}
