package com.zenribex.licenseserver.client;

/**
 * Base type for operation failures reported by LSClient.
 */
@SuppressWarnings("serial")
public class OperationsLevelException extends Exception {
	public OperationsLevelException(String s)
	{
		super(s);
	}
}
