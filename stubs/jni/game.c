/*
 * Stand-in for the game's C++ side (the cocos2d-x game, not in this repository). Each native method
 * that the Java side declares prints one line on System.out, its name and its arguments, e.g.
 * "rubyCallGoogleAuth(0, id, token)", so that a run or a test sees what the game was told.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

/* types: one letter an argument, 'i' for an int and 's' for a String */
static void tell(JNIEnv *env, const char *name, const char *types, ...) {
    char line[8192];
    size_t n = snprintf(line, sizeof line, "%s(", name);
    va_list args;
    va_start(args, types);
    for (const char *t = types; *t && n < sizeof line; t++) {
        const char *sep = t == types ? "" : ", ";
        if (*t == 'i') {
            n += snprintf(line + n, sizeof line - n, "%s%d", sep, va_arg(args, jint));
        } else {
            jstring s = va_arg(args, jstring);
            const char *chars = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
            n += snprintf(line + n, sizeof line - n, "%s%s", sep, chars ? chars : "null");
            if (chars) (*env)->ReleaseStringUTFChars(env, s, chars);
        }
    }
    va_end(args);
    if (n < sizeof line) snprintf(line + n, sizeof line - n, ")");

    jclass system = (*env)->FindClass(env, "java/lang/System");
    jfieldID outField = (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;");
    jobject out = (*env)->GetStaticObjectField(env, system, outField);
    jclass printStream = (*env)->FindClass(env, "java/io/PrintStream");
    jmethodID println = (*env)->GetMethodID(env, printStream, "println", "(Ljava/lang/String;)V");
    (*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
}

#define STATIC_INTERFACE(name) JNIEXPORT void JNICALL Java_com_ixlanor_ruby_StaticInterface_##name
#define PAYMENT(name) JNIEXPORT void JNICALL Java_com_ixlanor_ruby_GooglePaymentInterface_##name

STATIC_INTERFACE(rubyShareResult)(JNIEnv *env, jclass c, jint i, jint j, jstring str) {
    tell(env, "rubyShareResult", "iis", i, j, str);
}

STATIC_INTERFACE(rubyCallFaceBookAuth)(JNIEnv *env, jclass c, jint i, jstring str1, jstring str2) {
    tell(env, "rubyCallFaceBookAuth", "iss", i, str1, str2);
}

STATIC_INTERFACE(rubyCallBackAfLink)(JNIEnv *env, jclass c, jint i, jstring retMap) {
    tell(env, "rubyCallBackAfLink", "is", i, retMap);
}

STATIC_INTERFACE(rubyCallGoogleAuth)(JNIEnv *env, jclass c, jint i, jstring str1, jstring str2) {
    tell(env, "rubyCallGoogleAuth", "iss", i, str1, str2);
}

STATIC_INTERFACE(rubyCallBackFireBaseExtraData)(JNIEnv *env, jclass c, jint j, jint i, jint i2) {
    tell(env, "rubyCallBackFireBaseExtraData", "iii", j, i, i2);
}

STATIC_INTERFACE(rubyCallBackPipStateChange)(JNIEnv *env, jclass c, jint i) {
    tell(env, "rubyCallBackPipStateChange", "i", i);
}

PAYMENT(paymentResultOK)(JNIEnv *env, jclass c, jint code, jstring pendingIndex, jstring data, jstring signature) {
    tell(env, "paymentResultOK", "isss", code, pendingIndex, data, signature);
}

PAYMENT(paymentResult)(JNIEnv *env, jclass c, jint code, jstring pendingIndex, jstring message, jint responseCode) {
    tell(env, "paymentResult", "issi", code, pendingIndex, message, responseCode);
}
