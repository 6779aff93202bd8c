// Stand-in for Firebase's DatabaseError: the in-memory FirebaseDatabase has no rules to refuse a read, so it makes none.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
