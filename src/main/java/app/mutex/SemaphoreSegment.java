/*
 * Keeps one atomic slot per waiter position, with as many slots as Semaphores.segmentSize(), and
 * links to the previous segment through the Segment base constructor. When a waiter is cancelled,
 * its slot is overwritten with the shared cancelled token and the base class is told through
 * onSlotCleaned.
 */
package app.mutex;

import concurrent.Segment;
import concurrent.Token;

import java.util.concurrent.atomic.AtomicReferenceArray;

import kotlin.coroutines.CoroutineContext;

/**
 * Segment holding the slots of waiters.
 */
final class SemaphoreSegment extends Segment<SemaphoreSegment> {
    private final AtomicReferenceArray slots;

    public SemaphoreSegment(long id, SemaphoreSegment prev, int pointers) {
        super(id, prev, pointers);
        // The array length and maxSlots both come from segmentSize(), so any index below maxSlots
        // is valid here.
        this.slots = new AtomicReferenceArray(Semaphores.segmentSize());
    }

    @Override
    public int maxSlots() {
        return Semaphores.segmentSize();
    }

    @Override
    public void onCancellation(int index, Throwable cause, CoroutineContext context) {
        Token token = Semaphores.cancelledToken();
        slots().set(index, token);
        onSlotCleaned();
    }

    @Override
    public String toString() {
        return "SemaphoreSegment[id=" + id + ", hashCode=" + hashCode() + "]";
    }

    public final AtomicReferenceArray slots() {
        return slots;
    }
}
