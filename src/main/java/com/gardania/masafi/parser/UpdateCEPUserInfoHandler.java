package com.gardania.masafi.parser;

/**
 * Reads the UpdateUserDeviceInfo reply, which has the same flat Status and Message as the
 * recurring-order status reply. getData returns the Message, or null when it is empty.
 */
public class UpdateCEPUserInfoHandler extends UpdateRecurringOrderStatusHandler {
}
