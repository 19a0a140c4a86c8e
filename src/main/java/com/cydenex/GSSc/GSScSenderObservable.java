package com.cydenex.GSSc;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

import io.reactivex.Observable;

/**
 * Sends one GSSc request from {@code sock} to the local GSSc service on {@code port} when
 * subscribed, and emits the reply frame, then completes. The socket is closed when the subscription ends.
 */
public final class GSScSenderObservable {
    private GSScSenderObservable() {
    }

    public static Observable<byte[]> create(DatagramSocket sock, int port, byte[] data) {
        return Observable.create(emitter -> {
            // Disposing (a timeout, for one) closes the socket, which ends a waiting receive.
            emitter.setCancellable(sock::close);
            try {
                sock.send(new DatagramPacket(data, data.length, InetAddress.getByName("127.0.0.1"), port));
                byte[] buffer = new byte[2048];
                DatagramPacket reply = new DatagramPacket(buffer, buffer.length);
                sock.receive(reply);
                emitter.onNext(Arrays.copyOf(buffer, reply.getLength()));
                emitter.onComplete();
            } catch (Exception e) {
                emitter.tryOnError(e);
            }
        });
    }
}
