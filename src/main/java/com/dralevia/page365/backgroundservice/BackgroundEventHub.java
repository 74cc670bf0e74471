/*
 * Provides one process-wide Observable that delivers BackgroundEvent objects, each an integer id
 * plus an untyped payload, to registered observers; posting notifies observers synchronously on
 * the caller's thread.
 */
package com.dralevia.page365.backgroundservice;

import java.util.Observable;
import java.util.Observer;

import logging.Logger;

public class BackgroundEventHub extends Observable {
    private static BackgroundEventHub instance;

    private BackgroundEventHub() {
    }

    public static BackgroundEventHub getInstance() {
        // The instance is created on first call without locking.
        if (instance == null) {
            instance = new BackgroundEventHub();
        }
        return instance;
    }

    public void postEvent(BackgroundEvent event) {
        // Observable.notifyObservers does nothing unless the changed flag is set, and it clears
        // the flag after notifying, so each post sets it again.
        setChanged();
        notifyObservers(event);
    }

    public boolean removeObserver(Observer observer) {
        try {
            instance.deleteObserver(observer);
            return true;
        } catch (Throwable e) {
            Logger.warn("Delete observer failed: %s", e.getLocalizedMessage());
            Logger.error(e);
            return false;
        }
    }

    public static class BackgroundEvent {
        private int eventId;
        private Object payload;

        public BackgroundEvent(int eventId, Object payload) {
            this.eventId = eventId;
            this.payload = payload;
        }

        public int getEventId() {
            return eventId;
        }

        public Object getPayload() {
            return payload;
        }
    }
}
