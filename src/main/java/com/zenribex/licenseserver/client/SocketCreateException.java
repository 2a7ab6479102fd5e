/*
 * Socket-level exception that throwFromCode raises for status code 22, LSCLIENT_SOCKETCREATE.
 */
package com.zenribex.licenseserver.client;

@SuppressWarnings("serial")
public class SocketCreateException extends SocketLevelException {
	public SocketCreateException(String s)
	{
		super(s);
	}
}
