/*
 * Creates non-daemon, normal-priority threads named with a "qyapm_" prefix, the given prefix and a
 * running number.
 */
package app.net4;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
	final ThreadGroup group;
	final AtomicInteger threadNumber = new AtomicInteger(1);
	final String namePrefix;
	
	public NamedThreadFactory(String prefix) {
		SecurityManager s = System.getSecurityManager();
		// Threads join the security manager's group if one is installed, else the creating
		// thread's group.
		group = (s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
		namePrefix = "qyapm_" + prefix + "-";
	}
	
	@Override
	public Thread newThread(Runnable r) {
		// The counter starts at 1, giving names such as qyapm_TaskQueue-1, and a stack size of 0
		// leaves the size to the JVM.
		Thread t = new Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0);
		// New threads inherit daemon status and priority from their creator, so both are reset
		// here.
		if (t.isDaemon()) t.setDaemon(false);
		if (t.getPriority() != Thread.NORM_PRIORITY) t.setPriority(Thread.NORM_PRIORITY);
		return t;
	}
}
