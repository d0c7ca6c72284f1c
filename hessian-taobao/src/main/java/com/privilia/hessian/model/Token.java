/*
 * Holds four strings (appKey, secretKey, seesionKey, nick) that every HessianRemoteService method
 * takes as its first argument. Fields are filled by the four-argument constructor or by setters,
 * and nothing is checked, so any of them may be null.
 */
package com.privilia.hessian.model;

import java.io.Serializable;

public class Token implements Serializable{

	/**
	 * A fixed serialVersionUID keeps serialized tokens readable across recompiles as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = -1642068518598193371L;

	/**
	 * Leaves all four fields null until the setters fill them.
	 */
	public Token() {}
	
	public Token(String appKey, String secretKey, String seesionKey, String nick){
		this.appKey = appKey;
		this.secretKey = secretKey;
		this.seesionKey = seesionKey;
		this.nick = nick;
	}
	
	private String appKey;
	private String secretKey;
	private String seesionKey;
	private String nick;
	
	public String getAppKey() {
		return appKey;
	}
	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}
	public String getSecretKey() {
		return secretKey;
	}
	public void setSecretKey(String secretKey) {
		this.secretKey = secretKey;
	}
	public String getSeesionKey() {
		return seesionKey;
	}
	public void setSeesionKey(String seesionKey) {
		this.seesionKey = seesionKey;
	}
	public String getNick() {
		return nick;
	}
	public void setNick(String nick) {
		this.nick = nick;
	}
}
