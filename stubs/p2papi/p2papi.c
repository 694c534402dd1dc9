/* Stands in for the Wi-Fi module's native library (libp2papi) behind com.calvovik.p2papi: with no module here,
 * a search in AP mode finds none, and a configuration sent over the LAN is kept as the module's Wi-Fi setting. */
#include <jni.h>
#include <string.h>

/* the SSID of the last configuration */
static char ssid[64];

/* A SearchResult (an inner class of p2papi) with nCount 0 and no MID: no module answered. */
JNIEXPORT jobject JNICALL Java_com_calvovik_p2papi_P2PSearchModulesFromApMode(JNIEnv *env, jclass api)
{
    jobject outer = (*env)->NewObject(env, api, (*env)->GetMethodID(env, api, "<init>", "()V"));
    jclass result = (*env)->FindClass(env, "com/calvovik/p2papi$SearchResult");
    return (*env)->NewObject(env, result, (*env)->GetMethodID(env, result, "<init>", "(Lcom/calvovik/p2papi;)V"), outer);
}

/* Keeps the SSID; 0 is success. */
JNIEXPORT jint JNICALL Java_com_calvovik_p2papi_P2PConfigModuleNormalFromLAN(JNIEnv *env, jclass api, jobject parameter)
{
    jfieldID field = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, parameter), "strSSID", "Ljava/lang/String;");
    jstring value = (jstring) (*env)->GetObjectField(env, parameter, field);
    const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
    strncpy(ssid, chars, sizeof ssid - 1);
    (*env)->ReleaseStringUTFChars(env, value, chars);
    return 0;
}
