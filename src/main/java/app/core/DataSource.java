/*
 * Names five places a value can come from; allSources lists them in declaration order.
 */
package app.core;

public enum DataSource {
    LOCAL,

    REMOTE,

    DATA_DISK_CACHE,

    RESOURCE_DISK_CACHE,

    MEMORY_CACHE;

    public static DataSource[] allSources() {
        // A new array is built on each call, so changing it leaves later calls unaffected.
        return new DataSource[]{LOCAL, REMOTE, DATA_DISK_CACHE, RESOURCE_DISK_CACHE, MEMORY_CACHE};
    }
}
