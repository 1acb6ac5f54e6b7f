// Server stand-in (test code)
package fakeserver;

class SpaceApi {
    static void register(FakeServer s) { }
}
