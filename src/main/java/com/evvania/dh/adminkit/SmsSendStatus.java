/*
 * Holds one recipient's delivery record for one SMS: ids, current status, last change time, last
 * error and two flags. It is Java-serialized inside Report's map, so its fields make up the stored
 * report file. The class enforces no transitions; Report sets status, time and the final flag
 * together.
 */
package com.evvania.dh.adminkit;

import java.io.Serializable;
import java.util.Date;

public class SmsSendStatus implements Serializable {

    /**
     * Written with each serialized record; changing it makes load() fail with an
     * InvalidClassException, which Report logs as a read error before starting from an empty map.
     */
    private static final long serialVersionUID = 8338951773429297123L;

    /**
     * id сообщения
     */
    private String mSmsId;

    /**
     * Номер получателя
     */
    private String mRecipient;

    /**
     * Последнее изменение статуса
     */
    private Date mLastChangeTime = new Date();

    /**
     * Текущий статус доставки сообщения
     */
    private SmsSendStatusType mStatus;

    /**
     * Последняя ошибка доставки.
     */
    private String mError;

    /**
     * Получил ли ПК подтверждение
     */
    public boolean mReported;

    /**
     * Финальный статус, при котором обновлять запрещено.
     */
    private boolean mIsStatusFinal;

    /**
     * The change time becomes the construction moment, and the final and reported flags start
     * false whatever status is passed.
     */
    public SmsSendStatus(String smsId, String recipient, String error, SmsSendStatusType status) {
        mSmsId = smsId;
        mRecipient = recipient;
        mError = error;
        mStatus = status;
    }

    public String getSmsId() {
        return mSmsId;
    }

    public void setSmsId(String smsId) {
        this.mSmsId = smsId;
    }

    public String getRecipient() {
        return mRecipient;
    }

    public void setRecipient(String recipient) {
        this.mRecipient = recipient;
    }

    public Date getLastChangeTime() {
        return mLastChangeTime;
    }

    public void setLastChangeTime(Date lastChangeTime) {
        this.mLastChangeTime = lastChangeTime;
    }

    public SmsSendStatusType getStatus() {
        return mStatus;
    }

    public void setStatus(SmsSendStatusType status) {
        this.mStatus = status;
    }

    /**
     * Returns the stored flag rather than deriving it from mStatus; a record built with Delivered
     * answers false until Report.setStatus marks it.
     */
    public boolean isStatusFinal() {
        return mIsStatusFinal;
    }

    public void setStatusFinal(boolean isStatusFinal) {
        this.mIsStatusFinal = isStatusFinal;
    }

    public String getError() {
        return mError;
    }

    public void setError(String error) {
        this.mError = error;
    }

    /**
     * Set only to true by Report.markReported; a record made by createNew starts false.
     */
    public boolean isReported() {
        return mReported;
    }

    public void setReported(boolean reported) {
        this.mReported = reported;
    }
}
