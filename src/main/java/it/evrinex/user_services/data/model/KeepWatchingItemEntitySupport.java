/*
 * Declares an empty class with no fields or methods of its own.
 */
package it.evrinex.user_services.data.model;

/**
 * Instances come only from the implicit public no-argument constructor.
 */
public class KeepWatchingItemEntitySupport {}
