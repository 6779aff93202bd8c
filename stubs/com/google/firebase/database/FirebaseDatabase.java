// Stand-in for Firebase's Realtime Database client (not served here, and its server can't be had):
// one in-memory database for the process, a tree of Map nodes with String, Long, Double or Boolean leaves.
package com.google.firebase.database;

import java.util.Collections;

public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();
    Object root;

    /**
     * Needs no FirebaseApp to be set up, unlike Firebase's getInstance.
     */
    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, Collections.emptyList()).child(path);
    }
}
