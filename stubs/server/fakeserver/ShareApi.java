// Server stand-in (test code)
package fakeserver;

class ShareApi {
    static void register(FakeServer s) { }
}
