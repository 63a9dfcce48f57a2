/*
 * Stand-in for the operator's ringback-tone backend (catalog and store hosts of the Caller Tunes
 * app), for running and testing the app on this machine only: the preview audio and artwork the
 * real content servers would stream, made in code.
 */
package backend;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/** Preview audio (a short WAV tone) and artwork (a one-pixel PNG), generated in code. */
final class Media {

    private Media() {
    }

    /** One second of an 8 kHz, 8-bit mono tone; the pitch follows the tune id so tunes differ. */
    static byte[] previewWav(long tuneId) {
        int sampleRate = 8000;
        int samples = sampleRate;
        double frequency = 330 + (tuneId % 12) * 20;
        ByteArrayOutputStream out = new ByteArrayOutputStream(44 + samples);
        writeAscii(out, "RIFF");
        writeInt(out, 36 + samples);
        writeAscii(out, "WAVE");
        writeAscii(out, "fmt ");
        writeInt(out, 16);
        writeShort(out, 1); // PCM
        writeShort(out, 1); // mono
        writeInt(out, sampleRate);
        writeInt(out, sampleRate); // byte rate: rate * channels * 1 byte
        writeShort(out, 1); // block align
        writeShort(out, 8); // bits per sample
        writeAscii(out, "data");
        writeInt(out, samples);
        for (int i = 0; i < samples; i++) {
            double fade = Math.min(1.0, Math.min(i, samples - i) / 400.0);
            double v = Math.sin(2 * Math.PI * frequency * i / sampleRate) * 0.6 * fade;
            out.write((int) Math.round(128 + v * 127) & 0xff);
        }
        return out.toByteArray();
    }

    /** A valid 1x1 grey PNG, built with its checksums. */
    static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x89);
        writeAscii(out, "PNG\r\n");
        out.write(0x1A);
        out.write('\n');
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        writeIntBE(header, 1); // width
        writeIntBE(header, 1); // height
        header.write(8); // bit depth
        header.write(0); // greyscale
        header.write(0);
        header.write(0);
        header.write(0);
        chunk(out, "IHDR", header.toByteArray());
        Deflater deflater = new Deflater();
        deflater.setInput(new byte[] {0, (byte) 0x99}); // filter byte, one grey pixel
        deflater.finish();
        byte[] buffer = new byte[64];
        int length = deflater.deflate(buffer);
        deflater.end();
        byte[] data = new byte[length];
        System.arraycopy(buffer, 0, data, 0, length);
        chunk(out, "IDAT", data);
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        writeIntBE(out, data.length);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.write(typeBytes, 0, typeBytes.length);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        writeIntBE(out, (int) crc.getValue());
    }

    private static void writeIntBE(ByteArrayOutputStream out, int v) {
        out.write((v >> 24) & 0xff);
        out.write((v >> 16) & 0xff);
        out.write((v >> 8) & 0xff);
        out.write(v & 0xff);
    }

    private static void writeAscii(ByteArrayOutputStream out, String s) {
        for (int i = 0; i < s.length(); i++) {
            out.write(s.charAt(i));
        }
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v & 0xff);
        out.write((v >> 8) & 0xff);
        out.write((v >> 16) & 0xff);
        out.write((v >> 24) & 0xff);
    }

    private static void writeShort(ByteArrayOutputStream out, int v) {
        out.write(v & 0xff);
        out.write((v >> 8) & 0xff);
    }
}
