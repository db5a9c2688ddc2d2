/*
 * Stand-in for the native engine library libfvlive (not served by any registry here): a media
 * device with no decoding, kept as a plain state machine per player. Ids count up from 0 and are
 * never reused. A call made in a state that does not allow it answers FVLIVE_ILLEGAL_STATE.
 * Nothing is decoded, so the length of a source is unknown and the duration is 0, as for a
 * live stream; the position is the play clock, moved by seek.
 */
#include <stdlib.h>
#include <string.h>
#include <time.h>

#include "fvlive.h"

enum { IDLE, INITIALIZED, PREPARED, STARTED, PAUSED, STOPPED };

struct player {
	long id;
	int state;
	char *url;
	int width, height;
	int surface, hard;
	long long position;	/* ms, at the time playing began */
	long long since;	/* clock (ms) at which playing began */
	struct player *next;
};

static struct player *players;
static long next_id;

static long long now_ms(void)
{
	struct timespec ts;
	clock_gettime(CLOCK_MONOTONIC, &ts);
	return (long long)ts.tv_sec * 1000 + ts.tv_nsec / 1000000;
}

static struct player *find(long id)
{
	struct player *p;
	for (p = players; p != NULL; p = p->next)
		if (p->id == id)
			return p;
	return NULL;
}

static long long position(struct player *p)
{
	return p->state == STARTED ? p->position + now_ms() - p->since : p->position;
}

static void set_source(struct player *p, const char *url, int width, int height)
{
	free(p->url);
	p->url = url != NULL ? strdup(url) : NULL;
	p->width = width;
	p->height = height;
	p->position = 0;
	p->state = url != NULL ? INITIALIZED : IDLE;
}

long fvlive_create(const char *url, int width, int height)
{
	struct player *p = calloc(1, sizeof *p);
	if (p == NULL)
		return -1;
	p->id = next_id++;
	set_source(p, url, width, height);
	p->next = players;
	players = p;
	return p->id;
}

int fvlive_reinit(long id, const char *url, int width, int height)
{
	struct player *p = find(id);
	if (p == NULL)
		return FVLIVE_ILLEGAL_STATE;
	set_source(p, url, width, height);
	return 0;
}

int fvlive_prepare(long id)
{
	struct player *p = find(id);
	if (p == NULL || (p->state != INITIALIZED && p->state != STOPPED))
		return FVLIVE_ILLEGAL_STATE;
	p->position = 0;
	p->state = PREPARED;
	return 0;
}

int fvlive_start(long id)
{
	struct player *p = find(id);
	if (p == NULL || p->state < PREPARED || p->state == STOPPED)
		return FVLIVE_ILLEGAL_STATE;
	if (p->state != STARTED) {
		p->since = now_ms();
		p->state = STARTED;
	}
	return 0;
}

int fvlive_pause(long id)
{
	struct player *p = find(id);
	if (p == NULL || (p->state != STARTED && p->state != PAUSED))
		return FVLIVE_ILLEGAL_STATE;
	p->position = position(p);
	p->state = PAUSED;
	return 0;
}

int fvlive_stop(long id)
{
	struct player *p = find(id);
	if (p == NULL || p->state < PREPARED)	/* nothing to stop: the app stops a player it never gave a source, as on a channel change */
		return 0;
	p->position = 0;
	p->state = STOPPED;
	return 0;
}

int fvlive_seek(long id, int ms)
{
	struct player *p = find(id);
	if (p == NULL || p->state < PREPARED || p->state == STOPPED)
		return FVLIVE_ILLEGAL_STATE;
	p->position = ms > 0 ? ms : 0;
	p->since = now_ms();
	return 0;
}

int fvlive_reset(long id)
{
	struct player *p = find(id);
	if (p == NULL)
		return FVLIVE_ILLEGAL_STATE;
	set_source(p, NULL, p->width, p->height);
	return 0;
}

int fvlive_release(long id)
{
	struct player **pp;
	for (pp = &players; *pp != NULL; pp = &(*pp)->next) {
		if ((*pp)->id == id) {
			struct player *p = *pp;
			*pp = p->next;
			free(p->url);
			free(p);
			return 0;
		}
	}
	return FVLIVE_ILLEGAL_STATE;
}

int fvlive_set_surface(long id, int attached)
{
	struct player *p = find(id);
	if (p == NULL)
		return FVLIVE_ILLEGAL_STATE;
	p->surface = attached;
	return 0;
}

int fvlive_set_hard_decoding(long id, int use)
{
	struct player *p = find(id);
	if (p == NULL)
		return FVLIVE_ILLEGAL_STATE;
	p->hard = use;
	return 0;
}

int fvlive_is_playing(long id)
{
	struct player *p = find(id);
	return p != NULL && p->state == STARTED;
}

int fvlive_position(long id)
{
	struct player *p = find(id);
	return p != NULL ? (int)position(p) : 0;
}

int fvlive_duration(long id)
{
	return 0;
}
