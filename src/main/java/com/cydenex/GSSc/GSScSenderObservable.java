/*
 * Wraps one UDP round trip with the local GSS client in an RxJava Observable: subscribing sends
 * the request to this host on the given port, blocks the subscribing thread until a datagram comes
 * back, and emits it trimmed to its length.
 */
package com.cydenex.GSSc;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

import io.reactivex.Observable;

/**
 * Sends a request to the GSS client on this host and emits its one reply.
 */
public class GSScSenderObservable {
    public static Observable<byte[]> create(DatagramSocket sock, int port, byte[] request) {
        return Observable.create(emitter -> {
            try {
                sock.send(new DatagramPacket(request, request.length, InetAddress.getLocalHost(), port));
                byte[] buffer = new byte[65535];
                DatagramPacket reply = new DatagramPacket(buffer, buffer.length);
                sock.receive(reply);
                emitter.onNext(Arrays.copyOf(buffer, reply.getLength()));
                emitter.onComplete();
            } catch (Exception e) {
                if (!emitter.isDisposed())
                    emitter.onError(e);
            } finally {
                // The socket is closed after the first run, reply or error, so the caller hands it
                // over for a single use.
                sock.close();
            }
        });
    }
}
