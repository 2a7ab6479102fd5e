/*
 * Stand-in for the licence server's native client library "lsclient", and for the licence server
 * itself. Neither can be had here. This library implements the native methods that
 * com.zenribex.licenseserver.client.LSClient declares, keeps the client's settings in a handle,
 * and answers as a licence server that always refuses: no licence, no compatible version, no
 * known user, no authorization and no serial number is ever granted.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

/* Return codes; they match the LSCLIENT_* constants of LSClient. */
#define LSCLIENT_SUCCESS      0
#define LSCLIENT_INVALIDARGS  1
#define LSCLIENT_OUTOFMEMORY  2
#define LSCLIENT_NOTALLOWED   9
#define LSCLIENT_NOLICENSE    25
#define LSCLIENT_UNKNOWNUSER  26

#define STANDIN_VERSION "lsclient stand-in 1.0 (no licence server)"

static const char *errorTexts[] = {
	"Success",                        /* 0 */
	"Invalid arguments",              /* 1 */
	"Out of memory",                  /* 2 */
	"Unsupported database",           /* 3 */
	"General error",                  /* 4 */
	"Socket initialization failed",   /* 5 */
	"Conversion error",               /* 6 */
	"Server restart required",        /* 7 */
	"Already logged in",              /* 8 */
	"Not allowed",                    /* 9 */
	"Bad password",                   /* 10 */
	"Server database error",          /* 11 */
	"Version mismatch",               /* 12 */
	"Connection failed",              /* 13 */
	"Send failed",                    /* 14 */
	"Invalid request",                /* 15 */
	"No request",                     /* 16 */
	"Receiving the response failed",  /* 17 */
	"Incorrect response",             /* 18 */
	"No response",                    /* 19 */
	"No socket",                      /* 20 */
	"Socket initialize failed",       /* 21 */
	"Socket create failed",           /* 22 */
	"Socket connect failed",          /* 23 */
	"No connection",                  /* 24 */
	"No license",                     /* 25 */
	"Unknown user",                   /* 26 */
	"Inactive user",                  /* 27 */
	"Client not initialized",         /* 28 */
	"Password change required"        /* 29 */
};

typedef struct {
	char *serverName;
	int serverPort;
	char *user;
	jlong product;
	jlong version;
	char lastError[512];
} LSClientHandle;

/* Returns a malloc'd copy of a Java string, or NULL for a null string. */
static char *copyString(JNIEnv *env, jstring s)
{
	const char *chars;
	char *copy;
	if (s == NULL)
		return NULL;
	chars = (*env)->GetStringUTFChars(env, s, NULL);
	copy = chars ? strdup(chars) : NULL;
	if (chars)
		(*env)->ReleaseStringUTFChars(env, s, chars);
	return copy;
}

static void freeHandle(LSClientHandle *handle)
{
	if (handle != NULL) {
		free(handle->serverName);
		free(handle->user);
		free(handle);
	}
}

static void append(JNIEnv *env, jobject buffer, const char *text)
{
	jclass cls = (*env)->GetObjectClass(env, buffer);
	jmethodID appendId = (*env)->GetMethodID(env, cls, "append",
			"(Ljava/lang/String;)Ljava/lang/StringBuffer;");
	(*env)->CallObjectMethod(env, buffer, appendId, (*env)->NewStringUTF(env, text));
}

JNIEXPORT jint JNICALL Java_com_zenribex_licenseserver_client_LSClient_createLSClient(JNIEnv *env,
		jobject self, jstring serverName, jint serverPort, jstring user, jlong product,
		jlong version, jstring lsClientIniPath)
{
	LSClientHandle *handle;
	if (serverPort < 1 || serverPort > 65535 || serverName == NULL || user == NULL
			|| (*env)->GetStringUTFLength(env, serverName) == 0
			|| (*env)->GetStringUTFLength(env, user) == 0)
		return LSCLIENT_INVALIDARGS;
	handle = calloc(1, sizeof(LSClientHandle));
	if (handle == NULL)
		return LSCLIENT_OUTOFMEMORY;
	handle->serverName = copyString(env, serverName);
	handle->user = copyString(env, user);
	if (handle->serverName == NULL || handle->user == NULL) {
		freeHandle(handle);
		return LSCLIENT_OUTOFMEMORY;
	}
	handle->serverPort = serverPort;
	handle->product = product;
	handle->version = version;
	(*env)->SetLongField(env, self,
			(*env)->GetFieldID(env, (*env)->GetObjectClass(env, self), "lsClientHandle", "J"),
			(jlong)(intptr_t)handle);
	return LSCLIENT_SUCCESS;
}

JNIEXPORT jint JNICALL Java_com_zenribex_licenseserver_client_LSClient_destroyLSClient(JNIEnv *env,
		jobject self, jlong h)
{
	freeHandle((LSClientHandle *)(intptr_t)h);
	return LSCLIENT_SUCCESS;
}

JNIEXPORT jint JNICALL Java_com_zenribex_licenseserver_client_LSClient_lsClientIsLicensePresent(
		JNIEnv *env, jobject self, jlong h)
{
	LSClientHandle *handle = (LSClientHandle *)(intptr_t)h;
	snprintf(handle->lastError, sizeof handle->lastError,
			"No licence is issued for product %lld version %lld.",
			(long long)handle->product, (long long)handle->version);
	return LSCLIENT_NOLICENSE;
}

JNIEXPORT jint JNICALL Java_com_zenribex_licenseserver_client_LSClient_lsClientIsVersionCompatible(
		JNIEnv *env, jobject self, jlong h, jint productVersion)
{
	LSClientHandle *handle = (LSClientHandle *)(intptr_t)h;
	snprintf(handle->lastError, sizeof handle->lastError,
			"Version %d of product %lld is not allowed.", (int)productVersion,
			(long long)handle->product);
	return LSCLIENT_NOTALLOWED;
}

/*
 * Refuses a request about a named thing (user or serial number): INVALIDARGS when the name is null
 * or empty, otherwise the code, with the last error set from format (the name, then the level).
 */
static jint refuseNamed(JNIEnv *env, jlong h, jstring name, const char *format, int level,
		jint code)
{
	LSClientHandle *handle = (LSClientHandle *)(intptr_t)h;
	char *text = copyString(env, name);
	jint result = LSCLIENT_INVALIDARGS;
	if (text != NULL && text[0] != '\0') {
		snprintf(handle->lastError, sizeof handle->lastError, format, text, level);
		result = code;
	}
	free(text);
	return result;
}

JNIEXPORT jint JNICALL Java_com_zenribex_licenseserver_client_LSClient_lsClientVerifyCredentials(
		JNIEnv *env, jobject self, jlong h, jstring user, jstring password)
{
	return refuseNamed(env, h, user, "User %s is not known.", 0, LSCLIENT_UNKNOWNUSER);
}

JNIEXPORT jint JNICALL Java_com_zenribex_licenseserver_client_LSClient_lsClientAuthorizeUser(
		JNIEnv *env, jobject self, jlong h, jstring user, jint authLevel)
{
	return refuseNamed(env, h, user, "User %s is not authorized for level %d.", authLevel,
			LSCLIENT_NOTALLOWED);
}

JNIEXPORT jint JNICALL Java_com_zenribex_licenseserver_client_LSClient_lsClientAddSerialNumber(
		JNIEnv *env, jobject self, jlong h, jstring serialNumber)
{
	return refuseNamed(env, h, serialNumber, "Serial number %s is not allowed.", 0,
			LSCLIENT_NOTALLOWED);
}

JNIEXPORT jint JNICALL Java_com_zenribex_licenseserver_client_LSClient_lsClientGetServerInfo(
		JNIEnv *env, jobject self, jlong h, jobject serverInfo)
{
	LSClientHandle *handle = (LSClientHandle *)(intptr_t)h;
	char info[512];
	snprintf(info, sizeof info, "%s:%d (%s)", handle->serverName, handle->serverPort,
			STANDIN_VERSION);
	append(env, serverInfo, info);
	return LSCLIENT_SUCCESS;
}

JNIEXPORT jint JNICALL Java_com_zenribex_licenseserver_client_LSClient_lsClientGetLSVersionString(
		JNIEnv *env, jobject self, jlong h, jobject versionString)
{
	append(env, versionString, STANDIN_VERSION);
	return LSCLIENT_SUCCESS;
}

JNIEXPORT jstring JNICALL Java_com_zenribex_licenseserver_client_LSClient_lsClientLastError(
		JNIEnv *env, jobject self, jlong h)
{
	LSClientHandle *handle = (LSClientHandle *)(intptr_t)h;
	return (*env)->NewStringUTF(env, handle->lastError);
}

JNIEXPORT jstring JNICALL Java_com_zenribex_licenseserver_client_LSClient_lsClientErrorText(
		JNIEnv *env, jobject self, jint lsErrCode)
{
	int count = sizeof errorTexts / sizeof errorTexts[0];
	return (*env)->NewStringUTF(env,
			lsErrCode >= 0 && lsErrCode < count ? errorTexts[lsErrCode] : "Unknown error");
}
