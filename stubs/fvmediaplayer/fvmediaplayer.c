/*
 * Stand-in for the native library libfvmediaplayer (not served by any registry here): the JNI
 * side of com.bravafen.fvmediaplayer.FvBasePlayer's player_* methods that the app calls, over
 * the device in libfvlive. Events go back to Java through org.libsdl.app.SDLActivity's Handler,
 * with FvBasePlayer's FV_EVENT_* codes. The end of a stream is noticed on the next call about
 * its player (the app asks for the position every second while playing) and posted once.
 */
#include <jni.h>

#include "fvlive.h"

#define FV_EVENT_COMPLETE 10
#define FV_EVENT_SEEK_COMPLETE 15
#define FV_EVENT_PREPARED 16

#define PLAYER(name) Java_com_bravafen_fvmediaplayer_FvBasePlayer_player_1##name

static void post_event(JNIEnv *env, int what, int arg1, int arg2)
{
	jclass sdl = (*env)->FindClass(env, "org/libsdl/app/SDLActivity");
	jmethodID post;
	if (sdl == NULL)
		return;
	post = (*env)->GetStaticMethodID(env, sdl, "postPlayerEvent", "(III)V");
	if (post != NULL)
		(*env)->CallStaticVoidMethod(env, sdl, post, what, arg1, arg2);
	(*env)->DeleteLocalRef(env, sdl);
}

/* Posts FV_EVENT_COMPLETE when the player has just reached the end of its stream. */
static void check_complete(JNIEnv *env, jlong id)
{
	if (fvlive_completed((long)id))
		post_event(env, FV_EVENT_COMPLETE, 0, (int)id);
}

JNIEXPORT jint JNICALL PLAYER(create)(JNIEnv *env, jobject thiz, jstring url, jint x, jint y)
{
	const char *s = url != NULL ? (*env)->GetStringUTFChars(env, url, NULL) : NULL;
	long id = fvlive_create(s, x, y);
	if (s != NULL)
		(*env)->ReleaseStringUTFChars(env, url, s);
	return (jint)id;
}

JNIEXPORT jint JNICALL PLAYER(reinit)(JNIEnv *env, jobject thiz, jlong id, jstring url, jint x, jint y)
{
	const char *s = url != NULL ? (*env)->GetStringUTFChars(env, url, NULL) : NULL;
	int rlt = fvlive_reinit((long)id, s, x, y);
	if (s != NULL)
		(*env)->ReleaseStringUTFChars(env, url, s);
	return rlt;
}

JNIEXPORT jint JNICALL PLAYER(prepare)(JNIEnv *env, jobject thiz, jlong id)
{
	return fvlive_prepare((long)id);
}

JNIEXPORT jint JNICALL PLAYER(prepareAsync)(JNIEnv *env, jobject thiz, jlong id)
{
	int rlt = fvlive_prepare((long)id);
	if (rlt == 0)
		post_event(env, FV_EVENT_PREPARED, 0, (int)id);
	return rlt;
}

JNIEXPORT jint JNICALL PLAYER(start)(JNIEnv *env, jobject thiz, jlong id)
{
	return fvlive_start((long)id);
}

JNIEXPORT jint JNICALL PLAYER(pause)(JNIEnv *env, jobject thiz, jlong id)
{
	return fvlive_pause((long)id);
}

JNIEXPORT jint JNICALL PLAYER(stop)(JNIEnv *env, jobject thiz, jlong id)
{
	return fvlive_stop((long)id);
}

JNIEXPORT jint JNICALL PLAYER(release)(JNIEnv *env, jobject thiz, jlong id)
{
	return fvlive_release((long)id);
}

JNIEXPORT jint JNICALL PLAYER(reset)(JNIEnv *env, jobject thiz, jlong id)
{
	return fvlive_reset((long)id);
}

JNIEXPORT jint JNICALL PLAYER(seekTo)(JNIEnv *env, jobject thiz, jlong id, jint ms)
{
	int rlt = fvlive_seek((long)id, ms);
	if (rlt == 0)
		post_event(env, FV_EVENT_SEEK_COMPLETE, 0, (int)id);
	return rlt;
}

JNIEXPORT jint JNICALL PLAYER(setSurface)(JNIEnv *env, jobject thiz, jlong id, jobject surface)
{
	return fvlive_set_surface((long)id, surface != NULL);
}

JNIEXPORT jint JNICALL PLAYER(setHardDecoding)(JNIEnv *env, jobject thiz, jlong id, jboolean use)
{
	return fvlive_set_hard_decoding((long)id, use);
}

JNIEXPORT jboolean JNICALL PLAYER(isPlaying)(JNIEnv *env, jobject thiz, jlong id)
{
	check_complete(env, id);
	return fvlive_is_playing((long)id) ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jint JNICALL PLAYER(getCurrentPosition)(JNIEnv *env, jobject thiz, jlong id)
{
	check_complete(env, id);
	return fvlive_position((long)id);
}

JNIEXPORT jint JNICALL PLAYER(getDuration)(JNIEnv *env, jobject thiz, jlong id)
{
	check_complete(env, id);
	return fvlive_duration((long)id);
}
