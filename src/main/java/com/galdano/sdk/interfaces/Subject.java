/*
 * Observer-pattern subject: observers register and unregister, notifyObservers pushes updates, and
 * getUpdate returns the data for one observer.
 */
package com.galdano.sdk.interfaces;

import com.galdano.sdk.interfaces.observers.Observer;

import java.util.List;

public interface Subject {

  public void register(Observer observer);

  public void unregister(Observer observer);

  public void notifyObservers();

  public Object getUpdate(Observer observer);

  public List<Observer> getObservers();
}
