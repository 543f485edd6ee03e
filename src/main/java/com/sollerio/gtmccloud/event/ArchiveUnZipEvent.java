/*
 * Immutable carrier of a row id, an unzip state code and a progress value, read through getters.
 */
package com.sollerio.gtmccloud.event;

/**
 * Progress of unzipping one archive row (id = the row id).
 */
public class ArchiveUnZipEvent {
    private Long id;
    private int state;
    private float progress;

    public ArchiveUnZipEvent(Long id, int state, float progress, String name) {
        this.id = id;
        this.state = state;
        this.progress = progress;
    }

    public Long getId() {
        return id;
    }

    public int getState() {
        return state;
    }

    public float getProgress() {
        return progress;
    }
}
