/*
 * Holds one category rule: a White or Black type, a description, and the category it applies to.
 * The Builder fills the public fields, and build() hands over its single instance after passing
 * all three fields to Checks.checkNotNull. serializeForHash, equals and hashCode all combine the
 * same three fields, using the type id and the category ordinal rather than the enum objects.
 */
package com.evvania.libadminkit.settings.appcontrol;

import com.dorrarex.components.utils.Checks;
import com.evvania.libadminkit.SerializeableForHash;
import com.evvania.libadminkit.Serializer;
import com.evvania.libadminkit.SerializerList;

import java.io.IOException;
import java.io.Serializable;

public class AppControlCategoryEntry implements SerializeableForHash, Serializable {

    public AppControlCategoryType mType;
    public String mDescription;
    public AppControlCategory mCategory;
    private static final long serialVersionUID = -4920068255655212378L;

    /**
     * Fields go in as type id, description, then category ordinal. A null mType or mCategory makes
     * getId or ordinal throw NullPointerException.
     */
    @Override
    public byte[] serializeForHash() throws IOException {
        SerializerList list = new SerializerList();
        list.add(mType.getId());
        list.add(mDescription);
        list.add(mCategory.ordinal());
        return Serializer.serialize(list);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The getClass comparison means an instance of a subclass never equals an instance of this
        // class.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        AppControlCategoryEntry that = (AppControlCategoryEntry) obj;

        if (mCategory != that.mCategory) {
            return false;
        }
        // mDescription is dereferenced without a null check, so this relies on entries coming from
        // Builder.build(), which checks it.
        if (!mDescription.equals(that.mDescription)) {
            return false;
        }
        if (mType != that.mType) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Example: type Black (id 1), description hash d and category Social (ordinal 2) give
        // (31*1 + d)*31 + 2, with int overflow wrapping silently.
        int result = mType.getId();
        result = 31 * result + mDescription.hashCode();
        result = 31 * result + mCategory.ordinal();
        return result;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("AppControlCategoryEntry{");
        sb.append("mType=").append(mType);
        sb.append(", mDescription='").append(mDescription).append('\'');
        sb.append(", mCategory=").append(mCategory);
        sb.append('}');
        return sb.toString();
    }

    public static final class Builder {
        private AppControlCategoryEntry entry = new AppControlCategoryEntry();

        public void setCategory(AppControlCategory category) {
            entry.mCategory = category;
        }

        public void setDescription(String description) {
            entry.mDescription = description;
        }

        public void setAppControlCategoryType(AppControlCategoryType type) {
            entry.mType = type;
        }

        /**
         * The builder drops its reference before checking, so one Builder yields at most one
         * entry. Any setter or build() call after that dereferences a null entry.
         */
        public AppControlCategoryEntry build() {
            AppControlCategoryEntry result = entry;
            entry = null;

            Checks.checkNotNull(result.mCategory, result.mDescription, result.mType);
            return result;
        }
    }
}
