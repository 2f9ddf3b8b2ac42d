package task

/** The state of a download; MediaInfo.state stores its ordinal. */
enum class TaskState { PENDING, RUNNING, PAUSED, COMPLETED, FAILED }
