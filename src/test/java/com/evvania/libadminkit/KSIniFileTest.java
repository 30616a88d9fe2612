/*
 * Round-trips plain lines through KSIniFile.encrypt and decrypt, then checks the fields parsed
 * from the colon-separated form host[/virtual server]:port:group[:email flag]. decrypt returns 0
 * for a line it accepts and -1 for a bad port or an overlong line. isValid needs a host, a group
 * and a port above zero.
 */
package com.evvania.libadminkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class KSIniFileTest {

    /**
     * Encrypts with one instance and decrypts with a fresh one, so no parsed state carries over;
     * the packed text must differ from the plain text.
     */
    private static KSIniFile decrypted(String plain, int expectedResult) {
        StringBuffer packed = new StringBuffer();
        assertEquals(0, new KSIniFile().encrypt(plain, packed));
        assertFalse(plain.equals(packed.toString()));
        KSIniFile ini = new KSIniFile();
        assertEquals(plain, expectedResult, ini.decrypt(packed.toString()));
        return ini;
    }

    @Test
    public void decryptsServerPortGroupAndEmailFlag() {
        KSIniFile ini = decrypted("kl1.host.example/vs1:13292:Sales group:1", 0);

        assertEquals("kl1.host.example", ini.getHost());
        assertEquals("vs1", ini.getVirtualServer());
        assertEquals(Integer.valueOf(13292), ini.getPort());
        assertEquals("Sales group", ini.getPresumedGroup());
        assertTrue(ini.needAskEmailAddress());
        assertTrue(ini.isValid());
    }

    @Test
    public void emailFlagIsANonZeroNumberOrAnyTextButFalse() {
        assertFalse(decrypted("h:1:g:0", 0).needAskEmailAddress());
        assertFalse(decrypted("h:1:g:FALSE", 0).needAskEmailAddress());
        assertTrue(decrypted("h:1:g:yes", 0).needAskEmailAddress());
    }

    @Test
    public void rejectsBadPortsAndOverlongLines() {
        // 65536 is one past the largest TCP port; parsing stops there, so the host is kept but the
        // group stays null.
        KSIniFile outOfRange = decrypted("host:65536:g:0", -1);
        assertEquals("host", outOfRange.getHost());
        assertNull(outOfRange.getPresumedGroup());
        assertFalse(outOfRange.isValid());
        // A port that is not a number is rejected in the same way.
        assertFalse(decrypted("host:port:g:0", -1).isValid());

        StringBuilder longLine = new StringBuilder("host:1:");
        // Stops at one character past MAX_INI_BUF; such a line is rejected before even the host is
        // set.
        while (longLine.length() <= KSIniFile.MAX_INI_BUF) {
            longLine.append('g');
        }
        assertNull(decrypted(longLine.toString(), -1).getHost());
    }

    @Test
    public void isValidNeedsHostGroupAndAPortAboveZero() {
        // Port 0, a missing group or an empty host each decrypt with 0, yet none of them is valid.
        assertFalse(decrypted("host:0:g", 0).isValid());
        assertFalse(decrypted("host:1", 0).isValid());
        assertFalse(decrypted(":1:g", 0).isValid());
        assertTrue(decrypted("host:1:g", 0).isValid());
    }
}
