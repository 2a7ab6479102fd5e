/*
 * Wraps a native license-server client library through JNI: the static block loads the library,
 * the constructor creates the native client, and each public LSClient method forwards to one
 * native function with lsClientHandle and reads the integer status it returns. Status 0 means
 * success, and some methods treat one or more specific codes as a normal false answer. In most
 * methods any other code goes to throwFromCode, which maps each known code to a standard Java type
 * or to an exception in the OperationsLevelException, BackendLevelException or
 * SocketLevelException families. Most exception messages join the native text for the code with
 * the client's last error string, and finalize releases the native client.
 */
package com.zenribex.licenseserver.client;

public class LSClient {
	
	public static final long PRODUCT_ALMRP	= 99L;
	public static final long VERSION_ALMRP	= 196864L;
	
	/**
	 * Access levels a user can be checked against; authorizeUser passes apiVal, not the ordinal,
	 * to the native call, so the numbers must stay as the native side expects them.
	 */
	public enum AuthorizationLevel {
		noAccess(0), fetchUsers(1), manageUsers(2), fullControl(3);
		
		private final int apiVal;
		
		AuthorizationLevel(int apiVal) { this.apiVal = apiVal; }
		
		public int apiVal() { return apiVal; }
	}
	
	/* 
	 * Server error return codes
	 */
	private final static int LSCLIENT_SUCCESS = 0;
	/**
	 * The public methods and throwFromCode compare native return values against these ints, so
	 * each value has to equal the code the native functions return for that condition.
	 */
	private final static int LSCLIENT_INVALIDARGS = 1;
	private final static int LSCLIENT_OUTOFMEMORY = 2;
	private final static int LSCLIENT_UNSUPPORTEDDB = 3;
	private final static int LSCLIENT_GENERALERROR = 4;
	private final static int LSCLIENT_INITSOCKET = 5;
	private final static int LSCLIENT_CONVERSION = 6;
	private final static int LSCLIENT_RESTARTSERVER = 7;
	private final static int LSCLIENT_ALREADYLOGGEDIN = 8;
	private final static int LSCLIENT_NOTALLOWED = 9;
	private final static int LSCLIENT_BADPASSWORD = 10;
	private final static int LSCLIENT_SERVERDBERROR = 11;
	private final static int LSCLIENT_VERSIONMISMATCH = 12;
	private final static int LSCLIENT_CONNECT = 13;
	private final static int LSCLIENT_SENDFAILED = 14;
	private final static int LSCLIENT_INVALIDREQUEST = 15;
	private final static int LSCLIENT_NOREQUEST = 16;
	private final static int LSCLIENT_RECEIVERESPONSE = 17;
	private final static int LSCLIENT_INCORRECTRESPONSE= 18;
	private final static int LSCLIENT_NORESPONSE = 19;
	private final static int LSCLIENT_NOSOCKET = 20;
	private final static int LSCLIENT_SOCKETINITIALIZE = 21;
	private final static int LSCLIENT_SOCKETCREATE = 22;
	private final static int LSCLIENT_SOCKETCONNECT = 23;
	private final static int LSCLIENT_NOCONNECTION = 24;
	private final static int LSCLIENT_NOLICENSE = 25;
	private final static int LSCLIENT_UNKNOWNUSER = 26;
	private final static int LSCLIENT_INACTIVEUSER = 27;
	private final static int LSCLIENT_NOTINITIALIZED = 28;
	private final static int LSCLIENT_PASSWORDCHANGEREQUIRED = 29;

	/**
	 * Native client handle passed as the first argument to every native call except createLSClient
	 * and lsClientErrorText.
	 */
	private long lsClientHandle = 0;

	/**
	 * Load the C library.
	 */
	static {
		// Runs once when the class is initialized; if the library cannot be found the JVM throws
		// UnsatisfiedLinkError and no LSClient can be built.
		System.loadLibrary("lsclient");
	}

	/**
	 * Private declarations of the native methods which map directly to the C functions.
	 */
	private native int createLSClient(String serverName, int serverPort, String user,
			 long product, long version, String lsClientIniPath);
	private native int destroyLSClient(long lsClientHandle);
	private native int lsClientIsLicensePresent(long lsClientHandle);
	/**
	 * The StringBuffer arguments here and in lsClientGetLSVersionString receive output; callers
	 * read them only after a success status.
	 */
	private native int lsClientGetServerInfo(long lsClientHandle, StringBuffer serverInfo);
	private native int lsClientAddSerialNumber(long lsClientHandle, String serialNumber);
	private native int lsClientVerifyCredentials(long lsClientHandle, String user, String password);
	private native int lsClientAuthorizeUser(long lsClientHandle, String user, int authLevel);
	private native String lsClientLastError(long lsClientHandle);
	private native String lsClientErrorText(int lsErrCode);
	private native int lsClientIsVersionCompatible(long lsClientHandle, int productVersion);
	private native int lsClientGetLSVersionString(long lsClientHandle, StringBuffer versionString);
	
	/**
	 * Constructor creates native LSClient. Throws exception on error.
	 * @param serverName Hostname of LicenseServer.
	 * @param serverPort Port LicenseServer listens on.
	 * @param user ID of license server user.
	 * @param product Product code.
	 * @param version Application version.
	 * @param lsClientIniPath Path of the client ini file.
	 * @throws IllegalArgumentException 
	 * @throws OutOfMemoryError
	 */
	public LSClient(String serverName, int serverPort, 
			String user, long product, long version, String lsClientIniPath)
	throws IllegalArgumentException, OutOfMemoryError
	{
		// The native status is the only result checked here; the Java code reads no handle value
		// back from this call.
		int lastStatus = createLSClient(serverName, serverPort, user, product, 
				version, lsClientIniPath);

		if(lastStatus != LSCLIENT_SUCCESS) {
			// The two mapped codes carry only the native text for the code, with no last-error
			// detail, matching how throwFromCode treats these same two codes.
			String errorText = lsClientErrorText(lastStatus);
			if(lastStatus == LSCLIENT_INVALIDARGS)
				throw new IllegalArgumentException(errorText);
			else if(lastStatus == LSCLIENT_OUTOFMEMORY)
				throw new OutOfMemoryError(errorText);
		}
	}
	
	/**
	 * Override finalize to destroy LSClient.
	 */
	@Override
	protected void finalize() {
		// Releases the native client with the current handle when the garbage collector finalizes
		// this object.
		destroyLSClient(lsClientHandle);
	}

	/**
	 * isLicensePresent
	 * @return True if a license can be issued for the application,
	 * false otherwise.
	 */
	public boolean isLicensePresent()
	throws IllegalArgumentException, OutOfMemoryError,
			OperationsLevelException, BackendLevelException,
			SocketLevelException, Exception
	{
		boolean success = false;
		// NOLICENSE is an expected answer, so code 25 gives false instead of a NoLicenseException,
		// while for example code 13 goes to throwFromCode and surfaces as ConnectException.
		int lastResult = lsClientIsLicensePresent(lsClientHandle);
		if(lastResult == LSCLIENT_SUCCESS) {
			success = true;
		} else if(lastResult == LSCLIENT_NOLICENSE) {
			success = false;
		} else {
			throwFromCode(lastResult);
		}

		return success;
	}

	/**
	 * serverInfo 
	 * @return String Server info retrieved from the server.
	 */
	public String getServerInfo()
	throws IllegalArgumentException, OutOfMemoryError,
			OperationsLevelException, BackendLevelException,
			SocketLevelException, Exception
	{
		StringBuffer buffer = new StringBuffer();
		// The buffer starts empty and the native call fills it; on any non-success status
		// throwFromCode is called before the buffer is read.
		int lastStatus = lsClientGetServerInfo(lsClientHandle, buffer);

		if(lastStatus != LSCLIENT_SUCCESS) {
			throwFromCode(lastStatus);
		}

		return buffer.toString();
	}

	/**
	 * addSerialNumber
	 * @param serial String Serial number associated with LicenseServer.
	 * @return No return value.
	 */
	public void addSerialNumber(String serial)
	throws IllegalArgumentException, OutOfMemoryError,
			OperationsLevelException, BackendLevelException,
			SocketLevelException, Exception
	{
		// Any non-success status is handed to throwFromCode; for example code 15 surfaces as
		// InvalidRequestException.
		int lastStatus = lsClientAddSerialNumber(lsClientHandle, serial);

		if(lastStatus != LSCLIENT_SUCCESS) {
			throwFromCode(lastStatus);
		}
	}

	/**
	 * Verify a user/password pair
	 * @param String User name
	 * @param String Password
	 * @return True if user/password pair is valid
	 */
	public boolean authenticateUser(String user, String password)
	throws IllegalArgumentException, OutOfMemoryError,
			OperationsLevelException, BackendLevelException,
			SocketLevelException, Exception
	{
		boolean success = false;

		// The native call checks the given user and password against the server using this
		// client's handle.
		int lastStatus = lsClientVerifyCredentials(lsClientHandle, user, password);
		if(lastStatus != LSCLIENT_SUCCESS) {
			// Bad password (10), unknown user (26) and inactive user (27) all mean the credentials
			// were rejected, so they give false; as a result BadPasswordException is never thrown
			// from this method, and code 29 still reaches throwFromCode as a plain Exception.
			if(lastStatus == LSCLIENT_BADPASSWORD || 
					  lastStatus == LSCLIENT_UNKNOWNUSER || 
					  lastStatus == LSCLIENT_INACTIVEUSER) {
				success = false;
			} else {
				throwFromCode(lastStatus);
			}
		} else {
			success = true;
		}
		return success;
	}

	/**
	 * authorizeUser
	 * @param lsUserId
	 * @param authLevel
	 * @return True if the user is authorized for the given level.
	 */
	public boolean authorizeUser(String lsUserId, AuthorizationLevel authLevel)
	throws IllegalArgumentException, OutOfMemoryError,
			OperationsLevelException, BackendLevelException,
			SocketLevelException, Exception
	{
		boolean success = false;
		// The enum is converted through apiVal, so for example manageUsers is sent as 2.
		int lastStatus = lsClientAuthorizeUser(lsClientHandle, lsUserId, authLevel.apiVal());
		if(lastStatus == LSCLIENT_SUCCESS) {
			success = true;
		} else if(lastStatus == LSCLIENT_NOTALLOWED) {
			success = false;
		} else {
			throwFromCode(lastStatus);
		}

		return success;
	}

	/**
	 * throwFromCode
	 * Throws the exception matching errCode; unknown codes are ignored.
	 * @param errCode
	 */
	private void throwFromCode(int errCode)
	throws IllegalArgumentException, OutOfMemoryError,
			OperationsLevelException, BackendLevelException,
			SocketLevelException, Exception
	{
		// The two standard Java types are built from this plain text, while every other branch
		// calls composeErrorMsg, which makes two more native calls for the text and the last
		// error.
		String errorText = lsClientErrorText(errCode);
		// Command level exceptions
		if(errCode == LSCLIENT_INVALIDARGS) {
			throw new IllegalArgumentException(errorText);
		} else if(errCode == LSCLIENT_OUTOFMEMORY) {
			throw new OutOfMemoryError(errorText);
		}
		// OperationsLevelException
		else if (errCode == LSCLIENT_UNSUPPORTEDDB) {
			// Codes 3 and 5 through 12 map to OperationsLevelException subclasses; code 5 gives
			// InitializeSocketException, which is a different type from SocketInitializeException
			// for code 21.
			throw new UnsupportedDBException(composeErrorMsg(errCode));
		} else if (errCode == LSCLIENT_INITSOCKET) {
			throw new InitializeSocketException(composeErrorMsg(errCode));
		} else if (errCode == LSCLIENT_CONVERSION) {
			throw new ConversionException(composeErrorMsg(errCode));
		} else if (errCode == LSCLIENT_RESTARTSERVER) {
			throw new RestartServerException(composeErrorMsg(errCode));
		} else if (errCode == LSCLIENT_ALREADYLOGGEDIN) {
			throw new AlreadyLoggedInException(composeErrorMsg(errCode));
		} else if (errCode == LSCLIENT_NOTALLOWED) {
			throw new NotAllowedException(composeErrorMsg(errCode));
		} else if (errCode == LSCLIENT_BADPASSWORD) {
			throw new BadPasswordException(composeErrorMsg(errCode));
		} else if (errCode == LSCLIENT_SERVERDBERROR) {
			throw new ServerDBException(composeErrorMsg(errCode));
		} else if (errCode == LSCLIENT_VERSIONMISMATCH) {
			throw new VersionMismatchException(composeErrorMsg(errCode));
		} 
		// BackendLevelException
		else if (errCode == LSCLIENT_CONNECT) {
			throw new ConnectException(composeErrorMsg(errCode));
		} else if (errCode == LSCLIENT_SENDFAILED) {
			throw new SendException(composeErrorMsg(errCode));
		} else if (errCode == LSCLIENT_INVALIDREQUEST) {
			throw new InvalidRequestException(composeErrorMsg(errCode));
		} else if (errCode == LSCLIENT_NOREQUEST) {
			throw new NoRequestException(composeErrorMsg(errCode));
		} else if (errCode == LSCLIENT_RECEIVERESPONSE) {
			throw new ReceiveResponseException(composeErrorMsg(errCode));
		} else if (errCode == LSCLIENT_INCORRECTRESPONSE) {
			throw new IncorrectResponseException(composeErrorMsg(errCode));
		} else if (errCode == LSCLIENT_NORESPONSE) {
			throw new NoResponseException(composeErrorMsg(errCode));
		} else if (errCode == LSCLIENT_NOSOCKET) {
			throw new NoSocketException(composeErrorMsg(errCode));
		} 
		// SocketLevelException
		else if (errCode == LSCLIENT_SOCKETINITIALIZE) {
			throw new SocketInitializeException(composeErrorMsg(errCode));
		} else if (errCode == LSCLIENT_SOCKETCREATE) {
			throw new SocketCreateException(composeErrorMsg(errCode));
		} else if (errCode == LSCLIENT_SOCKETCONNECT) {
			throw new SocketConnectException(composeErrorMsg(errCode));
		} else if (errCode == LSCLIENT_NOCONNECTION) {
			throw new NoConnectionException(composeErrorMsg(errCode));
		}
		// Missing license
		else if (errCode == LSCLIENT_NOLICENSE) {
			throw new NoLicenseException(composeErrorMsg(errCode));
		}
		else if (errCode == LSCLIENT_GENERALERROR) {
			throw new Exception(composeErrorMsg(errCode));
		}
		// Password expired
		else if (errCode == LSCLIENT_PASSWORDCHANGEREQUIRED) {
			throw new Exception(composeErrorMsg(errCode));
		}
	}

	private String composeErrorMsg(int errCode) {
		// Joins the static text for the code with the handle's last error, for example "text for
		// 13 : last error detail".
		return lsClientErrorText(errCode) + " : " + lsClientLastError(lsClientHandle);
	}

	public boolean isVersionCompatible(int productVersion)
	throws IllegalArgumentException, OutOfMemoryError,
			OperationsLevelException, BackendLevelException,
			SocketLevelException, Exception
	{
		boolean success = false;
		int errCode = LSCLIENT_SUCCESS;

		// The assignment inside the condition keeps the status so the NOTALLOWED branch can test
		// it; only a success status yields true, and NOTALLOWED (9) yields false.
		if((errCode = lsClientIsVersionCompatible(lsClientHandle, productVersion)) == LSCLIENT_SUCCESS)
			success = true;
		else if(errCode == LSCLIENT_NOTALLOWED)
			success = false;
					
		return success;
	}
	
	public String getLSVersionString()
	throws IllegalArgumentException, OutOfMemoryError,
			OperationsLevelException, BackendLevelException,
			SocketLevelException, Exception
	{
		StringBuffer versionStr = new StringBuffer();
		
		int errCode = LSCLIENT_SUCCESS;
		
		// As in getServerInfo, the status is checked before the buffer is read, and any
		// non-success code is passed to throwFromCode.
		if((errCode = lsClientGetLSVersionString(lsClientHandle, versionStr)) != LSCLIENT_SUCCESS)
			throwFromCode(errCode);
		return versionStr.toString();
	}
}
