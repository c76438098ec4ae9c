package it.evrinex.playrai.model.raccolte;

import java.io.Serializable;

/** A collection an episode belongs to: its name and link (read by Gson from "raccolte"). */
public class Raccolte implements Serializable {

    private String name;
    private String link;

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }
}
