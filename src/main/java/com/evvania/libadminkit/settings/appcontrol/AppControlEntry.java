/*
 * Describes one app rule: its AppControlType, name, package name, URL and optional version. The
 * Builder sets the public fields, and build() returns its single instance after checking type,
 * name and package; url and version may stay null. equals and hashCode cover all five fields and
 * treat two null values as equal. serializeForHash emits the same fields in order for hashing.
 */
package com.evvania.libadminkit.settings.appcontrol;

import com.dorrarex.components.utils.Checks;
import com.dorrarex.components.utils.Objects;
import com.evvania.libadminkit.SerializeableForHash;
import com.evvania.libadminkit.Serializer;
import com.evvania.libadminkit.SerializerList;

import java.io.IOException;
import java.io.Serializable;

public class AppControlEntry implements SerializeableForHash, Serializable {

    public AppControlType type;
    public String name;
    public String packageName;
    public String url;
    /**
     * Integer rather than int, so an entry can have no version at all.
     */
    public Integer version;
    private static final long serialVersionUID = 6813814444746535825L;

    @Override
    public byte[] serializeForHash() throws IOException {
        SerializerList list = new SerializerList();
        // type must be non-null or getId throws NullPointerException. The other four fields are
        // added as they are, even when url or version is null.
        list.add(type.getId());
        list.add(name);
        list.add(packageName);
        list.add(url);
        list.add(version);
        return Serializer.serialize(list);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // This uses instanceof, unlike the getClass check in AppControlCategoryEntry, so a
        // subclass instance can compare equal to this class.
        if (!(obj instanceof AppControlEntry)) {
            return false;
        }
        AppControlEntry that = (AppControlEntry) obj;
        return that.type == type
                && Objects.areEqual(name, that.name)
                && Objects.areEqual(packageName, that.packageName)
                && Objects.areEqual(url, that.url)
                && Objects.areEqual(version, that.version);
    }

    @Override
    public int hashCode() {
        // Example: type Mandatory (id 2) with every other field null gives 2*31^4 = 1847042,
        // because each following step adds 0.
        int result = type != null ? type.getId() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (packageName != null ? packageName.hashCode() : 0);
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (version != null ? version : 0);
        return result;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("AppControlEntry{");
        sb.append("type=").append(type);
        sb.append(", name='").append(name).append('\'');
        sb.append(", packageName='").append(packageName).append('\'');
        sb.append(", url='").append(url).append('\'');
        sb.append(", version=").append(version);
        sb.append('}');
        return sb.toString();
    }

    public static final class Builder {
        private AppControlEntry entry = new AppControlEntry();

        public void setName(String name) {
            entry.name = name;
        }

        public void setPackageName(String packageName) {
            entry.packageName = packageName;
        }

        public void setUrl(String url) {
            entry.url = url;
        }

        public void setType(AppControlType type) {
            entry.type = type;
        }

        public void setVersion(Integer version) {
            entry.version = version;
        }

        /**
         * Same hand-off as AppControlCategoryEntry.Builder: the reference is cleared first, so
         * later setter or build() calls hit a null entry.
         */
        public AppControlEntry build() {
            AppControlEntry result = entry;
            entry = null;

            Checks.checkNotNull(result.type, result.name, result.packageName);
            return result;
        }
    }
}
