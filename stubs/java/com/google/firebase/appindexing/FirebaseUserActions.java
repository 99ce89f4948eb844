package com.google.firebase.appindexing;

/**
 * Stand-in for Firebase App Indexing (not served): records nothing.
 */
public class FirebaseUserActions {

    public static FirebaseUserActions getInstance() {
        return new FirebaseUserActions();
    }

    /**
     * Returns nothing, where the real start and end return a Task.
     */
    public void start(Action action) {
    }

    public void end(Action action) {
    }
}
