// Server stand-in (test code)
package fakeserver;

class MessageApi {
    static void register(FakeServer s) { }
}
