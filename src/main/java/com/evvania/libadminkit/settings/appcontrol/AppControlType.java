/*
 * Classifies an app entry as Black (0), White (1), Mandatory (2) or Recommended (3). The id is
 * what transferred data carries and what AppControlEntry hashes.
 */
package com.evvania.libadminkit.settings.appcontrol;

public enum AppControlType {
    Black(0),
    White(1),
    Mandatory(2),
    Recommended(3);

    private final int mId;

    private AppControlType(int id) {
        mId = id;
    }

    /**
     * Decodes a transferred id. Anything outside 0..3 throws IllegalArgumentException, which
     * readAppControlItem catches so that only that app is skipped.
     */
    public static AppControlType valueOf(int value) {
        final AppControlType result;
        switch (value) {
            case 0:
                result = Black;
                break;
            case 1:
                result = White;
                break;
            case 2:
                result = Mandatory;
                break;
            case 3:
                result = Recommended;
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
