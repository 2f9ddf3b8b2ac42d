package events

/** Marks the activity that hosts the app's screens. */
interface AppEventListener
