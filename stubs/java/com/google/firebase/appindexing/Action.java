package com.google.firebase.appindexing;

/**
 * Stand-in for Firebase App Indexing (not served): a user action.
 */
public class Action {
}
