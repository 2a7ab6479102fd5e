/*
 * Operations-level exception that throwFromCode raises for status code 12,
 * LSCLIENT_VERSIONMISMATCH.
 */
package com.zenribex.licenseserver.client;

@SuppressWarnings("serial")
public class VersionMismatchException extends OperationsLevelException {
	public VersionMismatchException(String s)
	{
		super(s);
	}
}
