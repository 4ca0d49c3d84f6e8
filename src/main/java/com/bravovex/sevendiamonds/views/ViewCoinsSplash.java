package com.bravovex.sevendiamonds.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.bravovex.sevendiamonds.callbacks.Marker;
import com.bravovex.sevendiamonds.model.Coin;

import java.util.ArrayList;
import java.util.List;

/**
 * Coins thrown up from below the bottom edge that fall back out of sight. The owner redraws it
 * every frame; each draw moves every coin to where its own clock puts it.
 */
public class ViewCoinsSplash
        extends View {
    private final List<Coin> coins = new ArrayList<>();
    /**
     * Set by setup, so it is null until the coins exist.
     */
    private Marker owner;

    public ViewCoinsSplash(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Needs the measured size, so it runs after the first layout.
     */
    public void setup(int count, Marker owner) {
        this.owner = owner;
        // Before the first layout the measured size is 0 by 0.
        Rect bounds = new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight());

        for (int i = 0; i < count; i++) {
            // Coin.create works out each coin's speed itself and does not use the velocity.
            coins.add(Coin.create(getContext(), bounds, 0d));
        }
    }

    public void start() {
        // One shared start time, so all the coins are thrown together.
        long now = System.currentTimeMillis();

        for (Coin coin : coins) {
            coin.setStartedTime(now);
        }
    }

    public boolean isFinished() {
        // Before setup there are no coins, and an empty list would otherwise count as finished.
        if (owner == null) {
            return false;
        }

        for (Coin coin : coins) {
            if (!coin.isOutOfBounds()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Drawing also advances the coins, so each onDraw is one frame step.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        for (Coin coin : coins) {
            coin.move();
            Bitmap bitmap = coin.getBitmap();
            Matrix matrix = coin.getMatrix();

            // Only spinning coins have a matrix: turned about the bitmap's centre, then placed.
            if (matrix == null) {
                canvas.drawBitmap(bitmap, coin.getPositionX(), coin.getPositionY(), null);
            } else {
                // The modulo keeps the stored angle below 360 however long the coin spins.
                coin.setSpin((coin.getSpin() + coin.getSpinStep()) % 360);
                matrix.setRotate(coin.getSpin(), bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
                matrix.postTranslate(coin.getPositionX(), coin.getPositionY());
                canvas.drawBitmap(bitmap, matrix, null);
            }
        }
    }
}
