/*
 * Pairs a Card with a File and records whether the snapshot succeeded. The two-argument
 * constructor keeps the default of success. The three-argument one sets isSuccessful to false and
 * stores a failure reason.
 */
package com.cyromex.tbinews.events;

import com.cyromex.tbinews.db.dao.Card;

import java.io.File;

public class CardSnapshotEvent {
    private Card card;
    private File file;
    private boolean isSuccessful = true;
    private String failureReason;

    public CardSnapshotEvent (Card card, File file) {
        this.card = card;
        this.file = file;
    }

    public CardSnapshotEvent (Card card, File file, String failureReason) {
        this.card = card;
        this.file = file;
        this.isSuccessful = false;
        this.failureReason = failureReason;
    }

    public Card getCard () {
        return card;
    }

    public File getFile() {
        return file;
    }
}
