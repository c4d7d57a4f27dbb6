/*
 * Stand-in for the native library ucireg, which on its home platform keeps the default uci.config
 * path in the Windows registry. Here the path is kept in a plain file, named by the environment
 * variable UCIREG_FILE, or ~/.ucireg when that is unset.
 *   uciDefaultPath.getPath: hands the stored path to javaCharData(String) and returns 1, or
 *                           returns 0 when none is stored.
 *   uciSetDefault.setPath:  stores the given path and returns 1, or 0 when it cannot.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static FILE *open_store(const char *mode)
{
    char name[4096];
    const char *file = getenv("UCIREG_FILE");
    if (file == NULL || *file == '\0') {
        const char *home = getenv("HOME");
        snprintf(name, sizeof name, "%s/.ucireg", home ? home : ".");
        file = name;
    }
    return fopen(file, mode);
}

JNIEXPORT jint JNICALL Java_uciDefaultPath_getPath(JNIEnv *env, jobject obj)
{
    char path[4096];
    FILE *f = open_store("r");
    size_t len;
    if (f == NULL)
        return 0;
    len = fread(path, 1, sizeof path - 1, f);
    fclose(f);
    path[len] = '\0';
    path[strcspn(path, "\r\n")] = '\0';
    if (path[0] == '\0')
        return 0;

    jclass cls = (*env)->GetObjectClass(env, obj);
    jmethodID set = (*env)->GetMethodID(env, cls, "javaCharData", "(Ljava/lang/String;)V");
    if (set == NULL)
        return 0;
    (*env)->CallVoidMethod(env, obj, set, (*env)->NewStringUTF(env, path));
    return (*env)->ExceptionCheck(env) ? 0 : 1;
}

JNIEXPORT jint JNICALL Java_uciSetDefault_setPath(JNIEnv *env, jobject obj, jstring jpath)
{
    const char *path;
    FILE *f;
    int ok;
    if (jpath == NULL)
        return 0;
    f = open_store("w");
    if (f == NULL)
        return 0;
    path = (*env)->GetStringUTFChars(env, jpath, NULL);
    ok = fprintf(f, "%s\n", path) >= 0;
    (*env)->ReleaseStringUTFChars(env, jpath, path);
    return (fclose(f) == 0 && ok) ? 1 : 0;
}
