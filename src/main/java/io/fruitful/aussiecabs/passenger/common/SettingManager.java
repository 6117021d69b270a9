/*
 * A lazily created singleton that keeps, in memory only, the news ids marked as read.
 * shouldShowWhatsNew is true for any id not yet passed to markedNewsAsRead, and clear forgets them
 * all. Nothing is saved, so each new process starts with an empty list.
 */
package io.fruitful.aussiecabs.passenger.common;

import java.util.ArrayList;

/**
 * used to save status of ui elements like which News item was clicked.
 */
public class SettingManager {
    private static SettingManager instance;
    private ArrayList<Integer> readNewsIds;

    private SettingManager() {
        readNewsIds = new ArrayList<>();
    }

    public static SettingManager getInstance() {
        if (instance == null) {
            instance = new SettingManager();
        }

        return instance;
    }

    public boolean shouldShowWhatsNew(Integer newsId) {
        return !readNewsIds.contains(newsId);
    }

    public void markedNewsAsRead(Integer newsId) {
        // Marking the same id twice adds it twice; contains gives the same answer either way.
        readNewsIds.add(newsId);
    }

    public void clear() {
        readNewsIds = new ArrayList<>();
    }
}
