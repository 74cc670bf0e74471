/*
 * SSLSocketFactory wrapper that hands every socket creation and cipher-suite query to a delegate
 * factory. Each createSocket overload passes its result through the same private helper, which
 * rewrites the socket's enabled protocols. The result is the same whichever overload a client
 * calls: TLSv1.2 is on and TLSv1 and TLSv1.1 are off. Cipher suites pass through unchanged.
 */
package app.di7

import java.io.IOException
import java.net.InetAddress
import java.net.Socket
import java.net.UnknownHostException
import java.util.Locale
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

class TlsSocketFactory(
  private val delegate: SSLSocketFactory
) : SSLSocketFactory() {
  // Keeps the socket's TLS protocols, makes sure TLSv1.2 is enabled and TLSv1 and TLSv1.1 are not.
  private fun applyTlsProtocols(socket: Socket): Socket {
    // Plain, non-SSL sockets are returned untouched.
    if (socket is SSLSocket) {
      val protocols = mutableListOf<String>()
      // Only names containing "TLS" after upper-casing survive, so SSLv3 is dropped; e.g. [SSLv3,
      // TLSv1, TLSv1.2, TLSv1.3] ends as [TLSv1.2, TLSv1.3].
      socket.enabledProtocols.forEach { protocol ->
        if (protocol.uppercase(Locale.getDefault()).contains("TLS")) {
          protocols.add(protocol)
        }
      }

      protocols.remove(TLS10_PROTOCOL)
      protocols.remove(TLS11_PROTOCOL)

      // A socket offering only [TLSv1, TLSv1.1] ends with just [TLSv1.2]. If the socket does not
      // support that protocol, assigning enabledProtocols throws IllegalArgumentException.
      if (!protocols.contains(TLS12_PROTOCOL)) {
        protocols.add(TLS12_PROTOCOL)
      }

      val addedTlsProtocols = protocols.toTypedArray()
      socket.enabledProtocols = addedTlsProtocols
    }
    return socket
  }

  @Throws(IOException::class)
  override fun createSocket(
    s: Socket,
    host: String,
    port: Int,
    autoClose: Boolean
  ): Socket {
    // Layers TLS over the already connected socket s.
    return applyTlsProtocols(delegate.createSocket(s, host, port, autoClose))
  }

  override fun getDefaultCipherSuites(): Array<String> {
    return delegate.getDefaultCipherSuites()
  }

  override fun getSupportedCipherSuites(): Array<String> {
    return delegate.getSupportedCipherSuites()
  }

  @Throws(IOException::class, UnknownHostException::class)
  override fun createSocket(
    host: String,
    port: Int
  ): Socket {
    return applyTlsProtocols(delegate.createSocket(host, port))
  }

  @Throws(IOException::class, UnknownHostException::class)
  override fun createSocket(
    host: String,
    port: Int,
    localHost: InetAddress,
    localPort: Int
  ): Socket {
    return applyTlsProtocols(delegate.createSocket(host, port, localHost, localPort))
  }

  @Throws(IOException::class)
  override fun createSocket(
    host: InetAddress,
    port: Int
  ): Socket {
    return applyTlsProtocols(delegate.createSocket(host, port))
  }

  @Throws(IOException::class)
  override fun createSocket(
    address: InetAddress,
    port: Int,
    localAddress: InetAddress,
    localPort: Int
  ): Socket {
    return applyTlsProtocols(delegate.createSocket(address, port, localAddress, localPort))
  }

  companion object {
    private const val TLS12_PROTOCOL = "TLSv1.2"
    private const val TLS11_PROTOCOL = "TLSv1.1"
    private const val TLS10_PROTOCOL = "TLSv1"
  }
}
