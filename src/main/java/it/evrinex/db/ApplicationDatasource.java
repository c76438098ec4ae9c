package it.evrinex.db;

import java.io.Closeable;

/** The application's local database, closed when the application terminates. */
public abstract class ApplicationDatasource implements Closeable {
}
