package dms;

/** The stub server's endpoints of one part of the app. */
class PreviewApi {
    private final DmsServer server;

    PreviewApi(DmsServer server) {
        this.server = server;
    }
}
