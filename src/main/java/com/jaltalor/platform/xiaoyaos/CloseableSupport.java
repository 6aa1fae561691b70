package com.jaltalor.platform.xiaoyaos;

import com.jaltalor.platform.xiaoyaos.c.Logger2;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CloseableSupport {

    /**
     * Keeps the requests of one voice round, so that they can all be closed when the round's
     * screen goes.
     */
    public static class CloseableHolder implements Closeable {
        private final List<Closeable> closeables = new ArrayList<>();

        public synchronized void addCloseable(Closeable closeable) {
            closeables.add(closeable);
        }

        @Override
        public synchronized void close() {
            for (Closeable closeable : closeables) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    Logger2.log("NluTAG", "CloseableHolder close()", e);
                }
            }
            closeables.clear();
        }
    }
}
