package stub.stb;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a set-top box on the phone's network, for the app's device discovery and casting
 * (DeviceDiscoveryFragment, CastSender). It takes the phone's discovery message on port 5001 and
 * answers the group address (port 5002) with a DLNAPLAY_RESPONSE that carries its own address; it
 * keeps every cast message the phone sends to its port 6060 (push, pull request) and answers a pull
 * request (DLNAPLAY_REQUEST) with the item it plays, to the group address on port 6060.
 * It listens on its own loopback address (e.g. 127.0.0.2) so that a phone on the same machine can
 * bind the same ports on the others.
 *
 * Start on its own: java -cp target/classes stub.stb.SetTopBox 127.0.0.2 127.0.0.1
 * (box address, the group address the app's setting sh_stb.txt names).
 */
public class SetTopBox {
	private final InetAddress address;
	private final InetAddress group;
	private final DatagramSocket discovery;
	private final DatagramSocket cast;
	private final List<String> received = new ArrayList<String>();
	private String playing;

	public SetTopBox(String address, String group) throws IOException {
		this.address = InetAddress.getByName(address);
		this.group = InetAddress.getByName(group);
		discovery = bind(new InetSocketAddress(5001));
		cast = bind(new InetSocketAddress(this.address, 6060));
		listen(discovery);
		listen(cast);
	}

	private static DatagramSocket bind(InetSocketAddress at) throws SocketException {
		DatagramSocket socket = new DatagramSocket(null);
		socket.setReuseAddress(true);
		socket.bind(at);
		return socket;
	}

	private void listen(final DatagramSocket socket) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] buffer = new byte[4096];
				while (!socket.isClosed()) {
					try {
						DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
						socket.receive(packet);
						answer(socket, new String(packet.getData(), 0, packet.getLength(), "UTF-8").trim());
					} catch (IOException e) {
						// closed
					}
				}
			}
		});
		thread.setDaemon(true);
		thread.start();
	}

	private void answer(DatagramSocket socket, String message) throws IOException {
		synchronized (received) {
			received.add(message);
		}
		if (socket == discovery && message.contains("\"DLNAPLAY_DISCOVER\"")) {
			send("{\"@command\":\"DLNAPLAY_RESPONSE\",\"param\":{\"IPAddress\":\"" + address.getHostAddress() + "\"}}", 5002);
		} else if (socket == cast && message.contains("\"DLNAPLAY_REQUEST\"")) {
			if (playing != null) {
				send(playing, 6060);
			}
		} else if (socket == cast) {
			playing = message;
		}
	}

	private void send(String message, int port) throws IOException {
		byte[] bytes = message.getBytes("UTF-8");
		cast.send(new DatagramPacket(bytes, bytes.length, group, port));
	}

	/** The messages the box took, oldest first. */
	public List<String> received() {
		synchronized (received) {
			return new ArrayList<String>(received);
		}
	}

	public void stop() {
		discovery.close();
		cast.close();
	}

	public static void main(String[] args) throws Exception {
		new SetTopBox(args[0], args[1]);
		Thread.currentThread().join();
	}
}
