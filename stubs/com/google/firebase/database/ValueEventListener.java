// Stand-in for Firebase's ValueEventListener: what a read of the in-memory FirebaseDatabase answers.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
