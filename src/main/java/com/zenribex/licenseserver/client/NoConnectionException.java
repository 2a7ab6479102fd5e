/*
 * Socket-level exception that throwFromCode raises for status code 24, LSCLIENT_NOCONNECTION.
 */
package com.zenribex.licenseserver.client;

@SuppressWarnings("serial")
public class NoConnectionException extends SocketLevelException {
	public NoConnectionException(String s)
	{
		super(s);
	}
}
