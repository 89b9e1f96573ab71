// Stand-in for a Firebase Realtime Database error (not served on Maven Central).
package com.google.firebase.database;

public class DatabaseError {

    private String message;

    public String getMessage() {
        return message;
    }
}
