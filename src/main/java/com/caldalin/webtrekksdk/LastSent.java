package com.caldalin.webtrekksdk;

/** When the media "init" of one media file was last sent. */
class LastSent {

    private long sendTime;
    private final String mediaItem;

    LastSent(long sendTime, TrackingParameter params) {
        this.sendTime = sendTime;
        this.mediaItem = params.getDefaultParameter().get(TrackingParameter.Parameter.MEDIA_FILE);
    }

    String getMediaItem() {
        return mediaItem;
    }

    long getSendTime() {
        return sendTime;
    }

    void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }
}
