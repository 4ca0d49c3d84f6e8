package com.bravovex.sevendiamonds.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import com.bravovex.sevendiamonds.R;

/**
 * Holds one mini game tile, whose layout root is the tile's ImageButton.
 */
public class MiniGameViewHolder
        extends RecyclerView.ViewHolder {
    public final ImageButton imageButton;

    public MiniGameViewHolder(View itemView) {
        super(itemView);
        // Throws ClassCastException if that view stops being an ImageButton; the tests also cast
        // itemView itself.
        imageButton = (ImageButton) itemView.findViewById(R.id.imgBtnMiniGameItem);
    }
}
