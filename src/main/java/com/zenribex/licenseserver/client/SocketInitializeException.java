/*
 * Socket-level exception for code 21; a different type from InitializeSocketException, which
 * LSClient uses for code 5.
 */
package com.zenribex.licenseserver.client;

@SuppressWarnings("serial")
public class SocketInitializeException extends SocketLevelException {
	public SocketInitializeException(String s)
	{
		super(s);
	}
}
