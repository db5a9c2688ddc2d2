/*
 * Drives the guide panel under the player: a horizontal strip of dates and a list of program
 * entries for the current channel, both kept in step with the shared PlayerState singleton. A date
 * chosen by a tap, by restorePlayback or by onPlaybackEvent posts a Handler message or calls
 * downloadEpgData directly, and EpgListLoader answers through the listener built in initEpgLoader.
 * That listener stores the entries in PlayerState, binds the list and updates
 * PlaybackActionCollector. Tapping an entry plays it live, plays it as lookback or toggles a
 * booking, depending on its flag. Views must be injected and the loader observer registered before
 * any date is requested; the observer is removed in onDestroy.
 */
package com.ralvavio.player.vod;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sh.pangea.zj.R;
import com.ralvavio.bean.Epg;
import com.ralvavio.bean.Tv;
import com.ralvavio.bean.zjsm.VOD;
import com.ralvavio.formwork.common.stats.PageTracker;
import com.ralvavio.formwork.common.config.AppConfig2;
import com.ralvavio.formwork.data.EpgListLoader;
import com.ralvavio.formwork.data.EpgListLoader.EpgListListener;
import com.ralvavio.formwork.data.LoginProxy;
import com.ralvavio.formwork.gateway.ReserveGateway;
import com.ralvavio.player.adapter.EpgListAdapter;
import com.ralvavio.player.adapter.HorizontalListAdapter;
import com.ralvavio.player.model.DateItem;
import com.ralvavio.player.observer.ChannelSwitcher;
import com.ralvavio.player.observer.PlayerController;
import com.ralvavio.player.util.PlaybackActionCollector;
import com.ralvavio.player.util.PlayerLauncher;
import com.ralvavio.player.util.PlayerState;
import com.ralvavio.player.util.ViewUtil2;
import com.ralvavio.player.view.CustomHorizontalScrollView;
import com.ralvavio.service.callback.UserStateListener;
import com.ralvavio.utils.EpgReserveManager;
import com.ralvavio.utils.LoginAlertHelper;
import com.ralvavio.utils.UiUtils;
import com.ralvavio.view.Toaster;
import com.zero.tools.debug.Logs;

import java.util.List;

/**
 * Receives player events through OnlinePlayerControl.ControlListener and reacts by reloading the
 * date strip, reloading the program list or starting and ending EPG browse sessions.
 */
public class EpgBottomFragment extends BasePlayerFragment implements OnlinePlayerControl.ControlListener
{
    /**
     * Index into PlayerState's date list that is used when no other date applies. The value 6
     * selects the seventh entry, so every use first checks that the list has more than 6 items.
     */
    public static int DEFAULT_POSITION = 6;
    private PlayerState playerData;
    private EpgListAdapter programAdapter;
    private HorizontalListAdapter dateAdapter;
    /**
     * Stays true until the first bind, which chooses between the two scroll strategies in
     * bindEpgList.
     */
    private boolean firstLoad = true;
    /**
     * Date of the last list delivered by the loader. It stays null until the first successful load
     * and is read by onFullscreenChanged2.
     */
    private String currentDate = null;
    private EpgListLoader epgLoader;
    private EpgListListener epgLoadListener;
    /**
     * Set by onPlaybackEvent type 3 and cleared by checkPendingJump on the next loader result.
     */
    private boolean pendingJump = false;
    /**
     * The date cell currently highlighted, paired with selectedLineView, so that clearSelection
     * can restore it before another cell is highlighted.
     */
    private TextView selectedDateView = null;
    private View selectedLineView = null;
    @ViewInject(R.id.data_empty_relativeLayout)
    private RelativeLayout emptyLayout;
    @ViewInject(R.id.small_player_programListView)
    private ListView programListView;
    @ViewInject(R.id.horizon_listview_s)
    private CustomHorizontalScrollView horizontalListView;

    // 1: highlight the default date, 2: highlight a given date position, 5: load the EPG of a selected date
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 1:
                {
                    highlightPosition(DEFAULT_POSITION);
                    break;
                }
                case 2:
                {
                    Bundle bundle = msg.getData();
                    int position = bundle.getInt("position", DEFAULT_POSITION);
                    highlightPosition(position);
                    break;
                }
                case 5:
                {
                    // obj carries the date string set by sendDelayedMessage. Nothing loads when
                    // there is no current channel.
                    if (msg.obj != null)
                    {
                        String date = (String) msg.obj;
                        Tv tv = playerData.getCurrentTv();
                        if (tv != null)
                        {
                            downloadEpgData(tv, date);
                            // Other observers hear about the date change only when a load was
                            // actually requested.
                            ChannelSwitcher.getInstance().notifyChange(1, date);
                        }
                    }
                    break;
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The order below matters: views are injected before any of them is touched, and
        // PlayerState is fetched before the loader or listeners read it.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.epg_player_bottom_kit, container, false);
        ViewUtils.inject(this, view);

        playerData = PlayerState.getInstance();

        // The loader observer is registered before restorePlayback can request data, so the first
        // result already has a listener to receive it.
        initEpgLoader();

        initListeners();

        // Runs after initListeners because requestDateAt does nothing until initDateAdapter has
        // set dateAdapter.
        restorePlayback();

        unregisterObservers();

        return view;
    }

    private void unregisterObservers()
    {

    }

    private void initListeners()
    {
        horizontalListView.setOnItemClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Un-highlights the previous cell first, so only one date appears selected at a
                // time.
                clearSelection();
                selectedDateView = (TextView) v.findViewById(R.id.text_list_item);
                selectedLineView = v.findViewById(R.id.line_view);
                selectedDateView.setTextColor(getActivity().getResources().getColor(R.color.color_theme_main));
                selectedLineView.setVisibility(View.VISIBLE);
                // The clicked view's id serves as its index, both for scrolling and for looking up
                // the date in requestDateData.
                horizontalListView.scrollToItem(v.getId());
                requestDateData(v.getId());
            }
        });
        programListView.setSelected(true);
        programListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The entry's flag selects the action: 1 plays live, 2 plays as lookback, and any
                // other flag goes to the booking toggle.
                List<Epg> epgList = playerData.getWeekEpgs();
                if (epgList.get(position).getFlag() == 1)
                {
                    playProgramAt(epgList, position);
                } else if (epgList.get(position).getFlag() == 2)
                {
                    playLookbackAt(epgList, position);
                } else
                {
                    toggleBooking(epgList, position, view);
                }
            }
        });
        initDateAdapter();
    }

    /**
     * Both views must be set, which happens only after a tap or a highlight that found its cell.
     */
    private void clearSelection()
    {
        if ((selectedDateView != null) && (selectedLineView != null))
        {
            selectedDateView.setTextColor(getActivity().getResources().getColor(R.color.black));
            selectedLineView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the strip from getSortedChannels, which holds DateItem entries. It is skipped when
     * the view or the activity is missing, and dateAdapter then stays null.
     */
    private void initDateAdapter()
    {
        if (horizontalListView != null && getActivity() != null)
        {
            dateAdapter = new HorizontalListAdapter(getActivity(), playerData.getSortedChannels());
            horizontalListView.setAdapter(dateAdapter);
            if (handler != null)
            {
                // Highlighting runs 50 ms later through message 1 rather than during this call.
                handler.sendEmptyMessageDelayed(1, 50);
            }
        } else
        {
            Logs.i("hListView is null " + horizontalListView);
        }
    }

    /**
     * The sorted list only gates the call; the date itself is read from getChannelList at the
     * given index. An index at or past that list's size is ignored.
     */
    private void requestDateData(int position)
    {
        List<DateItem> array = playerData.getSortedChannels();
        if (array != null && array.size() > 0)
        {
            List<DateItem> tx = playerData.getChannelList();
            if (tx != null && tx.size() > position)
            {
                // Debounced: rapid taps within 500 ms leave only the last date's load pending.
                sendDelayedMessage(5, tx.get(position).getDate());
            }
        }
    }

    /**
     * Toasts only while the fragment is attached and its activity is not finishing; otherwise the
     * text is just logged.
     */
    private void showToast(String text)
    {
        if (isAdded() && getActivity() != null && !getActivity().isFinishing())
            Toaster.show(getActivity(), text);
        else
            Logs.i("setShowToastText:  getActivity() is null ");
    }

    /**
     * For a flag-1 entry. Plays it unless canPlayback refuses or it is already the entry whose id
     * PlayerState holds.
     */
    private void playProgramAt(List<Epg> x, int position)
    {
        Tv tv = playerData.getCurrentTv();
        if (canPlayback(x, tv, position))
        {
            // Requires PlayerState to hold a non-null epg id, since equals is called on it.
            if (playerData.getEpgId().equals(x.get(position).getId()))
            {
                showToast("您选择的节目正在播放");
            } else
            {
                // Launches with the landscape flag false, unlike playFirstEpg, which passes the
                // current orientation.
                PlayerLauncher.getInstance(getActivity()).playEpgWithTrack(false, x.get(position), "", "", "9");
                playerData.setPlayPosition(position);
                playerData.setVodPosition(position);
                // Both play-position fields are updated before PlayerController is told of the new
                // play state.
                PlayerController.getInstance().updatePlayState(true, 2, null, null);
            }
        } else
        {
            showToast(getActivity().getResources().getString(R.string.tv_no_back));
        }
    }

    /**
     * For a flag-2 entry. The entry is stored as the playback epg before the current channel is
     * launched, and its name is recorded afterwards.
     */
    private void playLookbackAt(List<Epg> x, int position)
    {
        if (x != null)
        {
            if (playerData.getEpgId().equals(x.get(position).getId()))
            {
                showToast("您选择的节目正在播放");
            } else
            {
                playerData.setPlayPosition(position);
                playerData.setVodPosition(position);
                playerData.setPlaybackEpg(x.get(position));
                PlayerLauncher.getInstance(getActivity()).playTvWithTrack(false, playerData.getCurrentTv(), "", "", "9");
                playerData.setEpgName(x.get(position).getEventName());
                PlayerController.getInstance().updatePlayState(true, 2, null, null);
            }
        }
    }

    /**
     * Only flag 3 is handled; any other flag falls through the switch and does nothing.
     */
    private void toggleBooking(List<Epg> x, int position, View view)
    {
        Epg interimEpg = x.get(position);
        // Builds full date-time strings from the entry's date and its hour-minute times; a start
        // of 20:30 becomes the entry date followed by 20:30:00.
        String StartTime = interimEpg.getDate() + " " + interimEpg.getStartTime() + ":00";
        String endTime = interimEpg.getDate() + " " + interimEpg.getEndTime() + ":00";
        ImageView imageView = (ImageView) view.findViewById(R.id.small_player_item_flag);
        switch (interimEpg.getFlag())
        {
            case 3:
                Boolean b = EpgReserveManager.getInstance(getActivity()).isReserved(interimEpg.getId());
                // A logged-in user books through ReserveGateway on the server, while anyone else
                // goes to the local visitor store.
                if (LoginProxy.getInstance(getActivity()).isLoggedIn())
                {
                    if (b)
                    {
                        cancelBooking(interimEpg, StartTime, endTime, imageView);
                        imageView.setImageResource(R.drawable.btn_live_foxpor_item_ordered);
                    } else
                    {
                        bookProgram(interimEpg, StartTime, endTime, imageView);
                    }
                } else
                {
                    toggleBookingLocal(interimEpg, StartTime, endTime, imageView);
                }
                break;
            default:
        }
    }

    /**
     * Cancels on the server. The reserve store and the icon change only in onSuccess; every
     * failure path shows a retry toast.
     */
    private void cancelBooking(final Epg ix, final String StartTime, final String endTime, final ImageView imageView)
    {
        ReserveGateway.getInstance(getActivity()).cancelReserveEvent("" + ix.getId(), 10000, 10000,
                new UserStateListener()
                {
                    @Override
                    public void onPrepare(String message)
                    {

                    }

                    @Override
                    public void onFail(int retCode)
                    {
                        // A return code of -2 also logs the user out before the toast is shown.
                        if (retCode == -2)
                        {
                            LoginProxy.getInstance(getActivity()).onLogout();
                        }
                        showToast("取消预约失败,请重试！");

                    }

                    @Override
                    public void onExection(Exception e)
                    {
                        showToast("取消预约失败,请重试！");
                    }

                    @Override
                    public void onSuccess()
                    {
                        PlayerController.getInstance().updatePlayState(true, 2, null, null);
                        showToast("已取消预约");
                        // Removes a copy that carries the full date-time strings, matching the
                        // form used when the booking was added.
                        EpgReserveManager.getInstance(getActivity()).removeUserReserve(
                                copyEpgWithTimes(ix, StartTime, endTime));
                        imageView.setImageResource(R.drawable.btn_live_foxpor_item_order);
                    }
                });
    }

    /**
     * Books on the server. The reserve store and the icon change only on success; a return code of
     * -2 logs the user out, and any failure shows a retry toast.
     */
    private void bookProgram(final Epg x, final String StartTime, final String endTime, final ImageView imageView)
    {
        ReserveGateway.getInstance(getActivity()).reserveEvent("" + x.getId(), 10000, 10000, new UserStateListener()
        {

            @Override
            public void onPrepare(String message)
            {

            }

            @Override
            public void onFail(int retCode)
            {
                if (retCode == -2)
                {
                    LoginProxy.getInstance(getActivity()).onLogout();
                }
                showToast("预约失败，请重试！");
            }

            @Override
            public void onExection(Exception e)
            {
                showToast("预约失败，请重试！");
            }

            @Override
            public void onSuccess()
            {
                PlayerController.getInstance().updatePlayState(true, 2, null, null);
                showToast("预约成功！");
                EpgReserveManager.getInstance(getActivity()).addUserReserve(copyEpgWithTimes(x, StartTime, endTime));
                imageView.setImageResource(R.drawable.btn_live_foxpor_item_ordered);
            }
        });
    }

    /**
     * Toggles a booking kept only on the device. Whether the entry is already booked decides
     * between removing and adding it, and the icon is switched to match.
     */
    private void toggleBookingLocal(Epg ix, String StartTime, String endTime, ImageView imageView)
    {
        // When AppConfig2.guestAccessEnabled is false, visitors cannot book and are asked to log in instead.
        if (AppConfig2.guestAccessEnabled)
        {
            if (EpgReserveManager.getInstance(getActivity()).isReserved(ix.getId()))
            {
                showToast("已取消预约");
                EpgReserveManager.getInstance(getActivity())
                        .removeVisitorReserve(copyEpgWithTimes(ix, StartTime, endTime));
                imageView.setImageResource(R.drawable.btn_live_foxpor_item_order);
            } else
            {
                showToast("预约成功！");
                EpgReserveManager.getInstance(getActivity())
                        .addVisitorReserve(copyEpgWithTimes(ix, StartTime, endTime));
                imageView.setImageResource(R.drawable.btn_live_foxpor_item_ordered);
            }
            // Runs after either branch, so PlayerController hears about both adding and removing a
            // booking.
            PlayerController.getInstance().updatePlayState(true, 2, null, null);
        } else
        {
            LoginAlertHelper.getInstance(getActivity()).showLoginAlert();
        }
    }

    /**
     * Returns false when the channel exists and has lookback flag 0. Otherwise it returns true
     * only when the entry's event flag is exactly "1"; "0" and any other value give false.
     */
    private boolean canPlayback(List<Epg> x, Tv tv, int position)
    {
        if (tv != null && tv.getLookbackFlag() == 0)
        {
            return false;
        } else
        {
            if (x.get(position).getEventFlag().equals("0"))
            {

            } else if (x.get(position).getEventFlag().equals("1"))
            {
                return true;
            }
            return false;
        }
    }

    /**
     * Builds a new Epg with the id, service, name and image of the source and the given full start
     * and end strings. Any other field is left at its default.
     */
    private Epg copyEpgWithTimes(Epg ix, String startTime, String endTime)
    {
        Epg epg = new Epg();
        epg.setId(ix.getId());
        epg.setStartTime(startTime);
        epg.setEndTime(endTime);
        epg.setServiceID(ix.getServiceID());
        epg.setServiceName(ix.getServiceName());
        epg.setEventName(ix.getEventName());
        epg.setImageLink(ix.getImageLink());
        return epg;
    }

    /**
     * Used for message 5. Every queued message of the same type is removed before a new one is
     * posted 500 ms later, so only the latest request runs.
     */
    private void sendDelayedMessage(int type, String str)
    {
        while (handler.hasMessages(type))
        {
            handler.removeMessages(type);
        }
        Message msg = new Message();
        msg.what = type;
        msg.obj = str;
        handler.sendMessageDelayed(msg, 500);
    }

    /**
     * Same replace-then-post pattern as sendDelayedMessage, with a 50 ms delay and the position
     * passed in a Bundle under "position", the key read by the message 2 handler.
     */
    private void sendPositionMessage(int type, int position)
    {
        while (handler.hasMessages(type))
        {
            handler.removeMessages(type);
        }
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        msg.setData(bundle);
        msg.what = type;
        handler.sendMessageDelayed(msg, 50);
    }

    /**
     * Clears the previous highlight, colors the cell at the position and shows its underline, then
     * scrolls the strip to it.
     */
    private void highlightPosition(int position)
    {
        Logs.i("横向日期的position  ：" + position);
        if (horizontalListView != null)
        {
            clearSelection();
            // focusItem may return null, for example before the strip has laid out its children.
            // The highlight is then skipped, but the scroll still happens.
            View currentView = horizontalListView.focusItem(position);
            if (currentView != null)
            {
                selectedDateView = (TextView) currentView.findViewById(R.id.text_list_item);
                selectedLineView = currentView.findViewById(R.id.line_view);
                if (getActivity() != null && isAdded())
                {
                    selectedDateView.setTextColor(getActivity().getResources().getColor(R.color.color_theme_main));
                    selectedLineView.setVisibility(View.VISIBLE);
                } else
                {
                    Logs.i("上下文为空");
                }
            }
            horizontalListView.scrollToItem(position);
        }
    }

    /**
     * Refreshes the program list adapter, not the date strip. Nothing happens before the first
     * bind has created programAdapter.
     */
    private void refreshDateAdapter()
    {
        if (programAdapter != null)
        {
            programAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Keeps a single loader instance and creates a fresh listener on each call. onDestroy removes
     * that listener, so the listener must stay in the field.
     */
    private void initEpgLoader(){
        if (epgLoader == null)
        {
            epgLoader = EpgListLoader.getInstance(getActivity());
        }
        epgLoadListener = new EpgListListener()
        {
            @Override
            public void onError(int type, Integer retCode, String errorText)
            {
                // retCode may be null; only -2 causes a logout, and every error path ends in
                // showEmptyState.
                if (retCode != null)
                {
                    if (retCode == -2)
                    {
                        LoginProxy.getInstance(getActivity()).onLogout();
                    }
                } else
                {
                    Logs.i("retCode is null");
                }
                showEmptyState();
            }

            @Override
            public void onEpgsLoaded(List<Epg> epgs, String date)
            {
                // The entries go into PlayerState first, because the item click handler and both
                // scroll helpers read them from there rather than from the adapter.
                playerData.setWeekEpgs(epgs);
                showEpgList(epgs);
                currentDate = date;
                PlaybackActionCollector.getInstance(getActivity()).updateEpgRange(epgs, date);
                // A jump requested by onPlaybackEvent type 3 is carried out only after the data for
                // that date has arrived.
                checkPendingJump(epgs);
            }
        };
        if (epgLoader != null)
        {
            epgLoader.addObserver(epgLoadListener);
        }
    }

    /**
     * A null or empty list shows the empty layout but, unlike showEmptyState, leaves
     * PlaybackActionCollector's range unchanged.
     */
    private void showEpgList(List<Epg> x)
    {
        if (x != null && x.size() > 0)
        {
            bindEpgList(x);
        } else
        {
            emptyLayout.setVisibility(View.VISIBLE);
            programListView.setVisibility(View.GONE);
        }
    }

    /**
     * Creates a new adapter on every load instead of updating the old one.
     */
    private void bindEpgList(List<Epg> epgs)
    {
        emptyLayout.setVisibility(View.GONE);
        programListView.setVisibility(View.VISIBLE);
        programAdapter = new EpgListAdapter(getActivity(), epgs);
        programListView.setAdapter(programAdapter);
        // On the first bind, the restore path (audio flag set) centers the playing entry and
        // clears the flag, while the normal path centers the first lookback entry. Every later
        // bind centers the playing entry.
        if (firstLoad)
        {
            if (playerData.isAudioOn())
            {
                scrollToPlaying();
                playerData.setAudioOn(false);
            } else
                scrollToPlayback();

            firstLoad = false;
        } else
            scrollToPlaying();
        programAdapter.notifyDataSetChanged();
    }

    /**
     * Plays the first entry at most once per pending request; the flag is cleared even when the
     * list is empty.
     */
    private void checkPendingJump(List<Epg> epgList)
    {
        if (pendingJump)
        {
            if (epgList != null && epgList.size() > 0)
                playFirstEpg(epgList);
            pendingJump = false;
        }
    }

    /**
     * Resets PlaybackActionCollector's range along with showing the empty layout, so no stale
     * range outlives a failed load.
     */
    private void showEmptyState()
    {
        PlaybackActionCollector.getInstance(getActivity()).resetEpgRange();
        emptyLayout.setVisibility(View.VISIBLE);
        programListView.setVisibility(View.GONE);
    }

    /**
     * Does nothing when there is no channel or when the date string consists only of digits.
     */
    private void downloadEpgData(Tv currentTv, String currentDate)
    {
        if (currentTv != null && !TextUtils.isDigitsOnly(currentDate))
        {
            // Ends the previous browse session before starting one for this channel, so each date
            // load opens a new session.
            PlaybackActionCollector.getInstance(getActivity()).endEpgBrowse();
            PlaybackActionCollector.getInstance(getActivity()).startEpgBrowse(currentTv);
            if (epgLoader != null)
            {
                Logs.i("下载对应的数据   ：  " + currentDate);
                epgLoader.loadDelayed(currentTv, currentDate);
            }
        }
    }

    private void onEpgsLoaded(List<Epg> epgList, String date)
    {
        if (epgList != null && epgList.size() > 0)
        {
            playerData.setWeekEpgs(epgList);
            showEpgList(epgList);
            currentDate = date;
            PlaybackActionCollector.getInstance(getActivity()).updateEpgRange(epgList, date);
            checkPendingJump(epgList);
        } else
        {
            showEmptyState();
        }
    }

    /**
     * Finds the entry whose id equals PlayerState's epg id and centers it, but only at index 4 or
     * later; a match at index 3 or earlier does not scroll, and the loop continues past it.
     */
    private void scrollToPlaying()
    {
        List<Epg> epgList = playerData.getWeekEpgs();

        if (epgList != null && epgList.size() > 0)
        {
            for (int i = 0; i < epgList.size(); i++)
            {
                Epg epg = epgList.get(i);
                if (epg != null)
                {
                    if (epg.getId().equals(playerData.getEpgId()))
                    {
                        if (i > 3)
                        {
                            ViewUtil2.scrollToCenter(i, programListView);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Centers the first flag-2 entry found at index 4 or later and makes it PlayerState's current
     * epg id. That id is what scrollToPlaying and the play methods compare against afterwards.
     */
    private void scrollToPlayback()
    {
        List<Epg> epgList = playerData.getWeekEpgs();

        if (epgList != null && epgList.size() > 0)
        {
            for (int i = 0; i < epgList.size(); i++)
            {
                Epg epg = epgList.get(i);
                if (epg != null)
                {
                    if (epg.getFlag() == 2)
                    {
                        if (i > 3)
                        {
                            playerData.setEpgId(epg.getId());
                            ViewUtil2.scrollToCenter(i, programListView);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Records play position 0, then plays entry 0 according to its flag: flag 1 as a live entry,
     * flag 2 through the current channel, and any other flag only shows a toast.
     */
    private void playFirstEpg(List<Epg> epgList)
    {
        if (epgList != null && epgList.size() > 0)
        {
            Epg epg = epgList.get(0);
            playerData.setPlayPosition(0);
            if (epg.getFlag() == 1)
            {
                PlayerLauncher.getInstance(getActivity()).playEpgWithTrack(isLandscape(), epg, "_", "", "9");
            } else if (epg.getFlag() == 2)
            {
                Tv tv = playerData.getCurrentTv();
                if (tv != null)
                {
                    PlayerLauncher.getInstance(getActivity()).playTvWithTrack(isLandscape(), tv, "_", "", "9");
                }
            } else
            {
                UiUtils.showToast(getActivity(), "此节目是预约节目");
            }
        } else
        {
            Logs.i("跳转隔天回看时epg列表为空");
        }
    }

    /**
     * Returns true only for landscape; portrait and any other orientation value give false.
     */
    private boolean isLandscape()
    {
        boolean orientation = false;
        switch (getResources().getConfiguration().orientation)
        {
            case Configuration.ORIENTATION_LANDSCAPE:// 横
                orientation = true;
                break;
            case Configuration.ORIENTATION_PORTRAIT:// 竖
                orientation = false;
                break;
        }
        return orientation;
    }

    /**
     * Always recenters the playing entry first. With state true and type 1, the strip is reset to
     * DEFAULT_POSITION and that date is loaded; with state false, only the list is refreshed.
     */
    @Override
    public void onPlayInfo(boolean state, int type, Tv tv, Epg epg, VOD vod, int examStatus)
    {
        scrollToPlaying();
        if (state)
        {
            if (type == 1)
            {
                Tv curTv = playerData.getCurrentTv();
                List<DateItem> tx = playerData.getChannelList();
                // Needs at least 7 dates so that DEFAULT_POSITION (6) is a valid index.
                if (curTv != null && tx != null && tx.size() > DEFAULT_POSITION)
                {
                    highlightPosition(DEFAULT_POSITION);
                    downloadEpgData(curTv, tx.get(DEFAULT_POSITION).getDate());
                    refreshDateAdapter();
                }
            }
        } else
        {
            refreshDateAdapter();
        }
    }

    /**
     * Closes the browse session and detaches the listener so that the shared loader no longer
     * calls into this fragment.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        PlaybackActionCollector.getInstance(getActivity()).endEpgBrowse();
        if (epgLoader != null && epgLoadListener != null)
        {
            epgLoader.removeObserver(epgLoadListener);
        }
    }

    /**
     * A failed refresh redraws the list. Type 8 with a current channel rebuilds the date strip
     * from the sorted list, highlights DEFAULT_POSITION after 50 ms and loads that date.
     */
    @Override
    public void onRefresh(boolean success, int type, List<Epg> epgList, List<Tv> tvList)
    {
        Logs.i("onOrderState  state :" + success + "    type  :" + type);
        if (!success)
            refreshDateAdapter();
        if (type == 8 && playerData.getCurrentTv() != null)
        {
            List<DateItem> tx = playerData.getChannelList();
            List<DateItem> tx2 = playerData.getSortedChannels();
            // The sorted list must be non-empty and the date list must have more than 6 items
            // before anything is rebuilt.
            if (tx2 != null && tx2.size() > 0 && tx != null && tx.size() > DEFAULT_POSITION)
            {
                dateAdapter = new HorizontalListAdapter(getActivity(), tx2);
                horizontalListView.setAdapter(dateAdapter);
                handler.sendEmptyMessageDelayed(1, 50);
                downloadEpgData(playerData.getCurrentTv(), tx.get(DEFAULT_POSITION).getDate());
            }
        }
    }

    /**
     * When the audio flag is set, reopens the guide on the date of PlayerState's current epg;
     * without an epg or any dates, the flag is cleared instead.
     */
    private void restorePlayback()
    {
        if (playerData.isAudioOn())
        {
            List<DateItem> tx = playerData.getChannelList();
            Epg epg = playerData.getCurrentEpg();
            if (epg != null && tx != null && tx.size() > 0)
            {
                Logs.i("小播放器下的    ：" + epg.getStartTime());
                // The date is the text before the first space of the start time.
                String date = epg.getStartTime().split(" ")[0];
                playerData.setPlaybackEpg(epg);
                selectDate(date);
            } else
            {
                playerData.setAudioOn(false);
            }
        } else
        {
            Logs.i("直播一级界面进入 " + playerData.isAudioOn());
        }
    }

    /**
     * Maps a date string to its index among the first ten dates and requests it. This needs at
     * least 10 dates and a current channel; otherwise nothing happens.
     */
    private void selectDate(String dateStr)
    {
        Tv tv = playerData.getCurrentTv();
        List<DateItem> tx = playerData.getChannelList();
        if (tx != null && tx.size() > 9 && tv != null)
        {
            String date0 = tx.get(0).getDate();
            String date1 = tx.get(1).getDate();
            String date2 = tx.get(2).getDate();
            String date3 = tx.get(3).getDate();
            String date4 = tx.get(4).getDate();
            String date5 = tx.get(5).getDate();
            String date6 = tx.get(6).getDate();
            String date7 = tx.get(7).getDate();
            String date8 = tx.get(8).getDate();
            String date9 = tx.get(9).getDate();
            Logs.i("记录的时间   ：" + dateStr + "  自己的日期第 前三天   ：" + date0 + "   " + date1 + "   " + date2 + "   "
                    + date3);
            // The first match in order 0 to 9 wins. A date matching entry 4, for example, calls
            // requestDateAt with index 4.
            if (date0.equals(dateStr))
            {
                requestDateAt(tv, dateStr, 0);
            } else if (date1.equals(dateStr))
            {
                requestDateAt(tv, dateStr, 1);
            } else if (date2.equals(dateStr))
            {
                requestDateAt(tv, dateStr, 2);
            } else if (date3.equals(dateStr))
            {
                requestDateAt(tv, dateStr, 3);
            } else if (date4.equals(dateStr))
            {
                requestDateAt(tv, dateStr, 4);
            } else if (date5.equals(dateStr))
            {
                requestDateAt(tv, dateStr, 5);
            } else if (date6.equals(dateStr))
            {
                requestDateAt(tv, dateStr, 6);
            } else if (date7.equals(dateStr))
            {
                requestDateAt(tv, dateStr, 7);
            } else if (date8.equals(dateStr))
            {
                requestDateAt(tv, dateStr, 8);
            } else if (date9.equals(dateStr))
            {
                requestDateAt(tv, dateStr, 9);
            } else
            {
                Logs.i("播放记录的节目的日期为空 ：" + dateStr);
                // An unmatched date falls back to DEFAULT_POSITION and loads that entry's date
                // instead of the requested one.
                requestDateAt(tv, tx.get(DEFAULT_POSITION).getDate(), DEFAULT_POSITION);
            }
        }
    }

    /**
     * Highlights the index through message 2 and starts the load. It does nothing until
     * initDateAdapter has created dateAdapter.
     */
    private void requestDateAt(Tv currentTv, String dateStr, int index)
    {
        if (dateAdapter != null && currentTv != null && dateStr != null)
        {
            sendPositionMessage(2, index);
            downloadEpgData(currentTv, dateStr);
        }
    }

    @Override
    public void onBackClick()
    {
    }

    /**
     * With fast forward allowed, entering fullscreen ends the browse session and leaving it starts
     * a new one for the current channel. Otherwise the session is always ended.
     */
    @Override
    public void onFullscreenChanged2(boolean isFullscreen)
    {
        if (playerData.isCanFastForward())
        {
            if (isFullscreen)
            {
                PlaybackActionCollector.getInstance(getActivity()).endEpgBrowse();
            } else
            {
                Tv tv = playerData.getCurrentTv();
                if (tv != null)
                {
                    PlaybackActionCollector.getInstance(getActivity()).startEpgBrowse(tv);
                }
                List<Epg> epgList = playerData.getEpgList();
                // Uses PlayerState's getEpgList rather than the week list, together with the last
                // loaded date, which is still null if no load has completed.
                PlaybackActionCollector.getInstance(getActivity()).updateEpgRange(epgList, currentDate);
            }
        } else
        {
            PlaybackActionCollector.getInstance(getActivity()).endEpgBrowse();
            Log.i("TGH", "隐藏");
        }

    }

    /**
     * Type 2 only moves to the date. Type 3 also arms pendingJump, and any other type is ignored.
     */
    @Override
    public void onPlaybackEvent(int type, String dateStr)
    {

        if (type == 2)
        {
            selectDate(dateStr);
        } else if (type == 3)
        {
            // The flag must be set before selectDate, because the load it starts reads the flag
            // when its result arrives.
            pendingJump = true;
            selectDate(dateStr);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Page start and end are reported in pairs, through onResume and onPause.
        PageTracker.onPageStart(getClass());
    }

    @Override
    public void onPause()
    {
        super.onPause();
        PageTracker.onPageEnd(getClass());
    }
}
