package com.taobao.api;

/**
 * Stand-in for the Taobao SDK's ApiException: only what this project uses.
 */
public class ApiException extends Exception {

	private static final long serialVersionUID = 1L;

	public ApiException(String message) {
		super(message);
	}
}
