/*
 * Holds one earning total; when stored, its getter becomes the child named earning.
 */
package com.norvivel.rewardapppubg;

public class RankingUpload {
    long earning;
    public RankingUpload() {
    }

    public RankingUpload(long earning) {
        this.earning = earning;
    }

    public long getEarning() {
        return earning;
    }
}
