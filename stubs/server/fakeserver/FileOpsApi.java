// Server stand-in (test code)
package fakeserver;

class FileOpsApi {
    static void register(FakeServer s) { }
}
