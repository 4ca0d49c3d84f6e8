/*
 * Models one coin thrown up from below the screen and pulled back down, drawn with one of eleven
 * shared drawables. create picks a random image, launch angle and peak height, derives the launch
 * speed so the arc reaches that height, and records the start time. move then recomputes the
 * position from the clock alone, so nothing builds up from frame to frame. isOutOfBounds tells the
 * caller when the coin has dropped back past its start row or left the sides.
 */
package com.bravovex.sevendiamonds.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;

import com.bravovex.sevendiamonds.R;
import com.bravovex.sevendiamonds.util.BitmapLoader;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Coin extends JsonEntity {
    /**
     * Drawables a coin may show. create picks one uniformly by index, and the same index selects
     * the cached Bitmap in bitmaps.
     */
    private static final int[] coinResIds = {
            R.drawable.bg_coin_1,
            R.drawable.bg_coin_2,
            R.drawable.bg_coin_3,
            R.drawable.bg_coin_4,
            R.drawable.bg_coin_5,
            R.drawable.bg_coin_6,
            R.drawable.bg_coin_7,
            R.drawable.bg_coin_8,
            R.drawable.bg_coin_9,
            R.drawable.bg_coin_10,
            R.drawable.bg_coin_11
    };

    /**
     * Static cache parallel to coinResIds and filled lazily in create, so coins using the same
     * drawable share one decoded Bitmap.
     */
    private static final Bitmap[] bitmaps = new Bitmap[coinResIds.length];

    @SerializedName("id")
    @Expose
    private int id = -1;

    @SerializedName("image_res_id")
    @Expose
    private int imageResId;

    @SerializedName("speed")
    @Expose
    private double speed;

    @SerializedName("moving_angle")
    @Expose
    private double movingAngle;

    @SerializedName("current_position_x")
    @Expose
    private int positionX;

    @SerializedName("current_position_y")
    @Expose
    private int positionY;

    @SerializedName("current_origin_x")
    @Expose
    private int originX;

    @SerializedName("current_origin_y")
    @Expose
    private int originY;

    @SerializedName("started_time")
    @Expose
    private long startedTime;

    /**
     * Horizontal and vertical launch speed components, set in create from movingAngle and speed
     * and read by move, in pixels per time unit.
     */
    private double speedY;
    private double speedX;

    private Bitmap bitmap;
    /**
     * Non-null only for coins that create chooses to spin; spinStep stays 0 otherwise.
     */
    private Matrix matrix = null;
    private int spin;
    private int spinStep;


    @Override
    protected JsonEntity loadFrom(Bundle savedState, String suffix, int position) {
        return loadSelf(savedState, suffix, position);
    }

    @Override
    protected void saveTo(Bundle outState, String suffix, int position) {
        super.saveJson(outState, getClass(), suffix, position);
    }

    protected Coin loadSelf(Bundle savedState, String suffix, int position) {
        return super.loadJson(savedState, getClass(), suffix, position);
    }

    @Override
    public long getId() {
        return this.id;
    }

    public int getImageResId() {
        return this.imageResId;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }

    public double getSpeed() {
        return this.speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public double getMovingAngle() {
        return this.movingAngle;
    }

    public void setMovingAngle(double movingAngle) {
        this.movingAngle = movingAngle;
    }

    public int getPositionX() {
        return this.positionX;
    }

    public void setPositionX(int positionX) {
        this.positionX = positionX;
    }

    public int getPositionY() {
        return this.positionY;
    }

    public void setPositionY(int positionY) {
        this.positionY = positionY;
    }

    public int getOriginX() {
        return this.originX;
    }

    public void setOriginX(int originX) {
        this.originX = originX;
    }

    public int getOriginY() {
        return this.originY;
    }

    public void setOriginY(int originY) {
        this.originY = originY;
    }

    /**
     * Downward acceleration term in move. Twice this value, 235, appears in the speed formula in
     * create, which makes the peak height come out exactly as chosen.
     */
    private static final double gravityFactor = 117.5;

    /**
     * Length in milliseconds of one time unit of the flight formulas, so speeds and gravity are
     * per 530 ms rather than per second.
     */
    private static final double millisPerTimeUnit = 530d;

    /**
     * Launch angle bounds in radians, roughly 78° to 106°, on both sides of π/2. Angles below π/2
     * have a positive cosine and drift right; angles above drift left.
     */
    private static final double angleMin = 1.3659098493868667;
    private static final double angleMax = 1.8479956785822313;

    public static Coin create(Context context, Rect screenRect, double velocity) {
        Coin coin = new Coin();

        // Peak height in pixels, drawn from [bottom/2, bottom), where bottom/2 is integer
        // division. With bottom = 1000 the height falls between 500 and 1000.
        double coinHeight = screenRect.bottom / 2 + Math.random() * screenRect.bottom / 2.0;
        int index = (int)(Math.random() * coinResIds.length);

        coin.setOriginX(screenRect.right / 2);
        // Starts up to 500 px below the bottom edge, so the coin rises into view rather than
        // appearing on it.
        coin.setOriginY(screenRect.bottom + (int)(Math.random() * 500d));

        coin.setImageResId(coinResIds[index]);
        coin.setMovingAngle(angleMin + (angleMax - angleMin) * Math.random());

        double yFactor = Math.pow(Math.sin(coin.getMovingAngle()), 2);

        // The start time anchors move, so a coin restored with this value resumes its arc relative
        // to the wall clock.
        coin.setStartedTime(System.currentTimeMillis());
        // Because speed² · sin²θ = 2 · 235 · h, the vertical component is sqrt(470 · h). The arc
        // in move then peaks after speedY / 235 units, at a rise of exactly h. For h = 800: speedY
        // ≈ 613, and the peak comes after about 2.61 units, or about 1383 ms.
        coin.setSpeed(Math.abs(Math.sqrt(coinHeight * 2 * 235.0 / yFactor)));

        // speedY is the sine part, for vertical motion, and speedX the cosine part, for horizontal
        // motion.
        coin.speedY = Math.sin(coin.getMovingAngle()) * coin.getSpeed();
        coin.speedX = Math.cos(coin.getMovingAngle()) * coin.getSpeed();

        // Decodes each drawable only on first use; later coins with the same index reuse it.
        if(bitmaps[index] == null) {
            bitmaps[index] = BitmapLoader.loadBitmap(context.getResources(), coin.getImageResId(), -1);
        }

        coin.setBitmap(bitmaps[index]);

        // spin
        if ((int)(Math.random() * 10) % 2 == 0) {
            // Even draws (0, 2, 4, 6, 8 out of 0 to 9) give the coin a Matrix and a spin step from
            // 1 to 15; the rest keep a null matrix.
            coin.setMatrix(new Matrix());
            coin.setSpinStep((int) (Math.random() * 15) + 1);
        }

        // The position starts at the origin, so the coin can be drawn and bounds-checked before
        // its first move.
        coin.setPositionX(coin.getOriginX());
        coin.setPositionY(coin.getOriginY());

        return coin;
    }

    public void setMatrix(Matrix matrix) {
        this.matrix = matrix;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public void move() {
        // Elapsed time is measured in 530 ms units from startedTime rather than summed per frame,
        // so skipped frames do not change the path.
        double elapsedTime = (double)(System.currentTimeMillis() - getStartedTime()) / millisPerTimeUnit;
        setPositionX(getOriginX() + (int)(this.speedX * elapsedTime));
        // Screen y grows downward, so the height above the origin, speedY·t − 117.5·t², is
        // subtracted from originY. The casts truncate toward zero.
        setPositionY(getOriginY() - (int)(this.speedY * elapsedTime - (Math.pow(elapsedTime, 2) * gravityFactor)));
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public long getStartedTime() {
        return startedTime;
    }

    public void setStartedTime(long startedTime) {
        this.startedTime = startedTime;
    }

    /**
     * At launch y equals originY, so a fresh coin is not out. The coin is out once it falls below
     * that row, or once x leaves [0, 2·originX]. Since originX is half of screenRect.right, that
     * span is about the screen width.
     */
    public boolean isOutOfBounds() {
        return  getPositionY() > getOriginY() ||
                getPositionX() < 0 ||
                getPositionX() > getOriginX() * 2;
    }

    public int getSpin() {
        return spin;
    }

    public void setSpin(int spin) {
        this.spin = spin;
    }

    public int getSpinStep() {
        return spinStep;
    }

    public void setSpinStep(int spinStep) {
        this.spinStep = spinStep;
    }
}
