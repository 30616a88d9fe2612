package com.dorrarex.components.mdm.aidl.apn;

import com.dorrarex.components.dto.PersistById;

/**
 * APN authentication; the ids are those of the carrier table's auth type column, with -1 for an
 * APN that does not set one. The ids are stored in transferred data and ordinals feed ApnData's
 * hash.
 */
public enum ApnAuthType {
    @PersistById(-1) NotSet,
    @PersistById(0) None,
    @PersistById(1) Pap,
    @PersistById(2) Chap,
    @PersistById(3) PapOrChap
}
