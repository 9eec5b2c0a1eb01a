package app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Properties;

/**
 * Reads JPEG frames out of an MJPEG stream.
 */
public class MjpegFrameReader
    extends DataInputStream {
    public final byte[] soiMarker = {(byte) 0xFF, (byte) 0xD8};
    public final byte[] eoiMarker = {(byte) 0xFF, (byte) 0xD9};
    public int frameLength = -1;
    public byte[] headerBytes = null;
    public byte[] frameBuffer = null;
    public int lastOffset = -1;
    public int headerLength = -1;
    public int skipFrames = 3;
    public int frameCounter = 0;

    public MjpegFrameReader(final InputStream inputStream) {
        // the first buffer holds the 40100 bytes a marker search reads; the mark in readFrame
        // lets it grow when a search around the last frame length reads further
        super(new BufferedInputStream(inputStream, 40100));
    }

    /**
     * Reads the next frame; returns null on read errors and for skipped frames.
     */
    public Bitmap readFrame()
        throws IOException {
        mark(Integer.MAX_VALUE);
        int subheaderLength;
        try {
            subheaderLength = findMarker(this, soiMarker);
            if (subheaderLength < 0) {
                // no start marker in the bytes searched: they are skipped
                return null;
            } else {
                subheaderLength -= soiMarker.length;
            }
        }
        catch (final IOException e) {
            reset();
            return null;
        }

        reset();

        if (headerBytes == null || subheaderLength != headerLength) {
            headerBytes = new byte[subheaderLength];
        }
        headerLength = subheaderLength;
        // now read subheader ...
        int contentLength;
        readFully(headerBytes);

        try {
            contentLength = parseContentLength(headerBytes);
        }
        catch (final NumberFormatException nfe) {
            contentLength = findMarkerInRange(this, eoiMarker);
            if (contentLength < 0) {
                reset();
                skipBytes(subheaderLength);
                contentLength = findMarker(this, eoiMarker);
            }
        }
        catch (final IllegalArgumentException ae) {
            contentLength = findMarkerInRange(this, eoiMarker);
            if (contentLength < 0) {
                reset();
                skipBytes(subheaderLength);
                contentLength = findMarker(this, eoiMarker);
            }
        }
        catch (final IOException e) {
            reset();
            return null;
        }

        frameLength = contentLength;

        reset();

        // allocate a buffer that is large enough to contain the jpeg image
        // if needed...
        if (frameBuffer == null) {
            frameBuffer = new byte[40100];
        }

        skipBytes(subheaderLength);
        // now read content, growing the buffer as the bytes arrive
        readFrameContent(frameLength);

        // only every skipFrames-th frame gets decoded
        if (frameCounter >= skipFrames) {
            frameCounter = 0;
        }

        boolean skippedFrame = (frameCounter++ % skipFrames) != 0;

        // decode the frame straight from the buffer
        return skippedFrame ? null : BitmapFactory.decodeStream(
            new ByteArrayInputStream(frameBuffer, 0, frameLength));
    }

    /**
     * Reads up to 40100 bytes looking for the marker; returns the number of
     * bytes read through the end of the marker, or -1 if it was not found.
     */
    public final int findMarker(final DataInputStream in, final byte[] marker)
        throws IOException {
        int marker_i = 0;
        int position = 0;
        final int end = 40100;
        while (position < end) {
            byte read = (byte) in.readUnsignedByte();
            if (read == marker[marker_i]) {
                marker_i++;
                if (marker_i == marker.length) {
                    return position + 1;
                }
            } else {
                marker_i = 0;
            }
            position++;
        }
        return -1;
    }

    public final int findMarkerInRange(final DataInputStream in, final byte[] marker)
        throws IOException {
        int position = 0;
        final int frameLength = this.frameLength;
        int fromIndex = frameLength / 2;
        int toIndex = (frameLength * 3) / 2;

        // skip to half the previous frame length and search from there
        skipBytes(lastOffset + fromIndex);
        int marker_i = 0;

        int end = toIndex - fromIndex;
        while (position < end) {
            byte read = (byte) in.readUnsignedByte();
            if (read == marker[marker_i]) {
                marker_i++;
                if (marker_i == marker.length) {
                    return (lastOffset + fromIndex + position + 1);
                }
            } else {
                marker_i = 0;
            }
            position++;
        }

        //not found
        return -1;
    }

    public final int parseContentLength(final byte[] headerBytes)
        throws IOException {
        final ByteArrayInputStream subheaderInputStream
            = new ByteArrayInputStream(headerBytes);
        final Properties headerProperties = new Properties();
        headerProperties.load(subheaderInputStream);
        final int length = Integer.parseInt(headerProperties.getProperty("Content-Length"));
        if (length < 0) {
            throw new IllegalArgumentException("Content-Length: " + length);
        }
        return length;
    }

    private void readFrameContent(final int length) throws IOException {
        int filled = 0;
        while (filled < length) {
            final int chunk = Math.min(length - filled, 40100);
            final int needed = filled + chunk;
            if (frameBuffer.length < needed) {
                final long grown = Math.min((long) length + 100,
                    Math.max((long) needed, (long) frameBuffer.length * 2));
                frameBuffer = Arrays.copyOf(frameBuffer,
                    (int) Math.min(grown, (long) Integer.MAX_VALUE));
            }
            readFully(frameBuffer, filled, chunk);
            filled = needed;
        }
    }
}
