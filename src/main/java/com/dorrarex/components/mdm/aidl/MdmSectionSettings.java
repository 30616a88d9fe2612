package com.dorrarex.components.mdm.aidl;

import android.os.Parcelable;

/**
 * One section of the MDM settings, carried across a Parcel and told apart by its type.
 */
public interface MdmSectionSettings extends Parcelable {
    MdmSectionSettingsType getType();
}
