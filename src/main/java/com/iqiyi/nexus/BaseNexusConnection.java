/*
 * Holds the state every connection shares: a sequential id, the configuration and streams,
 * connection listeners, message collectors, and keyed maps of send listeners, receive listeners
 * and send filters. notifySent runs each filter over an outgoing packet and notifyReceived runs
 * each receive listener; in this document the writer calls both for every packet it queues, while
 * the reader hands each parsed message to the queue from getCollectors. Every collection is
 * concurrent, so these loops can run on reader or writer threads while listeners and collectors
 * are added or removed.
 */
package com.iqiyi.nexus;

import app.events2.Callback2;
import app.events2.ConnectionListener;
import com.iqiyi.hcim.connector.ArcaneListener;
import com.iqiyi.nexus.packet.NexusPacket;
import message.filter.MessageMatcher;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseNexusConnection {
    public static boolean debugEnabled = false;
    /**
     * Shared by all instances and created at 0 in the static block; each constructor takes the
     * next value, so the first connection gets id 0 and the second id 1.
     */
    private static final AtomicInteger instanceCounter;
    private static final Set<Callback2> creationListeners;
    protected final Collection<ConnectionListener> connectionListeners;
    protected final Collection<PacketCollector> collectors;
    /**
     * Keyed by any object so a caller can find its entry again; in this class only the values are
     * read, in the map's own unordered iteration.
     */
    protected final Map<Object, PacketListener> sendListeners;
    protected final Map<Object, PacketListener> receiveListeners;
    protected final Map<Object, PacketFilter> filters;
    protected final int connectionId;
    protected ArcaneListener arcaneListener;
    protected final NexusConfiguration configuration;
    protected InputStream inputStream;
    protected OutputStream outputStream;

    protected static class PacketListener {
        public void processPacket(NexusPacket packet) {
            // No delegate is available to handle the packet.
            throw new NullPointerException();
        }
    }

    protected static class PacketFilter {
        public void filterPacket(NexusPacket packet) {
            // No delegate is available to handle the packet.
            throw new NullPointerException();
        }

        @Override
        public boolean equals(Object other) {
            if (other == null) {
                return false;
            } else if (other instanceof PacketFilter) {
                throw new NullPointerException();
            } else {
                return false;
            }
        }
    }

    /**
     * getAndIncrement keeps ids distinct even when connections are built on several threads at
     * once.
     */
    protected BaseNexusConnection(NexusConfiguration configuration) {
        this.connectionListeners = new CopyOnWriteArrayList<>();
        this.collectors = new ConcurrentLinkedQueue<>();
        this.sendListeners = new ConcurrentHashMap<>();
        this.receiveListeners = new ConcurrentHashMap<>();
        this.filters = new ConcurrentHashMap<>();
        this.connectionId = instanceCounter.getAndIncrement();
        this.arcaneListener = null;
        this.configuration = configuration;
    }

    /**
     * Callers get a read-only view that still reflects later changes to the set, not a copy.
     */
    protected static Collection<Callback2> getConnections() {
        return Collections.unmodifiableCollection(creationListeners);
    }

    /**
     * Keeps at most one entry per listener: null is ignored, and a listener already present by
     * equals is not added again.
     */
    public void addConnectionListener(ConnectionListener listener) {
        if ((listener == null || !this.connectionListeners.contains(listener)) && listener != null && !this.connectionListeners.contains(listener)) {
            this.connectionListeners.add(listener);
        }

    }

    /**
     * The collector is registered before it is returned, so it receives every message delivered
     * after this call until cancel removes it.
     */
    public PacketCollector createCollector(MessageMatcher matcher) {
        PacketCollector collector = new PacketCollector(this, matcher);
        this.collectors.add(collector);
        return collector;
    }

    /**
     * A null packet is skipped; otherwise each filter sees it, and an exception from one filter
     * stops the rest and reaches the caller.
     */
    protected void notifySent(NexusPacket packet) {
        if (packet != null) {
            Iterator<PacketFilter> iterator = this.filters.values().iterator();

            while(iterator.hasNext()) {
                PacketFilter filter = iterator.next();
                filter.filterPacket(packet);
            }
        }

    }

    /**
     * Unlike notifySent there is no null check, so a null packet is passed on to each listener.
     */
    protected void notifyReceived(NexusPacket packet) {
        Iterator<PacketListener> iterator = this.receiveListeners.values().iterator();

        while(iterator.hasNext()) {
            PacketListener listener = iterator.next();
            listener.processPacket(packet);
        }

    }

    public ArcaneListener getArcaneListener() {
        return this.arcaneListener;
    }

    /**
     * Returns the live list, not a copy; a loop over it works on a snapshot, so listeners added
     * meanwhile are not seen by that loop.
     */
    protected Collection<ConnectionListener> getConnectionListeners() {
        return this.connectionListeners;
    }

    public int getConfigValue() {
        return this.configuration.getPort();
    }

    /**
     * Also the live queue; its iterator tolerates removal by cancel while the reader is delivering
     * a message.
     */
    protected Collection<PacketCollector> getCollectors() {
        return this.collectors;
    }

    protected void removeCollector(PacketCollector collector) {
        this.collectors.remove(collector);
    }

    public void setArcaneListener(ArcaneListener listener) {
        this.arcaneListener = listener;
    }

    static {
        try {
            // True only when the system property is set to "true", ignoring case; if reading it
            // throws, the flag stays false.
            debugEnabled = Boolean.getBoolean("smack.debugEnabled");
        } catch (Exception e) {
        }

        // Assigned after the try so these finals are set even when the property lookup fails.
        instanceCounter = new AtomicInteger(0);
        creationListeners = new CopyOnWriteArraySet<>();
    }
}
