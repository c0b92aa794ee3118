package com.fm.android.studentscard.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A place type the lists can be filtered by, and whether the user has it applied.
 */
public class Filter extends RealmObject {

    @PrimaryKey
    private String filterName;
    private boolean isApplied;

    public String getFilterName() {
        return filterName;
    }

    public boolean isApplied() {
        return isApplied;
    }

    public void setApplied(boolean applied) {
        isApplied = applied;
    }
}
