/*
 * Names for the non-persistent safe and priority queues.
 */
package org.velreren.basecore.jobquequ;

public class QueueNames {
    public static String safeQueueName = "NON_PERSISTENT_SAFE_QUEUE";
    public static String priorityQueueName = "NON_PERSISTENT_PRIORITY_QUEUE";
}
