/*
 * Loads the server time and the TV channel list side by side and reports each to one listener
 * under its own type constant. loadSystemTime sends the time request and then starts the channel
 * request, so every call produces two separate callbacks in whichever order they arrive. A failure
 * reports an offset of 0 and a null list under the same type.
 */
package com.ralvavio.formwork.data;

import android.content.Context;

import com.ralvavio.bean.Tv;
import com.ralvavio.formwork.gateway.SystemGateway;
import com.ralvavio.formwork.gateway.TvGateway;
import com.ralvavio.service.callback.GetSystemTimeListener;
import com.ralvavio.service.callback.GetTvsListener;
import com.ralvavio.utils.TimeFormatUtils;

import java.util.List;

public class TimeAndTvLoader  {
    /**
     * Token of the channel request in flight, set to null once its result arrives.
     */
    private String tvRequestToken;

    private TimeAndTvListener listener;
    private Context context;

    private static TimeAndTvLoader instance;

    /**
     * construct method
     */
    private TimeAndTvLoader(Context context) {
        this.context = context;
    }


    /**
     * singleton instance
     */
    public static synchronized TimeAndTvLoader getInstance(Context context) {
        if (instance == null) {
            instance = new TimeAndTvLoader(context);
        }
        return instance;
    }


    public interface TimeAndTvListener {
        /**
         * TYPE_TIME results carry the offset with null tvs; TYPE_TVS results carry the channel
         * list with offset 0.
         */
        int TYPE_TIME = 1;
        int TYPE_TVS = 2;

        void onTimeAndTvsLoaded(int type, long offset, List<Tv> tvs);
    }

    public void loadSystemTime() {
        SystemGateway.getInstance(context).getSystemTime2(10000, 10000, new GetSystemTimeListener() {
            // No token is kept for the time request, so overlapping time requests are not
            // cancelled.
            @Override
            public void onPrepare(String s) {

            }

            @Override
            public void onFail(int processCode) {
                if (listener != null) {
                    listener.onTimeAndTvsLoaded(TimeAndTvListener.TYPE_TIME, 0, null);
                }
            }

            @Override
            public void onExection(Exception e) {
                if (listener != null) {
                    listener.onTimeAndTvsLoaded(TimeAndTvListener.TYPE_TIME, 0, null);
                }
            }

            @Override
            public void onSuccess(String systemTime) {
                // offset between server time and local time
                long s = TimeFormatUtils.parseTimeMillis(systemTime, "yyyy-MM-dd HH:mm:ss") - System.currentTimeMillis();
                // The offset is the parsed server time minus the local clock, e.g. server 12:00:05
                // against local 12:00:00 gives 5000 ms, so local time plus the offset gives server
                // time.
                if (listener != null) {
                    listener.onTimeAndTvsLoaded(TimeAndTvListener.TYPE_TIME, s, null);
                }
            }
        });

        // Started right after the time request without waiting for it, so both results may arrive
        // in either order.
        loadTvs();

    }

    private void loadTvs(){
        TvGateway.getInstance(context).getTvsByCategory(0, null, null, 10000, 10000, new GetTvsListener() {
            @Override
            public void onPrepare(String s) {
                if (tvRequestToken != null) {
                    SystemGateway.getInstance(context).isDeviceRegistered(tvRequestToken);
                }
                tvRequestToken = s;
            }

            @Override
            public void onFail(int processCode) {
                tvRequestToken = null;
                if (listener != null) {
                    listener.onTimeAndTvsLoaded(TimeAndTvListener.TYPE_TVS, 0, null);
                }


            }

            @Override
            public void onExection(Exception e) {
                tvRequestToken = null;
                if (listener != null) {
                    listener.onTimeAndTvsLoaded(TimeAndTvListener.TYPE_TVS, 0, null);
                }
            }

            @Override
            public void onSuccess(List<Tv> tvs) {
                tvRequestToken = null;
                if (listener != null) {
                    // The list is forwarded as received, with offset 0.
                    listener.onTimeAndTvsLoaded(TimeAndTvListener.TYPE_TVS, 0, tvs);
                }
            }
        });


    }

    public void setListener(TimeAndTvListener listener) {
        this.listener = listener;
    }
}
