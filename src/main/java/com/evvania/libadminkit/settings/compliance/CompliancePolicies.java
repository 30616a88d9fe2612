/*
 * Holds a compliance-policy settings object backed by a JSON transfer object and produces bytes
 * for hashing it. readFromDto builds a fresh instance and copies three keys into it from the
 * source: the policies array and the two notification flags, each only when present.
 * serializeForHash then hashes the string form of that JSON object.
 */
package com.evvania.libadminkit.settings.compliance;

import com.dorrarex.components.dto.DataTransferArray;
import com.dorrarex.components.dto.DataTransferObject;
import com.dorrarex.components.dto.DataTransferObjectException;
import com.dorrarex.components.dto.JsonDataTransferObject;
import com.evvania.libadminkit.SerializeableForHash;
import com.evvania.libadminkit.Serializer;
import com.evvania.libadminkit.SerializerList;

import java.io.IOException;
import java.io.Serializable;

public class CompliancePolicies
        implements SerializeableForHash, Serializable {
    private static final String NOTIFY_USER_SETTING = "CompliancePolicyShowWarning";
    private static final String NOTIFY_ADMIN_SETTING = "CompliancePolicyNotifyAdmin";
    private static final String POLICIES = "Policies";
    private static final long serialVersionUID = 3329308031287893226L;
    /**
     * Starts empty and is filled only through readFromDto; getPoliciesDto hands out this same
     * object rather than a copy.
     */
    private final JsonDataTransferObject mPoliciesDto;

    public CompliancePolicies() {
        mPoliciesDto = JsonDataTransferObject.newEmpty();
    }

    @Override
    public byte[] serializeForHash() throws IOException {
        SerializerList list = new SerializerList();
        list.add(mPoliciesDto.asString());
        return Serializer.serialize(list);
    }

    public DataTransferObject getPoliciesDto() {
        return mPoliciesDto;
    }

    public static CompliancePolicies readFromDto(DataTransferObject dto)
            throws DataTransferObjectException {
        // A null array leaves the Policies key absent in the result instead of writing it as null.
        DataTransferArray array = dto.getArray(POLICIES);
        CompliancePolicies policies = new CompliancePolicies();
        if (array != null)
            policies.mPoliciesDto.setArray(POLICIES, array);
        // Each flag is copied only if present, so an absent flag stays absent in the result rather
        // than becoming false.
        if (dto.contains(NOTIFY_USER_SETTING)) {
            policies.mPoliciesDto.setBoolean(NOTIFY_USER_SETTING,
                    dto.getBoolean(NOTIFY_USER_SETTING)
            );
        }
        if (dto.contains(NOTIFY_ADMIN_SETTING)) {
            policies.mPoliciesDto.setBoolean(
                    NOTIFY_ADMIN_SETTING,
                    dto.getBoolean(NOTIFY_ADMIN_SETTING)
            );
        }
        return policies;
    }
}
