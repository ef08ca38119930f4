// Back-end replacement (stand-in) of the in-park notification services.
package stubserver;

public final class NotifyApi {
    private NotifyApi() {
    }

    static void register() throws Exception {
    }
}
