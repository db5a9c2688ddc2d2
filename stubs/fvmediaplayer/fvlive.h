/*
 * Stand-in for the native engine library libfvlive (not served by any registry here): a media
 * device with no decoding, kept as a plain state machine per player - source, prepare,
 * start/pause/seek, a play clock for the position, the duration of an HLS source read from its
 * playlist on prepare, the end of the stream, stop, reset and release.
 */
#ifndef FVLIVE_H
#define FVLIVE_H

/* Same value as FvBasePlayer.RLT_ILLEGAL_STATE_EXECPTION. */
#define FVLIVE_ILLEGAL_STATE (-1000001)

long fvlive_create(const char *url, int width, int height);
int fvlive_reinit(long id, const char *url, int width, int height);
int fvlive_prepare(long id);
int fvlive_start(long id);
int fvlive_pause(long id);
int fvlive_stop(long id);
int fvlive_seek(long id, int ms);
int fvlive_reset(long id);
int fvlive_release(long id);
int fvlive_set_surface(long id, int attached);
int fvlive_set_hard_decoding(long id, int use);
int fvlive_is_playing(long id);
int fvlive_position(long id);
int fvlive_duration(long id);
/* 1 once when a started player has reached its duration (it is then completed), else 0. */
int fvlive_completed(long id);

#endif
