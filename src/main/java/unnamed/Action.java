package unnamed;

/**
 * A deferred step, such as a request to retry or a submit to run once a check passes.
 */
public interface Action {

    void execute();
}
