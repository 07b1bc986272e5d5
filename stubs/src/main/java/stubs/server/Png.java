// Stand-in for the app's backend API: the bytes it serves that are not JSON — PNG images written by hand
// (no AWT): one solid colour square for placeholders (avatars, groups, articles) and the captcha image
// with its digits drawn from a 5x7 dot font; and the small APK file behind the update URL.
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Png {
    private static final String[] DIGITS = {
            "01110100011001110101110011000101110", "00100011000010000100001000010001110",
            "01110100010000100010001000100011111", "11111000100010000010000011000101110",
            "00010001100101010010111110001000010", "11111100001111000001000011000101110",
            "00110010001000011110100011000101110", "11111000010001000100010000100001000",
            "01110100011000101110100011000101110", "01110100011000101111000010001001100"};
    private static final int[] COLOURS = {0x4A90E2, 0x50B86C, 0xF5A623, 0xD0021B, 0x9B59B6, 0x1ABC9C, 0x34495E, 0xE67E22};

    /** A square of one colour, picked by kind and id so neighbours differ. */
    static byte[] solid(String kind, int id) {
        int size = 96;
        int rgb = COLOURS[Math.floorMod(id + kind.length(), COLOURS.length)];
        int[] pixels = new int[size * size];
        java.util.Arrays.fill(pixels, rgb);
        return encode(size, size, pixels);
    }

    /** Dark digits on a light ground, 4 px per dot. */
    static byte[] captcha(String text) {
        int scale = 4, pad = 8;
        int w = pad * 2 + text.length() * 6 * scale, h = pad * 2 + 7 * scale;
        int[] pixels = new int[w * h];
        java.util.Arrays.fill(pixels, 0xF2F2E6);
        for (int n = 0; n < text.length(); n++) {
            String glyph = DIGITS[text.charAt(n) - '0'];
            for (int i = 0; i < 35; i++) {
                if (glyph.charAt(i) != '1') continue;
                int x0 = pad + (n * 6 + i % 5) * scale, y0 = pad + (i / 5) * scale;
                for (int y = y0; y < y0 + scale; y++) for (int x = x0; x < x0 + scale; x++) pixels[y * w + x] = 0x1F3A93;
            }
        }
        return encode(w, h, pixels);
    }

    private static byte[] encode(int w, int h, int[] pixels) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < h; y++) {
                    z.write(0);
                    for (int x = 0; x < w; x++) {
                        int p = pixels[y * w + x];
                        z.write(p >> 16 & 0xff);
                        z.write(p >> 8 & 0xff);
                        z.write(p & 0xff);
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ihdr);
            d.writeInt(w);
            d.writeInt(h);
            d.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }

    /** The file served at the update URL: a small zip archive, as an APK is. */
    static byte[] apk() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
                zip.write("Manifest-Version: 1.0\nCreated-By: stubs.server\n".getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
