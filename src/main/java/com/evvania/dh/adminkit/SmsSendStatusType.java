package com.evvania.dh.adminkit;

/**
 * Stored by name in report.dat.
 */
public enum SmsSendStatusType {
    /**
     * статус неизвестен
     */
    Unknown,
    /**
     * сообщение еще не было отправлено
     */
    NotYetSent,
    /**
     * ожидает подтверждения доставки
     */
    SentWaitForDelivery,
    /**
     * сообщение доставлено
     */
    Delivered,
    /**
     * Не удалось доставить
     */
    Error;

    /**
     * Matches the test Report.setStatus uses for the final flag, so change both together.
     */
    public boolean isFinal() {
        return this == Delivered || this == Error;
    }
}
