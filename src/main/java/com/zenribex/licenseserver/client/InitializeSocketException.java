package com.zenribex.licenseserver.client;

/**
 * Thrown for LSCLIENT_INITSOCKET; caught also as OperationsLevelException.
 */
@SuppressWarnings("serial")
public class InitializeSocketException extends OperationsLevelException {
	public InitializeSocketException(String s)
	{
		super(s);
	}
}
