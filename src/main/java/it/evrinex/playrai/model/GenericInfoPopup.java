/*
 * Immutable popup content: an active flag, a message and a title, fixed at construction and read
 * through getters.
 */
package it.evrinex.playrai.model;

public class GenericInfoPopup {
    private final boolean active;
    private final String message;
    private final String title;

    public GenericInfoPopup(boolean active, String message, String title) {
        this.active = active;
        this.message = message;
        this.title = title;
    }

    public boolean isActive() { return active; }

    public String getMessage() {
        return this.message;
    }

    public String getTitle() {
        return this.title;
    }


}
