/*
 * Holds a withdrawal's amount, user, characterId and id as strings, set together by the
 * four-argument constructor and read through getters.
 */
package com.norvivel.rewardapppubg;

public class WithdrawModel {
    String amount, user,characterId,id;
    /**
     * Leaves all four fields null.
     */
    public WithdrawModel() {
    }

    public WithdrawModel(String amount, String user, String characterId, String id) {
        this.amount = amount;
        this.user = user;
        this.characterId = characterId;
        this.id = id;
    }

    public String getAmount() {
        return amount;
    }

    public String getUser() {
        return user;
    }

    public String getCharacterId() {
        return characterId;
    }

    public String getId() {
        return id;
    }
}
