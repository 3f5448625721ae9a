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
    public void register(Observer obj) {
        if (obj != null && !observers.contains(obj)) {
            observers.add(obj);
        }
    }

    @Override
    public void unregister(Observer obj) {
        observers.remove(obj);
    }

    /**
     * Subjects that notify their observers override it; by default nobody is notified.
     */
    @Override
    public void notifyObservers() {
    }

    @Override
    public Object getUpdate(Observer obj) {
        return null;
    }

    @Override
    public List<Observer> getObservers() {
        return observers;
    }
}
