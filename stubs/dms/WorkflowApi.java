package dms;

/** The stub server's endpoints of one part of the app. */
class WorkflowApi {
    private final DmsServer server;

    WorkflowApi(DmsServer server) {
        this.server = server;
    }
}
