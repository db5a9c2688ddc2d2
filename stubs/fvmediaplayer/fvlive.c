/*
 * Stand-in for the native engine library libfvlive (not served by any registry here): a media
 * device with no decoding, kept as a plain state machine per player. Ids count up from 0 and are
 * never reused. A call made in a state that does not allow it answers FVLIVE_ILLEGAL_STATE.
 * Nothing is decoded. On prepare an http:// source on this machine (a loopback address: the
 * portal stand-in) has its HLS playlist fetched, a master playlist leading to its first variant:
 * with #EXT-X-ENDLIST the duration is the sum of its #EXTINF lengths; without it (live), or for
 * any other source, it is 0. The position is the play clock, moved by seek; it stops at the last
 * frame, and when the clock reaches the duration the player is completed (reported once by
 * fvlive_completed, which the JNI side asks on each call about the player).
 */
#include <arpa/inet.h>
#include <netdb.h>
#include <netinet/in.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <sys/time.h>
#include <time.h>
#include <unistd.h>

#ifndef MSG_NOSIGNAL
#define MSG_NOSIGNAL 0
#endif

#include "fvlive.h"

enum { IDLE, INITIALIZED, PREPARED, STARTED, PAUSED, STOPPED, COMPLETED };

#define FRAME_MS 40	/* one frame at 25 fps */

struct player {
	long id;
	int state;
	char *url;
	int width, height;
	int surface, hard;
	long long position;	/* ms, at the time playing began */
	long long since;	/* clock (ms) at which playing began */
	long long duration;	/* ms, 0 when unknown or live */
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

/* The play clock (ms): where playing has got to, past the duration once the stream is over. */
static long long play_clock(struct player *p)
{
	return p->state == STARTED ? p->position + now_ms() - p->since : p->position;
}

/* The position (ms) of the frame on show: the play clock, up to the last frame, one frame
 * (FRAME_MS) before the end of a stream of known duration. */
static long long position(struct player *p)
{
	long long pos = play_clock(p);
	return p->duration > FRAME_MS && pos > p->duration - FRAME_MS ? p->duration - FRAME_MS : pos;
}

/* The body of a plain HTTP GET of url ("http://host[:port]/path"), or NULL; the caller frees it. */
static char *http_get(const char *url)
{
	char host[256], port[8] = "80", *buf, *body;
	const char *h = url + 7, *path;
	size_t hl, len = 0, cap;
	struct addrinfo hints, *ai;
	struct timeval tv = { 5, 0 };
	ssize_t n;
	int fd;

	if (strncmp(url, "http://", 7) != 0 || (hl = strcspn(h, ":/")) >= sizeof host)
		return NULL;
	memcpy(host, h, hl);
	host[hl] = '\0';
	path = h + hl + strcspn(h + hl, "/");
	if (h[hl] == ':') {
		if (path - h - hl - 1 >= (long)sizeof port)
			return NULL;
		memcpy(port, h + hl + 1, path - h - hl - 1);
		port[path - h - hl - 1] = '\0';
	}
	memset(&hints, 0, sizeof hints);
	hints.ai_socktype = SOCK_STREAM;
	if (getaddrinfo(host, port, &hints, &ai) != 0)
		return NULL;
	/* Only this machine's servers are asked (the portal stand-in): any other source stays unread. */
	if (!(ai->ai_family == AF_INET && (ntohl(((struct sockaddr_in *)ai->ai_addr)->sin_addr.s_addr) >> 24) == 127)
			&& !(ai->ai_family == AF_INET6 && IN6_IS_ADDR_LOOPBACK(&((struct sockaddr_in6 *)ai->ai_addr)->sin6_addr))) {
		freeaddrinfo(ai);
		return NULL;
	}
	fd = socket(ai->ai_family, ai->ai_socktype, ai->ai_protocol);
	if (fd >= 0) {
		setsockopt(fd, SOL_SOCKET, SO_RCVTIMEO, &tv, sizeof tv);
		setsockopt(fd, SOL_SOCKET, SO_SNDTIMEO, &tv, sizeof tv);
	}
	if (fd < 0 || connect(fd, ai->ai_addr, ai->ai_addrlen) != 0) {
		if (fd >= 0)
			close(fd);
		freeaddrinfo(ai);
		return NULL;
	}
	freeaddrinfo(ai);
	cap = strlen(url) + strlen(host) + 64;
	buf = malloc(cap);
	if (buf == NULL) {
		close(fd);
		return NULL;
	}
	snprintf(buf, cap, "GET %s HTTP/1.0\r\nHost: %s\r\nConnection: close\r\n\r\n", *path ? path : "/", host);
	if (send(fd, buf, strlen(buf), MSG_NOSIGNAL) < 0) {
		close(fd);
		free(buf);
		return NULL;
	}
	while ((n = recv(fd, buf + len, cap - len - 1, 0)) > 0) {
		len += n;
		if (len + 1 >= cap) {
			body = realloc(buf, cap *= 2);
			if (body == NULL) {
				close(fd);
				free(buf);
				return NULL;
			}
			buf = body;
		}
	}
	close(fd);
	buf[len] = '\0';
	body = strstr(buf, "\r\n\r\n");
	if (strncmp(buf, "HTTP/1.", 7) != 0 || strncmp(buf + 8, " 200", 4) != 0 || body == NULL) {
		free(buf);
		return NULL;
	}
	memmove(buf, body + 4, strlen(body + 4) + 1);
	return buf;
}

/* Seconds as written in an #EXTINF line ("10.0," or "7,"), in ms, whatever the C locale. */
static long long seconds_ms(const char *s)
{
	long long ms = 0, unit = 1000;
	for (; *s >= '0' && *s <= '9'; s++)
		ms = ms * 10 + (*s - '0') * 1000;
	if (*s == '.')
		for (s++; *s >= '0' && *s <= '9' && unit > 1; s++)
			ms += (*s - '0') * (unit /= 10);
	return ms;
}

/* The length (ms) of the HLS stream at url: a master playlist's first variant, a media playlist's
 * #EXTINF lengths added up when it has #EXT-X-ENDLIST; 0 for a live stream or what can't be read. */
static long long stream_ms(const char *url, int depth)
{
	char *body = http_get(url), *line, *variant;
	long long ms = 0;
	size_t dir;

	if (body == NULL)
		return 0;
	if ((line = strstr(body, "#EXT-X-STREAM-INF")) != NULL && depth == 0 && (line = strchr(line, '\n')) != NULL) {
		line++;
		line[strcspn(line, "\r\n")] = '\0';
		dir = strncmp(line, "http://", 7) == 0 ? 0 : strrchr(url, '/') - url + 1;
		variant = malloc(dir + strlen(line) + 1);
		if (variant != NULL) {
			memcpy(variant, url, dir);
			strcpy(variant + dir, line);
			ms = stream_ms(variant, 1);
			free(variant);
		}
	} else if (strstr(body, "#EXT-X-ENDLIST") != NULL) {
		for (line = strstr(body, "#EXTINF:"); line != NULL; line = strstr(line + 8, "#EXTINF:"))
			ms += seconds_ms(line + 8);
	}
	free(body);
	return ms;
}

static void set_source(struct player *p, const char *url, int width, int height)
{
	free(p->url);
	p->url = url != NULL ? strdup(url) : NULL;
	p->width = width;
	p->height = height;
	p->position = 0;
	p->duration = 0;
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
	p->duration = stream_ms(p->url, 0);
	p->state = PREPARED;
	return 0;
}

int fvlive_start(long id)
{
	struct player *p = find(id);
	if (p == NULL || p->state < PREPARED || p->state == STOPPED)
		return FVLIVE_ILLEGAL_STATE;
	if (p->state == COMPLETED)
		p->position = 0;	/* starting again after the end plays from the beginning */
	if (p->state != STARTED) {
		p->since = now_ms();
		p->state = STARTED;
	}
	return 0;
}

int fvlive_pause(long id)
{
	struct player *p = find(id);
	if (p == NULL || (p->state != STARTED && p->state != PAUSED && p->state != COMPLETED))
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
	if (p->duration > 0 && p->position > p->duration)
		p->position = p->duration;
	if (p->state == COMPLETED && p->position < p->duration - FRAME_MS)
		p->state = PAUSED;	/* a seek back from the end waits for start, as after pause */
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
	struct player *p = find(id);
	return p != NULL ? (int)p->duration : 0;
}

int fvlive_completed(long id)
{
	struct player *p = find(id);
	if (p == NULL || p->state != STARTED || p->duration <= 0 || play_clock(p) < p->duration)
		return 0;
	p->position = position(p);
	p->state = COMPLETED;
	return 1;
}
