/*
 * Stands in for the app's back-end server: the endpoints the app calls when it starts, the version check
 * (on the update host) and the splash image.
 */
package server;

class AppEndpoints {

    static void register(StubServer server) {
        // VersionInfoVo: the app updates when its versionCode is below versionNo
        server.on("/version/getVersionInfo", new Handler() {
            @Override
            public Reply handle(Call call) {
                return Reply.ok(call.state.version);
            }
        });
        // StartInfoVo: imgUrl is relative to the server, here a file it serves under files/
        server.on("/mall/site/start/selectStartInfo.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                return Reply.ok(call.state.startInfo);
            }
        });
    }
}
