/*
 * Describes a named sound from the configuration, with its raw resource name and looping flag, and
 * owns the MediaPlayer built from them. Rule.validate or Rule.loadSounds call loadPlayer for each
 * sound and index it by id, and callers then reach the player through Rule.
 */
package com.bravovex.sevendiamonds.model;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;

import com.bravovex.sevendiamonds.util.BitmapLoader;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Sound extends JsonEntity {
    @SerializedName("id")
    @Expose
    private int id;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("looping")
    @Expose
    private boolean looping;

    @SerializedName("res")
    @Expose
    private String res;

    /**
     * Transient, so Gson neither writes nor reads them. After parsing they are null and 0 until
     * loadPlayer runs.
     */
    private transient MediaPlayer player;
    private transient int loadedId;

    @Override
    protected JsonEntity loadFrom(Bundle savedState, String suffix, int position) {
        return loadSelf(savedState, suffix, position);
    }

    @Override
    protected void saveTo(Bundle outState, String suffix, int position) {
        super.saveJson(outState, getClass(), suffix, position);
    }

    protected Sound loadSelf(Bundle savedState, String suffix, int position) {
        return super.loadJson(savedState, getClass(), suffix, position);
    }

    @Override
    public long getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getRes() {
        return res;
    }

    public int getLoadedId() {
        return loadedId;
    }

    public void setLoadedId(int loadedId) {
        this.loadedId = loadedId;
    }

    /**
     * Does nothing when res is empty, so the player stays null and callers must check for it.
     * MediaPlayer.create returns null on failure, which also leaves the player null.
     */
    public static void loadPlayer(Context context, Sound sound) {
        if(!TextUtils.isEmpty(sound.getRes())) {
            // The resource id is stored even if creating the player then fails.
            sound.setLoadedId(BitmapLoader.loadSoundId(sound.getRes(), context));
            sound.player = MediaPlayer.create(context, sound.getLoadedId());
            if(sound.player != null) {
                sound.player.setLooping(sound.isLooping());
            }
        }
    }

    public MediaPlayer getPlayer() {
        return player;
    }

    public boolean isLooping() {
        return looping;
    }
}
