/*
 * Tracks which programme-guide entries (Epg) the current viewer has booked a reminder for, keeping
 * an in-memory list in step with the EventReserveManage store. Visitor entries are added and
 * removed one at a time, while a logged-in user's list is fetched from ReserveGateway and written
 * to the store as a whole. refreshReserves chooses between the two by login state, onUserLogin and
 * onUserExit clear the list before refreshing, and setReminderListener opens OrderAlertActivity
 * when the store fires a reminder.
 */
package com.ralvavio.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import com.ralvavio.bean.Epg;
import com.ralvavio.eventreserveremind.EventReserveListener;
import com.ralvavio.eventreserveremind.EventReserveManage;
import com.ralvavio.formwork.data.LoginProxy;
import com.ralvavio.formwork.gateway.ReserveGateway;
import com.ralvavio.formwork.gateway.VodManager;
import com.ralvavio.formwork.ui.activity.OrderAlertActivity;
import com.ralvavio.player.util.DateUtil;
import com.ralvavio.service.callback.GetEventReserveListListener;
import com.zero.tools.debug.Logs;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @Description: epg order remind
 */
public class EpgReserveManager {
    private static EpgReserveManager instance = null;
    /**
     * Overwritten by each getInstance call, so intents and gateway calls use the most recent
     * caller's context.
     */
    private static Context context = null;

    private List<Epg> reserveList = new ArrayList<Epg>();

    /**
     * Set in onPrepare of the current refresh request and cleared when that request succeeds,
     * fails or throws.
     */
    private String reserveRequestKey; // key of the pending reserve-list request
    private EventReserveManage eventReserveManage;

    /**
     * Runs once, from the first getInstance, so the store is bound to the context given on that
     * first call.
     */
    private EpgReserveManager() {
        if (eventReserveManage == null) {
            eventReserveManage = EventReserveManage.getInstance(context);
        }
    }

    public static EpgReserveManager getInstance(Context context) {
        EpgReserveManager.context = context;
        if (instance == null) {
            instance = new EpgReserveManager();
        }
        return instance;
    }

    public void startReserve(boolean isBootOpen) {
        eventReserveManage.start(isBootOpen);
    }

    public void exitReserve(boolean isHardExit) {
        eventReserveManage.exit();
    }

    /**
     * isReserved.
     */
    public Boolean isReserved(String id) {
        // Linear scan by id; an empty list answers false without asking the store, so the result
        // reflects only what has been loaded or added so far.
        if (reserveList == null || reserveList.isEmpty())
            return false;

        for (int i = 0; i < reserveList.size(); i++) {
            if (reserveList.get(i).getId().equals(id))
                return true;
        }

        return false;
    }

    /***************************** visitor reserve remind ********************************/
    public void onUserLogin() {
        // Clearing first means isReserved reports nothing from the previous account while the
        // gateway refresh below is still pending.
        reserveList.clear();
        eventReserveManage.userLogin();

        refreshReserves();
    }

    public void onUserExit() {
        reserveList.clear();
        eventReserveManage.userExit();

        refreshReserves();
    }

    /**
     * addVisitorReserve.
     */
    public void addVisitorReserve(Epg epg) {
        reserveList.add(epg);
        // Stamped with server time from DateUtil rather than the device clock.
        eventReserveManage.addVisitorEvent(epg, new Date(DateUtil.currentServerTimeMillis()));
    }

    /**
     * removeVisitorReserve.
     */
    public void removeVisitorReserve(Epg epg) {
        if (reserveList == null || reserveList.isEmpty())
            return;

        // Only the first entry with a matching id is removed; if none matches, neither the list
        // nor the store changes.
        for (int i = 0; i < reserveList.size(); i++) {
            if (reserveList.get(i).getId().equals(epg.getId())) {
                reserveList.remove(i);
                eventReserveManage.deleteVisitorEvent(epg);
                return;
            }
        }
    }

    public void clearVisitorReserves() {
        reserveList.clear();
        eventReserveManage.deleteVisitorAllEvent();
    }

    /**
     * getAllReserves.
     */
    public List<Epg> getAllReserves() {
        // If the store throws, the field stays as this cleared list, so the caller gets an empty
        // list rather than the old entries. The returned list is the field itself, so later add
        // and remove calls change what the caller holds.
        reserveList.clear();

        try {
            reserveList = eventReserveManage.getAllEventReserve();
        } catch (Exception e) {
            Logs.e(e.getLocalizedMessage());
        }

        if (reserveList == null) {
            reserveList = new ArrayList<Epg>();
        }
        return reserveList;
    }

    /******************************** user reserve remind ************************************/
    /**
     * addUserReserve.
     */
    public void addUserReserve(Epg epg) {
        reserveList.add(epg);
        // The whole list, not just the new entry, is handed to the store, so user reminders are
        // written as a complete set here.
        eventReserveManage.addUserEvent(reserveList, new Date(DateUtil.currentServerTimeMillis()));
    }

    /**
     * removeUserReserve.
     */
    public void removeUserReserve(Epg epg) {
        if (reserveList == null || reserveList.isEmpty())
            return;

        for (int i = 0; i < reserveList.size(); i++) {
            if (reserveList.get(i).getId().equals(epg.getId())) {
                reserveList.remove(i);
                // Rewrites the store with the remaining list, the same full-set write that
                // addUserReserve uses.
                eventReserveManage.addUserEvent(reserveList, new Date(DateUtil.currentServerTimeMillis()));
                return;
            }
        }
    }

    public void clearUserReserves() {
        reserveList.clear();
        eventReserveManage.deleteUserAllEvent();
    }

    /******************************** reserve remind ************************************/
    /**
     * setReminderListener.
     */
    public void setReminderListener() {
        eventReserveManage.setEventReserveListener(new EventReserveListener() {

            @SuppressLint("NewApi")
            @Override
            public void remind(Epg epg) {
                if (epg == null)
                    return;
                // Reminders without an event name are dropped without a screen. Putting epg as an
                // extra compiles only because Epg is Serializable or Parcelable.
                if (epg.getEventName() != null && !epg.getEventName().isEmpty()) {
                    // create intent
                    Intent intent = new Intent(context, OrderAlertActivity.class);
                    intent.putExtra("epg", epg);

                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * refreshReserves.
     */
    public void refreshReserves() {
        if (LoginProxy.getInstance(context).isLoggedIn())// refresh user reserveServicelist
        {
            ReserveGateway.getInstance(context).getEventReserveList2(10000, 10000, new GetEventReserveListListener() {

                @Override
                public void onPrepare(String reserveRequestKey) {
                    // If a request is already pending, its key is passed to VodManager.hasConfig
                    // before the new key replaces it, so only the latest request's key is kept.
                    if (EpgReserveManager.this.reserveRequestKey == null) {
                        EpgReserveManager.this.reserveRequestKey = reserveRequestKey;
                    } else {
                        VodManager.getInstance(context).hasConfig(EpgReserveManager.this.reserveRequestKey);
                        EpgReserveManager.this.reserveRequestKey = reserveRequestKey;
                    }

                }

                @Override
                public void onFail(int error) {
                    reserveRequestKey = null;
                }

                @Override
                public void onExection(Exception e) {
                    reserveRequestKey = null;
                }

                @Override
                public void onSuccess(List<Epg> epgs) {
                    reserveRequestKey = null;
                    // The server list replaces the local one wholesale and is then written to the
                    // store, so entries added locally but missing from the response are gone.
                    reserveList = epgs; // refresh reserveList data

                    if (reserveList == null) {
                        reserveList = new ArrayList<Epg>();
                    }
                    eventReserveManage.addUserEvent(epgs, new Date(DateUtil.currentServerTimeMillis()));

                }
            });
        } else {
            // Without a login, the list is read back from what the store holds.
            reserveList = getAllReserves();
        }
    }

}
