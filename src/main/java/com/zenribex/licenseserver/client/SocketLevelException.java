/*
 * Checked base type, separate from the other two families, for the socket failures LSClient maps
 * from codes 21 to 24.
 */
package com.zenribex.licenseserver.client;

@SuppressWarnings("serial")
public class SocketLevelException extends Exception {
	public SocketLevelException(String s)
	{
		super(s);
	}
}
