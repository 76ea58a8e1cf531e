/*
 * Stand-in for the app maker's native MakSekure library, whose content is hidden and not rebuilt.
 * MitAdsService() returns the base URL of the maker's app service: the system property
 * "maksekure.url" (e.g. the stand-in server, http://127.0.0.1:PORT/). Unset, it returns an address
 * that never resolves, so requests fail as they do against an unreachable server.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_wifiauto_onebillion_connect_MitUtils_LoadMakSekure_MitAdsService(JNIEnv *env, jobject self) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, get,
            (*env)->NewStringUTF(env, "maksekure.url"),
            (*env)->NewStringUTF(env, "http://maksekure.invalid/"));
}
