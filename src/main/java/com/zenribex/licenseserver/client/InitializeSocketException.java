package com.zenribex.licenseserver.client;

/**
 * Thrown for LSCLIENT_INITSOCKET; a subtype of BackendLevelException, not
 * OperationsLevelException.
 */
@SuppressWarnings("serial")
public class InitializeSocketException extends BackendLevelException {
	public InitializeSocketException(String s)
	{
		super(s);
	}
}
