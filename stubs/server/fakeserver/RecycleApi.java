// Server stand-in (test code)
package fakeserver;

class RecycleApi {
    static void register(FakeServer s) { }
}
