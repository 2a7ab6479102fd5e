package com.zenribex.licenseserver.client;

/**
 * Base type for operation failures; InitializeSocketException does not extend it.
 */
@SuppressWarnings("serial")
public class OperationsLevelException extends Exception {
	public OperationsLevelException(String s)
	{
		super(s);
	}
}
