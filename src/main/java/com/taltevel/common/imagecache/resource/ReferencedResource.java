package com.taltevel.common.imagecache.resource;

/**
 * Counts the holders of a shared resource (the memory cache, a delivery in progress); once the
 * count drops to zero it is released and must not be handed out again.
 */
public class ReferencedResource implements Resource<Object> {
    private final Resource<?> resource;
    private int references;
    private boolean released;

    public ReferencedResource(Resource<?> resource) {
        this.resource = resource;
    }

    @Override
    public Object get() {
        return resource.get();
    }

    @Override
    public int getSize() {
        return resource.getSize();
    }

    @Override
    public synchronized void acquire(int count) {
        // Only counts; the wrapped resource's own acquire and release are never called here.
        references += count;
    }

    @Override
    public synchronized void release(int count) {
        // Once released it stays released, even if acquired again; a count below zero also counts
        // as released.
        references -= count;
        if (references <= 0) {
            released = true;
        }
    }

    public synchronized boolean isReleased() {
        return released;
    }
}
