/*
 * Unchecked exception for lazy-loading failures, carrying a message or none.
 */
package com.privilia.hessian.exception;

/**
 * 延迟加载的异常
 */
public class LazyException  extends RuntimeException {
	private static final long serialVersionUID = 2686783637768958141L;

	public LazyException(String msg) {
		super(msg);
	}

	public LazyException() {
		super();
	}
}
