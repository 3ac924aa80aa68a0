package com.gardania.masafi.twitter;

/**
 * The Twitter connection of a screen. Tweets are handed to the Twitter app
 * (BaseActivity.twitterPost), so it holds nothing yet.
 */
public class TwitterApp {
}
