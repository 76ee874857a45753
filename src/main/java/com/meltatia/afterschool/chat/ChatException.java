/*
 * Unchecked exception for chat errors, with an optional message.
 */
package com.meltatia.afterschool.chat;

public class ChatException extends RuntimeException {

	public ChatException() {
		super();
	}

	public ChatException(String describe) {
		super(describe);
	}
}
