// Stand-in for the native player core's (libmctoplayer, "Puma") preload manager factory, which
// can't be had here: the native decoder is not on this host. It holds only what the app's callers use.
package com.norvabex.player.programsmanager;

import com.norvabex.player.mctoplayer.MctoPlayerMovieParams;
import com.norvabex.player.mctoplayer.MctoPlayerUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates the preload manager. Without the native core nothing is ever preloaded: the stand-in
 * keeps the queue (at most max movies, by tv id), reports pushes and deletions to its handler,
 * and its status lists no program.
 */
public final class ProgramsManager {

    private ProgramsManager() {
    }

    public static IMctoProgramsManager CreateMctoProgramsManager(IMctoProgramsManagerHandler handler) {
        return new QueueManager(handler);
    }

    public static void DestoryMctoProgramsManager(IMctoProgramsManager manager) {
        if (manager instanceof QueueManager) {
            ((QueueManager) manager).destroy();
        }
    }

    private static final class QueueManager implements IMctoProgramsManager {
        private final IMctoProgramsManagerHandler handler;
        private final List<String> queue = new ArrayList<String>();
        private int max = Integer.MAX_VALUE;
        private boolean destroyed;

        QueueManager(IMctoProgramsManagerHandler handler) {
            this.handler = handler;
        }

        synchronized void destroy() {
            destroyed = true;
            queue.clear();
        }

        private void checkValid() {
            if (destroyed) {
                throw new ProgramsManagerInvalidException("programs manager destroyed");
            }
        }

        @Override
        public synchronized void SetMax(int max) {
            checkValid();
            this.max = Math.max(0, max);
            trim();
        }

        @Override
        public synchronized void Login(MctoPlayerUserInfo userInfo) {
            checkValid();
        }

        @Override
        public void Push(MctoPlayerMovieParams params) {
            PushBack(params);
        }

        @Override
        public synchronized void PushBack(MctoPlayerMovieParams params) {
            checkValid();
            add(params, false);
        }

        @Override
        public synchronized void PushFront(MctoPlayerMovieParams params) {
            checkValid();
            add(params, true);
        }

        @Override
        public synchronized void Delete(MctoPlayerMovieParams params) {
            checkValid();
            if (params != null && queue.remove(params.tvid) && handler != null) {
                handler.OnProgramDeleted(params.tvid);
            }
        }

        @Override
        public synchronized String GetStatus() {
            checkValid();
            return "";
        }

        private void add(MctoPlayerMovieParams params, boolean front) {
            if (params == null) {
                return;
            }
            queue.remove(params.tvid);
            if (front) {
                queue.add(0, params.tvid);
            } else {
                queue.add(params.tvid);
            }
            if (handler != null) {
                handler.OnProgramPushed(params.tvid);
            }
            trim();
        }

        private void trim() {
            while (queue.size() > max) {
                String dropped = queue.remove(queue.size() - 1);
                if (handler != null) {
                    handler.OnProgramDeleted(dropped);
                }
            }
        }
    }
}
