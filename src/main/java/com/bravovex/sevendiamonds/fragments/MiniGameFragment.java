/*
 * Shows a grid of Reward items for a mini game and tracks which ones the player selects. The
 * items, column count and dialog id travel as fragment arguments. onCreateView reads them, numbers
 * the items, and sets up the grid. The adapter is only built after the first layout pass, once the
 * grid width is known. Selecting an item collects the selected items that share its type into a
 * three-slot array. isSelectionMatching reports whether all three slots match. Winning items go to
 * the host activity's GameCallback. Short effects play through a SoundPool that lives as long as
 * the view. Looping music runs between onResume and onPause and is released on detach.
 */
package com.bravovex.sevendiamonds.fragments;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.bravovex.sevendiamonds.R;
import com.bravovex.sevendiamonds.adapters.GameItemAdapter;
import com.bravovex.sevendiamonds.decorations.GridSpacingDecoration;
import com.bravovex.sevendiamonds.callbacks.GameCallback;
import com.bravovex.sevendiamonds.callbacks.MiniGameCallback;
import com.bravovex.sevendiamonds.model.JsonEntity;
import com.bravovex.sevendiamonds.model.Reward;
import com.bravovex.sevendiamonds.util.Preferences;
import com.bravovex.sevendiamonds.views.MiniGameRecyclerView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * This is the mini game dialog class.
 */
public class MiniGameFragment extends BaseFragment implements MiniGameCallback {
    
    /**
     * the dialogId is to identify a particular dialog.
     */
    private int dialogId;
    /**
     * Receives this fragment as its MiniGameCallback, so it can call back into selection and sound
     * methods.
     */
    private MiniGameRecyclerView recyclerView;

    private List<Reward> items;
    /**
     * Three slots that are refilled on each new selection with the selected items of that item's
     * type, in list order. Slots stay null when fewer than three exist.
     */
    private Reward[] selectedItems;
    /**
     * Sets the grid's span count and is the divisor for the cell width. It defaults to 5 when
     * there are no arguments.
     */
    private int columns;
    private MediaPlayer musicPlayer;
    private AudioManager audioManager;
    private SoundPool soundPool;
    /**
     * These are the ids returned by SoundPool.load. The play methods use them, and the stream id
     * of each play is stored in the item's count.
     */
    private int spinSoundId, endSoundId;

    private Comparator<? super Reward> itemComparator = new ItemComparator(this);

    public MiniGameFragment() {

    }

    /**
     * The items are written under the key "ModMiniGameItem", and onCreateView must read them back
     * with the same key.
     */
    public static MiniGameFragment newInstance(List<Reward> items, int columns, int dialogId) {
        MiniGameFragment fragment = new MiniGameFragment();
        // set arguments here
        Bundle args = new Bundle();
        args.putInt("EXTRA_COLUMNS", columns);
        args.putInt("EXTRA_DIALOG_ID", dialogId);
        JsonEntity.writeList(args, items, "ModMiniGameItem");
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dlg_mini_game, container, false);

        // Without arguments the grid starts empty, with 5 columns and dialog id 0.
        if(getArguments() != null) {
            items = JsonEntity.readList(getArguments(), Reward.class, "ModMiniGameItem");
            columns = getArguments().getInt("EXTRA_COLUMNS");
            dialogId = getArguments().getInt("EXTRA_DIALOG_ID");
        }
        else {
            items = new ArrayList<>();
            columns = 5;
            dialogId = 0;
        }

        // set an internal row number as identification purpose
        for(int i=0;i<items.size();i++) {
            // Each item's order becomes its list index, 0 to n-1, which is the value
            // ItemComparator sorts by. This changes the Reward objects that were just read.
            items.get(i).setOrder(i);
        }

        recyclerView = (MiniGameRecyclerView) rootView.findViewById(R.id.rvGameItems);
        // A vertical grid whose span count is the column count, so items fill row by row.
        GridLayoutManager layoutManager = new GridLayoutManager(recyclerView.getContext(), columns, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setMiniGameCallback(this);

        // Cell size depends on the grid's measured width, which is not known until layout.
        // GridLayoutListener therefore creates the adapter later.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new GridLayoutListener(recyclerView));

        // Each new view starts with an empty selection.
        selectedItems = new Reward[3];

        // setup the sounds:
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        // A new pool is built each time the view is created, and onDestroyView releases it. Play
        // and stop must only be called while the view exists.
        soundPool = createSoundPool();
        spinSoundId = soundPool.load(getActivity(), R.raw.minigame_spin, 1);
        endSoundId = soundPool.load(getActivity(), R.raw.end_of_minigame, 1);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView builds a new pool with the view.
        soundPool.release();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Music only starts if sound is enabled at resume time. The player is created once and
        // reused after a pause, so it continues from where it stopped.
        if(Preferences.isSoundEnabled()) {
            if(musicPlayer == null) {
                musicPlayer = MediaPlayer.create(getActivity(), R.raw.minigame_music);
                musicPlayer.setLooping(true);
                musicPlayer.start();
            }
            else {
                musicPlayer.start();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(musicPlayer != null) {
            musicPlayer.pause();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared after release, so a later onResume creates a new player.
        if(musicPlayer != null) {
            musicPlayer.stop();
            musicPlayer.release();
            musicPlayer = null;
        }
    }

    @Override
    public boolean selectItem(Reward item) {
        // An item that is already selected is left as it is and returns false.
        if(!item.isSelected()) {
            item.setSelected(true);

            // check if this is a winning combination:
            if(selectedItems == null) {
                selectedItems = new Reward[3];
            }
            else {
                // The existing array is cleared in place, so a reference handed out by
                // getSelectedItems sees the new contents.
                for(int i=0;i<selectedItems.length;i++) {
                    selectedItems[i] = null;
                }
            }

            int selectCount = 0;
            // Scans the whole list in order, not only the new item. For example, if items 1, 4 and
            // 7 are selected and share a type, selecting 7 fills slots 0 to 2 and reaches the
            // triplet. Returning at three keeps the index inside the array.
            for(Reward ri : items) {
                if(ri != null) {
                    if(ri.isSelected() && ri.getType() == item.getType()) {
                        selectedItems[selectCount] = ri;
                        selectCount++;

                        if(selectCount == 3) {
                            // we have found a triplet:
                            onTripleMatched(item);
                            return true;
                        }
                    }
                }
            }

            // true means the item was newly selected, whether or not three matched.
            return true;
        }
        return false;
    }

    // no extra action on a triple match
    private void onTripleMatched(Reward item) {
    }

    @Override
    public Reward[] getSelectedItems() {
        // Returns the field itself, so later selections change what callers hold.
        return selectedItems;
    }

    @Override
    public boolean isSelectionMatching(Reward item) {
        // Every slot must hold an item of the given item's type. Any null slot or other type
        // returns false at once, so fewer than three matches never counts.
        if(selectedItems != null) {
            int selected = 0;
            for(Reward si : selectedItems) {
                if(si != null) {
                    if(si.getType() == item.getType()) {
                        selected++;
                    }
                    else {
                        return false;
                    }
                }
                else {
                    return false;
                }
            }
            if(selected == 3) {
                return true;
            }
        }

        return false;
    }

    private GameCallback getCallback() {
        // The host activity must implement GameCallback. Otherwise the cast throws
        // ClassCastException.
        return (GameCallback) getHostActivity();
    }

    @Override
    public void onWinningItem(Reward item) {
        // The winning item is passed to the host as a pending reward.
        getCallback().onPendingReward(item);
    }

    @Override
    public String getScreenName() {
        return "FragmentMiniGame";
    }

    @Override
    public String getTrackingName() {
        return "FragmentMiniGame";
    }

    /**
     * In SDK versions below 21 the old SoundPool constructor is supported.
     * In version 21 and higher, though, a SoundPool.Builder must be used.
     *
     * @return the SoundPool
     */
    private SoundPool createSoundPool() {
        // SoundPool.Builder is only available from API 21, so older devices use the deprecated
        // constructor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return createModernSoundPool();
        } else {
            return createLegacySoundPool();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected SoundPool createModernSoundPool() {
        // Marks the audio as game usage with music content. Up to three sounds may play at the
        // same time.
        AudioAttributes attributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build();

        return new SoundPool.Builder().setAudioAttributes(attributes).setMaxStreams(3).build();
    }

    protected SoundPool createLegacySoundPool() {
        // One stream at a time on the music stream, with a sample-rate quality of 0.
        return new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
    }

    @Override
    public void playSpinSound(Reward item) {
        if(Preferences.isSoundEnabled()) {
            // Plays at full left and right volume, priority 1, with no repeats, at normal rate.
            // The returned stream id is kept in the item's count so that stopSound can stop it
            // later.
            int streamId = soundPool.play(spinSoundId, 1, 1, 1, 0, 1f);
            item.setCount(streamId);
        }
    }

    @Override
    public void onItemReset(Reward item) {

    }

    @Override
    public void playEndSound(Reward item) {
        if(Preferences.isSoundEnabled()) {
            // A loop value of -1 repeats the sound until it is stopped, so stopSound must be
            // called with this item.
            int streamId = soundPool.play(endSoundId, 1, 1, 1,-1, 1f);
            item.setCount(streamId);
        }
    }

    @Override
    public void stopSound(Reward lastItem) {
        if(Preferences.isSoundEnabled()) {
            // Stops the stream whose id was stored in the item by the last play call.
            soundPool.stop(lastItem.getCount());
        }
    }

    /**
     * A one-time layout listener that attaches the adapter and cell spacing once the grid has a
     * width.
     */
    private class GridLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private final RecyclerView recycler;

        public GridLayoutListener(RecyclerView recycler) {
            this.recycler = recycler;
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onGlobalLayout() {
            // The listener removes itself first so it runs only once. Before API 16 the removal
            // method had the older name.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                recycler.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recycler.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            // Width divided by columns, truncated. For example, 500 px over 5 columns gives 100,
            // and each cell is built at 96 by 96, which is 4 px smaller than the column.
            int itemWidth = (int)((double)recyclerView.getWidth() / columns);
            GameItemAdapter adapter = new GameItemAdapter(items, itemWidth - 4, itemWidth - 4, MiniGameFragment.this);
            recyclerView.setAdapter(adapter);

            recyclerView.addItemDecoration(new GridSpacingDecoration(2, 2, columns));
        }
    }
}
