/*
 * Marks a category entry as allowed (White, id 0) or blocked (Black, id 1). The int id is used for
 * hashing and for decoding transferred data.
 */
package com.evvania.libadminkit.settings.appcontrol;

public enum AppControlCategoryType {
    White(0),
    Black(1);

    private final int mId;

    private AppControlCategoryType(int id) {
        mId = id;
    }

    /**
     * Maps a transferred id back to its constant. Any value other than 0 or 1 throws
     * IllegalArgumentException, which readAppControlCategory catches so that only that entry is
     * skipped.
     */
    public static AppControlCategoryType valueOf(int value) {
        final AppControlCategoryType result;
        switch (value) {
            case 0:
                result = White;
                break;
            case 1:
                result = Black;
                break;
            default:
                throw new IllegalArgumentException();
        }
        return result;
    }

    public int getId() {
        return mId;
    }
}
