/*
 * Declares a disk based queue whose elements are addressed by name strings: adding data given as
 * text, bytes or a path, reading an element back, locking and unlocking it, and removing, counting
 * and purging elements. Because it extends Iterable of String, iterating a queue yields element
 * names.
 */
package ch.cern.dirq;

import java.io.IOException;

/**
 * Disk based queue of named elements.
 */
public interface Queue extends Iterable<String> {
    public String getId();

    public String add(String data) throws IOException;
    public String add(byte[] data) throws IOException;

    public String addPath(String path) throws IOException;

    public String get(String name);
    public byte[] getAsByteArray(String name);

    public String getPath(String name);

    public boolean lock(String name) throws IOException;
    public boolean lock(String name, boolean useDirectoryLock) throws IOException;

    public boolean unlock(String name) throws IOException;
    public boolean unlock(String name, boolean useDirectoryLock) throws IOException;

    public void remove(String name);

    public int count();

    public void purge() throws IOException;
    public void purge(Integer lockedEntryMaxAge) throws IOException;
    public void purge(Integer lockedEntryMaxAge, Integer lockedQueueMaxAge) throws IOException;
}
