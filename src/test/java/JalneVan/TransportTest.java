/*
 * Four small checks of transport pieces: an HTTP/2 connection's window setup and idle check with
 * no stream open, an HTTP/3 frame whose declared length exceeds an int, BlockCipher's key handling
 * compared with JCE AES, and FirewallSettings equality with null fields.
 */
package JalneVan;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.Test;

/** HTTP/2 session, HTTP/3 frames, the key-stream cipher and firewall settings. */
class TransportTest
{
    @Test
    void http2SessionWithoutAStream() throws Exception
    {
        // Every call on this proxy returns null. An interface method with a primitive return would
        // then throw NullPointerException, so the path under test may reach only void or
        // object-returning methods.
        HttpConnection wire = (HttpConnection) Proxy.newProxyInstance(HttpConnection.class.getClassLoader(),
            new Class<?>[] { HttpConnection.class }, (proxy, method, args) -> null);
        Http2Connection c = new Http2Connection(wire);
        c.setIdleTimeout(1);
        c.startConnection();
        // 65535 is the HTTP/2 default window; the receive window adds the connection's own initial
        // window size on top of it.
        assertEquals(65535, c.sendWindow);
        assertEquals(65535 + c.getInitialWindowSize(), c.receiveWindow);
        c.flush();
        // A pause of 1100 is longer than the timeout of 1 whether that counts seconds or
        // milliseconds, so checkIdleTimeout sees an expired timeout with no stream.
        Thread.sleep(1100);
        c.checkIdleTimeout();
    }

    @Test
    void http3FrameLongerThanAnIntWaitsForItsBytes()
    {
        PacketBuffer in = new PacketBuffer();
        in.writeNumber(0);
        // 3,000,000,000 is above Integer.MAX_VALUE (2,147,483,647), and only 8 body bytes follow.
        // readFrom therefore returns null and leaves the position at 0, so the frame can be read
        // again once more bytes arrive.
        in.writeNumber(3_000_000_000L);
        in.write(new byte[8]);
        assertNull(Packet.readFrom(in));
        assertEquals(0, in.position());
    }

    @Test
    void keyBytesFrom0x80UpAreTakenAsGiven() throws Exception
    {
        byte[] key = { 1, (byte) 0x80, 2, (byte) 0xF3 }, stream = new byte[16];
        BlockCipher c = new BlockCipher();
        c.setKey(key);
        c.update(stream);
        Cipher aes = Cipher.getInstance("AES/ECB/NoPadding");
        // Arrays.copyOf pads the 4-byte key with zeros to 16 bytes. Encrypting one zero block
        // gives the expected first 16 bytes of key stream. The bytes 0x80 and 0xF3 are negative as
        // Java bytes, which is the case the name refers to.
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key, 16), "AES"));
        assertArrayEquals(aes.doFinal(new byte[16]), stream);
    }

    @Test
    void firewallSettingsWithoutDomainCompare()
    {
        FirewallSettings a = new FirewallSettings();
        a.setDomain(null);
        a.setWorkstation(null);
        // Setting domain and workstation to null must still compare equal to a freshly made
        // instance.
        assertTrue(a.equals(new FirewallSettings()));
    }
}
