// Stand-in for fetch2's enum com.tonyodev.fetch2.Status (Fetch 3.x), which no registry here serves.
// It carries only what the library calls: the constants with fetch2's numbers (DownloadItem stores
// them as ints in the download_status column), getValue() and valueOf(int).
package com.tonyodev.fetch2;

public enum Status {
    NONE(0),
    QUEUED(1),
    DOWNLOADING(2),
    PAUSED(3),
    COMPLETED(4),
    CANCELLED(5),
    FAILED(6),
    REMOVED(7),
    DELETED(8),
    ADDED(9);

    private final int value;

    Status(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * The status stored under the given number; NONE for a number no status has.
     */
    public static Status valueOf(int value) {
        for (Status status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        return NONE;
    }
}
