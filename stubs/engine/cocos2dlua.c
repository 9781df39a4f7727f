/*
 * Stand-in for the game's engine library (cocos2d-x + Lua, libcocos2dlua.so), which is not in this
 * project. It holds the 32 JNI methods the Java side declares; each prints its call and arguments
 * through System.out as "engine: <Class>.<method>(<args>)". It runs no game and no Lua.
 */
#include <jni.h>
#include <stdio.h>
#include <stdarg.h>

/* the AES key of the game's JSON answers, handed to Java by NetUtils.tempKey() */
#define ENGINE_AES_KEY "AoW-engine-key16"

static void say(JNIEnv *env, const char *fmt, ...)
{
	char line[4096];
	va_list args;
	va_start(args, fmt);
	vsnprintf(line, sizeof line, fmt, args);
	va_end(args);
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jfieldID outField = (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;");
	jobject out = (*env)->GetStaticObjectField(env, system, outField);
	jclass printStream = (*env)->GetObjectClass(env, out);
	jmethodID println = (*env)->GetMethodID(env, printStream, "println", "(Ljava/lang/String;)V");
	jstring text = (*env)->NewStringUTF(env, line);
	(*env)->CallVoidMethod(env, out, println, text);
	(*env)->DeleteLocalRef(env, text);
}

/* a Java string as UTF-8 for printing; "null" for null */
#define STR(js, var) const char *var = (js) ? (*env)->GetStringUTFChars(env, js, NULL) : "null"
#define END(js, var) if (js) (*env)->ReleaseStringUTFChars(env, js, var)
#define LEN(arr) ((arr) ? (*env)->GetArrayLength(env, arr) : -1)

#define CALL0(pkg, cls, name, type) \
	JNIEXPORT void JNICALL Java_fifth_element_vn_game_mobo_##pkg##_##cls##_##name(JNIEnv *env, type self) \
	{ say(env, "engine: " #cls "." #name "()"); }

#define CALL_S(pkg, cls, name, type) \
	JNIEXPORT void JNICALL Java_fifth_element_vn_game_mobo_##pkg##_##cls##_##name(JNIEnv *env, type self, jstring a) \
	{ STR(a, s); say(env, "engine: " #cls "." #name "(%s)", s); END(a, s); }

#define CALL_IS(pkg, cls, name) \
	JNIEXPORT void JNICALL Java_fifth_element_vn_game_mobo_##pkg##_##cls##_##name(JNIEnv *env, jobject self, jint code, jstring a) \
	{ STR(a, s); say(env, "engine: " #cls "." #name "(%d, %s)", code, s); END(a, s); }

/* utils.commonTools.CommonUtils */
CALL0(utils_commonTools, CommonUtils, initJNI, jclass)
CALL0(utils_commonTools, CommonUtils, releaseJNI, jclass)
CALL0(utils_commonTools, CommonUtils, callLuaOnResume, jclass)
CALL0(utils_commonTools, CommonUtils, callLuaOnPause, jclass)
CALL_S(utils_commonTools, CommonUtils, OnWebviewResponse, jclass)

JNIEXPORT void JNICALL Java_fifth_element_vn_game_mobo_utils_commonTools_CommonUtils_callLuaOnAlertViewCanceled(JNIEnv *env, jclass self, jint button)
{
	say(env, "engine: CommonUtils.callLuaOnAlertViewCanceled(%d)", button);
}

/* utils.net.NetUtils */
CALL0(utils_net, NetUtils, initJNI, jclass)
CALL0(utils_net, NetUtils, releaseJNI, jclass)

JNIEXPORT jstring JNICALL Java_fifth_element_vn_game_mobo_utils_net_NetUtils_tempKey(JNIEnv *env, jclass self)
{
	return (*env)->NewStringUTF(env, ENGINE_AES_KEY);
}

/* utils.net.GlibHttpConnection */
CALL0(utils_net, GlibHttpConnection, initJNI, jclass)
CALL0(utils_net, GlibHttpConnection, releaseJNI, jclass)
CALL_IS(utils_net, GlibHttpConnection, jniCallLuaTextCallback)
CALL_IS(utils_net, GlibHttpConnection, jniCallLuaJsonCallback)
CALL_IS(utils_net, GlibHttpConnection, jniCallLuaDownloadCallback)
CALL_IS(utils_net, GlibHttpConnection, jniCallLuaErrorCallback)
CALL_S(utils_net, GlibHttpConnection, jniLuaLError, jobject)

JNIEXPORT void JNICALL Java_fifth_element_vn_game_mobo_utils_net_GlibHttpConnection_jniCallLuaBinaryCallback(JNIEnv *env, jobject self, jint code, jbyteArray data)
{
	say(env, "engine: GlibHttpConnection.jniCallLuaBinaryCallback(%d, %d bytes)", code, LEN(data));
}

JNIEXPORT void JNICALL Java_fifth_element_vn_game_mobo_utils_net_GlibHttpConnection_jniCallLuaProgressCallback(JNIEnv *env, jobject self, jfloat percent, jbyteArray data)
{
	say(env, "engine: GlibHttpConnection.jniCallLuaProgressCallback(%.1f, %d bytes)", percent, LEN(data));
}

/* utils.ime.TextInput */
CALL0(utils_ime, TextInput, initJNI, jclass)
CALL0(utils_ime, TextInput, releaseJNI, jclass)
CALL0(utils_ime, TextInput, jniBeginEditing, jobject)
CALL0(utils_ime, TextInput, jniDidChange, jobject)
CALL0(utils_ime, TextInput, jniEndEditing, jobject)
CALL0(utils_ime, TextInput, jniNotifyKeyboardHidden, jobject)

JNIEXPORT jboolean JNICALL Java_fifth_element_vn_game_mobo_utils_ime_TextInput_jniChangeCharacter(JNIEnv *env, jobject self, jstring text, jint pos, jint count)
{
	STR(text, s);
	say(env, "engine: TextInput.jniChangeCharacter(%s, %d, %d)", s, pos, count);
	END(text, s);
	return JNI_TRUE;
}

/* utils.movie.VideoEngine */
CALL0(utils_movie, VideoEngine, initJNI, jclass)
CALL0(utils_movie, VideoEngine, releaseJNI, jclass)

/* utils.sdk.Mobo.MoboMethod */
CALL0(utils_sdk_Mobo, MoboMethod, initJNI, jclass)
CALL_S(utils_sdk_Mobo, MoboMethod, checkLoginSDK, jclass)

/* utils.sdk.facebook.facebookActivity */
CALL0(utils_sdk_facebook, facebookActivity, initJNI, jclass)
CALL0(utils_sdk_facebook, facebookActivity, OnShareFacebookSucc, jclass)

JNIEXPORT void JNICALL Java_fifth_element_vn_game_mobo_utils_sdk_facebook_facebookActivity_OnGetFacebookUserID(JNIEnv *env, jclass self, jstring name, jstring userId, jstring token)
{
	STR(name, n); STR(userId, u); STR(token, t);
	say(env, "engine: facebookActivity.OnGetFacebookUserID(%s, %s, %s)", n, u, t);
	END(name, n); END(userId, u); END(token, t);
}
