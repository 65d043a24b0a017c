package dms;

/** The stub server's endpoints of one part of the app. */
class FilesApi {
    private final DmsServer server;

    FilesApi(DmsServer server) {
        this.server = server;
    }
}
