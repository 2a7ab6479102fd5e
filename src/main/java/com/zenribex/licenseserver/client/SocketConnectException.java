/*
 * Socket-level exception that throwFromCode raises for status code 23, LSCLIENT_SOCKETCONNECT.
 */
package com.zenribex.licenseserver.client;

@SuppressWarnings("serial")
public class SocketConnectException extends SocketLevelException {
	public SocketConnectException(String s)
	{
		super(s);
	}
}
