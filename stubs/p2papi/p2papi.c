/* Stands in for the Wi-Fi module's native library (libp2papi) behind com.calvovik.p2papi: one plain module in AP mode.
 * A search finds it (its own MID and password, nCount 1); a configuration sent over the LAN is accepted only for that
 * MID and password (else -1), kept as the module's Wi-Fi setting, and printed as one line on System.out. */
#include <jni.h>
#include <stdio.h>
#include <string.h>

#define MODULE_MID "CC0000000001"
#define MODULE_PASS "88888888"

/* the module's Wi-Fi setting, from the last configuration it accepted */
static char ssid[64], key[64];
static int mode;

static void set_string(JNIEnv *env, jobject object, const char *name, const char *value)
{
    jfieldID field = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, object), name, "Ljava/lang/String;");
    (*env)->SetObjectField(env, object, field, (*env)->NewStringUTF(env, value));
}

/* Copies a String field into out ("" when null). */
static void get_string(JNIEnv *env, jobject object, const char *name, char *out, size_t size)
{
    jfieldID field = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, object), name, "Ljava/lang/String;");
    jstring value = (jstring) (*env)->GetObjectField(env, object, field);
    out[0] = '\0';
    if (value != NULL) {
        const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
        strncpy(out, chars, size - 1);
        out[size - 1] = '\0';
        (*env)->ReleaseStringUTFChars(env, value, chars);
    }
}

/* A SearchResult (an inner class of p2papi) holding this module. */
JNIEXPORT jobject JNICALL Java_com_calvovik_p2papi_P2PSearchModulesFromApMode(JNIEnv *env, jclass api)
{
    jobject outer = (*env)->NewObject(env, api, (*env)->GetMethodID(env, api, "<init>", "()V"));
    jclass result = (*env)->FindClass(env, "com/calvovik/p2papi$SearchResult");
    jobject found = (*env)->NewObject(env, result, (*env)->GetMethodID(env, result, "<init>", "(Lcom/calvovik/p2papi;)V"), outer);
    (*env)->SetIntField(env, found, (*env)->GetFieldID(env, result, "nCount", "I"), 1);
    set_string(env, found, "MID1", MODULE_MID);
    set_string(env, found, "MPass1", MODULE_PASS);
    return found;
}

/* Keeps the SSID, key and mode when the MID and password are this module's; 0 is success, -1 a refusal. */
JNIEXPORT jint JNICALL Java_com_calvovik_p2papi_P2PConfigModuleNormalFromLAN(JNIEnv *env, jclass api, jobject parameter)
{
    char mid[64], pass[64], line[256];
    get_string(env, parameter, "strMID", mid, sizeof mid);
    get_string(env, parameter, "strMPass", pass, sizeof pass);
    if (strcmp(mid, MODULE_MID) != 0 || strcmp(pass, MODULE_PASS) != 0) {
        return -1;
    }
    get_string(env, parameter, "strSSID", ssid, sizeof ssid);
    get_string(env, parameter, "strKey", key, sizeof key);
    mode = (*env)->GetIntField(env, parameter, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, parameter), "nMode", "I"));
    snprintf(line, sizeof line, "Wi-Fi module %s configured: SSID %s, mode %d", mid, ssid, mode);
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jobject out = (*env)->GetStaticObjectField(env, system, (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
    (*env)->CallVoidMethod(env, out, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println", "(Ljava/lang/String;)V"),
            (*env)->NewStringUTF(env, line));
    return 0;
}
