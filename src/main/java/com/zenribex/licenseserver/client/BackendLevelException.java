/*
 * Checked base type for the backend failures LSClient reports, such as connect, send, request and
 * response errors.
 */
package com.zenribex.licenseserver.client;

@SuppressWarnings("serial")
public class BackendLevelException extends Exception {
	public BackendLevelException(String s)
	{
		super(s);
	}
}
