/*
 * Final unchecked subtype of ChatException, optionally carrying a failure message.
 */
package com.meltatia.afterschool.chat;

public final class ChatFailureException extends ChatException {

	public ChatFailureException() {
		super();
	}

	public ChatFailureException(String describe) {
		super(describe);
	}
}
