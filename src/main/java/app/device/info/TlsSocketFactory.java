package app.device.info;

import com.bytedance.mobsec.matrix.awoa;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class TlsSocketFactory extends SSLSocketFactory {
  private static final String[] tlsProtocols = {(String) ZeusTransformUtils.preCheckCast(awoa.a(16777217, 0, 0L,
    "", new byte[] { }),
    String.class, "jaldalix.plugin.common")};
  final SSLSocketFactory delegate;

  @Override
  public final Socket createSocket(String host, int port) throws IOException {
    Socket socket = delegate.createSocket(host, port);
    if (ZeusTransformUtils.instanceOf(socket, SSLSocket.class)) {
      ((SSLSocket) ZeusTransformUtils.preCheckCast(socket, SSLSocket.class, "jaldalix.plugin.common"))
          .setEnabledProtocols(tlsProtocols);
    }
    return socket;
  }

  @Override
  public final Socket createSocket(String host, int port, InetAddress localHost, int localPort)
      throws IOException {
    Socket socket = delegate.createSocket(host, port, localHost, localPort);
    if (ZeusTransformUtils.instanceOf(socket, SSLSocket.class)) {
      ((SSLSocket) ZeusTransformUtils.preCheckCast(socket, SSLSocket.class, "jaldalix.plugin.common"))
          .setEnabledProtocols(tlsProtocols);
    }
    return socket;
  }

  @Override
  public final Socket createSocket(InetAddress host, int port) throws IOException {
    Socket socket = delegate.createSocket(host, port);
    if (ZeusTransformUtils.instanceOf(socket, SSLSocket.class)) {
      ((SSLSocket) ZeusTransformUtils.preCheckCast(socket, SSLSocket.class, "jaldalix.plugin.common"))
          .setEnabledProtocols(tlsProtocols);
    }
    return socket;
  }

  @Override
  public final Socket createSocket(
      InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
    Socket socket = delegate.createSocket(address, port, localAddress, localPort);
    if (ZeusTransformUtils.instanceOf(socket, SSLSocket.class)) {
      ((SSLSocket) ZeusTransformUtils.preCheckCast(socket, SSLSocket.class, "jaldalix.plugin.common"))
          .setEnabledProtocols(tlsProtocols);
    }
    return socket;
  }

  @Override
  public final Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
    Socket socket = delegate.createSocket(s, host, port, autoClose);
    if (ZeusTransformUtils.instanceOf(socket, SSLSocket.class)) {
      ((SSLSocket) ZeusTransformUtils.preCheckCast(socket, SSLSocket.class, "jaldalix.plugin.common"))
          .setEnabledProtocols(tlsProtocols);
    }
    return socket;
  }

  @Override
  public final String[] getDefaultCipherSuites() {
    return delegate.getDefaultCipherSuites();
  }

  @Override
  public final String[] getSupportedCipherSuites() {
    return delegate.getSupportedCipherSuites();
  }

  public TlsSocketFactory(SSLSocketFactory delegate) {
    this.delegate = delegate;
  }
}
