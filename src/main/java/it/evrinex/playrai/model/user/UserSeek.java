/*
 * Mutable record of one playback position report: a video address, an operation timestamp, the
 * current and total time, and a user name, each settable after construction.
 */
package it.evrinex.playrai.model.user;

public class UserSeek {
    private String urlVideoMediapolis;
    private long opTimestamp;
    private long currentTime;
    private long totalTime;
    private String uname;

    /**
     * Every value is stored as given and can be replaced by its setter, so consumers cannot rely
     * on currentTime staying below totalTime or on non-null strings.
     */
    public UserSeek(String urlVideoMediapolis, long opTimestamp, long currentTime, long totalTime, String uname) {
        this.urlVideoMediapolis = urlVideoMediapolis;
        this.opTimestamp = opTimestamp;
        this.currentTime = currentTime;
        this.totalTime = totalTime;
        this.uname = uname;
    }

    public String getUrlVideoMediapolis() {
        return urlVideoMediapolis;
    }

    public void setUrlVideoMediapolis(String urlVideoMediapolis) {
        this.urlVideoMediapolis = urlVideoMediapolis;
    }

    public long getOpTimestamp() {
        return opTimestamp;
    }

    public void setOpTimestamp(long opTimestamp) {
        this.opTimestamp = opTimestamp;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }
}
