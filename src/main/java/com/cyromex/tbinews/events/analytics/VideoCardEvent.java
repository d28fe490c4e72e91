/*
 * Message pairing a free-form event label with the video it concerns, both held in public fields.
 */
package com.cyromex.tbinews.events.analytics;

import com.cyromex.tbinews.db.dao.FacebookVideo;

public class VideoCardEvent{
    public String event;
    public FacebookVideo video;

    public VideoCardEvent(String event_, FacebookVideo v){
        this.event = event_;
        this.video = v;
    }
}
