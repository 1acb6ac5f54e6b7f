// Server stand-in (test code)
package fakeserver;

class TransferApi {
    static void register(FakeServer s) { }
}
