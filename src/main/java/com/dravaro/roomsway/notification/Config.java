package com.dravaro.roomsway.notification;

public interface Config {

	// CONSTANTS
	static final String YOUR_SERVER_URL =
			"http://notify.example/service.asmx";

	// Google project id
	static final String GOOGLE_SENDER_ID = "YOUR_GOOGLE_SENDER_ID";

	/**
	 * Tag used on log messages.
	 */
	static final String TAG = "PPC";

	/**
	 * Senders and receivers of this broadcast must use the same action string, with the text under
	 * EXTRA_MESSAGE.
	 */
	static final String DISPLAY_MESSAGE_ACTION =
			"com.erpservices.ppc.android.debug.DISPLAY_MESSAGE";

	static final String EXTRA_MESSAGE = "message";

}
