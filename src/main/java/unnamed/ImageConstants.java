package unnamed;

/**
 * Priorities for BackgroundTasks.submitWithPriority; a higher value leaves the queue first.
 */
public interface ImageConstants {
    int DOWNLOAD_PRIORITY = 1;
    int DEFAULT_PRIORITY = 5;
    int PRIORITY_DEFAULT = DEFAULT_PRIORITY;
    int TASK_PRIORITY = 5;
    int PRIORITY_HASH = 10;
}
