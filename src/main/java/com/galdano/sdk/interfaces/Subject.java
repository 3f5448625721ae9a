package com.galdano.sdk.interfaces;

import com.galdano.sdk.interfaces.observers.Observer;

import java.util.List;

public interface Subject {

  public void register(Observer obj);

  public void unregister(Observer obj);

  public void notifyObservers();

  /**
   * Returns whatever state the subject holds for the given observer.
   */
  public Object getUpdate(Observer obj);

  public List<Observer> getObservers();
}
