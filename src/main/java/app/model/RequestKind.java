/*
 * Enumerates three request kinds and exposes them as a Kotlin EnumEntries list, built once.
 */
package app.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RequestKind {
    VALUE,
    SECRET,
    REQUEST;

    private static final EnumEntries<RequestKind> entries = EnumEntriesKt.enumEntries(values());

    /**
     * Returns the same shared list on every call.
     */
    public static EnumEntries<RequestKind> getEntries() {
        return entries;
    }
}
