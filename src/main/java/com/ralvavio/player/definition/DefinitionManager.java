/*
 * Builds a list of playback quality levels from a master playlist and picks a play URL from it.
 * fetchDefinitions starts a thread that empties the shared static list and fetches the playlist
 * lines through PlaylistFetcher. It resolves relative variant URIs against the request URL, and
 * parseStreamInf then publishes up to four BitrateItem entries. Those entries are ordered from
 * highest to lowest bandwidth and carry levels counting down to 0. getPlayUrl scans that list for
 * a requested level, falls back to the first entry if none matches, and records the chosen level
 * in PlayerState. The list field is replaced whole rather than edited, so a reader holding a
 * reference never sees it change.
 */
package com.ralvavio.player.definition;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.ralvavio.player.model.BitrateItem;
import com.ralvavio.player.util.PlayerState;
import com.zero.tools.debug.Logs;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * All state is static, so every caller in the process shares one list. When fetches overlap, each
 * thread resets and then republishes the field, and whichever write lands last decides what
 * readers see.
 */
public class DefinitionManager {
    /**
     * Shared static list, replaced on a worker thread by a freshly built one; getDefinitions hands
     * out the current object to callers.
     */
    private static volatile List<BitrateItem> definitions = new ArrayList<BitrateItem>();

    public static final int FLAG_ONE = 1;
    public static final int FLAG_TWO = 2;


    /**
     * A caller that kept an earlier result keeps the old list, because a later fetch points the
     * field at a new list instead of changing the old one.
     */
    public static List<BitrateItem> getDefinitions() {
        return definitions;
    }

    // Downloads the variant playlist in the background and rebuilds the definition list
    public static void fetchDefinitions(final int flag, final String url,final Context context ,
                                        final DefinitionCallback callback)
    {
        // The list is reset to an empty one before the download, so readers see it empty until
        // parsing ends, and stay empty after a failure.
        new Thread()
        {
            // Everything here runs on the new thread, so onSuccess and onFailure are called on it,
            // not on the thread that called fetchDefinitions; onStart is not called by this code.
            public void run() {
                definitions = new ArrayList<BitrateItem>();
                String[] playlist = null;
                // Blocks for the whole HTTP exchange, which has 10-second connect and read
                // timeouts. A null result means the request, the status or the read failed.
                playlist = PlaylistFetcher.getInstance(context).fetchPlaylist(url);
                if (playlist != null) {
                    Log.d("YG", "成功");
                    // Relative variant URIs must be made absolute first, because parseStreamInf
                    // only keeps lines that start with "http".
                    parseStreamInf(resolveRelativeUris(playlist, url));

                    // Reached whenever the playlist arrived, even if no variant was parsed; in
                    // that case the published list is empty.
                    callback.onSuccess();
                } else {
                    Log.d("YG", "失败");
                    callback.onFailure();
                }
            }
        }.start();

    }

    // Returns a copy of the playlist with the relative URI after each #EXT-X-STREAM-INF line resolved
    // against the base url
    private static String[] resolveRelativeUris(String[] playlist, String base) {
        // Works on a copy so the caller's array is left as fetched. Only the relative lines are
        // replaced in the copy.
        String[] out = playlist.clone();
        for (int i = 0; i < out.length; i++) {
            String line = out[i].trim();
            if (i > 0 && out[i - 1].startsWith("#EXT-X-STREAM-INF") && line.length() > 0
                    && !line.startsWith("#") && !line.startsWith("http")) {
                try {
                    out[i] = new URL(new URL(base), line).toString();
                } catch (MalformedURLException e) {
                    // A base or line that cannot form a URL leaves the line unchanged, so
                    // parseStreamInf later skips it as not starting with "http".
                    Logs.w(e.getLocalizedMessage());
                }
            }
        }
        return out;
    }


    /**
     * Pairs each #EXT-X-STREAM-INF tag with the next http line, sorts the pairs by bandwidth, and
     * maps the highest four onto levels.
     */
    private static void parseStreamInf(String[] playlist) {
        List<BitrateItem> players = new ArrayList<BitrateItem>();
        // The local list shadows the static field and is only published at the end, so readers
        // never see a half-built list.
        List<BitrateItem> definitions = new ArrayList<BitrateItem>();

        int len = playlist.length;
        BitrateItem di = new BitrateItem();
        for (int i = 0; i < len; i++) {
            String temp = playlist[i];
            if (temp.startsWith("#EXT-X-STREAM-INF")) {
                // A new item is started for each tag; the http line that follows sets its URL and
                // adds it to players.
                di = new BitrateItem();
                // The split requires ':' or ',' (plus optional spaces) right before BANDWIDTH=, so
                // AVERAGE-BANDWIDTH= does not match. For example,
                // "#EXT-X-STREAM-INF:PROGRAM-ID=1,BANDWIDTH=800000,RESOLUTION=640x360" splits into
                // two parts, the second being "800000,RESOLUTION=640x360".
                String[] datas = playlist[i].split("[:,]\\s*BANDWIDTH=");
                if (datas.length != 2) {
                    // A tag with no BANDWIDTH attribute leaves the bandwidth as an empty string.
                    di.setBandwidth("");
                } else {
                    if (datas[1].contains(",")) {
                        // Drops the attributes after the bandwidth, so the example above keeps
                        // "800000".
                        String[] values = datas[1].split(",");
                        di.setBandwidth(values[0]);
                    } else {
                        di.setBandwidth(datas[1]);
                    }

                }
            } else if (temp.startsWith("http")) {
                // The URL goes onto the item from the most recent tag. A second URL line before
                // another tag adds that same object to players again.
                di.setUrl(playlist[i]);
                players.add(di);
            }
        }

        if (players.size() > 1) {
            // The comparator sorts numerically from smallest to largest, and the reverse puts the
            // highest bandwidth at index 0. For example, 400000, 1200000 and 800000 become
            // 1200000, 800000 and 400000.
            Collections.sort(players, new BandwidthComparator());
            Collections.reverse(players);
            // With four or more variants, only the top four by bandwidth are kept, as levels 3
            // down to 0; a fifth or lower variant is dropped.
            if (players.size() >= 4) {
                BitrateItem di1 = new BitrateItem();
                di1.setLevel(3);
                di1.setName("超清");
                di1.setBandwidth(players.get(0).getBandwidth());
                di1.setUrl(players.get(0).getUrl());

                BitrateItem di2 = new BitrateItem();
                di2.setLevel(2);
                di2.setName("高清");
                di2.setBandwidth(players.get(1).getBandwidth());
                di2.setUrl(players.get(1).getUrl());

                BitrateItem di3 = new BitrateItem();
                di3.setLevel(1);
                di3.setName("标清");
                di3.setBandwidth(players.get(2).getBandwidth());
                di3.setUrl(players.get(2).getUrl());

                BitrateItem di4 = new BitrateItem();
                di4.setLevel(0);
                di4.setName("流畅");
                di4.setBandwidth(players.get(3).getBandwidth());
                di4.setUrl(players.get(3).getUrl());
                definitions.add(di1);
                definitions.add(di2);
                definitions.add(di3);
                definitions.add(di4);
            } else if (players.size() == 3){
                BitrateItem di2 = new BitrateItem();
                di2.setLevel(2);
                di2.setName("高清");
                di2.setBandwidth(players.get(0).getBandwidth());
                di2.setUrl(players.get(0).getUrl());

                BitrateItem di3 = new BitrateItem();
                di3.setLevel(1);
                di3.setName("标清");
                di3.setBandwidth(players.get(1).getBandwidth());
                di3.setUrl(players.get(1).getUrl());

                BitrateItem di4 = new BitrateItem();
                di4.setLevel(0);
                di4.setName("流畅");
                di4.setBandwidth(players.get(2).getBandwidth());
                di4.setUrl(players.get(2).getUrl());

                definitions.add(di2);
                definitions.add(di3);
                definitions.add(di4);
            }else if (players.size() == 2) {
                BitrateItem di3 = new BitrateItem();
                di3.setLevel(1);
                di3.setName("标清");
                di3.setBandwidth(players.get(0).getBandwidth());
                di3.setUrl(players.get(0).getUrl());

                BitrateItem di4 = new BitrateItem();
                di4.setLevel(0);
                di4.setName("流畅");
                di4.setBandwidth(players.get(1).getBandwidth());
                di4.setUrl(players.get(1).getUrl());

                definitions.add(di3);
                definitions.add(di4);
            }
        } else if (players.size() == 1){
            BitrateItem di4 = new BitrateItem();
            di4.setLevel(0);
            di4.setName("流畅");
            di4.setBandwidth(players.get(0).getBandwidth());
            di4.setUrl(players.get(0).getUrl());

            definitions.add(di4);
        }

        try {
            Log.d("YG", "" + definitions.size());
            Log.d("YG", definitions.toString());
        }catch (Exception e){
            Logs.w(e.getLocalizedMessage());
        }
        // A single volatile write publishes the finished list to getDefinitions and getPlayUrl.
        DefinitionManager.definitions = definitions;

    }

    // even indexed
    private static void parseEvenIndexed(String[] playlist) {
        List<BitrateItem> players = new ArrayList<BitrateItem>();

        int len = playlist.length;
        BitrateItem di = new BitrateItem();
        for (int i = 1; i < len; i++) {
            if (i % 2 == 0) {
                di.setUrl(playlist[i]);
                players.add(di);
                if (i == 8) {
                    break;
                }
            } else {
                di = new BitrateItem();
                String[] datas = playlist[i].split("BANDWIDTH=");
                if (datas.length != 2) {
                    di.setBandwidth("");
                } else {
                    di.setBandwidth(datas[1]);
                }
            }
        }
        switch (players.size()) {
            case 4:
                BitrateItem di1 = new BitrateItem();
                di1.setLevel(3);
                di1.setName("超清");
                di1.setBandwidth(players.get(0).getBandwidth());
                di1.setUrl(players.get(0).getUrl());

                BitrateItem di2 = new BitrateItem();
                di2.setLevel(2);
                di2.setName("高清");
                di2.setBandwidth(players.get(1).getBandwidth());
                di2.setUrl(players.get(1).getUrl());

                BitrateItem di3 = new BitrateItem();
                di3.setLevel(1);
                di3.setName("标清");
                di3.setBandwidth(players.get(2).getBandwidth());
                di3.setUrl(players.get(2).getUrl());

                BitrateItem di4 = new BitrateItem();
                di4.setLevel(0);
                di4.setName("流畅");
                di4.setBandwidth(players.get(3).getBandwidth());
                di4.setUrl(players.get(3).getUrl());
                definitions.add(di1);
                definitions.add(di2);
                definitions.add(di3);
                definitions.add(di4);
                break;
            case 3:
                BitrateItem di21 = new BitrateItem();
                di21.setLevel(2);
                di21.setName("高清");
                di21.setBandwidth(players.get(0).getBandwidth());
                di21.setUrl(players.get(0).getUrl());

                BitrateItem di31 = new BitrateItem();
                di31.setLevel(1);
                di31.setName("标清");
                di31.setBandwidth(players.get(1).getBandwidth());
                di31.setUrl(players.get(1).getUrl());

                BitrateItem di41 = new BitrateItem();
                di41.setLevel(0);
                di41.setName("流畅");
                di41.setBandwidth(players.get(2).getBandwidth());
                di41.setUrl(players.get(2).getUrl());

                definitions.add(di21);
                definitions.add(di31);
                definitions.add(di41);
                break;
            case 2:
                BitrateItem di33 = new BitrateItem();
                di33.setLevel(1);
                di33.setName("标清");
                di33.setBandwidth(players.get(0).getBandwidth());
                di33.setUrl(players.get(0).getUrl());

                BitrateItem di43 = new BitrateItem();
                di43.setLevel(0);
                di43.setName("流畅");
                di43.setBandwidth(players.get(1).getBandwidth());
                di43.setUrl(players.get(1).getUrl());

                definitions.add(di33);
                definitions.add(di43);
                break;
            case 1:
                BitrateItem di44 = new BitrateItem();
                di44.setLevel(0);
                di44.setName("流畅");
                di44.setBandwidth(players.get(0).getBandwidth());
                di44.setUrl(players.get(0).getUrl());

                definitions.add(di44);
                break;
        }

        Log.d("YG", "" + definitions.size());
        Log.d("YG", definitions.toString());
    }

    private static void parseOddIndexed(String[] playlist) {
        List<BitrateItem> players = new ArrayList<BitrateItem>();

        int len = playlist.length;
        BitrateItem di = new BitrateItem();
        for (int i = 2; i < len; i++) {
            if (i % 2 == 0) {
                di = new BitrateItem();
                String[] datas = playlist[i].split("BANDWIDTH=");
                if (datas.length != 2) {
                    di.setBandwidth("");
                } else {
                    di.setBandwidth(datas[1]);
                }
            } else {
                di.setUrl(playlist[i]);
                players.add(di);
                if (i == 9) {
                    break;
                }
            }
        }

        switch (players.size()) {
            case 4:
                BitrateItem di1 = new BitrateItem();
                di1.setLevel(3);
                di1.setName("超清");
                di1.setBandwidth(players.get(0).getBandwidth());
                di1.setUrl(players.get(0).getUrl());

                BitrateItem di2 = new BitrateItem();
                di2.setLevel(2);
                di2.setName("高清");
                di2.setBandwidth(players.get(1).getBandwidth());
                di2.setUrl(players.get(1).getUrl());

                BitrateItem di3 = new BitrateItem();
                di3.setLevel(1);
                di3.setName("标清");
                di3.setBandwidth(players.get(2).getBandwidth());
                di3.setUrl(players.get(2).getUrl());

                BitrateItem di4 = new BitrateItem();
                di4.setLevel(0);
                di4.setName("流畅");
                di4.setBandwidth(players.get(3).getBandwidth());
                di4.setUrl(players.get(3).getUrl());
                definitions.add(di1);
                definitions.add(di2);
                definitions.add(di3);
                definitions.add(di4);
                break;
            case 3:
                BitrateItem di21 = new BitrateItem();
                di21.setLevel(2);
                di21.setName("高清");
                di21.setBandwidth(players.get(0).getBandwidth());
                di21.setUrl(players.get(0).getUrl());

                BitrateItem di31 = new BitrateItem();
                di31.setLevel(1);
                di31.setName("标清");
                di31.setBandwidth(players.get(1).getBandwidth());
                di31.setUrl(players.get(1).getUrl());

                BitrateItem di41 = new BitrateItem();
                di41.setLevel(0);
                di41.setName("流畅");
                di41.setBandwidth(players.get(2).getBandwidth());
                di41.setUrl(players.get(2).getUrl());

                definitions.add(di21);
                definitions.add(di31);
                definitions.add(di41);
                break;
            case 2:
                BitrateItem di3a = new BitrateItem();
                di3a.setLevel(1);
                di3a.setName("标清");
                di3a.setBandwidth(players.get(0).getBandwidth());
                di3a.setUrl(players.get(0).getUrl());

                BitrateItem di4a = new BitrateItem();
                di4a.setLevel(0);
                di4a.setName("流畅");
                di4a.setBandwidth(players.get(1).getBandwidth());
                di4a.setUrl(players.get(1).getUrl());

                definitions.add(di3a);
                definitions.add(di4a);
                break;
            case 1:
                BitrateItem di4b = new BitrateItem();
                di4b.setLevel(0);
                di4b.setName("流畅");
                di4b.setBandwidth(players.get(0).getBandwidth());
                di4b.setUrl(players.get(0).getUrl());

                definitions.add(di4b);
                break;
        }

        Log.d("YG", "" + definitions.size());
        Log.d("YG", definitions.toString());

    }

	/*
	 * Orders by bandwidth, smallest first
	 */
    static class BandwidthComparator implements Serializable,
            Comparator {

        /**
         * Bandwidths are parsed as long after trimming, so "1200000" ranks above "800000" even
         * though it sorts lower as text. Each bandwidth must be a decimal integer, since an empty
         * or non-numeric value makes Long.valueOf throw.
         */
        public int compare(Object o1, Object o2) {

            BitrateItem di1 = (BitrateItem) o1;
            BitrateItem di2 = (BitrateItem) o2;
            Long l1 = Long.valueOf(di1.getBandwidth().trim());
            Long l2 = Long.valueOf(di2.getBandwidth().trim());
            return l1.compareTo(l2);
        }
    }

    @SuppressLint("NewApi")
    public static String getPlayUrl(int startOffSet) {
        // Reads the field once, so the whole lookup uses one list even if a fetch replaces the
        // field meanwhile.
        List<BitrateItem> definitions = DefinitionManager.definitions;
        String result = "";
        // A null or empty list returns "" and leaves PlayerState unchanged.
        if (result.isEmpty() && (definitions!=null)&&definitions.size() > 0) {
            for (int i = 0; i < definitions.size(); i++) {
                // Matches on level, not on list position. For example, a list built from three
                // variants has levels 2, 1 and 0, so a request for 3 finds nothing.
                if (definitions.get(i).getLevel() == startOffSet) {
                    result = definitions.get(i).getUrl();
                    // Records the level actually chosen in PlayerState.
                    PlayerState.getInstance().setStartOffset(definitions.get(i).getLevel());
                    Log.d("YG", "找到了这个多码率，播放地址为：" + result);
                    break;
                } else {
                    result = "";
                }
            }
            // Also taken when the matching entry's URL is empty. In the example above, the request
            // for 3 plays the first entry, the highest bandwidth, and PlayerState gets 2.
            if (result.equals("")) {
                result = definitions.get(0).getUrl();
                PlayerState.getInstance().setStartOffset(definitions.get(0).getLevel());
                Log.d("YG", "没找到这个多码率，播放多码率文件中的第一个码率，播放链接为：" + result);
            }
        }

        return result;
    }
}
