// Stands in for the openvpn executable (libovpnexec.so): no tunnel is built. It reads the config it is started with, connects to the
// management socket named there, goes through hold, auth, ifconfig and tun with the SDK, reports CONNECTED and byte counts until stopped.
package unified.vpn.sdk;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.UnixDomainSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class OpenVpnExecutable {
    private static final String LOCAL_IP = "10.8.0.2";

    public static void main(String[] args) throws Exception {
        String socket = null;
        String remote = null;
        for (String line : Files.readAllLines(Paths.get(args[args.length - 1]))) {
            String[] parts = line.trim().split(" ");
            if (parts[0].equals("management")) {
                socket = parts[1];
            } else if (parts[0].equals("remote") && remote == null) {
                remote = parts[1];
            }
        }
        if (socket == null || remote == null) {
            System.out.println("Options error: no management socket or remote in config");
            System.exit(1);
        }
        // named from the working directory, as a unix socket path is limited to 108 bytes
        Path path = Paths.get("").toAbsolutePath().relativize(Paths.get(socket));
        try (SocketChannel channel = SocketChannel.open(UnixDomainSocketAddress.of(path))) {
            BufferedReader in = new BufferedReader(new InputStreamReader(Channels.newInputStream(channel), StandardCharsets.UTF_8));
            send(channel, ">INFO:OpenVPN Management Interface Version 3\n>HOLD:Waiting for hold release:0\n");
            await(in, "hold release");
            send(channel, ">PASSWORD:Need 'Auth' username/password\n");
            await(in, "username 'Auth' ");
            await(in, "password 'Auth' ");
            send(channel, ">STATE:" + now() + ",ASSIGN_IP,,," + LOCAL_IP + ",\n");
            send(channel, ">NEED-OK:Need 'IFCONFIG' confirmation MSG:" + LOCAL_IP + " 255.255.255.0 1500 subnet\n");
            await(in, "needok 'IFCONFIG' ok");
            send(channel, ">NEED-OK:Need 'ROUTE' confirmation MSG:0.0.0.0 0.0.0.0 10.8.0.1\n");
            await(in, "needok 'ROUTE' ok");
            send(channel, ">NEED-OK:Need 'OPENTUN' confirmation MSG:tun\n");
            await(in, "needok 'OPENTUN' ok");
            send(channel, ">STATE:" + now() + ",CONNECTED,SUCCESS," + LOCAL_IP + "," + remote + "\n");
            // byte counts until the management side closes (on stop it sends SIGINT and closes the socket)
            for (long bytes = 1024; ; bytes += 1024) {
                // These counts go out unasked and grow by a fixed 1024 in and 512 out per step,
                // unlike openvpn, which sends BYTECOUNT only after a "bytecount" command and
                // reports real traffic.
                send(channel, ">BYTECOUNT:" + bytes + "," + bytes / 2 + "\n");
                Thread.sleep(500);
            }
        } catch (IOException e) {
            System.out.println("management socket closed: " + e.getMessage());
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static void send(SocketChannel channel, String text) throws IOException {
        ByteBuffer buffer = ByteBuffer.wrap(text.getBytes(StandardCharsets.UTF_8));
        while (buffer.hasRemaining()) {
            channel.write(buffer);
        }
    }

    private static void await(BufferedReader in, String prefix) throws IOException {
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (line.startsWith(prefix)) {
                return;
            }
        }
        throw new IOException("management closed before " + prefix.trim());
    }
}
