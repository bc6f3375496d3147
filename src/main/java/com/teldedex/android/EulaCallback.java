package com.teldedex.android;

/**
 * EULA確認のコールバックです
 * 
 */
public interface EulaCallback {
	/**
	 * 受け入れ時に呼び出されます
	 */
	public void onAccept();
}
