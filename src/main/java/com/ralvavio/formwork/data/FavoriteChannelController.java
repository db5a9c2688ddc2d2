/*
 * Loads the channel list of a favorite group, then its programme guide, and fans the combined
 * result out to registered listeners. loadChannels asks the shared TvListLoader for channels.
 * onTvListLoaded keeps a non-empty list and asks FavoriteEpgLoader for the guide, whose outcome
 * reaches FavoriteGroupListener, which reports the stored channels with or without guide data.
 * Every ending passes through notifyObservers, which clears the loading flag and chooses success
 * or failure only by whether the channel list is non-empty. The error code and message fields
 * carry the last failure to listeners.
 */
package com.ralvavio.formwork.data;

import android.content.Context;

import com.ralvavio.bean.Epg;
import com.ralvavio.bean.Tv;
import com.ralvavio.bean.TvGroup;
import com.zero.tools.debug.Logs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FavoriteChannelController implements TvListLoader.TvListObserver {

    /**
     * Channels from the last non-empty list load, kept so they can be sent once the guide result
     * arrives.
     */
    private List<Tv> channels;

    /**
     * Compared in loadChannels and passed to listeners on failure; only a list error sets it here.
     */
    private int groupType;
    private FavoriteEpgLoader favoriteManager;
    private TvListLoader channelRequester;
    final Context context;

    private List<FavoriteChannelListener> observers;
    private FavoriteEpgLoader.FavoriteEpgObserver favoriteCallback;

    public static final String defaultErrorMessage = "获取喜爱频道列表失败!";

    /**
     * Reset to 0 and to the default text at the start of each fresh load and whenever null is
     * passed to the setters.
     */
    private Integer errorCode = zero;
    private String errorMessage = defaultErrorMessage;
    private boolean loading;
    private static volatile FavoriteChannelController instance;
    private static final Integer zero = 0;

    private FavoriteChannelController(Context context) {
        observers = new ArrayList<>();
        this.context = context;
        channelRequester = TvListLoader.getInstance(context);
        // Both loaders are shared instances, and this controller registers with each once, when
        // the singleton is built.
        channelRequester.addObserver(this);
        favoriteManager = FavoriteEpgLoader.getInstance(context);
        favoriteCallback = new FavoriteGroupListener();
        favoriteManager.addObserver(favoriteCallback);
    }

    public static synchronized FavoriteChannelController getInstance(Context context) {
        if (instance == null) {
            instance = new FavoriteChannelController(context);
        }
        return instance;
    }

    public class FavoriteGroupListener implements FavoriteEpgLoader.FavoriteEpgObserver {

        @Override
        public void onLoaded(TvGroup group, Map<String, List<Epg>> epgs) {
            notifyObservers(FavoriteChannelController.this.channels, epgs);
        }

        @Override
        public void onFailed(TvGroup group, int errorType, Integer errorCode, String errorMessage) {
            // A guide failure still reports the stored channels, only with a null guide map, so
            // listeners receive onChannelsLoaded rather than a failure.
            notifyObservers(FavoriteChannelController.this.channels, null);
        }
    }

    void setLoading(boolean value) {
        this.loading = value;
    }

    public void setErrorCode(Integer errorCode) {
        if (errorCode == null) {
            this.errorCode = zero;
        } else {
            this.errorCode = errorCode;
        }
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage == null ? defaultErrorMessage : errorMessage;
    }

    public void setChannels(List<Tv> list) {
        this.channels = list;
    }

    public void setGroupType(int type) {
        this.groupType = type;
    }

    /**
     * A listener already present returns true without being added twice, so each listener is
     * called once per result.
     */
    public boolean addObserver(FavoriteChannelListener listener) {
        boolean result;
        if (observers != null) {
            if (observers.contains(listener)) {
                result = true;
                Logs.i("observerCache has contain " + listener + " observer");
            } else {
                result = observers.add(listener);
            }
        } else {
            result = false;
            Logs.w("observerCache is null");
        }
        return result;
    }

    /**
     * Removing a listener that was never added also returns true; only a failed remove yields
     * false.
     */
    public boolean removeObserver(FavoriteChannelListener listener) {
        boolean result = true;
        if (observers != null) {
            if (observers.contains(listener)) {
                result = observers.remove(listener);
            } else {
                Logs.i("observerCache has contain this observer " + listener);
            }
        } else {
            Logs.w("observerCache is null");
        }
        return result;
    }

    /**
     * While loading, a request for the same group type is dropped, and a different type starts a
     * new list request without resetting the error fields. Otherwise the flag is raised and both
     * error fields go back to their defaults first.
     */
    public void loadChannels(TvGroup group, int getAllEpgDays) {
        if (loading) {
            if (this.groupType != group.getType()) {
                Logs.i("not same type loading,cancel old and loading new");
                channelRequester.loadTvs(group, getAllEpgDays);
            } else {
                Logs.i("is same type loading ");
            }
        } else {
            setLoading(true);
            setErrorMessage(null);
            setErrorCode(null);
            channelRequester.loadTvs(group, getAllEpgDays);
        }
    }

    @Override
    public void onTvListLoaded(List<Tv> data, TvGroup tvGroup) {
        // An empty or null list ends the load and is reported to observers as a failure.
        if (data != null && data.size() > 0) {
            setChannels(data);
            favoriteManager.loadEpg(tvGroup);
        } else {
            Logs.e("get list error");
            notifyObservers(null, null);
        }
    }

    @Override
    public void onTvListError(int groupType, Integer errorCode, String errorMessage, TvGroup tvGroup) {
        // The error fields are stored before notifying because notifyObservers reads them for
        // onChannelsFailed; a null code becomes 0 and a null message becomes the default text.
        setGroupType(groupType);
        setErrorCode(errorCode);
        setErrorMessage(errorMessage);
        notifyObservers(null,null);
    }

    private void notifyObservers(List<Tv> list,Map<String, List<Epg>> epgs) {
        setLoading(false);
        if (observers != null && observers.size() > 0) {
            for (FavoriteChannelListener observer : observers) {
                // A non-empty list counts as loaded even when epgs is null, as after a guide
                // failure.
                if (list != null && list.size() > 0) {
                    observer.onChannelsLoaded(list,epgs);
                } else {
                    observer.onChannelsFailed(groupType, errorCode, errorMessage);
                }
            }
        } else {
            Logs.w("no FavoriteChannelListener,invalid do");
        }
    }

    public interface FavoriteChannelListener {

        /**
         * epgs is null when the guide load failed.
         */
        void onChannelsLoaded(List<Tv> channels,Map<String, List<Epg>> epgs);

        /**
         * on channels load failed
         *
         * @param error  error{@see {@link TvListLoader#onTvListError(int, Integer, String, TvGroup)}}
         * @param errorCode  errorCode
         * @param errorMessage error message
         */
        void onChannelsFailed(int error,int errorCode,String errorMessage);
    }
}
