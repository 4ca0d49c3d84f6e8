/*
 * Shows a grid of reward tiles face down and turns them face up as the controller accepts
 * selections. A click passes the tile's Reward to the controller. If the controller accepts it,
 * the adapter records the tile's order as the pending position, locks input once the selection
 * matches, and rebinds every tile. Rebinding then starts a reveal animation on the one pending
 * tile, or a win animation on each selected tile the controller reports as matching. The animation
 * listeners and the delayed task in this package read the controller field directly to report
 * sounds, resets and the final winning tile.
 */
package com.bravovex.sevendiamonds.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.bravovex.sevendiamonds.R;
import com.bravovex.sevendiamonds.callbacks.MiniGameCallback;
import com.bravovex.sevendiamonds.holders.MiniGameViewHolder;
import com.bravovex.sevendiamonds.model.Reward;

import java.util.ArrayList;
import java.util.List;

public class GameItemAdapter
        extends RecyclerView.Adapter
        implements View.OnClickListener {
    private List<Reward> items;
    private int tileWidth;
    private int tileHeight;
    /**
     * Order of the tile just accepted by a click, or -1 when no reveal is waiting; reset to -1 as
     * soon as its reveal animation starts in bindTile.
     */
    private int pendingPosition = -1;
    /**
     * Set when a click produces a matching selection; while true, bindTile leaves face-down tiles
     * without a click listener.
     */
    private boolean inputLocked;

    /**
     * Package-private so the animation listeners and DelayedCardTask can reach it; it is checked
     * for null before each use.
     */
    MiniGameCallback controller;

    public GameItemAdapter(List<Reward> items,
                           int tileWidth,
                           int tileHeight,
                           MiniGameCallback controller) {
        // A null list becomes an empty one so getItemCount and bindTile need no null checks.
        this.items = items == null ? new ArrayList<>() : items;
        this.controller = controller;
        this.tileHeight = tileHeight;
        this.tileWidth = tileWidth;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTile((MiniGameViewHolder) holder, position);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        unbindTile((MiniGameViewHolder) holder);
    }

    public MiniGameViewHolder createHolder(ViewGroup parent, int viewType) {
        final View item = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_mini_game_item, parent, false);
        final ViewGroup.LayoutParams layout = item.getLayoutParams();

        // Forces each inflated tile to the fixed size given to the constructor; skipped if the
        // inflated view has no layout params.
        if (layout != null) {
            layout.width = tileWidth;
            layout.height = tileHeight;

            item.setLayoutParams(layout);
        }

        return new MiniGameViewHolder(item);
    }

    public void bindTile(MiniGameViewHolder holder, int position) {
        final Reward reward = items.get(position);

        // Resets rotation so a recycled holder starts upright whatever its earlier tile left
        // behind.
        holder.imageButton.setRotation(0);

        // A selected tile shows its reward image and takes no more clicks; a face-down tile shows
        // the tile back and carries its Reward in the tag for onClick.
        if (reward.isSelected()) {
            holder.imageButton.setOnClickListener(null);
            holder.imageButton.setImageResource(reward.getRes());
        } else {
            holder.imageButton.setImageResource(R.drawable.bg_tile);

            if (!inputLocked) {
                holder.imageButton.setTag(reward);
                holder.imageButton.setOnClickListener(this);
            } else {
                holder.imageButton.setOnClickListener(null);
            }
        }

        if (controller != null) {
            if (reward.isSelected()) {
                // Every rebind of a matching selected tile restarts the win animation; a
                // non-matching one animates only if it is the pending tile, and only once, because
                // pendingPosition is reset right after.
                if (controller.isSelectionMatching(reward)) {
                    startWinAnimation(holder.itemView, reward);
                } else {
                    // Compares a Reward order with an adapter position, so the reveal fires only
                    // when the two coincide.
                    if (pendingPosition == position) {
                        startRevealAnimation(holder.itemView, reward);

                        pendingPosition = -1;
                    }
                }
            }
        }
    }

    /**
     * Stops any reveal or win animation still running on a view that is being recycled.
     */
    public void unbindTile(MiniGameViewHolder holder) {
        holder.itemView.clearAnimation();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBtnMiniGameItem:
                if (controller != null) {
                    final Reward reward = (Reward) v.getTag();

                    // Only an accepted selection changes state; notifyDataSetChanged rebinds every
                    // tile so the new face, the input lock and the animations all take effect at
                    // once.
                    if (controller.selectItem(reward)) {
                        pendingPosition = reward.getOrder();

                        if (controller.isSelectionMatching(reward)) {
                            inputLocked = true;
                        }

                        notifyDataSetChanged();
                    }
                }

                break;
        }
    }

    /**
     * The listener plays the spin sound when the animation starts and reports the tile reset when
     * it ends.
     */
    private void startRevealAnimation(View target, Reward tile) {
        final Animation animation = AnimationUtils.loadAnimation(controller.getContext(), R.anim.anim_mini_game_reveal);
        animation.setAnimationListener(new RevealAnimationListener(this, tile));

        target.startAnimation(animation);
    }

    private void startWinAnimation(View target, Reward tile) {
        final Animation animation = AnimationUtils.loadAnimation(controller.getContext(), R.anim.anim_mini_game_win);
        animation.setAnimationListener(new WinAnimationListener(this, tile));

        target.startAnimation(animation);
    }
}
