/*
 * Lists the app categories that an app control rule can target. Each constant carries a
 * PersistById number equal to its position, from 0 through 17.
 */
package com.evvania.libadminkit.settings.appcontrol;

import com.dorrarex.components.dto.PersistById;

/**
 * The reader decodes the Category field by ordinal, and AppControlCategoryEntry hashes the
 * ordinal. Reordering or inserting constants would therefore change what existing data maps to, so
 * only appending keeps it stable.
 */
public enum AppControlCategory {
    @PersistById(0) ComicsEntertainment,
    @PersistById(1) Communication,
    @PersistById(2) Social,
    @PersistById(3) FinanceProductivityBusiness,
    @PersistById(4) HealthAndFitnessLifestyleSports,
    @PersistById(5) Medical,
    @PersistById(6) MediaAndVideoMusicAndAudio,
    @PersistById(7) Photography,
    @PersistById(8) NewsAndMagazines,
    @PersistById(9) Weather,
    @PersistById(10) BooksAndReferenceEducation,
    @PersistById(11) Shopping,
    @PersistById(12) Personalization,
    @PersistById(13) Tools,
    @PersistById(14) TravelAndLocal,
    @PersistById(15) LibrariesAndDemoCasual,
    @PersistById(16) Transportation,
    @PersistById(17) Games,
}
