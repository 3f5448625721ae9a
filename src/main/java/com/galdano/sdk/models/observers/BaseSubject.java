package com.galdano.sdk.models.observers;

import com.galdano.sdk.interfaces.Subject;
import com.galdano.sdk.interfaces.observers.Observer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Common part of the subjects: keeps the registered observers. The list may be changed while it is
 * being iterated (an observer can unregister itself inside a notification), so it is a copy on
 * write list.
 */
public abstract class BaseSubject implements Subject {

    protected List<Observer> observers = new CopyOnWriteArrayList<>();

    /**
     * Null observers and observers already registered are ignored.
     */
    @Override
    public void register(Observer observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    @Override
    public void unregister(Observer observer) {
        observers.remove(observer);
    }

    /**
     * Subjects that notify their observers override it; by default nobody is notified.
     */
    @Override
    public void notifyObservers() {
    }

    @Override
    public Object getUpdate(Observer observer) {
        return null;
    }

    @Override
    public List<Observer> getObservers() {
        return observers;
    }
}
