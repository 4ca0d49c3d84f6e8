/*
 * Base for entities that travel as JSON through one shared Gson instance, both when parsed from
 * configuration strings with fromJson and when kept in an Android Bundle. writeList stores a count
 * under a suffix key, and each element writes itself as JSON under a key built from entityName and
 * its index. readList reads the count back and uses a throwaway instance of the class to load each
 * element from the same keys. Subclasses implement loadFrom and saveTo, normally by calling
 * loadJson and saveJson with their own class.
 */
package com.bravovex.sevendiamonds.model;

import android.os.Bundle;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public abstract class JsonEntity {
    /**
     * Created on first use by gson() and reused for every later call.
     */
    private static Gson gson;
    public static final String EXTRA_KEY = null;

    private static Gson gson() {
        if(gson == null) {
            gson = new Gson();
        }

        return gson;
    }

    public static<T extends JsonEntity> T fromJson(String json, Type typeOfT) {
        return gson().fromJson(json, typeOfT);
    }

    /**
     * Returns an empty list when the count key is missing. If the class cannot be instantiated, it
     * returns the list as loaded so far. Entries whose JSON key is absent come back as null
     * elements.
     */
    public static<T extends JsonEntity> List<T> readList(Bundle savedState, Class<T> objectType, String suffix) {
        int count = savedState.getInt("extra_count_" + suffix, 0);
        List<T> result = new ArrayList<T>(count);
        T instance;

        try {
            // The prototype is used only to call loadFrom and entityName, and it needs an
            // accessible no-argument constructor.
            instance = objectType.newInstance();

            if(instance != null) {
                for (int i = 0; i < count; i++) {
                    // Element keys use entityName, not suffix; suffix only keys the count.
                    result.add((T)instance.loadFrom(savedState, instance.entityName(), i));
                }
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return result;
    }

    public static<T extends JsonEntity> void writeList(Bundle savedState, List<T> list, String suffix) {
        int count = (list == null) ? 0 : list.size();

        savedState.putInt("extra_count_" + suffix, count);

        if(list != null) {
            for (int i = 0; i < count; i++) {
                // Each element lands under json_<entityName>_<i>, for example json_AJsonEntity_0
                // for the first element of a class that keeps the default name.
                list.get(i).saveTo(savedState, list.get(i).entityName(), i);
            }
        }
    }

    public long getId() {
        return 0;
    }

    protected abstract <T extends JsonEntity> T loadFrom(Bundle savedState, String suffix, int position);

    protected abstract void saveTo(Bundle outState, String suffix, int position);

    /**
     * For example, key("json", "AJsonEntity", 2) gives "json_AJsonEntity_2".
     */
    protected String key(String prefix, String suffix, int position) {
        return prefix + "_" + suffix + "_" + String.valueOf(position);
    }

    protected void saveJson(Bundle outState, Type type, String suffix, int position) {
        String json = gson().toJson(this, type);

        outState.putString(key("json", suffix, position), json);
    }

    /**
     * A missing key yields a null string, for which Gson returns null instead of throwing.
     */
    protected<T extends JsonEntity> T loadJson(Bundle savedState, Type type, String suffix, int position) {
        String json = savedState.getString(key("json", suffix, position));
        return gson().fromJson(json, type);
    }

    @Override
    public String toString() {
        return gson().toJson(this, getClass());
    }

    protected String entityName() {
        return "AJsonEntity";
    }
}
