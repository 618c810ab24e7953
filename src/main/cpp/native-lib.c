/*
 * native-lib: the values NativeHelper hands to the app. Each is a setting of the build
 * (pom.xml: backend.url, backend.cryptoSecret, backend.hmacSecret), passed to gcc as a define.
 */
#include <jni.h>

#ifndef BASE_URL
#define BASE_URL "http://localhost:18080/"
#endif
#ifndef CRYPTO_SECRET
#define CRYPTO_SECRET "standin-crypto-secret-32-bytes!!"
#endif
#ifndef HMAC_SECRET
#define HMAC_SECRET "standin-hmac-secret"
#endif

JNIEXPORT jstring JNICALL Java_com_synevel_project_utils_NativeHelper_getBaseUrl(JNIEnv *env, jclass clazz) {
    return (*env)->NewStringUTF(env, BASE_URL);
}

JNIEXPORT jstring JNICALL Java_com_synevel_project_utils_NativeHelper_getCryptoSecret(JNIEnv *env, jclass clazz) {
    return (*env)->NewStringUTF(env, CRYPTO_SECRET);
}

JNIEXPORT jstring JNICALL Java_com_synevel_project_utils_NativeHelper_getHmacSecret(JNIEnv *env, jclass clazz) {
    return (*env)->NewStringUTF(env, HMAC_SECRET);
}
