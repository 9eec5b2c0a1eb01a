/*
 * Exercises MjpegFrameReader on multipart streams built in memory: jpeg encodes real JPEG bytes
 * with ImageIO, part wraps them in a boundary line and headers, and reader hands the bytes to the
 * reader. The tests expect readFrame to return a decoded Bitmap for the first part and the fourth,
 * and null for the two parts between them. This holds whether a frame is bounded by its
 * Content-Length or, when that header is absent or unusable, by its JPEG end marker. At the end of
 * data readFrame returns null, and data that stops inside a declared length throws EOFException.
 */
package com.norvitro.farmacatrico;

import static org.junit.Assert.*;

import android.graphics.Bitmap;

import app.ui.MjpegFrameReader;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Random;
import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MjpegFrameReaderTest {

    /**
     * Seeding Random with the width makes every image of a given size byte-identical from call to
     * call. Noisy pixels compress badly, so 400x300 grows past the 40100 bytes checked below,
     * while the flat colour keeps small images small.
     */
    static byte[] jpeg(int w, int h, boolean noise) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(w);
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) img.setRGB(x, y, noise ? random.nextInt() : 0x336699);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }

    /** One multipart part as the camera sends it; length null leaves the Content-Length line out. */
    static void part(ByteArrayOutputStream s, byte[] jpeg, String length) throws IOException {
        // Layout per part: boundary line, Content-Type, optional Content-Length, blank line, the
        // JPEG bytes, then a closing CRLF that the declared length does not cover.
        s.write(("--b\r\nContent-Type: image/jpeg\r\n" + (length == null ? "" : "Content-Length: " + length + "\r\n")
                + "\r\n").getBytes());
        s.write(jpeg);
        s.write("\r\n".getBytes());
    }

    static MjpegFrameReader reader(ByteArrayOutputStream s) {
        return new MjpegFrameReader(new ByteArrayInputStream(s.toByteArray()));
    }

    @Test
    public void contentLengthFramesEveryThirdDecodedThenStreamEnds() throws IOException {
        byte[] big = jpeg(400, 300, true);
        assertTrue(big.length > 40100); // larger than the reader's first buffer
        ByteArrayOutputStream s = new ByteArrayOutputStream();
        part(s, big, "" + big.length);
        // Calling jpeg twice is fine because the bytes depend only on size and colour, so the
        // declared length matches the written data.
        part(s, jpeg(20, 10, false), "" + jpeg(20, 10, false).length);
        part(s, jpeg(30, 10, false), "" + jpeg(30, 10, false).length);
        part(s, jpeg(40, 30, false), "" + jpeg(40, 30, false).length);
        MjpegFrameReader r = reader(s);

        // The first frame is bigger than the first buffer, so it decodes at full size only if the
        // reader grows past that buffer.
        Bitmap first = r.readFrame();
        assertEquals(400, first.getWidth());
        assertEquals(300, first.getHeight());
        // The second and third parts are consumed without decoding and yield null.
        assertNull(r.readFrame());
        assertNull(r.readFrame());
        assertEquals(40, r.readFrame().getWidth());
        // the stream has ended: no frame and no exception, however often it is asked
        for (int i = 0; i < 3; i++) assertNull(r.readFrame());
    }

    @Test
    public void withoutUsableContentLengthTheEndMarkerBoundsTheFrame() throws IOException {
        ByteArrayOutputStream s = new ByteArrayOutputStream();
        part(s, jpeg(64, 48, false), null);
        // "x" is not a number and "-5" is negative, so both parts must be bounded by the end
        // marker, just like the null cases.
        part(s, jpeg(64, 48, false), "x");
        part(s, jpeg(64, 48, false), "-5");
        part(s, jpeg(66, 50, false), null);
        MjpegFrameReader r = reader(s);

        assertEquals(64, r.readFrame().getWidth());
        assertNull(r.readFrame());
        assertNull(r.readFrame());
        Bitmap fourth = r.readFrame();
        assertEquals(66, fourth.getWidth());
        assertEquals(50, fourth.getHeight());

        // the first frame ends at its own end marker, so the next part is read whole
        s = new ByteArrayOutputStream();
        // The first part has an extra header and no length, yet the three length-bounded parts
        // after it must still line up, ending with width 42.
        s.write("--b\r\nContent-Type: image/jpeg\r\nX-Timestamp: 1700000000.123456\r\n\r\n".getBytes());
        s.write(jpeg(64, 48, false));
        s.write("\r\n".getBytes());
        for (int w = 40; w < 43; w++) part(s, jpeg(w, 30, false), "" + jpeg(w, 30, false).length);
        r = reader(s);
        assertEquals(64, r.readFrame().getWidth());
        assertNull(r.readFrame());
        assertNull(r.readFrame());
        assertEquals(42, r.readFrame().getWidth());

        // frames of 30 to 42 KB: the search around the last length reads past 40100 bytes
        s = new ByteArrayOutputStream();
        // Noisy frames with no length header make the end-marker search cover more than the first
        // buffer.
        int[][] sizes = {{220, 220}, {300, 220}, {260, 210}, {280, 200}};
        for (int[] size : sizes) part(s, jpeg(size[0], size[1], true), null);
        r = reader(s);
        assertEquals(220, r.readFrame().getWidth());
        assertNull(r.readFrame());
        assertNull(r.readFrame());
        assertEquals(280, r.readFrame().getWidth());
    }

    @Test(expected = EOFException.class)
    public void streamCutInsideAFrameThrows() throws IOException {
        ByteArrayOutputStream s = new ByteArrayOutputStream();
        // Five thousand bytes are declared but only the two-byte JPEG start marker and two data
        // bytes follow, so reading runs out of data first.
        part(s, new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2}, "5000");
        reader(s).readFrame();
    }
}
